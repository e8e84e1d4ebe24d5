package unnamed;

/**
 * An entry of an EntryGroup.
 */
public class GroupEntry {
}
