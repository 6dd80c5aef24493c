// Host stand-in (not the game): plain stand-in of EntityRenderDispatcher for the mod's build and tests.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import org.joml.Quaternionf;

/** Shared by the entity renderers: the camera and its orientation. */
public class EntityRenderDispatcher {
    public Camera f_114358_ = new Camera();
    private final Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    public void setCameraOrientation(Quaternionf q) {
        cameraOrientation.set(q);
    }
}
