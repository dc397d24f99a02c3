package com.jaldania.game.engine2d;

import adapter.Graphics;

import com.jaldania.game.utils.Debug;
import com.jaldania.game.utils.MathExt;

import java.util.Vector;

/**
 * Scene-graph node. Local translation, rotation, scale and an optional custom transform form a
 * composite transform, which stays cached until one of them changes. cacheTransform pushes parent
 * transforms down the tree and stores the transformed lines and dot position. render draws from
 * those caches.
 */
public class Node2D
{
	/**
	 * Capacity of m_tempNodeList. getTransformTo over a chain of more than this many nodes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int MAX_HIERARCHY_DEPTH = 10;
	/**
	 * Largest point count per line: m_tempPoints holds MAX_POINTS x/y pairs, and cacheLines copies
	 * a whole line into it.
	 */
	private static final int MAX_POINTS = 300;
	
	// translation in some units: either world or relative to the parent
	private int m_translationX;
	/**
	 * Added to the translation column of the composite, which Transform2D.transformx reads as
	 * 16.16, so 0x50000 moves by 5 pixels.
	 */
	private int m_translationY;
	// rotation in radians (fixed point)
	private int m_rotation;
	// scale as 16.16 fixed point
	private int m_scaleX;
	/**
	 * 0x10000 is 1.0; updateCachedTransform skips the scale step only when both equal it.
	 */
	private int m_scaleY;
	
	// a 'custom' transform of this node, if available
	protected Transform2D m_nodeTransform;

	// if false this node will not be drawn, but may still influence the rendering transform of its children
	protected boolean m_renderingEnabled = true;
	
	// the composite transform of this node
	protected final Transform2D m_cachedTransform = new Transform2D();

	// the transform passed on to the children of this node
	protected Transform2D m_parentTransform = null;
	
	/**
	 * Every setter that changes a component clears this; updateCachedTransform rebuilds
	 * m_cachedTransform only while it is false.
	 */
	protected boolean m_cachedTransformIsValid;
	
	// the children of this node
	private Vector m_children;
	// parent of this node
	private Node2D m_parent;

	private int m_color;
	private short[][] m_lines;
	private short[][] m_cachedLines;
	/**
	 * Working buffer shared by cacheLines and cacheDot; its contents are not kept between calls.
	 */
	short[] m_tempPoints = new short[MAX_POINTS*2];
	private int[] m_lineColors;

	// a dot?
	private short m_dotSize;
	private short[] m_cachedDot;

	/**
	 * Static and shared by all nodes, so getTransformTo must not run on two threads at once.
	 */
	private static Node2D[] m_tempNodeList = new Node2D[MAX_HIERARCHY_DEPTH];
	/**
	 * cacheTransform works in this shared transform, and each child's cacheTransform overwrites
	 * it.
	 */
	protected static Transform2D m_tempTransform = new Transform2D();

	public Node2D()
	{
		m_color = 0xff0000;
		m_scaleX = m_scaleY = 0x10000;
	}
	

	public final void setRenderingEnable(boolean enable)
	{
		m_renderingEnabled = enable;
	}

	public final boolean isRenderingEnabled()
	{
		return m_renderingEnabled;
	}
	/**
	 * Sets the translation in the local space of this node
	 * @param transx
	 * @param transy
	 */
	public final void setTranslationx(int transx, int transy)
	{
		if ((m_translationX != transx) || (m_translationY != transy))
		{
			m_translationX = transx;
			m_translationY = transy;
			m_cachedTransformIsValid = false;
		}
	}

	/**
	 * Unlike the two-int overload this always invalidates; trans needs at least two elements.
	 */
	public final void setTranslationx(int[] trans)
	{
		m_translationX = trans[0];
		m_translationY = trans[1];
		m_cachedTransformIsValid = false;
	}
	
	public final void getTranslationx(int[] trans)
	{
		trans[0] = m_translationX;
		trans[1] = m_translationY;
	}
	
	public final int getTranslationXx()
	{
		return m_translationX;
	}

	public final int getTranslationYx()
	{
		return m_translationY;
	}

	public final void setRotationDegreesx(int rotDegF)
	{
		setRotationRadiansx(MathExt.degreesToRadiansF(rotDegF));
	}
				 
	public final void setRotationRadiansx(int rotRadF)
	{
		if (m_rotation != rotRadF)
		{
			m_rotation = rotRadF;
			m_cachedTransformIsValid = false;
		}
	}
	
	public final int getRotation()
	{
		return m_rotation;
	}

