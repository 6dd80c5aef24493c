// Host stand-in (not the game): plain stand-in of Explosion for the mod's build and tests.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A plain explosion: m_46061_ picks the blocks of a sphere that the blast (power less the distance)
 * gets through, then hurts and pushes the entities within twice the power; m_46075_ blows the
 * blocks (Forge onBlockExploded, which calls wasExploded) and lights fires if asked.
 */
public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    @Nullable private DamageSource damageSource;
    private final ExplosionDamageCalculator damageCalculator;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final ObjectArrayList<BlockPos> toBlow = new ObjectArrayList<>();
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    public Explosion(Level level, @Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
                     double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource;
        // Without a calculator the game derives one from the source entity; here it is always the
        // default.
        this.damageCalculator = calculator == null ? new ExplosionDamageCalculator() : calculator;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = interaction;
    }

    public void m_46061_() { // explode: collect blocks, hurt and push entities
        int r = (int) Math.ceil(radius), cx = Mth.m_14107_(x), cy = Mth.m_14107_(y), cz = Mth.m_14107_(z);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockPos pos = new BlockPos(cx + dx, cy + dy, cz + dz);
            if (level.isOutsideBuildHeight(pos.m_123342_())) continue;
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_() && state.m_60819_().m_76178_()) continue;
            double blast = radius - Math.sqrt(pos.m_203198_(x, y, z));
            float resistance = Math.max(state.m_60734_().getExplosionResistance(state, level, pos, this), state.m_60819_().m_76190_());
            // One distance test per block; the game casts rays of random strength that weaken
            // through blocks.
            if (blast > (resistance + 0.3F) * 0.3F) toBlow.add(pos);
        }
        double reach = radius * 2.0;
        Vec3 center = new Vec3(x, y, z);
        AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        for (Entity e : level.m_45933_(source, box)) {
            if (e.m_6128_()) continue;
            double ratio = Math.sqrt(e.m_20238_(center)) / reach;
            if (ratio > 1.0) continue;
            Vec3 dir = new Vec3(e.m_20185_(), e instanceof PrimedTnt ? e.m_20186_() : e.m_20188_(), e.m_20189_()).m_82546_(center);
            if (dir.m_82556_() == 0) continue;
            double impact = 1.0 - ratio;
            // No line-of-sight scaling here; the game multiplies impact by how much of the entity
            // the blast sees.
            e.m_6469_(m_46077_(), (float) (int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            // Blast protection does not dampen this push here, unlike the game for living
            // entities.
            Vec3 push = dir.m_82541_().m_82490_(impact);
            e.m_20256_(e.m_20184_().m_82549_(push));
            if (e instanceof Player p && !p.m_5833_()) hitPlayers.put(p, push);
        }
    }

    /**
     * The particles flag is ignored and no sound plays or items drop here, unlike the game.
     */
    public void m_46075_(boolean particles) { // finalize: blow the blocks, then fire
        if (m_254884_()) {
            for (BlockPos pos : toBlow) {
                BlockState state = level.m_8055_(pos);
                if (!state.m_60795_()) state.m_60734_().onBlockExploded(state, level, pos, this);
            }
        }
        if (fire) {
            for (BlockPos pos : toBlow) {
                if (level.f_46441_.m_188503_(3) == 0 && level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_()))
                    level.m_46597_(pos, BaseFireBlock.m_49245_(level, pos));
            }
        }
    }

    public Map<Player, Vec3> m_46078_() { return hitPlayers; } // hit players and their push
    public List<BlockPos> m_46081_() { return toBlow; } // blocks to blow
    public boolean m_254884_() { return blockInteraction != BlockInteraction.KEEP; } // breaks blocks
    public DamageSource m_46077_() { // damage source, an explosion one unless given
        if (damageSource == null) damageSource = level.m_269111_().m_269093_(this);
        return damageSource;
    }
    @Nullable public Entity m_253049_() { return source; } // direct source

    /** The living entity behind the explosion: the source, or its owner. */
    @Nullable public LivingEntity m_252906_() {
        if (source instanceof LivingEntity l) return l;
        if (source instanceof TraceableEntity t && t.m_19749_() instanceof LivingEntity l) return l;
        return null;
    }

    public Vec3 getPosition() { return new Vec3(x, y, z); } // Forge
    public float radius() { return radius; }
    public boolean fire() { return fire; }
    public Level level() { return level; }
    public BlockInteraction blockInteraction() { return blockInteraction; }
    public ExplosionDamageCalculator damageCalculator() { return damageCalculator; }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY }
}
