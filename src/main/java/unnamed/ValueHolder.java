/*
 * Wraps one object fixed at construction in a LinkedNode3 node; static helpers remove a registry's
 * scene by id and read a snapshot value by index.
 */
package unnamed;

public class ValueHolder extends LinkedNode3 {

	public final Object value;

	public static void applyAt(SceneStore registry, int id) {
		// Finds the scene by id in the registry's entity list, then removes it through SceneStore.
		Scene scene = (Scene) NodeHashTable.findNode(registry.entityList, id);
		SceneStore.removeEntityOf(registry, scene, 65280);
	}

	public static int fetchAt(Snapshot snapshot, int idx) {
		if (snapshot == null) {
			snapshot.load(idx);
		}
		return snapshot.valueAt(idx);
	}

	public Object getValue() {
		return value;
	}

	public ValueHolder(Object value) {
		this.value = value;
	}

}
