/*
 * Keeps a clan as five parallel member arrays, a banned-name array and a settings map keyed by id.
 * Member edits grow or shrink every array together and then call membersChanged, which drops the
 * cached name order and recomputes the owner and the member next in rank; banned edits touch only
 * their own array. Int settings can be edited by bit ranges through setBits. The static helpers
 * route game messages into chat and switch the config cache between members and free worlds.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A clan's settings as the server sends them and FrameSet updates them: the members with their
 * rank, join day, extra bits and mute flag, the banned names, the four rank thresholds, the clan
 * name and the numbered settings (int or string). stamp and version tie an update to the state it
 * was made for. Also holds the file-server loader, the game-message entry points and the switch
 * between members and free worlds.
 */
public class Scheduler {
	static CacheLoader2 cacheLoader;
	long stamp;
	/**
	 * Stored encoded; multiply by -908668569 to read it.
	 */
	int version;
	int pendingVersion;
	int baseVersion;
	String text;
	boolean enabled;
	/**
	 * The four thresholds that ReflectionSlot.write copies in, in order modeA to modeD.
	 */
	byte modeA;
	byte modeB;
	byte modeC;
	byte modeD;
	/**
	 * Stored encoded; multiply by -1391638287 to read it.
	 */
	int memberCount;
	/**
	 * Parallel arrays: slot i in each is one member, and all of them stay memberCount long; they
	 * start empty.
	 */
	String[] memberNames = new String[0];
	byte[] memberRanks = new byte[0];
	int[] joinDays = new int[0];
	int[] memberExtras = new int[0];
	boolean[] memberMuted = new boolean[0];
	/**
	 * Stored encoded; multiply by 91010863 to read it.
	 */
	int bannedCount;
	String[] bannedNames = new String[0];
	/**
	 * The slot of the highest-ranked member, and of the next one; -1 without such a member. Both
	 * stored encoded; multiply by 1075505075 and -627583723 to read them.
	 */
	int ownerSlot = 1223434107 * -1;
	int replacementOwnerSlot = -391392707 * -1;
	int[] sortedSlots;
	/**
	 * Raw map from an Integer id to an Integer or a String; a put of either kind replaces the
	 * other.
	 */
	final HashMap settings = new HashMap();

	public String[] getNames() {
		return this.memberNames;
	}

	public byte[] getRankIds() {
		return this.memberRanks;
	}

	void addMember(String name, int rank, int joinDay) {
		// memberCount is always written with 1849731089 and read with -1391638287; new code must
		// use the same pair.
		int count = this.memberCount * -1391638287;
		// Each copyOf makes a new array one slot longer; the new slot starts with extras 0 and not
		// muted.
		this.memberNames = Arrays.copyOf(this.memberNames, count + 1);
		this.memberRanks = Arrays.copyOf(this.memberRanks, count + 1);
		this.joinDays = Arrays.copyOf(this.joinDays, count + 1);
		this.memberExtras = Arrays.copyOf(this.memberExtras, count + 1);
		this.memberMuted = Arrays.copyOf(this.memberMuted, count + 1);
		this.memberNames[count] = name;
		// The cast keeps only the low 8 bits, so rank 200 is stored as -56, and membersChanged
		// compares these stored bytes.
		this.memberRanks[count] = (byte) rank;
		this.joinDays[count] = joinDay;
		this.memberCount = (count + 1) * 1849731089;
		this.membersChanged();
	}

	/**
	 * Adds a member of rank 0 (key is the name's hash, kept by the server).
	 */
	void enqueueText(long key, String name, int joinDay, int guard) {
		this.addMember(name, 0, joinDay);
	}

	void putEntry(long key, String name, int joinDay, int guard) {
		this.addMember(name, 0, joinDay);
	}

	/**
	 * Adds a banned name.
	 */
	void setEntry(long key, String name, int guard) {
		int count = this.bannedCount * 91010863;
		// There is no duplicate check, so the same name added twice takes two slots.
		this.bannedNames = Arrays.copyOf(this.bannedNames, count + 1);
		this.bannedNames[count] = name;
		this.bannedCount = (count + 1) * 241037263;
	}

	/**
	 * Removes the member in slot index; later members move down one slot.
	 */
	void writeValue(int index, int guard) {
		int count = this.memberCount * -1391638287;
		// index must be a slot from 0 to count minus 1. With count 5 and index 1, tail 3 moves
		// slots 2..4 down to 1..3, then each array is cut to 4.
		int tail = count - index - 1;
		System.arraycopy(this.memberNames, index + 1, this.memberNames, index, tail);
		System.arraycopy(this.memberRanks, index + 1, this.memberRanks, index, tail);
		System.arraycopy(this.joinDays, index + 1, this.joinDays, index, tail);
		System.arraycopy(this.memberExtras, index + 1, this.memberExtras, index, tail);
		System.arraycopy(this.memberMuted, index + 1, this.memberMuted, index, tail);
		this.memberNames = Arrays.copyOf(this.memberNames, count - 1);
		this.memberRanks = Arrays.copyOf(this.memberRanks, count - 1);
		this.joinDays = Arrays.copyOf(this.joinDays, count - 1);
		this.memberExtras = Arrays.copyOf(this.memberExtras, count - 1);
		this.memberMuted = Arrays.copyOf(this.memberMuted, count - 1);
		this.memberCount = (count - 1) * 1849731089;
		this.membersChanged();
	}

	/**
	 * Removes the banned name in slot index.
	 */
	void writeInt(int index, int guard) {
		int count = this.bannedCount * 91010863;
		// Same shift and trim as writeValue, applied to banned names, without membersChanged.
		System.arraycopy(this.bannedNames, index + 1, this.bannedNames, index, count - index - 1);
		this.bannedNames = Arrays.copyOf(this.bannedNames, count - 1);
		this.bannedCount = (count - 1) * 241037263;
	}

