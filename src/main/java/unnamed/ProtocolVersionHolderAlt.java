/*
 * Holds one shared version instance built from 1, plus a mutable static zoneBaseY; the class has
 * no methods.
 */
package unnamed;

/**
 * The version that world map sections of the second kind must carry, and the base tile y of the
 * zone that zone updates address (stored encoded; multiply by 1718488003 to read it).
 */
public class ProtocolVersionHolderAlt {
	static final ProtocolVersionHolderAlt current = new ProtocolVersionHolderAlt(1);
	static int zoneBaseY;
	/**
	 * Stored encoded; multiply by 2050316303 to read it.
	 */
	final int version;

	ProtocolVersionHolderAlt(int version) {
		this.version = version * -976840977;
	}
}
