package unnamed;

/**
 * The type of a health bar, group 33 of the config archive, loaded through
 * SizeCategory.loadDefinition: its width, the padding of the fill inside the background sprite,
 * the step the bar moves in, how long it stays after an update and when it starts fading, and its
 * two sprites. Integer fields are stored encoded.
 *
 * The definition is an opcode stream ended by 0, read like its neighbours (ObjectDefinition2, the
 * hitsplat type). No file of the tree says which opcode carries which field, so decode reads the
 * stream to its end and every field keeps its default: width, padding, stepSize, lifetime,
 * fadeDelay, backgroundSpriteId and fillSpriteId.
 */
public class ClientContext2 extends LinkNode {

	static LruCache cache = new LruCache(64);
	static LruCache spriteCache = new LruCache(64);
	/**
	 * The config archive the types are read from.
	 */
	static Archive archive;

	int id;
	/**
	 * The full width in pixels; health is scaled from it to the drawn width.
	 */
	int width = -803174110;
	int padding;
	/**
	 * 0 moves the bar in one jump; otherwise it moves every stepSize cycles.
	 */
	int stepSize;
	/**
	 * Cycles the bar stays after an update has run its duration.
	 */
	int lifetime;
	/**
	 * Cycles after which the bar starts fading; negative never fades.
	 */
	int fadeDelay = -508320895;
	int backgroundSpriteId = 1298635883;
	int fillSpriteId = 786448245;

	/**
	 * Reads opcodes until 0. No opcode of this type is known (see the class comment), so each one
	 * is passed over.
	 */
	void decode(PacketBuffer2 buffer, byte guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(760392054);
				if (opcode == 0) {
					return;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ClientContext2.decode(" + ')');
		}
	}

	/**
	 * The sprite spriteId, kept once loaded; null for -1 or while it is not loaded.
	 */
	static Model2 getSprite(int spriteId) {
		if (spriteId < 0) {
			return null;
		}

		Model2 sprite = (Model2) spriteCache.get((long) spriteId);
		if (sprite == null) {
			sprite = PtComparator.loadSpriteOrNull(PriorityComparator3.itemIndex, spriteId, 0, (byte) 0);
			if (sprite != null) {
				spriteCache.put(sprite, (long) spriteId);
			}
		}

		return sprite;
	}

	public Model2 getBackgroundSprite(int guard) {
		return getSprite(this.backgroundSpriteId * 1255526333);
	}

	public Model2 getFillSprite(int guard) {
		return getSprite(this.fillSpriteId * 2045421347);
	}
}
