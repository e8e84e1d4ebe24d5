/*
 * Loads one world map area from an archive into a grid of MapRegion cells, then draws that grid
 * and answers icon queries for a world rectangle shown in a screen box. A load method reads the
 * map and landscape files into mapData, derives the grid origin and size from it, fills every
 * cell, optionally decodes an overlay image, and sets loaded as its last step. Each drawing and
 * query method first clips the world rectangle to a span of 64-unit cells (computeVisibleRange and
 * its copies), turns the client's world-map zoom into pixels per cell, and visits every cell in
 * that span. Icons that report a type are grouped by type in objectsByHash, which is built lazily
 * and shared by the marker methods; clearing it makes the next marker call rebuild it. A load must
 * come before any call that touches regions or mapData, since both stay null until then.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.runelite.api.worldmap.WorldMapRegion;
import net.runelite.api.worldmap.WorldMapRenderer;

public final class WorldMapManager implements WorldMapRenderer
{
	/**
	 * Set only by the load methods from mapData.getMinYAlt, and always read through the factor
	 * -772441523; the value read is added to world Y before dividing into 64-unit cells.
	 */
	int offsetY;
	/**
	 * Passed unchanged to every region's renderMap call; set once by the constructor.
	 */
	final Archive mapArchive;
	/**
	 * Handed to every MapRegion the load methods create, so all cells share this one map.
	 */
	final HashMap overlayCache;
	/**
	 * Overwritten on every render pass with the integer zoom key (ceiling of the client zoom)
	 * times a fixed factor.
	 */
	public int zoomLevel = 0;
	/**
	 * Becomes true only as the last step of a successful load; the icon queries return an empty
	 * list while it is false.
	 */
	boolean loaded = false;
	/**
	 * Maps an icon type (Integer) to the list of icons of that type across the whole grid; null
	 * until first built and again after either clearing method runs.
	 */
	HashMap objectsByHash;
	/**
	 * Decoded map description; its minimum and maximum X and Y fix the grid size and the cell each
	 * record lands in.
	 */
	SetListCodec mapData;
	/**
	 * Stays null unless the archive holds an overlay file for the map name; every marker method
	 * does nothing while it is null.
	 */
	Model2 mapOverlay;
	/**
	 * Derived from the same Y span as the grid's row count; used as the divisor that scales an
	 * icon's Y into the overlay box.
	 */
	int regionHeight;
	/**
	 * Set before decoding starts and never cleared, so only the first load call does any work,
	 * even when that call's decoding failed.
	 */
	boolean loadStarted = false;
	/**
	 * Caches one ShapeMaskSet per integer zoom key; an entry is created on first use of its key
	 * and kept for later passes.
	 */
	HashMap tilesByZoom = new HashMap();
	/**
	 * Passed to every region's renderMap call.
	 */
	HeightmapOverlay[] tileImages;
	final Archive spriteArchive;
	/**
	 * Indexed [column][row], where column 0 and row 0 are the map's minimum X and Y; null until a
	 * load has run.
	 */
	MapRegion[][] regions;
	/**
	 * Derived from the same X span as the grid's column count; the divisor that scales an icon's X
	 * into the overlay box.
	 */
	int regionWidth;
	/**
	 * Set only by the load methods from mapData.getMinX, and always read through the factor
	 * -1770581343; the value read is added to world X before dividing into cells.
	 */
	int offsetX;

	/**
	 * Returns the client's world-map zoom; readZoom ignores both arguments.
	 */
	public float zoomScale(int screenWidth, int worldWidth)
	{
	return readZoom(screenWidth, worldWidth, 2140090630);
 }

	/**
	 * Returns every icon that a visible cell's collectIconsInRect reports for the point (pointX,
	 * pointY), or an empty list when no map is loaded. Each cell is placed on screen as in
	 * drawRegions, except that the bottom edge is screenY + screenHeight instead of screenY2.
	 * Example: screenY 0, screenHeight 512, tileSize 128 and a cell whose base Y sits 64 units
	 * above the origin give a top edge of 512 - 128 * 128 / 64 = 256.
	 */
	public static List collectObjectsInRange(WorldMapManager manager, int minX, int minY, int maxX, int maxY, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY)
	{
	if (manager == null) {
			manager.clampZoomRatio(minX, minX);
		}

		LinkedList objects = new LinkedList();
		if (!manager.loaded) {
			return objects;
		} else {
			EntityRenderer range = manager.computeVisibleRange(minX, minY, maxX, maxY, -82401619);
			// Pixels per 64-unit cell, truncated: zoom 1.5 gives 96, zoom 1.33 gives 85.
			int tileSize = (int)(manager.readZoom(screenWidth, maxX - minX, 2135504158) * 64.0F);
			// World coordinates of the rectangle's corner; cell positions are measured from here.
			int originX = manager.offsetX * -1770581343 + minX;
			int originY = manager.offsetY * -772441523 + minY;

			// Column and row ends are exclusive: start plus count, both taken from the clipped
			// range.
			for(int column = range.sizeX * 549502809; column < -1667284197 * range.flags + 549502809 * range.sizeX; ++column) {
				for(int row = range.sizeY * 119368031; row < 1601024511 * range.counter + range.sizeY * 119368031; ++row) {
					// A cell's left edge is screenX plus its world distance from originX scaled by
					// tileSize / 64. Example: tileSize 128 and a cell 64 units right of the origin
					// land at screenX + 128.
					List icons = manager.regions[column][row].collectIconsInRect((270665280 * manager.regions[column][row].baseX - originX) * tileSize / 64 + screenX, screenY + screenHeight - tileSize * (2139633856 * manager.regions[column][row].baseY - originY + 64) / 64, tileSize, pointX, pointY, 408796394);
					if(!icons.isEmpty()) {
						objects.addAll(icons);
					}
				}
			}

			return objects;
		}
	}

	/**
	 * Renders every visible cell's map image and then draws each cell's sprite at its screen
	 * position. guard must exceed 1390378378; otherwise the method throws IllegalStateException
	 * when a new mask set is needed or in either cell loop, or returns before the sprite pass.
	 */
	public final void drawRegions(int minX, int minY, int maxX, int maxY, int screenX1, int screenY1, int screenX2, int screenY2, int guard) {
		try {
			// The drawing target, its size, its depth buffer and the clip are captured before any
			// cell is rendered, so they can be handed back before the sprite pass.
			int[] savedPixels = Drawing.pixels;
			int savedWidth = Drawing.width;
			int savedHeight = Drawing.height;
			float[] savedScales = Drawing.depth;
			int[] clipBounds = new int[4];
			Drawing.saveClip(clipBounds);
			EntityRenderer range = this.computeVisibleRange(minX, minY, maxX, maxY, 372601149);
			float zoom = this.readZoom(screenX2 - screenX1, maxX - minX, 2143706684);
			// The zoom is rounded up to an integer key, so every zoom in (1, 2] shares key 2 and
			// its mask set; zoom 2.0 stays at key 2.
			int zoomKey = (int)Math.ceil((double)zoom);
			this.zoomLevel = -1589428987 * zoomKey;
			// A mask set is built and prepared only the first time a key is seen, then reused from
			// tilesByZoom.
			if (!this.tilesByZoom.containsKey(zoomKey)) {
				if(guard <= 1390378378) {
					throw new IllegalStateException();
				}

				ShapeMaskSet masks = new ShapeMaskSet(zoomKey);
				ShapeMaskSet.ensureMasks(masks, -1937935273);
				this.tilesByZoom.put(zoomKey, masks);
			}

			// Inclusive last column and row; the sprite pass below covers the same cells with
			// exclusive ends.
			int lastColumn = -1667284197 * range.flags + 549502809 * range.sizeX - 1;
			int lastRow = 119368031 * range.sizeY + 1601024511 * range.counter - 1;

			for(int column = 549502809 * range.sizeX; column <= lastColumn; ++column) {
				if(guard <= 1390378378) {
					throw new IllegalStateException();
				}

				for(int row = range.sizeY * 119368031; row <= lastRow; ++row) {
					if(guard <= 1390378378) {
						throw new IllegalStateException();
					}

					this.regions[column][row].renderMap(zoomKey, (ShapeMaskSet)this.tilesByZoom.get(zoomKey), this.tileImages, this.mapArchive, this.spriteArchive, 0.725D);
				}
			}

			// The sprite pass runs only after the state captured on entry has been passed to
			// Rasterizer2.blitPixels and Drawing.restoreClip.
			Rasterizer2.blitPixels(savedPixels, savedWidth, savedHeight, savedScales);
			Drawing.restoreClip(clipBounds);
			// Pixels per cell, from the unrounded zoom rather than the integer key: zoom 1.5 gives
			// 96 while the masks use key 2.
			int tileSize = (int)(64.0F * zoom);
			int originX = minX + -1770581343 * this.offsetX;
			int originY = -772441523 * this.offsetY + minY;

			for(int column = range.sizeX * 549502809; column < range.flags * -1667284197 + range.sizeX * 549502809; ++column) {
				if(guard <= 1390378378) {
					return;
				}

				for(int row = range.sizeY * 119368031; row < 119368031 * range.sizeY + range.counter * 1601024511; ++row) {
					if(guard <= 1390378378) {
						throw new IllegalStateException();
					}

					// Y is flipped: the cell's top edge is screenY2 minus its scaled distance
					// above originY plus one full cell. Example: tileSize 128 and a cell whose
					// base lies at originY give screenY2 - 128, a cell resting on the box's bottom
					// edge.
					this.regions[column][row].drawSpriteAt(tileSize * (this.regions[column][row].baseX * 270665280 - originX) / 64 + screenX1, screenY2 - tileSize * (this.regions[column][row].baseY * 2139633856 - originY + 64) / 64, tileSize, (byte)21);
				}
			}

		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through ErrorWrapper.wrap with a fixed tag string.
			throw ErrorWrapper.wrap(e, "lg.ae(" + ')');
		}
	}

	/**
	 * Reads mapData.levelOf, so it needs a completed load.
	 */
	public int getPlaneCount() {
	return this.mapData.levelOf(2055692910);
 }

	/**
	 * Static copy of computeVisibleRange without the guard checks; see that method for the
	 * clipping rules and an example.
	 */
	public static EntityRenderer rangeFor(WorldMapManager manager, int minX, int minY, int maxX, int maxY)
	{
	if (manager == null) {
			manager.clearObjectIndexCache();
		}

		EntityRenderer range = new EntityRenderer(manager);
		int left = minX + manager.offsetX * -1770581343;
		int top = minY + -772441523 * manager.offsetY;
		int right = manager.offsetX * -1770581343 + maxX;
		int bottom = maxY + manager.offsetY * -772441523;
		int firstColumn = left / 64;
		int firstRow = top / 64;
		int lastColumn = right / 64;
		int lastRow = bottom / 64;
		range.flags = -1874501869 * (1 + (lastColumn - firstColumn));
		range.counter = 1221479935 * (lastRow - firstRow + 1);
		range.sizeX = (firstColumn - manager.mapData.getMinX(-987975590)) * 1157470441;
		range.sizeY = (firstRow - manager.mapData.getMinYAlt(1200864688)) * -1606864225;
		if(549502809 * range.sizeX < 0) {
			range.flags += range.sizeX * -1739769189;
			range.sizeX = 0;
		}

		if(range.sizeX * 549502809 > manager.regions.length - range.flags * -1667284197) {
			range.flags = (manager.regions.length - 549502809 * range.sizeX) * -1874501869;
		}

		if(119368031 * range.sizeY < 0) {
			range.counter += range.sizeY * 1903134881;
			range.sizeY = 0;
		}

		if(range.sizeY * 119368031 > manager.regions[0].length - range.counter * 1601024511) {
			range.counter = 1221479935 * (manager.regions[0].length - 119368031 * range.sizeY);
		}

		range.flags = Math.min(-1667284197 * range.flags, manager.regions.length) * -1874501869;
		range.counter = Math.min(range.counter * 1601024511, manager.regions[0].length) * 1221479935;
		return range;
	}

	/**
	 * Returns offsetY through its read factor.
	 */
	public int getOffsetY() {
	return this.offsetY * -772441523;
 }

	/**
	 * Drops the icon index; the marker methods see null and rebuild it on their next call. guard
	 * is not read.
	 */
	public final void resetObjectIndex(int guard) {
		try {
			this.objectsByHash = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.an(" + ')');
		}
	}

	// The zoom is taken from the client's world map; the arguments are not used.
	float readZoom(int screenWidth, int worldWidth, int guard) {
	return ClientHolder.clientRef.getWorldMap().getWorldMapZoom();
 }

	/**
	 * Draws every visible cell's icons, calling initIcons first when refreshIcons is set, then
	 * runs highlightIconsAlt on every visible cell only when flashSet is non-null and flashTick is
	 * positive. guard must exceed 1376341179; otherwise the method returns or throws before
	 * finishing either pass.
	 */
	public final void drawHighlights(int minX, int minY, int maxX, int maxY, int screenX1, int screenY1, int screenX2, int screenY2, HashSet highlightSet, HashSet flashSet, int flashTick, int flashPeriod, boolean refreshIcons, int guard) {
		try {
			EntityRenderer range = this.computeVisibleRange(minX, minY, maxX, maxY, 254622984);
			int tileSize = (int)(64.0F * this.readZoom(screenX2 - screenX1, maxX - minX, 2128382808));
			int originX = minX + this.offsetX * -1770581343;
			int originY = -772441523 * this.offsetY + minY;

			// The label lets the row loop jump straight to the next column once its rows are done.
			columns:
			for(int column = 549502809 * range.sizeX; column < range.flags * -1667284197 + 549502809 * range.sizeX; ++column) {
				if(guard <= 1376341179) {
					return;
				}

				int nextRow = range.sizeY * 119368031;

				while(true) {
					// Rows are exhausted, so move on to the next column; with a valid guard this
					// is the only way out of the row loop.
					if(nextRow >= range.sizeY * 119368031 + range.counter * 1601024511) {
						continue columns;
					}

					if(guard <= 1376341179) {
						break;
					}

					int row = nextRow++;
					// Icons are reinitialized inside the loop, right before the same cell's icons
					// are drawn.
					if(refreshIcons) {
						if(guard <= 1376341179) {
							throw new IllegalStateException();
						}

						this.regions[column][row].initIcons(614256895);
					}

					// Screen placement matches the sprite pass in drawRegions: left edge from
					// screenX1, Y flipped from screenY2.
					this.regions[column][row].drawIcons(tileSize * (this.regions[column][row].baseX * 270665280 - originX) / 64 + screenX1, screenY2 - tileSize * (64 + (this.regions[column][row].baseY * 2139633856 - originY)) / 64, tileSize, highlightSet, -1366222821);
				}

				return;
			}

			// The flash pass is skipped entirely for a null set or a tick of zero or below.
			if(flashSet != null && flashTick > 0) {
				if(guard <= 1376341179) {
					return;
				}

				markerColumns:
				for(int column = range.sizeX * 549502809; column < range.sizeX * 549502809 + range.flags * -1667284197; ++column) {
					if(guard <= 1376341179) {
						return;
					}

					int nextRow = range.sizeY * 119368031;

					while(true) {
						if(nextRow >= range.sizeY * 119368031 + range.counter * 1601024511) {
							continue markerColumns;
						}

						int row = nextRow++;
						this.regions[column][row].highlightIconsAlt(flashSet, flashTick, flashPeriod, 2116221810);
					}
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.af(" + ')');
		}
	}

	/**
	 * Same icon query as gatherObjects, except that guard must exceed 1; a guard of 1 or less
	 * throws IllegalStateException even when no map is loaded.
	 */
	public List collectObjects(int minX, int minY, int maxX, int maxY, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY, byte guard) {
		try {
			LinkedList objects = new LinkedList();
			if(!this.loaded) {
				if(guard <= 1) {
					throw new IllegalStateException();
				} else {
					return objects;
				}
			} else {
				EntityRenderer range = this.computeVisibleRange(minX, minY, maxX, maxY, -1394962622);
				int tileSize = (int)(64.0F * this.readZoom(screenWidth, maxX - minX, 2140090630));
				int originX = this.offsetX * -1770581343 + minX;
				int originY = this.offsetY * -772441523 + minY;

				for(int column = 549502809 * range.sizeX; column < -1667284197 * range.flags + 549502809 * range.sizeX; ++column) {
					if(guard <= 1) {
						throw new IllegalStateException();
					}

					for(int row = range.sizeY * 119368031; row < 1601024511 * range.counter + range.sizeY * 119368031; ++row) {
						if(guard <= 1) {
							throw new IllegalStateException();
						}

						List icons = this.regions[column][row].collectIconsInRect((270665280 * this.regions[column][row].baseX - originX) * tileSize / 64 + screenX, screenY + screenHeight - tileSize * (2139633856 * this.regions[column][row].baseY - originY + 64) / 64, tileSize, pointX, pointY, -992794613);
						if(!icons.isEmpty()) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							objects.addAll(icons);
						}
					}
				}

				return objects;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.aq(" + ')');
		}
	}

	/**
	 * Clips the world rectangle (minX, minY)-(maxX, maxY) to the cells of regions; on the returned
	 * object sizeX holds the first column, flags the column count, sizeY the first row and counter
	 * the row count, each through its own factor. guard must exceed -1949440906 whenever a clip is
	 * applied, or the method throws.
	 */
	EntityRenderer computeVisibleRange(int minX, int minY, int maxX, int maxY, int guard) {
		try {
			EntityRenderer range = new EntityRenderer(this);
			int left = minX + this.offsetX * -1770581343;
			int top = minY + -772441523 * this.offsetY;
			int right = this.offsetX * -1770581343 + maxX;
			int bottom = maxY + this.offsetY * -772441523;
			// Integer division truncates toward zero, so a shifted coordinate of -10 gives column
			// 0, not -1.
			int firstColumn = left / 64;
			int firstRow = top / 64;
			int lastColumn = right / 64;
			int lastRow = bottom / 64;
			// The count includes both ends: shifted X from 100 to 300 gives columns 1 through 4, a
			// count of 4.
			range.flags = -1874501869 * (1 + (lastColumn - firstColumn));
			range.counter = 1221479935 * (lastRow - firstRow + 1);
			// The first column becomes relative to the map's minimum X, i.e. an index into
			// regions.
			range.sizeX = (firstColumn - this.mapData.getMinX(-987975590)) * 1157470441;
			range.sizeY = (firstRow - this.mapData.getMinYAlt(1463212396)) * -1606864225;
			// A start left of the grid is pinned to column 0 and the count is reduced for the
			// overhang.
			if(549502809 * range.sizeX < 0) {
				if(guard <= -1949440906) {
					throw new IllegalStateException();
				}

				range.flags += range.sizeX * -1739769189;
				range.sizeX = 0;
			}

			// A span running past the right edge is cut to end at the last column. Example: 10
			// columns, start 8, count 4 gives 8 > 6, so the count becomes 2.
			if(range.sizeX * 549502809 > this.regions.length - range.flags * -1667284197) {
				range.flags = (this.regions.length - 549502809 * range.sizeX) * -1874501869;
			}

			if(119368031 * range.sizeY < 0) {
				if(guard <= -1949440906) {
					throw new IllegalStateException();
				}

				range.counter += range.sizeY * 1903134881;
				range.sizeY = 0;
			}

			// Same right-edge cut for rows, against the length of the first column array.
			if(range.sizeY * 119368031 > this.regions[0].length - range.counter * 1601024511) {
				if(guard <= -1949440906) {
					throw new IllegalStateException();
				}

				range.counter = 1221479935 * (this.regions[0].length - 119368031 * range.sizeY);
			}

			// Final cap, so the count never exceeds the grid's size even after the adjustments
			// above.
			range.flags = Math.min(-1667284197 * range.flags, this.regions.length) * -1874501869;
			range.counter = Math.min(range.counter * 1601024511, this.regions[0].length) * 1221479935;
			return range;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.av(" + ')');
		}
	}

	/**
	 * Returns loaded; guard is not read.
	 */
	public boolean isAvailable(int guard) {
		try {
			return this.loaded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.am(" + ')');
		}
	}

	/**
	 * Rebuilds the index on every call, unlike the marker methods, which rebuild only when it is
	 * null. The returned map is the live field.
	 */
	public HashMap objectIndex() {
	this.rebuildObjectIndex(-1990750026);
	return this.objectsByHash;
 }

	/**
	 * Same as objectIndex, with failures wrapped by ErrorWrapper; guard is not read.
	 */
	public HashMap objectIndexChecked(byte guard) {
		try {
			this.rebuildObjectIndex(-738449666);
			return this.objectsByHash;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.ap(" + ')');
		}
	}

	/**
	 * Moves the overlay to the given box and, during the first half of each flash period, draws a
	 * marker for every indexed icon whose type is in iconIds. Example: period 20 draws at tick 5
	 * (5 < 10) but not at tick 15; a period of 0 makes the remainder throw ArithmeticException.
	 */
	public void renderObjectMarkers(int x, int y, int width, int height, HashSet iconIds, int tick, int period) {
		if(null != this.mapOverlay) {
			this.mapOverlay.updateBounds(x, y, width, height);
			if(tick > 0 && tick % period < period / 2) {
				// The index is built on first use only; later calls reuse it until one of the
				// clearing methods drops it.
				if(this.objectsByHash == null) {
					this.rebuildObjectIndex(-1146702903);
				}

				Iterator idIterator = iconIds.iterator();

				while(true) {
					while(idIterator.hasNext()) {
						int iconId = (Integer)idIterator.next();
						// Types with no indexed icons are skipped.
						List icons = (List)this.objectsByHash.get(Integer.valueOf(iconId));
						if(null == icons) {
							continue;
						}

						Iterator iconIterator = icons.iterator();

						while(iconIterator.hasNext()) {
							WorldMapIconArea icon = (WorldMapIconArea)iconIterator.next();
							// The icon's tile position is scaled into the box proportionally to
							// the map span, with Y flipped. Example: width 200, regionWidth read
							// as 100 and an icon 50 tiles right of the origin give x + 100; height
							// 200, regionHeight 100 and 25 tiles up give y + 150.
							GameClient.drawMarker(x + width * (-1391372025 * icon.bounds.tileX - this.offsetX * -1770581343) / (-1014164819 * this.regionWidth), y + height - height * (885260401 * icon.bounds.tileY - this.offsetY * -772441523) / (-497445443 * this.regionHeight), 2, 553677209, 256);
						}
					}

					return;
				}
			}
		}
	}

	/**
	 * Same two passes as drawRegions without the guard checks: render every visible cell's map
	 * image, pass back the saved drawing state, then draw each cell's sprite.
	 */
	public final void renderRegionTiles(int minX, int minY, int maxX, int maxY, int screenX1, int screenY1, int screenX2, int screenY2) {
		int[] savedPixels = Drawing.pixels;
		int savedWidth = Drawing.width;
		int savedHeight = Drawing.height;
		float[] savedScales = Drawing.depth;
		int[] clipBounds = new int[4];
		Drawing.saveClip(clipBounds);
		EntityRenderer range = this.computeVisibleRange(minX, minY, maxX, maxY, -1264055025);
		float zoom = this.readZoom(screenX2 - screenX1, maxX - minX, 2145305165);
		int zoomKey = (int)Math.ceil((double)zoom);
		this.zoomLevel = -1589428987 * zoomKey;
		if (!this.tilesByZoom.containsKey(zoomKey)) {
			ShapeMaskSet masks = new ShapeMaskSet(zoomKey);
			ShapeMaskSet.ensureMasks(masks, -1082153563);
			this.tilesByZoom.put(zoomKey, masks);
		}

		int lastColumn = -1667284197 * range.flags + 549502809 * range.sizeX - 1;
		int lastRow = 119368031 * range.sizeY + 1601024511 * range.counter - 1;

		for(int column = 549502809 * range.sizeX; column <= lastColumn; ++column) {
			for(int row = range.sizeY * 119368031; row <= lastRow; ++row) {
				this.regions[column][row].renderMap(zoomKey, (ShapeMaskSet)this.tilesByZoom.get(zoomKey), this.tileImages, this.mapArchive, this.spriteArchive, 0.725D);
			}
		}

		Rasterizer2.blitPixels(savedPixels, savedWidth, savedHeight, savedScales);
		Drawing.restoreClip(clipBounds);
		int tileSize = (int)(64.0F * zoom);
		int originX = minX + -1770581343 * this.offsetX;
		int originY = -772441523 * this.offsetY + minY;

		for(int column = range.sizeX * 549502809; column < range.flags * -1667284197 + range.sizeX * 549502809; ++column) {
			for(int row = range.sizeY * 119368031; row < 119368031 * range.sizeY + range.counter * 1601024511; ++row) {
				this.regions[column][row].drawSpriteAt(tileSize * (this.regions[column][row].baseX * 270665280 - originX) / 64 + screenX1, screenY2 - tileSize * (this.regions[column][row].baseY * 2139633856 - originY + 64) / 64, tileSize, (byte)37);
			}
		}

	}

	/**
	 * Screen-to-world ratio clamped to [1, 8] and snapped to a whole number when closer than 0.05.
	 * Example: 603 / 200 = 3.015 becomes 3, while 610 / 200 = 3.05 stays 3.05. A worldWidth of 0
	 * gives Infinity and so 8; both arguments 0 give NaN, which passes every test and is returned.
	 */
	float clampZoom(int screenWidth, int worldWidth) {
		float ratio = (float)screenWidth / (float)worldWidth;
		if(ratio > 8.0F) {
			return 8.0F;
		} else if(ratio < 1.0F) {
			return 1.0F;
		} else {
			int rounded = Math.round(ratio);
			return Math.abs((float)rounded - ratio) < 0.05F?(float)rounded:ratio;
		}
	}

	/**
	 * Static version of drawHighlights without the guard checks: an icon pass over every visible
	 * cell, then a flash pass only for a non-null flashSet and a positive flashTick.
	 */
	public static void drawHighlightSets(WorldMapManager manager, int minX, int minY, int maxX, int maxY, int screenX1, int screenY1, int screenX2, int screenY2, HashSet highlightSet, HashSet flashSet, int flashTick, int flashPeriod, boolean refreshIcons) {
	if (manager == null) {
			manager.getOffsetY();
		}

		EntityRenderer range = manager.computeVisibleRange(minX, minY, maxX, maxY, -978678906);
		int tileSize = (int)(64.0F * manager.readZoom(screenX2 - screenX1, maxX - minX, 2139445534));
		int originX = minX + manager.offsetX * -1770581343;
		int originY = -772441523 * manager.offsetY + minY;

		for(int column = 549502809 * range.sizeX; column < range.flags * -1667284197 + 549502809 * range.sizeX; ++column) {
			for(int row = range.sizeY * 119368031; row < range.sizeY * 119368031 + range.counter * 1601024511; ++row) {
				if(refreshIcons) {
					manager.regions[column][row].initIcons(-1856242890);
				}

				manager.regions[column][row].drawIcons(tileSize * (270665280 * manager.regions[column][row].baseX - originX) / 64 + screenX1, screenY2 - tileSize * (64 + (2139633856 * manager.regions[column][row].baseY - originY)) / 64, tileSize, highlightSet, 2022482693);
			}
		}

		if(flashSet != null && flashTick > 0) {
			for(int column = range.sizeX * 549502809; column < 549502809 * range.sizeX + range.flags * -1667284197; ++column) {
				for(int row = range.sizeY * 119368031; row < range.counter * 1601024511 + 119368031 * range.sizeY; ++row) {
					manager.regions[column][row].highlightIconsAlt(flashSet, flashTick, flashPeriod, 2116221810);
				}
			}
		}

	}

	/**
	 * Decodes the named map from archive into mapData and builds the region grid. Only the first
	 * call does anything; after that the method returns at once. guard must not be 10, or the load
	 * throws IllegalStateException partway through, after loadStarted is already set.
	 */
	public void loadMap(Archive archive, String mapName, boolean decodeFlag, byte guard) {
		try {
			if(this.loadStarted) {
				if(guard == 10) {
					return;
				}

			} else {
				this.loaded = false;
				this.loadStarted = true;
				System.nanoTime();
				// The file id is looked up before reading, because the decoder takes it along with
				// both buffers.
				int fileId = archive.lookupFile(archive.lookupKey(LocRegistry.MAP_INDEX.archiveId, (short)-8722), mapName, (byte)-87);
				PacketBuffer2 mapBuffer = new PacketBuffer2(Archive.readFile(archive, LocRegistry.MAP_INDEX.archiveId, mapName, 1695873853));
				PacketBuffer2 landscapeBuffer = new PacketBuffer2(Archive.readFile(archive, LocRegistry.LANDSCAPE_INDEX.archiveId, mapName, 2138632227));
				System.nanoTime();
				System.nanoTime();
				this.mapData = new SetListCodec();

				try {
					// A decoder IllegalStateException ends the load here with loaded still false
					// and loadStarted true, so the map stays unloaded and later load calls return
					// immediately.
					SetListCodec.decodeSetsChecked(this.mapData, mapBuffer, landscapeBuffer, fileId, decodeFlag, -2127506204);
				} catch (IllegalStateException e) {
					return;
				}

				// The area's origin (x, plane, y) is read and not kept, like the timings around it.
				this.mapData.getTileX(-1784640659);
				this.mapData.getPlaneB((byte)20);
				WorldMapRegion2.getTileYOf(this.mapData, 451877777);
				// Origin and span are fixed before the grid is allocated; every later cell index
				// subtracts the same minimum X and Y.
				this.offsetX = this.mapData.getMinX(-987975590) * -145467328;
				this.offsetY = this.mapData.getMinYAlt(1887998091) * -1055678144;
				this.regionWidth = (WorldMapRegion2.getMaxXOf(this.mapData, 555337528) - this.mapData.getMinX(-987975590) + 1) * 554191168;
				this.regionHeight = (this.mapData.getMaxYValue((byte) -10) - this.mapData.getMinYAlt(1410050098) + 1) * -829201088;
				// Inclusive span: a minimum X of 40 and maximum X of 45 give 6 columns.
				int columns = WorldMapRegion2.getMaxXOf(this.mapData, -1064724372) - this.mapData.getMinX(-987975590) + 1;
				int rows = this.mapData.getMaxYValue((byte) -16) - this.mapData.getMinYAlt(1041998901) + 1;
				System.nanoTime();
				System.nanoTime();
				// MapRegion.imageCache is shared by all regions and is reset before any new region
				// is created.
				MapRegion.imageCache.reset();
				this.regions = new MapRegion[columns][rows];
				// Each keyed record gets a cell at its tile position minus the map minimum, filled
				// through setArea. A second record for the same cell replaces the first; a record
				// outside the span throws, and the exception is wrapped below.
				Iterator recordIterator = this.mapData.keyedRecords.iterator();
				while(recordIterator.hasNext()) {
					if(guard == 10) {
						throw new IllegalStateException();
					}

					CameraX record = (CameraX)recordIterator.next();
					int tileX = 1201070683 * record.sizeX;
					int tileY = record.level * 855584789;
					int column = tileX - this.mapData.getMinX(-987975590);
					int row = tileY - this.mapData.getMinYAlt(556474024);
					this.regions[column][row] = new MapRegion(tileX, tileY, this.mapData.levelOf(-2073603265), this.overlayCache);
					this.regions[column][row].setArea(record, this.mapData.entries, -1203939876);
				}

				// Cells left empty by the keyed records are created at their grid position and
				// filled from the secondary records, so every cell is non-null after this loop.
				for(int column = 0; column < columns; ++column) {
					for(int row = 0; row < rows; ++row) {
						if(guard == 10) {
							throw new IllegalStateException();
						}

						if(this.regions[column][row] == null) {
							this.regions[column][row] = new MapRegion(this.mapData.getMinX(-987975590) + column, this.mapData.getMinYAlt(614201388) + row, this.mapData.levelOf(-1565705243), this.overlayCache);
							this.regions[column][row].loadIconsFiltered(this.mapData.secondaryRecords, this.mapData.entries, -979623776);
						}
					}
				}

				System.nanoTime();
				System.nanoTime();
				// The overlay image is decoded only when the archive holds an overlay file under
				// the same name.
				if(archive.hasFile(LocRegistry.OVERLAY_INDEX.archiveId, mapName, (byte)102)) {
					if(guard == 10) {
						throw new IllegalStateException();
					}

					this.mapOverlay = ClientUtils.decodeImage(Archive.readFile(archive, LocRegistry.OVERLAY_INDEX.archiveId, mapName, 1315430387));
				}

				System.nanoTime();
				// The archive is released and closed once every file has been read.
				Archive.releaseArchive(archive, (byte) 22);
				archive.closeArchive(-1531456270);
				// Set last, so anything that checks loaded sees a fully built grid.
				this.loaded = true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.ao(" + ')');
		}
	}

	/**
	 * Drops the icon index so the next marker call rebuilds it.
	 */
	public final void clearObjectIndexCache() {
	this.objectsByHash = null;
 }

	/**
	 * Same clamp and snap as clampZoom: [1, 8], snapped when within 0.05 of a whole number.
	 */
	float clampZoomRatio(int screenWidth, int worldWidth) {
		float ratio = (float)screenWidth / (float)worldWidth;
		if(ratio > 8.0F) {
			return 8.0F;
		} else if(ratio < 1.0F) {
			return 1.0F;
		} else {
			int rounded = Math.round(ratio);
			return Math.abs((float)rounded - ratio) < 0.05F?(float)rounded:ratio;
		}
	}

	/**
	 * Same flash timing and marker placement as renderObjectMarkers, drawn with different
	 * drawMarker arguments.
	 */
	public void renderObjectMarkersAt(int x, int y, int width, int height, HashSet iconIds, int tick, int period) {
		if(null != this.mapOverlay) {
			this.mapOverlay.updateBounds(x, y, width, height);
			if(tick > 0 && tick % period < period / 2) {
				if(this.objectsByHash == null) {
					this.rebuildObjectIndex(-1376186233);
				}

				Iterator idIterator = iconIds.iterator();

				while(true) {
					while(idIterator.hasNext()) {
						int iconId = (Integer)idIterator.next();
						List icons = (List)this.objectsByHash.get(Integer.valueOf(iconId));
						if(null == icons) {
							continue;
						}

						Iterator iconIterator = icons.iterator();

						while(iconIterator.hasNext()) {
							WorldMapIconArea icon = (WorldMapIconArea)iconIterator.next();
							GameClient.drawMarker(x + width * (-1391372025 * icon.bounds.tileX - this.offsetX * -1770581343) / (-1014164819 * this.regionWidth), y + height - height * (885260401 * icon.bounds.tileY - this.offsetY * -772441523) / (-497445443 * this.regionHeight), 2, 16776960, 1371585315);
						}
					}

					return;
				}
			}
		}
	}

	/**
	 * Reads mapData.levelOf and wraps any failure; guard is not read.
	 */
	public int getPlaneIndex(int guard) {
		try {
			return this.mapData.levelOf(806889707);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.aa(" + ')');
		}
	}

	/**
	 * Returns loaded for the WorldMapRenderer interface.
	 */
	@Override
	public boolean isLoaded()
	{
	return loaded;
}

	/**
	 * Identical to renderRegionTiles apart from the last drawSpriteAt argument.
	 */
	public final void renderRegionMap(int minX, int minY, int maxX, int maxY, int screenX1, int screenY1, int screenX2, int screenY2) {
		int[] savedPixels = Drawing.pixels;
		int savedWidth = Drawing.width;
		int savedHeight = Drawing.height;
		float[] savedScales = Drawing.depth;
		int[] clipBounds = new int[4];
		Drawing.saveClip(clipBounds);
		EntityRenderer range = this.computeVisibleRange(minX, minY, maxX, maxY, -185485353);
		float zoom = this.readZoom(screenX2 - screenX1, maxX - minX, 2127953868);
		int zoomKey = (int)Math.ceil((double)zoom);
		this.zoomLevel = -1589428987 * zoomKey;
		if (!this.tilesByZoom.containsKey(zoomKey)) {
			ShapeMaskSet masks = new ShapeMaskSet(zoomKey);
			ShapeMaskSet.ensureMasks(masks, -1845958898);
			this.tilesByZoom.put(zoomKey, masks);
		}

		int lastColumn = -1667284197 * range.flags + 549502809 * range.sizeX - 1;
		int lastRow = 119368031 * range.sizeY + 1601024511 * range.counter - 1;

		for(int column = 549502809 * range.sizeX; column <= lastColumn; ++column) {
			for(int row = range.sizeY * 119368031; row <= lastRow; ++row) {
				this.regions[column][row].renderMap(zoomKey, (ShapeMaskSet)this.tilesByZoom.get(zoomKey), this.tileImages, this.mapArchive, this.spriteArchive, 0.725D);
			}
		}

		Rasterizer2.blitPixels(savedPixels, savedWidth, savedHeight, savedScales);
		Drawing.restoreClip(clipBounds);
		int tileSize = (int)(64.0F * zoom);
		int originX = minX + -1770581343 * this.offsetX;
		int originY = -772441523 * this.offsetY + minY;

		for(int column = range.sizeX * 549502809; column < range.flags * -1667284197 + range.sizeX * 549502809; ++column) {
			for(int row = range.sizeY * 119368031; row < 119368031 * range.sizeY + range.counter * 1601024511; ++row) {
				this.regions[column][row].drawSpriteAt(tileSize * (this.regions[column][row].baseX * 270665280 - originX) / 64 + screenX1, screenY2 - tileSize * (this.regions[column][row].baseY * 2139633856 - originY + 64) / 64, tileSize, (byte)6);
			}
		}

	}

	/**
	 * A non-null target gets connection as its stream.
	 */
	public static void assignTarget(OutputBuffer target, Connection connection) {
		if (target == null) {
			target.clearStream();
		} else {
			target.stream = connection;
		}
	}

	/**
	 * Returns every icon that a visible cell's collectIconsInRect reports at the point, or an
	 * empty list while no map is loaded; cells are placed as in collectObjectsInRange.
	 */
	public List gatherObjects(int minX, int minY, int maxX, int maxY, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY) {
		LinkedList objects = new LinkedList();
		if(!this.loaded) {
			return objects;
		} else {
			EntityRenderer range = this.computeVisibleRange(minX, minY, maxX, maxY, 1973842325);
			int tileSize = (int)(64.0F * this.readZoom(screenWidth, maxX - minX, 2124019950));
			int originX = this.offsetX * -1770581343 + minX;
			int originY = this.offsetY * -772441523 + minY;

			for(int column = 549502809 * range.sizeX; column < -1667284197 * range.flags + 549502809 * range.sizeX; ++column) {
				for(int row = range.sizeY * 119368031; row < 1601024511 * range.counter + range.sizeY * 119368031; ++row) {
					List icons = this.regions[column][row].collectIconsInRect((270665280 * this.regions[column][row].baseX - originX) * tileSize / 64 + screenX, screenY + screenHeight - tileSize * (2139633856 * this.regions[column][row].baseY - originY + 64) / 64, tileSize, pointX, pointY, -584875686);
					if(!icons.isEmpty()) {
						objects.addAll(icons);
					}
				}
			}

			return objects;
		}
	}

	/**
	 * Same two passes as drawHighlightSets: icons for every visible cell, then the flash pass only
	 * for a non-null flashSet and a positive flashTick.
	 */
	public static void drawHighlightSetsCached(WorldMapManager manager, int minX, int minY, int maxX, int maxY, int screenX1, int screenY1, int screenX2, int screenY2, HashSet highlightSet, HashSet flashSet, int flashTick, int flashPeriod, boolean refreshIcons) {
	if (manager == null) {
			manager.clampZoomRatio(minX, minX);
		}

		EntityRenderer range = manager.computeVisibleRange(minX, minY, maxX, maxY, -649198020);
		int tileSize = (int)(64.0F * manager.readZoom(screenX2 - screenX1, maxX - minX, 2145749957));
		int originX = minX + manager.offsetX * -1770581343;
		int originY = -772441523 * manager.offsetY + minY;

		for(int column = 549502809 * range.sizeX; column < range.flags * -1667284197 + 549502809 * range.sizeX; ++column) {
			for(int row = range.sizeY * 119368031; row < range.sizeY * 119368031 + range.counter * 1601024511; ++row) {
				if(refreshIcons) {
					manager.regions[column][row].initIcons(980778325);
				}

				manager.regions[column][row].drawIcons(tileSize * (270665280 * manager.regions[column][row].baseX - originX) / 64 + screenX1, screenY2 - tileSize * (64 + (2139633856 * manager.regions[column][row].baseY - originY)) / 64, tileSize, highlightSet, -2006959626);
			}
		}

		if(flashSet != null && flashTick > 0) {
			for(int column = range.sizeX * 549502809; column < 549502809 * range.sizeX + range.flags * -1667284197; ++column) {
				for(int row = range.sizeY * 119368031; row < range.counter * 1601024511 + 119368031 * range.sizeY; ++row) {
					manager.regions[column][row].highlightIconsAlt(flashSet, flashTick, flashPeriod, 2116221810);
				}
			}
		}

	}

	/**
	 * Rebuilds objectsByHash from scratch by walking every cell of regions, not just the visible
	 * ones. Every caller passes a guard below -624198615; a larger guard leaves a null index
	 * unbuilt and makes a non-null one throw. The grid must be loaded, since regions is read
	 * directly.
	 */
	void rebuildObjectIndex(int guard) {
		try {
			if(this.objectsByHash == null) {
				if(guard >= -624198615) {
					return;
				}

				this.objectsByHash = new HashMap();
			}

			// The map is cleared and refilled rather than replaced, so a reference returned
			// earlier by objectIndex sees the new contents.
			this.objectsByHash.clear();

			for(int column = 0; column < this.regions.length; ++column) {
				if(guard >= -624198615) {
					throw new IllegalStateException();
				}

				for(int row = 0; row < this.regions[column].length; ++row) {
					if(guard >= -624198615) {
						throw new IllegalStateException();
					}

					Iterator iconIterator = this.regions[column][row].getIconListChecked(-440239040).iterator();

					while(iconIterator.hasNext()) {
						if(guard >= -624198615) {
							throw new IllegalStateException();
						}

						WorldMapIconArea icon = (WorldMapIconArea)iconIterator.next();
						// Icons without a type are never indexed.
						if(!icon.isTyped(1459928393)) {
							if(guard >= -624198615) {
								throw new IllegalStateException();
							}

							continue;
						}

						// The first icon of a type creates that type's list; later ones are
						// appended in grid order, column by column.
						int iconIndex = icon.typeAt(-537850042);
						if(!this.objectsByHash.containsKey(Integer.valueOf(iconIndex))) {
							if(guard >= -624198615) {
								return;
							}

							LinkedList icons = new LinkedList();
							icons.add(icon);
							this.objectsByHash.put(Integer.valueOf(iconIndex), icons);
							continue;
						}

						((List)this.objectsByHash.get(Integer.valueOf(iconIndex))).add(icon);
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.ax(" + ')');
		}
	}

	/**
	 * Only stores its arguments; regions and mapData stay null until a load method runs.
	 */
	public WorldMapManager(HeightmapOverlay[] tileImages, HashMap overlayCache, Archive mapArchive, Archive spriteArchive) {
		this.tileImages = tileImages;
		this.overlayCache = overlayCache;
		this.mapArchive = mapArchive;
		this.spriteArchive = spriteArchive;
	}

	/**
	 * Copy of computeVisibleRange without the guard checks; same clipping rules.
	 */
	EntityRenderer estimateVisibleRange(int minX, int minY, int maxX, int maxY) {
		EntityRenderer range = new EntityRenderer(this);
		int left = minX + this.offsetX * -1770581343;
		int top = minY + -772441523 * this.offsetY;
		int right = this.offsetX * -1770581343 + maxX;
		int bottom = maxY + this.offsetY * -772441523;
		int firstColumn = left / 64;
		int firstRow = top / 64;
		int lastColumn = right / 64;
		int lastRow = bottom / 64;
		range.flags = -1874501869 * (1 + (lastColumn - firstColumn));
		range.counter = 1221479935 * (lastRow - firstRow + 1);
		range.sizeX = (firstColumn - this.mapData.getMinX(-987975590)) * 1157470441;
		range.sizeY = (firstRow - this.mapData.getMinYAlt(1293357313)) * -1606864225;
		if(549502809 * range.sizeX < 0) {
			range.flags += range.sizeX * -1739769189;
			range.sizeX = 0;
		}

		if(range.sizeX * 549502809 > this.regions.length - range.flags * -1667284197) {
			range.flags = (this.regions.length - 549502809 * range.sizeX) * -1874501869;
		}

		if(119368031 * range.sizeY < 0) {
			range.counter += range.sizeY * 1903134881;
			range.sizeY = 0;
		}

		if(range.sizeY * 119368031 > this.regions[0].length - range.counter * 1601024511) {
			range.counter = 1221479935 * (this.regions[0].length - 119368031 * range.sizeY);
		}

		range.flags = Math.min(-1667284197 * range.flags, this.regions.length) * -1874501869;
		range.counter = Math.min(range.counter * 1601024511, this.regions[0].length) * 1221479935;
		return range;
	}

	/**
	 * Returns loaded.
	 */
	public boolean isReady() {
		return this.loaded;
	}

	/**
	 * Returns loaded.
	 */
	public boolean hasLoaded() {
		return this.loaded;
	}

	/**
	 * Returns loaded.
	 */
	public boolean isMapLoaded() {
		return this.loaded;
	}

	/**
	 * Static version of drawSetLabels, except that it moves the overlay with updateBounds and
	 * positions markers from icon.bounds. guard must not be 24 once there are icons to visit, or
	 * it throws IllegalStateException.
	 */
	public static void drawSetLabelsFor(WorldMapManager manager, int x, int y, int width, int height, HashSet iconIds, int tick, int period, byte guard) {
		if(manager == null) {
			manager.drawSetLabels(x, x, x, x, iconIds, x, x, guard);
			return;
		}

		try {
			if(manager.mapOverlay == null) {
				return;
			}

			// The overlay box is updated on every call, even outside the flash window or with a
			// tick of zero.
			manager.mapOverlay.updateBounds(x, y, width, height);
			if(tick > 0) {
				if(tick % period < period / 2) {
					if(manager.objectsByHash == null) {
						manager.rebuildObjectIndex(-1930283157);
					}

					Iterator idIterator = iconIds.iterator();

					while(idIterator.hasNext()) {
						if(guard == 24) {
							throw new IllegalStateException();
						}

						int iconId = (Integer)idIterator.next();
						List icons = (List)manager.objectsByHash.get(Integer.valueOf(iconId));
						if(null == icons) {
							if(guard == 24) {
								throw new IllegalStateException();
							}

							continue;
						}

						Iterator iconIterator = icons.iterator();

						while(iconIterator.hasNext()) {
							if(guard == 24) {
								throw new IllegalStateException();
							}

							WorldMapIconArea icon = (WorldMapIconArea)iconIterator.next();
							GameClient.drawMarker(x + width * (-1391372025 * icon.bounds.tileX - manager.offsetX * -1770581343) / (-1014164819 * manager.regionWidth), y + height - height * (885260401 * icon.bounds.tileY - manager.offsetY * -772441523) / (-497445443 * manager.regionHeight), 2, 16776960, 256);
						}
					}

					return;
				}

				if(guard == 24) {
					throw new IllegalStateException();
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.as(" + ')');
		}
	}

	/**
	 * Returns the grid array itself, so changes to its cells affect this manager; null before a
	 * load.
	 */
	@Override
	public WorldMapRegion[][] getMapRegions() {
		return this.regions;
	}

	/**
	 * Another copy of computeVisibleRange without the guard checks.
	 */
	EntityRenderer visibleRange(int minX, int minY, int maxX, int maxY) {
		EntityRenderer range = new EntityRenderer(this);
		int left = minX + this.offsetX * -1770581343;
		int top = minY + -772441523 * this.offsetY;
		int right = this.offsetX * -1770581343 + maxX;
		int bottom = maxY + this.offsetY * -772441523;
		int firstColumn = left / 64;
		int firstRow = top / 64;
		int lastColumn = right / 64;
		int lastRow = bottom / 64;
		range.flags = -1874501869 * (1 + (lastColumn - firstColumn));
		range.counter = 1221479935 * (lastRow - firstRow + 1);
		range.sizeX = (firstColumn - this.mapData.getMinX(-987975590)) * 1157470441;
		range.sizeY = (firstRow - this.mapData.getMinYAlt(1638734781)) * -1606864225;
		if(549502809 * range.sizeX < 0) {
			range.flags += range.sizeX * -1739769189;
			range.sizeX = 0;
		}

		if(range.sizeX * 549502809 > this.regions.length - range.flags * -1667284197) {
			range.flags = (this.regions.length - 549502809 * range.sizeX) * -1874501869;
		}

		if(119368031 * range.sizeY < 0) {
			range.counter += range.sizeY * 1903134881;
			range.sizeY = 0;
		}

		if(range.sizeY * 119368031 > this.regions[0].length - range.counter * 1601024511) {
			range.counter = 1221479935 * (this.regions[0].length - 119368031 * range.sizeY);
		}

		range.flags = Math.min(-1667284197 * range.flags, this.regions.length) * -1874501869;
		range.counter = Math.min(range.counter * 1601024511, this.regions[0].length) * 1221479935;
		return range;
	}

	/**
	 * Reads mapData.levelOf, so it needs a completed load.
	 */
	public int planeCount() {
		return this.mapData.levelOf(1278300404);
	}

	/**
	 * Same load steps as loadMap without the guard checks: decode, size the grid, fill cells from
	 * keyed records then the secondary records, read the optional overlay, release the archive,
	 * set loaded.
	 */
	public void loadMapData(Archive archive, String mapName, boolean decodeFlag) {
		if(this.loadStarted) {
			return;
		}

		this.loaded = false;
		this.loadStarted = true;
		System.nanoTime();
		int fileId = archive.lookupFile(archive.lookupKey(LocRegistry.MAP_INDEX.archiveId, (short)2465), mapName, (byte)-66);
		PacketBuffer2 mapBuffer = new PacketBuffer2(Archive.readFile(archive, LocRegistry.MAP_INDEX.archiveId, mapName, 1948309683));
		PacketBuffer2 landscapeBuffer = new PacketBuffer2(Archive.readFile(archive, LocRegistry.LANDSCAPE_INDEX.archiveId, mapName, 1960479473));
		System.nanoTime();
		System.nanoTime();
		this.mapData = new SetListCodec();

		try {
			SetListCodec.decodeSetsChecked(this.mapData, mapBuffer, landscapeBuffer, fileId, decodeFlag, -2143001239);
		} catch (IllegalStateException e) {
			return;
		}

		this.mapData.getTileX(-1321096288);
		this.mapData.getPlaneB((byte)-87);
		WorldMapRegion2.getTileYOf(this.mapData, 842809330);
		this.offsetX = this.mapData.getMinX(-987975590) * -145467328;
		this.offsetY = this.mapData.getMinYAlt(1092931043) * -1055678144;
		this.regionWidth = (WorldMapRegion2.getMaxXOf(this.mapData, 1368499657) - this.mapData.getMinX(-987975590) + 1) * 554191168;
		this.regionHeight = (this.mapData.getMaxYValue((byte) -5) - this.mapData.getMinYAlt(1779666247) + 1) * -829201088;
		int columns = WorldMapRegion2.getMaxXOf(this.mapData, -665286026) - this.mapData.getMinX(-987975590) + 1;
		int rows = this.mapData.getMaxYValue((byte) 89) - this.mapData.getMinYAlt(177478678) + 1;
		System.nanoTime();
		System.nanoTime();
		MapRegion.imageCache.reset();
		this.regions = new MapRegion[columns][rows];
		Iterator recordIterator = this.mapData.keyedRecords.iterator();

		while(recordIterator.hasNext()) {
			CameraX record = (CameraX)recordIterator.next();
			int tileX = 1201070683 * record.sizeX;
			int tileY = record.level * 855584789;
			int column = tileX - this.mapData.getMinX(-987975590);
			int row = tileY - this.mapData.getMinYAlt(120049316);
			this.regions[column][row] = new MapRegion(tileX, tileY, this.mapData.levelOf(1423398054), this.overlayCache);
			this.regions[column][row].setArea(record, this.mapData.entries, -946601632);
		}

		for(int column = 0; column < columns; ++column) {
			for(int row = 0; row < rows; ++row) {
				if(this.regions[column][row] == null) {
					this.regions[column][row] = new MapRegion(this.mapData.getMinX(-987975590) + column, this.mapData.getMinYAlt(1983649954) + row, this.mapData.levelOf(-340247394), this.overlayCache);
					this.regions[column][row].loadIconsFiltered(this.mapData.secondaryRecords, this.mapData.entries, -94039422);
				}
			}
		}

		System.nanoTime();
		System.nanoTime();
		if(archive.hasFile(LocRegistry.OVERLAY_INDEX.archiveId, mapName, (byte)76)) {
			this.mapOverlay = ClientUtils.decodeImage(Archive.readFile(archive, LocRegistry.OVERLAY_INDEX.archiveId, mapName, 1760964093));
		}

		System.nanoTime();
		Archive.releaseArchive(archive, (byte) -29);
		archive.closeArchive(-1799259816);
		this.loaded = true;
	}

	/**
	 * Returns the icons hit at the point, exactly as gatherObjects does, not a tile range; the
	 * list is empty while no map is loaded.
	 */
	public List computeTileRange(int minX, int minY, int maxX, int maxY, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY) {
		LinkedList objects = new LinkedList();
		if(!this.loaded) {
			return objects;
		} else {
			EntityRenderer range = this.computeVisibleRange(minX, minY, maxX, maxY, 1876548907);
			int tileSize = (int)(this.readZoom(screenWidth, maxX - minX, 2127028070) * 64.0F);
			int originX = this.offsetX * -1770581343 + minX;
			int originY = this.offsetY * -772441523 + minY;

			for(int column = 549502809 * range.sizeX; column < -1667284197 * range.flags + 549502809 * range.sizeX; ++column) {
				for(int row = range.sizeY * 119368031; row < 1601024511 * range.counter + range.sizeY * 119368031; ++row) {
					List icons = this.regions[column][row].collectIconsInRect((270665280 * this.regions[column][row].baseX - originX) * tileSize / 64 + screenX, screenY + screenHeight - tileSize * (2139633856 * this.regions[column][row].baseY - originY + 64) / 64, tileSize, pointX, pointY, -1480881415);
					if(!icons.isEmpty()) {
						objects.addAll(icons);
					}
				}
			}

			return objects;
		}
	}

	/**
	 * A third copy of the load sequence, step for step the same as loadMapData.
	 */
	public void loadMapQuiet(Archive archive, String mapName, boolean decodeFlag) {
		if(this.loadStarted) {
			return;
		}

		this.loaded = false;
		this.loadStarted = true;
		System.nanoTime();
		int fileId = archive.lookupFile(archive.lookupKey(LocRegistry.MAP_INDEX.archiveId, (short)-26441), mapName, (byte)-90);
		PacketBuffer2 mapBuffer = new PacketBuffer2(Archive.readFile(archive, LocRegistry.MAP_INDEX.archiveId, mapName, 1666985769));
		PacketBuffer2 landscapeBuffer = new PacketBuffer2(Archive.readFile(archive, LocRegistry.LANDSCAPE_INDEX.archiveId, mapName, 1248352009));
		System.nanoTime();
		System.nanoTime();
		this.mapData = new SetListCodec();

		try {
			SetListCodec.decodeSetsChecked(this.mapData, mapBuffer, landscapeBuffer, fileId, decodeFlag, -1958818179);
		} catch (IllegalStateException e) {
			return;
		}

		this.mapData.getTileX(-1017322899);
		this.mapData.getPlaneB((byte)-17);
		WorldMapRegion2.getTileYOf(this.mapData, 499543631);
		this.offsetX = this.mapData.getMinX(-987975590) * -145467328;
		this.offsetY = this.mapData.getMinYAlt(1139276536) * -1055678144;
		this.regionWidth = (WorldMapRegion2.getMaxXOf(this.mapData, 1304727021) - this.mapData.getMinX(-987975590) + 1) * 554191168;
		this.regionHeight = (this.mapData.getMaxYValue((byte) -39) - this.mapData.getMinYAlt(1848977638) + 1) * -829201088;
		int columns = WorldMapRegion2.getMaxXOf(this.mapData, 1068616896) - this.mapData.getMinX(-987975590) + 1;
		int rows = this.mapData.getMaxYValue((byte) -50) - this.mapData.getMinYAlt(40830447) + 1;
		System.nanoTime();
		System.nanoTime();
		MapRegion.imageCache.reset();
		this.regions = new MapRegion[columns][rows];
		Iterator recordIterator = this.mapData.keyedRecords.iterator();

		while(recordIterator.hasNext()) {
			CameraX record = (CameraX)recordIterator.next();
			int tileX = 1201070683 * record.sizeX;
			int tileY = record.level * 855584789;
			int column = tileX - this.mapData.getMinX(-987975590);
			int row = tileY - this.mapData.getMinYAlt(357179040);
			this.regions[column][row] = new MapRegion(tileX, tileY, this.mapData.levelOf(1605212272), this.overlayCache);
			this.regions[column][row].setArea(record, this.mapData.entries, -1149422099);
		}

		for(int column = 0; column < columns; ++column) {
			for(int row = 0; row < rows; ++row) {
				if(this.regions[column][row] == null) {
					this.regions[column][row] = new MapRegion(this.mapData.getMinX(-987975590) + column, this.mapData.getMinYAlt(1581181113) + row, this.mapData.levelOf(747568289), this.overlayCache);
					this.regions[column][row].loadIconsFiltered(this.mapData.secondaryRecords, this.mapData.entries, -1902502317);
				}
			}
		}

		System.nanoTime();
		System.nanoTime();
		if(archive.hasFile(LocRegistry.OVERLAY_INDEX.archiveId, mapName, (byte)85)) {
			this.mapOverlay = ClientUtils.decodeImage(Archive.readFile(archive, LocRegistry.OVERLAY_INDEX.archiveId, mapName, 1896196841));
		}

		System.nanoTime();
		Archive.releaseArchive(archive, (byte) -8);
		archive.closeArchive(-2110777513);
		this.loaded = true;
	}

	/**
	 * Same index build as rebuildObjectIndex without the guard: clear or create the map, then
	 * group every typed icon of every cell by its type.
	 */
	void buildObjectIndex() {
		if(this.objectsByHash == null) {
			this.objectsByHash = new HashMap();
		}

		this.objectsByHash.clear();

		for(int column = 0; column < this.regions.length; ++column) {
			for(int row = 0; row < this.regions[column].length; ++row) {
				Iterator iconIterator = this.regions[column][row].getIconListChecked(-2077744658).iterator();

				while(iconIterator.hasNext()) {
					WorldMapIconArea icon = (WorldMapIconArea)iconIterator.next();
					if(icon.isTyped(2080496432)) {
						int iconIndex = icon.typeAt(-2101912462);
						if(!this.objectsByHash.containsKey(Integer.valueOf(iconIndex))) {
							LinkedList icons = new LinkedList();
							icons.add(icon);
							this.objectsByHash.put(Integer.valueOf(iconIndex), icons);
						} else {
							((List)this.objectsByHash.get(Integer.valueOf(iconIndex))).add(icon);
						}
					}
				}
			}
		}

	}

	// Packs the first value into the bits above the low byte of the second.
	public static int packCoords(int high, int low, int guard) {
		try {
			// Example: high 3 and low 5 give 773. low is not masked, so a low of 300 carries into
			// the high bits: 768 + 300 = 1068.
			return low + (high << 8);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.ao(" + ')');
		}
	}

	/**
	 * True only when id equals the value of Rank.twentyTwo, as Rank.isLast tests.
	 */
	public static boolean isSpecialId(int id, byte guard) {
		try {
			boolean matches;
			if(Rank.twentyTwo.value * 1213162427 == id) {
				// A matching id with a guard of 3 or more throws instead of returning true.
				if(guard >= 3) {
					throw new IllegalStateException();
				}

				matches = true;
			} else {
				matches = false;
			}

			return matches;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.af(" + ')');
		}
	}

	/**
	 * Static copy of computeVisibleRange without the guard checks.
	 */
	public static EntityRenderer computeRangeOf(WorldMapManager manager, int minX, int minY, int maxX, int maxY) {
	if (manager == null) {
			manager.computeTileRange(minX, minX, minX, minX, minX, minX, minX, minX, minX, minX);
		}

		EntityRenderer range = new EntityRenderer(manager);
		int left = minX + manager.offsetX * -1770581343;
		int top = minY + -772441523 * manager.offsetY;
		int right = manager.offsetX * -1770581343 + maxX;
		int bottom = maxY + manager.offsetY * -772441523;
		int firstColumn = left / 64;
		int firstRow = top / 64;
		int lastColumn = right / 64;
		int lastRow = bottom / 64;
		range.flags = -1874501869 * (1 + (lastColumn - firstColumn));
		range.counter = 1221479935 * (lastRow - firstRow + 1);
		range.sizeX = (firstColumn - manager.mapData.getMinX(-987975590)) * 1157470441;
		range.sizeY = (firstRow - manager.mapData.getMinYAlt(887417485)) * -1606864225;
		if(549502809 * range.sizeX < 0) {
			range.flags += range.sizeX * -1739769189;
			range.sizeX = 0;
		}

		if(range.sizeX * 549502809 > manager.regions.length - range.flags * -1667284197) {
			range.flags = (manager.regions.length - 549502809 * range.sizeX) * -1874501869;
		}

		if(119368031 * range.sizeY < 0) {
			range.counter += range.sizeY * 1903134881;
			range.sizeY = 0;
		}

		if(range.sizeY * 119368031 > manager.regions[0].length - range.counter * 1601024511) {
			range.counter = 1221479935 * (manager.regions[0].length - 119368031 * range.sizeY);
		}

		range.flags = Math.min(-1667284197 * range.flags, manager.regions.length) * -1874501869;
		range.counter = Math.min(range.counter * 1601024511, manager.regions[0].length) * 1221479935;
		return range;
	}

	/**
	 * Moves the overlay with updateBoundsAlt and, during the first half of each flash period,
	 * draws a marker for every indexed icon whose type is in iconIds, positioned from icon.origin
	 * rather than icon.bounds. Example: period 20 draws at tick 9 but not at tick 10. guard must
	 * not be 24 once there are ids to visit, or it throws IllegalStateException.
	 */
	public void drawSetLabels(int x, int y, int width, int height, HashSet iconIds, int tick, int period, byte guard) {
		try {
			if(null != this.mapOverlay) {
				this.mapOverlay.updateBoundsAlt(x, y, width, height);
				if(tick > 0) {
					// Outside the first half of the period nothing is drawn, but the overlay box
					// has already been updated.
					if(tick % period < period / 2) {
						if(this.objectsByHash == null) {
							this.rebuildObjectIndex(-1930283157);
						}

						Iterator idIterator = iconIds.iterator();

						while(true) {
							while(idIterator.hasNext()) {
								if(guard == 24) {
									throw new IllegalStateException();
								}

								int iconId = (Integer)idIterator.next();
								List icons = (List)this.objectsByHash.get(Integer.valueOf(iconId));
								if(null == icons) {
									if(guard == 24) {
										throw new IllegalStateException();
									}

									continue;
								}

								Iterator iconIterator = icons.iterator();

								while(true) {
									if(!iconIterator.hasNext()) {
										break;
									}

									if(guard == 24) {
										throw new IllegalStateException();
									}

									WorldMapIconArea icon = (WorldMapIconArea)iconIterator.next();
									GameClient.drawMarker(x + width * (-1391372025 * icon.origin.tileX - this.offsetX * -1770581343) / (-1014164819 * this.regionWidth), y + height - height * (885260401 * icon.origin.tileY - this.offsetY * -772441523) / (-497445443 * this.regionHeight), 2, 16776960, 256);
								}
							}

							return;
						}
					}

					if(guard == 24) {
						throw new IllegalStateException();
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lg.as(" + ')');
		}
	}

	/**
	 * Returns offsetX through its read factor, the same value every range and placement
	 * calculation adds to minX.
	 */
	public int loadedOffsetX()
	{
	return this.offsetX * -1770581343;
}
}
