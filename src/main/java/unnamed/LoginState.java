/*
 * Keeps one static target y shared by all, and a handler array per instance.
 */
package unnamed;

/**
 * The hint-arrow marker: its target y and the script handlers by slot.
 */
public class LoginState {
	/**
	 * The marker's target y in fine units, stored encoded: read as targetY * -1766774397.
	 */
	public static int targetY;
	public ScriptHandler[] entries;
}
