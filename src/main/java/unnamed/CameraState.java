package unnamed;

/**
 * The scene graph of one world view: its tiles by plane, x and y, what stands on each tile (walls,
 * wall decorations, ground decorations, item piles, game objects), the terrain heights and the
 * temporary objects added for one frame. SceneTileView reads the same tiles through a packed index
 * (plane << planeShift | x << xShift | y).
 */
public class CameraState {
	static final int MAX_OBJECTS = 5;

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
		if (x < 0 || y < 0 || x >= this.sizeX || y >= this.sizeY) {
			return null;
		}
		return this.tiles[index >> this.planeShift & 3][x][y];
	}

	HashCache getWall(int plane, int x, int y) {
		return this.wallObjects[this.indexOf(plane, x, y)];
	}

	void release(GameObjectImpl entry) {
		if (entry == null) {
			return;
		}
		for (int slot = 0; slot < this.gameObjects.length; ++slot) {
			if (this.gameObjects[slot] == entry) {
				this.gameObjects[slot] = null;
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

	long sampleFlagsA(int plane, int x, int y) {
		HashCache wall = this.getWall(plane, x, y);
		return wall == null ? 0L : wall.getId();
	}

	long sampleFlagsB(int plane, int x, int y) {
		DecorativeObjectImpl decoration = this.decorativeObjects[this.indexOf(plane, x, y)];
		return decoration == null ? 0L : decoration.tag;
	}

	long sampleFlagsC(int plane, int x, int y) {
		int index = this.indexOf(plane, x, y) * MAX_OBJECTS;
		for (int slot = 0; slot < MAX_OBJECTS; ++slot) {
			GameObjectImpl object = this.gameObjects[index + slot];
			if (object != null && object.getStartX() == x && object.getStartY() == y) {
				return object.tag;
			}
		}
		return 0L;
	}

	static long packFlagsStatic(CameraState state, int plane, int x, int y) {
		GroundObjectImpl object = state.groundObjects[state.indexOf(plane, x, y)];
		return object == null ? 0L : object.getHash();
	}

	int packFlags(int plane, int x, int y, long tag) {
		return this.tileSettings[this.indexOf(plane, x, y)] & 0xff;
	}

	void clearEntry(int plane, int x, int y) {
		this.wallObjects[this.indexOf(plane, x, y)] = null;
	}

	void removeEntry(int plane, int x, int y) {
		this.decorativeObjects[this.indexOf(plane, x, y)] = null;
	}

	void markEntry(int plane, int x, int y) {
		int index = this.indexOf(plane, x, y) * MAX_OBJECTS;
		for (int slot = 0; slot < MAX_OBJECTS; ++slot) {
			this.gameObjects[index + slot] = null;
		}
	}

	void clearEntryAt(int plane, int x, int y) {
		this.groundObjects[this.indexOf(plane, x, y)] = null;
		this.tileFlags[this.indexOf(plane, x, y)] &= ~0x800;
	}

	void applyListener(Listener listener, SceneTile tile, boolean flag) {
		if (tile.paint != null) {
			listener.renderTile(this, tile.paint, tile.plane * 856317447, tile.x * -202054623, tile.y * 376332683);
		}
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

	static boolean isVisible(SceneObject object, boolean flag) {
		return object != null && object.definition != null;
	}

	static void onSettingChanged(int settingKey) {
	}

	/**
	 * Records an occluder: a flat wall or floor on a level that hides what lies behind it.
	 */
	static void addOccluder(CameraState state, int level, int type, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
		for (int x = Math.max(0, minX >> 7); x <= Math.min(state.sizeX - 1, maxX >> 7); ++x) {
			for (int y = Math.max(0, minY >> 7); y <= Math.min(state.sizeY - 1, maxY >> 7); ++y) {
				state.tileSettings[state.indexOf(level, x, y)] |= type << 4;
			}
		}
	}
}
