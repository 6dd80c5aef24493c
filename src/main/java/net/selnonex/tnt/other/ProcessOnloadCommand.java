/*
 * Adds the "onload process" command, which takes the pending chunk list stored in ChunkLoader for
 * the command's level and runs every chunk in it through ExplosionHandler.setAll.
 * processOnloadList drains the list's unprocessed set in ascending id order and loads each chunk
 * as a full chunk by waiting on the chunk source. It applies setAll to each section's container
 * fields, flags the chunk, and finally sets has_changes on the list. Counts and elapsed time are
 * printed to standard output.
 */
package net.selnonex.tnt.other;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.datafixers.util.Either;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.selnonex.tnt.lib.main.ChunkLoader;
import net.selnonex.tnt.lib.main.ExplosionHandler;
import net.selnonex.tnt.lib.main.FastChunkPosList;

public class ProcessOnloadCommand {

    public ProcessOnloadCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("onload")
                .then(Commands.m_82127_("process")
                        .executes(this::execute)));
    }

    private int execute(CommandContext<CommandSourceStack> context){
        ServerLevel level = context.getSource().m_81372_();
        // Nothing is done when no list is stored under this level's key.
        FastChunkPosList list = ChunkLoader.removeAllProcessed.get(level.m_46472_().m_135782_().m_135815_());
        if (list != null) processOnloadList(level, list);
        return 1;
    }
    public static void processOnloadList(ServerLevel level, FastChunkPosList unProcList) {
        long start_Time = System.nanoTime();
        TreeSet<Long> unprocessed = unProcList.unprocessed;
        int chunkCount = 0;
        int sectionCount = 0;
        int airCount = 0;
        ChunkMap chunkMap = level.m_7726_().f_8325_;
        Long2ObjectLinkedOpenHashMap<ChunkHolder> map = chunkMap.f_140130_;
        // Each id is removed after its attempt whether or not the chunk loaded. The loop therefore
        // always ends, and a chunk that failed to load is dropped rather than retried.
        while (!unprocessed.isEmpty()) {
            Long chunkId = unprocessed.first();
            ChunkHolder chunkHolder = map.get(chunkId);
            LevelChunk chunkAccess = null;
            if (chunkAccess == null) { // if missing, load it (force)
                // A chunk id packs x in the low 32 bits and z in the high 32 bits. Id (5L << 32) |
                // 3 gives x 3 and z 5, and a low half of 0xFFFFFFFF gives x -1.
                int chunkX = chunkId.intValue();
                int chunkZ = (int) (chunkId >> 32);
                CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> completablefuture =
                        level.m_7726_().m_8431_(chunkX, chunkZ, ChunkStatus.f_62326_, true); // need full chunk
                // join blocks this thread until the load finishes. A failed load yields null
                // through orElse, and that chunk is skipped.
                chunkAccess = (LevelChunk) completablefuture.join().left().orElse(null); // should not be null
            }
            if (chunkAccess != null) {
                chunkCount++;
                LevelChunkSection[] sections = chunkAccess.m_7103_();
                int chunkX = chunkAccess.m_7697_().f_45578_;
                int chunkZ = chunkAccess.m_7697_().f_45579_;

                for (int i = 0; i < sections.length; i++) {
                    LevelChunkSection section = sections[i];
                    if (section != null) {
                        // Sections for which m_188008_ is true are only counted as air and left
                        // unchanged.
                        if (section.m_188008_()) {
                            airCount++;
                        } else {
                            sectionCount++;
                            ExplosionHandler.setAll(
                                    section.f_62972_.f_188032_.f_188102_, section.f_62972_.f_188032_.f_188101_);
                        }
                    }
                }
                chunkAccess.m_8092_(true);
            }
            unprocessed.remove(chunkId);
        }
        unProcList.has_changes = true;
        System.out.println("FINISHED ONLOAD PROCESS");
        long computing = System.nanoTime() - start_Time;
        System.out.println(computing + " nanoseconds for:\n " + sectionCount + " sections\n" +
                "checked: " + chunkCount + " chunks\n" +
                "air-only sections: " + airCount + "\n" +
                "Pure serverside, clear of blockstates debug.");
        System.out.println(unProcList.size() + " chunks left (couldnt process)");
    }

    public static void managedBlock(BooleanSupplier condition) {
        // Spins on the caller's thread without sleeping or yielding, and returns only once the
        // condition is true.
        while (!condition.getAsBoolean()) {
            // until condition is met
        }
    }
}
