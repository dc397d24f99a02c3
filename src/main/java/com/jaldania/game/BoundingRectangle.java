package com.jaldania.game;

import com.jaldania.game.utils.Debug;

/**
 * A class whose sole function is to represent an axis-aligned bounding box
 * (albeit in 2D). This class defines the AABB with just the 2 corner points on
 * one diagonal of the box: (x1, z1) is expected to be the minimum corner and
 * (x2, z2) the maximum corner.
 */
public final class BoundingRectangle
{
    // The first x & z coord.
    private int m_x1;
    private int m_z1;

    // The second x & z coord
    private int m_x2;
    private int m_z2;

    /**
     * Construct an AABB with all points at zero
     */
    public BoundingRectangle()
    {
    }

    /**
     * Construct an AABB with the specified points
     */
    public BoundingRectangle(int x1, int z1, int x2, int z2)
    {
        set(x1, z1, x2, z2);
    }

    /**
     * The corners are not reordered. If x1 > x2 or z1 > z2, isPointWithin always returns false.
     */
    public void set(int x1, int z1, int x2, int z2)
    {
        m_x1 = x1;
        m_z1 = z1;
        m_x2 = x2;
        m_z2 = z2;
    }

    public int getX1()
    {
        return m_x1;
    }

    public int getZ1()
    {
        return m_z1;
    }

    public int getX2()
    {
        return m_x2;
    }

    public int getZ2()
    {
        return m_z2;
    }

    public boolean isPointWithin(int px, int pz)
    {
        // A zero radius tests the bare point, and points on the edge count as inside.
        return isPointWithin(px, pz, 0);
    }

    /**
     * Test for point containment. The point is treated as a square centred on
     * (px, pz) extending pointRadius in each direction. The test passes only if
     * the whole square lies within the bounding rectangle.
     *
     * @param pointRadius the half-size of the square around the point
     * @return true if the square lies entirely within the rectangle.
     */
    public boolean isPointWithin(int px, int pz, int pointRadius)
    {
        // The edges are inclusive. For example, in a 0..100 rectangle, px 95 with radius 10 fails
        // because 105 > 100. A negative radius widens the rectangle.
        if ((px - pointRadius) < m_x1)
        {
            return false;
        }
        if ((px + pointRadius) > m_x2)
        {
            return false;
        }
        if ((pz - pointRadius) < m_z1)
        {
            return false;
        }
        if ((pz + pointRadius) > m_z2)
        {
            return false;
        }

        return true;
    }

    public void DEBUG_PRINT()
    {
        Debug.log("(" + m_x1 + ", " + m_z1 + ", " + m_x2 + ", " + m_z2 + ")");
    }
}
