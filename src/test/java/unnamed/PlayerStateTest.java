/*
 * Tests how the client shows player state the server sends. One test runs the client end to end
 * against a game server whose console lines change the values. The others dispatch packets
 * directly and read the values back through script ops. results assembles a script from op
 * fragments that each store one value in script array 1, then copies the array out. slot, values
 * and row read the client's statics, so await conditions can poll them until they match.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.runelite.api.events.VarbitChanged;

/**
 * In the running client against the game-server stand-in: the inventory, the stat, the
 * run energy, the weight and the var it sends at login show in the root interface (the inventory's
 * interface, filled by its load script through op group 3300, and the values line's value
 * scripts), and change after its console lines; a right click on the other player shows the two
 * options it sent, and the one chosen goes to it. Then the rules of the packets and of op group
 * 3300.
 */
class PlayerStateTest {
	/**
	 * Group passed to UiFixtures.start; the older label read later is child 1 of it.
	 */
	static final int GROUP = 9;

	UiFixtures.Host host = new UiFixtures.Host();

	@Test
	void theStateTheServerSendsShowsAndChangesAndTheOtherPlayersOptionIsSent(@TempDir Path home) throws Exception {
		try (ClientRun.OutputCopy log = new ClientRun.OutputCopy(); ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			// Waits for state 30 and the first slot filled by the load script, then checks the
			// slots and the values line as they stood at login.
			ClientRun.await(() -> "the inventory: " + run.states(), 30, () -> ClientRun.state() == 30 && slot(0).equals("0 x1"));
			assertEquals(List.of("0 x1", "0 x25", "-1 x0"), List.of(slot(0), slot(1), slot(2)));
			assertEquals("Level 5 (400 xp)<br>Run 73 Weight 12<br>Var 3", values());

			for (String line : new String[] {"inv 2 0 1000", "stat 12 2000", "energy 100", "weight -5", "varp 300"}) {
				run.serverCommand(line);
			}
			ClientRun.await(() -> "the changes: " + values(), 10, () -> values().equals("Level 12 (2000 xp)<br>Run 100 Weight -5<br>Var 300") && slot(2).equals("0 x1000"));
			assertEquals(13, client.baseSkillLevels[0]);

			ClientRun.await(() -> "the other player's rows: " + MenuTest.rows() + ", active players " + client.playerList.activeCount * 470906577, 20, () -> {
				// Player index 2 in the view; this fails until that player exists, the pointer is
				// on it and both its Trade with and Follow rows are built.
				Actor2 other = (Actor2) client.topLevelView.players.get(2);
				return other != null && MenuTest.pointAt(run, other) && row("45 Trade with ") >= 0 && row("44 Follow ") >= 0;
			});
			int x = ComponentState.dragX * -450573877;
			int y = ComponentState.dragY * 1848146597;
			run.click(x, y, java.awt.event.MouseEvent.BUTTON3);
			ClientRun.await("the menu open", 5, () -> client.menuOpen);
			List<String> open = MenuTest.rows();
			// Uses the same row arithmetic as MenuTest: the position from the top is the row count
			// minus the row's bottom-first index.
			run.click(x, client.menuY + 2 + (open.size() - row("45 Trade with ")) * client.MENU_ROW_HEIGHT + 7);
			// OutputCopy captures the server's output, whose line names the chosen option, player
			// 2 and packet 72.
			ClientRun.await(() -> "the option at the server: " + log, 5, () -> log.toString().contains("tester chose \"Trade with\" on player 2 (packet 72)"));
		}
	}

	/**
	 * The item and count that the inventory's load script gave the text of the slot.
	 */
	static String slot(int slot) {
		Widget3[] inventory = Client.worldData.widgets[cachedata.CacheBuilder.INVENTORY_INTERFACE];
		// Slot n's text child is at 2n + 1, so slot 2 is child 5. An unloaded interface or missing
		// child gives an empty string, so await keeps polling.
		Widget3 text = inventory == null ? null : inventory[2 * slot + 1];
		return text == null ? "" : text.itemId * -924496809 + " x" + text.itemQuantity * -1873643307;
	}

	/**
	 * The values line as it is drawn.
	 */
	static String values() {
		Widget3 line = Client.worldData.getWidget(21, 0);
		// Replaces the placeholders as drawing does, so the string compares with what is shown on
		// screen.
		return UrlResource.replacePlaceholders(line.text, line, 2059199757);
	}

