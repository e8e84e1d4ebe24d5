package unnamed;

/**
 * The owner that records and map elements are made for (BlockCache, ValueRecord,
 * WorldMapElement); they keep nothing of it.
 */
public class Context {
}
