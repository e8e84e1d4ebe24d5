/*
 * A static slot for the world to switch back to; while it is null, no switch back is offered.
 */
package unnamed;

/**
 * The world a world switch would go back to; the title screen offers the switch back while it is
 * set.
 */
public class WorldSwitch {
	static World pendingWorld;
}
