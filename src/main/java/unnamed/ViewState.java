/*
 * Holds an encoded mode value, and refresh marks every root interface dirty.
 */
package unnamed;

/**
 * A view mode; changing it redraws every interface.
 */
public class ViewState {
	/**
	 * Stored encoded; multiply by -1464488834 to read it (RequestQueue.updateMode).
	 */
	int mode;

	void setMode(int mode) {
		RequestQueue.updateMode(this, mode);
	}

	static void refresh(ViewState state, byte guard) {
		// Flags every root whatever the state holds, so the next draw repaints them all.
		java.util.Arrays.fill(client.rootDirty, true);
	}
}
