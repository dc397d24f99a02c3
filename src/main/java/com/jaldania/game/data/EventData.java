/*
 * Holds static tables for every race event: one settings row per event in s_eventData, an opponent
 * list in s_eventOppoents and per-outcome cutscene steps in s_eventCutScenes, all three keyed by
 * the same event index. The getters that take an index read one column of s_eventData. The
 * getCurrent* methods ask MyGame.data for the current race event index on each call, so they
 * follow whichever event is current at that moment. No method reads instance state, so the calls
 * need no set-up order.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;

public class EventData implements Const
{
	/**
	 * Offsets inside one cutscene step of STEP_ELEM_COUNT entries, anim value first and string
	 * value second, matching the pairs in s_eventCutScenes: {34, 194, 33, 195} holds two steps.
	 */
	public static final int STEP_ELEM_ANIM = 0;
	public static final int STEP_ELEM_STRING = 1;
	public static final int STEP_ELEM_COUNT = 2;
	
	/**
	 * Values for column 0 of s_eventData; every row uses one of the first four, and no row uses
	 * SECTOR_TUTORIAL.
	 */
	public static final byte SECTOR_DOWNTOWN = 0;
	public static final byte SECTOR_SUBURBS = 1;
	public static final byte SECTOR_INDUSTRIAL = 2;
	public static final byte SECTOR_OUTSKIRTS = 3;
	public static final byte SECTOR_TUTORIAL = 4;
	
	/**
	 * Values for column 1 of s_eventData; no row uses WANTED_TAKEOUT or TUTORIAL.
	 */
	public static final byte EVENT_TYPE_RACE_CIRCUIT = 0;
	public static final byte EVENT_TYPE_RACE_SPRINT = 1;
	public static final byte EVENT_TYPE_RACE_LAP_KO = 2;
	public static final byte EVENT_TYPE_WANTED_TAKEOUT = 3;
	public static final byte EVENT_TYPE_WANTED_BOUNTY = 4;
	public static final byte EVENT_TYPE_SPEED_CAMERA = 5;
	public static final byte EVENT_TYPE_RACE_HWY_BATTLE = 6;
	public static final byte EVENT_TYPE_BOSS = 7;
	public static final byte EVENT_TYPE_TUTORIAL = 8;
	
	/**
	 * Indices into an event's four-entry outcome array in s_eventCutScenes, in the order START,
	 * END, SUCCEED, FAIL that each block follows.
	 */
	public static final byte CS_CONDITION_START = 0;
	public static final byte CS_CONDITION_END = 1;
	public static final byte CS_CONDITION_SUCCEED = 2;
	public static final byte CS_CONDITION_FAIL = 3;
	
	/**
	 * Bits for column 10, tested with &: a stored 2 sets only DISABLE_INTERSECTIONS, 1 only
	 * DISABLE_TRAFFIC, and 0 neither.
	 */
	public static final byte TRAFFIC_FLAGS_DISABLE_TRAFFIC = 1;
	public static final byte TRAFFIC_FLAGS_DISABLE_INTERSECTIONS = 2;
	
	private static final int ALREADY_CLEARED_SCALE_F = 16384;
	
	/**
	 * Column positions within one s_eventData row; every getter indexes rows only through these,
	 * so changing a row's layout means changing these with it.
	 */
	private static final int ID_EVENT_SECTOR_INDEX = 0;
	private static final int ID_EVENT_TYPE = 1;
	private static final int ID_EVENT_TRACK = 2;
	/**
	 * Laps is 2 or 3 for lap knockout and circuit rows, -1 for every highway battle row and 1 for
	 * the rest.
	 */
	private static final int ID_EVENT_LAPS = 3;
	private static final int ID_EVENT_PURSES = 4;
	/**
	 * Target is nonzero only on speed camera rows (500 to 1300) and wanted bounty rows (8000 to
	 * 15000).
	 */
	private static final int ID_EVENT_TARGET = 5;
	
	/**
	 * In every row min is no greater than max; both are 0 for events 0 to 6 and for all speed
	 * camera and bounty rows.
	 */
	private static final int ID_EVENT_DIFF_MIN_F = 6;
	private static final int ID_EVENT_DIFF_MAX_F = 7;
	
	/**
	 * Events 0 to 5 store traffic scale 0, traffic max 0 and flag value 1, which sets
	 * TRAFFIC_FLAGS_DISABLE_TRAFFIC.
	 */
	private static final int ID_EVENT_TRAFFIC_SCALE_F = 8;
	private static final int ID_EVENT_TRAFFIC_MAX = 9;
	private static final int ID_EVENT_TRAFFIC_FLAGS = 10;
	
	private static final int CUTSCENE_TYPE_COUNT = 5;
	
	/**
	 * The six values that appear as the first element of the step pairs in s_eventCutScenes.
	 */
	public static final short[] CUTSCENE_ANIMS = new short[]
	{
		33,
		34,
		30,
		31,
		32,
		11,
	};
	
	public static final short[] EVENT_OPPONENTS = new short[]
	{
		0, 1, 2, 3, 4, 5, 8, 9
	};
	
	/**
	 * 38 rows of eleven columns laid out by the ID_EVENT_* constants. Track IDs repeat (track 1
	 * serves three downtown events), so only the row index identifies an event.
	 */
	public static final int[][] s_eventData = new int[][]
	{
		{SECTOR_OUTSKIRTS, EVENT_TYPE_RACE_SPRINT, 16, 1, 50, 0, 0, 0, 0, 0, 1 },
		
		{SECTOR_OUTSKIRTS, EVENT_TYPE_RACE_SPRINT, 17, 1, 50, 0, 0, 0, 0, 0, 1 },
		
		{SECTOR_OUTSKIRTS, EVENT_TYPE_BOSS, 18, 1, 100, 0, 0, 0, 0, 0, 1 },
		
		{SECTOR_SUBURBS, EVENT_TYPE_RACE_LAP_KO, 12, 2, 100, 0, 0, 0, 0, 0, 1 },
		
		{SECTOR_SUBURBS, EVENT_TYPE_RACE_SPRINT, 11, 1, 100, 0, 0, 0, 0, 0, 1 },
				
		{SECTOR_SUBURBS, EVENT_TYPE_RACE_SPRINT, 13, 1, 100, 0, 0, 0, 0, 0, 1 },
		
		{SECTOR_SUBURBS, EVENT_TYPE_SPEED_CAMERA, 14, 1, 100, 500, 0, 0, 131072, 5, 0},
		
		{SECTOR_SUBURBS, EVENT_TYPE_BOSS, 15, 1, 200, 0, 32768, 32768, 19661, 3, 0},
		
		{SECTOR_INDUSTRIAL, EVENT_TYPE_RACE_LAP_KO, 5, 2, 100, 0, 13107, 30802, 32768, 3, 0},	
				
		{SECTOR_INDUSTRIAL, EVENT_TYPE_RACE_SPRINT, 6, 1, 100, 0, 13107, 34734, 32768, 3, 2},
				
		{SECTOR_INDUSTRIAL, EVENT_TYPE_RACE_HWY_BATTLE, 7, -1, 150, 0, 21627, 21627, 65536, 3, 0},			

		{SECTOR_INDUSTRIAL, EVENT_TYPE_RACE_SPRINT, 9, 1, 100, 0, 13107, 34734, 32768, 3, 2},
		
		{SECTOR_INDUSTRIAL, EVENT_TYPE_BOSS, 10, 1, 200, 0, 45875, 45875, 19661, 3, 0},			
			
		{SECTOR_DOWNTOWN, EVENT_TYPE_RACE_SPRINT, 4, 1, 150, 0, 19661, 46531, 32768, 3, 2},
		
		{SECTOR_DOWNTOWN, EVENT_TYPE_RACE_LAP_KO, 1, 3, 150, 0, 19661, 43909, 52429, 3, 0},
		
		{SECTOR_DOWNTOWN, EVENT_TYPE_RACE_HWY_BATTLE, 1, -1, 200, 0, 29491, 29491, 65536, 3, 0},
		
		{SECTOR_DOWNTOWN, EVENT_TYPE_RACE_SPRINT, 19, 1, 150, 0, 19661, 46531, 32768, 3, 2},

		{SECTOR_OUTSKIRTS, EVENT_TYPE_SPEED_CAMERA, 21, 1, 200, 700, 0, 0, 131072, 5, 0},
		
		{SECTOR_OUTSKIRTS, EVENT_TYPE_BOSS, 22, 1, 300, 0, 65536, 65536, 65536, 3, 0},
		
		{SECTOR_DOWNTOWN, EVENT_TYPE_RACE_SPRINT, 2, 1, 200, 0, 65536, 65536, 32768, 3, 2},
		
		{SECTOR_DOWNTOWN, EVENT_TYPE_RACE_CIRCUIT, 1, 3, 200, 0, 65536, 65536, 32768, 3, 2},
		
		{SECTOR_DOWNTOWN, EVENT_TYPE_BOSS, 4, 1, 200, 0, 65536, 65536, 32768, 3, 2},
		
		{SECTOR_SUBURBS, EVENT_TYPE_RACE_SPRINT, 11, 1, 300, 0, 65536, 65536, 62768, 4, 2},
		
		{SECTOR_SUBURBS, EVENT_TYPE_RACE_LAP_KO, 12, 3, 300, 0, 65536, 65536, 62768, 4, 0},

		{SECTOR_SUBURBS, EVENT_TYPE_WANTED_BOUNTY, 13, 1, 300, 8000, 0, 0, 19661, 0, 2},
		
		{SECTOR_SUBURBS, EVENT_TYPE_SPEED_CAMERA, 14, 1, 200, 750, 0, 0, 62768, 4, 0},
		
		{SECTOR_SUBURBS, EVENT_TYPE_BOSS, 15, 1, 400, 0, 65536, 65536, 62768, 4, 0},
		
		{SECTOR_INDUSTRIAL, EVENT_TYPE_RACE_CIRCUIT, 5, 3, 300, 0, 65536, 65536, 167680, 5, 0},
		
		{SECTOR_INDUSTRIAL, EVENT_TYPE_RACE_SPRINT, 6, 1, 400, 0, 65536, 65536, 167680, 5, 2},
		
		{SECTOR_INDUSTRIAL, EVENT_TYPE_RACE_HWY_BATTLE, 7, -1, 400, 0, 65536, 65536, 167680, 5, 0},
		
		{SECTOR_INDUSTRIAL, EVENT_TYPE_WANTED_BOUNTY, 9, 1, 400, 10000, 0, 0, 19661, 0, 0},
		
		{SECTOR_INDUSTRIAL, EVENT_TYPE_BOSS, 10, 1, 500, 0, 65536, 65536, 167680, 5, 0},
		
		{SECTOR_OUTSKIRTS, EVENT_TYPE_RACE_SPRINT, 16, 1, 400, 0, 65536, 65536, 327680, 6, 2},

		{SECTOR_OUTSKIRTS, EVENT_TYPE_RACE_LAP_KO, 17, 3, 400, 0, 65536, 65536, 327680, 6, 0},
		
		{SECTOR_OUTSKIRTS, EVENT_TYPE_RACE_HWY_BATTLE, 18, -1, 500, 0, 65536, 65536, 327680, 6, 0},

		{SECTOR_OUTSKIRTS, EVENT_TYPE_WANTED_BOUNTY, 19, 1, 400, 15000, 0, 0, 19661, 0, 0},
		
		{SECTOR_OUTSKIRTS, EVENT_TYPE_SPEED_CAMERA, 21, 1, 400, 1300, 0, 0, 327680, 6, 0},
		
		{SECTOR_OUTSKIRTS, EVENT_TYPE_BOSS, 22, 1, 500, 0, 65536, 65536, 327680, 6, 0},
	};
	
	/**
	 * One list per event, in s_eventData order, of length 0 to 3 and possibly with repeats such as
	 * {7, 7, 7}; speed camera and bounty events have empty lists, and each boss and highway battle
	 * event has one entry.
	 */
	public static final int[][] s_eventOppoents = new int[][]
	{
		{0, 1, 0 },
		{0, 1, 1 },
		{1 },
		{0, 1 },
		{1, 1, 2 },
		{1, 1, 2 },
		new int[0],
		{4 },
		{2, 3 },
		{3, 4, 5 },
		{5 },
		{3, 4, 5 },
		{7 },
		{4, 5, 6 },
		{4, 5, 6 },
		{6 },
		{4, 5, 6 },
		new int[0],
		{8 },
		{5, 6, 4 },
		{6, 7, 5 },
		{9 },
		{6, 7, 6 },
		{7, 7, 7 },
		new int[0],
		new int[0],
		{8 },
		{6, 7, 8 },
		{8, 7, 8 },
		{8 },
		new int[0],
		{9 },
		{9, 8, 7 },
		{9, 9, 8 },
		{9 },
		new int[0],
		new int[0],
		{10 }
	};
	
	/**
	 * For each event, four step lists chosen by a CS_CONDITION_* index, each a flat run of (anim,
	 * string) pairs; an empty list holds no steps. END has content only in blocks whose START uses
	 * anim 11.
	 */
	public static final int[][][] s_eventCutScenes = new int[][][]
	{
		{
			{33, 192 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ } //FAILED
		},
		
		{
			{33, 193 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 191 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ } //FAILED
		},
		
		{
			{34, 194, 33, 195 }, //START
			{ }, //END
			{34, 196 }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 197 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 198 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 199 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 200 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{30, 201 }, //START
			{ }, //END
			{30, 202 }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 203 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 204 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 205 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 206 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 207 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{31, 208 }, //START
			{ }, //END
			{31, 209 }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 210 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 211 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 212 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 213 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 214 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 215 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{32, 216 }, //START
			{ }, //END
			{32, 217 }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{11, 179 }, //START
			{33, 182 }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 192 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 193 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 191 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{34, 194, 33, 195 }, //START
			{ }, //END
			{34, 196 }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 197 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 198 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 199 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 200 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{30, 201 }, //START
			{ }, //END
			{30, 202 }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 203 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 204 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 205 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 206 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{33, 207 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
		
		{
			{31, 208 }, //START
			{ }, //END
			{31, 209 }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 210 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 211 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 212 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 213 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 214 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{33, 215 }, //START
			{ }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},

		{
			{32, 216 }, //START
			{ }, //END
			{32, 217 }, //SUCCESS
			{ }, //FAILED
		},

		{
			{11, 179 }, //START
			{33, 182 }, //END
			{ }, //SUCCESS
			{ }, //FAILED
		},
	};
	
	private short[][][][][] m_cutsceneSteps;
	
	/**
	 * Returns 38; valid event indices run from 0 to this value minus one, and any other index
	 * makes these getters throw ArrayIndexOutOfBoundsException.
	 */
	public int getEventCount()
	{
		return s_eventData.length;
	}
	
	public int getEventType(int inEventIndex)
	{
		return s_eventData[inEventIndex][ID_EVENT_TYPE];
	}

	public int getEventTrackID(int inEventIndex)
	{
		return s_eventData[inEventIndex][ID_EVENT_TRACK];
	}
	
	/**
	 * Highway battle events return -1 here instead of a lap count.
	 */
	public int getEventLaps(int inEventIndex)
	{
		return s_eventData[inEventIndex][ID_EVENT_LAPS];
	}

	public int getEventPurse(int inEventIndex)
	{
		return s_eventData[inEventIndex][ID_EVENT_PURSES];
	}
	
	public int getEventCostTarget(int inEventIndex)
	{
		return s_eventData[inEventIndex][ID_EVENT_TARGET];
	}

	/**
	 * Each getCurrent* method fetches the index afresh, so calls made on either side of a change
	 * of current event read different rows.
	 */
	public int getCurrentEventType()
	{
		return getEventType(MyGame.data.getCurrentRaceEventIndex());
	}
	
	public int getCurrentEventCostTarget()
	{
		return s_eventData[MyGame.data.getCurrentRaceEventIndex()][ID_EVENT_TARGET];
	}
	
	/**
	 * Returned unscaled: for event 8 this gives 13107, and getCurrentEventDiffMax gives 30802.
	 */
	public int getCurrentEventDiffMin()
	{
		return s_eventData[MyGame.data.getCurrentRaceEventIndex()][ID_EVENT_DIFF_MIN_F];
	}
	
	public int getCurrentEventDiffMax()
	{
		return s_eventData[MyGame.data.getCurrentRaceEventIndex()][ID_EVENT_DIFF_MAX_F];
	}
	
	public int getCurrentEventTrafficScale()
	{
		return s_eventData[MyGame.data.getCurrentRaceEventIndex()][ID_EVENT_TRAFFIC_SCALE_F];
	}
	
	public int getCurrentEventTrafficMax()
	{
		return s_eventData[MyGame.data.getCurrentRaceEventIndex()][ID_EVENT_TRAFFIC_MAX];
	}
	
	/**
	 * A bit mask for testing with & against the TRAFFIC_FLAGS_* bits; the stored rows hold 0, 1 or
	 * 2.
	 */
	public int getCurrentEventTrafficFlags()
	{
		return s_eventData[MyGame.data.getCurrentRaceEventIndex()][ID_EVENT_TRAFFIC_FLAGS];
	}
	
	/**
	 * Returns the shared table row itself, not a copy, so writing into it changes what later calls
	 * see; the result may be empty but is never null.
	 */
	public int[] getCurrentEventOpponents()
	{
		return s_eventOppoents[MyGame.data.getCurrentRaceEventIndex()];
	}
	
	/**
	 * Returns the shared four-entry outcome array, indexed by CS_CONDITION_*; any of the lists may
	 * be empty.
	 */
	public int[][] getCurrentEventCutscenes()
	{
		return s_eventCutScenes[MyGame.data.getCurrentRaceEventIndex()];
	}
	
	/**
	 * Column 0 of the current row, so one of SECTOR_* 0 to 3.
	 */
	public int getCurrentRaceSectorIndex()
	{
		return s_eventData[MyGame.data.getCurrentRaceEventIndex()][ID_EVENT_SECTOR_INDEX];
	}
}
