/*
 * Declares one method, update, that each registered object implements.
 */
package unnamed;

/**
 * Something RequestQueue.updateListeners updates, one call each pass.
 */
public interface Updatable {
	void update(byte guard);
}
