/*
 * Three fixed instances, each holding its id; all three ValueSource methods return that id. lookup
 * delegates to ResourceQueue.findMatchingNode over the three, building a new array on each call.
 */
package unnamed;

/**
 * The private chat setting a script chooses with op 5001 (and reads back with 5005), by id: on
 * (0), friends (1), off (2). packetSlot is the byte the chat-settings packet carries for it; an id
 * that names no setting gets defaultOption.
 */
public class SettingOption implements ValueSource {

	static final SettingOption ON = new SettingOption(0);
	static final SettingOption FRIENDS = new SettingOption(1);
	static final SettingOption OFF = new SettingOption(2);
	/**
	 * The same instance as ON, so identity comparisons treat the default and ON alike.
	 */
	static final SettingOption defaultOption = ON;

	final int id;
	/**
	 * Stored encoded; multiply by -2051246067 to read it.
	 */
	final int packetSlot;

	SettingOption(int id) {
		this.id = id;
		// packetSlot is fixed from the id at construction, so it can never drift from it.
		this.packetSlot = id * -1105160507;
	}

	/**
	 * The setting with that id, or null.
	 */
	static SettingOption lookup(int id, int guard) {
		return (SettingOption) ResourceQueue.findMatchingNode(new SettingOption[] {ON, FRIENDS, OFF}, id, 0);
	}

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
