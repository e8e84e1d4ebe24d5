package unnamed;

/**
 * The type of Stance.handle. Nothing in the program reads or sets that field, so the type has no members.
 */
public class SharedHandle {
}
