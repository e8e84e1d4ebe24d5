/*
 * Wraps a REST request that is either still running as a Future or settled as a fixed string
 * payload. Setting a payload turns null into "" and cancels and drops any pending Future, so the
 * payload takes over from then on. With the guard values passed here, isReadyState treats a handle
 * as settled when it has a payload or has no Future. The readiness methods and reply getters check
 * that first and only otherwise consult the Future. The class also holds unrelated static helpers:
 * a grid-cell update, a nearby-target search and a copy of 24 random bytes to memory and disk.
 */
package unnamed;

import java.util.concurrent.Future;

public class RequestHandle {
    /**
     * The camera's yaw (0..2047) as FriendList.renderWorld sets it each frame; stored encoded, read
     * as cameraYaw * -1467156381.
     */
    static int cameraYaw;

        /**
         * Source of the reply until a payload is set. get() is cast to HttpResponse, and the
         * reference is set to null once it has been cancelled.
         */
        Future pending;
        /**
         * Once this is non-null the handle counts as settled, and every reply getter builds its
         * HttpResponse from it instead of asking the Future.
         */
        String payload;

        /**
         * isReadyState returns true whenever pending is null, so the Future is only dereferenced
         * here when it exists. The answer never blocks.
         */
        public final boolean isComplete() {
                if (isReadyState(this, 11559824))
                        return true;
                return pending.isDone();
        }

        /**
         * A null payload is stored as "", so after this call the handle is settled for good and
         * later replies wrap that string.
         */
        public static void setPayload(RequestHandle handle, String payload) {
                if (handle == null)
                        handle.isPayloadPresent();
                if (payload == null)
                        payload = "";
                handle.payload = payload;
                // cancel(true) may interrupt a running request. Dropping the reference afterwards
                // means no later check looks at the cancelled Future.
                if (handle.pending != null) {
                        handle.pending.cancel(true);
                        handle.pending = null;
                }
        }

        /**
         * Builds a handle that is settled from the start. The guard differs from -1866581851, so a
         * null string becomes "" rather than throwing. No Future exists yet, so nothing is
         * cancelled.
         */
        RequestHandle(String s) {
                initPayload(s, -1075811087);
        }

