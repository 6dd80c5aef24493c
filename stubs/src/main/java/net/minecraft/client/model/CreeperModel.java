// Host stand-in (not the game): plain stand-in of CreeperModel for the mod's build and tests.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/** The creeper model: one part tree; the stand-in does not animate it. */
public class CreeperModel<T extends Entity> extends HierarchicalModel<T> {
    private final ModelPart root;

    public CreeperModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }
}
