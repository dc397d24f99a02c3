/*
 * Loads images, binary data and g3db models through libgdx and wraps the models as m3g meshes,
 * skeletons or textures. The cached loaders share a fixed 256-slot cache held in parallel arrays
 * of flags, combined ids and objects, where an id of -1 marks a free slot. getCacheFlags assigns
 * each resource a group or the keep bit. A group that reaches its limit frees one of its own slots
 * before loading more, and cacheClear never drops keep entries. A separate table holds each parsed
 * Model by path, and nothing in this class removes entries from it.
 */
package com.jaldania.game.manager;

import adapter.Image;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.utils.UBJsonReader;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.ResourceConstants;
import com.jaldania.game.utils.ArrayUtils;
import com.jaldania.game.utils.Debug;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import org.jaldania.m3g.Image2D;
import org.jaldania.m3g.Mesh;
import org.jaldania.m3g.Node;
import org.jaldania.m3g.Skeleton;

public final class ResourceManager implements Const {

	public static final byte NULL = -1;

	public G3dModelLoader objLoader;

	/**
	 * The keep bit lies outside CACHE_GROUP_MASK, so a flags value of CACHE_KEEP alone has group
	 * bits 0 and is treated as ungrouped.
	 */
	public static final int CACHE_KEEP = (1 << 4);

	/**
	 * Group numbers 1..7 map to index number - 1 in the three per-group arrays; 0 means no group.
	 */
	public static final int CACHE_GROUP_NONE = 0;
	public static final int CACHE_GROUP0 = 1;
	public static final int CACHE_GROUP1 = 2;
	public static final int CACHE_GROUP2 = 3;
	public static final int CACHE_GROUP3 = 4;
	public static final int CACHE_GROUP4 = 5;
	public static final int CACHE_GROUP5 = 6;
	public static final int CACHE_GROUP6 = 7;
	public static final int CACHE_GROUP_MASK = 0x7;

	public static final int CACHE_GROUP_CAR_TEXTURES = CACHE_GROUP0;
	public static final int CACHE_GROUP_CAR_MODELS = CACHE_GROUP1;
	public static final int CACHE_GROUP_TRACK_TEXTURES = CACHE_GROUP2;
	public static final int CACHE_GROUP_TRACK_MODELS = CACHE_GROUP3;
	public static final int CACHE_GROUP_TEMPORARY = CACHE_GROUP4;

	/**
	 * Type codes for cachedLoadM3GObject3D; any other value loads nothing.
	 */
	private static final int M3G_IMAGE2D = (0);
	private static final int M3G_NODE = (1);

	/**
	 * Parsed Model per full internal path. A hit returns the same Model instance to every caller.
	 */
	private Hashtable<String, Model> cacheModels;

	public ResourceManager() {
		cacheModels = new Hashtable<String, Model>();

		m_cachedResources = new Object[MAX_CACHE];
		m_cachedFlags = new short[MAX_CACHE];
		m_cachedIDs = new int[MAX_CACHE];

		m_cachedGroupCounts = new short[7];
		m_cachedGroupMaxCounts = new short[7];
		m_cachedGroupIndexes = new short[7];

		// -1 marks a free slot. Both free-slot searches and cacheUnload rely on it.
		ArrayUtils.fillArray(m_cachedIDs, -1);
		ArrayUtils.fillArray(m_cachedGroupCounts, 0);
		ArrayUtils.fillArray(m_cachedGroupMaxCounts, MAX_CACHE);
		ArrayUtils.fillArray(m_cachedGroupIndexes, 0);

		UBJsonReader ubjsonReader = new UBJsonReader();
		objLoader = new G3dModelLoader(ubjsonReader);

		// Runs after the fills so its limits replace the MAX_CACHE defaults.
		initCache();
	}

	// Returns the cache flags for the specified resource ID
	public final int getCacheFlags(int id) {
		// The checks run in order, so the keep list wins over the track and car checks. Keep
		// resources get no group bits, so they take the first free slot, never count toward a
		// group limit and are never evicted by one.
		if (id == 9 || id == 12 || id == 56 || id == 57 || id == 58
				|| id == 59 || id == 60 || id == 61 || id == 62 || id == 63
				|| id == 64 || id == 65 || id == 66 || id == 67 || id == 68
				|| id == 69 || id == 70 || id == 71 || id == 72
				|| id == 3 || id == 5 || id == 7 || id == 1) {
			return CACHE_KEEP;
		}

		if (id == 13 || id == 15 || id == 16 || id == 14) {
			return CACHE_GROUP_TRACK_TEXTURES;
		}

		if (id == 2 || id == 6 || id == 4 || id == 8) {
			return CACHE_GROUP_TRACK_MODELS;
		}

		if (MyGame.cars.isCarTextureRes(id)) {
			return CACHE_GROUP_CAR_TEXTURES;
		}

		if (MyGame.cars.isCarModelRes(id)) {
			return CACHE_GROUP_CAR_MODELS;
		}

		return CACHE_GROUP_TEMPORARY;
	}

