/*
 * Sword-based wand for ranged blasts. On right-click it traces a ray 50 blocks along the player's
 * view and, on a ServerLevel, calls FasterExplosion.level_explode at the hit block. Each blast
 * costs 2 durability out of 20. Melee stats come from Tiers.NETHERITE with a bonus of 2 and speed
 * -2.4. Item cooldowns limit how often it can be used: 1 on every attempt, raised to 25 after a
 * hit.
 */
package net.selnonex.tnt.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.FasterExplosion;

public class TNTWand extends SwordItem {

    public TNTWand() {
        super(Tiers.NETHERITE, 2, -2.4F, new Item.Properties().m_41497_(Rarity.EPIC).m_41503_(20));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237113_(TNTCreator.RARITY.RARE.getValue()));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
        InteractionResultHolder<ItemStack> ar = super.m_7203_(world, entity, hand);
        ItemStack stack = entity.m_21120_(hand);
        // While the cooldown runs, the inherited result is returned with no trace.
        if(entity.m_36335_().m_41519_(stack.m_41720_())){
            return ar;
        }
        // The 1-tick cooldown is set before tracing, so even a miss blocks an immediate retry. A
        // hit replaces it with 25.
        entity.m_36335_().m_41524_(stack.m_41720_(), 1);
        // Ray trace up to 50 blocks along the player's view direction
        BlockHitResult result = entity.m_9236_().m_45547_(
                new ClipContext(
                        entity.m_20299_(1F),
                        entity.m_20299_(1F).m_82549_(entity.m_20252_(1F).m_82490_(50D)),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (result.m_6662_() != HitResult.Type.MISS) {
            entity.m_36335_().m_41524_(stack.m_41720_(), 25);
            if (world instanceof ServerLevel lvl) {
                // The hit block's integer coordinates from m_82425_ are used, not the exact point
                // where the ray struck.
                FasterExplosion.level_explode(lvl, entity, result.m_82425_().m_123341_(), result.m_82425_().m_123342_(), result.m_82425_().m_123343_(), 5.0F, false);
                // Durability is only taken on the server branch, after the explosion call.
                stack.m_41622_(2, entity, s -> s.m_21190_(hand));
            }
        }
        return ar;

    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 25;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }
}
