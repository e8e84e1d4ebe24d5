/*
 * Defines six SizeCategory constants, ZERO to FIVE, each holding an index, a rank and a weight.
 * The rank is exposed through the ValueSource methods and the weight through two getters. The
 * class also holds separate static helpers: projecting a scene point into client.screenX and
 * client.screenY, loading and caching ClientContext2 definitions, building the BlockType table,
 * and setting client.activeRegion.
 */
package unnamed;

public class SizeCategory implements ValueSource {
	static final int MAX_LEVEL = 21;
	final int index;
	static final SizeCategory THREE;
	static final SizeCategory FOUR;
	static final SizeCategory FIVE;
	static final SizeCategory ONE;
	static final SizeCategory ZERO = new SizeCategory(0, 0, null, 0);
	final int rank;
	final int weight;
	static final int MAX_COUNT = 22;
	static final SizeCategory TWO;

	static {
		// These constants take an index and rank equal to their position and weights 9, 3, 6, 1
		// and 3. The name argument is null and the constructor does not keep it.
		ONE = new SizeCategory(1, 1, null, 9);
		TWO = new SizeCategory(2, 2, null, 3);
		THREE = new SizeCategory(3, 3, null, 6);
		FOUR = new SizeCategory(4, 4, null, 1);
		FIVE = new SizeCategory(5, 5, null, 3);
	}

	/**
	 * Builds a new array on every call, ordered ZERO to FIVE, so position i holds the constant
	 * built with index i. A caller may change the array without affecting other callers.
	 * copyValuesA to copyValuesD build the same array.
	 */
	static SizeCategory[] copyValuesE() {
		return new SizeCategory[] { ZERO, ONE, TWO, THREE, FOUR, FIVE };
	}

