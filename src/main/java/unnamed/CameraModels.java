/*
 * A single static Model field, registry, with no methods acting on it in this class.
 */
package unnamed;

/**
 * Holds the model drawn at the camera focus (FriendList draws it there).
 */
public class CameraModels {
	static Model registry;
}
