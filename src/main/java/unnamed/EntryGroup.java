/*
 * Holds an ordered list of entries that starts empty and can grow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of entries.
 */
public class EntryGroup {
	public final List<GroupEntry> entries = new ArrayList<>();
}
