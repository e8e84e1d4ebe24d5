/*
 * Runs one region load on an executor: start submits it, isComplete polls the Future, and cancel
 * sets a flag and interrupts the task. run either derives the region list from the centre chunk or
 * takes it from the layout, then polls the maps archive every 10 ms until each listed file is
 * present. It then clears the scene, installs a new view and fresh per-plane build arrays, and
 * decodes terrain and tiles (or template chunks for an instanced map). It finishes with shading
 * and occluders. A cancel during the waits ends run early.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * One region load, run on the client's map-load executor: StreamBuffer.loadMap starts one for the
 * map around a region, ResourceDecoder.startLoadTask one for an instanced map built from chunk
 * templates (RegionLoader.loadMapRegion). It waits for the map and location files the layout
 * names, then builds the world view from them: terrain and tile settings, locations with their
 * collision, the tiles (RegionRenderer.applyRegionShading) and the occluders
 * (HttpResponse.buildOccluders). The region build arrays are allocated here and released by the
 * tile pass.
 */
public class MapLoad implements Runnable {

	final ExecutorService executor;
	final int cache;
	final Scene scene;
	/**
	 * The region ids, their map and location group ids, keys and file data (the arrays the
	 * instanced load fills), and the chunk templates of an instanced map.
	 */
	final ClientSnapshot layout;
	// The map around a region: its south-west tile and its centre chunk.
	int baseX;
	int baseY;
	int regionX;
	int regionY;
	int plane;
	/**
	 * Null until start, so isComplete stays false before the task is submitted.
	 */
	Future future;
	/**
	 * Volatile because cancel runs on another thread; run checks it once per region, after that
	 * region's waits.
	 */
	volatile boolean cancelled;

	MapLoad(ExecutorService executor, int cache, Scene scene, ClientSnapshot layout) {
		this.executor = executor;
		this.cache = cache;
		this.scene = scene;
		this.layout = layout;
	}

	void start() {
		// The region fields must be set before this call, since run reads them on the executor
		// thread.
		this.future = this.executor.submit(this);
	}

	boolean isComplete() {
		return this.future != null && this.future.isDone();
	}

	void cancel() {
		// The flag is set first, so a run that is not sleeping still stops at its next region
		// check. The interrupt wakes a sleeping run, which then leaves through the
		// InterruptedException catch.
		this.cancelled = true;
		if (this.future != null) {
			this.future.cancel(true);
		}
	}

