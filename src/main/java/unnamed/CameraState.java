package unnamed;

/**
 * The scene graph of one world view: its tiles by plane, x and y, what stands on each tile (walls,
 * wall decorations, ground decorations, item piles, game objects), the terrain heights and the
 * entities added for one frame. SceneTileView reads the same tiles through a packed index
 * (plane << planeShift | x << xShift | y); the SceneTile objects hold the paint, the shaped-tile
 * mesh, the render level and the bridge link. render draws the terrain and what stands on it,
 * drawEntities the entities of the frame.
 */
public class CameraState {
	static final int MAX_OBJECTS = 5;
	static final int NEAR = 50;

	/**
	 * The camera of the last scene drawn: position (x and y on the ground, z the height) and the
	 * sines and cosines of its pitch and yaw. projectPoint uses it.
	 */
	static int cameraX;
	static int cameraY;
	static int cameraZ;
	static int pitchSin;
	static int pitchCos;
	static int yawSin;
	static int yawCos;

	int sizeX;
	int sizeY;
	int offset;
	int sceneOffset;
	int planeShift;
	int xShift;
	int xMask;
	int yMask;
	int layer;
	int cellX;
	int cellY;
	int idStride;
	int configStride;
	int typeStride;
	int overlayId = -1;
	boolean dirty;
	int[][][] tileHeights;
	short[][][] overlayIds;
	SceneTile[][][] tiles;
	int[] tileFlags;
	int[] tileSettings;
	GameObjectImpl[] gameObjects;
	DecorativeObjectImpl[] decorativeObjects;
	CameraZPos[] tilePaints;
	GroundObjectImpl[] groundObjects;
	HashCache[] wallObjects;
	ItemLayerImpl[] itemLayers;
	TerrainMesh[] tileModels;
	GameObjectImpl[] entries = new GameObjectImpl[100];
	int entryCount;
	int[] sceneBuffer;
	/**
	 * The client cycle of the frame being drawn, and the distance from the camera to the middle of
	 * this view (PriorityLevel orders the views by it).
	 */
	int drawCycle;
	float depth;
	RenderModes renderMode = RenderModes.DEFAULT;
	CameraSettings camera = new CameraSettings();
	Listener listener;
	/**
	 * The world entities whose world views are drawn with this graph in the coming frame
	 * (Renderable2.drawLayer): those on layer BACK before its tiles, MIDDLE after them, FRONT after
	 * its entities (drawEntities, with the camera render kept in frontCamera).
	 */
	java.util.List<RoutedWorldEntity> worldViews = new java.util.ArrayList<>();
	int[] frontCamera;
	boolean frontAlternate;
	/**
	 * The mouse point to test on the next frame (updateHover) and the tile found under it, -1 for
	 * none; and whether that frame walks there (walkTo).
	 */
	boolean hoverPending;
	int hoverPlane;
	int hoverMouseX;
	int hoverMouseY;
	int hoveredTileX = -1;
	int hoveredTileY = -1;
	boolean walkPending;
	/**
	 * The view of the frame being drawn: the plane, the camera position in tiles and in fine units,
	 * and which tiles of the window of viewRadius tiles around the camera tile can be seen.
	 */
	int level;
	int viewRadius = 25;
	int viewTileX;
	int viewTileY;
	int viewX;
	int viewY;
	int viewZ;
	boolean[][] visibleTiles = new boolean[51][51];
	/**
	 * The occluders of each plane (addOccluder), and those of the current plane that face the
	 * camera this frame (Codec.collide).
	 */
	Platform[][] platforms = new Platform[4][500];
	int[] platformCounts = new int[4];
	Platform[] visiblePlatforms = new Platform[500];
	int visibleCount;

