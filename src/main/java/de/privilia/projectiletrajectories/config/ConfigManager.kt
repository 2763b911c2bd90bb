/*
 * Static getters that read keys from the two loaded Config objects on every call, so values come
 * from memory, not from disk. Missing or invalid values fall back to a default instead of failing.
 */
package de.privilia.projectiletrajectories.config

import de.privilia.projectiletrajectories.ProjectileTrajectories
import org.bukkit.Particle

class ConfigManager {

    class SettingsConfig {

        companion object {
            fun getDefaultToggled(): Boolean {
                return ProjectileTrajectories.settingsConfig.config.getBoolean("defaulttoggled")
            }

            fun getParticleType(): Particle {
                val particleReference: String? = ProjectileTrajectories.settingsConfig.config.getString("particletype")
                // Particle.valueOf is case-sensitive: "FLAME" gives Particle.FLAME, while "flame"
                // throws, is caught by runCatching and ends at CRIT_MAGIC.
                if (particleReference != null) {
                    // unknown particle names fall back to the default below
                    val particle: Particle? = runCatching { Particle.valueOf(particleReference) }.getOrNull()
                    if (particle != null) {
                        return particle
                    }
                }
                return Particle.CRIT_MAGIC
            }
        }
    }

    class MessagesConfig {

        companion object {
            fun getPrefix(): String {
                // A missing key yields the literal text "NULL", so messages still send rather than
                // throwing.
                return ProjectileTrajectories.messagesConfig.config.getString("prefix") ?: "NULL"
            }

            fun getNotAPlayer(): String {
                return ProjectileTrajectories.messagesConfig.config.getString("notaplayer") ?: "NULL"
            }

            fun getHelpMessage(): String {
                return ProjectileTrajectories.messagesConfig.config.getString("helpmessage") ?: "NULL"
            }

            fun getToggleMessage(): String {
                return ProjectileTrajectories.messagesConfig.config.getString("togglemessage") ?: "NULL"
            }
        }
    }
}
