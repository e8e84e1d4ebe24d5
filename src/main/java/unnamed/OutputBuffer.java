/*
 * Queues outgoing packets and writes them in batches to a Connection. The enqueue methods and
 * their wrappers insert a PooledNode into queue, record its length, rewind its buffer and add the
 * length to pendingBytes. The flush methods take nodes with pollLastAlt, copy as many as fit into
 * the reusable writer, release each node and its buffer, and then write the whole batch to stream
 * in a single call. The stream field is shared state that the set, reset and close methods swap,
 * and flushing does nothing while it is null or nothing is pending. The clear methods drain queue
 * and zero pendingBytes.
 */
package unnamed;

import java.io.IOException;

public class OutputBuffer {

    BlockType mainStream;
    /**
     * Running total of queued packet lengths. Enqueue adds to it, flushes subtract from it and
     * clears zero it, all through the same multiplier, so it must not be set to a raw byte count.
     */
    int pendingBytes;
    BlockType backStream;
    static Model registry;
    PacketBuffer bits;
    BlockType currentStream;
    public SeededRandom cipher;
    boolean active;
    /**
     * Pending packets. Enqueue inserts them, the flush loops remove them one by one, and the clear
     * methods drain them all at once.
     */
    ListHead queue = new ListHead();
    /**
     * Zeroed by the constructor and after every batch written to stream.
     */
    int idleCycles;
    int packetLength;
    int readPos;
    int limit;
    /**
     * Staging area for one batch. Its position is rewound to 0 before each flush, so a batch never
     * carries bytes over from an earlier flush.
     */
    Buffer writer;
    BlockType spareStream;
    int sizeHint;
    /**
     * Target connection. While it is null, every flush method returns without touching queue or
     * pendingBytes.
     */
    Connection stream;
    public static final int SIZE_LIMIT = 71;
    int state;

    /**
     * Once a stream is set, a guard of -759913070 or less throws IllegalStateException before
     * anything is copied.
     */
    final void flushPending(int guard) throws IOException {
        try {
            if (null != this.stream) {
                if (guard <= -759913070) {
                    throw new IllegalStateException();
                }
                if (265792425 * this.pendingBytes > 0) {
                    if (guard <= -759913070) {
                        return;
                    }
                    this.writer.position = 0;
                    PooledNode packet;
                    // Stops when the queue is empty or at the first packet longer than the space
                    // left in writer (buffer length minus the scaled position). That packet is not
                    // copied or unlinked in this pass.
                    while (null != (packet = (PooledNode) this.queue.pollLastAlt()) && ((packet.index * 1711647789) <= (this.writer.buffer.length - -2066221813 * this.writer.position))) {
                        // The bytes are copied before the release calls below, because those calls
                        // hand packet.buffer back for reuse.
                        this.writer.writeBytes(packet.buffer.buffer, 0, packet.index * 1711647789, 1064633921);
                        this.pendingBytes -= -1783435547 * packet.index;
                        ListNode.unlink(packet);
                        Buffer.releaseBuffer(packet.buffer, (byte) 75);
                        PooledNode.release(packet, (byte) 10);
                    }
                    if (guard <= -759913070) {
                        throw new IllegalStateException();
                    }
                    // If this write throws IOException, the nodes in the batch are already
                    // released and subtracted from pendingBytes.
                    this.stream.writeBytes(this.writer.buffer, 0, -2066221813 * this.writer.position, 956103531);
                    this.idleCycles = 0;
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown through ErrorWrapper.wrap with a tag for this
            // method. The other wrapped methods follow the same pattern.
            throw ErrorWrapper.wrap(e, "eb.an(" + ')');
        }
    }

    /**
     * Drops every queued packet without sending it. pendingBytes is zeroed to match the empty
     * queue. The guard is not checked.
     */
    final void clearQueue(final int guard) {
        try {
            Envelope.drainQueue(this.queue);
            this.pendingBytes = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "eb.ao(" + ')');
        }
    }

    Connection getStream() {
        return this.stream;
    }

    /**
     * Creates writer with capacity 5000 and bits with capacity 40000, and starts with no stream
     * and active set to true.
     */
    OutputBuffer() {
        this.pendingBytes = 0;
        this.writer = new Buffer(5000);
        this.bits = new PacketBuffer(40000);
        this.currentStream = null;
        this.state = 0;
        this.active = true;
        this.sizeHint = 0;
        this.idleCycles = 0;
        this.readPos = 0;
    }

    /**
     * A guard of -864146491 or more throws when a stream is set. Otherwise the stream is reset
     * before the field is cleared. With no stream, nothing happens.
     */
    void closeStream(int guard) {
        try {
            if (null != this.stream) {
                if (guard >= -864146491) {
                    throw new IllegalStateException();
                }
                this.stream.reset();
                this.stream = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "eb.af(" + ')');
        }
    }

    /**
     * Forgets the stream without calling reset, unlike closeStream. This lets updateClientState
     * pass the live connection on to InputTypes.handler.
     */
    void resetStream(int guard) {
        try {
            this.stream = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "eb.as(" + ')');
        }
    }

