/*
 * Keeps the world-map state that scripts change and the interface draws: the decoded areas, the
 * area on show, its renderer, the view's centre and moving target, the zoom and plane, and the
 * hide and flash sets. init fills the areas from the definitions archive; showArea switches area,
 * drops the renderer and puts the view at the area's origin, and loadManager rebuilds the renderer
 * on demand. Each drawMap call picks an area if none is chosen, moves the view one step towards
 * its target, then draws tiles and elements through the renderer, clipped to its box.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The world map: the map areas by id, the area on show with its renderer, the tile the view is
 * centred on, the zoom, the element and category filters and the flashing elements. The world-map
 * interface draws it through drawMap and drawOverview, and scripts (ops 6600 and up) drive it.
 */
public class CoordOverlay {
	/**
	 * 100 percent, which getWorldMapZoom turns into 4 pixels per tile.
	 */
	static final int ZOOM_DEFAULT = 100;

	/**
	 * Map areas by id.
	 */
	final HashMap<Integer, WorldMapRegion2> areas = new HashMap<>();
	/**
	 * Categories whose elements are hidden.
	 */
	public HashSet<Integer> hiddenCategories = new HashSet<>();
	/**
	 * Elements that are hidden.
	 */
	final HashSet<Integer> hiddenElements = new HashSet<>();
	/**
	 * Elements and categories that flash.
	 */
	final HashSet<Integer> flashElements = new HashSet<>();
	final HashSet<Integer> flashCategories = new HashSet<>();
	/**
	 * The id of the area on show, stored encoded like the neighbouring code.
	 */
	int index = 1926068657;
	/**
	 * True while elements are not drawn at all.
	 */
	public boolean elementsHidden;
	/**
	 * True while the view does not move towards its target.
	 */
	public boolean paused;
	/**
	 * True while the tile under the view's centre is drawn as text.
	 */
	public boolean showCoordinates;
	/**
	 * Null until init; loadManager returns null without it, so a draw before init only fills the
	 * box black.
	 */
	Archive mapArchive;
	Archive spriteArchive;
	HeightmapOverlay[] mapScenes;
	HashMap fonts;
	WorldMapRegion2 currentArea;
	/**
	 * Built from currentArea when first needed, and dropped whenever the area changes or refresh
	 * runs.
	 */
	WorldMapManager manager;
	/**
	 * Plain tile coordinates, decoded from the origin's encoded fields; -1 until an area is shown.
	 */
	int centerX = -1;
	int centerY = -1;
	int plane = 0;
	/**
	 * -1 while the view isn't moving; step and getTileAt test only targetX, so targetY is always
	 * set and cleared with it.
	 */
	int targetX = -1;
	int targetY = -1;
	int zoom = ZOOM_DEFAULT;
	int flashCycles = 0;
	boolean perpetualFlash = false;
	/**
	 * -1 until the next drawMap stamps its cycle; setCursor and setFocus reset it so each new
	 * flash runs its full count.
	 */
	int flashStart = -1;

	public CoordOverlay() {
	}

	/**
	 * The client's world map, made empty on first use.
	 */
	public static CoordOverlay getWorldMap(int guard) {
		// Created on the first call, so every caller shares the one map in OverlayState.worldMap.
		if (OverlayState.worldMap == null) {
			OverlayState.worldMap = new CoordOverlay();
		}

		return OverlayState.worldMap;
	}

	/**
	 * Same as getWorldMap.
	 */
	public static CoordOverlay current(int guard) {
		return getWorldMap(guard);
	}

	/**
	 * Reads every area definition from the definitions archive (one file per area, in group 0) and
	 * keeps the archives that the area renderers load from.
	 */
	public void init(Archive definitionArchive, Archive mapArchive, Archive spriteArchive, HeightmapOverlay[] mapScenes, HashMap fonts) {
		this.mapArchive = mapArchive;
		this.spriteArchive = spriteArchive;
		this.mapScenes = mapScenes;
		this.fonts = fonts;
		// A second init replaces the areas rather than merging with them, but the area on show and
		// its renderer are kept.
		this.areas.clear();
		int count = definitionArchive.getFileCount(0, 1173552803);
		for (int file = 0; file < count; ++file) {
			// A file that comes back null is skipped, leaving a gap in the ids.
			byte[] data = Archive.readFile(definitionArchive, 0, file, (byte) 78);
			if (data != null) {
				WorldMapRegion2 area = new WorldMapRegion2();
				area.decode(new PacketBuffer2(data), file);
				this.areas.put(file, area);
			}
		}
	}

