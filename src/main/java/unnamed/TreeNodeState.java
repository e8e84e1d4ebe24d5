/*
 * Wraps a single int counter so that a node can carry it.
 */
package unnamed;

/**
 * The counter a TreeNode carries.
 */
public class TreeNodeState {
	int counter;
}