	/**
	 * Sets the rank of the member in slot index.
	 */
	void putValue(int index, byte rank, int guard) {
		this.memberRanks[index] = rank;
		// A rank change can move ownership, so the owner is recomputed.
		this.membersChanged();
	}

	/**
	 * Puts value into bits start..end of the extra bits of the member in slot index.
	 */
	void applyStats(int index, int value, int start, int end, int guard) {
		this.memberExtras[index] = setBits(this.memberExtras[index], value, start, end);
	}

	/**
	 * Sets the int setting id.
	 */
	void writePair(int id, int value, int guard) {
		this.settings.put(id, value);
	}

	static void applyState(Scheduler scheduler, int index, boolean muted, int guard) {
		scheduler.memberMuted[index] = muted;
	}

	/**
	 * Puts value into bits start..end of the int setting id (0 when unset).
	 */
	static void setBounds(Scheduler scheduler, int id, int value, int start, int end, int guard) {
		Object current = scheduler.settings.get(id);
		// An unset or string setting starts from 0, so a string is replaced by an Integer.
		int bits = current instanceof Integer ? (Integer) current : 0;
		scheduler.settings.put(id, setBits(bits, value, start, end));
	}

	static void writeString(Scheduler scheduler, int id, String text, int guard) {
		scheduler.settings.put(id, text);
	}

	/**
	 * The int setting id, or null when it is unset or holds a string.
	 */
	static Integer lookupValue(Scheduler scheduler, int id, byte guard) {
		Object value = scheduler.settings.get(id);
		// instanceof also filters null, so an unset setting and a string both give null.
		return value instanceof Integer ? (Integer) value : null;
	}

	/**
	 * The int setting id, or null (script op 76 reads it so from ConfigTables.loader).
	 */
	Integer getOptional(int id, byte guard) {
		return lookupValue(this, id, guard);
	}

	/**
	 * Bits start..end of the int setting id; 0 when it is unset.
	 */
	int readSettingBits(int id, int start, int end, int guard) {
		Integer value = lookupValue(this, id, (byte) 0);
		if (value == null) {
			return 0;
		}
		// Same mask as setBits; >>> keeps the top bit from spreading, so 0x12A4 with start 4 and
		// end 7 gives 0xA.
		int mask = end == 31 ? -1 : (1 << end + 1) - 1;
		return (value & mask) >>> start;
	}

	/**
	 * The slot of the member with this name, ignoring case; -1 when there is none.
	 */
	int findMember(String name, int guard) {
		int count = this.memberCount * -1391638287;
		for (int slot = 0; slot < count; slot++) {
			// The first match wins; a null name matches nothing and gives -1.
			if (this.memberNames[slot].equalsIgnoreCase(name)) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * The member slots in the order of the members' names. Built on first use after the members
	 * change.
	 */
	static int[] sortedMemberSlots(Scheduler scheduler, int guard) {
		if (scheduler.sortedSlots == null) {
			int count = scheduler.memberCount * -1391638287;
			String[] names = new String[count];
			scheduler.sortedSlots = new int[count];
			for (int slot = 0; slot < count; slot++) {
				// names is a copy, so memberNames keeps slot order whatever the sort does with its
				// own array.
				names[slot] = scheduler.memberNames[slot];
				scheduler.sortedSlots[slot] = slot;
			}
			Flag.sortKeys(names, scheduler.sortedSlots, -1041199379);
		}
		return scheduler.sortedSlots;
	}

	/**
	 * Drops the sorted order and finds the owner (highest rank, first slot on a tie) and the
	 * member next in rank.
	 */
	void membersChanged() {
		this.sortedSlots = null;
		int count = this.memberCount * -1391638287;
		int owner = -1;
		int replacement = -1;
		for (int slot = 0; slot < count; slot++) {
			// The test is strictly greater, so ties keep the earlier slot: ranks 5, 9, 9, 3 give
			// owner 1 and next 2, and a single member leaves next at -1.
			if (owner == -1 || this.memberRanks[slot] > this.memberRanks[owner]) {
				replacement = owner;
				owner = slot;
			} else if (replacement == -1 || this.memberRanks[slot] > this.memberRanks[replacement]) {
				replacement = slot;
			}
		}
		this.ownerSlot = owner * 1223434107;
		this.replacementOwnerSlot = replacement * -391392707;
	}

	static int setBits(int bits, int value, int start, int end) {
		// end 31 is a special case because Java masks shift counts, so 1 << 32 would be 1 and give
		// mask 0. With start 4 and end 7 the mask is 0xF0, bits 0x1234 with value 0xA become
		// 0x12A4, and value bits past the range are dropped.
		int mask = (end == 31 ? -1 : (1 << end + 1) - 1) & -1 << start;
		return bits & ~mask | value << start & mask;
	}

	/**
	 * Adds a game message to the chat.
	 */
	static void submit(String text, int guard) {
		// Message type 0 with an empty sender name; schedule, process and reset forward here.
		CacheRegistry.queueMessage(0, "", text);
	}

	static void schedule(String text, int guard) {
		submit(text, guard);
	}

	static void process(String text, int guard) {
		submit(text, guard);
	}

	static void reset(String text, int guard) {
		submit(text, guard);
	}

	/**
	 * Switches the definitions to a members or a free world (NpcType.selectWorld): the types
	 * cached so far were built for the other kind of world, so they are dropped.
	 */
	static void applyMode(boolean members, int guard) {
		// The flag is set before the cache is cleared, so types rebuilt afterwards use the new
		// mode.
		LocTypeLoader.memberOnlyMode = members;
		ConfigType.cache.reset();
	}
}
