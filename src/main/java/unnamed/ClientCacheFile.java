/*
 * Holds only the File handle, which is null until assigned; nothing here opens it.
 */
package unnamed;

import java.io.File;

/**
 * The file that records which cache directory the client last used.
 */
public class ClientCacheFile {
	static File file;
}
