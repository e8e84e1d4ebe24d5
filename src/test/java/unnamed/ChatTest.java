package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * Chat lines typed and sent (the chat script's 5009, the private message, and 5008, a
 * public line with its style and effect codes: the text Huffman-coded), and a public chat line
 * coming in with a player's update reaching the chat buffer, through the ignore list; the chat
 * settings (public mode, filter text) and the area without public chat.
 */
class ChatTest {

	@Test
	void aLineTypedInTheChatLineComesBackOverThePlayersHead(@TempDir Path home) throws Exception {
		// The client as its host starts it, logged in to the game-server stand-in, which sends a
		// public line back in the next player update as it came.
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			ClientRun.await("the chat line", 30, () -> client.focusOwner.getFocused() != null && TextEditor.isFocusedChecked(client.focusOwner.getFocused().getTextEditor(0), (byte) 0));
			Actor2 me = Script2.sharedState;
			run.type("Style3:effect2:hello there");
			run.key(KeyEvent.VK_ENTER);
			ClientRun.await(() -> "the line over his head: " + me.overheadText, 10, () -> me.overheadText != null);
			assertEquals("Hello there", me.overheadText);
			assertEquals(3, me.overheadTextColor * 1277124311);
			assertEquals(2, me.overheadTextEffect * 2075528809);
			// It stays its 150 ticks (3 s), then goes.
			ClientRun.await("the line over his head gone", 10, () -> me.overheadText == null);
		}
	}

	/**
	 * A client of the test's own, with the chat codec's table and a connection whose packets the
	 * test reads.
	 */
	static void setUp() {
		new client().setCallbacks(new UiFixtures.Host());
		// The chat codec's table (archive 10's "huffman"): a complete prefix code, 16 symbols of 5
		// bits, 16 of 8 and the other 224 of 9.
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 9);
		for (char c : " etaoinshrdlucmw".toCharArray()) {
			lengths[c] = 5;
		}
		for (char c : "fgypbvkjxqz.!?,'".toCharArray()) {
			lengths[c] = 8;
		}
		GcMonitor.source = lengths;
		GcMonitor.encoder = new TextCompressor(lengths);
		UiFixtures.connect();
		Script2.cache.clear();
		ModelInfo.friendsIgnoreManager = new FriendsIgnoreManager(Priority2.DEFAULT);
	}

	@Test
	void chatGoesOutAndComesIn() {
		setUp();
		// Out: the chat script pushes the name and the line, then 5009.
		Script2.cache.put(Script2.decodeScript(UiFixtures.script(0, 0, 3, "Bob", 3, "see you at the bank, okay?", 5009, 0, 21, 0)), 300);
		ScriptEventData event = new ScriptEventData();
		event.arguments = new Object[] {300};
		client.runScriptEvent(event);
		PooledNode packet = UiFixtures.sent();
		assertEquals(TypeKind.kind96, packet.source);
		Buffer body = UiFixtures.body(packet);
		assertEquals(body.buffer.length - 2, body.readUnsignedShort(0));
		assertEquals("Bob", body.readString());
		int packed = body.position * -2066221813;
		assertEquals("see you at the bank, okay?", ChannelHelper.readString(body, 32767, (byte) 0));
		// The code is shorter than the text: most of its letters take 5 bits.
		assertEquals(body.buffer.length, body.position * -2066221813);
		assertEquals(true, body.buffer.length - packed < 26);
		// The code is the canonical one of the table: the 5-bit symbols in order from 00000 (' ')
		// up, so "aa" is 00001 00001 after its length.
		Buffer aa = new Buffer(new byte[8]);
		assertEquals(3, SlotKind2.writeCp1252String(aa, "aa", (byte) 0));
		assertEquals(2, aa.buffer[0]);
		assertEquals(0x08, aa.buffer[1] & 0xff);
		assertEquals(0x40, aa.buffer[2] & 0xff);

		// A public line (5008, chat type 0) with a style and an effect code: both are matched
		// without case, sent as numbers and cut from the text, which keeps its case.
		Script2.cache.put(Script2.decodeScript(UiFixtures.script(0, 0, 0, 0, 3, "Style3:effect2:Hi Bob", 5008, 0, 21, 0)), 302);
		event.arguments = new Object[] {302};
		client.runScriptEvent(event);
		packet = UiFixtures.sent();
		assertEquals(TypeKind.kind4, packet.source);
		body = UiFixtures.body(packet);
		assertEquals(body.buffer.length - 1, body.readUnsignedByte(0));
		assertEquals(0, body.readUnsignedByte(0));
		assertEquals(3, body.readUnsignedByte(0));
		assertEquals(2, body.readUnsignedByte(0));
		assertEquals("Hi Bob", ChannelHelper.readString(body, 32767, (byte) 0));

		// In: player 5 ("Bob") says a public line (update block 0x1000: effects, chat type 0,
		// not automatic, the Huffman-coded text, each byte sent +128).
		EntitySync sync = client.playerList;
		Actor2 bob = addPlayer(sync, 5, "Bob");
		applyChat(sync, 5, "hello there");
		ChatMessage line = CacheRegistry.getEntry(2, 0);
		assertEquals("Bob", line.name);
		assertEquals("Hello there", line.value);
		assertEquals("Hello there", bob.overheadText);

		// Filter: a line from someone on the ignore list goes nowhere.
		ModelInfo.friendsIgnoreManager.ignoreList.createAndAdd(new NormalizedName("Bob"), null, 0);
		bob.overheadText = null;
		applyChat(sync, 5, "still here");
		assertEquals("Hello there", CacheRegistry.getEntry(2, 0).value);
		assertNull(bob.overheadText);
	}

	@Test
	void filters() {
		setUp();
		EntitySync sync = client.playerList;
		Actor2 bob = addPlayer(sync, 5, "Bob");
		// The chat settings script: public chat mode 4 (5001, with the private and trade modes)
		// and the filter text (5021, kept lower-cased and trimmed).
		Script2.cache.put(Script2.decodeScript(UiFixtures.script(0, 0, 0, 4, 0, 0, 0, 0, 5001, 0, 3, " Bank ", 5021, 0, 21, 0)), 301);
		ScriptEventData event = new ScriptEventData();
		event.arguments = new Object[] {301};
		client.runScriptEvent(event);
		assertEquals(TypeKind.kind95, UiFixtures.sent().source);
		// A line without the filter text is marked filtered, one with it is not.
		applyChat(sync, 5, "see you at the bank");
		assertEquals(false, bob.overheadTextFiltered);
		applyChat(sync, 5, "hello");
		assertEquals(true, bob.overheadTextFiltered);
		// Mode 4 still draws a filtered line over the player's head.
		drawOverhead(bob);
		assertEquals(1, client.overheadTextCount * -678570869);
		assertEquals("Hello", client.overheadTexts[0]);

		// In the marked area (set as the scene drawing sets it) no public line is shown.
		client.areaFlag = 537886567;
		applyChat(sync, 5, "anyone here?");
		assertEquals("Hello", CacheRegistry.getEntry(2, 0).value);
		assertEquals("Hello", bob.overheadText);
		client.areaFlag = 0;
		client.overheadTextMode = 0;
		client.chatFilter = "";
	}

	static Actor2 addPlayer(EntitySync sync, int index, String name) {
		PlayerList slot = new PlayerList(index);
		Actor2 player = new Actor2(index);
		player.name = new NormalizedName(name);
		player.appearance = new PlayerAppearance();
		slot.players.add(player);
		sync.entities[index] = slot;
		return player;
	}

	/**
	 * Draws the player's overlays (StringState.drawRenderable, as OverlayRenderer does for player
	 * slot 0) with the player on tile (64, 64) and the camera 1000 units south of him, looking
	 * north; an overhead text is queued in client.overheadTexts.
	 */
	static void drawOverhead(Actor2 player) {
		if (client.topLevelView == null) {
			client.createTopLevelView();
		}
		Actor3.applyPosition(player, 64, 64, 0);
		Base64Coder.counter = (64 * 128 + 64) * -869760303;
		RequestQueue.cameraZ = 0;
		CameraZPos.cameraZ = (64 * 128 + 64 - 1000) * -1330549727;
		ObjectListUtil.cameraPitch = 0;
		RequestHandle.cameraYaw = 0;
		// One player in view, in slot 0 of the view's list.
		client.playerList.activeCount = 704160305;
		client.playerList.activeIndices[0] = 5;
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, 32, 256, (byte) 6);
		metrics[256] = 10;
		ClientReset.overheadFont = new ClippedSprite(metrics);
		client.overheadTextCount = 0;
		StringState.drawRenderable(client.topLevelView, player, 0, 0, 0, 512, 334, (byte) 1);
		client.playerList.activeCount = 0;
	}

	static void applyChat(EntitySync sync, int index, String text) {
		Buffer huffman = new Buffer(new byte[100]);
		int length = SlotKind2.writeCp1252String(huffman, text, (byte) 0);
		PacketBuffer bits = new PacketBuffer(new byte[200]);
		UiFixtures.Out out = new UiFixtures.Out().u16(0).u8(0).u8(0).u8(length);
		for (int i = 0; i < length; i++) {
			out.u8(huffman.buffer[i] + 128);
		}
		System.arraycopy(out.bytes(), 0, bits.buffer, 0, out.bytes().length);
		EntitySync.applyMaskFlags(sync, bits, index, 0x1000, 0);
		assertEquals(out.bytes().length, bits.position * -2066221813);
	}

	/**
	 * The cp1252 helpers beside the ones a chat line runs through: bytes to text, the characters
	 * cp1252 holds or prints, and text to bytes.
	 */
	@Test
	void cp1252Text() {
		byte[] line = {'h', (byte) 0xe9, 'l', 'l', 'o', (byte) 0x80};
		assertEquals("h\u00e9llo\u20ac", Cp1252Codec.decodeLatinBytes(line, 0, line.length));
		assertTrue(Cp1252Codec.isEncodableChar('\u00e9') && Cp1252Codec.isEncodableCharStrict('\u00e9') && Cp1252Codec.isPrintableCharExtended('\u00e9'));
		assertFalse(Cp1252Codec.isEncodableChar('\u4e2d') || Cp1252Codec.isEncodableCharStrict('\u4e2d') || Cp1252Codec.isPrintableCharExtended('\u0001'));
		byte[] out = new byte[3];
		assertEquals(3, Cp1252Codec.writeCp1252BytesRaw("\u20ac\u2026\u00e9", 0, 3, out, 0));
		assertArrayEquals(new byte[] {-128, -123, (byte) 0xe9}, out);
	}
}
