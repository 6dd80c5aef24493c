/*
 * A client-only sound that follows a CustomPrimedTNT.PrimedEntity. On each tick it copies the
 * entity's three coordinates and recomputes volume and pitch from the entity's m_32100_ value. It
 * stops itself once m_213877_ returns true.
 */
package net.selnonex.tnt.network;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;

@OnlyIn(Dist.CLIENT)
public class PrismSoundInstance extends AbstractTickableSoundInstance {

    private static final float PITCH_MIN = 1.5f;
    private static final float PITCH_SCALE = 0.5f;

    private final CustomPrimedTNT.PrimedEntity prism;

    public PrismSoundInstance(CustomPrimedTNT.PrimedEntity primedEntity) {
        super(SoundEvents.f_12001_, SoundSource.HOSTILE, SoundInstance.m_235150_());
        this.prism = primedEntity;
        this.f_119580_ = SoundInstance.Attenuation.NONE; //Attenuation type
        this.f_119578_ = true;
        this.f_119579_ = 0;
    }

    @Override
    public boolean m_7767_() {
        return true;
    }

    @Override
    public void m_7788_() {
        if (!this.prism.m_213877_()) {
            this.f_119575_ = (float) this.prism.m_20185_();
            this.f_119576_ = (float) this.prism.m_20186_();
            this.f_119577_ = (float) this.prism.m_20189_();
            //volume and pitch follow the last digit of the fuse
            int step = this.prism.m_32100_() % 10;
            this.f_119573_ = 25F + step*step;
            this.f_119574_ = PITCH_MIN + PITCH_SCALE * step;
        } else
            this.m_119609_();
    }
}
