package unnamed;

import java.io.File;

/**
 * The cache directory chosen by CacheManager.
 */
public class CacheRoot {
	static File dir;
}
