/*
 * Clears the spell selection flag and redraws the spell's widget.
 */
package unnamed;

public class ActionQueueEntryHelper {

	/**
	 * Ends spell selection (HttpResponse.applyClientState starts it); the spell's component is
	 * redrawn, as processMenuAction redraws the selected item's component when it ends item
	 * selection.
	 */
	static void resetSelection(int guard) {
		try {
			if (client.spellSelected) {
				client.spellSelected = false;
				DelayedTask.markDirty(Client.worldData.getWidget(Bounds.spellWidgetId * 278861595, 0), (byte) 8);
			}
		} catch (RuntimeException e) {
			// A runtime failure is rethrown wrapped with the method name, to show where it arose.
			throw ErrorWrapper.wrap(e, "ActionQueueEntryHelper.resetSelection(" + ')');
		}
	}
}
