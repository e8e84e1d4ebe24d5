/*
 * Runs a local world-list HTTP server from a text file, then checks that the login screen's world
 * button fetches the list, sorts it by clicked columns and chooses a world on click. A unit test
 * calls the sort directly on hand-built worlds, and a third test chooses a beta world and checks
 * that the cache is reloaded into a separate folder. Pointer motion goes straight to the canvas's
 * listeners through point, and the tests wait on shared LoginScreen and World fields.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import worldlist.WorldListServer;

/**
 * The world list: the login screen's world button downloads it from the URL of parameter 8 (the
 * world-list stand-in, started here), the world-select screen sorts it by the column clicked, and a
 * click on the world under the pointer makes it the client's world; then the sort's rules and a
 * beta world's cache.
 */
class WorldListTest {

	/**
	 * Starts the world-list stand-in on a free loopback port with the given worlds; returns its URL.
	 */
	static String serve(Path dir, String... worlds) throws Exception {
		// Each world is one line, fields in the order id, flags, address, location, population and
		// activity, as the first test's assertions read them back.
		Path file = dir.resolve("worlds.txt");
		Files.write(file, Arrays.asList(worlds), StandardCharsets.UTF_8);
		int port;
		// Binds port 0 on loopback to let the system pick a free port, then closes the socket so
		// the server can bind it.
		try (ServerSocket probe = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}

		Thread server = new Thread(() -> {
			try {
				WorldListServer.main(new String[] {file.toString(), Integer.toString(port), "127.0.0.1"});
			} catch (IOException e) {
			}
		});
		// Daemon, so the server thread does not keep the JVM alive after the tests end.
		server.setDaemon(true);
		server.start();
		// Retries every 20 ms until a connection succeeds, so the URL is returned only once the
		// server is accepting.
		while (true) {
			try (Socket ready = new Socket(InetAddress.getLoopbackAddress(), port)) {
				return "http://127.0.0.1:" + port + "/";
			} catch (IOException e) {
				Thread.sleep(20);
			}
		}
	}

	static int[] ids() {
		// World ids in the current array order, which is the sorted order after each sort.
		return Arrays.stream(World.worlds).mapToInt(world -> world.id * -538659269).toArray();
	}

	static int indexOf(int id) {
		// Position of the id in the current order, or -1 when no world has it.
		return Arrays.stream(ids()).boxed().toList().indexOf(id);
	}

