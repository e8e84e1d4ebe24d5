// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The player variable (varp) at varpId has a new value; the varbits packed in it may have changed.
 */
public final class VarbitChanged {
	private final int varpId;

	public VarbitChanged(int varpId) {
		this.varpId = varpId;
	}

	public int getVarpId() {
		return varpId;
	}
}
