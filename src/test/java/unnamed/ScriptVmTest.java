/*
 * Decodes hand-built scripts into Script2.cache through put and runs each one as a widget event on
 * group 9. The tests then read the label, the group's children and the host's error list. put
 * stores each script under its id, so a caller reaches a callee by that id through op 40; the
 * callee must be put before the caller runs. The error list grows during a test and is checked by
 * count.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The rules of the script VM (Location.runScript) and its op groups (PacketRouter.decodeByRange):
 * the stacks, locals, calls, branches, arrays and switches; which component an op acts on; and a
 * script that fails or never ends.
 */
class ScriptVmTest {
	static final int GROUP = 9;
	static final int LABEL = GROUP << 16 | 1;

	UiFixtures.Host host = new UiFixtures.Host();

	@BeforeEach
	void setUp() {
		UiFixtures.start(host, GROUP, "");
	}

	static void put(int id, int[] counts, int[][] tables, Object... ops) {
		Script2.cache.put(Script2.decodeScript(UiFixtures.script(counts, tables, ops)), id);
	}

	static Widget3 label() {
		return Client.worldData.getWidget(LABEL, 0);
	}

	@Test
	void stacksLocalsCallsBranchesArraysAndSwitches() {
		// 201(a, b, s): pushes a - b and s back to its caller.
		put(201, new int[] {2, 1, 2, 1}, new int[0][], 33, 0, 33, 1, 4001, 0, 35, 0, 21, 0);
		// The trace runs as follows: 201 leaves 18 and "x", which are popped into i0 and s0, and
		// 18 > 10 skips "bad". Array 1 gets [3] = 42, and switch table 0 maps 7 to a jump of 2
		// over the i0 = 1000 store. Finally i0 + 42 = 60 becomes the label's colour and "x" + "y"
		// its text.
		put(200, new int[] {2, 1, 0, 0}, new int[][] {{7, 2}},
				0, 30, 0, 12, 3, "x", 40, 201, // 201(30, 12, "x")
				36, 0, 34, 0, // s0 = "x", i0 = 18
				33, 0, 0, 10, 10, 2, // 18 > 10: the next two ops are skipped
				3, "bad", 36, 0,
				0, 5, 44, 1 << 16 | 105, 0, 3, 0, 42, 46, 1, // array 1 of 5 ints, [3] = 42
				0, 7, 60, 0, // switch on 7: jumps 2
				0, 1000, 34, 0,
				33, 0, 0, 3, 45, 1, 4000, 0, // i0 + array 1 [3]
				0, LABEL, 2101, 0, // the colour of the label
				35, 0, 3, "y", 37, 2, 0, LABEL, 2112, 0, // the text: s0 + "y"
				21, 0);
		UiFixtures.runEvent(200);
		assertTrue(host.errors.isEmpty(), host.errors.toString());
		assertEquals(60, label().color * -72158781);
		assertEquals("xy", label().text);
	}

	@Test
	void opsActOnTheCursorOrAPoppedComponent() {
		// 100 makes a child of the layer; its operand picks the cursor it becomes (1: the second),
		// and each 1xxx op's operand picks the cursor it acts on; 2xxx pops a component id.
		put(210, new int[4], new int[0][],
				0, GROUP << 16, 0, 4, 0, 0, 100, 0,
				0, GROUP << 16, 0, 4, 0, 1, 100, 1,
				3, "first", 1112, 0, 3, "second", 1112, 1, 3, "label", 0, LABEL, 2112, 0, 21, 0);
		UiFixtures.runEvent(210);
		assertEquals("first", Client.worldData.getChild(GROUP << 16, 0, 0).text);
		assertEquals("second", Client.worldData.getChild(GROUP << 16, 1, 0).text);
		assertEquals("label", label().text);
	}

	@Test
	@Timeout(60)
	void aFailingOrEndlessScriptIsStoppedAndReported() {
		// An op no group handles fails the script in its callee: nothing after it runs, and the
		// report names both scripts.
		put(221, new int[4], new int[0][], 4199, 0, 21, 0);
		put(220, new int[4], new int[0][], 40, 221, 3, "after", 0, LABEL, 2112, 0, 21, 0);
		UiFixtures.runEvent(220);
		assertEquals("", label().text);
		assertEquals(1, host.errors.size());
		assertTrue(host.errors.get(0).endsWith(" 4199: java.lang.IllegalStateException"), host.errors.get(0));

		// A script that loops forever is stopped at the op limit.
		put(222, new int[4], new int[0][], 6, -1, 21, 0);
		UiFixtures.runEvent(222);
		assertEquals(2, host.errors.size());

		// The next run starts on clean stacks and frames.
		put(223, new int[4], new int[0][], 3, "ok", 0, LABEL, 2112, 0, 21, 0);
		UiFixtures.runEvent(223);
		assertEquals("ok", label().text);
		assertEquals(2, host.errors.size());
	}
}
