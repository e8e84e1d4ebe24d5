package unnamed;

/**
 * Definition records loaded by id from a shared Archive, decoded from a stream of opcodes and kept
 * in a 64-entry LruCache. getObject, loadObject and fetchObject each look in the cache, fetch the
 * file on a miss, decode it into a new instance if bytes exist, call postDecode and cache the
 * result. Decoding reads unsigned-byte opcodes until 0 and hands each one to decodeOpcode. Only
 * opcode 1 acts: it fills modelIds with per-slot id lists and, for flagged slots, params with
 * values read by a per-id reader. The readModels variants and readParams parse the same layout
 * with different buffer readers.
 */
public class ObjectDefinition3 extends LinkNode {
	/**
	 * Static and keyed by id, so every lookup method shares these entries.
	 */
	static LruCache cache = new LruCache(64);
	/**
	 * Must be set before the first cache miss, since every load passes it to Archive.getFile.
	 */
	public static Archive archive;
	/**
	 * Indexed by the slot number from an entry byte; slots the stream never names stay null.
	 */
	public int[][] modelIds;
	/**
	 * Same slot indexing as modelIds. Each row is flat: valueCount groups of one value per id in
	 * that slot.
	 */
	public Object[][] params;
	public static final int DEFAULT_SIZE = 21;

