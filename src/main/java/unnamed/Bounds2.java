/*
 * Holds four int fields that the constructor sets from its arguments, each multiplied by its own
 * constant, and offers static and instance getters that read one field back through a further
 * multiplication. The getters do not follow their names: getMinX returns a product of minY,
 * getMaxX and getMinYValue both return the same product of minX, and three getters return one
 * product of maxX. resetClient tears down client-wide state (map load, mouse recorder, connection,
 * request queue, caches, scene), then rebuilds the cache loader, fetcher, cache files, data source
 * and request queue before changing game state to 0. Wrapped methods rethrow RuntimeException
 * through ErrorWrapper.wrap with a fixed label.
 */
package unnamed;

import java.io.IOException;

public class Bounds2 {

	public static final byte NO_FLAG = -1;

	/**
	 * Multiplication wraps on overflow, so any int argument is accepted, and no getter returns a
	 * field without multiplying it.
	 */
	Bounds2(int x, int y, int w, int h) {
		this.minX = x * -547629905;
		this.minY = y * -1668980861;
		this.maxX = w * 316031749;
		this.maxY = h * -814329871;
	}

	static final int DEFAULT_SIZE = 10;

	int minX;
	int minY;
	int maxX;
	int maxY;

	public static int getMinX(Bounds2 bounds, byte flags) {
		if (bounds == null) {
			bounds.getMinYCached(flags);
		}

		try {
			return bounds.minY * -1576786133;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eh.an(" + ')');
		}
	}

	public static int getMaxX(Bounds2 bounds, int guard) {
		if (bounds == null) {
			return bounds.getMaxXCached(guard);
		}

		try {
			return 352322127 * bounds.minX;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eh.ao(" + ')');
		}
	}

	public static int getMaxYValue(Bounds2 bounds) {
		return 1936003533 * bounds.maxX;
	}

	int getMaxXValue() {
		return 1936003533 * maxX;
	}

	int getMinXValue() {
		return 682309191 * minX;
	}

	public static int getMinYValue(Bounds2 bounds) {
		if (bounds == null) {
			bounds.getAreaHeight();
		}

		return 352322127 * bounds.minX;
	}

	/**
	 * getAreaHeight and getWidth share the multiplier -1629093769 but read different fields, minY
	 * and maxY.
	 */
	int getAreaHeight() {
		return minY * -1629093769;
	}

	int getHeightCached(byte flags) {
		try {
			return 1936003533 * maxX;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eh.ae(" + ')');
		}
	}

	/**
	 * getWidth and getWidthCached read the same maxY field with different multipliers, so they can
	 * return different values for one object.
	 */
	int getWidthCached(byte flags) {
		try {
			return maxY * 1424015633;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eh.af(" + ')');
		}
	}

	int getWidth() {
		return maxY * -1629093769;
	}

	int getMinYCached(byte flags) {
		try {
			return minY * -1576786133;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eh.an(" + ')');
		}
	}

	int getMaxXCached(int guard) {
		try {
			return 1936003533 * maxX;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eh.ao(" + ')');
		}
	}

	/**
	 * The resetting flag is set before anything is torn down, and old resources are stopped and
	 * nulled before their replacements are built. When guard is not 1137541175, an existing map
	 * load, request queue or handle slot raises IllegalStateException, and a live mouse recorder
	 * ends the reset early through client.completeReset.
	 */
	static void resetClient(int guard) {
		try {
			client.resetting = true;

			if (null != client.mapLoad) {
				if (guard != 1137541175) {
					throw new IllegalStateException();
				}

				// Only an incomplete map load is cancelled; a finished one is left alone.
				if (!client.mapLoad.isComplete()) {
					if (guard != 1137541175) {
						client.completeReset();
						return;
					}

					client.mapLoad.cancel();
				}
			}

			Helpers.runGuarded(2080306489);
			LocationLoader.resetGameState(1831029747);

			if (null != Cp1252Codec.mouseRecorder) {
				if (guard != 1137541175) {
					client.completeReset();
					return;
				}

				// The mouse recorder is stopped before the static reference to it is dropped.
				Cp1252Codec.mouseRecorder.running = false;
			}

			Cp1252Codec.mouseRecorder = null;

			client.connection.reset(-1906391342);
			
			if (client.requestQueue != null) {
				if (guard != 1137541175) {
					throw new IllegalStateException();
				}

				// Any exception while stopping the old queue is swallowed so the reset goes on,
				// and the field is nulled either way.
				try {
					RequestQueue.stopQueue(client.requestQueue, 990700386);
				} catch (Exception ignored) {
				}
			}
			
			client.requestQueue = null;
			ChatMessages.clear(2075606386);
			ObjectDefinition2.clearStatics((byte) 87);
			client.pendingTasks.clear();
			OverlayState.worldMap = null;
			ChannelHelper.resetScene(0, 0, (byte) -4);
			MaterialState.clearCache(201732595);
			ContainerEntry.ready = false;
			ColorTables.releaseAll((byte) 118);

			if (null != SpriteTask.handleSlot) {
				if (guard != 1137541175) {
					throw new IllegalStateException();
				}

				SpriteTask.handleSlot.release(0);
			}

			CacheLoader2.disconnectIfOpen(Scheduler.cacheLoader, (short) 21402);
			DistanceGrid.awaitFlush(-831886974);
			if (Definition.checker != null) {
				Definition.checker.stop(-844049968);
			}

			NodeListIterator.flushResources(1599296798);
			// These cache file fields are nulled before initCacheDirectory runs; the DataSource
			// built after that call reads CacheManager.mainDatFile and mainIdx255, so its
			// construction must stay after the call.
			CacheManager.mainDatFile = null;
			CacheManager.mainIdx255 = null;
			CacheManager.indexFiles = null;
			ScriptOps.clearQueue((byte) -84);
			Coordinate.textureSource = null;
			client.cachedEntries.clear();
			client.cachedEntryCount = 0;
			Scheduler.cacheLoader = new CacheLoader2();
			Definition.checker = new UrlFetcher(SeedGenerator.clientRef.trustDefaultCertificates, 230);

			try {
				CacheInitializer.initCacheDirectory("oldschool", Location.label, GameBuild.current.name, 0, 25, 1472118158);
			} catch (IOException ex) {
				// Rethrown as unchecked so the outer handler reports it through ErrorWrapper.
				throw new RuntimeException(ex);
			}

			Coordinate.textureSource = new DataSource(255, CacheManager.mainDatFile, CacheManager.mainIdx255, 750000);
			client.requestQueue = new RequestQueue();
			SeedGenerator.clientRef.reload((byte) -98);
			SizeCategory.setActiveRegion(RegionLoader.DEFAULT_INSTANCE, -675653359);
			GameState.changeState(0, 1306391700);
			client.completeReset();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "eh.gd(" + ')');
		}
	}

}
