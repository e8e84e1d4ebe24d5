package unnamed;

/**
 * The type of ResourceDecoder.pendingState. Nothing in the tree reads or writes that field, so the
 * type has no members.
 */
public class WorkState {
}
