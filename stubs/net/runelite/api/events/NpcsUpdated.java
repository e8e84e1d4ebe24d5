// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client is about to read (done false) or has read (done true) an update of the NPCs around
 * the player.
 */
public final class NpcsUpdated {
	private final boolean done;

	public NpcsUpdated(boolean done) {
		this.done = done;
	}

	public boolean isDone() {
		return done;
	}
}
