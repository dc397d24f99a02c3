/*
 * Holds a polygon of integer x, y, z vertices for track collision and tests it mostly in the x-z
 * plane, with z taken as the second 2D coordinate. testIntersection runs a separating-axis check
 * between two polygons, isPointWithin tests a point against every edge, and sharesEdge2D matches
 * an edge within a tolerance. calcNormal and calcPlaneD give the 3D plane through the first
 * vertices. All instances share four static scratch vectors, written by testIntersection,
 * isPointWithin and calcNormal, so those calls must not overlap across threads.
 */
package com.jaldania.game;

import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;

class TrackCollisionPolygon {
    public static final int INTERSECTTEST_NO = 0;
    public static final int INTERSECTTEST_PARALLEL = 1;
    public static final int INTERSECTTEST_YES = 2;
    /**
     * One row per vertex holding x, y and z; the 2D methods read only columns 0 and 2, and edges
     * run from each vertex to the next, wrapping from the last vertex to 0.
     */
    private int[][] m_vertices;
    private static int[] m_temp2DVec1 = new int[2];
    private static int[] m_temp2DVec2 = new int[2];
    private static int[] m_temp3DVec1 = new int[3];
    private static int[] m_temp3DVec2 = new int[3];

    public TrackCollisionPolygon(int numVertices) {
        this.m_vertices = new int[numVertices][3];
    }

    /**
     * The 2D setter stores y as 0.
     */
    public void set(int index, int x, int z) {
        this.set(index, x, 0, z);
    }

    public void set(int index, int x, int y, int z) {
        this.m_vertices[index][0] = x;
        this.m_vertices[index][1] = y;
        this.m_vertices[index][2] = z;
    }

    public void set(int index, int[] vert) {
        this.set(index, vert[0], vert[1], vert[2]);
    }

    /**
     * The count is cast to byte, so more than 127 vertices would wrap.
     */
    public byte getVertexCount() {
        return (byte)this.m_vertices.length;
    }

    public void getVertex3D(int index, int[] vec3) {
        vec3[0] = this.m_vertices[index][0];
        vec3[1] = this.m_vertices[index][1];
        vec3[2] = this.m_vertices[index][2];
    }

    public void getVertex2D(int index, int[] vec2) {
        vec2[0] = this.m_vertices[index][0];
        vec2[1] = this.m_vertices[index][2];
    }

    public int getVertexX(int index) {
        return this.m_vertices[index][0];
    }

    public int getVertexY(int index) {
        return this.m_vertices[index][1];
    }

    public int getVertexZ(int index) {
        return this.m_vertices[index][2];
    }

    /**
     * Returns the live array, so writes through it change this polygon.
     */
    public int[][] getVertices() {
        return this.m_vertices;
    }

    /**
     * vec4 receives x1, z1, x2, z2; for source index 3 of a four-vertex polygon the end wraps to
     * vertex 0.
     */
    public void getEdge2D(byte sourceVertIndex, int[] vec4) {
        byte dstVertIndex = (byte)(sourceVertIndex + 1);
        if (dstVertIndex >= this.m_vertices.length) {
            dstVertIndex = 0;
        }

        vec4[0] = this.m_vertices[sourceVertIndex][0];
        vec4[1] = this.m_vertices[sourceVertIndex][2];
        vec4[2] = this.m_vertices[dstVertIndex][0];
        vec4[3] = this.m_vertices[dstVertIndex][2];
    }

    public boolean sharesEdge2D(int[] edge) {
        int vertA;
        byte vertB;
        // an edge matches in either direction within a tolerance of 10
        for(vertA = 0; vertA < this.m_vertices.length; ++vertA) {
            vertB = (byte)(vertA + 1);
            if (vertB >= this.m_vertices.length) {
                vertB = 0;
            }

            // Only x and z are compared, and each difference must be below 10, so 9 units off
            // still matches while 10 does not; edge uses the layout from getEdge2D.
            if (Math.abs(this.m_vertices[vertA][0] - edge[0]) < 10 && Math.abs(this.m_vertices[vertA][2] - edge[1]) < 10 && Math.abs(this.m_vertices[vertB][0] - edge[2]) < 10 && Math.abs(this.m_vertices[vertB][2] - edge[3]) < 10 || Math.abs(this.m_vertices[vertB][0] - edge[0]) < 10 && Math.abs(this.m_vertices[vertB][2] - edge[1]) < 10 && Math.abs(this.m_vertices[vertA][0] - edge[2]) < 10 && Math.abs(this.m_vertices[vertA][2] - edge[3]) < 10) {
                return true;
            }
        }

        return false;
    }

    public static boolean testIntersection(TrackCollisionPolygon polyA, TrackCollisionPolygon polyB) {
        return testIntersection(polyA, polyB, (byte[])null);
    }

