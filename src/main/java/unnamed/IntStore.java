/*
 * Declares an iterable store keyed by int: its getters return int, its setters accept any object,
 * and several method pairs have the same shape.
 */
package unnamed;

public interface IntStore extends Iterable {

	int getIntOrDefault(int id, int seed);

	void putChecked(int id, Object value, int seed);

	static boolean checkReady(NodeLinkedList list) {
		if (list == null) {
			list.pollNext();
		}
		return list.isEmptyList();
	}

	int getInt(int id);

	int fetchInt(int id);

	void storeObject(int id, Object value);

	void putObject(int id, Object value);
}
