// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client has entered another game state (0 loading, 10 title, 30 logged in ...).
 */
public final class GameStateChanged {
	/**
	 * A raw state number here, where RuneLite's event carries a GameState enum value.
	 */
	private final int gameState;

	public GameStateChanged(int gameState) {
		this.gameState = gameState;
	}

	public int getGameState() {
		return gameState;
	}
}
