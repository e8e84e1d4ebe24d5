/*
 * Keeps a growing list of world tile pairs: clear empties it and addMarker appends {x, y},
 * duplicates included.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * World tiles to mark, refilled by RequestQueue.refreshMinimapMarkers.
 */
public class MarkerLayer {
	final List<int[]> markers = new ArrayList<>();

	void clear(int guard) {
		markers.clear();
	}

	void addMarker(int worldX, int worldY, int guard) {
		markers.add(new int[]{worldX, worldY});
	}
}
