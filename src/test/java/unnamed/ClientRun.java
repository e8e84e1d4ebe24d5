/*
 * Runs the real client in-process for end-to-end tests. A factory binds a loopback world port and
 * starts a server on it. It then resets the process-wide statics a new JVM would have, points
 * user.home at the test's home and launches through host.Launcher with that world's parameters.
 * The instance drives the client by calling the canvas's AWT listeners directly, waits on
 * conditions with await, and feeds the game server's console through a pipe swapped in as
 * System.in. close() closes the frame, resets the statics again, stops the servers and restores
 * System.in, so callers use it in try-with-resources.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Canvas;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import fileserver.FileServer;
import gameserver.GameServer;
import host.Launcher;
import host.RecordingCallbacks;
import net.runelite.api.events.GameStateChanged;

/**
 * The client started as its host starts it (host.Launcher), with its cache and random.dat in a
 * home folder of the test's, against a stand-in started here on a free loopback port: the file
 * server over the cache-data folder, or the game server, which serves the file server too. Input
 * goes to the canvas's own listeners, as AWT hands it on.
 */
final class ClientRun implements AutoCloseable {
	final Launcher launcher;
	final client applet;
	final RecordingCallbacks host;
	/**
	 * Set only in the file-server run and null otherwise; close() checks for that.
	 */
	private final ServerSocket fileServer;
	/**
	 * The writing end of the pipe installed as System.in for the game server; null in the
	 * file-server run.
	 */
	private final PipedOutputStream console;
	/**
	 * The System.in in place before the pipe; close() puts it back.
	 */
	private final InputStream standardInput;

	private ClientRun(Launcher launcher, ServerSocket fileServer, PipedOutputStream console, InputStream standardInput) {
		this.launcher = launcher;
		this.applet = launcher.getClient();
		// The recorded host events that states() and the tests read.
		this.host = (RecordingCallbacks) applet.getCallbacks();
		this.fileServer = fileServer;
		this.console = console;
		this.standardInput = standardInput;
	}

