/*
 * An abstract byte store whose subclasses decide how the bytes sit behind getBytes and setBytes.
 */
package unnamed;

/**
 * Holds the bytes of a group or file that is too large to keep as a plain array (see
 * BlockFile.wrapData).
 */
public abstract class DataHolder {

	abstract byte[] getBytes();

	abstract void setBytes(byte[] data, int guard);
}
