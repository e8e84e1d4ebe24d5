/*
 * Holds one archive statically; its constructor always throws an Error.
 */
package unnamed;

/**
 * The archive the equipment and definition models are read from.
 */
public class FontRegistry {
	public static Archive fontArchive;

	FontRegistry() throws Throwable {
		throw new Error();
	}
}
