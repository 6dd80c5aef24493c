// Host stand-in (not the game): plain stand-in of UseOnContext for the mod's build and tests.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

// An item used on a block: who, with what, where.
public class UseOnContext {
    @Nullable private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) { this(player.m_9236_(), player, hand, player.m_21120_(hand), hit); }

    protected UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = stack;
        this.hitResult = hit;
    }

    /**
     * Unlike the game's class, which also gives the click location, horizontal facing and a
     * secondary-use check, this stub exposes only the hit's position and face.
     */
    protected final BlockHitResult hitResult() { return hitResult; }
    public BlockPos m_8083_() { return hitResult.m_82425_(); }
    public Direction m_43719_() { return hitResult.m_82434_(); }
    public ItemStack m_43722_() { return itemStack; }
    @Nullable public Player m_43723_() { return player; }
    public InteractionHand getHand() { return hand; }
    public Level m_43725_() { return level; }
}
