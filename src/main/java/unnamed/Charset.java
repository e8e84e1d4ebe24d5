/*
 * Static fields only; each holds whatever its last writer left. specialChars holds space and the
 * printable ASCII punctuation, with no letters or digits.
 */
package unnamed;

/**
 * Statics of several callers that have no other name in the tree: the characters that count as
 * special in typed text, three lists of names, the last debug label (name and id), and the last
 * configuration value read. id is read * -1060119059 and written * 995166181.
 */
public class Charset {
	static String specialChars = " !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";
	static String[] names;
	static String[] baseNames;
	static String[] extraNames;
	static String name;
	static int id;
	static String value;
}
