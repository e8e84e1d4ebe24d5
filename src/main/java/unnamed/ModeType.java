/*
 * A fixed record for one kind of chat sender: an id, an icon slot and two flags. Only NORMAL is
 * defined here, and the ValueSource methods expose nothing but the id.
 */
package unnamed;

/**
 * The kind of player a public chat message comes from, by the id the player update sends with
 * it (EntitySync): the icon drawn before the sender's name (slot, -1 for none), whether the
 * ignore list applies to the sender (isVisible), and whether the message is shown as the
 * privileged kind, chat type 1 rather than 2 (allowsPlay).
 */
public class ModeType implements ValueSource {

	/**
	 * An ordinary player: no icon, can be ignored, ordinary public chat.
	 */
	static final ModeType NORMAL = new ModeType(0, -1, true, false);

	final int id;
	/**
	 * Stored encoded; multiply by 145139249 to read it.
	 */
	final int slot;
	final boolean isVisible;
	final boolean allowsPlay;

	ModeType(int id, int slot, boolean isVisible, boolean allowsPlay) {
		this.id = id;
		this.slot = slot * 643363537;
		this.isVisible = isVisible;
		this.allowsPlay = allowsPlay;
	}

	/**
	 * Each call builds a fresh array holding only NORMAL, whatever guard is.
	 */
	static ModeType[] values(int guard) {
		return new ModeType[] {NORMAL};
	}

	/**
	 * All three ValueSource methods answer with id, whatever argument they are given.
	 */
	@Override
	public int valueAt(int guard) {
		return this.id;
	}

	@Override
	public int size() {
		return this.id;
	}

	@Override
	public int count() {
		return this.id;
	}
}
