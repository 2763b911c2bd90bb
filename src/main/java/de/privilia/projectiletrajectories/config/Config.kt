/*
 * Wraps one YAML file in the plugin's data folder. It copies the bundled resource of the same name
 * if the file is missing, then loads it. save writes the in-memory config back to the file.
 */
package de.privilia.projectiletrajectories.config

import de.privilia.projectiletrajectories.ProjectileTrajectories
import java.io.File
import org.bukkit.Bukkit
import org.bukkit.configuration.file.YamlConfiguration

class Config(configName: String) {

    private val file: File
    val config: YamlConfiguration

    init {
        // Get the config file or create it if it doesn't exist
        file = File(ProjectileTrajectories.instance.dataFolder, configName)
        // An existing file is never overwritten, so edits on disk are kept. The replace flag on
        // saveResource matters only when the file is absent.
        if (!file.exists()) {
            // A failed mkdirs is only logged, and saveResource is still attempted afterwards.
            if (!file.parentFile.exists()) {
                // Create the data folder
                if (file.parentFile.mkdirs()) {
                    Bukkit.getLogger().info("The data folder was created successfully.")
                } else {
                    Bukkit.getLogger().warning("The creating of the data folder failed.")
                }
            }

            // Create the config file
            ProjectileTrajectories.instance.saveResource(configName, true)
        }
        config = YamlConfiguration.loadConfiguration(file)
    }

    fun save() {
        config.save(file)
    }
}
