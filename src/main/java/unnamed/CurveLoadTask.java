/*
 * Runs a half-open slice of a shared CellWriter array as one Callable task. The constructor fixes
 * the array and the range, and call, runJobs, runJobRange and runJobsBatch each invoke call on the
 * jobs from workStart up to but excluding workEnd, in index order, and return null. Only call
 * wraps a RuntimeException with ErrorWrapper.
 */
package unnamed;

import java.awt.Image;
import java.util.concurrent.Callable;

class CurveLoadTask implements Callable {

	final int workEnd;
	final CellWriter[] curveLoadJobs;

	final AnimMaya animMaya;
	static final String ACCESS_MODE = "rw";

	public static int loadProgress;
	static final int BUFFER_SIZE = 128;

	final int workStart;

	static Image cachedImage = null;

	public Object runJobs() {
		for (int i = workStart; i < workEnd; i++) {
			CellWriter job = curveLoadJobs[i];
			job.call();
		}

		return null;
	}

	CurveLoadTask(AnimMaya animmaya, int start, int end,
			CellWriter[] jobs) {
		animMaya = animmaya;
		workStart = start;
		workEnd = end;
		curveLoadJobs = jobs;
	}

	public Object runJobRange() {
		for (int i = workStart; i < workEnd; i++) {
			CellWriter job = curveLoadJobs[i];
			job.call();
		}

		return null;
	}

	public Object runJobsBatch() {
		for (int i = workStart; i < workEnd; i++) {
			CellWriter job = curveLoadJobs[i];
			job.call();
		}

		return null;
	}

    public static final int MAX_DEPTH = 25;

	static String readNonBlankName(Widget3 widget, byte flags) {
		// Returns displayName only when it has a non-whitespace character, and null otherwise. A
		// non-negative flags throws when the region index is zero or when the name is non-null.
		try {
			if (LocationLoader.extractRegionIndex(
					Decoder.getWidgetFlags(widget, (byte) -21), (byte) 65) == 0) {
				if (flags >= 0) {
					throw new IllegalStateException();
				}

				return null;
			}

			if (null != widget.displayName) {
				if (flags >= 0) {
					throw new IllegalStateException();
				}

				if (!widget.displayName.trim().isEmpty()) {
					return widget.displayName;
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"fx.ob(" + ')');
		}
	}

	public static void refreshDisplay(byte flags) {
		try {
			// flags is ignored; the only effect is resetting the shared SceneBuilder2 cache.
			SceneBuilder2.cache.reset();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"fx.ao(" + ')');
		}
	}

	@Override
	public Object call() {
		try {
			for (int i = workStart; i < workEnd; i++) {
				CellWriter job = curveLoadJobs[i];
				job.call();
			}

			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"fx.call(" + ')');
		}
	}
}
