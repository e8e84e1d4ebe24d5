/*
 * Tests target mode, held in client.spellSelected. The first test runs the full client against a
 * game server: it clicks and right-clicks, reads menu rows through MenuTest, and finds sent
 * packets in the server's log output. The others call the menu builders directly, after
 * UiFixtures.start has loaded group 9 with a text component at file 1. A component's flags arrive
 * in packet 100 and are kept in Decoder.flagTable, keyed by component and child, with the target
 * mask in bits 11 to 16. Choosing the component's row (action 25) turns target mode on. After that
 * the NPC and player builders give only their target rows (actions 8 and 15), and only for the
 * kinds whose bits are set in the mask.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cachedata.CacheBuilder;

/**
 * Target mode, in the running client against the game-server stand-in: the root
 * interface's target component, whose flags the server sends at login, gives the row that starts
 * target mode; then the NPC and the other player each give only their target row, which sends its
 * packet; the ground gives no row. Then the rules: the flags packet and the component's row, and
 * the mask's bits choosing the scene's rows.
 */
class TargetModeTest {
	static final int GROUP = 9;
	/**
	 * The text every target row starts with: the verb, the name in green, then a white arrow,
	 * followed by the target's own name.
	 */
	static final String SELECTED = CacheBuilder.TARGET_VERB + " <col=ff00>" + CacheBuilder.TARGET_NAME + "<col=ffffff> -> ";

	/**
	 * Collects client errors so the last test can assert that none occurred.
	 */
	UiFixtures.Host host = new UiFixtures.Host();

	/**
	 * Target mode and the flags are the process's: each test starts with neither.
	 */
	@BeforeEach
	void noTargetMode() {
		client.spellSelected = false;
		Decoder.flagTable.clearAllBuckets();
	}

	@Test
	void theComponentsRowStartsTargetModeAndTheNpcsAndThePlayersTargetRowsSendTheirPackets(@TempDir Path home) throws Exception {
		// Resources close in reverse order, so the client run closes before the output copy and
		// its shutdown output is still captured.
		try (ClientRun.OutputCopy log = new ClientRun.OutputCopy(); ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			Scene scene = client.topLevelView;
			// Waits for state 30 with at least one NPC in the scene, so there is something to
			// target.
			ClientRun.await(() -> "the NPC in the game: " + run.states(), 30, () -> ClientRun.state() == 30 && scene.npcs.iterator().hasNext());
			SceneObject npc = (SceneObject) scene.npcs.iterator().next();
			// The NPC's hash appears as its index both in the menu row and in the server's log
			// line.
			int index = (int) npc.hash;
			// The ground walks until target mode is on.
			ClientRun.await(() -> "the ground's row: " + MenuTest.rows(), 20, () -> MenuTest.pointAt(run, 452, 171) && MenuTest.top(MenuTest.rows(), "23 Walk here  0"));

			// A left click on the component runs its top row, which starts target mode.
			String row = "25 " + CacheBuilder.TARGET_VERB + " " + CacheBuilder.TARGET_NAME + " 0";
			// The row is checked only after pointing at the component, because rows are built for
			// wherever the pointer is.
			ClientRun.await(() -> "the component's row: " + MenuTest.rows(), 20, () -> MenuTest.pointAt(run, 428, 326) && MenuTest.top(MenuTest.rows(), row));
			run.click(428, 326);
			ClientRun.await("target mode", 5, () -> client.spellSelected);

			// The ground gives no row: a click there does nothing, and target mode stays.
			ClientRun.await(() -> "no row on the ground: " + MenuTest.rows(), 20, () -> MenuTest.pointAt(run, 452, 171) && MenuTest.rows().isEmpty());
			// This click must not walk; the final assertion checks that no walk was ever logged.
			run.click(452, 171);

			// The NPC gives its target row alone, chosen in the menu.
			String npcRow = "8 " + SELECTED + "<col=ffff00>Person " + index;
			// The NPC's menu must be exactly the target row, with no other options.
			ClientRun.await(() -> "the NPC's target row: " + MenuTest.rows(), 20, () -> MenuTest.pointAt(run, npc) && MenuTest.rows().equals(List.of(npcRow)));
			choose(run, npcRow);
			// The server logs the component, the NPC index and packet 71.
			ClientRun.await(() -> "the NPC's packet at the server: " + log, 5, () -> log.toString().contains("tester used component 0:" + CacheBuilder.TARGET_COMPONENT + " on NPC " + index + " (packet 71)"));

			// Chosen again from the component's menu, then the other player's target row.
			ClientRun.await(() -> "the component's row: " + MenuTest.rows(), 20, () -> MenuTest.pointAt(run, 428, 326) && MenuTest.top(MenuTest.rows(), row));
			choose(run, row);
			ClientRun.await(() -> "the other player's target row: " + MenuTest.rows(), 20, () -> {
				// Player 2 can be null until the client has received him, so the wait keeps
				// polling.
				Actor2 other = (Actor2) client.topLevelView.players.get(2);
				return other != null && MenuTest.pointAt(run, other) && PlayerStateTest.row("15 " + SELECTED + "<col=ffffff>Neighbour") >= 0;
			});
			choose(run, "15 " + SELECTED + "<col=ffffff>Neighbour");
			ClientRun.await(() -> "the player's packet at the server: " + log, 5, () -> log.toString().contains("tester used component 0:" + CacheBuilder.TARGET_COMPONENT + " on player 2 (packet 18)"));
			// No walk was ever logged, so neither the ground click nor choosing a target row sent
			// a walk.
			assertFalse(log.toString().contains("tester walks to"), log.toString());
		}
	}

