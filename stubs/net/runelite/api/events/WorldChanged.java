// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client has chosen another world (server address and ports).
 */
public final class WorldChanged {
}
