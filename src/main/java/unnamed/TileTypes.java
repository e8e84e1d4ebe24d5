/*
 * Maps each column type id to its base kind; here every id maps to itself.
 */
package unnamed;

public class TileTypes {
	/**
	 * The base kind of each column type id of a database table (ObjectDefinition.getTileType): 1
	 * int, 2 string, 3 long. No other type table is in the tree, so the base kinds stand for
	 * themselves: a table's columns are typed 1, 2 or 3.
	 */
	static final int[] typeIds = {0, 1, 2, 3};
}
