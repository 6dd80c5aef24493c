/*
 * Item that, when used, plays a sound, records a use statistic for this item and, when the level's
 * f_46443_ flag is false, throws a CustomDynamiteProjectile carrying this item's explosionID and a
 * copy-source stack. The held stack shrinks by one unless the player's f_35937_ ability flag is
 * set. The optional tag string becomes one extra tooltip line, and getTab returns the tab name
 * given at construction.
 */
package net.selnonex.tnt.lib.main.tnts;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class CustomDynamiteItem extends Item {
    @Nullable
    protected Random random = new Random();
    /**
     * Handed to every projectile this item throws, where it replaces the ID the projectile derived
     * from tntName.
     */
    private final int explosionID;
    private final String tag;
    private final String tab_name;
    private final String tntName;
    public CustomDynamiteItem(Item.Properties properties, String tag, int explosionID, String tab_name, String tntName) {
        super(properties);
        this.tag = tag;
        this.explosionID = explosionID;
        this.tab_name = tab_name;
        this.tntName = tntName;

    }

    public String getTab() {
        return tab_name;
    }

    @Override
    public void m_7373_(ItemStack itemstack, @Nullable Level world, List<Component> list, TooltipFlag flag) {
        super.m_7373_(itemstack, world, list, flag);
        // A null tag adds nothing; otherwise the string is appended as one literal text line after
        // the default tooltip lines.
        if(tag!=null) {
            list.add(Component.m_237113_(tag));
        }
    }

    public int getExplosionID() {
        return explosionID;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand interactionHand) {
        ItemStack itemstack = player.m_21120_(interactionHand);
        // Volume is 0.5F and pitch is 0.4F divided by (r * 0.4F + 0.8F); for example r = 0.5 gives
        // 0.4 / 1.0 = 0.4.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.NEUTRAL, 0.5F, 0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
        // Only this block depends on the flag; the sound, the statistic and the stack shrink below
        // run in both cases.
        if (!level.f_46443_) {
            CustomDynamiteProjectile dynamite = new CustomDynamiteProjectile(level,player,tntName);

            // Set after construction so the item's own ID wins over the index the projectile's
            // setup looked up from tntName.
            dynamite.setExplosionID(explosionID);
            dynamite.m_37446_(itemstack);
            // Launch uses the player's two rotation values, an extra angle of 0.0F, speed 2.5F and
            // spread 0.5F.
            dynamite.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.5F, 0.5F);
            level.m_7967_(dynamite);
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));
        if (!player.m_150110_().f_35937_) {
            itemstack.m_41774_(1);
        }

        return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
    }
}
