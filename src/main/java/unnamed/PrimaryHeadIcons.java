/*
 * Holds one shared static sprite array, indexed by icon id.
 */
package unnamed;

/**
 * The skull icons drawn above players, by icon id.
 */
public class PrimaryHeadIcons {

	static Model2[] sprites;
}
