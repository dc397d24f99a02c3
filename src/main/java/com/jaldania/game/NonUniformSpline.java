/*
 * Builds a 3D path through nodes added in order and evaluates it at any distance along it, working
 * in 16.16 fixed point, where 65536 is 1.0. Each addNode records the length of the segment from
 * the previous node and the running distance at the new node. buildSpline then gives each node a
 * unit tangent and, when looped, adds a closing segment back to node 0. Queries map a distance to
 * its segment and evaluate a cubic Hermite curve there. Tracking slots cache a position and
 * tangent per distance and recompute them only after the distance changes. The scratch vectors are
 * static, so every instance shares and overwrites them.
 */
package com.jaldania.game;

import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;

public class NonUniformSpline
{
	/**
	 * At most this many nodes fit between clears; a further addNode writes past the arrays and
	 * throws.
	 */
	private static final int MAX_NODES = 500;
	/**
	 * Tracking ids are only handed out, never returned, and clear does not reset the count, so
	 * this caps startTracking calls over the object's life.
	 */
	private static final int MAX_TRACKING = 200;
	
	/**
	 * Node vectors are packed flat: node n's x, y and z sit at n*IDX_SIZE plus these offsets.
	 */
	private static final int IDX_X = 0;
	private static final int IDX_Y = 1;
	private static final int IDX_Z = 2;
	private static final int IDX_SIZE = 3;

	// Hermite constants
	private final int H00 = 2;
	/**
	 * With H00, these are the t^3 and t^2 weights of p0, p1, v0 and v1 in getPositionOnCubic; the
	 * v terms with weight 1 are written inline.
	 */
	private final int H01 = -2;
	private final int H10 = -3;
	private final int H11 = 3;
	private final int H12 = -2;
	/**
	 * Derivative weights of the same cubic: 3 times the t^3 row for t^2, and 2 times the t^2 row
	 * for t.
	 */
	private final int HD10 = 6;
	private final int HD11 = -6;
	private final int HD12 = 3;
	private final int HD13 = 3;
	private final int HD20 = -6;
	private final int HD21 = 6;
	private final int HD22 = -4;
	private final int HD23 = -2;

	private int[] m_nodePositionF;
	/**
	 * Unit tangent per node, filled by buildSpline.
	 */
	private int[] m_nodeVelocityF;
	/**
	 * Each node's unit tangent times the length of its outgoing segment, so the cubic's tangents
	 * match the segment's 0..1 parameter range.
	 */
	private int[] m_nodeScaledVelocityF;
	/**
	 * Entry n is the length from node n to node n+1. The last entry stays 0 unless buildSpline
	 * closes the loop.
	 */
	private int[] m_nodeDistanceF;
	/**
	 * Reciprocal of each segment length; multiplying a distance into the segment by it gives the
	 * 0..1 step.
	 */
	private int[] m_nodeDistanceInvF;
	/**
	 * Distance along the path at which each node sits; node 0 is at 0.
	 */
	private int[] m_nodeFullDistanceF;
	
	private byte[] m_nodeCornerRating;
	private byte[] m_nodeFlags;
	private byte[] m_nodeSection;
	
	/**
	 * Total path length, including the closing segment when looped.
	 */
	private int m_maxDistanceF;
	private int m_maxDistanceInvF;
	private int m_nodeCount;
	
	// Tracking nodes
	private static final byte TRACKING_NEEDSUPDATE = 0x01;

	private int [] m_trackingNodes;
	private int [] m_trackingDistancesF;
	private int [][] m_trackingPositionsF;
	private int [][] m_trackingTangentsF;
	private byte [] m_trackingFlags;
	
	private int m_trackingCount;

	private static int[] s_tempVec3_1 =  new int[3]; 
	private static int[] s_tempVec3_2 = new int[3]; 
	private static int[] s_tempVec3_3 = new int[3]; 
	private static int[] s_tempVec3_4 = new int[3]; 
	private static int[] s_tempVec3_5 = new int[3]; 
	private static int[] s_tempVec3_6 = new int[3]; 
	
	// ------------------------------------------------------------------------------------------
	public NonUniformSpline()
	{
		// Tracking arrays are allocated once here rather than in clear, so tracking ids stay valid
		// across clear.
		m_trackingNodes = new int [MAX_TRACKING];
		m_trackingDistancesF = new int [MAX_TRACKING];
		m_trackingPositionsF = new int [MAX_TRACKING][3];
		m_trackingTangentsF = new int [MAX_TRACKING][3];
		m_trackingFlags = new byte [MAX_TRACKING];
		clear();
	}

