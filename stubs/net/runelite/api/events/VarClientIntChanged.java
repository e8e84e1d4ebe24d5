// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client integer variable at index has changed.
 */
public final class VarClientIntChanged {
	private final int index;

	public VarClientIntChanged(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
