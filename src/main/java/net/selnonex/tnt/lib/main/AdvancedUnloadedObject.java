/*
 * Describes explosion shapes that can be written to a binary stream and rebuilt from it. Each
 * subclass writes its own fields in a fixed order through writeToFile, and the static fromFile
 * reads them back in that same order, picking the branch by an explosion type the caller already
 * holds; the type itself is neither written nor read here. Cylinder, Cone and Ellipsoid extend
 * Sphere and append one height int after the Sphere fields, so their layout is the Sphere layout
 * plus that int. Frustum values are only read when LongFile reports a version ID above 4. Every
 * instance also carries a protection flag and its own chunk list, cPosList.
 */
package net.selnonex.tnt.lib.main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.selnonex.tnt.lib.main.tnts.RegisterList;

/**
 * Base type for every shape; a subclass that does not override getExplosionType reports NULL,
 * which has no branch in fromFile and so cannot be read back.
 */
public abstract class AdvancedUnloadedObject {
    public RegisterList.ExplosionType getExplosionType() {
        return RegisterList.ExplosionType.NULL;
    }

    /**
     * Starts false and changes only through set_protected; it is not part of the written data, so
     * an object rebuilt by fromFile always starts unprotected.
     */
    protected boolean is_protected = false;

    public boolean is_protected() {
        return is_protected;
    }

    /**
     * Returns the value it was given, not the previous one, so the result never tells whether the
     * flag actually changed.
     */
    public boolean set_protected(boolean is_protected) {
        this.is_protected = is_protected;
        return is_protected;
    }

    public abstract void writeToFile(DataOutputStream dos) throws IOException;

