/*
 * Shared static state for scene building and fixed direction offset tables.
 */
package unnamed;

/**
 * What placing locations and building the terrain share: the lowest plane built, the drift of the
 * terrain colour noise, and the offsets of wall decorations by orientation.
 */
public class SceneBuilder {
	static final int MAX_SIZE = 104;
	static int minLevel = -290859543 * 99;
	static int noiseOffsetX;
	static int noiseOffsetY;
	/**
	 * Orientation 0 to 3 gives (1,0), (0,-1), (-1,0), (0,1); the diagonal tables give the four
	 * corners the same way.
	 */
	static final int[] wallDecorOffsetX = {1, 0, -1, 0};
	static final int[] wallDecorOffsetY = {0, -1, 0, 1};
	static final int[] diagonalOffsetX = {1, -1, -1, 1};
	static final int[] diagonalOffsetY = {-1, -1, 1, 1};
}
