/*
 * Holds a static helper that restarts iteration over a NodeHashTable; the constructor always
 * throws Error.
 */
package unnamed;

public class TaskUtil {

	static final int LIMIT_A = 100;
	static final int LIMIT_B = 100;
	static int counter;
	static final int SIZE_A = 22;
	static final int SIZE_B = 14;
	static final int TIMEOUT = 60;
  	static final int RETRIES = 5;
  	static final int NO_LIMIT = Integer.MAX_VALUE;

	public static ListNode finishReset(NodeHashTable table) {
		if (table == null) {
			return table.nextInBucket();
		} else {
			// Zeroing iterIndex first makes the returned node the start of a new pass.
			table.iterIndex = 0;
			return NodeHashTable.nextNodeStatic(table);
		}
	}

	TaskUtil() throws Throwable {
		throw new Error();
	}
}
