// Host stand-in (not the game): plain stand-in of LevelAccessor for the mod's build and tests.
package net.minecraft.world.level;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/** Read and write access to a level's blocks and entities. */
public interface LevelAccessor extends LevelReader, EntityGetter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags); // setBlock; flag 1 neighbours, 2 clients

    boolean m_7471_(BlockPos pos, boolean moving); // removeBlock

    boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker); // destroyBlock

    boolean m_7967_(Entity entity); // addFreshEntity

    void m_186460_(BlockPos pos, Block block, int delay); // schedule a block tick

    RandomSource m_213780_(); // random

    Difficulty m_46791_();

    @Nullable
    MinecraftServer m_7654_(); // server

    List<? extends Player> m_6907_(); // players

    void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    void m_5898_(@Nullable Player except, int type, BlockPos pos, int data); // level event

    void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context);

    void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context);

    default void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) { // gameEvent
        m_220407_(event, pos, GameEvent.Context.m_223717_(entity));
    }
}
