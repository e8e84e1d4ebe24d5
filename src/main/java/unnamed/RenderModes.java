/*
 * Two fixed instances with ids 0 and 1; the other names point at the same objects, so == matches
 * across all of them.
 */
package unnamed;

/**
 * How a world view draws its scene: STANDARD, or HIGHLIGHT while a render mode index is chosen
 * (FriendList.renderWorld). A view is created with the standard mode (DEFAULT, MODE_DEFAULT).
 */
public class RenderModes {
	static final RenderModes STANDARD = new RenderModes(0);
	static final RenderModes HIGHLIGHT = new RenderModes(1);
	static final RenderModes DEFAULT = STANDARD;
	static final RenderModes MODE_DEFAULT = STANDARD;

	final int id;

	RenderModes(int id) {
		this.id = id;
	}

	/**
	 * The modes by id.
	 */
	static RenderModes[] all() {
		// A new array on each call with index equal to id, so all()[mode.id] gives the mode back.
		return new RenderModes[] {STANDARD, HIGHLIGHT};
	}
}
