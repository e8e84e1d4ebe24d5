/*
 * Holds one varbit's location, its varp and bit range, decoded from a config entry, with a shared
 * cache of decoded types. decode loops over opcodes and hands each one to ScreenMode.readFields
 * until a 0 ends the entry. A runtime failure is tagged with this method and rethrown.
 */
package unnamed;

/**
 * The type of a varbit, group 14 of the config archive: the bits startBit to endBit of the varp
 * index. VarbitDefinition.setVarbitValue writes them and SessionUtil.getFlagBits reads them.
 * Integer fields are stored encoded.
 */
public class EntryReader extends LinkNode {

	/**
	 * A shared cache of decoded varbit types, sized for 64 entries.
	 */
	static LruCache cache = new LruCache(64);

	int index;
	int startBit;
	int endBit;

	/**
	 * Reads opcodes until 0; ScreenMode.readFields reads each one's payload (opcode 1: the varp
	 * as an unsigned short, then the start and end bits as unsigned bytes).
	 */
	void decode(PacketBuffer2 buffer, int guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(846234506);
				if (opcode == 0) {
					return;
				}

				ScreenMode.readFields(this, buffer, opcode);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "EntryReader.decode(" + ')');
		}
	}

	/**
	 * The lowest bit of the varbit inside its varp.
	 */
	int getLeastSignificantBit() {
		return this.startBit * -1241472909;
	}
}
