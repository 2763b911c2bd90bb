// Stand-in for a Minecraft server (none can be had here): it loads one plug-in jar as a server does and
// reads console lines; see the README for the lines it takes.
package standin

import java.io.File
import java.net.URLClassLoader
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.entity.ItemStack
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.java.BukkitScheduler
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.plugin.java.PluginManager
import org.yaml.snakeyaml.Yaml

/** A fresh server: no players, tasks, listeners or commands until a plug-in is loaded. */
class StandInServer(val pluginsFolder: File, internal val out: (String) -> Unit) {
    internal val players = LinkedHashMap<String, Player>()
    internal val pluginManager = PluginManager()
    internal val scheduler = BukkitScheduler()
    internal val commands = HashMap<String, PluginCommand>()
    private val world = World()
    private val console = object : CommandSender {
        override fun sendMessage(message: String) = out("[console] $message")
    }

    init {
        Bukkit.server = this
    }

    /** Opens the plug-in with its own class loader, reads plugin.yml, creates main, makes the declared commands and enables it. */
    fun load(pluginFile: File) {
        val loader = URLClassLoader(arrayOf(pluginFile.toURI().toURL()), javaClass.classLoader)
        val description = loader.findResource("plugin.yml").openStream().use { Yaml().load<Map<String, Any?>>(it) }
        (description["commands"] as? Map<*, *>)?.forEach { (name, properties) ->
            commands[name.toString()] = PluginCommand(name.toString(), (properties as? Map<*, *>)?.get("usage")?.toString() ?: "")
        }
        val plugin = loader.loadClass(description["main"].toString()).getDeclaredConstructor().newInstance() as JavaPlugin
        plugin.name = description["name"].toString()
        plugin.loader = loader
        plugin.onEnable()
    }

    /** Runs one console line; a line it cannot read prints one line saying so. */
    fun run(line: String) {
        val words = line.trim().split(Regex("\\s+"))
        try {
            when {
                line.isBlank() -> {}
                words[0] == "join" -> {
                    val player = Player(words[1], Location(world, 0.0, 0.0, 0.0))
                    players[player.name] = player
                    pluginManager.callEvent(PlayerJoinEvent(player))
                }
                words[0] == "quit" -> {
                    pluginManager.callEvent(PlayerQuitEvent(player(words[1])))
                    players.remove(words[1])
                }
                words[0] == "hold" -> player(words[1]).inventory.itemInMainHand = ItemStack(Material.valueOf(words[2]))
                words[0] == "look" -> player(words[1]).location.apply { yaw = words[2].toFloat(); pitch = words[3].toFloat() }
                words[0] == "move" -> player(words[1]).location.apply { x = words[2].toDouble(); y = words[3].toDouble(); z = words[4].toDouble() }
                words[0] == "tick" -> repeat(words.getOrNull(1)?.toInt() ?: 1) { scheduler.tick() }
                words[0].startsWith("/") -> dispatch(console, words)
                words.size > 1 && words[1].startsWith("/") -> dispatch(player(words[0]), words.drop(1))
                else -> throw IllegalArgumentException("unknown word ${words[0]}")
            }
        } catch (e: IllegalArgumentException) {
            out("Cannot read \"$line\": ${e.message}")
        } catch (e: IndexOutOfBoundsException) {
            out("Cannot read \"$line\": a word is missing")
        }
    }

    private fun player(name: String) = players[name] ?: throw IllegalArgumentException("$name is not online")

    private fun dispatch(sender: CommandSender, words: List<String>) {
        val label = words[0].substring(1)
        val command = commands[label] ?: return sender.sendMessage("Unknown command.")
        command.execute(sender, label, words.drop(1).toTypedArray())
    }
}

/** The console: args[0] is the plug-in jar, the plugins folder is plugins/ in the working directory. */
fun main(args: Array<String>) {
    val server = StandInServer(File("plugins"), ::println)
    server.load(File(args[0]))
    generateSequence(::readLine).forEach(server::run)
}
