/*
 * Holds two lists with count, capacity and dirty fields, plus a helper returning a preferences
 * store's volume level as a double.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ListHolder {

    public int count;

    public int capacity;

    public List entries = new ArrayList();

    public boolean dirty;

    public List pending = new ArrayList();

    public ListHolder() {
    }

    public static double getLength(PreferencesStore savedClientPreferences) {
        return savedClientPreferences.volumeLevel;
    }
}