	// ------------------------------------------------------------------------------------------
	public void clear()
	{
		// Fresh arrays are zero-filled, which buildSpline relies on for the unset last segment of
		// an open path.
		m_nodePositionF = new int[MAX_NODES*IDX_SIZE];
		m_nodeVelocityF = new int[MAX_NODES*IDX_SIZE];
		m_nodeScaledVelocityF = new int[MAX_NODES*IDX_SIZE];
		m_nodeDistanceF = new int[MAX_NODES];
		m_nodeDistanceInvF = new int[MAX_NODES];
		m_nodeFullDistanceF = new int[MAX_NODES];
		m_nodeCornerRating = new byte[MAX_NODES];
		m_nodeFlags = new byte[MAX_NODES];
		m_nodeSection = new byte[MAX_NODES];
		m_nodeCount = 0;
	}

	// -------------------------------------------------------------------------------------------
	public void addNode(int px, int py, int pz, int corner, int flags, int osectionID)
	{
		// Set distance from previous node
		
		int[] pos = m_nodePositionF;
		int[] distance = m_nodeDistanceF;
		int[] distanceInv = m_nodeDistanceInvF;

		// The first node restarts the running total, since clear leaves m_maxDistanceF as it was.
		if(m_nodeCount == 0)
		{
			m_maxDistanceF = 0;
		}
		else
		{
			// The new segment's length is stored against the previous node, the segment's start.
			// For example, with the previous node at (0,0,0) and the new one at (3,0,4), it stores
			// 5.0, and the inverse is 0.2.
			int node = m_nodeCount-1;
			int base = node*IDX_SIZE;
			s_tempVec3_1[IDX_X] = pos[base+IDX_X]-px;
			s_tempVec3_1[IDX_Y] = pos[base+IDX_Y]-py;
			s_tempVec3_1[IDX_Z] = pos[base+IDX_Z]-pz;
			int fdist = MathExt.Fmag3Sqr(s_tempVec3_1);
			int fmag = MathExt.Fsqrt(fdist);
			
			distance[node] = fmag;
			
			fmag = 65536;
			fdist = MathExt.Fdiv(fmag,distance[node]);
			distanceInv[node] = fdist;
			
			m_maxDistanceF += distance[node];
		}
		
		int base = m_nodeCount*IDX_SIZE;
		pos[base+IDX_X] = px;
		pos[base+IDX_Y] = py;
		pos[base+IDX_Z] = pz;
		
		// Casting keeps only the low 8 bits, so values outside -128..127 wrap.
		m_nodeCornerRating[m_nodeCount] = (byte)corner;
		m_nodeFlags[m_nodeCount] = (byte)flags;
		m_nodeSection[m_nodeCount] = (byte)osectionID;
		// This is the distance from node 0 to this node along the added segments.
		m_nodeFullDistanceF[m_nodeCount] = m_maxDistanceF;
		
		m_nodeCount++;
	}
	
