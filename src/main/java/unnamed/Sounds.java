/*
 * A single static instance slot and a countdown: poll lowers remaining one step per call until it
 * reaches 0.
 */
package unnamed;

/**
 * The loader a pending viewport capture waits on (FriendList.renderWorld: while
 * client.pendingCapture is set, each frame polls it and is handed to FrameCapture.submit; the
 * capture ends once poll answers 0). Nothing in the client sets pendingCapture, assigns the loader
 * or names what it loads, so it is written from its callers: poll counts down the frames still to
 * take. FriendsIgnoreManager.sharedSounds is declared with this type and read nowhere.
 */
public class Sounds {
	static Sounds loader;

	/**
	 * The frames still to take.
	 */
	int remaining;

	/**
	 * Takes one frame and answers how many remain.
	 */
	int poll(boolean first, boolean second, int guard) {
		// The guard keeps remaining from going below zero, so a count of 2 answers 1, then 0, then
		// 0 for good.
		if (remaining > 0) {
			--remaining;
		}

		return remaining;
	}
}
