/*
 * Holds the region key table and queues one draw layer's world entities on a scene's graph.
 */
package unnamed;

public class Renderable2 {
	/**
	 * The XTEA keys of the map regions being loaded, by entry (RegionLoader; ClientSnapshot swaps
	 * them with the client's set).
	 */
	static int[][] regionKeys;

	/**
	 * Draws the world entities of scene on layer (their moveType: FrameData BACK, MIDDLE or FRONT)
	 * with the scene's next frame: each one's world view is handed to the scene's graph, which
	 * draws it before its own tiles, after them, or after its entities (CameraState.render and
	 * drawEntities).
	 */
	static void drawLayer(Scene scene, FrameData layer, int guard) {
		for (int index = 0; index < scene.subsceneIds.size(); ++index) {
			// subsceneIds and subscenes are the scene's entityIds and entities, aliased in Scene's
			// constructor; an id with no node gives null and is skipped.
			RoutedWorldEntity entity = (RoutedWorldEntity) NodeHashTable.findNode(scene.subscenes, scene.subsceneIds.get(index, (byte) 0));
			if (entity != null && entity.moveType == layer) {
				scene.graph.worldViews.add(entity);
			}
		}
	}
}
