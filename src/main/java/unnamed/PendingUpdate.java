/*
 * A list node that records one friend status change and is stamped with the server time when it is
 * constructed.
 */
package unnamed;

/**
 * A friend's status change waiting to be announced (FriendList.pendingLogins): the name, the world
 * the friend is now on (0 when logged out) and the server time of the change in seconds, read as
 * timestamp * 1346167821.
 */
public class PendingUpdate extends LinkedNode2 {
	NormalizedName name;
	int world;
	int timestamp;

	PendingUpdate(NormalizedName name, int world) {
		this.name = name;
		this.world = world;
		// The server time is divided by 1000, turning milliseconds into whole seconds, before it
		// is encoded.
		this.timestamp = (int) (ServerUtil.getServerTime(987002462) / 1000L) * -433321275;
	}
}
