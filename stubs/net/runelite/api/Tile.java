// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

import java.util.List;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public interface Tile {
	int getPlane();
	int getRenderLevel();
	Point getSceneLocation();
	LocalPoint getLocalLocation();
	WorldPoint getWorldLocation();
	Tile getBridge();
	SceneTilePaint getSceneTilePaint();
	Object getSceneTileModel();
	Object[] getGameObjects();
	Object getWallObject();
	Object getDecorativeObject();
	GroundObject getGroundObject();
	void setGroundObject(GroundObject object);
	Object getItemLayer();
	List getGroundItems();
}
