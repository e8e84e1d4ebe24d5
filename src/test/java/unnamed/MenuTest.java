package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.runelite.api.events.MenuOptionClicked;

/**
 * Job 10: the menu built for what the frame drew under the mouse (an NPC, tagged in
 * Camera.entries as the renderer tags it), and one entry chosen: the host hears MenuOptionClicked
 * and the option's packet goes to the server.
 */
class MenuTest {
	UiFixtures.Host host = new UiFixtures.Host();
	Scene view;

	@BeforeEach
	void setUp() {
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
	void entriesForWhatIsUnderTheMouseAndOneChosen() {
		LocDefinition type = new LocDefinition();
		type.name = "Guide";
		type.actions[0] = "Talk-to";
		type.actions[2] = "Trade";
		SceneObject npc = new SceneObject(7);
		npc.definition = type;
		view.npcs.put(npc, 7);
		Camera.active = true;
		Camera.entries[(Camera.counter += -1837558353) * 822436175 - 1] = client.computeTag(0, 0, 0, 1, false, 7, -1);

		PriorityLevel.processInteractions(100, 100, 0, 0, 1320089364);
		ScriptRunner.sortComponents(client.menu, (byte) 0);
		int talk = -1;
		for (int i = 0; i < client.menu.count * -676541019; i++) {
			if ("Talk-to".equals(client.menu.options[i])) {
				talk = i;
				assertEquals(9, client.menu.types[i]);
				assertEquals(7, client.menu.identifiers[i]);
				assertTrue(client.menu.targets[i].endsWith("Guide"), client.menu.targets[i]);
			}
			assertTrue(!"Trade".equals(client.menu.options[i]) || client.menu.types[i] == 11);
		}
		assertTrue(talk >= 0, "a Talk-to entry");

		MinimapMenuUtil.processMenuAction(client.menu.param0s[talk], client.menu.param1s[talk], client.menu.types[talk], client.menu.identifiers[talk], client.menu.itemIds[talk], client.menu.worldViewIds[talk], client.menu.options[talk], client.menu.targets[talk], 100, 100, 0);
		MenuOptionClicked clicked = (MenuOptionClicked) host.events.stream().filter(e -> e instanceof MenuOptionClicked).findFirst().orElseThrow();
		assertEquals("Talk-to", clicked.getMenuEntry().getOption());
		assertEquals(7, clicked.getMenuEntry().getIdentifier());
		PooledNode packet = UiFixtures.sent();
		assertEquals(TypeKind.kind57, packet.source);
		Buffer body = UiFixtures.body(packet);
		assertEquals(0, body.readUnsignedByte(0) - 128);
		assertEquals(7, body.readUnsignedShort(0));
	}

	@Test
	void rowsOver1000SortBelowTheDefaultAndChoicesMayBeDeprioritizedOrConsumed() {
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
		assertEquals(2, client.menu.param1s[2]);

		// A deprioritized option (2000 + opcode) does what its opcode does.
		MinimapMenuUtil.processMenuAction(0, 0, 2009, 8, -1, -1, "Attack", "Guide", 10, 10, 0);
		PooledNode packet = UiFixtures.sent();
		assertEquals(TypeKind.kind57, packet.source);
		Buffer body = UiFixtures.body(packet);
		body.readUnsignedByte(0);
		assertEquals(8, body.readUnsignedShort(0));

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
		assertEquals(1, consuming.events.size());
		assertEquals(null, UiFixtures.sent());
	}
}
