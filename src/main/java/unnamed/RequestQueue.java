/*
 * A single background worker thread serves a FIFO of LinkedNode tasks: opening a socket to a host
 * and port, starting a daemon thread for a Runnable, or opening a URL stream. Enqueue methods
 * append a node under the queue's lock and notify. The worker pops from the head, runs the task
 * outside the lock, stores the result in value and sets index to 1 on success or 2 on failure, so
 * callers poll the node they got back. Setting stopped and notifying ends the loop. The file also
 * holds separate static client helpers for HTTP header copying, cached loc models, listener
 * updates and minimap markers.
 */
package unnamed;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class RequestQueue implements Runnable {
    /**
     * The camera's height as FriendList.renderWorld sets it each frame; stored encoded, read as
     * cameraZ * -1412620743.
     */
    static int cameraZ;

    static final int TASK_THREAD = 2;

    public static String javaVendor;

    /**
     * The single consumer thread, started by the constructor and joined by the stop methods.
     */
    Thread thread;

    /**
     * Oldest pending task. Head and tail are both null when the queue is empty and are only
     * changed while holding this queue's monitor.
     */
    LinkedNode head = null;

    LinkedNode tail = null;

    static final int TASK_SOCKET = 1;

    /**
     * Checked before each pop, so once it is set the worker returns even if tasks remain, and
     * those tasks are left unprocessed.
     */
    boolean stopped = false;

    static int instanceCount;

    static final int TASK_RESERVED = 8;

    /**
     * Records the JVM vendor and version, keeping the defaults "Unknown" and "1.6" if reading the
     * properties throws. It then starts the worker at once at maximum priority. The thread is a
     * daemon, so a queue that is never stopped does not keep the JVM alive.
     */
    public RequestQueue() {
        javaVendor = "Unknown";
        FormattedException.taskName = "1.6";
        try {
            javaVendor = System.getProperty("java.vendor");
            FormattedException.taskName = System.getProperty("java.version");
        } catch (Exception e) {
        }
        this.stopped = false;
        this.thread = new Thread(this);
        this.thread.setPriority(10);
        this.thread.setDaemon(true);
        this.thread.start();
    }

    /**
     * Copies every header entry onto the connection as a request property; keys and values are
     * cast to String, so any other type throws ClassCastException.
     */
    public static void applyHeaders(HeaderBuilder request, HttpsURLConnection connection) {
        for (Map.Entry entry : (Set<Map.Entry>) request.headers.entrySet()) {
            connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
    }

    public static LinkedNode requestSocket(RequestQueue queue, String host, int port) {
        if (queue == null) {
            return queue.openStream2(host, port);
        }
        // Queues a type 1 socket task for host and port on the given queue.
        return queue.enqueueGuarded(1, port, 0, host, (byte)-64);
    }

    /**
     * Under the monitor the worker waits until a task exists or stopped is set, detaching the head
     * and clearing tail when the list empties. The task then runs outside the lock, so producers
     * are not blocked by slow network calls. Enqueue stores type times -2086453223; the two
     * constants are multiplicative inverses modulo 2^32, so multiplying by 697834537 restores 1, 2
     * or 4.
     */
    @Override
    public final void run() {
        try {
            while(true) {
                LinkedNode task;
                synchronized(this) {
                    while(true) {
                        if (this.stopped) {
                            return;
                        }

                        if (this.head != null) {
                            task = this.head;
                            this.head = this.head.next;
                            if (null == this.head) {
                                this.tail = null;
                            }
                            break;
                        }

                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }

                try {
                    int taskType = 697834537 * task.slot;
                    if (taskType == 1) {
                        // For sockets, count is the port and payload the host name; name
                        // resolution and connecting both happen here on the worker thread.
                        task.value = new Socket(InetAddress.getByName((String)task.payload), task.count);
                    } else if (2 == taskType) {
                        Thread worker = new Thread((Runnable)task.payload);
                        worker.setDaemon(true);
                        worker.start();
                        // The node's count becomes the new thread's priority, applied after start.
                        worker.setPriority(task.count);
                        task.value = worker;
                    } else if (taskType == 4) {
                        task.value = new DataInputStream(((URL)task.payload).openStream());
                    }

                    // Index 1 marks success with the result in value. Any Throwable from the task,
                    // such as a failed lookup or connect, sets 2 instead. ThreadDeath is rethrown
                    // so a stopped thread still ends.
                    task.index = 1;
                } catch (ThreadDeath death) {
                    throw death;
                } catch (Throwable t) {
                    task.index = 2;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "im.run(" + ')');
        }
    }

    /**
     * Sets stopped and wakes the worker, then blocks until it exits. An interrupt while joining is
     * swallowed, so the method can return before the thread has ended.
     */
    public final void terminate() {
        synchronized(this) {
            this.stopped = true;
            this.notifyAll();
        }

        try {
            this.thread.join();
        } catch (InterruptedException e) {
        }

    }

    /**
     * Runs the same loop as run on the calling thread, competing with the worker for tasks, and
     * returns only once stopped is set.
     */
    public final void drainQueue() {
        while(true) {
            LinkedNode task;
            synchronized(this) {
                while(true) {
                    if (this.stopped) {
                        return;
                    }

                    if (this.head != null) {
                        task = this.head;
                        this.head = this.head.next;
                        if (null == this.head) {
                            this.tail = null;
                        }
                        break;
                    }

                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            try {
                int taskType = 697834537 * task.slot;
                if (taskType == 1) {
                    task.value = new Socket(InetAddress.getByName((String)task.payload), task.count);
                } else if (2 == taskType) {
                    Thread worker = new Thread((Runnable)task.payload);
                    worker.setDaemon(true);
                    worker.start();
                    worker.setPriority(task.count);
                    task.value = worker;
                } else if (taskType == 4) {
                    task.value = new DataInputStream(((URL)task.payload).openStream());
                }

                task.index = 1;
            } catch (ThreadDeath death) {
                throw death;
            } catch (Throwable t) {
                task.index = 2;
            }
        }
    }

    /**
     * Same loop as drainQueue.
     */
    public final void drainQueueFast() {
        while(true) {
            LinkedNode task;
            synchronized(this) {
                while(true) {
                    if (this.stopped) {
                        return;
                    }

                    if (this.head != null) {
                        task = this.head;
                        this.head = this.head.next;
                        if (null == this.head) {
                            this.tail = null;
                        }
                        break;
                    }

                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            try {
                int taskType = 697834537 * task.slot;
                if (taskType == 1) {
                    task.value = new Socket(InetAddress.getByName((String)task.payload), task.count);
                } else if (2 == taskType) {
                    Thread worker = new Thread((Runnable)task.payload);
                    worker.setDaemon(true);
                    worker.start();
                    worker.setPriority(task.count);
                    task.value = worker;
                } else if (taskType == 4) {
                    task.value = new DataInputStream(((URL)task.payload).openStream());
                }

                task.index = 1;
            } catch (ThreadDeath death) {
                throw death;
            } catch (Throwable t) {
                task.index = 2;
            }
        }
    }

    public static RenderableEntity getModel(LocDef type, int shape, int orientation, int[][] heights, int x, int height, int y) {
        if (type == null) {
            type.isReady((byte) 0);
        }
        // The cache key puts the decoded loc id above 10 bits, then adds shape times 8 (only when
        // the loc has shape types) and the orientation. For id 5, shape 2 and orientation 1 that
        // is 5120 + 16 + 1 = 5137, or 5121 without shape types.
        long key;
        if (type.shapeTypes == null) {
            key = (type.id * 1533455789 << 10) + orientation;
        } else {
            key = (type.id * 1533455789 << 10) + (shape << 3) + orientation;
        }
        RenderableEntity model = (RenderableEntity) LocDef.modelCache.get(key);
        if (model == null) {
            ModelMesh data = type.loadModelData(shape, orientation, (byte) 2);
            if (data == null) {
                // A null mesh is not cached, so a later call tries again.
                return null;
            }
            // Eagerly lit models use ambient 64 plus the loc's ambient and contrast 768 plus its
            // contrast, with a fixed light vector (-50, -10, -50). Deferred ones only record those
            // values on the mesh and compute normals.
            if (!type.deferLighting) {
                model = ModelMesh.computeLighting(data, 64 + type.ambient * -660048619, 768 + -1174943381 * type.contrast, -50, -10, -50);
            } else {
                data.ambient = (short) (-660048619 * type.ambient + 64);
                data.contrast = (short) (768 + type.contrast * -1174943381);
                data.computeNormals();
                model = data;
            }
            LocDef.modelCache.put(model, key);
        }
        // Deferred-lighting entries are cached as ModelMesh, and each call returns duplicate() of
        // it, not the cached instance.
        if (type.deferLighting) {
            model = ((ModelMesh) model).duplicate();
        }
        // A non-negative ground contour makes the model follow the terrain heights around x and y
        // at the given height; a negative value returns the model unchanged.
        if (1964059107 * type.groundContour >= 0) {
            if (model instanceof Model) {
                model = Model.contourGround((Model) model, heights, x, height, y, true, type.groundContour * 1964059107);
            } else if (model instanceof ModelMesh) {
                model = ((ModelMesh) model).withTerrainHeights(heights, x, height, y, true, type.groundContour * 1964059107);
            }
        }
        return model;
    }

    /**
     * Same loop as drainQueue.
     */
    public final void processQueue() {
        while(true) {
            LinkedNode task;
            synchronized(this) {
                while(true) {
                    if (this.stopped) {
                        return;
                    }

                    if (this.head != null) {
                        task = this.head;
                        this.head = this.head.next;
                        if (null == this.head) {
                            this.tail = null;
                        }
                        break;
                    }

                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            try {
                int taskType = 697834537 * task.slot;
                if (taskType == 1) {
                    task.value = new Socket(InetAddress.getByName((String)task.payload), task.count);
                } else if (2 == taskType) {
                    Thread worker = new Thread((Runnable)task.payload);
                    worker.setDaemon(true);
                    worker.start();
                    worker.setPriority(task.count);
                    task.value = worker;
                } else if (taskType == 4) {
                    task.value = new DataInputStream(((URL)task.payload).openStream());
                }

                task.index = 1;
            } catch (ThreadDeath death) {
                throw death;
            } catch (Throwable t) {
                task.index = 2;
            }
        }
    }

    /**
     * Calls update on every registered Updatable in iteration order; a guard of 1076101600 or more
     * throws on the first entry.
     */
    static void updateListeners(int guard) {
        try {
            Iterator iterator = UpdateRegistry.entries.iterator();
            while (iterator.hasNext()) {
                if (guard >= 1076101600) {
                    throw new IllegalStateException();
                }
                ((Updatable) iterator.next()).update((byte) 75);
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "im.am(" + ')');
        }
    }

    /**
     * Static form of the set-stopped, notify and join sequence.
     */
    public static void stopQueue(RequestQueue queue, int guard) {
        if (queue == null) {
            queue.shutdown(guard);
            return;
        }
        try {
            synchronized (queue) {
                queue.stopped = true;
                queue.notifyAll();
            }
            try {
                queue.thread.join();
            } catch (InterruptedException e) {
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "im.ao(" + ')');
        }
    }

    /**
     * Static stop-and-join without the error wrapping.
     */
    public static void stopQueueQuietly(RequestQueue queue) {
        if (queue == null) {
            queue.stopWorker();
        }
        synchronized (queue) {
            queue.stopped = true;
            queue.notifyAll();
        }
        try {
            queue.thread.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Rebuilds the marker layer from scratch on each call: it stamps the current cycle, clears the
     * layer, then adds one marker per scene actor at its tile (fine coordinate >> 7 plus the scene
     * base). Nothing happens when no marker layer exists.
     */
    static void refreshMinimapMarkers(byte guard) {
        try {
            if (null != Overlays.markerLayer) {
                if (guard >= 126) {
                    throw new IllegalStateException();
                }
                client.markerCycle = client.cycle * -499767631;
                Overlays.markerLayer.clear(-1135573552);
                for (Actor3 actor : (Iterable<Actor3>) Scene2.active.actors) {
                    Overlays.markerLayer.addMarker(1702914355 * Scene2.active.baseX + (actor.fineX * 1935452939 >> 7),
                            (1785639253 * actor.fineY >> 7) + Scene2.active.baseY * -1095873273, 1181831999);
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "im.oz(" + ')');
        }
    }

    /**
     * Appends a task in FIFO order and wakes the worker with notify, which is enough because only
     * one thread waits; extra is unused. The node is returned at once, and callers read value
     * after the worker sets index to 1 or 2.
     */
    final LinkedNode queueJob(int jobType, int priority, int extra, Object payload) {
        LinkedNode node = new LinkedNode();
        node.slot = jobType * -2086453223;
        node.count = priority;
        node.payload = payload;
        synchronized(this) {
            if (null != this.tail) {
                this.tail.next = node;
                this.tail = node;
            } else {
                this.head = node;
                this.tail = node;
            }
            this.notify();
        }
        return node;
    }

    /**
     * Identical to queueJob.
     */
    final LinkedNode queueWork(int workType, int priority, int extra, Object payload) {
        LinkedNode node = new LinkedNode();
        node.slot = workType * -2086453223;
        node.count = priority;
        node.payload = payload;
        synchronized(this) {
            if (null != this.tail) {
                this.tail.next = node;
                this.tail = node;
            } else {
                this.head = node;
                this.tail = node;
            }
            this.notify();
        }
        return node;
    }

    /**
     * Identical to queueJob.
     */
    final LinkedNode queueRequest(int requestType, int priority, int extra, Object payload) {
        LinkedNode node = new LinkedNode();
        node.slot = requestType * -2086453223;
        node.count = priority;
        node.payload = payload;
        synchronized(this) {
            if (null != this.tail) {
                this.tail.next = node;
                this.tail = node;
            } else {
                this.head = node;
                this.tail = node;
            }
            this.notify();
        }
        return node;
    }

    /**
     * Identical to queueJob.
     */
    final LinkedNode queueTask(int taskType, int priority, int extra, Object payload) {
        LinkedNode node = new LinkedNode();
        node.slot = taskType * -2086453223;
        node.count = priority;
        node.payload = payload;
        synchronized(this) {
            if (null != this.tail) {
                this.tail.next = node;
                this.tail = node;
            } else {
                this.head = node;
                this.tail = node;
            }
            this.notify();
        }
        return node;
    }

    /**
     * Queues type 2, so the worker starts runnable on a new daemon thread with the given priority;
     * the guard argument is ignored.
     */
    public final LinkedNode enqueueRunnable(Runnable runnable, int priority, byte guard) {
        try {
            return enqueueGuarded(2, priority, 0, runnable, (byte)-70);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "im.af(" + ')');
        }
    }

    public final LinkedNode openSocket(String host, int port) {

        // Queues type 1: the worker resolves host, connects to port and leaves the Socket in
        // value.
        return enqueueGuarded(1, port, 0, host, (byte)-105);
    }

    public final LinkedNode openStream2(String host, int port) {

        // Same socket task as openSocket.
        return enqueueGuarded(1, port, 0, host, (byte)-105);
    }

    public final LinkedNode openResource(String host, int port) {

        // Same socket task as openSocket.
        return enqueueGuarded(1, port, 0, host, (byte)-43);
    }

    public final LinkedNode openConnection(String host, int port, byte guard) {
        try {
            // Same socket task as openSocket.
            return enqueueGuarded(1, port, 0, host, (byte)-7);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "im.ae(" + ')');
        }
    }

    public final LinkedNode startThreadTask(Runnable runnable, int priority) {

        // Same thread task as enqueueRunnable.
        return enqueueGuarded(2, priority, 0, runnable, (byte)-21);
    }

    /**
     * Same stop-and-join sequence as terminate.
     */
    public final void requestStop() {
        synchronized(this) {
            this.stopped = true;
            this.notifyAll();
        }

        try {
            this.thread.join();
        } catch (InterruptedException e) {
        }

    }

    /**
     * Same stop-and-join sequence as terminate.
     */
    public final void stopWorker() {
        synchronized(this) {
            this.stopped = true;
            this.notifyAll();
        }

        try {
            this.thread.join();
        } catch (InterruptedException e) {
        }

    }

    /**
     * Same stop-and-join sequence as terminate.
     */
    public final void shutdown(int guard) {
        try {
            synchronized(this) {
                this.stopped = true;
                this.notifyAll();
            }

            try {
                this.thread.join();
            } catch (InterruptedException e) {
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "im.ao(" + ')');
        }
    }

    public static void resetLoader(byte guard) {
        try {
            LoaderState.current.reset();
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "im.an(" + ')');
        }
    }

    public static void updateMode(ViewState state, int mode) {
        if (state == null) {
            state.setMode(mode);
        }
        if (mode != -1464488834 * state.mode) {
            state.mode = mode * -1267681308;
            ViewState.refresh(state, (byte) -72);
        }
    }

    /**
     * Shared append used by the open and start helpers. It builds the node with type, param (port
     * or priority) and payload, links it after tail or makes it the only node, and notifies the
     * worker. Every caller here passes a negative guard, so the guard check does not throw for
     * them; extra is unused.
     */
    final LinkedNode enqueueGuarded(int type, int param, int extra, Object payload, byte guard) {
        try {
            LinkedNode node = new LinkedNode();
            node.slot = -2086453223 * type;
            node.count = param;
            node.payload = payload;
            synchronized(this) {
                if (null != this.tail) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }

                    this.tail.next = node;
                    this.tail = node;
                } else {
                    this.head = node;
                    this.tail = node;
                }

                this.notify();
            }

            return node;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "im.an(" + ')');
        }
    }

}
