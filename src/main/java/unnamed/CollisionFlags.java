/*
 * Holds 5000 slots, so valid varp ids run from 0 to 4999.
 */
package unnamed;

/**
 * The player variables (varps) that interface toggles set and flip; index is the varp id.
 */
public class CollisionFlags {
	static int[] values = new int[5000];
}
