/*
 * Decodes a struct's param table from its opcode stream and answers script lookups by key. decode
 * fills params, postDecode leaves it as it is, and getStringValue and getIntValue pass the table
 * and the caller's fallback to shared param helpers. Every struct shares the static LruCache,
 * built with 64, and the static archive.
 */
package unnamed;

/**
 * A struct, group 34 of the config archive, loaded through GameOptionTable.loadOption: a table
 * of params read by scripts. id stays -1 until the loader gives it the requested id and posts the
 * struct to the host.
 *
 * A struct file is a list of fields, each an opcode u8 and its value, ended by opcode 0, in the form
 * of the loc type's (LocDef): 1 params as CacheTable.readParams reads them.
 */
public class StructType extends LinkNode {

	static LruCache cache = new LruCache(64);
	/**
	 * The config archive the structs are read from.
	 */
	static Archive archive;

	public int id = -1;
	/**
	 * Null until an opcode 1 is read; the getters hand it on as it is, so a struct without params
	 * reaches the helpers with null.
	 */
	NodeHashTable params;

	/**
	 * Reads fields until opcode 0, each as the class comment lists it.
	 */
	static void decode(StructType struct, PacketBuffer2 buffer, short guard) {
		try {
			while (true) {
				// An opcode other than 0 and 1 reads no value, so the byte after it is taken as
				// the next opcode.
				int opcode = buffer.readUnsignedByte(612679133);
				if (opcode == 0) {
					return;
				}

				if (opcode == 1) {
					// The current table is passed in, so readParams also gets whatever an earlier
					// opcode 1 already read.
					struct.params = CacheTable.readParams(buffer, struct.params);
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown wrapped with the method name.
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
		return LocDef.intParam(this.params, key, fallback);
	}
}
