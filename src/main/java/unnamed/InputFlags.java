/*
 * Carries two static helpers: setColorEntry stores one appearance colour and reapplies the
 * appearance, and frameCountOf reads an animation's frame count through a multiplier.
 */
package unnamed;

public final class InputFlags {

	static boolean isActive;
	static boolean isEnabled;
	int index;
	int value;
	int pending;
	int factor;
	int unit;
	int width;
	int alpha;
	int bits;
	int anchor;
	int joint;
	int rank;
	int count;
	int extent;
	int marker;
	int scale;
	int limit;
	int offset;
	int cache;

	/**
	 * index must be a valid slot of colors; the reapply runs after every single write.
	 */
	public static void setColorEntry(PlayerAppearance appearance, int index, int color) {
		appearance.colors[index] = color;
		appearance.reapplyAppearanceChecked(-2056566600);
	}

	public static int frameCountOf(AnimMaya animation) {
		return animation.frameCount * -147121515;
	}

	InputFlags() {
	}
}
