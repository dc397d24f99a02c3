package com.jaldania.game.engine2d;

import com.jaldania.game.utils.MathExt;

/**
 * A transformation matrix used in 2D applications
 * such as matrix being
 * / m00 m01 m02 \
 * | m10 m11 m12 |
 * \ m20 m21 m22 /
 * 
 *
 */
public final class Transform2D 
{
	/**
	 * 1.0 in 16.16 fixed point; all elements use this scale.
	 */
	private final static int F1_0 = 0x10000;
	private final static int[] IDENTITY_ELEMENTS = {F1_0, 0, 0, 0, F1_0, 0, 0, 0, F1_0};
	
	/**
	 * Row-major, index r*3+c, so [2] and [5] hold the translation; transformx reads only the first
	 * two rows.
	 */
	private int[] m_matrix;
	
	public Transform2D()
	{
		m_matrix = new int[9];

		setIdentity();
	}
	
	/**
	 * Sets this matrix to the identity matrix.
	 */
	public void setIdentity()
	{
		System.arraycopy(IDENTITY_ELEMENTS, 0, m_matrix, 0, 9);
	}
	
	/**
	 * Not implemented: always returns false.
	 */
	public boolean isIdentity()
	{
		System.out.println("not implemented");
		
		return false;
	}

	/**
	 * Copies the contents of another transform into this one.
	 */
	public void set(Transform2D other)
	{
		System.arraycopy(other.m_matrix, 0, m_matrix, 0, 9);
	}
	
	/**
	 * Sets the matrix elements from the specified array
	 * @param points
	 */
	public void setx(int[] points)
	{
		System.arraycopy(points, 0, m_matrix, 0, 9);
	}

	public void getx(int[] points)
	{
		System.arraycopy(m_matrix, 0, points, 0, 9);
	}

	/**
	 * x and y are 16.16 and go directly into the translation column.
	 */
	public void setTranslatex(int x, int y)
	{
		m_matrix[0] = F1_0;
		m_matrix[1] = 0;
		m_matrix[2] = x;
		
		m_matrix[3] = 0;
		m_matrix[4] = F1_0;
		m_matrix[5] = y;
		
		m_matrix[6] = 0;
		m_matrix[7] = 0;
		m_matrix[8] = F1_0;
	}

	/**
	 * Sets this transform to a post-translation of this transformation - meaning
	 * this translation is applied first, then the current transformation
	 * @param x
	 * @param y
	 */
	public void postTranslatex(int x, int y)
	{
		// this = this * T(x, y): the offset is mapped through the current linear part before being
		// added.
		m_matrix[2] += (int) (((long) m_matrix[0] * x + (long) m_matrix[1] * y) >> 16);
		m_matrix[5] += (int) (((long) m_matrix[3] * x + (long) m_matrix[4] * y) >> 16);
		m_matrix[8] += (int) (((long) m_matrix[6] * x + (long) m_matrix[7] * y) >> 16);
	}

	public void setScalex(int x, int y)
	{
		m_matrix[0] = x;
		m_matrix[1] = 0;
		m_matrix[2] = 0;
		
		m_matrix[3] = 0;
		m_matrix[4] = y;
		m_matrix[5] = 0;
		
		m_matrix[6] = 0;
		m_matrix[7] = 0;
		m_matrix[8] = F1_0;
	}

	/**
	 * Sets this transform to a post-scale of this transformation - meaning
	 * the scaling is applied first, then the current transformation
	 */
	public void postScalex(int x, int y)
	{
		// this = this * S: column 0 is scaled by x, column 1 by y; the translation column stays.
		m_matrix[0] = (int) (((long) m_matrix[0] * x) >> 16);
		m_matrix[1] = (int) (((long) m_matrix[1] * y) >> 16);
		m_matrix[3] = (int) (((long) m_matrix[3] * x) >> 16);
		m_matrix[4] = (int) (((long) m_matrix[4] * y) >> 16);
		m_matrix[6] = (int) (((long) m_matrix[6] * x) >> 16);
		m_matrix[7] = (int) (((long) m_matrix[7] * y) >> 16);
	}


	/**
	 * Takes degrees, unlike postRotatex, which takes radians. Either branch overwrites the whole
	 * matrix, dropping any translation or scale.
	 */
	public void setRotatex(int degreesF)
	{
		if (degreesF == 0)
		{
			setIdentity();
		}
		else
		{
			// convert degrees to radians
			int radiansF = MathExt.degreesToRadiansF(degreesF);
			
			int sin = MathExt.Fsin(radiansF);
			int cos = MathExt.Fcos(radiansF);
	
			m_matrix[0] = cos;
			m_matrix[1] = -sin;
			m_matrix[2] = 0;
			
			m_matrix[3] = sin;
			m_matrix[4] = cos;
			m_matrix[5] = 0;
			
			m_matrix[6] = 0;
			m_matrix[7] = 0;
			m_matrix[8] = F1_0;
		}
	}
	
