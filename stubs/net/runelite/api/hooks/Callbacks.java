// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.hooks;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import net.runelite.api.MainBufferProvider;
import net.runelite.api.Renderable;

/**
 * What the client hands to the host: events, draws, mouse input, links to open and errors. The
 * host implements it. Each mouse method returns the event the client goes on with, which the host
 * may have consumed.
 */
public interface Callbacks {
	void post(Object event);

	void postDeferred(Object event);

	void draw(MainBufferProvider buffer, Graphics graphics, int x, int y);

	/** Whether the renderable is to be drawn; drawingUi is true for its overhead parts. */
	boolean draw(Renderable renderable, boolean drawingUi);

	void drawAboveOverheads();

	MouseEvent mousePressed(MouseEvent event);

	MouseEvent mouseReleased(MouseEvent event);

	MouseEvent mouseClicked(MouseEvent event);

	MouseEvent mouseEntered(MouseEvent event);

	MouseEvent mouseExited(MouseEvent event);

	MouseEvent mouseDragged(MouseEvent event);

	MouseEvent mouseMoved(MouseEvent event);

	MouseWheelEvent mouseWheelMoved(MouseWheelEvent event);

	void openUrl(String url);

	void error(String message, Throwable cause);
}
