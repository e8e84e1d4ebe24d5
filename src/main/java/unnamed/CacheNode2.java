package unnamed;

/**
 * The name that cached definitions and chat messages give LinkNode: a node both of a hash table
 * (by key) and of a use-ordered chain.
 */
public class CacheNode2 extends LinkNode {
}
