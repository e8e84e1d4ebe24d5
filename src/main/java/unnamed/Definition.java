/*
 * Decodes definition records stored as opcode streams in group 11 of a shared archive, keyed by
 * id, and keeps decoded instances in a 64-entry LRU cache. A load looks up the cache first; on a
 * miss it fetches the record's bytes, reads opcodes until a zero terminator, and applies each one
 * to the fields through decodeField. It then calls finish and stores the instance in the cache
 * under its id. The archive field must be set before any load.
 */
package unnamed;

public class Definition extends LinkNode {
	public String label;
	static RequestWorker checker;
	char type;
	/**
	 * Held multiplied by a constant; read it through getSize, which multiplies again, rather than
	 * reading the raw field.
	 */
	public int size;
	public static Archive archive;
	/**
	 * Starts true and is cleared only by opcode 4; no opcode sets it back.
	 */
	boolean enabled = true;
	public static final int LIMIT = 67;
	/**
	 * Shared by load and loadDefinition, so an id decoded by either one is returned by both
	 * afterwards.
	 */
	public static LruCache cache = new LruCache(64);

	void finish(int i) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jl.an(" + ')');
		}
	}

	/**
	 * Passes -1845965721, which is below the -1833279057 threshold in checkString, so a type of
	 * 's' gives true instead of an exception.
	 */
	public boolean hasFlag() {
		return Definition.checkString(this, -1845965721);
	}

	public boolean isString() {
		return ('s' == this.type);
	}

	void readFieldChecked(PacketBuffer2 buffer, int i, byte b) {
		try {
			if (1 == i)
				this.type = Cp1252Codec.fromCp1252Byte(buffer.cp(-2145907245));
			else if (2 == i)
				this.size = (buffer.ca((byte) 76) * 198124833);
			else if (i == 4) {
				if (b >= 0)
					throw new IllegalStateException();
				this.enabled = false;
			} else if (i == 5) {
				if (b >= 0)
					throw new IllegalStateException();
				this.label = buffer.cu(-1444495094);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jl.af(" + ')');
		}
	}

	/**
	 * Reads opcodes until a 0 opcode; any opcode other than 1, 2, 4 or 5 is consumed but changes
	 * nothing.
	 */
	void readAll(PacketBuffer2 PacketBuffer) {
		for (;;) {
			int i = PacketBuffer.cq(1928269229);
			if (i == 0)
				break;
			Definition.decodeField(this, PacketBuffer, i, (byte) -108);
		}
	}

	/**
	 * Example: a stored size of s returns s * -1085890847 in wrapping int arithmetic.
	 */
	public int getSize() {
		return (this.size * -1085890847);
	}

	public boolean isTyped() {
		return (1902522051 == this.type);
	}

	void reset() {
	}

	public String getName() {
		return this.label;
	}

	/**
	 * Fills this instance from the stream in place, so fields without an opcode keep their
	 * defaults, such as enabled staying true.
	 */
	void readFrom(PacketBuffer2 PacketBuffer, int i) {
		try {
			for (;;) {
				int i_1_ = PacketBuffer.cq(605662533);
				if (i_1_ == 0) {
					break;
				}
				Definition.decodeField(this, PacketBuffer, i_1_, (byte) -101);
			}
			if (i != 974419571) {
				return;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jl.ae(" + ')');
		}
	}

	public static boolean checkString(Definition definition, int i) {
		if (definition == null)
			return definition.checkType(i);
		try {
			boolean flag;
			if ('s' == definition.type) {
				if (i >= -1833279057)
					throw new IllegalStateException();
				flag = true;
			} else {
				flag = false;
			}
			return flag;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jl.as(" + ')');
		}
	}

	public static void decodeOne(Definition definition, PacketBuffer2 PacketBuffer, int state) {
		if (definition == null)
			definition.prepare();
		else if (1 == state) {
			definition.type = Cp1252Codec.fromCp1252Byte(PacketBuffer.dt(-1588986268));
		} else if (2 == state) {
			definition.size = (PacketBuffer.ca((byte) -29) * -1249424521);
		} else if (state == 4) {
			definition.enabled = false;
		} else if (state == 5) {
			definition.label = PacketBuffer.cu(433157507);
		}
	}

	void readAllFrom(PacketBuffer2 PacketBuffer) {
		for (;;) {
			int i = PacketBuffer.cq(-525940019);
			if (i == 0)
				break;
			Definition.decodeField(this, PacketBuffer, i, (byte) -39);
		}
	}

	void prepare() {
	}

	public static Definition loadDefinition(int id) {
		Definition definition = (Definition) Definition.cache.ao(id);
		if (definition != null)
			return definition;
		// Asks the archive for group 11, entry id; a null result still yields a default instance.
		byte[] label = Archive.ub(Definition.archive, 11, id, (byte) 88);
		definition = new Definition();
		if (label != null)
			definition.readFrom(new PacketBuffer2(label), 974419571);
		definition.finish(1230702038);
		// Caches the instance even when no bytes were found, so later calls for that id skip the
		// archive.
		Definition.cache.ae(definition, id);
		return definition;
	}

	/**
	 * Opcode 1 reads a byte as a CP-1252 character for type, 2 reads size, 4 clears enabled, and 5
	 * reads label.
	 */
	public static void decodeField(Definition definition, PacketBuffer2 buffer, int opcode, byte b) {
		if (definition == null)
			definition.readFieldChecked(buffer, opcode, b);
		try {
			if (1 == opcode) {
				definition.type = Cp1252Codec.fromCp1252Byte(buffer.dt(-2145907245));
			} else if (2 == opcode) {
				definition.size = (buffer.ca((byte) 76) * 198124833);
			} else if (opcode == 4) {
				// Opcodes 4 and 5 require a negative b; the callers in this class pass -108, -101
				// and -39.
				if (b >= 0)
					throw new IllegalStateException();
				definition.enabled = false;
			} else if (opcode == 5) {
				if (b >= 0)
					throw new IllegalStateException();
				definition.label = buffer.cu(-1444495094);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jl.af(" + ')');
		}
	}

	public boolean checkType(int i) {
		try {
			boolean flag;
			if ('s' == this.type) {
				if (i >= -1833279057)
					throw new IllegalStateException();
				flag = true;
			} else {
				flag = false;
			}
			return flag;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "jl.as(" + ')');
		}
	}

	/**
	 * Decodes the same opcodes as decodeField without the check on b or the error wrapping.
	 */
	void readField(PacketBuffer2 buffer, int opcode) {
		if (1 == opcode) {
			this.type = Cp1252Codec.fromCp1252Byte(buffer.dt(-2123847298));
		} else if (2 == opcode) {
			this.size = (buffer.ca((byte) -1) * 198124833);
		} else if (opcode == 4) {
			this.enabled = false;
		} else if (opcode == 5) {
			this.label = buffer.cu(-885577197);
		}
	}

	public static boolean isStringType(Definition definition) {
		return ('s' == definition.type);
	}

	/**
	 * Follows the same steps as loadDefinition; only the constant byte and int arguments differ.
	 */
	public static Definition load(int id) {
		Definition definition = (Definition) Definition.cache.ao(id);
		if (definition != null)
			return definition;
		byte[] label = Archive.ub(Definition.archive, 11, id, (byte) 35);
		definition = new Definition();
		if (label != null)
			definition.readFrom(new PacketBuffer2(label), 974419571);
		definition.finish(1949174947);
		Definition.cache.ae(definition, id);
		return definition;
	}

	Definition() {
	}
}
