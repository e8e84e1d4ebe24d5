/*
 * Three fixed instances, one per world-map group, each carrying only the group name in archiveId.
 */
package unnamed;

/**
 * The groups of the world-map archive: each area's map data, its landscape data and its overview
 * image are files named after the area in these groups.
 */
public class LocRegistry {
	public static final LocRegistry MAP_INDEX = new LocRegistry("map");
	public static final LocRegistry LANDSCAPE_INDEX = new LocRegistry("landscape");
	public static final LocRegistry OVERLAY_INDEX = new LocRegistry("overlay");
	public final String archiveId;

	LocRegistry(String archiveId) {
		this.archiveId = archiveId;
	}
}
