/*
 * Subclasses implement the two query methods; pack and runOp6800 are static and need no instance.
 */
package unnamed;

import java.io.IOException;

/**
 * A REST query that RestQueryTask polls until it is done, and a colour helper.
 */
public abstract class ColorUtil {
	/**
	 * True while the reply has not arrived.
	 */
	abstract boolean isPending(int guard) throws IOException;

	/**
	 * The reply, once isPending is false.
	 */
	abstract Object getResult(int guard);

	/**
	 * Packs 8-bit hue, saturation and lightness into the 16-bit form the palette is indexed by: hue
	 * in bits 10 to 15, saturation in bits 7 to 9, lightness in bits 0 to 6.
	 */
	public static int pack(int hue, int saturation, int lightness, byte guard) {
		// Each input keeps only its high bits. Example: hue 200, saturation 100 and lightness 150
		// give 50 << 10 | 3 << 7 | 75 = 51659.
		return (hue >> 2 & 63) << 10 | (saturation >> 5 & 7) << 7 | lightness >> 1 & 127;
	}

	/**
	 * Script ops 6800 to 6899. The tree holds the work of none of them (README, "Script op
	 * groups"), so every op is reported as unknown (2).
	 */
	public static int runOp6800(int opcode, Script2 script, boolean async, int guard) {
		// Every opcode gets the same result, 2.
		return 2;
	}
}
