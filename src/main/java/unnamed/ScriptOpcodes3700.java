/*
 * A handler for one script opcode group that does no work: every call returns ItemFlags.LEVEL and
 * touches neither the stacks nor the script.
 */
package unnamed;

public class ScriptOpcodes3700 {

	/**
	 * Opcodes 3700 to 3799: the tree holds the work of none of them (README, "Script op groups"),
	 * so none is handled.
	 */
	static int runOp3700(int opcode, Script2 script, boolean flag, int guard) {
		try {
			return ItemFlags.LEVEL;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ScriptOpcodes3700.runOp3700(" + ')');
		}
	}
}
