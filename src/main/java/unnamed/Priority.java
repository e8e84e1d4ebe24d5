/*
 * Defines four preset levels, NONE, LOW, MEDIUM and HIGH, each holding an order value and four
 * flag masks, and tests whether a mask shares any bit with a probe built from three boolean
 * states. The constructor stores every argument multiplied by a fixed constant, and each read
 * multiplies the stored field by a second constant before use. There are two bit layouts:
 * matchesFlags, matchesInner and flagsMatchA/B use 1, 8 or 32, and 128, while matchesWithMode and
 * matchesStaticD/E use 2, 16 or 64, and 256. count, size and valueAt all return the same scaled
 * order.
 */
package unnamed;

public class Priority implements Codable {

	/**
	 * HIGH is set by its own initializer, ahead of the static block at the end that sets the other
	 * three presets.
	 */
	public static final Priority HIGH = new Priority(3, 3, 499, 499, 499, 507);
	static final Priority LOW;
	static final Priority MEDIUM;

	static final int LIMIT = 1004;

	final int priority;
	final int flagsA;
	final int flagsB;
	final int flagsC;
	final int flagsD;
	final int code;
	static final Priority NONE;

	/**
	 * The instance matchers differ only in which stored mask they read (flagsA, flagsB, flagsC or
	 * flagsD) and which layout they test; their trailing int or short arguments are never used.
	 */
	public boolean matchesA(boolean isHovered, boolean isFocused, boolean useDisabled) {
		return matchesFlags(this, 216029657 * flagsB, isHovered, isFocused, useDisabled,
				1706894667);
	}

	/**
	 * Parameter names are shifted against the fields they fill: stateFlags fills flagsA, flagsA
	 * fills flagsB, flagsB fills flagsC, flagsC fills flagsD, weight fills code and order fills
	 * priority, so for MEDIUM the first three masks come from 338 and flagsD from 507.
	 */
	Priority(int weight, int order, int stateFlags, int flagsA, int flagsB, int flagsC) {
		code = weight * -566433817;
		priority = order * 55273151;
		this.flagsA = -897876553 * stateFlags;
		this.flagsB = flagsA * 38180457;
		this.flagsC = flagsB * -276398097;
		this.flagsD = flagsC * -1235806845;
	}

