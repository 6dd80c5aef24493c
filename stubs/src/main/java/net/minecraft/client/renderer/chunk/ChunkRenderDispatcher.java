// Host stand-in (not the game): plain stand-in of ChunkRenderDispatcher for the mod's build and tests.
package net.minecraft.client.renderer.chunk;

import net.minecraft.world.phys.AABB;

/** Holds the render sections of the client. */
public class ChunkRenderDispatcher {

    /** One 16-block section to draw; it is marked dirty when its blocks change. */
    public static class RenderChunk {
        private final int originX;
        private final int originY;
        private final int originZ;
        private final AABB bb;
        private boolean dirty;
        private boolean playerChanged;

        public RenderChunk(int originX, int originY, int originZ) {
            this.originX = originX;
            this.originY = originY;
            this.originZ = originZ;
            this.bb = new AABB(originX, originY, originZ, originX + 16, originY + 16, originZ + 16);
        }

        public AABB m_202440_() {
            return bb;
        }

        // mark for rebuilding; playerChanged: the change came from the player
        public void m_112828_(boolean playerChanged) {
            this.playerChanged = dirty ? this.playerChanged || playerChanged : playerChanged;
            this.dirty = true;
        }

        public boolean isDirty() {
            return dirty;
        }

        public boolean isDirtyFromPlayer() {
            return dirty && playerChanged;
        }

        public void setNotDirty() {
            dirty = false;
            playerChanged = false;
        }

        public int getOriginX() {
            return originX;
        }

        public int getOriginY() {
            return originY;
        }

        public int getOriginZ() {
            return originZ;
        }
    }
}
