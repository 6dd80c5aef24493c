// Host stand-in (not the game): plain stand-in of MeshDefinition for the mod's build and tests.
package net.minecraft.client.model.geom.builders;

import java.util.List;
import net.minecraft.client.model.geom.PartPose;

/** A model's part tree before baking. */
public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.f_171404_);

    public PartDefinition m_171576_() {
        return root;
    }
}
