// Host stand-in (not the game): plain stand-in of LayerDefinition for the mod's build and tests.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** The definition of a model layer, from which its part tree is built. */
public class LayerDefinition {
    private final ModelPart root;

    public LayerDefinition(ModelPart root) {
        this.root = root;
    }

    public ModelPart bakeRoot() {
        return root;
    }
}
