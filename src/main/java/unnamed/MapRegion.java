/*
 * Builds, caches and draws one 64 by 64 tile area of a world map, together with the icons that sit
 * on it. Tile data comes from one of two sources. One is a single CameraX area that covers every
 * tile. The other is a list of MapRegion2 squares, each covering an 8 by 8 block. renderMap loads
 * that data, scans it for icon-bearing objects, paints floors, overlays, walls and map-scene
 * sprites into a Model2 image, stores the image in the static imageCache under a key packed from
 * tile size and region coordinates, and then releases the tile data. Icons live in two places:
 * iconsByPosition holds the icons found while scanning the tile data and is rebuilt on every load,
 * while icons holds copies of external SceneLocations that fall inside this region. A frame
 * typically calls drawSpriteAt for the cached image, then drawIcons to position and draw icons,
 * then highlightIcons for the blinking markers that read those fresh positions.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.worldmap.WorldMapRegion;

/**
 * Implements WorldMapRegion through getMapIcons, which hands out a read-only view of the found
 * icons. The rest of the class is package-private drawing and loading code driven by the map view.
 */
public class MapRegion implements WorldMapRegion {

	/**
	 * Pixels per tile side, as last set by renderMap. Every tile-to-pixel conversion in the
	 * drawing routines multiplies tile coordinates by it, and drawSpriteAt compares it with the
	 * requested size to choose between a plain and a scaled draw. It stays 0 until renderMap first
	 * runs.
	 */
	int tileSize;
	/**
	 * External icons copied in by addIconsFromList and its variants, kept only when their tile
	 * lies inside this region. No method here clears this list, so each add call appends to what
	 * is already there.
	 */
	List icons;
	/**
	 * Region row index. Icons are matched against it through tileY >> 6, and it forms the low byte
	 * of the image cache key.
	 */
	int baseY;
	/**
	 * Maps each DetailLevel to the RasterBase font used for that level. The constructor stores the
	 * caller's map itself. findRegionWidget measures labels with it and drawLabel draws them with
	 * it, so both must see the same fonts.
	 */
	final HashMap fonts;
	/**
	 * Icons found by scanning the loaded tile data, keyed by a PackedTile built from the tile
	 * position. Every load (loadRegionChecked and its variants), setArea and getIcons clear it
	 * first, so it only ever reflects the latest scan.
	 */
	HashMap iconsByPosition;
	/**
	 * Region column index. Icons are matched against it through tileX >> 6, and it forms the
	 * middle byte of the image cache key.
	 */
	int baseX;
	/**
	 * MapRegion2 squares that make up this region when area is null. getIcons and the
	 * loadIconsByFlag methods fill it, no method here removes entries, and renderMap reads the
	 * archive id from its first element.
	 */
	LinkedList squares;
	/**
	 * Colour for tiles with no underlay and no overlay, and the fallback for overlays without a
	 * usable colour. The constructor forces its top byte to 255.
	 */
	int backgroundColor;
	/**
	 * Chooses the data source. When it is set, loading and drawing walk all 64 by 64 tiles of this
	 * one area. When it is null, they walk each square in squares in 8 by 8 blocks instead.
	 */
	CameraX area;

	static final int GREY_COLOR = 0xFFCCCCCC;
	static final int CACHE_SIZE = 37748736;
	static final int CACHE_BLOCK = 256;
	static final int HIGHLIGHT_COLOR = 0xFFCC0000;
	static final int ICON_LIMIT = 27;
	/**
	 * Shared by every MapRegion instance. renderMap inserts each finished image with a cost of
	 * four times its pixel count, and getCachedSprite reads images back under the same packed key.
	 * Resetting it makes every region redraw on its next renderMap call.
	 */
	public static MemoryCache imageCache = new MemoryCache(CACHE_SIZE, CACHE_BLOCK);

	/**
	 * Stores the region coordinates, the background colour and the font map, and starts with empty
	 * icon and square collections. No area is set and tileSize is 0 until setArea or renderMap is
	 * called.
	 */
	MapRegion(int inBaseX, int inBaseY, int inBackgroundColor, HashMap inSpriteMap) {
		this.baseX = 2102547497 * inBaseX;
		this.baseY = -529259317 * inBaseY;
		this.squares = new LinkedList();
		this.icons = new LinkedList();
		this.iconsByPosition = new HashMap();
		// OR-ing in 255 << 24 makes the colour fully opaque whatever alpha the caller passed. For
		// example, 0x336699 is kept as 0xFF336699.
		this.backgroundColor = -1514322833 * (inBackgroundColor | 255 << 24);
		this.fonts = inSpriteMap;
	}

	/**
	 * Creates the icon for one object found in tile data. tilePos combines the passed coordinates
	 * with this region's base, while area adds the offsets of the area or square the data came
	 * from. The icon is stored only when the element looked up from its type reports visible, so
	 * objects whose element is hidden leave no entry.
	 */
	void addIconFor(LocDef def, int x, int y, int level, SceneTileData loader) {
		PackedTile tilePos = new PackedTile(x, y + this.baseX * 270665280, level + this.baseY * 2139633856);
		Object iconArea = null;
		PackedTile area;
		// With a single area, the offsets come from that area's fields. Otherwise loader is cast
		// to MapRegion2, so passing any other SceneTileData in squares mode fails with a
		// ClassCastException.
		if (null != this.area) {
			area = new PackedTile(x + this.area.plane * -1033988837, y + this.area.unusedCountA * -213159104, level + 576510528 * this.area.baseY);
		} else {
			MapRegion2 square = (MapRegion2) loader;
			area = new PackedTile(x + -1033988837 * square.baseX, y + -213159104 * square.baseY + square.getPlane(49666840) * 8, level + 576510528 * square.plane + 8 * MapRegion2.getExtraCount(square, -869704841));
		}
		WorldMapIconArea icon;
		// A definition with child ids gets a LocationLoader, which initIcons resolves later. Any other
		// definition gets a SceneLocation with its label measured now.
		if (def.transforms != null) {
			icon = new LocationLoader(area, tilePos, def.id * 1533455789, this);
		} else {
			// The object id is resolved to a MapObjectDefinition here because SceneLocation needs
			// the element index and a label measured through findRegionWidget, which may be null
			// when the element has no name or no font fits.
			MapObjectDefinition objDef = ItemLookup.find(def.objectId * 1315997393, -1282054377);
			icon = new SceneLocation(area, tilePos, objDef.index * 1929799239, findRegionWidget(this, objDef, -1396570867));
		}
		// The entry is keyed by 0, y and level only, so the first coordinate argument plays no
		// part in where the icon is stored.
		if (ItemLookup.find(icon.typeAt(-2040438938), -1648126157).visible) {
			this.iconsByPosition.put(new PackedTile(0, y, level), icon);
		}
	}

