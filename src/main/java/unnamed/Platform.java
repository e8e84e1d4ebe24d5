/*
 * A plain data record with no methods: an occluder's bounds in tiles and in fine units, the slopes
 * of its edges, and two static flags about the platform.
 */
package unnamed;

/**
 * An occluder of the scene: a wall or floor box given in tiles and in fine coordinates, with the
 * slopes of its edges as seen from the camera. The static flags describe the platform the client
 * runs on.
 */
public class Platform {
	static boolean mobile;
	static boolean embedded;
	int type;
	int direction;
	int minTileX;
	int maxTileX;
	int minTileY;
	int maxTileY;
	int minX;
	int maxX;
	int minY;
	int maxY;
	int minZ;
	int maxZ;
	int minXSlope;
	int maxXSlope;
	int minYSlope;
	int maxYSlope;
	int minZSlope;
	int maxZSlope;
}
