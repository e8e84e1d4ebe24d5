// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * An animation the client has loaded and given its id.
 */
public final class PostAnimation {
	private final Object animation;

	public PostAnimation(Object animation) {
		this.animation = animation;
	}

	public Object getAnimation() {
		return animation;
	}
}
