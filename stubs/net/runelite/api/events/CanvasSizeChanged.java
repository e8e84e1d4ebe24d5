// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client's canvas has taken a new width or height.
 */
public final class CanvasSizeChanged {
}