	/**
	 * Returns the same value as getWeight; guard is not used.
	 */
	int getMaxWeight(int guard) {
		try {
			return this.weight * -1331588017;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fu.as(" + ')');
		}
	}

	/**
	 * valueAt, count and size all return the same rank-derived value, ignoring any argument.
	 */
	@Override
	public int valueAt(int guard) {
		try {
			return -342959767 * this.rank;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fu.ao(" + ')');
		}
	}

	// Projects a scene point to screen coordinates; off-screen or too-near points get the sentinel values.
	static void computeOrbitOffset(Scene scene, int x, int z, int x1, int z1, int angleMax, int guard) {
		try {
			// A point is projected only when both x and z lie in 128 to 13056 inclusive. Anything
			// outside that range falls through the nested checks to the sentinel assignment at the
			// end.
			if (x >= 128) {
			if (guard >= 996389316) {
			throw new IllegalStateException();
			}

			if (13056 >= x) {
			if (guard >= 996389316) {
			throw new IllegalStateException();
			}

			if (z >= 128) {
			if (guard >= 996389316) {
			throw new IllegalStateException();
			}

			if (13056 >= z) {
			// The terrain height is sampled at x1, z1 on the scene's plane and reduced by
			// angleMax. The horizontal offsets use x and z instead, and all three are taken
			// relative to the camera position.
			int height = SpotAnimation.interpolateHeight(scene, x1, z1, -1445092353 * scene.plane, 2144889218) - angleMax;
			int dx = x - Base64Coder.counter * -1221519823;
			int dy = height - RequestQueue.cameraZ * -1412620743;
			int dz = z - CameraZPos.cameraZ * -1338435615;
			int sinA = Rasterizer2.sinTable[-376874865 * ObjectListUtil.cameraPitch];
			int cosA = Rasterizer2.cosTable[ObjectListUtil.cameraPitch * -376874865];
			int sinB = Rasterizer2.sinTable[RequestHandle.cameraYaw * -1467156381];
			int cosB = Rasterizer2.cosTable[RequestHandle.cameraYaw * -1467156381];
			// Rotates the offset by camera yaw and then by pitch. Each sum of table products is
			// shifted right by 16, so the sin and cos entries act as fractions of 65536.
			int rotX = dx * cosB + dz * sinB >> 16;
			int rotZ = dz * cosB - dx * sinB >> 16;
			int projX = rotX;
			int rotY = dy * cosA - sinA * rotZ >> 16;
			int depth = cosA * rotZ + sinA * dy >> 16;
			int projY = rotY;
			// A depth below 50 counts as too near. Otherwise the rotated point is scaled by
			// client.zoom, divided by depth and offset by half the view size, so a point straight
			// ahead (projX = projY = 0) lands at the view centre.
			if (depth >= 50) {
			if (guard >= 996389316) {
			return;
			}

			client.screenX = (client.viewWidth * 1985968271 / 2 + -1689511425 * client.zoom * projX / depth) * -2023651417;
			client.screenY = 1135034767 * (client.viewHeight * 92165351 / 2 + -1689511425 * client.zoom * projY / depth);
				} else {
			client.screenX = 2023651417;
			client.screenY = -1135034767;
				}
				
			return;
			}
			}
			}
			}

			client.screenX = 2023651417;
			client.screenY = -1135034767;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fu.jt(" + ')');
		}
	}

	/**
	 * The name is accepted but not stored.
	 */
	SizeCategory(int index, int rank, String name, int weight) {
		this.index = index * 1575515245;
		this.rank = rank * -1830861095;
		this.weight = -1414724945 * weight;
	}

	/**
	 * Returns the cached ClientContext2 for id when present. Otherwise it loads the bytes from
	 * ClientContext2.archive, decodes them into a new definition carrying that id, and caches it.
	 * When no bytes come back, an undecoded definition is still cached, so later calls return it
	 * without reading the archive again.
	 */
	public static ClientContext2 loadDefinition(int id, byte guard) {
		try {
			ClientContext2 def = (ClientContext2) ClientContext2.cache.get(id);
			if (def != null) {
				if (guard != 7) {
					throw new IllegalStateException();
				} else {
					return def;
				}
			} else {
				byte[] data = Archive.loadBytes(ClientContext2.archive, 33, id, (byte) 52);
				def = new ClientContext2();
				def.id = id * -466454071;
				if (null != data) {
					if (guard != 7) {
						throw new IllegalStateException();
					}

					def.decode(new PacketBuffer2(data), (byte) 1);
				}

				ClientContext2.cache.put(def, id);
				return def;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fu.ao(" + ')');
		}
	}

	static SizeCategory[] copyValuesA() {
		return new SizeCategory[] { ZERO, ONE, TWO, THREE, FOUR, FIVE };
	}

	static SizeCategory[] copyValuesB() {
		return new SizeCategory[] { ZERO, ONE, TWO, THREE, FOUR, FIVE };
	}

	static SizeCategory[] copyValuesC() {
		return new SizeCategory[] { ZERO, ONE, TWO, THREE, FOUR, FIVE };
	}

	static SizeCategory[] copyValuesD() {
		return new SizeCategory[] { ZERO, ONE, TWO, THREE, FOUR, FIVE };
	}

	int getWeight() {
		return this.weight * -1331588017;
	}

	@Override
	public int count() {
		return -342959767 * this.rank;
	}

	@Override
	public int size() {
		return -342959767 * this.rank;
	}

	/**
	 * Builds a new array of 135 entries, type0 to type134, so each BlockType sits at the index
	 * given by its field name.
	 */
	public static BlockType[] buildBlockTypeTable(int guard) {
		try {
			return new BlockType[] { BlockType.type0, BlockType.type1, BlockType.type2, BlockType.type3,
					BlockType.type4, BlockType.type5, BlockType.type6, BlockType.type7, BlockType.type8,
					BlockType.type9, BlockType.type10, BlockType.type11, BlockType.type12, BlockType.type13,
					BlockType.type14, BlockType.type15, BlockType.type16, BlockType.type17, BlockType.type18,
					BlockType.type19, BlockType.type20, BlockType.type21, BlockType.type22, BlockType.type23,
					BlockType.type24, BlockType.type25, BlockType.type26, BlockType.type27, BlockType.type28,
					BlockType.type29, BlockType.type30, BlockType.type31, BlockType.type32, BlockType.type33,
					BlockType.type34, BlockType.type35, BlockType.type36, BlockType.type37, BlockType.type38,
					BlockType.type39, BlockType.type40, BlockType.type41, BlockType.type42, BlockType.type43,
					BlockType.type44, BlockType.type45, BlockType.type46, BlockType.type47, BlockType.type48,
					BlockType.type49, BlockType.type50, BlockType.type51, BlockType.type52, BlockType.type53,
					BlockType.type54, BlockType.type55, BlockType.type56, BlockType.type57, BlockType.type58,
					BlockType.type59, BlockType.type60, BlockType.type61, BlockType.type62, BlockType.type63,
					BlockType.type64, BlockType.type65, BlockType.type66, BlockType.type67, BlockType.type68,
					BlockType.type69, BlockType.type70, BlockType.type71, BlockType.type72, BlockType.type73,
					BlockType.type74, BlockType.type75, BlockType.type76, BlockType.type77, BlockType.type78,
					BlockType.type79, BlockType.type80, BlockType.type81, BlockType.type82, BlockType.type83,
					BlockType.type84, BlockType.type85, BlockType.type86, BlockType.type87, BlockType.type88,
					BlockType.type89, BlockType.type90, BlockType.type91, BlockType.type92, BlockType.type93,
					BlockType.type94, BlockType.type95, BlockType.type96, BlockType.type97, BlockType.type98,
					BlockType.type99, BlockType.type100, BlockType.type101, BlockType.type102, BlockType.type103,
					BlockType.type104, BlockType.type105, BlockType.type106, BlockType.type107, BlockType.type108,
					BlockType.type109, BlockType.type110, BlockType.type111, BlockType.type112, BlockType.type113,
					BlockType.type114, BlockType.type115, BlockType.type116, BlockType.type117, BlockType.type118,
					BlockType.type119, BlockType.type120, BlockType.type121, BlockType.type122, BlockType.type123,
					BlockType.type124, BlockType.type125, BlockType.type126, BlockType.type127, BlockType.type128,
					BlockType.type129, BlockType.type130, BlockType.type131, BlockType.type132, BlockType.type133,
					BlockType.type134 };
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fu.ao(" + ')');
		}
	}

	/**
	 * Assigns client.activeRegion only when a different region is passed; passing the current
	 * region changes nothing.
	 */
	static void setActiveRegion(RegionLoader region, int guard) {
		try {
			if (client.activeRegion == region) {
				if (guard == 1604447339) {
					throw new IllegalStateException();
				}
			} else {
				client.activeRegion = region;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fu.ho(" + ')');
		}
	}
}