	/**
	 * Sets the scaling for this node in local space
	 * @param scalePercentage16
	 */
	public final void setScalex(int scalePercentage16)
	{
		setScalex(scalePercentage16, scalePercentage16);
	}

	
	/**
	 * Values are 16.16: 0x8000 halves, 0x20000 doubles.
	 */
	public final void setScalex(int scaleXPercentage16, int scaleYPercentage16)
	{
		if ((m_scaleX != scaleXPercentage16) || (m_scaleY != scaleYPercentage16))
		{
			m_scaleX = scaleXPercentage16;
			m_scaleY = scaleYPercentage16;
			m_cachedTransformIsValid = false;
		}
	}

	public final int getScaleXx()
	{
		return m_scaleX;
	}

	public final int getScaleYx()
	{
		return m_scaleY;
	}

	/**
	 * Specifies a custom transform for this node. Null specifies that the custom transform will be removed
	 * @param transform
	 */
	public final void setTransform(Transform2D transform)
	{
		// The values are copied, so later changes to the argument have no effect until it is set
		// again.
		if (transform != null)
		{
			if (m_nodeTransform == null)
			{
				m_nodeTransform = new Transform2D();
			}
			m_nodeTransform.set(transform);
		}
		else
		{
			m_nodeTransform = null;
		}
		
		m_cachedTransformIsValid = false;
	}
	
	/**
	 * Leaves the argument untouched when no custom transform is set.
	 */
	public final void getTransform(Transform2D transform)
	{
		if (m_nodeTransform != null)
		{
			transform.set(m_nodeTransform);
		}
	}
	
	/**
	 * Set the color for all lines of this node
	 * @param color
	 */
	public final void setColor(int color) 
	{
		m_color = color;
	}
	
	public final int getColor()
	{
		return m_color;
	}

	/**
	 * colors, if non-null, needs an entry for every line and overrides m_color per line. Each
	 * cached buffer is sized to its line's current length, so replacing a line with one of another
	 * length needs another call. Cached lines stay zero until cacheTransform runs.
	 */
	public final void setLines(short[][] lines, int[] colors)
	{
		m_lines = lines;
		m_lineColors = colors;
		
		if (lines != null)
		{
			m_cachedLines = new short[lines.length][];
			
			for (int i=0 ;i < lines.length; i++)
			{
				m_cachedLines[i] = new short[lines[i].length];
			}
		}
	}

	public final short[][] getLines()
	{
		return m_lines;
	}
	
	/**
	 * Allocates the dot cache; a size of zero or less hides the dot.
	 */
	public void setDotSize(int size)
	{
		m_dotSize = (short)size;
		m_cachedDot = new short[2];
	}
	
	public int getDotSize()
	{
		return m_dotSize; 
	}
	
	/** 
	 * Cache the transform for this node using its internal transform and the (optionally) specified parent transform
	 * @param parentTransform the parent transform. Might be null
	 */
	public final void cacheTransform(Transform2D parentTransform)
	{
		// A disabled node skips its whole subtree, children included; a node with no lines,
		// children or dot does nothing.
		if (!m_renderingEnabled || ((m_lines == null) && (m_children == null) && (m_dotSize <= 0)))
		{
			return;
		}
		
		Transform2D transform = m_tempTransform;
		if (parentTransform != null)
		{
			transform.set(parentTransform);
			// Parent is applied after our own composite: result = parent * local.
			getCompositeTransformCumulative(transform);
		}
		else
		{
			getCompositeTransform(transform);
		}

		// Lines and dot are cached before the children are visited, because children reuse
		// m_tempTransform and overwrite `transform`. For the same reason it is copied into
		// m_parentTransform (created by addChild together with m_children) rather than passed on
		// directly.
		if (m_lines != null)
		{
			cacheLines(transform);
		}
		
		if (m_dotSize > 0)
		{
			cacheDot(transform);
		}
		
		// pass our transform on to our children
		if (m_children != null)
		{
			// copy the transform to the working transform
			m_parentTransform.set(transform);
			
			// iterate over all children
			int elemCount = m_children.size();
			for (int i=0; i < elemCount; i++)
			{
				Node2D currentChild = (Node2D)m_children.elementAt(i);
				
				// cache the transform for the child
				currentChild.cacheTransform(m_parentTransform);
			}
		}
	}
	
