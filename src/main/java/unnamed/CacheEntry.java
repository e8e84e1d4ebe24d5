/*
 * A cache list node that holds decoded samples, a stream still to be decoded, or neither.
 * isLoading reports the empty case, getTile hands the entry to Location.resolveLazy for its
 * samples, and process calls getTile when a queue takes the entry. The class also carries the
 * string script ops 4100 to 4104, which pop their arguments from the shared script stacks and push
 * one result.
 */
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
		// True only when both fields are null, as for an entry made with the empty constructor.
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
		// Makes the same lookup as getTile and drops the returned samples.
		getTile((byte) 0);
	}

	/**
	 * Script opcodes 4100-4199, on strings. 4100 pops a string and an index and pushes the string
	 * from that index on ("" past its end), 4101 pops two strings and pushes their order (0 when
	 * equal): the two a chat line's script needs to tell a `::` command from a public line. Then
	 * the string helpers of the tree that nothing else calls, in the order they stand: 4102 pops
	 * two names and pushes their order in the client's language (ItemDefinition.compareNames),
	 * 4103 pops a text and pushes it without its tags (QueueDrainTask.replaceTags), 4104 pops a
	 * URL and pushes 1 when it is well formed, else 0 (RegionLoader.isValidUrl). Any other is
	 * reported unhandled (2).
	 */
	static int runOp4100(int opcode, Script2 script, boolean primary, int guard) {
		if (opcode == 4100) {
			String text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
			int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
			// A negative index counts as 0, and an index at or past the end gives "". Example:
			// "hello" gives "llo" with 2, "hello" with -1, and "" with 5.
			ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = index < text.length() ? text.substring(Math.max(index, 0)) : "";
			return 1;
		}

		if (opcode == 4101) {
			// Both strings are popped at once; the one pushed first is first.
			WavLoadThreadFactory.stringStackSize -= -1931303298;
			String first = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881];
			String second = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881 + 1];
			// The compareTo difference is pushed as it is, not clamped to -1, 0 or 1. Example: "a"
			// and "c" give -2.
			ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = first.compareTo(second);
			return 1;
		}

		if (opcode == 4102) {
			WavLoadThreadFactory.stringStackSize -= -1931303298;
			String first = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881];
			String second = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881 + 1];
			ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ItemDefinition.compareNames(first, second, ConstantsHolder.language, (byte) 6);
			return 1;
		}

		if (opcode == 4103) {
			String text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
			// The result takes the popped text's slot, so the stack depth is unchanged.
			ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = QueueDrainTask.replaceTags(text, 0);
			return 1;
		}

		if (opcode == 4104) {
			String url = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
			// The URL leaves the string stack and its result goes onto the int stack as 1 or 0.
			ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = RegionLoader.isValidUrl(url, -710402881) ? 1 : 0;
			return 1;
		}

		// 1 tells the caller that the opcode was handled here.
		return 2;
	}
}
