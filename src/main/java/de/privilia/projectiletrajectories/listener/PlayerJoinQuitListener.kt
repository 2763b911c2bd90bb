/*
 * Keeps ProjectileTrajectories.toggledPlayers in step with who is online: joining players are
 * added only when the settings default is on, and quitting players are removed.
 */
package de.privilia.projectiletrajectories.listener

import de.privilia.projectiletrajectories.ProjectileTrajectories
import de.privilia.projectiletrajectories.config.ConfigManager
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent

class PlayerJoinQuitListener: Listener {
    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        if(ConfigManager.SettingsConfig.getDefaultToggled())
            ProjectileTrajectories.toggledPlayers.add(event.player)
    }

    @EventHandler
    fun onPlayerQuit(event: PlayerQuitEvent) {
        // This runs on every quit, even for players who were never added, so offline players do
        // not linger in the collection.
        ProjectileTrajectories.toggledPlayers.remove(event.player)
    }
}
