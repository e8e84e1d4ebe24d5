/*
 * Holds one int in encoded form: the constructor multiplies by one constant, and each getter
 * multiplies by another to read it back, so every getter returns the same decoded value. A static
 * helper may open the world-select screen at page 0.
 */
package unnamed;

public class EncodedInt {
	// stored multiplied by a constant and decoded on every read
	int value;
	public static final int DEFAULT_CAPACITY = 4;
	
	EncodedInt(int value, boolean garbage) {
		this.value = value * 887569867;
	}
	
	public int getValue() {
		return this.value * 878051299;
	}
	
	public int getValueChecked(int garbage) {
		try {
			return this.value * 878051299;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rt.ao(" + ')');
		}
	}
	
	public int getRawValue() {
		return this.value * 878051299;
	}
	
	public int getValueCopy() {
		return value * 878051299;
	}
	
	static void resetPlaybackState(int garbage) {
		try {
			if(ExpiryComparator.loadEntries((byte) -70)) {
				// Even after entries load, the screen is only opened when garbage is below
				// -1068916316.
				if (garbage >= -1068916316) {
					return;
				}

				LoginScreen.worldSelectOpen = true;
				LoginScreen.worldSelectPage = 0;
				LoginScreen.worldSelectMaxPage = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rt.ah(" + ')');
		}
	}
}
