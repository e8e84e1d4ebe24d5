/*
 * A node with a next link, volatile index and value, and count, payload and slot; setOwnerOffset
 * writes a scaled offset into a player list's position plane.
 */
package unnamed;

public class LinkedNode {

    public static final int STATE_IDLE = 1;

    public static final int STATE_ACTIVE = 2;

    public volatile int index = 0;

    public int count;

    public volatile Object value;

    LinkedNode next;


    public static void setOwnerOffset(PlayerList list, int offset) {
        if (list == null) {
            list.setSlot(offset);
        } else {
            list.position.plane = 563750721 * offset;
        }
    }

    Object payload;
    int slot;

    LinkedNode() {
    }
}
