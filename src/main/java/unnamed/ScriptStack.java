/*
 * Keeps the script VM's state in statics, so every script run shares one set of stacks, frames and
 * arrays. The stack pointers are not fields here: code that pushes or pops moves
 * Buffer.intStackSize or WavLoadThreadFactory.stringStackSize in encoded steps and indexes
 * intStack or stringStack with the decoded value. clear resets the pointers, the frame depth, the
 * queued interactions and syncPending. It leaves the script arrays, extra and the busy, paused and
 * exitRequested flags as they are. runOp3300 shows the handler shape: pop the operands, compute
 * one value, push it, and answer 1 for handled or 2 for an opcode outside the group.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The script VM's shared state: the int and string stacks, the call frames and the script arrays.
 * The stack pointers live in Buffer.intStackSize (ints, read as counter * 673925099) and
 * WavLoadThreadFactory.stringStackSize (strings, read as threadCount * -710402881).
 */
public class ScriptStack {

	/**
	 * Both stacks hold a fixed 1000 entries, indexed directly by the decoded pointers.
	 */
	static int[] intStack = new int[1000];
	static String[] stringStack = new String[1000];

	/**
	 * Calls nest at most 50 deep (Location.runScript). The depth is read as frameCount *
	 * 1053048089.
	 */
	static GraphicsUtil[] frames = new GraphicsUtil[50];
	static int frameCount;

	/**
	 * Script arrays: opcode 44 sizes one (0 to 5000 elements), 45 and 46 read and write it.
	 */
	static int[][] arrays = new int[5][5000];
	static int[] arraySizes = new int[5];

	/**
	 * Interactions queued by a run; sent, then removed, when the run ends.
	 */
	static ArrayList pendingBounds = new ArrayList();
	static boolean syncPending;

	// The event's extra value of the current run, stored encoded.
	static int extra;

	static boolean busy;
	static boolean paused;
	static boolean exitRequested;

	// Base of the logarithm in SlotKind2.logToLevel: log(xp) / logBase is log2(xp).
	static final double logBase = Math.log(2.0D);

	/**
	 * Empties both stacks, the call frames and the queued interactions.
	 */
	static void clear(int guard) {
		try {
			// Zero stays zero under any multiplier, so the encoded pointers are reset without one.
			Buffer.intStackSize = 0;
			WavLoadThreadFactory.stringStackSize = 0;
			frameCount = 0;
			pendingBounds.clear();
			syncPending = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ScriptStack.clear(" + ')');
		}
	}

	/**
	 * Opcodes 3300 to 3399, on the player's state from the server. 3300 to 3302 pop an inventory
	 * and a slot or an item: the item in the slot (-1: none), its count, the total count of the
	 * item. 3303 to 3305 pop a skill: its level, base level and experience; 3306 pops an
	 * experience and pushes SlotKind2.logToLevel of it. 3307 and 3308 push the run energy and the
	 * weight, 3309 the clock (FileCache.getClockValue). Any other opcode is not handled: 2.
	 */
	static int runOp3300(int opcode, Script2 script, boolean flag, int guard) {
		int value;
		if (opcode >= 3300 && opcode <= 3302) {
			// Pops the top two ints in one step. After the drop, the deeper entry (at the new
			// pointer) is the inventory and the one above it is the slot or item id.
			Buffer.intStackSize -= -1610264186;
			int inventory = intStack[Buffer.intStackSize * 673925099];
			int operand = intStack[Buffer.intStackSize * 673925099 + 1];
			if (opcode == 3300) {
				value = SlotKind2.lookupFrameValue(inventory, operand, (byte) 1);
			} else if (opcode == 3301) {
				value = PolynomialRoots.lookupIntValue(inventory, operand, -1834769553);
			} else {
				value = ClientReset.sumCounts(inventory, operand, 0);
			}
		} else if (opcode >= 3303 && opcode <= 3306) {
			// Pops one int: the skill index, or for 3306 the experience.
			int operand = intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
			if (opcode == 3303) {
				value = client.skillLevels[operand];
			} else if (opcode == 3304) {
				value = client.baseSkillLevels[operand];
			} else if (opcode == 3305) {
				value = client.skillExperience[operand];
			} else {
				value = SlotKind2.logToLevel(operand, 0);
			}
		} else if (opcode == 3307) {
			value = client.runEnergy * 1005012413;
		} else if (opcode == 3308) {
			value = client.weight * -1251466651;
		} else if (opcode == 3309) {
			value = (int) FileCache.getClockValue(0);
		} else {
			// An unhandled opcode returns before any push, so the stack is left as it was.
			return 2;
		}

		// Pushes by raising the pointer first and writing one below it. For example, with two ints
		// before 3303, the pop leaves one, and the result lands in intStack[1], giving two again.
		intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = value;
		return 1;
	}

	ScriptStack() {
	}
}
