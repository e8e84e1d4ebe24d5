package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The op groups filled from the tree's helpers, each run by a script on the VM as a widget event
 * runs it (client.runScriptEvent), its results set as a label's text.
 */
class ScriptOpGroupsTest {
	static final int GROUP = 11;
	static final int LABEL = GROUP << 16 | 1;

	UiFixtures.Host host = new UiFixtures.Host();

	@BeforeEach
	void setUp() {
		UiFixtures.start(host, GROUP, "");
	}

	@Test
	void stringOps() {
		UiFixtures.run(300,
				// 4102: names in the client's language, case aside: "apple" before "Zed".
				3, "Zed", 3, "apple", 4102, 0, 0, 0, 10, 2, 3, "Zed first", 6, 1, 3, "apple first",
				// 4103: the tags out, <lt> and <br> as their characters; a '<' that no '>' closes
				// stays as text, once.
				3, "a<lt>b<br>c<col=ff0000>d</col>", 4103, 0, 3, " 1 < 2 ", 4103, 0,
				// 4104: 10 for a well-formed URL plus 1 for one that isn't.
				3, "http://127.0.0.1/", 4104, 0, 0, 10, 4002, 0, 3, "nowhere", 4104, 0, 4000, 0,
				0, 10, 7, 2, 3, "urls told apart", 6, 1, 3, "urls mixed up",
				37, 4, 0, LABEL, 2112, 0, 21, 0);
		assertTrue(host.errors.isEmpty(), host.errors.toString());
		assertEquals("apple firsta<b\ncd 1 < 2 urls told apart", Client.worldData.getWidget(LABEL, 0).text);
	}

	@Test
	void componentSlotOps() {
		int layer = GROUP << 16;
		UiFixtures.run(301,
				// 2353: the label's slot 10 takes its two values in the order pushed, as 2351 and
				// 2352 take theirs.
				0, 4, 0, 5, 0, LABEL, 2353, 0,
				// 100 makes children 0 (its text "zero") and 1 of the layer; 105 copies child 0
				// over child 1.
				0, layer, 0, 4, 0, 0, 100, 0, 3, "zero", 1112, 0,
				0, layer, 0, 4, 0, 1, 100, 0,
				0, layer, 0, 0, 0, 1, 105, 0, 21, 0);
		assertTrue(host.errors.isEmpty(), host.errors.toString());
		Widget3 label = Client.worldData.getWidget(LABEL, 0);
		assertEquals(4, label.frameWidths[10]);
		assertEquals(5, label.frameHeights[10]);
		assertEquals("zero", Client.worldData.getChild(layer, 1, 0).text);
	}
}
