// Host stand-in (not the game): plain stand-in of SoundEvents for the mod's build and tests.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// The vanilla sounds the mod names, each registered with the id "minecraft:<field name>" (no real ids here).
public class SoundEvents {
    public static final SoundEvent f_11672_ = of("f_11672_");
    public static final SoundEvent f_11677_ = of("f_11677_");
    public static final SoundEvent f_11701_ = of("f_11701_");
    public static final SoundEvent f_11704_ = of("f_11704_");
    public static final SoundEvent f_11728_ = of("f_11728_");
    public static final SoundEvent f_11736_ = of("f_11736_");
    public static final SoundEvent f_11739_ = of("f_11739_");
    public static final SoundEvent f_11749_ = of("f_11749_");
    public static final SoundEvent f_11757_ = of("f_11757_");
    public static final SoundEvent f_11835_ = of("f_11835_");
    public static final SoundEvent f_11836_ = of("f_11836_");
    public static final SoundEvent f_11837_ = of("f_11837_");
    public static final SoundEvent f_11850_ = of("f_11850_");
    public static final SoundEvent f_11851_ = of("f_11851_");
    public static final SoundEvent f_11852_ = of("f_11852_");
    public static final SoundEvent f_11859_ = of("f_11859_");
    public static final SoundEvent f_11860_ = of("f_11860_");
    public static final SoundEvent f_11862_ = of("f_11862_");
    public static final SoundEvent f_11867_ = of("f_11867_");
    public static final SoundEvent f_11868_ = of("f_11868_");
    public static final SoundEvent f_11871_ = of("f_11871_");
    public static final SoundEvent f_11874_ = of("f_11874_");
    public static final SoundEvent f_11878_ = of("f_11878_");
    public static final SoundEvent f_11880_ = of("f_11880_");
    public static final SoundEvent f_11881_ = of("f_11881_");
    public static final SoundEvent f_11891_ = of("f_11891_");
    public static final SoundEvent f_11894_ = of("f_11894_");
    public static final SoundEvent f_11895_ = of("f_11895_");
    public static final SoundEvent f_11900_ = of("f_11900_");
    public static final SoundEvent f_11913_ = of("f_11913_");
    public static final SoundEvent f_11922_ = of("f_11922_");
    public static final SoundEvent f_11930_ = of("f_11930_");
    public static final SoundEvent f_11931_ = of("f_11931_");
    public static final SoundEvent f_11932_ = of("f_11932_");
    public static final SoundEvent f_11937_ = of("f_11937_");
    public static final SoundEvent f_11942_ = of("f_11942_");
    public static final SoundEvent f_11983_ = of("f_11983_");
    public static final SoundEvent f_11992_ = of("f_11992_");
    public static final SoundEvent f_11999_ = of("f_11999_");
    public static final SoundEvent f_12001_ = of("f_12001_");
    public static final SoundEvent f_12009_ = of("f_12009_");
    public static final SoundEvent f_12013_ = of("f_12013_");
    public static final SoundEvent f_12026_ = of("f_12026_");
    public static final SoundEvent f_12027_ = of("f_12027_");
    public static final SoundEvent f_12029_ = of("f_12029_");
    public static final SoundEvent f_12031_ = of("f_12031_");
    public static final SoundEvent f_12032_ = of("f_12032_");
    public static final SoundEvent f_12049_ = of("f_12049_");
    public static final SoundEvent f_12052_ = of("f_12052_");
    public static final SoundEvent f_12053_ = of("f_12053_");
    public static final SoundEvent f_12141_ = of("f_12141_");
    public static final SoundEvent f_12144_ = of("f_12144_");
    public static final SoundEvent f_12145_ = of("f_12145_");
    public static final SoundEvent f_12149_ = of("f_12149_");
    public static final SoundEvent f_12204_ = of("f_12204_");
    public static final SoundEvent f_12206_ = of("f_12206_");
    public static final SoundEvent f_12207_ = of("f_12207_");
    public static final Holder<SoundEvent> f_12214_ = Holder.direct(of("f_12214_")); // a registry holder in the game (callers use .get())
    public static final SoundEvent f_12274_ = of("f_12274_");
    public static final SoundEvent f_12276_ = of("f_12276_");
    public static final SoundEvent f_12286_ = of("f_12286_");
    public static final SoundEvent f_12287_ = of("f_12287_");
    public static final SoundEvent f_12288_ = of("f_12288_");
    public static final SoundEvent f_12312_ = of("f_12312_");
    public static final SoundEvent f_12314_ = of("f_12314_");
    public static final SoundEvent f_12404_ = of("f_12404_");
    public static final SoundEvent f_12436_ = of("f_12436_");
    public static final SoundEvent f_12446_ = of("f_12446_");
    public static final SoundEvent f_12473_ = of("f_12473_");
    public static final SoundEvent f_12512_ = of("f_12512_");
    public static final SoundEvent f_12513_ = of("f_12513_");
    public static final SoundEvent f_12521_ = of("f_12521_");
    public static final SoundEvent f_12524_ = of("f_12524_");
    public static final SoundEvent f_12554_ = of("f_12554_");
    public static final SoundEvent f_12555_ = of("f_12555_");
    public static final SoundEvent f_12556_ = of("f_12556_");
    public static final SoundEvent f_12557_ = of("f_12557_");
    public static final SoundEvent f_12563_ = of("f_12563_");
    public static final SoundEvent f_12598_ = of("f_12598_");
    public static final SoundEvent f_12601_ = of("f_12601_");
    public static final SoundEvent f_12639_ = of("f_12639_");
    public static final SoundEvent f_12642_ = of("f_12642_");
    public static final SoundEvent f_144051_ = of("f_144051_");
    public static final SoundEvent f_215749_ = of("f_215749_");
    public static final SoundEvent f_215771_ = of("f_215771_");
    public static final SoundEvent f_215772_ = of("f_215772_");
    public static final SoundEvent f_215780_ = of("f_215780_");
    public static final SoundEvent f_215781_ = of("f_215781_");
    public static final SoundEvent f_271165_ = of("f_271165_");

    private static SoundEvent of(String name) {
        // The location's path is the field name itself, so m_11660_() gives ids such as
        // minecraft:f_11672_ in this stub, while the game's sounds carry their own named ids, and
        // code that compares a sound against a vanilla id string will not match here.
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return BuiltInRegistries.f_256894_.register(id, SoundEvent.create(id));
    }
}
