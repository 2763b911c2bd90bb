// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.event.player

import org.bukkit.entity.Player

class PlayerJoinEvent(val player: Player)

class PlayerQuitEvent(val player: Player)
