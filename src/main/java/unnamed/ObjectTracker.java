/*
 * Holds two counters and a separator, removes an actor from a PlayerList's players, and queues the
 * skeleton id of an animation when its AnimMaya record cannot be loaded.
 */
package unnamed;

public class ObjectTracker {

	public int count;
	public int index;
	public char separator;

	public static final int HASH_SIZE = 1009;

	ObjectTracker() {
		count = 0;
		index = 0;
	}

	public static void removeNode(PlayerList node, Actor2 target) {

        node.players.remove(target);
    }

	/**
	 * Loads the animation for id and does nothing if it has no skeleton. A null AnimMaya gives
	 * status 2, and only then is the scaled skeleton id added to client.pendingRecordIds. Status 0
	 * or 1 adds nothing. A guard of 264394620 or more throws at each check it reaches.
	 */
	static void addToTrackedSet(int id, int guard) {
        try {
            Animation definition = Orientation.loadObject(id, 1035637583);
            if (!definition.hasSkeleton(-26161626)) {
                if (guard >= 264394620) {
                    throw new IllegalStateException();
                }
                return;
            }

            AnimMaya record = ScriptOps.loadAnimMaya(1379263601 * definition.skeletonId, (byte) -14);

            int status;
            if (record == null) {
                status = 2;
            } else {
                if (AnimMaya.checkLoadedOf(record, (byte) 2)) {
                    if (guard >= 264394620) {
                        throw new IllegalStateException();
                    }
                    status = 0;
                } else {
                    status = 1;
                }
            }

            if (2 == status) {
                if (guard >= 264394620) {
                    throw new IllegalStateException();
                }
                client.pendingRecordIds.add(1379263601 * definition.skeletonId);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ry.od(" + ')');
        }
	}
}
