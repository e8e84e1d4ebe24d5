/*
 * A Runnable whose run method names the current thread and then flushes each non-null stream in a
 * two-slot array, reporting failures instead of throwing them. The release, close and dispose
 * methods repeat that same flush loop. The class also holds static helpers: a 24-bit colour blend,
 * a thick-line rasteriser, a check for queued scene requests and a capped number formatter.
 */
package unnamed;

public class SoundThread implements Runnable {

	/**
	 * The field is volatile so other threads see slot updates, and every loop skips empty slots.
	 */
	public volatile NodeBuffer[] streams = new NodeBuffer[2];

	static final int BLOCK_SIZE = 32;

	static final int RETRY_LIMIT = 18;

	public static final int PRIORITY_HIGH = 19;
	public static final int PRIORITY_LOW = 15;

	public static int blendPixels(FireEffect fire, int colourA, int colourB, int alpha) {
		if (fire == null) {
			fire.drawFlamesC(colourA);
		}

		// Red and blue are blended together in one multiply and green in another, and the alpha
		// bytes of the inputs are dropped. For colourA=0xFF0000, colourB=0x0000FF and alpha=128,
		// the red and blue product is 0x7F807F80, the mask gives 0x7F007F00, and the shift gives
		// 0x7F007F. An alpha of 0 returns colourA and 256 returns colourB.
		int invertedAlpha = 256 - alpha;

		int red = ((colourA & 0xFF00FF) * invertedAlpha + (colourB & 0xFF00FF) * alpha) & 0xFF00FF00;
		int green = ((colourA & 0xFF00) * invertedAlpha + (colourB & 0xFF00) * alpha) & 0xFF0000;

		return (red + green) >> 8;
	}

	public void releaseStreams() {
		try {
			// Exceptions are reported through TileRegion rather than thrown, so the caller is
			// never interrupted by a failing stream.
			for (int i = 0; i < 2; i++) {
				NodeBuffer buffer = streams[i];
				if (buffer != null) {
					buffer.flushPending((byte) 4);
				}
			}
		} catch (Exception e) {
			TileRegion.reportError(null, e, 1913287575);
		}
	}

	public void nameThread() {
		Thread.currentThread().setName("Sound Engine");
	}

	@Override
	public void run() {
		// The thread is named before any flushing starts.
		nameThread();

		try {
			try {
				for (int i = 0; i < 2; i++) {
					NodeBuffer buffer = streams[i];

					if (buffer != null) {
						buffer.flushPending((byte) 4);
					}
				}
			} catch (Exception e) {
				TileRegion.reportError(null, e, -2050204678);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bq.run(" + ')');
		}
	}

	public void closeStreams() {
		try {
			for (int i = 0; i < 2; i++) {
				NodeBuffer buffer = streams[i];

				if (buffer != null) {
					buffer.flushPending((byte) 4);
				}
			}
		} catch (Exception e) {
			TileRegion.reportError(null, e, 455690791);
		}
	}

	public void disposeStreams() {
		try {
			for (int i = 0; i < 2; i++) {
				NodeBuffer buffer = streams[i];

				if (buffer != null) {
					buffer.flushPending((byte) 4);
				}
			}
		} catch (Exception e) {
			TileRegion.reportError(null, e, 769228741);
		}
	}

	static final void drawThickLine(int x1, int y1, int x2, int y2, int colourA, int stroke, int colourB) {
		try {
			int dx = x2 - x1;
			int dy = y2 - y1;
			int m = dx >= 0 ? dx : -dx;
			int n;
			if (dy >= 0) {
				if (colourB == 1342351555) {
					return;
				}
				n = dy;
			} else {
				n = -dy;
			}
			int length = m;
			if (length < n) {
				if (colourB == 1342351555) {
					return;
				}
				length = n;
			}
			// The direction values below divide by length, so a zero-length segment has to stop
			// here.
			if (length == 0) {
				if (colourB == 1342351555) {
					throw new IllegalStateException();
				} else {
					return;
				}
			}

			// The step is scaled by the longer axis, not the true length, in 16.16 fixed point.
			// For example, dx=10 and dy=5 give yp=65536 and xp=32768.
			int yp = (dx << 16) / length;
			int xp = (dy << 16) / length;
			int xu;
			int yu;

			// Both branches give a vector perpendicular to the line; the comparison decides which
			// side it points to.
			if (xp <= yp) {
				if (colourB == 1342351555) {
					return;
				}

				xu = -yp;
				yu = xp;
			} else {
				yu = -xp;
				xu = yp;
			}

			// Shifting by 17 removes the 16 fraction bits and halves the stroke, so each side gets
			// half the width. The +1 variants round the opposite side.
			int hy = (stroke * yu) >> 17;
			int ly = (stroke * yu + 1) >> 17;
			int hx = (stroke * xu) >> 17;
			int lx = (stroke * xu + 1) >> 17;
			// Corners are computed relative to the clip origin.
			x1 -= Drawing.clipLeft;
			y1 -= Drawing.clipTop;
			int cornerX1 = x1 + hy;
			int cornerX2 = x1 - ly;
			int cornerX3 = x1 + dx - ly;
			int cornerX4 = x1 + dx + hy;
			int cornerY1 = y1 + hx;
			int cornerY2 = y1 - lx;
			int cornerY3 = y1 + dy - lx;
			int cornerY4 = y1 + dy + hx;

			// The four corners are drawn as two three-corner pieces that share the diagonal from
			// corner 1 to corner 3.
			Rasterizer2.blitCopy(cornerX1, cornerX2, cornerX3);
			Rasterizer2.drawQuadStrip(cornerY1, cornerY2, cornerY3, cornerX1, cornerX2, cornerX3, 0, 0, 0, colourA);
			Rasterizer2.blitCopy(cornerX1, cornerX3, cornerX4);
			Rasterizer2.drawQuadStrip(cornerY1, cornerY3, cornerY4, cornerX1, cornerX3, cornerX4, 0, 0, 0, colourA);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bq.lk(" + ')');
		}
	}

	public static boolean hasQueuedRequests(int value) {
		try {
			// Pending effects count straight away. Otherwise the result depends on whether the
			// first slot's scheduler is playing, and it is false when the slots are empty or the
			// entry or its scheduler is null.
			if (!SceneQueue.effects.isEmpty()) {
				return true;
			}
			if (!SceneQueue.slots.isEmpty()) {
				if (value == -589148539) {
					throw new IllegalStateException();
				}
				if (SceneQueue.slots.get(0) != null) {
					if (value == -589148539) {
						throw new IllegalStateException();
					}
					if (((MidiRequestEntry) SceneQueue.slots.get(0)).scheduler != null) {
						return ((MidiRequestEntry) SceneQueue.slots.get(0)).scheduler.isPlaying(-2057562869);
					} else if (value == -589148539) {
						throw new IllegalStateException();
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bq.aq(" + ')');
		}
	}

	static final String formatCapped(int value, int capitalise) {
		try {
			// Values of 999999999 or more print as "*", which keeps the output to at most nine
			// digits. Negative values pass through Integer.toString.
			return value < 999999999 ? Integer.toString(value) : "*";
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bq.mf(" + ')');
		}
	}
}
