/*
 * Keeps one Scene in the static regionData for shared access.
 */
package unnamed;

public class RegionHolder {
	static Scene regionData;
}
