// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

public final class FocusChanged {
	private boolean focused;

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}
}
