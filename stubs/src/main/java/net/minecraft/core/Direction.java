// Host stand-in (not the game): plain stand-in of Direction for the mod's build and tests.
package net.minecraft.core;

/** The six block faces. */
public enum Direction {
    DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y), NORTH(0, 0, -1, Axis.Z),
    SOUTH(0, 0, 1, Axis.Z), WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

    private final int dx, dy, dz;
    private final Axis axis;

    Direction(int dx, int dy, int dz, Axis axis) { this.dx = dx; this.dy = dy; this.dz = dz; this.axis = axis; }

    public int m_122429_() { return dx; } // step x
    public int m_122430_() { return dy; } // step y
    public int m_122431_() { return dz; } // step z
    public Axis m_122434_() { return axis; }
    public Direction opposite() { return values()[ordinal() ^ 1]; } // opposite face

    public enum Axis { X, Y, Z }
}
