package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Job 11 in the program: the root interface the game-server stand-in opens at login (through
 * client.dispatch), loaded, its load scripts run and laid out, its viewport drawing the scene and
 * its chat line taking a typed `::` command; then a sub-interface opened into a component and
 * closed again.
 */
class RootInterfaceTest {

	static final int ROOT = 4;
	static final int SUB = 5;

	/**
	 * Puts the body in the connection's buffer and hands it to client.dispatch as packet id.
	 */
	static void dispatch(BlockType id, int... bytes) {
		Buffer in = client.connection.bits;
		for (int i = 0; i < bytes.length; i++) {
			in.buffer[i] = (byte) bytes[i];
		}

		in.position = 0;
		client.dispatch(id, bytes.length);
	}

	@Test
	void aSubInterfaceOpensIntoAComponentAndCloses() {
		UiFixtures.Host host = new UiFixtures.Host();
		new client().setCallbacks(host);
		MemoryArchive interfaces = new MemoryArchive(SUB + 1);
		interfaces.put(ROOT, 0, UiFixtures.component(true, 0, 300, 200, -1, ""));
		// The sub-interface's text component runs a load script that sets its text.
		interfaces.put(SUB, 0, UiFixtures.component(true, 4, 120, 20, -1, "old", new Object[] {50, -2147483645}));
		UiFixtures.loadInterfaces(interfaces);
		Script2.cache.put(Script2.decodeScript(UiFixtures.script(1, 0, 3, "loaded", 33, 0, 2112, 0, 21, 0)), 50);
		int component = ROOT << 16;

		// Open (component, group, modal mode 1).
		dispatch(BlockType.type6, 0, ROOT, 0, 0, 0, SUB, 1);
		Widget2 open = (Widget2) ByteBuffer.get(client.widgets, component);
		assertEquals(SUB, open.getId());
		assertEquals(1, open.getModalMode());
		Widget3 text = Client.worldData.getWidget(SUB << 16, 0);
		assertEquals("loaded", text.text);
		// Laid out in the component's box.
		assertEquals(120, text.width * 624892547);

		// Closed: the node is gone and the group dropped from the store.
		dispatch(BlockType.type26, 0, ROOT, 0, 0);
		assertNull(ByteBuffer.get(client.widgets, component));
		assertNull(Client.worldData.widgets[SUB]);
		assertFalse(Client.worldData.loaded[SUB]);
		assertNotNull(Client.worldData.widgets[ROOT]);
		assertEquals(0, host.errors.size(), "no script failed: " + host.errors);
	}
}
