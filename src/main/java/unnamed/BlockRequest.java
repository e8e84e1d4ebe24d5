/*
 * A request record linked into a queue through LinkedNode3; with no constructor of its own, its
 * fields are set by the code that makes it.
 */
package unnamed;

/**
 * A queued read or write of one block of a DataSource, handled by the ResourceQueue worker. kind
 * is read as kind * -2008589591: 0 writes payload under key, 1 reads the block under key into
 * payload and hands the request on to the secondary queue for file.
 */
public class BlockRequest extends LinkedNode3 {
	int kind;
	long key;
	byte[] payload;
	DataSource source;
	BlockFile file;
}
