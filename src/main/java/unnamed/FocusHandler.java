package unnamed;

import java.awt.event.FocusEvent;

public interface FocusHandler {

    void handlePoint(int x, int y, int z);

    /**
     * Stores the scaled current count at index; an index outside counts throws.
     */
    static void copyCount(Snapshot snapshot, int index) {
        snapshot.counts[index] = -2066221813 * snapshot.current.count;
    }

    void notifyChange(int first, int second);

    static void dispatchFocusLost(MouseHandler handler, FocusEvent event) {
        if (handler == null) {
            handler.focusLost(event);
        }
    }

}