        /**
         * Returns the stored string as is. It is null while the reply still has to come from the
         * Future, and i plays no part.
         */
        public final String getPayload(int i) {
                try {
                        return payload;
                } catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "ak.ao(" + ')');
                }
        }

        /**
         * Same steps as setPayload: replace null with "", store it, then cancel and drop any
         * pending Future.
         */
        public static void resetPayload(RequestHandle handle, String payload) {
                if (handle == null)
                        handle.isPayloadPresent();
                if (payload == null)
                        payload = "";
                handle.payload = payload;
                if (handle.pending != null) {
                        handle.pending.cancel(true);
                        handle.pending = null;
                }
        }

        /**
         * The guard i selects strict mode. With -1866581851, a null payload or an existing Future
         * throws IllegalStateException. Any other value turns null into "" and cancels the Future.
         * Runtime errors leave wrapped by ErrorWrapper with a tag.
         */
        void initPayload(final String payload, int i) {
                try {
                        String payload_ = payload;
                        if (payload_ == null) {
                                if (i == -1866581851)
                                        throw new IllegalStateException();
                                payload_ = "";
                        }
                        // The payload is stored before the Future is checked, so even when the
                        // strict guard throws below, the handle already holds the new payload.
                        this.payload = payload_;
                        if (pending != null) {
                                if (i != -1866581851) {
                                        pending.cancel(true);
                                        pending = null;
                                } else
                                        throw new IllegalStateException();
                        }
                } catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "ak.an(" + ')');
                }
        }

        /**
         * For a non-null handle this repeats setPayloadInternal inline: turn null into "", store
         * it, then cancel and drop the Future.
         */
        public static void assignPayload(RequestHandle handle, String payload) {
                if (handle == null)
                        handle.setPayloadInternal(payload);
                else {
                        if (payload == null)
                                payload = "";
                        handle.payload = payload;
                        if (handle.pending != null) {
                                handle.pending.cancel(true);
                                handle.pending = null;
                        }
                }
        }

        /**
         * With i == -1251515107, the value the reply getters pass, a settled handle gives true.
         * Any other i makes a settled handle throw IllegalStateException, wrapped. An unsettled
         * handle reports the Future's isDone().
         */
        public static boolean checkDone(RequestHandle handle, int i) {
                if (handle == null)
                        return handle.isDoneChecked(i);
                try {
                        if (isReadyState(handle, 1788018283)) {
                                if (i != -1251515107)
                                        throw new IllegalStateException();
                                return true;
                        }
                        return handle.pending.isDone();
                } catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "ak.af(" + ')');
                }
        }

        /**
         * Needs i below -1257689380, otherwise the settled and not-yet-done paths throw. Settled
         * gives a response from the payload, a running Future gives null, and a finished Future
         * gives its result.
         */
        public final HttpResponse getReply(int i) {
                try {
                        if (isReadyState(this, -642463421)) {
                                if (i >= -1257689380)
                                        throw new IllegalStateException();
                                return new HttpResponse(payload);
                        }
                        if (!checkDone(this, -1251515107)) {
                                if (i >= -1257689380)
                                        throw new IllegalStateException();
                                return null;
                        }
                        HttpResponse reply = null;
                        try {
                                // checkDone already reported the Future done, so get() returns
                                // without waiting. It can still throw, for example on failure or
                                // cancellation, which the catch below handles.
                                reply = (HttpResponse) pending.get();
                        } catch (java.lang.Exception exception) {
                                final String s = "Error retrieving REST request reply";
                                System.err.println(s + "\r\n" + exception);
                                // A non-strict guard stores the error text as the payload and
                                // drops the Future. Every later call then takes the settled branch
                                // and returns the same error text without calling get() again.
                                initPayload(s, 47078814);
                                reply = new HttpResponse(s);
                        }
                        return reply;
                } catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "ak.as(" + ')');
                }
        }

        /**
         * If the cell is not occupied, the result comes straight from isFree. Otherwise the cell
         * is first marked false. Then the 3x3 neighbourhood is scanned at x+dx+1, y+dy+1 (for x=5
         * that covers 5..7) in four cells, and setCell receives whether any hit was found.
         */
        public static boolean updateCell(CameraState camera, int x, int y) {
                if (!CameraState.isOccupied(camera, camera.cellX, camera.cellY, x, y))
                        return camera.isFree(camera.cellX, camera.cellY, x, y);
                else {
                        camera.markCell(camera.cellX, camera.cellY, x, y, false);
                        boolean free = false;
                        for (int dx = -1; dx <= 1; dx++) {
                                for (int dy = -1; dy <= 1; dy++) {
                                        if (camera.hasCell(camera.cellX, camera.cellY, x + dx + 1, y + dy + 1)) {
                                                free = true;
                                                // Setting dx to 2 before break also ends the outer
                                                // loop, because its dx++ makes dx 3, which fails dx
                                                // <= 1. The first hit therefore stops the whole
                                                // scan.
                                                dx = 2;
                                                break;
                                        }
                                        // Only cellY wraps, modulo 31, so cellY 30 looks at cell
                                        // 0, while cellX+1 below is used without wrapping.
                                        if (camera.hasCell(camera.cellX, (camera.cellY + 1) % 31, x + dx + 1, y + dy + 1)) {
                                                free = true;
                                                dx = 2;
                                                break;
                                        }
                                        if (camera.hasCell(camera.cellX + 1, camera.cellY, x + dx + 1, y + dy + 1)) {
                                                free = true;
                                                dx = 2;
                                                break;
                                        }
                                        if (camera.hasCell(camera.cellX + 1, (camera.cellY + 1) % 31, x + dx + 1, y + dy + 1)) {
                                                free = true;
                                                dx = 2;
                                                break;
                                        }
                                }
                        }
                        return camera.setCell(camera.cellX, camera.cellY, x, y, free);
                }
        }

        static final int bufferSize = 14;

        /**
         * A fresh array of the six constants in order ZERO..FIVE is built on each call, so a
         * caller may change it without affecting anyone else. i is not used.
         */
        static SizeCategory[] getStates(int i) {
                try {
                        return new SizeCategory[]{SizeCategory.ZERO,
                                SizeCategory.ONE,
                                SizeCategory.TWO,
                                SizeCategory.THREE,
                                SizeCategory.FOUR,
                                SizeCategory.FIVE
                        };
                } catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "ak.af(" + ')');
                }
        }

        /**
         * False only while the handle still waits on a Future with no payload. A settled handle,
         * or one without a Future, gives true.
         */
        public static boolean hasPayloadOrPending(RequestHandle handle) {
                return null != handle.payload || handle.pending == null;
        }

        /**
         * With a payload set, the answer is true whatever i is. With no payload, i at or below
         * -1445092353 throws. Above it, the answer is false while a Future exists and true when
         * none does. Example: i=1788018283, payload null, Future present gives false.
         */
        public static boolean isReadyState(RequestHandle handle, int i) {
                if (handle == null)
                        handle.isDoneWithRetry(i);
                try {
                        if (null == handle.payload) {
                                if (i <= -1445092353)
                                        throw new IllegalStateException();
                                if (handle.pending != null) {
                                        if (i > -1445092353)
                                                return false;
                                        else
                                                throw new IllegalStateException();
                                }
                                if (i > -1445092353)
                                        return true;
                                else
                                        throw new IllegalStateException();
                        } else
                                return true;
                } catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "ak.ae(" + ')');
                }
        }

        /**
         * Same check as isComplete: settled first, then the Future's isDone().
         */
        public final boolean isFinished() {
                if (isReadyState(this, -8833120))
                        return true;
                return pending.isDone();
        }

        /**
         * Returns true if a payload is set or no request is pending
         */
        public boolean isPayloadPresent() {
                return null != payload || pending == null;
        }

        /**
         * The payload stays null, so the handle is unsettled until a payload is set. A null Future
         * gives a handle that isReadyState already treats as settled.
         */
        RequestHandle(Future _pending) {
                pending = _pending;
        }

        /**
         * Turns null into "" before storing, so the handle is settled afterwards. It then cancels
         * and forgets any running request.
         */
        void setPayloadInternal(final String payload) {
                String payload_ = payload;
                if (payload_ == null)
                        payload_ = "";
                this.payload = payload_;
                if (pending != null) {
                        pending.cancel(true);
                        pending = null;
                }
        }

        /**
         * Same check as isComplete and isFinished. The guard value passes isReadyState without
         * throwing.
         */
        public final boolean isResolved() {
                if (isReadyState(this, 940776108)) {
                        return true;
                }
                return pending.isDone();
        }

        public boolean hasPayload() {
                return null != payload || pending == null;
        }

        /**
         * Returns the reply
         *
         * @return the reply or null if it is not ready
         */
        public final HttpResponse awaitReply() {
                // Never waits. The done check comes before get(), so a running request yields null
                // and callers are expected to poll again.
                if (isReadyState(this, 1423584035)) {
                        return new HttpResponse(payload);
                } else {
                        if (!checkDone(this, -1251515107))
                                return null;
                        else {
                                HttpResponse reply = null;
                                try {
                                        reply = (HttpResponse) pending.get();
                                } catch (java.lang.Exception exception) {
                                        final String s = "Error retrieving REST request reply";
                                        System.err.println(s + "\r\n" + exception);
                                        // After a failed get() the error text replaces the Future,
                                        // so later calls return that same error response directly.
                                        initPayload(s, -468563736);
                                        reply = new HttpResponse(s);
                                }
                                return reply;
                        }
                }
        }

        /**
         * Same steps as awaitReply: payload response if settled, null while running, otherwise the
         * Future's result or an error response stored as the payload.
         */
        public final HttpResponse fetchReply() {
                if (isReadyState(this, 117614189)) {
                        return new HttpResponse(payload);
                } else {
                        if (!checkDone(this, -1251515107)) {
                                return null;
                        } else {
                                HttpResponse reply = null;
                                try {
                                        reply = (HttpResponse) pending.get();
                                } catch (java.lang.Exception exception) {
                                        final String s = "Error retrieving REST request reply";
                                        System.err.println(s + "\r\n" + exception);
                                        initPayload(s, -719792985);
                                        reply = new HttpResponse(s);
                                }
                                return reply;
                        }
                }
        }

        static int counter;

        /**
         * Builds a rect from e's tile, plane and target. Returns true at the first actor inside
         * it, the first scene object inside it that has at least one action, or the first
         * other entity in the current world view whose own rect overlaps it. i must be 2036583831
         * or an IllegalStateException is thrown.
         */
        static boolean findAdjacentTarget(RoutedWorldEntity e, Scene scene, int i) {
                try {
                        int x = e.getCurrentX(237608836);
                        int y = e.getTileY((byte) -36);
                        int plane = RoutedWorldEntity.getPlane(e, (byte) 7);


                        Rect rect = NpcType.buildBoundingRect(x, y, plane, e.target, 1301037532);
                        // Each slot of the active index list names an actor in scene.actors. A
                        // missing actor is skipped, and the first actor whose fine position lies
                        // in rect ends the search.
                        for (int actorIndex = 0; actorIndex < 470906577 * client.actorIndexList.activeCount; actorIndex++) {
                                if (i != 2036583831)
                                        throw new IllegalStateException();
                                final Actor2 actor = (Actor2) scene.actors.get(client.actorIndexList.activeIndices[actorIndex]);
                                if (actor != null && i == 2036583831 && rect.containsPointChecked(actor.fineX * 1935452939, actor.fineY * 1785639253, (short) 18991)) {
                                        if (i != 2036583831)
                                                throw new IllegalStateException();
                                        // The rect goes back to its pool on every exit path. Each
                                        // return releases whichever rects are held at that point.
                                        rect.releaseToPool((byte) 3);
                                        return true;
                                }
                        }

                        for (int objectIndex = 0; objectIndex < scene.objectIds.size(); objectIndex++) {
                                if (i != 2036583831)
                                        throw new IllegalStateException();
                                SceneObject gameObject = (SceneObject) scene.objects.get(scene.objectIds.getAt(objectIndex, (byte) 31));
                                if (gameObject != null && i == 2036583831 && rect.containsPointChecked(gameObject.fineX * 1935452939, gameObject.fineY * 1785639253, (short) 29787)) {
                                        // A matching object counts only if at least one of its
                                        // definition's actions is non-null. Otherwise the search
                                        // moves on to the next object.
                                        for (int modelIndex = 0; modelIndex < gameObject.definition.actions.length; modelIndex++) {
                                                if (i != 2036583831)
                                                        throw new IllegalStateException();
                                                if (gameObject.definition.actions[modelIndex] != null) {
                                                        if (i != 2036583831)
                                                                throw new IllegalStateException();
                                                        rect.releaseToPool((byte) 98);
                                                        return true;
                                                }
                                        }
                                }
                        }

                        for (int entityIndex = 0; entityIndex < scene.entityIds.size(); entityIndex++) {
                                if (i != 2036583831)
                                        throw new IllegalStateException();
                                RoutedWorldEntity other = (RoutedWorldEntity) NodeHashTable.findNode(scene.entities, scene.entityIds.getAt(entityIndex, (byte) 27));
                                // The entity itself and ids with no node in scene.entities are
                                // skipped, so e never matches its own rect.
                                if (other == null || e == other)
                                        continue;
                                if (i != 2036583831)
                                        throw new IllegalStateException();
                                final Scene worldView = other.worldView;
                                // Only entities whose world view matches client.worldViewId get a
                                // second rect built and tested for overlap. Others are passed over
                                // without allocating one.
                                if (worldView.id * 2085597975 == client.worldViewId * -1542355843)
                                {
                                        if (i != 2036583831)
                                                throw new IllegalStateException();
                                        Rect worldViewOther = NpcType.buildBoundingRect(other.getCurrentX(481437478), other.getTileY((byte) 22), RoutedWorldEntity.getPlane(other, (byte) 7), other.target, -318937328);
                                        if (rect.overlaps(worldViewOther, -1860854466)) {
                                                if (i != 2036583831)
                                                        throw new IllegalStateException();
                                                rect.releaseToPool((byte) 127);
                                                worldViewOther.releaseToPool((byte) 119);
                                                return true;
                                        }
                                        // A non-overlapping rect is released right away, so each
                                        // loop pass returns what it took from the pool.
                                        worldViewOther.releaseToPool((byte) 43);
                                }
                        }
                        rect.releaseToPool((byte) 29);
                        return false;
                } catch (RuntimeException e1) {
                        throw ErrorWrapper.wrap(e1, "ak.il(" + ')');
                }
        }

        static BlockFile cache;

        /**
         * Copies 24 bytes from buffer.buffer at offset into client.randomData, which is allocated
         * on first use. If a random file is open, the same bytes are also written there. The guard
         * must be below -134351999 when the file exists, otherwise it throws after the in-memory
         * copy is done.
         */
        static void copyToBuffer(final Buffer buffer, int offset, int guard) {
                try {
                        final byte[] buffer_ = buffer.buffer;
                        if (null == client.randomData)
                                client.randomData = new byte[24];

                        ArrayUtil2.copy(buffer_, offset, client.randomData, 0, 24);

                        if (CacheManager.randomFile != null) {
                                if (guard >= -134351999)
                                        throw new IllegalStateException();
                                try {
                                        // Seeking to 0 first means each call overwrites the start
                                        // of the file, so it keeps only the latest 24 bytes. Any
                                        // write error is swallowed and the memory copy stands.
                                        CacheManager.randomFile.seek(0L);
                                        CacheManager.randomFile.write(buffer.buffer, offset, 24);
                                } catch (java.lang.Exception exception) {
                                }
                        }
                } catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "ak.oq(" + ')');
                }
        }

        /**
         * Instance form of checkDone: with i == -1251515107 a settled handle gives true, any other
         * i throws there, and an unsettled one reports the Future's isDone().
         */
        public final boolean isDoneChecked(int i) {
                try {
                        if (isReadyState(this, 1788018283)) {
                                if (i != -1251515107)
                                        throw new IllegalStateException();
                                return true;
                        }
                        return pending.isDone();
                } catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "ak.af(" + ')');
                }
        }

        /**
         * Same steps as isDoneChecked: the guarded settled check, then a single isDone() on the
         * Future.
         */
        public boolean isDoneWithRetry(int i) {
                try {
                        if (isReadyState(this, 1788018283)) {
                                if (i != -1251515107)
                                        throw new IllegalStateException();
                                return true;
                        }
                        return pending.isDone();
                } catch (RuntimeException e) {
                        throw ErrorWrapper.wrap(e, "ak.af(" + ')');
                }
        }
}
