// Host stand-in (not the game): plain stand-in of ForgeEventFactory for the mod's build and tests.
package net.minecraftforge.event;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;

/** Forge's hook points. Only the ender teleport has an event here; the others give what the game gives without listeners. */
public class ForgeEventFactory {
    /** Whether the entity may change blocks: the mob griefing game rule. */
    public static boolean getMobGriefingEvent(Level level, @Nullable Entity entity) {
        return level.m_46469_().m_46207_(GameRules.f_46132_);
    }

    /** Experience a dying entity drops. */
    public static int getExperienceDrop(LivingEntity entity, @Nullable Player attackingPlayer, int originalExperience) {
        return originalExperience;
    }

    /** A result replacing the bow use, or null to let the item handle it. */
    @Nullable
    public static InteractionResultHolder<ItemStack> onArrowNock(ItemStack item, Level level, Player player, InteractionHand hand, boolean hasAmmo) {
        return null;
    }

    /** Whether the entity may break the block. */
    public static boolean onEntityDestroyBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        return true;
    }

    /** Posts the teleport on the Forge bus; listeners may move the target or cancel. */
    public static EntityTeleportEvent.EnderEntity onEnderTeleport(LivingEntity entity, double targetX, double targetY, double targetZ) {
        EntityTeleportEvent.EnderEntity event = new EntityTeleportEvent.EnderEntity(entity, targetX, targetY, targetZ);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
