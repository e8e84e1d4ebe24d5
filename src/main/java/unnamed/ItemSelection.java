/*
 * One encoded static int and an empty constructor; no logic.
 */
package unnamed;

/**
 * The selected item's id, read as selectedItemId * 1261225771.
 */
final class ItemSelection {

	static int selectedItemId;

	ItemSelection() {
	}
}
