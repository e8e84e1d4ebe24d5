// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

/**
 * A menu entry the player chose. A subscriber that consumes it stops the client from acting on it.
 */
public final class MenuOptionClicked {
	private final MenuEntry menuEntry;
	private boolean consumed;

	public MenuOptionClicked(MenuEntry menuEntry) {
		this.menuEntry = menuEntry;
	}

	public MenuEntry getMenuEntry() {
		return menuEntry;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
