// Host stand-in (not the game): plain stand-in of ModelLayers for the mod's build and tests.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Layer names of the vanilla models the mod draws with. */
public class ModelLayers {
    public static final ModelLayerLocation f_171142_ = main("enderman");
    public static final ModelLayerLocation f_171270_ = main("blaze");
    public static final ModelLayerLocation f_171214_ = main("wither");
    public static final ModelLayerLocation f_171285_ = main("creeper");
    public static final ModelLayerLocation f_171129_ = new ModelLayerLocation(new ResourceLocation("creeper"), "armor");

    private static ModelLayerLocation main(String model) {
        return new ModelLayerLocation(new ResourceLocation(model), "main");
    }
}
