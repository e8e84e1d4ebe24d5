// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * A player the client has added to its scene.
 */
public final class PlayerSpawned {
	private final Object player;

	public PlayerSpawned(Object player) {
		this.player = player;
	}

	public Object getPlayer() {
		return player;
	}
}
