// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.coords;

/**
 * A point in a scene's local coordinates (128 units a tile), with the third value the client
 * passes. fromScene needs the host's view of the scene it is given, which this stand-in does
 * not rebuild: it answers null.
 */
public final class LocalPoint {
	private final int x;
	private final int y;
	private final int worldView;

	public LocalPoint(int x, int y, int worldView) {
		this.x = x;
		this.y = y;
		this.worldView = worldView;
	}

	public static LocalPoint fromScene(int x, int y, Object scene) {
		return null;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWorldView() {
		return worldView;
	}
}
