/*
 * Declares a single close operation for implementing sources.
 */
package unnamed;

/**
 * A source that can be closed; EventScheduler.zeroOf is the static form of its count, which is
 * always 0.
 */
interface PeerSource {
	void close();
}
