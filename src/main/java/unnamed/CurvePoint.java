/*
 * Holds one key of a curve track and reads it in place from a Buffer. decode fills only the six
 * key fields and leaves parent to the caller.
 */
package unnamed;

/**
 * One key of a KeyframeTrack: its time (typeId), its value (startX), the in-tangent (startY,
 * startZ) and the out-tangent (rotation, weight). parent links to the key read after it, and the
 * last key keeps a null parent.
 */
public class CurvePoint {

	// Stored in encoded form; read back as typeId * 249862335.
	int typeId;
	float startX;
	float startY;
	float startZ;
	float rotation;
	float weight;
	CurvePoint parent;

	/**
	 * Reads one key as a short time followed by five floats: value, in-tangent x and y, out-tangent
	 * x and y, the same 22-byte layout that AnimMaya.parseBody reads.
	 */
	void decode(Buffer buffer, int version, int check) {
		try {
			// The short is stored multiplied, so code that uses typeId must read it back as the
			// field comment states and not directly.
			this.typeId = buffer.readShort((short) 0) * 504026943;
			this.startX = buffer.readFloat();
			this.startY = buffer.readFloat();
			this.startZ = buffer.readFloat();
			this.rotation = buffer.readFloat();
			this.weight = buffer.readFloat();
		} catch (RuntimeException e) {
			// A read failure, such as a buffer that runs short, comes out wrapped with the method
			// name.
			throw ErrorWrapper.wrap(e, "CurvePoint.decode(" + ')');
		}
	}
}
