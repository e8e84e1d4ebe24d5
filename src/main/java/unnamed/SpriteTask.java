/*
 * Runs a ByteTransform's encodeBytes on a stored buffer as a Callable, and also provides static
 * helpers for item icons and region map loading. buildItemSprite normalises the stack mode and
 * checks a sprite cache by a packed key. On a miss it picks a stack-variant type, renders any
 * noted, overlay or underlay sprite by recursion, and draws the model, outlines, shadow and amount
 * text into a 36x32 image. Because it redirects the shared Drawing and Rasterizer2 target and
 * clip, it saves them first and restores them before returning its result. loadRegionMap clears
 * one collision flag bit over a 64x64 area on four planes, then decodes that area's tile data.
 */
package unnamed;

import java.util.concurrent.Callable;

public class SpriteTask implements Callable {

	static final int DEFAULT_LIMIT = 50;

	static NodeBuffer handleSlot;
	final PacketBuffer2 buffer;
	final ByteTransform source;
	final ArrayPool owner;

	public static final int DEFAULT_FLAGS = 17;
	static final int RETRY_COUNT = 3;

	/**
	 * Same work as computeValue and computeResult, but any RuntimeException is rethrown through
	 * ErrorWrapper with a tag string.
	 */
	@Override
	public Object call() {
		try {
			return this.source.encodeBytes(this.buffer);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "an.call(" + ')');
		}
	}

	/**
	 * The marker argument is not read; only the Scheduler reset runs.
	 */
	static final void resetState(byte marker) {
		try {
			Scheduler.reset(GameConstants2.resetTarget, 2108178259);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "an.af(" + ')');
		}
	}

	SpriteTask(ArrayPool owner, PacketBuffer2 buffer, ByteTransform source) {
		this.owner = owner;
		this.buffer = buffer;
		this.source = source;
	}

	public Object computeValue() {
		return this.source.encodeBytes(this.buffer);
	}

	/**
	 * When marker is 4, each checkpoint below throws IllegalStateException. noCache both skips
	 * cache reads and writes and enlarges the zoom by 1.5.
	 */
	public static final Model2 buildItemSprite(int itemId, int quantity, int border, int shadowColor, int stackMode, boolean noCache, byte marker) {
		try {
			// Quantity -1 forces stack mode 0. Stack mode 2 with any quantity but 1 becomes 1, so
			// the amount is always drawn: stackMode 2, quantity 5 gives 1.
			if(quantity == -1) {
				if(marker == 4) {
					throw new IllegalStateException();
				}

				stackMode = 0;
			} else if(2 == stackMode && quantity != 1) {
				stackMode = 1;
			}

			// Cache key packs id, quantity, border, stack mode and shadow colour
			long key = ((long)border << 38) + (((long)quantity << 16) + itemId) + ((long)stackMode << 40) + ((long)shadowColor << 42);
			// With itemId 995, quantity 1 and border, stack mode and shadow all 0, the key above
			// is 65536 + 995 = 66531.
			Model2 sprite;
			// A cache hit returns the stored sprite without redrawing.
			if(!noCache) {
				sprite = (Model2)ConfigType.spriteCache.get(key);
				if(sprite != null) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					return sprite;
				}
			}

			ConfigType type = LocTypeLoader.loadLocType(itemId, -723987748);
			if(quantity > 1) {
				if(marker == 4) {
					throw new IllegalStateException();
				}

				if(type.stackVariantIds != null) {
					int stackVariant = -1;

					// All ten thresholds are checked and later matches overwrite earlier ones.
					// With amounts {2, 5, 10, 0, ...} and quantity 7, index 1 wins; zero amounts
					// never match.
					for(int i = 0; i < 10; ++i) {
						if(marker == 4) {
							throw new IllegalStateException();
						}

						if(quantity >= type.stackVariantAmounts[i]) {
							if(marker == 4) {
								throw new IllegalStateException();
							}

							if(0 != type.stackVariantAmounts[i]) {
								if(marker == 4) {
									throw new IllegalStateException();
								}

								stackVariant = type.stackVariantIds[i];
							}
						}
					}

					if(stackVariant != -1) {
						type = LocTypeLoader.loadLocType(stackVariant, 2100052568);
					}
				}
			}

			// A missing model returns null before any drawing state is touched, and nothing is
			// cached.
			Model model = type.getModel(1, -878019550);
			if(model == null) {
				if(marker == 4) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				sprite = null;
				Model2 loaded;
				// At most one secondary sprite is loaded, in the order noted, overlay, underlay.
				// The noted lookup recurses with quantity 10, border 1 and noCache true, so that
				// base sprite is neither cached nor looked up.
				if(-1 != -295588255 * type.notedTemplate) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					loaded = buildItemSprite(-2130349613 * type.notedId, 10, 1, 0, 0, true, (byte)-92);
					if(null == loaded) {
						if(marker == 4) {
							throw new IllegalStateException();
						}

						return null;
					}

					sprite = loaded;
				} else if(-1 != type.overlayTemplate * 66013373) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					loaded = buildItemSprite(137702001 * type.overlayId, quantity, border, shadowColor, 0, false, (byte)-75);
					if(null == loaded) {
						if(marker == 4) {
							throw new IllegalStateException();
						}

						return null;
					}

					sprite = loaded;
				} else if(1648901351 * type.underlayTemplate != -1) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					loaded = buildItemSprite(type.underlayId * 293019419, quantity, 0, 0, 0, false, (byte)56);
					if(loaded == null) {
						return null;
					}

					sprite = loaded;
				}

				// The global target and clip are saved here and put back after drawing, so the
				// caller's drawing surface is unchanged on a normal return.
				int[] savedPixels = Drawing.pixels;
				int savedWidth = Drawing.width;
				int savedHeight = Drawing.height;
				float[] savedDepth = Drawing.depth;
				int[] savedClip = new int[4];
				Drawing.saveClip(savedClip);
				Model2 result = new Model2(36, 32);
				Rasterizer2.setTarget(result.pixels, 36, 32, (float[])null);
				Drawing.resetClip();
				Rasterizer2.refreshState();
				// Centres projection in the middle of the 36x32 icon.
				Rasterizer2.drawAt(16, 16);
				Rasterizer2.state.clipping = false;
				// The underlay is drawn before the model so the model sits on top; the overlay is
				// drawn after it.
				if(1648901351 * type.underlayTemplate != -1) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					sprite.drawAt(0, 0);
				}

				// For a zoom of 2000, noCache gives 3000 and border 2 gives 2080.
				int zoom = -1678895625 * type.zoom;
				if(noCache) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					zoom = (int)(1.5D * (double)zoom);
				} else if(border == 2) {
					zoom = (int)((double)zoom * 1.04D);
				}

				// Table values are scaled by zoom and shifted right 16 bits: a table value of
				// 32768 with zoom 2000 gives 1000.
				int sinOffset = zoom * Rasterizer2.sinTable[-1629177451 * type.rotationX] >> 16;
				int cosOffset = zoom * Rasterizer2.cosTable[type.rotationX * -1629177451] >> 16;
				model.calculateBounds();
				model.renderFlat(0, type.rotationY * 703959945, type.rotationZ * 1393419345, -1629177451 * type.rotationX, 1556206059 * type.offsetX, sinOffset + model.modelHeight * -1179879933 / 2 + type.offsetY * 1053890977, type.offsetY * 1053890977 + cosOffset);
				if(-1 != 66013373 * type.overlayTemplate) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					sprite.drawAt(0, 0);
				}

				// Border 1 outlines once with 1; border 2 adds a second pass with 16777215 on top
				// of the first.
				if(border >= 1) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					result.outline(1);
				}

				if(border >= 2) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					result.outline(16777215);
				}

				if(shadowColor != 0) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					Model2.shadow(result, shadowColor);
				}

				// The target is pointed at the result again before the noted sprite is drawn over
				// everything else.
				Rasterizer2.setTarget(result.pixels, 36, 32, (float[])null);
				if(-1 != -295588255 * type.notedTemplate) {
					sprite.drawAt(0, 0);
				}

				// Mode 1 always draws the amount; mode 2 draws it only when the type's stackable
				// field works out to 1; mode 0 draws nothing.
				if(1 != stackMode) {
					if(marker == 4) {
						throw new IllegalStateException();
					}

					if(stackMode == 2) {
						if(marker == 4) {
							throw new IllegalStateException();
						}

						if(1 == 226299109 * type.stackable) {
							if(marker == 4) {
								throw new IllegalStateException();
							}

							LinkedEntryIterator.drawTextAt(SetListCodec.listeners, MapRegion2.formatAmount(quantity, 1891167306), 0, 9, 16776960, 1);
						}
					}
				} else {
					LinkedEntryIterator.drawTextAt(SetListCodec.listeners, MapRegion2.formatAmount(quantity, 1891167306), 0, 9, 16776960, 1);
				}

				if(!noCache) {
					// The arguments go in value-then-key order.
					ConfigType.spriteCache.put(result, key);
				}

				Rasterizer2.setTarget(savedPixels, savedWidth, savedHeight, savedDepth);
				Drawing.restoreClip(savedClip);
				Rasterizer2.refreshState();
				Rasterizer2.state.clipping = true;
				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "an.ae(" + ')');
		}
	}

	/**
	 * The flag is not read, and client.refresh runs on every call.
	 */
	public static void updateWorldMap(client gameClient, boolean flag) {
		if(gameClient == null) {
			gameClient.getWorldMap();
		}

		client.refresh();
	}

	/**
	 * Same as computeValue, with no exception wrapping.
	 */
	public Object computeResult() {
		return this.source.encodeBytes(this.buffer);
	}

	/**
	 * When marker is 1218443729 or more, the checks below return or throw before any work is done.
	 */
	static final void loadRegionMap(Scene scene, byte[] data, int x, int y, int offsetX, int offsetY, int marker) {
		try {
			if(scene.collisionMaps != null) {
				if(marker >= 1218443729) {
					return;
				}

				for(int plane = 0; plane < 4; ++plane) {
					if(marker >= 1218443729) {
						return;
					}

					// Converts the area origin into indices local to this plane's collision map.
					int baseX = x - scene.collisionMaps[plane].baseX * -1637373411;
					int baseY = y - scene.collisionMaps[plane].baseY * 1681858133;

					for(int dx = 0; dx < 64; ++dx) {
						if(marker >= 1218443729) {
							return;
						}

						int tileX = baseX + dx;

						for(int dy = 0; dy < 64; ++dy) {
							if(marker >= 1218443729) {
								throw new IllegalStateException();
							}

							int tileY = dy + baseY;
							// Only indices above 0 and below the array lengths are changed, so row
							// and column 0 and anything outside the map are left as they are.
							if(tileX > 0) {
								if(marker >= 1218443729) {
									throw new IllegalStateException();
								}

								if(tileX < scene.collisionMaps[plane].flags.length) {
									if(marker >= 1218443729) {
										throw new IllegalStateException();
									}

									if(tileY > 0) {
										if(marker >= 1218443729) {
											throw new IllegalStateException();
										}

										if(tileY < scene.collisionMaps[plane].flags[tileX].length) {
											if(marker >= 1218443729) {
												throw new IllegalStateException();
											}

											// The mask clears bit 30 and keeps every other flag
											// bit.
											scene.collisionMaps[plane].flags[tileX][tileY] &= 0xbfffffff;
										}
									}
								}
							}
						}
					}
				}
			}

			// Tile data is read in order, so it must hold entries plane by plane, then x, then y,
			// for 4 × 64 × 64 = 16384 tiles.
			PacketBuffer2 tileData = new PacketBuffer2(data);

			for(int plane = 0; plane < 4; ++plane) {
				if(marker >= 1218443729) {
					throw new IllegalStateException();
				}

				for(int dx = 0; dx < 64; ++dx) {
					if(marker >= 1218443729) {
						throw new IllegalStateException();
					}

					for(int dy = 0; dy < 64; ++dy) {
						if(marker >= 1218443729) {
							throw new IllegalStateException();
						}

						// The first coordinate pair is the area position; the second adds offsetX
						// and offsetY.
						MapLoader.decodeTile(scene, tileData, plane, dx + x, dy + y, dx + x + offsetX, dy + offsetY + y, 0, 1911830287);
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "an.af(" + ')');
		}
	}

}
