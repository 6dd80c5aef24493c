/*
 * Block whose explosion is set off in several ways: when m_6807_ sees a different previous block
 * and m_276867_ is true at the position, when a neighbour update finds m_276867_ true, when
 * another explosion reaches it on the server, or when an entity matching its sensitivity is inside
 * TOUCH_AABB. explode takes the settings from RegisterList.registry and the ID from the block's
 * index in registryID. It replaces the block with Blocks.f_50016_'s default state before calling
 * real_explode, with the triggering entity wrapped in DamageOwnerHolder. The POWERED property maps
 * to signal 15 or 0, which picks the shape and the emitted signal.
 */
package net.selnonex.tnt.lib.main.tnts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CustomLandmine extends Block {
    /**
     * The only state property; getSignalForState turns it into 15 when true and 0 when false.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
    private final PressurePlateBlock.Sensitivity sensitivity;
    private final String tab_name;
    /**
     * Read here only for the collision shape; explode fetches its settings from
     * RegisterList.registry by this block instead.
     */
    public final RegisterList.RawExplosionSettings settings;
    private final List<Component> tags;

    public CustomLandmine(PressurePlateBlock.Sensitivity sensitivity, BlockBehaviour.Properties properties, BlockSetType blockSetType, List<Component> tags, String tab_name, RegisterList.RawExplosionSettings settings) {
        // The properties are given blockSetType.f_271136_ before the block is built.
        super(properties.m_60918_(blockSetType.f_271136_()));
        // New landmines start unpowered.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(POWERED, false));
        this.sensitivity = sensitivity;
        this.tags = tags;
        this.tab_name = tab_name;
        this.settings = settings;
    }

    public String getTab() {
        return tab_name;
    }

    @Override
    public void m_5871_(ItemStack itemstack, BlockGetter world, List<Component> list, TooltipFlag flag) {
        super.m_5871_(itemstack, world, list, flag);
        // Null tags add nothing; otherwise each component is appended in list order after the
        // default lines.
        if(tags!=null) {for(Component component : tags) {list.add(component);}}
    }

    public void explode(Level level, BlockPos pos, @Nullable Entity stepper) {
        RegisterList.RawExplosionSettings settings = RegisterList.registry.get(this);
        // The position is cleared (flag 3) only while it still holds this block; the explosion
        // runs in either case.
        if (level.m_8055_(pos).m_60734_() == this) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        // The explosion uses the block's integer corner coordinates, and the ID is -1 if this
        // block is absent from registryID.
        CustomPrimedTNT.PrimedEntity.real_explode(RegisterList.registryID.indexOf(this), settings, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), level, new DamageOwnerHolder(stepper));

    }

    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState p_60519_, boolean p_60520_) {
        // Skipped when p_60519_ is already this same block, so only a change of block can trigger
        // the m_276867_ check.
        if (!p_60519_.m_60713_(state.m_60734_())) {
            if (world.m_276867_(pos)) {
                explode(world, pos,null);
            }
        }
    }

    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        // Only the side where f_46443_ is false reacts, so a landmine caught in another explosion
        // explodes too.
        if (!level.f_46443_) {
            this.explode(level, pos,null);
        }
    }

    public void m_6861_(BlockState pState, Level pLevel, BlockPos pPos, Block pBlock, BlockPos pFromPos, boolean pIsMoving) {
        if (pLevel.m_276867_(pPos)){
            this.explode(pLevel, pPos,null);
        }
    }

    /**
     * Bounds are in sixteenths of a block, so 1..15 matches TOUCH_AABB's 0.0625..0.9375; the
     * pressed shape is half as tall.
     */
    protected static final VoxelShape PRESSED_AABB = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 0.5D, 15.0D);
    protected static final VoxelShape AABB = Block.m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 1.0D, 15.0D);
    /**
     * Block-relative box raised 0.25 above the floor; getSignalStrength offsets it to the block's
     * position.
     */
    protected static final AABB TOUCH_AABB = new AABB(0.0625D, 0.0D, 0.0625D, 0.9375D, 0.25D, 0.9375D);

    public VoxelShape m_5940_(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext context) {
        // A null shape in the settings falls back to the default AABB; a powered state uses
        // PRESSED_AABB either way.
        if (settings.getCollisionShape() == null) {
            return this.getSignalForState(state) > 0 ? PRESSED_AABB : AABB;
        } else {
            return this.getSignalForState(state) > 0 ? PRESSED_AABB : settings.getCollisionShape();
        }
    }

    public boolean m_48673_(BlockState p_48675_) {
        return true;
    }

    public BlockState m_7417_(BlockState p_48687_, Direction p_48688_, BlockState p_48689_, LevelAccessor p_48690_, BlockPos p_48691_, BlockPos p_48692_) {
        // A change from below turns the block into Blocks.f_50016_'s default state when m_60710_
        // fails; any other change goes to super.
        return p_48688_ == Direction.DOWN && !p_48687_.m_60710_(p_48690_, p_48691_) ? Blocks.f_50016_.m_49966_() : super.m_7417_(p_48687_, p_48688_, p_48689_, p_48690_, p_48691_, p_48692_);
    }

    public boolean m_7898_(BlockState p_48724_, LevelReader p_48725_, BlockPos p_48726_) {
        BlockPos blockpos = p_48726_.m_7495_();
        // Allowed when the block below passes m_49936_ or m_49863_ for its upward face.
        return m_49936_(p_48725_, blockpos) || m_49863_(p_48725_, blockpos, Direction.UP);
    }

    public void m_213897_(BlockState p_221068_, ServerLevel p_221069_, BlockPos p_221070_, RandomSource p_221071_) {
        int i = this.getSignalForState(p_221068_);
        // Only a powered state rechecks for entities, with no entity passed on as the damage
        // owner.
        if (i > 0) {
            this.checkPressed(null, p_221069_, p_221070_, p_221068_, i);
        }

    }

    public void m_7892_(BlockState p_48732_, Level p_48733_, BlockPos p_48734_, Entity p_48735_) {
        // Runs only when f_46443_ is false and only while the state is unpowered, so i is always 0
        // when passed on.
        if (!p_48733_.f_46443_) {
            int i = this.getSignalForState(p_48732_);
            if (i == 0) {
                this.checkPressed(p_48735_, p_48733_, p_48734_, p_48732_, i);
            }

        }
    }
    private void checkPressed(@Nullable Entity entity, Level level, BlockPos bPos, BlockState bState, int signal) {
        // Any matching entity in the touch box is enough to explode, with the given entity
        // recorded as the one that stepped on it.
        if (this.getSignalStrength(level, bPos) > 0) {
            this.explode(level, bPos, entity);
        }

    }
    public int m_6378_(BlockState state, BlockGetter reader, BlockPos pos, Direction dir) {
        return this.getSignalForState(state);
    }

    public int m_6376_(BlockState state, BlockGetter reader, BlockPos pos, Direction dir) {
        // Returns the state's signal only for Direction.UP and 0 for every other direction.
        return dir == Direction.UP ? this.getSignalForState(state) : 0;
    }

    public boolean m_7899_(BlockState state) {
        return false;
    }

    protected static int getEntityCount(Level level, AABB box, Class<? extends Entity> entityClass) {
        // Counts entities that pass EntitySelector.f_20408_ and for which m_6090_ is false.
        return level.m_6443_(entityClass, box, EntitySelector.f_20408_.and((entity) -> {
            return !entity.m_6090_();
        })).size();
    }

    protected int getSignalForState(BlockState state) {
        return state.m_61143_(POWERED) ? 15 : 0;
    }

    protected BlockState setSignalForState(BlockState state, int signal) {
        return state.m_61124_(POWERED, signal > 0);
    }

    protected int getSignalStrength(Level level, BlockPos pos) {
        Class oclass;
        // EVERYTHING counts any Entity and MOBS only LivingEntity; any other value throws
        // IncompatibleClassChangeError.
        switch (this.sensitivity) {
            case EVERYTHING:
                oclass = Entity.class;
                break;
            case MOBS:
                oclass = LivingEntity.class;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        // The result is not scaled by count: one entity or many both give 15, and none gives 0.
        return getEntityCount(level, TOUCH_AABB.m_82338_(pos), oclass) > 0 ? 15 : 0;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> p_48742_) {
        // Declares POWERED so the default state set in the constructor can hold it.
        p_48742_.m_61104_(new Property[]{POWERED});
    }

    public static enum Sensitivity {
        EVERYTHING,
        MOBS;

        private Sensitivity() {
        }
    }
}
