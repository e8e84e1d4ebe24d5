/*
 * Draws a sprite into the shared Model2 pixel target after trimming it to the Model2 clip
 * rectangle, and copies only when something visible remains. The TypeInfo event hooks it overrides
 * do nothing.
 */
package unnamed;

public class ClippedBlitter extends TypeInfo {

	public ClippedBlitter(int value) {
		super(value);
	}

	@Override
	void onStart(PacketBuffer2 buffer, int value) {
	}

	@Override
	void onUpdate(PacketBuffer2 buffer, int first, int second) {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tx.ao(" + ')');
		}
	}

	// Clips the sprite against the current clip rectangle before blitting it.
	public static void drawClipped(Model2 sprite, int x, int y) {
		int drawX = x + sprite.offsetX;
		int drawY = y + sprite.offsetY;
		// Both indices address one-dimensional pixel arrays; destStep is added after each row to
		// reach the next target row, and srcStep is how much of each source row is skipped.
		int destIndex = drawX + drawY * Model2.stride;
		int srcIndex = 0;
		int height = sprite.height;
		int width = sprite.width;
		int destStep = Model2.stride - width;
		int srcStep = 0;
		int clipped;
		// The top clip runs before the bottom check so that the check uses the corrected drawY;
		// rows cut from the top are skipped in both source and destination.
		if (drawY < Model2.clipTop) {
			clipped = Model2.clipTop - drawY;
			height -= clipped;
			drawY = Model2.clipTop;
			srcIndex += clipped * width;
			destIndex += clipped * Model2.stride;
		}

		if (drawY + height > Model2.clipBottom) {
			height -= drawY + height - Model2.clipBottom;
		}

		// Example: width 10 with drawX three pixels left of clipLeft leaves width 7. Source and
		// destination both start 3 pixels in, and 3 is added to both steps, so every row still
		// skips the cut columns.
		if (drawX < Model2.clipLeft) {
			clipped = Model2.clipLeft - drawX;
			width -= clipped;
			drawX = Model2.clipLeft;
			srcIndex += clipped;
			destIndex += clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		// clipRight and clipBottom act as exclusive edges: a pixel at x == clipRight is cut.
		if (drawX + width > Model2.clipRight) {
			clipped = drawX + width - Model2.clipRight;
			width -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		// A sprite lying wholly outside the clip rectangle ends with width or height at or below 0
		// and is not drawn.
		if (width > 0 && height > 0) {
			Model2.blit(Model2.target, sprite.pixels, 0, srcIndex, destIndex, width, height, destStep, srcStep);
		}
	}

	@Override
	void onStop(PacketBuffer2 buffer, int value) {
	}

	@Override
	void onFinish(PacketBuffer2 buffer, int value) {
	}

	@Override
	void onResume(PacketBuffer2 buffer, int value) {
	}

	@Override
	void onPause(PacketBuffer2 buffer, int value) {
	}
}
