// Host stand-in (not the game): plain stand-in of BlockBehaviour for the mod's build and tests.
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    public BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {}
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {}
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public void m_5581_(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {}
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public boolean m_7899_(BlockState state) { return false; }
    /**
     * Any occluding block blocks all 15 light levels here. The game gives 15 only to full opaque
     * cubes and otherwise 0 or 1, depending on whether skylight passes down.
     */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return properties.canOcclude ? 15 : 0; }
    /**
     * Colliding blocks get a full cube here, whereas the game's collision shape follows the
     * block's own shape.
     */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return properties.hasCollision ? Shapes.block() : Shapes.m_83040_(); }
    // No loot tables in the stand-in: nothing drops unless a subclass adds it.
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) { return new java.util.ArrayList<>(); }
    public FluidState fluidState(BlockState state) { return Fluids.EMPTY.m_76145_(); }

    public static class Properties {
        boolean hasCollision = true, canOcclude = true, air, ignitedByLava, noLootTable, solid, noParticlesOnBreak;
        float destroyTime, explosionResistance, friction = 0.6F, speedFactor = 1.0F;
        SoundType soundType = SoundType.f_56742_;
        PushReaction pushReaction = PushReaction.NORMAL;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        int lightEmission;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_60918_(SoundType sound) { this.soundType = sound; return this; }
        public Properties m_60910_() { this.hasCollision = false; this.canOcclude = false; return this; } // no collision
        public Properties m_60955_() { this.canOcclude = false; return this; } // no occlusion
        public Properties m_60966_() { return m_60978_(0.0F); } // breaks instantly
        public Properties m_60913_(float destroyTime, float resistance) { this.destroyTime = destroyTime; this.explosionResistance = Math.max(0.0F, resistance); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_155956_(float resistance) { this.explosionResistance = Math.max(0.0F, resistance); return this; }
        public Properties m_60911_(float friction) { this.friction = friction; return this; }
        public Properties m_60956_(float speedFactor) { this.speedFactor = speedFactor; return this; }
        public Properties m_278183_() { this.ignitedByLava = true; return this; }
        public Properties m_280606_() { this.solid = true; return this; } // counts as solid whatever its shape
        public Properties m_280658_(NoteBlockInstrument instrument) { this.instrument = instrument; return this; }
        public Properties m_278166_(PushReaction reaction) { this.pushReaction = reaction; return this; }
        public Properties m_222994_() { this.noLootTable = true; return this; }
        /**
         * The game's lightLevel takes a function from block state to light level, not a fixed
         * number.
         */
        public Properties lightLevel(int level) { this.lightEmission = level; return this; } // stand-in use
        public int lightEmission() { return lightEmission; }
        public Properties m_246721_() { this.noParticlesOnBreak = true; return this; }
        // stand-in use (Blocks): marks an air block
        public Properties air() { this.air = true; this.hasCollision = false; this.canOcclude = false; return this; }
        public boolean isAir() { return air; }
        public boolean hasCollision() { return hasCollision; }
        public boolean canOcclude() { return canOcclude; }
        public boolean isSolid() { return solid || (hasCollision && !air); }
        public boolean ignitedByLava() { return ignitedByLava; }
        public float destroyTime() { return destroyTime; }
        public float explosionResistance() { return explosionResistance; }
        public float friction() { return friction; }
        public float speedFactor() { return speedFactor; }
        public SoundType soundType() { return soundType; }
        public PushReaction pushReaction() { return pushReaction; }
        public NoteBlockInstrument instrument() { return instrument; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState asState();

        public Block m_60734_() { return owner; }
        public net.minecraft.world.InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return owner.m_6227_(asState(), level, hit.m_82425_(), player, hand, hit); } // use
        public boolean m_60713_(Block block) { return owner == block; }
        public boolean m_60795_() { return owner.properties().isAir(); }
        public boolean m_155947_() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }
        public boolean m_204336_(TagKey<Block> tag) { return tag.contains(owner); }
        public FluidState m_60819_() { return owner.fluidState(asState()); }
        public boolean m_280296_() { return !m_60795_() && owner.properties().hasCollision(); } // blocks motion
        public boolean m_280555_() { return owner.properties().isSolid(); }
        public boolean m_60710_(LevelReader level, BlockPos pos) { return owner.m_7898_(asState(), level, pos); }
        /**
         * Any non-air block with collision counts as a full cube here, whereas the game checks the
         * block's actual collision shape.
         */
        public boolean m_60804_(BlockGetter level, BlockPos pos) { return !m_60795_() && owner.properties().hasCollision(); } // full collision cube
        public boolean m_60838_(BlockGetter level, BlockPos pos) { return !m_60795_() && owner.properties().hasCollision(); } // solid full cube
        public int m_60791_() { return owner.properties().lightEmission(); }
        public int m_60746_(BlockGetter level, BlockPos pos, Direction direction) { return owner.m_6378_(asState(), level, pos, direction); }
        public boolean canEntityDestroy(BlockGetter level, BlockPos pos, Entity entity) { return owner.canEntityDestroy(asState(), level, pos, entity); } // Forge
        public boolean canBeHydrated(BlockGetter level, BlockPos pos, FluidState fluid, BlockPos fluidPos) { return owner.canBeHydrated(asState(), level, pos, fluid, fluidPos); } // Forge
    }
}
