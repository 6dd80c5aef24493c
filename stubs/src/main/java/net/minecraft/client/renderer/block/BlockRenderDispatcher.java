// Host stand-in (not the game): plain stand-in of BlockRenderDispatcher for the mod's build and tests.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

/** Draws single blocks; the stand-in records each call. */
public class BlockRenderDispatcher {
    public record Call(BlockState state, Matrix4f pose, MultiBufferSource buffers, int light, int overlay) {
    }

    private final List<Call> calls = new ArrayList<>();

    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        calls.add(new Call(state, new Matrix4f(poseStack.m_85850_().m_252922_()), buffers, light, overlay));
    }

    public List<Call> getCalls() {
        return calls;
    }
}
