// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface AmbientSoundEffect {
	int getSoundEffectId();
	int[] getBackgroundSoundEffectIds();
	LocalPoint getMinPosition();
	LocalPoint getMaxPosition();
	int getPlane();
}
