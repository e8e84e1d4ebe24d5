/*
 * Forwards both calls unchanged to SlotKind2, passing the guard through.
 */
package unnamed;

/**
 * Static holder: writes a string into a buffer in the client's one-byte character set, and
 * hands out the client's script event queue (SlotKind2.getClientState).
 */
public class BufferStringWriter {
	static int writeCp1252String(Buffer buffer, String text, byte guard) {
		return SlotKind2.writeCp1252String(buffer, text, guard);
	}

	/**
	 * Returns the same queue object that SlotKind2 hands out.
	 */
	static LinkList getClientState(byte guard) {
		return SlotKind2.getClientState(guard);
	}
}
