/*
 * Builds a world view's tile arrays and tables once and exposes most of them under several field
 * names that all point at the same objects. clear and clearTiles empty a view in place. clearTiles
 * must also rebind every alias of the graph and tiles, since replacing one field alone would leave
 * the others on the old graph. forId and its two twins look a view up in client.sceneStore, with
 * -1 sent to the current top-level entry.
 */
package unnamed;

/**
 * A world view: the top-level map or one that moves with a world entity. It holds its own tiles
 * (heights, settings, collision, the scene graph that draws them), the actors, npcs, objects and
 * world entities in it by id, and where it lies (baseX, baseY, plane). SceneStore keeps every view
 * under its id; the top-level view has id -1.
 */
public class Scene extends ListNode {
	int id;
	int sceneId;
	int instanceId;
	int index;
	int baseX;
	int baseY;
	int plane;
	int level;
	int baseLevel;
	int sizeX;
	int sizeY;
	int sizeZ;
	int width;
	int height;
	int spanX;
	int spanY;
	int sceneSize;
	int sceneOffset;
	int sceneOffsetX;
	RenderModes modes;
	RenderContext renderState;
	RenderContext options;
	/**
	 * The plane restored when a map load starts in the logged-in state (StreamBuffer.loadMap),
	 * plain; and whether the view asks for RegionLoader.complete once its tiles are built
	 * (RegionRenderer.applyRegionShading). Nothing in the tree sets either.
	 */
	int resetCounter;
	boolean finishRequested;
	int[][][] heights;
	int[][][] tileHeights;
	byte[][][] overlays;
	byte[][][] tileFlags;
	int[][] tileCycles;
	SceneTile[][][] tiles;
	CollisionMap[] collisionMaps;
	// The layout of the last instanced load (ResourceDecoder.startLoadTask).
	int[][][] mapTables;
	boolean mapEnabled;
	int[] mapSizes;
	CameraState graph;
	CameraState sceneGraph;
	CameraState cameraState;
	CameraState renderer;
	CameraState sceneView;
	LinkList[][][] groundItems;
	LinkList[][][] locations;
	LinkList[][][] groundTiles;
	LinkList spotAnimations = new LinkList();
	LinkList projectiles = new LinkList();
	NodeList entries = new NodeList();
	NodeList overrides = new NodeList();
	NodeHashTable actors = new NodeHashTable(2048);
	NodeHashTable players;
	NodeHashTable npcs;
	NodeHashTable actorIndex;
	NodeHashTable primaryEntities;
	NodeHashTable objects = new NodeHashTable(64);
	NodeHashTable nodes;
	NodeHashTable entities = new NodeHashTable(16);
	NodeHashTable nodeTable;
	NodeHashTable worldEntities;
	NodeHashTable subscenes;
	NodeHashTable extraEntities;
	NodeHashTable entityMap = new NodeHashTable(16);
	NodeHashTable renderables = new NodeHashTable(16);
	NodeHashTable resources = new NodeHashTable(16);
	IndexList entityIds = new IndexList();
	IndexList ids;
	IndexList subsceneIds;
	IndexList indexSet = new IndexList();
	IndexList npcIndexList;
	IndexList npcSlots;
	IndexList indices;
	IndexList objectIds;
	IndexList extraKeys;

