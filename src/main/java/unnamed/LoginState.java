package unnamed;

/**
 * The hint-arrow marker: its target y, its sprites, and the script handlers by slot.
 */
public class LoginState {
	/**
	 * The marker's target y in fine units, stored encoded: read as targetY * -1766774397.
	 */
	public static int targetY;
	/**
	 * The hint arrows' sprites, which HintArrows.sprites holds (loaded with the others); the tile
	 * arrow is drawn from there.
	 */
	public static Model2[] markerSprites;
	public ScriptHandler[] entries;
}
