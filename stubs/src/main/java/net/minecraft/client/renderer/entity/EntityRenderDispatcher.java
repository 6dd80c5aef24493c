// Host stand-in (not the game): plain stand-in of EntityRenderDispatcher for the mod's build and tests.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LightLayer;
import org.joml.Quaternionf;

/** The camera, and the renderer of each entity type, made from the registered providers. */
public class EntityRenderDispatcher {
    public Camera f_114358_ = new Camera();
    private final Quaternionf cameraOrientation = new Quaternionf();
    private final EntityRendererProvider.Context context;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();

    public EntityRenderDispatcher(ItemRenderer itemRenderer, BlockRenderDispatcher blockRenderer, EntityModelSet models) {
        this.context = new EntityRendererProvider.Context(this, itemRenderer, blockRenderer, models);
    }

    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    public void setCameraOrientation(Quaternionf q) {
        cameraOrientation.set(q);
    }

    public EntityRendererProvider.Context context() {
        return context;
    }

    // makes the renderer now, as the game does once the renderers are registered
    public void register(EntityType<?> type, EntityRendererProvider<?> provider) {
        renderers.put(type, provider.create(context));
    }

    public void registerAll(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        providers.forEach(this::register);
    }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }

    // null when no renderer is registered for the entity's type
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    // packed light: the renderer's block light, the level's sky light
    public <T extends Entity> int getPackedLight(T entity) {
        EntityRenderer<? super T> r = getRenderer(entity);
        BlockPos pos = entity.m_20183_();
        int block = r == null ? 0 : r.m_6086_(entity, pos);
        return block << 4 | entity.m_9236_().m_45517_(LightLayer.SKY, pos) << 20;
    }

    // draws the entity at the offset (from the camera); false when its type has no renderer
    public <T extends Entity> boolean render(T entity, double x, double y, double z, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<? super T> r = getRenderer(entity);
        if (r == null) return false;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        r.m_7392_(entity, yaw, partialTicks, poseStack, buffers, light);
        poseStack.m_85849_();
        return true;
    }
}