	public void run() {
		try {
			Scene scene = this.scene;
			// These start as the layout's arrays. For the map around a region they are replaced by
			// new ones below, so only an instanced load writes the fetched files back into the
			// layout.
			int[][][] templates = this.layout.mapTables;
			int[] regionIds = this.layout.sizes;
			int[] mapIds = this.layout.indexes;
			int[] locationIds = this.layout.offsets;
			int[][] keys = this.layout.groupIds;
			byte[][] mapData = this.layout.fileBytes;
			byte[][] locationData = this.layout.extraBytes;
			Archive maps = ItemSlotOp.mapsArchive;
			if (templates == null) {
				// The map around a region: every 64x64 region the 13x13 chunks around its centre
				// touch, named m<x>_<y> and l<x>_<y> in the maps archive.
				scene.baseX = this.baseX * 1654766075;
				scene.baseY = this.baseY * 1737855159;
				// Example: regionX 400 and regionY 410 give x 49 to 50 and y 50 to 52, which is
				// six regions.
				int minX = (this.regionX - 6) / 8;
				int maxX = (this.regionX + 6) / 8;
				int minY = (this.regionY - 6) / 8;
				int maxY = (this.regionY + 6) / 8;
				int count = (maxX - minX + 1) * (maxY - minY + 1);
				regionIds = new int[count];
				mapIds = new int[count];
				locationIds = new int[count];
				mapData = new byte[count][];
				locationData = new byte[count][];
				int index = 0;
				for (int x = minX; x <= maxX; ++x) {
					for (int y = minY; y <= maxY; ++y) {
						// The x goes above the low 8 bits: x 50, y 51 gives 12800 + 51 = 12851,
						// and the later >> 8 and & 255 split it back.
						regionIds[index] = (x << 8) + y;
						mapIds[index] = maps.getGroupId("m" + x + "_" + y, (short) 0);
						locationIds[index] = maps.getGroupId("l" + x + "_" + y, (short) 0);
						++index;
					}
				}
				// Without keys, the location files below are fetched with no key.
				keys = null;
			}

			for (int index = 0; index < regionIds.length; ++index) {
				// A group id of -1 skips the file. Otherwise the loop retries until the archive
				// returns data, so only a cancel's interrupt ends a wait that never succeeds.
				while (mapData[index] == null && mapIds[index] != -1) {
					mapData[index] = maps.getFile(mapIds[index], 0, (byte) 0);
					if (mapData[index] == null) {
						Thread.sleep(10L);
					}
				}
				while (locationData[index] == null && locationIds[index] != -1) {
					locationData[index] = maps.getFile(locationIds[index], 0, keys == null ? null : keys[index], (byte) 0);
					if (locationData[index] == null) {
						Thread.sleep(10L);
					}
				}
				// The map around a region places its locs once all their models are in (the
				// check asks for the missing ones); an instanced map places none.
				while (templates == null && locationData[index] != null && !MapLoader2.loadLocations(locationData[index], (regionIds[index] >> 8) * 64 - this.baseX, (regionIds[index] & 255) * 64 - this.baseY, 988337660)) {
					Thread.sleep(10L);
				}
				// Checked only after this region's files are in; a cancel that lands later does
				// not stop the build below.
				if (this.cancelled) {
					return;
				}
			}

			// The scene size, read from its encoded fields, sizes the four per-plane arrays
			// created below.
			int sizeX = scene.sizeX * -762638669;
			int sizeY = scene.sizeY * 976750293;
			// The scene is cleared before the new Scene2 is made from it. That view replaces the
			// top-level view or the active view, depending on the scene.
			scene.clearTiles();
			Scene2 view = new Scene2(scene);
			if (scene.isTopLevel()) {
				client.topLevelScene = view;
			} else {
				client.activeScene = view;
			}
			// The statics are pointed at the new view's arrays and at fresh [4][sizeX][sizeY]
			// arrays before any decoding, so each load builds into its own arrays.
			ClientState.tileShade = view.shadows;
			TileOcclusion.flags = view.occlusionFlags;
			OverlayFlags.values = new short[4][sizeX][sizeY];
			Position.tileFlags = new short[4][sizeX][sizeY];
			LocAnimator.shapes = new byte[4][sizeX][sizeY];
			PaletteUtil.regionData = new byte[4][sizeX][sizeY];

			if (templates == null) {
				// Every region's terrain is decoded before any region's tile file. Each region
				// goes at its offset from the scene base: region x 50 with base 3184 lands at 3200
				// - 3184 = 16.
				int baseX = scene.baseX * 1702914355;
				int baseY = scene.baseY * -1095873273;
				for (int index = 0; index < regionIds.length; ++index) {
					if (mapData[index] != null) {
						SpriteTask.loadRegionMap(scene, mapData[index], (regionIds[index] >> 8) * 64 - baseX, (regionIds[index] & 255) * 64 - baseY, baseX, baseY, 0);
					}
				}
				for (int index = 0; index < regionIds.length; ++index) {
					if (locationData[index] != null) {
						BlockType.decodeTiles(scene, locationData[index], (regionIds[index] >> 8) * 64 - baseX, (regionIds[index] & 255) * 64 - baseY, 0);
					}
				}
			} else {
				// A template names a source chunk (x in bits 14-23, y in bits 3-13, as
				// RegionLoader.loadMapRegion reads them), its plane (bits 24-25) and its turn
				// (bits 1-2). No file of the tree decodes the locations of one chunk, so an
				// instanced map gets its terrain only.
				for (int plane = 0; plane < 4; ++plane) {
					for (int chunkX = 0; chunkX < templates[plane].length; ++chunkX) {
						for (int chunkY = 0; chunkY < templates[plane][chunkX].length; ++chunkY) {
							int template = templates[plane][chunkX][chunkY];
							if (template == -1) {
								continue;
							}
							// Example: template (100 << 14) | (200 << 3) | (1 << 24) | (2 << 1)
							// gives source chunk (100, 200), region (12 << 8) | 25 = 3097, plane 1
							// and turn 2. The chunk's offset inside its region is ((100 & 7) * 8,
							// (200 & 7) * 8) = (32, 0).
							int sourceX = template >> 14 & 0x3ff;
							int sourceY = template >> 3 & 0x7ff;
							int regionId = sourceX / 8 << 8 | sourceY / 8;
							// A linear search over the loaded regions. A chunk whose region has no
							// map data stays empty.
							for (int index = 0; index < regionIds.length; ++index) {
								if (regionIds[index] == regionId && mapData[index] != null) {
									GameState.loadRegion(scene, mapData[index], plane, chunkX * 8, chunkY * 8, template >> 24 & 3, (sourceX & 7) * 8, (sourceY & 7) * 8, template >> 1 & 3, (sourceX - chunkX) * 8, (sourceY - chunkY) * 8, 0);
									break;
								}
							}
						}
					}
				}
			}

			// These run only after all decoding, shading before occluders.
			RegionRenderer.applyRegionShading(scene, 1885334386);
			HttpResponse.buildOccluders(scene, (byte) 0);
		} catch (InterruptedException e) {
			// Cancelled while waiting for the files.
		}
	}
}
