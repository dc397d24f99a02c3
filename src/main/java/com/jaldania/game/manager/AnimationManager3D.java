/*
 * Keeps a fixed table of animation frame ranges and answers read-only queries on it by animation
 * index. Each animation may also carry sub-ranges called windows, and each window has a flag
 * value. createAnimPlayer3D hands this manager to every new AnimPlayer3D, so all players read the
 * same table. Every accessor indexes the table directly, so an animation or window index outside a
 * row throws ArrayIndexOutOfBoundsException instead of returning a default.
 */
package com.jaldania.game.manager;

import com.jaldania.game.AnimPlayer3D;
import com.jaldania.game.Const;

public final class AnimationManager3D implements Const {

	/**
	 * Column offsets into a row of m_animationData. The first three are fixed positions; the three
	 * window offsets are the columns for window 0, and each later window adds 3.
	 */
	private final int ID_START_FRAME = 0x00;
	private final int ID_END_FRAME = 0x01;
	private final int ID_WINDOW_COUNT = 0x02;
	private final int ID_WINDOW_START_FRAME = 0x03;
	private final int ID_WINDOW_END_FRAME = 0x04;
	private final int ID_WINDOW_FLAGS = 0x05;
	
	/**
	 * Each row is {start, end, windowCount} followed by windowCount triples of {start, end,
	 * flags}, so a row must hold 3 + 3 * windowCount values. Rows are addressed by position, so
	 * inserting or reordering a row shifts the index of every later animation. Some rows end at -1
	 * or have both start and end at 0.
	 */
	private int[][] m_animationData = new int[][] { { 0, 6, 0 },
													{ 21, 34, 0 },
													{ 0, 20, 0 },
													{ 35, 48, 0 },
													{ 18, 70, 0 },
													{ 0, 17, 0 },
													{ 71, 81, 0 },
													{ 0, -1, 0 },
													{ 0, 14, 0 },
													{ 0, 12, 0 },
													{ 0, 13, 0 },
													{ 0, -1, 0 },
													{ 0, 20, 0 },
													{ 20, 28, 0 },
													{ 126, 213, 0 },
													{ 5, 41, 0 },
													{ 360, 415, 1,     360, 415, 0x18 },
													{ 770, 825, 1,     770, 780, 0x01 },
													{ 360, 415, 1,     360, 415, 0x18 },
													{ 770, 825, 1,     770, 780, 0x01 },
													{ 0, 0, 0 },
													{ 0, 0, 0 },
													{ 315, 356, 2,     315, 335, 0x08,    336, 356, 0x10 },
													{ 710, 745, 4,     710, 715, 0x01,    720, 725, 0x01,    730, 735, 0x01,    740, 745, 0x01 },
													{ 250, 310, 2,     250, 290, 0x18,    270, 290, 0x40 },
													{ 645, 705, 0 },
													{ 0, 115, 0 },
													{ 417, 505, 0 },
													{ 50, 119, 2,     50, 100, 0x18,     60, 110, 0x40 },
													{ 293, 416, 1,     350, 365, 0x01 },
													{ 250, 310, 2,     250, 280, 0x10,    265, 310, 0x40 },
													{ 591, 642, 1,     591, 600, 0x01 },
													{ 125, 188, 2,     125, 155, 0x08,    156, 188, 0x20 },
													{ 520, 585, 2,     520, 530, 0x01,    555, 585, 0x04 },
													{ 0, 0, 0 },
													{ 1380, 1470, 2,     1380, 1445, 0x10,    1334, 1460, 0x40 },
													{ 224, 272, 0 },
													{ 0, 9, 0 },
													{ 0, -1, 0 },
													{ 0, 25, 0 },
													{ 0, 6, 0 },
													{ 0, 14, 0 },
													{ 0, 8, 0 },
													{ 0, 1, 0 },
													{ 0, 17, 0 },
													{ 0, 16, 0 },
													{ 0, 24, 0 }
													};
	
	public AnimationManager3D() {
		
	}
	
	/**
	 * Each call makes a new player bound to this same shared table.
	 */
	public AnimPlayer3D createAnimPlayer3D() {
		return new AnimPlayer3D(this);
	}
	
	/**
	 * Counts rows, so valid animation indexes run from 0 to this value minus one (0..46 with the
	 * table as written).
	 */
	public int getNumAnimations() {
		return m_animationData.length;
	}
	
	public int getAnimStartFrame(int animIndex) {
		return m_animationData[animIndex][ID_START_FRAME];
	}
	
	public int getAnimEndFrame(int animIndex) {
		return m_animationData[animIndex][ID_END_FRAME];
	}
	
	/**
	 * Window indexes for this animation run from 0 to this count minus one; a count of 0 means the
	 * row stops after three values.
	 */
	public int getAnimNumWindows(int animIndex) {
		return m_animationData[animIndex][ID_WINDOW_COUNT];
	}
	
	// Each window takes three entries: start frame, end frame, flags
	public int getAnimWindowStartFrame(int animIndex, int windowIndex) {
		// For animation 22 ({315, 356, 2, 315, 335, 0x08, 336, 356, 0x10}), window 1 reads offset
		// 3 + 1 * 3 = 6, which holds 336.
		return m_animationData[animIndex][ID_WINDOW_START_FRAME + (windowIndex * 3)];
	}
	
	public int getAnimWindowEndFrame(int animIndex, int windowIndex) {
		// The end frame sits one column after the window start; for animation 22, window 1 reads
		// offset 4 + 3 = 7, which holds 356.
		return m_animationData[animIndex][ID_WINDOW_END_FRAME + (windowIndex * 3)];
	}
	
	public int getAnimWindowFlags(int animIndex, int windowIndex) {
		// The flags sit two columns after the window start and are returned as stored. For
		// animation 22, window 0 reads offset 5 (0x08) and window 1 reads offset 8 (0x10).
		return m_animationData[animIndex][ID_WINDOW_FLAGS + (windowIndex * 3)];
	}
	
}
