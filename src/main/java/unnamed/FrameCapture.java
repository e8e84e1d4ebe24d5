/*
 * Saves the current drawing buffer to a file as a PNG image, and skips the save when there is no
 * target or no buffer.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class FrameCapture {
	/**
	 * Hands the frame just drawn (Drawing's target) to the capture target, a file the frame is
	 * written to as a PNG image (FriendList.renderWorld, while client.pendingCapture is set). The
	 * one caller passes flag false; a failed write drops the frame.
	 */
	static void submit(String target, boolean flag, short guard) {
		// With no pixel buffer yet, there is nothing to copy.
		if (target == null || Drawing.pixels == null) {
			return;
		}

		BufferedImage image = new BufferedImage(Drawing.width, Drawing.height, BufferedImage.TYPE_INT_RGB);
		// TYPE_INT_RGB ignores the top byte, so the pixel ints copy over as 0xRRGGBB; the scan
		// stride is the buffer width.
		image.setRGB(0, 0, Drawing.width, Drawing.height, Drawing.pixels, 0, Drawing.width);
		try {
			ImageIO.write(image, "png", new File(target));
		} catch (IOException e) {
			// The frame is dropped; the next one is submitted again.
		}
	}
}
