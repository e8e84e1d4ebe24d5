/*
 * Checks the continue op two ways. The first test runs the whole client against a test game server
 * and hooks the host callbacks so that every drawn frame is recorded as text. Each record is the
 * box count from the pixel buffer plus a prefix while a continue is pending; the test then
 * compares those records with the packet lines in the captured output across two clicks. The
 * second test calls menu action 30 directly, reads the queued packet's body, then feeds interface
 * packets through dispatch and watches client.pausedWidget. That field is the one flag for a
 * pending continue in both tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cachedata.CacheBuilder;
import net.runelite.api.events.WidgetsDrawn;

/**
 * The continue component, in the running client against the game-server stand-in: a
 * click on "Click here to continue" runs its op, whose script sends the continue packet (op
 * 1121); the component shows "Please wait..." until the server's answer, an interface packet,
 * and then its text again, and the op works again. The text is read off each frame the client
 * draws: the cache's font draws each character but the space as a box, so a row of the
 * component holds one run of its colour a character. Then the rules of the wait.
 */
class ContinueTest {
	/**
	 * Interface group of the direct test; its component id is GROUP << 16 | 1.
	 */
	static final int GROUP = 9;
	/**
	 * Spaces are not drawn as boxes, so only non-space characters are counted: 19 for the continue
	 * text, 13 for the wait text.
	 */
	static final int CONTINUE_BOXES = "Clickheretocontinue".length();
	static final int WAIT_BOXES = "Pleasewait...".length();

	/**
	 * The characters a frame drew in the continue component: the most runs of its colour, at
	 * least 5 pixels long (a box's top or bottom), along one of its rows.
	 */
	static int boxes() {
		// The scan covers rows 300 to 315 and columns 344 to 511, the component's area on screen.
		int most = 0;
		for (int y = 300; y < 316; y++) {
			int runs = 0;
			int length = 0;
			// The loop runs one column past the last one scanned, x = 512, and treats it as a
			// non-match. A run that reaches the right edge is then still counted.
			for (int x = 344; x <= 512; x++) {
				// The mask drops the top byte, so only the RGB value is compared with the colour.
				if (x < 512 && (Drawing.pixels[y * Drawing.width + x] & 0xffffff) == CacheBuilder.CONTINUE_COLOUR) {
					length++;
				} else {
					// Runs under 5 pixels do not count: a row that crosses a box's sides gives
					// runs of 1 or 2 there. A row along the boxes' tops gives one counted run per
					// box.
					runs += length >= 5 ? 1 : 0;
					length = 0;
				}
			}

			// The best row stands for the count, since rows through box sides count nothing.
			most = Math.max(most, runs);
		}

		return most;
	}

	/**
	 * Counts whole output lines equal to line, so each repeat of a logged line adds one.
	 */
	static long count(ByteArrayOutputStream log, String line) {
		return log.toString().lines().filter(line::equals).count();
	}

