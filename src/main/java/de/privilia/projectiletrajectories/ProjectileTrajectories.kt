/*
 * Loads two YAML configs, registers the trajectories command and a join/quit listener, then starts
 * a timer that runs every server tick. On each tick, every online player's held item picks one
 * calculator. Its predicted locations are drawn as particles that only that player sees. The
 * companion object holds state shared across files, mostly the toggledPlayers list, which the
 * command edits and the timer reads. The order in onEnable matters: instance must be set before
 * the configs are built, and the configs must be loaded before the timer starts.
 */
package de.privilia.projectiletrajectories

import de.privilia.projectiletrajectories.commands.TrajectoriesCommand
import de.privilia.projectiletrajectories.config.Config
import de.privilia.projectiletrajectories.config.ConfigManager
import de.privilia.projectiletrajectories.listener.PlayerJoinQuitListener
import de.privilia.projectiletrajectories.math.TrajectoryCalculator
import de.privilia.projectiletrajectories.utils.ItemHelper
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Particle
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin

class ProjectileTrajectories : JavaPlugin() {

    companion object {
        /**
         * Set first in onEnable because Config's init reads instance.dataFolder and calls
         * saveResource on it.
         */
        lateinit var instance: ProjectileTrajectories
        lateinit var settingsConfig: Config
        lateinit var messagesConfig: Config
        /**
         * Only players in this list get particles. TrajectoriesCommand adds and removes entries,
         * and lookups use Player equality.
         */
        val toggledPlayers: ArrayList<Player> = ArrayList()
    }

    override fun onEnable() {
        instance = this

        // init configs
        initConfigs()

        // init commands
        registerCommands()

        // init EventListeners
        registerListeners()

        // start show trajectories task
        showTrajectoriesTask()

        super.onEnable()
    }

    private fun initConfigs() {
        settingsConfig = Config("settings.yml")
        messagesConfig = Config("messages.yml")
    }

    private fun registerCommands() {
        // trajectories command
        getCommand("trajectories")?.setExecutor(TrajectoriesCommand())
    }

    private fun registerListeners() {
        val pluginManager = Bukkit.getPluginManager()
        pluginManager.registerEvents(PlayerJoinQuitListener(), this)
    }

    private fun showTrajectoriesTask() {
        // default toggled
        if (ConfigManager.SettingsConfig.getDefaultToggled()) {
            for (player in Bukkit.getOnlinePlayers()) {
                toggledPlayers.add(player)
            }
        }

        // Built once outside the timer, so every tick reuses the same three calculators, one per
        // projectile kind.
        val throwableCalculator = TrajectoryCalculator(0.03, 3.0, 0.99, 1.55)
        val arrowCalculator = TrajectoryCalculator(0.05, 5.0, 0.99, 3.25)
        val tridentCalculator = TrajectoryCalculator(0.05, 5.0, 0.99, 2.75)


        // A delay of 0 and a period of 1 mean the task starts at once and repeats every tick.
        Bukkit.getScheduler().runTaskTimer(this, Runnable {
            for (player in Bukkit.getOnlinePlayers()) {

                val trajectoryLocations = ArrayList<Location>()

                // throwable
                if (ItemHelper.playerHasThrowable(player)) {
                    trajectoryLocations.addAll(throwableCalculator.getTrajectoryLocations(player))
                }
                // arrow
                else if (ItemHelper.playerHasBow(player)) {
                    trajectoryLocations.addAll(arrowCalculator.getTrajectoryLocations(player))
                }
                // trident
                else if (ItemHelper.playerHasTrident(player)) {
                    trajectoryLocations.addAll(tridentCalculator.getTrajectoryLocations(player))
                }

                // player doesn't have any item to throw
                if (trajectoryLocations.isEmpty()) continue

                // visualize trajectories
                val particleType: Particle = ConfigManager.SettingsConfig.getParticleType()
                // The toggle filter depends only on the player, so it keeps either all points or
                // none. Points within 5 blocks of the eye are dropped: a point 3 blocks away is
                // skipped and one 6 blocks away is drawn. Each point spawns one particle with zero
                // offset and speed, sent only to this player.
                trajectoryLocations
                    .filter { toggledPlayers.contains(player) }
                    .filter { it.distance(player.eyeLocation) > 5 }
                    .forEach { player.spawnParticle(particleType, it, 1, 0.0, 0.0, 0.0, 0.0) }
            }
        }, 0, 1)
    }
}
