/*
 * Pairs a small per-segment record holding a position, an encoded cycle and a pending count with
 * static helpers that share none of its state. loadModels consumes static sprite arrays that other
 * classes fill and releases them once converted into Model2 images.
 */
package unnamed;

public class ResourceLoader3 {

	final Position position = new Position();

	// The cycle this path segment was queued at; stored encoded, read as frameCycle * -726592901.
	int frameCycle;

	int pendingCount;
	public static int loadedCount;
	ResourceLoader3() {
	}

	/**
	 * A non-ItemListing argument throws ClassCastException before LoginHelper.compareWith runs.
	 */
	public static int compareItems(LoginHelper loginHelper, Object obj, Object other) {
		if (loginHelper == null) {
			loginHelper.isSameRef(obj);
		}

		return LoginHelper.compareWith(loginHelper, (ItemListing) obj, (ItemListing) other, (byte) 120);
	}

	public static void applyScreenToMesh(Model mesh, GameOptionTable table, AnimMaya flags, int value, boolean[] mask, boolean skipDraw, boolean attach) {
		if (mesh == null) {
			mesh.getFaceCount();
		}

		// Skeletons render only when the table yields a primary screen, and attach only if attach
		// is also set; shadows depend only on skipDraw being false and the flags being stepped.
		UiScreen uiScreen = GameOptionTable.primaryGroup(table, (byte) 23);
		if (uiScreen != null) {
			uiScreen.renderSkeletons(flags, value, mask, skipDraw, -145011077);
			if (attach) {
				mesh.attachScreen(uiScreen, AnimMaya.getFrameCountOf(flags, -1367232357));
			}
		}

		if (!skipDraw) {
			if (flags.isStepped(-1872372065)) {
				MapRegion2.applyShadows(mesh, flags, value);
			}
		}
	}

	static Model2[] loadModels(byte check) {
		try {
			Model2[] imageBuffers = new Model2[SpriteLoader.spriteCount * -1478805755];

			for (int i = 0; i < -1478805755 * SpriteLoader.spriteCount; ++i) {
				// A check of 0 or less throws, so callers pass a positive value.
				if (check <= 0) {
					throw new IllegalStateException();
				}

				Model2 imageBuffer = imageBuffers[i] = new Model2();
				imageBuffer.fullWidth = SpriteLoader.canvasWidth * 128894263;
				imageBuffer.fullHeight = 1135730219 * MathUtil.canvasHeight;
				imageBuffer.offsetX = AuthScheme.buffer[i];
				imageBuffer.offsetY = ChannelMixer.scratchSamples[i];
				imageBuffer.width = SpriteLoader.frameWidths[i];
				imageBuffer.height = FrameData.heights[i];
				int pixelCount = imageBuffer.width * imageBuffer.height;
				byte[] pixels = SpriteLoader.pixelIndices[i];
				imageBuffer.pixels = new int[pixelCount];

				for (int pixel = 0; pixel < pixelCount; ++pixel) {
					// Each pixel byte is masked to 0..255 and used as a palette index, so byte -1
					// reads Flags.flags[255].
					imageBuffer.pixels[pixel] = Flags.flags[pixels[pixel] & 255];
				}
			}

			// The staging arrays are released after conversion, so a further load needs them
			// filled again.
			AuthScheme.buffer = null;
			ChannelMixer.scratchSamples = null;
			SpriteLoader.frameWidths = null;
			FrameData.heights = null;
			Flags.flags = null;
			SpriteLoader.pixelIndices = null;
			return imageBuffers;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sm.ax(" + ')');
		}
	}
}
