// Host stand-in (not the game): plain stand-in of VibrationParticleOption for the mod's build and tests.
package net.minecraft.core.particles;

import net.minecraft.world.level.gameevent.PositionSource;

public class VibrationParticleOption implements ParticleOptions {
    private final PositionSource destination;
    private final int arrivalInTicks;

    public VibrationParticleOption(PositionSource destination, int arrivalInTicks) { this.destination = destination; this.arrivalInTicks = arrivalInTicks; }

    public PositionSource destination() { return destination; }
    public int arrivalInTicks() { return arrivalInTicks; }
    public ParticleType<VibrationParticleOption> m_6012_() { return ParticleTypes.VIBRATION; }
}