	public static WorldMapRegion2 findRegion(CoordOverlay map, int id, byte guard) {
		return map.areas.get(id);
	}

	/**
	 * Same as findRegion.
	 */
	public static WorldMapRegion2 resolve(CoordOverlay map, int id, byte guard) {
		return map.areas.get(id);
	}

	/**
	 * The area on show, or null.
	 */
	public WorldMapRegion2 getRegion(int guard) {
		return this.currentArea;
	}

	/**
	 * The area on show and its renderer are dropped.
	 */
	public void reset() {
		this.currentArea = null;
		this.manager = null;
		this.index = 1926068657;
	}

	/**
	 * Drops the renderer, so that the area is loaded again with the current palette at the next
	 * draw.
	 */
	public void refresh() {
		this.manager = null;
	}

	public void refresh(int guard) {
		this.refresh();
	}

	/**
	 * Makes sure an area is on show, the first active one when none has been chosen.
	 */
	public void touch() {
		if (this.currentArea == null) {
			for (WorldMapRegion2 area : this.areas.values()) {
				// The chosen area is the first active one in the HashMap's iteration order, not
				// picked by any priority.
				if (area.isActiveCheck()) {
					this.showArea(area);
					return;
				}
			}
		}
	}

	/**
	 * Takes the area off the map; when it is on show the view is left empty.
	 */
	public void removeRegion(WorldMapRegion2 area, int guard) {
		// Removed by value through values(), so the caller needn't know its id.
		this.areas.values().remove(area);
		if (area == this.currentArea) {
			this.reset();
		}
	}

	void showArea(WorldMapRegion2 area) {
		// Showing the area already on show does nothing, so the view and renderer survive a repeat
		// call.
		if (area != this.currentArea) {
			this.currentArea = area;
			// A renderer belongs to one area, so it is dropped here and loadManager builds the new
			// one.
			this.manager = null;
			this.index = area.getVersion((byte) 0) * -1926068657;
			// The view restarts at the area's origin tile, and any glide in progress is cancelled.
			PackedTile origin = area.getOriginCopy();
			this.plane = 458647745 * origin.plane;
			this.centerX = -1391372025 * origin.tileX;
			this.centerY = 885260401 * origin.tileY;
			this.targetX = -1;
			this.targetY = -1;
		}
	}

	/**
	 * The renderer of the area on show, loaded on first use; null without an area.
	 */
	WorldMapManager loadManager() {
		if (this.currentArea == null || this.mapArchive == null) {
			return null;
		}

		if (this.manager == null) {
			this.manager = new WorldMapManager(this.mapScenes, this.fonts, this.mapArchive, this.spriteArchive);
			// Loading is asked for once per renderer; until isLoaded turns true, drawMap and
			// drawOverview fill their box black.
			this.manager.loadMap(this.mapArchive, this.currentArea.getName(), false, (byte) 0);
		}

		return this.manager;
	}

	/**
	 * Shows the area with the id.
	 */
	public void removeObject(int id, byte guard) {
		WorldMapRegion2 area = this.areas.get(id);
		if (area != null) {
			this.showArea(area);
		}
	}

	/**
	 * The id of the area on show, or -1.
	 */
	public int getObjectId(byte guard) {
		return this.currentArea == null ? -1 : this.index * -1647652689;
	}

	/**
	 * The zoom in percent.
	 */
	public void setObjectState(int percent, int guard) {
		// Zero or less is ignored, so zoom stays positive and drawMap never divides by zero pixels
		// per tile.
		if (percent > 0) {
			this.zoom = percent;
		}
	}

	public int getSelection(byte guard) {
		return this.zoom;
	}

	/**
	 * True once the area on show is loaded.
	 */
	public boolean isEnabled(int guard) {
		return this.manager != null && this.manager.isLoaded();
	}

	/**
	 * Centres the view on the tile of the area on show.
	 */
	public void setTile(int x, int y, int guard) {
		this.centerX = x;
		this.centerY = y;
		// A jump cancels any glide towards an earlier target.
		this.targetX = -1;
		this.targetY = -1;
	}

	/**
	 * Moves the view towards the tile of the area on show.
	 */
	public void removeTile(int x, int y, int guard) {
		this.targetX = x;
		this.targetY = y;
	}

