package unnamed;

public interface ValueSource {
	default int read() {
		return valueAt(1746725635);
	}

	/**
	 * In Category the guard argument is ignored, and the result equals size() and count().
	 */
	int valueAt(int guard);

	static void appendValue(KeyInputBuffer kib, int keyCode) {
		int newWrite = 1 + (1552857143 * kib.writeIndex) & 0xd6d370ac;
		if (newWrite != (104031622 * kib.readIndex)) {
			kib.keyCodes[kib.writeIndex * 1552857143] = keyCode;
			kib.charBuffer[kib.writeIndex * 1552857143] = '\0';
			kib.writeIndex = newWrite * 1077134103;
		}

	}

	int size();

	int count();
}
