/*
 * Builds the client state and the server packets the scene tests need, and feeds the packets to
 * client.dispatch. start readies a client on the cached archives with an empty top-level view, and
 * login seeds the player slots. dispatch copies a body into the connection buffer and calls the
 * handler, and finishMapLoad runs a started map load to its end; enterRegion chains these steps in
 * that order. The packet builders write through Out, which mixes bit fields and bytes in one
 * stream. frame and model read the results back as pixels and models.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * What the region, sync and walk tests hand to the program's own handlers: a client whose archives
 * are the cache data stand-in's (CacheFixture), logged in as the login reply seeds it, and server
 * packets written in the order the handlers read them, given to client.dispatch as readPacket
 * gives them.
 */
final class SceneFixtures {
	/**
	 * The stand-in's start tile, in the map square 50_50 that the cache holds.
	 */
	static final int START_X = 3232;
	static final int START_Y = 3232;
	static final int LOCAL_INDEX = 1;

	private SceneFixtures() {
	}

	/**
	 * A client with the cache's archives, handed out as the loading job hands them out, and its
	 * empty top-level view.
	 */
	static client start(Path home) throws Exception {
		// A test before this one may have left the client logged in.
		client.gameState = 0;
		client applet = CacheFixture.open(home);
		RenderableEntity.preferences = PreferencesStore.loadDefaults();
		for (int id = 0; id < client.ARCHIVE_COUNT; id++) {
			client.archives[id] = CacheFixture.archive(id);
		}

		CacheFixture.written();
		client.assignArchives();
		// The top-level view and the path search's grid are made once, at the client's start
		// (client.onInit); a later test empties the view.
		if (client.topLevelView == null) {
			client.createTopLevelView();
			client.pathFinder.initBuffers(0);
		} else {
			Scene.clear(client.topLevelView, (byte) 0);
		}

		return applet;
	}

	/**
	 * start, logged in on the start tile, with the map load of the region packet around it run to
	 * its end.
	 */
	static client enterRegion(Path home) throws Exception {
		client applet = start(home);
		login(START_X, START_Y);
		dispatch(128, region(START_X, START_Y));
		finishMapLoad(applet);
		return applet;
	}

	/**
	 * The player sync that gives the local player the appearance of "Tester", combat level 3, on
	 * his tile.
	 */
	static void syncTester() {
		dispatch(23, playerSync(0, 0, 0, block(0x40, appearance("Tester", 3))));
	}

	/**
	 * Gives the archive the group again, as the file server's answer to a request for it does.
	 */
	static void serve(int archive, int group) throws java.io.IOException {
		byte[] container = java.nio.file.Files.readAllBytes(new java.io.File(CacheFixture.data(), archive + "/" + group + ".dat").toPath());
		// Arrays.copyOf pads the stored container with two zero bytes before writeBlockTo gives it
		// to the archive as that group's data.
		BlockFile.writeBlockTo(client.archives[archive], group, java.util.Arrays.copyOf(container, container.length + 2), false, false, (byte) 0);
	}

	/**
	 * The actor's model once its groups have come from the disk cache (null after 5 s).
	 */
	static Model model(Actor3 actor) throws InterruptedException {
		Model model = actor.lookupModel(0);
		// Makes up to 500 tries 10 ms apart, about 5 s. Each try delivers finished disk reads and
		// looks the model up again, and the result is null if none arrived in time.
		for (int i = 0; i < 500 && model == null; i++) {
			Thread.sleep(10);
			ResourceQueue.deliverReads();
			model = actor.lookupModel(0);
		}

		return model;
	}

	/**
	 * The player slots as the login reply gives them: the local player on (x, y) of plane 0, every
	 * other slot in region 0.
	 */
	static void login(int x, int y) {
		client.localPlayerIndex = LOCAL_INDEX * 1488361145;
		// The 30 bits hold y in the low 14 bits and x above it, with the remaining high bits 0 for
		// plane 0. For example, (3232, 3232) gives 3232 * 16384 + 3232 = 52956320.
		Out bits = new Out().bits(30, x << 14 | y);
		// Slots 1 to 2046 each get one 18-bit zero.
		for (int slot = 1; slot < 2047; slot++) {
			bits.bits(18, 0);
		}

		EntitySync.initLocalPlayerStatic(client.playerList, new PacketBuffer(bits.bytes()), (byte) 0);
	}

