/*
 * Keeps a DataHolder's bytes in a direct buffer: setBytes copies them in, and getBytes copies the
 * whole capacity back out.
 */
package unnamed;

/**
 * A DataHolder that keeps its bytes outside the Java heap, in a direct buffer. Also holds the
 * overlay ids of the map tiles being loaded, by plane, x and y.
 */
public class OverlayFlags extends DataHolder {
	static short[][][] values;
	java.nio.ByteBuffer buffer;

	@Override
	byte[] getBytes() {
		byte[] data = new byte[buffer.capacity()];
		// Rewinds first, because the put in setBytes leaves the position at the end.
		buffer.position(0);
		buffer.get(data);
		return data;
	}

	@Override
	void setBytes(byte[] data, int guard) {
		buffer = java.nio.ByteBuffer.allocateDirect(data.length);
		buffer.position(0);
		buffer.put(data);
	}
}
