package unnamed;

import java.awt.event.FocusEvent;

public interface FocusHandler {

    void handlePoint(int x, int y, int z);

    /**
     * Saves the reader's position as the position of the track; an index outside the tracks throws.
     */
    static void copyCount(Snapshot snapshot, int index) {
        snapshot.trackPositions[index] = -2066221813 * snapshot.buffer.position;
    }

    void notifyChange(int first, int second);

    static void dispatchFocusLost(MouseHandler handler, FocusEvent event) {
        if (handler == null) {
            handler.focusLost(event);
        }
    }

}
