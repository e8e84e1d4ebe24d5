/*
 * Adds no behaviour to Buffer; both constructors pass straight to it, one with a size and one with
 * a byte array.
 */
package unnamed;

/**
 * The byte buffer that packets, cache files and definitions are read from and written to: a
 * Buffer under the name most callers use.
 */
public class PacketBuffer2 extends Buffer {
	public PacketBuffer2(int size) {
		super(size);
	}

	public PacketBuffer2(byte[] buffer) {
		super(buffer);
	}
}
