/*
 * Loads a varbit definition through EntryReader.cache, decoding it from archive group 14 on a
 * miss, then extracts its bit field from the word in CollisionFlags.values.
 */
package unnamed;

/**
 * Reading a varbit: the bits startBit to endBit of its word in CollisionFlags.values, as
 * VarbitDefinition.setVarbitValue writes them (script opcode 25, loc and object variants).
 */
public class SessionUtil {

	static int getFlagBits(int varbitId, byte guard) {
		try {
			EntryReader definition = (EntryReader) EntryReader.cache.get(varbitId);
			if (definition == null) {
				byte[] data = Archive.takeFile(VarbitDefinition.loader, 14, varbitId, (byte) 85);
				definition = new EntryReader();
				// A missing file still yields a cached, undecoded definition, so later calls for
				// that id skip the archive.
				if (data != null) {
					definition.decode(new PacketBuffer2(data), 247385851);
				}

				EntryReader.cache.put(definition, varbitId);
			}

			int startBit = definition.startBit * -1241472909;
			int endBit = definition.endBit * 1794935909;
			// Shifts the word down by startBit, then masks with bitMasks indexed by the field
			// width less one. For example, bits 4 to 6 use bitMasks[2].
			return CollisionFlags.values[-1926993067 * definition.index] >> startBit & CollisionMap3.bitMasks[endBit - startBit];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "SessionUtil.getFlagBits(" + ')');
		}
	}
}
