/*
 * Only update writes lastCycle. It copies client.cycle as stored, so both use one encoding. The
 * guard argument is unused.
 */
package unnamed;

/**
 * The network pass StringState.sendPendingPackets runs each tick before the idle count drops and
 * the keep-alive goes out. Nothing in the client says what it watches; written from its name, it
 * keeps the cycle of the last pass.
 */
public class NetworkMonitor {
	/**
	 * Stored encoded like client.cycle; multiply by -1542355843 to read it.
	 */
	static int lastCycle;

	static void update(int guard) {
		lastCycle = client.cycle;
	}
}
