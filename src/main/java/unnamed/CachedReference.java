package unnamed;

/**
 * A cache entry keyed by key2. Subclasses decide how the value is held.
 */
public abstract class CachedReference extends LinkNode {

    final int key2;

    /**
     * Passes of MemoryCache's expiry sweeps since the entry was last used.
     */
    long accesses;

    abstract Object getValue();

    abstract boolean isReady();

    abstract boolean isValid();

    CachedReference(int key2) {
        this.key2 = key2;
    }

    abstract boolean isCleared();

    abstract boolean isEnqueued();

    abstract Object peekValue();
}
