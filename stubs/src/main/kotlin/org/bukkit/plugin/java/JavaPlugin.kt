// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.plugin.java

import java.io.File
import java.lang.reflect.Method
import java.net.URLClassLoader
import org.bukkit.Bukkit
import org.bukkit.command.PluginCommand
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener

abstract class JavaPlugin {
    internal lateinit var name: String
    internal lateinit var loader: URLClassLoader

    val dataFolder: File
        get() = File(Bukkit.server.pluginsFolder, name)

    /** Copies a resource out of the plug-in's own jar into the data folder. */
    fun saveResource(resourcePath: String, replace: Boolean) {
        val resource = loader.findResource(resourcePath)
            ?: throw IllegalArgumentException("The embedded resource '$resourcePath' cannot be found")
        val target = File(dataFolder, resourcePath)
        // An existing file is kept silently here, whereas Bukkit's saveResource also keeps it but
        // logs a warning.
        if (target.exists() && !replace) return
        target.parentFile.mkdirs()
        resource.openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
    }

    fun getCommand(name: String): PluginCommand? = Bukkit.server.commands[name]

    open fun onEnable() {}
}

class PluginManager {
    private val handlers = ArrayList<Pair<Listener, Method>>()

    fun registerEvents(listener: Listener, plugin: JavaPlugin) {
        listener.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) && it.parameterCount == 1 }
            .mapTo(handlers) { listener to it }
    }

    internal fun callEvent(event: Any) {
        for ((listener, method) in handlers) if (method.parameterTypes[0].isInstance(event)) method.invoke(listener, event)
    }
}

class BukkitScheduler {
    private class Task(val task: Runnable, var due: Long, val period: Long)

    private val tasks = ArrayList<Task>()
    private var currentTick = 0L

    /** The task runs at tick currentTick + delay, then every period ticks. */
    fun runTaskTimer(plugin: JavaPlugin, task: Runnable, delay: Long, period: Long) {
        // Returns nothing, whereas Bukkit's runTaskTimer returns the scheduled BukkitTask.
        tasks.add(Task(task, currentTick + delay, period))
    }

    internal fun tick() {
        for (task in tasks.toList()) if (task.due <= currentTick) {
            task.task.run()
            task.due = currentTick + task.period
        }
        currentTick++
    }
}
