/*
 * Unpacks a map-region packet into the shared RegionHolder.regionData scene and starts loading it.
 * It also holds small helpers used around that work: sending a region request from the player's
 * present position, replacing the CacheLoader cache, setting the login notice, clearing a scene's
 * finish request and checking URL syntax. loadMapRegion reads its packet in a fixed order: byte
 * fields first, then a bit-packed template grid, then byte-aligned keys. From these it fills
 * client.regionTemplates, Renderable2.regionKeys and the ModelExtras arrays before it flips the
 * game state. Methods with a try block rethrow runtime failures through ErrorWrapper.wrap with a
 * short tag.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class RegionLoader {
	public static final int BUFFER_SIZE = 4096;
	/**
	 * These are distinct instances with no state of their own, since the constructor does nothing,
	 * so they can only be told apart by identity. DEFAULT_INSTANCE is built by its own initializer
	 * before the static block below runs, because static initializers execute in source order.
	 */
	static final RegionLoader SENTINEL_1;
	static final RegionLoader SENTINEL_2;
	static final RegionLoader SENTINEL_3;
	static final RegionLoader SENTINEL_4;
	static final RegionLoader SENTINEL_5;
	static final RegionLoader SENTINEL_6;
	static final RegionLoader SENTINEL_7;
	static final RegionLoader SENTINEL_8;
	static final RegionLoader SENTINEL_9;
	static final RegionLoader SENTINEL_10;
	static final int MAX_RETRIES = 100;
	static final RegionLoader SENTINEL_11;
	static final RegionLoader SENTINEL_12;
	static final RegionLoader SENTINEL_13;
	static final RegionLoader DEFAULT_INSTANCE = new RegionLoader();
	static final RegionLoader SENTINEL_14;
	static final RegionLoader SENTINEL_15;
	static final RegionLoader SENTINEL_16;
	static final RegionLoader SENTINEL_17;

	static {
		SENTINEL_6 = new RegionLoader();
		SENTINEL_2 = new RegionLoader();
		SENTINEL_3 = new RegionLoader();
		SENTINEL_4 = new RegionLoader();
		SENTINEL_5 = new RegionLoader();
		SENTINEL_16 = new RegionLoader();
		SENTINEL_7 = new RegionLoader();
		SENTINEL_8 = new RegionLoader();
		SENTINEL_9 = new RegionLoader();
		SENTINEL_10 = new RegionLoader();
		SENTINEL_11 = new RegionLoader();
		SENTINEL_1 = new RegionLoader();
		SENTINEL_12 = new RegionLoader();
		SENTINEL_17 = new RegionLoader();
		SENTINEL_15 = new RegionLoader();
		SENTINEL_14 = new RegionLoader();
		SENTINEL_13 = new RegionLoader();
	}

	/**
	 * Builds a new array on each call, so a caller may change it without affecting later calls;
	 * the order of the modes is fixed and the int argument is not read.
	 */
	static EnumKind[] getDefaultModes(int unused) {
		try {
			return (new EnumKind[]{EnumKind.MODE_TWO, EnumKind.MODE_ONE, EnumKind.MODE_ZERO, EnumKind.MODE_FIVE, EnumKind.MODE_THREE});
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dv.af(" + ')');
		}
	}

	static void sendRegionRequest(int id, PackedTile target, boolean flag, int unused) {
		try {
			// Resolves the region for id from the current CoordOverlay, then asks that same
			// overlay to send the request from origin to target; flag is passed through unchanged.
			WorldMapRegion2 region = CoordOverlay.resolve(CoordOverlay.current(1642704829), id, (byte) 39);
			// On each axis the origin is the scene base plus the fine value shifted right by 7
			// bits; the plane comes from the same shared state.
			PackedTile origin = new PackedTile(Script2.sharedState.plane * -149578855, Scene2.current.baseX * 1702914355 + (Script2.sharedState.fineX * 1935452939 >> 7), Scene2.current.baseY * -1095873273 + (Script2.sharedState.fineY * 1785639253 >> 7));
			CoordOverlay.current(-1755605386).request(region, origin, target, flag, 1098736435);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dv.cd(" + ')');
		}
	}

	public static void resetCache(byte unused) {
		try {
			// Replaces the list rather than clearing it, so code still holding the old list keeps
			// its entries while new lookups start empty.
			CacheLoader.cache = new NodeLinkedList();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dv.ao(" + ')');
		}
	}

	static void setLoadState(int state, int unused) {
		try {
			SlotKind.setCurrent(14, (byte) 1);
			LoginScreen.noticeType = state * -400326907;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dv.ad(" + ')');
		}
	}

	/**
	 * Fills RegionHolder.regionData from buffer, not the scene argument, which only goes to the
	 * client's before and after hooks. guard must be above 1342351555; otherwise the load stops
	 * with IllegalStateException or returns early after the after hook.
	 */
	static void loadMapRegion(Scene scene, BitPacketBuffer buffer, int guard) {
		client.beforeMapRegionLoad(scene, buffer);

		try {
			Scene region = RegionHolder.regionData;
			// The two base coordinates and entryCount are read as unsigned shorts before
			// startBitAccess, because the packet lays them out ahead of the bit-packed grid.
			region.baseX = buffer.readUShort(-1688016997) * 1654766075;
			region.baseY = buffer.readUShort(-1625242347) * 1737855159;
			// One template per group of 8 along each axis of the region size; integer division
			// drops any remainder.
			int chunksX = -762638669 * region.sizeX / 8;
			int chunksY = 976750293 * region.sizeY / 8;
			int entryCount = buffer.readUShort(1623320912);
			buffer.startBitAccess(1446669520);

			for (int plane = 0; plane < 4; ++plane) {
				for (int chunkX = 0; chunkX < chunksX; ++chunkX) {
					for (int chunkY = 0; chunkY < chunksY; ++chunkY) {
						if (guard <= 1342351555) {
							throw new IllegalStateException();
						}

						// Each cell of the 4 planes costs one flag bit. A 1 is followed by a
						// 26-bit template; a 0 stores -1 to mark an empty cell, which the region
						// scan below skips.
						if (buffer.readBits(1, 1134134612) == 1) {
							if (guard <= 1342351555) {
								throw new IllegalStateException();
							}

							client.regionTemplates[plane][chunkX][chunkY] = buffer.readBits(26, 1588837193);
						} else {
							client.regionTemplates[plane][chunkX][chunkY] = -1;
						}
					}
				}
			}

			// Bit access has to end before readInt, which reads whole bytes; the keys come as 4
			// ints per entry, in entry order.
			BitPacketBuffer.endBitAccess(buffer, (byte) -110);
			Renderable2.regionKeys = new int[entryCount][4];

			for (int entry = 0; entry < entryCount; ++entry) {
				for (int part = 0; part < 4; ++part) {
					if (guard <= 1342351555) {
						throw new IllegalStateException();
					}

					Renderable2.regionKeys[entry][part] = buffer.readInt((byte) -2);
				}
			}

			// All five arrays are sized by entryCount and are filled at positions 0 to
			// regionCount-1 by the scan below.
			ModelExtras.regionIds = new int[entryCount];
			ModelExtras.mapFileIds = new int[entryCount];
			ModelExtras.locationFileIds = new int[entryCount];
			ModelExtras.mapFileData = new byte[entryCount][];
			ModelExtras.locationFileData = new byte[entryCount][];
			int regionCount = 0;

			// Collects the distinct regions referenced by the chunk templates.
			for (int plane = 0; plane < 4; ++plane) {
				if (guard <= 1342351555) {
					throw new IllegalStateException();
				}

				for (int chunkX = 0; chunkX < chunksX; ++chunkX) {
					if (guard <= 1342351555) {
						client.afterMapRegionLoad(scene, buffer);
						return;
					}

					for (int chunkY = 0; chunkY < chunksY; ++chunkY) {
						if (guard <= 1342351555) {
							client.afterMapRegionLoad(scene, buffer);
							return;
						}

						int template = client.regionTemplates[plane][chunkX][chunkY];
						if (template != -1) {
							if (guard <= 1342351555) {
								throw new IllegalStateException();
							}

							// Bits 14 to 23 divided by 8 form the high byte and bits 3 to 13
							// divided by 8 the low byte. For example, fields 800 and 400 give (100
							// << 8) + 50 = 25650, so regionX is 100 and regionY is 50, with groups
							// m100_50 and l100_50. The masks keep the result non-negative, so -1
							// can mark a duplicate.
							int regionId = (template >> 3 & 0x7ff) / 8 + ((template >> 14 & 0x3ff) / 8 << 8);

							int existing;
							// Linear search over the ids found so far; a match sets regionId to -1
							// so the same region gets no second slot.
							for (existing = 0; existing < regionCount; ++existing) {
								if (guard <= 1342351555) {
									throw new IllegalStateException();
								}

								if (regionId == ModelExtras.regionIds[existing]) {
									if (guard <= 1342351555) {
										throw new IllegalStateException();
									}

									regionId = -1;
									break;
								}
							}

							if (regionId != -1) {
								if (guard <= 1342351555) {
									throw new IllegalStateException();
								}

								ModelExtras.regionIds[regionCount] = regionId;
								int regionX = regionId >> 8 & 0xff;
								int regionY = regionId & 0xff;
								// The m and l group ids for each new region are looked up by name
								// in the maps archive.
								ModelExtras.mapFileIds[regionCount] = ItemSlotOp.mapsArchive.getGroupId("m" + regionX + "_" + regionY, (short) 6907);
								ModelExtras.locationFileIds[regionCount] = ItemSlotOp.mapsArchive.getGroupId("l" + regionX + "_" + regionY, (short) -2028);
								++regionCount;
							}
						}
					}
				}
			}

			// Only after every array is filled does the state change to 25, regionLoaded become
			// true and the load task start on region.
			GameState.changeState(25, -1592980138);
			client.regionLoaded = true;
			RangeSlot.loadingScene = region;
			ResourceDecoder.startLoadTask(region, 962909079);
			client.afterMapRegionLoad(scene, buffer);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dv.kw(" + ')');
		}
	}

	RegionLoader() {
	}

	/**
	 * Ends the build a view asked to be finished (Scene.shouldFinish): the request is answered.
	 */
	static void complete(Scene region, byte guard) {
		region.finishRequested = false;
	}

	/**
	 * Null gives false when guard is -710402881 and IllegalStateException otherwise. Any other
	 * string is true exactly when the java.net.URL constructor accepts it, so text with no
	 * protocol, such as abc, gives false.
	 */
	static boolean isValidUrl(String url, int guard) {
		try {
			if (null == url) {
				if (guard != -710402881) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				try {
					new URL(url);
					return true;
				} catch (MalformedURLException malformed) {
					return false;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dv.an(" + ')');
		}
	}
}
