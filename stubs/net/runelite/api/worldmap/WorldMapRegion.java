// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.worldmap;

import java.util.Collection;

public interface WorldMapRegion {
	Collection getMapIcons();
}
