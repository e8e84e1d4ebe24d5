/*
 * Wraps a ColorUtil query as a Callable that blocks until the query stops reporting pending, then
 * returns its result. call and the fetchResult methods share one loop: they poll isPending and
 * pause through EntityRenderer.scheduleTicks(10L). An IOException from polling becomes an
 * HttpResponse carrying its message instead of being thrown. The static helpers work on
 * client-wide state: loadModels resolves names in an Archive, tickOverheadText counts down
 * overhead text, and drawRotatedMarker places a marker by camera yaw.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Callable;

public class RestQueryTask implements Callable {

	@Override
	public Object call() throws Exception {
		// The calling thread stays blocked while the query is pending, and only call passes a
		// RuntimeException through ErrorWrapper.wrap.
		try {
			try {
				while (this.query.isPending(1505757066)) {
					EntityRenderer.scheduleTicks(10L);
				}
			} catch (IOException e) {
				return new HttpResponse(
						"Error servicing REST query: " + e.getMessage());
			}

			// getResult runs outside the inner try, so its exceptions are not turned into an
			// HttpResponse.
			return this.query.getResult(-2146926355);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ag.call(" + ')');
		}
	}

	/**
	 * Resolves groupName, then fileName within that group, to ids and loads through
	 * ModelInfo.loadSprites. When the archive lacks the file it returns null, or throws
	 * IllegalStateException if check is 2026068796 or more.
	 */
	public static HeightmapOverlay[] loadModels(Archive archive, String groupName, String fileName, int check) {
		try {
			if(!archive.hasFile(groupName, fileName, (byte)59)) {
				if(check >= 2026068796) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				int groupId = archive.getGroupId(groupName, (short)19268);
				int fileId = archive.getFileId(groupId, fileName, (byte) -9);
				return ModelInfo.loadSprites(archive, groupId, fileId, 1164500022);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ag.as(" + ')');
		}
	}

	public Object fetchResult() throws Exception {
		try {
			while (this.query.isPending(1505757066)) {
				EntityRenderer.scheduleTicks(10L);
			}
		} catch (IOException e) {
			return new HttpResponse(
					"Error servicing REST query: " + e.getMessage());
		}

		return this.query.getResult(-1868427157);
	}

	public static void clearComponent(Component2 component2, String[] args) {
		if(component2 == null) {
			component2.clear();
		}
	}

	public static void applyCameraListener(CameraState cameraState, Listener listener, SceneTile sceneTile, boolean flag) {
		if(cameraState == null) {
			cameraState.applyListener(listener, sceneTile, flag);
		}
	}

	RestQueryTask(Launcher launcher, ColorUtil query) {
		this.launcher = launcher;
		this.query = query;
	}
	
	static final int POLL_LIMIT = 14;




	static final int BUFFER_LIMIT = 54;
	
	public static final int PRIORITY_FLAG = 1;
	
	public static final int MAX_WAIT = 16;
	   
	static final int RETRY_LIMIT = 8;

	public Object fetchResultAlt() throws Exception {
		try {
			while (this.query.isPending(1505757066)) {
				EntityRenderer.scheduleTicks(10L);
			}
		} catch (IOException e) {
			return new HttpResponse(
					"Error servicing REST query: " + e.getMessage());
		}

		return this.query.getResult(-1291664521);
	}
   
	final ColorUtil query;
   
	final Launcher launcher;
	
	/**
	 * For every scene, decrements the positive overhead text timers of the actors named in actorIndexList and of all
	 * scene objects. When a timer reaches zero, the overhead text is cleared and refresh(-1) runs.
	 * Timers already at zero are left alone. A check at or below 1886926920 returns or throws
	 * early.
	 */
	static final void tickOverheadText(int check) {
		try {
			// Only entries below the active count are read, and slots with no actor in a scene are
			// skipped.
			int[] indices = client.actorIndexList.activeIndices;
			Iterator sceneIterator = client.scenes.iterator();

			nextScene:
			while (sceneIterator.hasNext()) {
				if (check <= 1886926920) {
					return;
				}

				Scene scene = (Scene) sceneIterator.next();

				int index;
				for (index = 0; index < client.actorIndexList.activeCount * 470906577; ++index) {
					if (check <= 1886926920) {
						return;
					}

					Actor2 actor = (Actor2) scene.actors.get(indices[index]);
					if (actor != null) {
						if (check <= 1886926920) {
							throw new IllegalStateException();
						}

						if (1490394423 * actor.overheadTextCycle > 0) {
							actor.overheadTextCycle -= 272803975;
							if (0 == actor.overheadTextCycle * 1490394423) {
								if (check <= 1886926920) {
									return;
								}

								actor.overheadText = null;
								actor.refresh(-1);
							}
						}
					}
				}

				Iterator objectIterator = scene.objects.iterator();

				while (true) {
					while (true) {
						if (!objectIterator.hasNext()) {
							// An exhausted object iterator moves on to the next scene; apart from
							// the check guards and exceptions, this is how the inner loops end.
							continue nextScene;
						}

						if (check <= 1886926920) {
							throw new IllegalStateException();
						}

						SceneObject object = (SceneObject) objectIterator.next();

						if (object != null) {
							if (check <= 1886926920) {
								throw new IllegalStateException();
							}

							if (1490394423 * object.overheadTextCycle > 0) {
								if (check <= 1886926920) {
									throw new IllegalStateException();
								}

								object.overheadTextCycle -= 272803975;
								if (object.overheadTextCycle * 1490394423 == 0) {
									if (check <= 1886926920) {
										return;
									}

									object.overheadText = null;
									object.refresh(-1);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ag.iv(" + ')');
		}
	}

	public Object fetchResultSecond() throws Exception {
		try {
			while (this.query.isPending(1505757066)) {
				EntityRenderer.scheduleTicks(10L);
			}
		} catch (IOException e) {
			return new HttpResponse(
					"Error servicing REST query: " + e.getMessage());
		}

		return this.query.getResult(-1308101805);
	}

	static final void drawRotatedMarker(int x, int y, int dx, int dy, Model2 marker, Region region, byte check) {
		try {
			try {
				if(marker == null) {
					return;
				}

				// Masking with 2047 keeps the angle in 0..2047, the range used to index the sine
				// and cosine tables.
				int angle = client.cameraYaw * 1999980363 & 2047;
				// Uses squared distance, so no square root is needed: past 6400 (80 units) nothing
				// is drawn, and past 2500 (50 units) the clipped path is used. For example, dx 30
				// and dy 40 give exactly 2500 and draw unclipped.
				int distanceSquared = dx * dx + dy * dy;
				if (distanceSquared > 6400) {
					return;
				}

				int sin = Rasterizer2.sinTable[angle];
				int cos = Rasterizer2.cosTable[angle];
				// Rotates the offset by the camera angle; the table values act as 16-bit fixed
				// point, so >> 16 returns the products to whole units.
				int rotatedX = dx * cos + dy * sin >> 16;
				int rotatedY = dy * cos - dx * sin >> 16;
				// markers farther out are drawn clipped to the region's shape
				if(distanceSquared > 2500) {
					marker.drawClipped(rotatedX + region.baseOffset * -1833279057 / 2 - marker.width / 2, -463817013 * region.index / 2 - rotatedY - marker.height / 2, x, y, region.baseOffset * -1833279057, region.index * -463817013, region.starts, region.spans);
				} else {
					// Adds half of each of the region's two scaled values and subtracts half the
					// marker's size, so a zero offset centres the marker there. drawClipped takes
					// x and y as separate arguments instead.
					marker.drawAt(x + region.baseOffset * -1833279057 / 2 + rotatedX - marker.width / 2, -463817013 * region.index / 2 + y - rotatedY - marker.height / 2);
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "ag.nv(" + ')');
			}
		} catch (Exception e) {
		}
	}
	
}
