/*
 * Runs block writes and reads against a DataSource on a background daemon thread, with helpers
 * that hand the results back to the client. Writers append a kind 0 BlockRequest to queue and
 * start a worker when activeCount shows none is running. The worker loop takes the head of queue:
 * kind 0 is written and then unlinked, and kind 1 is read and moved to secondaryQueue, which
 * deliverReads drains into each request's file. activeCount, guarded by monitor, is reset after
 * each handled request and lowered after each empty 100-tick pause. Once it is 1 or less the
 * worker sets it to 0, wakes awaitIdle and exits. The class also hosts static helpers for
 * buffer-size tables, a widget script opcode handler, a node search and UTF-8 length counting.
 */
package unnamed;

import java.util.Collections;

public class ResourceQueue implements Runnable {

    static final int CAPACITY = 600;
    static final Object monitor = new Object();
    /**
     * Holds finished reads until deliverReads takes them; it is always touched under the queue
     * lock, not its own.
     */
    public static LinkList secondaryQueue = new LinkList();
    /**
     * Pending requests in arrival order; every read or change happens inside synchronized(queue),
     * which also covers secondaryQueue.
     */
    public static final LinkList queue = new LinkList();
    static final int POLL_DELAY = 100;
    /**
     * Only read or written inside synchronized(monitor); a scaled value of zero is the test for
     * starting a new worker thread.
     */
    static int activeCount = 0;

    /**
     * Queues a write for the worker. The request is appended before monitor is taken, so either a
     * newly started worker or one kept alive by the reset below will find it.
     */
    static void submit(int key, byte[] payload, DataSource source) {
        BlockRequest request = new BlockRequest();
        request.kind = 0;
        request.key = key;
        request.payload = payload;
        request.source = source;
        synchronized(queue) {
            queue.append(request);
        }

        synchronized(monitor) {
            if (0 == activeCount * -1737400237) {
                // The thread is kept in LoginHelper.worker and is a daemon, so it does not keep
                // the JVM alive; its priority is set after start.
                LoginHelper.worker = new Thread(new ResourceQueue());
                LoginHelper.worker.setDaemon(true);
                LoginHelper.worker.start();
                LoginHelper.worker.setPriority(5);
            }

            // Reset on every call, not only when a thread is started, so a running worker that is
            // counting down idle polls keeps going.
            activeCount = 2115897672;
        }

    }

    ResourceQueue() {
    }

