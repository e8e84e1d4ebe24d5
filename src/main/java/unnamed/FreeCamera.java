/*
 * Holds the alternate camera's x position as one shared static field, in encoded form.
 */
package unnamed;

public class FreeCamera {
	/**
	 * The x of the alternate camera (client.alternateCamera), written by FriendList.renderWorld
	 * beside Listener.cameraZ, Launcher.cameraY, ClientUtils.cameraPitch and CameraAngles.cameraYaw.
	 * Stored encoded: written as x * 229995721.
	 */
	static int cameraX;
}