	/**
	 * Shows the area that holds the tile and centres the view on it.
	 */
	public void setTileFlags(int plane, int x, int y, int guard) {
		WorldMapRegion2 area = this.getRegionAt(plane, x, y, 0);
		if (area != null) {
			this.showArea(area);
		}

		// Set after showArea, which resets the plane to the new area's origin; set any earlier,
		// the given plane would be lost.
		this.plane = plane;
		this.setTile(x, y, guard);
	}

	/**
	 * Shows the area that holds the tile and moves the view towards it.
	 */
	public static void sendTileTo(CoordOverlay map, int plane, int x, int y, int guard) {
		WorldMapRegion2 area = map.getRegionAt(plane, x, y, 0);
		// A tile in another area switches to that area and jumps to the tile; in the current area,
		// or in no area, the view glides towards it within the current area.
		if (area != null && area != map.currentArea) {
			map.showArea(area);
			map.setTile(x, y, guard);
		} else {
			map.removeTile(x, y, guard);
		}

		map.plane = plane;
	}

	/**
	 * Same as setTileFlags, for the local player's tile.
	 */
	public void placeObject(int plane, int x, int y, boolean jump, byte guard) {
		if (jump) {
			this.setTileFlags(plane, x, y, 0);
		} else {
			sendTileTo(this, plane, x, y, 0);
		}
	}

	/**
	 * The x of the tile the view is centred on.
	 */
	public int getBlocked(byte guard) {
		return this.centerX;
	}

	/**
	 * The y of the tile the view is centred on.
	 */
	public int getStatus(int guard) {
		return this.centerY;
	}

	/**
	 * The tile the view moves towards, or null when it is not moving.
	 */
	public PackedTile getTileAt(int guard) {
		return this.targetX == -1 ? null : new PackedTile(this.plane, this.targetX, this.targetY);
	}

	/**
	 * Pixels per tile at the current zoom.
	 */
	public float getWorldMapZoom() {
		// Zoom 100 gives 4 pixels per tile, and zoom 50 gives 2.
		return 4.0F * this.zoom / 100.0F;
	}

	public static int getRegionCount(CoordOverlay map, int guard) {
		return map.areas.size();
	}

	/**
	 * The first active area that holds the tile, or null.
	 */
	public WorldMapRegion2 getRegionAt(int plane, int x, int y, int guard) {
		for (WorldMapRegion2 area : this.areas.values()) {
			if (area.isActiveCheck() && area.containsPositionIn(x, y, plane, 0)) {
				return area;
			}
		}

		return null;
	}

	public static void setRegionLevel(CoordOverlay map, int level, int guard) {
		map.plane = level;
	}

	public static int getSelectionLevel(CoordOverlay map, int guard) {
		return map.plane;
	}

	/**
	 * Flashes the elements with the id.
	 */
	public void setCursor(int id, int guard) {
		this.flashElements.add(id);
		this.flashStart = -1;
	}

	/**
	 * Flashes the elements of the category.
	 */
	public void setFocus(int category, byte guard) {
		this.flashCategories.add(category);
		this.flashStart = -1;
	}

	public void clearSelection(int guard) {
		// Only the flash sets are cleared; the hidden sets are cleared by clearAll alone, and
		// flashStart and the cycle count stay.
		this.flashElements.clear();
		this.flashCategories.clear();
	}

	public boolean hasSelection(byte guard) {
		return !this.flashElements.isEmpty() || !this.flashCategories.isEmpty();
	}

	public int getSelectionCount(byte guard) {
		return this.flashElements.size() + this.flashCategories.size();
	}

	/**
	 * True flashes without end; false stops after the count of cycles.
	 */
	public void setSelected(boolean perpetual, byte guard) {
		this.perpetualFlash = perpetual;
	}

	public void setCount(int cycles, byte guard) {
		this.flashCycles = cycles;
	}

	/**
	 * Stops all flashing and shows every element and category again.
	 */
	public void clearAll(byte guard) {
		this.clearSelection(0);
		this.hiddenElements.clear();
		this.hiddenCategories.clear();
	}

	public static void setFlag(CoordOverlay map, boolean hidden, byte guard) {
		map.elementsHidden = hidden;
	}

	public void setVisible(int id, boolean visible, int guard) {
		if (visible) {
			this.hiddenElements.remove(id);
		} else {
			this.hiddenElements.add(id);
		}
	}

