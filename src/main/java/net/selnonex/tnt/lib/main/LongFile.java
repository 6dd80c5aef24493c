/*
 * Saves and loads a per-world binary file holding AdvancedUnloadedObject entries and the
 * remove-all chunk position list kept by ChunkLoader. writeAdvancedList writes a version long,
 * then a remove-all block whose count also encodes the ChunkLoader.has_remove_all flag. Each
 * object follows as its explosion type ordinal, its own fields via writeToFile, and its position
 * list. readAdvancedList reverses this, restoring the flag and registering the remove-all list in
 * ChunkLoader.removeAllProcessed under the given dimension. Position lists of 30 or more entries
 * are stored as varint deltas through writeDeltaLong and readDeltaLong, except in version 3 files,
 * which hold raw 8-byte longs.
 */
package net.selnonex.tnt.lib.main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selnonex.tnt.lib.main.tnts.RegisterList;

public final class LongFile {
    /**
     * One MiB (1,048,576 bytes), used as the size of both stream buffers and of readBuffer; being
     * a multiple of 8 keeps whole longs aligned in readBuffer.
     */
    private static final int megaByte = 1024 * 1024;
    /**
     * Written as the first long of every file; readAdvancedList accepts a file whose version lies
     * from 3 up to this value and returns an empty list for any other.
     */
    private static final long VERSION_ID = 5L;
    /**
     * Scratch buffer for the version-3 bulk reads in readAdvancedList; it is static, so every call
     * reuses the same array.
     */
    private static final byte[] readBuffer = new byte[megaByte];

    public static long getVersionID() {
        return VERSION_ID;
    }

    public static final void writeAdvancedList(List<AdvancedUnloadedObject> list, String world_path, FastChunkPosList removeAllData) {

        // Parent folders are created only when the target file is absent; a failure is rethrown as
        // a RuntimeException naming the path.
        if(!Files.exists(Paths.get(world_path))) {
            try {
                Files.createDirectories(Paths.get(world_path).getParent());
            } catch (Exception e) {
                throw new RuntimeException("error creating required folder for mod. path: " + world_path, e);
            }
        }

        // FileOutputStream opened without append truncates any earlier file, so each call rewrites
        // the whole content.
        try (FileOutputStream fos = new FileOutputStream(world_path)) {
            BufferedOutputStream bos = new BufferedOutputStream(fos, megaByte);
            DataOutputStream dos = new DataOutputStream(bos);

            dos.writeLong(VERSION_ID);

            // The int written here doubles as a flag: -1 means has_remove_all was false, 0 means
            // it was set but there is no data, and a positive count is followed by that many
            // delta-encoded positions.
            if (ChunkLoader.has_remove_all) {
                if (removeAllData != null) {
                    dos.writeInt(removeAllData.size());
                    long prev = 0, current;

                    boolean first = true;
                    for (Long pos : removeAllData.unprocessed) {
                        long delta;
                        current = pos;
                        // The first value is written whole and each later one as its difference
                        // from the one before, e.g. positions 1000, 1003, 1010 become 1000, 3, 7,
                        // which the varint form stores in two, one and one bytes.
                        if (first) {
                            delta = current;
                            first = false;
                        } else {
                            delta = current - prev;
                        }
                        writeDeltaLong(delta, dos);
                        prev = current;
                    }
                } else {
                    dos.writeInt(0);
                }
            } else {
                dos.writeInt(-1);
            }

            dos.writeInt(list.size());
            for (AdvancedUnloadedObject obj : list) {
                // The ordinal indexes RegisterList.ExplosionType.values() on reading, so
                // reordering that enum changes how saved files decode.
                dos.writeInt(obj.getExplosionType().ordinal());
                obj.writeToFile(dos);
                int pos_size = obj.cPosList.unprocessed.size();
                dos.writeInt(pos_size);
                // Lists under 30 entries are stored as plain 8-byte longs and longer ones as
                // varint deltas; readAdvancedList tests the same threshold, so the two must change
                // together.
                if (pos_size < 30) {
                    for (Long pos : obj.cPosList.unprocessed) {
                        dos.writeLong(pos);
                    }
                } else {
                    long prev = 0, current;
                    boolean first = true;
                    for (Long val : obj.cPosList.unprocessed) {
                        long delta;
                        current = val;
                        if (first) {
                            delta = current;
                            first = false;
                        } else {
                            delta = current - prev;
                        }
                        writeDeltaLong(delta, dos);
                        prev = current;
                    }
                }
            }
            dos.flush();
            dos.close();
        } catch (IOException e) {
            throw new RuntimeException("Error writing unprocessed to file " + world_path + " error below: ", e);
        }
    }

