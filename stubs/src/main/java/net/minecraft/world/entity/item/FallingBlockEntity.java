// Host stand-in (not the game): plain stand-in of FallingBlockEntity for the mod's build and tests.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

// A block falling as an entity: on landing (server) it is placed where it stands if that spot is air,
// else dropped as an item when f_31943_; after 600 ticks in the air it drops and goes.
public class FallingBlockEntity extends Entity {
    public int f_31942_; // ticks it has been falling
    public boolean f_31943_ = true; // drop as an item when it cannot land
    private BlockState blockState = Blocks.f_50016_.m_49966_();

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        this.blockState = state;
        this.f_19850_ = true;
        this.m_6034_(x, y, z);
        this.m_20090_();
    }

    // turn the block at pos into a falling entity: the block is cleared and the entity added
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, state);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(e);
        return e;
    }

    public BlockState blockState() { return blockState; }

    @Override
    public boolean m_6097_() { return false; } // not attackable

    @Override
    public void m_8119_() {
        if (blockState.m_60795_()) {
            m_146870_();
            return;
        }
        f_31942_++;
        super.m_8119_();
        if (m_9236_().f_46443_ || m_213877_()) return;
        if (m_20096_()) {
            BlockPos at = m_20183_();
            if (m_9236_().m_8055_(at).m_60795_()) m_9236_().m_7731_(at, blockState, 3);
            else drop();
            m_146870_();
        } else if (f_31942_ > 600) {
            drop();
            m_146870_();
        }
    }

    private void drop() {
        if (f_31943_ && m_9236_().m_46469_().m_46207_(GameRules.f_46137_)) m_19998_(blockState.m_60734_());
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {
        blockState = NbtUtils.m_247651_(m_9236_().m_246945_(Registries.f_256747_), tag.m_128469_("BlockState"));
        f_31942_ = tag.m_128451_("Time");
        if (tag.m_128441_("DropItem")) f_31943_ = tag.m_128471_("DropItem");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("BlockState", NbtUtils.m_129202_(blockState));
        tag.m_128405_("Time", f_31942_);
        tag.m_128379_("DropItem", f_31943_);
    }
}
