// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

/**
 * Declares these methods itself, whereas RuneLite's GroundObject inherits them by extending
 * TileObject.
 */
public interface GroundObject {
	long getHash();
	int getId();
	int getConfig();
	int getX();
	int getY();
	int getZ();
	int getPlane();
	Object getWorldView();
	WorldPoint getWorldLocation();
	LocalPoint getLocalLocation();
	Point getCanvasLocation();
	Point getCanvasLocation(int zOffset);
	Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset);
	Point getMinimapLocation();
	Polygon getCanvasTilePoly();
	Shape getClickbox();
	Shape getConvexHull();
	Renderable getRenderable();
}
