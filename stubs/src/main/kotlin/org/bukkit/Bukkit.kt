// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit

import java.util.function.Predicate
import java.util.logging.Logger
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.util.RayTraceResult
import org.bukkit.util.Vector
import standin.StandInServer

object Bukkit {
    internal lateinit var server: StandInServer

    fun getOnlinePlayers(): Collection<Player> = server.players.values

    fun getPluginManager() = server.pluginManager

    fun getScheduler() = server.scheduler

    fun getLogger(): Logger = Logger.getLogger("Server")
}

enum class Particle { CRIT, CRIT_MAGIC, FLAME, HEART }

enum class Material { AIR, STONE, SNOWBALL, EGG, ENDER_PEARL, BOW, CROSSBOW, TRIDENT }

enum class FluidCollisionMode { NEVER }

class Location(val world: World?, var x: Double, var y: Double, var z: Double, var yaw: Float = 0f, var pitch: Float = 0f) {

    /** Yaw and pitch are degrees; yaw 0 faces +z and a negative pitch looks up. */
    val direction: Vector
        get() {
            val yawRad = Math.toRadians(yaw.toDouble())
            val pitchRad = Math.toRadians(pitch.toDouble())
            return Vector(-sin(yawRad) * cos(pitchRad), -sin(pitchRad), cos(yawRad) * cos(pitchRad))
        }

    fun add(vector: Vector): Location {
        x += vector.x
        y += vector.y
        z += vector.z
        return this
    }

    fun clone() = Location(world, x, y, z, yaw, pitch)

    fun distance(other: Location) = sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z))
}

class Block

/** A flat world: every block below y = 0 is solid, nothing is above; its entities are the online players. */
class World {

    /**
     * Unlike Bukkit's World.rayTrace, which tests real blocks and every entity, this stub ignores
     * fluidCollisionMode and ignorePassableBlocks, takes the ground as the plane y = 0 and tests
     * only online players, each as the same fixed 0.6 by 1.8 box.
     */
    fun rayTrace(start: Location, direction: Vector, maxDistance: Double, fluidCollisionMode: FluidCollisionMode,
                 ignorePassableBlocks: Boolean, raySize: Double, filter: Predicate<Entity>?): RayTraceResult? {
        val dir = direction.clone().normalize()
        fun at(distance: Double) = Vector(start.x + dir.x * distance, start.y + dir.y * distance, start.z + dir.z * distance)
        val ground = if (dir.y < 0) max(start.y, 0.0) / -dir.y else Double.MAX_VALUE
        var result = if (ground <= maxDistance) RayTraceResult(at(ground).apply { y = min(start.y, 0.0) }, Block()) else null
        var nearest = min(ground, maxDistance)
        for (player in Bukkit.getOnlinePlayers()) {
            if (filter != null && !filter.test(player)) continue
            val distance = boxHit(start, dir, player.location, raySize) ?: continue
            if (distance < nearest) {
                nearest = distance
                result = RayTraceResult(at(distance), hitEntity = player)
            }
        }
        return result
    }

    /** Distance along dir to a player's box (0.6 wide, 1.8 high on its feet), 0 from inside it, null when missed. */
    private fun boxHit(start: Location, dir: Vector, feet: Location, raySize: Double): Double? {
        val origin = doubleArrayOf(start.x, start.y, start.z)
        val step = doubleArrayOf(dir.x, dir.y, dir.z)
        val low = doubleArrayOf(feet.x - 0.3 - raySize, feet.y - raySize, feet.z - 0.3 - raySize)
        val high = doubleArrayOf(feet.x + 0.3 + raySize, feet.y + 1.8 + raySize, feet.z + 0.3 + raySize)
        var near = 0.0
        var far = Double.MAX_VALUE
        for (i in 0..2) {
            if (step[i] == 0.0) {
                if (origin[i] < low[i] || origin[i] > high[i]) return null
                continue
            }
            val a = (low[i] - origin[i]) / step[i]
            val b = (high[i] - origin[i]) / step[i]
            near = max(near, min(a, b))
            far = min(far, max(a, b))
        }
        return if (near <= far) near else null
    }
}
