/*
 * The constructor loads definition id with LocTypeLoader.loadLocType and clones its recolour and
 * retexture arrays, so edits through this slot leave the definition's arrays unchanged; the four
 * model ids get fixed starting values. hasSlots and isValid only test whether each array was
 * copied.
 */
package unnamed;

import net.runelite.api.ColorTextureOverride;

/**
 * How one worn or dropped item differs from its definition: its own recolours and retextures
 * (started from the definition's and changed by index), other model ids, and a rotation.
 * PlayerAppearance and ConfigType apply it when they build the item's model. Integer fields are
 * stored encoded.
 */
public class ItemSlot implements ColorTextureOverride {

	final int id;
	short[] recolors;
	short[] retextures;
	int modelA;
	int modelB;
	int extraModelA;
	int extraModelB;
	int rotation;
	// The model built from this override; dropped when the override changes.
	Model cache;

	ItemSlot(int id) {
		this.id = id;
		ConfigType definition = LocTypeLoader.loadLocType(id, 0);
		if (definition.recolorTo != null) {
			this.recolors = definition.recolorTo.clone();
		}
		// Each array is copied only when the definition has one; otherwise it stays null.
		if (definition.retextureTo != null) {
			this.retextures = definition.retextureTo.clone();
		}
		this.modelA = -1 * -100866043;
		this.modelB = -1 * -625852241;
		this.extraModelA = -1 * -1845606983;
		this.extraModelB = -1 * -1491482175;
	}

	boolean hasSlots(int guard) {
		return this.recolors != null;
	}

	static boolean isValid(ItemSlot slot, int guard) {
		return slot.retextures != null;
	}
}
