/*
 * Holds static helpers: one stamps a PlayerState with the scaled server time, one adds an object
 * to a NodeLinkedList, and one builds a ClippedSprite from archive bytes. The sprite is built only
 * after a region check passes, and it takes over the shared static scratch arrays.
 */
package unnamed;

public class Initializer extends LinkNode {
	
	public static void resetTimestamp(PlayerState state) {		
		
		if ( null == state) {
			state.clearDirty();
		}

		// The server time is stored multiplied by a fixed long constant rather than as a raw
		// value.
		state.timestamp = ServerUtil.getServerTime(1969067324) * -1560283790572489191L;
	}
	
	public static boolean containsEntry(NodeLinkedList cache, Object object) {

		if (null == cache)
			return cache.addObjectC(object);
		else
			return cache.addNode((ListNode) object);

	}
	
	/**
	 * Returns null when the region check on archive fails or archive2 holds no bytes for groupId
	 * and fileId; note that the check uses archive but the bytes come from archive2.
	 */
	public static ClippedSprite loadArchive(Archive archive,Archive archive2 , int groupId, int fileId,int check) {
		try{
			if (!RegionCheck.check(archive,groupId, fileId,-22688701)) {
				if (check >= 182368695)
					throw new IllegalStateException();
				return null;
			} else {
				byte[] data = Archive.loadBytes(archive2, groupId, fileId, (byte)87);
				if (null == data) {
					return null;
				} else {
					ClippedSprite record = new ClippedSprite(data, AuthScheme.buffer, ChannelMixer.scratchSamples, SpriteLoader.frameWidths, FrameData.heights, Flags.flags, SpriteLoader.pixelIndices);
					// The six static scratch arrays are handed to this record and then cleared, so
					// no later ClippedSprite is built from them.
					AuthScheme.buffer = null;
					ChannelMixer.scratchSamples = null;
					SpriteLoader.frameWidths = null;
					FrameData.heights = null;
					Flags.flags = null;
					SpriteLoader.pixelIndices = null;
					return record;
				}
			}
		}catch(RuntimeException e){
			throw  ErrorWrapper.wrap(e, "jh.af(" + ')');
		}
	}
	
	static LruCache cache = new LruCache(64);
		
	Initializer() throws Throwable {
		throw new Error();
	}
}
