/*
 * Holds four signed bytes. A fresh instance and any reset-style method both leave first, second
 * and third at -1 and count at 0. Several instance setters and static assign helpers overwrite all
 * four fields together. isActive, isCounted and hasCount all give the same answer from count
 * alone. copy and copyFrom transfer every field from one instance to another.
 */
package unnamed;

public class ByteQuad {

	/**
	 * first and second get -1 here, while the constructor sets third to -1, so a new instance
	 * matches the state reset leaves behind.
	 */
	byte first = -1;
	byte second = -1;
	byte third;
	/**
	 * count is a signed byte, so 128 and above wrap to negative values and read as inactive in the
	 * count > 0 checks.
	 */
	byte count;

	public void setAll(byte first, byte second, byte third, byte count) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.count = count;
	}

	public static void assign(ByteQuad quad, byte first, byte second, byte third, byte count) {
		if (quad == null) {
			quad.setQuad(first, first, first, first);
			return;
		}

		quad.first = first;
		quad.second = second;
		quad.third = third;
		quad.count = count;
	}

	/**
	 * True only for a positive count: 3 gives true, while 0 or -5 give false.
	 */
	public boolean isActive() {
		return this.count > 0;
	}

	public static void assignChecked(ByteQuad quad, byte first, byte second, byte third, byte count) {
		if (quad == null) {
			quad.setAll(first, first, first, first);
		}

		quad.first = first;
		quad.second = second;
		quad.third = third;
		quad.count = count;
	}

	public void copyFrom(ByteQuad other) {
		copy(this, other);
	}

	public void setValues(byte first, byte second, byte third, byte count) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.count = count;
	}

	public ByteQuad() {
		this.third = -1;
		this.count = 0;
	}

	public boolean isCounted() {
		return this.count > 0;
	}

	/**
	 * Restores the constructor's -1, -1, -1, 0 state; clear, invalidate and resetAll write exactly
	 * the same values.
	 */
	public void reset() {
		this.first = -1;
		this.second = -1;
		this.third = -1;
		this.count = 0;
	}

	public void setFromBytes(byte first, byte second, byte third, byte count) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.count = count;
	}

	public void clear() {
		this.first = -1;
		this.second = -1;
		this.third = -1;
		this.count = 0;
	}

	public void invalidate() {
		this.first = -1;
		this.second = -1;
		this.third = -1;
		this.count = 0;
	}

	/**
	 * Reads the four fields of source one by one into target; source itself is not changed.
	 */
	public static void copy(ByteQuad target, ByteQuad source) {
		if (target == null) {
			target.copyInternal(target);
			return;
		}

		target.first = source.first;
		target.second = source.second;
		target.third = source.third;
		target.count = source.count;
	}

	public boolean hasCount() {
		return this.count > 0;
	}

	public void resetAll() {
		this.first = -1;
		this.second = -1;
		this.third = -1;
		this.count = 0;
	}

	public static void setStatic(ByteQuad quad, byte first, byte second, byte third, byte count) {
		if (quad == null) {
			quad.setFromBytes(first, first, first, first);
			return;
		}

		quad.first = first;
		quad.second = second;
		quad.third = third;
		quad.count = count;
	}

	public void setQuad(byte first, byte third, byte second, byte finalThird) {
		this.first = first;
		this.third = third;
		this.second = second;
		this.third = finalThird;
	}

	void copyInternal(ByteQuad other) {
		copy(this, other);
	}
}
