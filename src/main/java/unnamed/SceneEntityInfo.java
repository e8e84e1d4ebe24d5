/*
 * Three getters on a world entity; getTileY alone takes a byte guard.
 */
package unnamed;

/**
 * The project's own view of a world entity (RoutedWorldEntity): the size of its world view and its
 * current position, with the guard argument the callers pass.
 */
public interface SceneEntityInfo {
	int getWorldViewSize(int guard);

	int getCurrentX(int guard);

	int getTileY(byte guard);
}
