/*
 * Holds only a static BlockFile reference, with no code of its own.
 */
package unnamed;

/**
 * One of the archives whose CRC ArrayUtil.writeTables sends.
 */
public class SharedRefs {
	static BlockFile ref;
}
