/*
 * Holds only a static shape test against the decoded value of Rank.twentyTwo; the constructor
 * throws, so no instance can be made.
 */
package unnamed;

/**
 * Which loc shapes the world map draws map scenes for besides the centrepieces.
 */
public class ScriptHashes {
	ScriptHashes() throws Throwable {
		throw new Error();
	}

	/**
	 * True for the ground decoration shape.
	 */
	public static boolean hasMapScene(int shape, byte guard) {
		return shape == Rank.twentyTwo.value * 1213162427;
	}
}
