/*
 * Holds three fixed language instances, each carrying the number that toString prints, so they are
 * told apart by identity or by that number. The static sendMemberMute builds and sends one packet
 * for a clan channel member.
 */
package unnamed;

/**
 * A language of the client's text: names compare and fold accents by it (ItemDefinition,
 * TextUtils, RenderState). Spanish keeps ñ; French compares accents from the end of a name;
 * English, the language of the client's own texts, does neither. Its number (toString) goes into
 * links as /l= (TextStateMachine).
 *
 * Statically, script opcode 3821: muting or unmuting a member of a clan channel.
 */
public class CharsetType {
	static final CharsetType ENGLISH = new CharsetType(0);
	static final CharsetType SPANISH = new CharsetType(1);
	static final CharsetType REVERSE_ORDER = new CharsetType(2);

	final int id;

	CharsetType(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}

	/**
	 * Event 2 of ScriptOps.dispatchEvent, which nothing calls. Nothing in the tree says what it
	 * activates, so it does nothing beyond the client reset that dispatchEvent runs first.
	 */
	static void activate(byte guard) {
	}

	/**
	 * Sends the mute flag for the member at position of clan channel slot; nothing is sent for an
	 * empty slot or a position outside its members. The layout follows PlayOption.sendUseOption:
	 * length, slot, position, flag, name.
	 */
	static void sendMemberMute(int slot, int position, boolean muted, int guard) {
		try {
			ClanChannelImpl channel = client.clanChannels[slot];
			// A null channel, or a position outside 0 to count - 1, returns before any packet is
			// built.
			if (channel == null || position < 0 || position >= ClanChannelImpl.memberCountOf(channel, -1481562757)) {
				return;
			}

			// The name is read first because its encoded size goes into the length byte.
			String name = ((ClanMember2) channel.members.get(position)).profile.getName(-917163320);
			PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.CLAN_MEMBER_MUTE, client.packetWriter.cipher, (byte) 18);
			// The length counts the slot (1 byte), position (2), flag (1) and the name.
			PacketBuffer2.writeByte(packet.buffer, 4 + Buffer.cstringSize(name), -1315950154);
			PacketBuffer2.writeByte(packet.buffer, slot, -32435475);
			packet.buffer.writeShort(position, -756823701);
			PacketBuffer2.writeByte(packet.buffer, muted ? 1 : 0, -32435475);
			packet.buffer.writeCString(name, (byte) 110);
			client.packetWriter.send(packet, -824067039);
		} catch (RuntimeException e) {
			// Any runtime error is rethrown wrapped with the method name.
			throw ErrorWrapper.wrap(e, "CharsetType.sendMemberMute(" + ')');
		}
	}
}
