/*
 * Adds nothing to ByteBuffer; count goes straight to the ByteBuffer constructor.
 */
package unnamed;

/**
 * The node hash table (ByteBuffer) under the name its users give it: ResourceLoader's sound cache,
 * the scene entities, the item containers.
 */
public class DefinitionStore extends ByteBuffer {

	public DefinitionStore(int count) {
		super(count);
	}
}
