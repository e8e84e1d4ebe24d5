/*
 * Holds the loader's pacing clock, created once when the class loads.
 */
package unnamed;

/**
 * The clock the loader paces itself by; resetLoader restarts it.
 */
public class LoaderState {
	static RegionRenderer current = RegionRenderer.create();
}