	/**
	 * Switches this region to draw from one area. It drops the icons found by earlier loads and
	 * appends the external icons from the list that fall inside the region. It does not load tile
	 * data; loadRegionChecked or renderMap does that later. Any RuntimeException is rethrown
	 * through ErrorWrapper.wrap.
	 */
	void setArea(CameraX inArea, List icons, int dummy) {
		try {
			this.iconsByPosition.clear();
			this.area = inArea;
			// addIconsFromList fails only when its last argument is -1, so -18 lets every entry be
			// processed.
			this.addIconsFromList(icons, (byte) -18);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.af(" + ')');
		}
	}

	/**
	 * Same steps as setArea, without the exception wrapping: clear found icons, store the area,
	 * append matching external icons.
	 */
	void setAreaAlt(CameraX inArea, List icons) {
		this.iconsByPosition.clear();
		this.area = inArea;
		this.addIconsFromList(icons, (byte) 6);
	}

	/**
	 * Same steps as setArea without the wrapper. The byte passed on is not -1, so addIconsFromList
	 * processes the whole list.
	 */
	void setAreaAltTwo(CameraX inArea, List icons) {
		this.iconsByPosition.clear();
		this.area = inArea;
		this.addIconsFromList(icons, (byte) -46);
	}

	/**
	 * Same as setAreaAlt: the found icons are cleared before the new area is stored, so no icon
	 * from the previous source survives.
	 */
	void setAreaAltThree(CameraX inArea, List icons) {
		this.iconsByPosition.clear();
		this.area = inArea;
		this.addIconsFromList(icons, (byte) 6);
	}

	/**
	 * Draws the cached image of this region with its top-left corner at x, y. Nothing is drawn
	 * when renderMap has not yet cached an image for the current tileSize, so early frames simply
	 * show nothing here. The image is drawn at its own size when size equals the edge length
	 * renderMap gave it, and stretched to size by size otherwise.
	 */
	void drawSpriteAt(int x, int y, int size, byte dummy) {
		try {
			// The lookup uses the same packing as renderMap's insert, so it finds only an image
			// made at the tileSize currently stored.
			Model2 cachedSprite = getCachedSprite(-1673492455 * this.baseX, this.baseY * 2046697699, this.tileSize * 2112445479);
			if (cachedSprite == null) {
				if (dummy == 1) {
					return;
				}
				return;
			}
			// A size equal to the image's side avoids the scaled path. For example, an image made
			// with 4 pixels per tile is drawn directly at that size and scaled when the view
			// zooms.
			if (this.tileSize * 2052524480 == size) {
				if (dummy == 1) {
					throw new IllegalStateException();
				}
				cachedSprite.drawAt(x, y);
			} else {
				cachedSprite.drawScaled(x, y, size, size);
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ae(" + ')');
		}
	}

	/**
	 * Same as drawSpriteAt without the guard argument and the exception wrapping: cache lookup,
	 * then a plain draw on an exact size match or a scaled draw otherwise.
	 */
	void drawSpriteAtAlt(int x, int y, int size) {
		Model2 cachedSprite = getCachedSprite(-1673492455 * this.baseX, this.baseY * 2046697699, this.tileSize * 2112445479);
		if (cachedSprite == null) {
			return;
		}
		if (this.tileSize * 2052524480 == size) {
			cachedSprite.drawAt(x, y);
		} else {
			cachedSprite.drawScaled(x, y, size, size);
		}
	}

	/**
	 * Same flow as drawSpriteAtAlt: it looks up the cached image, skips when it is absent, and
	 * otherwise draws it plain or scaled depending on size.
	 */
	void drawSpriteAtAltTwo(int x, int y, int size) {
		Model2 cachedSprite = getCachedSprite(-1673492455 * this.baseX, this.baseY * -835432947, this.tileSize * 1753748310);
		if (cachedSprite == null) {
			return;
		}
		if (this.tileSize * 321189497 == size) {
			cachedSprite.drawAt(x, y);
		} else {
			cachedSprite.drawScaled(x, y, size, size);
		}
	}

	/**
	 * Empties the cache shared by all regions. Each region then redraws its image on the next
	 * renderMap call that finds the tile data ready.
	 */
	public static void clearCache() {
		MapRegion.imageCache.reset();
	}

	/**
	 * Packs size, column and row into one key as size << 16 | x << 8 | y. For example, size 4, x
	 * 50 and y 53 give 262144 + 12800 + 53 = 274997. Keys stay distinct only while x and y each
	 * fit in 0..255, because a larger y would spill into the x byte.
	 */
	static Model2 getCachedSprite(int inBaseX, int inBaseY, int size) {
		return (Model2) MapRegion.imageCache.get(size << 16 | inBaseX << 8 | inBaseY);
	}

	/**
	 * Same key packing and lookup as getCachedSprite; returns null when no image is cached under
	 * that key.
	 */
	static Model2 getCachedSpriteAlt(int inBaseX, int inBaseY, int size) {
		return (Model2) MapRegion.imageCache.get(size << 16 | inBaseX << 8 | inBaseY);
	}

	/**
	 * Same packing as getCachedSprite. A cast failure would mean some other object was stored
	 * under the key.
	 */
	static Model2 getCachedSpriteAltTwo(int inBaseX, int inBaseY, int size) {
		return (Model2) MapRegion.imageCache.get(size << 16 | inBaseX << 8 | inBaseY);
	}

	/**
	 * Selects squares mode. It drops the found icons, appends each square from the set whose
	 * coordinates match this region, then appends the matching external icons. Squares are
	 * appended without a duplicate check, so calling it twice with the same set lists each
	 * matching square twice and later loads visit it twice.
	 */
	void getIcons(HashSet squares, List icons) {
		this.iconsByPosition.clear();
		for (MapRegion2 square : (HashSet<MapRegion2>) squares) {
			if (square.getSizeX(1307483642) == this.baseX * -1673492455 && SceneTileData.levelOf(square, (byte) 2) == 2046697699 * this.baseY) {
				this.squares.add(square);
			}
		}
		this.addIconsFromList(icons, (byte) 64);
	}

	/**
	 * Positions and draws the external icons for one frame. scale is the on-screen width of the
	 * region in pixels, so dividing it by 64 gives pixels per tile. Each icon's tile is reduced
	 * modulo 64 to its place inside the region, and y is turned into 63 - y because image rows run
	 * downwards. For example, scale 256 gives 4 pixels per tile, so tile x 3205 becomes 3205 % 64
	 * = 5 and lands at offsetX + 20.
	 */
	void updateIcons(int offsetX, int offsetY, HashSet mapIcons, int scale) {
		float scaleFactor = scale / 64.0f;
		for (WorldMapIconArea icon : (List<WorldMapIconArea>) this.icons) {
			// Icons for which isTyped is false get neither a new position nor a draw, so they keep
			// whatever position they had before.
			if (!icon.isTyped(1620215545)) {
				continue;
			}
			int x = icon.origin.tileX * -1391372025 % 64;
			int y = icon.origin.tileY * 885260401 % 64;
			// The computed screen position is stored on the icon before the skip test below, so
			// highlight passes can draw markers at the right spot even for icons left undrawn
			// here.
			icon.tileX = (int) (offsetX + scaleFactor * x) * 1797344251;
			icon.tileY = (int) (scaleFactor * (63 - y) + offsetY) * -2069372551;
			// Icons whose type is in mapIcons are positioned but not drawn in this pass, leaving
			// them to the blinking-marker pass.
			if (mapIcons.contains(icon.typeAt(-1385105184))) {
				continue;
			}
			this.drawIconAt(icon, 566101811 * icon.tileX, icon.tileY * -269895479, scaleFactor, (byte) -101);
		}
	}

	/**
	 * Checked form of updateIcons that reads each icon's bounds tile instead of its origin. The
	 * copies made by addIconsFromList hold the same tile in both, so for those icons the positions
	 * match. It returns before the first icon when dummy is 75 or less.
	 */
	void updateIconsChecked(int offsetX, int offsetY, HashSet mapIcons, int scale, byte dummy) {
		try {
			float scaleFactor = scale / 64.0f;
			Iterator iconIter = this.icons.iterator();
			while (iconIter.hasNext()) {
				if (dummy <= 75) {
					return;
				}
				WorldMapIconArea icon = (WorldMapIconArea) iconIter.next();
				if (!icon.isTyped(1453156001)) {
					if (dummy <= 75) {
						throw new IllegalStateException();
					}
					continue;
				}
				// Same modulo-64 reduction as in updateIcons. For example, a bounds tile y of 3392
				// gives 3392 % 64 = 0, which is drawn at row 63 scaled, the bottom of the region.
				int x = icon.bounds.tileX * -1391372025 % 64;
				int y = icon.bounds.tileY * 885260401 % 64;
				icon.tileX = (int) (offsetX + scaleFactor * x) * 1797344251;
				icon.tileY = (int) (scaleFactor * (63 - y) + offsetY) * -2069372551;
				if (mapIcons.contains(icon.typeAt(-2095019810))) {
					if (dummy <= 75) {
						throw new IllegalStateException();
					}
					continue;
				}
				this.drawIconAt(icon, 566101811 * icon.tileX, icon.tileY * -269895479, scaleFactor, (byte) -64);
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bz(" + ')');
		}
	}

	/**
	 * Static form of updateIconsChecked that reads origin. drawIcons passes 100 and the other
	 * callers pass 97 or 121, all above 75, so the loop runs and draws.
	 */
	public static void updateIconsStatic(MapRegion region, int offsetX, int offsetY, HashSet mapIcons, int scale, byte dummy) {
		if (region == null) {
			region.updateIconsChecked(offsetX, offsetX, mapIcons, offsetX, dummy);
		}
		try {
			// Float division keeps fractional scales. A region shown 100 pixels wide gives 1.5625
			// pixels per tile, and the position is truncated only after the offset is added.
			float scaleFactor = scale / 64.0f;
			Iterator iconIter = region.icons.iterator();
			while (iconIter.hasNext()) {
				if (dummy <= 75) {
					return;
				}
				WorldMapIconArea icon = (WorldMapIconArea) iconIter.next();
				if (!icon.isTyped(1453156001)) {
					if (dummy <= 75) {
						throw new IllegalStateException();
					}
					continue;
				}
				int x = icon.origin.tileX * -1391372025 % 64;
				int y = icon.origin.tileY * 885260401 % 64;
				icon.tileX = (int) (offsetX + scaleFactor * x) * 1797344251;
				icon.tileY = (int) (scaleFactor * (63 - y) + offsetY) * -2069372551;
				if (mapIcons.contains(icon.typeAt(-2095019810))) {
					if (dummy <= 75) {
						throw new IllegalStateException();
					}
					continue;
				}
				region.drawIconAt(icon, 566101811 * icon.tileX, icon.tileY * -269895479, scaleFactor, (byte) -64);
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bz(" + ')');
		}
	}

	/**
	 * Draws blinking markers over the found icons whose typeAt value is in mapIcons, at the screen
	 * position stored by the last positioning pass. It then does the same for the external icons
	 * through drawIconsInSet. It must run after updateIconPositions or getIconsAt in the same
	 * frame, or the markers use positions from an earlier frame.
	 */
	void updateIconsAt(HashSet mapIcons, int offsetX, int offsetY) {
		for (WorldMapIconArea icon : (Collection<WorldMapIconArea>) this.iconsByPosition.values()) {
			if (!icon.isTyped(1785092811)) {
				continue;
			}
			int iconId = icon.typeAt(-2106658566);
			if (mapIcons.contains(iconId)) {
				// The element is looked up from the same id that matched the set, so the marker
				// shows that element's sprite.
				this.drawBlinkingIcon(ItemLookup.find(iconId, 107273557), icon.tileX * 566101811, icon.tileY * -269895479, offsetX, offsetY, 238250576);
			}
		}
		this.drawIconsInSet(mapIcons, offsetX, offsetY, (byte) 1);
	}

	/**
	 * Draws the element's sprite anchored at x, y. The horizontal shift comes from the element's
	 * stance and the vertical shift from its mode. No sprite means nothing is drawn. dummy 14
	 * makes a present sprite throw IllegalStateException; drawIconAt passes -10.
	 */
	void drawIcon(MapObjectDefinition def, int x, int y, byte dummy) {
		try {
			Model2 icon = def.getIconModel(false, (byte) -25);
			if (icon != null) {
				if (dummy == 14) {
					throw new IllegalStateException();
				}
				// getIconX and getIconY return offsets of zero or less that move the sprite left
				// and up. For example, with a width of 16 and stance case 1 the offset is -8, so
				// the sprite is centred on x.
				icon.drawAt(this.getIconX(icon, def.stance, -1707597835) + x, this.getIconY(icon, def.mode, 1016016800) + y);
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.br(" + ')');
		}
	}

	/**
	 * Same as drawIcon without the guard and the wrapper.
	 */
	void drawIconAlt(MapObjectDefinition def, int x, int y) {
		Model2 icon = def.getIconModel(false, (byte) -47);
		if (icon != null) {
			icon.drawAt(this.getIconX(icon, def.stance, -1902602849) + x, this.getIconY(icon, def.mode, 1234235320) + y);
		}
	}

	/**
	 * Same anchoring as drawIcon: the stance gives the horizontal shift and the mode the vertical
	 * one, both added to x and y.
	 */
	void drawIconAltTwo(MapObjectDefinition def, int x, int y) {
		Model2 icon = def.getIconModel(false, (byte) 62);
		if (icon != null) {
			icon.drawAt(this.getIconX(icon, def.stance, -2056541503) + x, this.getIconY(icon, def.mode, 1171875220) + y);
		}
	}

	/**
	 * Looks up the element for the icon's type, then draws its sprite first and its label second,
	 * so the text sits on top of the sprite where they overlap.
	 */
	void drawIconAt(WorldMapIconArea icon, int x, int y, float zoom, byte dummy) {
		try {
			MapObjectDefinition element = ItemLookup.find(icon.typeAt(-1297086012), -1326567463);
			this.drawIcon(element, x, y, (byte) -10);
			this.drawLabel(icon, element, x, y, zoom, (byte) 3);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ab(" + ')');
		}
	}

	/**
	 * Same as drawIconAt without the wrapper; it still calls drawIcon and drawLabel, the guarded
	 * forms.
	 */
	void drawIconAtAlt(WorldMapIconArea icon, int x, int y, float zoom) {
		MapObjectDefinition element = ItemLookup.find(icon.typeAt(-569102974), 102753804);
		this.drawIcon(element, x, y, (byte) -89);
		this.drawLabel(icon, element, x, y, zoom, (byte) 3);
	}

	/**
	 * Same two steps as drawIconAt: sprite, then label at the same anchor.
	 */
	void drawIconAtAltTwo(WorldMapIconArea icon, int x, int y, float zoom) {
		MapObjectDefinition element = ItemLookup.find(icon.typeAt(-1651883496), 687141806);
		this.drawIcon(element, x, y, (byte) -56);
		this.drawLabel(icon, element, x, y, zoom, (byte) 3);
	}

	/**
	 * Draws the icon's label centred on x. It does nothing when the icon has no label or when
	 * DetailLevel.exceedsThreshold rejects the label's level at this zoom, so small text
	 * disappears when the view zooms out. The text colour is the element's value with its top byte
	 * forced to 0xff.
	 */
	void drawLabel(WorldMapIconArea icon, MapObjectDefinition element, int x, int y, float zoom, byte dummy) {
		try {
			LabelInfo label = icon.getLabel((byte) 122);
			if (null == label) {
				if (dummy != 3) {
					throw new IllegalStateException();
				}
				return;
			}
			if (!DetailLevel.exceedsThreshold(label.font, zoom, 2003570632)) {
				return;
			}
			// findRegionWidget only builds a label when fonts holds a font for its level, so this
			// lookup finds one as long as the font map has not changed since the label was
			// measured.
			RasterBase font = (RasterBase) this.fonts.get(label.font);
			// The box starts half the measured width left of x. A label 40 wide at x 100 starts at
			// 80 and spans 40, and the last argument passes half the font's line height.
			font.drawLines(label.label, x - 1179207711 * label.widthUnits / 2, y, 1179207711 * label.widthUnits, label.heightUnits * -1762444229,
					0xff000000 | element.scale * 221845207, 0, 1, 0, font.lineHeight / 2);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bp(" + ')');
		}
	}

	/**
	 * Same as drawLabel without the guard and the wrapper.
	 */
	void drawLabelAlt(WorldMapIconArea icon, MapObjectDefinition element, int x, int y, float zoom) {
		LabelInfo label = icon.getLabel((byte) 119);
		if (null == label) {
			return;
		}
		if (!DetailLevel.exceedsThreshold(label.font, zoom, 2011550231)) {
			return;
		}
		RasterBase font = (RasterBase) this.fonts.get(label.font);
		font.drawLines(label.label, x - 1179207711 * label.widthUnits / 2, y, 1179207711 * label.widthUnits, label.heightUnits * -1762444229,
				0xff000000 | element.scale * 221845207, 0, 1, 0, font.lineHeight / 2);
	}

	/**
	 * Same as drawLabelAlt: no label or a rejected detail level draws nothing, and otherwise the
	 * text is centred on x.
	 */
	void drawLabelAltTwo(WorldMapIconArea icon, MapObjectDefinition element, int x, int y, float zoom) {
		LabelInfo label = icon.getLabel((byte) 107);
		if (null == label) {
			return;
		}
		if (!DetailLevel.exceedsThreshold(label.font, zoom, 1864858972)) {
			return;
		}
		RasterBase font = (RasterBase) this.fonts.get(label.font);
		font.drawLines(label.label, x - 1179207711 * label.widthUnits / 2, y, 1179207711 * label.widthUnits, label.heightUnits * -1762444229,
				0xff000000 | element.scale * 221845207, 0, 1, 0, font.lineHeight / 2);
	}

	/**
	 * Draws the element's sprite centred on the point given by x and iconX. The rings are added
	 * only during the first half of each cycle: contentX % contentY < contentY / 2. With contentY
	 * 20, contentX values 0 to 9 show them and 10 to 19 do not. A contentY of 0 makes the modulo
	 * throw ArithmeticException.
	 */
	void drawBlinkingIcon(MapObjectDefinition def, int x, int iconX, int contentX, int contentY, int size) {
		try {
			Model2 icon = def.getIconModel(false, (byte) 76);
			if (icon == null) {
				if (size <= -846802378) {
					return;
				}
				return;
			}
			// Subtracting half the width and height centres the sprite on the point. For example,
			// a 16 by 12 sprite at (100, 50) is drawn from (92, 44).
			icon.drawAt(x - icon.width / 2, iconX - icon.height / 2);
			if (contentX % contentY < contentY / 2) {
				if (size <= -846802378) {
					throw new IllegalStateException();
				}
				// Both rings share the sprite's centre, so they surround the marker whatever size
				// the sprite is.
				Drawing.drawRing(x, iconX, 15, 16776960, 128);
				Drawing.drawRing(x, iconX, 7, 16777215, 256);
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.at(" + ')');
		}
	}

	/**
	 * Same as drawBlinkingIcon without the size guard and the wrapper.
	 */
	void drawBlinkingIconAlt(MapObjectDefinition def, int x, int iconX, int contentX, int contentY) {
		Model2 icon = def.getIconModel(false, (byte) 95);
		if (icon == null) {
			return;
		}
		icon.drawAt(x - icon.width / 2, iconX - icon.height / 2);
		if (contentX % contentY < contentY / 2) {
			Drawing.drawRing(x, iconX, 15, 16776960, 128);
			Drawing.drawRing(x, iconX, 7, 16777215, 256);
		}
	}

	/**
	 * Same blinking rule as drawBlinkingIcon: the sprite is drawn every call, the rings only in
	 * the first half of each contentY cycle.
	 */
	void drawBlinkingIconAltTwo(MapObjectDefinition def, int x, int iconX, int contentX, int contentY) {
		Model2 icon = def.getIconModel(false, (byte) -50);
		if (icon == null) {
			return;
		}
		icon.drawAt(x - icon.width / 2, iconX - icon.height / 2);
		if (contentX % contentY < contentY / 2) {
			Drawing.drawRing(x, iconX, 15, 16776960, 128);
			Drawing.drawRing(x, iconX, 7, 16777215, 256);
		}
	}

	/**
	 * Map icons are matched by typeAt, while drawIconsInSet matches list icons by their
	 * element's getIndex. The set has to hold the values each of those returns.
	 */
	void highlightIcons(HashSet mapIcons, int offsetX, int offsetY) {
		// Positions are not computed here; each marker uses the tileX and tileY stored on the icon
		// by the last positioning pass.
		for (WorldMapIconArea icon : (Collection<WorldMapIconArea>) this.iconsByPosition.values()) {
			if (!icon.isTyped(1524725421)) {
				continue;
			}
			int iconId = icon.typeAt(-423736522);
			if (mapIcons.contains(iconId)) {
				this.drawBlinkingIcon(ItemLookup.find(iconId, 453032551), 566101811 * icon.tileX, -269895479 * icon.tileY, offsetX, offsetY, 1890065010);
			}
		}
		this.drawIconsInSet(mapIcons, offsetX, offsetY, (byte) 1);
	}

	/**
	 * Checked form of highlightIcons. It throws IllegalStateException at the first icon unless
	 * dummy is 2116221810. When the map is empty, the loop body never runs and drawIconsInSet is
	 * still called.
	 */
	void highlightIconsAlt(HashSet mapIcons, int offsetX, int offsetY, int dummy) {
		try {
			Iterator iconIter = this.iconsByPosition.values().iterator();
			while (iconIter.hasNext()) {
				if (dummy != 2116221810) {
					throw new IllegalStateException();
				}
				WorldMapIconArea icon = (WorldMapIconArea) iconIter.next();
				if (!icon.isTyped(1593328952)) {
					if (dummy != 2116221810) {
						return;
					}
					continue;
				}
				int iconId = icon.typeAt(-1931716546);
				if (mapIcons.contains(iconId)) {
					if (dummy != 2116221810) {
						return;
					}
					this.drawBlinkingIcon(ItemLookup.find(iconId, 1355186386), icon.tileX * 566101811, icon.tileY * -269895479, offsetX, offsetY, 204390420);
				}
			}
			this.drawIconsInSet(mapIcons, offsetX, offsetY, (byte) 1);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.au(" + ')');
		}
	}

	/**
	 * Draws blinking markers for external icons only. An icon whose element lookup returns null is
	 * skipped, and the set is tested against the element's getIndex, not its typeAt value.
	 */
	void highlightIconsAltTwo(HashSet mapIcons, int offsetX, int offsetY) {
		for (WorldMapIconArea icon : (List<WorldMapIconArea>) this.icons) {
			if (!icon.isTyped(1432561006)) {
				continue;
			}
			MapObjectDefinition iconDef = ItemLookup.find(icon.typeAt(-1982322210), 1288814670);
			if (null != iconDef && mapIcons.contains(iconDef.getIndex(-1279376746))) {
				this.drawBlinkingIcon(iconDef, icon.tileX * 566101811, icon.tileY * -269895479, offsetX, offsetY, 107051268);
			}
		}
	}

	/**
	 * Same as highlightIconsAltTwo: external icons, matched by element index, null elements
	 * skipped.
	 */
	void highlightIconsAltThree(HashSet mapIcons, int offsetX, int offsetY) {
		for (WorldMapIconArea icon : (List<WorldMapIconArea>) this.icons) {
			if (!icon.isTyped(1818655226)) {
				continue;
			}
			MapObjectDefinition iconDef = ItemLookup.find(icon.typeAt(-669362429), -11712712);
			if (null != iconDef && mapIcons.contains(iconDef.getIndex(-1294633174))) {
				this.drawBlinkingIcon(iconDef, icon.tileX * 566101811, icon.tileY * -269895479, offsetX, offsetY, 2008791303);
			}
		}
	}

	/**
	 * Same selection as highlightIconsAltTwo, written with an early continue: skip when the
	 * element is missing or its index is not in the set.
	 */
	void highlightIconsAltFour(HashSet mapIcons, int offsetX, int offsetY) {
		for (WorldMapIconArea icon : (List<WorldMapIconArea>) this.icons) {
			if (!icon.isTyped(2004861926)) {
				continue;
			}
			MapObjectDefinition iconDef = ItemLookup.find(icon.typeAt(-1623688059), -1159581915);
			if (null == iconDef || !mapIcons.contains(iconDef.getIndex(-362905244))) {
				continue;
			}
			this.drawBlinkingIcon(iconDef, icon.tileX * 566101811, icon.tileY * -269895479, offsetX, offsetY, -447996278);
		}
	}

	/**
	 * Same as highlightIconsAltFour; found icons get no markers from this method.
	 */
	void highlightIconsAltFive(HashSet mapIcons, int offsetX, int offsetY) {
		for (WorldMapIconArea icon : (List<WorldMapIconArea>) this.icons) {
			if (!icon.isTyped(2019901418)) {
				continue;
			}
			MapObjectDefinition iconDef = ItemLookup.find(icon.typeAt(-1967901093), 1074268023);
			if (null == iconDef || !mapIcons.contains(iconDef.getIndex(-988207888))) {
				continue;
			}
			this.drawBlinkingIcon(iconDef, icon.tileX * 566101811, icon.tileY * -269895479, offsetX, offsetY, 1237798158);
		}
	}

	/**
	 * Same as highlightIconsAltFour: only the icons list is visited, so markers use the positions
	 * set by the external-icon pass.
	 */
	void highlightIconsAltSix(HashSet mapIcons, int offsetX, int offsetY) {
		for (WorldMapIconArea icon : (List<WorldMapIconArea>) this.icons) {
			if (!icon.isTyped(1911151330)) {
				continue;
			}
			MapObjectDefinition iconDef = ItemLookup.find(icon.typeAt(-927540426), -1115322233);
			if (null == iconDef || !mapIcons.contains(iconDef.getIndex(-230552908))) {
				continue;
			}
			this.drawBlinkingIcon(iconDef, icon.tileX * 566101811, icon.tileY * -269895479, offsetX, offsetY, 1430453826);
		}
	}

	/**
	 * Positions and draws the found icons for one frame. tileSize here is the on-screen region
	 * width, so each tile spans tileSize / 64 pixels. The point is moved back half a tile, and y
	 * is measured up from offsetY + tileSize. For example, with 256 there are 4 pixels per tile
	 * and the shift is 2, so key x 5 goes to offsetX + 18 and key y 10 to offsetY + 256 - 40 - 2 =
	 * offsetY + 214. Icons whose element index is in the set are positioned but not drawn.
	 */
	void getIconsAt(int offsetX, int offsetY, HashSet mapIcons, int tileSize) {
		float scaleFactor = tileSize / 64.0f;
		float centric = scaleFactor / 2.0f;
		for (Map.Entry entry : (Set<Map.Entry>) this.iconsByPosition.entrySet()) {
			PackedTile origin = (PackedTile) entry.getKey();
			int tileX = (int) (scaleFactor * (-1391372025 * origin.tileX) + offsetX - centric);
			int tileY = (int) (offsetY + tileSize - scaleFactor * (885260401 * origin.tileY) - centric);
			WorldMapIconArea icon = (WorldMapIconArea) entry.getValue();
			// The position is stored only on icons that pass isTyped. Other icons keep old
			// positions, and the highlight passes skip them anyway.
			if (null != icon && icon.isTyped(1935299381)) {
				icon.tileX = tileX * 1797344251;
				icon.tileY = tileY * -2069372551;
				if (!mapIcons.contains(ItemLookup.find(icon.typeAt(-297898326), -649970363).getIndex(-2098077724))) {
					this.drawIconAt(icon, tileX, tileY, scaleFactor, (byte) 14);
				}
			}
		}
	}

	/**
	 * Same as getIconsAt, passing a different byte to drawIconAt, which does not read it.
	 */
	void updateIconPositionsAlt(int offsetX, int offsetY, HashSet mapIcons, int tileSize) {
		float scaleFactor = tileSize / 64.0f;
		float centric = scaleFactor / 2.0f;
		for (Map.Entry entry : (Set<Map.Entry>) this.iconsByPosition.entrySet()) {
			PackedTile origin = (PackedTile) entry.getKey();
			int tileX = (int) (scaleFactor * (-1391372025 * origin.tileX) + offsetX - centric);
			int tileY = (int) (offsetY + tileSize - scaleFactor * (885260401 * origin.tileY) - centric);
			WorldMapIconArea icon = (WorldMapIconArea) entry.getValue();
			if (null != icon && icon.isTyped(1504638943)) {
				icon.tileX = tileX * 1797344251;
				icon.tileY = tileY * -2069372551;
				if (!mapIcons.contains(ItemLookup.find(icon.typeAt(-1148812426), 439317844).getIndex(-597872243))) {
					this.drawIconAt(icon, tileX, tileY, scaleFactor, (byte) 12);
				}
			}
		}
	}

	/**
	 * Lets each LocationLoader icon resolve what it shows. It should run after a load, because loading
	 * replaces every entry in the map.
	 */
	void initIcons(int dummy) {
		try {
			Iterator iconIter = this.iconsByPosition.values().iterator();
			while (iconIter.hasNext()) {
				// Returns before touching any icon when dummy is 1496961757 or more.
				if (dummy >= 1496961757) {
					return;
				}
				WorldMapIconArea icon = (WorldMapIconArea) iconIter.next();
				// Only LocationLoader icons need this step. SceneLocations already carry the label
				// measured when addObjectIcon made them.
				if (icon instanceof LocationLoader) {
					if (dummy >= 1496961757) {
						throw new IllegalStateException();
					}
					((LocationLoader) icon).initialize(-1284851473);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.am(" + ')');
		}
	}

	/**
	 * Calls clear on the loaded tile data once renderMap has drawn it into the cached image: on
	 * the area when one is set, otherwise on every square. dummy must be 0, which renderMap
	 * passes. Drawing the region again needs a fresh load, which renderMap performs on its next
	 * call after the cached image is gone.
	 */
	void unloadRegions(byte dummy) {
		try {
			if (null != this.area) {
				if (dummy != 0) {
					throw new IllegalStateException();
				}
				this.area.clear(-1428872437);
			} else {
				Iterator squareIter = this.squares.iterator();
				while (squareIter.hasNext()) {
					if (dummy != 0) {
						throw new IllegalStateException();
					}
					((MapRegion2) squareIter.next()).clear(-1996210797);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ap(" + ')');
		}
	}

	/**
	 * Same as unloadRegions without the guard: the area when set, otherwise every square.
	 */
	void unloadRegionsAlt() {
		if (null != this.area) {
			this.area.clear(-1961279414);
		} else {
			for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
				square.clear(-2113129947);
			}
		}
	}

	/**
	 * Same as unloadRegionsAlt. The squares stay in the list and only their data is cleared.
	 */
	void unloadRegionsAltTwo() {
		if (null != this.area) {
			this.area.clear(-1642994399);
		} else {
			for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
				square.clear(-1603723025);
			}
		}
	}

	/**
	 * Draws the wall lines of one tile, on every plane. It uses only objects whose loc.x lies from
	 * Rank.zero to Rank.three or equals Rank.nine. Each is coloured with the HIGHLIGHT_COLOR value
	 * when its definition's interactive field is non-zero and the GREY_COLOR value otherwise.
	 * loc.y is passed on as the rotation. Pixel positions use tileSize per tile with rows flipped
	 * through 63 - squareY.
	 */
	public static void renderMapIcons(MapRegion region, int squareX, int squareY, SceneTileData loader, int dummy) {
		if (region == null) {
			region.drawWalls(squareX, squareX, loader, squareX);
			return;
		}
		try {
			for (int plane = 0; plane < -1019072733 * loader.unusedCountB; plane++) {
				if (dummy != 891267665) {
					throw new IllegalStateException();
				}
				TileLocation[] tileLoc = loader.objects[plane][squareX][squareY];
				if (null != tileLoc) {
					if (dummy != 891267665) {
						throw new IllegalStateException();
					}
					if (tileLoc.length == 0) {
						if (dummy != 891267665) {
							throw new IllegalStateException();
						}
					} else {
						for (int index = 0; index < tileLoc.length; index++) {
							if (dummy != 891267665) {
								return;
							}
							TileLocation loc = tileLoc[index];
							// The type read here decides everything below, and each Rank value is
							// compared the same way, so the same object can match only one of the
							// branches.
							int objectType = loc.x * -1847023617;
							int matchesType;
							check: {
								if (objectType >= Rank.zero.value * 1213162427) {
									if (objectType <= 1213162427 * Rank.three.value) {
										matchesType = 1;
										break check;
									}
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
								}
								if (objectType != 1213162427 * Rank.nine.value) {
									matchesType = 0;
								} else {
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
									matchesType = 1;
								}
							}
							if (matchesType != 0) {
								int iconColor;
								if (0 != LocDefs.loadDefinition(loc.plane * -336595349, -642353213).interactive * -2100004923) {
									if (dummy != 891267665) {
										return;
									}
									iconColor = 0xFFCC0000;
								} else {
									iconColor = 0xFFCCCCCC;
								}
								// Rank.zero draws one side of the tile, chosen by rotation through
								// drawWallSide.
								if (-1847023617 * loc.x == Rank.zero.value * 1213162427) {
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
									region.drawWallSide(squareX, squareY, loc.y * 1773160551, iconColor, -1677185985);
								}
								// Rank.two draws two adjacent sides. The side at rotation is drawn
								// grey and the next one, rotation + 1, gets the object's colour,
								// so an interactive corner shows colour only on its second side.
								if (1213162427 * Rank.two.value == loc.x * -1847023617) {
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
									region.drawWallSide(squareX, squareY, loc.y * 1773160551, 0xFFCCCCCC, -310095723);
									region.drawWallSide(squareX, squareY, 1773160551 * loc.y + 1, iconColor, -1874079951);
								}
								// Rank.three marks a single corner pixel chosen by rotation. With
								// tileSize 4, squareX 10 and squareY 60, the tile's top-left pixel
								// is (40, 12): rotation 0 uses (40, 12), 1 uses (43, 12), 2 uses
								// (43, 15) and 3 uses (40, 15).
								if (Rank.three.value * 1213162427 == -1847023617 * loc.x) {
									if (dummy != 891267665) {
										return;
									}
									if (loc.y * 1773160551 == 0) {
										if (dummy != 891267665) {
											return;
										}
										Drawing.fillVertical(squareX * (region.tileSize * 2112445479), 2112445479 * region.tileSize * (63 - squareY), 1, iconColor);
									}
									if (loc.y * 1773160551 == 1) {
										Drawing.fillVertical(squareX * (region.tileSize * 2112445479) + region.tileSize * 2112445479 - 1,
												(63 - squareY) * (region.tileSize * 2112445479), 1, iconColor);
									}
									if (2 == 1773160551 * loc.y) {
										if (dummy != 891267665) {
											return;
										}
										Drawing.fillVertical(2112445479 * region.tileSize * squareX + region.tileSize * 2112445479 - 1,
												region.tileSize * 2112445479 + region.tileSize * 2112445479 * (63 - squareY) - 1, 1, iconColor);
									}
									if (3 == 1773160551 * loc.y) {
										if (dummy != 891267665) {
											throw new IllegalStateException();
										}
										Drawing.fillVertical(2112445479 * region.tileSize * squareX,
												(63 - squareY) * (region.tileSize * 2112445479) + 2112445479 * region.tileSize - 1, 1, iconColor);
									}
								}
								// Rank.nine draws a diagonal one pixel per column. An even
								// rotation runs from the bottom-left upwards, while an odd one
								// runs from the top-left downwards.
								if (Rank.nine.value * 1213162427 == -1847023617 * loc.x) {
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
									if (1773160551 * loc.y % 2 == 0) {
										if (dummy != 891267665) {
											throw new IllegalStateException();
										}
										// For an even rotation the line starts at the tile's
										// bottom row and rises one row per column. With tileSize 4
										// at (10, 60) it sets (40, 15), (41, 14), (42, 13) and
										// (43, 12).
										for (int slope = 0; slope < region.tileSize * 2112445479; slope++) {
											if (dummy != 891267665) {
												throw new IllegalStateException();
											}
											Drawing.fillVertical(slope + region.tileSize * 2112445479 * squareX,
													region.tileSize * 2112445479 * (64 - squareY) - 1 - slope, 1, iconColor);
										}
									} else {
										// For an odd rotation the line starts at the tile's top
										// row and drops one row per column, giving (40, 12)
										// through (43, 15) for the same tile.
										for (int slope = 0; slope < 2112445479 * region.tileSize; slope++) {
											if (dummy != 891267665) {
												return;
											}
											Drawing.fillVertical(slope + squareX * (2112445479 * region.tileSize),
													2112445479 * region.tileSize * (63 - squareY) + slope, 1, iconColor);
										}
									}
								}
							}
						}
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ad(" + ')');
		}
	}

	/**
	 * Looks up the element for index and measures its label through findRegionWidget. The result
	 * is null when the element has no name or no suitable font is in fonts.
	 */
	LabelInfo getIconLabel(int index, int dummy) {
		try {
			return findRegionWidget(this, ItemLookup.find(index, -499963548), 1774240687);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bw(" + ')');
		}
	}

	/**
	 * Appends to icons a new SceneLocation for each list entry that is visible and lies in this
	 * region. The label is measured through this region's fonts, so the caller's objects are never
	 * stored. Entries must be SceneLocations or the cast throws. Nothing is removed first, so
	 * adding the same list twice lists each icon twice.
	 */
	void addIconsFromList(List icons, byte dummy) {
		try {
			Iterator iconIter = icons.iterator();
			while (iconIter.hasNext()) {
				if (dummy == -1) {
					throw new IllegalStateException();
				}
				SceneLocation icon = (SceneLocation) iconIter.next();
				// Hidden entries are dropped before the region test, so they never reach the copy
				// step or the label measurement.
				if (!ItemLookup.find(icon.level * 1227794245, 1126123495).visible) {
					if (dummy == -1) {
						throw new IllegalStateException();
					}
					continue;
				}
				// Regions are 64 tiles wide, so tile >> 6 gives the region index. For example,
				// tile 3205 >> 6 = 50 belongs to region 50.
				// An external icon has its tile in bounds (SetListCodec leaves its origin
				// null); the copy has it as both.
				if (-1673492455 * this.baseX == icon.bounds.tileX * -1391372025 >> 6 && 885260401 * icon.bounds.tileY >> 6 == 2046697699 * this.baseY) {
					if (dummy == -1) {
						return;
					}
					SceneLocation newIcon = new SceneLocation(icon.bounds, icon.bounds, icon.level * 1227794245, this.getIconLabel(icon.level * 1227794245, -56097192));
					this.icons.add(newIcon);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.aa(" + ')');
		}
	}

	/**
	 * Same as addIconsFromList but it tests and copies the entry's origin rather than its bounds.
	 * It has no guard argument and no wrapper.
	 */
	void addIconsFilter(List icons) {
		for (SceneLocation icon : (List<SceneLocation>) icons) {
			if (!ItemLookup.find(1227794245 * icon.level, -468312560).visible || -1673492455 * this.baseX != -1391372025 * icon.origin.tileX >> 6
					|| 885260401 * icon.origin.tileY >> 6 != this.baseY * 2046697699) {
				continue;
			}
			// The copy uses origin for both of its tile arguments and measures its label through
			// this region's fonts.
			SceneLocation newIcon = new SceneLocation(icon.origin, icon.origin, icon.level * 1227794245, this.getIconLabel(icon.level * 1227794245, 1149780152));
			this.icons.add(newIcon);
		}
	}

	/**
	 * Same as addIconsFilter: visible entries whose origin tile lies in this region are copied
	 * into icons.
	 */
	void addIconsFilterAlt(List icons) {
		for (SceneLocation icon : (List<SceneLocation>) icons) {
			if (!ItemLookup.find(1227794245 * icon.level, 1120467649).visible || -1673492455 * this.baseX != -1391372025 * icon.origin.tileX >> 6
					|| 885260401 * icon.origin.tileY >> 6 != this.baseY * 2046697699) {
				continue;
			}
			SceneLocation newIcon = new SceneLocation(icon.origin, icon.origin, icon.level * 1227794245, this.getIconLabel(icon.level * 1227794245, -1493813637));
			this.icons.add(newIcon);
		}
	}

	/**
	 * Same test as addIconsFilter with the region check grouped in brackets, which leaves the
	 * result unchanged.
	 */
	void addIconsFiltered(List icons) {
		for (SceneLocation icon : (List<SceneLocation>) icons) {
			if (!ItemLookup.find(1227794245 * icon.level, 609460108).visible || (-1673492455 * this.baseX != -1391372025 * icon.origin.tileX >> 6
					|| 885260401 * icon.origin.tileY >> 6 != this.baseY * 2046697699)) {
				continue;
			}
			SceneLocation newIcon = new SceneLocation(icon.origin, icon.origin, icon.level * 1227794245, this.getIconLabel(icon.level * 1227794245, -1876894673));
			this.icons.add(newIcon);
		}
	}

	/**
	 * Same as getIcons: found icons cleared, matching squares appended, matching external icons
	 * appended.
	 */
	void loadIconsByFlag(HashSet squares, List icons) {
		this.iconsByPosition.clear();
		for (MapRegion2 square : (HashSet<MapRegion2>) squares) {
			if (square.getSizeX(-517066531) == -1673492455 * this.baseX && SceneTileData.levelOf(square, (byte) -35) == this.baseY * 2046697699) {
				this.squares.add(square);
			}
		}
		this.addIconsFromList(icons, (byte) 9);
	}

	/**
	 * Same as loadIconsByFlag. Each call appends matching squares again, whether or not they are
	 * already listed.
	 */
	void loadIconsByFlagAlt(HashSet squares, List icons) {
		this.iconsByPosition.clear();
		for (MapRegion2 square : (HashSet<MapRegion2>) squares) {
			if (square.getSizeX(-742907081) == -1673492455 * this.baseX && SceneTileData.levelOf(square, (byte) 54) == this.baseY * 2046697699) {
				this.squares.add(square);
			}
		}
		this.addIconsFromList(icons, (byte) -45);
	}

	/**
	 * Same structure as loadIconsByFlag: it appends squares whose size and level checks match this
	 * region, then the external icons.
	 */
	void loadIconsByFlagAltTwo(HashSet squares, List icons) {
		this.iconsByPosition.clear();
		for (MapRegion2 square : (HashSet<MapRegion2>) squares) {
			if (square.getSizeX(1715922575) == -1673492455 * this.baseX && SceneTileData.levelOf(square, (byte) -39) == this.baseY * 1623670603) {
				this.squares.add(square);
			}
		}
		this.addIconsFromList(icons, (byte) -26);
	}

	/**
	 * Checked form of loadIconsByFlag. It throws IllegalStateException on the first matching
	 * square when dummy is 1852730880 or more.
	 */
	void loadIconsFiltered(HashSet squares, List icons, int dummy) {
		try {
			this.iconsByPosition.clear();
			for (MapRegion2 square : (HashSet<MapRegion2>) squares) {
				if (square.getSizeX(1718091735) == -1673492455 * this.baseX && SceneTileData.levelOf(square, (byte) -109) == 2046697699 * this.baseY) {
					if (dummy >= 1852730880) {
						throw new IllegalStateException();
					}
					this.squares.add(square);
				}
			}
			this.addIconsFromList(icons, (byte) -81);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.as(" + ')');
		}
	}

	/**
	 * Returns a new list with the external icons first, then the found icons in HashMap order.
	 * Changing the list leaves this region unchanged, but the icon objects themselves are shared.
	 */
	List getIconList() {
		List allIcons = new LinkedList();
		allIcons.addAll(this.icons);
		allIcons.addAll(this.iconsByPosition.values());
		return allIcons;
	}

	/**
	 * Same as getIconList: a fresh LinkedList, external icons first.
	 */
	List getIconsCopy() {
		List allIcons = new LinkedList();
		allIcons.addAll(this.icons);
		allIcons.addAll(this.iconsByPosition.values());
		return allIcons;
	}

	/**
	 * Same as getIconList inside the usual wrapper.
	 */
	List getIconListChecked(int dummy) {
		try {
			List allIcons = new LinkedList();
			allIcons.addAll(this.icons);
			allIcons.addAll(this.iconsByPosition.values());
			return allIcons;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bk(" + ')');
		}
	}

	/**
	 * Returns the live map, not a copy. Changes made through it reach the drawing and hit-test
	 * code directly, and the next load clears it.
	 */
	public HashMap getIconMap() {
		return this.iconsByPosition;
	}

	/**
	 * Checked form of getIconsAt. It returns before the first entry when dummy is 1644671618 or
	 * more, and it skips null values in the map.
	 */
	void updateIconPositions(int offsetX, int offsetY, HashSet mapIcons, int tileSize, int dummy) {
		try {
			float scaleFactor = tileSize / 64.0f;
			float centric = scaleFactor / 2.0f;
			Iterator entryIter = this.iconsByPosition.entrySet().iterator();
			while (entryIter.hasNext()) {
				if (dummy >= 1644671618) {
					return;
				}
				Map.Entry entry = (Map.Entry) entryIter.next();
				PackedTile origin = (PackedTile) entry.getKey();
				int tileX = (int) (scaleFactor * (-1391372025 * origin.tileX) + offsetX - centric);
				int tileY = (int) (offsetY + tileSize - scaleFactor * (885260401 * origin.tileY) - centric);
				WorldMapIconArea icon = (WorldMapIconArea) entry.getValue();
				if (null != icon) {
					if (dummy >= 1644671618) {
						throw new IllegalStateException();
					}
					if (icon.isTyped(1987220694)) {
						if (dummy >= 1644671618) {
							throw new IllegalStateException();
						}
						icon.tileX = tileX * 1797344251;
						icon.tileY = tileY * -2069372551;
						if (!mapIcons.contains(ItemLookup.find(icon.typeAt(-1505436538), 1150063301).getIndex(-334403108))) {
							this.drawIconAt(icon, tileX, tileY, scaleFactor, (byte) -20);
						}
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ah(" + ')');
		}
	}

	/**
	 * Static form of updateIconPositions. drawIcons passes -901248709 and the other callers pass
	 * 1086500580 or -1322618333, all below 1644671618, so the loop draws.
	 */
	public static void updateIconPositionsStatic(MapRegion region, int offsetX, int offsetY, HashSet mapIcons, int tileSize, int dummy) {
		if (region == null) {
			region.updateIconPositions(offsetX, offsetX, mapIcons, offsetX, offsetX);
			return;
		}
		try {
			float scaleFactor = tileSize / 64.0f;
			float centric = scaleFactor / 2.0f;
			Iterator entryIter = region.iconsByPosition.entrySet().iterator();
			while (entryIter.hasNext()) {
				if (dummy >= 1644671618) {
					return;
				}
				Map.Entry entry = (Map.Entry) entryIter.next();
				PackedTile origin = (PackedTile) entry.getKey();
				int tileX = (int) (scaleFactor * (-1391372025 * origin.tileX) + offsetX - centric);
				int tileY = (int) (offsetY + tileSize - scaleFactor * (885260401 * origin.tileY) - centric);
				WorldMapIconArea icon = (WorldMapIconArea) entry.getValue();
				if (null != icon) {
					if (dummy >= 1644671618) {
						throw new IllegalStateException();
					}
					if (icon.isTyped(1987220694)) {
						if (dummy >= 1644671618) {
							throw new IllegalStateException();
						}
						icon.tileX = tileX * 1797344251;
						icon.tileY = tileY * -2069372551;
						if (!mapIcons.contains(ItemLookup.find(icon.typeAt(-1505436538), 1150063301).getIndex(-334403108))) {
							region.drawIconAt(icon, tileX, tileY, scaleFactor, (byte) -20);
						}
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ah(" + ')');
		}
	}

	/**
	 * Per-frame icon pass. It positions and draws the found icons first and the external icons
	 * second, so external icons appear on top where they overlap. A null set is treated as empty,
	 * so every icon is drawn. With dummy -175593781, a null set throws IllegalStateException
	 * instead.
	 */
	void drawIcons(int offsetX, int offsetY, int scale, HashSet mapIcons, int dummy) {
		try {
			if (null == mapIcons) {
				if (dummy == -175593781) {
					throw new IllegalStateException();
				}
				mapIcons = new HashSet();
			}
			// The found icons must be positioned in this frame before the highlight methods run,
			// because those read the stored tileX and tileY values.
			updateIconPositionsStatic(this, offsetX, offsetY, mapIcons, scale, -901248709);
			updateIconsStatic(this, offsetX, offsetY, mapIcons, scale, (byte) 100);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ar(" + ')');
		}
	}

	/**
	 * Same as drawIcons without the guard. A null set becomes an empty one, and both icon groups
	 * are positioned and drawn.
	 */
	void updateIconPositionsAt(int offsetX, int offsetY, int tileSize, HashSet mapIcons) {
		if (null == mapIcons) {
			mapIcons = new HashSet();
		}
		updateIconPositionsStatic(this, offsetX, offsetY, mapIcons, tileSize, 1086500580);
		updateIconsStatic(this, offsetX, offsetY, mapIcons, tileSize, (byte) 97);
	}

	/**
	 * Same as updateIconPositionsAt, passing different guard values that both let the loops run.
	 */
	void updateIconPositionsAtAlt(int offsetX, int offsetY, int tileSize, HashSet mapIcons) {
		if (null == mapIcons) {
			mapIcons = new HashSet();
		}
		updateIconPositionsStatic(this, offsetX, offsetY, mapIcons, tileSize, -1322618333);
		updateIconsStatic(this, offsetX, offsetY, mapIcons, tileSize, (byte) 121);
	}

	/**
	 * Static form of updateIconPositionsAtAlt: found icons, then external icons, with a null set
	 * treated as empty.
	 */
	public static void updateIconPositionsAtStatic(MapRegion region, int offsetX, int offsetY, int tileSize, HashSet mapIcons) {
		if (region == null) {
			region.updateIconPositionsAtAlt(offsetX, offsetX, offsetX, mapIcons);
			return;
		}
		if (null == mapIcons) {
			mapIcons = new HashSet();
		}
		updateIconPositionsStatic(region, offsetX, offsetY, mapIcons, tileSize, -1322618333);
		updateIconsStatic(region, offsetX, offsetY, mapIcons, tileSize, (byte) 121);
	}

	/**
	 * Paints every square of this region in two passes. The first draws floors and overlays for
	 * all squares, and the second draws walls and map-scene sprites. Because of this order, a
	 * square painted later cannot cover walls or sprites already drawn at a neighbouring square's
	 * edge. Each square covers 8 by 8 tiles from getBaseX * 8 and getBaseY * 8, so base (3, 5)
	 * covers x 24 to 31 and y 40 to 47. dummy must be 2, which renderMap passes.
	 */
	void renderLandscape(ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader, ExceptionWrapper inputLoader, byte dummy) {
		try {
			Iterator squareIter = this.squares.iterator();
			while (squareIter.hasNext()) {
				if (dummy != 2) {
					return;
				}
				MapRegion2 square = (MapRegion2) squareIter.next();
				for (int x = square.getBaseX(177949956) * 8; x < square.getBaseX(177949956) * 8 + 8; x++) {
					for (int y = square.getBaseY((short) -22899) * 8; y < square.getBaseY((short) -11032) * 8 + 8; y++) {
						if (dummy != 2) {
							throw new IllegalStateException();
						}
						this.renderTile(x, y, square, typeLoader, inputLoader, -2134621431);
						this.renderOverlay(x, y, square, typeLoader, (byte) 23);
					}
				}
			}
			// The second pass starts only after every square's floor is down, so sprites that
			// reach past their own tile stay visible.
			Iterator squareIterTwo = this.squares.iterator();
			while (squareIterTwo.hasNext()) {
				if (dummy != 2) {
					throw new IllegalStateException();
				}
				MapRegion2 square = (MapRegion2) squareIterTwo.next();
				for (int x = square.getBaseX(177949956) * 8; x < square.getBaseX(177949956) * 8 + 8; x++) {
					if (dummy != 2) {
						throw new IllegalStateException();
					}
					for (int y = square.getBaseY((short) -19429) * 8; y < square.getBaseY((short) -24354) * 8 + 8; y++) {
						if (dummy != 2) {
							throw new IllegalStateException();
						}
						this.renderTileIcons(x, y, square, typeLoader, materialLoader, -1646086290);
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.al(" + ')');
		}
	}

	/**
	 * Same two-pass drawing as renderLandscape without the guard and the wrapper.
	 */
	void renderSquares(ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader, ExceptionWrapper inputLoader) {
		for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
			for (int x = square.getBaseX(177949956) * 8; x < square.getBaseX(177949956) * 8 + 8; x++) {
				for (int y = square.getBaseY((short) -24963) * 8; y < square.getBaseY((short) -26021) * 8 + 8; y++) {
					this.renderTile(x, y, square, typeLoader, inputLoader, -2134636151);
					this.renderOverlay(x, y, square, typeLoader, (byte) 71);
				}
			}
		}
		for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
			for (int x = square.getBaseX(177949956) * 8; x < square.getBaseX(177949956) * 8 + 8; x++) {
				for (int y = square.getBaseY((short) -26584) * 8; y < square.getBaseY((short) -864) * 8 + 8; y++) {
					this.renderTileIcons(x, y, square, typeLoader, materialLoader, 726617159);
				}
			}
		}
	}

	/**
	 * Same as renderSquares: floors and overlays for every square, then walls and sprites for
	 * every square.
	 */
	void renderSquaresAlt(ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader, ExceptionWrapper inputLoader) {
		for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
			for (int x = square.getBaseX(177949956) * 8; x < square.getBaseX(177949956) * 8 + 8; x++) {
				for (int y = square.getBaseY((short) -17022) * 8; y < square.getBaseY((short) -12046) * 8 + 8; y++) {
					this.renderTile(x, y, square, typeLoader, inputLoader, -2143252483);
					this.renderOverlay(x, y, square, typeLoader, (byte) 23);
				}
			}
		}
		for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
			for (int x = square.getBaseX(177949956) * 8; x < square.getBaseX(177949956) * 8 + 8; x++) {
				for (int y = square.getBaseY((short) -4362) * 8; y < square.getBaseY((short) -6811) * 8 + 8; y++) {
					this.renderTileIcons(x, y, square, typeLoader, materialLoader, 1554839133);
				}
			}
		}
	}

	/**
	 * Area form of renderLandscape. It paints all 64 by 64 tiles of the one area, floors and
	 * overlays first and walls and sprites second. dummy must be 0.
	 */
	void renderLandscapeAlt(ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader, ExceptionWrapper inputLoader, byte dummy) {
		try {
			for (int x = 0; x < 64; x++) {
				if (dummy != 0) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 64; y++) {
					if (dummy != 0) {
						throw new IllegalStateException();
					}
					this.renderTile(x, y, this.area, typeLoader, inputLoader, -2130155615);
					this.renderOverlay(x, y, this.area, typeLoader, (byte) 56);
				}
			}
			for (int x = 0; x < 64; x++) {
				if (dummy != 0) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 64; y++) {
					if (dummy != 0) {
						return;
					}
					this.renderTileIcons(x, y, this.area, typeLoader, materialLoader, -1639112673);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.aj(" + ')');
		}
	}

	/**
	 * Static form of renderLandscapeAlt. renderMap uses it in area mode and passes 0, so both
	 * passes run over all 4096 tiles.
	 */
	public static void renderLandscapeStatic(MapRegion region, ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader, ExceptionWrapper inputLoader, byte dummy) {
		if (region == null) {
			region.renderLandscapeAlt(typeLoader, materialLoader, inputLoader, dummy);
		}
		try {
			for (int x = 0; x < 64; x++) {
				if (dummy != 0) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 64; y++) {
					if (dummy != 0) {
						throw new IllegalStateException();
					}
					region.renderTile(x, y, region.area, typeLoader, inputLoader, -2130155615);
					region.renderOverlay(x, y, region.area, typeLoader, (byte) 56);
				}
			}
			for (int x = 0; x < 64; x++) {
				if (dummy != 0) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 64; y++) {
					if (dummy != 0) {
						return;
					}
					region.renderTileIcons(x, y, region.area, typeLoader, materialLoader, -1639112673);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.aj(" + ')');
		}
	}

	/**
	 * Draws walls and then map-scene sprites for one tile, so sprites cover wall lines where they
	 * overlap.
	 */
	void renderTileBlock(int squareX, int squareY, SceneTileData loader, ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader) {
		renderMapIcons(this, squareX, squareY, loader, 891267665);
		this.renderFrame(squareX, squareY, loader, materialLoader, 1685460170);
	}

	/**
	 * Static form of renderTileBlock: walls first, then sprites for the same tile.
	 */
	public static void renderTileBlockStatic(MapRegion region, int squareX, int squareY, SceneTileData loader, ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader) {
		if (region == null) {
			region.renderWalls(squareX, squareX, loader);
		}
		renderMapIcons(region, squareX, squareY, loader, 891267665);
		region.renderFrame(squareX, squareY, loader, materialLoader, 1685460170);
	}

	/**
	 * Same as renderTileBlock.
	 */
	void renderTileBlockAlt(int squareX, int squareY, SceneTileData loader, ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader) {
		renderMapIcons(this, squareX, squareY, loader, 891267665);
		this.renderFrame(squareX, squareY, loader, materialLoader, 1685460170);
	}

	/**
	 * Scans a rectangle of tiles and adds one icon for the first object on each tile that has one,
	 * looking from plane 0 upwards. An object qualifies when its objectId is not -1. A definition
	 * with child ids qualifies when any child's objectId is not -1. The loader's arrays are
	 * indexed with region-wide tile coordinates. It returns before any tile when dummy is
	 * -406166674 or less.
	 */
	void renderRegion(int x, int y, int width, int height, SceneTileData loader, int dummy) {
		try {
			for (int squareX = x; squareX < x + width; squareX++) {
				for (int squareY = y; squareY < height + y; squareY++) {
					if (dummy <= -406166674) {
						return;
					}
					planes: for (int plane = 0; plane < loader.unusedCountB * -1019072733; plane++) {
						if (dummy <= -406166674) {
							throw new IllegalStateException();
						}
						// A null or empty array means nothing stands on this plane of the tile, so
						// the scan moves on to the next plane.
						TileLocation[] locations = loader.objects[plane][squareX][squareY];
						if (null != locations && 0 != locations.length) {
							for (int index = 0; index < locations.length; index++) {
								if (dummy <= -406166674) {
									throw new IllegalStateException();
								}
								LocDef loadedDef = LocDefs.loadDefinition(locations[index].plane * -336595349, -1536235020);
								int hasIcon;
								check: {
									if (loadedDef.transforms != null) {
										int[] childIds = loadedDef.transforms;
										// The children are checked in order and the first with an
										// objectId ends the check. The parent definition, not the
										// child, is passed on to addObjectIcon.
										for (int child = 0; child < childIds.length; child++) {
											if (dummy <= -406166674) {
												return;
											}
											if (-1 != LocDefs.loadDefinition(childIds[child], -131597612).objectId * 1315997393) {
												if (dummy <= -406166674) {
													throw new IllegalStateException();
												}
												hasIcon = 1;
												break check;
											}
										}
										hasIcon = 0;
									} else if (-1 != loadedDef.objectId * 1315997393) {
										if (dummy <= -406166674) {
											throw new IllegalStateException();
										}
										hasIcon = 1;
									} else {
										hasIcon = 0;
									}
								}
								if (hasIcon != 0) {
									this.addObjectIcon(loadedDef, plane, squareX, squareY, loader, (byte) -95);
									// Leaving the planes loop stops after the first hit, so a tile
									// gets at most one icon per scan even when several planes hold
									// objects with icons.
									break planes;
								}
								if (dummy <= -406166674) {
									throw new IllegalStateException();
								}
							}
						}
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.aq(" + ')');
		}
	}

	/**
	 * Same scan as renderRegion without the guards: at most one icon per tile, taken from the
	 * lowest plane that has a qualifying object.
	 */
	void renderFloors(int x, int y, int width, int height, SceneTileData loader) {
		for (int squareX = x; squareX < x + width; squareX++) {
			for (int squareY = y; squareY < height + y; squareY++) {
				planes: for (int plane = 0; plane < loader.unusedCountB * -1019072733; plane++) {
					TileLocation[] locations = loader.objects[plane][squareX][squareY];
					if (null != locations && 0 != locations.length) {
						for (TileLocation loc : locations) {
							LocDef loadedDef = LocDefs.loadDefinition(loc.plane * -336595349, -1914802138);
							boolean hasIcon = false;
							if (loadedDef.transforms != null) {
								int[] childIds = loadedDef.transforms;
								for (int child : childIds) {
									if (-1 != LocDefs.loadDefinition(child, -214578902).objectId * 1315997393) {
										hasIcon = true;
										break;
									}
								}
							} else if (-1 != loadedDef.objectId * 1315997393) {
								hasIcon = true;
							}
							if (hasIcon) {
								this.addObjectIcon(loadedDef, plane, squareX, squareY, loader, (byte) -43);
								break planes;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same drawing as renderLandscapeAlt: every tile of the area gets its floor and overlays, then
	 * its walls and sprites.
	 */
	public static void updateLandscape(MapRegion region, ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader, ExceptionWrapper inputLoader) {
		if (null == region) {
			region.renderSquares(typeLoader, materialLoader, inputLoader);
		}
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				region.renderTile(x, y, region.area, typeLoader, inputLoader, -2135128808);
				region.renderOverlay(x, y, region.area, typeLoader, (byte) 86);
			}
		}
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				region.renderTileIcons(x, y, region.area, typeLoader, materialLoader, 249827179);
			}
		}
	}

	/**
	 * Draws blinking markers for the external icons whose element index is in mapIcons. Icons with
	 * no element are skipped. dummy must be 1, which the highlight methods pass.
	 */
	void drawIconsInSet(HashSet mapIcons, int offsetX, int offsetY, byte dummy) {
		try {
			for (WorldMapIconArea icon : (List<WorldMapIconArea>) this.icons) {
				if (!icon.isTyped(1766361309)) {
					continue;
				}
				MapObjectDefinition iconDef = ItemLookup.find(icon.typeAt(-1942947739), -826084392);
				if (null != iconDef) {
					if (dummy != 1) {
						throw new IllegalStateException();
					}
					if (mapIcons.contains(iconDef.getIndex(-1936112209))) {
						if (dummy != 1) {
							throw new IllegalStateException();
						}
						this.drawBlinkingIcon(iconDef, icon.tileX * 566101811, icon.tileY * -269895479, offsetX, offsetY, -257380211);
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.az(" + ')');
		}
	}

	/**
	 * Draws walls and then map-scene sprites for one tile. The tile layer passes both its data and
	 * the sprite array straight through to renderMapIcons and renderFrame.
	 */
	void renderTileIcons(int x, int y, SceneTileData tiles, ShapeMaskSet shapeMaskSet, HeightmapOverlay[] caches, int color) {
		try {
			renderMapIcons(this, x, y, tiles, 891267665);
			this.renderFrame(x, y, tiles, caches, 1685460170);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ac(" + ')');
		}
	}

	/**
	 * Returns the x shift that places a sprite against its anchor. Case 1 centres it, so a width
	 * of 16 gives -8. Case 2 keeps the anchor as the left edge, giving 0. Any other value makes
	 * the anchor the right edge, giving -16.
	 */
	int getHorizontalOffset(Model2 image, Stance side) {
		int offset;
		switch (103233939 * side.index) {
			case 1: {
				offset = -image.width / 2;
				break;
			}
			case 2: {
				offset = 0;
				break;
			}
			default: {
				offset = -image.width;
				break;
			}
		}
		return offset;
	}

	/**
	 * Same three cases as getHorizontalOffset: centred, left-aligned, or right-aligned by default.
	 */
	int getHorizontalOffsetAlt(Model2 image, Stance side) {
		switch (-1070448850 * side.index) {
			case 1:
				return -image.width / 2;
			case 2:
				return 0;
			default:
				return -image.width;
		}
	}

	/**
	 * Same cases as getHorizontalOffset inside the wrapper. drawIcon uses this one for the
	 * element's stance.
	 */
	int getIconX(Model2 image, Stance side, int dummy) {
		try {
			switch (103233939 * side.index) {
				case 1:
					return -image.width / 2;
				case 2:
					return 0;
				default:
					return -image.width;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bb(" + ')');
		}
	}

	/**
	 * Returns the y shift for a sprite. Case 1 keeps the anchor as the top (0), case 2 centres it,
	 * so a height of 12 gives -6, and any other value puts the anchor at the bottom (-12).
	 */
	int getVerticalOffset(Model2 image, Mode side) {
		int verticalOffset;
		switch (-2015156517 * side.code) {
			case 1: {
				verticalOffset = 0;
				break;
			}
			case 2: {
				verticalOffset = -image.height / 2;
				break;
			}
			default: {
				verticalOffset = -image.height;
				break;
			}
		}
		return verticalOffset;
	}

	/**
	 * Same three cases as getVerticalOffset.
	 */
	int getVerticalOffsetAlt(Model2 image, Mode side) {
		switch (-2015156517 * side.code) {
			case 1:
				return 0;
			case 2:
				return -image.height / 2;
			default:
				return -image.height;
		}
	}

	/**
	 * Same cases as getVerticalOffset inside the wrapper. drawIcon uses it for the element's mode.
	 */
	int getIconY(Model2 image, Mode side, int dummy) {
		try {
			switch (-2015156517 * side.code) {
				case 1:
					return 0;
				case 2:
					return -image.height / 2;
				default:
					return -image.height;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bl(" + ')');
		}
	}

	/**
	 * Static form of addIconsFilter. Visible entries whose origin tile lies in the region are
	 * copied, with labels measured through that region's fonts.
	 */
	public static void addIconsStatic(MapRegion mapRegion, List list) {
		if (null == mapRegion) {
			mapRegion.addIconsFilterAlt(list);
		}
		for (SceneLocation icon : (List<SceneLocation>) list) {
			if (!ItemLookup.find(icon.level * 1227794245, -1491677990).visible || -1673492455 * mapRegion.baseX != -1391372025 * icon.origin.tileX >> 6
					|| 885260401 * icon.origin.tileY >> 6 != mapRegion.baseY * 2046697699) {
				continue;
			}
			SceneLocation newIcon = new SceneLocation(icon.origin, icon.origin, icon.level * 1227794245, mapRegion.getIconLabel(icon.level * 1227794245, -2039045544));
			mapRegion.icons.add(newIcon);
		}
	}

	/**
	 * Returns the icons under a point, found icons first and then external ones. The point must
	 * lie inside the square from x, y with side size, or the result is empty. For example, x 100
	 * and size 256 accept pointX 100 to 355 and reject 356. isTyped and containsAnyRegion decide
	 * each hit. The result is a new list and never null.
	 */
	public static List collectIconsAt(MapRegion mapRegion, int x, int y, int size, int pointX, int pointY) {
		if (null == mapRegion) {
			mapRegion.getIconMap();
		}
		LinkedList icons = new LinkedList();
		if (pointX >= x && pointY >= y) {
			if (pointX < x + size && pointY < size + y) {
				for (WorldMapIconArea icon : (Collection<WorldMapIconArea>) mapRegion.iconsByPosition.values()) {
					if (icon.isTyped(1943469485) && icon.containsAnyRegion(pointX, pointY, 1163533482)) {
						icons.add(icon);
					}
				}
				for (WorldMapIconArea icon : (List<WorldMapIconArea>) mapRegion.icons) {
					if (icon.isTyped(1618544360) && icon.containsAnyRegion(pointX, pointY, -1134512989)) {
						icons.add(icon);
					}
				}
				return icons;
			}
			return icons;
		}
		return icons;
	}

	/**
	 * Same hit test as collectIconsAt on this instance: an empty list outside the square, found
	 * icons before external ones inside it.
	 */
	List collectIconsAtAlt(int x, int y, int size, int pointX, int pointY) {
		LinkedList icons = new LinkedList();
		if (pointX >= x && pointY >= y) {
			if (pointX < x + size && pointY < size + y) {
				for (WorldMapIconArea icon : (Collection<WorldMapIconArea>) this.iconsByPosition.values()) {
					if (icon.isTyped(1906406131) && icon.containsAnyRegion(pointX, pointY, 630342583)) {
						icons.add(icon);
					}
				}
				for (WorldMapIconArea icon : (List<WorldMapIconArea>) this.icons) {
					if (icon.isTyped(1727171070) && icon.containsAnyRegion(pointX, pointY, -123372598)) {
						icons.add(icon);
					}
				}
				return icons;
			}
			return icons;
		}
		return icons;
	}

	/**
	 * Draws map-scene sprites for the objects on one tile. It uses objects whose type lies from
	 * Rank.ten to Rank.eleven or for which ScriptHashes.hasMapScene is true, and whose definition
	 * has a mapIconId other than -1, which indexes materialLoader. Rotation 1 or 3 takes sizeX for
	 * the vertical shift and other rotations take sizeY, as a quarter turn swaps the footprint's
	 * sides.
	 */
	public static void renderIcons(MapRegion region, int squareX, int squareY, SceneTileData loader, HeightmapOverlay[] materialLoader) {
		if (null == region) {
			region.renderFloors(squareX, squareX, squareX, squareX, loader);
		}
		for (int plane = 0; plane < -1019072733 * loader.unusedCountB; ++plane) {
			TileLocation[] tileLoc = loader.objects[plane][squareX][squareY];
			if (null == tileLoc || tileLoc.length == 0) {
				continue;
			}
			for (TileLocation loc : tileLoc) {
				int objectType = loc.x * -1847023617;
				boolean matchesType = objectType >= 1213162427 * Rank.ten.value && objectType <= 1213162427 * Rank.eleven.value
						|| ScriptHashes.hasMapScene(-1847023617 * loc.x, (byte) -105);
				if (!matchesType) {
					continue;
				}
				LocDef objectDef = LocDefs.loadDefinition(loc.plane * -336595349, 1798345031);
				if (-1 == objectDef.mapIconId * -1319903527) {
					continue;
				}
				int sizeAdjust;
				if (1773160551 * loc.y != 1 && loc.y * 1773160551 != 3) {
					sizeAdjust = -2118359517 * objectDef.sizeY;
				} else {
					sizeAdjust = -1719027547 * objectDef.sizeX;
				}
				// The top row is tileSize * (64 - size - squareY). With tileSize 4, squareY 10 and
				// size 2, that is 208, two tiles above the tile's lower edge at 216, so the
				// footprint ends at this tile's bottom.
				materialLoader[objectDef.mapIconId * -1319903527].drawArea(squareX * (region.tileSize * 2112445479), 2112445479 * region.tileSize * (64 - sizeAdjust - squareY), -70076338 * region.tileSize, region.tileSize * -70076338);
			}
		}
	}

	/**
	 * Checked form of collectIconsAt. It throws IllegalStateException on the first check it
	 * reaches when dummy is -1541837586 or less. Outside the square it returns an empty list.
	 */
	List collectIconsInRect(int x, int y, int size, int pointX, int pointY, int dummy) {
		try {
			LinkedList icons = new LinkedList();
			if (pointX >= x) {
				if (dummy <= -1541837586) {
					throw new IllegalStateException();
				}
				if (pointY >= y) {
					if (pointX < x + size) {
						if (dummy <= -1541837586) {
							throw new IllegalStateException();
						}
						if (pointY < size + y) {
							Iterator iconIter = this.iconsByPosition.values().iterator();
							while (iconIter.hasNext()) {
								if (dummy <= -1541837586) {
									throw new IllegalStateException();
								}
								WorldMapIconArea icon = (WorldMapIconArea) iconIter.next();
								if (icon.isTyped(1355462708)) {
									if (dummy <= -1541837586) {
										throw new IllegalStateException();
									}
									if (icon.containsAnyRegion(pointX, pointY, 536893524)) {
										if (dummy <= -1541837586) {
											throw new IllegalStateException();
										}
										icons.add(icon);
									}
								}
							}
							Iterator iconIterTwo = this.icons.iterator();
							while (iconIterTwo.hasNext()) {
								if (dummy <= -1541837586) {
									throw new IllegalStateException();
								}
								WorldMapIconArea icon = (WorldMapIconArea) iconIterTwo.next();
								if (icon.isTyped(1978738943)) {
									if (dummy <= -1541837586) {
										throw new IllegalStateException();
									}
									if (icon.containsAnyRegion(pointX, pointY, -252351105)) {
										if (dummy <= -1541837586) {
											throw new IllegalStateException();
										}
										icons.add(icon);
									}
								}
							}
							return icons;
						}
					}
					return icons;
				}
				if (dummy <= -1541837586) {
					throw new IllegalStateException();
				}
			}
			return icons;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ba(" + ')');
		}
	}

	/**
	 * Clears the found icons, asks for the tile data, and rescans it for icons once it is ready.
	 * Returns true only when all data is ready. A false result leaves the found icons empty, so
	 * callers retry until it returns true. In squares mode every square is asked to load even
	 * after one reports not ready, because &= keeps the loop going.
	 */
	public static boolean loadRegionStatic(MapRegion region, Archive archive) {
		region.iconsByPosition.clear();
		if (region.area != null) {
			region.area.loadArchiveChecked(archive, 672942031);
			if (region.area.isLoaded(535841035)) {
				// In area mode the whole 64 by 64 rectangle is scanned, with the area itself as
				// the data source.
				region.renderRegion(0, 0, 64, 64, region.area, 171581520);
				return true;
			}
			return false;
		}
		boolean loaded = true;
		for (MapRegion2 square : (LinkedList<MapRegion2>) region.squares) {
			square.loadArchiveChecked(archive, 1646944071);
			loaded &= square.isLoaded(535841035);
		}
		if (loaded) {
			for (MapRegion2 square : (LinkedList<MapRegion2>) region.squares) {
				// In squares mode each square scans only its own 8 by 8 block. Base (3, 5) scans x
				// 24 to 31 and y 40 to 47 with that square as the data source.
				region.renderRegion(square.getBaseX(177949956) * 8, square.getBaseY((short) -12645) * 8, 8, 8, square, 1692446009);
			}
		}
		return loaded;
	}

	/**
	 * Checked form of loadRegionStatic that renderMap calls. It throws IllegalStateException when
	 * dummy is -1336181391 or less, and renderMap's values are above that.
	 */
	boolean loadRegionChecked(Archive archive, int dummy) {
		try {
			this.iconsByPosition.clear();
			if (this.area != null) {
				if (dummy <= -1336181391) {
					throw new IllegalStateException();
				}
				this.area.loadArchiveChecked(archive, -1293799702);
				if (this.area.isLoaded(535841035)) {
					this.renderRegion(0, 0, 64, 64, this.area, 1295792872);
					return true;
				}
				return false;
			}
			boolean loaded = true;
			Iterator squareIter = this.squares.iterator();
			while (squareIter.hasNext()) {
				if (dummy <= -1336181391) {
					throw new IllegalStateException();
				}
				MapRegion2 square = (MapRegion2) squareIter.next();
				square.loadArchiveChecked(archive, 1327221888);
				loaded &= square.isLoaded(535841035);
			}
			if (loaded) {
				if (dummy <= -1336181391) {
					throw new IllegalStateException();
				}
				for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
					this.renderRegion(square.getBaseX(177949956) * 8, square.getBaseY((short) -1098) * 8, 8, 8, square, 1698459614);
				}
			}
			return loaded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ax(" + ')');
		}
	}

	/**
	 * Same load and scan as loadRegionStatic. It touches no image cache.
	 */
	boolean clearImageCacheAlt(Archive archive) {
		this.iconsByPosition.clear();
		if (null != this.area) {
			this.area.loadArchiveChecked(archive, -1182723360);
			if (this.area.isLoaded(535841035)) {
				this.renderRegion(0, 0, 64, 64, this.area, 675425600);
				return true;
			}
			return false;
		}
		boolean loaded = true;
		for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
			square.loadArchiveChecked(archive, 1294075273);
			loaded &= square.isLoaded(535841035);
		}
		if (loaded) {
			for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
				this.renderRegion(square.getBaseX(177949956) * 8, square.getBaseY((short) -8375) * 8, 8, 8, square, 1936432727);
			}
		}
		return loaded;
	}

	/**
	 * Same as clearImageCacheAlt: found icons are cleared, data is loaded, and the tiles are
	 * rescanned once every source reports loaded.
	 */
	boolean clearImageCacheAltTwo(Archive archive) {
		this.iconsByPosition.clear();
		if (null != this.area) {
			this.area.loadArchiveChecked(archive, 1138286120);
			if (this.area.isLoaded(535841035)) {
				this.renderRegion(0, 0, 64, 64, this.area, 1609444457);
				return true;
			}
			return false;
		}
		boolean loaded = true;
		for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
			square.loadArchiveChecked(archive, -1486639855);
			loaded &= square.isLoaded(535841035);
		}
		if (loaded) {
			for (MapRegion2 square : (LinkedList<MapRegion2>) this.squares) {
				this.renderRegion(square.getBaseX(177949956) * 8, square.getBaseY((short) -27657) * 8, 8, 8, square, 2034258166);
			}
		}
		return loaded;
	}

	/**
	 * Draws and caches this region's image at size pixels per tile. It returns without drawing
	 * when there is no data source, when an image for this size is already cached, or while either
	 * archive's data is not ready. Callers can therefore call it every frame until drawSpriteAt
	 * finds an image. tileSize is stored first, so even an early return changes the size that
	 * drawSpriteAt looks up.
	 */
	void renderMap(int size, ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader, Archive archive, Archive archive2, double brightness) {
		try {
			this.tileSize = 1945523095 * size;
			// With no area and no squares there is nothing to draw. This check also keeps
			// squares.getFirst below from throwing NoSuchElementException.
			if (null == this.area && this.squares.isEmpty()) {
				return;
			}
			if (getCachedSprite(-1673492455 * this.baseX, this.baseY * 2046697699, size) != null) {
				return;
			}
			// Overlay colours index Rasterizer2.palette, so it must match the requested brightness
			// before drawing. It is rebuilt only when the brightness changes.
			if (Rasterizer2.getGamma() != brightness) {
				Rasterizer2.initPalette(brightness);
			}
			// Each attempt reloads and rescans, so the found icons are rebuilt on every call until
			// the image is cached.
			boolean loaded = true & this.loadRegionChecked(archive, -649384411);
			int archiveId;
			if (null != this.area) {
				archiveId = this.area.archiveId * 1811076469;
			} else {
				// In squares mode only the first square's archiveId is used to fetch the colour
				// data for the whole region.
				archiveId = ((SceneTileData) this.squares.getFirst()).archiveId * 1811076469;
			}
			// The single & evaluates isEntryReady even when loaded is false, since it does not
			// short-circuit.
			if (!(loaded & archive2.isEntryReady(archiveId, -1680219965))) {
				return;
			}
			// The ExceptionWrapper built from archive2's entry supplies underlay colours through
			// getTileColor during renderTile.
			ExceptionWrapper inputLoader = LocDefinition.buildWrapper(Archive.loadChild(archive2, archiveId, (byte) -38), (short) -4612);
			Model2 image = new Model2(2052524480 * this.tileSize, this.tileSize * 2052524480);
			image.clear();
			// The same data source that loadRegionChecked used decides the drawing path: all tiles
			// of the area, or each square's 8 by 8 block.
			if (this.area != null) {
				renderLandscapeStatic(this, typeLoader, materialLoader, inputLoader, (byte) 0);
			} else {
				this.renderLandscape(typeLoader, materialLoader, inputLoader, (byte) 2);
			}
			int regionX = this.baseX * -1673492455;
			int regionY = this.baseY * 2046697699;
			int scale = 2112445479 * this.tileSize;
			// The cost is four bytes per pixel. A 256 by 256 image has 65536 pixels and costs
			// 262144. The key uses the same packing as getCachedSprite, so drawSpriteAt finds the
			// image at this tileSize.
			MapRegion.imageCache.insert(image, scale << 16 | regionX << 8 | regionY, image.pixels.length * 4);
			// The tile data is cleared only after the image is in the cache. A cache reset later
			// makes the next call load it again.
			this.unloadRegions((byte) 0);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.aw(" + ')');
		}
	}

	/**
	 * Same as renderMap without the wrapper. It returns early on no source, an existing cached
	 * image, or data not yet ready.
	 */
	void renderMapAlt(int size, ShapeMaskSet typeLoader, HeightmapOverlay[] materialLoader, Archive archive, Archive archive2, double brightness) {
		this.tileSize = 1945523095 * size;
		if (null == this.area && this.squares.isEmpty()) {
			return;
		}
		if (getCachedSprite(-1673492455 * this.baseX, this.baseY * 2046697699, size) != null) {
			return;
		}
		if (Rasterizer2.getGamma() != brightness) {
			Rasterizer2.initPalette(brightness);
		}
		boolean loaded = true & this.loadRegionChecked(archive, -35538234);
		int archiveId;
		if (null != this.area) {
			archiveId = this.area.archiveId * 1811076469;
		} else {
			archiveId = ((SceneTileData) this.squares.getFirst()).archiveId * 1811076469;
		}
		if (!(loaded & archive2.isEntryReady(archiveId, -1505792161))) {
			return;
		}
		ExceptionWrapper inputLoader = LocDefinition.buildWrapper(Archive.loadChild(archive2, archiveId, (byte) 117), (short) -26983);
		Model2 image = new Model2(2052524480 * this.tileSize, this.tileSize * 2052524480);
		image.clear();
		if (this.area != null) {
			renderLandscapeStatic(this, typeLoader, materialLoader, inputLoader, (byte) 0);
		} else {
			this.renderLandscape(typeLoader, materialLoader, inputLoader, (byte) 2);
		}
		int regionX = this.baseX * -1673492455;
		int regionY = this.baseY * 2046697699;
		int scale = 2112445479 * this.tileSize;
		MapRegion.imageCache.insert(image, scale << 16 | regionX << 8 | regionY, image.pixels.length * 4);
		this.unloadRegions((byte) 0);
	}

	/**
	 * Same sprite drawing as renderIcons on this instance, with the same rule that rotation 1 or 3
	 * uses sizeX for the shift.
	 */
	void renderIconSprites(int squareX, int squareY, SceneTileData loader, HeightmapOverlay[] materialLoader) {
		for (int plane = 0; plane < -1019072733 * loader.unusedCountB; ++plane) {
			TileLocation[] tileLoc = loader.objects[plane][squareX][squareY];
			if (null == tileLoc || tileLoc.length == 0) {
				continue;
			}
			for (TileLocation loc : tileLoc) {
				int objectType = loc.x * -1847023617;
				boolean matchesType = objectType >= 1213162427 * Rank.ten.value && objectType <= 1213162427 * Rank.eleven.value
						|| ScriptHashes.hasMapScene(-1847023617 * loc.x, (byte) -6);
				if (!matchesType) {
					continue;
				}
				LocDef objectDef = LocDefs.loadDefinition(loc.plane * -336595349, -233478202);
				if (-1 == objectDef.mapIconId * -1319903527) {
					continue;
				}
				int sizeAdjust;
				if (1773160551 * loc.y != 1 && loc.y * 1773160551 != 3) {
					sizeAdjust = -2118359517 * objectDef.sizeY;
				} else {
					sizeAdjust = -1719027547 * objectDef.sizeX;
				}
				materialLoader[objectDef.mapIconId * -1319903527].drawArea(squareX * (this.tileSize * 2112445479), 2112445479 * this.tileSize * (64 - sizeAdjust - squareY), -70076338 * this.tileSize, this.tileSize * -70076338);
			}
		}
	}

	/**
	 * Paints the overlays of planes 1 and up for one tile. Colours are picked with the same
	 * cascade as renderOverlay. Shape 0 fills the tile and any other shape goes through
	 * ShapeMaskSet.drawShape.
	 */
	void renderFloorsAlt(int x, int y, SceneTileData loader, ShapeMaskSet shapeMaskSet) {
		for (int plane = 1; plane < loader.unusedCountB * -481174884; ++plane) {
			int overlayId = loader.overlayIds[plane][x][y] - 1;
			if (overlayId <= -1) {
				continue;
			}
			int defaultColor = 1470405263 * this.backgroundColor;
			HslColour tileDef = ValueComparator.loadOverlay(overlayId, -463464733);
			int mapColor;
			if (null == tileDef) {
				mapColor = defaultColor;
			} else if (tileDef.opacity * -1659133227 >= 0) {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(1025744443 * tileDef.savedHue, -1415002013 * tileDef.savedSaturation, -992567655 * tileDef.shade, (byte) 86), 96, 1624681782);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			} else if (tileDef.size * -317697667 >= 0) {
				int index = ResourceLoader.computeVolume(Rasterizer2.state.imageSource.getWidthAt(-317697667 * tileDef.size, 1703053669), 96, 1152127283);
				mapColor = Rasterizer2.palette[index] | 0xabc4b279;
			} else if (tileDef.baseColour * -407619725 == 1779511023) {
				mapColor = defaultColor;
			} else {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(tileDef.hue * -183089364, tileDef.saturation * -944635907, 1587006245 * tileDef.lightness, (byte) 28), 1907517365, 781162156);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			}
			if (loader.overlayShapes[plane][x][y] == 0) {
				Drawing.fillRect(x * (this.tileSize * 2112445479), (63 - y) * (-1459555970 * this.tileSize), 2112445479 * this.tileSize, this.tileSize * 1618528177, mapColor);
			} else {
				shapeMaskSet.drawShape(this.tileSize * 1239625107 * x, (-250656328 - y) * (this.tileSize * 951595166), 0, mapColor, this.tileSize * 2112445479,
						-1617106888 * this.tileSize, loader.overlayShapes[plane][x][y], loader.overlayRotations[plane][x][y]);
			}
		}
	}

	/**
	 * Wall drawing for one tile with the same branches as renderMapIcons: one side, two sides, a
	 * corner pixel or a diagonal.
	 */
	void renderWalls(int squareX, int squareY, SceneTileData loader) {
		for (int plane = 0; plane < -1019072733 * loader.unusedCountB; ++plane) {
			TileLocation[] tileLoc = loader.objects[plane][squareX][squareY];
			if (null == tileLoc || tileLoc.length == 0) {
				continue;
			}
			for (TileLocation loc : tileLoc) {
				int objectType = loc.x * -1847023617;
				boolean matchesType = objectType >= Rank.zero.value * 1213162427 && objectType <= 1213162427 * Rank.three.value
						|| objectType == 9681507 * Rank.nine.value;
				if (!matchesType) {
					continue;
				}
				int iconColor = 0 != LocDefs.loadDefinition(loc.plane * -336595349, -1336574022).interactive * -2100004923 ? 0xFFCC0000 : 0xFFCCCCCC;
				if (-1847023617 * loc.x == Rank.zero.value * 1213162427) {
					this.drawWallSide(squareX, squareY, loc.y * -1041742184, iconColor, -1896539119);
				}
				if (1213162427 * Rank.two.value == loc.x * -1847023617) {
					this.drawWallSide(squareX, squareY, loc.y * 1826958401, 1873839700, -571291227);
					this.drawWallSide(squareX, squareY, 1922409916 * loc.y + 1, iconColor, -1076378869);
				}
				if (Rank.three.value * -1136352220 == -1847023617 * loc.x) {
					if (loc.y * -533314490 == 0) {
						Drawing.fillVertical(squareX * (this.tileSize * 2112445479), 2112445479 * this.tileSize * (63 - squareY), 1, iconColor);
					}
					if (loc.y * -559438986 == 1) {
						Drawing.fillVertical(squareX * (this.tileSize * -679145357) + this.tileSize * -1619383756 - 1, (63 - squareY) * (this.tileSize * -612142237), 1, iconColor);
					}
					if (2 == -303407432 * loc.y) {
						Drawing.fillVertical(2112445479 * this.tileSize * squareX + this.tileSize * -2054149204 - 1,
								this.tileSize * -562662919 + this.tileSize * 2112445479 * (1759118172 - squareY) - 1, 1, iconColor);
					}
					if (3 == -176941329 * loc.y) {
						Drawing.fillVertical(2112445479 * this.tileSize * squareX, (1832273981 - squareY) * (this.tileSize * 1226981003) + 608331778 * this.tileSize - 1, 1, iconColor);
					}
				}
				if (Rank.nine.value * 1213162427 == -104736791 * loc.x) {
					if (1773160551 * loc.y % 2 == 0) {
						for (int slope = 0; slope < this.tileSize * 489117158; ++slope) {
							Drawing.fillVertical(slope + this.tileSize * 2112445479 * squareX, this.tileSize * 2112445479 * (64 - squareY) - 1 - slope, 1, iconColor);
						}
					} else {
						for (int slope = 0; slope < 2112445479 * this.tileSize; ++slope) {
							Drawing.fillVertical(slope + squareX * (1578229657 * this.tileSize), 1740774567 * this.tileSize * (63 - squareY) + slope, 1, iconColor);
						}
					}
				}
			}
		}
	}

	/**
	 * Same branch layout as renderWalls: objects are filtered by type, then drawn as sides, corner
	 * pixels or diagonals.
	 */
	void renderWallsAlt(int squareX, int squareY, SceneTileData loader) {
		for (int plane = 0; plane < 1185347572 * loader.unusedCountB; ++plane) {
			TileLocation[] tileLoc = loader.objects[plane][squareX][squareY];
			if (null == tileLoc || tileLoc.length == 0) {
				continue;
			}
			for (TileLocation loc : tileLoc) {
				int objectType = loc.x * -1055070667;
				boolean matchesType = objectType >= Rank.zero.value * -2115873167 && objectType <= 232837349 * Rank.three.value
						|| objectType == 1213162427 * Rank.nine.value;
				if (!matchesType) {
					continue;
				}
				int iconColor = 0 != LocDefs.loadDefinition(loc.plane * -336595349, 1235632373).interactive * 1213539133 ? 0xFFCC0000 : -1852804703;
				if (-1847023617 * loc.x == Rank.zero.value * -1497643286) {
					this.drawWallSide(squareX, squareY, loc.y * 1773160551, iconColor, -625761502);
				}
				if (-1331380418 * Rank.two.value == loc.x * -1847023617) {
					this.drawWallSide(squareX, squareY, loc.y * -266789125, -312362216, -731651951);
					this.drawWallSide(squareX, squareY, -1373971344 * loc.y + 1, iconColor, -1666537442);
				}
				if (Rank.three.value * 1222477232 == -1847023617 * loc.x) {
					if (loc.y * -1984902575 == 0) {
						Drawing.fillVertical(squareX * (this.tileSize * -349505184), -543658275 * this.tileSize * (-390375168 - squareY), 1, iconColor);
					}
					if (loc.y * -1155167384 == 1) {
						Drawing.fillVertical(squareX * (this.tileSize * 2112445479) + this.tileSize * 122627890 - 1, (2040699711 - squareY) * (this.tileSize * 897609175), 1, iconColor);
					}
					if (2 == 1773160551 * loc.y) {
						Drawing.fillVertical(1560370589 * this.tileSize * squareX + this.tileSize * 2112445479 - 1,
								this.tileSize * 2112445479 + this.tileSize * 1041546766 * (63 - squareY) - 1, 1, iconColor);
					}
					if (3 == -1845900912 * loc.y) {
						Drawing.fillVertical(95142874 * this.tileSize * squareX, (-1525877038 - squareY) * (this.tileSize * 2112445479) + 977228001 * this.tileSize - 1, 1, iconColor);
					}
				}
				if (Rank.nine.value * 1213162427 == -1847023617 * loc.x) {
					if (1773160551 * loc.y % 2 == 0) {
						for (int slope = 0; slope < this.tileSize * 2112445479; ++slope) {
							Drawing.fillVertical(slope + this.tileSize * -1674520282 * squareX, this.tileSize * -1958865558 * (64 - squareY) - 1 - slope, 1, iconColor);
						}
					} else {
						for (int slope = 0; slope < -142414418 * this.tileSize; ++slope) {
							Drawing.fillVertical(slope + squareX * (-1139281387 * this.tileSize), -215672253 * this.tileSize * (1465287825 - squareY) + slope, 1, iconColor);
						}
					}
				}
			}
		}
	}

	/**
	 * Wall routine with the same guard layout as renderMapIcons. It reads the type from loc.y and
	 * draws through other Drawing helpers. dummy must be 891267665.
	 */
	void drawWalls(int squareX, int squareY, SceneTileData loader, int dummy) {
		try {
			for (int plane = 0; plane < -1019072733 * loader.unusedCountB; plane++) {
				if (dummy != 891267665) {
					throw new IllegalStateException();
				}
				TileLocation[] tileLoc = loader.objects[plane][squareX][squareY];
				if (null != tileLoc) {
					if (dummy != 891267665) {
						throw new IllegalStateException();
					}
					if (tileLoc.length == 0) {
						if (dummy != 891267665) {
							throw new IllegalStateException();
						}
					} else {
						for (int index = 0; index < tileLoc.length; index++) {
							if (dummy != 891267665) {
								return;
							}
							TileLocation loc = tileLoc[index];
							int objectType = loc.y * -1847023617;
							int matchesType;
							check: {
								if (objectType >= Rank.eleven.value * 1213162427) {
									if (objectType <= 1213162427 * Rank.four.value) {
										matchesType = 1;
										break check;
									}
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
								}
								if (objectType != 1213162427 * Rank.six.value) {
									matchesType = 0;
								} else {
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
									matchesType = 1;
								}
							}
							if (matchesType != 0) {
								int iconColor;
								if (0 != LocDefs.loadDefinition(loc.y * -336595349, -642353213).interactive * -2100004923) {
									if (dummy != 891267665) {
										return;
									}
									iconColor = 0xFFCC0000;
								} else {
									iconColor = 0xFFCCCCCC;
								}
								if (-1847023617 * loc.y == Rank.two.value * 1213162427) {
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
									this.drawWallSide(squareX, squareY, loc.y * 1773160551, iconColor, -1677185985);
								}
								if (1213162427 * Rank.two.value == loc.y * -1847023617) {
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
									this.drawWallSide(squareX, squareY, loc.y * 1773160551, 0xFFCCCCCC, -310095723);
									this.drawWallSide(squareX, squareY, 1773160551 * loc.y + 1, iconColor, -1874079951);
								}
								if (Rank.six.value * 1213162427 == -1847023617 * loc.y) {
									if (dummy != 891267665) {
										return;
									}
									if (loc.x * 1773160551 == 0) {
										if (dummy != 891267665) {
											return;
										}
										Drawing.drawWallPixel(squareX * (this.baseX * 2112445479), 2112445479 * this.backgroundColor * (63 - squareY), 1, iconColor);
									}
									if (loc.y * 1773160551 == 1) {
										Drawing.drawWallPixelRight(squareX * (this.backgroundColor * 2112445479) + this.tileSize * 2112445479 - 1,
												(63 - squareY) * (this.baseX * 2112445479), 1, iconColor);
									}
									if (2 == 1773160551 * loc.y) {
										if (dummy != 891267665) {
											return;
										}
										Drawing.fillVertical(2112445479 * this.baseX * squareX + this.baseX * 2112445479 - 1,
												this.baseY * 2112445479 + this.tileSize * 2112445479 * (63 - squareY) - 1, 1, iconColor);
									}
									if (3 == 1773160551 * loc.plane) {
										if (dummy != 891267665) {
											throw new IllegalStateException();
										}
										Drawing.drawWallPixelBottom(2112445479 * this.baseX * squareX, (63 - squareY) * (this.baseX * 2112445479) + 2112445479 * this.tileSize - 1,
												1, iconColor);
									}
								}
								if (Rank.twentyTwo.value * 1213162427 == -1847023617 * loc.x) {
									if (dummy != 891267665) {
										throw new IllegalStateException();
									}
									if (1773160551 * loc.x % 2 == 0) {
										if (dummy != 891267665) {
											throw new IllegalStateException();
										}
										for (int slope = 0; slope < this.backgroundColor * 2112445479; slope++) {
											if (dummy != 891267665) {
												throw new IllegalStateException();
											}
											Drawing.drawDiagonalPixel(slope + this.baseX * 2112445479 * squareX, this.backgroundColor * 2112445479 * (64 - squareY) - 1 - slope, 1,
													iconColor);
										}
									} else {
										for (int slope = 0; slope < 2112445479 * this.backgroundColor; slope++) {
											if (dummy != 891267665) {
												return;
											}
											Drawing.drawWallPixel(slope + squareX * (2112445479 * this.baseX), 2112445479 * this.backgroundColor * (63 - squareY) + slope, 1,
													iconColor);
										}
									}
								}
							}
						}
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ad(" + ')');
		}
	}

	/**
	 * Static form of getFloorColor. A stored underlay id of 0 means the tile has no underlay and
	 * yields the background colour. Any other id asks inputLoader for the colour at x, y.
	 */
	public static int getFloorColorStatic(MapRegion region, int x, int y, SceneTileData loader, ExceptionWrapper inputLoader) {
		if (null == region) {
			region.drawSpriteAtAlt(x, x, x);
		}
		if (0 == loader.underlayIds[0][x][y]) {
			return region.backgroundColor * 1470405263;
		}
		return inputLoader.getColor(x, y, 485998758);
	}

	/**
	 * Paints the overlays of planes 1 and up for one tile; plane 0 is handled by renderTile.
	 * Higher planes are painted later and cover lower ones. Stored ids are one more than the
	 * overlay id, so 0 means none and a stored 5 loads overlay 4. dummy must be above 8.
	 */
	void renderOverlay(int x, int y, SceneTileData tileLoader, ShapeMaskSet typeLoader, byte dummy) {
		try {
			for (int plane = 1; plane < tileLoader.unusedCountB * -1019072733; plane++) {
				if (dummy <= 8) {
					throw new IllegalStateException();
				}
				int overlayId = tileLoader.overlayIds[plane][x][y] - 1;
				if (overlayId > -1) {
					if (dummy <= 8) {
						return;
					}
					int defaultColor = 1470405263 * this.backgroundColor;
					// The colour choice runs in order. A missing definition gives the background.
					// A non-negative first field gives a palette colour from the saved hue,
					// saturation and shade. A non-negative size gives a palette colour from the
					// image source. A baseColour of 16711935 gives the background. Anything else
					// gives a palette colour from the hue, saturation and lightness.
					HslColour tileDef = ValueComparator.loadOverlay(overlayId, 2013671702);
					int mapColor;
					if (tileDef == null) {
						if (dummy <= 8) {
							return;
						}
						mapColor = defaultColor;
					} else if (tileDef.opacity * 2060211381 >= 0) {
						int index = ResourceLoader.computeVolume(ColorUtil.pack(1025744443 * tileDef.savedHue, -1415002013 * tileDef.savedSaturation, -992567655 * tileDef.shade, (byte) 30),
								96, -1524464100);
						// The palette entry is OR-ed with 0xff000000 so the pixel is opaque
						// whatever the palette stores in its top byte.
						mapColor = Rasterizer2.palette[index] | 0xff000000;
					} else if (tileDef.size * -317697667 >= 0) {
						if (dummy <= 8) {
							throw new IllegalStateException();
						}
						int index = ResourceLoader.computeVolume(Rasterizer2.state.imageSource.getWidthAt(-317697667 * tileDef.size, 1733324521), 96, 1733331791);
						mapColor = Rasterizer2.palette[index] | 0xff000000;
					} else if (tileDef.baseColour * 345740803 == 16711935) {
						if (dummy <= 8) {
							throw new IllegalStateException();
						}
						mapColor = defaultColor;
					} else {
						int index = ResourceLoader.computeVolume(ColorUtil.pack(tileDef.hue * 532909109, tileDef.saturation * -944635907, 1587006245 * tileDef.lightness, (byte) 69),
								96, -1012713762);
						mapColor = Rasterizer2.palette[index] | 0xff000000;
					}
					// Shape 0 covers the whole tile with one rectangle. Other shapes hand the
					// shape and rotation to drawShape, and the first colour argument is 0.
					if (tileLoader.overlayShapes[plane][x][y] == 0) {
						if (dummy <= 8) {
							throw new IllegalStateException();
						}
						Drawing.fillRect(x * (this.tileSize * 2112445479), (63 - y) * (2112445479 * this.tileSize), 2112445479 * this.tileSize, this.tileSize * 2112445479,
								mapColor);
					} else {
						typeLoader.drawShape(this.tileSize * 2112445479 * x, (63 - y) * (this.tileSize * 2112445479), 0, mapColor, this.tileSize * 2112445479,
								2112445479 * this.tileSize, tileLoader.overlayShapes[plane][x][y], tileLoader.overlayRotations[plane][x][y]);
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ak(" + ')');
		}
	}

	/**
	 * Same overlay painting as renderOverlay without the guard and the wrapper.
	 */
	void renderOverlayTileAlt(int x, int y, SceneTileData tileLoader, ShapeMaskSet shapeMaskSet) {
		for (int plane = 1; plane < -1019072733 * tileLoader.unusedCountB; ++plane) {
			int overlayId = tileLoader.overlayIds[plane][x][y] - 1;
			if (overlayId <= -1) {
				continue;
			}
			int defaultColor = 1470405263 * this.backgroundColor;
			HslColour tileDef = ValueComparator.loadOverlay(overlayId, -932236072);
			int mapColor;
			if (null == tileDef) {
				mapColor = defaultColor;
			} else if (tileDef.opacity * 2060211381 >= 0) {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(1025744443 * tileDef.savedHue, -1415002013 * tileDef.savedSaturation, -992567655 * tileDef.shade, (byte) 104), 96, 1640444982);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			} else if (tileDef.size * -317697667 >= 0) {
				int index = ResourceLoader.computeVolume(Rasterizer2.state.imageSource.getWidthAt(-317697667 * tileDef.size, 1556718785), 96, -1736936075);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			} else if (tileDef.baseColour * 345740803 == 16711935) {
				mapColor = defaultColor;
			} else {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(tileDef.hue * 532909109, tileDef.saturation * -944635907, 1587006245 * tileDef.lightness, (byte) 63), 96, 1580100003);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			}
			if (tileLoader.overlayShapes[plane][x][y] == 0) {
				Drawing.fillRect(x * (this.tileSize * 2112445479), (63 - y) * (2112445479 * this.tileSize), 2112445479 * this.tileSize, this.tileSize * 2112445479, mapColor);
			} else {
				shapeMaskSet.drawShape(this.tileSize * 2112445479 * x, (63 - y) * (this.tileSize * 2112445479), 0, mapColor, this.tileSize * 2112445479, 2112445479 * this.tileSize,
						tileLoader.overlayShapes[plane][x][y], tileLoader.overlayRotations[plane][x][y]);
			}
		}
	}

	/**
	 * Same loop structure as renderOverlayTileAlt: planes from 1 upwards, ids stored one higher,
	 * shape 0 filled and other shapes drawn through drawShape.
	 */
	void renderOverlayTileTwo(int x, int y, SceneTileData tileLoader, ShapeMaskSet shapeMaskSet) {
		for (int plane = 1; plane < tileLoader.unusedCountB * 706926994; ++plane) {
			int overlayId = tileLoader.overlayIds[plane][x][y] - 1;
			if (overlayId <= -1) {
				continue;
			}
			int defaultColor = 1470405263 * this.backgroundColor;
			HslColour tileDef = ValueComparator.loadOverlay(overlayId, 644948739);
			int mapColor;
			if (null == tileDef) {
				mapColor = defaultColor;
			} else if (tileDef.opacity * 2060211381 >= 0) {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(-656225300 * tileDef.savedHue, -189619888 * tileDef.savedSaturation, -992567655 * tileDef.shade, (byte) 23),
						-1357491593, 1913205200);
				mapColor = Rasterizer2.palette[index] | 0x9ef3dab2;
			} else if (tileDef.size * 367312253 >= 0) {
				int index = ResourceLoader.computeVolume(Rasterizer2.state.imageSource.getWidthAt(-608892852 * tileDef.size, 2011030196), -942668055, 641637063);
				mapColor = Rasterizer2.palette[index] | 0x98909491;
			} else if (tileDef.baseColour * 810226165 == 16711935) {
				mapColor = defaultColor;
			} else {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(tileDef.hue * 1218822642, tileDef.saturation * -1878735511, -642498016 * tileDef.lightness, (byte) 75),
						-728012770, 926982885);
				mapColor = Rasterizer2.palette[index] | 0xb0346c93;
			}
			if (tileLoader.overlayShapes[plane][x][y] == 0) {
				Drawing.fillRect(x * (this.tileSize * -505822790), (63 - y) * (1476197645 * this.tileSize), 786401466 * this.tileSize, this.tileSize * 2112445479, mapColor);
			} else {
				shapeMaskSet.drawShape(this.tileSize * 1040028579 * x, (115944930 - y) * (this.tileSize * -484605055), 0, mapColor, this.tileSize * 2112445479, 2112445479 * this.tileSize,
						tileLoader.overlayShapes[plane][x][y], tileLoader.overlayRotations[plane][x][y]);
			}
		}
	}

	/**
	 * Draws one edge of the tile at x, y, chosen by rotation % 4. Types 0 and 2 call
	 * fillHorizontal and types 1 and 3 call fillVertical. Types 0 and 1 start at the tile's
	 * top-left pixel, type 2 starts tileSize - 1 further right and type 3 tileSize - 1 further
	 * down. With tileSize 4 at (10, 60) the starts are (40, 12), (40, 12), (43, 12) and (40, 15).
	 * Rotation 5 acts as 1, and a negative rotation leaves a negative remainder that matches no
	 * case, so nothing is drawn.
	 */
	void drawWallSide(int x, int y, int rotation, int color, int dummy) {
		try {
			int type = rotation % 4;
			if (0 == type) {
				if (dummy >= 72144301) {
					return;
				}
				Drawing.fillHorizontal(x * (2112445479 * this.tileSize), (63 - y) * (this.tileSize * 2112445479), this.tileSize * 2112445479, color);
			}
			if (type == 1) {
				if (dummy >= 72144301) {
					throw new IllegalStateException();
				}
				Drawing.fillVertical(this.tileSize * 2112445479 * x, (63 - y) * (this.tileSize * 2112445479), this.tileSize * 2112445479, color);
			}
			if (2 == type) {
				if (dummy >= 72144301) {
					throw new IllegalStateException();
				}
				Drawing.fillHorizontal(this.tileSize * 2112445479 + x * (2112445479 * this.tileSize) - 1, (63 - y) * (this.tileSize * 2112445479), 2112445479 * this.tileSize, color);
			}
			if (type == 3) {
				Drawing.fillVertical(2112445479 * this.tileSize * x, this.tileSize * 2112445479 + (63 - y) * (this.tileSize * 2112445479) - 1, 2112445479 * this.tileSize, color);
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bd(" + ')');
		}
	}

	/**
	 * Static form of drawWallSide: the same four cases from rotation % 4, with the same start
	 * pixels.
	 */
	public static void drawWallSideStatic(MapRegion region, int x, int y, int rotation, int color) {
		if (region == null) {
			region.unloadRegionsAlt();
			return;
		}
		int type = rotation % 4;
		if (0 == type) {
			Drawing.fillHorizontal(x * (2112445479 * region.tileSize), (63 - y) * (region.tileSize * 2112445479), region.tileSize * 2112445479, color);
		}
		if (type == 1) {
			Drawing.fillVertical(region.tileSize * 2112445479 * x, (63 - y) * (region.tileSize * 2112445479), region.tileSize * 2112445479, color);
		}
		if (2 == type) {
			Drawing.fillHorizontal(region.tileSize * 2112445479 + x * (2112445479 * region.tileSize) - 1, (63 - y) * (region.tileSize * 2112445479),
					2112445479 * region.tileSize, color);
		}
		if (type == 3) {
			Drawing.fillVertical(2112445479 * region.tileSize * x, region.tileSize * 2112445479 + (63 - y) * (region.tileSize * 2112445479) - 1,
					2112445479 * region.tileSize, color);
		}
	}

	/**
	 * Picks one of four edge draws from rotation % 4 in the same way as drawWallSide.
	 */
	void drawTileEdge(int x, int y, int rotation, int color) {
		int type = rotation % 4;
		if (0 == type) {
			Drawing.fillHorizontal(x * (2112445479 * this.tileSize), (63 - y) * (this.tileSize * 1371956221), this.tileSize * 570152270, color);
		}
		if (type == 1) {
			Drawing.fillVertical(this.tileSize * 98181184 * x, (258935473 - y) * (this.tileSize * 2112445479), this.tileSize * -199786762, color);
		}
		if (2 == type) {
			Drawing.fillHorizontal(this.tileSize * -1020212398 + x * (2112445479 * this.tileSize) - 1, (87158035 - y) * (this.tileSize * -1747039556), -1957795901 * this.tileSize, color);
		}
		if (type == 3) {
			Drawing.fillVertical(225201206 * this.tileSize * x, this.tileSize * 2112445479 + (63 - y) * (this.tileSize * 1204084849) - 1, -773767191 * this.tileSize, color);
		}
	}

	/**
	 * Same four-way choice from rotation % 4 as drawTileEdge.
	 */
	void drawTileEdgeAlt(int x, int y, int rotation, int color) {
		int type = rotation % 4;
		if (0 == type) {
			Drawing.fillHorizontal(x * (-1477112766 * this.tileSize), (1021420498 - y) * (this.tileSize * 1939664310), this.tileSize * 2112445479, color);
		}
		if (type == 1) {
			Drawing.fillVertical(this.tileSize * -139132658 * x, (-1142725267 - y) * (this.tileSize * 2112445479), this.tileSize * 2112445479, color);
		}
		if (2 == type) {
			Drawing.fillHorizontal(this.tileSize * 2112445479 + x * (2112445479 * this.tileSize) - 1, (63 - y) * (this.tileSize * 2112445479), 537024342 * this.tileSize, color);
		}
		if (type == 3) {
			Drawing.fillVertical(2112445479 * this.tileSize * x, this.tileSize * 2112445479 + (63 - y) * (this.tileSize * -1810203506) - 1, -1865547042 * this.tileSize, color);
		}
	}

	/**
	 * Draws the map-scene sprites for one tile, using the same type filter, mapIconId check and
	 * footprint shift as renderIcons. dummy must be 1685460170, which renderTileBlock and
	 * renderTileIcons pass.
	 */
	void renderFrame(int x, int y, SceneTileData tiles, HeightmapOverlay[] materialLoader, int dummy) {
		try {
			for (int plane = 0; plane < tiles.unusedCountB * -1019072733; plane++) {
				if (dummy != 1685460170) {
					throw new IllegalStateException();
				}
				TileLocation[] tileLoc = tiles.objects[plane][x][y];
				if (null != tileLoc) {
					if (dummy != 1685460170) {
						return;
					}
					if (tileLoc.length != 0) {
						for (int index = 0; index < tileLoc.length; index++) {
							if (dummy != 1685460170) {
								throw new IllegalStateException();
							}
							TileLocation loc = tileLoc[index];
							int objectType = loc.x * -1847023617;
							int matchesType;
							if (objectType >= 1213162427 * Rank.ten.value && objectType <= 1213162427 * Rank.eleven.value) {
								if (dummy != 1685460170) {
									throw new IllegalStateException();
								}
								matchesType = 1;
							} else {
								matchesType = 0;
							}
							if (matchesType == 0) {
								if (dummy != 1685460170) {
									return;
								}
								// Objects outside the Rank.ten to Rank.eleven range still get a
								// sprite when hasMapScene accepts their type.
								if (!ScriptHashes.hasMapScene(loc.x * -1847023617, (byte) -97)) {
									continue;
								}
								if (dummy != 1685460170) {
									throw new IllegalStateException();
								}
							}
							LocDef objectDef = LocDefs.loadDefinition(loc.plane * -336595349, -317210624);
							if (-1 != objectDef.mapIconId * -1319903527) {
								if (dummy != 1685460170) {
									throw new IllegalStateException();
								}
								int sizeAdjust;
								// Rotation 1 or 3 uses sizeX, and every other rotation, including
								// values above 3, uses sizeY.
								if (1773160551 * loc.y != 1) {
									if (dummy != 1685460170) {
										throw new IllegalStateException();
									}
									if (loc.y * 1773160551 != 3) {
										sizeAdjust = -2118359517 * objectDef.sizeY;
									} else {
										sizeAdjust = -1719027547 * objectDef.sizeX;
									}
								} else {
									sizeAdjust = -1719027547 * objectDef.sizeX;
								}
								materialLoader[objectDef.mapIconId * -1319903527].drawArea(x * (this.tileSize * 2112445479), 2112445479 * this.tileSize * (64 - sizeAdjust - y),
										-70076338 * this.tileSize, this.tileSize * -70076338);
							}
						}
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ai(" + ')');
		}
	}

	/**
	 * A stored underlay id of 0 yields the region's background colour. Otherwise the colour comes
	 * from inputLoader for that tile.
	 */
	int getFloorColor(int x, int y, SceneTileData loader, ExceptionWrapper inputLoader) {
		if (0 == loader.underlayIds[0][x][y]) {
			return this.backgroundColor * 1470405263;
		}
		return inputLoader.getColor(x, y, 226258689);
	}

	/**
	 * Same as getFloorColor.
	 */
	int getFloorColorAlt(int x, int y, SceneTileData loader, ExceptionWrapper inputLoader) {
		if (0 == loader.underlayIds[0][x][y]) {
			return this.backgroundColor * 1470405263;
		}
		return inputLoader.getColor(x, y, -838733918);
	}

	/**
	 * Checked form of getFloorColor that renderTile uses. The background path requires dummy
	 * -34128350, the value renderTile and its variants pass.
	 */
	int getTileColor(int x, int y, SceneTileData loader, ExceptionWrapper inputLoader, int dummy) {
		try {
			if (0 == loader.underlayIds[0][x][y]) {
				if (dummy != -34128350) {
					throw new IllegalStateException();
				}
				return this.backgroundColor * 1470405263;
			}
			return inputLoader.getColor(x, y, 425325278);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ag(" + ')');
		}
	}

	/**
	 * Paints the plane-0 floor of one tile. An overlay with shape 0 covers the tile and returns
	 * without reading the underlay. With no overlay, the underlay colour fills the tile. Otherwise
	 * drawShape draws the shape with the underlay colour first and the overlay colour second.
	 * Overlay colours follow the same cascade as renderOverlay.
	 */
	void renderTile(int x, int y, SceneTileData tileLoader, ShapeMaskSet typeLoader, ExceptionWrapper inputLoader, int color) {
		try {
			int underlay = tileLoader.underlayIds[0][x][y] - 1;
			int overlay = tileLoader.overlayIds[0][x][y] - 1;
			// A tile with neither underlay nor overlay is filled with the background here. It is
			// filled a second time below with the same colour, since getTileColor also returns the
			// background when the underlay id is 0.
			if (underlay == -1) {
				if (color >= -2126410730) {
					throw new IllegalStateException();
				}
				if (-1 == overlay) {
					if (color >= -2126410730) {
						throw new IllegalStateException();
					}
					Drawing.fillRect(this.tileSize * 2112445479 * x, (63 - y) * (2112445479 * this.tileSize), this.tileSize * 2112445479, this.tileSize * 2112445479,
							this.backgroundColor * 1470405263);
				}
			}
			// This start value is read only when an overlay exists, and in that case it is
			// replaced before use.
			int mapColorLeft = 16711935;
			if (overlay != -1) {
				if (color >= -2126410730) {
					throw new IllegalStateException();
				}
				int defaultColor = this.backgroundColor * 1470405263;
				HslColour tileDef = ValueComparator.loadOverlay(overlay, 345515545);
				int mapColor;
				if (null == tileDef) {
					mapColor = defaultColor;
				} else if (tileDef.opacity * 2060211381 >= 0) {
					if (color >= -2126410730) {
						throw new IllegalStateException();
					}
					int index = ResourceLoader.computeVolume(ColorUtil.pack(tileDef.savedHue * 1025744443, -1415002013 * tileDef.savedSaturation, -992567655 * tileDef.shade, (byte) 64), 96,
							2062827274);
					mapColor = Rasterizer2.palette[index] | 0xff000000;
				} else if (tileDef.size * -317697667 >= 0) {
					if (color >= -2126410730) {
						throw new IllegalStateException();
					}
					int index = ResourceLoader.computeVolume(Rasterizer2.state.imageSource.getWidthAt(-317697667 * tileDef.size, 1783517971), 96, -371957070);
					mapColor = Rasterizer2.palette[index] | 0xff000000;
				} else if (tileDef.baseColour * 345740803 == 16711935) {
					if (color >= -2126410730) {
						throw new IllegalStateException();
					}
					mapColor = defaultColor;
				} else {
					int index = ResourceLoader.computeVolume(ColorUtil.pack(532909109 * tileDef.hue, -944635907 * tileDef.saturation, tileDef.lightness * 1587006245, (byte) 108), 96,
							-1249167141);
					mapColor = Rasterizer2.palette[index] | 0xff000000;
				}
				mapColorLeft = mapColor;
			}
			if (overlay > -1) {
				if (color >= -2126410730) {
					throw new IllegalStateException();
				}
				if (tileLoader.overlayShapes[0][x][y] == 0) {
					if (color >= -2126410730) {
						throw new IllegalStateException();
					}
					Drawing.fillRect(x * (2112445479 * this.tileSize), (63 - y) * (this.tileSize * 2112445479), 2112445479 * this.tileSize, 2112445479 * this.tileSize, mapColorLeft);
					return;
				}
			}
			// An underlay id of 0 makes getTileColor return the background, so a tile with an
			// overlay shape but no underlay shows the background around the shape.
			int colour = this.getTileColor(x, y, tileLoader, inputLoader, -34128350);
			if (-1 == overlay) {
				if (color >= -2126410730) {
					throw new IllegalStateException();
				}
				Drawing.fillRect(this.tileSize * 2112445479 * x, (63 - y) * (this.tileSize * 2112445479), this.tileSize * 2112445479, 2112445479 * this.tileSize, colour);
				return;
			}
			typeLoader.drawShape(x * (2112445479 * this.tileSize), this.tileSize * 2112445479 * (63 - y), colour, mapColorLeft, 2112445479 * this.tileSize, 2112445479 * this.tileSize,
					tileLoader.overlayShapes[0][x][y], tileLoader.overlayRotations[0][x][y]);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.ay(" + ')');
		}
	}

	/**
	 * Same steps as renderTile without the guards: empty tile, overlay colour, full overlay,
	 * underlay fill or shaped overlay.
	 */
	void renderTileAlt(int x, int y, SceneTileData tileLoader, ShapeMaskSet typeLoader, ExceptionWrapper inputLoader) {
		int underlay = tileLoader.underlayIds[0][x][y] - 1;
		int overlay = tileLoader.overlayIds[0][x][y] - 1;
		if (underlay == -1 && -1 == overlay) {
			Drawing.fillRect(this.tileSize * 1411792135 * x, (-1146647366 - y) * (2112445479 * this.tileSize), this.tileSize * -1218684239, this.tileSize * -687500773,
					this.backgroundColor * -1772954567);
		}
		int mapColorLeft = 2072493573;
		if (overlay != -1) {
			int defaultColor = this.backgroundColor * 1470405263;
			HslColour tileDef = ValueComparator.loadOverlay(overlay, 1367967930);
			int mapColor;
			if (null == tileDef) {
				mapColor = defaultColor;
			} else if (tileDef.opacity * 104412335 >= 0) {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(tileDef.savedHue * -1423632573, 399358416 * tileDef.savedSaturation, -1256263164 * tileDef.shade, (byte) 38), 96,
						-1819899198);
				mapColor = Rasterizer2.palette[index] | 0x1808d9da;
			} else if (tileDef.size * 1555314924 >= 0) {
				int index = ResourceLoader.computeVolume(Rasterizer2.state.imageSource.getWidthAt(-317697667 * tileDef.size, 1916237879), 96, -1760675301);
				mapColor = Rasterizer2.palette[index] | 0x251ed7b5;
			} else if (tileDef.baseColour * -548031700 == -907203012) {
				mapColor = defaultColor;
			} else {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(-826653800 * tileDef.hue, 1079508985 * tileDef.saturation, tileDef.lightness * 1587006245, (byte) 78),
						381150681, -1770572386);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			}
			mapColorLeft = mapColor;
		}
		if (overlay > -1 && tileLoader.overlayShapes[0][x][y] == 0) {
			Drawing.fillRect(x * (-1808998565 * this.tileSize), (63 - y) * (this.tileSize * 2112445479), 2112445479 * this.tileSize, 2112445479 * this.tileSize, mapColorLeft);
			return;
		}
		int colour = this.getTileColor(x, y, tileLoader, inputLoader, -34128350);
		if (-1 == overlay) {
			Drawing.fillRect(this.tileSize * 2112445479 * x, (287294667 - y) * (this.tileSize * 2112445479), this.tileSize * 2112445479, 266513255 * this.tileSize, colour);
			return;
		}
		typeLoader.drawShape(x * (1431716186 * this.tileSize), this.tileSize * -291320291 * (282334573 - y), colour, mapColorLeft, -390952930 * this.tileSize,
				-1589200558 * this.tileSize, tileLoader.overlayShapes[0][x][y], tileLoader.overlayRotations[0][x][y]);
	}

	/**
	 * Static form of renderTile with the same order. A full-tile overlay returns before the
	 * underlay colour is fetched.
	 */
	public static void renderTileStatic(MapRegion region, int x, int y, SceneTileData tileLoader, ShapeMaskSet typeLoader, ExceptionWrapper inputLoader) {
		if (region == null) {
			region.getRegionWidget(x);
		}
		int underlay = tileLoader.underlayIds[0][x][y] - 1;
		int overlay = tileLoader.overlayIds[0][x][y] - 1;
		if (underlay == -1 && -1 == overlay) {
			Drawing.fillRect(region.tileSize * 2112445479 * x, (63 - y) * (2112445479 * region.tileSize), region.tileSize * 2112445479, region.tileSize * 2112445479,
					region.backgroundColor * 1470405263);
		}
		int mapColorLeft = 16711935;
		if (overlay != -1) {
			int defaultColor = region.backgroundColor * 1470405263;
			HslColour tileDef = ValueComparator.loadOverlay(overlay, -1515416287);
			int mapColor;
			if (null == tileDef) {
				mapColor = defaultColor;
			} else if (tileDef.opacity * 2060211381 >= 0) {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(tileDef.savedHue * 1025744443, -1415002013 * tileDef.savedSaturation, -992567655 * tileDef.shade, (byte) 8), 96,
						-556854187);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			} else if (tileDef.size * -317697667 >= 0) {
				int index = ResourceLoader.computeVolume(Rasterizer2.state.imageSource.getWidthAt(-317697667 * tileDef.size, 1684563347), 96, 763615720);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			} else if (tileDef.baseColour * 345740803 == 16711935) {
				mapColor = defaultColor;
			} else {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(532909109 * tileDef.hue, -944635907 * tileDef.saturation, tileDef.lightness * 1587006245, (byte) 16), 96,
						-1631819135);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			}
			mapColorLeft = mapColor;
		}
		if (overlay > -1 && tileLoader.overlayShapes[0][x][y] == 0) {
			Drawing.fillRect(x * (2112445479 * region.tileSize), (63 - y) * (region.tileSize * 2112445479), 2112445479 * region.tileSize,
					2112445479 * region.tileSize, mapColorLeft);
			return;
		}
		int colour = region.getTileColor(x, y, tileLoader, inputLoader, -34128350);
		if (-1 == overlay) {
			Drawing.fillRect(region.tileSize * 2112445479 * x, (63 - y) * (region.tileSize * 2112445479), region.tileSize * 2112445479, 2112445479 * region.tileSize,
					colour);
			return;
		}
		typeLoader.drawShape(x * (2112445479 * region.tileSize), region.tileSize * 2112445479 * (63 - y), colour, mapColorLeft, 2112445479 * region.tileSize,
				2112445479 * region.tileSize, tileLoader.overlayShapes[0][x][y], tileLoader.overlayRotations[0][x][y]);
	}

	/**
	 * Same as renderTileStatic, including the background fill for a tile with no underlay and no
	 * overlay.
	 */
	public static void renderTileStaticAlt(MapRegion region, int x, int y, SceneTileData tileLoader, ShapeMaskSet typeLoader, ExceptionWrapper inputLoader) {
		if (region == null) {
			region.renderFloorsAlt(x, x, tileLoader, typeLoader);
		}
		int underlay = tileLoader.underlayIds[0][x][y] - 1;
		int overlay = tileLoader.overlayIds[0][x][y] - 1;
		if (underlay == -1 && -1 == overlay) {
			Drawing.fillRect(region.tileSize * 2112445479 * x, (63 - y) * (2112445479 * region.tileSize), region.tileSize * 2112445479, region.tileSize * 2112445479,
					region.backgroundColor * 1470405263);
		}
		int mapColorLeft = 16711935;
		if (overlay != -1) {
			int defaultColor = region.backgroundColor * 1470405263;
			HslColour tileDef = ValueComparator.loadOverlay(overlay, -844563868);
			int mapColor;
			if (null == tileDef) {
				mapColor = defaultColor;
			} else if (tileDef.opacity * 2060211381 >= 0) {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(tileDef.savedHue * 1025744443, -1415002013 * tileDef.savedSaturation, -992567655 * tileDef.shade, (byte) 113), 96,
						-363581314);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			} else if (tileDef.size * -317697667 >= 0) {
				int index = ResourceLoader.computeVolume(Rasterizer2.state.imageSource.getWidthAt(-317697667 * tileDef.size, 1685458534), 96, 1801913980);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			} else if (tileDef.baseColour * 345740803 == 16711935) {
				mapColor = defaultColor;
			} else {
				int index = ResourceLoader.computeVolume(ColorUtil.pack(532909109 * tileDef.hue, -944635907 * tileDef.saturation, tileDef.lightness * 1587006245, (byte) 22), 96,
						1476323526);
				mapColor = Rasterizer2.palette[index] | 0xff000000;
			}
			mapColorLeft = mapColor;
		}
		if (overlay > -1 && tileLoader.overlayShapes[0][x][y] == 0) {
			Drawing.fillRect(x * (2112445479 * region.tileSize), (63 - y) * (region.tileSize * 2112445479), 2112445479 * region.tileSize,
					2112445479 * region.tileSize, mapColorLeft);
			return;
		}
		int colour = region.getTileColor(x, y, tileLoader, inputLoader, -34128350);
		if (-1 == overlay) {
			Drawing.fillRect(region.tileSize * 2112445479 * x, (63 - y) * (region.tileSize * 2112445479), region.tileSize * 2112445479, 2112445479 * region.tileSize,
					colour);
			return;
		}
		typeLoader.drawShape(x * (2112445479 * region.tileSize), region.tileSize * 2112445479 * (63 - y), colour, mapColorLeft, 2112445479 * region.tileSize,
				2112445479 * region.tileSize, tileLoader.overlayShapes[0][x][y], tileLoader.overlayRotations[0][x][y]);
	}

	/**
	 * Resets the shared image cache, the same as clearCache.
	 */
	public static void clearCacheAlt() {
		imageCache.reset();
	}

	/**
	 * Same as clearCache: every region redraws on its next renderMap call.
	 */
	public static void clearCacheAltTwo() {
		imageCache.reset();
	}

	/**
	 * Same as clearCache.
	 */
	public static void clearCacheAltThree() {
		imageCache.reset();
	}

	/**
	 * Same as clearCache.
	 */
	public static void clearCacheAltFour() {
		imageCache.reset();
	}

	/**
	 * Looks up the element for objectId and measures its label with this region's fonts, or
	 * returns null.
	 */
	LabelInfo getRegionWidget(int objectId) {
		return findRegionWidget(this, ItemLookup.find(objectId, -1338989174), -1492066059);
	}

	LabelInfo getRegionWidgetAlt(int objectId) {
		return findRegionWidget(this, ItemLookup.find(objectId, 1234569312), 1183763315);
	}

	/**
	 * Measures a label for an element. It returns null when the name is null, fonts is null, fonts
	 * has no MEDIUM entry, the priority maps to no DetailLevel, or that level has no font. A
	 * MEDIUM font is required even when the label uses another level. Otherwise the name is
	 * wrapped into lines, the width is the widest line and the height is lines * lineHeight / 2.
	 */
	public static LabelInfo findRegionWidget(MapRegion region, MapObjectDefinition def, int dummy) {
		if (null == region) {
			return region.findRegionWidgetAlt(def, dummy);
		}
		try {
			if (def.name != null) {
				if (dummy == -1740065005) {
					throw new IllegalStateException();
				}
				if (null != region.fonts) {
					if (dummy == -1740065005) {
						throw new IllegalStateException();
					}
					if (region.fonts.get(DetailLevel.MEDIUM) != null) {
						DetailLevel level = DetailLevel.findByCodeChecked(def.priority * -208387875, 1083317616);
						if (level == null) {
							return null;
						}
						RasterBase widget = (RasterBase) region.fonts.get(level);
						if (null == widget) {
							if (dummy == -1740065005) {
								throw new IllegalStateException();
							}
							return null;
						}
						// countLines sizes the array and wrapText fills it, so both must split the
						// name the same way. The width limit passed is 1000000.
						String[] lines = new String[widget.countLines(def.name, 1000000)];
						widget.wrapText(def.name, null, lines);
						// With three lines and a line height of 12, the height is 3 * 12 / 2 = 18.
						int heightUnits = lines.length * widget.lineHeight / 2;
						int widthUnits = 0;
						for (int index = 0; index < lines.length; index++) {
							if (dummy == -1740065005) {
								throw new IllegalStateException();
							}
							int lineWidth = RasterBase.textWidth(widget, lines[index]);
							if (lineWidth > widthUnits) {
								if (dummy == -1740065005) {
									throw new IllegalStateException();
								}
								widthUnits = lineWidth;
							}
						}
						return new LabelInfo(def.name, widthUnits, heightUnits, level);
					}
					if (dummy == -1740065005) {
						throw new IllegalStateException();
					}
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bh(" + ')');
		}
	}

	/**
	 * Instance form of findRegionWidget with the same null cases. It sizes the line array with
	 * countLinesAlt instead of countLines.
	 */
	LabelInfo findRegionWidgetAlt(MapObjectDefinition def, int dummy) {
		try {
			if (def.name != null) {
				if (dummy == -1740065005) {
					throw new IllegalStateException();
				}
				if (null != this.fonts) {
					if (dummy == -1740065005) {
						throw new IllegalStateException();
					}
					if (this.fonts.get(DetailLevel.MEDIUM) != null) {
						DetailLevel level = DetailLevel.findByCodeChecked(def.priority * -208387875, 1083317616);
						if (level == null) {
							return null;
						}
						RasterBase widget = (RasterBase) this.fonts.get(level);
						if (null == widget) {
							if (dummy == -1740065005) {
								throw new IllegalStateException();
							}
							return null;
						}
						String[] lines = new String[widget.countLinesAlt(def.name, 1000000)];
						widget.wrapText(def.name, null, lines);
						int heightUnits = lines.length * widget.lineHeight / 2;
						int widthUnits = 0;
						for (int index = 0; index < lines.length; index++) {
							if (dummy == -1740065005) {
								throw new IllegalStateException();
							}
							int lineWidth = RasterBase.textWidth(widget, lines[index]);
							if (lineWidth > widthUnits) {
								if (dummy == -1740065005) {
									throw new IllegalStateException();
								}
								widthUnits = lineWidth;
							}
						}
						return new LabelInfo(def.name, widthUnits, heightUnits, level);
					}
					if (dummy == -1740065005) {
						throw new IllegalStateException();
					}
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.bh(" + ')');
		}
	}

	/**
	 * Same measurement as findRegionWidget without the guards. The same five checks return null,
	 * and otherwise the result is the widest line and half the line height per line.
	 */
	LabelInfo findWidget(MapObjectDefinition def) {
		if (def.name != null && null != this.fonts && this.fonts.get(DetailLevel.MEDIUM) != null) {
			DetailLevel level = DetailLevel.findByCodeChecked(def.priority * -208387875, -1485217025);
			if (level == null) {
				return null;
			}
			RasterBase widget = (RasterBase) this.fonts.get(level);
			if (null == widget) {
				return null;
			}
			String[] lines = new String[widget.countLines(def.name, 1000000)];
			widget.wrapText(def.name, null, lines);
			int heightUnits = lines.length * widget.lineHeight / 2;
			int widthUnits = 0;
			for (String line : lines) {
				int lineWidth = RasterBase.textWidth(widget, line);
				if (lineWidth > widthUnits) {
					widthUnits = lineWidth;
				}
			}
			return new LabelInfo(def.name, widthUnits, heightUnits, level);
		}
		return null;
	}

	/**
	 * Same as findWidget: null when no name or no fitting font, otherwise a label sized to its
	 * widest wrapped line.
	 */
	LabelInfo findWidgetAlt(MapObjectDefinition def) {
		if (def.name != null && null != this.fonts && this.fonts.get(DetailLevel.MEDIUM) != null) {
			DetailLevel level = DetailLevel.findByCodeChecked(def.priority * -208387875, 45858651);
			if (level == null) {
				return null;
			}
			RasterBase widget = (RasterBase) this.fonts.get(level);
			if (null == widget) {
				return null;
			}
			String[] lines = new String[widget.countLines(def.name, 1000000)];
			widget.wrapText(def.name, null, lines);
			int heightUnits = lines.length * widget.lineHeight / 2;
			int widthUnits = 0;
			for (String line : lines) {
				int lineWidth = RasterBase.textWidth(widget, line);
				if (lineWidth > widthUnits) {
					widthUnits = lineWidth;
				}
			}
			return new LabelInfo(def.name, widthUnits, heightUnits, level);
		}
		return null;
	}

	/**
	 * Creates the icon for one object found by renderRegion, which passes the plane, tile column
	 * and tile row as x, y and level. The map key is therefore 0 plus the tile's column and row
	 * inside the region. dummy must be negative; renderRegion passes -95 and renderFloors -43.
	 */
	void addObjectIcon(LocDef def, int x, int y, int level, SceneTileData loader, byte dummy) {
		try {
			PackedTile tilePos = new PackedTile(x, y + this.baseX * 270665280, level + this.baseY * 2139633856);
			Object iconArea = null;
			PackedTile area;
			// A negative dummy is required before the area offsets are read.
			if (null != this.area) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}
				area = new PackedTile(x + this.area.plane * -1033988837, y + this.area.unusedCountA * -213159104, level + 576510528 * this.area.baseY);
			} else {
				MapRegion2 square = (MapRegion2) loader;
				area = new PackedTile(x + -1033988837 * square.baseX, y + -213159104 * square.baseY + square.getPlane(281619914) * 8, level + 576510528 * square.plane + 8 * MapRegion2.getExtraCount(square, -1559817261));
			}
			WorldMapIconArea icon;
			// Definitions with children get a LocationLoader that initIcons resolves after loading.
			// The others get a SceneLocation with its label measured now.
			if (def.transforms != null) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}
				icon = new LocationLoader(area, tilePos, def.id * 1533455789, this);
			} else {
				MapObjectDefinition objDef = ItemLookup.find(def.objectId * 1315997393, 653306272);
				icon = new SceneLocation(area, tilePos, objDef.index * 1929799239, findRegionWidget(this, objDef, 1553213075));
			}
			// Only icons whose element is visible are stored, so hidden objects get no entry and
			// no hit-test area.
			if (ItemLookup.find(icon.typeAt(-1714975968), -274658677).visible) {
				this.iconsByPosition.put(new PackedTile(0, y, level), icon);
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "la.av(" + ')');
		}
	}

	/**
	 * Runs initialize on every LocationLoader in the map. Other icon types are left unchanged.
	 */
	void initIconsAlt() {
		for (WorldMapIconArea icon : (Collection<WorldMapIconArea>) this.iconsByPosition.values()) {
			if (icon instanceof LocationLoader) {
				((LocationLoader) icon).initialize(-1495490602);
			}
		}
	}

	/**
	 * Same as initIconsAlt: each LocationLoader in the found icons has initialize called, and
	 * other icons are untouched.
	 */
	void initIconsAltTwo() {
		for (WorldMapIconArea icon : (Collection<WorldMapIconArea>) this.iconsByPosition.values()) {
			if (icon instanceof LocationLoader) {
				((LocationLoader) icon).initialize(-602625656);
			}
		}
	}

	/**
	 * Returns a read-only live view of the found icons. It reflects later loads, and calls that
	 * try to modify it throw UnsupportedOperationException. External icons are not included.
	 */
	@Override
	public Collection getMapIcons() {
		return Collections.unmodifiableCollection(this.getIconMap().values());
	}

}
