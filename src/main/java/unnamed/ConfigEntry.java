/*
 * Decodes one enum type from the config archive and answers its entry count; field parsing is
 * handed to ChatMessage.decodeFields opcode by opcode.
 */
package unnamed;

/**
 * The type of an enum, group 8 of the config archive, loaded through AnimMaya: a table from int
 * keys to string or int values, with a key type, a value type and the defaults scripts get for a
 * missing key. ChatMessage.decodeFields reads each opcode. Integer fields are stored encoded.
 */
public class ConfigEntry extends LinkNode {

	static LruCache cache = new LruCache(64);
	/**
	 * The config archive the enums are read from.
	 */
	static Archive archive;

	char keyType;
	char valueType;
	String defaultString;
	int defaultInt;
	int size;
	int[] keys;
	String[] stringValues;
	int[] intValues;

	/**
	 * Reads opcodes until 0, each through ChatMessage.decodeFields.
	 */
	void decode(PacketBuffer2 buffer, int guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(1124711606);
				if (opcode == 0) {
					return;
				}

				ChatMessage.decodeFields(this, buffer, opcode);
			}
		} catch (RuntimeException e) {
			// Any runtime failure while reading is rethrown wrapped and tagged with this method.
			throw ErrorWrapper.wrap(e, "ConfigEntry.decode(" + ')');
		}
	}

	/**
	 * The number of entries.
	 */
	int getSize(int guard) {
		// size is stored encoded, so this multiplier turns it back into the count.
		return this.size * -28352021;
	}
}
