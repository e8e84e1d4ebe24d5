package unnamed;

/**
 * The clan channel update that its operations (ByteSlotOp, EntityConfig, ItemSlotOp, NameBlock)
 * belong to. Also holds the camera's focus height, the item search results and the widget drag
 * clock.
 */
public class EntryList {
	/**
	 * The camera focus height, stored encoded: multiply by 1627592805 to read it.
	 */
	static int lastIndex;
	/**
	 * The item ids found by the last item search, read by script op 4211.
	 */
	static short[] palette;
	/**
	 * Cycles since the current widget selection began.
	 */
	static int lastTime;
}
