// Host stand-in (not the game): plain stand-in of ServerPlayerGameMode for the mod's build and tests.
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

// A player's right clicks on the server: on a block, in the air, and holding/releasing a use (bows).
public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;
    @Nullable private InteractionHand usingHand; // the hand whose item is being held in use (stand-in)

    public ServerPlayerGameMode(ServerPlayer player) { this.f_9245_ = player; }

    // useItemOn: the block's use first (skipped when sneaking with something in a hand), then the item's useOn.
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (player.m_5833_()) return InteractionResult.PASS;
        BlockState state = level.m_8055_(hit.m_82425_());
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21120_(InteractionHand.OFF_HAND).m_41619_();
        if (!(player.m_6144_() && holding)) {
            InteractionResult r = state.m_60664_(level, player, hand, hit);
            if (r.consumesAction()) return r;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (player.m_7500_()) { // creative: the count stays
            int count = stack.getCount();
            InteractionResult r = stack.m_41661_(context);
            stack.setCount(count);
            return r;
        }
        return stack.m_41661_(context);
    }

    // useItem: nothing while the item cools down; else Item.use and the returned stack goes into the hand.
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.m_5833_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResultHolder<ItemStack> holder = stack.m_41682_(level, player, hand);
        ItemStack result = holder.getObject();
        InteractionResult r = holder.getResult();
        if (r.consumesAction() && result.m_41720_().m_8105_(result) > 0) { // starts a held use (bow)
            usingHand = hand;
        }
        if (player.m_7500_() && result == stack) result.setCount(count);
        player.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, result.m_41619_() ? ItemStack.f_41583_ : result);
        return r;
    }

    @Nullable public InteractionHand usingHand() { return usingHand; }

    // Stand-in: the held use lasts `ticks` ticks, then is let go (Item.m_5551_ releaseUsing with the ticks left).
    public void releaseUsingItem(int ticks) {
        if (usingHand == null) return;
        ItemStack stack = f_9245_.m_21120_(usingHand);
        usingHand = null;
        if (!stack.m_41619_()) stack.m_41720_().m_5551_(stack, f_9245_.m_9236_(), f_9245_, stack.m_41720_().m_8105_(stack) - ticks);
    }
}
