package unnamed;

/**
 * Three operations that each take and return a PacketBuffer2.
 */
public abstract interface ByteTransform {
	
	public abstract PacketBuffer2 inverse(PacketBuffer2 buffer);
	
	public abstract PacketBuffer2 forward(PacketBuffer2 buffer);
	
	public abstract PacketBuffer2 process(PacketBuffer2 buffer);
	
}
