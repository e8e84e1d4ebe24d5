// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * A struct definition the client has loaded and given its id.
 */
public final class PostStructComposition {
	private Object structComposition;

	public Object getStructComposition() {
		return structComposition;
	}

	public void setStructComposition(Object structComposition) {
		this.structComposition = structComposition;
	}
}
