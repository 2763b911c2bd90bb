// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.command

interface CommandSender {
    fun sendMessage(message: String)
}

interface CommandExecutor {
    fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean
}

open class Command(val name: String, val usage: String)

class PluginCommand(name: String, usage: String) : Command(name, usage) {
    private var executor: CommandExecutor? = null

    fun setExecutor(executor: CommandExecutor?) {
        this.executor = executor
    }

    /** When the executor returns false the sender gets the usage, `<command>` replaced by the label. */
    internal fun execute(sender: CommandSender, label: String, args: Array<String>) {
        if (executor?.onCommand(sender, this, label, args) != true) sender.sendMessage(usage.replace("<command>", label))
    }
}
