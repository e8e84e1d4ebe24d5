/*
 * A cache entry that holds its value through a SoftReference, so the garbage collector may clear
 * it under memory pressure, after which reads return null. Every status check returns true. The
 * static drainQueue runs a worker loop over ResourceQueue requests. linkNode inserts a node at the
 * front of a sentinel-based list.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class SoftCachedReference extends CachedReference {

    SoftReference softRef;

    @Override
    boolean isValid() {
        return true;
    }

    /**
     * Polls a request while holding the queue lock but does the read or write outside it, so other
     * threads can enqueue during I/O. A request whose scaled kind tests as 0 writes its payload to
     * its source and is unlinked. One testing as 1 reads its payload and is moved to
     * secondaryQueue. Any Exception ends the loop and is reported with a null message.
     */
    public static void drainQueue(ResourceQueue resourceQueue) {
        if (resourceQueue == null) {
            resourceQueue.processQueueSafe();
        }

        try {
            while (true) {
                BlockRequest request;
                synchronized (ResourceQueue.queue) {
                    request = (BlockRequest) ResourceQueue.queue.pollNext();
                }

                if (null != request) {
                    if (1108503440 * request.kind == 0) {
                        DataSource.writeGuardedStatic(request.source, (int) request.key, request.payload, request.payload.length, -1486656186);
                        synchronized (ResourceQueue.queue) {
                            LinkedNode3.unlink(request);
                        }
                    } else if (1458458397 * request.kind == 1) {
                        request.payload = request.source.readGuarded((int) request.key, (byte) 124);
                        synchronized (ResourceQueue.queue) {
                            ResourceQueue.secondaryQueue.appendNode(request);
                        }
                    }

                    // After each request, the scaled active count decides what happens. At or
                    // below 1, the count is zeroed, threads waiting on the monitor are woken and
                    // the worker returns. Otherwise the count is overwritten and polling continues
                    // at once.
                    synchronized (ResourceQueue.monitor) {
                        if (ResourceQueue.activeCount * -1737400237 <= 1) {
                            ResourceQueue.activeCount = 0;
                            ResourceQueue.monitor.notifyAll();
                            return;
                        }

                        ResourceQueue.activeCount = 1928102955;
                        continue;
                    }
                }

                // With the queue empty, calls scheduleTicks(100L) before applying the same count
                // test. Here the loop subtracts from the count instead of overwriting it.
                EntityRenderer.scheduleTicks(100L);
                synchronized (ResourceQueue.monitor) {
                    if (ResourceQueue.activeCount * -442660920 <= 1) {
                        ResourceQueue.activeCount = 0;
                        ResourceQueue.monitor.notifyAll();
                        return;
                    }

                    ResourceQueue.activeCount -= -1759140960;
                }
            }
        } catch (Exception e) {
            TileRegion.reportError(null, e, 666167204);
        }
    }

    /**
     * A node that still has a previous link is unlinked first, so it never sits in two lists. It
     * is then placed right after the sentinel, becoming the first element. Its own links are set
     * before its neighbours are patched to point at it.
     */
    public static void linkNode(NodeLinkedList list, LinkedNode3 node) {
        if (list == null) {
            list.countNodesC();
        }

        if (node.previous != null) {
            LinkedNode3.unlink(node);
        }

        node.previous = list.sentinel;
        node.next = list.sentinel.next;
        node.previous.next = node;
        node.next.previous = node;
    }

    /**
     * May return null once the referent has been collected; peekValue reads the same reference.
     */
    @Override
    Object getValue() {
        return softRef.get();
    }

    @Override
    boolean isEnqueued() {
        return true;
    }

    /**
     * The value is wrapped in a new SoftReference, and the key goes to the inherited key2.
     */
    SoftCachedReference(Object value, int key) {
        super(key);
        this.softRef = new SoftReference(value);
    }

    @Override
    boolean isCleared() {
        return true;
    }

    @Override
    Object peekValue() {
        return this.softRef.get();
    }

    @Override
    boolean isReady() {
        return true;
    }
}
