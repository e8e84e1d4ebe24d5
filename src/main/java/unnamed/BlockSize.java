/*
 * A script op range that answers every opcode in it with ItemFlags.LEVEL.
 */
package unnamed;

public class BlockSize {

	/**
	 * Opcodes 6900 to 6999: the tree holds the work of none of them (README, "Script op groups"),
	 * so none is handled.
	 */
	static int runOp6900(int opcode, Script2 script, boolean flag, int guard) {
		try {
			return ItemFlags.LEVEL;
		} catch (RuntimeException e) {
			// A runtime failure is wrapped with this method's name for the error report.
			throw ErrorWrapper.wrap(e, "BlockSize.runOp6900(" + ')');
		}
	}
}
