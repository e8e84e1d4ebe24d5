/*
 * Holds one static three-level byte array, null until assigned; the class has no methods.
 */
package unnamed;

/**
 * The extra stacks of BufferPool: stack i holds freed buffers of Position.scratch[i] bytes, up to
 * its length; null while no extra sizes are pooled.
 */
public class ParamReader {
	static byte[][][] tileHeights;
}