	/**
	 * sizeX by sizeY tiles on four planes, with offset extra tiles around them for the scene graph.
	 * The tables and lists that several callers read under other names are the same objects.
	 */
	Scene(int id, int sizeX, int sizeY, int offset, RenderModes modes) {
		// sceneId and instanceId copy id in its stored, multiplied form, so they are read the same
		// way as id.
		this.id = id * 1482339495;
		this.sceneId = this.id;
		this.instanceId = this.id;
		this.baseLevel = this.id;
		this.modes = modes;
		this.sizeX = sizeX * -553103237;
		this.width = this.sizeX;
		this.spanX = this.sizeX;
		this.sizeY = sizeY * 297468541;
		this.height = this.sizeY;
		this.spanY = this.sizeY;
		this.sizeZ = this.sizeY;
		this.sceneSize = Math.max(sizeX, sizeY) * 1333560461;
		this.sceneOffset = offset;
		this.sceneOffsetX = offset;
		this.renderState = new RenderContext();
		this.options = this.renderState;
		// Heights have one more entry per axis than there are tiles, a grid of corners for sizeX
		// by sizeY tiles; overlays and tileCycles have one entry per tile.
		this.heights = new int[4][sizeX + 1][sizeY + 1];
		this.tileHeights = this.heights;
		this.overlays = new byte[4][sizeX][sizeY];
		this.tileFlags = this.overlays;
		this.tileCycles = new int[sizeX][sizeY];
		this.collisionMaps = new CollisionMap[4];
		// One collision map per plane; planes 0 to 3 are fixed throughout this class.
		for (int plane = 0; plane < 4; ++plane) {
			this.collisionMaps[plane] = new CollisionMap(sizeX, sizeY, false);
		}
		// Every graph alias and tiles take the one new graph; clearTiles repeats this exact list
		// and must stay in step with it.
		this.graph = new CameraState(sizeX, sizeY, this.heights);
		this.sceneGraph = this.graph;
		this.cameraState = this.graph;
		this.renderer = this.graph;
		this.sceneView = this.graph;
		this.tiles = this.graph.tiles;
		this.groundItems = new LinkList[4][sizeX][sizeY];
		this.locations = this.groundItems;
		this.groundTiles = this.groundItems;
		// Tables are shared under several names: actors also serves players, actorIndex and
		// primaryEntities; objects serves nodes, npcs and extraEntities; entities serves
		// nodeTable, worldEntities and subscenes. Clearing one name clears all of them.
		this.players = this.actors;
		this.actorIndex = this.actors;
		this.primaryEntities = this.actors;
		this.nodes = this.objects;
		this.npcs = this.objects;
		this.nodeTable = this.entities;
		this.worldEntities = this.entities;
		this.subscenes = this.entities;
		this.ids = this.entityIds;
		this.subsceneIds = this.entityIds;
		// indexSet backs indices, npcIndexList, npcSlots, objectIds and extraKeys; entityIds backs
		// ids and subsceneIds.
		this.indices = this.indexSet;
		this.npcIndexList = this.indices;
		this.npcSlots = this.indices;
		this.objectIds = this.indexSet;
		this.extraEntities = this.objects;
		this.extraKeys = this.indexSet;
	}

	boolean shouldFinish(byte guard) {
		return this.finishRequested;
	}

	boolean isTopLevel() {
		return this.id * 2085597975 == -1;
	}

	int getPlane() {
		return this.plane * -1445092353;
	}

	CameraState getScene() {
		return this.graph;
	}

	void detach(int guard) {
		// Forwards to ListNode's detach() with no arguments.
		this.detach();
	}

	/**
	 * The world view with that id; -1 is the top-level one.
	 */
	static Scene forId(int id) {
		// -1 takes the store's current entry instead of a lookup; every other id goes to
		// getEntity.
		return id == -1 ? SceneStore.getCurrentEntityOf(client.sceneStore, 0) : client.sceneStore.getEntity(id, 0);
	}

	static Scene forPlane(int id) {
		return forId(id);
	}

	static Scene forWorldView(int id) {
		return forId(id);
	}

	/**
	 * Empties the view: its actors, objects, entities and what lies on its tiles, and the frame
	 * marks of its tiles (the frame count starts again with the reset that empties it).
	 */
	static void clear(Scene scene, byte guard) {
		// Zeroes tileCycles first, then empties each distinct table and list once, which covers
		// all their aliases, and ends with clearTiles; heights and overlays are kept.
		for (int[] column : scene.tileCycles) {
			java.util.Arrays.fill(column, 0);
		}
		scene.actors.clearAllBuckets();
		scene.objects.clearAllBuckets();
		scene.entities.clearAllBuckets();
		scene.entityIds.clear();
		scene.indexSet.clear();
		scene.clearTiles();
	}

	/**
	 * Empties what lies on the tiles: collision, ground items and the scene graph, which starts
	 * again empty.
	 */
	void clearTiles() {
		for (int plane = 0; plane < 4; ++plane) {
			this.collisionMaps[plane].resetFlagsDefault();
			// Columns are nulled in place, so the arrays keep the size the constructor gave them.
			for (int x = 0; x < this.groundItems[plane].length; ++x) {
				java.util.Arrays.fill(this.groundItems[plane][x], null);
			}
		}
		// Needs at least one column, because the new graph's size is read from tileCycles.length
		// and tileCycles[0].length.
		this.graph = new CameraState(this.tileCycles.length, this.tileCycles[0].length, this.heights);
		this.sceneGraph = this.graph;
		this.cameraState = this.graph;
		this.renderer = this.graph;
		this.sceneView = this.graph;
		this.tiles = this.graph.tiles;
	}

	/**
	 * The number as text; with grouping on, thousands are split by commas (12,345).
	 */
	static String formatNumber(int value, boolean grouped, int guard) {
		// String.format uses the default locale, so the grouping mark can differ from a comma;
		// negative values keep their sign, so -1234 gives -1,234.
		return grouped ? String.format("%,d", value) : Integer.toString(value);
	}
}