	// -------------------------------------------------------------------------------------------
	public void buildSpline(boolean loop)
	{
		int ni,i;
		
		int[] pos = m_nodePositionF;
		int[] velocity = m_nodeVelocityF;
		int[] scaledVelocity = m_nodeScaledVelocityF;
		int[] vNext = s_tempVec3_1;
		int[] vPrev = s_tempVec3_2;
		int[] v = s_tempVec3_3;
		
		//loop through the nodes calculating each nodes tangent
		i = 1;
		// Starts at node 1 and wraps through node 0 back to 1, so each node is visited once. The
		// modulo steps assume at least two nodes.
		do
		{
			ni = i;
			
			int hi = (i+1)%m_nodeCount; 		// next node
			int li = (i-1+m_nodeCount)%m_nodeCount;  	// last node
			ni*=IDX_SIZE;
			hi*=IDX_SIZE;
			li*=IDX_SIZE;
	
			// An open path's end nodes get a zero vector for the missing neighbour, so their
			// tangent points along their single segment.
			if(loop == false && i == m_nodeCount-1)
			{
				//last node is different
				vNext[IDX_X] = 0;
				vNext[IDX_Y] = 0;
				vNext[IDX_Z] = 0;
			}
			else
			{
				vNext[IDX_X] = pos[hi+IDX_X] - pos[ni+IDX_X];
				vNext[IDX_Y] = pos[hi+IDX_Y] - pos[ni+IDX_Y];
				vNext[IDX_Z] = pos[hi+IDX_Z] - pos[ni+IDX_Z];
				MathExt.normalise3(vNext);
			}
			if(loop == false && i == 0)
			{
				//first node is different
				vPrev[IDX_X] = 0;
				vPrev[IDX_Y] = 0;
				vPrev[IDX_Z] = 0;
			}
			else
			{
				vPrev[IDX_X] = pos[li+IDX_X] - pos[ni+IDX_X];
				vPrev[IDX_Y] = pos[li+IDX_Y] - pos[ni+IDX_Y];
				vPrev[IDX_Z] = pos[li+IDX_Z] - pos[ni+IDX_Z];
				MathExt.normalise3(vPrev);
			}
	
			// Unit direction to the next node minus unit direction to the previous node. For nodes
			// in a line along x, (1,0,0) minus (-1,0,0) gives (2,0,0), normalised to (1,0,0).
			v[IDX_X] = vNext[IDX_X] - vPrev[IDX_X];
			v[IDX_Y] = vNext[IDX_Y] - vPrev[IDX_Y];
			v[IDX_Z] = vNext[IDX_Z] - vPrev[IDX_Z];
			MathExt.normalise3(v);
	
			System.arraycopy(v, 0, velocity, ni, IDX_SIZE);
	
			i = (i+1)%m_nodeCount;
			
		}
		while(i != 1);

		// Set distance from previous node
		
		if(loop)
		{
			int node = m_nodeCount-1;
			int base = node*IDX_SIZE;

			s_tempVec3_1[IDX_X] = pos[IDX_X]-pos[base+IDX_X];
			s_tempVec3_1[IDX_Y] = pos[IDX_Y]-pos[base+IDX_Y];
			s_tempVec3_1[IDX_Z] = pos[IDX_Z]-pos[base+IDX_Z];
			int fdist = MathExt.Fmag3Sqr(s_tempVec3_1);
			int fmag = MathExt.Fsqrt(fdist);
			
			m_nodeDistanceF[node] = fmag;

			fmag = 65536;
			fdist = MathExt.Fdiv(fmag,m_nodeDistanceF[node]);
			m_nodeDistanceInvF[node] = fdist;
			
			m_maxDistanceF += m_nodeDistanceF[node];
		}
		m_maxDistanceInvF = MathExt.Fdiv(65536,m_maxDistanceF);
		
		// Last node of an open path has segment length 0, so its scaled velocity is zero.
		for(i = 0; i < m_nodeCount; i++)
		{
			int base = i*IDX_SIZE;
			int dist = m_nodeDistanceF[i];
			scaledVelocity[base+IDX_X] = MathExt.Fmul(velocity[base+IDX_X],dist);
			scaledVelocity[base+IDX_Y] = MathExt.Fmul(velocity[base+IDX_Y],dist);
			scaledVelocity[base+IDX_Z] = MathExt.Fmul(velocity[base+IDX_Z],dist);
		}
	}
	
	// -------------------------------------------------------------------------------------------
	public int getMaxDistance()
	{
		return m_maxDistanceF;
	}
	
	public int getMaxDistanceInv()
	{
		return m_maxDistanceInvF;
	}
	
	public int getNodeCount()
	{
		return m_nodeCount;
	}

	// -------------------------------------------------------------------------------------------
	public int getDistanceAtNode(int nodeIdx)
	{
		return m_nodeFullDistanceF[nodeIdx];
	}
	
	// -------------------------------------------------------------------------------------------
	public int getDistanceAtSection(int osection)
	{
		// Returns the start distance of the first node tagged with the section. The stored byte is
		// sign-extended before comparing, so only ids in -128..127 can match.
		for(int i = 0; i < m_nodeCount; i++)
		{
			if(m_nodeSection[i] ==  osection)
				return m_nodeFullDistanceF[i];
		}
		Debug.ASSERT(false,"Section not found: "+osection);
		return 0;
	}

	// -------------------------------------------------------------------------------------------
	public int getDistanceOfSection(int osection)
	{
		// Sums the outgoing segment lengths of every node in the section, and returns 0 if none
		// match.
		int distance = 0;
		for(int i = 0; i < m_nodeCount; i++)
		{
			if(m_nodeSection[i] ==  osection)
			{
				distance += m_nodeDistanceF[i];
			}
		}
		return distance;
	}

	// -------------------------------------------------------------------------------------------
	public int getNodeCornerRating(int nodeIdx)
	{
		return m_nodeCornerRating[nodeIdx];
	}
	
