/*
 * Item whose use starts a cooldown, takes 2 of its 10 durability and then repeats one call a set
 * number of times. That number is 200 while the player's m_6144_ is true and 100 otherwise. On the
 * client each repetition calls Minecraft.m_91087_().m_91398_(). On the server each one calls
 * m_5705_ on the level's m_7654_(), passing never as the condition. Only the server plays the
 * closing sound at the player.
 */
package net.selnonex.tnt.item;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.selnonex.tnt.lib.TNTCreator;

public class TimeDevice extends Item {

    public TimeDevice() {
        super(new Item.Properties().m_41497_(Rarity.EPIC).m_41503_(10));
    }

    private static final Component tag = Component.m_237115_("apocalypse_tnt.description.time_device");
    private static final Component tag2 = Component.m_237115_("apocalypse_tnt.description.time_device2");

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(tag);
        tooltip.add(tag2);
        tooltip.add(Component.m_237113_(TNTCreator.RARITY.APOCALYPTIC.getValue()));
    }


    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
        InteractionResultHolder<ItemStack> ar = super.m_7203_(world, entity, hand);
        ItemStack stack = entity.m_21120_(hand);
        if (entity.m_36335_().m_41519_(stack.m_41720_())) {
            return ar;
        }
        // Cooldown is the count plus 5: 205 when m_6144_ is true, otherwise 105.
        int ticks = entity.m_6144_() ? 200 : 100;
        entity.m_36335_().m_41524_(stack.m_41720_(), ticks + 5);
        // Durability is taken before the loop, on both sides.
        stack.m_41622_(2, entity, s -> s.m_21190_(hand));
        for (int i = 0; i < ticks; i++) {
            if (world.f_46443_) {
                Minecraft.m_91087_().m_91398_();
            } else {
                world.m_7654_().m_5705_(this::never);
            }
        }
        if(!world.f_46443_) {
            world.m_5594_(null, entity.m_20183_(), SoundEvents.f_11852_, SoundSource.BLOCKS, 1f, 0.76F);
        }
        return ar;

    }

    /**
     * Always false; used as the condition passed to m_5705_ on every server iteration.
     */
    private boolean never() {
        return false;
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
