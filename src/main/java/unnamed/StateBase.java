/*
 * Abstract base for linked state nodes that are decoded from a packet buffer and then applied to a
 * Scheduler. Subclasses implement three read variants and four apply variants. Static widget
 * helpers here write one indexed key and value, or one option slot.
 */
package unnamed;

public abstract class StateBase extends LinkedNode3 {

	protected static final int getSeed(int unused) {
		try {
			return GameApplet.displayHelper.nextSeed((byte)-2);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fr.as(" + ')');
		}
	}

	abstract void abstractReadA(PacketBuffer2 buf, byte level);

	abstract void abstractWriteA(Scheduler scheduler);

	abstract void abstractReadB(PacketBuffer2 buf);

	abstract void abstractWriteB(Scheduler scheduler);

	abstract void abstractReadC(PacketBuffer2 buf);

	abstract void abstractWriteC(Scheduler scheduler);

	abstract void abstractApply(Scheduler scheduler, int flag);

	static final void setEntry(Widget3 widget, int index, int key, int value, short check) {
		try {
			// With no keys array, the call does nothing when check is at least 768 and throws
			// otherwise. When keys exist, index must be in range for both keys and values.
			if (widget.keys == null) {
				if (check >= 768) {

					return;
				}

				throw new RuntimeException();
			} else {
				widget.keys[index] = key;
				widget.values[index] = value;

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fr.ar(" + ')');
		}
	}

	/**
	 * Sets the two ints of one of the widget's 11 option slots (script ops 1352, 1353), creating
	 * the slot arrays as Coordinate.setFrameData does when the widget has none yet.
	 */
	static final void setIntOption(Widget3 widget, int slot, int first, int second, short guard) {
		if (null == widget.frameData) {
			widget.frameData = new byte[11][];
			widget.frameExtra = new byte[11][];
			widget.frameWidths = new int[11];
			widget.frameHeights = new int[11];
		}

		// When the arrays have just been created, slot must be within 0..10; this method leaves
		// frameData and frameExtra empty.
		widget.frameWidths[slot] = first;
		widget.frameHeights[slot] = second;
	}

	static final int MIN_SIZE = 4;

	static final int MAX_SIZE = 4;

	StateBase() {
	}
}