	public static void setRegionVisible(CoordOverlay map, int category, boolean visible, int guard) {
		if (visible) {
			map.hiddenCategories.remove(category);
		} else {
			map.hiddenCategories.add(category);
		}
	}

	/**
	 * True when the elements with the id are shown.
	 */
	public boolean isOpen(int id, int guard) {
		return !this.hiddenElements.contains(id);
	}

	/**
	 * True when the elements of the category are shown.
	 */
	public boolean isLocked(int category, int guard) {
		return !this.hiddenCategories.contains(category);
	}

	/**
	 * The tile of the first element with the id in the area on show, nearest to the given tile, or
	 * null.
	 */
	public PackedTile findTile(int id, PackedTile from, byte guard) {
		WorldMapManager manager = this.loadManager();
		// Without a loaded renderer there is no element index to search.
		if (manager == null || !manager.isLoaded()) {
			return null;
		}

		HashMap index = manager.objectIndex();
		java.util.List icons = (java.util.List) index.get(id);
		if (icons == null) {
			return null;
		}

		PackedTile best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (Iterator iterator = icons.iterator(); iterator.hasNext();) {
			WorldMapIconArea icon = (WorldMapIconArea) iterator.next();
			int dx = -1391372025 * icon.origin.tileX - -1391372025 * from.tileX;
			int dy = 885260401 * icon.origin.tileY - 885260401 * from.tileY;
			// Squared distance is enough for comparing: from (10, 10), an icon at (12, 10) scores
			// 4 and beats one at (13, 14) scoring 25, and on a tie the earlier icon stays. Planes
			// are not compared.
			int distance = dx * dx + dy * dy;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = icon.origin;
			}
		}

