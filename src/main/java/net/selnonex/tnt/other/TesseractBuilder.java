/*
 * Draws a rotating four-dimensional cube out of blocks around a primed TNT entity. The constructor
 * fixes the centre from the entity's block position and builds the 16 corners and their 32 edges
 * once. Each tick call turns every corner in 4D by angles that grow with time and projects it to a
 * block. It then erases the blocks of the previous call and rasterises every edge again. The set
 * current carries the written positions between calls, which is what lets the old frame be erased.
 */
package net.selnonex.tnt.other;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.selnonex.tnt.lib.main.tnts.CustomPrimedTNT;
import net.selnonex.tnt.network.ParticleDrawer;

public class TesseractBuilder
{
    private final List<Vec4D> baseVerts = new ArrayList<>(16);
    private final List<Edge> edges = new ArrayList<>(32);
    /**
     * Positions written by the latest drawing pass. clearOld reads it, and drawLine3D uses it to
     * skip positions already written this pass, such as corners that several edges share.
     */
    private final Set<BlockPos> current = new HashSet<>();
    private final ServerLevel level;
    private final CustomPrimedTNT.PrimedEntity tnt;
    private final int centerX, centerY, centerZ;

    public TesseractBuilder(ServerLevel level, CustomPrimedTNT.PrimedEntity tnt) {
        this.tnt = tnt;
        this.level = level;
        this.centerX = tnt.m_20183_().m_123341_();
        this.centerY = tnt.m_20183_().m_123342_();
        this.centerZ = tnt.m_20183_().m_123343_();
        // Moves the entity to the middle of its block on X and Z so that it sits at the figure's
        // centre.
        tnt.m_6034_(this.centerX + 0.5, this.centerY, this.centerZ + 0.5);
        for (int i = 0; i < 16; i++)
        {
            // Bit k of i picks -1 or +1 for one axis: i = 5 (binary 0101) gives x = +1, y = -1, z
            // = +1, w = -1, and the 16 values of i give each corner once.
            double x = ((i >> 0) & 1) * 2 - 1;
            double y = ((i >> 1) & 1) * 2 - 1;
            double z = ((i >> 2) & 1) * 2 - 1;
            double w = ((i >> 3) & 1) * 2 - 1;
            baseVerts.add(new Vec4D(x, y, z, w));
        }

        // Собираем рёбра
        for (int i = 0; i < 16; i++)
        {
            for (int j = i + 1; j < 16; j++)
            {
                // Two corners share an edge only when their indices differ in exactly one bit.
                // Because j > i, each pair is added once, and since every corner has four such
                // neighbours there are 32 edges.
                int diff = hammingDistance(i, j);
                if (diff == 1)
                {
                    edges.add(new Edge(i, j));
                }
            }
        }
    }

    private int hammingDistance(int a, int b)
    {
        return Integer.bitCount(a ^ b);
    }

    private double time = 0;

    private final Pos3D[] projVerts = new Pos3D[16];

    public void tick(int passed_time)
    {
        if (passed_time % 5 == 0)
        {
            ParticleDrawer.sendParticlesForced(this.level, ParticleTypes.f_123810_, this.tnt.m_20185_() + random_src.nextDouble(-10, 10), this.tnt.m_20186_(), this.tnt.m_20189_() + random_src.nextDouble(-10, 10), 30, 20, 20, 20, 1);
        }
        time += 0.05;
        double cameraDistance = 3.0;

        // 1) Повернуть все вершины и спроецировать
        for (int i = 0; i < 16; i++)
        {
            Vec4D rotated = rotate4D(baseVerts.get(i), time);
            projVerts[i] = projectTo3D(rotated, cameraDistance);
        }

        // 2) Сотрём старые блоки, чтобы рисовать "с нуля"
        clearOld(level);
        // This must run after clearOld has walked the set; emptied first, the previous frame's
        // blocks would stay in the world.
        current.clear();

        // 3) Нарисовать все рёбра
        for (Edge e : edges)
        {
            Pos3D p1 = projVerts[e.from];
            Pos3D p2 = projVerts[e.to];
            drawLine3D(level, p1, p2);
        }
    }

