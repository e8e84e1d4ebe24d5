/*
 * Declares level and reset callbacks, and a static helper that stores a volume level in the
 * preferences and then refreshes them through the player list.
 */
package unnamed;

public interface LevelController {

    void setLevel(int level);

    static void setScale(PreferencesStore preferences, double volumeLevel) {
        if (preferences == null) {
            preferences.getRevisionScaled();
        }

        preferences.volumeLevel = volumeLevel;
        PlayerList.refreshPreferences(-1391053273);
    }

    void reset();

}
