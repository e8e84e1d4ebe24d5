/*
 * Holds a node's active flag, its state and its children, which are walked with one cursor stored
 * on the node.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree that GameApplet.clearNodeTree deactivates, with its state counter and its
 * children walked through firstChild/nextChild.
 */
public class TreeNode {
	boolean active;
	TreeNodeState state;
	final List<TreeNode> children = new ArrayList<>();
	int childIndex;

	/**
	 * Resets the cursor; because childIndex lives on the node, two walks over one node's children
	 * at the same time disturb each other.
	 */
	TreeNode firstChild() {
		childIndex = 0;
		return nextChild();
	}

	TreeNode nextChild() {
		return childIndex < children.size() ? children.get(childIndex++) : null;
	}
}
