package unnamed;

/**
 * The type of RangeSlot.resources. Nothing in the program reads or sets that field, so the type has no members.
 */
public class ResourceHandle {
}
