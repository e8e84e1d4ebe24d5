package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;


/**
 * Job 12: a chat line typed and sent (the chat script's 5009, the private message: the text
 * Huffman-coded), and a public chat line coming in with a player's update reaching the chat
 * buffer, through the ignore list.
 */
class ChatTest {

	@BeforeEach
	void setUp() {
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
		ModelInfo.sharedBuffer = new FriendsIgnoreManager(Priority2.DEFAULT);
	}

	@Test
	void chatGoesOutAndComesIn() {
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

		// In: player 5 ("Bob") says a public line (update block 0x1000: effects, chat type 0,
		// not automatic, the Huffman-coded text, each byte sent +128).
		EntitySync sync = client.playerList;
		PlayerList slot = new PlayerList(5);
		Actor2 bob = new Actor2(5);
		bob.name = new NormalizedName("Bob");
		bob.appearance = new PlayerAppearance();
		slot.players.add(bob);
		sync.entities[5] = slot;
		applyChat(sync, 5, "hello there");
		ChatMessage line = CacheRegistry.getEntry(2, 0);
		assertEquals("Bob", line.name);
		assertEquals("Hello there", line.value);
		assertEquals("Hello there", bob.overheadText);

		// Filter: a line from someone on the ignore list goes nowhere.
		ModelInfo.sharedBuffer.ignoreList.createAndAdd(new NormalizedName("Bob"), null, 0);
		bob.overheadText = null;
		applyChat(sync, 5, "still here");
		assertEquals("Hello there", CacheRegistry.getEntry(2, 0).value);
		assertNull(bob.overheadText);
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
}
