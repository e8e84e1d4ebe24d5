/*
 * A bare static slot with no instance state or methods.
 */
package unnamed;

/**
 * Static holder of the client's VarStore; the logout reset prunes it when there is one.
 */
public class AnimationDef {

	static VarStore varStore;
}
