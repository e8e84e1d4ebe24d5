package unnamed;

import java.util.Arrays;

/**
 * After a friends or ignore list change: every interface is redrawn, so the lists show it.
 */
public class UpdateUtil {
	static void processFrameQueues(int guard) {
		Arrays.fill(client.rootDirty, true);
	}
}
