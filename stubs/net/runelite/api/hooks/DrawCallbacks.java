// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.hooks;

/**
 * A drawing back end the host may plug into the client (the client keeps it in
 * client.drawCallbacks and client.worldViewCallbacks, null when none is plugged in). The client
 * tells it when a frame is to be drawn and when a world view goes away.
 */
public interface DrawCallbacks {
	void draw(int argument);

	void despawnWorldView(Object worldView);
}
