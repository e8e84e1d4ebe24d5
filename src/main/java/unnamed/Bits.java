package unnamed;

/**
 * Camera height and the target flags of the selected spell.
 */
final class Bits {

	// The camera's height, read as cameraY * -1412620743.
	static int cameraY;
	/**
	 * Which targets the selected spell may be used on, read as spellTargetFlags * -2079809159;
	 * the menu builders test it bit by bit.
	 */
	static int spellTargetFlags;

	Bits() {
	}
}
