/*
 * Decodes a member index, a rank byte, a count and a name from a packet buffer, skipping a long
 * between the count and the name. It then writes those values into the matching ClanMember2 of a
 * channel. Both read methods use the same layout and all five write methods apply the same update,
 * so any reader pairs with any writer. paintIfReady and getName are static helpers that do not
 * touch these fields.
 */
package unnamed;

import java.awt.Graphics;

public class EntityConfig extends StackValueOp {

	/**
	 * id and count are stored multiplied by constants and are multiplied again before being used
	 * as the member index and the world value.
	 */
	int              id                         = -422372699;

	int              count;

	public static final int DEFAULT_HEIGHT             = 10;

	String           name;

	byte             flags;

	public static final int DEFAULT_WIDTH              = 20;

	public static void paintIfReady(GameCanvas canvasWrapper, Graphics graphics) {
		if(canvasWrapper == null) {
			canvasWrapper.update(graphics);
		} else {
			// With a canvas present, painting goes straight to its target component.
			canvasWrapper.target.paint(graphics);
		}
	}

	@Override
	void readExtendedOp(PacketBuffer2 buffer) {
		this.id = buffer.readUnsignedShort(1485647151) * 422372699;
		this.flags = buffer.readByte(-1789603169);
		this.count = buffer.readUnsignedShort(-749820817) * 1642701357;
		buffer.readLong(-866734427);
		this.name = buffer.readString(-1607655721);
	}

	@Override
	void writeCompactOp(ClanChannelImpl channel) {
		// A member must already exist under that index; the new NormalizedName replaces its
		// previous profile.
		ClanMember2 member = (ClanMember2)channel.members.get(this.id * 1435550419);
		member.rankValue = this.flags;
		member.worldRaw = -22714313 * this.count;
		member.profile = new NormalizedName(this.name);
	}

	@Override
	void readOperand(PacketBuffer2 buffer, int unused) {
		// Same field order as readExtendedOp, and the long is still skipped.
		try {
			this.id = buffer.readUnsignedShort(1696217143) * 422372699;
			this.flags = buffer.readByte(-1559423647);
			this.count = buffer.readUnsignedShort(749295721) * 1642701357;
			buffer.readLong(1694037403);
			this.name = buffer.readString(557430603);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fo.ao(" + ')');
		}
	}

	@Override
	void writeFullOp(ClanChannelImpl channel) {
		ClanMember2 member = (ClanMember2)channel.members.get(1435550419 * this.id);
		member.rankValue = this.flags;
		member.worldRaw = -22714313 * this.count;
		member.profile = new NormalizedName(this.name);
	}

	/**
	 * Returns the id of the source's message (its only name-like text).
	 */
	public static String getName(ConfigSource source) {
		return source.data.messageId;
	}

	EntityConfig(EntryList entryList) {

		this.outer = entryList;
	}

	@Override
	void writeExtendedOp(ClanChannelImpl channel) {
		ClanMember2 member = (ClanMember2)channel.members.get(this.id * 1435550419);
		member.rankValue = this.flags;
		member.worldRaw = -22714313 * this.count;
		member.profile = new NormalizedName(this.name);
	}

	@Override
	void writeLinkedOp(ClanChannelImpl channel) {
		ClanMember2 member = (ClanMember2)channel.members.get(1435550419 * this.id);
		member.rankValue = this.flags;
		member.worldRaw = -22714313 * this.count;
		member.profile = new NormalizedName(this.name);
	}

	@Override
	void writeBlockOp(ClanChannelImpl channel, int unused) {
		try {
			ClanMember2 member = (ClanMember2)channel.members.get(this.id * 1435550419);
			member.rankValue = this.flags;
			member.worldRaw = count * -22714313;
			member.profile = new NormalizedName(this.name);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fo.an(" + ')');
		}
	}

	final EntryList outer;

	static Archive         cacheStore;
}
