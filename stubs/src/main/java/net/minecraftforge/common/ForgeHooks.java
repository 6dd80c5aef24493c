// Host stand-in (not the game): plain stand-in of ForgeHooks for the mod's build and tests.
package net.minecraftforge.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ForgeHooks {
    /** The ammo a shooter uses for a weapon; no listener here replaces it, so it is the found ammo. */
    public static ItemStack getProjectile(LivingEntity entity, ItemStack projectileWeaponItem, ItemStack projectile) {
        return projectile;
    }

    /** True when the item worn on the head keeps endermen calm. */
    public static boolean shouldSuppressEnderManAnger(EnderMan enderMan, Player player, ItemStack mask) {
        return mask.isEnderMask(player, enderMan);
    }
}
