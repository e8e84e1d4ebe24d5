package unnamed;

/**
 * Camera height, the target flags of the selected spell and the device level option.
 */
final class Bits {

	// The camera's height, read as cameraY * -1412620743.
	static int cameraY;
	/**
	 * Which targets the selected spell may be used on, read as spellTargetFlags * -2079809159;
	 * the menu builders test it bit by bit.
	 */
	static int spellTargetFlags;
	/**
	 * Device option 5 (OptionOpcodes), as the last script set it; DeviceLevels reads it.
	 */
	static int deviceLevel;

	static void setDeviceLevel(int level, int guard) {
		deviceLevel = level;
	}

	Bits() {
	}
}
