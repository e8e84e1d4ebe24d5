/*
 * Declares the three value accessors, with read passing a fixed guard to valueAt, and a helper
 * that queues key codes in a KeyInputBuffer ring.
 */
package unnamed;

public interface ValueSource {
	default int read() {
		return valueAt(1746725635);
	}

	int valueAt(int guard);

	static void appendValue(KeyInputBuffer kib, int keyCode) {
		int newWrite = (1 + (1552857143 * kib.writeIndex)) % kib.keyCodes.length;
		// When the next write slot equals the read slot the ring is full and the key is dropped.
		if (newWrite != (-1248520975 * kib.readIndex)) {
			kib.keyCodes[kib.writeIndex * 1552857143] = keyCode;
			kib.charBuffer[kib.writeIndex * 1552857143] = '\0';
			kib.writeIndex = newWrite * -1937343097;
		}

	}

	int size();

	int count();
}