    /**
     * The stream must be positioned at the first field written by the matching writeToFile; each
     * branch consumes exactly the fields it knows, in order, so a wrong type or version leaves the
     * stream misaligned for whatever is read next. A stream that ends early surfaces as an
     * IOException from DataInputStream.
     */
    public static AdvancedUnloadedObject fromFile(RegisterList.ExplosionType type, DataInputStream dis)
            throws IOException {
        switch (type) {
            // Sphere layout: radius, the three center coordinates, keep_bedrock, blockDifference,
            // replace_bstateID, airCraterBlocks, craterBlockChance, then the two frustum ints, the
            // same order Sphere.writeToFile uses.
            case SPHERE -> {
                final int radius;
                final int centerX;
                final int centerY;
                final int centerZ;
                final boolean keep_bedrock;
                final int blockDifference;
                final int replace_bstateID;
                final boolean airCraterBlocks;
                final float craterBlockChance;
                final int frustumUp;
                final int frustumDown;
                radius = dis.readInt();
                centerX = dis.readInt();
                centerY = dis.readInt();
                centerZ = dis.readInt();
                keep_bedrock = dis.readBoolean();
                blockDifference = dis.readInt();
                replace_bstateID = dis.readInt();
                airCraterBlocks = dis.readBoolean();
                craterBlockChance = dis.readFloat();
                // Data with a version ID of 4 or lower carries no frustum ints, so both default to
                // 0; the version is whatever LongFile reports at call time, so it has to describe
                // the data being read.
                if (LongFile.getVersionID() > 4) {
                    frustumUp = dis.readInt();
                    frustumDown = dis.readInt();
                } else {
                    frustumUp = 0;
                    frustumDown = 0;
                }
                // The constructor takes the center before the radius, unlike the order on the
                // stream.
                return new Sphere(centerX, centerY, centerZ, radius,
                        keep_bedrock, blockDifference, replace_bstateID,
                        airCraterBlocks, craterBlockChance, frustumUp, frustumDown);
            }
            // Only height, centerY and a filter ID are on the stream; X and Z are passed as 0, and
            // ReplaceCube does not keep them anyway.
            case REPLACE_CUBIC -> {
                final int height;
                final int centerY;
                final int filterID;
                height = dis.readInt();
                centerY = dis.readInt();
                filterID = dis.readInt();
                // The int is turned back into a filter through BlockFilter.fromID, paired with the
                // BlockFilter.getID call in ReplaceCube.writeToFile.
                final ExplosionHandler.BlockFilter filter = ExplosionHandler.BlockFilter.fromID(filterID);
                return new ReplaceCube(0, centerY, 0, height, filter);
            }
            // Cube has no frustum values and no version check: width, depth, height, the center,
            // then the same five shared values as Sphere.
            case CUBE -> {
                final int width;
                final int depth;
                final int height;
                final int centerX;
                final int centerY;
                final int centerZ;
                final boolean keep_bedrock;
                final int blockDifference;
                final int replace_bstateID;
                final boolean airCraterBlocks;
                final float craterBlockChance;
                width = dis.readInt();
                depth = dis.readInt();
                height = dis.readInt();
                centerX = dis.readInt();
                centerY = dis.readInt();
                centerZ = dis.readInt();
                keep_bedrock = dis.readBoolean();
                blockDifference = dis.readInt();
                replace_bstateID = dis.readInt();
                airCraterBlocks = dis.readBoolean();
                craterBlockChance = dis.readFloat();
                // The stream holds width before depth, but the constructor takes depth first, so
                // depth is passed before width here to match it.
                return new Cube(centerX, centerY, centerZ, depth, width,
                        height, keep_bedrock, blockDifference, replace_bstateID,
                        airCraterBlocks, craterBlockChance);
            }
            // The full Sphere layout followed by one height int, matching Cylinder.writeToFile,
            // which calls the Sphere writer first.
            case CYLINDER -> {
                final int radius;
                final int centerX;
                final int centerY;
                final int centerZ;
                final boolean keep_bedrock;
                final int blockDifference;
                final int replace_bstateID;
                final boolean airCraterBlocks;
                final float craterBlockChance;
                final int frustumUp;
                final int frustumDown;
                radius = dis.readInt();
                centerX = dis.readInt();
                centerY = dis.readInt();
                centerZ = dis.readInt();
                keep_bedrock = dis.readBoolean();
                blockDifference = dis.readInt();
                replace_bstateID = dis.readInt();
                airCraterBlocks = dis.readBoolean();
                craterBlockChance = dis.readFloat();
                // The frustum values are read when the version ID is above 4; they come before
                // height and are kept in the cylinder.
                if (LongFile.getVersionID() > 4) {
                    frustumUp = dis.readInt();
                    frustumDown = dis.readInt();
                } else {
                    frustumUp = 0;
                    frustumDown = 0;
                }
                final int height;
                height = dis.readInt();
                return new Cylinder(centerX, centerY, centerZ, radius, height,
                        keep_bedrock, blockDifference, replace_bstateID,
                        airCraterBlocks, craterBlockChance, frustumUp, frustumDown);
            }
            // Stored exactly like a cylinder because Ellipsoid inherits Cylinder.writeToFile; only
            // the type passed by the caller tells the two apart.
            case ELLIPSOID -> {
                final int radius;
                final int centerX;
                final int centerY;
                final int centerZ;
                final boolean keep_bedrock;
                final int blockDifference;
                final int replace_bstateID;
                final boolean airCraterBlocks;
                final float craterBlockChance;
                final int frustumUp;
                final int frustumDown;
                radius = dis.readInt();
                centerX = dis.readInt();
                centerY = dis.readInt();
                centerZ = dis.readInt();
                keep_bedrock = dis.readBoolean();
                blockDifference = dis.readInt();
                replace_bstateID = dis.readInt();
                airCraterBlocks = dis.readBoolean();
                craterBlockChance = dis.readFloat();
                if (LongFile.getVersionID() > 4) {
                    frustumUp = dis.readInt();
                    frustumDown = dis.readInt();
                } else {
                    frustumUp = 0;
                    frustumDown = 0;
                }
                final int height;
                height = dis.readInt();
                return new Ellipsoid(centerX, centerY, centerZ, radius, height,
                        keep_bedrock, blockDifference, replace_bstateID,
                        airCraterBlocks, craterBlockChance, frustumUp, frustumDown);
            }
            // Cone also inherits the cylinder layout, so its frustum ints are read to keep the
            // stream aligned, but the Cone constructor used below has no frustum parameters, so
            // the rebuilt object holds 0 for both.
            case CONE -> {
                final int radius;
                final int centerX;
                final int centerY;
                final int centerZ;
                final boolean keep_bedrock;
                final int blockDifference;
                final int replace_bstateID;
                final boolean airCraterBlocks;
                final float craterBlockChance;
                final int frustumUp;
                final int frustumDown;
                radius = dis.readInt();
                centerX = dis.readInt();
                centerY = dis.readInt();
                centerZ = dis.readInt();
                keep_bedrock = dis.readBoolean();
                blockDifference = dis.readInt();
                replace_bstateID = dis.readInt();
                airCraterBlocks = dis.readBoolean();
                craterBlockChance = dis.readFloat();
                if (LongFile.getVersionID() > 4) {
                    frustumUp = dis.readInt();
                    frustumDown = dis.readInt();
                } else {
                    frustumUp = 0;
                    frustumDown = 0;
                }
                final int height;
                height = dis.readInt();
                // This constructor recomputes both squared-radius tables from radius, height and
                // blockDifference; they are never on the stream.
                return new Cone(centerX, centerY, centerZ, radius, height,
                        keep_bedrock, blockDifference, replace_bstateID,
                        airCraterBlocks, craterBlockChance);
            }
            // NULL and any type without a branch end here as an unchecked RuntimeException rather
            // than an IOException.
            default -> throw new RuntimeException("Unknown explosion type, couldnt read file");
        }
    }

