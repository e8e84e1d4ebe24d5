// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.events;

/**
 * The client has queued a sound effect to play.
 */
public final class SoundEffectQueued {
	private final int soundId;

	public SoundEffectQueued(int soundId) {
		this.soundId = soundId;
	}

	public int getSoundId() {
		return soundId;
	}
}
