// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * A player the client has taken out of its scene.
 */
public final class PlayerDespawned {
	private final Object player;

	public PlayerDespawned(Object player) {
		this.player = player;
	}

	public Object getPlayer() {
		return player;
	}
}
