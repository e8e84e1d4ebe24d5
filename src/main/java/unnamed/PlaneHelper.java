/*
 * Resets the pending flag and the hovered tile on the camera state of every scene in
 * client.scenes.
 */
package unnamed;

import java.util.Iterator;

public class PlaneHelper {
	/**
	 * No tile of any world view is under the mouse this frame.
	 */
	static void clearHover(int guard) {
		for (Iterator it = client.scenes.iterator(); it.hasNext();) {
			CameraState graph = ((Scene) it.next()).graph;
			graph.hoverPending = false;
			// -1 on both axes marks that no tile is hovered.
			graph.hoveredTileX = -1;
			graph.hoveredTileY = -1;
		}
	}
}