	private void initCache() {
		setCacheGroupLimit(CACHE_GROUP_CAR_MODELS, MAX_CACHE);
		setCacheGroupLimit(CACHE_GROUP_CAR_TEXTURES, MAX_CACHE);
		setCacheGroupLimit(CACHE_GROUP_TRACK_TEXTURES, MAX_CACHE);
		setCacheGroupLimit(CACHE_GROUP_TRACK_MODELS, MAX_CACHE);
		// The -1 is turned into MAX_CACHE by setCacheGroupLimit, so all five groups end with a
		// limit of 256.
		setCacheGroupLimit(CACHE_GROUP_TEMPORARY, -1);
	}

	private final static int MAX_CACHE = 256;

	private Object[] m_cachedResources;

	// bits 0..2: cache group, bit 4: keep
	private short[] m_cachedFlags;

	/**
	 * Combined id per slot, (RES_ID << 16) | meshIndex, or -1 when the slot is free.
	 */
	private int[] m_cachedIDs;
	/**
	 * Per-group live count, limit and most recently used slot, indexed by group - 1. The last one
	 * is where slot searches for that group begin.
	 */
	private short[] m_cachedGroupCounts;
	private short[] m_cachedGroupMaxCounts;
	private short[] m_cachedGroupIndexes;

	/**
	 * Indexes the generated name list directly; an id outside it throws.
	 */
	public static final String getFileName(int id) {
		return ResourceConstants.RESOURCE_FILENAMES_LIST[id];
	}

	/**
	 * Any failure, including errors, is logged and turned into null, so callers must check the
	 * result.
	 */
	public final Image loadImage(int id) {
		try {
			return Image.createImage(getFileName(id));
		} catch (Throwable tEx) {
			Debug.log("Exception in loadImage " + RESOURCE_FILENAMES_LIST[id]
					+ ":");
			tEx.printStackTrace();
			return null;
		}
	}

	/**
	 * Load binary file
	 * 
	 * @param fileName
	 *            - internal file path
	 * @return stream over the file contents
	 */
	public final InputStream loadBinaryFile(String fileName) {
		// Reads the whole file into memory, so the returned stream needs no closing of a file
		// handle.
		byte[] data = Gdx.files.internal(fileName).readBytes();
		return new ByteArrayInputStream(data);
	}

	/**
	 * Load G3db model file, cached by file name
	 * 
	 * @param filename
	 * @return libgdx Model
	 */
	public Model loadCacheModel(String filename) {

		// Cache hits skip parsing entirely.
		if (cacheModels.containsKey(filename)) {
			return cacheModels.get(filename);
		}

		Model model = objLoader.loadModel(Gdx.files.getFileHandle(filename,
				Files.FileType.Internal));

		cacheModels.put(filename, model);

		return model;
	}

