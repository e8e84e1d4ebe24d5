/*
 * Static helpers that encode test data in the formats the program decodes and let tests read what
 * the client sends. script writes the opcodes followed by a trailer with counts and switch tables;
 * component writes an interface record field by field. start installs a client and a two-component
 * group, and connect, sent and body give access to packets queued on client.connection. All
 * multi-byte values are written big-endian through Out. start and loadInterfaces replace
 * Client.worldData and clear Script2.cache, so tests that call them share no interfaces or
 * scripts.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds what the interface and script tests hand to the program's own decoders: a script in
 * Script2.decodeScript's format and an interface component in WidgetStore's format.
 */
final class UiFixtures {

	/**
	 * A script of (opcode, operand) pairs, operands Integer or String, with the given local counts,
	 * no arguments and no switch tables.
	 */
	static byte[] script(int intLocals, int stringLocals, Object... ops) {
		// Locals only: no argument counts and no switch tables.
		return script(new int[] {intLocals, stringLocals, 0, 0}, new int[0][], ops);
	}

	/**
	 * A script with its int and string local and argument counts and its switch tables, each a
	 * list of (key, jump) pairs.
	 */
	static byte[] script(int[] counts, int[][] tables, Object... ops) {
		Out out = new Out();
		out.u8(0);
		for (int i = 0; i < ops.length; i += 2) {
			int opcode = (Integer) ops[i];
			out.u16(opcode);
			// Opcode 3 takes a string. Opcodes below 100, except 21, 38 and 39, take four bytes;
			// all others take one. For example, opcode 0 with 5 becomes 00 00 00 00 00 05.
			if (opcode == 3) {
				out.str((String) ops[i + 1]);
			} else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
				out.i32((Integer) ops[i + 1]);
			} else {
				out.u8((Integer) ops[i + 1]);
			}
		}
		// The instruction count follows the instructions, since each op is an (opcode, operand)
		// pair.
		out.i32(ops.length / 2);
		out.u16(counts[0]).u16(counts[1]).u16(counts[2]).u16(counts[3]);
		// The trailer size counts the table-count byte plus, for each table, 2 bytes and 4 bytes
		// per int. One table of two pairs (4 ints) gives 1 + 2 + 16 = 19.
		int footer = 1;
		out.u8(tables.length);
		for (int[] table : tables) {
			// Stores the number of pairs, which is half the ints in the table.
			out.u16(table.length / 2);
			for (int value : table) {
				out.i32(value);
			}
			footer += 2 + 4 * table.length;
		}
		out.u16(footer);
		return out.bytes();
	}

	/**
	 * A component of the given type, size and parent file (-1 none), with its text and its
	 * listeners (eventArgs, clickArgs, listenerArgs, resizeListener, onOpListener,
	 * actionArguments; null for none).
	 */
	static byte[] component(boolean if3, int type, int width, int height, int parent, String text, Object[]... listeners) {
		Out out = new Out();
		out.u8(if3 ? 1 : 0).u8(type).u16(0).u16(0).u16(0).u16(width).u16(height);
		out.u8(0).u8(0).u8(0).u8(0);
		// A parent of -1 is written as 65535.
		out.u16(parent < 0 ? 65535 : parent).u16(0).u16(0);
		out.str(text).str("");
		out.u16(-1).i32(0).i32(0).i32(0).i32(0);
		out.u8(0).u8(0).u8(0).u8(0).u8(0).u8(0);
		out.i32(-1).i32(-1).u16(0).u8(0).i32(0);
		out.u8(0).i32(-1).u8(0).i32(-1).i32(-1).i32(-1);
		out.u16(0).u16(0).u16(0).u16(0).u16(0).u16(0).i32(0);
		out.u8(0).i32(-1).i32(0);
		out.str("").str("").str("");
		out.u8(0).u16(0).u8(0).u8(0);
		// There are always six listener slots. An empty slot is a single 0; otherwise each
		// argument is tagged 0 for an int or 1 for a string.
		for (int i = 0; i < 6; i++) {
			Object[] args = i < listeners.length ? listeners[i] : null;
			if (args == null) {
				out.u8(0);
				continue;
			}
			out.u8(args.length);
			for (Object arg : args) {
				if (arg instanceof Integer) {
					out.u8(0).i32((Integer) arg);
				} else {
					out.u8(1).str((String) arg);
				}
			}
		}
		return out.bytes();
	}

	/**
	 * Makes interfaces the widget store's archive (with no sprites or fonts) and empties the
	 * script cache.
	 */
	static void loadInterfaces(MemoryArchive interfaces) {
		// The three other archives are empty, so components that need sprites or fonts find none.
		Client.worldData = new WidgetStore(interfaces, new MemoryArchive(1), new MemoryArchive(1), new MemoryArchive(1));
		Script2.cache.clear();
	}

	/**
	 * A client posting to host, with the interface group: a 200 by 100 layer (file 0) holding a
	 * 100 by 20 text component with the text (file 1).
	 */
	static void start(Host host, int group, String text) {
		new client().setCallbacks(host);
		// The archive needs group + 1 groups so that index group is in range.
		MemoryArchive interfaces = new MemoryArchive(group + 1);
		interfaces.put(group, 0, component(true, 0, 200, 100, -1, ""));
		interfaces.put(group, 1, component(true, 4, 100, 20, 0, text));
		loadInterfaces(interfaces);
	}

	/**
	 * Runs the script id as a widget event runs it (client.runScriptEvent).
	 */
	static void runEvent(int id) {
		ScriptEventData event = new ScriptEventData();
		event.arguments = new Object[] {id};
		client.runScriptEvent(event);
	}

	/**
	 * Puts the script of ops (no locals) in the cache as id and runs it.
	 */
	static void run(int id, Object... ops) {
		Script2.cache.put(Script2.decodeScript(script(0, 0, ops)), id);
		runEvent(id);
	}

	/**
	 * Gives the connection a cipher (as the login does) and empties its queue of packets.
	 */
	static void connect() {
		client.connection.cipher = new SeededRandom(new int[4]);
		// Drains packets queued earlier, so that sent() then returns only packets queued after
		// this call.
		while (sent() != null) {
		}
	}

	/**
	 * The oldest packet queued for the server since connect(), or null.
	 */
	static PooledNode sent() {
		PooledNode packet = (PooledNode) client.connection.queue.pollLastAlt();
		if (packet != null) {
			// Unlinks the packet so the next call returns the next one and never this one again.
			ListNode.unlink(packet);
		}
		return packet;
	}

	/**
	 * A queued packet's body: what follows its (ciphered) opcode byte.
	 */
	static Buffer body(PooledNode packet) {
		// Copies from byte 1 up to the packet's write position, which drops the opcode byte.
		Buffer body = new Buffer(java.util.Arrays.copyOfRange(packet.buffer.buffer, 1, packet.index * 1711647789));
		return body;
	}

	/**
	 * The host's side, keeping the client errors it is told of as well.
	 */
	static class Host extends host.RecordingCallbacks {
		final java.util.List<String> errors = new java.util.ArrayList<>();

		@Override
		public void error(String message, Throwable cause) {
			// Keeps the message together with the cause's text, so an assertion failure shows
			// both.
			errors.add(message + ": " + cause);
		}
	}

	static final class Out {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Out u8(int v) {
			// ByteArrayOutputStream.write keeps only the low 8 bits, so u16(-1) writes ff ff.
			out.write(v);
			return this;
		}

		Out u16(int v) {
			return u8(v >> 8).u8(v);
		}

		Out i32(int v) {
			return u16(v >> 16).u16(v);
		}

		Out str(String s) {
			// Characters outside ISO-8859-1 are written as '?', and the zero byte that follows
			// ends the string.
			out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
			return u8(0);
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}
}