	@Test
	void theContinueOpShowsTheWaitTextUntilTheServersAnswerAndWorksAgain(@TempDir Path home) throws Exception {
		String sent = "tester continues at component 0:" + CacheBuilder.CONTINUE_TEXT + ", child -1";
		String answered = "tester: sent the close of component 0:" + CacheBuilder.CONTINUE_TEXT;
		// The output copy is opened before the run and closed after it, so it captures the log of
		// the whole run.
		try (ClientRun.OutputCopy log = new ClientRun.OutputCopy(); ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			ClientRun.await(() -> "the game: " + run.states(), 60, () -> ClientRun.state() == 30);
			// Each frame the client draws: whether a continue waited, and the characters drawn
			// once the root interface is drawn (the interfaces opened in it are drawn within it).
			List<String> frames = new CopyOnWriteArrayList<>();
			Client.clientRef.setCallbacks(new UiFixtures.Host() {
				int depth;

				@Override
				public void post(Object event) {
					super.post(event);
					// Parent id -1 marks the root. Start and done events nest, so depth returns to
					// 0 only when the outermost root draw ends, giving one record per frame.
					if (event instanceof WidgetsDrawn && ((WidgetsDrawn) event).getParentId() == -1) {
						depth += ((WidgetsDrawn) event).isDone() ? -1 : 1;
						if (depth == 0) {
							// The "waiting " prefix reflects pausedWidget at the moment the frame
							// finished drawing.
							frames.add((client.pausedWidget != null ? "waiting " : "") + boxes());
						}
					}
				}
			});
			// The first click waits until a frame has shown all 19 boxes, so the component is on
			// screen before it is clicked.
			ClientRun.await(() -> "the component's text: " + frames, 30, () -> frames.contains("" + CONTINUE_BOXES));

			// The first choice: the server logs the packet and answers in its next cycle.
			run.click(428, 308);
			// The click at 428, 308 falls inside the area boxes() scans, on the component. The
			// await needs exactly one sent line and one answer line.
			ClientRun.await(() -> "the packet and the answer: " + log, 10, () -> count(log, sent) == 1 && count(log, answered) == 1);
			// The final frame must show the continue text, and pausedWidget must be cleared.
			ClientRun.await("the component's text again", 5, () -> client.pausedWidget == null && !frames.isEmpty() && frames.get(frames.size() - 1).equals("" + CONTINUE_BOXES));

			// Chosen again right after an answer, the wait lasts most of a cycle: the frames show
			// the wait text, then the text again once the answer came.
			frames.clear();
			// Frames are cleared first, so the checks below see only frames from the second click.
			run.click(428, 308);
			ClientRun.await(() -> "the second packet and its answer: " + log, 10, () -> count(log, sent) == 2 && count(log, answered) == 2);
			ClientRun.await("the component's text again", 5, () -> client.pausedWidget == null && !frames.isEmpty() && frames.get(frames.size() - 1).equals("" + CONTINUE_BOXES));
			assertTrue(frames.contains("waiting " + WAIT_BOXES), frames.toString());
			// No frame mixes the two states: the wait text always comes with a pending continue,
			// and the continue text without one.
			assertTrue(frames.stream().allMatch(frame -> frame.equals("waiting " + WAIT_BOXES) || frame.equals("" + CONTINUE_BOXES)), frames.toString());
		}
	}

	/**
	 * The continue packet is as long as its kind's size (the server reads it by that size): the
	 * child, then the component. Menu action 30 sends it only while nothing waits; each interface
	 * packet (2 root, 6 open, 26 close) ends the wait.
	 */
	@Test
	void aSecondContinueWhileWaitingSendsNothingAndEachInterfacePacketEndsTheWait() {
		UiFixtures.start(new UiFixtures.Host(), GROUP, "Click here to continue");
		// A top-level view is created only if none exists yet.
		if (client.topLevelView == null) {
			client.createTopLevelView();
		}
		UiFixtures.connect();
		// Action 30 sends only while nothing waits, so the test starts with no pending continue.
		client.pausedWidget = null;
		int component = GROUP << 16 | 1;
		// The menu is emptied, then given this single Continue entry.
		client.menu.count = 0;
		CursorHolder.addMenuEntry("Continue", "", 30, 0, -1, component, -1, false, -1, 0);
		MinimapMenuUtil.processMenuAction(-1, component, 30, 0, -1, -1, "Continue", "", 0, 0, 0);
		PooledNode packet = UiFixtures.sent();
		assertSame(TypeKind.kind13, packet.source);
		Buffer body = UiFixtures.body(packet);
		// The body is exactly the kind's size, and it holds the 2-byte child followed by the
		// 4-byte component.
		assertEquals(packet.kind * 1791612557, body.buffer.length);
		// The child -1 is written as 16 bits: -1 & 0xffff = 0xffff.
		assertEquals(0xffff, body.readShortOffset(0));
		assertEquals(component, body.readInt((byte) 0));
		Widget3 text = Client.worldData.getWidget(component, 0);
		assertSame(text, client.pausedWidget);

		// A second choice while text is still pending must queue no packet and keep the same
		// pending widget.
		MinimapMenuUtil.processMenuAction(-1, component, 30, 0, -1, -1, "Continue", "", 0, 0, 0);
		assertNull(UiFixtures.sent());
		assertSame(text, client.pausedWidget);

		// Close packet 26 names the component. Before each later packet the wait is set again, so
		// each packet kind is shown to end it on its own.
		SceneFixtures.dispatch(26, new UiFixtures.Out().i32(component).bytes());
		assertNull(client.pausedWidget);
		client.pausedWidget = text;
		SceneFixtures.dispatch(6, new UiFixtures.Out().i32(GROUP << 16).u16(GROUP - 1).u8(1).bytes());
		assertNull(client.pausedWidget);
		client.pausedWidget = text;
		SceneFixtures.dispatch(2, new UiFixtures.Out().u16(GROUP).bytes());
		assertNull(client.pausedWidget);
	}
}