	// -------------------------------------------------------------------------------------------
	public int getNodeFlags(int nodeIdx)
	{
		return m_nodeFlags[nodeIdx];
	}
	
	// -------------------------------------------------------------------------------------------
	public int getSectionAtNode(int nodeIdx)
	{
		return m_nodeSection[nodeIdx];
	}
	
	// -------------------------------------------------------------------------------------------
	public int getNumSections()
	{
		// Needs at least one node; with none the index is -1.
		return m_nodeSection[m_nodeCount-1] + 1;  // Assumes sections are numbered sequentially
	}
	
	// -------------------------------------------------------------------------------------------
	public int startTracking()
	{
		// The count is incremented before the range check.
		int tracking = m_trackingCount++;
		Debug.ASSERT(tracking < MAX_TRACKING, "run out of tracking ids!");
		m_trackingNodes[tracking] = 0;
		m_trackingDistancesF[tracking] = 0;
		m_trackingPositionsF[tracking][0] = 0;
		m_trackingPositionsF[tracking][1] = 0;
		m_trackingPositionsF[tracking][2] = 0;
		m_trackingTangentsF[tracking][0] = 0;
		m_trackingTangentsF[tracking][1] = 0;
		m_trackingTangentsF[tracking][2] = 0;

		// Marks the slot dirty so the first read computes its position and tangent.
		m_trackingFlags[tracking] = TRACKING_NEEDSUPDATE;
		return tracking;
	}

	// -------------------------------------------------------------------------------------------
	public int getTrackingNode(int tracking)
	{
		cacheTracking(tracking);
		return m_trackingNodes[tracking];
	}

	// -------------------------------------------------------------------------------------------
	public void setTrackingDistance(int tracking, int distance)
	{
		distance = normaliseDistance(distance);
		// The dirty flag is set only on a real change, so re-setting the same distance costs
		// nothing.
		if(m_trackingDistancesF[tracking] != distance)
		{
			m_trackingDistancesF[tracking] = distance;
			m_trackingFlags[tracking] |= TRACKING_NEEDSUPDATE;
		}
	}

	// -------------------------------------------------------------------------------------------
	public int normaliseDistance(int distance)
	{
		// Corrects by at most one path length. With a length of 1000, 1200 becomes 200 and -300
		// becomes 700. Exactly 1000 stays 1000.
		if (distance > m_maxDistanceF)
		{
			distance -= m_maxDistanceF;
		}
		if (distance < 0)
		{
			distance += m_maxDistanceF;
		}
		return distance;
	}

	// -------------------------------------------------------------------------------------------
	public int getTrackingDistance(int tracking)
	{
		return m_trackingDistancesF[tracking];
	}
	
	// -------------------------------------------------------------------------------------------
	public int[] getTrackingPosition(int tracking)
	{
		cacheTracking(tracking);
		return m_trackingPositionsF[tracking];
	}
	
	// -------------------------------------------------------------------------------------------
	public int[] getTrackingTangent(int tracking)
	{
		cacheTracking(tracking);
		return m_trackingTangentsF[tracking];
	}

	// -------------------------------------------------------------------------------------------
	public int getTrackingRelativeDistance(int tracking0, int tracking1)
	{
		int base = m_trackingDistancesF[tracking0];
		// Signed shortest gap around the loop. With a length of 1000, tracking0 at 900 and
		// tracking1 at 100 gives -800, which is below -500, so 200 is returned. The shift applies
		// to the negated length.
		int dist = (m_trackingDistancesF[tracking1]-base);
		if(dist > m_maxDistanceF>>1)
			dist -= m_maxDistanceF;
		else
		if(dist < -m_maxDistanceF>>1)
			dist += m_maxDistanceF;
		return dist;
	}

	// -------------------------------------------------------------------------------------------
	public void updateTracking(int tracking, int deltaf)
	{
		// Goes through setTrackingDistance so the sum is wrapped and the slot marked dirty.
		int distance = m_trackingDistancesF[tracking]+deltaf;
		setTrackingDistance(tracking, distance);
	}

	// ------------------------------------------------------------------------------------------
	private void cacheTracking(int tracking)
	{
		// Recomputes only when the distance has changed since the last read, and stores the
		// segment's node index as well.
		if((m_trackingFlags[tracking] & TRACKING_NEEDSUPDATE) != 0)
		{
			m_trackingNodes[tracking] = getPositionAndTangent(m_trackingDistancesF[tracking],
									m_trackingPositionsF[tracking], m_trackingTangentsF[tracking], null);
			m_trackingFlags[tracking] &= ~TRACKING_NEEDSUPDATE;
		}
	}