    private Vec4D rotate4D(Vec4D v, double t)
    {
        // Выбор параметров вращения
        double xwAngle = t * 1.0;
        double yzAngle = t * 0.7;
        double zwAngle = t * 0.5;

        // The rotations run in turn: XW, then YZ, then ZW. The ZW step works on the z and w
        // already turned by the earlier steps. At time 1.0 the three angles are 1.0, 0.7 and 0.5
        // radians.
        double cosXW = Math.cos(xwAngle);
        double sinXW = Math.sin(xwAngle);
        double newX = v.x * cosXW - v.w * sinXW;
        double newW1 = v.x * sinXW + v.w * cosXW;

        double cosYZ = Math.cos(yzAngle);
        double sinYZ = Math.sin(yzAngle);
        double newY = v.y * cosYZ - v.z * sinYZ;
        double newZ1 = v.y * sinYZ + v.z * cosYZ;

        double cosZW = Math.cos(zwAngle);
        double sinZW = Math.sin(zwAngle);
        double newZ2 = newZ1 * cosZW - newW1 * sinZW;
        double newW_final = newZ1 * sinZW + newW1 * cosZW;

        return new Vec4D(newX, newY, newZ2, newW_final);
    }

    private Pos3D projectTo3D(Vec4D v, double dist)
    {
        // Every corner has length 2 and rotation keeps that length, so w lies in [-2, 2] and dist
        // - w is at least 1 for dist 3. Example: x = 1, w = -1 gives factor 0.25 and an offset of
        // round(6.25) = 6 blocks; w = 1 gives 0.5 and round(12.5) = 13.
        double factor = 1.0 / (dist - v.w);
        double scale = 25.0;  // увеличиваем или уменьшаем

        int x = (int) (centerX + Math.round(v.x * factor * scale));
        int y = (int) (centerY + Math.round(v.y * factor * scale));
        int z = (int) (centerZ + Math.round(v.z * factor * scale));

        return new Pos3D(x, y, z);
    }

    private void drawLine3D(ServerLevel level, Pos3D start, Pos3D end)
    {
        int dx = Math.abs(end.x - start.x);
        int dy = Math.abs(end.y - start.y);
        int dz = Math.abs(end.z - start.z);

        // Samples max + 1 points along the longest axis, including both ends, so neighbouring
        // samples differ by at most one block on that axis. The cast truncates toward zero.
        int max = Math.max(dx, Math.max(dy, dz));
        for (int i = 0; i <= max; i++)
        {
            // If both ends are the same block, max is 0 and t is NaN. Every difference is then 0,
            // and (int) of 0 * NaN is 0, so only the start block is written.
            double t = (double) i / max;
            int x = start.x + (int) ((end.x - start.x) * t);
            int y = start.y + (int) ((end.y - start.y) * t);
            int z = start.z + (int) ((end.z - start.z) * t);

            BlockPos pos = new BlockPos(x, y, z);
            if (!current.contains(pos))
            {
                level.m_7731_(pos, Blocks.f_50090_.m_49966_(), 3);
                current.add(pos);
            }
        }
    }

    private void clearOld(ServerLevel level)
    {
        for (BlockPos pos : current)
        {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    static final class Vec4D
    {
        double x, y, z, w;
        Vec4D(double x, double y, double z, double w)
        {
            this.x = x;
            this.y = y;
            this.z = z;
            this.w = w;
        }
    }

    static final class Pos3D
    {
        int x, y, z;
        Pos3D(int x, int y, int z)
        {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    static final class Edge
    {
        int from, to;
        Edge(int from, int to)
        {
            this.from = from;
            this.to = to;
        }
    }

    private final Random random_src = new Random();
}
