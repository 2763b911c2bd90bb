// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.configuration.file

import java.io.File
import org.yaml.snakeyaml.Yaml

class YamlConfiguration private constructor(private val values: MutableMap<String, Any?>) {

    fun getString(path: String): String? = values[path]?.toString()

    fun getBoolean(path: String): Boolean = values[path] as? Boolean ?: false

    fun save(file: File) = file.writeText(Yaml().dump(values))

    companion object {
        fun loadConfiguration(file: File) =
            YamlConfiguration(if (file.exists()) Yaml().load<MutableMap<String, Any?>>(file.readText()) ?: LinkedHashMap() else LinkedHashMap())
    }
}
