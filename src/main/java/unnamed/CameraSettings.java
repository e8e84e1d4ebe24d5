package unnamed;

public class CameraSettings {
	static int cameraSpeed;
}
