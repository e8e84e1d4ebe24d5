/*
 * A plain holder of one mutable, untyped list, created empty with each instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of entries; IntegerSerializer.clearCache empties it.
 */
class Packet2 {
	final List entries = new ArrayList();
}
