/*
 * Mixes audio by forwarding each block to a list of sinks while driving a list of ByteCodec
 * channels ordered by the time of their next event. A channel's mode field holds that time in
 * samples, counted from the last rebase. nextEventTime mirrors the head channel's mode, or is -1
 * when none is queued, and pendingDelay counts the samples passed since the rebase. The render and
 * skip methods split each block at nextEventTime, pass the part before it to every sink, rebase
 * all channels, then ask the head channel through findIndex for its next time and either re-sort
 * it or detach it.
 */
package unnamed;

public class SampleChannel extends SoundGenerator {
    /**
     * With no channels, nextEventTime -1 makes every render pass straight to the sinks.
     */
    public SampleChannel(){
        this.channels = new NodeList();
        this.pendingDelay = 0;
        this.nextEventTime = -1;
    }

    /**
     * Rebases every channel time on the current sample by subtracting pendingDelay from each mode
     * and from nextEventTime, which keeps the order intact. Example: modes 100 and 250 with
     * pendingDelay 100 become 0 and 150, and nextEventTime 100 becomes 0.
     */
    void flushDelays() {
        // With nothing pending the loop is skipped, so a second call right after the first changes
        // nothing.
        if (this.pendingDelay > 0) {
            for (ByteCodec channel = (ByteCodec)this.channels.getFirst(); channel != null; channel = (ByteCodec)NodeList.nextElement(this.channels)) {
                channel.mode -= this.pendingDelay;
            }

            this.nextEventTime -= this.pendingDelay;
            this.pendingDelay = 0;
        }

    }

    /**
     * Same rebasing as flushDelays.
     */
    void trimDelays() {
        if (this.pendingDelay > 0) {
            for (ByteCodec channel = (ByteCodec)this.channels.getFirst(); channel != null; channel = (ByteCodec)NodeList.nextElement(this.channels)) {
                channel.mode -= this.pendingDelay;
            }

            this.nextEventTime -= this.pendingDelay;
            this.pendingDelay = 0;
        }

    }

    /**
     * Same rebasing as flushDelays.
     */
    void settleDelays() {
        if (this.pendingDelay > 0) {
            for (ByteCodec channel = (ByteCodec)this.channels.getFirst(); channel != null; channel = (ByteCodec)NodeList.nextElement(this.channels)) {
                channel.mode -= this.pendingDelay;
            }

            this.nextEventTime -= this.pendingDelay;
            this.pendingDelay = 0;
        }

    }

    /**
     * Inserts channel before the first node, from node onward, whose mode is strictly greater. It
     * therefore lands after channels with an equal time, and the list stays ascending: with modes
     * 10, 20, 20, 40, a new 20 goes before 40. Reaching the sentinel appends it at the end. The
     * scan starts at node, so node must not lie past the correct position. nextEventTime is then
     * re-read from the head.
     */
    void insertChannel(ListNode node, ByteCodec channel) {
        for (; node != this.channels.sentinel; node = node.next) {
            if (((ByteCodec)node).mode > channel.mode) {
                break;
            }
        }

        NodeList.insertBefore(channel, node);
        this.nextEventTime = ((ByteCodec)this.channels.sentinel.next).mode;
    }

    // Renders up to each pending channel event, then lets that channel reschedule or retire itself.
    @Override
    public final synchronized void mixSamples(int[] buffer, int offset, int length) {
        while (true) {
            // No channels are queued: the whole block goes to the sinks and no time is tracked.
            if (this.nextEventTime < 0) {
                this.dispatchSamples(buffer, offset, length);
                return;
            }

            // The comparison is strict, so a block ending exactly on the event still handles it:
            // step equals length, and the loop returns at the length check.
            if (this.pendingDelay + length < this.nextEventTime) {
                this.pendingDelay += length;
                this.dispatchSamples(buffer, offset, length);
                return;
            }

            // Example: nextEventTime 100, pendingDelay 30 and length 200 give step 70. 70 samples
            // render, 130 remain, and pendingDelay reaches 100 before the flush zeroes it. step is
            // 0 when several channels are due together, and each is then rescheduled in turn
            // without rendering.
            int step = this.nextEventTime - this.pendingDelay;
            this.dispatchSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.pendingDelay += step;
            this.flushDelays();

            ByteCodec channel = (ByteCodec)this.channels.getFirst();
            // Locking the channel keeps its rescheduling from overlapping other code that holds
            // the same lock.
            synchronized (channel) {
                int nextTime = channel.findIndex(this);
                if (nextTime < 0) {
                    channel.mode = 0;
                    this.detachChannel(channel);
                } else {
                    channel.mode = nextTime;
                    // The channel was the head, so no channel precedes it, and scanning from its
                    // successor finds the correct slot for its new time.
                    insertChannelAt(this, channel.next, channel);
                }
            }

            // Looping lets several events fall within one block; each pass consumes samples up to
            // the next event.
            if (length == 0) {
                return;
            }
        }
    }

