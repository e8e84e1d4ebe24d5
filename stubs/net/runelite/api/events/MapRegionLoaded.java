// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client is about to read (done false) or has read (done true) a server message that sets
 * the map region.
 */
public final class MapRegionLoaded {
	private final boolean done;

	public MapRegionLoaded(boolean done) {
		this.done = done;
	}

	public boolean isDone() {
		return done;
	}
}
