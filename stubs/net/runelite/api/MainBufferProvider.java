// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

import java.awt.Image;

public interface MainBufferProvider {
	Image getImage();
}
