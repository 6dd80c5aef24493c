/*
 * Carries a set of chunk keys from server to client and empties the matching client chunks. The
 * set is written as an int count followed by one long per key, and the buffer constructor reads
 * them back in that order, so both must change together. On arrival, handle queues clearMarked on
 * the client, which rewrites each section's block storage through ExplosionHandler and then flags
 * every render chunk.
 */
package net.selnonex.tnt.lib.main.network.client;

import java.util.TreeSet;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.HashMapPalette;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.selnonex.tnt.lib.main.ExplosionHandler;

/**
 * Empties the client's copy of every marked chunk (keys as FastChunkPosList.asLong builds them).
 */
public final class ClearMarkedChunkPack {
    /**
     * Sorted, so keys are sent in ascending order and duplicates collapse.
     */
    private final TreeSet<Long> markedChunks;

    /**
     * Keeps the caller's set itself, so later changes to it show up in encode.
     */
    public ClearMarkedChunkPack(TreeSet<Long> markedChunks) {
        this.markedChunks = markedChunks;
    }

    public ClearMarkedChunkPack(FriendlyByteBuf buffer) {
        markedChunks = new TreeSet<>();
        // A zero or negative count yields an empty set.
        int size = buffer.readInt();
        for (int i = 0; i < size; i++) {
            markedChunks.add(buffer.readLong());
        }
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(markedChunks.size());
        for (long key : markedChunks) {
            buffer.writeLong(key);
        }
    }

    private void clearMarked() {
        ClientLevel world = Minecraft.m_91087_().f_91073_;
        // With no level loaded there is nothing to clear.
        if (world == null) return;
        for (long key : markedChunks) {
            // The low 32 bits give the first coordinate and the high 32 bits the second: key
            // (5L<<32)|3 gives 3 and 5, and the int cast keeps negative values signed.
            LevelChunk chunk = world.m_7726_().m_7131_((int) key, (int) (key >>> 32));
            if (chunk == null) continue;
            for (LevelChunkSection section : chunk.m_7103_()) {
                if (section.m_188008_()) continue;
                // For a hash map palette, the palette's value for the air state is passed so the
                // storage can be filled with it; other palettes go through setAll.
                if (section.f_62972_.f_188032_.f_188102_ instanceof HashMapPalette<BlockState> hashMapPalette) {
                    ExplosionHandler.setAllWithValue(hashMapPalette.m_6796_(ExplosionHandler.AirState), hashMapPalette, (SimpleBitStorage) section.f_62972_.f_188032_.f_188101_);
                } else {
                    ExplosionHandler.setAll(section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);
                }
            }
            chunk.m_8092_(true);
        }
        for (var renderChunk : Minecraft.m_91087_().f_91060_.f_109469_.f_110843_) {
            renderChunk.m_112828_(false);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the clearing on the main thread rather than the network thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::clearMarked));
        ctx.get().setPacketHandled(true);
    }
}