	/**
	 * Load G3db model file as m3g node
	 * 
	 * @param RES_ID
	 * @return m3g Node
	 */
	public Node loadM3GNode(int RES_ID, int meshIndex) {

		// The file name comes from the resource id; resource 3 is split into one file per mesh, so
		// mesh 12 loads "models/g3db/<name>_12.g3db".
		String filename = getFileName(RES_ID);

		Model model;

		if (RES_ID == 3) {
			model = loadCacheModel("models/g3db/" + filename + "_"
					+ meshIndex + ".g3db");
		} else {
			model = loadCacheModel("models/g3db/" + filename + ".g3db");
		}

		// Resources 0, 1 and 3 pass -1 instead of the mesh index; resource 3 already chose its
		// mesh by file name.
		int meshID = (RES_ID != 3 && RES_ID != 0 && RES_ID != 1) ? meshIndex
		        : -1;

		// A model with nodes but no meshes becomes a Skeleton, and the blend-mode rules below are
		// skipped.
		if (model.meshes.size == 0 && model.nodes.size > 0) {
			Skeleton skeleton = new Skeleton(model);

			return skeleton;
		}

		Mesh mesh = new Mesh(model, meshID);

		// For resource 3, mesh 0x0c uses mode 3; meshes 0, 4, 0x1b and 0x1d use mode 2; 0x16, 0x18
		// and 0x19 keep the default; every other mesh uses mode 1.
		if (RES_ID == 3) {

			if (meshIndex == 0x0c) {
				mesh.setBlendMode(3);
			} else if (meshIndex == 0 || meshIndex == 4 || meshIndex == 0x1b
			        || meshIndex == 0x1d) {
				mesh.setBlendMode(2);
			} else if (meshIndex == 0x16 || meshIndex == 0x18
			        || meshIndex == 0x19) {
				// keep the default blend mode
			} else {
				mesh.setBlendMode(1);
			}
		}

		// These are the same ids getCacheFlags puts in the track-model group.
		if (RES_ID == 4 || RES_ID == 8 || RES_ID == 2 || RES_ID == 6) {
			mesh.setBlendMode(1);
		}

		// Ids 0x38..0x42 (56..66): mesh 0 uses mode 4, mesh 2 uses mode 1, and other meshes keep
		// the default.
		if (RES_ID >= 0x38 && RES_ID <= 0x42) {
			if (meshIndex == 0) {
				mesh.setBlendMode(4);
			} else if (meshIndex == 2) {
				mesh.setBlendMode(1);
			}
		}

		return mesh;
	}

	/**
	 * Load image2d 2d texture
	 * 
	 * @param RES_ID
	 * @return Image2D object
	 */
	public Image2D loadM3GImage2D(int RES_ID) {

		// Creates a new Texture on every call; only the cached variant reuses it.
		String filename = getFileName(RES_ID);

		Texture texture = new Texture("models/tex/" + filename);

		Image2D image2d = new Image2D(texture);

		return image2d;
	}

	
	/**
	 * @param cacheGroup
	 * @param count
	 *            - maximum number of cached assets, -1 for MAX_CACHE
	 */
	public void setCacheGroupLimit(int cacheGroup, int count) {
		// cacheGroup must be 1..7, because group 0 would index -1 and throw.
		m_cachedGroupMaxCounts[cacheGroup - 1] = (short) (count == -1 ? MAX_CACHE
		        : count);
	}

	/**
	 * Looks up the combined id among the slots. On a miss, it frees room in the resource's group
	 * if needed, picks a slot, loads the object and fills the slot.
	 */
	public Object cachedLoadM3GObject3D(int RES_ID, int M3G_TYPE, int meshIndex) {
		int flags = getCacheFlags(RES_ID);
		Debug.log("res: " + RESOURCE_FILENAMES_LIST[RES_ID] + " flags: "
		        + flags);
		Object obj = null;

		// Example: RES_ID 3 with meshIndex 12 gives 3 * 65536 + 12 = 196620. meshIndex must fit in
		// 16 bits, or it spills into the RES_ID bits.
		int fid = ((RES_ID << 16) | meshIndex);
		int objIndex = ArrayUtils.indexOf(fid, m_cachedIDs);

		if (objIndex == -1) {
			DEBUG_NODE_LOAD("loading resource", RES_ID);

			// Keep-only flags (0x10 & 0x7 = 0) and group 0 both give index -1 here.
			int cacheGroup = flags & CACHE_GROUP_MASK;
			int cacheGroupIndex = cacheGroup - 1;

			if (cacheGroupIndex != -1) {
				// When the group is full, the search looks for a slot whose flags equal the group
				// number, starting just past the group's last slot. If none is found, it searches
				// again from the front.
				if (m_cachedGroupCounts[cacheGroupIndex] >= m_cachedGroupMaxCounts[cacheGroupIndex]) {
					// Remove the oldest asset from this group.
					int deleteIndex = ArrayUtils.indexOf(cacheGroup,
					        m_cachedFlags,
					        m_cachedGroupIndexes[cacheGroupIndex] + 1);
					if (deleteIndex == -1) {
						deleteIndex = ArrayUtils.indexOf(cacheGroup,
						        m_cachedFlags);
						Debug.ASSERT(deleteIndex != -1,
						        "couldn't find a group asset to unload");
					}
					DEBUG_NODE_LOAD("unloading", m_cachedIDs[deleteIndex]);
					cacheUnload(deleteIndex);
				}

				// A free slot is sought from the group's last slot first, then from the front, and
				// is recorded as the group's new last slot.
				objIndex = ArrayUtils.indexOf(-1, m_cachedIDs,
				        m_cachedGroupIndexes[cacheGroupIndex]);
				if (objIndex == -1) {
					objIndex = ArrayUtils.indexOf(-1, m_cachedIDs);
					Debug.ASSERT(objIndex != -1, "no room in cache");
				}
				m_cachedGroupIndexes[cacheGroupIndex] = (short) objIndex;
			} else {
				// Use the first free slot
				objIndex = ArrayUtils.indexOf(-1, m_cachedIDs);
				Debug.ASSERT(objIndex != -1, "no room in cache");
			}

			if (M3G_TYPE == M3G_IMAGE2D) {
				obj = loadM3GImage2D(RES_ID);
			} else if (M3G_TYPE == M3G_NODE) {
				obj = loadM3GNode(RES_ID, meshIndex);
			}

			// On failure the slot stays free and the id is not recorded, so the next call for this
			// id tries to load again.
			Debug.ASSERT((obj != null), "failed to load M3G asset");
			if (obj == null) {
				DEBUG_NODE_LOAD("failed to load M3G asset", RES_ID);
			} else {
				m_cachedFlags[objIndex] = (short) flags;
				m_cachedIDs[objIndex] = fid;
				m_cachedResources[objIndex] = obj;
			}

			// Counts the new entry toward its group's limit.
			if (cacheGroup != CACHE_GROUP_NONE) {
				++m_cachedGroupCounts[cacheGroupIndex];
			}
		} else {
			DEBUG_NODE_LOAD("in cache", RES_ID);
			obj = m_cachedResources[objIndex];
		}

		return obj;
	}

