/*
 * A single shared raw list, empty at start, holding the updatables.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The Updatables that RequestQueue.updateListeners walks.
 */
public class UpdateRegistry {
	static final List entries = new ArrayList();
}
