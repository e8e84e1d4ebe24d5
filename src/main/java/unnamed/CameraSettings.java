/*
 * A plain holder: one static cameraSpeed shared by every instance, and per-instance zoom values
 * that setZoomLevels fills in a single call.
 */
package unnamed;

public class CameraSettings {
	static int cameraSpeed;

	/**
	 * A scene graph's zoom settings (ScriptRunner.setEqualizer): the camera distance of each zoom
	 * step, the nearest and farthest zoom, and the position on a scale of range.
	 */
	int[] zoomLevels;
	int minZoom;
	int maxZoom;
	int position;
	int range;

	/**
	 * Keeps the caller's array reference itself, not a copy, so later changes to that array show
	 * through here.
	 */
	void setZoomLevels(int[] zoomLevels, int minZoom, int maxZoom, int position, int range) {
		this.zoomLevels = zoomLevels;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		this.position = position;
		this.range = range;
	}
}