	/**
	 * In server mode 1 the client's port is 40000 + world: the first world whose port is free.
	 */
	private static ServerSocket freeWorldPort() {
		// Tries worlds 1, 2 and so on until one port binds; for example, if 40001 is taken, world
		// 2 gets 40002. A taken port throws, and the next world is tried.
		for (int world = 1;; world++) {
			try {
				return new ServerSocket(40000 + world, 50, InetAddress.getLoopbackAddress());
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The client against the file-server stand-in serving the given folder.
	 */
	static ClientRun withFileServer(Path home, File folder) throws Exception {
		return withFileServer(home, folder, null);
	}

	/**
	 * The client against the file-server stand-in; a connection that starts with the login's byte
	 * (14) goes to login instead, as the client uses one address and port for both.
	 */
	static ClientRun withFileServer(Path home, File folder, BiConsumer<Socket, DataInputStream> login, String... parameters) throws Exception {
		ServerSocket listener = freeWorldPort();
		FileServer files = new FileServer(folder);
		Thread accepting = new Thread(() -> {
			while (true) {
				try {
					// Each connection gets its own thread, so a long transfer does not block new
					// connections.
					Socket socket = listener.accept();
					new Thread(() -> {
						// The socket is closed when the handler returns or throws.
						try (socket) {
							PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
							// Reads the first byte: 14 goes to login when a handler is given, and
							// -1 means the peer closed without sending anything.
							int first = in.read();
							if (first == 14 && login != null) {
								login.accept(socket, new DataInputStream(in));
							} else if (first != -1) {
								// The byte is pushed back so the file server reads the request
								// from its start.
								in.unread(first);
								files.serve(socket, in);
							}
						} catch (IOException e) {
						}
					}).start();
				} catch (IOException e) {
					// accept throws once close() shuts the listener, which ends this thread.
					return;
				}
			}
		});
		// A daemon thread, so a listener left open never keeps the JVM alive.
		accepting.setDaemon(true);
		accepting.start();
		return new ClientRun(launch(home, listener.getLocalPort(), parameters), listener, null, null);
	}

	/**
	 * The client against the game-server stand-in (which serves the cache-data folder as the file
	 * server), with the RSA key the stand-in made as parameters 9 and 10. Its console reads what
	 * {@link #serverCommand} writes.
	 */
	static ClientRun withGameServer(Path home) throws Exception {
		// The port is held from its choice on, so that no other program takes it before the
		// server listens; the settings (the key) are written before the server reads them.
		ServerSocket listener = freeWorldPort();
		File data = CacheFixture.data();
		File settings = home.resolve("gameserver.properties").toFile();
		Properties key = GameServer.loadSettings(settings);
		InputStream standardInput = System.in;
		PipedOutputStream console = new PipedOutputStream();
		// Swapped before the server thread starts, so its console reads the pipe that
		// serverCommand writes.
		System.setIn(new PipedInputStream(console));
		Thread server = new Thread(() -> {
			try {
				// An exception ends the server silently; the test then fails on its waits instead.
				GameServer.serve(listener, data, settings);
			} catch (Exception e) {
			}
		});
		server.setDaemon(true);
		server.start();
		return new ClientRun(launch(home, listener.getLocalPort(), "9=" + key.getProperty("rsa.modulus"), "10=" + key.getProperty("rsa.exponent")), null, console, standardInput);
	}

	/**
	 * As in a new process, which a host starts for each client: GameApplet lets one instance run
	 * per process and starts it on a task queue it makes once (the last client's stopped it), the
	 * game state starts at 0, the title screen is loaded anew, random.dat is opened anew and the
	 * machine id is read from it, no text field has the keyboard, and there is no world view yet
	 * (the client makes its top-level one).
	 */
	private static void newProcess() {
		client.scenes.currentEntity = null;
		client.scenes.clearAll();
		GameApplet.activeInstance = null;
		GameApplet.loaderHost = null;
		GameApplet.shuttingDown = false;
		GameApplet.loadAttempts = 0;
		GameApplet.shutdownDeadline = 0L;
		CacheManager.randomFile = null;
		client.randomData = null;
		client.focusOwner.focusedWidget = null;
		client.gameState = 0;
		ContainerEntry.ready = false;
	}

	private static Launcher launch(Path home, int port, String... more) throws Exception {
		// The statics are reset before the home is set and the client is launched, so it starts as
		// in a new JVM.
		newProcess();
		System.setProperty("user.home", home.toString());
		// The world comes from the port, matching freeWorldPort: port 40003 gives 1=3.
		List<String> args = new ArrayList<>(List.of("1=" + (port - 40000), "5=1"));
		args.addAll(List.of(more));
		return Launcher.launch(args.toArray(new String[0]));
	}

	/**
	 * A line on the game server's console ("drop" closes every game connection).
	 */
	void serverCommand(String line) throws IOException {
		// Each command ends with a newline because the console reads lines; flush hands it on at
		// once.
		console.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		console.flush();
	}

	static int state() {
		return client.gameState * -1362284775;
	}

	static int screen() {
		return LoginScreen.screenState * -2142617037;
	}

	/**
	 * The game states the client has told the host of, in order.
	 */
	List<Integer> states() {
		List<Integer> states = new ArrayList<>();
		for (Object event : host.events) {
			if (event instanceof GameStateChanged) {
				states.add(((GameStateChanged) event).getGameState());
			}
		}

		return states;
	}

	/**
	 * A copy of what is printed on the standard output (the stand-in servers' logs) while it is
	 * open, which still goes there too; closing it puts the standard output back.
	 */
	static final class OutputCopy extends ByteArrayOutputStream {
		/**
		 * Captured before System.out is replaced, so writes still reach the real output and
		 * close() can restore it.
		 */
		final PrintStream standardOutput = System.out;

		OutputCopy() {
			// Auto-flush is on, so each println reaches both places as soon as it is printed.
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					standardOutput.write(b);
					OutputCopy.this.write(b);
				}
			}, true));
		}

