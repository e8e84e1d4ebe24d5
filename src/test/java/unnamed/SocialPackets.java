/*
 * Builds server packet bodies as a byte stream and holds static helpers for a social test's
 * session. newSession must run first: it installs a client with recording callbacks and gives the
 * packet writer a cipher seeded with SEEDS. sentPackets later replays those same seeds to recover
 * each queued opcode. The instance methods append big-endian fields, and dispatch hands what was
 * written to client.dispatch, then empties the builder for the next packet. pushString, pushInt
 * and popInt work the script VM's shared stacks directly.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import host.RecordingCallbacks;

/**
 * What the social and grand-exchange tests share: a client whose host records its events, a fresh
 * friend/ignore manager and packet writer, a local player, and server packets handed to the
 * client's own dispatch.
 */
class SocialPackets extends ByteArrayOutputStream {
	static final int[] SEEDS = {1, 2, 3, 4};

	static RecordingCallbacks newSession() {
		RecordingCallbacks host = new RecordingCallbacks();
		new client().setCallbacks(host);
		ModelInfo.friendsIgnoreManager = new FriendsIgnoreManager(Priority2.DEFAULT);
		ResourceLoader.sequencer = null;
		client.packetWriter.cipher = new SeededRandom(SEEDS);
		client.packetWriter.clearQueue(0);
		client.listLimitMode = 0;
		client.currentWorld = 1 * -712682807;
		Script2.sharedState = new Actor2(0);
		Script2.sharedState.name = new NormalizedName("Me", Priority2.DEFAULT);
		return host;
	}

	/** Hands a packet body to client.dispatch as readPacket does once the body has arrived. */
	void dispatch(int id) {
		byte[] body = toByteArray();
		System.arraycopy(body, 0, client.connection.bits.buffer, 0, body.length);
		client.connection.bits.position = 0;
		client.dispatch(SizeCategory.buildBlockTypeTable(0)[id], body.length);
		reset();
	}

	/** The packets the client queued since the last call: opcode (deciphered) and body bytes. */
	static java.util.List<int[]> sentPackets() {
		java.util.List<int[]> sent = new java.util.ArrayList<>();
		SeededRandom cipher = new SeededRandom(SEEDS);
		PooledNode packet;
		while ((packet = (PooledNode) client.packetWriter.queue.pollLastAlt()) != null) {
			int length = packet.index * 1711647789;
			int[] bytes = new int[length];
			for (int i = 0; i < length; i++) {
				bytes[i] = packet.buffer.buffer[i] & 0xff;
			}
			// The opcode byte was stored with the cipher's next value added. Subtracting the value
			// from a fresh SeededRandom over the same SEEDS, modulo 256, recovers it: for example,
			// byte 5 with key 3 gives opcode 2.
			bytes[0] = (bytes[0] - cipher.takeNextChecked(0)) & 0xff;
			sent.add(bytes);
			// Unlinking each packet after it is read leaves the queue empty.
			ListNode.unlink(packet);
		}
		return sent;
	}

	static void pushString(String text) {
		// Stores at the index one below the grown size, which is the new top.
		ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = text;
	}

	static void pushInt(int value) {
		ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = value;
	}

	static int popInt() {
		// Shrinks the size first and then reads at the new size, the slot just vacated.
		return ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
	}

	SocialPackets b(int v) { write(v); return this; }
	SocialPackets s(int v) { return b(v >> 8).b(v); }
	SocialPackets i(int v) { return s(v >> 16).s(v); }
	SocialPackets l(long v) { return i((int) (v >> 32)).i((int) v); }
	SocialPackets str(String text) { writeBytes(text.getBytes(StandardCharsets.ISO_8859_1)); return b(0); }

	/** One record of the friends packet (116): not renamed, no previous name. */
	SocialPackets friend(String name, int world) {
		// A world above 0 adds a string, a byte and an int after the two bytes, so a friend in
		// world 0 gives a shorter record. A final empty string ends every record.
		b(0).str(name).str("").s(world).b(0).b(0);
		if (world > 0) {
			str("").b(0).i(0);
		}
		return str("");
	}
}
