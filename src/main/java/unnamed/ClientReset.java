/*
 * Holds static client helpers: resetState clears caches and scene state and switches the game
 * state, and sumCounts totals the stacks of one item in a container.
 */
package unnamed;

public class ClientReset {
	static final int LIMIT_EIGHT = 8;
	public static ClippedSprite smallFont;
	/**
	 * The font of overhead text (OverlayRenderer, StringState).
	 */
	static RasterBase overheadFont;
	static final float HALF_VALUE = 0.5F;
	static final int LIMIT_TWO = 2;

	/**
	 * Clears the caches first, then calls System.gc once they no longer hold their entries, then
	 * resets the scene, marks the client not loaded and changes to state 10. Any RuntimeException
	 * is wrapped with a tag.
	 */
	static final void resetState(int dummy) {
		try {
			client.assetCache.reset();
			ChatMessages.reset(-947120197);
			client.dataCache.clear();
			client.entryCache.reset();
			client.frameCache.flush();
			System.gc();
			ChannelHelper.resetScene(0, 0, (byte) -19);
			MaterialState.clearCache(-1642467703);
			client.loaded = false;
			ColorTables.releaseAll((byte) 90);
			GameState.changeState(10, 1801883417);
			client.pendingCount = 0;
			client.refresh();
			HashCache.get(443853440).reset((byte) 1);
			Logger.update(HashCache.get(2099325017), (byte) 1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qr.hw(" + ')');
		}
	}

	/**
	 * Throws on construction, so the class is used only through its static members.
	 */
	ClientReset() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns 0 when the container is missing or itemId is -1; otherwise sums stackSizes[i] over
	 * every slot whose itemIds[i] matches, so ids {4,7,4} with sizes {10,1,5} and itemId 4 give
	 * 15. A guard of 1963477308 throws IllegalStateException at each check.
	 */
	static int sumCounts(int containerId, int itemId, int guard) {
		try {
			ContainerEntry entry = (ContainerEntry) ByteBuffer.lookup(ContainerEntry.containers, containerId);
			if (entry == null) {
				if (guard == 1963477308) {
					throw new IllegalStateException();
				} else {
					return 0;
				}
			} else if (itemId == -1) {
				if (guard == 1963477308) {
					throw new IllegalStateException();
				} else {
					return 0;
				}
			} else {
				int total = 0;

				// The loop is bounded by stackSizes.length, so itemIds must be at least that long.
				for (int i = 0; i < entry.stackSizes.length; ++i) {
					if (guard == 1963477308) {
						throw new IllegalStateException();
					}

					if (entry.itemIds[i] == itemId) {
						if (guard == 1963477308) {
							throw new IllegalStateException();
						}

						total += entry.stackSizes[i];
					}
				}

				return total;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "qr.ae(" + ')');
		}
	}
}