	// ------------------------------------------------------------------------------------------
	public void coordWorldToSpline(int[] coordF, int px, int pz, int nodeIdx)
	{
		//find the closest distance to the closest point on the spline
		//we know it's somewhere between the current section and the next section
		
		int nodeIdxNext = nodeIdx+1;
		// nodeIdx is used as a section id here: the search runs from the start of that section to
		// the start of the next, wrapping to section 0 after the last.
		int numSections = getNumSections();
		if (nodeIdxNext >= numSections)
		{
			nodeIdxNext -= numSections;
		}
		
		int min = getDistanceAtSection(nodeIdx);
		int max = getDistanceAtSection(nodeIdxNext);
		// A next start of 0 means the wrap reached section 0, so the far end becomes the full path
		// length.
		if(max == 0)
		{
			max = m_maxDistanceF;
		}
		
		int[] op1 = s_tempVec3_5;
		int[] op2 = s_tempVec3_6;

		int dist;
		do
		{
			getPositionAndTangent(min, op1, null, null);
			getPositionAndTangent(max, op2, null, null);
	
			// Squared distances in the x-z plane only; y is ignored. The end whose point lies
			// farther from (px,pz) moves to the midpoint, halving the range each pass.
			int d1 = MathExt.Fmag2Sqr(op1[IDX_X]-px,op1[IDX_Z]-pz);
			int d2 = MathExt.Fmag2Sqr(op2[IDX_X]-px,op2[IDX_Z]-pz);
			dist = (max+min)>>1;
	
			if(d1 < d2)
				max = dist;
			else
				min = dist;
		}
		while(Math.abs(min-max) > 65);

		//we now have the distance along the spline.. find the position and the tangent
		
		dist = (max+min)>>1;
		coordF[1] = dist;
		getPositionAndTangent(dist, op1, op2, null);
		
		int x = op1[IDX_X]-px;
		int y = op1[IDX_Z]-pz;
		int dx = MathExt.Fmag2(x,y);

		// The offset is a signed planar distance. Its sign comes from the 2D cross product of the
		// offset and the tangent, so points on one side of the path are negative.
		coordF[0] = (MathExt.Fmul(x,op2[IDX_Z]) - MathExt.Fmul(y,op2[IDX_X]) < 0) ? -dx:dx;
	}
	
	// -------------------------------------------------------------------------------------------
	//return the node whose segment contains the given distance along the spline
	public int getNodeAtDistance(int distF)
	{
		int[] distance = m_nodeDistanceF;
		int total = 0;
		int bestNode;
	
		bestNode = 0;
		
		// Walks segment lengths until the running total passes distF. With lengths 10, 20 and 30,
		// distF 25 returns node 1, and distF exactly 10 returns node 0. Running past the last node
		// logs and restarts at node 0 while the total keeps growing.
		while(distance[bestNode]+total < distF)
		{
			total += distance[bestNode++];
			if(bestNode == m_nodeCount)
			{
				Debug.log("getNodeAtDistance() argh - Passed node count");
				bestNode = 0;
			}
		}

		return bestNode;
	}

	// -------------------------------------------------------------------------------------------
	public void getNodePosition(int nodeIdx, int[] pos)
	{
		nodeIdx *= IDX_SIZE;
		System.arraycopy(m_nodePositionF, nodeIdx, pos, 0, IDX_SIZE);
	}

	// -------------------------------------------------------------------------------------------
	public int getPositionAndTangent(int distF, int[] position, int[] tangent, int[] begin)
	{
		int bestNode = getNodeAtDistance(distF);

		// Now get the points surrounding the subdivision
		int i0 = bestNode;
		int i1 = bestNode+1;
		// The last segment wraps to node 0. On an open path that segment has length 0.
		if(i1 >= m_nodeCount)
			i1 = 0;

		i0*=IDX_SIZE;
		i1*=IDX_SIZE;
		
		// Fraction through the segment. A segment starting at 10.0 with length 20.0, queried at
		// 25.0, gives 15 times 0.05, or 0.75.
		int step = MathExt.Fmul(distF - m_nodeFullDistanceF[bestNode], m_nodeDistanceInvF[bestNode]);

		int[] velocity = m_nodeVelocityF; //velocity's
		int[] v1 = s_tempVec3_1;
		int[] p0 = s_tempVec3_2;
		int[] p1 = s_tempVec3_3;
		int[] v0 = s_tempVec3_4;

		// Scale the next node's velocity by this segment's length
		int dist =m_nodeDistanceF[bestNode];
		// The end tangent is the next node's unit tangent scaled by this segment's length, not the
		// next segment's, so both ends share one scale.
		v1[IDX_X] = MathExt.Fmul(velocity[i1+IDX_X], dist);
		v1[IDX_Y] = MathExt.Fmul(velocity[i1+IDX_Y], dist);
		v1[IDX_Z] = MathExt.Fmul(velocity[i1+IDX_Z], dist);

		System.arraycopy(m_nodePositionF, i1, p1, 0, IDX_SIZE);
		System.arraycopy(m_nodePositionF, i0, p0, 0, IDX_SIZE);
		System.arraycopy(m_nodeScaledVelocityF, i0, v0, 0, IDX_SIZE);

		if(position != null)
		{
			getPositionOnCubic(p0, v0, p1, v1, step, position);
		}
		
		if(tangent != null)
		{
			getTangentOnCubic(p0, v0, p1, v1, step, tangent);
		}
		
		return bestNode;
	}