    /**
     * Runs the same worker loop as run, but on the calling thread and without the outer error
     * wrapper.
     */
    public void processQueue() {
        try {
            while (true) {
                BlockRequest request;
                synchronized(queue) {
                    request = (BlockRequest)queue.first();
                }

                if (null != request) {
                    // The write is unlinked only after it completes, so loadResource can still
                    // serve its payload from queue while the disk write is in progress.
                    if (-2008589591 * request.kind == 0) {
                        DataSource.writeGuardedStatic(request.source, (int)request.key, request.payload, request.payload.length, 495117480);
                        synchronized(queue) {
                            LinkedNode3.unlink(request);
                        }
                    } else if (-2008589591 * request.kind == 1) {
                        // The read happens outside the queue lock so other threads can keep
                        // queuing; the result goes to secondaryQueue for delivery on the client
                        // side.
                        request.payload = request.source.readGuarded((int)request.key, (byte)113);
                        synchronized(queue) {
                            secondaryQueue.append(request);
                        }
                    }

                    // After real work the countdown is restored; if it is already 1 or less, for
                    // example after awaitIdle has overwritten it, the worker sets 0, wakes waiters
                    // and stops.
                    synchronized(monitor) {
                        if (activeCount * -1737400237 > 1) {
                            activeCount = 2115897672;
                        } else {
                            activeCount = 0;
                            monitor.notifyAll();
                            break;
                        }
                    }
                } else {
                    // On an empty queue the worker pauses for 100 ticks and then lowers
                    // activeCount by a fixed step, so a series of empty polls ends the thread.
                    EntityRenderer.scheduleTicks(100L);
                    synchronized(monitor) {
                        if (activeCount * -1737400237 > 1) {
                            activeCount -= 669246427;
                        } else {
                            activeCount = 0;
                            monitor.notifyAll();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception leaves the loop and is passed to reportError with a null message; the
            // thread then ends.
            TileRegion.reportError((String)null, e, 1689432726);
        }
    }

    /**
     * Builds and queues a kind 0 write as submit does; only the multiplier used in the zero test
     * of activeCount differs.
     */
    static void enqueueWrite(int key, byte[] payload, DataSource source) {
        BlockRequest request = new BlockRequest();
        request.kind = 0;
        request.key = key;
        request.payload = payload;
        request.source = source;
        synchronized(queue) {
            queue.append(request);
        }

        synchronized(monitor) {
            if (0 == activeCount * 2125348872) {
                LoginHelper.worker = new Thread(new ResourceQueue());
                LoginHelper.worker.setDaemon(true);
                LoginHelper.worker.start();
                LoginHelper.worker.setPriority(5);
            }

            activeCount = 2115897672;
        }

    }

    /**
     * For a non-null target this runs the worker loop inline on the caller thread; target itself
     * is not used in that branch.
     */
    public static void drainQueue(ResourceQueue target) {
        if (null == target) {
            target.processQueueSafe();
        } else {
            try {
                while (true) {
                    BlockRequest request;
                    synchronized(queue) {
                        request = (BlockRequest)queue.first();
                    }

                    if (null != request) {
                        if (-2008589591 * request.kind == 0) {
                            DataSource.writeGuardedStatic(request.source, (int)request.key, request.payload, request.payload.length, 695385067);
                            synchronized(queue) {
                                LinkedNode3.unlink(request);
                            }
                        } else if (-2008589591 * request.kind == 1) {
                            request.payload = request.source.readGuarded((int)request.key, (byte)27);
                            synchronized(queue) {
                                secondaryQueue.append(request);
                            }
                        }

                        synchronized(monitor) {
                            if (activeCount * -1737400237 > 1) {
                                activeCount = 2115897672;
                            } else {
                                activeCount = 0;
                                monitor.notifyAll();
                                break;
                            }
                        }
                    } else {
                        EntityRenderer.scheduleTicks(100L);
                        synchronized(monitor) {
                            if (activeCount * -1737400237 > 1) {
                                activeCount -= 669246427;
                            } else {
                                activeCount = 0;
                                monitor.notifyAll();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                TileRegion.reportError((String)null, e, 1773282376);
            }
        }
    }

    /**
     * Stores a fixed value in activeCount and waits once on monitor until a worker sets it to 0
     * and calls notifyAll; an interrupt just ends the wait.
     */
    public static void awaitIdle() {
        synchronized(monitor) {
            if (-1737400237 * activeCount != 0) {
                activeCount = 669246427;

                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        // Then drops everything still queued, including pending writes and undelivered reads, by
        // unlinking both lists under the queue lock.
        synchronized(queue) {
            TileRange.unlinkAll(queue);
            TileRange.unlinkAll(secondaryQueue);
        }
    }

    /**
     * With both arrays set, keeps sizes in Position.scratch, allocates offsets and a tileHeights
     * row per entry sized by counts[i], adds each size to BufferPool.bufferSizes and sorts it
     * ascending. counts must be at least as long as sizes, and the list is not cleared first, so
     * earlier sizes stay in it.
     */
    public static void setLimits(int[] sizes, int[] counts, byte flag) {
        try {
            if (null != sizes) {
                if (null != counts) {
                    Position.scratch = sizes;
                    ConfigState.offsets = new int[sizes.length];
                    ParamReader.tileHeights = new byte[sizes.length][][];

                    for(int i = 0; i < Position.scratch.length; ++i) {
                        // Only checked inside the loop, so an empty sizes array with any flag just
                        // sorts the list and returns.
                        if (flag != 20) {
                            throw new IllegalStateException();
                        }

                        ParamReader.tileHeights[i] = new byte[counts[i]][];
                        BufferPool.bufferSizes.add(sizes[i]);
                    }

                    Collections.sort(BufferPool.bufferSizes);
                    return;
                }

                // sizes without counts falls through to the defaults only when flag is 20; any
                // other flag returns with nothing changed.
                if (flag != 20) {
                    return;
                }
            }

            // no sizes given: fall back to the default buffer sizes
            Position.scratch = null;
            ConfigState.offsets = null;
            ParamReader.tileHeights = null;
            // Clearing first leaves exactly four entries, already in ascending order, so no sort
            // is needed here.
            BufferPool.bufferSizes.clear();
            BufferPool.bufferSizes.add(100);
            BufferPool.bufferSizes.add(5000);
            BufferPool.bufferSizes.add(10000);
            BufferPool.bufferSizes.add(30000);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pn.ao(" + ')');
        }
    }

    /**
     * Thread entry point started by submit and enqueueWrite; the loop is the same as in
     * processQueue.
     */
    public void run() {
        try {
            try {
                while (true) {
                    BlockRequest request;
                    synchronized(queue) {
                        request = (BlockRequest)queue.first();
                    }

                    if (null != request) {
                        if (-2008589591 * request.kind == 0) {
                            DataSource.writeGuardedStatic(request.source, (int)request.key, request.payload, request.payload.length, 1550473113);
                            synchronized(queue) {
                                LinkedNode3.unlink(request);
                            }
                        } else if (-2008589591 * request.kind == 1) {
                            request.payload = request.source.readGuarded((int)request.key, (byte)12);
                            synchronized(queue) {
                                secondaryQueue.append(request);
                            }
                        }

                        synchronized(monitor) {
                            if (activeCount * -1737400237 > 1) {
                                activeCount = 2115897672;
                            } else {
                                activeCount = 0;
                                monitor.notifyAll();
                                break;
                            }
                        }
                    } else {
                        EntityRenderer.scheduleTicks(100L);
                        synchronized(monitor) {
                            if (activeCount * -1737400237 > 1) {
                                activeCount -= 669246427;
                            } else {
                                activeCount = 0;
                                monitor.notifyAll();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                TileRegion.reportError((String)null, e, 282352758);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pn.run(" + ')');
        }
    }

    /**
     * Same steps as awaitIdle, with its own multiplier in the test and the same value stored
     * before waiting.
     */
    public static void awaitIdleAlt() {
        synchronized(monitor) {
            if (-1340996600 * activeCount != 0) {
                activeCount = 669246427;

                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        synchronized(queue) {
            TileRange.unlinkAll(queue);
            TileRange.unlinkAll(secondaryQueue);
        }
    }

    /**
     * Same steps as awaitIdle, but with a different multiplier in the test and a different value
     * stored before waiting.
     */
    public static void awaitIdleChecked() {
        synchronized(monitor) {
            if (-961597141 * activeCount != 0) {
                activeCount = -1658546611;

                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        synchronized(queue) {
            TileRange.unlinkAll(queue);
            TileRange.unlinkAll(secondaryQueue);
        }
    }

    /**
     * Linear scan that returns the first node whose valueAt equals value, or null when none does;
     * a null array or null element throws, wrapped by ErrorWrapper.
     */
    public static ValueSource findMatchingNode(ValueSource[] nodes, int value, int flag) {
        try {
            ValueSource[] candidates = nodes;

            for(int i = 0; i < candidates.length; ++i) {
                if (flag == 673925099) {
                    throw new IllegalStateException();
                }

                ValueSource node = candidates[i];
                if (value == node.valueAt(1592558597)) {
                    if (flag == 673925099) {
                        throw new IllegalStateException();
                    }

                    return node;
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pn.ao(" + ')');
        }
    }

    /**
     * Hands each finished local read (kind 1, in secondaryQueue) back to its archive, on the
     * client thread, each tick.
     */
    static void deliverReads() {
        while (true) {
            BlockRequest request;
            synchronized(queue) {
                // pollHead runs under the queue lock because the worker appends to secondaryQueue
                // under that lock; onDataReceived then runs outside it, so delivery never blocks
                // the worker.
                request = (BlockRequest)LinkList.pollHead(secondaryQueue);
            }

            if (null == request) {
                return;
            }

            request.file.onDataReceived(request.source, (int)request.key, request.payload, false, 0);
        }
    }

    /**
     * Serves a read synchronously on the calling thread. A pending kind 0 write for the same key
     * and source wins, so the caller sees data not yet on disk; otherwise the block is read from
     * source directly.
     */
    static void loadResource(int key, DataSource source, BlockFile blockFile) {
        byte[] payload = null;
        synchronized(queue) {
            BlockRequest request;
            for(request = (BlockRequest)queue.first(); null != request; request = (BlockRequest)LinkList.next(queue)) {
                if (request.key == key && request.source == source && 1146633478 * request.kind == 0) {
                    payload = request.payload;
                    break;
                }
            }
        }

        if (null != payload) {
            blockFile.onDataReceived(source, key, payload, true, 413195132);
        } else {
            payload = source.readGuarded(key, (byte)49);
            blockFile.onDataReceived(source, key, payload, true, 457128396);
        }

    }

    /**
     * Sets a widget's handler argument list from the script stacks and returns 1, or 2 for opcodes
     * it does not handle. Opcodes from 2000 pop a widget id and drop by 1000 onto the same
     * handlers; below that, local picks ByteSlotOp.lastNode or ResourceLoader.synthesizer. Stacks
     * are popped before the opcode is checked, so an unhandled opcode still consumes its operands.
     */
    static int runScriptOp(int opcode, Script2 script, boolean local, byte flag) {
        try {
            Widget3 widget;
            if (opcode >= 2000) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                opcode -= 1000;
                Buffer.intStackSize -= 1342351555;
                widget = Client.worldData.getWidget(ScriptStack.intStack[Buffer.intStackSize * 673925099], 497509939);
            } else {
                widget = local ? ByteSlotOp.lastNode : ResourceLoader.synthesizer;
            }

            WavLoadThreadFactory.stringStackSize -= 1181831999;
            String format = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881];
            int[] extra = null;
            if (!format.isEmpty()) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                // A trailing 'Y' means an int count and that many ints were pushed; they are
                // popped into extra from the last index down, so extra[0] is the deepest one.
                if (format.charAt(format.length() - 1) == 'Y') {
                    if (flag == 0) {
                        throw new IllegalStateException();
                    }

                    int extraCount = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                    if (extraCount > 0) {
                        if (flag == 0) {
                            throw new IllegalStateException();
                        }

                        extra = new int[extraCount];

                        while(extraCount-- > 0) {
                            if (flag == 0) {
                                throw new IllegalStateException();
                            }

                            extra[extraCount] = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                        }
                    }

                    format = format.substring(0, format.length() - 1);
                }
            }

            // Slot 0 is reserved for the value popped last; the format chars fill slots 1..n from
            // the end. For format "is": args[2] pops a string, args[1] pops an int, then args[0]
            // pops another int.
            Object[] args = new Object[format.length() + 1];

            for(int argIndex = args.length - 1; argIndex >= 1; --argIndex) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                if (format.charAt(argIndex - 1) == 's') {
                    if (flag == 0) {
                        throw new IllegalStateException();
                    }

                    WavLoadThreadFactory.stringStackSize -= 1181831999;
                    args[argIndex] = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881];
                } else {
                    args[argIndex] = new Integer(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099]);
                }
            }

            int firstArg = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            // A popped value of -1 clears the handler by storing null instead of an array.
            if (-1 != firstArg) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                args[0] = new Integer(firstArg);
            } else {
                args = null;
            }

            if (opcode == 1400) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1400 = args;
            } else if (1401 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1401 = args;
            } else if (opcode == 1402) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1402 = args;
            } else if (opcode == 1403) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1403 = args;
            } else if (1404 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1404 = args;
            } else if (1405 == opcode) {
                widget.args1405 = args;
            } else if (1406 == opcode) {
                widget.args1406 = args;
            } else if (1407 == opcode) {
                widget.args1407 = args;
                widget.intArgs1407 = extra;
            } else if (1408 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1408 = args;
            } else if (1409 == opcode) {
                widget.args1409 = args;
            } else if (1410 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1410 = args;
            } else if (opcode == 1411) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1411 = args;
            } else if (opcode == 1412) {
                widget.args1412 = args;
            } else if (1414 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1414 = args;
                widget.intArgs1414 = extra;
            } else if (1415 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1415 = args;
                widget.intArgs1415 = extra;
            } else if (1416 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1416 = args;
            } else if (1417 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1417 = args;
            } else if (opcode == 1418) {
                widget.args1418 = args;
            } else if (1419 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1419 = args;
            } else if (1420 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1420 = args;
            } else if (1421 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1421 = args;
            } else if (opcode == 1422) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1422 = args;
            } else if (1423 == opcode) {
                widget.args1423 = args;
            } else if (1424 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1424 = args;
            } else if (opcode == 1425) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1425 = args;
            } else if (1426 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1426 = args;
            } else if (1427 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1427 = args;
            } else if (1428 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1428 = args;
            } else if (opcode == 1429) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1429 = args;
            } else if (1430 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1430 = args;
            } else if (opcode == 1431) {
                widget.args1431 = args;
            } else if (opcode == 1434) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1434 = args;
            } else if (1435 == opcode) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                widget.args1435 = args;
            } else if (opcode >= 1436) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }

                if (opcode > 1439) {
                    return 2;
                }

                if (flag == 0) {
                    throw new IllegalStateException();
                }

                ScriptInterpreter interpreter = widget.getSubState(-901159640);
                // If there is no interpreter, the arguments are dropped, but the widget is still
                // marked as having handler data (hasFrameData) and 1 is returned.
                if (null != interpreter) {
                    if (flag == 0) {
                        throw new IllegalStateException();
                    }

                    if (opcode == 1436) {
                        interpreter.tempSlots = args;
                    } else if (opcode == 1437) {
                        if (flag == 0) {
                            throw new IllegalStateException();
                        }

                        interpreter.pendingSlots = args;
                    } else if (1438 == opcode) {
                        if (flag == 0) {
                            throw new IllegalStateException();
                        }

                        interpreter.sharedSlots = args;
                    } else if (1439 == opcode) {
                        interpreter.extraSlots = args;
                    }
                }
            } else {
                return 2;
            }

            // Reached for every handled opcode, including 1436..1439 when no interpreter exists
            // and the arguments are dropped.
            widget.hasFrameData = true;
            return 1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pn.aj(" + ')');
        }
    }

    /**
     * Counts the bytes a UTF-8 encoding uses per char: 1 up to 127, 2 up to 2047, 3 above; "aé€"
     * gives 1 + 2 + 3 = 6, and an empty sequence gives 0. Each half of a surrogate pair counts as
     * 3, so one supplementary character counts as 6. flag must be 2 whenever the sequence is not
     * empty.
     */
    public static int utf8Length(CharSequence sequence, byte flag) {
        try {
            int length = sequence.length();
            int total = 0;

            for(int i = 0; i < length; ++i) {
                if (flag != 2) {
                    throw new IllegalStateException();
                }

                char c = sequence.charAt(i);
                if (c <= 127) {
                    if (flag != 2) {
                        throw new IllegalStateException();
                    }

                    ++total;
                } else if (c <= 2047) {
                    if (flag != 2) {
                        throw new IllegalStateException();
                    }

                    total += 2;
                } else {
                    total += 3;
                }
            }

            return total;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pn.ao(" + ')');
        }
    }

    /**
     * Has the same shape as run, but takes the request with queue.head(), files reads with
     * secondaryQueue.insert, and tests and updates activeCount with its own constants.
     */
    public void processQueueSafe() {
        try {
            while (true) {
                BlockRequest request;
                synchronized(queue) {
                    request = (BlockRequest)queue.head();
                }

                if (null != request) {
                    if (1108503440 * request.kind == 0) {
                        DataSource.writeGuardedStatic(request.source, (int)request.key, request.payload, request.payload.length, -1486656186);
                        synchronized(queue) {
                            LinkedNode3.unlink(request);
                        }
                    } else if (1458458397 * request.kind == 1) {
                        request.payload = request.source.readGuarded((int)request.key, (byte)124);
                        synchronized(queue) {
                            secondaryQueue.insert(request);
                        }
                    }

                    synchronized(monitor) {
                        if (activeCount * -1737400237 > 1) {
                            activeCount = 1928102955;
                        } else {
                            activeCount = 0;
                            monitor.notifyAll();
                            break;
                        }
                    }
                } else {
                    EntityRenderer.scheduleTicks(100L);
                    synchronized(monitor) {
                        if (activeCount * -442660920 > 1) {
                            activeCount -= -1759140960;
                        } else {
                            activeCount = 0;
                            monitor.notifyAll();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            TileRegion.reportError((String)null, e, 666167204);
        }
    }
}
