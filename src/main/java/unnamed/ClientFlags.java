package unnamed;

/**
 * Constants and one static helper; the constructor throws, so this is never instantiated.
 */
public class ClientFlags {

    public static final int MAX_TEXT_HEIGHT = 104;

    public static final int MAX_BUFFER = 40000;

    static final int DEFAULT_FLAG = 1;

    /** Sets the notifications flag on the store, then refreshes the preferences. */
    public static void applyFlag(PreferencesStore store, boolean flag) {
        if (store == null) {
            store.isEnabledPublic();
        }
        store.notifications = flag;
        // Runs after the field write so the refresh sees the new value.
        PlayerList.refreshPreferences(-1391053273);
    }

    ClientFlags() throws Throwable {
        throw new Error();
    }
}
