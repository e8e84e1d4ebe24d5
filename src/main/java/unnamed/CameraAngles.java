/*
 * Holds the camera yaw as one shared static int.
 */
package unnamed;

public class CameraAngles {
	static int cameraYaw;
}
