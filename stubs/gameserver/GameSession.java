// Stand-in part of the game server: one game connection, from the login handshake the client
// speaks (client.updateLogin, readChallengeAndSend) to the packets its handlers read
// (client.dispatch). Not a game: the packets carry the plainest data and nothing is simulated.
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The login: the client sends 14; the server answers 0, a random seed (long) and a proof-of-work
 * challenge (u16 length, then a byte, the difficulty byte and a label string); the client sends 16
 * (18 when it reconnects), a u16 size and that many bytes: its revision (int), the RSA block (u16
 * length, then the block encrypted with the server's public key) and the rest, XTEA-enciphered in
 * whole 8-byte blocks with the four seeds as key. The RSA block holds 10, the four seeds, the
 * server's seed, the proof's nonce, the authenticator kind and code, and the password; the XTEA
 * part the name, login type, date-of-birth flag (and day number), canvas size and 24 machine-id
 * bytes (all 0xFF: none, and the client is given 24 random ones in a packet). A wrong password
 * (when the settings name one) gets REPLY_REFUSED; a good login gets 2, the staff level, members
 * flag, local player index and trust token, then where every player is.
 * From there each side keys its packet opcodes with the cipher seeded with the four seeds (the
 * client's outgoing one) or the seeds plus 50 (the server's outgoing one), and the server sends
 * the region, the local player with his appearance, an NPC, a friend, an ignored name, a
 * friends-chat channel, a clan channel, a grand-exchange offer, the root interface and the
 * player's state (sendPlayerState) with a second player beside him, and the target component's
 * flags; then, each cycle, a player sync.
 * The client's packets are read through its cipher; three are answered in the next cycle: a
 * walk packet moves the local player to its tile and a public chat line comes back as his chat
 * block, in the sync; a continue packet gets the close of the sub-interface in its component
 * (answerContinues). A request to add a name to the friends or ignore list, or to remove it,
 * changes that list and is answered at once with the list's packet holding all of it. Player
 * options and target-mode packets are logged; the others are read and dropped. Lines on the
 * server's console send members joining and leaving the clan channel and
 * members added to the clan's settings.
 */
final class GameSession {

	static final int LOGIN = 14;
	static final int LOGIN_NEW = 16;
	static final int LOGIN_RECONNECT = 18;
	static final int REPLY_CHALLENGE = 0;
	static final int REPLY_OK = 2;
	/**
	 * The reply for a wrong password; the client shows any reply besides 2, 3 and 4 as refused.
	 */
	static final int REPLY_REFUSED = 5;
	static final int RSA_BLOCK_MAGIC = 10;
	static final int PROOF_DIFFICULTY = 8;

	/**
	 * The local player's slot of the 2048 player slots (slot 0 is never used).
	 */
	static final int LOCAL_INDEX = 1;
	static final int PLAYER_SLOTS = 2048;
	static final int NPC_INDEX = 0;
	static final int NPC_TYPE = 0;
	static final String FRIEND_NAME = "Friend";
	static final String IGNORED_NAME = "Ignored";
	static final int GE_SLOT = 0;
	static final int GE_ITEM = 0;
	static final int CLAN_SLOT = 0;

	// The packet ids and sizes of the client's packet table (-2: a u16 length, -1: a byte length).
	static final int PLAYER_SYNC = 23;
	static final int NPC_SYNC = 33;
	static final int REGION = 132;
	static final int REGION_SIZE = 4;
	static final int FRIENDS = 116;
	static final int IGNORES = 10;
	static final int FRIENDS_CHAT = 121;
	static final int CLAN_CHANNEL = 94;
	static final int CLAN_CHANNEL_CHANGES = 29;
	static final int CLAN_SETTINGS_CHANGES = 38;
	static final int GE_OFFER = 127;
	static final int GE_OFFER_SIZE = 20;
	static final int MACHINE_ID = 1;
	static final int MACHINE_ID_SIZE = 24;
	static final int VARIABLE_SHORT = -2;
	static final int VARIABLE_BYTE = -1;

	/**
	 * The size of each packet the client sends, by id (its packet table, TypeKind): -1 and -2 for
	 * a length byte or u16 that the sender writes before the body.
	 */
	static final int[] CLIENT_PACKET_SIZES = {0, 7, 1, 1, -1, 9, 8, -1, 4, -1, 5, -1, 4, 6, 7, -1, 3, 10, 11, 15, -1, 7, 7, -2, 8, 8, 8, 2, 16, 8, 1, 15, 6, 1, 7, 4, 6, 7, 2, 15, -1, 11, 7, 7, 3, 0, 0, 3, 3, -1, -1, 3, 1, 3, 0, -1, -1, 3, -2, -1, 3, -1, 6, 7, 4, 3, -1, 4, -1, -1, 4, 11, 3, 3, 3, -1, 8, -1, 8, -1, 10, 26, 2, 11, 7, 7, -1, 8, 15, 8, 22, 2, 8, 2, -1, 3, -2, 3, 0, 16, -1, -1, -1, -1, -1, -1, 0, 9, 20, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, -1};
	static final int CLIENT_CHAT = 4;
	static final int CLIENT_WALK = 105;
	/**
	 * The requests on the lists, each a name as a C string: add a friend, remove one (the client's
	 * two forms of it), add an ignored name, remove one.
	 */
	static final int ADD_FRIEND = 100;
	static final int REMOVE_FRIEND = 101;
	static final int DELETE_FRIEND = 102;
	static final int ADD_IGNORE = 103;
	static final int REMOVE_IGNORE = 104;
	/**
	 * The chat types of the chat packet: a public line, and the one after whose text a byte
	 * follows (Mode2.three).
	 */
	static final int CHAT_PUBLIC = 0;
	static final int CHAT_WITH_BYTE = 3;
	/**
	 * The colour codes above 12 are custom colours, one byte each past 12.
	 */
	static final int CHAT_COLOUR_CUSTOM = 12;
	/**
	 * The update mask of the chat block, in the mask's second byte, which 0x04 in the first
	 * announces.
	 */
	static final int MASK_CHAT = 0x1000;
	static final int MASK_SECOND_BYTE = 0x04;

	/**
	 * The server's cycle, one player sync each. A walking player moves one tile a cycle; the client
	 * walks a tile in 32 of its 20 ms ticks (Actor3.syncState) and hurries when steps queue up, so
	 * the cycle is a little shorter than that.
	 */
	static final long CYCLE_MILLIS = 600;

	/**
	 * The equipment slot each of the seven body parts is drawn from (the client's SlotTable); the
	 * appearance gives body part n the kit n.
	 */
	static final int[] BODY_PART_SLOTS = {8, 11, 4, 6, 9, 7, 10};
	static final String NAME_CHARS = "_abcdefghijklmnopqrstuvwxyz0123456789";

	final GameServer server;
	final Socket socket;
	final DataInputStream in;
	OutputStream out;
	unnamed.SeededRandom cipher;
	unnamed.SeededRandom clientCipher;
	String name;
	/**
	 * Where the local player stands as the syncs sent so far put him, where the last walk packet
	 * asked him to go, and the chat block of the last public line not yet sent (null: none).
	 */
	int x;
	int y;
	int destinationX;
	int destinationY;
	Packet chat;
	/**
	 * Whether the last player sync skipped the local player (the client then reads him in the
	 * phase of slots skipped last time).
	 */
	boolean localSkipped;
	/**
	 * The player's friends, each with the world he is on (0: offline), and his ignored names.
	 */
	final Map<String, Integer> friends = new LinkedHashMap<>();
	final List<String> ignored = new ArrayList<>();

	GameSession(GameServer server, Socket socket, InputStream in) {
		this.server = server;
		this.socket = socket;
		this.in = new DataInputStream(in);
		friends.put(FRIEND_NAME, server.world);
		ignored.add(IGNORED_NAME);
	}

	void run() throws IOException {
		String peer = String.valueOf(socket.getRemoteSocketAddress());
		try (socket) {
			out = socket.getOutputStream();
			if (!login(peer)) {
				return;
			}
			sendWorld();
			out.flush();
			Thread cycles = new Thread(this::sendCycles, "cycles " + peer);
			cycles.setDaemon(true);
			cycles.start();
			int received = readPackets(peer);
			System.out.println(peer + ": " + name + " logged out (" + received + " client packets)");
		} catch (IOException e) {
			System.out.println(peer + ": connection closed (" + e.getMessage() + ")");
		}
	}

	boolean login(String peer) throws IOException {
		SecureRandom random = new SecureRandom();
		long serverSeed = random.nextLong();
		Packet challenge = new Packet();
		challenge.writeByte(1);
		challenge.writeByte(PROOF_DIFFICULTY);
		challenge.writeString(Long.toHexString(random.nextLong()));
		Packet hello = new Packet();
		hello.writeByte(REPLY_CHALLENGE);
		hello.writeLong(serverSeed);
		hello.writeShort(challenge.position);
		hello.writeBytes(challenge.toArray());
		out.write(hello.toArray());
		out.flush();

		int type = in.readUnsignedByte();
		if (type != LOGIN_NEW && type != LOGIN_RECONNECT) {
			System.out.println(peer + ": unknown login type " + type + ", closing");
			return false;
		}
		byte[] block = new byte[in.readUnsignedShort()];
		in.readFully(block);
		Packet login = new Packet(block);
		int revision = login.readInt();
		byte[] encrypted = login.readBytes(login.readUnsignedShort());
		Packet secure = new Packet(new BigInteger(encrypted).modPow(server.privateExponent, server.modulus).toByteArray());
		if (secure.readUnsignedByte() != RSA_BLOCK_MAGIC) {
			System.out.println(peer + ": the RSA block does not decrypt with this server's key (is the client given its key?), closing");
			return false;
		}
		int[] seeds = new int[4];
		for (int i = 0; i < 4; i++) {
			seeds[i] = secure.readInt();
		}
		long echoedSeed = secure.readLong();
		long nonce = secure.readLong();
		int authenticatorKind = secure.readUnsignedByte();
		secure.readInt();
		String givenPassword = secure.readString();
		if (echoedSeed != serverSeed || !proofHolds(challenge, nonce)) {
			System.out.println(peer + ": wrong server seed or proof of work, closing");
			return false;
		}

		Packet details = new Packet(login.readBytes(login.remaining()));
		// The whole 8-byte blocks are deciphered in place; the bytes after the last one were sent plain.
		new unnamed.Buffer(details.data).xteaDecryptRange(seeds, 0, details.data.length, 0);
		name = details.readString();
		int loginType = details.readUnsignedByte();
		if (details.readUnsignedByte() == 1) {
			details.readMedium();
		}
		int width = details.readUnsignedShort();
		int height = details.readUnsignedShort();
		byte[] machineId = details.readBytes(MACHINE_ID_SIZE);
		System.out.println(peer + ": " + (type == LOGIN_RECONNECT ? "reconnect" : "login") + " of " + name + " (revision " + revision + ", login type " + loginType + ", authenticator kind " + authenticatorKind + ", canvas " + width + "x" + height + ", machine id " + HexFormat.of().formatHex(machineId) + ")");

		if (!server.password.isEmpty() && !server.password.equals(givenPassword)) {
			System.out.println(peer + ": wrong password for " + name + ", refused");
			out.write(REPLY_REFUSED);
			out.flush();
			return false;
		}
		Packet reply = new Packet();
		reply.writeByte(REPLY_OK);
		reply.writeByte(0);
		reply.writeByte(0);
		reply.writeShort(LOCAL_INDEX);
		reply.writeInt(0);
		// Where every player is: the local one by tile (plane, x, y in 30 bits), every other slot
		// by region (18 bits, all 0 here).
		reply.startBits();
		reply.writeBits(30, server.startPlane << 28 | server.startX << 14 | server.startY);
		for (int slot = 1; slot < PLAYER_SLOTS; slot++) {
			if (slot != LOCAL_INDEX) {
				reply.writeBits(18, 0);
			}
		}
		reply.endBits();
		out.write(reply.toArray());
		x = destinationX = server.startX;
		y = destinationY = server.startY;
		clientCipher = new unnamed.SeededRandom(seeds);
		int[] outgoingSeeds = new int[4];
		for (int i = 0; i < 4; i++) {
			outgoingSeeds[i] = seeds[i] + 50;
		}
		cipher = new unnamed.SeededRandom(outgoingSeeds);
		// A client without a machine id (random.dat holds none: all 0xFF) is given one.
		byte[] none = new byte[MACHINE_ID_SIZE];
		Arrays.fill(none, (byte) -1);
		if (Arrays.equals(machineId, none)) {
			byte[] given = new byte[MACHINE_ID_SIZE];
			random.nextBytes(given);
			Packet id = new Packet();
			id.writeBytes(given);
			send(MACHINE_ID, VARIABLE_BYTE, id);
			System.out.println(peer + ": " + name + " given machine id " + HexFormat.of().formatHex(given));
		}
		return true;
	}

	/**
	 * The client's proof: the SHA-256 of the challenge's seed text (its two bytes in hex, then its
	 * label) and the nonce in hex starts with at least the difficulty's number of zero bits.
	 */
	static boolean proofHolds(Packet challenge, long nonce) {
		Packet reader = new Packet(challenge.toArray());
		int high = reader.readUnsignedByte();
		int difficulty = reader.readUnsignedByte();
		String seed = Integer.toHexString(high) + Integer.toHexString(difficulty) + reader.readString();
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("SHA-256").digest((seed + Long.toHexString(nonce)).getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return unnamed.ProofOfWork.countLeadingZeroBits(hash) >= difficulty;
	}

	synchronized void send(int id, int size, Packet body) throws IOException {
		Packet frame = new Packet();
		frame.writeByte(id + cipher.takeNext());
		if (size == VARIABLE_SHORT) {
			frame.writeShort(body.position);
		} else if (size == VARIABLE_BYTE) {
			frame.writeByte(body.position);
		} else if (size != body.position) {
			throw new IllegalStateException("packet " + id + " is " + body.position + " bytes, not " + size);
		}
		frame.writeBytes(body.toArray());
		out.write(frame.toArray());
	}

	void sendWorld() throws IOException {
		send(REGION, REGION_SIZE, region());
		send(PLAYER_SYNC, VARIABLE_SHORT, playerSync());
		send(NPC_SYNC, VARIABLE_SHORT, npcSync());
		send(FRIENDS, VARIABLE_SHORT, friends());
		send(IGNORES, VARIABLE_SHORT, ignores());
		send(FRIENDS_CHAT, VARIABLE_SHORT, friendsChat());
		send(CLAN_CHANNEL, VARIABLE_SHORT, clanChannel());
		send(GE_OFFER, GE_OFFER_SIZE, geOffer());
		openRootInterface();
		sendPlayerState();
		sendTargetFlags();
	}

	static final int OPEN_ROOT_INTERFACE = 2;
	static final int OPEN_ROOT_INTERFACE_SIZE = 2;

	/**
	 * After the first packets: opens the root interface that the cache-data stand-in writes (its
	 * group).
	 */
	void openRootInterface() throws IOException {
		Packet packet = new Packet();
		packet.writeShort(cachedata.CacheBuilder.ROOT_INTERFACE);
		send(OPEN_ROOT_INTERFACE, OPEN_ROOT_INTERFACE_SIZE, packet);
	}

	/**
	 * One player sync each cycle until the connection closes: the client reads one a cycle (its
	 * sync shifts each slot's skipped flags once a packet) and drops a connection that sends it
	 * nothing for 30 s (SocketStream's read timeout).
	 */
	void sendCycles() {
		try {
			for (;;) {
				Thread.sleep(CYCLE_MILLIS);
				send(PLAYER_SYNC, VARIABLE_SHORT, cycleSync());
				answerContinues();
				out.flush();
			}
		} catch (IOException | InterruptedException e) {
			// the connection is closed: the cycles end with it
		}
	}

	/**
	 * The player sync of a cycle: the local player and the other player, the active slots, then
	 * one skip run over the 2045 idle slots, each in its phase, ended on a whole byte. When
	 * nothing changed the local player is
	 * skipped alone (bit 0, count width 0). Else he has an update (bit 1), a mask block or not,
	 * and a move: none (mode 0), or, when a walk packet asked for another tile, mode 3 with the
	 * 30-bit form (bit 1): plane, x and y offsets, 2, 14 and 14 bits, each wrapped. The client
	 * walks that move at his movement speed (walking) along the path its path search finds.
	 * Then the mask (0x1000 in the second byte) and the chat block.
	 */
	synchronized Packet cycleSync() {
		boolean moves = destinationX != x || destinationY != y;
		boolean updated = moves || chat != null;
		Packet packet = new Packet();
		// The active slots in the client's two phases, each ended on a whole byte: those not
		// skipped by the last sync, then those skipped. The other player is always skipped (bit 0,
		// a run of 1); the local player is in the first phase after an update, else in the second.
		for (int phase = 0; phase < 2; phase++) {
			packet.startBits();
			if (localSkipped == (phase == 1)) {
				if (!moves && chat == null) {
					packet.writeBits(1, 0);
					packet.writeBits(2, 0);
				} else {
					packet.writeBits(1, 1);
					packet.writeBits(1, chat != null ? 1 : 0);
					if (moves) {
						System.out.println(name + " moves from " + x + "," + y + " to " + destinationX + "," + destinationY);
						packet.writeBits(2, 3);
						packet.writeBits(1, 1);
						packet.writeBits(30, (destinationX - x & 0x3fff) << 14 | destinationY - y & 0x3fff);
						x = destinationX;
						y = destinationY;
					} else {
						packet.writeBits(2, 0);
					}
				}
			}
			if (phase == 1) {
				packet.writeBits(1, 0);
				packet.writeBits(2, 0);
			}
			packet.endBits();
		}
		localSkipped = !updated;
		packet.startBits();
		packet.writeBits(1, 0);
		packet.writeBits(2, 3);
		// The slots other than 0, the local one and the other player's; a run of n + 1 slots is
		// sent as n.
		packet.writeBits(11, PLAYER_SLOTS - 3 - 1);
		packet.endBits();
		if (chat != null) {
			System.out.println(name + "'s chat line sent back");
			packet.writeByte(MASK_SECOND_BYTE);
			packet.writeByte(MASK_CHAT >> 8);
			packet.writeBytes(chat.toArray());
			chat = null;
		}
		return packet;
	}

	/**
	 * Reads the client's packets until the connection closes: the id (less the client cipher's
	 * next value), the length byte or u16 where the table has none, the body. An id past the
	 * table leaves the rest unreadable: it is dropped. Returns the count read.
	 */
	int readPackets(String peer) throws IOException {
		int count = 0;
		for (int first; (first = in.read()) != -1; count++) {
			int id = first - clientCipher.takeNext() & 0xff;
			if (id >= CLIENT_PACKET_SIZES.length) {
				System.out.println(peer + ": unknown packet " + id + ", the rest is dropped");
				in.transferTo(OutputStream.nullOutputStream());
				break;
			}
			int size = CLIENT_PACKET_SIZES[id];
			if (size == VARIABLE_BYTE) {
				size = in.readUnsignedByte();
			} else if (size == VARIABLE_SHORT) {
				size = in.readUnsignedShort();
			}
			Packet body = new Packet(in.readNBytes(size));
			if (body.remaining() < size) {
				break;
			}
			if (id == CLIENT_WALK) {
				walk(body);
			} else if (id == CLIENT_CHAT) {
				chat(body);
			} else if (id >= ADD_FRIEND && id <= REMOVE_IGNORE) {
				answerListRequest(id, body);
			} else if (id == CLIENT_CONTINUE) {
				readContinue(body);
			} else if (TARGET_PACKETS.containsKey(id)) {
				targetUsed(id, body);
			} else {
				for (int option = 0; option < PLAYER_OPTION_PACKETS.length; option++) {
					if (id == PLAYER_OPTION_PACKETS[option]) {
						// The player's index: little-endian for the first option, big-endian with
						// its low byte sent + 128 for the second.
						int one = body.readUnsignedByte();
						int two = body.readUnsignedByte();
						int player = option == 0 ? two << 8 | one : one << 8 | two - 128 & 0xff;
						System.out.println(name + " chose \"" + PLAYER_OPTIONS[option] + "\" on player " + player + " (packet " + id + ")");
					}
				}
			}
		}
		return count;
	}

	/**
	 * The continue packet (a component's op ran script op 1121): the child index (a u16, its low
	 * byte sent + 128; -1 for the component itself), then the component's id. It is answered in
	 * the next cycle, after the sync, with the packet that closes the sub-interface open in that
	 * component (none here), which ends the client's wait: the component shows its own text again.
	 */
	static final int CLIENT_CONTINUE = 13;
	static final int CLOSE_SUB_INTERFACE = 26;
	static final int CLOSE_SUB_INTERFACE_SIZE = 4;
	final List<Integer> continued = new ArrayList<>();

	synchronized void readContinue(Packet body) {
		int child = (short) body.readShortAdd();
		int component = body.readInt();
		System.out.println(name + " continues at component " + (component >> 16) + ":" + (component & 0xffff) + ", child " + child);
		continued.add(component);
	}

	synchronized void answerContinues() throws IOException {
		for (int component : continued) {
			Packet packet = new Packet();
			packet.writeInt(component);
			send(CLOSE_SUB_INTERFACE, CLOSE_SUB_INTERFACE_SIZE, packet);
			System.out.println(name + ": sent the close of component " + (component >> 16) + ":" + (component & 0xffff));
		}
		continued.clear();
	}

	/**
	 * The walk packet: the tile's x (a u16, its low byte sent + 128), the keys held, y (as x),
	 * then the client's camera and position, which the stand-in doesn't need. The player goes
	 * there in the next sync.
	 */
	synchronized void walk(Packet body) {
		destinationX = body.readShortAdd();
		int keys = body.readUnsignedByte();
		destinationY = body.readShortAdd();
		System.out.println(name + " walks to " + destinationX + "," + destinationY + " (keys " + keys + ")");
	}

	/**
	 * The chat packet: its type, colour and effect codes, a byte for each custom colour, the
	 * Huffman-coded text (its length, then the code), and a last byte for type 3. A public line
	 * becomes the player's chat block for the next sync: colour and effect (u16), chat type 0 (an
	 * ordinary player), not automatic, the code's length and the code, each byte + 128, then the
	 * custom colours.
	 */
	synchronized void chat(Packet body) {
		int type = body.readUnsignedByte();
		int colour = body.readUnsignedByte();
		int effect = body.readUnsignedByte();
		byte[] colours = body.readBytes(Math.max(colour - CHAT_COLOUR_CUSTOM, 0));
		byte[] text = body.readBytes(body.remaining() - (type == CHAT_WITH_BYTE ? 1 : 0));
		System.out.println(name + " says (type " + type + ", colour " + colour + ", effect " + effect + ", " + text.length + " bytes of code)");
		if (type != CHAT_PUBLIC) {
			return;
		}
		chat = new Packet();
		chat.writeShort(colour << 8 | effect);
		chat.writeByte(0);
		chat.writeByte(0);
		chat.writeByte(text.length);
		for (byte code : text) {
			chat.writeByte(code + 128);
		}
		chat.writeBytes(colours);
	}

	/**
	 * The map around the start chunk (the normal load, which places the map's locs too): the chunk
	 * the scene is centred on, x and y.
	 */
	Packet region() {
		Packet packet = new Packet();
		packet.writeShort(server.startX >> 3);
		packet.writeShort(server.startY >> 3);
		return packet;
	}

	/**
	 * The player sync right after login, when the local player is the one active slot: in the
	 * phase of active slots he has an update (bit 1), with a mask block (bit 1) and no move (mode
	 * 0); the phases of slots skipped last time are empty; in the phase of idle slots the other
	 * player is placed beside him, then one skip run (bit 0, width 3: 11 bits) covers the 2045
	 * others. Each phase ends on a whole byte. Then each one's mask (0x40: appearance) and
	 * appearance block, its length byte negated.
	 */
	Packet playerSync() {
		Packet packet = new Packet();
		packet.startBits();
		packet.writeBits(1, 1);
		packet.writeBits(1, 1);
		packet.writeBits(2, 0);
		packet.endBits();
		packet.startBits();
		// The other player, the first idle slot, is placed on his tile: an update (bit 1), type 0
		// with no region change (bit 0), x and y in 13 bits, and a mask block (bit 1).
		packet.writeBits(1, 1);
		packet.writeBits(2, 0);
		packet.writeBits(1, 0);
		packet.writeBits(13, server.startX + OTHER_OFFSET_X);
		packet.writeBits(13, server.startY);
		packet.writeBits(1, 1);
		packet.writeBits(1, 0);
		packet.writeBits(2, 3);
		// The slots other than 0, the local one and the other player's; a run of n + 1 slots is
		// sent as n.
		packet.writeBits(11, PLAYER_SLOTS - 3 - 1);
		packet.endBits();
		for (String who : new String[] {name, OTHER_NAME}) {
			byte[] appearance = appearance(who);
			packet.writeByte(0x40);
			packet.writeByte(-appearance.length);
			packet.writeBytes(appearance);
		}
		return packet;
	}

	/**
	 * Gender, skull and prayer icons (-1: none), twelve equipment slots (0 empty, else a short of
	 * 256 + kit), five colours, seven movement sequences (65535: none), name, combat level, skill
	 * level and the hidden flag.
	 */
	byte[] appearance(String name) {
		int[] equipment = new int[12];
		for (int part = 0; part < BODY_PART_SLOTS.length; part++) {
			equipment[BODY_PART_SLOTS[part]] = 256 + part;
		}
		Packet packet = new Packet();
		packet.writeByte(0);
		packet.writeByte(-1);
		packet.writeByte(-1);
		for (int item : equipment) {
			if (item == 0) {
				packet.writeByte(0);
			} else {
				packet.writeShort(item);
			}
		}
		for (int i = 0; i < 5; i++) {
			packet.writeByte(0);
		}
		for (int i = 0; i < 7; i++) {
			packet.writeShort(65535);
		}
		packet.writeString(name);
		packet.writeByte(3);
		packet.writeShort(0);
		packet.writeByte(0);
		return packet.toArray();
	}

	/**
	 * The NPC sync (small view) with no NPC tracked yet (count 0) and one added: its index (16
	 * bits), x offset from the local player (6 bits, signed), no extra word (bit 0), its type (14
	 * bits), not recent (bit 0), y offset (6 bits), facing index (3 bits) and placed at once (bit
	 * 1). The bits end within 28 of the packet's end, which ends the list without an end marker.
	 */
	Packet npcSync() {
		Packet packet = new Packet();
		packet.startBits();
		packet.writeBits(8, 0);
		packet.writeBits(16, NPC_INDEX);
		packet.writeBits(6, 1);
		packet.writeBits(1, 0);
		packet.writeBits(14, NPC_TYPE);
		packet.writeBits(1, 0);
		packet.writeBits(6, 1);
		packet.writeBits(3, 0);
		packet.writeBits(1, 1);
		packet.endBits();
		return packet;
	}

	/**
	 * A request on the friends or ignore list: the name is added to the list (once, whatever its
	 * case) or removed from it, then the list is sent whole, as the server that confirms the
	 * change does. The client has already checked the name against both lists and the player's
	 * own name, and dropped a removed name itself. A friend added is offline.
	 */
	synchronized void answerListRequest(int id, Packet body) throws IOException {
		String friend = body.readString();
		List<String> names = id < ADD_IGNORE ? new ArrayList<>(friends.keySet()) : ignored;
		boolean listed = names.stream().anyMatch(friend::equalsIgnoreCase);
		if (id == ADD_FRIEND && !listed) {
			friends.put(friend, 0);
		} else if (id == ADD_IGNORE && !listed) {
			ignored.add(friend);
		} else if (id == REMOVE_IGNORE) {
			ignored.removeIf(friend::equalsIgnoreCase);
		} else if (id == REMOVE_FRIEND || id == DELETE_FRIEND) {
			friends.keySet().removeIf(friend::equalsIgnoreCase);
		}
		System.out.println(name + " asks (request " + id + ") about " + friend + ": friends " + friends.keySet() + ", ignored " + ignored);
		if (id < ADD_IGNORE) {
			send(FRIENDS, VARIABLE_SHORT, friends());
		} else {
			send(IGNORES, VARIABLE_SHORT, ignores());
		}
		out.flush();
	}

	/**
	 * The friends list, a record each: not renamed, name, previous name, world, rank, flags
	 * (member 2, pinned 1), then for an online friend three fields the client skips (a string, a
	 * byte, an int), and a last string it skips.
	 */
	Packet friends() {
		Packet packet = new Packet();
		for (Map.Entry<String, Integer> friend : friends.entrySet()) {
			packet.writeByte(0);
			packet.writeString(friend.getKey());
			packet.writeString("");
			packet.writeShort(friend.getValue());
			packet.writeByte(0);
			packet.writeByte(0);
			if (friend.getValue() > 0) {
				packet.writeString("");
				packet.writeByte(0);
				packet.writeInt(0);
			}
			packet.writeString("");
		}
		return packet;
	}

	/**
	 * The ignore list, a record each: opcode 0 (an add, not renamed), name, previous name and a
	 * string the client skips.
	 */
	Packet ignores() {
		Packet packet = new Packet();
		for (String ignoredName : ignored) {
			packet.writeByte(0);
			packet.writeString(ignoredName);
			packet.writeString("");
			packet.writeString("");
		}
		return packet;
	}

	/**
	 * The player's own channel: owner, channel name as a base-37 long, kick rank, member count
	 * (smart), then each member: name, world, rank and a string the client skips.
	 */
	Packet friendsChat() {
		Packet packet = new Packet();
		packet.writeString(name);
		packet.writeLong(base37(name));
		packet.writeByte(0);
		packet.writeSmart(1);
		packet.writeString(name);
		packet.writeShort(server.world);
		packet.writeByte(0);
		packet.writeString("");
		return packet;
	}

	/**
	 * Slot of the client's three clan channels, then the channel: flags (2: member names), the
	 * channel's id and session id (longs), name, a flag, rank and lowest rank, member count (u16),
	 * then each member: name, rank and world.
	 */
	Packet clanChannel() {
		clanMembers.add(name);
		Packet packet = new Packet();
		packet.writeByte(CLAN_SLOT);
		packet.writeByte(2);
		packet.writeLong(1);
		packet.writeLong(1);
		packet.writeString(name);
		packet.writeByte(0);
		packet.writeByte(0);
		packet.writeByte(0);
		packet.writeShort(1);
		packet.writeString(name);
		packet.writeByte(0);
		packet.writeShort(server.world);
		return packet;
	}

	/**
	 * The types of the clan channel's changes (the client's EntryList) and of the settings'
	 * (FrameSet) that the console lines send, and the byte that stands for "no key" before a
	 * member's name.
	 */
	static final int CHANNEL_MEMBER_JOINS = 1;
	static final int CHANNEL_MEMBER_LEAVES = 2;
	static final int SETTINGS_MEMBER_ADDED = 1;
	static final int SETTINGS_MEMBER_RANK = 2;
	static final int NO_KEY = 255;

	/**
	 * The clan channel's members in the client's order (the player first), and the clan's
	 * settings: their members and version, the count of changes sent (the client's settings start
	 * empty with the channel, and each change names the version it is made for).
	 */
	final List<String> clanMembers = new ArrayList<>();
	final List<String> clanSettingsMembers = new ArrayList<>();
	int clanSettingsVersion;

	/**
	 * A member joins the clan channel: its slot, then the change (type, rank, world, a long the
	 * client skips, name) and the end of the changes.
	 */
	synchronized void clanJoin(String member) throws IOException {
		Packet packet = new Packet();
		packet.writeByte(CLAN_SLOT);
		packet.writeByte(CHANNEL_MEMBER_JOINS);
		packet.writeByte(0);
		packet.writeShort(server.world);
		packet.writeLong(0);
		packet.writeString(member);
		packet.writeByte(0);
		send(CLAN_CHANNEL_CHANGES, VARIABLE_SHORT, packet);
		out.flush();
		clanMembers.add(member);
		System.out.println(member + " joins " + name + "'s clan channel: " + clanMembers);
	}

	/**
	 * A member leaves the clan channel: the change names the member's place in the list, then a
	 * byte the client skips and NO_KEY (no long follows).
	 */
	synchronized void clanLeave(String member) throws IOException {
		int index = 0;
		while (index < clanMembers.size() && !clanMembers.get(index).equalsIgnoreCase(member)) {
			index++;
		}
		if (index == clanMembers.size()) {
			System.out.println(member + " is not in " + name + "'s clan channel: " + clanMembers);
			return;
		}
		Packet packet = new Packet();
		packet.writeByte(CLAN_SLOT);
		packet.writeByte(CHANNEL_MEMBER_LEAVES);
		packet.writeShort(index);
		packet.writeByte(0);
		packet.writeByte(NO_KEY);
		packet.writeByte(0);
		send(CLAN_CHANNEL_CHANGES, VARIABLE_SHORT, packet);
		out.flush();
		String left = clanMembers.remove(index);
		System.out.println(left + " leaves " + name + "'s clan channel: " + clanMembers);
	}

	/**
	 * A member of the given rank is added to the clan's settings: the slot, the settings' stamp
	 * (0, as they start) and version, then two changes (the member added with no key, and the
	 * rank of its place) and the end of the changes.
	 */
	synchronized void clanSettings(String member, int rank) throws IOException {
		Packet packet = new Packet();
		packet.writeByte(CLAN_SLOT);
		packet.writeLong(0);
		packet.writeInt(clanSettingsVersion);
		packet.writeByte(SETTINGS_MEMBER_ADDED);
		packet.writeByte(NO_KEY);
		packet.writeString(member);
		packet.writeByte(SETTINGS_MEMBER_RANK);
		packet.writeShort(clanSettingsMembers.size());
		packet.writeByte(rank);
		packet.writeByte(0);
		send(CLAN_SETTINGS_CHANGES, VARIABLE_SHORT, packet);
		out.flush();
		clanSettingsMembers.add(member);
		clanSettingsVersion++;
		System.out.println(member + " of rank " + rank + " added to the settings of " + name + "'s clan: " + clanSettingsMembers);
	}

	/**
	 * Slot of the client's eight offers, then the offer: state flags (1: buying), item, price,
	 * quantity, quantity done and amount spent.
	 */
	Packet geOffer() {
		Packet packet = new Packet();
		packet.writeByte(GE_SLOT);
		packet.writeByte(1);
		packet.writeShort(GE_ITEM);
		packet.writeInt(1);
		packet.writeInt(1);
		packet.writeInt(0);
		packet.writeInt(0);
		return packet;
	}

	// --- the world around the player: packets sent by lines typed on the server's console ---

	/**
	 * The zone base (tile x and y in the scene of the zone's south-west corner, and plane), then
	 * the zone updates, each with its tile packed in its zone (x << 4 | y): a ground item, a loc
	 * added, a loc removed, a projectile, a spot graphic, an area sound.
	 */
	static final int ZONE = 129;
	static final int ZONE_SIZE = 3;
	static final int GROUND_ITEM = 69;
	static final int GROUND_ITEM_SIZE = 14;
	static final int LOC_ADD = 119;
	static final int LOC_REMOVE = 34;
	static final int LOC_REMOVE_SIZE = 2;
	static final int PROJECTILE = 54;
	static final int PROJECTILE_SIZE = 20;
	static final int SPOT_GRAPHIC = 43;
	static final int SPOT_GRAPHIC_SIZE = 6;
	static final int AREA_SOUND = 105;
	static final int AREA_SOUND_SIZE = 7;
	/**
	 * The hint arrow (type, index or tile x, tile y, point in the tile, height), the camera's
	 * shake, reset, move and look, and the minimap's state.
	 */
	static final int HINT_ARROW = 24;
	static final int HINT_ARROW_SIZE = 8;
	static final int CAMERA_SHAKE = 36;
	static final int CAMERA_SHAKE_SIZE = 4;
	static final int CAMERA_RESET = 3;
	static final int CAMERA_MOVE = 30;
	static final int CAMERA_MOVE_SIZE = 6;
	static final int CAMERA_LOOK = 72;
	static final int CAMERA_LOOK_SIZE = 4;
	static final int MINIMAP_STATE = 39;
	static final int MINIMAP_STATE_SIZE = 1;
	/**
	 * The loc the lines add and remove: loc 0 (the box), shape 10 (a free-standing object), turn 0.
	 * The sound is effect 1 of the cache data.
	 */
	static final int LOC_TYPE_AND_TURN = 10 << 2;
	static final int AREA_SOUND_ID = 1;

	/**
	 * The scene's south-west tile: the region packet centres it on the start chunk.
	 */
	int sceneX() {
		return ((server.startX >> 3) - 6) * 8;
	}

	int sceneY() {
		return ((server.startY >> 3) - 6) * 8;
	}

	/**
	 * Sends the base of the zone that holds the tile and returns the tile packed in it.
	 */
	int zone(int tileX, int tileY) throws IOException {
		int x = tileX - sceneX();
		int y = tileY - sceneY();
		Packet base = new Packet();
		base.writeByte(x & ~7);
		base.writeByte(y & ~7);
		base.writeByte(server.startPlane);
		send(ZONE, ZONE_SIZE, base);
		return (x & 7) << 4 | y & 7;
	}

	/**
	 * A console line that changes the world around the player, tiles given as world tiles: "item
	 * x y", "loc x y", "unloc x y", "projectile x y x2 y2", "graphic x y", "sound x y", "arrow npc",
	 * "arrow x y", "shake", "move x y", "look x y", "reset", "minimap state". Sends its packets;
	 * false for a line it doesn't know.
	 */
	synchronized boolean command(String[] words) throws IOException {
		int[] n = new int[words.length];
		for (int i = 1; i < words.length; i++) {
			n[i] = words[i].equals("npc") ? -1 : Integer.parseInt(words[i]);
		}
		Packet packet = new Packet();
		switch (words[0] + "/" + (words.length - 1)) {
			case "item/2":
				packet.writeByte(0);
				packet.writeByte(zone(n[1], n[2]));
				packet.writeByte(0);
				packet.writeShort(0);
				packet.writeInt(1);
				packet.writeByte(0);
				packet.writeShort(GE_ITEM);
				packet.writeShort(0);
				send(GROUND_ITEM, GROUND_ITEM_SIZE, packet);
				break;
			case "loc/2":
				// Its flags, no options, the loc (its low byte + 128), shape and turn, the tile.
				int packed = zone(n[1], n[2]);
				packet.writeByte(31);
				packet.writeByte(0);
				packet.writeShort(128);
				packet.writeByte(LOC_TYPE_AND_TURN);
				packet.writeByte(packed);
				send(LOC_ADD, VARIABLE_SHORT, packet);
				break;
			case "unloc/2":
				packet.writeByte(zone(n[1], n[2]));
				packet.writeByte(LOC_TYPE_AND_TURN);
				send(LOC_REMOVE, LOC_REMOVE_SIZE, packet);
				break;
			case "projectile/4":
				// No target (its index's low byte + 128), ending 150 client cycles (3 s) from now,
				// no source, 64 units up, leaving 64 units along, graphic 0, the destination's
				// offset (y + 128), slope 16, landing 64 units up, the tile, starting in 10 cycles.
				packed = zone(n[1], n[2]);
				packet.writeShort(128);
				packet.writeShort(150);
				packet.writeInt(0);
				packet.writeByte(16);
				packet.writeByte(64);
				packet.writeByte(0);
				packet.writeShort(0);
				packet.writeByte(n[3] - n[1]);
				packet.writeByte(n[4] - n[2] + 128);
				packet.writeByte(16);
				packet.writeByte(16);
				packet.writeByte(packed);
				packet.writeByte(10);
				packet.writeByte(0);
				send(PROJECTILE, PROJECTILE_SIZE, packet);
				break;
			case "graphic/2":
				// The tile, its height, no delay, graphic 0.
				packet.writeByte(zone(n[1], n[2]));
				packet.writeByte(0);
				packet.writeShort(0);
				packet.writeShort(0);
				send(SPOT_GRAPHIC, SPOT_GRAPHIC_SIZE, packet);
				break;
			case "sound/2":
				// The tile, a radius of 5 tiles, played once, a byte the client keeps, the sound,
				// no delay.
				packet.writeByte(zone(n[1], n[2]));
				packet.writeByte(5);
				packet.writeByte(1);
				packet.writeByte(0);
				packet.writeByte(AREA_SOUND_ID);
				packet.writeShort(0);
				send(AREA_SOUND, AREA_SOUND_SIZE, packet);
				break;
			case "arrow/1":
				packet.writeByte(1);
				packet.writeShort(NPC_INDEX);
				packet.writeShort(0);
				packet.writeBytes(new byte[3]);
				send(HINT_ARROW, HINT_ARROW_SIZE, packet);
				break;
			case "arrow/2":
				// Over the tile's middle, 120 units up (the client doubles the height byte).
				packet.writeByte(2);
				packet.writeShort(n[1]);
				packet.writeShort(n[2]);
				packet.writeByte(64);
				packet.writeByte(64);
				packet.writeByte(60);
				send(HINT_ARROW, HINT_ARROW_SIZE, packet);
				break;
			case "shake/0":
				// The camera's x: a jitter of 4, an amplitude of 48, a speed of 40.
				packet.writeByte(0);
				packet.writeByte(4);
				packet.writeByte(48);
				packet.writeByte(40);
				send(CAMERA_SHAKE, CAMERA_SHAKE_SIZE, packet);
				break;
			case "reset/0":
				send(CAMERA_RESET, 0, packet);
				break;
			case "move/2":
				// To 800 units over the tile, at 5 % of the way and 4 units a client tick.
				packet.writeByte(n[1] - sceneX());
				packet.writeByte(n[2] - sceneY());
				packet.writeShort(800);
				packet.writeByte(50);
				packet.writeByte(4);
				send(CAMERA_MOVE, CAMERA_MOVE_SIZE, packet);
				break;
			case "look/2":
				packet.writeByte(n[1] - sceneX());
				packet.writeByte(n[2] - sceneY());
				packet.writeShort(0);
				send(CAMERA_LOOK, CAMERA_LOOK_SIZE, packet);
				break;
			case "minimap/1":
				packet.writeByte(n[1]);
				send(MINIMAP_STATE, MINIMAP_STATE_SIZE, packet);
				break;
			default:
				return false;
		}
		out.flush();
		System.out.println(name + ": sent " + String.join(" ", words));
		return true;
	}

	/**
	 * A name as the client's base-37 long: up to 12 characters, a-z, 0-9, anything else as '_'
	 * (0), with no trailing '_'.
	 */
	static long base37(String text) {
		long value = 0;
		int length = 0;
		for (char c : text.toLowerCase().toCharArray()) {
			if (length++ == 12) {
				break;
			}
			int digit = NAME_CHARS.indexOf(c);
			value = value * 37 + Math.max(digit, 0);
		}
		while (value % 37 == 0 && value != 0) {
			value /= 37;
		}
		return value;
	}

	// --- the player's state: inventory, stats, run energy, weight, a var, player options ---

	static final int INVENTORY_FULL = 22;
	static final int INVENTORY_SLOTS_CHANGED = 28;
	static final int VAR_BYTE = 106;
	static final int VAR_BYTE_SIZE = 3;
	static final int VAR_INT = 19;
	static final int VAR_INT_SIZE = 6;
	static final int STAT = 64;
	static final int STAT_SIZE = 6;
	static final int RUN_ENERGY = 4;
	static final int RUN_ENERGY_SIZE = 1;
	static final int WEIGHT = 109;
	static final int WEIGHT_SIZE = 2;
	static final int PLAYER_OPTION = 71;
	static final int OPEN_SUB_INTERFACE = 6;
	static final int OPEN_SUB_INTERFACE_SIZE = 7;
	/**
	 * The other player, beside the local one at the start, and the options a right click on him
	 * shows; choosing one sends its packet (the client's ids by option slot), which is logged.
	 */
	static final int OTHER_INDEX = 2;
	static final int OTHER_OFFSET_X = -1;
	static final String OTHER_NAME = "Neighbour";
	static final String[] PLAYER_OPTIONS = {"Follow", "Trade with"};
	static final int[] PLAYER_OPTION_PACKETS = {73, 72};

	/**
	 * The inventory's items (-1: none) and counts, the stat's level and experience, the run
	 * energy, the weight and the var, as last sent.
	 */
	final int[] items = {0, 0, -1};
	final int[] counts = {1, 25, 0};
	int level = 5;
	int experience = 400;
	int energy = 73;
	int weight = 12;
	int varpValue = 3;

	/**
	 * At login, after the root interface: the inventory, the stat, the run energy, the weight,
	 * the var and the player options, then the inventory's interface opened into its layer.
	 */
	void sendPlayerState() throws IOException {
		Packet inventory = new Packet();
		inventory.writeShort(cachedata.CacheBuilder.INVENTORY);
		inventory.writeShort(items.length);
		for (int slot = 0; slot < items.length; slot++) {
			inventory.writeShort(items[slot] + 1);
			inventory.writeInt(counts[slot]);
		}
		send(INVENTORY_FULL, VARIABLE_SHORT, inventory);
		sendStat();
		sendEnergyAndWeight();
		sendVar();
		for (int slot = 0; slot < PLAYER_OPTIONS.length; slot++) {
			Packet option = new Packet();
			option.writeByte(slot);
			option.writeByte(0);
			option.writeString(PLAYER_OPTIONS[slot]);
			send(PLAYER_OPTION, VARIABLE_BYTE, option);
		}
		openInventory();
	}

	void sendStat() throws IOException {
		Packet stat = new Packet();
		stat.writeByte(cachedata.CacheBuilder.SKILL);
		stat.writeByte(level);
		stat.writeInt(experience);
		send(STAT, STAT_SIZE, stat);
	}

	void sendEnergyAndWeight() throws IOException {
		Packet packet = new Packet();
		packet.writeByte(energy);
		send(RUN_ENERGY, RUN_ENERGY_SIZE, packet);
		packet = new Packet();
		packet.writeShort(weight);
		send(WEIGHT, WEIGHT_SIZE, packet);
	}

	/**
	 * The var in one byte when it fits, else in an int.
	 */
	void sendVar() throws IOException {
		Packet packet = new Packet();
		packet.writeShort(cachedata.CacheBuilder.VAR);
		if (varpValue == (byte) varpValue) {
			packet.writeByte(varpValue);
			send(VAR_BYTE, VAR_BYTE_SIZE, packet);
		} else {
			packet.writeInt(varpValue);
			send(VAR_INT, VAR_INT_SIZE, packet);
		}
	}

	/**
	 * Opens the inventory's interface into its layer of the root interface (again after a
	 * change: its load script reads the items anew); modal mode 1.
	 */
	void openInventory() throws IOException {
		Packet packet = new Packet();
		packet.writeInt(cachedata.CacheBuilder.ROOT_INTERFACE << 16 | cachedata.CacheBuilder.INVENTORY_LAYER);
		packet.writeShort(cachedata.CacheBuilder.INVENTORY_INTERFACE);
		packet.writeByte(1);
		send(OPEN_SUB_INTERFACE, OPEN_SUB_INTERFACE_SIZE, packet);
	}

	/**
	 * A console line that changes the state: "inv SLOT ITEM COUNT" (item -1: none), "varp VALUE",
	 * "stat LEVEL EXPERIENCE", "energy VALUE", "weight VALUE". The change is sent at once.
	 */
	synchronized void changeState(String command, int[] values) throws IOException {
		switch (command) {
			case "inv" -> {
				int slot = values[0];
				items[slot] = values[1];
				counts[slot] = values[2];
				Packet packet = new Packet();
				packet.writeShort(cachedata.CacheBuilder.INVENTORY);
				packet.writeShort(slot);
				packet.writeShort(items[slot] + 1);
				packet.writeInt(counts[slot]);
				send(INVENTORY_SLOTS_CHANGED, VARIABLE_SHORT, packet);
				openInventory();
			}
			case "varp" -> {
				varpValue = values[0];
				sendVar();
			}
			case "stat" -> {
				level = values[0];
				experience = values[1];
				sendStat();
			}
			default -> {
				if (command.equals("energy")) {
					energy = values[0];
				} else {
					weight = values[0];
				}
				sendEnergyAndWeight();
			}
		}
		out.flush();
		System.out.println(name + ": " + command + " " + Arrays.toString(values) + " sent");
	}

	static final int COMPONENT_FLAGS = 100;
	static final int COMPONENT_FLAGS_SIZE = 12;
	/**
	 * The client's packets of target mode (MinimapMenuUtil.processMenuAction, types 8, 15, 2
	 * and 17), by id: what each is used on.
	 */
	static final Map<Integer, String> TARGET_PACKETS = Map.of(71, "NPC", 18, "player", 88, "loc", 39, "ground item");

	/**
	 * At login: the flags of the root interface's target component (the component itself, child
	 * -1), whose target mask lets its row start target mode.
	 */
	void sendTargetFlags() throws IOException {
		Packet packet = new Packet();
		packet.writeInt(cachedata.CacheBuilder.ROOT_INTERFACE << 16 | cachedata.CacheBuilder.TARGET_COMPONENT);
		packet.writeShort(-1);
		packet.writeShort(-1);
		packet.writeInt(cachedata.CacheBuilder.TARGET_FLAGS);
		send(COMPONENT_FLAGS, COMPONENT_FLAGS_SIZE, packet);
	}

	/**
	 * A target-mode packet: the component that started target mode and what it is used on, read
	 * where each packet's layout puts them (shorts sent low byte first or + 128 on it, ints with
	 * their bytes in a mixed order): the NPC's or player's index, the loc's id and tile, the
	 * ground item's id and tile.
	 */
	void targetUsed(int id, Packet body) {
		byte[] b = body.data;
		int component;
		String on;
		switch (id) {
			case 71 -> {
				component = bytes(b, 2, 3, 4, 5);
				on = String.valueOf(bytes(b, 7, 8));
			}
			case 18 -> {
				component = bytes(b, 1, 0, 3, 2);
				on = String.valueOf(bytes(b, 8, 9));
			}
			case 88 -> {
				component = bytes(b, 11, 12, 9, 10);
				on = bytes(b, 13, 14) + " at " + bytes(b, 5, 4) + "," + added(b, 7, 8);
			}
			default -> {
				component = bytes(b, 11, 12, 13, 14);
				on = added(b, 9, 10) + " at " + added(b, 5, 6) + "," + added(b, 4, 3);
			}
		}
		System.out.println(name + " used component " + (component >> 16) + ":" + (component & 0xffff) + " on " + TARGET_PACKETS.get(id) + " " + on + " (packet " + id + ")");
	}

	/**
	 * The bytes at the offsets, the highest first, as one number.
	 */
	static int bytes(byte[] b, int... offsets) {
		int value = 0;
		for (int offset : offsets) {
			value = value << 8 | b[offset] & 0xff;
		}
		return value;
	}

	/**
	 * A u16 whose low byte was sent + 128: the offsets of its high byte and of its low one.
	 */
	static int added(byte[] b, int high, int low) {
		return (b[high] & 0xff) << 8 | b[low] - 128 & 0xff;
	}
}