	CameraState(int sizeX, int sizeY, int[][][] tileHeights) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.tileHeights = tileHeights;
		this.tiles = new SceneTile[4][sizeX][sizeY];
		this.overlayIds = new short[4][sizeX][sizeY];
		this.yMask = Integer.highestOneBit(Math.max(1, sizeY - 1)) * 2 - 1;
		this.xShift = Integer.bitCount(this.yMask);
		this.xMask = Integer.highestOneBit(Math.max(1, sizeX - 1)) * 2 - 1;
		this.planeShift = this.xShift + Integer.bitCount(this.xMask);
		int count = 4 << this.planeShift;
		this.tileFlags = new int[count];
		this.tileSettings = new int[count];
		this.gameObjects = new GameObjectImpl[count * MAX_OBJECTS];
		this.decorativeObjects = new DecorativeObjectImpl[count];
		this.tilePaints = new CameraZPos[count];
		this.groundObjects = new GroundObjectImpl[count];
		this.wallObjects = new HashCache[count];
		this.itemLayers = new ItemLayerImpl[count];
		this.tileModels = new TerrainMesh[count];
		this.sceneBuffer = new int[count];
	}

	SceneTile[][][] getTiles() {
		return this.tiles;
	}

	int indexOf(int plane, int x, int y) {
		return plane << this.planeShift | x + this.sceneOffset << this.xShift | y + this.sceneOffset;
	}

	boolean inScene(int x, int y) {
		return x >= 0 && y >= 0 && x < this.sizeX && y < this.sizeY;
	}

	int renderLevelAt(int index) {
		SceneTile tile = this.tileAt(index);
		return tile == null ? index >> this.planeShift & 3 : tile.getRenderLevel();
	}

	int overlayLevelAt(int index) {
		return this.tileSettings[index] >> 8 & 3;
	}

	SceneTile tileAt(int index) {
		int x = (index >> this.xShift & this.xMask) - this.sceneOffset;
		int y = (index & this.yMask) - this.sceneOffset;
		if (!this.inScene(x, y)) {
			return null;
		}
		return this.tiles[index >> this.planeShift & 3][x][y];
	}

	/**
	 * The tile object at (plane, x, y), made on first use.
	 */
	SceneTile tileFor(int plane, int x, int y) {
		SceneTile tile = this.tiles[plane][x][y];
		if (tile == null) {
			tile = this.tiles[plane][x][y] = new SceneTile(plane, x, y);
		}
		return tile;
	}

	/**
	 * A tile of terrain: underlay colours at the four corners (sw, se, ne, nw), overlay colours,
	 * the overlay's shape (0 for none), rotation and texture, and the minimap colours. A flat
	 * unshaped tile gets a paint; a shaped one a mesh.
	 */
	void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSw, int heightSe, int heightNe, int heightNw, int underlaySw, int underlaySe, int underlayNe, int underlayNw, int overlaySw, int overlaySe, int overlayNe, int overlayNw, int underlayRgb, int overlayRgb) {
		SceneTile tile = this.tileFor(plane, x, y);
		int index = this.indexOf(plane, x, y);
		boolean flat = heightSw == heightSe && heightSw == heightNe && heightSw == heightNw;
		if (shape == 0) {
			tile.paint = this.tilePaints[index] = new CameraZPos(underlaySw, underlaySe, underlayNe, underlayNw, -1, underlayRgb, flat);
		} else if (shape == 1) {
			tile.paint = this.tilePaints[index] = new CameraZPos(overlaySw, overlaySe, overlayNe, overlayNw, texture, overlayRgb, flat);
		} else {
			tile.model = this.tileModels[index] = new TerrainMesh(shape, rotation, texture, x, y, heightSw, heightSe, heightNe, heightNw, underlaySw, underlaySe, underlayNe, underlayNw, overlaySw, overlaySe, overlayNe, overlayNw, underlayRgb, overlayRgb);
		}
	}

	/**
	 * The plane a tile is drawn with: a roof tile drawn with a higher plane is hidden while the
	 * camera is on a lower one.
	 */
	void setRenderLevel(int plane, int x, int y, int renderLevel) {
		SceneTile tile = this.tileFor(plane, x, y);
		tile.renderLevel = renderLevel * 1128458217;
	}

	/**
	 * A bridge at (x, y): the tiles of planes 1 to 3 move down one plane, and what was on plane 0
	 * hangs under the new plane 0 tile as its bridge, drawn with it.
	 */
	void setBridge(int x, int y) {
		SceneTile ground = this.tiles[0][x][y];
		for (int plane = 0; plane < 3; ++plane) {
			SceneTile tile = this.tiles[plane][x][y] = this.tiles[plane + 1][x][y];
			if (tile != null) {
				tile.plane = (tile.getPlane() - 1) * -735006793;
				if (tile.bridge != null) {
					tile.bridge.plane = (tile.bridge.getPlane() - 1) * -735006793;
				}
			}
			this.moveIndex(this.indexOf(plane + 1, x, y), this.indexOf(plane, x, y));
			for (int slot = 0; slot < MAX_OBJECTS; ++slot) {
				GameObjectImpl object = this.gameObjects[this.indexOf(plane, x, y) * MAX_OBJECTS + slot];
				if (object != null) {
					object.plane = plane;
				}
			}
		}
		if (this.tiles[0][x][y] == null) {
			this.tiles[0][x][y] = new SceneTile(0, x, y);
		}
		this.tiles[0][x][y].bridge = ground;
		this.tiles[3][x][y] = null;
		this.clearIndex(this.indexOf(3, x, y));
	}

	void moveIndex(int from, int to) {
		this.tilePaints[to] = this.tilePaints[from];
		this.tileModels[to] = this.tileModels[from];
		this.wallObjects[to] = this.wallObjects[from];
		this.decorativeObjects[to] = this.decorativeObjects[from];
		this.groundObjects[to] = this.groundObjects[from];
		this.itemLayers[to] = this.itemLayers[from];
		this.tileFlags[to] = this.tileFlags[from];
		this.tileSettings[to] = this.tileSettings[from];
		System.arraycopy(this.gameObjects, from * MAX_OBJECTS, this.gameObjects, to * MAX_OBJECTS, MAX_OBJECTS);
	}

	void clearIndex(int index) {
		this.tilePaints[index] = null;
		this.tileModels[index] = null;
		this.wallObjects[index] = null;
		this.decorativeObjects[index] = null;
		this.groundObjects[index] = null;
		this.itemLayers[index] = null;
		this.tileFlags[index] = 0;
		this.tileSettings[index] = 0;
		java.util.Arrays.fill(this.gameObjects, index * MAX_OBJECTS, index * MAX_OBJECTS + MAX_OBJECTS, null);
	}

	/**
	 * Lights the models that were placed unlit (a ModelMesh, kept so until the whole region is
	 * built), with the light coming from (x, y, z).
	 */
	void applyLighting(int x, int y, int z) {
		for (int index = 0; index < this.tileFlags.length; ++index) {
			HashCache wall = this.wallObjects[index];
			if (wall != null) {
				wall.renderable1 = lit(wall.renderable1, x, y, z);
				wall.renderable2 = lit(wall.renderable2, x, y, z);
			}
			DecorativeObjectImpl decoration = this.decorativeObjects[index];
			if (decoration != null) {
				decoration.renderable = lit(decoration.renderable, x, y, z);
				decoration.renderable2 = lit(decoration.renderable2, x, y, z);
			}
			GroundObjectImpl ground = this.groundObjects[index];
			if (ground != null) {
				ground.setRenderable(lit(ground.renderable, x, y, z));
			}
		}
		for (int slot = 0; slot < this.gameObjects.length; ++slot) {
			GameObjectImpl object = this.gameObjects[slot];
			if (object != null) {
				object.renderable = lit(object.renderable, x, y, z);
			}
		}
	}

	static RenderableEntity lit(RenderableEntity renderable, int x, int y, int z) {
		if (renderable instanceof ModelMesh) {
			ModelMesh mesh = (ModelMesh) renderable;
			return ModelMesh.computeLighting(mesh, mesh.ambient, mesh.contrast, x, y, z);
		}
		return renderable;
	}

	void addWall(int plane, int x, int y, int height, RenderableEntity first, RenderableEntity second, int orientation, int orientation2, long tag, int flags) {
		if (first == null && second == null) {
			return;
		}
		HashCache wall = new HashCache();
		wall.tag = tag;
		wall.flags = flags;
		wall.x = x * 128 + 64;
		wall.y = y * 128 + 64;
		wall.height = height;
		wall.renderable1 = first;
		wall.renderable2 = second;
		wall.orientationA = orientation;
		wall.orientationB = orientation2;
		this.wallObjects[this.indexOf(plane, x, y)] = wall;
		this.tileFor(plane, x, y).wallObject = wall;
	}

	void addWallDecoration(int plane, int x, int y, int height, RenderableEntity first, RenderableEntity second, int orientation, int orientation2, int offsetX, int offsetY, long tag, int flags) {
		if (first == null) {
			return;
		}
		DecorativeObjectImpl decoration = new DecorativeObjectImpl();
		decoration.tag = tag;
		decoration.flags = flags;
		decoration.x = x * 128 + 64;
		decoration.y = y * 128 + 64;
		decoration.height = height;
		decoration.renderable = first;
		decoration.renderable2 = second;
		decoration.orientation = orientation;
		decoration.orientation2 = orientation2;
		decoration.offsetX = offsetX;
		decoration.offsetY = offsetY;
		this.decorativeObjects[this.indexOf(plane, x, y)] = decoration;
		this.tileFor(plane, x, y).decorativeObject = decoration;
	}

	/**
	 * Scales the wall decoration's offset by offset / 16, to the depth of the wall behind it.
	 */
	void setWallDecorationOffset(int plane, int x, int y, int offset) {
		DecorativeObjectImpl decoration = this.decorativeObjects[this.indexOf(plane, x, y)];
		if (decoration != null) {
			decoration.offsetX = decoration.offsetX * offset / 16;
			decoration.offsetY = decoration.offsetY * offset / 16;
		}
	}

	void addGroundDecoration(int plane, int x, int y, int height, RenderableEntity renderable, long tag, int flags) {
		if (renderable == null) {
			return;
		}
		GroundObjectImpl object = new GroundObjectImpl();
		object.plane = plane;
		object.setX(x * 128 + 64);
		object.setY(y * 128 + 64);
		object.setZ(height);
		object.setHash(tag);
		object.setConfig(flags);
		object.setRenderable(renderable);
		int index = this.indexOf(plane, x, y);
		this.groundObjects[index] = object;
		this.tileFlags[index] |= 0x800;
		this.tileFor(plane, x, y).groundObject = object;
	}

	/**
	 * Puts the item pile of a tile in place (bottom item, the one above it and the top one), raised
	 * to the height of the tallest object standing on the tile.
	 */
	static void addItemPile(CameraState state, int plane, int x, int y, int height, RenderableEntity bottom, long tag, RenderableEntity middle, RenderableEntity top) {
		ItemLayerImpl pile = new ItemLayerImpl();
		pile.x = x * 128 + 64;
		pile.y = y * 128 + 64;
		pile.height = height;
		pile.tag = tag;
		pile.bottom = bottom;
		pile.middle = middle;
		pile.top = top;
		int layerHeight = 0;
		int index = state.indexOf(plane, x, y);
		for (int slot = 0; slot < MAX_OBJECTS; ++slot) {
			GameObjectImpl object = state.gameObjects[index * MAX_OBJECTS + slot];
			if (object != null && object.renderable instanceof Model) {
				Model model = (Model) object.renderable;
				model.calculateBounds();
				layerHeight = Math.max(layerHeight, model.getModelHeight());
			}
		}
		pile.layerHeight = layerHeight;
		state.itemLayers[index] = pile;
		state.tileFor(plane, x, y).itemLayer = pile;
	}

	void removeItemPile(int plane, int x, int y) {
		this.itemLayers[this.indexOf(plane, x, y)] = null;
		Mode2.clearTile(this, plane, x, y);
	}

	/**
	 * An object covering sizeX by sizeY tiles from (x, y). False, and nothing added, when one of
	 * those tiles already holds MAX_OBJECTS objects or lies outside the scene.
	 */
	boolean addObject(int plane, int x, int y, int height, int sizeX, int sizeY, RenderableEntity renderable, int orientation, long tag, int flags) {
		if (renderable == null) {
			return true;
		}
		return this.addGameObject(plane, x, y, x + sizeX - 1, y + sizeY - 1, x * 128 + sizeX * 64, y * 128 + sizeY * 64, height, renderable, orientation, tag, flags);
	}

	boolean addGameObject(int plane, int startX, int startY, int endX, int endY, int fineX, int fineY, int height, RenderableEntity renderable, int orientation, long tag, int flags) {
		for (int x = startX; x <= endX; ++x) {
			for (int y = startY; y <= endY; ++y) {
				if (!this.inScene(x, y) || this.freeSlot(plane, x, y) < 0) {
					return false;
				}
			}
		}
		GameObjectImpl object = this.newObject(plane, startX, startY, endX, endY, fineX, fineY, height, renderable, orientation, tag, flags);
		for (int x = startX; x <= endX; ++x) {
			for (int y = startY; y <= endY; ++y) {
				int slot = this.freeSlot(plane, x, y);
				this.gameObjects[this.indexOf(plane, x, y) * MAX_OBJECTS + slot] = object;
				SceneTile tile = this.tileFor(plane, x, y);
				tile.gameObjects[slot] = object;
				tile.objectCount = Math.max(tile.objectCount, slot + 1);
			}
		}
		return true;
	}

	GameObjectImpl newObject(int plane, int startX, int startY, int endX, int endY, int fineX, int fineY, int height, RenderableEntity renderable, int orientation, long tag, int flags) {
		GameObjectImpl object = new GameObjectImpl();
		object.plane = plane;
		object.startX = startX;
		object.startY = startY;
		object.endX = endX;
		object.endY = endY;
		object.x = fineX;
		object.y = fineY;
		object.height = height;
		object.renderable = renderable;
		object.orientation = orientation;
		object.tag = tag;
		object.flags = flags;
		return object;
	}

	int freeSlot(int plane, int x, int y) {
		int index = this.indexOf(plane, x, y) * MAX_OBJECTS;
		for (int slot = 0; slot < MAX_OBJECTS; ++slot) {
			if (this.gameObjects[index + slot] == null) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * An entity for this frame only (an actor, a projectile, a marker) standing at fine (x, y) within
	 * radius; drawEntities draws it, and the frame's end (ListClearer) drops it.
	 */
	boolean addEntity(int plane, int x, int y, int height, int radius, RenderableEntity renderable, int orientation, long tag, boolean animated) {
		if (renderable == null) {
			return true;
		}
		return this.addBounded(plane, x, y, height, radius, renderable, orientation, tag, x - radius >> 7, y - radius >> 7, x + radius >> 7, y + radius >> 7);
	}

	boolean addBounded(int plane, int x, int y, int height, int radius, RenderableEntity renderable, int orientation, long tag, int minTileX, int minTileY, int maxTileX, int maxTileY) {
		if (renderable == null) {
			return true;
		}
		if (this.entryCount == this.entries.length) {
			this.entries = java.util.Arrays.copyOf(this.entries, this.entryCount * 2);
		}
		this.entries[this.entryCount++] = this.newObject(plane, minTileX, minTileY, maxTileX, maxTileY, x, y, height, renderable, orientation, tag, 0);
		return true;
	}

	HashCache getWall(int plane, int x, int y) {
		return this.wallObjects[this.indexOf(plane, x, y)];
	}

	long getWallTag(int plane, int x, int y) {
		HashCache wall = this.getWall(plane, x, y);
		return wall == null ? 0L : wall.tag;
	}

	long getWallDecorationTag(int plane, int x, int y) {
		DecorativeObjectImpl decoration = this.decorativeObjects[this.indexOf(plane, x, y)];
		return decoration == null ? 0L : decoration.tag;
	}

	/**
	 * The tag of the interactive object whose corner is this tile; 0 when there is none.
	 */
	long getObjectTag(int plane, int x, int y) {
		int index = this.indexOf(plane, x, y) * MAX_OBJECTS;
		for (int slot = 0; slot < MAX_OBJECTS; ++slot) {
			GameObjectImpl object = this.gameObjects[index + slot];
			if (object != null && object.getStartX() == x && object.getStartY() == y && (object.tag >> 16 & 7L) == 2L) {
				return object.tag;
			}
		}
		return 0L;
	}

	static long getFloorDecorationTag(CameraState state, int plane, int x, int y) {
		GroundObjectImpl object = state.groundObjects[state.indexOf(plane, x, y)];
		return object == null ? 0L : object.getHash();
	}

	/**
	 * The flags (shape in bits 0-4, orientation in bits 6-7) of the wall, wall decoration, object
	 * or ground decoration of the tile that carries tag; -1 when none does.
	 */
	int getConfig(int plane, int x, int y, long tag) {
		int index = this.indexOf(plane, x, y);
		HashCache wall = this.wallObjects[index];
		if (wall != null && wall.tag == tag) {
			return wall.flags & 255;
		}
		DecorativeObjectImpl decoration = this.decorativeObjects[index];
		if (decoration != null && decoration.tag == tag) {
			return decoration.flags & 255;
		}
		GroundObjectImpl ground = this.groundObjects[index];
		if (ground != null && ground.getHash() == tag) {
			return ground.getConfig() & 255;
		}
		int slot = this.findTag(plane, x, y, tag);
		return slot < 0 ? -1 : this.gameObjects[index * MAX_OBJECTS + slot].flags & 255;
	}

	/**
	 * The slot of the tile's object that carries tag, or -1.
	 */
	int findTag(int plane, int x, int y, long tag) {
		int index = this.indexOf(plane, x, y) * MAX_OBJECTS;
		for (int slot = 0; slot < MAX_OBJECTS; ++slot) {
			GameObjectImpl object = this.gameObjects[index + slot];
			if (object != null && object.tag == tag) {
				return slot;
			}
		}
		return -1;
	}

	void removeWall(int plane, int x, int y) {
		this.wallObjects[this.indexOf(plane, x, y)] = null;
		if (this.tiles[plane][x][y] != null) {
			this.tiles[plane][x][y].wallObject = null;
		}
	}

	void removeWallDecoration(int plane, int x, int y) {
		this.decorativeObjects[this.indexOf(plane, x, y)] = null;
		if (this.tiles[plane][x][y] != null) {
			this.tiles[plane][x][y].decorativeObject = null;
		}
	}

	/**
	 * Removes the interactive object whose corner is this tile, from every tile it covers.
	 */
	void removeObject(int plane, int x, int y) {
		long tag = this.getObjectTag(plane, x, y);
		if (tag != 0L) {
			this.release(this.gameObjects[this.indexOf(plane, x, y) * MAX_OBJECTS + this.findTag(plane, x, y, tag)]);
		}
	}

	void removeFloorDecoration(int plane, int x, int y) {
		int index = this.indexOf(plane, x, y);
		this.groundObjects[index] = null;
		this.tileFlags[index] &= ~0x800;
		if (this.tiles[plane][x][y] != null) {
			this.tiles[plane][x][y].groundObject = null;
		}
	}

	/**
	 * Takes the object out of every tile slot that holds it: those of the tiles it covers.
	 */
	void release(GameObjectImpl entry) {
		if (entry == null) {
			return;
		}
		for (int x = Math.max(entry.startX, 0); x <= Math.min(entry.endX, this.sizeX - 1); ++x) {
			for (int y = Math.max(entry.startY, 0); y <= Math.min(entry.endY, this.sizeY - 1); ++y) {
				for (int slot = this.indexOf(entry.plane, x, y) * MAX_OBJECTS; slot < this.indexOf(entry.plane, x, y) * MAX_OBJECTS + MAX_OBJECTS; ++slot) {
					if (this.gameObjects[slot] == entry) {
						this.gameObjects[slot] = null;
						SceneTile tile = this.tileAt(slot / MAX_OBJECTS);
						if (tile != null) {
							tile.gameObjects[slot % MAX_OBJECTS] = null;
						}
					}
				}
			}
		}
	}

	void update() {
		ListClearer.clearEntries(this);
	}

	short[][][] getOverlayIds() {
		return this.overlayIds;
	}

	void buildRoofs() {
		this.dirty = true;
	}

	/**
	 * A client setting changed (HeaderBuilder.applyClientSetting): every world view's graph is
	 * marked changed. Locs and NPCs resolve the variant a setting picks each time they are drawn
	 * (DynamicModel, LocDefinition.buildComposite), so no model has to be dropped here.
	 */
	static void onSettingChanged(int settingKey) {
		for (java.util.Iterator it = client.scenes.iterator(); it.hasNext();) {
			((Scene) it.next()).graph.dirty = true;
		}
	}

	void setRenderMode(RenderModes mode) {
		this.renderMode = mode;
	}

	void setListener(Listener listener, boolean flag) {
		this.listener = listener;
	}

	/**
	 * The "walk here" menu action (MinimapMenuUtil, opcode 23): the next frame, which tests the
	 * click's point (FriendList.renderWorld), walks to the tile it finds under it, through the
	 * same walk as a minimap click.
	 */
	void walkHere() {
		walkTo(this, true);
	}

	static void walkTo(CameraState state, boolean flag) {
		state.walkPending = flag;
	}

	/**
	 * Asks the next frame to find the tile of plane under the mouse point (relative to the view).
	 */
	void updateHover(int plane, int mouseX, int mouseY) {
		this.hoverPending = true;
		this.hoverPlane = plane;
		this.hoverMouseX = mouseX;
		this.hoverMouseY = mouseY;
		this.hoveredTileX = -1;
		this.hoveredTileY = -1;
	}

	void applyListener(Listener listener, SceneTile tile, boolean flag) {
		if (tile.paint != null) {
			listener.renderTile(this, tile.paint, tile.getPlane(), tile.x * -202054623, tile.y * 376332683);
		}
		if (tile.model != null) {
			listener.projectMesh(this, tile.model, tile.getPlane(), tile.x * -202054623);
		}
	}

	/**
	 * Whether tile (x, y) of the window around the camera tile (0 to 2 * viewRadius each way) can be
	 * seen this frame.
	 */
	boolean isTileVisible(int x, int y) {
		return x >= 0 && y >= 0 && x <= 2 * this.viewRadius && y <= 2 * this.viewRadius && this.visibleTiles[x][y];
	}

	boolean test(int layer, int x1, int y1, int x2, int y2) {
		for (int x = Math.max(0, x1); x <= Math.min(this.sizeX - 1, x2); ++x) {
			for (int y = Math.max(0, y1); y <= Math.min(this.sizeY - 1, y2); ++y) {
				if ((this.tileSettings[this.indexOf(layer, x, y)] & 1) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	boolean drawRegionInternal(int[] buffer, int x, int y, int width, int height) {
		boolean drawn = false;
		for (int tx = x; tx < x + width && tx < this.sizeX; ++tx) {
			for (int ty = y; ty < y + height && ty < this.sizeY; ++ty) {
				if (tx >= 0 && ty >= 0 && this.tiles[0][tx][ty] != null) {
					buffer[this.indexOf(0, tx, ty)] = 1;
					drawn = true;
				}
			}
		}
		return drawn;
	}

	static boolean isOccupied(CameraState state, int cellX, int cellY, int x, int y) {
		return cellX == x && cellY == y;
	}

	/**
	 * The visibility cache of RequestHandle.updateCell: the tiles (x, y) of the window around the
	 * camera marked visible for the camera cell (cellX, cellY).
	 */
	java.util.Set<Long> visibleCells = new java.util.HashSet<>();

	static long cellKey(int cellX, int cellY, int x, int y) {
		return ((long) cellX << 48) + ((long) (cellY & 0xffff) << 32) + ((long) (x & 0xffff) << 16) + (y & 0xffff);
	}

	boolean hasCell(int cellX, int cellY, int x, int y) {
		return this.visibleCells.contains(cellKey(cellX, cellY, x, y));
	}

	boolean isFree(int cellX, int cellY, int x, int y) {
		return this.hasCell(cellX, cellY, x, y);
	}

	void markCell(int cellX, int cellY, int x, int y, boolean visible) {
		if (visible) {
			this.visibleCells.add(cellKey(cellX, cellY, x, y));
		} else {
			this.visibleCells.remove(cellKey(cellX, cellY, x, y));
		}
	}

	boolean setCell(int cellX, int cellY, int x, int y, boolean visible) {
		this.markCell(cellX, cellY, x, y, visible);
		return visible;
	}

	static boolean isVisible(SceneObject object, boolean flag) {
		return object != null && object.definition != null;
	}

	/**
	 * Records an occluder: a wall (type 1 along x, 2 along y) or a floor (type 4) on a plane, as a
	 * box in fine units.
	 */
	static void addOccluder(CameraState state, int level, int type, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
		if (state.platformCounts[level] == state.platforms[level].length) {
			return;
		}
		Platform platform = new Platform();
		platform.type = type;
		platform.minTileX = minX / 128;
		platform.maxTileX = maxX / 128;
		platform.minTileY = minY / 128;
		platform.maxTileY = maxY / 128;
		platform.minX = minX;
		platform.maxX = maxX;
		platform.minY = minY;
		platform.maxY = maxY;
		platform.minZ = minZ;
		platform.maxZ = maxZ;
		state.platforms[level][state.platformCounts[level]++] = platform;
	}

	/**
	 * The screen point of a scene point (x, z on the ground, y the height) as seen by the camera of
	 * the last frame, packed as x << 32 | y; Long.MIN_VALUE when it lies behind the camera.
	 */
	static long projectPoint(int x, int y, int z) {
		int dx = x - cameraX;
		int dy = y - cameraZ;
		int dz = z - cameraY;
		int turnedX = dz * yawSin + dx * yawCos >> 16;
		int forward = dz * yawCos - dx * yawSin >> 16;
		int screenY = dy * pitchCos - forward * pitchSin >> 16;
		int depth = dy * pitchSin + forward * pitchCos >> 16;
		if (depth < NEAR) {
			return Long.MIN_VALUE;
		}
		long sx = Rasterizer2.centerX() + turnedX * Rasterizer2.zoom() / depth;
		long sy = Rasterizer2.centerY() + screenY * Rasterizer2.zoom() / depth;
		return sx << 32 | sy & 0xffffffffL;
	}

	/**
	 * Draws the view from the camera at (x, y on the ground, height z) turned by pitch and yaw
	 * (2048 steps a turn): the tiles of the planes up to plane within viewRadius tiles, farthest
	 * first, each with what stands on it. Tiles whose render level lies above plane (roofs) are
	 * left out. The tile under the mouse point of updateHover is kept in hoveredTileX/Y, and walked
	 * to when a walk is pending. The world views handed to the graph (worldViews) on layer BACK are
	 * drawn first, those on MIDDLE after the tiles.
	 */
	static void render(CameraState state, int x, int z, int y, int pitch, int yaw, int plane, int focusX, int focusY, boolean alternate) {
		state.drawWorldViews(FrameData.BACK, x, z, y, pitch, yaw, plane, focusX, focusY, alternate);
		setCamera(x, z, y, pitch, yaw);
		if (Camera.active) {
			// The mouse ray, for the tagged models the frame draws (Model.renderLocal), turned from
			// the view back into the scene: its first two values undo the pitch, the next two the yaw.
			Camera2.updateCamera(pitchSin, pitchCos, yawSin, yawCos, -1000000000);
		}
		state.level = plane;
		state.viewX = x;
		state.viewY = y;
		state.viewZ = z;
		state.viewTileX = x >> 7;
		state.viewTileY = y >> 7;
		state.depth = (float) Math.hypot((double) (x - state.sizeX * 64), (double) (y - state.sizeY * 64));
		Mat4 projector = state.projector();
		if (state.listener == null) {
			state.listener = new ProjectedTerrainRenderer(projector);
		} else if (state.listener instanceof ProjectedTerrainRenderer) {
			((ProjectedTerrainRenderer) state.listener).projector = projector;
		}

		int radius = state.viewRadius;
		for (int wx = 0; wx <= 2 * radius; ++wx) {
			for (int wy = 0; wy <= 2 * radius; ++wy) {
				int tileX = state.viewTileX - radius + wx;
				int tileY = state.viewTileY - radius + wy;
				int height = state.inScene(tileX, tileY) ? state.tileHeights[Math.min(plane, 3)][tileX][tileY] : 0;
				state.visibleTiles[wx][wy] = projectPoint(tileX * 128 + 64, height, tileY * 128 + 64) != Long.MIN_VALUE;
			}
		}
		Codec.collide(state);

		for (int distance = radius; distance >= 0; --distance) {
			for (int wx = -distance; wx <= distance; ++wx) {
				for (int wy = -distance; wy <= distance; ++wy) {
					if (Math.max(Math.abs(wx), Math.abs(wy)) != distance || !state.isTileVisible(wx + radius, wy + radius)) {
						continue;
					}
					int tileX = state.viewTileX + wx;
					int tileY = state.viewTileY + wy;
					if (!state.inScene(tileX, tileY)) {
						continue;
					}
					for (int level = 0; level < 4; ++level) {
						SceneTile tile = state.tiles[level][tileX][tileY];
						if (tile != null && tile.getRenderLevel() <= plane) {
							if (tile.bridge != null) {
								state.drawTile(tile.bridge, level, tileX, tileY);
							}
							state.drawTile(tile, level, tileX, tileY);
						}
					}
				}
			}
		}
		state.hoverPending = false;
		if (state.walkPending && state.hoveredTileX != -1 && state.hoveredTileY != -1) {
			client.minimapWalk(state.hoveredTileX, state.hoveredTileY, 0, 0);
		}
		state.walkPending = false;
		state.drawWorldViews(FrameData.MIDDLE, x, z, y, pitch, yaw, plane, focusX, focusY, alternate);
		state.frontCamera = new int[] {x, z, y, pitch, yaw, plane, focusX, focusY};
		state.frontAlternate = alternate;
	}

	static void setCamera(int x, int z, int y, int pitch, int yaw) {
		cameraX = x;
		cameraY = y;
		cameraZ = z;
		pitchSin = Rasterizer2.sinTable[pitch & 2047];
		pitchCos = Rasterizer2.cosTable[pitch & 2047];
		yawSin = Rasterizer2.sinTable[yaw & 2047];
		yawCos = Rasterizer2.cosTable[yaw & 2047];
	}

	/**
	 * Draws the world views handed to this graph for the frame (Renderable2.drawLayer) that are on
	 * layer, each with the camera moved into its frame: the world view's tile (0, 0) lies where its
	 * entity puts it (RoutedWorldEntity.projectToScreen; the entity's turn is not applied). The
	 * camera of this graph is set again afterwards.
	 */
	void drawWorldViews(FrameData layer, int x, int z, int y, int pitch, int yaw, int plane, int focusX, int focusY, boolean alternate) {
		boolean drawn = false;
		for (RoutedWorldEntity entity : this.worldViews) {
			if (entity.moveType != layer || entity.target == null || entity.worldView == null || entity.worldView.graph == this) {
				continue;
			}
			Vector3 origin = entity.projectToScreen(0, 0);
			render(entity.worldView.graph, x - (int) origin.x, z, y - (int) origin.z, pitch, yaw, plane, focusX, focusY, alternate);
			drawn = true;
		}
		if (drawn) {
			setCamera(x, z, y, pitch, yaw);
		}
	}

	/**
	 * The view matrix of the current camera: scene point (x, height, y) to view space (right,
	 * down, depth).
	 */
	Mat4 projector() {
		float ps = pitchSin / 65536.0F;
		float pc = pitchCos / 65536.0F;
		float ys = yawSin / 65536.0F;
		float yc = yawCos / 65536.0F;
		Mat4 matrix = new Mat4();
		matrix.m0 = yc;
		matrix.m4 = 0.0F;
		matrix.m8 = ys;
		matrix.m1 = ys * ps;
		matrix.m5 = pc;
		matrix.m9 = -yc * ps;
		matrix.m2 = -ys * pc;
		matrix.m6 = ps;
		matrix.m10 = yc * pc;
		matrix.m12 = -(matrix.m0 * cameraX + matrix.m4 * cameraZ + matrix.m8 * cameraY);
		matrix.m13 = -(matrix.m1 * cameraX + matrix.m5 * cameraZ + matrix.m9 * cameraY);
		matrix.m14 = -(matrix.m2 * cameraX + matrix.m6 * cameraZ + matrix.m10 * cameraY);
		matrix.m3 = 0.0F;
		matrix.m7 = 0.0F;
		matrix.m11 = 0.0F;
		matrix.m15 = 1.0F;
		return matrix;
	}

	void drawTile(SceneTile tile, int plane, int x, int y) {
		int tilePlane = tile.getPlane();
		if (tile.paint != null) {
			this.listener.renderTile(this, tile.paint, tilePlane, x, y);
		}
		if (tile.model != null) {
			this.listener.projectMesh(this, tile.model, tilePlane, x);
		}
		if ((tile.paint != null || tile.model != null) && this.hoverPending && plane == this.hoverPlane && this.isUnderMouse(tilePlane, x, y)) {
			this.hoveredTileX = x;
			this.hoveredTileY = y;
		}
		int index = this.indexOf(plane, x, y);
		// A bridge's ground tile keeps what stood on it: setBridge moved the upper tile into its slots.
		boolean bridge = tile != this.tiles[plane][x][y];
		GroundObjectImpl ground = bridge ? tile.groundObject : this.groundObjects[index];
		if (ground != null) {
			this.drawRenderable(ground.renderable, 0, ground.getX(), ground.getZ(), ground.getY(), ground.getHash());
		}
		ItemLayerImpl pile = bridge ? tile.itemLayer : this.itemLayers[index];
		if (pile != null) {
			this.drawRenderable(pile.bottom, 0, pile.x, pile.height, pile.y, pile.tag);
			this.drawRenderable(pile.middle, 0, pile.x, pile.height - pile.layerHeight, pile.y, pile.tag);
			this.drawRenderable(pile.top, 0, pile.x, pile.height - pile.layerHeight, pile.y, pile.tag);
		}
		HashCache wall = bridge ? tile.wallObject : this.wallObjects[index];
		if (wall != null) {
			this.drawRenderable(wall.renderable1, 0, wall.x, wall.height, wall.y, wall.tag);
			this.drawRenderable(wall.renderable2, 0, wall.x, wall.height, wall.y, wall.tag);
		}
		DecorativeObjectImpl decoration = bridge ? tile.decorativeObject : this.decorativeObjects[index];
		if (decoration != null) {
			this.drawRenderable(decoration.renderable, 0, decoration.x + decoration.offsetX, decoration.height, decoration.y + decoration.offsetY, decoration.tag);
			this.drawRenderable(decoration.renderable2, 0, decoration.x, decoration.height, decoration.y, decoration.tag);
		}
		for (int slot = 0; slot < MAX_OBJECTS; ++slot) {
			GameObjectImpl object = bridge ? tile.gameObjects[slot] : this.gameObjects[index * MAX_OBJECTS + slot];
			if (object != null && object.startX == x && object.startY == y && object.plane == plane) {
				this.drawRenderable(object.renderable, object.orientation, object.x, object.height, object.y, object.tag);
			}
		}
	}

	void drawRenderable(RenderableEntity renderable, int orientation, int x, int height, int y, long tag) {
		if (renderable != null) {
			this.listener.addTriangleFlat(renderable, orientation, x, height, y, tag);
		}
	}

	/**
	 * Whether the mouse point of updateHover lies inside the tile's outline on screen.
	 */
	boolean isUnderMouse(int plane, int x, int y) {
		int[][] heights = this.tileHeights[plane];
		long[] corners = {projectPoint(x * 128, heights[x][y], y * 128), projectPoint(x * 128 + 128, heights[x + 1][y], y * 128), projectPoint(x * 128 + 128, heights[x + 1][y + 1], y * 128 + 128), projectPoint(x * 128, heights[x][y + 1], y * 128 + 128)};
		java.awt.Polygon outline = new java.awt.Polygon();
		for (long corner : corners) {
			if (corner == Long.MIN_VALUE) {
				return false;
			}
			outline.addPoint((int) (corner >> 32), (int) corner);
		}
		return outline.contains(this.hoverMouseX, this.hoverMouseY);
	}

	/**
	 * Draws the entities added for this frame (addEntity), with the camera of the last render,
	 * then drops them.
	 */
	static void drawEntities(CameraState state) {
		if (state.listener == null) {
			return;
		}
		GameObjectImpl[] order = java.util.Arrays.copyOf(state.entries, state.entryCount);
		java.util.Arrays.sort(order, (a, b) -> Long.compare(distance(b), distance(a)));
		for (GameObjectImpl entry : order) {
			if (entry.plane <= state.level + 1) {
				state.drawRenderable(entry.renderable, entry.orientation, entry.x, entry.height, entry.y, entry.tag);
			}
		}
		if (state.frontCamera != null) {
			int[] view = state.frontCamera;
			state.drawWorldViews(FrameData.FRONT, view[0], view[1], view[2], view[3], view[4], view[5], view[6], view[7], state.frontAlternate);
			state.frontCamera = null;
		}
		state.worldViews.clear();
		ListClearer.clearEntries(state);
	}

	static long distance(GameObjectImpl entry) {
		long dx = entry.x - cameraX;
		long dy = entry.y - cameraY;
		return dx * dx + dy * dy;
	}
}
