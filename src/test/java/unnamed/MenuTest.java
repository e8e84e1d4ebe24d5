/*
 * Tests the right-click menu in two ways. The first test runs a client against the game server,
 * points at an NPC through its projected canvas position and clicks its rows. The second sets the
 * menu statics directly, then checks how rows sort and what processMenuAction sends. rows() and
 * top() read the menu's parallel row arrays, whose last row is the one a left click runs. pointAt
 * waits until a frame's hover point matches the pointer and two cycles have passed, so the rows
 * read afterwards belong to that point; PlayerStateTest reuses these helpers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.runelite.api.MenuEntry;
import net.runelite.api.events.MenuOptionClicked;

/**
 * In the running client: the pointer over the NPC, moved through the canvas's listeners,
 * gives the NPC's rows, built from what the renderer picked under it (Model.renderLocal into
 * Camera.entries); a click runs the top row and the host hears MenuOptionClicked; a right click
 * opens the menu, where a click chooses another row. Then the rules of the rows' order and of a
 * chosen row: the option's packet goes to the server.
 */
class MenuTest {
	/**
	 * Default host that setUpMenu gives a fresh client; the live test swaps in its own recording
	 * host on Client.clientRef instead.
	 */
	UiFixtures.Host host = new UiFixtures.Host();
	Scene view;

	/**
	 * Prepares the static client for the direct test. The top-level view is created only once and
	 * then kept, and the menu count and camera state are reset so rows from earlier tests don't
	 * leak in.
	 */
	void setUpMenu() {
		new client().setCallbacks(host);
		if (client.topLevelView == null) {
			client.createTopLevelView();
		}
		view = client.topLevelView;
		UiFixtures.connect();
		client.menu.count = 0;
		Camera.resetState();
	}

