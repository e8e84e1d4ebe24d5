/*
 * A static holder for one encoded slot index, with no code of its own.
 */
package unnamed;

/**
 * The selected item's slot, read as selectedSlot * 1948641161.
 */
final class SlotSelection {

	static int selectedSlot;

	SlotSelection() {
	}
}