    /**
     * For each edge of polyA the clockwise normal is formed and every vertex of polyB is
     * classified against it; a result of 1 puts polyB wholly outside, which separates the two and
     * returns false. Only polyA's pass records spanning edges into out, which needs room for one
     * more entry than polyA has vertices. polyB's edges are then tested against polyA the same
     * way, and true comes back only if neither pass finds a separating edge.
     */
    public static boolean testIntersection(TrackCollisionPolygon polyA, TrackCollisionPolygon polyB, byte[] out) {
        int[] vecI = m_temp2DVec1;
        int[] vecNormal = m_temp2DVec2;
        int[][] vertsA = polyA.m_vertices;
        int[][] vertsB = polyB.m_vertices;
        // e trails the loop index, so the first edge runs from the last vertex to vertex 0 and
        // each later edge runs from pointIt - 1 to pointIt.
        int e = vertsA.length - 1;
        int seriesLen = 0;

        int v;
        int classification;
        int len;
        int pointIt;
        for(pointIt = 0; pointIt < vertsA.length; ++pointIt) {
            v = pointIt;
            int[] currEdge = vertsA[pointIt];
            int[] prevEdge = vertsA[e];
            Debug.log("checking verts of polyB against edge " + pointIt + " of polyA");
            Debug.log("  edge endpoints: (" + currEdge[0] + ", " + currEdge[2] + "), (" + prevEdge[0] + ", " + prevEdge[2] + ")");
            vecI[0] = currEdge[0] - prevEdge[0];
            vecI[1] = currEdge[2] - prevEdge[2];
            MathExt.getLineNormal2DCW(vecI, vecNormal);
            vecI[0] = currEdge[0];
            vecI[1] = currEdge[2];
            classification = (byte)MathExt.classifyPointsWRTLine(vertsB, vecNormal, vecI);
            Debug.log("classify result = " + classification);
            if (classification == 1) {
                Debug.log("polyB is entirely on the outside of this edge");
                return false;
            }

            if (classification == 0) {
                Debug.log("verts of polyB span this edge");
                if (out != null) {
                    // append the spanning edge index, keeping the list terminated with -1
                    len = seriesLen + 1;
                    // The stored index is the edge's start vertex, the same as the source index
                    // getEdge2D takes: spans at e = 3 and then e = 0 leave out holding 3, 0, -1.
                    out[seriesLen] = (byte)e;
                    out[len] = -1;
                    seriesLen = len;
                }
            }

            e = v;
        }

        e = vertsB.length - 1;

        for(pointIt = 0; pointIt < vertsB.length; ++pointIt) {
            v = pointIt;
            int[] currEdge = vertsB[pointIt];
            int[] prevEdge = vertsB[e];
            Debug.log("checking verts of polyA against edge " + pointIt + " of polyB");
            Debug.log("  edge endpoints: (" + currEdge[0] + ", " + currEdge[2] + "), (" + prevEdge[0] + ", " + prevEdge[2] + ")");
            vecI[0] = currEdge[0] - prevEdge[0];
            vecI[1] = currEdge[2] - prevEdge[2];
            MathExt.getLineNormal2DCW(vecI, vecNormal);
            vecI[0] = currEdge[0];
            vecI[1] = currEdge[2];
            classification = (byte)MathExt.classifyPointsWRTLine(vertsA, vecNormal, vecI);
            if (classification == 1) {
                Debug.log("polyA is entirely on the outside of this edge");
                return false;
            }

            e = v;
        }

        return true;
    }

    /**
     * Each edge vector points from the next vertex back to the current one, with the next vertex
     * as the point on the line; a classification of 1 for any edge puts the point outside, so all
     * edges must pass.
     */
    public boolean isPointWithin(int x, int z) {
        int v = 0;

        int point;
        for(point = 0; point < this.m_vertices.length; ++point) {
            int vNext = point + 1;
            if (vNext == this.m_vertices.length) {
                vNext = 0;
            }

            m_temp2DVec1[0] = this.m_vertices[point][0] - this.m_vertices[vNext][0];
            m_temp2DVec1[1] = this.m_vertices[point][2] - this.m_vertices[vNext][2];
            m_temp2DVec2[0] = this.m_vertices[vNext][0];
            m_temp2DVec2[1] = this.m_vertices[vNext][2];
            v = MathExt.classifyPointWRTLine(x, z, m_temp2DVec1, m_temp2DVec2);
            if (v == 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses only vertices 0, 1 and 2, so at least three are needed; the cross product of (v1 - v0)
     * and (v2 - v0) is normalised, and each component is converted by int16_16ToShort2_14 into
     * normal16_2, which needs length 3.
     */
    public void calcNormal(short[] normal16_2) {
        int[] vecU = m_temp3DVec1;
        vecU[0] = this.m_vertices[2][0] - this.m_vertices[0][0];
        vecU[1] = this.m_vertices[2][1] - this.m_vertices[0][1];
        vecU[2] = this.m_vertices[2][2] - this.m_vertices[0][2];
        int[] vecV = m_temp3DVec2;
        vecV[0] = this.m_vertices[1][0] - this.m_vertices[0][0];
        vecV[1] = this.m_vertices[1][1] - this.m_vertices[0][1];
        vecV[2] = this.m_vertices[1][2] - this.m_vertices[0][2];
        int[] res = new int[3];
        MathExt.Fcross3(vecV, vecU, res);
        MathExt.normalise3(res);

        for(int i = 0; i < 3; ++i) {
            normal16_2[i] = MathExt.int16_16ToShort2_14(res[i]);
        }

    }

    /**
     * D is the negated sum of the Fmul products of vertex 0's coordinates and the normal's
     * components, the plane offset that goes with the normal from calcNormal.
     */
    public int calcPlaneD(short[] normal2_14) {
        int d = -MathExt.Fmul(this.m_vertices[0][0], normal2_14[0]) - MathExt.Fmul(this.m_vertices[0][1], normal2_14[1]) - MathExt.Fmul(this.m_vertices[0][2], normal2_14[2]);
        return d;
    }
}