    /**
     * Unlinks and closes a channel, then sets nextEventTime to the new head's mode, or to -1 when
     * the list is empty so rendering stops splitting blocks.
     */
    void detachChannel(ByteCodec channel) {
        ListNode.unlink(channel);
        channel.close();
        ListNode first = this.channels.sentinel.next;
        if (first == this.channels.sentinel) {
            this.nextEventTime = -1;
        } else {
            this.nextEventTime = ((ByteCodec)first).mode;
        }

    }

    /**
     * Same event-splitting loop as mixSamples.
     */
    @Override
    public final synchronized void renderSamples(int[] buffer, int offset, int length) {
        while (true) {
            if (this.nextEventTime < 0) {
                this.dispatchSamples(buffer, offset, length);
                return;
            }

            if (this.pendingDelay + length < this.nextEventTime) {
                this.pendingDelay += length;
                this.dispatchSamples(buffer, offset, length);
                return;
            }

            int step = this.nextEventTime - this.pendingDelay;
            this.dispatchSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.pendingDelay += step;
            this.flushDelays();

            ByteCodec channel = (ByteCodec)this.channels.getFirst();
            synchronized (channel) {
                int nextTime = channel.findIndex(this);
                if (nextTime < 0) {
                    channel.mode = 0;
                    this.detachChannel(channel);
                } else {
                    channel.mode = nextTime;
                    insertChannelAt(this, channel.next, channel);
                }
            }

            if (length == 0) {
                return;
            }
        }
    }

    /**
     * Same ordered insert as insertChannel.
     */
    void addChannelSorted(ListNode node, ByteCodec channel) {
        for (; node != this.channels.sentinel; node = node.next) {
            if (((ByteCodec)node).mode > channel.mode) {
                break;
            }
        }

        NodeList.insertBefore(channel, node);
        this.nextEventTime = ((ByteCodec)this.channels.sentinel.next).mode;
    }

    /**
     * Unsynchronized entry point that appends through the synchronized attachSink.
     */
    public void subscribe(SoundGenerator sink) {
        this.attachSink(sink);
    }

    /**
     * Same removal as detachChannel.
     */
    void retireChannel(ByteCodec channel) {
        ListNode.unlink(channel);
        channel.close();
        ListNode first = this.channels.sentinel.next;
        if (first == this.channels.sentinel) {
            this.nextEventTime = -1;
        } else {
            this.nextEventTime = ((ByteCodec)first).mode;
        }

    }

    /**
     * Every sink receives the same buffer range, in sink-list order.
     */
    void dispatchSamples(int[] buffer, int offset, int length) {
        for (SoundGenerator sink = (SoundGenerator)this.sinks.getFirst(); sink != null; sink = (SoundGenerator)NodeList.nextElement(this.sinks)) {
            sink.mixInto(buffer, offset, length);
        }

    }

    /**
     * Advances every sink by length samples without rendering into a buffer.
     */
    void dispatchSkip(int length) {
        for (SoundGenerator sink = (SoundGenerator)this.sinks.getFirst(); sink != null; sink = (SoundGenerator)NodeList.nextElement(this.sinks)) {
            sink.skipSamples(length);
        }

    }

    /**
     * duplicate, getSource and getOutput return the first sink. getInput and getNext2 continue the
     * traversal of sinks from the last getFirst, as NodeBuffer walks them.
     */
    @Override
    protected SoundGenerator getInput() {
        return (SoundGenerator)NodeList.nextElement(this.sinks);
    }

    @Override
    protected SoundGenerator getSource() {
        return (SoundGenerator)this.sinks.getFirst();
    }

    public final synchronized void registerSink(SoundGenerator sink) {
        NodeList.append(sinks, sink);
    }

    /**
     * Static form of dispatchSamples for the given mixer, without taking its lock.
     */
    public static void broadcastSamples(SampleChannel mixer, int[] buffer, int offset, int length) {
        for (SoundGenerator sink = (SoundGenerator)mixer.sinks.getFirst(); sink != null; sink = (SoundGenerator)NodeList.nextElement(mixer.sinks)) {
            sink.mixInto(buffer, offset, length);
        }

    }

    @Override
    protected int getPosition() {
        return 0;
    }

