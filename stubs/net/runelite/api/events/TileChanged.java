// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * What lies on the scene tile (plane, x, y) has changed, such as its pile of ground items.
 */
public final class TileChanged {
	private final int plane;
	private final int x;
	private final int y;

	public TileChanged(int plane, int x, int y) {
		this.plane = plane;
		this.x = x;
		this.y = y;
	}

	public int getPlane() {
		return plane;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