    /**
     * In this list there will be all by the explosion affected chunks.
     */
    public final FastChunkPosList cPosList = new FastChunkPosList();

    /**
     * All parameters sit in final fields, so apart from the protection flag and the contents of
     * cPosList an instance does not change after construction.
     */
    public static class Sphere extends AdvancedUnloadedObject {
        private final int radius;
        private final int centerX;
        private final int centerY;
        private final int centerZ;
        private final int blockDifference;
        private final int replace_bstateID;
        /**
         * Kept as long because squaring a large int radius overflows int: a radius of 50,000
         * squares to 2,500,000,000, above Integer.MAX_VALUE.
         */
        private final long radiusSquared;
        private final boolean keep_bedrock;
        private final boolean airCraterBlocks;
        private final float craterBlockChance;
        private final int frustumDown;
        private final int frustumUp;

        public Sphere(int centerX, int centerY, int centerZ, int radius,
                      boolean keep_bedrock, int blockDifference,
                      int replace_bstateID, boolean airCraterBlocks,
                      float craterBlockChance, int frustumUp,
                      int frustumDown) {
            this.radius = radius;
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
            // Casting one factor to long before multiplying makes the whole product long; casting
            // the finished product would keep the overflowed int.
            this.radiusSquared = radius * (long) radius;
            this.keep_bedrock = keep_bedrock;
            this.blockDifference = blockDifference;
            this.replace_bstateID = replace_bstateID;
            this.airCraterBlocks = airCraterBlocks;
            this.craterBlockChance = craterBlockChance;
            this.frustumUp = frustumUp;
            this.frustumDown = frustumDown;
        }

        @Override
        public RegisterList.ExplosionType getExplosionType() {
            return RegisterList.ExplosionType.SPHERE;
        }

        /**
         * The frustum ints are written whatever their value, so the output always has the layout
         * fromFile reads when LongFile reports a version above 4.
         */
        @Override
        public void writeToFile(DataOutputStream dos) throws IOException {
            dos.writeInt(radius);
            dos.writeInt(centerX);
            dos.writeInt(centerY);
            dos.writeInt(centerZ);
            dos.writeBoolean(keep_bedrock);
            dos.writeInt(blockDifference);
            dos.writeInt(replace_bstateID);
            dos.writeBoolean(airCraterBlocks);
            dos.writeFloat(craterBlockChance);
            dos.writeInt(frustumUp);
            dos.writeInt(frustumDown);
        }

        public boolean getKeepBedrock() {
            return this.keep_bedrock;
        }

        public int getRadius() {
            return radius;
        }

        public long getRadiusSquared() {
            return radiusSquared;
        }

        public int getCenterX() {
            return centerX;
        }

        public int getCenterY() {
            return centerY;
        }

        public int getCenterZ() {
            return centerZ;
        }

        public int getBlockDifference() {
            return blockDifference;
        }

        public int getReplaceBstateID() {
            return this.replace_bstateID;
        }

        public boolean getAirCraterBlocks() {
            return this.airCraterBlocks;
        }

        public float getCraterBlockChance() {
            return craterBlockChance;
        }

        public int getFrustumDown() {
            return frustumDown;
        }

        public int getFrustumUp() {
            return frustumUp;
        }
    }

    /**
     * Reuses every Sphere field and adds one height; the constructor without frustum parameters
     * passes 0 for both.
     */
    public static class Cylinder extends Sphere {
        private final int height;

        public Cylinder(final int centerX, final int centerY, final int centerZ, final int radius, final int height,
                        final boolean keep_bedrock, final int blockDifference, final int replace_bstateID,
                        final boolean airCraterBlocks, final float craterBlockChance) {
            super(centerX, centerY, centerZ, radius, keep_bedrock, blockDifference, replace_bstateID,
                    airCraterBlocks, craterBlockChance, 0, 0);
            this.height = height;
        }

