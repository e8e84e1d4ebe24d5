/*
 * Holds a single static object slot, which starts out null.
 */
package unnamed;

/**
 * Static holder of pendingConfig, which the logout reset (LocationLoader.resetGameState) clears
 * with the rest of the session state. No file of the tree sets or reads it, so its type is the
 * widest one.
 */
public class ConfigBuilder {

	static Object pendingConfig;
}
