/*
 * Logs in with a game server and checks the per-frame work by reading the screen and the client's
 * fields. The checks cover the frame rate text, the turning model, the idle tick count and the
 * held mouse button. The small font is swapped for dotFont while the screen is captured, and the
 * finally block puts the real font back for later tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cachedata.CacheBuilder;

/**
 * In the program: the per-frame work of the loop after login. `::displayfps` shows the
 * frame rate the loop measures (read off the screen: the small font is swapped for one whose
 * digits are dots at the digit's row), the root interface's model turns, and the input values the
 * scripts read are kept each tick.
 */
class MainLoopTest {

	static final int DOT_FONT_ASCENT = 10;
	static final int DOT_FONT_ADVANCE = 3;

	/**
	 * A font drawing each digit d as one dot d rows under its top; every other character takes
	 * its advance and draws nothing.
	 */
	static ClippedSprite dotFont() {
		// Every code advances 3 pixels, entry 256 holds the ascent of 10, and only the ten digits
		// get a glyph.
		byte[] metrics = new byte[257];
		Arrays.fill(metrics, 0, 256, (byte) DOT_FONT_ADVANCE);
		metrics[256] = DOT_FONT_ASCENT;
		int[] yOffsets = new int[256];
		int[] sizes = new int[256];
		byte[][] glyphs = new byte[256][];
		for (int digit = 0; digit < 10; digit++) {
			// Digit d's single pixel sits d rows under the glyph top, so a yellow pixel at row top
			// + d reads as digit d.
			yOffsets['0' + digit] = digit;
			sizes['0' + digit] = 1;
			glyphs['0' + digit] = new byte[] {1};
		}

		return new ClippedSprite(metrics, new int[256], yOffsets, sizes, sizes, null, glyphs);
	}

	@Test
	void theFrameRateShowsAndTheInterfaceModelTurns(@TempDir Path home) throws Exception {
		ClippedSprite smallFont = ClientReset.smallFont;
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			LoginTest.awaitScene(run);
			ClientRun.await("the chat line", 60, () -> client.focusOwner.getFocused() != null);
			TextEditor chatLine = client.focusOwner.getFocused().getTextEditor(0);
			// Typing starts only once the chat line is drawn focused, so the keys reach it.
			ClientRun.await("the chat line drawn", 10, () -> TextEditor.isFocusedChecked(chatLine, (byte) 0));
			run.type("::displayfps");
			run.key(KeyEvent.VK_ENTER);
			ClientRun.await("the frame rate shown", 10, () -> RenderableEntity.preferences.isEnabled(0));

			// The frame rate line, right-aligned to its component, holds its digits over the dot
			// rows of its baseline's font top.
			Widget3[] root = Client.worldData.widgets[CacheBuilder.ROOT_INTERFACE];
			Widget3 line = root[3];
			// The line's right edge; the digits are searched in the 10 advances to the left of it.
			int right = line.x * 552722723 + line.width * 624892547;
			// The line's y plus 15, less the ascent, gives the row where the dot glyphs' tops sit.
			int top = line.y * 615948551 + 15 - DOT_FONT_ASCENT;
			smallFont = ClientReset.smallFont;
			ClientReset.smallFont = dotFont();
			// Half a second lets frames redraw with the dot font before the capture.
			Thread.sleep(500);
			Rectangle canvas = new Rectangle(run.canvas().getLocationOnScreen(), run.canvas().getSize());
			BufferedImage screen = new Robot().createScreenCapture(canvas);
			StringBuilder digits = new StringBuilder();
			// Columns are read left to right, so the digits append in reading order; a match needs
			// the rate drawn in 0xffff00.
			for (int x = right - 10 * DOT_FONT_ADVANCE; x < right; x++) {
				for (int digit = 0; digit < 10; digit++) {
					if ((screen.getRGB(x, top + digit) & 0xffffff) == 0xffff00) {
						digits.append(digit);
					}
				}
			}

			assertFalse(digits.length() == 0, "no frame rate drawn");
			assertTrue(Integer.parseInt(digits.toString()) > 0, "Fps:" + digits);

			// The model component turns about its upright axis from frame to frame.
			Widget3 model = root[CacheBuilder.TURNING_MODEL];
			Rectangle corner = new Rectangle(canvas.x + 8, canvas.y + 8, 64, 64);
			// The angle is read before the two captures. Over 300 ms both the angle and the pixels
			// of the 64 by 64 corner must change.
			int angle = model.rotationY * -1825869539;
			BufferedImage before = new Robot().createScreenCapture(corner);
			Thread.sleep(300);
			BufferedImage after = new Robot().createScreenCapture(corner);
			assertNotEquals(angle, model.rotationY * -1825869539);
			assertFalse(Arrays.equals(before.getRGB(0, 0, 64, 64, null, 0, 64), after.getRGB(0, 0, 64, 64, null, 0, 64)), "the model turns");

			// The ticks since the last input grow, and a key starts them again.
			Thread.sleep(500);
			// After half a second with no input, the idle count must reach 10 ticks; a shift press
			// must bring it back under 10.
			assertTrue(client.timeSinceInput * -538118465 >= 10, "idle ticks " + client.timeSinceInput * -538118465);
			run.key(KeyEvent.VK_SHIFT);
			ClientRun.await("the idle ticks cleared", 5, () -> client.timeSinceInput * -538118465 < 10);

			// A button is held from its press to its release.
			MouseListener mouse = run.canvas().getMouseListeners()[0];
			long now = System.currentTimeMillis();
			// The events go straight to the canvas's first mouse listener at 760,500, without
			// moving the system pointer.
			mouse.mousePressed(new MouseEvent(run.canvas(), MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, 760, 500, 1, false, MouseEvent.BUTTON1));
			ClientRun.await("the button held", 5, () -> client.mouseHeld);
			mouse.mouseReleased(new MouseEvent(run.canvas(), MouseEvent.MOUSE_RELEASED, now + 100, 0, 760, 500, 1, false, MouseEvent.BUTTON1));
			ClientRun.await("the button let go", 5, () -> !client.mouseHeld);
		} finally {
			// Restores the font saved before the run, even when an assertion failed.
			ClientReset.smallFont = smallFont;
		}
	}
}
