/*
 * A single forwarder; its guard argument is ignored.
 */
package unnamed;

/**
 * Where Buffer.release hands its array back: BufferPool's stacks by size (recycleBuffer).
 */
public class ArrayPool {

	static void release(byte[] buffer, byte guard) {
		BufferPool.recycleBuffer(buffer);
	}
}
