// Stand-in for the host program's side of the callbacks: it records and logs what the client posts.
package host;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.runelite.api.MainBufferProvider;
import net.runelite.api.Renderable;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;
import net.runelite.api.hooks.Callbacks;

/**
 * Keeps every event the client posts, in order, and logs it (a clan member's event with the
 * member's name). Draws go ahead unchanged and mouse events pass through unconsumed, as with a
 * host that adds nothing.
 */
public class RecordingCallbacks implements Callbacks {
	public final List<Object> events = new CopyOnWriteArrayList<>();

	@Override
	public void post(Object event) {
		events.add(event);
		String member = event instanceof ClanMemberJoined ? " " + ((ClanMemberJoined) event).getClanMember().getName()
				: event instanceof ClanMemberLeft ? " " + ((ClanMemberLeft) event).getClanMember().getName() : "";
		System.out.println("[host] event " + event.getClass().getSimpleName() + member);
	}

	/**
	 * Posts at once, unlike RuneLite's hooks, which queue a deferred event and post it later.
	 */
	@Override
	public void postDeferred(Object event) {
		post(event);
	}

	/**
	 * Only copies the frame to the screen, where RuneLite's hooks also render overlays around it.
	 */
	@Override
	public void draw(MainBufferProvider buffer, Graphics graphics, int x, int y) {
		graphics.drawImage(buffer.getImage(), x, y, null);
	}

	@Override
	public boolean draw(Renderable renderable, boolean drawingUi) {
		return true;
	}

	@Override
	public void drawAboveOverheads() {
	}

	@Override
	public MouseEvent mousePressed(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseReleased(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseClicked(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseEntered(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseExited(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseDragged(MouseEvent event) {
		return event;
	}

	@Override
	public MouseEvent mouseMoved(MouseEvent event) {
		return event;
	}

	@Override
	public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
		return event;
	}

	/**
	 * The pages the client asked the host to open, in order.
	 */
	public final List<String> openedUrls = new CopyOnWriteArrayList<>();

	@Override
	public void openUrl(String url) {
		openedUrls.add(url);
		System.out.println("[host] openUrl " + url);
	}

	@Override
	public void error(String message, Throwable cause) {
		System.out.println("[host] error " + message + (cause == null ? "" : ": " + cause));
	}
}