	/**
	 * A right click where the pointer is, then a click on the row that starts with the text in the
	 * menu it opens.
	 */
	static void choose(ClientRun run, String start) throws InterruptedException {
		// The click goes where the client last recorded the pointer, which is where the rows were
		// built.
		int x = ComponentState.dragX * -450573877;
		int y = ComponentState.dragY * 1848146597;
		run.click(x, y, MouseEvent.BUTTON3);
		ClientRun.await("the menu open", 5, () -> client.menuOpen);
		List<String> open = MenuTest.rows();
		// Searches from the end of the list, the top row on screen, so the topmost matching row is
		// the one chosen.
		int row = open.size() - 1;
		while (row >= 0 && !open.get(row).startsWith(start)) {
			row--;
		}
		assertTrue(row >= 0, open.toString());
		// The list runs bottom first, so index size-1 is the first row on screen. With 3 rows and
		// row 2, the click lands at menuY + 2 + 1 * MENU_ROW_HEIGHT + 7.
		run.click(x, client.menuY + 2 + (open.size() - row) * client.MENU_ROW_HEIGHT + 7);
	}

	/**
	 * The component's flags as the server sends them (packet 100): its id, its children from first
	 * to last, the flags.
	 */
	static void flags(int component, int first, int last, int flags) {
		// Body layout: component id as four bytes, first and last child as two bytes each, then
		// the flags as four bytes.
		SceneFixtures.dispatch(100, new SceneFixtures.Out().i32(component).u16(first).u16(last).i32(flags).bytes());
	}

	/**
	 * The rows over the component (file 1 of the group, at 0, 0), bottom first.
	 */
	static List<String> componentRows() {
		// Resets the menu so only the rows added by this call are returned.
		client.menu.count = 0;
		Widget3[] widgets = Client.worldData.widgets[GROUP];
		// Lays out the group's widgets in a 765 by 503 area before rows are collected over them.
		SocketStream.updateWidgets(widgets, 0, widgets.length - 1, -1, -1, 765, 503, false, 1412665573);
		// The rows are taken as though the pointer were at 5, 5, which lies inside the component
		// placed at 0, 0.
		client.addComponentRows(widgets, 0, widgets.length - 1, -1, -1, 0, 0, 5, 5, false);
		return MenuTest.rows();
	}

