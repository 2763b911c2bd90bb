/*
 * Handles the trajectories command. Non-players get an error, and an empty or unknown argument
 * gets the help text. "toggle" flips the sender's membership in the shared toggledPlayers list
 * that the particle timer reads. Every reply is built from the configured prefix plus a message
 * from messages.yml.
 */
package de.privilia.projectiletrajectories.commands

import de.privilia.projectiletrajectories.ProjectileTrajectories
import de.privilia.projectiletrajectories.config.ConfigManager
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class TrajectoriesCommand : CommandExecutor {

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {

        val prefix = ConfigManager.MessagesConfig.getPrefix()

        // Returning false here also makes Bukkit print the command's usage text after the error.
        if (sender !is Player) {
            sender.sendMessage(prefix + ConfigManager.MessagesConfig.getNotAPlayer())
            return false
        }

        if (args.isEmpty()) {
            sender.sendMessage(prefix + ConfigManager.MessagesConfig.getHelpMessage())
            return false
        }

        when (args[0]) {
            "toggle" -> {
                // toggle
                if (ProjectileTrajectories.toggledPlayers.contains(sender)) {
                    ProjectileTrajectories.toggledPlayers.remove(sender)
                } else {
                    ProjectileTrajectories.toggledPlayers.add(sender)
                }

                // message
                sender.sendMessage(prefix + ConfigManager.MessagesConfig.getToggleMessage())
                return true
            }
        }

        sender.sendMessage(prefix + ConfigManager.MessagesConfig.getHelpMessage())
        return false
    }
}
