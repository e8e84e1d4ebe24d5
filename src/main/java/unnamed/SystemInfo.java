/*
 * Holds three reported ints as plain fields and turns a key into a device id string.
 */
package unnamed;

/**
 * What the client reports about itself: the applet signature hash, the client key, and the device
 * key from which the device id is made.
 */
public class SystemInfo {
	int signatureHash;
	int clientKey;
	/**
	 * Stored encoded; multiply by 870861515 to read it.
	 */
	int deviceKey;

	/**
	 * The id is key in lowercase hex without leading zeros, so 255 gives ff; a negative key gives
	 * all eight digits.
	 */
	String getDeviceId(int key, int guard) {
		return Integer.toHexString(key);
	}
}
