// Host stand-in (not the game): plain stand-in of PartDefinition for the mod's build and tests.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** One part of a mesh: its cubes, pose and named children. */
public class PartDefinition {
    private final List<ModelPart.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    public PartDefinition(List<ModelPart.Cube> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(List.copyOf(cubes.cubes()), pose);
        children.put(name, child);
        return child;
    }

    // a fresh part tree (models turn their parts, so each model gets its own)
    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((n, c) -> baked.put(n, c.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(cubes, baked, texWidth, texHeight);
        part.f_104200_ = pose.x();
        part.f_104201_ = pose.y();
        part.f_104202_ = pose.z();
        part.f_104203_ = pose.xRot();
        part.f_104204_ = pose.yRot();
        part.f_104205_ = pose.zRot();
        return part;
    }
}
