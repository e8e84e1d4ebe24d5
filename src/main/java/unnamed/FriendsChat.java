/*
 * Keeps a friends-chat channel's state (owner, channel name, kick rank, the local player's rank
 * and up to 500 members) and exposes it through the FriendsChatManager interface. readState,
 * readFullState and readRoster read a whole snapshot: owner, base-37 channel name, kick rank and a
 * member count, then clear and rebuild the member store inherited from NameableStore.
 * readMemberUpdate, readMemberChange, readMemberAdd and readMemberRemove each apply a single join,
 * rank change or leave. After each member's level is written, updateMemberRank sets myRankId when
 * that member's name matches the local player's name taken from displayNames.
 */
package unnamed;

import net.runelite.api.FriendsChatManager;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;

public class FriendsChat extends NameableStore implements FriendsChatManager
{
	/**
	 * Stepped down by a fixed amount each time a member is set, and the scaled result goes to
	 * setState, so each call passes a fresh value.
	 */
	int seedCounter = -235932099;

	/**
	 * Every NormalizedName built from a name read off the buffer uses this format, so
	 * getByPrimaryKey lookups compare names built the same way.
	 */
	final Priority2 nameFormat;

	/**
	 * The maximum number of members.
	 */
	static final int capacity2 = 500;

	/**
	 * The channel name.
	 */
	public String name = null;

	/**
	 * The owner's name.
	 */
	public String owner = null;

	/**
	 * The kick rank (raw byte).
	 */
	public byte rank;

	/**
	 * The current player's rank.
	 */
	public int myRankId;

	/**
	 * The display name holder.
	 */
	final EventSource displayNames;

	static HeightmapOverlay sharedState;

