// Host stand-in (not the game): plain stand-in of EntityModelSet for the mod's build and tests.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.WitherSkeletonRenderer;

/** The layer definitions by layer: the vanilla ones the mod draws with, plus those the mod registers. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public EntityModelSet() {
        // stand-in shapes for the vanilla layers (rough boxes, not the game's)
        register(ModelLayers.f_171270_, layer(64, 32, "head", 8, "rods", 12));
        register(ModelLayers.f_171285_, layer(64, 32, "head", 8, "body", 12));
        register(ModelLayers.f_171129_, layer(64, 32, "head", 9, "body", 13));
        register(ModelLayers.f_171142_, layer(64, 32, "head", 8, "body", 30));
        register(WitherSkeletonRenderer.LAYER, layer(64, 32, "head", 8, "body", 24));
        register(ModelLayers.f_171214_, layer(64, 64, "shoulders", 20, "ribcage", 10, "tail", 6, "center_head", 8, "right_head", 6, "left_head", 6));
    }

    // one cube part per name/size pair, stacked upwards
    private static LayerDefinition layer(int texW, int texH, Object... parts) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        float y = 24;
        for (int i = 0; i < parts.length; i += 2) {
            int s = (Integer) parts[i + 1];
            y -= s;
            root.m_171599_((String) parts[i], CubeListBuilder.m_171558_().m_171481_(-s / 2f, 0, -s / 2f, s, s, s), PartPose.m_171419_(0, y, 0));
        }
        return LayerDefinition.m_171565_(mesh, texW, texH);
    }

    public void register(ModelLayerLocation layer, LayerDefinition definition) {
        roots.put(layer, definition);
    }

    public void registerAll(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
        layers.forEach((l, s) -> register(l, s.get()));
    }

    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition def = roots.get(layer);
        if (def == null) throw new IllegalArgumentException("No model for layer " + layer);
        return def.bakeRoot();
    }
}
