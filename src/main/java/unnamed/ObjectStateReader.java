/*
 * Keeps a store of up to 400 named entries and updates it from opcode records read off a buffer
 * until its position reaches a given end. Opcode 4 carries one name, which goes to
 * ModelInfo.friendsIgnoreManager.updateIgnoreAndFriend with false and does not touch this store.
 * Any other opcode carries a name, a previous name and one ignored string, and bit 0 marks a
 * rename that can merge or re-key entries. The four read methods share this record format; only
 * readEntries adds guard checks and error wrapping.
 */
package unnamed;

import java.util.List;

public class ObjectStateReader extends NameableStore
{
	static List pendingList;

	/**
	 * Records with this opcode hold only a single name.
	 */
	static final int REMOVE_OP = 4;

	final Priority2 nameFormat;

	/**
	 * The maximum number of entries.
	 */
	static final int MAX_ENTRIES = 400;

	/**
	 * Applies records until the scaled position reaches end. guard must be below 1377664391, since
	 * at or above it the loop returns before reading anything and later checks return or throw.
	 * Any runtime failure is rethrown through ErrorWrapper.wrap with a fixed label.
	 */
	public void readEntries(Buffer buffer, int end, int guard)
	{
		try
		{
			// position is multiplied by a constant before the comparison, so end is compared with
			// that product, not with the raw field.
			while(-2066221813 * buffer.position < end)
			{
				if(guard >= 1377664391)
				{
					return;
				}
				int opcode = buffer.readUnsignedByte(366704826);
				if(REMOVE_OP == opcode)
				{
					if(guard >= 1377664391)
					{
						throw new IllegalStateException();
					}

					NormalizedName target = new NormalizedName(buffer.readString(-1048210366), this.nameFormat);
					// A name with no text ends the whole read with IllegalStateException. Records
					// applied earlier in the loop stay applied.
					if (!target.hasTextChecked((byte) -13))
					{
						if(guard >= 1377664391)
						{
							throw new IllegalStateException();
						}

						throw new IllegalStateException();
					}

					ModelInfo.friendsIgnoreManager.updateIgnoreAndFriend(target.getRawText(-1790342940), false, -446660563);
				}
				else
				{
					// Only the lowest bit is tested, so opcodes 1 and 3 are renames and 0 and 2
					// are not; 4 never reaches this branch.
					boolean nameChanged = (opcode & 1) != 0;

					NormalizedName name = new NormalizedName(buffer.readString(313707690), this.nameFormat);
					NormalizedName previousName = new NormalizedName(buffer.readString(-1853087900), this.nameFormat);
					// Read and dropped so that the next opcode is read from the right place.
					buffer.readString(-386453459);
					if (!name.hasTextChecked((byte) 37))
					{
						if(guard >= 1377664391)
						{
							return;
						}

						throw new IllegalStateException();
					}

					ObjectEntry entry = (ObjectEntry)this.getByPrimaryKey(name, -1766177617);
					if(nameChanged)
					{
						if(guard >= 1377664391)
						{
							throw new IllegalStateException();
						}

						// Rename merge: if both the old and the new name have entries, the old one
						// is removed and the new one kept. If only the old name has one, it is
						// reused and re-keyed by reinsert below.
						ObjectEntry existing = (ObjectEntry)this.getByPrimaryKey(previousName, 1429854778);
						if(existing != null)
						{
							if(guard >= 1377664391)
							{
								throw new IllegalStateException();
							}

							// If both names resolve to the same entry, nothing is merged and the
							// entry is simply reinserted below.
							if(existing != entry)
							{
								if(guard >= 1377664391)
								{
									return;
								}

								if ((null != entry))
								{
									if(guard >= 1377664391)
									{
										return;
									}

									this.removeEntry(existing, -1710726325);
								}
								else
								{
									entry = existing;
								}
							}
						}
					}

					// Cases for name B and previous A. Both present: A is removed and B
					// reinserted. Only A present: A is re-keyed to B. Neither present: a new entry
					// is created if fewer than 400 exist, otherwise the record is dropped without
					// error.
					if (null != entry)
					{
						this.reinsert(entry, name, previousName, (byte) 82);
					}
					else if (this.currentCount(-2124169448) < MAX_ENTRIES)
					{
						// count is read before createAndAdd, so value holds the new entry's
						// zero-based position times a constant; the first entry gets 0.
						int count = this.currentCount(426204968);
						entry = (ObjectEntry)this.createAndAdd(name, previousName, 1649019948);
						entry.value = count * 1183302739;
					}
				}
			}

		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "sp.ae(" + ')');
		}
	}

	/**
	 * Makes the base store create ObjectEntry nodes, which the ObjectEntry casts in the read
	 * methods depend on.
	 */
	@Override
	PlayerName createNode(int unused)
	{
		try
		{
			return new ObjectEntry();
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "sp.ao(" + ')');
		}
	}

	/**
	 * Same record handling as readEntries without the guard or wrapping, so a nameless record
	 * throws IllegalStateException directly.
	 */
	public void readEntriesLoop(Buffer buffer, int end)
	{
		while(-2066221813 * buffer.position < end)
		{
			int opcode = buffer.readUnsignedByte(-600412035);
			if(REMOVE_OP == opcode)
			{
				NormalizedName target = new NormalizedName(buffer.readString(-237837141), this.nameFormat);
				if (!target.hasTextChecked((byte) 2))
				{
					throw new IllegalStateException();
				}

				ModelInfo.friendsIgnoreManager.updateIgnoreAndFriend(target.getRawText(-1777368668), false, 1485559951);
			}
			else
			{
				boolean nameChanged = (opcode & 1) != 0;

				NormalizedName name = new NormalizedName(buffer.readString(620327755), this.nameFormat);
				NormalizedName previousName = new NormalizedName(buffer.readString(-1522659030), this.nameFormat);
				buffer.readString(-930213154);
				if (!name.hasTextChecked((byte) -91))
				{
					throw new IllegalStateException();
				}

				ObjectEntry entry = (ObjectEntry)this.getByPrimaryKey(name, -2067189798);
				if(nameChanged)
				{
					ObjectEntry existing = (ObjectEntry)this.getByPrimaryKey(previousName, -1448894348);
					if(existing != null && existing != entry)
					{
						if ((null != entry))
						{
							this.removeEntry(existing, -1387480497);
						}
						else
						{
							entry = existing;
						}
					}
				}

				if (null != entry)
				{
					this.reinsert(entry, name, previousName, (byte) 82);
				}
				else if (this.currentCount(908023257) < MAX_ENTRIES)
				{
					int count = this.currentCount(-789920289);
					entry = (ObjectEntry)this.createAndAdd(name, previousName, 1649019948);
					entry.value = count * 1183302739;
				}
			}
		}
	}

	/**
	 * MAX_ENTRIES sizes the base store; nameFormat is applied to every name read.
	 */
	public ObjectStateReader(Priority2 nameFormat)
	{
		super(MAX_ENTRIES);

		this.nameFormat = nameFormat;
	}

	/**
	 * Calls setRate with the same rate on each element of camera.players. Each element must be an
	 * Actor3, or the cast throws ClassCastException.
	 */
	public static void notifyAllListeners(PlayerList camera, int rate)
	{
		for(int index = 0; index < camera.players.size(); ++index)
		{
			Actor3 actor = (Actor3)camera.players.get(index);
			actor.setRate(rate, 246157192);
		}

	}

	@Override
	PlayerName createEntry()
	{
		return new ObjectEntry();
	}

	/**
	 * Array factories for the base store, returning ObjectEntry[] of the requested size.
	 */
	@Override
	PlayerName[] copyArray(int size)
	{
		return new ObjectEntry[size];
	}

	@Override
	PlayerName[] allocateArray(int size, byte unused)
	{
		try
		{
			return new ObjectEntry[size];
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "sp.an(" + ')');
		}
	}

	/**
	 * Identical to readEntriesLoop.
	 */
	public void readEntriesSimple(Buffer buffer, int end)
	{
		while(-2066221813 * buffer.position < end)
		{
			int opcode = buffer.readUnsignedByte(76925189);
			if(REMOVE_OP == opcode)
			{
				NormalizedName target = new NormalizedName(buffer.readString(877969151), this.nameFormat);
				if (!target.hasTextChecked((byte) 39))
				{
					throw new IllegalStateException();
				}

				ModelInfo.friendsIgnoreManager.updateIgnoreAndFriend(target.getRawText(-1325867666), false, 557653526);
			}
			else
			{
				boolean nameChanged = (opcode & 1) != 0;

				NormalizedName name = new NormalizedName(buffer.readString(-625625887), this.nameFormat);
				NormalizedName previousName = new NormalizedName(buffer.readString(536794297), this.nameFormat);
				buffer.readString(-110992803);
				if (!name.hasTextChecked((byte) -40))
				{
					throw new IllegalStateException();
				}

				ObjectEntry entry = (ObjectEntry)this.getByPrimaryKey(name, 1472194954);
				if(nameChanged)
				{
					ObjectEntry existing = (ObjectEntry)this.getByPrimaryKey(previousName, 1052194606);
					if(existing != null && existing != entry)
					{
						if ((null != entry))
						{
							this.removeEntry(existing, -1669136882);
						}
						else
						{
							entry = existing;
						}
					}
				}

				if (null != entry)
				{
					this.reinsert(entry, name, previousName, (byte) 82);
				}
				else if (this.currentCount(-1296588772) < MAX_ENTRIES)
				{
					int count = this.currentCount(-1615847300);
					entry = (ObjectEntry)this.createAndAdd(name, previousName, 1649019948);
					entry.value = count * 1183302739;
				}
			}
		}
	}

	/**
	 * Static form of readEntriesLoop that applies the records to the given reader, using its
	 * nameFormat.
	 */
	public static void readEntriesStatic(ObjectStateReader reader, Buffer buffer, int end)
	{
		if(reader == null)
		{
			reader.createNode(end);
		}

		while(-2066221813 * buffer.position < end)
		{
			int opcode = buffer.readUnsignedByte(-879459293);
			if(REMOVE_OP == opcode)
			{
				NormalizedName target = new NormalizedName(buffer.readString(771535536), reader.nameFormat);
				if (!target.hasTextChecked((byte) 1))
				{
					throw new IllegalStateException();
				}

				ModelInfo.friendsIgnoreManager.updateIgnoreAndFriend(target.getRawText(-591888917), false, 383618958);
			}
			else
			{
				boolean nameChanged = (opcode & 1) != 0;

				NormalizedName name = new NormalizedName(buffer.readString(-917141233), reader.nameFormat);
				NormalizedName previousName = new NormalizedName(buffer.readString(-809824487), reader.nameFormat);
				buffer.readString(992441339);
				if (!name.hasTextChecked((byte) 54))
				{
					throw new IllegalStateException();
				}

				ObjectEntry entry = (ObjectEntry)reader.getByPrimaryKey(name, 640675865);
				if(nameChanged)
				{
					ObjectEntry existing = (ObjectEntry)reader.getByPrimaryKey(previousName, -729352127);
					if(existing != null && existing != entry)
					{
						if ((null != entry))
						{
							reader.removeEntry(existing, -1424467209);
						}
						else
						{
							entry = existing;
						}
					}
				}

				if (null != entry)
				{
					reader.reinsert(entry, name, previousName, (byte) 82);
				}
				else if (reader.currentCount(875860615) < MAX_ENTRIES)
				{
					int count = reader.currentCount(-515938695);
					entry = (ObjectEntry)reader.createAndAdd(name, previousName, 1649019948);
					entry.value = count * 1183302739;
				}
			}
		}
	}

	@Override
	PlayerName[] reallocateArray(int size)
	{
		return new ObjectEntry[size];
	}

	/**
	 * Sets the static archive handler instance.
	 */
	public static void setHandler(Archive archive, byte unused)
	{
		// The byte argument is not read; the archive goes into the static ArchiveState.archive
		// field.
		try
		{
			ArchiveState.archive = archive;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "sp.ao(" + ')');
		}
	}
}
