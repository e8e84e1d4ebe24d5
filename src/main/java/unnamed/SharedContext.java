package unnamed;

/**
 * The type of AnimMaya.sharedContext. Nothing in the program reads or sets that field, so the type has no members.
 */
public class SharedContext {
}