	@Test
	void theRowsOfTheNpcUnderThePointerTheTopOneClickedAndAnotherChosenFromTheOpenMenu(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			Scene scene = client.topLevelView;
			// Polls until the client is in state 30 with at least one NPC in the view; the message
			// lambda reports the states seen if the wait runs out.
			ClientRun.await(() -> "the NPC in the game: " + run.states(), 30, () -> ClientRun.state() == 30 && scene.npcs.iterator().hasNext());
			SceneObject npc = (SceneObject) scene.npcs.iterator().next();
			// The hash is cast to the NPC's index, which the rows carry both as their identifier
			// and in the target text "Person <index>".
			int index = (int) npc.hash;
			// The NPC's type in the cache has a name and no action: its row is Examine, below
			// "Walk here", which a click runs.
			ClientRun.await(() -> "the Examine row of the NPC under the pointer: " + rows(), 20, () -> pointAt(run, npc) && top(rows(), "23 Walk here  0") && rows().contains("1003 Examine <col=ffff00>Person " + index));

			// Given an action, the NPC's row goes on top, and a click runs it. The host reads the
			// chosen row as it hears of it.
			List<String> chosen = new java.util.concurrent.CopyOnWriteArrayList<>();
			// Records every MenuOptionClicked as option, target and identifier. The list is
			// copy-on-write because the client's thread adds to it while the test thread reads it.
			Client.clientRef.setCallbacks(new UiFixtures.Host() {
				@Override
				public void post(Object event) {
					super.post(event);
					if (event instanceof MenuOptionClicked) {
						MenuEntry entry = ((MenuOptionClicked) event).getMenuEntry();
						chosen.add(entry.getOption() + " " + entry.getTarget() + " " + entry.getIdentifier());
					}
				}
			});
			npc.definition.actions[0] = "Talk-to";
			ClientRun.await(() -> "the Talk-to row on top: " + rows(), 20, () -> pointAt(run, npc) && top(rows(), "9 Talk-to <col=ffff00>Person " + index));
			// Clicks at the pointer position the client last recorded, which pointAt left on the
			// NPC, so the top row, Talk-to, runs.
			run.click(ComponentState.dragX * -450573877, ComponentState.dragY * 1848146597);
			ClientRun.await("the click heard by the host", 5, () -> !chosen.isEmpty());
			assertEquals(List.of("Talk-to <col=ffff00>Person " + index), chosen);

			// A right click opens the menu at the pointer, its rows kept while it is open; a left
			// click on a row below the top one runs that row and closes the menu.
			ClientRun.await(() -> "the NPC under the pointer: " + rows(), 20, () -> pointAt(run, npc) && rows().contains("1003 Examine <col=ffff00>Person " + index));
			// Kept because the open menu is checked against it: menuY must equal y and x must fall
			// within the menu's width.
			int x = ComponentState.dragX * -450573877;
			int y = ComponentState.dragY * 1848146597;
			run.click(x, y, java.awt.event.MouseEvent.BUTTON3);
			ClientRun.await("the menu open", 5, () -> client.menuOpen);
			assertEquals(y, client.menuY);
			assertTrue(client.menuX <= x && x < client.menuX + client.menuWidth);
			List<String> open = rows();
			int examine = open.indexOf("1003 Examine <col=ffff00>Person " + index);
			// Rows are listed bottom first, so the row at index i sits size - i rows down the open
			// menu. The click y is menuY + 2 + that many row heights + 7. For example, with 3 rows
			// and Examine at index 0, y = menuY + 2 + 3 * MENU_ROW_HEIGHT + 7.
			run.click(x, client.menuY + 2 + (open.size() - examine) * client.MENU_ROW_HEIGHT + 7);
			ClientRun.await(() -> "the Examine row chosen: " + chosen, 5, () -> chosen.size() == 2);
			assertEquals("Examine <col=ffff00>Person " + index, chosen.get(1));
			assertFalse(client.menuOpen);

			// Opened again, it closes when the pointer moves away from it.
			run.click(x, y, java.awt.event.MouseEvent.BUTTON3);
			ClientRun.await("the menu open again", 5, () -> client.menuOpen);
			// Moves the pointer 20 below the menu's bottom edge; chosen stays at two, so closing
			// the menu this way runs no row.
			WorldListTest.point(run, x, client.menuY + client.menuHeight + 20);
			ClientRun.await("the menu closed", 5, () -> !client.menuOpen);
			assertEquals(2, chosen.size());
		}
	}

	/**
	 * The pointer moved onto the middle of the NPC's model, as the camera of the last frame shows
	 * it (CameraState.projectPoint), and held there until a frame has tested that point (the view's
	 * hover point) and a tick after it has built the rows: they are the rows of that point. The
	 * projection reads the drawing state while the client draws, which may put the point off the
	 * NPC (then the rows lack it and the caller tries again).
	 */
	static boolean pointAt(ClientRun run, Actor3 npc) {
		int x = npc.fineX * 1935452939;
		int y = npc.fineY * 1785639253;
		// Aims at the ground height under the NPC less half its model's height, the middle of the
		// model.
		long point = CameraState.projectPoint(x, SpotAnimation.interpolateHeight(client.topLevelView, x, y, 0, 0) - npc.getModelHeight(0) / 2, y);
		// Long.MIN_VALUE means the point gave no screen position. Otherwise x is in the high 32
		// bits and y in the low 32 bits.
		if (point == Long.MIN_VALUE) {
			return false;
		}
		return pointAt(run, (int) (point >> 32), (int) point);
	}

	/**
	 * The pointer at x, y of the canvas, held there until a frame has tested that point (the view's
	 * hover point) and a tick after it has built the rows there.
	 */
	static boolean pointAt(ClientRun run, int x, int y) {
		WorldListTest.point(run, x, y);
		CameraState graph = client.topLevelView.graph;
		// The hover point is kept relative to the viewport, so the canvas point is shifted by the
		// viewport's origin before the comparison.
		int viewX = x - client.viewportX * -396614351;
		int viewY = y - client.viewportY * -235992215;
		long end = System.currentTimeMillis() + 2000;
		// Polls every 5 ms until a frame has stored this point as its hover point, giving up with
		// false 2 seconds after starting.
		while (graph.hoverMouseX != viewX || graph.hoverMouseY != viewY) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
		}
		// Then waits for the cycle counter to advance by 2, so a tick after the tested frame has
		// built the rows. This wait ends at the same deadline and returns true even if the
		// deadline cut it short.
		int cycle = client.cycle * -1542355843;
		while (client.cycle * -1542355843 < cycle + 2 && System.currentTimeMillis() < end) {
			java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
		}
		return true;
	}

	/**
	 * The menu's rows as the client last built them, bottom first: opcode, option, target and
	 * identifier.
	 */
	static List<String> rows() {
		List<String> rows = new ArrayList<>();
		// Reads the first count entries of the parallel arrays; index 0 is the bottom row of the
		// menu.
		for (int i = 0; i < client.menu.count * -676541019; i++) {
			rows.add(client.menu.types[i] + " " + client.menu.options[i] + " " + client.menu.targets[i] + " " + client.menu.identifiers[i]);
		}
		return rows;
	}

	/**
	 * True only for a non-empty list whose last row, the one a left click runs, equals row.
	 */
	static boolean top(List<String> rows, String row) {
		return !rows.isEmpty() && rows.get(rows.size() - 1).equals(row);
	}

	@Test
	void rowsOver1000SortBelowTheDefaultAndChoicesMayBeDeprioritizedOrConsumed() {
		setUpMenu();
		// Puts an NPC with index 8 in the view, so rows with identifier 8 find it when
		// processMenuAction runs.
		SceneObject npc = new SceneObject(8);
		npc.definition = new LocDefinition();
		view.npcs.put(npc, 8);
		CursorHolder.addMenuEntry("Walk here", "", 23, 0, 1, 2, 0, false, -1, 0);
		CursorHolder.addMenuEntry("Examine", "Guide", 1002, 8, 0, 0, -1, false, -1, 0);
		CursorHolder.addMenuEntry("Attack", "Guide", 2009, 8, 0, 0, -1, false, -1, 0);
		CursorHolder.addMenuEntry("Talk-to", "Guide", 9, 8, 0, 0, -1, false, -1, 0);
		ScriptRunner.sortComponents(client.menu, (byte) 0);
		// Rows over 1000 go below the others, each group in its order; the last row is the one a
		// left click runs.
		assertEquals(java.util.List.of("Examine", "Attack", "Walk here", "Talk-to"), java.util.Arrays.asList(client.menu.options).subList(0, 4));
		// Index 2 now holds Walk here, which was added with param1 2, so the parallel arrays moved
		// together during the sort.
		assertEquals(2, client.menu.param1s[2]);

		// A deprioritized option (2000 + opcode) does what its opcode does.
		MinimapMenuUtil.processMenuAction(0, 0, 2009, 8, -1, -1, "Attack", "Guide", 10, 10, 0);
		PooledNode packet = UiFixtures.sent();
		assertEquals(TypeKind.kind57, packet.source);
		Buffer body = UiFixtures.body(packet);
		// Skips the body's first byte; the short after it is the NPC index 8.
		body.readUnsignedByte(0);
		assertEquals(8, body.readUnsignedShort(0));
		// Examine sends the NPC's type.
		MinimapMenuUtil.processMenuAction(0, 0, 1003, 8, -1, -1, "Examine", "Guide", 10, 10, 0);
		assertEquals(TypeKind.kind91, UiFixtures.sent().source);

		// A host that consumes the click stops it: nothing is sent.
		UiFixtures.Host consuming = new UiFixtures.Host() {
			@Override
			public void post(Object event) {
				super.post(event);
				((MenuOptionClicked) event).consume();
			}
		};
		Client.clientRef.setCallbacks(consuming);
		MinimapMenuUtil.processMenuAction(0, 0, 9, 8, -1, -1, "Talk-to", "Guide", 10, 10, 0);
		// The consuming host saw exactly one event, and once it was consumed processMenuAction
		// queued nothing, so sent() gives null.
		assertEquals(1, consuming.events.size());
		assertEquals(null, UiFixtures.sent());
	}
}
