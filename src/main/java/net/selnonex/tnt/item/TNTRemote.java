/*
 * Two-step detonator. Using it on vanilla TNT or an ExplosiveBlock stores the block position as
 * TargetX, TargetY and TargetZ ints in the stack's tag. A later right-click reads and removes
 * those keys, and on a ServerLevel it detonates whatever of those two kinds still sits there. The
 * tooltip shows the stored coordinates while TargetX exists. One right-click always spends the
 * stored target, even if the block is gone, so each link fires at most once.
 */
package net.selnonex.tnt.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.selnonex.tnt.lib.TNTCreator;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.tnts.DamageOwnerHolder;
import net.selnonex.tnt.lib.main.tnts.ExplosiveBlock;

public class TNTRemote extends Item {

    public TNTRemote() {
        super(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1));
    }

    private static final Component tag = Component.m_237115_("apocalypse_tnt.description.tnt_remote");
    private static final Component tag2 = Component.m_237115_("apocalypse_tnt.description.tnt_remote2");
    private static final Component tag3 = Component.m_237115_("apocalypse_tnt.description.tnt_remote3");

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(tag);
        tooltip.add(tag2);
        // The presence of TargetX alone decides whether the coordinate line is shown.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("TargetX")) {
            tooltip.add(tag3);
            tooltip.add(Component.m_237113_("X:" + stack.m_41783_().m_128451_("TargetX") + " Y:" + stack.m_41783_().m_128451_("TargetY") + " Z:" + stack.m_41783_().m_128451_("TargetZ")));
        }
        tooltip.add(Component.m_237113_(TNTCreator.RARITY.EPIC.getValue()));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof ExplosiveBlock || state.m_60734_() == Blocks.f_50077_) {
            // The click sound is played with the player as source only on the side where f_46443_
            // is true. The tag write below runs on both sides.
            if (context.m_43725_().f_46443_) {
                context.m_43725_().m_5594_(player, pos, SoundEvents.f_11871_, SoundSource.BLOCKS, 0.75F, 1F);
            }
            CompoundTag positionTag = context.m_43722_().m_41784_();
            // Linking another block overwrites the three keys, so only the last clicked block is
            // remembered.
            positionTag.m_128405_("TargetX", pos.m_123341_());
            positionTag.m_128405_("TargetY", pos.m_123342_());
            positionTag.m_128405_("TargetZ", pos.m_123343_());
            return InteractionResult.m_19078_(level.m_5776_());
        }
        return super.m_6225_(context);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
        // The inherited result is taken first and returned unchanged; detonation is only a side
        // effect.
        InteractionResultHolder<ItemStack> ar = super.m_7203_(world, entity, hand);
        ItemStack stack = entity.m_21120_(hand);
        if (stack.m_41782_() && stack.m_41783_().m_128441_("TargetX")) {
            CompoundTag positionTag = stack.m_41783_();
            int x = positionTag.m_128451_("TargetX");
            int y = positionTag.m_128451_("TargetY");
            int z = positionTag.m_128451_("TargetZ");
            // Keys are removed on both sides before the ServerLevel check, so the link is spent
            // whatever the target now holds.
            positionTag.m_128473_("TargetX");
            positionTag.m_128473_("TargetY");
            positionTag.m_128473_("TargetZ");
            if (world instanceof ServerLevel serverLevel) {
                BlockPos target = new BlockPos(x,y,z);
                BlockState state = ExplosionHandler.getBlockFastNOPOS(serverLevel, x, y, z, serverLevel.m_151560_());
                // The vanilla TNT block is removed with m_7471_(target, false). Then m_254849_
                // makes a 4.0F explosion at the block's integer corner coordinates with the player
                // as source.
                if (state.m_60734_() == Blocks.f_50077_) {
                    serverLevel.m_7471_(target, false);
                    serverLevel.m_254849_(entity, x, y, z, 4.0F, Level.ExplosionInteraction.TNT);
                    serverLevel.m_5594_(null, entity.m_20183_(), SoundEvents.f_12524_, SoundSource.BLOCKS, 2F, 0.6F);
                }else if (state.m_60734_() instanceof ExplosiveBlock tnt) {
                    serverLevel.m_7471_(target, false);
                    tnt.instantExplode(serverLevel,target, new DamageOwnerHolder(entity));
                    serverLevel.m_5594_(null, entity.m_20183_(), SoundEvents.f_12524_, SoundSource.BLOCKS, 2F, 0.6F);
                }
            }

        }

        return ar;

    }
}
