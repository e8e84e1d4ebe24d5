/*
 * Plain data: two per-instance flags and one static BlockFile shared by all instances, with no
 * behaviour here.
 */
package unnamed;

/**
 * An HTTP request method: whether it is safe (changes nothing on the server) and whether its
 * request carries a body. Statically, one of the archives whose CRC ArrayUtil.writeTables sends.
 */
public class HttpMethod {
	static BlockFile cache;

	boolean safe;
	boolean hasBody;
}
