/*
 * A handler for one script opcode group that does no work: every call returns ItemFlags.LEVEL and
 * touches neither the stacks nor the script.
 */
package unnamed;

public class ScriptOpcodes2800 {

	/**
	 * Opcodes 2800 to 2899: the tree holds the work of none of them (README, "Script op groups"),
	 * so none is handled.
	 */
	static int runOp2800(int opcode, Script2 script, boolean flag, byte guard) {
		try {
			return ItemFlags.LEVEL;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ScriptOpcodes2800.runOp2800(" + ')');
		}
	}
}
