// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The camera's x, y or z position has changed.
 */
public final class CameraMoved {
}