    /**
     * Writes delta as an unsigned varint: seven bits per byte from the lowest up, with the high
     * bit set on every byte but the last. For 300 the bytes are 0xAC (44 | 0x80) then 0x02. The
     * unsigned shift makes a negative delta end after ten bytes rather than loop forever.
     */
    private static final void writeDeltaLong(long delta, DataOutputStream dos) throws IOException {
        while ((delta & ~0x7FL) != 0) { // while delta does not fit in 7 bits
            dos.writeByte((int)((delta & 0x7F) | 0x80));
            delta >>>= 7; // drop the 7 bits just written
        }
        dos.writeByte((int)(delta & 0x7F));
    }


    /**
     * Rebuilds a value from writeDeltaLong's bytes by OR-ing each byte's low seven bits in at a
     * shift growing by 7: 0xAC, 0x02 gives 44 + (2 << 7) = 300. The shift < 64 bound stops after
     * ten bytes, the most a 64-bit value needs.
     */
    private static final long readDeltaLong(DataInputStream dis) throws IOException {
        long result = 0;
        int shift = 0;
        byte b;
        do {
            b = dis.readByte();
            result |= (long)(b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0 && shift < 64);
        return result;
    }

    /**
     * Returns an empty list when the file does not exist, and also when its version is outside
     * 3..VERSION_ID, in which case the remove-all state is left alone. Any failure while reading,
     * including a bad ordinal or an early end of file, is rethrown as a RuntimeException naming
     * the path.
     */
    public static final List<AdvancedUnloadedObject> readAdvancedList(String world_path, String dimension) {
        if(!Files.exists(Paths.get(world_path))) {
            return new ArrayList<>();
        }

        try {
            List<AdvancedUnloadedObject> objects = new ArrayList<>();
            try (FileInputStream fis = new FileInputStream(world_path)) {
                BufferedInputStream bis = new BufferedInputStream(fis, megaByte);
                DataInputStream dis = new DataInputStream(bis);

                long fileVersion = dis.readLong();
                if (fileVersion >= 3 && VERSION_ID >= fileVersion) {
                    int removeAllNumber = dis.readInt();
                    FastChunkPosList cPosList = new FastChunkPosList();

                    // 0 sets has_remove_all as the positions do; -1 leaves it untouched. Both
                    // register an empty list.
                    if(removeAllNumber >= 0) ChunkLoader.has_remove_all = true;
                    if(removeAllNumber > 0) {

                        // Version 3 stored these positions as raw big-endian longs; later versions
                        // store varint deltas as writeAdvancedList does.
                        if(fileVersion == 3) {
                            long needed = removeAllNumber * 8L, read = 0;
                            int offset = 0, n;

                            // Each read asks for at most the bytes still needed and the room left
                            // in readBuffer and gets them all unless the file ends, so no long is
                            // split between reads; offset returns to 0 once the buffer is full.
                            while (read < needed && (n = dis.readNBytes(readBuffer, offset, (int) Math.min(readBuffer.length - offset, needed - read))) > 0) {
                                // Decodes each whole 8-byte group in the chunk just read, most
                                // significant byte first, matching DataOutputStream.writeLong;
                                // limit = n - 7 keeps j + 7 inside those n bytes.
                                for (int j = 0, limit = n - 7; j <= limit; j += 8) {
                                    long val = 0;
                                    val |= (readBuffer[offset + j] & 0xFFL) << 56;
                                    val |= (readBuffer[offset + j + 1] & 0xFFL) << 48;
                                    val |= (readBuffer[offset + j + 2] & 0xFFL) << 40;
                                    val |= (readBuffer[offset + j + 3] & 0xFFL) << 32;
                                    val |= (readBuffer[offset + j + 4] & 0xFFL) << 24;
                                    val |= (readBuffer[offset + j + 5] & 0xFFL) << 16;
                                    val |= (readBuffer[offset + j + 6] & 0xFFL) << 8;
                                    val |= (readBuffer[offset + j + 7] & 0xFFL);

                                    cPosList.unprocessed.add(val);
                                }
                                read += n;
                                offset += n;
                                if (offset >= readBuffer.length) offset = 0;
                            }
                        } else {
                            // Running sum of deltas: the first value is taken as is and each later
                            // delta is added to the previous result, undoing the writer's
                            // differences; long overflow wraps the same way in both directions, so
                            // values round-trip.
                            long[] rawData = new long[removeAllNumber];
                            long prev = 0, delta, current;

                            boolean first = true;
                            for(int j = 0; j < removeAllNumber; ++j) {
                                delta = readDeltaLong(dis);
                                if (first) {
                                    current = delta;
                                    first = false;
                                } else {
                                    current = prev + delta;
                                }

                                rawData[j] = current;

                                prev = current;
                            }

                            // The unprocessed field is replaced by a new collection built from the
                            // decoded array through FastChunkPosList.collector.
                            cPosList.unprocessed = Arrays.stream(rawData).boxed().collect(FastChunkPosList.collector);
                        }
                    }

                    // putIfAbsent keeps an entry already registered for this dimension and drops
                    // the list just read, though its bytes have been consumed, so the object
                    // section still starts at the right place.
                    ChunkLoader.removeAllProcessed.putIfAbsent(dimension, cPosList);

                    int pos_size;
                    AdvancedUnloadedObject object;

                    int numObjects = dis.readInt();
                    for(int i=0; i < numObjects; ++i) {
                        // Each object record starts with its explosion type ordinal, then the
                        // fields fromFile reads, then its position count.
                        object = AdvancedUnloadedObject.fromFile(RegisterList.ExplosionType.values()[dis.readInt()], dis);
                        pos_size = dis.readInt();
                        // Same threshold and encodings as the remove-all block: under 30 raw longs
                        // in every version, otherwise raw bulk bytes for version 3 and varint
                        // deltas after it.
                        if (pos_size < 30) {
                            for (int j = 0; j < pos_size; ++j) {
                                object.cPosList.unprocessed.add(dis.readLong());
                            }
                        } else if(fileVersion == 3){

                            long needed = pos_size * 8L, read = 0;
                            int offset = 0, n;

                            // Chunked bulk read as in the remove-all block, filling this object's
                            // list instead.
                            while (read < needed && (n = dis.readNBytes(readBuffer, offset, (int) Math.min(readBuffer.length - offset, needed - read))) > 0) {
                                for (int j = 0, limit = n - 7; j <= limit; j += 8) {
                                    long val = 0;
                                    val |= (readBuffer[offset + j] & 0xFFL) << 56;
                                    val |= (readBuffer[offset + j + 1] & 0xFFL) << 48;
                                    val |= (readBuffer[offset + j + 2] & 0xFFL) << 40;
                                    val |= (readBuffer[offset + j + 3] & 0xFFL) << 32;
                                    val |= (readBuffer[offset + j + 4] & 0xFFL) << 24;
                                    val |= (readBuffer[offset + j + 5] & 0xFFL) << 16;
                                    val |= (readBuffer[offset + j + 6] & 0xFFL) << 8;
                                    val |= (readBuffer[offset + j + 7] & 0xFFL);

                                    object.cPosList.unprocessed.add(val);
                                }
                                read += n;
                                offset += n;
                                if (offset >= readBuffer.length) offset = 0;
                            }
                        } else {
                            // Delta decoding identical to the remove-all case, built into a fresh
                            // array and then collected.
                            long[] rawData = new long[pos_size];
                            long prev = 0, delta, current;

                            boolean first = true;
                            for(int j = 0; j < pos_size; ++j) {
                                delta = readDeltaLong(dis);
                                if (first) {
                                    current = delta;
                                    first = false;
                                } else {
                                    current = prev + delta;
                                }

                                rawData[j] = current;

                                prev = current;
                            }

                            object.cPosList.unprocessed = Arrays.stream(rawData).boxed().collect(FastChunkPosList.collector);
                        }
                        objects.add(object);
                    }

                    dis.close();
                }
            }
            // Objects are returned in file order, which is the order writeAdvancedList received
            // them in.
            return objects;
        } catch (Exception e) {
            throw new RuntimeException("Error reading unprocessed to file " + world_path + " error below: ", e);
        }
    }
}
