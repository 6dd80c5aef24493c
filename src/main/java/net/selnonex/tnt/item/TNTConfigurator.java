/*
 * Single-stack EPIC item that acts on a clicked block. A vanilla TNT block (Blocks.f_50077_) is
 * replaced in place by the fast_vanilla block's m_49966_ state. Any ExplosiveBlock, including that
 * replacement, then returns m_19078_ with level.m_5776_(). Every other block falls through to the
 * inherited m_6225_.
 */
package net.selnonex.tnt.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.tnts.ExplosiveBlock;

public class TNTConfigurator extends Item {

    public TNTConfigurator() {
        super(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(1));
    }

    private static final Component tag = Component.m_237115_("apocalypse_tnt.description.tnt_configurator");

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(tag);
        tooltip.add(Component.m_237113_(TNTCreator.RARITY.LEGENDARY.getValue()));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);

        // Vanilla TNT is swapped for the mod's fast vanilla TNT block
        if (state.m_60734_() == Blocks.f_50077_) {
            BlockState newState = TNTCreator.fast_vanilla.get().m_49966_();
            // state is reassigned after the swap so the ExplosiveBlock check below sees the new
            // block. A vanilla TNT click therefore passes both checks in one use.
            level.m_7731_(pos, newState, 3);
            state = newState;
        }
        if (state.m_60734_() instanceof ExplosiveBlock) {
            System.out.println("TODO");
            return InteractionResult.m_19078_(level.m_5776_());
        }
        return super.m_6225_(context);
    }
}
