/*
 * Decodes one clan-member join and applies it to a channel. readOperand must run before any write
 * method, and every write variant goes to writeBlockOp. writeBlockOp builds a ClanMember2 from the
 * stored rank, world and name and passes it to addMember. The extended read shares readOperand.
 */
package unnamed;

/**
 * A member joining a clan channel. Read as EntityConfig reads a member (rank, world, a long the
 * channel keeps no place for, name) without the index: the member goes to the end of the list,
 * and ClanChannelImpl.addMember posts ClanMemberJoined.
 */
public class MemberAddOp extends StackValueOp {
	final EntryList owner;
	byte rank;
	/**
	 * Stored encoded; multiply by 104136101 to read it.
	 */
	int world;
	String name;

	MemberAddOp(EntryList owner) {
		this.owner = owner;
	}

	@Override
	void readOperand(PacketBuffer2 buffer, int check) {
		try {
			this.rank = buffer.readByte(-1559423647);
			// The world is kept in this class's encoded form; writeBlockOp converts it into the
			// member's encoding with a different multiplier.
			this.world = buffer.readUnsignedShort(749295721) * 1642701357;
			// The long is read only to move past it; without this read, the name would be taken
			// from the wrong position.
			buffer.readLong(1694037403);
			this.name = buffer.readString(557430603);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "MemberAddOp.readOperand(" + ')');
		}
	}

	@Override
	void writeBlockOp(ClanChannelImpl channel, int check) {
		try {
			ClanMember2 member = new ClanMember2();
			member.rankValue = this.rank;
			member.worldRaw = -22714313 * this.world;
			// The raw name is wrapped as a NormalizedName for the member's profile.
			member.profile = new NormalizedName(this.name);
			channel.addMember(member, 0);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "MemberAddOp.writeBlockOp(" + ')');
		}
	}

	@Override
	void readExtendedOp(PacketBuffer2 buffer) {
		this.readOperand(buffer, 0);
	}

	@Override
	void writeCompactOp(ClanChannelImpl channel) {
		this.writeBlockOp(channel, 0);
	}

	@Override
	void writeFullOp(ClanChannelImpl channel) {
		this.writeBlockOp(channel, 0);
	}

	@Override
	void writeExtendedOp(ClanChannelImpl channel) {
		this.writeBlockOp(channel, 0);
	}

	@Override
	void writeLinkedOp(ClanChannelImpl channel) {
		this.writeBlockOp(channel, 0);
	}
}