	/**
	 * Hands a server packet's body to the client's dispatch, as readPacket does once it has read
	 * the opcode and the length.
	 */
	static void dispatch(int id, byte[] body) {
		PacketBuffer in = client.connection.bits;
		System.arraycopy(body, 0, in.buffer, 0, body.length);
		in.position = 0;
		client.setPacketLength(body.length);
		// buildBlockTypeTable(0) maps the numeric id to its BlockType, so callers pass the wire
		// numbers 23, 33, 69 or 128.
		client.dispatch(SizeCategory.buildBlockTypeTable(0)[id], body.length);
	}

	/**
	 * The region packet (128) for the 13 by 13 chunks around the chunk of (x, y): each chunk's
	 * template is the chunk itself, unturned, on each plane.
	 */
	static byte[] region(int x, int y) {
		// Places six chunks on each side of the centre chunk. (3232 >> 3) - 6 = 398, so the
		// header's base tile is 398 * 8 = 3184.
		int baseChunkX = (x >> 3) - 6;
		int baseChunkY = (y >> 3) - 6;
		// The 9 here and the 9 * 4 ints written after the bit fields use the same count.
		Out out = new Out().u16(baseChunkX * 8).u16(baseChunkY * 8).u16(9);
		for (int plane = 0; plane < 4; plane++) {
			for (int chunkX = 0; chunkX < 13; chunkX++) {
				for (int chunkY = 0; chunkY < 13; chunkY++) {
					// Each chunk is a present bit followed by 26 bits: plane << 24, chunk x << 14
					// and chunk y << 3, with the low 3 bits 0. Because + binds tighter than <<,
					// base plus offset is shifted as a whole.
					out.bits(1, 1).bits(26, plane << 24 | baseChunkX + chunkX << 14 | baseChunkY + chunkY << 3);
				}
			}
		}

		// The bit fields must end on a byte boundary first. Otherwise u8 would write its bytes
		// ahead of the bits still held in Out.
		out.endBits();
		for (int key = 0; key < 9 * 4; key++) {
			out.i32(0);
		}

		return out.bytes();
	}

	/**
	 * A player sync packet (23) in which the local player, active and not skipped before, has the
	 * given movement (mode, then moveBits bits of fields) and the update block (null for none), and
	 * the 2046 idle slots are one skip run.
	 */
	static byte[] playerSync(int mode, int moveBits, int moveValue, byte[] block) {
		// The first pass holds the local player's active bit, its update flag and its 2-bit mode.
		Out out = new Out().bits(1, 1).bits(1, block != null ? 1 : 0).bits(2, mode);
		if (moveBits > 0) {
			out.bits(moveBits, moveValue);
		}

		out.endBits();
		// The second pass is one 0 bit, then type 3 with an 11-bit count. The value 2045 covers
		// the 2046 idle slots.
		out.bits(1, 0).bits(2, 3).bits(11, 2045).endBits();
		// The block bytes follow both bit passes, after the padding.
		if (block != null) {
			out.out.writeBytes(block);
		}

		return out.bytes();
	}

	/**
	 * A player's update block: the mask in one to three bytes (bit 0x4 announces the second, 0x400
	 * the third), then the blocks' fields.
	 */
	static byte[] block(int mask, byte[] fields) {
		// A mask above one byte gets 0x4 to announce a second byte, and one above two bytes gets
		// 0x400 for a third. For example, 0x100 becomes 0x104 and is written as 0x04, 0x01, while
		// 0x40 stays one byte.
		if (mask > 0xff) {
			mask |= 0x4;
		}

		if (mask > 0xffff) {
			mask |= 0x400;
		}

		Out out = new Out().u8(mask);
		if ((mask & 0x4) != 0) {
			out.u8(mask >> 8);
		}

		if ((mask & 0x400) != 0) {
			out.u8(mask >> 16);
		}

		out.out.writeBytes(fields);
		return out.bytes();
	}

	/**
	 * The appearance block (mask 0x40): its length negated, then gender, skull, prayer, the twelve
	 * slots (kit n in body part n's slot, 0 elsewhere), five colours, seven sequences (none), the
	 * name, the combat level, the skill level and the hidden flag.
	 */
	static byte[] appearance(String name, int combat) {
		// kitSlots[part] is the slot of body part part. Slot 8 holds part 0 written as 256, and
		// slot 4 holds part 2 written as 258; slots not listed take a single 0 byte.
		int[] kitSlots = {8, 11, 4, 6, 9, 7, 10};
		// u8(-1) writes the low byte, 0xff.
		Out out = new Out().u8(0).u8(-1).u8(-1);
		for (int slot = 0; slot < 12; slot++) {
			int part = java.util.Arrays.stream(kitSlots).boxed().toList().indexOf(slot);
			if (part < 0) {
				out.u8(0);
			} else {
				out.u16(256 + part);
			}
		}

		for (int colour = 0; colour < 5; colour++) {
			out.u8(0);
		}

		for (int sequence = 0; sequence < 7; sequence++) {
			out.u16(65535);
		}

		out.str(name).u8(combat).u16(0).u8(0);
		byte[] body = out.bytes();
		// The block starts with the body's length, negated and written as one byte. A 40-byte body
		// gives -40, the byte 0xd8.
		Out block = new Out().u8(-body.length);
		block.out.writeBytes(body);
		return block.bytes();
	}