        public Cylinder(final int centerX, final int centerY, final int centerZ, final int radius, final int height,
                        final boolean keep_bedrock, final int blockDifference, final int replace_bstateID,
                        final boolean airCraterBlocks, final float craterBlockChance, final int frustumUp,
                        final int frustumDown) {
            super(centerX, centerY, centerZ, radius, keep_bedrock, blockDifference, replace_bstateID,
                    airCraterBlocks, craterBlockChance, frustumUp, frustumDown);
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public RegisterList.ExplosionType getExplosionType() {
            return RegisterList.ExplosionType.CYLINDER;
        }

        /**
         * Height must come after the Sphere fields because the CYLINDER, ELLIPSOID and CONE
         * branches of fromFile all read it last.
         */
        @Override
        public void writeToFile(DataOutputStream dos) throws IOException {
            super.writeToFile(dos);
            dos.writeInt(height);
        }
    }

    /**
     * Holds two tables of squared radii indexed by vertical offset dy from 0 to the absolute
     * height, returned by getRadSqCache and getRadSqCacheIrregular.
     */
    public static class Cone extends Cylinder {
        final int[] rSqCache;
        final int[] rSqCacheIrregular;

        public Cone(final int centerX, final int centerY, final int centerZ, final int radius, final int height,
                    final boolean keep_bedrock, final int blockDifference, final int replace_bstateID,
                    final boolean airCraterBlocks, final float craterBlockChance) {
            super(centerX, centerY, centerZ, radius, height, keep_bedrock, blockDifference,
                    replace_bstateID, airCraterBlocks, craterBlockChance);

            // The sign of height is ignored for the table size, so heights 4 and -4 both give five
            // entries, for dy 0 through 4.
            final int absHeight = Math.abs(height);
            final int[] rSqCache = new int[absHeight + 1];

            for (int dy = 0; dy <= absHeight; ++dy) {
                // The radius grows linearly from 0 at dy 0 to the full radius at the absolute
                // height; the long product avoids overflow and integer division truncates.
                // Example: radius 10 and height 4 give radii 0, 2, 5, 7, 10 and stored squares 0,
                // 4, 25, 49, 100.
                final int rad = (int) (((long) dy * radius) / absHeight);
                rSqCache[dy] = rad * rad;
            }

            this.rSqCache = rSqCache;

            // With blockDifference 0 the irregular table is the same array object as the regular
            // one, so both getters then return one shared array.
            int[] rSqCacheIrregular = rSqCache;

            if (blockDifference != 0) {
                rSqCacheIrregular = new int[absHeight + 1];

                for (int dy = 0; dy <= absHeight; ++dy) {
                    // Same slope but scaled from radius minus blockDifference: radius 10,
                    // blockDifference 2 and height 4 give radii 0, 2, 4, 6, 8.
                    final int rad = (int) ((long) dy * (radius - blockDifference) / absHeight);
                    rSqCacheIrregular[dy] = rad * rad;
                }
            }
            this.rSqCacheIrregular = rSqCacheIrregular;
        }

        /**
         * Stores the two arrays exactly as given, with no check of their length against the
         * height.
         */
        public Cone(final int centerX, final int centerY, final int centerZ, final int radius, final int height,
                    final boolean keep_bedrock, final int blockDifference, final int replace_bstateID,
                    final boolean airCraterBlocks, final float craterBlockChance, final int[] rSqCache,
                    final int[] rSqCacheIrregular) {
            super(centerX, centerY, centerZ, radius, height, keep_bedrock, blockDifference,
                    replace_bstateID, airCraterBlocks, craterBlockChance);
            this.rSqCache = rSqCache;
            this.rSqCacheIrregular = rSqCacheIrregular;
        }

        public int[] getRadSqCache() {
            return rSqCache;
        }

        public int[] getRadSqCacheIrregular() {
            return rSqCacheIrregular;
        }

        @Override
        public RegisterList.ExplosionType getExplosionType() {
            return RegisterList.ExplosionType.CONE;
        }
    }

    /**
     * Adds only a precomputed half-height squared; radius, height and frustum values come from
     * Cylinder.
     */
    public static class Ellipsoid extends Cylinder {
        private final int heightSquared;

