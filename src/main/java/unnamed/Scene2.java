/*
 * Wraps a Scene for location building: it shares the scene's graph and heights, adds its own
 * shadow and occlusion grids, and keeps static pointers to the views in use.
 */
package unnamed;

/**
 * The scene a location is built into (client.topLevelScene, client.activeScene): its scene graph,
 * tile heights, the shadow and occlusion marks that objects leave on tiles, and the overlay
 * colours. The statics name the world views the client is working on.
 */
public class Scene2 {
	static Scene mainScene;
	static Scene scene;
	static Scene current;
	static Scene active;
	static Scene defaultScene;
	static Scene instance;
	static Scene focus;
	static ScriptEventData activeScript;
	/**
	 * The scene graph whose camera settings ScriptRunner.setEqualizer sets; nothing in the tree
	 * sets it.
	 */
	static CameraState renderer;

	CameraState state;
	int[][][] tileHeights;
	byte[][][] shadows;
	int[][][] occlusionFlags;
	/**
	 * Key to value tables SortEntryComparator.lookupEntry and AnimationClearer.lookupValue read;
	 * nothing in the tree fills them.
	 */
	IntHashTable store;
	IntHashTable table;

	Scene2(Scene scene) {
		// state is taken once; if the scene's clearTiles later makes a new graph, state still
		// points at the old one.
		this.state = scene.graph;
		this.tileHeights = scene.heights;
		// Sizes come from tileCycles, so a scene with no columns fails on tileCycles[0].
		int sizeX = scene.tileCycles.length;
		int sizeY = scene.tileCycles[0].length;
		// These are corner-sized like Scene.heights, one more entry per axis than tiles.
		this.shadows = new byte[4][sizeX + 1][sizeY + 1];
		this.occlusionFlags = new int[4][sizeX + 1][sizeY + 1];
	}

	HslColour getOverlay(int index) {
		return HslColour.lookup(index);
	}
}
