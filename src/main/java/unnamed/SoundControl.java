/*
 * Pairs a name string with a static volume setter that forwards to
 * RenderableEntity.preferences.setEffectsVolume.
 */
package unnamed;

/**
 * An entry that KeyedLookup finds by its name (id) in its archives. Its statics set the volume of
 * the sound effects.
 */
public class SoundControl {
	String id;

	SoundControl(String id) {
		this.id = id;
	}

	/**
	 * Sets the sound effects' volume (0 to 127) and keeps it in the preferences.
	 */
	static void setVolume(int volume, byte guard) {
		RenderableEntity.preferences.setEffectsVolume(volume, guard);
	}
}
