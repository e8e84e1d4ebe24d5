/*
 * getOffset passes this to CacheTable.getCurrentIndex, which combines baseIndex with the parent
 * chain. Its guard argument is unused.
 */
package unnamed;

/**
 * A place in a tree of lookups (nothing makes one yet): its index is its base index plus 64 times
 * its parent's (CacheTable.getCurrentIndex), and it is active once the archive it targets is
 * loaded (PriorityEntry.isActive). baseIndex is read as baseIndex * -409533621.
 */
public class ObjectLookup {
	ObjectLookup parent;
	int baseIndex;
	BlockFile target;

	int getOffset(int guard) {
		return CacheTable.getCurrentIndex(this);
	}
}
