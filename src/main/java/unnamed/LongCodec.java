package unnamed;

/**
 * Codec for Long values. Every write method casts the value to Long and calls buffer.writeLong,
 * and every read method boxes buffer.readLong. The interface methods differ only in the constant
 * passed to readLong and in whether failures are wrapped by ErrorWrapper with a label. isEnabled
 * tests whether client.gameState, times a constant, is at least 2.
 */
final class LongCodec implements Codec {
	public static final int BUFFER_SIZE = 2048;

	@Override
	public Object readValue(Buffer buffer) {
		// readValue, readAt and readRaw differ only in the constant given to readLong, and only
		// readAt wraps failures.
		return Long.valueOf(buffer.readLong(1684417555));
	}

	@Override
	public void writeOptional(Object value, Buffer buffer) {
		// A value that is not a Long fails the cast with ClassCastException; a null value fails at
		// longValue inside writeLong, where it is wrapped.
		this.writeLong((Long)value, buffer, -1037793756);
	}

	@Override
	public void writeWithTag(Object value, Buffer buffer, byte guard) {
		try {
			this.writeLong((Long)value, buffer, -1037793756);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vz.ao(" + ')');
		}
	}

	@Override
	public void writeValue(Object value, Buffer buffer) {
		this.writeLong((Long)value, buffer, -1037793756);
	}

	/**
	 * The guard is ignored; any RuntimeException from writing is rethrown wrapped with the label
	 * string.
	 */
	void writeLong(Long value, Buffer buffer, int guard) {
		try {
			buffer.writeLong(value.longValue());
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vz.am(" + ')');
		}
	}

	@Override
	public void writeIndexed(Object value, Buffer buffer) {
		this.writeLong((Long)value, buffer, -1037793756);
	}

	@Override
	public Object readAt(Buffer buffer, int guard) {
		try {
			return Long.valueOf(buffer.readLong(700052445));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vz.an(" + ')');
		}
	}

	@Override
	public Object readRaw(Buffer buffer) {
		return Long.valueOf(buffer.readLong(-809351847));
	}

	/**
	 * writeLongRaw, writeLongPlain and writeLongDirect skip the wrapping, so exceptions reach the
	 * caller unchanged.
	 */
	void writeLongRaw(Long value, Buffer buffer) {
		buffer.writeLong(value.longValue());
	}

	void writeLongPlain(Long value, Buffer buffer) {
		buffer.writeLong(value.longValue());
	}

	public static boolean isEnabled(int guard) {
		try {
			// client.gameState is multiplied by a constant before the comparison.
			if(client.gameState * -971791971 >= 2) {
				// When the state qualifies, a guard of 605297730 or less throws
				// IllegalStateException, which is then wrapped; for example, guard 605297731
				// returns true.
				if(guard <= 605297730) {
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "vz.oo(" + ')');
		}
	}

	void writeLongDirect(Long value, Buffer buffer) {
		buffer.writeLong(value.longValue());
	}
}
