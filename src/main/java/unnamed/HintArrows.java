/*
 * Holds one static Model2 array as shared state; there are no methods.
 */
package unnamed;

/**
 * The hint arrow sprites drawn above a player or NPC the server points at.
 */
public class HintArrows {

	static Model2[] sprites;
}
