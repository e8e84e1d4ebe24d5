/*
 * Declares three operations that each take a PacketBuffer2 and return one.
 */
package unnamed;

public abstract interface ByteTransform {
	
	public abstract PacketBuffer2 decodeBytes(PacketBuffer2 buffer);
	
	public abstract PacketBuffer2 encodeBytes(PacketBuffer2 buffer);
	
	public abstract PacketBuffer2 compressBytes(PacketBuffer2 buffer);
	
}
