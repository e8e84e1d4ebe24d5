// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * An actor whose animation has changed.
 */
public final class AnimationChanged {
	private Object actor;

	public Object getActor() {
		return actor;
	}

	public void setActor(Object actor) {
		this.actor = actor;
	}
}
