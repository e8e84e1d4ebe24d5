/*
 * decode reads one type's fields from a buffer and stores them as encoded ints. The two sprite
 * getters decode an id and fetch the sprite through getSprite. getSprite caches a sprite only once
 * it has loaded, so a sprite that is not yet available is requested again on every call. cache and
 * spriteCache are both built with 64.
 */
package unnamed;

/**
 * The type of a health bar, group 33 of the config archive, loaded through
 * SizeCategory.loadDefinition: its width, the padding of the fill inside the background sprite,
 * the step the bar moves in, how long it stays after an update and when it starts fading, and its
 * two sprites. Integer fields are stored encoded.
 *
 * A health bar file is a list of fields, each an opcode u8 and its value, ended by opcode 0, in
 * the form of the loc type's (LocDef): 1 width, 2 padding, 3 stepSize, 4 lifetime, 5 fadeDelay, 6
 * backgroundSpriteId, 7 fillSpriteId i32. A field not given keeps its default: width 30, padding,
 * stepSize and lifetime 0, and -1 for fadeDelay and the two sprites.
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
	 * Reads fields until opcode 0, each as the class comment lists it.
	 */
	void decode(PacketBuffer2 buffer, byte guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(760392054);
				if (opcode == 0) {
					return;
				}

				// An opcode outside 1 to 7 reads no value, so the byte after it is read as the
				// next opcode.
				if (opcode == 1) {
					// Every field is read as a full int and then stored encoded.
					this.width = buffer.readInt((byte) 0) * 1404883295;
				} else if (opcode == 2) {
					this.padding = buffer.readInt((byte) 0) * 1129193745;
				} else if (opcode == 3) {
					this.stepSize = buffer.readInt((byte) 0) * 391472525;
				} else if (opcode == 4) {
					this.lifetime = buffer.readInt((byte) 0) * -1114203607;
				} else if (opcode == 5) {
					this.fadeDelay = buffer.readInt((byte) 0) * 508320895;
				} else if (opcode == 6) {
					this.backgroundSpriteId = buffer.readInt((byte) 0) * -1298635883;
				} else if (opcode == 7) {
					this.fillSpriteId = buffer.readInt((byte) 0) * -786448245;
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
		// Any negative id, including the -1 default, gives null without touching the cache.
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
		// The stored id is decoded before the lookup; the guard argument plays no part.
		return getSprite(this.backgroundSpriteId * 1255526333);
	}

	public Model2 getFillSprite(int guard) {
		return getSprite(this.fillSpriteId * 2045421347);
	}
}