	@Test
	void onlyATargetMaskTheServerSetsGivesTheComponentsRowAndTheLastPacketCounts() {
		UiFixtures.start(host, GROUP, "");
		Widget3 bind = Client.worldData.getWidget(GROUP << 16 | 1, 0);
		bind.displayName = "Cast";
		bind.opBase = "Bind";
		int id = GROUP << 16 | 1;
		// With no flags from the server, the component gives no row.
		assertEquals(List.of(), componentRows());
		// The ops' bits alone give no target row; the mask (bits 11 to 16) does, with the
		// component's slot (-1: itself), id and item.
		flags(id, -1, -1, 0x7fe);
		assertEquals(List.of(), componentRows());
		// 2 << 11 sets bit 12, which gives a mask of 2.
		flags(id, -1, -1, 2 << 11);
		assertEquals(List.of("25 Cast Bind 0"), componentRows());
		// param0 of -1 means the component itself rather than one of its children; param1 carries
		// its id.
		assertEquals(-1, client.menu.param0s[0]);
		assertEquals(id, client.menu.param1s[0]);
		// A blank verb gives none.
		bind.displayName = " ";
		assertEquals(List.of(), componentRows());
		bind.displayName = "Cast";
		// A later packet replaces the flags.
		flags(id, -1, -1, 0);
		assertEquals(List.of(), componentRows());

		// A range sets each child in it, keyed by the component and the child's index.
		flags(id, 0, 2, 4 << 11);
		Widget3 child = new Widget3();
		child.id = bind.id;
		int[] masks = new int[4];
		for (int index = 0; index < 4; index++) {
			child.childIndex = index * 871583011;
			// Reads back each child's flags and takes the target mask out of them.
			masks[index] = LocationLoader.extractRegionIndex(Decoder.getWidgetFlags(child, (byte) 0), (byte) 0);
		}
		assertEquals(List.of(4, 4, 4, 0), List.of(masks[0], masks[1], masks[2], masks[3]));
	}

	@Test
	void theMaskChosenWithTheRowDecidesWhichOfTheNpcAndThePlayerGiveTheirTargetRow() {
		UiFixtures.start(host, GROUP, "");
		UiFixtures.connect();
		if (client.topLevelView == null) {
			// Creates the scene only when no earlier test in this JVM has made one.
			client.createTopLevelView();
		}
		Widget3 bind = Client.worldData.getWidget(GROUP << 16 | 1, 0);
		bind.displayName = "Cast";
		bind.opBase = "Bind";
		SceneObject npc = new SceneObject(8);
		npc.definition = new LocDefinition();
		npc.definition.name = "Guide";
		Actor2 player = new Actor2(5);
		player.appearance = new PlayerAppearance();
		player.name = new NormalizedName("Neighbour");
		Script2.sharedState = new Actor2(1);
		// Puts the other player in the scene under index 5.
		client.topLevelView.players.put(player, 5);

		// The NPC's bit (2) alone: the NPC gives its target row, the player nothing.
		assertEquals(List.of("8 Cast <col=ff00>Bind<col=ffffff> -> <col=ffff00>Guide 8"), sceneRows(2, npc, player));
		// The player's bit (8) alone: the player's row, with the verb and name of the row chosen.
		List<String> rows = sceneRows(8, npc, player);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).startsWith("15 Cast <col=ff00>Bind<col=ffffff> -> <col=ffffff>Neighbour") && rows.get(0).endsWith(" 5"), rows.toString());
		// Chosen, it sends the player's packet; target mode stays on.
		while (UiFixtures.sent() != null) {
		}
		// Runs action 15 on player 5 with the chosen row's text; this should send the player's
		// target packet.
		MinimapMenuUtil.processMenuAction(0, 0, 15, 5, -1, -1, client.menu.options[0], client.menu.targets[0], 10, 10, 0);
		// The packet's source is kind 18, the player target packet that the full-client test finds
		// logged as packet 18.
		assertEquals(TypeKind.kind18, UiFixtures.sent().source);
		assertTrue(client.spellSelected);
		assertTrue(host.errors.isEmpty(), host.errors.toString());
	}

	/**
	 * The component's row chosen with the mask the server gave it, then the rows of the NPC and of
	 * the player.
	 */
	static List<String> sceneRows(int mask, SceneObject npc, Actor2 player) {
		// The mask goes into the flags at bit 11, where the server puts it.
		flags(GROUP << 16 | 1, -1, -1, mask << 11);
		// Choosing action 25 on the component starts target mode with the mask just set.
		MinimapMenuUtil.processMenuAction(-1, GROUP << 16 | 1, 25, 0, -1, -1, "Cast", "Bind", 10, 10, 0);
		// Resets the menu so that only the NPC's and the player's rows are returned.
		client.menu.count = 0;
		DelayedTask.addNpcMenuEntries(npc, 8, 1, 2, -1, 0);
		CacheRegistry.addPlayerMenuEntries(player, 5, 1, 2, -1, (byte) 0);
		return MenuTest.rows();
	}
}
