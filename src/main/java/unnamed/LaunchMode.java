/*
 * Holds the active launch mode, which starts as the live mode.
 */
package unnamed;

/**
 * The mode the client was started in.
 */
public class LaunchMode {
	static LaunchModes active = LaunchModes.live;
}
