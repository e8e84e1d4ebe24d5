/*
 * Defines the fixed set of device options as constants, each pairing a number with the id that
 * scripts use; valueAt reports that id through ValueSource. Beside them sit static state and
 * helpers used elsewhere: the client's current and default clan channels, a jingle player that
 * wraps one MidiRequestEntry in a list for MouseHandler.rebuildSceneList, and the players' pass of
 * a frame over client.playerList.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The device options that scripts read and set (OptionOpcodes 3181, 3182, 3209, 3210, 3212 to
 * 3217): each has a number (1 hide username, 2 displayed, 3 enabled, 4 layout, 5 device level, 6
 * notifications; the cases of OptionOpcodes' switches) and the id scripts name it by; NONE (0,
 * -1) stands for "no device option". BlockFile.getCodecs lists them all. The ids are the
 * numbers: no other numbering appears in the client.
 *
 * The class also holds the client's current and default clan channels, the frame's players pass
 * and the jingle op.
 */
public class DeviceOption implements ValueSource {

	/**
	 * FIRST and NONE are the same object, so a test against NONE also matches FIRST.
	 */
	static final DeviceOption FIRST = new DeviceOption(0, -1);
	static final DeviceOption SECOND = new DeviceOption(1, 1);
	static final DeviceOption THIRD = new DeviceOption(2, 2);
	static final DeviceOption FOURTH = new DeviceOption(3, 3);
	static final DeviceOption FIFTH = new DeviceOption(4, 4);
	static final DeviceOption SIXTH = new DeviceOption(5, 5);
	static final DeviceOption SEVENTH = new DeviceOption(6, 6);
	static final DeviceOption NONE = FIRST;
	/**
	 * The option of the fixed opcodes 3181 and 3182: the device level, the device's counterpart of
	 * the game's level shortcuts (Orientation.DIR_SEVEN, DIR_EIGHT, DIR_NINE of 3203 to 3208).
	 */
	static final DeviceOption SHORTCUT = SIXTH;

	/**
	 * The clan channel outside client.clanChannels, given by the full channel packet with a
	 * negative slot: the one script op 3850 reads, and the one a member packet for a negative
	 * index names.
	 */
	static ClanChannelImpl currentChannel;
	static ClanChannelImpl defaultChannel;

	/**
	 * Stored encoded; read it as id * -807320721.
	 */
	final int id;
	final int optionId;

	DeviceOption(int id, int optionId) {
		// Only the number is stored encoded; optionId is kept as given.
		this.id = id * 1074494351;
		this.optionId = optionId;
	}

	/**
	 * Script op 3202, beside the song ops 3200-3201 and 3220-3222: plays jingle id, a song of the
	 * jingles archive (archive 11, the one MidiRequestEntry.detectJingle marks as jingles; nothing
	 * else plays from it), handing value to the request as ArcSegment.addMenuEntry does for the one
	 * song it plays.
	 */
	static void apply(int id, int value, int guard) {
		// rebuildSceneList takes a list, so the single jingle request goes in a one-element list.
		ArrayList songs = new ArrayList();
		songs.add(new MidiRequestEntry(client.archives[11], id, 0, value, false));
		MouseHandler.rebuildSceneList(songs, 0, 0, 0, 100, false, (byte) -5);
	}

	/**
	 * The players' pass of a frame (FriendList.renderWorld, between the two passes of the scene's
	 * NPCs): adds every player of client.playerList to the scene but the local player and the
	 * followed one, which renderWorld has added first (the local player only when renderSelf is set).
	 */
	static void updateEffects(Scene scene, int guard) {
		// Walks only the active slots of activeIndices, and each entry read there is a player
		// index, not the slot.
		for (int slot = 0; slot < client.playerList.activeCount * 470906577; slot++) {
			int index = client.playerList.activeIndices[slot];
			// The test compares player indices, so the followed and local players, added earlier
			// by renderWorld, are not added a second time in the same frame.
			if (index != client.settingLimit * -1719257275 && index != client.localPlayerIndex * 1020825481) {
				EntityRenderer.updateEntityPosition(scene, index, true, -1596504675);
			}
		}
	}

	@Override
	public int valueAt(int guard) {
		return optionId;
	}

	@Override
	public int count() {
		return optionId;
	}

	@Override
	public int size() {
		return optionId;
	}
}
