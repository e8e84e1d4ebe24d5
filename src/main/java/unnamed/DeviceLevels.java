/*
 * Reads the level kept in Bits.deviceLevel and stores nothing itself.
 */
package unnamed;

public class DeviceLevels {

	/**
	 * Device option 5 as Bits.setDeviceLevel last stored it.
	 */
	static int getDeviceLevel(int guard) {
		return Bits.deviceLevel;
	}
}
