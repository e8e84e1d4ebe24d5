// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

/**
 * A two-dimensional point, on the canvas or in the scene.
 */
public final class Point {
	private final int x;
	private final int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
