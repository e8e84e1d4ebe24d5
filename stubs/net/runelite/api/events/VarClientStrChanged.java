// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client string variable at index has changed.
 */
public final class VarClientStrChanged {
	private final int index;

	public VarClientStrChanged(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
