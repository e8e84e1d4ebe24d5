/*
 * Checks interface loading in two ways. The first is a whole client run against ClientRun's game
 * server, where each ClientRun.await polls shared client statics, changed by other threads, until
 * its condition holds or its seconds run out, so every step relies on the one before. The second
 * builds an in-memory interface archive, feeds hand-written packet bytes straight to
 * client.dispatch, opens group SUB inside component 0 of group ROOT and closes it again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In the program: the root interface the game-server stand-in opens at login (through
 * client.dispatch), loaded, its load scripts run and laid out, its viewport drawing the scene and
 * its chat line taking a typed `::` command; then a sub-interface opened into a component and
 * closed again.
 */
class RootInterfaceTest {

	@Test
	void theRootInterfaceOpensAtLoginAndItsChatLineRunsATypedCommand(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			ClientRun.await("the root interface", 30, () -> Client.rootInterface * -876691685 == cachedata.CacheBuilder.ROOT_INTERFACE);
			// Its load scripts made the chat line's text field and gave it the keyboard.
			ClientRun.await("the chat line", 10, () -> client.focusOwner.getFocused() != null);
			assertEquals(12, client.focusOwner.getFocused().type * 72144301);
			// Laid out and drawn, the viewport component gives the scene its place and size.
			ClientRun.await("the scene in the viewport", 10, () -> client.viewportWidth * 1985968271 == 512 && client.viewportX * -396614351 == 4);
			for (Widget3 component : Client.worldData.widgets[cachedata.CacheBuilder.ROOT_INTERFACE]) {
				if (component.contentType * 1611553321 == 1337) {
					assertEquals(334, component.height * 1265510039);
				}
			}

			// Drawn, the field lays its text out in its font and takes keys.
			TextEditor line = client.focusOwner.getFocused().getTextEditor(0);
			ClientRun.await("the chat line drawn", 10, () -> TextEditor.isFocusedChecked(line, (byte) 0));
			// Records the preference's state before the command, so the wait below sees the toggle
			// whichever state it started in.
			boolean shown = RenderableEntity.preferences.isEnabled(0);
			run.type("::displayfps");
			run.key(KeyEvent.VK_ENTER);
			ClientRun.await("the command", 10, () -> RenderableEntity.preferences.isEnabled(0) != shown);
			// The field is emptied for the next line.
			assertEquals("", line.getBuffer(0).toText((short) 10438));

			// ::renderself: the frames stop adding the local player to the scene, and again add him.
			Actor2 me = Script2.sharedState;
			run.type("::renderself");
			run.key(KeyEvent.VK_ENTER);
			ClientRun.await("the command", 10, () -> !client.renderSelf);
			// The first pause lets a frame already under way finish before lastUpdateCycle is
			// read. The second pause spans many frames, and none of them may change it.
			Thread.sleep(200);
			int drawn = me.lastUpdateCycle;
			Thread.sleep(1000);
			assertEquals(drawn, me.lastUpdateCycle, "drawn with ::renderself off");
			run.type("::renderself");
			run.key(KeyEvent.VK_ENTER);
			ClientRun.await("the local player drawn again", 10, () -> me.lastUpdateCycle != drawn);
		}
	}

	static final int ROOT = 4;
	static final int SUB = 5;

	/**
	 * Puts the body in the connection's buffer and hands it to client.dispatch as packet id.
	 */
	static void dispatch(BlockType id, int... bytes) {
		Buffer in = client.connection.bits;
		for (int i = 0; i < bytes.length; i++) {
			// Each int is cut to its low byte, so 255 and -1 write the same byte. Setting position
			// to 0 makes the handler read from the start of the body.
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
		// ROOT << 16 is component 0 of group 4, the value 262144.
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
		// The sub-interface's widgets and its loaded flag are cleared, while ROOT's group stays
		// loaded.
		assertNull(Client.worldData.widgets[SUB]);
		assertFalse(Client.worldData.loaded[SUB]);
		assertNotNull(Client.worldData.widgets[ROOT]);
		assertEquals(0, host.errors.size(), "no script failed: " + host.errors);
	}
}