	/**
	 * Builds a probe of 2 when focused, 16 when hovered or 64 when not, and 256 when useDisabled,
	 * then checks for any shared bit; for flagMask 338 (256+64+16+2) with only isHovered true the
	 * probe is 16, so the result is true. Mode 6 throws once hovered or focused is set, and
	 * runtime exceptions are rewrapped with a method tag.
	 */
	boolean matchesWithMode(int flagMask, boolean isHovered, boolean isFocused, boolean useDisabled, byte mode) {
		try {
			int focusedBit;
			if (isFocused) {
				if (mode == 6) {
					throw new IllegalStateException();
				}
				focusedBit = 2;
			} else {
				focusedBit = 0;
			}
			int hoveredBit;
			if (isHovered) {
				if (mode == 6) {
					throw new IllegalStateException();
				}
				hoveredBit = 16;
			} else {
				// The not-hovered case still sets a bit, so with all three flags false the probe
				// is 64, not zero.
				hoveredBit = 64;
			}
			return 0 != (flagMask & (focusedBit | hoveredBit | (useDisabled ? 256 : 0)));
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.aq(" + ')');
		}
	}

	public boolean matchesC(boolean isHovered, boolean isFocused, boolean useSelected, int dummy) {
		try {
			return matchesFlags(this, 216029657 * flagsB, isHovered, isFocused, useSelected, 207062460);
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.am(" + ')');
		}
	}

	public boolean matchesD(boolean isHovered, boolean useFocused, boolean useSelected, int b) {
		try {
			return matchesFlags(this, 1557696271 * flagsC, isHovered, useFocused, useSelected, 426910022);
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.aa(" + ')');
		}
	}

	public boolean matchesB(boolean isHovered, boolean isFocused, boolean useDisabled, int b) {
		try {
			return matchesWithMode(flagsB * 216029657, isHovered, isFocused, useDisabled, (byte) -5);
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.aw(" + ')');
		}
	}

	/**
	 * The result depends only on flagMask and the three flags: focused gives 1, enabled 8 and not
	 * enabled 32, inactive 128. For flagMask 338 with every flag false the probe is 32, and 338 &
	 * 32 is 0, so it returns false. Seed 1785247665 throws when focused, enabled or matched.
	 */
	public static boolean matchesFlags(Priority priority, int flagMask, boolean isEnabled, boolean isFocused, boolean isInactive, int seed) {
		if (null == priority) {
			return priority.matchesInner(flagMask, isEnabled, isEnabled, isEnabled, flagMask);
		}
		try {
			int focusedBit;
			if (isFocused) {
				if (seed == 1785247665) {
					throw new IllegalStateException();
				}
				focusedBit = 1;
			} else {
				focusedBit = 0;
			}
			int enabledBit;
			if (isEnabled) {
				if (seed == 1785247665) {
					throw new IllegalStateException();
				}
				enabledBit = 8;
			} else {
				enabledBit = 32;
			}
			boolean matched;
			if (0 != (flagMask & (focusedBit | enabledBit | (isInactive ? 128 : 0)))) {
				if (seed == 1785247665) {
					throw new IllegalStateException();
				}
				matched = true;
			} else {
				matched = false;
			}
			return matched;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.as(" + ')');
		}
	}

	public boolean matchesA2(boolean useHovered, boolean useFocused, boolean useDisabled, int b) {
		try {
			return matchesWithMode(flagsA * -1789071353, useHovered, useFocused, useDisabled, (byte) 27);
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.ax(" + ')');
		}
	}

	/**
	 * Gives the same result as priority.matchesM, uses the same seed, and rewraps under the same
	 * tag.
	 */
	public static boolean matchesStatic(Priority priority, boolean isHovered, boolean isFocused, boolean useDisabled, int b) {
		if (priority == null) {
			priority.matchesM(isHovered, isHovered, isHovered, b);
		}
		try {
			return matchesFlags(priority, -1789071353 * priority.flagsA, isHovered, isFocused, useDisabled, 552386988);
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.av(" + ')');
		}
	}

	public boolean matchesAlt(boolean useHoveredOrDisabled, boolean isHovered, boolean useFocused, short marker) {
		try {
			return matchesWithMode(1557696271 * flagsC, useHoveredOrDisabled, isHovered, useFocused, (byte) 55);
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.ar(" + ')');
		}
	}

	/**
	 * count, size and valueAt all read the order set in the constructor, so the three agree for
	 * each preset.
	 */
	@Override
	public int count() {
		return 1751845183 * priority;
	}

	@Override
	public int size() {
		return 1751845183 * priority;
	}

	/**
	 * Each call builds a new array in NONE, LOW, MEDIUM, HIGH order, so a caller may change its
	 * copy freely; allAlt, allB, allC and allD return the same contents.
	 */
	public static Priority[] all() {
		return new Priority[] { NONE, LOW, MEDIUM, HIGH };
	}

	public static boolean matchesStaticB(Priority priority, boolean isHovered, boolean isFocused, boolean useSelected) {
		return matchesFlags(priority, 216029657 * priority.flagsB, isHovered, isFocused, useSelected, 78267474);
	}

	public static boolean matchesStaticC(Priority priority, boolean isFocused, boolean useSelected, boolean useActive) {
		return priority.matchesWithMode(1557696271 * priority.flagsC, isFocused, useSelected, useActive, (byte) 4);
	}

	public static Priority[] allAlt() {
		return new Priority[] { NONE, LOW, MEDIUM, HIGH };
	}

	public static Priority[] allB() {
		return new Priority[] { NONE, LOW, MEDIUM, HIGH };
	}

	public static Priority[] allC() {
		return new Priority[] { NONE, LOW, MEDIUM, HIGH };
	}

	/**
	 * Inline form of the matchesFlags test, without the seed check or rewrapping; flagsMatchB is
	 * the same expression, and neither reads any field.
	 */
	boolean flagsMatchA(int flagMask, boolean isEnabled, boolean isFocused, boolean isInactive) {
		return 0 != (flagMask & (0
				| (isFocused ? 1 : 0)
				| (isEnabled ? 8 : 32)
				| (isInactive ? 128 : 0)));
	}

	boolean flagsMatchB(int flagMask, boolean isEnabled, boolean isFocused, boolean isInactive) {
		return 0 != (flagMask & (0
				| (isFocused ? 1 : 0)
				| (isEnabled ? 8 : 32)
				| (isInactive ? 128 : 0)));
	}

	public boolean matchesE(boolean isHovered, boolean isFocused, boolean useDisabled) {
		return matchesWithMode(216029657 * flagsB, isHovered, isFocused, useDisabled, (byte) 62);
	}

	public boolean matchesF(boolean isHovered, boolean isFocused, boolean useDisabled) {
		return matchesFlags(this, -1789071353 * flagsA, isHovered, isFocused, useDisabled, -1958335154);
	}

	public boolean matchesG(boolean isHovered, boolean isFocused, boolean useDisabled) {
		return matchesFlags(this, 216029657 * flagsB, isHovered, isFocused, useDisabled, -1986798863);
	}

	public static boolean matchesStaticD(Priority priority, int flagMask, boolean isHovered, boolean isFocused, boolean isDisabled) {
		if (priority == null) {
			priority.valueAt(flagMask);
		}
		// For flagMask 507 with nothing set the probe is 64, and 507 & 64 is nonzero, so the
		// result is true.
		return 0 != (flagMask & (0 | (isFocused ? 2 : 0) | (isHovered ? 16 : 64) | (isDisabled ? 256 : 0)));
	}

	@Override
	public int valueAt(int ignored) {
		try {
			return 1751845183 * priority;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.ao(" + ')');
		}
	}

	public static boolean matchesStaticE(Priority priority, int flagMask, boolean isHovered, boolean isFocused, boolean isDisabled) {
		if (priority == null) {
			return priority.matchesA2(isHovered, isHovered, isHovered, flagMask);
		}
		return 0 != (flagMask & (0 | (isFocused ? 2 : 0) | (isHovered ? 16 : 64) | (isDisabled ? 256 : 0)));
	}

	public boolean matchesH(boolean isHovered, boolean isFocused, boolean useDisabled) {
		return matchesFlags(this, flagsC * 1557696271, isHovered, isFocused, useDisabled, 782561582);
	}

	public boolean matchesI(boolean isHovered, boolean isFocused, boolean useDisabled) {
		return matchesFlags(this, flagsC * 1557696271, isHovered, isFocused, useDisabled, 1533656593);
	}

	public static Priority[] allD() {
		return new Priority[] { NONE, LOW, MEDIUM, HIGH };
	}

	public boolean matchesJ(boolean isHovered, boolean isFocused, boolean useDisabled) {
		return matchesFlags(this, flagsD * -632774357, isHovered, isFocused, useDisabled, -1252043272);
	}

	public boolean matchesK(boolean isHovered, boolean isFocused, boolean useDisabled, int b) {
		try {
			return matchesFlags(this, -632774357 * flagsD, isHovered, isFocused, useDisabled, -1777188041);
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.ap(" + ')');
		}
	}

	public boolean matchesL(boolean useHovered, boolean useFocused, boolean useDisabled) {
		return matchesWithMode(flagsB * 216029657, useHovered, useFocused, useDisabled, (byte) 24);
	}

	/**
	 * Returns (1.0075567·f − 75.56675)/f where f = 10075 − value. A value of 75 gives f = 10000
	 * and a result of about 1.0, while 0 gives about 1.000056. A value of 10075 makes f zero,
	 * which gives negative infinity under float rules.
	 */
	static final float scaleValue(int value, int ignored) {
		try {
			float f = 10075.0F - value;
			return (1.0075567F * f - 75.56675F) / f;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.af(" + ')');
		}
	}

	/**
	 * Repeats the matchesFlags test as an instance method, with the same seed check and the same
	 * wrap tag.
	 */
	boolean matchesInner(int flagMask, boolean isHovered, boolean isFocused, boolean isChecked, int seed) {
		try {
			int focusedBit;
			if (isFocused) {
				if (seed == 1785247665) {
					throw new IllegalStateException();
				}
				focusedBit = 1;
			} else {
				focusedBit = 0;
			}
			int hoveredBit;
			if (isHovered) {
				if (seed == 1785247665) {
					throw new IllegalStateException();
				}
				hoveredBit = 8;
			} else {
				hoveredBit = 32;
			}
			boolean matched;
			if (0 != (flagMask & (focusedBit | hoveredBit | (isChecked ? 128 : 0)))) {
				if (seed == 1785247665) {
					throw new IllegalStateException();
				}
				matched = true;
			} else {
				matched = false;
			}
			return matched;
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.as(" + ')');
		}
	}

	/**
	 * The depth of a shaped tile's projected vertex (ProjectedTerrainRenderer): the view depth as
	 * it is.
	 */
	static int forDepth(int depth, int guard) {
		return depth;
	}

	public boolean matchesM(boolean isHovered, boolean isFocused, boolean useDisabled, int b) {
		try {
			return matchesFlags(this, -1789071353 * flagsA, isHovered, isFocused, useDisabled, 552386988);
		} catch (java.lang.RuntimeException e) {
			throw ErrorWrapper.wrap(e, "te.av(" + ')');
		}
	}

	static {
		NONE = new Priority(0, 0, 0, 0, 0, 0);
		LOW = new Priority(1, 1, 507, 507, 507, 507);
		MEDIUM = new Priority(2, 2, 338, 338, 338, 507);
	}
}
