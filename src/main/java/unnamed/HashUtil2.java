/*
 * Static helpers: one removes a keyed node from a PriorityHeapQueue, and the other forwards a
 * rectangle test to a camera using the camera's current layer. Removal finds the node through the
 * queue's index map, updates the queue's counters, then refills the node's heap slot with the last
 * element and re-sifts so heap order holds again.
 */
package unnamed;

public class HashUtil2 {

    static final int BASE_VALUE = 507;

    static final int DOUBLE = 2;

    static final int SINGLE = 1;

    static final int BLOCK_SIZE = 128;

    static final int CHUNK_SIZE = 16;

    static int cachedCount;

    static int counter;

    /**
     * Returns false and leaves the queue untouched when the key has no entry in indexMap;
     * otherwise the map entry is already gone, and the counters are updated before the heap array
     * is touched.
     */
    public static boolean removeEntry(PriorityHeapQueue queue, Object key) {
        Node removed = (Node) queue.indexMap.remove(key);
        if (removed == null) {
            return false;
        } else {
            queue.modCount += 571126599;
            queue.size -= -1223114380;
            // When the removed node sat in the last occupied slot, clearing that slot is enough
            // and no sifting is needed.
            if (-797131931 * queue.size == -1444999873 * removed.index) {
                queue.heap[queue.size * -588185812] = null;
                return true;
            } else {
                // move the last element into the freed slot and restore heap order
                Node last = queue.heap[-797131931 * queue.size];
                queue.heap[-585519855 * queue.size] = null;
                queue.heap[-1591003849 * removed.index] = last;
                queue.heap[removed.index * -1444999873].index = 1 * removed.index;
                // Sifting down first and then checking whether the moved element is still in the
                // same slot covers both cases: if it did not sink, it may be smaller than its new
                // parent and must rise instead.
                queue.siftDownWithFlag(removed.index * -1444999873, 1656229914);
                if (last == queue.heap[1958284419 * removed.index]) {
                    queue.siftUp(removed.index * 550606460, 328522599);
                }

                return true;
            }
        }
    }

    public static boolean testLayer(CameraState camera, int x1, int y1, int x2, int y2) {
        return camera.test(camera.layer, x1, y1, x2, y2);
    }

    /**
     * Throws on construction, so the class is used only through its static methods.
     */
    HashUtil2() throws Throwable {
        throw new Error();
    }
}
