// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

import net.runelite.api.kit.KitType;

public interface PlayerComposition {
	int[] getColors();
	ColorTextureOverride[] getColorTextureOverrides();
	int[] getEquipmentIds();
	int getEquipmentId(KitType type);
	int getKitId(KitType type);
	int getGender();
	boolean isFemale();
	int getTransformedNpcId();
	void setTransformedNpcId(int id);
	void setHash();
}
