package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The names tried for the cache directory under each search root; an instance holds labels by
 * key.
 */
public class CacheNames {
	static String[] dirNames;
	Map values = new HashMap();
}
