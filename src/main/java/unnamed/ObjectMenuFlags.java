/*
 * One static switch shared by all menu code; it starts false.
 */
package unnamed;

/**
 * Whether scene object menus leave out the object options.
 */
final class ObjectMenuFlags {

	static boolean hideObjectOptions;

	ObjectMenuFlags() {
	}
}
