/*
 * Two static ints held encoded, with no code of their own; readers decode them with the
 * multipliers given.
 */
package unnamed;

/**
 * The camera frustum's half extent on X, kept up to date by the camera, read as
 * absHalfX * -551434675.
 */
public class Span {
	static int absHalfX;
	/**
	 * The number TextStateMachine.buildUrl puts after "/a=" in the links it builds, read as
	 * worldId * -1769497185. Nothing in the tree sets it, so links carry 0.
	 */
	static int worldId;
}
