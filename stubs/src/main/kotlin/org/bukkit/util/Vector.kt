// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.util

import kotlin.math.sqrt
import org.bukkit.Block
import org.bukkit.Location
import org.bukkit.World
import org.bukkit.entity.Entity

class Vector(var x: Double, var y: Double, var z: Double) {

    fun length() = sqrt(x * x + y * y + z * z)

    fun normalize() = multiply(1 / length())

    fun multiply(m: Double): Vector {
        x *= m
        y *= m
        z *= m
        return this
    }

    fun clone() = Vector(x, y, z)

    fun toLocation(world: World) = Location(world, x, y, z)
}

class RayTraceResult(val hitPosition: Vector, val hitBlock: Block? = null, val hitEntity: Entity? = null)
