/*
 * A static holder for the head icon array, indexed by icon id, with no code of its own.
 */
package unnamed;

/**
 * The prayer icons drawn above players, by icon id.
 */
public class SecondaryHeadIcons {

	static Model2[] sprites;
}
