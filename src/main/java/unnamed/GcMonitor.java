/*
 * Static holders for garbage collector beans, the chat text table bytes and the codec built from
 * them.
 */
package unnamed;

import java.lang.management.GarbageCollectorMXBean;

/**
 * The collector bean sampled for the GC load figure, and the chat text codec with the table it was
 * built from (loaded from the binary archive at start).
 */
public class GcMonitor {
	static GarbageCollectorMXBean collector;
	static GarbageCollectorMXBean collectorBean;
	static byte[] source;
	static TextCompressor encoder;
}
