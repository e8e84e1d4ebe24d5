/*
 * One static flag, false until set elsewhere; no logic.
 */
package unnamed;

/**
 * Whether ground item and inventory menus leave out the item options.
 */
final class ItemMenuFlags {

	static boolean hideItemOptions;

	ItemMenuFlags() {
	}
}
