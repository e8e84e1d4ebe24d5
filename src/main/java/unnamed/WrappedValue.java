/*
 * Wraps a value as a CachedReference whose peekValue and getValue both return it, while isReady,
 * isValid, isEnqueued and isCleared always report false.
 */
package unnamed;

public class WrappedValue extends CachedReference {

    Object value;

    @Override
    boolean isReady() {
        return false;
    }

    WrappedValue(Object value, int var_id) {
        super(var_id);
        this.value = value;
    }

    @Override
    boolean isValid() {
        return false;
    }

    @Override
    Object peekValue() {
        return this.value;
    }

    @Override
    boolean isEnqueued() {
        return false;
    }

    @Override
    Object getValue() {
        return this.value;
    }

    @Override
    boolean isCleared() {
        return false;
    }
}
