// Host stand-in (not the game): plain stand-in of ItemRenderer for the mod's build and tests.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

/** Draws item stacks; the stand-in records each call. Models are set per item. */
public class ItemRenderer {
    public record Call(ItemStack stack, ItemDisplayContext context, Matrix4f pose, MultiBufferSource buffers, int light, int overlay, BakedModel model) {
    }

    private final Map<Item, BakedModel> models = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();

    public void setModel(Item item, BakedModel model) {
        models.put(item, model);
    }

    // the model for a stack; null when none was set for its item
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return models.get(stack.m_41720_());
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        calls.add(new Call(stack, context, new Matrix4f(poseStack.m_85850_().m_252922_()), buffers, light, overlay, model));
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        m_115143_(stack, context, false, poseStack, buffers, light, overlay, m_174264_(stack, level, null, seed));
    }

    public List<Call> getCalls() {
        return calls;
    }
}
