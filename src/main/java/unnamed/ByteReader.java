/*
 * Holds two unsigned byte values and a label, read from a PacketBuffer2 in the order high, low,
 * label. describe joins both values in unpadded hex followed by the label, so high 1, low 26 and
 * high 17, low 10 both start "11a".
 */
package unnamed;

public class ByteReader {

	public static String keyString(ByteReader reader) {
	      return reader == null?reader.describe():new StringBuilder().append(Integer.toHexString(reader.high)).append(Integer.toHexString(reader.low)).append(reader.label).toString();
	}
	
	final String label;
	 
	String describe() {
		return new StringBuilder().append(Integer.toHexString(high)).append(Integer.toHexString(low)).append(label).toString();
	}

	public static boolean checkDisplayed(PreferencesStore store) {
		return store.displayed;
	}

	String describeAlt() {
		return new StringBuilder().append(Integer.toHexString(high)).append(Integer.toHexString(low)).append(label).toString();
	}

	final int low;
	 
	final int high;
	 
	ByteReader(PacketBuffer2 buffer) {
		// The first byte read becomes high and the second becomes low.
		this(buffer.readUnsignedByte(662267094), buffer.readUnsignedByte(1527114694), buffer.readString(1066259959));
	}

	int getLow() {
		return this.low;
	}

	public static void setEntry(LoginState state, ScriptHandler handler, int index) {
		state.entries[index] = handler;
	}

	ByteReader(int high, int low, String label) {
		this.high = high;
		this.low = low;
		this.label = label;
	}

	int getLowAlt() {
		return this.low;
	}

	int getLowSecond() {
		return this.low;
	}
}
