/*
 * Stores the viewport rectangle on client and derives one projection scale for it.
 */
package unnamed;

/**
 * Lays the 3D viewport out in a rectangle of the canvas and sets the projection scale from the
 * script-set zoom factors, so a 512 by 334 viewport at the default factors (256) gets 512. The scene
 * (Rasterizer2.zoom) and what is placed over it (client.zoom, SizeCategory.computeOrbitOffset) take
 * the same scale. FriendList.renderWorld lays it out each frame at the place and size it draws at
 * (the viewport component's, EntityRenderer).
 */
public class Region3 {
	static void layoutViewport(int x, int y, int width, int height, boolean redraw, int guard) {
		client.viewportX = x * -1854729263;
		client.viewportY = y * -1847708455;
		client.viewportWidth = width * 2142414447;
		client.viewportHeight = height * -514097449;
		// These are copied in stored form, so read them as the viewport fields are read.
		client.viewWidth = client.viewportWidth;
		client.viewHeight = client.viewportHeight;
		// Each axis gives a scale in proportion to its size, and the smaller wins so the scene
		// fits both ways: 765 by 503 at factors 256 gives 765 and 771 (truncated), so 765.
		int zoomByWidth = client.zoomWidth * width / 256;
		int zoomByHeight = client.zoomHeight * height / 167;
		client.zoom = Math.min(zoomByWidth, zoomByHeight) * 1242555903;
		Rasterizer2.state.setZoom(Math.min(zoomByWidth, zoomByHeight));
		if (redraw) {
			java.util.Arrays.fill(client.rootDirty, true);
		}
	}
}
