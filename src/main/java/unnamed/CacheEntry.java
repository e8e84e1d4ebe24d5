package unnamed;

/**
 * A sound of ResourceLoader's cache: ready samples, or a Vorbis stream decoded on first use.
 * Made empty (nothing loaded yet) it stays loading, so that callers ask again later.
 */
public class CacheEntry extends ListNode {
	TileRange value;
	VorbisStream source;

	CacheEntry() {
	}

	CacheEntry(TileRange value) {
		this.value = value;
	}

	CacheEntry(VorbisStream source) {
		this.source = source;
	}

	boolean isLoading(byte guard) {
		return value == null && source == null;
	}

	/**
	 * The samples, decoding the stream all at once the first time.
	 */
	TileRange getTile(byte guard) {
		return Location.resolveLazy(this);
	}

	/**
	 * The work a queued entry does when QueueDrainTask takes it: decodes the stream, once.
	 */
	void process(int guard) {
		getTile((byte) 0);
	}

	/**
	 * Script opcodes 4100-4199. No opcode of the group is known, so each is reported unhandled
	 * (2), as the other groups do for opcodes they don't know.
	 */
	static int runOp4100(int opcode, Script2 script, boolean primary, int guard) {
		return 2;
	}
}
