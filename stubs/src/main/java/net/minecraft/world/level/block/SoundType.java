// Host stand-in (not the game): plain stand-in of SoundType for the mod's build and tests.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    // The vanilla sound types the mod names; their sounds have ids "minecraft:<field>.<break|step|place|hit|fall>".
    public static final SoundType f_154654_ = vanilla("f_154654_");
    public static final SoundType f_154655_ = vanilla("f_154655_");
    public static final SoundType f_154660_ = vanilla("f_154660_");
    public static final SoundType f_154681_ = vanilla("f_154681_");
    public static final SoundType f_222469_ = vanilla("f_222469_");
    public static final SoundType f_222473_ = vanilla("f_222473_");
    public static final SoundType f_279557_ = vanilla("f_279557_");
    public static final SoundType f_56716_ = vanilla("f_56716_");
    public static final SoundType f_56718_ = vanilla("f_56718_");
    public static final SoundType f_56720_ = vanilla("f_56720_");
    public static final SoundType f_56721_ = vanilla("f_56721_");
    public static final SoundType f_56724_ = vanilla("f_56724_");
    public static final SoundType f_56727_ = vanilla("f_56727_");
    public static final SoundType f_56740_ = vanilla("f_56740_");
    public static final SoundType f_56742_ = vanilla("f_56742_");
    public static final SoundType f_56743_ = vanilla("f_56743_");
    public static final SoundType f_56744_ = vanilla("f_56744_");
    public static final SoundType f_56745_ = vanilla("f_56745_");
    public static final SoundType f_56762_ = vanilla("f_56762_");

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundType vanilla(String name) {
        // Every type here gets volume and pitch 1.0 and sound ids built from the field name. The
        // game's types use their own registered sound events, such as block.stone.break, and
        // several have a volume or pitch other than 1.0.
        return new SoundType(1.0F, 1.0F, s(name, "break"), s(name, "step"), s(name, "place"), s(name, "hit"), s(name, "fall"));
    }
    private static SoundEvent s(String name, String what) { return SoundEvent.create(new ResourceLocation("minecraft", name + "." + what)); }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getBreakSound() { return breakSound; }
    public SoundEvent getStepSound() { return stepSound; }
    public SoundEvent getPlaceSound() { return placeSound; }
    public SoundEvent getHitSound() { return hitSound; }
    public SoundEvent getFallSound() { return fallSound; }
}
