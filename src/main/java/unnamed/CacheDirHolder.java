package unnamed;

import java.io.File;

/**
 * The cache directory in use, and whether it is ready.
 */
public class CacheDirHolder {
	static File dir;
	static boolean enabled;
}
