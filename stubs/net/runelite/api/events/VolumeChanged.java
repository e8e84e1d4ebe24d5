// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * One of the client's volume settings has changed.
 */
public final class VolumeChanged {
	public enum Type {
		MUSIC,
		EFFECTS,
		AREA
	}

	private final Type type;

	public VolumeChanged(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
