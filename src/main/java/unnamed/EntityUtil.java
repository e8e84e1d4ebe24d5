/*
 * Unlinks a sub-interface node from its map in every case, and only when unload is set also clears
 * its interface group's data, so that group is read again on its next open.
 */
package unnamed;

/**
 * Closes an open sub-interface, a Widget2 of client.widgets (keyed by the component it is opened
 * in): the logout closes every one (LocationLoader), the client sync packet the modal ones
 * (CacheLoader2.sendClientSync).
 */
public class EntityUtil {
	/**
	 * Takes sub out of client.widgets; with unload, its interface group is dropped from the store
	 * too and read again when next opened.
	 */
	static void removeEntity(Widget2 sub, boolean unload, byte guard) {
		ListNode.unlink(sub);
		if (unload) {
			// The product is the decoded group id of the widget, passed as the region to clear.
			MapState.clearRegion(Client.worldData, sub.widgetId * 427380359, 0);
		}
	}
}
