/*
 * Starts the client through host.Launcher with a world number whose file-server port the test has
 * already bound on loopback. It then accepts the client's connection and checks the first byte
 * sent. It also checks that the game state stays 0 while the cycle counter advances, and that a
 * screen capture of the canvas contains the loading bar's colour. The finally block closes the
 * window whatever happens, so the client does not outlive the test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/**
 * Starts the client as its host does (host.Launcher) and sees it reach its first state: the loading
 * job reaches the file server's port, the loop ticks in state 0 and the loading bar is on screen.
 * Needs a display (Xvfb).
 */
class StartTest {

	@Test
	void startsToTheLoadingScreen(@TempDir Path home) throws Exception {
		// The client keeps its cache files and random.dat in user.home.
		System.setProperty("user.home", home.toString());
		// In server mode 1 the file server's port is 40000 + world: the test holds a free one.
		int world = 0;
		ServerSocket fileServer = null;
		// Tries ports from 40001 upward until one binds, and keeps that world number for the
		// launch arguments.
		while (fileServer == null) {
			world++;
			try {
				fileServer = new ServerSocket(40000 + world, 50, InetAddress.getLoopbackAddress());
			} catch (IOException e) {
			}
		}
		// accept() gives up with an exception after 30 seconds instead of hanging the test.
		fileServer.setSoTimeout(30000);
		Launcher launcher = Launcher.launch(new String[] {"1=" + world, "5=1"});
		client applet = launcher.getClient();
		Window frame = SwingUtilities.getWindowAncestor(applet);
		try (ServerSocket listener = fileServer; Socket connection = listener.accept()) {
			connection.setSoTimeout(30000);
			// The loader's first packet: the priority mode, 2 or 3, then three zero bytes.
			int opcode = connection.getInputStream().read();
			assertTrue(opcode == 2 || opcode == 3, "opcode " + opcode);

			// Snapshot of the cycle counter; more than 10 ticks in the following second shows the
			// loop is running.
			int cycle = client.cycle * -1542355843;
			Thread.sleep(1000);
			assertEquals(0, client.gameState * -1362284775);
			assertTrue(client.cycle * -1542355843 - cycle > 10, "the loop ticks");

			Canvas canvas = applet.getCanvas();
			// A screen capture of the canvas's area, so this needs a real display and an uncovered
			// window.
			BufferedImage screen = new Robot().createScreenCapture(new Rectangle(canvas.getLocationOnScreen(), canvas.getSize()));
			int barPixels = 0;
			for (int y = 0; y < screen.getHeight(); y++) {
				for (int x = 0; x < screen.getWidth(); x++) {
					// Only an exact match on the bar's colour counts; anti-aliased or shaded
					// pixels are not counted.
					if ((screen.getRGB(x, y) & 0xffffff) == 0x8c1111) {
						barPixels++;
					}
				}
			}
			// The bar's frame alone is 2 * (304 + 34) - 4 pixels of its colour (140, 17, 17).
			assertTrue(barPixels >= 672, "loading bar pixels: " + barPixels);
		} finally {
			// Delivers the closing event the way a click on the window's close button would.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		}
	}
}