	private final void cacheLines(Transform2D transform)
	{
		short[][] lines = m_lines;
		short[] points = m_tempPoints;
		short[][] cachedLines = m_cachedLines;
		
		// Source arrays stay untouched; the transformed copy goes into the matching m_cachedLines
		// entry, whose length must still equal the source's.
		for (int i=0, lineCount = lines.length; i < lineCount; i++)
		{
			short[] nextLine = lines[i];
			
			// the source pointbuffer will remain untransformed
			int numPoints = nextLine.length >> 1;
			
			// copy the points into our working buffer
			System.arraycopy(nextLine, 0, points, 0, nextLine.length);

			// transform those
			transform.transformx(points, numPoints);

			// update our cached lines
			for (int nextPoint=0; nextPoint < nextLine.length; nextPoint++)
			{
				cachedLines[i][nextPoint] = points[nextPoint];
			}
		}
	}

	/**
	 * The dot is the node's transformed origin: with translation (0x50000, 0x30000) and no parent
	 * it lands at (5, 3).
	 */
	private final void cacheDot(Transform2D transform)
	{
		// use the cached points as working arrays to save some memory
		short[] points = m_tempPoints;
		short[] dst = m_cachedDot;
		
		points[0] = 0;
		points[1] = 0;

		// transform those
		transform.transformx(points, 1);
		
		dst[0] = points[0];
		dst[1] = points[1];
	}
	
	/**
	 * Renders this node and all of its children using the specified transform.
	 * @param g the graphics object
	 * @param transform the transform used to render this node. It will be applied to *all* of its children, too
	 */
	public final void render(Graphics g, Transform2D transform)
	{
		if (!m_renderingEnabled || ((m_lines == null) && (m_children == null) && (m_dotSize <= 0)))
		{
			return;
		}
		
		// With a transform the whole subtree is re-cached first. With null, as passed to children,
		// the positions from an earlier cacheTransform are drawn as they are.
		if (transform != null)
		{
			cacheTransform(transform);
		}
		
		if (m_lines != null)
		{
			g.setColor(m_color);
			renderLines(g);
		}
		
		if (m_dotSize > 0)
		{
			g.setColor(m_color);
			renderDot(g);
		}
		
		
		if (m_children != null)
		{
			
			// iterate over all children and render their subtree
			int elemCount = m_children.size();
			for (int i=0; i < elemCount; i++)
			{
				Node2D currentChild = (Node2D)m_children.elementAt(i);
				
				// render the child using the transforms cached above
				currentChild.render(g, null);
			}
		}
	}
	
	/**
	 * Each line is an open polyline: n points give n-1 segments, so a line of fewer than two
	 * points draws nothing.
	 */
	private void renderLines(Graphics g)
	{
		short[][] lines = m_cachedLines;
		int[] colors = m_lineColors;

		for (int lineIdx=0; lineIdx < lines.length; lineIdx++)
		{
			if (colors != null)
			{
				g.setColor(colors[lineIdx]);
			}
			
			short[] nextLine = lines[lineIdx];
			
			int numPoints = nextLine.length >> 1;
			
			int offset = 0;
			for (int i=0; i < numPoints-1; i++)
			{
				short currentX = nextLine[offset + 0];
				short currentY = nextLine[offset + 1];
				short nextX = nextLine[offset + 2];
				short nextY = nextLine[offset + 3];
				
				g.drawLine(currentX, currentY, nextX, nextY);
				
				offset += 2;
			}
		}
	}

	/**
	 * Centred square: size 5 gives half 2, so the rect covers x-2 to x+2.
	 */
	private void renderDot(Graphics g)
	{
		short[] dotPos = m_cachedDot;
		g.fillRect(dotPos[0]-(m_dotSize>>1), dotPos[1]-(m_dotSize>>1), m_dotSize, m_dotSize);
	}

	/**
	 * Retrieves the composite local transform of this node
	 */
	public final void getCompositeTransform(Transform2D mNodeTransform)
	{
		updateCachedTransform();
		mNodeTransform.set(m_cachedTransform);
	}
	
	/**
	 * Cumulates our composite transform with the transform specified
	 * @param cumulativeTransform
	 */
	public final void getCompositeTransformCumulative(Transform2D cumulativeTransform)
	{
		updateCachedTransform();
		cumulativeTransform.postMultiply(m_cachedTransform);
	}
	
