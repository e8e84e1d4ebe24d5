/*
 * Carries one name, fixed at construction, plus a static int shared across the whole client.
 */
package unnamed;

/**
 * The owner of the REST request threads (ArrayUtil, RestQueryTask), whose name prefixes their
 * thread names. Statically, the alternate camera's height (FriendList writes it as
 * cameraY * 81087353, beside FreeCamera.cameraX).
 */
public class Launcher {

	static int cameraY;

	final String name;

	Launcher(String name) {
		this.name = name;
	}
}
