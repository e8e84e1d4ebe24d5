/*
 * Holds the start and length of one entry in a scheduler list.
 */
package unnamed;

/**
 * A timed entry of an EventScheduler's list: it starts at x and runs for height (both read
 * encoded, see EnumKind.findEntry).
 */
public class EventListEntry extends ListNode {
	int x;
	int height;
}
