/*
 * Sorts the item in a player's main hand into throwables (snowball, egg, ender pearl), bows and
 * tridents, with each check returning false for any other item, including an empty hand.
 */
package de.privilia.projectiletrajectories.utils

import org.bukkit.Material
import org.bukkit.entity.Player

class ItemHelper {

    companion object {
        fun playerHasThrowable(player: Player): Boolean =
            when(player.inventory.itemInMainHand.type) {
                Material.SNOWBALL, Material.EGG, Material.ENDER_PEARL -> true
                else -> false
            }

        /**
         * Bow and crossbow share one check, so callers cannot tell them apart from this result.
         */
        fun playerHasBow(player: Player): Boolean =
            when(player.inventory.itemInMainHand.type) {
                Material.BOW -> true
                Material.CROSSBOW -> true
                else -> false
            }

        fun playerHasTrident(player: Player): Boolean =
            when(player.inventory.itemInMainHand.type) {
                Material.TRIDENT -> true
                else -> false
            }
    }
}
