/*
 * Works on region tiles and playback level. removeLocation scans a tile's ground item list, resets
 * the model of the first item whose id and quantity match, and then re-resolves that tile.
 * setLevel clamps a new music level, applies it through the scene or entity helpers, and stores it
 * in the preferences. checkKind tests a three-bit field of a packed long. Each instance keeps its
 * outer message, a model and four offsets.
 */
package unnamed;

public class GroundTiles {

	static void removeLocation(int plane, int x, int y, int itemId, int quantity,
			int check) {
		try {
			// The lists are indexed by plane, x and y; a null list leaves the tile untouched and
			// skips the re-resolve.
			LinkList linklist = ClientState.regionData.groundItems[plane][x][y];
			if (linklist != null) {
				// a specific value of the last argument aborts the call
				if (check == 145512597) {
					return;
				}
				for (GroundItem grounditem = (GroundItem) linklist.first();
						grounditem != null;
						grounditem = (GroundItem) LinkList.next(linklist)) {
					if (check == 145512597) {
						return;
					}
					// Only the low 15 bits of itemId take part, so 32773 compares the same as 5.
					if ((itemId & 32767)
							== -2066494245 * grounditem.id) {
						if (check == 145512597) {
							throw new IllegalStateException();
						}
						if ((grounditem.quantity * 1397380011) == quantity) {
							if (check == 145512597) {
								throw new IllegalStateException();
							}
							// The break stops the scan, so when duplicates match, only the first
							// one found is reset.
							grounditem.resetModel((byte) 44);
							break;
						}
					}
				}
				// This runs whether or not an item matched, so the tile is resolved again after
				// every scan of a non-null list.
				BitMath.resolveTileItems(ClientState.regionData, plane, x, y, (byte) 0);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					("id.jg(" + ')'));
		}
	}

	static final void setLevel(int i, int check) {
		try {
			// Clamping maps -5 to 0 and 300 to 255.
			i = Math.min(Math.max(i, 0), 255);
			if (i != PreferencesStore.getMusicVolumeStatic(RenderableEntity.preferences, -1383400710)) {
				apply: {
					// Only when the stored level is 0 and the previous queue holds entries does
					// the new level go to flushEntityList; the rest of the block is then skipped.
					if (PreferencesStore.getMusicVolumeStatic(RenderableEntity.preferences, 341744497) == 0) {
						if (check >= 1015853244) {
							return;
						}
						boolean pending;
						if (!SceneQueue.previous.isEmpty()) {
							if (check >= 1015853244) {
								return;
							}
							pending = true;
						} else {
							pending = false;
						}
						if (pending) {
							if (check >= 1015853244) {
								throw new IllegalStateException();
							}
							EntityUpdater.flushEntityList
									(IntPair.instanceHolder, i, (byte) 69);
							client.volumeTransition = false;
							break apply;
						}
					}
					// Otherwise, a level of 0 resets the scene, and any other level is propagated.
					if (0 == i) {
						if (check >= 1015853244) {
							return;
						}
						ChannelHelper.resetScene(0, 0, (byte) -96);
						client.volumeTransition = false;
					} else {
						RegionData.propagateLevel(i, -1579973535);
					}
				}
				// Both branches end here, so a changed level is stored unless an early return
				// fires.
				PreferencesStore.setMusicVolumeFull(RenderableEntity.preferences, i, -598872686);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					("id.mv(" + ')'));
		}
	}

	static boolean checkKind(long inst) {
		try {
			// This reads bits 16 to 18: 0x20000 gives 2 and returns true, while 0x30000 gives 3
			// and returns false.
			return 2 == (int) (inst >>> 16 & 7L);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					("id.an(" + ')'));
		}
	}

	final Message outer;
	public UrlResource model;
	public float[] offsets;

	static final int slotCount = 13;

	public static final int maxSize = 68;

	GroundTiles(Message outer) {
		this.outer = outer;
		// The offsets start as four zeros.
		this.offsets = new float[4];
	}
}
