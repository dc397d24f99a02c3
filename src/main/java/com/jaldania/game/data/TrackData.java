/*
 * Loads per-track data from tracks.bin once, in the constructor, and serves it by track index. The
 * file holds a one-byte track count followed by one 15-byte record per track: sky dome mesh index
 * (short), sky dome texture index (short), grass colour (int), track data index (short), flags
 * (byte) and distance (int). Each short is mapped through TRACK_LOOKUPS before it is stored, so
 * the getters return resource ids rather than file indices. The last track length is separate
 * state that callers set and read, and the file never supplies it.
 */
package com.jaldania.game.data;

import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.utils.Debug;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TrackData implements Const
{
	public static final byte ENVIRONMENT_DOWNTOWN		= 0;
	public static final byte ENVIRONMENT_INDUSTRIAL		= 1;
	public static final byte ENVIRONMENT_OUTSKIRTS		= 2;
	public static final byte ENVIRONMENT_SUBURBS		= 3;
	
	/**
	 * Bit values for each record's flag byte; test them with a bitwise AND on getTrackFlags.
	 */
	public static final byte TRACKFLAG_CIRCUIT			= 0x1;
	public static final byte TRACKFLAG_POINT2POINT		= 0x2;
	
	// maps the indices stored in tracks.bin to resource ids
	public static final short[] TRACK_LOOKUPS =
	{
		1024, 12, 21, 17, 18, 19, 20,
		1025, 22, 23, 24, 25, 26, 27,
		1027, 36, 37, 38, 39, 40,
		1026, 29, 30, 31, 32, 33, 34, 35
	};
	
	private byte m_numTracks;
	private short[] m_trackSkyDomeMeshResIDs;
	private short[] m_trackSkyDomeTextureResIDs;
	private int[] m_trackGrassColours;
	private short[] m_trackDataResIDs;
	private byte[] m_trackFlags;
	private int[] m_trackDistances;
	private int m_lastTrackLength;
	
	public TrackData()
	{
		loadTrackData();
	}
	
	public void loadTrackData()
	{
		try
		{
			InputStream inputStream = MyGame.resManager.loadBinaryFile("tracks.bin");
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			
			// A signed byte, so the file can describe at most 127 tracks; all six arrays are sized
			// from it.
			m_numTracks = dataInputStream.readByte();
			short[] skyDomeModelIDs = new short[m_numTracks];
			short[] skyDomeTextureIDs = new short[m_numTracks];
			int[] grassColours = new int[m_numTracks];
			short[] dataResIDs = new short[m_numTracks];
			byte[] flags = new byte[m_numTracks];
			int[] distances = new int[m_numTracks];
			for (int i = 0; i < m_numTracks; ++ i)
			{
				// Each file index must lie in 0 to 27, the bounds of TRACK_LOOKUPS; for example,
				// file index 7 becomes resource id 1025.
				skyDomeModelIDs[i] = TRACK_LOOKUPS[dataInputStream.readShort()];
				skyDomeTextureIDs[i] = TRACK_LOOKUPS[dataInputStream.readShort()];
				grassColours[i] = dataInputStream.readInt();
				dataResIDs[i] = TRACK_LOOKUPS[dataInputStream.readShort()];
				flags[i] = dataInputStream.readByte();
				distances[i] = dataInputStream.readInt();
			}
			// Fields are replaced only after every record has been read, so a read failure partway
			// through leaves the earlier arrays in place.
			m_trackSkyDomeMeshResIDs = skyDomeModelIDs;
			m_trackSkyDomeTextureResIDs = skyDomeTextureIDs;
			m_trackGrassColours = grassColours;
			m_trackDataResIDs = dataResIDs;
			m_trackFlags = flags;
			m_trackDistances = distances;
		}
		catch (IOException e)
		{
			Debug.log("Error reading track resource data");
			e.printStackTrace();
		}
	}
	
	public int getTrackCount()
	{
		return m_numTracks;
	}
	
	public int getTrackSkyDomeGeomResID(int trackIndex)
	{
		return m_trackSkyDomeMeshResIDs[trackIndex];
	}
	
	public int getTrackSkyDomeTextureResID(int trackIndex)
	{
		return m_trackSkyDomeTextureResIDs[trackIndex];
	}
	
	public int getTrackGrassColour(int trackIndex)
	{
		return m_trackGrassColours[trackIndex];
	}
	
	public short getTrackDataResID(int trackIndex)
	{
		return m_trackDataResIDs[trackIndex];
	}
	
	public byte getTrackFlags(int trackIndex)
	{
		return m_trackFlags[trackIndex];
	}
	
	public int getTrackDistance(int trackIndex)
	{
		return m_trackDistances[trackIndex];
	}
	
	public void setLastTrackLength(int length)
	{
		m_lastTrackLength = length;
	}
	
	public int getLastTrackLength()
	{
		return m_lastTrackLength;
	}
}
