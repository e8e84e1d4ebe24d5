// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import net.runelite.api.coords.LocalPoint;

/**
 * The sine and cosine tables, 2048 steps a turn scaled by 65536. The projections onto the canvas
 * and the minimap need the host's view of the client's camera and viewport, which this stand-in
 * does not rebuild: they answer null, as for a point that is not on screen.
 */
public final class Perspective {
	public static final int[] SINE = new int[2048];
	public static final int[] COSINE = new int[2048];

	static {
		for (int i = 0; i < 2048; i++) {
			SINE[i] = (int) (65536.0D * Math.sin((double) i * Math.PI / 1024.0D));
			COSINE[i] = (int) (65536.0D * Math.cos((double) i * Math.PI / 1024.0D));
		}
	}

	private Perspective() {
	}

	public static Point localToCanvas(Object client, LocalPoint point, int plane, int zOffset) {
		return null;
	}

	public static Point localToMinimap(Object client, LocalPoint point) {
		return null;
	}

	public static Point getCanvasTextLocation(Object client, Graphics2D graphics, LocalPoint point, String text, int zOffset) {
		return null;
	}

	public static Polygon getCanvasTileAreaPoly(Object client, LocalPoint point, int sizeX, int sizeY, int plane, int zOffset) {
		return null;
	}

	public static Shape getClickbox(Object client, Object model, int orientation, int x, int y, int z) {
		return null;
	}
}
