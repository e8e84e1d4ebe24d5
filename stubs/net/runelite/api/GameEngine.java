// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

import java.awt.Canvas;

public interface GameEngine {
	Canvas getCanvas();
	Thread getClientThread();
	boolean isClientThread();
	void resizeCanvas();
}
