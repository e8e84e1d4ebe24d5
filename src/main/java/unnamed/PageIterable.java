package unnamed;

/**
 * Pages that can be walked in order (BlockCache).
 */
public interface PageIterable extends Iterable {
}