    /**
     * Static form of dispatchSkip for the given mixer, without taking its lock.
     */
    public static void broadcastSkip(SampleChannel mixer, int length) {
        for (SoundGenerator sink = (SoundGenerator)mixer.sinks.getFirst(); sink != null; sink = (SoundGenerator)NodeList.nextElement(mixer.sinks)) {
            sink.skipSamples(length);
        }

    }

    @Override
    protected SoundGenerator getNext2() {
        return (SoundGenerator)NodeList.nextElement(this.sinks);
    }

    /**
     * Returns the live sink list itself, so changes made through it bypass this mixer's lock.
     */
    public NodeList getSinks() {
        return this.sinks;
    }

    public final synchronized void addSink(SoundGenerator sink) {
        NodeList.append(this.sinks, sink);
    }

    @Override
    protected int getChannels() {
        return 0;
    }

    /**
     * Static form of detachChannel for the given mixer.
     */
    public static void dropChannel(SampleChannel mixer, ByteCodec channel) {
        if (mixer == null) {
            mixer.getLength();
        }

        ListNode.unlink(channel);
        channel.close();
        ListNode first = mixer.channels.sentinel.next;
        if (first == mixer.channels.sentinel) {
            mixer.nextEventTime = -1;
        } else {
            mixer.nextEventTime = ((ByteCodec)first).mode;
        }

    }

    @Override
    protected int getLength() {
        return 0;
    }

    @Override
    protected SoundGenerator getOutput() {
        return (SoundGenerator)this.sinks.getFirst();
    }

    /**
     * Static form of insertChannel for the given mixer.
     */
    public static void insertChannelSorted(SampleChannel mixer, ListNode node, ByteCodec channel) {
        for (; node != mixer.channels.sentinel; node = node.next) {
            if (((ByteCodec)node).mode > channel.mode) {
                break;
            }
        }

        NodeList.insertBefore(channel, node);
        mixer.nextEventTime = ((ByteCodec)mixer.channels.sentinel.next).mode;
    }

    /**
     * Used by the render and skip loops to reschedule a channel; with a mixer given, it performs
     * the same ordered insert as insertChannel.
     */
    public static void insertChannelAt(SampleChannel mixer, ListNode node, ByteCodec channel) {
        if (mixer == null) {
            mixer.insertChannelAfter(node, channel);
        } else {
            for (; node != mixer.channels.sentinel; node = node.next) {
                if (((ByteCodec)node).mode > channel.mode) {
                    break;
                }
            }

            NodeList.insertBefore(channel, node);
            mixer.nextEventTime = ((ByteCodec)mixer.channels.sentinel.next).mode;
        }
    }

    /**
     * Removal only unlinks the sink; it is not closed here.
     */
    public final synchronized void releaseSink(SoundGenerator sink) {
        ListNode.unlink(sink);
    }

    /**
     * Scans from node for the first channel with a strictly greater mode and inserts channel
     * before it.
     */
    void insertChannelAfter(ListNode node, ByteCodec channel) {
        for (; node != this.channels.sentinel; node = node.next) {
            ByteCodec current = (ByteCodec)node;
            if (current.mode > channel.mode) {
                break;
            }
        }

        NodeList.insertBefore(channel, node);
        this.nextEventTime = ((ByteCodec)this.sinks.sentinel.next).mode;
    }

    /**
     * Same event loop as mixSamples, but sinks only skip and no offset is tracked, because nothing
     * is written.
     */
    @Override
    public final synchronized void skipSamples(int length) {
        while (true) {
            if (this.nextEventTime < 0) {
                this.dispatchSkip(length);
                return;
            }

            if (this.pendingDelay + length < this.nextEventTime) {
                this.pendingDelay += length;
                this.dispatchSkip(length);
                return;
            }

            int step = this.nextEventTime - this.pendingDelay;
            this.dispatchSkip(step);
            length -= step;
            this.pendingDelay += step;
            this.flushDelays();

            ByteCodec channel = (ByteCodec)this.channels.getFirst();
            synchronized (channel) {
                int nextTime = channel.findIndex(this);
                if (nextTime < 0) {
                    channel.mode = 0;
                    this.detachChannel(channel);
                } else {
                    channel.mode = nextTime;
                    insertChannelAt(this, channel.next, channel);
                }
            }

            if (length == 0) {
                return;
            }
        }
    }

