/*
 * Appends menu rows to the parallel arrays of an AssertionFlags store, keeping the store's encoded
 * count in step.
 */
package unnamed;

/**
 * Adds rows to a menu store.
 */
final class MenuBuffer {

	/**
	 * Appends one row and returns its index, or -1 when the menu is full. The row's submenu starts
	 * empty; the slot's entry object, a view of the row, is kept.
	 */
	static int insert(AssertionFlags menu, String option, String target, int type, int identifier, int param0, int param1, int itemId, boolean forceLeftClick, int worldViewId, byte guard) {
		try {
			int index = menu.count * -676541019;
			// The count is decoded first. At CAPACITY nothing is written and the count is left as
			// it was.
			if (index >= AssertionFlags.CAPACITY) {
				return -1;
			}
			menu.options[index] = option;
			menu.targets[index] = target;
			menu.types[index] = type;
			menu.identifiers[index] = identifier;
			menu.param0s[index] = param0;
			menu.param1s[index] = param1;
			menu.itemIds[index] = itemId;
			menu.worldViewIds[index] = worldViewId;
			menu.forceLeftClicks[index] = forceLeftClick;
			// Clearing the slot means a row at a reused index does not keep the submenu of the row
			// that held that index before.
			if (null != menu.subMenus) {
				menu.subMenus[index] = null;
			}
			// The count is stored back, encoded, only after every column of the row is written.
			menu.count = (index + 1) * -1224147;
			return index;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "MenuBuffer.insert(" + ')');
		}
	}

	MenuBuffer() {
	}
}