	/**
	 * Reads a full snapshot: owner string, 8-byte encoded name, kick-rank byte and a smart member
	 * count, then for each member a name string, an unsigned short world, a rank byte and one more
	 * string. guard must be above 1, because every check inside throws IllegalStateException
	 * otherwise. Any RuntimeException is rethrown through ErrorWrapper.wrap with a fixed label.
	 */
	public final void readState(Buffer buffer, byte guard)
	{
		try
		{
			setOwner(this, buffer.readString(-439022051), 1809180863);

			String chatName = null;
			long encoded = buffer.readLong(-829111048);
			// Decode the base-37 encoded chat name
			if(encoded > 0L)
			{
				if(guard <= 1)
				{
					throw new IllegalStateException();
				}

				// Values at or above this bound are not decoded and leave chatName null. Zero and
				// negative values skip the whole block and also leave it null.
				if(encoded < 6582952005840035281L)
				{
					// An encoding whose lowest base-37 digit is zero gives null, not a name; for
					// example 74 (2×37+0) yields no name.
					if(encoded % 37L == 0L)
					{
						if(guard <= 1)
						{
							throw new IllegalStateException();
						}

						chatName = null;
					}
					else
					{
						int length = 0;

						// This first pass only counts base-37 digits to size the builder; for 79
						// it goes 79→2→0, so the length is 2.
						for(long remaining = encoded; remaining != 0L; remaining /= 37L)
						{
							if(guard <= 1)
							{
								throw new IllegalStateException();
							}

							++length;
						}

						StringBuilder builder = new StringBuilder(length);

						// Digits come out lowest first. For 79 it appends CHARS[5] (79−2×37), then
						// CHARS[2], and the reverse below puts CHARS[2] first.
						while(encoded != 0L)
						{
							if(guard <= 1)
							{
								throw new IllegalStateException();
							}

							long previous = encoded;
							encoded /= 37L;
							builder.append(CharTable.CHARS[(int)(previous - encoded * 37L)]);
						}

						chatName = builder.reverse().toString();
					}
				}
				else
				{
					if(guard <= 1)
					{
						return;
					}

					chatName = null;
				}
			}

			// Called even when chatName is null, so the previous channel name is always
			// overwritten by this read.
			this.setChatName(chatName, -1565814698);

			rank = buffer.readByte(-1897559772);

			// A count of −1 means no member list follows. The method returns before clearing, so
			// the old members stay, while owner, name and kick rank have already been replaced.
			int count = Buffer.readSmartStatic(buffer, 617684205);
			if(-1 == count)
			{
				if(guard <= 1)
				{
					throw new IllegalStateException();
				}

				return;
			}

			// Clearing before the loop makes the list read here replace the previous members
			// instead of adding to them.
			NameableStore.clearAllFrom(this, 768788121);

			for(int index = 0; index < count; ++index)
			{
				if(guard <= 1)
				{
					throw new IllegalStateException();
				}

				// The cast holds because createNode and createEntry in this class return
				// FriendsChatMember2.
				FriendsChatMember2 member = (FriendsChatMember2)this.createDefaultNode(new NormalizedName(buffer.readString(403454362), nameFormat), -509934468);
				member.setState(buffer.readUnsignedShort(-1187562037), (this.seedCounter -= 235932099) * -906112747 - 1, 601035497);
				// level holds the rank multiplied by a constant. myRankId is derived from it
				// by a second multiplication and getMyRankId applies a third, so read ranks
				// through getMyRankId, not through the raw fields.
				member.level = buffer.readByte(-1998436915) * -1175728413;

				// Read only to move past it in the buffer; its value is not kept.
				buffer.readString(664072623);
				// Must come after level is set, because it copies that rank into myRankId when
				// this member is the local player.
				this.updateMemberRank(member, (byte)65);
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.am(" + ')');
		}
	}

	/**
	 * Sets the node type the base store creates, which the FriendsChatMember2 casts in every
	 * reader depend on.
	 */
	@Override
	PlayerName createNode(int unused)
	{
		try
		{
			return new FriendsChatMember2();
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.ao(" + ')');
		}
	}

	/**
	 * Array factory for the base store; like copyArray and reallocateArray it returns
	 * FriendsChatMember2[] of the requested size.
	 */
	@Override
	PlayerName[] allocateArray(int size, byte unused)
	{
		try
		{
			return new FriendsChatMember2[size];
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.an(" + ')');
		}
	}

	/**
	 * Calls resetState on each member at indexes 0 to currentCount−1. guard must be above 1 or the
	 * first iteration throws; an empty chat returns without checking guard.
	 */
	public static void resetMembersOf(FriendsChat chat, byte guard)
	{
		if(chat == null)
		{
			chat.resetAllMembers(guard);
			return;
		}

		try
		{
			for(int index = 0; index < chat.currentCount(1989012668); ++index)
			{
				if(guard <= 1)
				{
					throw new IllegalStateException();
				}

				FriendsChatMember2 member = (FriendsChatMember2)chat.getAt(index, 1212998356);
				member.resetState((byte)82);
			}

		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.ax(" + ')');
		}
	}

	/**
	 * Calls resetPrimaryState on each member. guard must be below −2088041331 or the first
	 * iteration throws; an empty chat never checks it.
	 */
	public final void refreshMembers(int guard)
	{
		try
		{
			for(int index = 0; index < this.currentCount(67163763); ++index)
			{
				if(guard >= -2088041331)
				{
					throw new IllegalStateException();
				}

				FriendsChatMember2 member = (FriendsChatMember2)this.getAt(index, 583619178);
				member.resetPrimaryState((byte)-107);
			}

		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.ap(" + ')');
		}
	}

	/**
	 * Stores the result of MaxBitsException.toSafeString for the given name. The int argument is
	 * not read.
	 */
	final void setChatName(String chatName, int unused)
	{
		try
		{
			this.name = MaxBitsException.toSafeString(chatName, (byte)-12);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.ae(" + ')');
		}
	}

	/**
	 * Writes chat.owner through the same conversion and error label as setOwnerChecked. Each
	 * full-state reader calls it first.
	 */
	public static void setOwner(FriendsChat chat, String ownerName, int check)
	{
		if(chat == null)
		{
			chat.setOwnerChecked(ownerName, check);
		}

		try
		{
			chat.owner = MaxBitsException.toSafeString(ownerName, (byte)-20);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.av(" + ')');
		}
	}

	/**
	 * Same wire layout, −1 count rule and member rebuild as readState, but without guard checks or
	 * wrapping, so buffer errors pass through unchanged.
	 */
	public final void readFullState(Buffer buffer)
	{
		setOwner(this, buffer.readString(-388022359), 994669130);
		String chatName = null;
		long encoded = buffer.readLong(-352755873);
		// Decode the base-37 encoded chat name
		if(encoded > 0L && encoded < 6582952005840035281L)
		{
			if(encoded % 37L == 0L)
			{
				chatName = null;
			}
			else
			{
				int length = 0;

				for(long remaining = encoded; remaining != 0L; remaining /= 37L)
				{
					++length;
				}

				StringBuilder builder = new StringBuilder(length);

				while(encoded != 0L)
				{
					long previous = encoded;
					encoded /= 37L;
					builder.append(CharTable.CHARS[(int)(previous - encoded * 37L)]);
				}

				chatName = builder.reverse().toString();
			}
		}

		this.setChatName(chatName, 291489900);

		rank = buffer.readByte(-1995383436);

		int count = Buffer.readSmartStatic(buffer, 617684205);
		if(-1 == count)
		{
			return;
		}

		NameableStore.clearAllFrom(this, 768788121);

		for(int index = 0; index < count; ++index)
		{
			FriendsChatMember2 member = (FriendsChatMember2)this.createDefaultNode(new NormalizedName(buffer.readString(-591745603), nameFormat), -1896957413);
			member.setState(buffer.readUnsignedShort(1056324482), (this.seedCounter -= 235932099) * -906112747 - 1, -1194915907);
			member.level = buffer.readByte(-1965386152) * -1175728413;
			buffer.readString(-187528992);
			this.updateMemberRank(member, (byte)50);
		}
	}

	@Override
	PlayerName createEntry()
	{
		return new FriendsChatMember2();
	}

	/**
	 * Sets myRankId from member.level when the member's name object equals the object that
	 * displayNames.getWidgetAt returns. Unlike updateMemberRank, it compares against that object
	 * itself, not against its getNameObject result.
	 */
	public static void updateMyRank(FriendsChat chat, FriendsChatMember2 member)
	{
		if(chat == null)
		{
			chat.getOwner();
		}

		if(member.getNameObject((byte)-125).equals(chat.displayNames.getWidgetAt((byte)-1)))
		{
			chat.myRankId = -619273175 * member.level;
		}
	}

	@Override
	PlayerName[] copyArray(int size)
	{
		return new FriendsChatMember2[size];
	}

	@Override
	public String getOwner()
	{
		return this.owner;
	}

	@Override
	PlayerName[] reallocateArray(int size)
	{
		return new FriendsChatMember2[size];
	}

	final void setOwnerName(String ownerName)
	{
		this.owner = MaxBitsException.toSafeString(ownerName, (byte)-19);
	}

	/**
	 * Static form of readFullState that works on the given chat, using chat.nameFormat and
	 * chat.seedCounter.
	 */
	public static void readRoster(FriendsChat chat, Buffer buffer)
	{
		if(chat == null)
		{
			chat.createEntry();
		}

		setOwner(chat, buffer.readString(-212278985), 1788879711);
		String chatName = null;
		long encoded = buffer.readLong(-204134244);
		// Decode the base-37 encoded chat name
		if(encoded > 0L && encoded < 6582952005840035281L)
		{
			if(encoded % 37L == 0L)
			{
				chatName = null;
			}
			else
			{
				int length = 0;

				for(long remaining = encoded; remaining != 0L; remaining /= 37L)
				{
					++length;
				}

				StringBuilder builder = new StringBuilder(length);

				while(encoded != 0L)
				{
					long previous = encoded;
					encoded /= 37L;
					builder.append(CharTable.CHARS[(int)(previous - encoded * 37L)]);
				}

				chatName = builder.reverse().toString();
			}
		}

		chat.setChatName(chatName, 1333647912);

		chat.rank = buffer.readByte(-1762669939);

		int count = Buffer.readSmartStatic(buffer, 617684205);
		if(-1 == count)
		{
			return;
		}

		NameableStore.clearAllFrom(chat, 768788121);

		for(int index = 0; index < count; ++index)
		{
			FriendsChatMember2 member = (FriendsChatMember2)chat.createDefaultNode(new NormalizedName(buffer.readString(379221009), chat.nameFormat), -458052800);
			member.setState(buffer.readUnsignedShort(-1349676511), (chat.seedCounter -= 235932099) * -906112747 - 1, -1928330722);
			member.level = buffer.readByte(-2117454976) * -1175728413;
			buffer.readString(-39156826);
			chat.updateMemberRank(member, (byte)44);
		}
	}

	/**
	 * Applies one member record: a name, an unsigned short world and a rank byte. A rank byte of
	 * −128 marks a leave; any other value is a join or rank update, followed by one extra string
	 * that is skipped. guard must exceed 1569357817 wherever a check is reached.
	 */
	public static void readMemberUpdate(FriendsChat chat, Buffer buffer, int guard)
	{
		if(chat == null)
		{
			chat.readMemberChange(buffer, guard);
			return;
		}

		try
		{
			NormalizedName nu = new NormalizedName(buffer.readString(-656564941), chat.nameFormat);
			int world = buffer.readUnsignedShort(-1483263257);
			byte rankByte = buffer.readByte(-1670506662);
			boolean leaving = false;
			if(-128 == rankByte)
			{
				if(guard <= 1569357817)
				{
					throw new IllegalStateException();
				}

				leaving = true;
			}

			if(leaving)
			{
				if(guard <= 1569357817)
				{
					throw new IllegalStateException();
				}

				// A leave on an empty chat is dropped without a lookup.
				if(chat.currentCount(1625707620) == 0)
				{
					if(guard <= 1569357817)
					{
						throw new IllegalStateException();
					}

					return;
				}

				FriendsChatMember2 member = (FriendsChatMember2)chat.getByPrimaryKey(nu, -674976911);
				if(member != null)
				{
					if(guard <= 1569357817)
					{
						throw new IllegalStateException();
					}

					// The member is removed only if its stored world equals the world in the
					// record, so a leave reported for another world keeps the entry.
					if(ChatParticipant.getWorldStatic(member, 751229728) == world)
					{
						chat.removeEntry(member, -1716087447);
					}
				}
			}
			else
			{
				buffer.readString(117891770);

				FriendsChatMember2 member = (FriendsChatMember2)chat.getByPrimaryKey(nu, 1611188774);
				if(null == member)
				{
					if(guard <= 1569357817)
					{
						throw new IllegalStateException();
					}

					// New members are refused once currentCount exceeds the store's scaled
					// capacity. Members already present are still updated at any count.
					if(chat.currentCount(2024809295) > chat.capacity * -11733615)
					{
						return;
					}

					member = (FriendsChatMember2)chat.createDefaultNode(nu, -193622695);
				}

				// A member found by name is updated in place, so a repeated join or a rank change
				// never creates a duplicate entry.
				member.setState(world, (chat.seedCounter -= 235932099) * -906112747 - 1, -1104788106);
				member.level = rankByte * -1175728413;
				// Runs after level is set so that the local player's rank is current.
				chat.updateMemberRank(member, (byte)120);
			}

		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.aa(" + ')');
		}
	}

	final void setOwnerRaw(String ownerName)
	{
		this.owner = MaxBitsException.toSafeString(ownerName, (byte)-1);
	}

	final void setName(String chatName)
	{
		this.name = MaxBitsException.toSafeString(chatName, (byte)4);
	}

	/**
	 * capacity2 (500) sizes the base store. nameFormat serves name normalization, and displayNames
	 * serves the local-player check in the rank updates.
	 */
	public FriendsChat(Priority2 nameFormat, EventSource displayNames)
	{
		super(capacity2);

		this.nameFormat = nameFormat;
		this.displayNames = displayNames;
	}

	/**
	 * Handles both leaves and joins, chosen by the rank byte exactly as in readMemberUpdate,
	 * without guard checks or exception wrapping.
	 */
	public final void readMemberAdd(Buffer buffer)
	{
		NormalizedName nu = new NormalizedName(buffer.readString(94947828), this.nameFormat);
		int world = buffer.readUnsignedShort(-1897517957);
		byte rankByte = buffer.readByte(-1772653176);
		boolean leaving = false;
		if(-128 == rankByte)
		{
			leaving = true;
		}

		if(leaving)
		{
			if(this.currentCount(1310420815) == 0)
			{
				return;
			}

			FriendsChatMember2 member = (FriendsChatMember2)this.getByPrimaryKey(nu, 652994809);
			if(member != null && ChatParticipant.getWorldStatic(member, -413455101) == world)
			{
				this.removeEntry(member, -1401832602);
			}
		}
		else
		{
			buffer.readString(-1485805435);
			FriendsChatMember2 member = (FriendsChatMember2)this.getByPrimaryKey(nu, -476102707);
			if(null == member)
			{
				if(this.currentCount(1902144870) > this.capacity * -11733615)
				{
					return;
				}

				member = (FriendsChatMember2)this.createDefaultNode(nu, -66574289);
			}


			member.setState(world, (this.seedCounter -= 235932099) * -906112747 - 1, 1879705073);
			member.level = rankByte * -1175728413;
			this.updateMemberRank(member, (byte)27);
		}
	}

	/**
	 * Same body as readMemberAdd: when the rank byte is not −128 it also adds or updates the
	 * member.
	 */
	public final void readMemberRemove(Buffer buffer)
	{
		NormalizedName nu = new NormalizedName(buffer.readString(532148703), this.nameFormat);
		int world = buffer.readUnsignedShort(-1361341842);
		byte rankByte = buffer.readByte(-1588806433);
		boolean leaving = false;
		if(-128 == rankByte)
		{
			leaving = true;
		}

		if(leaving)
		{
			if(this.currentCount(2038693528) == 0)
			{
				return;
			}

			FriendsChatMember2 member = (FriendsChatMember2)this.getByPrimaryKey(nu, 1391347685);
			if(member != null && ChatParticipant.getWorldStatic(member, 55228454) == world)
			{
				this.removeEntry(member, -1869324471);
			}
		}
		else
		{
			buffer.readString(-1113353648);
			FriendsChatMember2 member = (FriendsChatMember2)this.getByPrimaryKey(nu, 941961880);
			if(null == member)
			{
				if(this.currentCount(1793759584) > this.capacity * -11733615)
				{
					return;
				}

				member = (FriendsChatMember2)this.createDefaultNode(nu, -2089319000);
			}


			member.setState(world, (this.seedCounter -= 235932099) * -906112747 - 1, 1863766451);
			member.level = rankByte * -1175728413;
			this.updateMemberRank(member, (byte)53);
		}
	}

	/**
	 * Guard-free form of refreshMembers: calls resetPrimaryState on every member.
	 */
	public final void refreshAll()
	{
		for(int index = 0; index < this.currentCount(381637717); ++index)
		{
			FriendsChatMember2 member = (FriendsChatMember2)this.getAt(index, 2057532057);
			member.resetPrimaryState((byte)-29);
		}

	}

	/**
	 * Compares the member's name object with the name object of displayNames.getWidgetAt and, on a
	 * match, recomputes myRankId from member.level. guard must be above 25, but it is only checked
	 * when the names match.
	 */
	final void updateMemberRank(FriendsChatMember2 member, byte guard)
	{
		try
		{
			if(member.getNameObject((byte)-111).equals(this.displayNames.getWidgetAt((byte)-63).getNameObject((byte)-63)))
			{
				if(guard <= 25)
				{
					throw new IllegalStateException();
				}

				this.myRankId = -619273175 * member.level;
			}

		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.aw(" + ')');
		}
	}

	final void updateOwnRank(FriendsChatMember2 member)
	{
		if(member.getNameObject((byte)-96).equals(this.displayNames.getWidgetAt((byte)-42)))
		{
			this.myRankId = -619273175 * member.level;
		}
	}

	/**
	 * Returns the kick-rank byte exactly as read. getKickRank maps it through
	 * FriendsChatRank.valueOf.
	 */
	public byte getRank()
	{
		return this.rank;
	}

	/**
	 * Looks the member up under newName and, if one is found, posts a FriendsChatMemberJoined for
	 * it through the client callbacks' postDeferred. previousName is not read.
	 */
	@Override
	public void onKeysChanged(NormalizedName newName, NormalizedName previousName)
	{
		FriendsChatMember member = (FriendsChatMember) this.getByKey(newName);
		if (member == null)
			return;

		FriendsChatMemberJoined joined = new FriendsChatMemberJoined(member);
		ClientContext.clientRef.getCallbacks().postDeferred(joined);
	}

	/**
	 * Writes name directly, with the same conversion as setChatName and setName.
	 */
	public static void setChatTitle(FriendsChat chat, String title)
	{
		if(chat == null)
		{
			chat.getMyRankId();
		}

		chat.name = MaxBitsException.toSafeString(title, (byte)92);
	}

	@Override
	public FriendsChatRank getKickRank()
	{
		return FriendsChatRank.valueOf(this.getRank());
	}

	@Override
	public FriendsChatRank getMyRank()
	{
		return FriendsChatRank.valueOf(getMyRankId());
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	/**
	 * Looks up the member stored under the node's name entry and posts a deferred
	 * FriendsChatMemberLeft for it. Nothing is posted when the lookup returns null.
	 */
	@Override
	public void onNodeAttached(PlayerName node)
	{
		FriendsChatMember member = (FriendsChatMember) this.getByKey(node.getNameEntry());
		if (member == null)
			return;

		FriendsChatMemberLeft left = new FriendsChatMemberLeft(member);
		ClientContext.clientRef.getCallbacks().postDeferred(left);
	}

	final void setOwnerChecked(String ownerName, int unused)
	{
		try
		{
			this.owner = MaxBitsException.toSafeString(ownerName, (byte)-20);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.av(" + ')');
		}
	}

	/**
	 * Same logic and guard rule as readMemberUpdate. The difference is that the world comes from
	 * readSmartOrInt and the rank from readSignedByteOffset, so it expects another encoding of
	 * those two fields.
	 */
	public final void readMemberChange(Buffer buffer, int guard)
	{
		try
		{
			NormalizedName nu = new NormalizedName(buffer.readString(-656564941), this.nameFormat);
			int world = buffer.readSmartOrInt(-1483263257);
			byte rankByte = buffer.readSignedByteOffset(-1670506662);
			boolean leaving = false;
			if(-128 == rankByte)
			{
				if(guard <= 1569357817)
				{
					throw new IllegalStateException();
				}

				leaving = true;
			}

			if(leaving)
			{
				if(guard <= 1569357817)
				{
					throw new IllegalStateException();
				}

				if(this.currentCount(1625707620) == 0)
				{
					if(guard <= 1569357817)
					{
						throw new IllegalStateException();
					}

					return;
				}

				FriendsChatMember2 member = (FriendsChatMember2)this.getByPrimaryKey(nu, -674976911);
				if(member != null)
				{
					if(guard <= 1569357817)
					{
						throw new IllegalStateException();
					}

					if(ChatParticipant.getWorldStatic(member, 751229728) == world)
					{
						this.removeEntry(member, -1716087447);
					}
				}
			}
			else
			{
				buffer.readString(117891770);

				FriendsChatMember2 member = (FriendsChatMember2)this.getByPrimaryKey(nu, 1611188774);
				if(null == member)
				{
					if(guard <= 1569357817)
					{
						throw new IllegalStateException();
					}

					if(this.currentCount(2024809295) > this.capacity * -11733615)
					{
						return;
					}

					member = (FriendsChatMember2)this.createDefaultNode(nu, -193622695);
				}

				member.setState(world, (this.seedCounter -= 235932099) * -906112747 - 1, -1104788106);
				member.level = rankByte * -1175728413;
				this.updateMemberRank(member, (byte)120);
			}

		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.aa(" + ')');
		}
	}

	/**
	 * getMyRank passes this product to FriendsChatRank.valueOf.
	 */
	public int getMyRankId()
	{
		return myRankId * -1596001837;
	}

	/**
	 * Instance form of resetMembersOf that calls resetPrimaryState instead of resetState; it has
	 * the same guard rule and error label.
	 */
	public final void resetAllMembers(byte guard)
	{
		try
		{
			for(int index = 0; index < this.currentCount(1989012668); ++index)
			{
				if(guard <= 1)
				{
					throw new IllegalStateException();
				}

				FriendsChatMember2 member = (FriendsChatMember2)this.getAt(index, 1212998356);
				member.resetPrimaryState((byte)82);
			}

		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "so.ax(" + ')');
		}
	}
}