		return best;
	}

	/**
	 * The element under the view's centre, or null.
	 */
	public WorldMapIconArea getIconArea(int guard) {
		WorldMapManager manager = this.loadManager();
		if (manager == null || !manager.isLoaded()) {
			return null;
		}

		// The view's centre is turned into the renderer's area-local tiles before asking for
		// elements one tile either side of it; the first one found is returned.
		int x = this.centerX - manager.loadedOffsetX();
		int y = this.centerY - manager.getOffsetY();
		java.util.List icons = manager.gatherObjects(x - 1, y - 1, x + 1, y + 1, 0, 0, 3, 3, 1, 1);
		return icons.isEmpty() ? null : (WorldMapIconArea) icons.get(0);
	}

	public static WorldMapIconArea getIconArea(CoordOverlay map, int guard) {
		return map.getIconArea(guard);
	}

	/**
	 * Shows the area and moves the view to the target, from where the player stands when the target
	 * lies in it too.
	 */
	public void request(WorldMapRegion2 area, PackedTile origin, PackedTile target, boolean jump, int guard) {
		if (area == null) {
			return;
		}

		// Any earlier movement is replaced: a jump centres the view at once, otherwise the view
		// glides there.
		this.showArea(area);
		if (jump) {
			this.setTile(-1391372025 * target.tileX, 885260401 * target.tileY, 0);
		} else {
			this.removeTile(-1391372025 * target.tileX, 885260401 * target.tileY, 0);
		}
	}

	/**
	 * A menu option (1008 to 1012) chosen on the element with the id: the view moves to the
	 * element's tile, in the area that holds it.
	 */
	public void handleMenuOp(int action, int id, PackedTile from, PackedTile to, int guard) {
		// The target's encoded fields are decoded to find the active area that holds it; when none
		// does, request returns and the view stays where it is.
		this.request(this.getRegionAt(458647745 * to.plane, -1391372025 * to.tileX, 885260401 * to.tileY, 0), from, to, false, guard);
	}

	/**
	 * Moves the view one step towards its target.
	 */
	void step() {
		if (this.targetX == -1 || this.paused) {
			return;
		}

		int dx = this.targetX - this.centerX;
		int dy = this.targetY - this.centerY;
		// Within 2 tiles on both axes, the view snaps to the target and the glide ends.
		if (Math.abs(dx) <= 2 && Math.abs(dy) <= 2) {
			this.centerX = this.targetX;
			this.centerY = this.targetY;
			this.targetX = -1;
			this.targetY = -1;
		} else {
			// A quarter of the gap plus one tile, so small gaps still close: a gap of 20 goes to
			// 14, 10, 7, 5, 3 and 2, then snaps. Each axis moves on its own, and a zero gap adds
			// nothing.
			this.centerX += dx / 4 + Integer.signum(dx);
			this.centerY += dy / 4 + Integer.signum(dy);
		}
	}

	/**
	 * Draws the area on show into the box, centred on the view's tile, and flashes the flashing
	 * elements; options other than 0 leave the elements out. Without an area the box is filled
	 * black.
	 */
	public static void drawMap(CoordOverlay map, int x, int y, int width, int height, int cycle, int options) {
		if (map == null) {
			return;
		}

		// touch comes first so that step and loadManager have an area to work on; step runs once
		// per call, so the glide's speed follows how often the map is drawn.
		map.touch();
		map.step();
		WorldMapManager manager = map.loadManager();
		if (manager == null || !manager.isLoaded()) {
			Drawing.fillRect(x, y, width, height, 0);
			return;
		}

		int[] clip = new int[4];
		// The clip is changed only after the early return above, so that path has nothing to
		// restore.
		Drawing.saveClip(clip);
		Drawing.clipTo(x, y, x + width, y + height);
		float pixelsPerTile = map.getWorldMapZoom();
		// A 400-pixel-wide box at zoom 100 shows 50 tiles either side; with the centre at x 3200
		// and the renderer's offset at 3136, it draws local tiles 14 to 114.
		int halfWidth = (int) (width / pixelsPerTile / 2.0F);
		int halfHeight = (int) (height / pixelsPerTile / 2.0F);
		// The renderer takes tiles from the area's lowest corner.
		int minX = map.centerX - halfWidth - manager.loadedOffsetX();
		int minY = map.centerY - halfHeight - manager.getOffsetY();
		int maxX = minX + 2 * halfWidth;
		int maxY = minY + 2 * halfHeight;
		manager.drawRegions(minX, minY, maxX, maxY, x, y, x + width, y + height, 1390378379);
		if (!map.elementsHidden && options == 0) {
			// Stamped by the first draw after a flash starts, so the count runs from when the
			// flash first shows.
			if (map.flashStart == -1) {
				map.flashStart = cycle;
			}

			// With flashStart 1000 and 50 cycles, elements flash through cycle 1049 and then draw
			// normally.
			boolean flashing = map.perpetualFlash || cycle - map.flashStart < map.flashCycles;
			// The icons' pass draws every element but those it is given: the hidden ones, and the
			// flashing ones, which the flashing pass draws.
			HashSet<Integer> leftOut = new HashSet<>();
			HashSet<Integer> flash = new HashSet<>();
			for (Object key : manager.objectIndex().keySet()) {
				int id = (Integer) key;
				int category = MapObjectDefinition.getDefinition(id).category * -387932705;
				// The hide test comes first, so a hidden element is never flashed even if its id
				// or category is listed for flashing.
				if (map.hiddenElements.contains(id) || !MapLoader2.isNotInGroup(map, category)) {
					leftOut.add(id);
				} else if (flashing && (map.flashElements.contains(id) || map.flashCategories.contains(category))) {
					leftOut.add(id);
					flash.add(id);
				}
			}

			// Both sets are rebuilt on every draw, so script changes show on the next frame.
			manager.drawHighlights(minX, minY, maxX, maxY, x, y, x + width, y + height, leftOut, flash, cycle, 30, false, 1376341180);
		}

		// Drawn only while a small font is loaded, right-aligned at the box's top right as plane,
		// x and y.
		if (map.showCoordinates && ClientReset.smallFont != null) {
			RasterBase.drawTextRight(ClientReset.smallFont, map.plane + ", " + map.centerX + ", " + map.centerY, x + width - 2, y + 12, 0xffff00, 0);
		}

		Drawing.restoreClip(clip);
	}

	/**
	 * Draws the whole area on show, shrunk to the box.
	 */
	public static void drawOverview(CoordOverlay map, int x, int y, int width, int height, int guard) {
		if (map == null) {
			return;
		}

		map.touch();
		WorldMapManager manager = map.loadManager();
		// This also needs the renderer's overview image; it doesn't step the view, so only drawMap
		// moves it.
		if (manager == null || !manager.isLoaded() || manager.mapOverlay == null) {
			Drawing.fillRect(x, y, width, height, 0);
			return;
		}

		manager.mapOverlay.drawScaled(x, y, width, height);
	}
}
