package de.privilia.projectiletrajectories.math

import org.bukkit.FluidCollisionMode
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.entity.Projectile
import org.bukkit.util.RayTraceResult
import org.bukkit.util.Vector

class TrajectoryCalculator(private val fallAccel: Double, private val termGravVelocity: Double, private val dragCoefficient: Double, private val velocityModifier: Double) {

    fun getTrajectoryLocations(player: Player): ArrayList<Location> {
        val location: Location = player.eyeLocation.clone()
        val velocity: Vector = location.direction.normalize()
        velocity.multiply(velocityModifier)

        var rayTraceResult: RayTraceResult?
        var addedFallAccel: Double = 0.0
        val trajectoryLocations: ArrayList<Location> = ArrayList()

        do {
            velocity.multiply(dragCoefficient)
            // Gravity is added only until the summed fall acceleration reaches termGravVelocity,
            // which caps downward speed. For example, fallAccel 0.03 and a cap of 3.0 apply
            // gravity for about 100 ticks.
            if (addedFallAccel < termGravVelocity)
                velocity.y -= fallAccel
            addedFallAccel+=fallAccel

            // Past the cap, drag slows a projectile that hit nothing to a stop, which ends its path.
            // 0.001 stays below the slowest step at the top of a straight-up throw.
            if (velocity.length() < 0.001)
                return trajectoryLocations

            // Projectiles are ignored so they don't cut the trajectory short
            rayTraceResult = location.world?.rayTrace(location, velocity, velocity.length(), FluidCollisionMode.NEVER, true, 0.0) { it !is Projectile }

            // The throwing player is skipped because the ray starts at their own eye.
            if(rayTraceResult?.hitBlock != null || (rayTraceResult?.hitEntity != null && rayTraceResult?.hitEntity != player))
                break

            location.add(velocity)
            // This is cloned because location keeps moving, and each entry must stay a
            // fixed point.
            trajectoryLocations.add(location.clone())
        } while(true)

        // Only the break above, which needs a non-null result, leads here. The hit point ends
        // the path.
        trajectoryLocations.add(rayTraceResult!!.hitPosition.toLocation(player.world))
        return trajectoryLocations
    }
}
