/*
 * Parses a binary region record into 128 parallel per-slot arrays (heights, refs, shapes,
 * saturations, layers, overlays) and later resolves the refs into loaded cache entries. The
 * constructor consumes the stream strictly in order: zero-terminated run-length tables, per-slot
 * values expanded from those runs, per-layer control-point tables, then layer settings. The static
 * loaders fetch a file from an Archive and return null when it is absent. The model-loading
 * methods walk a BitSet of slots and turn each nonzero ref into a CacheEntry, clearing the ref
 * once the entry is ready; they need refs, which the reset methods set to null. Two static helpers
 * reset an 8x8 block of a 3D int grid and push a level into queued scene entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;

public class RegionData extends ListNode {
	/**
	 * Per-slot value read from the shape value block minus one; only slots with a nonzero ref get
	 * a value, others stay 0.
	 */
	byte[] shapes;
	static final int SIZE = 8;
	/**
	 * Slot i is filled once the entry built for refs[i] reports it is no longer loading.
	 */
	CacheEntry[] models;
	/**
	 * Built from two running-sum passes plus 32768 when bit 1 of (ref - 1) is set; that bit is the
	 * one the model loaders drop with their shift by two.
	 */
	short[] heights;
	byte[] overlays;
	byte[] saturations;
	/**
	 * Slots in the same run share one Base64Coder object from the layer table, so changing one
	 * layer affects every slot pointing at it.
	 */
	Base64Coder[] layers;
	int groupCount;
	/**
	 * Ready entries in load order; an entry is appended once per run of equal consecutive refs, so
	 * a ref that reappears after a different one is loaded and appended again.
	 */
	ArrayList loadedModels = new ArrayList(8);
	/**
	 * Zero means nothing to load or already resolved. Any other value, minus one, carries the
	 * source choice in bit 0 and the id above bit 1.
	 */
	int[] refs;

	/**
	 * Nulls refs; later calls to any model-loading method then fail when they read refs.
	 */
	void dropRefs() {
		refs = null;
	}

	/**
	 * Visits each run of set bits in the set and resolves refs[i] for those slots, returning false
	 * if any entry was still loading. A ready entry is stored in models[i] and its ref zeroed, so
	 * calling again retries only the slots that were still loading.
	 */
	boolean loadModelsStrict(ResourceLoader loader, BitSet set) {
		boolean bool = true;

		CacheEntry entry = new CacheEntry();
		int key;
		int lastKey = 0;

		for (int next = set.nextSetBit(0); next != -1; next = set.nextSetBit(key)) {
			key = set.nextClearBit(next);

			for (int i = next; i < key; ++i) {
				if (set.get(i)) {
					int current = refs[i];
					if (current != 0) {
						// Only consecutive equal refs reuse the entry; the comparison is made on
						// the ref before it is decremented.
						if (lastKey != current) {
							lastKey = current;

							// Example: ref 9 gives 8, even, so getModel(2, ...) builds a fresh
							// entry; ref 6 gives 5, odd, so getEntry(1, ...) is used.
							current--;
							if ((current & 1) == 0) {
								entry = new CacheEntry(loader.getModel(current >> 2, 1086109806));
							} else {
								entry = loader.getEntry(current >> 2, (byte) 61);
							}

							// A loading entry makes the result false but leaves refs[i] in place
							// so the slot is picked up on a later call.
							if (entry.isLoading((byte) 40)) {
								bool = false;
							} else {
								loadedModels.add(loadedModels.size(), entry);
							}
						}

						// Checked again per slot, so slots sharing an entry that finished loading
						// in between are still filled.
						if (!entry.isLoading((byte) 25)) {
							models[i] = entry;
							refs[i] = 0;
						}
					}
				}
			}
		}

		return bool;
	}

	/**
	 * Same walk and result as loadModelsStrict; only the constant arguments passed to the loader
	 * and to isLoading differ.
	 */
	boolean loadModelsLazy(ResourceLoader loader, BitSet set) {
		boolean bool = true;
		CacheEntry entry = new CacheEntry();
		int next;
		int lastKey = 0;

		for (int key = set.nextSetBit(0); -1 != key; key = set.nextSetBit(next)) {
			next = set.nextClearBit(key);

			for (int i = key; i < next; ++i) {
				if (set.get(i)) {
					int current = refs[i];
					if (0 != current) {
						if (lastKey != current) {
							lastKey = current;
							current--;
							if ((current & 1) == 0) {
								entry = new CacheEntry(loader.getModel(current >> 2, 39525717));
							} else {
								entry = loader.getEntry(current >> 2, (byte) 88);
							}

							if (entry.isLoading((byte) 34)) {
								bool = false;
							} else {
								loadedModels.add(loadedModels.size(), entry);
							}
						}

						if (!entry.isLoading((byte) 16)) {
							models[i] = entry;
							refs[i] = 0;
						}
					}
				}
			}
		}

		return bool;
	}

	void clearRefs() {
		refs = null;
	}

	void invalidateRefs() {
		refs = null;
	}

	/**
	 * Same walk and result as loadModelsStrict, with its own constant arguments.
	 */
	boolean loadModels(ResourceLoader loader, BitSet set) {
		boolean bool = true;

		CacheEntry entry = new CacheEntry();
		int next;
		int lastKey = 0;

		for (int key = set.nextSetBit(0); -1 != key; key = set.nextSetBit(next)) {
			next = set.nextClearBit(key);

			for (int i = key; i < next; ++i) {
				if (set.get(i)) {
					int current = refs[i];
					if (0 != current) {
						if (lastKey != current) {
							lastKey = current;

							// The low bit of a decremented ref selects a fresh model or a cached entry.
							current--;
							if ((current & 1) == 0) {
								entry = new CacheEntry(loader.getModel(current >> 2, -902859777));
							} else {
								entry = loader.getEntry(current >> 2, (byte) 107);
							}

							if (entry.isLoading((byte) 56)) {
								bool = false;
							} else {
								loadedModels.add(loadedModels.size(), entry);
							}
						}

						if (!entry.isLoading((byte) 74)) {
							models[i] = entry;
							refs[i] = 0;
						}
					}
				}
			}
		}

		return bool;
	}

	void flushRefs() {
		refs = null;
	}

	void discardRefs() {
		refs = null;
	}

	/**
	 * Nulls refs; the index is not consulted. A RuntimeException is rethrown through
	 * ErrorWrapper.wrap with a method tag.
	 */
	void resetRefsAt(int index) {
		try {
			refs = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nm.ae()");
		}
	}

	/**
	 * Returns null when the archive has no data for id, otherwise parses it; the three region
	 * loaders differ only in the byte passed to getFile.
	 */
	static RegionData loadRegionAlt(Archive archive, int id) {
		byte[] data = Archive.getFile(archive, id, (byte) -2);
		if (null == data) {
			return null;
		} else {
			return new RegionData(data);
		}
	}

	static RegionData loadRegionMirror(Archive archive, int id) {
		byte[] data = Archive.getFile(archive, id, (byte) 48);
		if (null == data) {
			return null;
		} else {
			return new RegionData(data);
		}
	}

	/**
	 * Same walk and result as loadModelsStrict, with its own constant arguments.
	 */
	boolean loadModelsBatch(ResourceLoader loader, BitSet set) {
		boolean bool = true;
		CacheEntry entry = new CacheEntry();
		int next;
		int lastKey = 0;

		for (int key = set.nextSetBit(0); -1 != key; key = set.nextSetBit(next)) {
			next = set.nextClearBit(key);

			for (int i = key; i < next; ++i) {
				if (set.get(i)) {
					int current = refs[i];
					if (0 != current) {
						if (lastKey != current) {
							lastKey = current;
							current--;
							if ((current & 1) == 0) {
								entry = new CacheEntry(loader.getModel(current >> 2, -1829390857));
							} else {
								entry = loader.getEntry(current >> 2, (byte) 48);
							}

							if (entry.isLoading((byte) 75)) {
								bool = false;
							} else {
								loadedModels.add(loadedModels.size(), entry);
							}
						}

						if (!entry.isLoading((byte) 127)) {
							models[i] = entry;
							refs[i] = 0;
						}
					}
				}
			}
		}

		return bool;
	}

	static final String DISPLAY_NAME_KEY = "JX_DISPLAY_NAME";

	static RegionData loadRegion(Archive archive, int id) {
		byte[] data = Archive.getFile(archive, id, (byte) 4);
		if (null == data) {
			return null;
		} else {
			return new RegionData(data);
		}
	}

	/**
	 * Same walk and result as loadModelsStrict; the loop variables swap roles but each run is
	 * still visited from its first set bit.
	 */
	boolean loadModelsSafe(ResourceLoader loader, BitSet set) {
		boolean bool = true;

		CacheEntry entry = new CacheEntry();
		int lastKey = 0;
		int next;
		int key;

		for (next = set.nextSetBit(0); -1 != next; next = set.nextSetBit(key)) {
			key = set.nextClearBit(next);

			for (int i = next; i < key; ++i) {
				if (set.get(i)) {
					int current = refs[i];
					if (0 != current) {
						if (current != lastKey) {
							lastKey = current;
							current--;
							if ((current & 1) == 0) {
								entry = new CacheEntry(loader.getModel(current >> 2, -732773714));
							} else {
								entry = loader.getEntry(current >> 2, (byte) 97);
							}

							if (entry.isLoading((byte) 109)) {
								bool = false;
							} else {
								loadedModels.add(loadedModels.size(), entry);
							}
						}

						if (!entry.isLoading((byte) 66)) {
							models[i] = entry;
							refs[i] = 0;
						}
					}
				}
			}
		}

		return bool;
	}

	/**
	 * Every per-slot array has 128 entries, and the stream must hold each section in exactly this
	 * order; reading one field more or less shifts every later field.
	 */
	RegionData(byte[] data) {
		models = new CacheEntry[128];
		heights = new short[128];
		overlays = new byte[128];
		saturations = new byte[128];
		layers = new Base64Coder[128];
		shapes = new byte[128];
		refs = new int[128];

		int count;
		int current;
		int key;
		int next;
		int offset;
		int shapeOffset;
		int saturationOffset;
		int layerCount;

		Buffer reader = new Buffer(data);

		// Zero-terminated run-length tables; the values they describe are read later from the stored offsets.
		for (count = 0; 0 != reader.buffer[reader.position * -2066221813 + count]; ++count)
			;
		// Run lengths for the shape values; the bytes counted above are consumed one by one.
		byte[] shapeMask = new byte[count];

		next = 0;
		for (; next < shapeMask.length; ++next) {
			shapeMask[next] = reader.readByte(-1987149263);
		}

		reader.position += 29699747;
		count++;

		// shapeOffset is later used directly as an index into reader.buffer, so the shape values
		// are read out of order with the main stream.
		shapeOffset = -2066221813 * reader.position;
		reader.position += 29699747 * count;

		for (count = 0; reader.buffer[reader.position * -2066221813 + count] != 0; ++count)
			;
		byte[] shapeTypes = new byte[count];

		next = 0;
		for (; next < shapeTypes.length; ++next) {
			shapeTypes[next] = reader.readByte(-1814899411);
		}

		reader.position += 29699747;
		count++;

		// Same pattern as the shape block: the run lengths in shapeTypes pair with values indexed
		// from saturationOffset.
		saturationOffset = -2066221813 * reader.position;
		reader.position += 29699747 * count;

		for (count = 0; reader.buffer[count + reader.position * -2066221813] != 0; ++count)
			;
		byte[] saturationMask = new byte[count];

		next = 0;
		for (; next < saturationMask.length; ++next) {
			saturationMask[next] = reader.readByte(-1508604445);
		}

		reader.position += 29699747;
		count++;

		// One entry per saturationMask run plus one, so the open-ended final run still has a
		// palette entry.
		byte[] layerPalette = new byte[count];

		// A zero byte opens a new layer; a nonzero value at or below the current layer is lowered
		// by one, which skips the current layer. Example: bytes 0, 1, 2 give palette 0, 1, 2, 0, 2
		// and layerCount 3.
		if (count > 1) {
			layerPalette[1] = (byte) 1;

			offset = 1;
			layerCount = 2;
			for (next = 2; next < count; ++next) {
				int value = reader.readUnsignedByte(-622336087);
				if (0 == value) {
					offset = layerCount++;
				} else {
					if (value <= offset) {
						value--;
					}
					offset = value;
				}
				layerPalette[next] = (byte) offset;
			}
		} else {
			// With no runs the palette is a single 0 and one layer is built.
			layerCount = count;
		}

		Base64Coder[] layerDefs = new Base64Coder[layerCount];

		for (next = 0; next < layerDefs.length; ++next) {
			Base64Coder layer = layerDefs[next] = new Base64Coder();
			int mask = reader.readUnsignedByte(-741835972);

			if (mask > 0) {
				// Pairs of bytes: odd slots hold values read later, even slots hold increasing
				// positions from index 2.
				layer.outputBuffer = new byte[mask * 2];
			}

			int repeat = reader.readUnsignedByte(493434012);
			if (repeat > 0) {
				// The first pair is fixed with value 64 and the last pair's value stays 0; only
				// the values in between are read.
				layer.buffer = new byte[repeat * 2 + 2];
				layer.buffer[1] = (byte) 64;
			}
		}

		int modCount = reader.readUnsignedByte(824242776);
		// Both maps are pairs of (position, value) control points, or null when their count byte
		// is 0.
		byte[] modifierMap0 = modCount > 0 ? new byte[modCount * 2] : null;

		int elevCount = reader.readUnsignedByte(-724163409);
		byte[] elevationMap = elevCount > 0 ? new byte[elevCount * 2] : null;

		for (current = 0; 0 != reader.buffer[-2066221813 * reader.position + current]; ++current)
			;
		byte[] overlayMask = new byte[current];

		for (count = 0; count < current; ++count) {
			overlayMask[count] = reader.readByte(-1810989962);
		}

		reader.position += 29699747;
		current++;

		// Heights accumulate deltas. Example: low bytes 3 then 2 give 3 then 5; the second pass
		// adds its own running sum shifted left by 8.
		count = 0;
		for (next = 0; next < 128; ++next) {
			count += reader.readUnsignedByte(2021160051);
			heights[next] = (short) count;
		}

		count = 0;
		for (next = 0; next < 128; ++next) {
			count += reader.readUnsignedByte(-870326394);
			heights[next] += count << 8;
		}

		current = 0;
		key = 0;
		offset = 0;
		// Refs follow the overlayMask runs; each run reads one varint shared by all its slots.
		for (next = 0; next < 128; ++next) {
			if (current == 0) {
				if (key < overlayMask.length) {
					current = overlayMask[key++];
				} else {
					// After the table runs out, current goes to -1 and keeps falling, so the last
					// value covers every remaining slot.
					current = -1;
				}
				offset = Buffer.readVarInt(reader, (byte) 2);
			}

			heights[next] += (offset - 1 & 2) << 14;
			refs[next] = offset;

			current--;
		}

		current = 0;
		key = 0;
		offset = 0;
		// Only slots with a nonzero ref consume shape runs, so slots with ref 0 do not advance the
		// run.
		for (next = 0; next < 128; ++next) {
			if (refs[next] != 0) {
				if (0 == current) {
					if (key < shapeMask.length) {
						current = shapeMask[key++];
					} else {
						current = -1;
					}

					offset = reader.buffer[shapeOffset++] - 1;
				}

				shapes[next] = (byte) offset;
				--current;
			}

		}

		current = 0;
		key = 0;
		offset = 0;
		for (next = 0; next < 128; ++next) {
			if (0 != refs[next]) {
				if (0 == current) {
					if (key < shapeTypes.length) {
						current = shapeTypes[key++];
					} else {
						current = -1;
					}
					// The addition binds before the shift. Example: byte 4 gives (4 + 16) << 2 =
					// 80.
					offset = reader.buffer[saturationOffset++] + 16 << 2;
				}

				saturations[next] = (byte) offset;
				--current;
			}
		}

		current = 0;
		key = 0;
		Base64Coder layer = null;
		for (next = 0; next < 128; ++next) {
			if (refs[next] != 0) {
				if (0 == current) {
					// The palette is indexed before key advances, so run k takes layerPalette[k].
					layer = layerDefs[layerPalette[key]];

					if (key < saturationMask.length) {
						current = saturationMask[key++];
					} else {
						current = -1;
					}
				}
				layers[next] = layer;
				--current;
			}
		}

		current = 0;
		key = 0;
		offset = 0;
		for (next = 0; next < 128; ++next) {
			if (current == 0) {
				if (key < overlayMask.length) {
					current = overlayMask[key++];
				} else {
					current = -1;
				}

				// The run boundaries match the ref runs; a run whose first slot has ref 0 or below
				// reads no byte and keeps the previous overlay.
				if (refs[next] > 0) {
					offset = reader.readUnsignedByte(-122876961) + 1;
				}
			}

			overlays[next] = (byte) offset;
			--current;
		}

		groupCount = (reader.readUnsignedByte(-357996790) + 1) * 1154039437;
		for (next = 0; next < layerCount; ++next) {
			Base64Coder cached = layerDefs[next];

			if (null != cached.outputBuffer) {
				for (offset = 1; offset < cached.outputBuffer.length; offset += 2) {
					cached.outputBuffer[offset] = reader.readByte(-1768089158);
				}
			}

			if (cached.buffer != null) {
				// Odd indices from 3 up to length - 3, leaving the fixed first pair and the last
				// value untouched.
				for (offset = 3; offset < cached.buffer.length - 2; offset += 2) {
					cached.buffer[offset] = reader.readByte(-1624372482);
				}
			}
		}

		if (modifierMap0 != null) {
			for (next = 1; next < modifierMap0.length; next += 2) {
				modifierMap0[next] = reader.readByte(-1882429041);
			}
		}

		if (elevationMap != null) {
			for (next = 1; next < elevationMap.length; next += 2) {
				elevationMap[next] = reader.readByte(-1628761990);
			}
		}

		int clampedLow;
		int clampedHigh;
		int gradient;
		int scale;
		int gradientStep;
		int totalSpan;
		int spanSize;
		int pivot;
		int prevPivot;
		int curValue;
		int windowSpan;

		for (next = 0; next < layerCount; ++next) {
			Base64Coder cached = layerDefs[next];
			if (null != cached.buffer) {
				offset = 0;
				// Positions are cumulative with one added per step, so they strictly increase.
				// Example: bytes 0, 2 give 1, 4.
				for (scale = 2; scale < cached.buffer.length; scale += 2) {
					offset = offset + 1 + reader.readUnsignedByte(-129359162);
					cached.buffer[scale] = (byte) offset;
				}
			}
		}

		for (next = 0; next < layerCount; ++next) {
			Base64Coder cached = layerDefs[next];
			if (null != cached.outputBuffer) {
				offset = 0;
				for (scale = 2; scale < cached.outputBuffer.length; scale += 2) {
					offset = offset + 1 + reader.readUnsignedByte(1552745320);
					cached.outputBuffer[scale] = (byte) offset;
				}
			}
		}

		if (modifierMap0 != null) {
			offset = reader.readUnsignedByte(1833859844);
			modifierMap0[0] = (byte) offset;
			for (next = 2; next < modifierMap0.length; next += 2) {
				offset = offset + 1 + reader.readUnsignedByte(-101212582);
				modifierMap0[next] = (byte) offset;
			}

			offset = modifierMap0[0];
			current = modifierMap0[1];

			for (next = 0; next < offset; ++next) {
				// Example: overlay 64 with value 32 gives (32 + 2048) >> 6 = 32; value 64 leaves
				// the overlay unchanged.
				overlays[next] = (byte) (32 + overlays[next] * current >> 6);
			}

			// Interpolate the overlay scale linearly between successive control points.
			for (next = 2; next < modifierMap0.length; next += 2) {
				clampedHigh = modifierMap0[next];
				scale = modifierMap0[next + 1];
				key = (clampedHigh - offset) * current + (clampedHigh - offset) / 2;

				for (count = offset; count < clampedHigh; ++count) {
					totalSpan = clampedHigh - offset;
					// For a negative key this is 1, which makes the division round down instead of
					// toward zero.
					spanSize = key >>> 31;
					gradient = (key + spanSize) / totalSpan - spanSize;
					overlays[count] = (byte) (32 + overlays[count] * gradient >> 6);
					key += scale - current;
				}

				offset = clampedHigh;
				current = scale;
			}

			// Slots past the last control point keep its value.
			for (next = offset; next < 128; ++next) {
				overlays[next] = (byte) (32 + overlays[next] * current >> 6);
			}

			modifierMap0 = null;
		}

		if (elevationMap != null) {
			key = reader.readUnsignedByte(480888818);
			elevationMap[0] = (byte) key;
			for (next = 2; next < elevationMap.length; next += 2) {
				key = 1 + key + reader.readUnsignedByte(-267416243);
				elevationMap[next] = (byte) key;
			}

			clampedLow = elevationMap[0];
			// Elevation values are doubled and added to saturations instead of scaling them, with
			// results clamped to 0..128. Example: saturation 80 and value 10 give 100.
			clampedHigh = elevationMap[1] << 1;

			for (next = 0; next < clampedLow; ++next) {
				current = clampedHigh + (saturations[next] & 255);

				if (current < 0) {
					current = 0;
				}

				if (current > 128) {
					current = 128;
				}

				saturations[next] = (byte) current;
			}

			for (next = 2; next < elevationMap.length; next += 2) {
				scale = elevationMap[next];
				gradientStep = elevationMap[next + 1] << 1;
				// Same rounding interpolation as the overlay pass, here on the doubled values.
				gradient = (scale - clampedLow) * clampedHigh + (scale - clampedLow) / 2;

				for (current = clampedLow; current < scale; ++current) {
					windowSpan = scale - clampedLow;
					pivot = gradient >>> 31;
					prevPivot = (gradient + pivot) / windowSpan - pivot + (saturations[current] & 255);

					if (prevPivot < 0) {
						prevPivot = 0;
					}

					if (prevPivot > 128) {
						prevPivot = 128;
					}

					saturations[current] = (byte) prevPivot;
					gradient += gradientStep - clampedHigh;
				}

				clampedLow = scale;
				clampedHigh = gradientStep;
			}

			for (next = clampedLow; next < 128; ++next) {
				curValue = clampedHigh + (saturations[next] & 255);

				if (curValue < 0) {
					curValue = 0;
				}

				if (curValue > 128) {
					curValue = 128;
				}

				saturations[next] = (byte) curValue;
			}

			elevationMap = null;
		}

		// One byte per layer; this value decides whether lineCount is present below.
		for (next = 0; next < layerCount; ++next) {
			layerDefs[next].bufferLength = reader.readUnsignedByte(-231102791) * -1451904315;
		}

		for (next = 0; next < layerCount; ++next) {
			layer = layerDefs[next];
			if (layer.outputBuffer != null) {
				layer.markPos = reader.readUnsignedByte(754103889) * 1006112935;
			}

			if (null != layer.buffer) {
				layer.outputLength = reader.readUnsignedByte(-65290577) * 1849508955;
			}

			// Optional fields: each is in the stream only when its gating field, as tested, is
			// positive.
			if (layer.bufferLength * -979567603 > 0) {
				layer.lineCount = reader.readUnsignedByte(707358823) * -1004723019;
			}
		}

		for (next = 0; next < layerCount; ++next) {
			layerDefs[next].bufferOffset = reader.readUnsignedByte(620071012) * 614325229;
		}

		for (next = 0; next < layerCount; ++next) {
			layer = layerDefs[next];
			// pendingBits is read only when this layer's bufferOffset test passes, and encodeState
			// in turn depends on pendingBits.
			if (layer.bufferOffset * 1389148645 > 0) {
				layer.pendingBits = reader.readUnsignedByte(5378524) * -2038463405;
			}
		}

		for (next = 0; next < layerCount; ++next) {
			layer = layerDefs[next];
			if (layer.pendingBits * -1407885349 > 0) {
				layer.encodeState = reader.readUnsignedByte(-290787989) * -1609211779;
			}
		}
	}

	/**
	 * Same walk and result as loadModelsStrict with the token checks below; every RuntimeException
	 * leaves through ErrorWrapper.wrap tagged "nm.an()".
	 */
	boolean loadModelsGuarded(ResourceLoader loader, BitSet set, int token) {
		try {
			boolean success = true;
			CacheEntry entry = new CacheEntry();

			int lastKey = 0;
			int nextSetBit = set.nextSetBit(0);
			while (-1 != nextSetBit) {
				// The token is checked only inside the loop, so an empty set never throws. Any
				// other token at or below this bound throws, and the exception is wrapped with
				// ErrorWrapper.
				if (token <= 1669747172) {
					throw new IllegalStateException();
				}
				int nextClearBit = set.nextClearBit(nextSetBit);

				for (int i = nextSetBit; i < nextClearBit; i++) {
					if (token <= 1669747172) {
						throw new IllegalStateException();
					}
					if (set.get(i)) {
						if (token <= 1669747172) {
							throw new IllegalStateException();
						}
						int key = refs[i];
						if (0 != key) {
							if (token <= 1669747172) {
								throw new IllegalStateException();
							}
							if (lastKey != key) {
								if (token <= 1669747172) {
									throw new IllegalStateException();
								}
								lastKey = key;
								if ((--key & 1) == 0) {
									if (token <= 1669747172) {
										throw new IllegalStateException();
									}
									entry = new CacheEntry(loader.getModel(key >> 2, -148864622));
								} else {
									entry = loader.getEntry(key >> 2, (byte) 84);
								}
								if (entry.isLoading((byte) 52)) {
									if (token <= 1669747172) {
										throw new IllegalStateException();
									}
									success = false;
								} else {
									loadedModels.add(loadedModels.size(), entry);
								}
							}
							if (!entry.isLoading((byte) 34)) {
								if (token <= 1669747172) {
									throw new IllegalStateException();
								}
								models[i] = entry;
								refs[i] = 0;
							}
						}
					}
				}
				nextSetBit = set.nextSetBit(nextClearBit);
			}
			return success;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nm.an()");
		}
	}

	/**
	 * With mustBeFourteen equal to 14, zeroes the 8x8 block at (blockX, blockZ) on the given
	 * plane, copies the left neighbour column and the upper neighbour row into its edges, then
	 * fills the corner from the left, the upper or the diagonal neighbour, taking the first one
	 * that is nonzero. Any other value returns on the first pass and changes nothing.
	 */
	static final void clearFlagBlock(int[][][] clipHints, int upperPlane, int blockX, int blockZ,
			byte mustBeFourteen) {
		try {
			for (int x = 0; x < 8; x++) {
				if (mustBeFourteen != 14) {
					return;
				}
				for (int z = 0; z < 8; z++) {
					if (mustBeFourteen != 14) {
						throw new IllegalStateException();
					}
					clipHints[upperPlane][blockX + x][blockZ + z] = 0;
				}
			}
			if (blockX > 0) {
				if (mustBeFourteen != 14) {
					throw new IllegalStateException();
				}
				// Starts at 1 so the corner cell is left for the checks below.
				for (int z = 1; z < 8; z++) {
					if (mustBeFourteen != 14) {
						throw new IllegalStateException();
					}
					clipHints[upperPlane][blockX][blockZ + z] = clipHints[upperPlane][blockX - 1][blockZ + z];
				}
			}
			if (blockZ > 0) {
				if (mustBeFourteen != 14) {
					throw new IllegalStateException();
				}
				for (int x = 1; x < 8; x++) {
					if (mustBeFourteen != 14) {
						return;
					}
					clipHints[upperPlane][x + blockX][blockZ] = clipHints[upperPlane][blockX
							+ x][blockZ - 1];
				}

			}
			if (blockX > 0) {
				if (mustBeFourteen != 14) {
					throw new IllegalStateException();
				}
				// The corner takes the left neighbour first; the upper and diagonal neighbours are
				// used only when the earlier ones are 0.
				if (clipHints[upperPlane][blockX - 1][blockZ] != 0) {
					clipHints[upperPlane][blockX][blockZ] = clipHints[upperPlane][blockX - 1][blockZ];
					return;
				}
			}
			if (blockZ > 0) {
				if (mustBeFourteen != 14) {
					throw new IllegalStateException();
				}
				if (0 != clipHints[upperPlane][blockX][blockZ - 1]) {
					clipHints[upperPlane][blockX][blockZ] = clipHints[upperPlane][blockX][blockZ - 1];
					return;
				}
			}
			if (blockX > 0) {
				if (mustBeFourteen != 14) {
					throw new IllegalStateException();
				}
				if (blockZ > 0) {
					if (mustBeFourteen != 14) {
						throw new IllegalStateException();
					}
					if (clipHints[upperPlane][blockX - 1][blockZ - 1] != 0) {
						if (mustBeFourteen != 14) {
							throw new IllegalStateException();
						}
						clipHints[upperPlane][blockX][blockZ] = clipHints[upperPlane][blockX - 1][blockZ - 1];
						return;
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nm.aq()");
		}
	}

	/**
	 * Static form of loadModelsGuarded operating on region's refs, models and loadedModels, with
	 * the same token checks and the same error tag.
	 */
	public static boolean loadModelsChecked(RegionData region, ResourceLoader loader, BitSet set,
			int token) {
		if (region == null) {
			region.loadModelsGuarded(loader, set, token);
		}

		try {
			boolean success = true;
			CacheEntry entry = new CacheEntry();
			int lastKey = 0;

			int nextSetBit = set.nextSetBit(0);
			while (-1 != nextSetBit) {
				if (token <= 1669747172) {
					throw new IllegalStateException();
				}

				int nextClearBit = set.nextClearBit(nextSetBit);
				for (int i = nextSetBit; i < nextClearBit; i++) {

					if (token <= 1669747172) {
						throw new IllegalStateException();
					}

					if (set.get(i)) {

						if (token <= 1669747172) {
							throw new IllegalStateException();
						}

						int key = region.refs[i];
						if (0 != key) {

							if (token <= 1669747172) {
								throw new IllegalStateException();
							}

							if (lastKey != key) {
								if (token <= 1669747172) {
									throw new IllegalStateException();
								}

								lastKey = key;
								if ((--key & 1) == 0) {
									if (token <= 1669747172) {
										throw new IllegalStateException();
									}

									entry = new CacheEntry(loader.getModel(key >> 2, -148864622));
								} else {
									entry = loader.getEntry(key >> 2, (byte) 84);
								}

								if (entry.isLoading((byte) 52)) {
									if (token <= 1669747172) {
										throw new IllegalStateException();
									}

									success = false;
								} else {
									region.loadedModels.add(region.loadedModels.size(), entry);
								}
							}

							if (!entry.isLoading((byte) 34)) {
								if (token <= 1669747172) {
									throw new IllegalStateException();
								}

								region.models[i] = entry;
								region.refs[i] = 0;
							}
						}
					}
				}
				nextSetBit = set.nextSetBit(nextClearBit);
			}

			return success;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nm.an()");
		}
	}

	/**
	 * Sets a loop count derived from value on each non-null entry in SceneQueue.slots, then
	 * applies value as the volume of the first entry when its scheduler is playing and the entry
	 * is not dirty. Any guard at or above the bound throws IllegalStateException once such a
	 * branch is reached, and RuntimeExceptions are wrapped with "nm.af()".
	 */
	public static void propagateLevel(int value, int guard) {
		try {
			if (!SceneQueue.slots.isEmpty()) {
				for (MidiRequestEntry entry : (ArrayList<MidiRequestEntry>) SceneQueue.slots) {
					// With a guard below the bound, null slots are skipped.
					if (entry == null) {
						if (guard >= 834942100) {
							throw new IllegalStateException();
						}

						continue;
					}

					entry.loopCount = 1154314867 * value;
				}

				// Only the first slot gets the volume change; get(0) runs only after the emptiness
				// check.
				MidiRequestEntry first = (MidiRequestEntry) SceneQueue.slots.get(0);
				if (null != first && first.scheduler != null) {
					if (guard >= 834942100) {
						throw new IllegalStateException();
					}

					if (first.scheduler.isPlaying(-2057562869)) {
						if (guard >= 834942100) {
							throw new IllegalStateException();
						}

						// A dirty first entry keeps its current volume and recorded level.
						if (!first.dirty) {
							if (guard >= 834942100) {
								throw new IllegalStateException();
							}

							first.scheduler.setVolume(value, (byte) 41);
							first.volume = value;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nm.af()");
		}
	}
}
