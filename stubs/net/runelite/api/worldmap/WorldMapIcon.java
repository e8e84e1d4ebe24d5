// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.worldmap;

import net.runelite.api.coords.WorldPoint;

public interface WorldMapIcon {
	int getType();
	WorldPoint getCoordinate();
}
