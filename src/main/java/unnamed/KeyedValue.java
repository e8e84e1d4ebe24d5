/*
 * Pairs an int key with an optional value and stores the key only in scrambled form as hash.
 * Equality needs matching hash and, when values are set, equal values; hashCode returns hash.
 * matchesValue and sameValue repeat that test without exception wrapping, and the identity methods
 * expose Object's identity hash.
 */
package unnamed;

public class KeyedValue {

    /**
     * This is the key times an odd constant, so even with int overflow distinct keys still give
     * distinct hashes.
     */
    public final int hash;
    public Object value;

    public KeyedValue(int key, Object value) {

        hash = -1497582193 * key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        try {
            if (!(other instanceof KeyedValue)) {
                return false;
            }

            KeyedValue that = (KeyedValue) other;

            if (null == that.value && null != value) {
                return false;
            }

            if (value == null && null != that.value) {
                return false;
            }

            // Both sides are multiplied by the same odd constant, so this holds exactly when the
            // hashes are equal; two null values match on hash alone.
            if (hash * 1281411439 == 1281411439 * that.hash && (value == null || that.value.equals(value))) {
                return true;
            }

            return false;
        } catch (RuntimeException e) {
            // Runtime exceptions, such as those from the value's own equals, are rethrown through
            // ErrorWrapper.wrap with a method label.
            throw ErrorWrapper.wrap(e, "wr.equals(" + ')');
        }
    }

    @Override
    public int hashCode() {
        try {
            return hash;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wr.hashCode(" + ')');
        }
    }

    public boolean matchesValue(Object other) {
        if (!(other instanceof KeyedValue)) {
            return false;
        }

        KeyedValue that = (KeyedValue) other;

        if (null == that.value && null != value) {
            return false;
        }

        if (value == null && null != that.value) {
            return false;
        }

        if (hash * 1281411439 == 1281411439 * that.hash && (value == null || that.value.equals(value))) {
            return true;
        }

        return false;
    }

    public boolean sameValue(Object other) {
        if (!(other instanceof KeyedValue)) {
            return false;
        }

        KeyedValue that = (KeyedValue) other;

        if (null == that.value && null != value) {
            return false;
        }

        if (value == null && null != that.value) {
            return false;
        }

        if (hash * 1281411439 == 1281411439 * that.hash && (value == null || that.value.equals(value))) {
            return true;
        }

        return false;
    }

    public int identityHash() {
        return super.hashCode();
    }

    public int identityHashValue() {
        return super.hashCode();
    }

    /**
     * Leaves value null, so this instance equals only null-valued instances with the same key.
     */
    public KeyedValue(int key) {

        hash = -1497582193 * key;
    }
}
