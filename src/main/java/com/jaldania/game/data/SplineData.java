/*
 * Defines 17 spline ids, 0 to 16, and two tables they index row for row: a four-value bounding box
 * per spline and a list of four-value nodes per spline. The getters return the stored arrays
 * themselves, so callers share, and can modify, the same data; an index outside 0 to 16 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;

public class SplineData implements Const
{
	/**
	 * Each constant is the row index into both m_splineBoundingBoxes and m_splineNodes, so the row
	 * order of those tables must follow these values.
	 */
	public static final byte SPLINE_SUBURBS_BEND_LARGE_SUBURBS								= 0;
	public static final byte SPLINE_SUBURBS_STRAIGHT_8UNITS_ESTATE							= 1;
	public static final byte SPLINE_DOWNTOWN_STRAIGHT_2UNITS								= 2;
	public static final byte SPLINE_INDUSTRIAL_BEND_SMALL_OLD								= 3;
	public static final byte SPLINE_INDUSTRIAL_BEND_LARGE_HIGHWAY							= 4;
	/**
	 * Inverted variants mirror a base spline: spline 5's nodes are spline 0's with the first and
	 * fourth values negated, for example {629146, 0, -1468009, 1} becomes {-629146, 0, -1468009,
	 * -1}.
	 */
	public static final byte SPLINE_SUBURBS_BEND_LARGE_SUBURBS_INVERTED						= 5;
	public static final byte SPLINE_INDUSTRIAL_STRAIGHT_9UNITS_OLD							= 6;
	public static final byte SPLINE_SUBURBS_STRAIGHT_9UNITS_ESTATE							= 7;
	public static final byte SPLINE_INDUSTRIAL_BEND_MEDIUM_HIGHWAY_WITHLIGHTS				= 8;
	public static final byte SPLINE_DOWNTOWN_TOWNHALLBEND									= 9;
	public static final byte SPLINE_SUBURBS_INTERSECTION_TRANS_INTO_FREEWAY					= 10;
	public static final byte SPLINE_SUBURBS_BEND_MEDIUM_PAVEMENT							= 11;
	public static final byte SPLINE_SUBURBS_BEND_SMALL_PAVEMENT								= 12;
	public static final byte SPLINE_OUTSKIRTS_BEND_SMALL									= 13;
	public static final byte SPLINE_SUBURBS_BEND_SMALL_PAVEMENT_INVERTED					= 14;
	public static final byte SPLINE_OUTSKIRTS_BEND_MEDIUM									= 15;
	public static final byte SPLINE_SUBURBS_BEND_MEDIUM_PAVEMENT_INVERTED					= 16;
	
	/**
	 * In every row the first two values are negative and the last two positive; for a mirrored
	 * pair, spline 5's first and third values are the negated third and first values of spline 0,
	 * giving -786431 and 1468006.
	 */
	private int[][] m_splineBoundingBoxes = {
		// Bounding box for each spline
		{-1468006,	-1468006,	 786431,	 786432},
		{-157286,	-419430,	 157286,	 419430},
		{-314572,	-104857,	 314572,	 104857},
		{-314572,	-314572,	 367001,	 367001},
		{-1468006,	-1468006,	 838860,	 838860},
		{-786431,	-1468006,	1468006,	 786432},
		{-157287,	-524288,	 157285,	 419430},
		{-159906,	-524288,	 154664,	 419430},
		{-734003,	-734003,	 471859,	 471859},
		{-1468006,	-1468006,	 838860,	 838860},
		{-524288,	-419430,	 524288,	 419430},
		{-734003,	-734003,	 471859,	 471859},
		{-314572,	-314572,	 367001,	 367001},
		{-314572,	-314572,	 419430,	 419430},
		{-367001,	-314572,	 314572,	 367001},
		{-734003,	-734003,	 524288,	 524288},
		{-471859,	-734003,	 734003,	 471859},
	};
	
	// Nodes for each spline
	private int[][][] m_splineNodes = {
		{
			{629146, 0, -1468009, 1},
			{584788, 0, -1093668, 1},
			{463129, 0, -692974, 1},
			{265674, 0, -323692, 1},
			{0, 0, 0, 1},
			{-323691, 0, 265671, 1},
			{-692971, 0, 463127, 1},
			{-1093669, 0, 584788, 1}
		}, 
		{
			{0, 0, -419430, 0},
			{0, 0, 0, 0}
		}, 
		{
			{0, 0, -104857, 0},
			{0, 0, 0, 0}
		}, 
		{
			{209716, 0, -314573, 3},
			{55609, 0, 55608, 3}
		}, 
		{
			{629145, 0, -1468009, 1},
			{463129, 0, -692974, 1},
			{0, 0, 0, 1},
			{-692972, 0, 463126, 1}
		}, 
		{
			{-629146, 0, -1468009, -1},
			{-584788, 0, -1093668, -1},
			{-463129, 0, -692974, -1},
			{-265674, 0, -323692, -1},
			{0, 0, 0, -1},
			{323691, 0, 265671, -1},
			{692971, 0, 463127, -1},
			{1093669, 0, 584788, -1}
		}, 
		{
			{0, 0, -524287, 0},
			{0, 0, 0, 0}
		}, 
		{
			{0, 0, -524290, 0},
			{0, 0, 0, 0}
		}, 
		{
			{314572, 0, -734003, 2},
			{231565, 0, -346486, 2},
			{0, 0, 0, 2},
			{-346485, 0, 231565, 2}
		}, 
		{
			{629146, 0, -1468007, 1},
			{584787, 0, -1093665, 1},
			{463129, 0, -692972, 1},
			{265673, 0, -323689, 1},
			{0, 0, 1, 1},
			{-323692, 0, 265673, 1},
			{-692971, 0, 463128, 1},
			{-1093669, 0, 584789, 1}
		}, 

		{
			{0, 0, -419431, 0},
			{0, 0, 0, 0}
		}, 
		{
			{314573, 0, -734003, 2},
			{231566, 0, -346486, 2},
			{0, 0, 0, 2},
			{-346484, 0, 231565, 2}
		}, 
		{
			{209715, 0, -314572, 3},
			{171393, 0, -117635, 3},
			{55609, 0, 55608, 3},
			{-117964, 0, 170393, 3}
		}, 
		{
			{209716, 0, -314572, 3},
			{173813, 0, -116629, 3},
			{55610, 0, 55609, 3},
			{-117632, 0, 171391, 3}
		}, 
		{
			{-209715, 0, -314572,	-3},
			{-171393, 0, -117635,	-3},
			{-55609, 0, 55608,		-3},
			{117964, 0, 170393,		-3}
		}, 
		{
			{314571, 0, -734001,	2},
			{231564, 0, -346484,	2},
			{0, 0, 0,				2},
			{-346485, 0, 231566,	2}
		}, 
		{
			{-314573, 0, -734003,	-2},
			{-231566, 0, -346486,	-2},
			{0, 0, 0,				-2},
			{346484, 0, 231565,		-2}
		}, 
		
	};
    
    // 获取样条边界
    public int[] getSplineBoundingBox(int i)
    {
        // The caller receives the stored row, so the box must be read by position and not written
        // to unless every later lookup should see the change.
        return m_splineBoundingBoxes[i];
    }
    
    // 获取样条
    public int[][] getSplineNodes(int i)
    {
    	// Node counts run from 2 to 8; in every node the second value is 0, and the fourth value
    	// is constant across one spline's nodes, 0 for splines 1, 2, 6, 7 and 10 and sign-flipped
    	// between each base spline and its inverted variant.
    	return m_splineNodes[i];
    }

}
