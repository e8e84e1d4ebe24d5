/*
 * Forwards one menu row to PriorityComparator2.insertMenuEntry and holds no state of its own.
 */
package unnamed;

/**
 * Adds a menu entry for something under the cursor.
 */
final class CursorHolder {

	/**
	 * Adds one row to the client's menu through PriorityComparator2.insertMenuEntry, which skips
	 * it while the client is locked or the action is not allowed.
	 */
	static void addMenuEntry(String option, String target, int type, int identifier, int param0, int param1, int itemId, boolean forceLeftClick, int worldViewId, int guard) {
		try {
			PriorityComparator2.insertMenuEntry(option, target, type, identifier, param0, param1, itemId, forceLeftClick, worldViewId, -500496620);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "CursorHolder.addMenuEntry(" + ')');
		}
	}

	CursorHolder() {
	}
}
