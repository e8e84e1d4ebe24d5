/*
 * Holds one shared model in a static field.
 */
package unnamed;

/**
 * Holds the model drawn over the locked-on target (FriendList draws it beside the camera focus).
 */
public class ActorModels {
	static Model lockOnModel;
}
