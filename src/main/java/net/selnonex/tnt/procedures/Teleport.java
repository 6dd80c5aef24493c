/*
 * Casts a ray from m_20299_(1f) along m_20252_(1f), reaching 250 blocks when m_6144_ is true and
 * 10 otherwise, and moves the entity on top of the block that the ray hits. A ServerPlayer also
 * receives the same coordinates together with its current rotation through f_8906_. Only the
 * 250-block branch plays a sound.
 */
package net.selnonex.tnt.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class Teleport {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;
        // This runs for every non-null entity, before either branch is taken.
        entity.m_183634_();

        if (entity.m_6144_()) {
            BlockHitResult result = ((entity.m_9236_()).m_45547_(
                    new ClipContext(entity.m_20299_(1f), entity.m_20299_(1f).m_82549_(entity.m_20252_(1f).m_82490_(250d)),
                            ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity)));
            {
                Entity _ent = entity;
                // The hit block's coordinates are offset by 0.5, 1 and 0.5: a hit at (10, 64, -3)
                // places the entity at (10.5, 65, -2.5).
                _ent.m_6021_(result.m_82425_().m_123341_() + 0.5, result.m_82425_().m_123342_() + 1, result.m_82425_().m_123343_() + 0.5);
                if (_ent instanceof ServerPlayer _serverPlayer)
                    _serverPlayer.f_8906_.m_9774_(result.m_82425_().m_123341_() + 0.5, result.m_82425_().m_123342_() + 1, result.m_82425_().m_123343_() + 0.5, _ent.m_146908_(),
                            _ent.m_146909_());
            }
            // The sound is placed at the hit block, through m_5594_ when m_5776_ is false and
            // through m_7785_ otherwise.
            if (world instanceof Level _level) {
                if (!_level.m_5776_()) {
                    _level.m_5594_(null,
                            new BlockPos(result.m_82425_().m_123341_(), result.m_82425_().m_123342_(), result.m_82425_().m_123343_()),
                            ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.enderman.teleport")), SoundSource.NEUTRAL, 3, 1);
                } else {
                    _level.m_7785_(result.m_82425_().m_123341_(), result.m_82425_().m_123342_(), result.m_82425_().m_123343_(),
                            ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.enderman.teleport")), SoundSource.NEUTRAL, 3, 1,
                            false);
                }
            }
        } else {
            // This branch works like the 250-block one but reaches only 10 blocks and plays no
            // sound.
            BlockHitResult result = ((entity.m_9236_()).m_45547_(
                    new ClipContext(entity.m_20299_(1f), entity.m_20299_(1f).m_82549_(entity.m_20252_(1f).m_82490_(10d)), ClipContext.Block.OUTLINE,
                            ClipContext.Fluid.NONE, entity)));
            {
                Entity _ent = entity;
                _ent.m_6021_(result.m_82425_().m_123341_() + 0.5, result.m_82425_().m_123342_() + 1, result.m_82425_().m_123343_() + 0.5);
                if (_ent instanceof ServerPlayer _serverPlayer)
                    _serverPlayer.f_8906_.m_9774_(result.m_82425_().m_123341_() + 0.5, result.m_82425_().m_123342_() + 1, result.m_82425_().m_123343_() + 0.5, _ent.m_146908_(),
                            _ent.m_146909_());
            }
        }
    }
}