	void decode(PacketBuffer2 buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte(612679133);
			if(opcode == 0) {
				return;
			}

			// Opcodes other than 1 read nothing more, so the byte after them is taken as the next
			// opcode.
			decodeOpcode(this, buffer, opcode, 1342351555);
		}
	}

	public static ObjectDefinition3 getObject(int id) {
		ObjectDefinition3 definition = (ObjectDefinition3)cache.get(id);
		if(null != definition) {
			return definition;
		} else {
			// When this returns null, a default definition is still built and cached, so later
			// lookups for the id do not fetch the file again.
			byte[] data = Archive.getFile(archive, -423702319, id, (byte)47);
			definition = new ObjectDefinition3();
			if(null != data) {
				decodeAll(definition, new PacketBuffer2(data), -1154401531);
			}

			definition.postDecode((byte)89);
			// The value comes first and the key second.
			cache.put(definition, id);
			return definition;
		}
	}

	void postDecode(byte guard) {
		try {
			// Nothing happens after decoding, and the guard is ignored.
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vy.as(" + ')');
		}
	}

	/**
	 * Same steps as getObject, differing only in the constants passed to Archive.getFile and
	 * decodeAll.
	 */
	public static ObjectDefinition3 loadObject(int id) {
		ObjectDefinition3 definition = (ObjectDefinition3)cache.get(id);
		if(null != definition) {
			return definition;
		} else {
			byte[] data = Archive.getFile(archive, 39, id, (byte)72);
			definition = new ObjectDefinition3();
			if(null != data) {
				decodeAll(definition, new PacketBuffer2(data), -340734318);
			}

			definition.postDecode((byte)109);
			cache.put(definition, id);
			return definition;
		}
	}

	/**
	 * Same steps as getObject, with different constants for getFile and decodeAll.
	 */
	public static ObjectDefinition3 fetchObject(int id) {
		ObjectDefinition3 definition = (ObjectDefinition3)cache.get(id);
		if(null != definition) {
			return definition;
		} else {
			byte[] data = Archive.getFile(archive, 1111225038, id, (byte)37);
			definition = new ObjectDefinition3();
			if(null != data) {
				decodeAll(definition, new PacketBuffer2(data), -1915727794);
			}

			definition.postDecode((byte)76);
			cache.put(definition, id);
			return definition;
		}
	}

	public static boolean hasValue(ValueHolder holder) {
		return holder.value != null;
	}

	public int[][] getModelIds() {
		return this.modelIds;
	}

	public static void decodeAll(ObjectDefinition3 definition, PacketBuffer2 buffer, int guard) {
		if(definition == null)
		{
			definition.readModelsSigned(buffer, guard);
		}
		// Same loop as decode, but failures are wrapped, and decodeOpcode receives a fixed guard,
		// not the one passed in.
		try {
			while(true) {
				int opcode = buffer.readUnsignedByte(1124711606);
				if(opcode == 0) {
					return;
				}
				decodeOpcode(definition, buffer, opcode, 1342351555);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vy.ae(" + ')');
		}
	}
	ObjectDefinition3() {
	}

	void init() {
	}

	public static void clearCache() {
		// Later lookups fetch and decode again; instances already handed out are not affected.
		cache.clear();
	}

	void decodeBody(PacketBuffer2 buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte(1453173875);
			if(opcode == 0) {
				return;
			}

			decodeOpcode(this, buffer, opcode, 1342351555);
		}
	}

	/**
	 * Reads opcode 1's layout: a count byte sizing modelIds, then entries until 255. Each entry
	 * carries an id-count byte, that many ids read with readSmartRaw and, if flagged, a value
	 * count and the values. For example, entry 131 gives slot 3 with values.
	 */
	void readModels(PacketBuffer2 buffer, int opcode) {
		if(1 == opcode)
		{
			int count = buffer.readUnsignedByte(-682266113);
			// Only the first opcode 1 allocates the table; the count byte of a later one is still
			// read, which keeps the stream aligned, but it is ignored.
			if(modelIds == null) {
				this.modelIds = new int[count][];
			}

			// Entries run until 255; the low 7 bits are the slot, the high bit marks attached values
			for(int entry = buffer.readUnsignedByte(-456575180); 255 != entry; entry = buffer.readUnsignedByte(811803301))
			{
				// A slot that is not below the count throws ArrayIndexOutOfBoundsException on the
				// store below.
				int index = entry & 127;
				boolean hasParams = (entry & 128) != 0;
				// The id list can hold 0 to 255 ids; with 0, no values are read even when
				// valueCount is positive.
				int[] ids = new int[buffer.readUnsignedByte(-103876476)];

				int i;
				for(i = 0; i < ids.length; ++i)
				{
					ids[i] = PacketBuffer2.readSmartRaw(buffer, 485686056);
				}

				this.modelIds[index] = ids;
				if(hasParams)
				{
					if(null == this.params) {
						// Sized to modelIds on the first flagged entry, so params indexes match
						// the slots.
						this.params = new Object[this.modelIds.length][];
					}

					Object[][] table = this.params;
					i = index;
					int valueCount = PacketBuffer2.readSmartRaw(buffer, -1465417240);
					// For example, 2 ids and valueCount 3 give 6 values, with row 1's value for
					// the first id at index 2.
					Object[] values = new Object[valueCount * ids.length];

					for(int row = 0; row < valueCount; ++row) {
						for(int col = 0; col < ids.length; ++col) {
							// Each column's id chooses the reader for its values, so value types
							// can differ from column to column.
							values[col + row * ids.length] = ObjectDefinition.getTileType(ids[col], 1563534145).readObject(buffer, 1080775832);
						}
					}

					table[i] = values;
				}
			}
		}

	}

	/**
	 * Parses the same layout as readModels with the same unsigned-byte and readSmartRaw readers;
	 * only the constant arguments differ.
	 */
	void readModelsAlt(PacketBuffer2 buffer, int opcode) {
		if(1 == opcode)
		{
			int count = buffer.readUnsignedByte(649241075);
			if(modelIds == null) {
				this.modelIds = new int[count][];
			}

			for(int entry = buffer.readUnsignedByte(184292099); 255 != entry; entry = buffer.readUnsignedByte(762224323))
			{
				int index = entry & 127;
				boolean hasParams = (entry & 128) != 0;
				int[] ids = new int[buffer.readUnsignedByte(801470678)];

				int i;
				for(i = 0; i < ids.length; ++i)
				{
					ids[i] = PacketBuffer2.readSmartRaw(buffer, -951020780);
				}

				this.modelIds[index] = ids;
				if(hasParams)
				{
					if(null == this.params) {
						this.params = new Object[this.modelIds.length][];
					}

					Object[][] table = this.params;
					i = index;
					int valueCount = PacketBuffer2.readSmartRaw(buffer, -1682863225);
					Object[] values = new Object[valueCount * ids.length];

					for(int row = 0; row < valueCount; ++row) {
						for(int col = 0; col < ids.length; ++col) {
							values[col + row * ids.length] = ObjectDefinition.getTileType(ids[col], 1732989168).readObject(buffer, 1080775832);
						}
					}

					table[i] = values;
				}
			}
		}

	}

	/**
	 * Also identical in layout and readers to readModels apart from the constants passed.
	 */
	void readModelsWide(PacketBuffer2 buffer, int opcode) {
		if(1 == opcode)
		{
			int count = buffer.readUnsignedByte(552346945);
			if(modelIds == null) {
				this.modelIds = new int[count][];
			}

			for(int entry = buffer.readUnsignedByte(2025480966); 255 != entry; entry = buffer.readUnsignedByte(1101435580))
			{
				int index = entry & 127;
				boolean hasParams = (entry & 128) != 0;
				int[] ids = new int[buffer.readUnsignedByte(-90343969)];

				int i;
				for(i = 0; i < ids.length; ++i)
				{
					ids[i] = PacketBuffer2.readSmartRaw(buffer, -12815019);
				}

				this.modelIds[index] = ids;
				if(hasParams)
				{
					if(null == this.params) {
						this.params = new Object[this.modelIds.length][];
					}

					Object[][] table = this.params;
					i = index;
					int valueCount = PacketBuffer2.readSmartRaw(buffer, -1973280328);
					Object[] values = new Object[valueCount * ids.length];

					for(int row = 0; row < valueCount; ++row) {
						for(int col = 0; col < ids.length; ++col) {
							values[col + row * ids.length] = ObjectDefinition.getTileType(ids[col], 1859245571).readObject(buffer, 1080775832);
						}
					}

					table[i] = values;
				}
			}
		}

	}

	void release() {
	}

	/**
	 * Same table-building as decodeOpcode, but the first entry is read with readIntMixed3, later
	 * entries with readShortChecked and the id-list length with readShortOffset. A guard other
	 * than 1342351555 throws or returns partway through, leaving the tables partly filled.
	 */
	void readParams(PacketBuffer2 buffer, int opcode, int guard) {
		try {
			if(1 == opcode) {
				int count = buffer.readUnsignedByte(934390848);
				if(modelIds == null) {
					if(guard != 1342351555) {
						throw new IllegalStateException();
					}

					this.modelIds = new int[count][];
				}

				// The first entry and the following ones come from different readers, and the loop
				// stops only when one yields exactly 255.
				for(int entry = buffer.readIntMixed3(-590380174); 255 != entry; entry = buffer.readShortChecked(-230486932)) {
					if(guard != 1342351555) {
						return;
					}

					int index = entry & 127;
					boolean flagged;
					if(0 != (entry & 128)) {
						if(guard != 1342351555) {
							throw new IllegalStateException();
						}

						flagged = true;
					} else {
						flagged = false;
					}

					boolean hasParams = flagged;
					int[] ids = new int[buffer.readShortOffset(-870947451)];

					int i;
					for(i = 0; i < ids.length; ++i) {
						if(guard != 1342351555) {
							throw new IllegalStateException();
						}

						ids[i] = PacketBuffer2.readSmartRaw(buffer, -513536478);
					}

					this.modelIds[index] = ids;
					if(hasParams) {
						if(guard != 1342351555) {
							throw new IllegalStateException();
						}

						if(null == this.params) {
							if(guard != 1342351555) {
								throw new IllegalStateException();
							}

							this.params = new Object[this.modelIds.length][];
						}

						Object[][] table = this.params;
						i = index;
						int valueCount = PacketBuffer2.readSmartRaw(buffer, -64447141);
						Object[] values = new Object[valueCount * ids.length];

						for(int row = 0; row < valueCount; ++row) {
							if(guard != 1342351555) {
								throw new IllegalStateException();
							}

							for(int col = 0; col < ids.length; ++col) {
								if(guard != 1342351555) {
									return;
								}

								values[col + row * ids.length] = ObjectDefinition.getTileType(ids[col], 994560951).readObject(buffer, 1080775832);
							}
						}

						table[i] = values;
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vy.af(" + ')');
		}
	}

	/**
	 * Every decode loop calls this with guard 1342351555, which passes every check; any other
	 * opcode falls through without reading.
	 */
	public static void decodeOpcode(ObjectDefinition3 definition, PacketBuffer2 buffer, int opcode, int guard) {
		if(definition == null)
		{
			definition.readParams(buffer, opcode, opcode);
			return;
		}
		try {
			if(1 == opcode) {
				int count = buffer.readUnsignedByte(934390848);
				if(definition.modelIds == null) {
					if(guard != 1342351555) {
						throw new IllegalStateException();
					}

					definition.modelIds = new int[count][];
				}

				for(int entry = buffer.readUnsignedByte(-590380174); 255 != entry; entry = buffer.readUnsignedByte(-230486932)) {
					// A wrong guard returns after the count byte and the first entry byte have
					// been consumed.
					if(guard != 1342351555) {
						return;
					}

					int index = entry & 127;
					boolean flagged;
					if(0 != (entry & 128)) {
						if(guard != 1342351555) {
							throw new IllegalStateException();
						}

						flagged = true;
					} else {
						flagged = false;
					}

					boolean hasParams = flagged;
					int[] ids = new int[buffer.readUnsignedByte(-870947451)];

					int i;
					for(i = 0; i < ids.length; ++i) {
						if(guard != 1342351555) {
							throw new IllegalStateException();
						}

						ids[i] = PacketBuffer2.readSmartRaw(buffer, -513536478);
					}

					// A repeated slot replaces the earlier id list; if the repeat is not flagged,
					// that slot's old params row stays.
					definition.modelIds[index] = ids;
					if(hasParams) {
						if(guard != 1342351555) {
							throw new IllegalStateException();
						}

						if(null == definition.params) {
							if(guard != 1342351555) {
								throw new IllegalStateException();
							}

							definition.params = new Object[definition.modelIds.length][];
						}

						Object[][] table = definition.params;
						i = index;
						int valueCount = PacketBuffer2.readSmartRaw(buffer, -64447141);
						Object[] values = new Object[valueCount * ids.length];

						for(int row = 0; row < valueCount; ++row) {
							if(guard != 1342351555) {
								throw new IllegalStateException();
							}

							for(int col = 0; col < ids.length; ++col) {
								if(guard != 1342351555) {
									return;
								}

								// Values fill row by row in the stream's order, so the reader must
								// consume exactly the bytes each value takes, or every later field
								// shifts.
								values[col + row * ids.length] = ObjectDefinition.getTileType(ids[col], 994560951).readObject(buffer, 1080775832);
							}
						}

						// Stores the finished row; if a value read throws, the slot keeps its new
						// ids but not its new values.
						table[i] = values;
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vy.af(" + ')');
		}
	}

	public Object[][] getParams() {
		// Returns the field itself, so callers share and can change the decoded table.
		return this.params;
	}

	/**
	 * Same table layout, but the count, the entries and the id-list length come from
	 * readSmartOrInt, readLargeSmart then readSmartOffset, and readIntLE. The loop still ends only
	 * on an entry equal to 255.
	 */
	void readModelsSigned(PacketBuffer2 buffer, int opcode) {
		if(1 == opcode)
		{
			int count = buffer.readSmartOrInt(-682266113);
			if(modelIds == null) {
				this.modelIds = new int[count][];
			}

			for(int entry = buffer.readLargeSmart(-456575180); 255 != entry; entry = buffer.readSmartOffset(811803301))
			{
				int index = entry & 127;
				boolean hasParams = (entry & 128) != 0;
				int[] ids = new int[buffer.readIntLE(-103876476)];

				int i;
				for(i = 0; i < ids.length; ++i)
				{
					ids[i] = PacketBuffer2.readSmartRaw(buffer, 485686056);
				}

				this.modelIds[index] = ids;
				if(hasParams)
				{
					if(null == this.params) {
						this.params = new Object[this.modelIds.length][];
					}

					Object[][] table = this.params;
					i = index;
					int valueCount = PacketBuffer2.readSmartRaw(buffer, -1465417240);
					Object[] values = new Object[valueCount * ids.length];

					for(int row = 0; row < valueCount; ++row) {
						for(int col = 0; col < ids.length; ++col) {
							values[col + row * ids.length] = ObjectDefinition.getTileType(ids[col], 1563534145).readObject(buffer, 1080775832);
						}
					}

					table[i] = values;
				}
			}
		}

	}
}
