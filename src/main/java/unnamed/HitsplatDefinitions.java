package unnamed;

/**
 * Hitsplat definitions, group 32 of the config archive, decoded once and kept by id.
 */
public class HitsplatDefinitions {

	static LruCache cache = new LruCache(64);

	/**
	 * A missing definition is still cached with its defaults, so the archive is not asked again.
	 */
	static HitsplatDefinition get(int id, byte guard) {
		HitsplatDefinition definition = (HitsplatDefinition) cache.get(id);
		if (definition != null) {
			return definition;
		}
		byte[] data = Archive.loadBytes(ClientContext2.archive, 32, id, (byte) 52);
		definition = new HitsplatDefinition();
		if (data != null) {
			definition.decode(new PacketBuffer2(data), (byte) 1);
		}
		cache.put(definition, id);
		return definition;
	}
}