	/**
	 * An NPC sync packet (33) for a scene with no NPC yet, adding NPC index of the given type at
	 * (dx, dy) from the local player, placed at once.
	 */
	static byte[] npcAdd(int index, int type, int dx, int dy) {
		// The fields total 8 + 16 + 6 + 1 + 14 + 1 + 6 + 3 + 1 = 56 bits, exactly 7 bytes. dx & 63
		// keeps six bits of a negative offset, so -1 becomes 63.
		return new Out().bits(8, 0).bits(16, index).bits(6, dx & 63).bits(1, 0).bits(14, type).bits(1, 0).bits(6, dy & 63).bits(3, 0).bits(1, 1).bytes();
	}

	static final int WIDTH = 765;
	static final int HEIGHT = 503;

	/**
	 * One frame of the scene as the logged-in screen draws it (FriendList.renderWorld) over a
	 * 765x503 target, with the camera moved onto the local player at the lowest pitch and the
	 * mouse at (mouseX, mouseY); the target's pixels.
	 */
	static int[] frame(int mouseX, int mouseY) {
		// The camera and the mouse position are set before updateWorldRegion and renderWorld read
		// them.
		client.cameraPitch = 128 * -1526479765;
		client.cameraFollowPending = true;
		Rank.updateWorldRegion(0);
		ComponentState.dragX = mouseX * -1621814301;
		ComponentState.dragY = mouseY * -681910995;
		int[] pixels = new int[WIDTH * HEIGHT];
		// setTarget gets a float array with one entry per pixel alongside the colours.
		Rasterizer2.setTarget(pixels, WIDTH, HEIGHT, new float[WIDTH * HEIGHT]);
		// The viewport over the whole target, as client.drawGame lays it out with no interface.
		Region3.layoutViewport(0, 0, WIDTH, HEIGHT, false, 0);
		FriendList.renderWorld(0, 0, WIDTH, HEIGHT, 49184);
		return pixels;
	}

	/**
	 * Runs the map load the region packet started to its end, as the region-loading state does.
	 */
	static void finishMapLoad(client applet) throws InterruptedException {
		// Waits at most 20 s for the load, then runs updateRegionLoading either way. A null
		// mapLoad skips the wait altogether.
		long end = System.currentTimeMillis() + 20000;
		while (client.mapLoad != null && !client.mapLoad.isComplete() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}

		applet.updateRegionLoading();
	}

	/**
	 * Bytes and bit fields in the order a packet holds them: big-endian, bit fields from the high
	 * bit of each byte, strings in windows-1252 ended by 0.
	 */
	static final class Out {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		/**
		 * bitCount counts the bits held in bitByte, from 0 to 7, until a full byte is written.
		 */
		int bitCount;
		int bitByte;

		Out u8(int value) {
			// ByteArrayOutputStream.write keeps only the low 8 bits, so 256 writes 0 and -1 writes
			// 0xff.
			out.write(value);
			return this;
		}

		Out u16(int value) {
			// Writes the high byte first, so 300 gives 0x01, 0x2c.
			return u8(value >> 8).u8(value);
		}

		Out i32(int value) {
			return u16(value >> 16).u16(value);
		}

		Out str(String text) {
			// Writes one ISO-8859-1 byte per character; a character outside that set becomes '?'.
			out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
			return u8(0);
		}

		Out bits(int count, int value) {
			for (int bit = count - 1; bit >= 0; bit--) {
				// Takes the value's bits from bit count - 1 down to 0 and appends each to bitByte,
				// writing the byte once eight are held. For example, bits(3, 5) followed by
				// bits(5, 1) writes 101 00001, the byte 0xa1.
				bitByte = bitByte << 1 | value >> bit & 1;
				if (++bitCount == 8) {
					out.write(bitByte);
					bitCount = 0;
					bitByte = 0;
				}
			}

			return this;
		}

		/**
		 * Pads the bit fields to the byte.
		 */
		Out endBits() {
			// With 3 bits held, 5 zero bits complete the byte; with none held, nothing is written.
			return bitCount == 0 ? this : bits(8 - bitCount, 0);
		}

		byte[] bytes() {
			// Flushes any held bits so that a trailing bit field is not lost.
			endBits();
			return out.toByteArray();
		}
	}
}
