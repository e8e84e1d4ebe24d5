/*
 * A constant header plus one three-line body per warning case. Each body is split into three short
 * lines. The bit2And10 set covers a world with both bits, since neither single-bit set alone
 * describes it.
 */
package unnamed;

/**
 * The warnings shown before logging in to a world with one of the warning property bits: bit 25,
 * bit 2, bit 10, or bits 2 and 10 together.
 */
public class Messages {
	static final String worldWarningHeader = "Warning!";
	static final String bit25Line1 = "This world is not";
	static final String bit25Line2 = "on the world list.";
	static final String bit25Line3 = "Do you want to continue?";
	static final String bit2Line1 = "This is a PvP world.";
	static final String bit2Line2 = "Other players can attack you";
	static final String bit2Line3 = "almost everywhere.";
	static final String bit10Line1 = "This is a high-risk world.";
	static final String bit10Line2 = "Items you carry are lost";
	static final String bit10Line3 = "if you die.";
	static final String bit2And10Line1 = "This is a high-risk PvP world.";
	static final String bit2And10Line2 = "Other players can attack you and";
	static final String bit2And10Line3 = "items you carry are lost if you die.";
}
