/*
 * Holds a shared hashtable that clearCache, resetCache and clearAll each empty in the same way,
 * plus two helpers: computeRatio divides a layout's total height by its font height, and
 * getClockValue scales the client clock value.
 */
package unnamed;

import java.io.File;
import java.util.Hashtable;

public class FileCache {

	static boolean enabled = false;

	static final int mode = 2;

	static final int sizeLimit = 25;

	static File cacheDir;

	static Hashtable cache = new Hashtable(16);

	static final int shiftBits = 29;

	public static void clearCache() {
		cache.clear();
	}

	public static void resetCache() {
		cache.clear();
	}

	/**
	 * Throwing from the constructor stops instances from being created, so the class is used only
	 * through its static members.
	 */
	FileCache() throws Throwable {
		throw new Error();
	}

	public static int computeRatio(TextLayout layout) {
		if (layout == null) layout.clearList();

		// This is integer division, so a total height of 1250 with a font height of 100 yields 12.
		return layout.totalHeight(1200277093) / layout.font.height;
	}

	public static void clearAll() {
		cache.clear();
	}

	static long getClockValue(int index) {
		try {
			return (-6732964644792894533L * client.clockValue);
		} catch (RuntimeException e) {
			// Runtime exceptions are rethrown wrapped with a tag that identifies this method.
			throw ErrorWrapper.wrap(e,
					("if.ht(" + ')'));
		}
	}


}