	private void getPositionOnCubic(int[] p0, int[] v0, int[] p1, int[] v1, int step, int[] position)
	{
		long t = step;
		long t2 = MathExt.Fmul(step,step);
		long t3 = MathExt.Fmul(step,(int)t2); //t*t*t
		
		// p(t) = (2p0-2p1+v0+v1)t^3 + (-3p0+3p1-2v0-v1)t^2 + v0·t + p0, summed in long and shifted
		// once. At t=1.0, t2 and t3 also equal 65536, and the terms reduce to p1-p0, so the result
		// lands exactly on p1.
		position[IDX_X] = (int)((H00 * p0[IDX_X] + H01 * p1[IDX_X] + v0[IDX_X] + v1[IDX_X]) * t3
									+ (H10 * p0[IDX_X] + H11 * p1[IDX_X] + H12 * v0[IDX_X] - v1[IDX_X]) * t2
									+ v0[IDX_X] * t >> 16) + p0[IDX_X];

		position[IDX_Y] = (int)((H00 * p0[IDX_Y] + H01 * p1[IDX_Y] + v0[IDX_Y] + v1[IDX_Y]) * t3
									+ (H10 * p0[IDX_Y] + H11 * p1[IDX_Y] + H12 * v0[IDX_Y] - v1[IDX_Y]) * t2
									+ v0[IDX_Y] * t >> 16) + p0[IDX_Y];

		position[IDX_Z] = (int)((H00 * p0[IDX_Z] + H01 * p1[IDX_Z] + v0[IDX_Z] + v1[IDX_Z]) * t3
									+ (H10 * p0[IDX_Z] + H11 * p1[IDX_Z] + H12 * v0[IDX_Z] - v1[IDX_Z]) * t2
									+ v0[IDX_Z] * t >> 16) + p0[IDX_Z];
	}

	private void getTangentOnCubic(int[] p0, int[] v0, int[] p1, int[] v1, int step, int[] tangent)
	{
		long t = step;
		long t2 = MathExt.Fmul(step,step);

		// Derivative of the position cubic. At t=0 it gives v0, and at t=1.0 the coefficients sum
		// to v1-v0, so the tangent ends at v1.
		tangent[IDX_X] = (int)((HD10 * p0[IDX_X] + HD11 * p1[IDX_X] + HD12 * v0[IDX_X] + HD13 * v1[IDX_X]) * t2
				 + (HD20 * p0[IDX_X] + HD21 * p1[IDX_X] + HD22 * v0[IDX_X] + HD23 * v1[IDX_X]) * t >> 16) + v0[IDX_X];
		
		tangent[IDX_Y] = (int)((HD10 * p0[IDX_Y] + HD11 * p1[IDX_Y] + HD12 * v0[IDX_Y] + HD13 * v1[IDX_Y]) * t2
				 + (HD20 * p0[IDX_Y] + HD21 * p1[IDX_Y] + HD22 * v0[IDX_Y] + HD23 * v1[IDX_Y]) * t >> 16) + v0[IDX_Y];
		
		tangent[IDX_Z] = (int)((HD10 * p0[IDX_Z] + HD11 * p1[IDX_Z] + HD12 * v0[IDX_Z] + HD13 * v1[IDX_Z]) * t2
				 + (HD20 * p0[IDX_Z] + HD21 * p1[IDX_Z] + HD22 * v0[IDX_Z] + HD23 * v1[IDX_Z]) * t >> 16) + v0[IDX_Z];
	}
}