        public Ellipsoid(final int centerX, final int centerY, final int centerZ, final int radius, final int height,
                         final boolean keep_bedrock, final int blockDifference, final int replace_bstateID,
                         final boolean airCraterBlocks, final float craterBlockChance, final int frustumUp,
                         final int frustumDown) {
            super(centerX, centerY, centerZ, radius, height, keep_bedrock, blockDifference,
                    replace_bstateID, airCraterBlocks, craterBlockChance, frustumUp, frustumDown);
            // Integer division halves height before squaring, so odd heights round toward zero:
            // height 7 gives 3 * 3 = 9, and height -7 gives (-3) * (-3) = 9.
            this.heightSquared = (height / 2) * (height / 2);
        }

        public int getHeightSquared() {
            return heightSquared;
        }

        @Override
        public RegisterList.ExplosionType getExplosionType() {
            return RegisterList.ExplosionType.ELLIPSOID;
        }
    }

    /**
     * Separate from the Sphere hierarchy, with its own final fields and no frustum values.
     */
    public static class Cube extends AdvancedUnloadedObject {
        private final int depth;
        private final int width;
        private final int height;
        private final int centerX;
        private final int centerY;
        private final int centerZ;
        private final int blockDifference;
        private final int replace_bstateID;
        private final boolean keep_bedrock;
        private final boolean airCraterBlocks;
        private final float craterBlockChance;

        /**
         * Parameter order is depth before width, the reverse of the stream order used by
         * writeToFile and fromFile.
         */
        public Cube(int centerX, int centerY, int centerZ, int depth,
                    int width, int height, boolean keep_bedrock,
                    int blockDifference, int replace_bstateID,
                    boolean airCraterBlocks, float craterBlockChance) {
            this.depth = depth;
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
            this.width = width;
            this.height = height;
            this.keep_bedrock = keep_bedrock;
            this.blockDifference = blockDifference;
            this.replace_bstateID = replace_bstateID;
            this.airCraterBlocks = airCraterBlocks;
            this.craterBlockChance = craterBlockChance;
        }

        @Override
        public RegisterList.ExplosionType getExplosionType() {
            return RegisterList.ExplosionType.CUBE;
        }

        @Override
        public void writeToFile(DataOutputStream dos) throws IOException {
            // Width goes out before depth; the CUBE branch of fromFile reads them in this order.
            dos.writeInt(width);
            dos.writeInt(depth);
            dos.writeInt(height);
            dos.writeInt(centerX);
            dos.writeInt(centerY);
            dos.writeInt(centerZ);
            dos.writeBoolean(keep_bedrock);
            dos.writeInt(blockDifference);
            dos.writeInt(replace_bstateID);
            dos.writeBoolean(airCraterBlocks);
            dos.writeFloat(craterBlockChance);
        }

        public boolean getKeepBedrock() {
            return this.keep_bedrock;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getDepth() {
            return depth;
        }

        public int getCenterX() {
            return centerX;
        }

        public int getCenterY() {
            return centerY;
        }

        public int getCenterZ() {
            return centerZ;
        }

        public int getBlockDifference() {
            return blockDifference;
        }

        public int getReplaceBstateID() {
            return this.replace_bstateID;
        }

        public boolean getAirCraterBlocks() {
            return this.airCraterBlocks;
        }

        public float getCraterBlockChance() {
            return craterBlockChance;
        }
    }

    /**
     * Keeps only height, centerY and a filter, and writes exactly those three as ints.
     */
    public static class ReplaceCube extends AdvancedUnloadedObject {
        private final int height;
        private final int centerY;
        private final ExplosionHandler.BlockFilter filter;

        /**
         * centerX and centerZ are not stored, so they affect neither the object nor what
         * writeToFile emits.
         */
        public ReplaceCube(int centerX, int centerY, int centerZ, int height, ExplosionHandler.BlockFilter filter) {
            this.centerY = centerY;
            this.height = height;
            this.filter = filter;
        }

        @Override
        public RegisterList.ExplosionType getExplosionType() {
            return RegisterList.ExplosionType.REPLACE_CUBIC;
        }

        @Override
        public void writeToFile(DataOutputStream dos) throws IOException {
            dos.writeInt(height);
            dos.writeInt(centerY);
            // The filter goes out as its int ID, the third and last int, matching the
            // REPLACE_CUBIC branch of fromFile.
            dos.writeInt(ExplosionHandler.BlockFilter.getID(filter));
        }

        public int getCenterY() {
            return this.centerY;
        }

        public int getHeight() {
            return this.height;
        }

        public ExplosionHandler.BlockFilter getFilter() {
            return filter;
        }
    }
}
