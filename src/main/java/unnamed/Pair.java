/*
 * Holds two fixed references with value equality. Two pairs are equal when each side is equal,
 * with null matching only null. The hash is the first side's hash plus 31 times the second's.
 * equals, hashCode and toString wrap runtime failures, and the extra public methods compute the
 * same results without that wrapping.
 */
package unnamed;

public class Pair {

	/**
	 * First object.
	 */
	public final Object first;

	/**
	 * Second object.
	 */
	public final Object second;

	public boolean isEqualPair(Object obj) {
		// instanceof also accepts subclasses of Pair, so a subclass instance with equal parts
		// counts as equal.
		if (null == obj || !(obj instanceof Pair)) {
			return false;
		}
		Pair that = (Pair) obj;
		// Each side is compared null-safely: a null side matches only null, and otherwise that
		// side's own equals decides.
		if (null == this.first) {
			if (null != that.first) {
				return false;
			}
		} else if (!this.first.equals(that.first)) {
			return false;
		}
		if (null == this.second) {
			if (null != that.second) {
				return false;
			}
		} else if (!this.second.equals(that.second)) {
			return false;
		}
		return true;
	}

	/**
	 * A null side adds 0. Order matters: parts hashing to 1 and 2 give 63, while 2 and 1 give 33.
	 */
	public int hashOfParts() {
		int hash = 0;
		if (null != this.first) {
			hash += this.first.hashCode();
		}
		if (this.second != null) {
			hash += 31 * this.second.hashCode();
		}
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (null == obj || !(obj instanceof Pair)) {
				return false;
			}
			Pair that = (Pair) obj;
			if (null == this.first) {
				if (null != that.first) {
					return false;
				}
			} else if (!this.first.equals(that.first)) {
				return false;
			}
			if (null == this.second) {
				if (null != that.second) {
					return false;
				}
			} else if (!this.second.equals(that.second)) {
				return false;
			}
			return true;
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ug.equals(" + ')');
		}
	}

	@Override
	public int hashCode() {
		try {
			int hash = 0;
			if (null != this.first) {
				hash += this.first.hashCode();
			}
			if (this.second != null) {
				hash += 31 * this.second.hashCode();
			}
			return hash;
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ug.hashCode(" + ')');
		}
	}

	@Override
	public String toString() {
		try {
			// String concatenation prints a null side as "null", so a pair of "a" and null gives
			// "a, null".
			return this.first + ", " + this.second;
		} catch (RuntimeException re) {
			throw ErrorWrapper.wrap(re, "ug.toString(" + ')');
		}
	}

	public String toText() {
		return this.first + ", " + this.second;
	}

	public int hashOfFields() {
		int hash = 0;
		if (null != this.first) {
			hash += this.first.hashCode();
		}
		if (this.second != null) {
			hash += 31 * this.second.hashCode();
		}
		return hash;
	}

	public boolean isEqualTo(Object obj) {
		if (null == obj || !(obj instanceof Pair)) {
			return false;
		}
		Pair that = (Pair) obj;
		if (null == this.first) {
			if (null != that.first) {
				return false;
			}
		} else if (!this.first.equals(that.first)) {
			return false;
		}
		if (null == this.second) {
			if (null != that.second) {
				return false;
			}
		} else if (!this.second.equals(that.second)) {
			return false;
		}
		return true;
	}

	public String describe() {
		return this.first + ", " + this.second;
	}

	public Pair(Object left, Object right) {
		first = left;
		second = right;
	}
}
