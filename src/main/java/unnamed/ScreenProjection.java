/*
 * Decodes the actor's stored fine coordinates and passes them twice, as both point pairs, with the
 * height to SizeCategory.computeOrbitOffset, which does the projection.
 */
package unnamed;

/**
 * Puts the screen position of a point above an actor into client.screenX and client.screenY.
 */
public class ScreenProjection {

	/**
	 * Projects the point height units above the ground under the actor; off-screen or too-near
	 * points get the sentinel values.
	 */
	static void projectActor(Scene scene, Actor3 actor, int height, int guard) {
		int x = actor.fineX * 1935452939;
		int y = actor.fineY * 1785639253;
		SizeCategory.computeOrbitOffset(scene, x, y, x, y, height, guard);
	}
}
