// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.entity

import java.util.Locale
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.Particle
import org.bukkit.World
import org.bukkit.command.CommandSender
import org.bukkit.util.Vector

interface Entity

interface Projectile : Entity

class ItemStack(val type: Material)

class PlayerInventory {
    var itemInMainHand = ItemStack(Material.AIR)
}

/** location is where the feet stand; the eyes are 1.62 above them. */
class Player(val name: String, val location: Location) : Entity, CommandSender {

    val inventory = PlayerInventory()

    val world: World
        get() = location.world!!

    val eyeLocation: Location
        get() = location.clone().add(Vector(0.0, 1.62, 0.0))

    override fun sendMessage(message: String) = Bukkit.server.out("[$name] $message")

    fun spawnParticle(particle: Particle, location: Location, count: Int, offsetX: Double, offsetY: Double, offsetZ: Double, extra: Double) =
        repeat(count) { Bukkit.server.out(String.format(Locale.ROOT, "[%s] particle %s %.2f %.2f %.2f", name, particle, location.x, location.y, location.z)) }
}
