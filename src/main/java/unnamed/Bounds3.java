/*
 * Holds the five encoded fields of one animation frame sound, plus the handler for script ops 7100
 * to 7199.
 */
package unnamed;

/**
 * A sound of an animation frame (Animation.soundsByFrame holds a list of them per frame), as
 * EntryList2 queues it: originX goes to client.queuedSoundIds, width to queuedSoundParams, extra to
 * queuedSoundExtras, flags to the location (its low 5 bits pick the volume setting that must be on;
 * 0 for a sound without a place), height is its chance in percent when a frame has several. Stored encoded: read originX * -1453407961, width * -1490276105, flags * 112989857,
 * extra * -521733583, height * 528543635.
 */
public class Bounds3 {

	int originX;
	int width;
	int flags;
	int extra;
	int height;

	/**
	 * Opcodes 7100 to 7199: the tree holds the work of none of them (README, "Script op groups"),
	 * so none is handled.
	 */
	static int runOp7100(int opcode, Script2 script, boolean flag, short guard) {
		try {
			// Every opcode in the range gets ItemFlags.LEVEL back, whatever the script or flag.
			return ItemFlags.LEVEL;
		} catch (RuntimeException e) {
			// A runtime failure is wrapped with this method's name for the error report.
			throw ErrorWrapper.wrap(e, "Bounds3.runOp7100(" + ')');
		}
	}
}
