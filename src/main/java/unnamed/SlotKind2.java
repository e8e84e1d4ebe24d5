/*
 * Defines nine fixed SlotKind2 constants with ids 0 to 8, each answering count, size and valueAt
 * with its stored slot number; four methods return them in a fresh array. Static helpers take a
 * PooledNode from a shared pool and choose and quiet a Mixer from SceneQueue.current. Others load
 * a loc type and turn an experience value into a log-scaled number. The remaining ones write a
 * string as single-byte characters with a length prefix, look up an item id in a container, and
 * return the client's link list.
 */
package unnamed;

import java.util.ArrayList;

public class SlotKind2 implements Codable {

	/**
	 * Reuses the top entry of PooledNode.pool when poolCount is nonzero, decrementing the count
	 * before indexing; otherwise it allocates a new node. Either way source and kind are cleared
	 * and a new 5000-byte BitPacketBuffer is attached, so no data from a previous use carries
	 * over.
	 */
	public static PooledNode obtainPooled(int i) {
		try {
			PooledNode packet;
			if (PooledNode.poolCount * -1749995417 == 0) {
				if (i >= -1509821830) {
					throw new IllegalStateException();
				}

				packet = new PooledNode();
			} else {
				packet = PooledNode.pool[(PooledNode.poolCount -= -1181291689) * -1749995417];
			}

			PooledNode result = packet;
			result.source = null;
			result.kind = 0;
			result.buffer = new BitPacketBuffer(5000);
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fg.an(" + ')');
		}
	}

	/**
	 * count, size and valueAt all return the same scaled slotId; valueAt ignores its index.
	 */
	@Override
	public int count() {
		return 1952712327 * this.slotId;
	}

	@Override
	public int size() {
		return this.slotId * 1952712327;
	}

	@Override
	public int valueAt(int i) {
		try {
			return this.slotId * 1952712327;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fg.ao(" + ')');
		}
	}

	final int slotId;

	/**
	 * Each constant passes the same number as id and slotId, so ZERO through EIGHT carry 0 to 8.
	 */
	static final SlotKind2 ZERO = new SlotKind2(0, 0);

	static final SlotKind2 current = new SlotKind2(1, 1);

	static final SlotKind2 TWO = new SlotKind2(2, 2);

	static final SlotKind2 THREE = new SlotKind2(3, 3);

	static final SlotKind2 FOUR = new SlotKind2(4, 4);

	static final SlotKind2 FIVE = new SlotKind2(5, 5);

	static final SlotKind2 SIX = new SlotKind2(6, 6);

	static final SlotKind2 SEVEN = new SlotKind2(7, 7);

	static final SlotKind2 EIGHT = new SlotKind2(8, 8);

	static BlockFile sharedSource;

	public static final int SIZE_LIMIT = 91;

	final int ordinal;

	/**
	 * Picks one mixer from SceneQueue.current. Returns null when the list is empty or holds only
	 * nulls.
	 */
	public static Mixer selectPending(AddRequestTask task) {
		if (task == null)
			task.claimHighestPriority();

		Mixer best = null;
		for (Mixer o : (ArrayList<Mixer>) SceneQueue.current) {
			if (null != o) {
				// Besides the priority comparison, any mixer in state 0 that is playing replaces the
				// current pick. List order therefore decides between several such owners.
				if (null == best // nothing selected yet
						|| best.priority * -717095901 > -717095901 * o.priority
						|| o.getStatus((byte)69) == 0 && o.isPlaying(-2057562869)) {

					best = o;
				}
			}
		}

		if (best != null) {
			// The chosen mixer's priority is adjusted even when it is not stopped below.
			best.priority -= 1655925877;

			// Only a mixer that is idle and playing is stopped, reset and set to volume 0.
			if (best.getStatus((byte)-82) == 0 && best.isPlaying(-2057562869)) {
				best.stop((byte)-91);
				best.reset(400599492);
				best.setVolume(0, (byte)62);
			}
		}

		return best;
	}

	/**
	 * Loads the loc type whose id is i minus 2048; for example, i = 2050 loads id 2. target is not
	 * used otherwise.
	 */
	public static ConfigType loadLevelData(Actor2 target, int i) {
		if (target == null)
			target.getCombatLevel();

		return LocTypeLoader.loadLocType(i - 2048, 1056769602);
	}

	/**
	 * Each of the four values methods builds a new array in id order 0 to 8, so a caller changing
	 * its result does not affect other callers.
	 */
	static SlotKind2[] valuesCopy() {
		return new SlotKind2[]{ZERO, current, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT};
	}

	static SlotKind2[] valuesClone() {
		return new SlotKind2[]{ZERO, current, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT};
	}

	static SlotKind2[] valuesSnapshot() {
		return new SlotKind2[]{ZERO, current, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT};
	}

	static SlotKind2[] valuesArray() {
		return new SlotKind2[]{ZERO, current, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT};
	}

	static final int FLAG_MODE = 2;

	/**
	 * Computes (ln(xp) / ScriptStack.logBase - 7) * 256 and truncates toward zero; when the
	 * quotient is 8, the result is 256. An xp of 0 gives negative infinity, which the cast turns
	 * into Integer.MIN_VALUE, and a negative xp gives NaN, which becomes 0; bias is unused.
	 */
	static int logToLevel(int xp, int bias) {
		try {
			return (int)((Math.log((double)xp) / ScriptStack.logBase - 7.0D) * 256.0D);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fg.bm(" + ')');
		}
	}

	/**
	 * Encodes each char as one byte: chars 1 to 127 and 160 to 255 are copied, a fixed set of
	 * other characters map to specific negative bytes, and everything else, including char 0 and
	 * 128 to 159, becomes 63. The byte count is written first with writeSmartChecked2, then the
	 * bytes go through GcMonitor.encoder into the buffer.
	 */
	public static int writeCp1252String(Buffer buffer, String in, byte i) {
		try {
			int start = buffer.position * -2066221813;
			int len = in.length();
			byte[] buf = new byte[len];

			for (int i2 = 0; i2 < len; ++i2) {
				char c = in.charAt(i2);
				// A char of 0 fails this test and falls through every branch to 63.
				if (c > 0) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					if (c < 128) {
						buf[i2] = (byte) c;
						continue;
					}

					if (i == 20) {
						throw new IllegalStateException();
					}
				}

				if (c >= 160) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					if (c <= 255) {
						if (i == 20) {
							throw new IllegalStateException();
						}

						buf[i2] = (byte) c;
						continue;
					}
				}

				if (c == 8364) {
					buf[i2] = -128;
				} else if (8218 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -126;
				} else if (c == 402) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -125;
				} else if (8222 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -124;
				} else if (c == 8230) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -123;
				} else if (c == 8224) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -122;
				} else if (8225 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -121;
				} else if (710 == c) {
					buf[i2] = -120;
				} else if (c == 8240) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -119;
				} else if (352 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -118;
				} else if (c == 8249) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -117;
				} else if (c == 338) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -116;
				} else if (381 == c) {
					buf[i2] = -114;
				} else if (8216 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -111;
				} else if (c == 8217) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -110;
				} else if (c == 8220) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -109;
				} else if (8221 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -108;
				} else if (8226 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -107;
				} else if (c == 8211) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -106;
				} else if (c == 8212) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -105;
				} else if (c == 732) {
					buf[i2] = -104;
				} else if (8482 == c) {
					buf[i2] = -103;
				} else if (353 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -102;
				} else if (8250 == c) {
					buf[i2] = -101;
				} else if (c == 339) {
					buf[i2] = -100;
				} else if (382 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -98;
				} else if (376 == c) {
					if (i == 20) {
						throw new IllegalStateException();
					}

					buf[i2] = -97;
				} else {
					buf[i2] = 63;
				}
			}


			// The return value is measured from the buffer position, so it covers both the length
			// prefix and whatever encodeInto reports as written.
			byte[] encoded = buf;
			buffer.writeSmartChecked2(encoded.length, (short)-27980);
			buffer.position += GcMonitor.encoder.encodeInto(encoded, 0, encoded.length, buffer.buffer, buffer.position * -2066221813, 339883674) * 29699747;

			return -2066221813 * buffer.position - start;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fg.ao(" + ')');
		}


	}

	/**
	 * Looks up the container keyed by iPrescale and returns itemIds[iScale] when iScale lies
	 * within 0 to length-1. It returns -1 for a missing container or an index outside that range.
	 */
	static int lookupFrameValue(int iPrescale, int iScale, byte guard) {
		try {
			ContainerEntry cdata = (ContainerEntry) ByteBuffer.get(ContainerEntry.containers, iPrescale);
			if (null == cdata) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				return -1;
			}

			if (iScale >= 0) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				if (iScale < cdata.itemIds.length) {
					return cdata.itemIds[iScale];
				}
			}

			return -1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fg.ao(" + ')');
		}
	}

	/**
	 * Both arguments are stored scaled by fixed multipliers; the getters apply a further
	 * multiplier when reading slotId.
	 */
	SlotKind2(int id, int slotId) {
		this.ordinal = id * -1909096669;
		this.slotId = slotId * 1045815095;
	}

	/**
	 * Returns the client's static linkList; b is unused.
	 */
	public static LinkList getClientState(byte b) {
		try {
			return client.linkList;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fg.jz(" + ')');
		}
	}

}