	/**
	 * The index of the menu row that starts with the text and is on the other player (index 2).
	 */
	static int row(String start) {
		List<String> rows = MenuTest.rows();
		for (int i = 0; i < rows.size(); i++) {
			// Also requires identifier 2, so rows with the same option on other targets don't
			// match; -1 when none does.
			if (rows.get(i).startsWith(start) && rows.get(i).endsWith(" 2")) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Runs the ops, each a result stored at its index of script array 1 (op 46), and gives the
	 * count first of the array.
	 */
	static int[] results(int count, Object... ops) {
		// The ops sit between a fixed prefix and a 21, 0 suffix. Only the first count entries of
		// array 1 come back, so results(4, ...) gives indices 0 to 3.
		List<Object> script = new ArrayList<>(List.of(0, 20, 44, 1 << 16 | 105));
		script.addAll(Arrays.asList(ops));
		script.addAll(List.of(21, 0));
		UiFixtures.run(300, script.toArray());
		return Arrays.copyOf(ScriptStack.arrays[1], count);
	}

	/**
	 * The ops that store op(first, second) at index.
	 */
	static Object[] op(int index, int opcode, int... operands) {
		// Pushes the index, then each operand, each preceded by 0, then the opcode and 46 with
		// operand 1. So op(0, 3300, 7, 0) becomes 0, 0, 0, 7, 0, 0, 3300, 0, 46, 1.
		List<Object> ops = new ArrayList<>(List.of(0, index));
		for (int operand : operands) {
			ops.addAll(List.of(0, operand));
		}

		ops.addAll(List.of(opcode, 0, 46, 1));
		return ops.toArray();
	}

	static Object[] join(Object[]... parts) {
		// Flattens the fragments into one ops list, keeping their order.
		return Arrays.stream(parts).flatMap(Arrays::stream).toArray();
	}

	@Test
	void inventoryPacketsWriteTheInventoriesThatTheOpsRead() {
		UiFixtures.start(host, GROUP, "");
		// Inventory 7, whole: item 4 x2, none, item 4 x5 (ids sent one above).
		SceneFixtures.dispatch(22, new SceneFixtures.Out().u16(7).u16(3).u16(5).i32(2).u16(0).i32(0).u16(5).i32(5).bytes());
		// Slot 5 of it: item 9 x1; the slots between are empty.
		SceneFixtures.dispatch(28, new SceneFixtures.Out().u16(7).u16(5).u16(10).i32(1).bytes());
		// Traced: slot 0 holds item 4; 3301 gives slot 2's count 5; 3302 sums item 4 as 2 + 5 = 7;
		// slot 4, between the sends, gives -1; slot 5 holds item 9.
		Object[] reads = join(
				op(0, 3300, 7, 0), op(1, 3301, 7, 2), op(2, 3302, 7, 4), op(3, 3300, 7, 4), op(4, 3300, 7, 5),
				// Past the end, a missing inventory, and the total of "no item".
				op(5, 3300, 7, 9), op(6, 3301, 7, -1), op(7, 3300, 8, 0), op(8, 3302, 8, 4), op(9, 3302, 7, -1));
		// The rest: slot 9 is past the end (-1); slot -1's count is 0; inventory 8 is missing (-1)
		// and its total is 0; the total of item -1 is 0.
		assertArrayEquals(new int[] {4, 5, 7, -1, 9, -1, 0, -1, 0, 0}, results(10, reads));
		assertTrue(host.errors.isEmpty(), host.errors.toString());

		// A whole inventory of fewer slots empties the ones it doesn't send; a clear empties all,
		// and the slots stay.
		SceneFixtures.dispatch(22, new SceneFixtures.Out().u16(7).u16(1).u16(5).i32(3).bytes());
		// The one-slot resend leaves item 4 x3 in slot 0 and empties slot 5, so item 4's total
		// drops to 3.
		assertArrayEquals(new int[] {4, 3, -1, 3}, results(4, join(op(0, 3300, 7, 0), op(1, 3301, 7, 0), op(2, 3300, 7, 5), op(3, 3302, 7, 4))));
		SceneFixtures.dispatch(103, new SceneFixtures.Out().u16(7).bytes());
		assertArrayEquals(new int[] {-1, 0, 0}, results(3, join(op(0, 3300, 7, 0), op(1, 3301, 7, 0), op(2, 3302, 7, 4))));
		// Six slots remain after the clear, the number that slot 5's update had grown it to.
		assertEquals(6, ((ContainerEntry) ByteBuffer.get(ContainerEntry.containers, 7)).itemIds.length);
	}

	@Test
	void statEnergyWeightVarAndOptionPacketsAndTheOpsAndValueScriptsThatReadThem() {
		UiFixtures.start(host, GROUP, "");
		ItemDefinition.archive = new MemoryArchive(17);
		// The base level is the highest whose experience is reached: 1584 is level 12's, 1583
		// short of it; none below level 2's, and no level above 99.
		SceneFixtures.dispatch(64, new SceneFixtures.Out().u8(3).u8(7).i32(1584).bytes());
		SceneFixtures.dispatch(64, new SceneFixtures.Out().u8(4).u8(7).i32(1583).bytes());
		SceneFixtures.dispatch(64, new SceneFixtures.Out().u8(5).u8(1).i32(0).bytes());
		SceneFixtures.dispatch(64, new SceneFixtures.Out().u8(6).u8(99).i32(Integer.MAX_VALUE).bytes());
		// Stats 3 to 6 take levels 12, 11, 1 and 99 from 1584, 1583, 0 and Integer.MAX_VALUE
		// experience.
		assertArrayEquals(new int[] {12, 11, 1, 99}, Arrays.copyOfRange(client.baseSkillLevels, 3, 7));
		SceneFixtures.dispatch(4, new SceneFixtures.Out().u8(100).bytes());
		SceneFixtures.dispatch(109, new SceneFixtures.Out().u16(-5).bytes());
		client.clockValue = 9 * -2360022998722506381L;
		// Expected in order: stat 3's level 7, base level 12 and experience 1584; 768 for operand
		// 1024; energy 100; weight -5; and 9 from the stored clock.
		assertArrayEquals(new int[] {7, 12, 1584, 768, 100, -5, 9},
				results(7, join(op(0, 3303, 3), op(1, 3304, 3), op(2, 3305, 3), op(3, 3306, 1024), op(4, 3307), op(5, 3308), op(6, 3309))));
		// The value scripts of an older component read the same energy and weight.
		Widget3 label = Client.worldData.getWidget(GROUP << 16 | 1, 0);
		// The two value scripts, read as index 0 and 1 below, return the energy and weight that
		// packets 4 and 109 set.
		label.scripts = new int[][] {{11, 0}, {12, 0}};
		assertEquals(100, GameUtils.runValueScript(label, 0, -439179864));
		assertEquals(-5, GameUtils.runValueScript(label, 1, -439179864));

		// A var of a byte and one of an int: both the scripts' values and the server's, and the
		// host is told.
		SceneFixtures.dispatch(106, new SceneFixtures.Out().u16(40).u8(-2).bytes());
		SceneFixtures.dispatch(19, new SceneFixtures.Out().u16(41).i32(70000).bytes());
		// Both arrays take the same values at 40 and 41, and the byte -2 stays signed.
		assertArrayEquals(new int[] {-2, 70000}, Arrays.copyOfRange(CollisionFlags.values, 40, 42));
		assertArrayEquals(new int[] {-2, 70000}, Arrays.copyOfRange(CollisionMap3.flagsPrimary, 40, 42));
		List<Integer> told = new ArrayList<>();
		for (Object event : host.events) {
			if (event instanceof VarbitChanged) {
				told.add(((VarbitChanged) event).getVarpId());
			}
		}
		// One VarbitChanged per var packet, in the order the packets were dispatched.
		assertEquals(List.of(40, 41), told);

		// A player option of low priority, then removed by an empty text.
		SceneFixtures.dispatch(71, new SceneFixtures.Out().u8(3).u8(1).str("Wave").bytes());
		assertEquals("Wave", client.playerActions[3]);
		assertTrue(client.playerActionLowPriority[3]);
		// An empty text clears both the action and its low-priority flag for slot 3.
		SceneFixtures.dispatch(71, new SceneFixtures.Out().u8(3).u8(0).str("").bytes());
		assertNull(client.playerActions[3]);
		assertFalse(client.playerActionLowPriority[3]);

		// An op of the group that isn't one stops the script, as in any group.
		UiFixtures.run(301, 3310, 0, 21, 0);
		assertEquals(1, host.errors.size());
		assertTrue(host.errors.get(0).endsWith(" 3310: java.lang.IllegalStateException"), host.errors.get(0));
	}
}
