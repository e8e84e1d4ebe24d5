/*
 * Holds shared static values that scripts write: the selected spell's target flags and the device
 * level, plus a setter for AppearanceValidator.code.
 */
package unnamed;

/**
 * The target flags of the selected spell, the device level option and the
 * setter of op 3181.
 */
final class Bits {

	/**
	 * Which targets the selected spell may be used on, read as spellTargetFlags * -2079809159;
	 * the menu builders test it bit by bit.
	 */
	static int spellTargetFlags;
	/**
	 * Device option 5 (OptionOpcodes), as the last script set it; DeviceLevels reads it.
	 */
	static int deviceLevel;

	/**
	 * Only stores the level; readers see it the next time they read the field.
	 */
	static void setDeviceLevel(int level, int guard) {
		deviceLevel = level;
	}

	/**
	 * Op 3181: stores the value that op 3182 reads back (AppearanceValidator.computeCode).
	 */
	static void applyBits(int value, int guard) {
		AppearanceValidator.code = value;
	}

	Bits() {
	}
}
