package unnamed;

/**
 * A struct, group 34 of the config archive, loaded through GameOptionTable.loadOption: a table
 * of params read by scripts. id stays -1 until the loader gives it the requested id and posts the
 * struct to the host.
 *
 * The definition is an opcode stream ended by 0, read like its neighbours. No file of the tree
 * says which opcode carries the params (CacheTable.readParams reads their layout), so decode
 * reads the stream to its end and params stays null.
 */
public class StructType extends LinkNode {

	static LruCache cache = new LruCache(64);
	/**
	 * The config archive the structs are read from.
	 */
	static Archive archive;

	public int id = -1;
	NodeHashTable params;

	/**
	 * Reads opcodes until 0. No opcode of this type is known (see the class comment), so each one
	 * is passed over.
	 */
	static void decode(StructType struct, PacketBuffer2 buffer, short guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(612679133);
				if (opcode == 0) {
					return;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "StructType.decode(" + ')');
		}
	}

	/**
	 * Runs after decoding. No field of a struct is derived from another, so nothing changes.
	 */
	void postDecode(int guard) {
	}

	public int getId() {
		return this.id;
	}

	public String getStringValue(int key, String fallback, byte guard) {
		return CameraZPos.stringOrDefault(this.params, key, fallback, (short) -16257);
	}

	public int getIntValue(int key, int fallback, int guard) {
		if (this.params == null) {
			return fallback;
		}

		IntNode node = (IntNode) NodeHashTable.findNode(this.params, key);
		return node == null ? fallback : node.value;
	}
}