	/**
	 * Composite = T * R * S * custom, so a point gets the custom transform first, then scale,
	 * rotation and translation. Identity steps are skipped.
	 */
	protected final void updateCachedTransform()
	{
		if (!m_cachedTransformIsValid)
		{
			Transform2D composite = m_cachedTransform;
			
			// combine our transformations
			composite.setIdentity();

			if ((m_translationX != 0) || (m_translationY != 0))
			{
				composite.postTranslatex(m_translationX, m_translationY);
			}
			
			if (m_rotation != 0)
			{
				composite.postRotatex(m_rotation);
			}

			if ((m_scaleX != 0x10000) || (m_scaleY != 0x10000))
			{
				composite.postScalex(m_scaleX, m_scaleY);
			}
			
			if (m_nodeTransform != null)
			{
				composite.postMultiply(m_nodeTransform);
			}
			
			m_cachedTransformIsValid = true;
		}
	}
	
	/**
	 * Cumulates the composite transform built in reverse order with the transform specified
	 * @param cumulativeTransform
	 */
	public final void getCompositeTransformCumulativeInv(Transform2D cumulativeTransform)
	{
		// Builds custom * S * R * T in m_cachedTransform, overwriting the normal composite, then
		// marks it invalid so the next updateCachedTransform rebuilds it.
		Transform2D composite = m_cachedTransform;
			
		// combine our transformations in reverse order
		composite.setIdentity();

		if (m_nodeTransform != null)
		{
			composite.postMultiply(m_nodeTransform);
		}

		if ((m_scaleX != 0x10000) || (m_scaleY != 0x10000))
		{
			composite.postScalex(m_scaleX, m_scaleY);
		}
		
		if (m_rotation != 0)
		{
			composite.postRotatex(m_rotation);
		}

		if ((m_translationX != 0) || (m_translationY != 0))
		{
			composite.postTranslatex(m_translationX, m_translationY);
		}

		m_cachedTransformIsValid = false;
		
		cumulativeTransform.postMultiply(m_cachedTransform);
	}
	

	/**
	 * Adds the specified child-node to this node
	 * @param child
	 */
	public final void addChild(Node2D child)
	{
		// A child attached elsewhere is detached first. The child must not be this node or one of
		// its ancestors; nothing checks this, and a cycle makes cacheTransform and render recurse
		// without end.
		Node2D parent = child.getParent();
		if (parent != null)
		{
			parent.removeChild(child);
		}
		
		
		if (m_children == null)
		{
			m_children = new Vector();
			
			// create the parent-transform that is passed on to our children
			m_parentTransform = new Transform2D();
		}
		
		m_children.addElement(child);
		
		// inform the child-node about its parent
		child.m_parent = this;
	}
	
	public final void removeChild(Node2D child)
	{
		if (m_children != null)
		{
			if (m_children.removeElement(child))
			{
				child.m_parent = null;
			}
		}
	}

	/**
	 * Retrieves the parent-node of this node
	 * @return
	 */
	public final Node2D getParent()
	{
		return m_parent;
	}
	
	/**
	 * Strict: a node is not its own descendant. Only m_parent links are followed.
	 */
	public final boolean isDescendantOf(Node2D possibleParent)
	{
		Node2D currentParent = getParent();
		
		while (currentParent != null)
		{
			if (currentParent == possibleParent)
			{
				return true;
			}
			
			currentParent = currentParent.getParent();
		}
		
		return false;
	}
	
	/**
	 * Follows m_parent links from this node up to `child`, then post-multiplies the composites
	 * from the topmost collected node down to this one, excluding `child`'s own. If this == child,
	 * transform is unchanged and true is returned. If `child` is not above this node, the chain to
	 * the root is still accumulated and false is returned.
	 */
	public boolean getTransformTo(Node2D child, Transform2D transform)
	{
		Node2D currentNode = this;
		int listIdx = 0;
		
		// first pass: walk the parent-hierarchy and fill the node-list
		Node2D newParent = null;
		while (currentNode != child)
		{
			m_tempNodeList[listIdx++] = currentNode;
			newParent = currentNode.m_parent;
			
			if (newParent == null)
			{
				break;
			}

			currentNode = newParent;
		}
		
		boolean found = true;
		// second pass: create the transform relative to the root node
		for (int i = listIdx - 1; i >= 0; i--)
		{
			// get the 'cumulated' transform
			m_tempNodeList[i].getCompositeTransformCumulative(transform);
		}
		
		// be careful: the linked nodes have to make up a valid tree, else
		// this method might get out of control
		if (currentNode != child)
		{
			Debug.log("---- not implemented! ----");
			found = false;
		}
		 
		// cleanup
		for (int i=0; i < m_tempNodeList.length; i++){m_tempNodeList[i] = null;}

		return found;
	}
}
