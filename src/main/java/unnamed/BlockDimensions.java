/*
 * A width and height in tiles kept in encoded form, with one shared default size.
 */
package unnamed;

/**
 * A width and height in tiles; defaultBlockSize is the size of the path search grid (PathFinder),
 * as large as the largest scene. Both are stored encoded: read as width * 160954365 and height *
 * 942334173.
 */
public class BlockDimensions {
	static final BlockDimensions defaultBlockSize = new BlockDimensions(128, 128);

	int width;
	int height;

	BlockDimensions(int width, int height) {
		// The constructor encodes both values, so the fields never hold plain tile counts.
		this.width = width * -97575595;
		this.height = height * 723187573;
	}
}