    /**
     * Same loop as skipSamples.
     */
    @Override
    public final synchronized void seek(int length) {
        while (true) {
            if (this.nextEventTime < 0) {
                this.dispatchSkip(length);
                return;
            }

            if (this.pendingDelay + length < this.nextEventTime) {
                this.pendingDelay += length;
                this.dispatchSkip(length);
                return;
            }

            int step = this.nextEventTime - this.pendingDelay;
            this.dispatchSkip(step);
            length -= step;
            this.pendingDelay += step;
            this.flushDelays();

            ByteCodec channel = (ByteCodec)this.channels.getFirst();
            synchronized (channel) {
                int nextTime = channel.findIndex(this);
                if (nextTime < 0) {
                    channel.mode = 0;
                    this.detachChannel(channel);
                } else {
                    channel.mode = nextTime;
                    insertChannelAt(this, channel.next, channel);
                }
            }

            if (length == 0) {
                return;
            }
        }
    }

    public final synchronized void discardSink(SoundGenerator sink) {
        ListNode.unlink(sink);
    }

    @Override
    protected SoundGenerator duplicate() {
        return (SoundGenerator)this.sinks.getFirst();
    }

    /**
     * Same event-splitting loop as mixSamples.
     */
    @Override
    public final synchronized void renderSamplesAlt(int[] buffer, int offset, int length) {
        while (true) {
            if (this.nextEventTime < 0) {
                this.dispatchSamples(buffer, offset, length);
                return;
            }

            if (this.pendingDelay + length < this.nextEventTime) {
                this.pendingDelay += length;
                this.dispatchSamples(buffer, offset, length);
                return;
            }

            int step = this.nextEventTime - this.pendingDelay;
            this.dispatchSamples(buffer, offset, step);
            offset += step;
            length -= step;
            this.pendingDelay += step;
            this.flushDelays();

            ByteCodec channel = (ByteCodec)this.channels.getFirst();
            synchronized (channel) {
                int nextTime = channel.findIndex(this);
                if (nextTime < 0) {
                    channel.mode = 0;
                    this.detachChannel(channel);
                } else {
                    channel.mode = nextTime;
                    insertChannelAt(this, channel.next, channel);
                }
            }

            if (length == 0) {
                return;
            }
        }
    }

    /**
     * Same ordered insert as insertChannel.
     */
    void placeChannel(ListNode node, ByteCodec channel) {
        for (; node != this.channels.sentinel; node = node.next) {
            if (((ByteCodec)node).mode > channel.mode) {
                break;
            }
        }

        NodeList.insertBefore(channel, node);
        this.nextEventTime = ((ByteCodec)this.channels.sentinel.next).mode;
    }

    /**
     * Same ordered insert as insertChannel.
     */
    void enqueueChannel(ListNode node, ByteCodec channel) {
        for (; node != this.channels.sentinel; node = node.next) {
            if (((ByteCodec)node).mode > channel.mode) {
                break;
            }
        }

        NodeList.insertBefore(channel, node);
        this.nextEventTime = ((ByteCodec)this.channels.sentinel.next).mode;
    }

    /**
     * Same forwarding as dispatchSamples.
     */
    void forwardBlock(int[] buffer, int offset, int length) {
        for (SoundGenerator sink = (SoundGenerator)this.sinks.getFirst(); sink != null; sink = (SoundGenerator)NodeList.nextElement(this.sinks)) {
            sink.mixInto(buffer, offset, length);
        }

    }

    /**
     * Same forwarding as dispatchSamples.
     */
    void forwardSamples(int[] buffer, int offset, int length) {
        for (SoundGenerator sink = (SoundGenerator)this.sinks.getFirst(); sink != null; sink = (SoundGenerator)NodeList.nextElement(this.sinks)) {
            sink.mixInto(buffer, offset, length);
        }

    }

    /**
     * Channels sorted ascending by mode, the sample time of each channel's next event.
     */
    NodeList channels;
    /**
     * Samples passed since channel times were last rebased; flushDelays folds this into every mode
     * and resets it to 0.
     */
    int pendingDelay;
    NodeList sinks = new NodeList();
    /**
     * Mode of the head channel, or -1 when no channel is queued; -1 makes rendering skip all event
     * handling.
     */
    int nextEventTime;
    /**
     * Same removal as detachChannel.
     */
    void close(ByteCodec channel) {
        ListNode.unlink(channel);
        channel.close();
        ListNode first = this.channels.sentinel.next;
        if (first == this.channels.sentinel) {
            this.nextEventTime = -1;
        } else {
            this.nextEventTime = ((ByteCodec)first).mode;
        }

    }

    /**
     * Appends under the mixer lock, so a sink is never added while a render walks the list.
     */
    public final synchronized void attachSink(SoundGenerator sink) {
        NodeList.append(this.sinks, sink);
    }

}