	public Image2D cachedLoadM3GImage2D(int RES_ID) {
		// Images always use mesh index 0, so their cache id is RES_ID << 16.
		return (Image2D) cachedLoadM3GObject3D(RES_ID, (int) M3G_IMAGE2D, 0);
	}

	public Node cachedLoadM3GNode(int RES_ID) {
		// Callers get the result of duplicate() on the cached node, not the cached node itself.
		return (Node) ((Node) cachedLoadM3GObject3D(RES_ID, (int) M3G_NODE, 0))
		        .duplicate();
	}

	/**
	 * Bits 8..15 of the id select the owning resource; for id 0x0203 this reads MERGE_FILES[2].
	 */
	public int getMergedM3GOwner(int id) {
		return MERGE_FILES[(id & 0xff00) >> 8];
	}

	// bits 8..15 of id select the resource file in MERGE_FILES, the other
	// bits the merged object inside it
	public Node cachedLoadMergedM3GNode(int id) {
		// For id 0x0203, the mask keeps 3 as the mesh index, and the node is cached under
		// (MERGE_FILES[2] << 16) | 3.
		int mergedResourceID = (id & ~0xff00);
		int resourceFileID = MERGE_FILES[(id & 0xff00) >> 8];

		Node retVal = (Node) ((Node) cachedLoadM3GObject3D(resourceFileID, M3G_NODE,
		        mergedResourceID)).duplicate();

		return retVal;
	}

	/**
	 * A cacheGroup of 0 clears every slot without the keep bit. Free slots also have flags 0, and
	 * unloading them only resets them to free.
	 */
	public void cacheClear(int cacheGroup) {
		DEBUG_NODE_LOAD("clear cache", -1);
		final short[] cachedFlags = m_cachedFlags;
		for (int i = 0; i < MAX_CACHE; i++) {
			final short flags = cachedFlags[i];
			if ((flags & CACHE_KEEP) == 0) // skip keep resources
			{
				// clear all groups
				if (cacheGroup == 0 || (flags & CACHE_GROUP_MASK) == cacheGroup) {
					cacheUnload(i);
				}
			}
		}
	}

	/**
	 * Slots with group bits 0, such as keep entries, change no group count.
	 */
	private void cacheUnload(int index) { // 'index' instead of 'id'
		final int cacheGroup = m_cachedFlags[index] & CACHE_GROUP_MASK;
		if (cacheGroup != CACHE_GROUP_NONE) {
			--m_cachedGroupCounts[cacheGroup - 1];
			Debug.ASSERT(m_cachedGroupCounts[cacheGroup - 1] >= 0,
			        "too many unloads from a group");
		}

		m_cachedFlags[index] = 0;
		m_cachedIDs[index] = -1;
		m_cachedResources[index] = null;
	}

	/**
	 * Same lookup as getFileName.
	 */
	public static String ID_TO_FILENAME(int id) {
		return RESOURCE_FILENAMES_LIST[id];
	}

	/**
	 * The body is empty, so each call only evaluates its arguments.
	 */
	private final static void DEBUG_NODE_LOAD(String text, int resourceID) {

	}
}