	/**
	 * The pointer moved to x, y of the canvas, as AWT hands it to the canvas's motion listeners.
	 */
	static void point(ClientRun run, int x, int y) {
		Canvas canvas = run.canvas();
		// A move with no button or modifiers, called on each listener directly on the test thread
		// instead of going through the AWT event queue.
		MouseEvent move = new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false, MouseEvent.NOBUTTON);
		for (MouseMotionListener listener : canvas.getMouseMotionListeners()) {
			listener.mouseMoved(move);
		}
	}

	@Test
	void theWorldListIsFetchedSortedAndAWorldChosen(@TempDir Path dir) throws Exception {
		// World 1's population of -1 marks it down, world 2's flags of 1 make it members, and
		// world 7 has location 3.
		String listUrl = serve(dir, "3 0 127.0.0.3 0 20 Third", "1 0 127.0.0.1 0 -1 Down", "7 0 127.0.0.7 3 50 Café", "2 1 127.0.0.2 1 500 Members");
		// ClientRun starts the client in server mode 1: the game server's port is 40000 + world.
		try (ClientRun run = ClientRun.withFileServer(dir, CacheFixture.data(), null, "8=" + listUrl)) {
			ClientRun.await("the title screen", 60, () -> run.states().contains(10));
			// The world button, bottom left.
			run.click(10, 470);
			ClientRun.await("the world select", 10, () -> LoginScreen.worldSelectOpen);
			assertEquals(4, World.count * 1082022117);
			// The list arrives sorted by world number, not in the file's order 3, 1, 7, 2.
			assertTrue(Arrays.equals(new int[] {1, 2, 3, 7}, ids()), Arrays.toString(ids()));
			World seven = World.worlds[3];
			assertEquals("Café", seven.activity);
			assertEquals(3, seven.location * 659280259);
			assertEquals(-1, World.worlds[0].population * 391914251);
			assertTrue(World.worlds[1].isMembersWorld(0));

			// The population column's two arrows: the first sorts down, the second up; a world
			// that is down comes last either way.
			run.click(390, 10);
			// Populations 500, 50 and 20 descending, then the down world 1.
			ClientRun.await(() -> "population down: " + Arrays.toString(ids()), 5, () -> Arrays.equals(new int[] {2, 7, 3, 1}, ids()));
			run.click(420, 10);
			// Ascending 20, 50, 500, with the down world 1 still last.
			ClientRun.await(() -> "population up: " + Arrays.toString(ids()), 5, () -> Arrays.equals(new int[] {3, 7, 2, 1}, ids()));

			// Four worlds stand in one column of cells 88 by 19, 5 apart, centred in the 765 by
			// 480 below the 23 high header: the pointer on world 7's cell marks it, a click
			// chooses it.
			int cellY = 23 + (480 - 4 * 19 - 3 * 5) / 2 + indexOf(7) * (19 + 5);
			// The column's middle: (765 - 88) / 2 is 338, plus half the cell's 88 width gives 382.
			point(run, (765 - 88) / 2 + 44, cellY + 9);
			ClientRun.await("the pointer on world 7", 5, () -> LoginScreen.hoveredWorldIndex * 1122153493 == indexOf(7));
			run.click((765 - 88) / 2 + 44, cellY + 9);
			ClientRun.await("the world select closed", 5, () -> !LoginScreen.worldSelectOpen);
			assertEquals("127.0.0.7", SceneQueue.address);
			assertEquals(7, client.currentWorld * 1673881465);
			// The game port follows the world: 40000 + 7.
			assertEquals(40007, BlockType.seed * 1211714461);
		}
	}

	static World world(int id, int flags, int population, int index) {
		World world = new World();
		world.id = id * 477541107;
		world.flags = flags * 1961505449;
		world.population = population * 1099894947;
		world.index = index * 1992976093;
		return world;
	}

	@Test
	void aColumnClickedSortsFirstAndTheOthersBreakTies() {
		// Arguments are id, flags, population and list index: worlds 5 and 9 are members and world
		// 1 is down.
		World.worlds = new World[] {world(5, 1, 10, 0), world(2, 0, 10, 1), world(9, 1, 30, 2), world(1, 0, -1, 3)};
		// The key order and each key's direction are set here before each call moves the clicked
		// column to the front.
		World.sortKeys = new int[] {0, 1, 2, 3};
		World.sortDirections = new int[] {1, 1, 1, 1};
		// Members first (the box of column 3: down); within each, world number up.
		PriorityLevel.removeEntry(3, 0, (byte) 1);
		// Column 3 moves to the front of the keys, the rest keep their order.
		assertTrue(Arrays.equals(new int[] {3, 0, 1, 2}, World.sortKeys), Arrays.toString(World.sortKeys));
		// Members 5 and 9 first, then 1 and 2, each group by ascending id.
		assertTrue(Arrays.equals(new int[] {5, 9, 1, 2}, ids()), Arrays.toString(ids()));
		// The list's own order (column 2, up).
		PriorityLevel.removeEntry(2, 1, (byte) 1);
		// Index order 0 to 3 gives 5, 2, 9, 1.
		assertTrue(Arrays.equals(new int[] {5, 2, 9, 1}, ids()), Arrays.toString(ids()));
		// Population up, the world that is down last; ties go to the list's order.
		PriorityLevel.removeEntry(1, 1, (byte) 1);
		// Populations 10, 10, 30 ascending, with the down world 1 last; 5 before 2 because its
		// index is lower.
		assertTrue(Arrays.equals(new int[] {5, 2, 9, 1}, ids()), Arrays.toString(ids()));
		// World number down.
		PriorityLevel.removeEntry(0, 0, (byte) 1);
		// Descending id: 9, 5, 2, 1.
		assertTrue(Arrays.equals(new int[] {9, 5, 2, 1}, ids()), Arrays.toString(ids()));
	}

	@Test
	void aBetaWorldKeepsItsCacheInAFolderOfItsOwn(@TempDir Path home) throws Exception {
		// Serves an empty file at first; it is rewritten below once the client's world is known.
		String listUrl = serve(home);
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data(), null, "8=" + listUrl)) {
			ClientRun.await("the title screen", 60, () -> run.states().contains(10));
			File liveFolder = CacheRoot.dir;
			// The list is read again for each request: the client's own world (whose port the
			// file server listens on) is the beta world, beside a live one.
			int beta = client.currentWorld * 1673881465;
			// Flags of 65536 mark the beta world; the live world gets the next id.
			Files.write(home.resolve("worlds.txt"), List.of((beta + 1) + " 0 127.0.0.1 0 0 Live", beta + " 65536 127.0.0.1 0 0 Beta"));
			run.click(10, 470);
			ClientRun.await("the world select", 10, () -> LoginScreen.worldSelectOpen);
			// Two cells in one column, centred as in the test above.
			int cellY = 23 + (480 - 2 * 19 - 5) / 2 + indexOf(beta) * (19 + 5);
			point(run, (765 - 88) / 2 + 44, cellY + 9);
			ClientRun.await("the pointer on the beta world", 5, () -> LoginScreen.hoveredWorldIndex * 1122153493 == indexOf(beta));
			// States seen so far, so the await below checks only states after the click.
			int before = run.states().size();
			run.click((765 - 88) / 2 + 44, cellY + 9);

			// The client reloads: the loading state, the archives fetched again into the beta
			// world's folder, then the title screen with its images loaded anew.
			ClientRun.await("the title screen after the reload", 60, () -> {
				List<Integer> states = run.states();
				// Exactly the loading state 0 then the title screen 10 must follow the click.
				return states.subList(before, states.size()).equals(List.of(0, 10));
			});
			assertNotNull(TitleBackground.leftHalf);
			// Choosing the beta world must open no document in the launcher.
			assertTrue(run.launcher.shownDocuments.isEmpty(), run.launcher.shownDocuments.toString());
			assertEquals(beta, client.currentWorld * 1673881465);
			assertEquals("beta", Location.label);
			// A different folder whose path contains "-beta".
			assertTrue(!CacheRoot.dir.equals(liveFolder) && CacheRoot.dir.getPath().contains("-beta"), CacheRoot.dir.getPath());
			assertTrue(new File(CacheRoot.dir, "main_file_cache.dat2").length() > 0);
			assertTrue(new File(CacheRoot.dir, "main_file_cache.idx255").length() > 0);
			// The live folder still holds its data file, so the beta cache did not replace it.
			assertTrue(Arrays.asList(liveFolder.list()).contains("main_file_cache.dat2"));
		}
	}
}
