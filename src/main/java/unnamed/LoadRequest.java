/*
 * Queued file-server request; detaching it only unlinks it from the queue that holds it.
 */
package unnamed;

/**
 * A request to the file server for one group, keyed in CacheLoader2's tables by
 * (index << 16) + group. crc is read as crc * -146006641 (the expected CRC of the reply);
 * headerSize is the count of spare bytes left after the payload.
 */
public class LoadRequest extends LinkNode {
	BlockFile file;
	int crc;
	byte headerSize;

	/**
	 * Takes the request out of the send queue (CacheLoader2.demandQueue).
	 */
	@Override
	public void detach() {
		// Unlinking is all detach does; file, crc and headerSize keep their values.
		unlink();
	}
}