	/** 
	 * Sets this transform to a post-rotation of this transformation - meaning
	 * the rotation is applied first, then the current transformation
	 */
	public void postRotatex(int radiansF)
	{
		// rotate about the z-axis
		if (radiansF == 0)
		{
			return;
		}

		int sin = MathExt.Fsin(radiansF);
		int cos = MathExt.Fcos(radiansF);
		
		// keep the original elements, each row is updated from its old values
		long m00 = m_matrix[0];
		// Old values are kept in locals because [0] is overwritten before [1] is computed from it.
		long m01 = m_matrix[1];
		m_matrix[0] = (int) ((m00 * cos + m01 * sin) >> 16);
		m_matrix[1] = (int) ((m00 * -sin + m01 * cos) >> 16);
		
		long m10 = m_matrix[3];
		long m11 = m_matrix[4];
		m_matrix[3] = (int) ((m10 * cos + m11 * sin) >> 16);
		m_matrix[4] = (int) ((m10 * -sin + m11 * cos) >> 16);
		
		long m20 = m_matrix[6];
		long m21 = m_matrix[7];
		m_matrix[6] = (int) ((m20 * cos + m21 * sin) >> 16);
		m_matrix[7] = (int) ((m20 * -sin + m21 * cos) >> 16);
	}
	
	/**
	 * 
	 * @param transform
	 */
	public void postMultiply(Transform2D transform)
	{
		// this = this * transform. Every product is computed before any write-back, so passing
		// this transform as its own argument also works.
		int[] m1 = m_matrix;
		int[] m2 = transform.m_matrix;

		
		// (this * transform) ...
		long m00 = (((long) m1[0] * m2[0] + (long) m1[1] * m2[3] + (long) m1[2] * m2[6]) >> 16);	
		long m01 = (((long) m1[0] * m2[1] + (long) m1[1] * m2[4] + (long) m1[2] * m2[7]) >> 16);		
		long m02 = (((long) m1[0] * m2[2] + (long) m1[1] * m2[5] + (long) m1[2] * m2[8]) >> 16);
	
		// row 2
		long m10 = (((long) m1[3] * m2[0] + (long) m1[4] * m2[3] + (long) m1[5] * m2[6]) >> 16);
		long m11 = (((long) m1[3] * m2[1] + (long) m1[4] * m2[4] + (long) m1[5] * m2[7]) >> 16);		
		long m12 = (((long) m1[3] * m2[2] + (long) m1[4] * m2[5] + (long) m1[5] * m2[8]) >> 16);
		
		// row 3
		long m20 = (((long) m1[6] * m2[0] + (long) m1[7] * m2[3] + (long) m1[8] * m2[6]) >> 16);	
		long m21 = (((long) m1[6] * m2[1] + (long) m1[7] * m2[4] + (long) m1[8] * m2[7]) >> 16);		
		long m22 = (((long) m1[6] * m2[2] + (long) m1[7] * m2[5] + (long) m1[8] * m2[8]) >> 16);

		// write back
		// row 1
		m1[0] = (int)m00;
        m1[1] = (int)m01;
        m1[2] = (int)m02;
        
        // row 2
        m1[3] = (int)m10;
        m1[4] = (int)m11;
        m1[5] = (int)m12;

        // row 3
        m1[6] = (int)m20;
        m1[7] = (int)m21;
        m1[8] = (int)m22;

		
	}

	/**
	 * 
	 * @param src
	 * @param numPoints
	 */
	public void transformx(short[] src, int numPoints)
	{
		// Affine only: the third row is ignored. Inputs are shifted to 16.16, so (3, 0) through
		// identity with [2] = 0x50000 gives (3<<16 + 0x50000) >> 16 = 8. Results outside the short
		// range wrap when cast back.
		long m00 = m_matrix[0];
		long m01 = m_matrix[1];
		int m02 = m_matrix[2];
		long m10 = m_matrix[3];
		long m11 = m_matrix[4];
		int m12 = m_matrix[5];
		
		// the offset of the current point: two shorts per point
		int offset = 0;
		
		for (int i=0; i < numPoints; i++)
		{
			// transform one point
			// x
			int xi = src[offset];
			xi <<= 16;
			
			// y
			int yi = src[offset + 1];
			yi <<= 16;

			// calculate the transformed x- and y-components
			long x2 = (((int) ((m00 * xi + m01 * yi) >> 16)) + m02) >> 16;
			long y2 = (((int) ((m10 * xi + m11 * yi) >> 16)) + m12) >> 16;
			
			src[offset] = (short)x2;
			src[offset+1] = (short)y2;

			offset += 2;
		}
	}
	
	public String toString()
	{
		return super.toString();
	}
}