    Connection peekStream(final byte guard) {
        try {
            return this.stream;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "eb.aq(" + ')');
        }
    }

    void setStream(final Connection stream, final int guard) {
        try {
            this.stream = stream;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "eb.av(" + ')');
        }
    }

    /**
     * Returns the cached context, or else decodes file id from CacheRegistry.script2Archive and caches the
     * result. A missing file returns null and caches nothing, so later calls try to load it again.
     * A guard of -1542355843 or more throws on a cache hit or a missing file.
     */
    static Script2 loadScriptContext(int id, int guard) {
        try {
            Script2 context = (Script2) Script2.cache.get(id);
            if (context != null) {
                if (guard >= -1542355843) {
                    throw new IllegalStateException();
                }
                return context;
            } else {
                byte[] data = Archive.loadFile(CacheRegistry.script2Archive, id, 0, (byte) 33);
                if (null == data) {
                    if (guard >= -1542355843) {
                        throw new IllegalStateException();
                    }
                    return null;
                } else {
                    context = Script2.decodeScript(data);
                    Script2.cache.put(context, id);
                    return context;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "eb.ao(" + ')');
        }
    }

    /**
     * Same effect as clearQueue, without the guard parameter or the wrapping. clearIncoming and
     * clearPacketQueue are identical.
     */
    final void clearOutgoing() {
        Envelope.drainQueue(this.queue);
        this.pendingBytes = 0;
    }

    final void clearIncoming() {
        Envelope.drainQueue(this.queue);
        this.pendingBytes = 0;
    }

    /**
     * The same batching loop as flushPending, without guard checks or wrapping. flushSized is
     * identical.
     */
    final void flushAll() throws IOException {
        if (null != this.stream && 265792425 * this.pendingBytes > 0) {
            this.writer.position = 0;
            PooledNode packet;
            while (null != (packet = (PooledNode) this.queue.pollLastAlt()) && ((packet.index * 1711647789) <= (this.writer.buffer.length - -2066221813 * this.writer.position))) {
                this.writer.writeBytes(packet.buffer.buffer, 0, packet.index * 1711647789, 1374220721);
                this.pendingBytes -= -1783435547 * packet.index;
                ListNode.unlink(packet);
                Buffer.releaseBuffer(packet.buffer, (byte) 6);
                PooledNode.release(packet, (byte) 10);
            }
            this.stream.writeBytes(this.writer.buffer, 0, -2066221813 * this.writer.position, 956103531);
            this.idleCycles = 0;
        }
    }

    final void flushSized() throws IOException {
        if (null != this.stream && 265792425 * this.pendingBytes > 0) {
            this.writer.position = 0;
            PooledNode packet;
            while (null != (packet = (PooledNode) this.queue.pollLastAlt()) && ((packet.index * 1711647789) <= (this.writer.buffer.length - -2066221813 * this.writer.position))) {
                this.writer.writeBytes(packet.buffer.buffer, 0, packet.index * 1711647789, 1782867780);
                this.pendingBytes -= -1783435547 * packet.index;
                ListNode.unlink(packet);
                Buffer.releaseBuffer(packet.buffer, (byte) 115);
                PooledNode.release(packet, (byte) 10);
            }
            this.stream.writeBytes(this.writer.buffer, 0, -2066221813 * this.writer.position, 956103531);
            this.idleCycles = 0;
        }
    }

    final void clearPacketQueue() {
        Envelope.drainQueue(this.queue);
        this.pendingBytes = 0;
    }

    /**
     * Precondition: packet.buffer.position must hold the number of bytes written when this is
     * called. That value is stored in packet.index and the buffer is rewound to 0, so the flush
     * loop can copy from offset 0.
     */
    public final void enqueue(final PooledNode packet) {
        this.queue.insertFirst(packet);
        packet.index = packet.buffer.position * -2062511849;
        packet.buffer.position = 0;
        this.pendingBytes += packet.index * -1783435547;
    }

    /**
     * Same as closeStream with no guard. releaseStream and dropStream do the same.
     */
    void detachStream() {
        if (null != this.stream) {
            this.stream.reset();
            this.stream = null;
        }
    }

    void releaseStream() {
        if (null != this.stream) {
            this.stream.reset();
            this.stream = null;
        }
    }

    /**
     * Same as resetStream: the reference is dropped and the stream is not reset.
     */
    void clearStream() {
        this.stream = null;
    }

    void dropStream() {
        if (null != this.stream) {
            this.stream.reset();
            this.stream = null;
        }
    }

    Connection getStreamAlt() {
        return this.stream;
    }

    Connection getCurrentStream() {
        return this.stream;
    }

    void setStreamRaw(Connection stream) {
        this.stream = stream;
    }

    /**
     * Same steps as enqueue, plus wrapping. The int parameter is never read.
     */
    public final void enqueueChecked(PooledNode packet, int ignored) {
        try {
            queue.insertFirst(packet);
            packet.index = packet.buffer.position * -2062511849;
            packet.buffer.position = 0;
            pendingBytes += packet.index * -1783435547;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "eb.ae(" + ')');
        }
    }

    /**
     * send, queuePacket, queue, submit, addNode and the two-argument enqueue all forward to
     * enqueueChecked.
     */
    public final void send(PooledNode packet, int guard) {
        this.enqueueChecked(packet, guard);
    }

    public final void queuePacket(PooledNode packet, int guard) {
        this.enqueueChecked(packet, guard);
    }

    public final void queue(PooledNode packet, int guard) {
        this.enqueueChecked(packet, guard);
    }

    public final void submit(PooledNode packet, int guard) {
        this.enqueueChecked(packet, guard);
    }

    public final void addNode(PooledNode packet, int guard) {
        this.enqueueChecked(packet, guard);
    }

    public final void enqueue(PooledNode packet, int guard) {
        this.enqueueChecked(packet, guard);
    }

    /**
     * The guard is ignored and the call goes straight to flushAll.
     */
    final void flush(int guard) throws IOException {
        this.flushAll();
    }

    /**
     * Forwards to peekStream, which does not read the guard either.
     */
    Connection getSocket(byte guard) {
        return this.peekStream(guard);
    }

    final void reset(int guard) {
        this.clearQueue(guard);
    }
}
