/*
 * Inclusive tile bounds: a 2x2 object at (10,20) ends at (11,21).
 */
package unnamed;

/**
 * A game object as the host sees it: the tiles it covers, from (startX, startY) to (endX, endY)
 * inclusive.
 */
public interface SceneGameObject {
	int getStartX();

	int getStartY();

	int getEndX();

	int getEndY();
}
