package unnamed;

import java.util.ArrayList;

/**
 * The script VM's shared state: the int and string stacks, the call frames and the script arrays.
 * The stack pointers live in Buffer.counter (ints, read as counter * 673925099) and
 * WavLoadThreadFactory.threadCount (strings, read as threadCount * -710402881).
 */
public class ScriptStack {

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
			Buffer.counter = 0;
			WavLoadThreadFactory.threadCount = 0;
			frameCount = 0;
			pendingBounds.clear();
			syncPending = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ScriptStack.clear(" + ')');
		}
	}

	/**
	 * Opcodes 3300 to 3399. No opcode of this group is used by anything in this program, so
	 * none is handled: 2, like every handler for an opcode it doesn't know.
	 */
	static int runOp3300(int opcode, Script2 script, boolean flag, int guard) {
		return 2;
	}

	ScriptStack() {
	}
}
