// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client is about to draw (done false) or has drawn (done true) the interface components
 * whose parent is parentId.
 */
public final class WidgetsDrawn {
	private final int parentId;
	private final boolean done;

	public WidgetsDrawn(int parentId, boolean done) {
		this.parentId = parentId;
		this.done = done;
	}

	public int getParentId() {
		return parentId;
	}

	public boolean isDone() {
		return done;
	}
}
