/*
 * Launch modes as static instances; only the live instance exists.
 */
package unnamed;

/**
 * The modes a client can be started in. Only the live mode is known; it shows the world switcher.
 */
public class LaunchModes {
	static final LaunchModes live = new LaunchModes();
}
