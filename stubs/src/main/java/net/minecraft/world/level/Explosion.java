// Host stand-in (not the game): plain stand-in of Explosion for the mod's build and tests.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * An explosion's parameters and results (blocks to blow, players hit). Clearing the sphere and
 * hurting entities (m_46061_, m_46075_) come with the explosion hooks in a later session.
 */
public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    @Nullable private final DamageSource damageSource;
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
        this.damageCalculator = calculator == null ? new ExplosionDamageCalculator() : calculator;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = interaction;
    }

    public void m_46061_() {} // explode: collect blocks, hurt entities (later session)
    public void m_46075_(boolean particles) {} // finalize: remove blocks, fire (later session)

    public Map<Player, Vec3> m_46078_() { return hitPlayers; } // hit players and their push
    public List<BlockPos> m_46081_() { return toBlow; } // blocks to blow
    public boolean m_254884_() { return blockInteraction != BlockInteraction.KEEP; } // breaks blocks
    @Nullable public DamageSource m_46077_() { return damageSource; }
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
