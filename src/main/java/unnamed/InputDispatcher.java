/*
 * keyHash returns the key's own hashCode, so a null key throws.
 */
package unnamed;

/**
 * A keyed input route; SocketStream.hashOf hashes it by its key.
 */
public class InputDispatcher {
	Object key;

	int keyHash() {
		return key.hashCode();
	}
}
