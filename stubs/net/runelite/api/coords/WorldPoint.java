// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.coords;

/**
 * A tile in world coordinates. fromLocal and fromScene need the host's view of the scene or
 * client they are given (its base tile), which this stand-in does not rebuild: they answer null.
 */
public final class WorldPoint {
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane) {
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public static WorldPoint fromLocal(Object client, int x, int y, int plane) {
		return null;
	}

	public static WorldPoint fromScene(Object scene, int x, int y, int plane) {
		return null;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getPlane() {
		return plane;
	}
}