		@Override
		public void close() {
			System.setOut(standardOutput);
		}
	}

	static void await(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
		await(() -> what, seconds, condition);
	}

	static void await(Supplier<String> what, int seconds, BooleanSupplier condition) throws InterruptedException {
		// The deadline is in ms. The condition is polled every 20 ms, and fail throws once the
		// deadline has passed, building the description only then.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited " + seconds + " s for " + what.get());
			}

			Thread.sleep(20);
		}
	}

	Canvas canvas() {
		return applet.getCanvas();
	}

	/**
	 * A left click at x, y of the canvas as a hand does it: the mouse moves there, then is pressed
	 * and released a little later.
	 */
	void click(int x, int y) throws InterruptedException {
		click(x, y, MouseEvent.BUTTON1);
	}

	/**
	 * The same with the given button (MouseEvent.BUTTON3: a right click).
	 */
	void click(int x, int y, int button) throws InterruptedException {
		click(x, y, button, 100);
	}

	/**
	 * The same, pressed pause ms after the move: 0 moves and presses in the same instant, as a
	 * quick hand does.
	 */
	void click(int x, int y, int button, int pause) throws InterruptedException {
		Canvas canvas = canvas();
		long now = System.currentTimeMillis();
		// The listeners are called directly on the test thread rather than through the AWT event
		// queue.
		MouseEvent move = new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, now, 0, x, y, 0, false, MouseEvent.NOBUTTON);
		for (MouseMotionListener listener : canvas.getMouseMotionListeners()) {
			listener.mouseMoved(move);
		}

		// With a pause of 0 the press shares the move's instant, as a quick hand does.
		Thread.sleep(pause);
		now = System.currentTimeMillis();
		MouseEvent press = new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, now, InputEvent.getMaskForButton(button), x, y, 1, false, button);
		for (MouseListener listener : canvas.getMouseListeners()) {
			listener.mousePressed(press);
		}

		Thread.sleep(100);
		// The release is stamped 100 ms after the press, to match the sleep before it.
		MouseEvent release = new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, now + 100, 0, x, y, 1, false, button);
		for (MouseListener listener : canvas.getMouseListeners()) {
			listener.mouseReleased(release);
		}

		// A last wait so the client's loop can take the click before the next action.
		Thread.sleep(100);
	}

	/**
	 * A key pressed and released, with the character it types (CHAR_UNDEFINED for none).
	 */
	void key(int code, char typed) throws InterruptedException {
		Canvas canvas = canvas();
		long now = System.currentTimeMillis();
		for (KeyListener listener : canvas.getKeyListeners()) {
			// Each listener gets the press, then a typed event only for a real character, then the
			// release.
			listener.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, now, 0, code, typed));
			if (typed != KeyEvent.CHAR_UNDEFINED) {
				listener.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, typed));
			}

			listener.keyReleased(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, now, 0, code, typed));
		}

		// A wait after each key, so the client can take it before the next one.
		Thread.sleep(60);
	}

	void key(int code) throws InterruptedException {
		key(code, KeyEvent.CHAR_UNDEFINED);
	}

	void type(String text) throws InterruptedException {
		for (char c : text.toCharArray()) {
			// Each character is mapped to its key code, for example 'a' to VK_A.
			key(KeyEvent.getExtendedKeyCodeForChar(c), c);
		}
	}

	/**
	 * The centre of the login box, where the login screens lay out their buttons.
	 */
	static int centerX() {
		return LoginLayout.centerX * -847991053;
	}

	/**
	 * From the title screen to the name and password form: the terms are accepted when they
	 * show (a new home), then "Existing user".
	 */
	void openLoginForm() throws InterruptedException {
		await("the title screen", 60, () -> states().contains(10));
		// Screen 12 shows only in a new home. Its accept button is 80 left of centre at y 311, and
		// "Existing user" is 80 right of centre at y 291.
		if (screen() == 12) {
			click(centerX() - 80, 311);
			await("the first login screen", 5, () -> screen() == 0);
		}

		click(centerX() + 80, 291);
		await("the login form", 5, () -> screen() == 2);
	}

	/**
	 * Name, tab, password, enter: the login starts.
	 */
	void logIn(String name, String password) throws InterruptedException {
		openLoginForm();
		type(name);
		key(KeyEvent.VK_TAB);
		type(password);
		// Enter only starts the login; callers wait for what follows.
		key(KeyEvent.VK_ENTER);
	}

	/**
	 * Stops the client as its host does (the frame closes), then the stand-ins.
	 */
	@Override
	public void close() throws Exception {
		Window frame = SwingUtilities.getWindowAncestor(applet);
		// The frame is closed as a user closing the window would close it, which stops the client.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		// The statics are reset after the frame closes, so the next run starts fresh.
		newProcess();
		if (fileServer != null) {
			fileServer.close();
		}

		if (console != null) {
			// Closing the writing end ends the console's input; the original System.in is then put
			// back.
			console.close();
			System.setIn(standardInput);
		}
	}
}
