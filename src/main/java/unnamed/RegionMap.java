/*
 * RegionMap holds fourteen int fields that the decode methods read in a fixed byte/short order
 * from a PacketBuffer2, and every other method derives coordinates from them by multiplying each
 * field by a constant before use. The containment tests build inclusive ranges of the form 64*a +
 * 8*b up to 64*a + 8*c + 7 from those fields. The mapping methods (getPosition, getCoord, tileAt,
 * localToScreen and their variants) first run one of those tests and return null on a miss,
 * otherwise they add field-derived offsets to the input coordinates. expandBounds and
 * clampToBounds push the bounds of a WorldMapRegion2 outward to cover values taken from minX and
 * baseZ. The static setEntry works on ContainerEntry.containers and touches none of the region
 * fields.
 */
package unnamed;

public class RegionMap implements SceneDataSource {

	/**
	 * Fields are assigned by readFrom and the decode methods, each from an unsigned byte or short
	 * times a constant, and every read site multiplies a field by a constant before arithmetic, so
	 * a field value never appears raw in a formula.
	 */
	int plane;
	int levelCount;
	int baseZ;
	int offsetY;
	int sizeX;
	int sizeY;
	int baseY;
	int maxY;
	int maxBlocks;
	int minX;
	int minY;
	int maxZ;
	int maxX;
	int extraZ;
	
	/**
	 * The 55 passed to containsPosition is positive, so its flag checks never throw; on a miss, w
	 * at or below 1704829658 throws, while a larger w returns null. On a hit the result is {y plus
	 * an offset from minY, baseY, minX and plane; z plus an offset from baseZ, offsetY, maxZ and
	 * maxY}, and x is used only by the containment test.
	 */
	@Override
	public int[] getPosition(int x, int y, int z, int w) {
		try {
		if(!this.containsPosition(x, y, z, ((byte)55))) {
			if(w <= 1704829658)
				throw new IllegalStateException();
			return null;
		} else {
			return new int[]{this.minY * 1066630984 - baseY * 1602930552 + (this.minX * -2063777984 - plane * 446037824 + y),z + (this.baseZ * -2057092800 - this.offsetY * -642201536) + (-1723461000 * this.maxZ - this.maxY * -226858648)};
		}
		} catch(RuntimeException e) {
			// Any RuntimeException, including the IllegalStateException above, goes to
			// ErrorWrapper.wrap with a method tag and whatever that returns is thrown.
			throw ErrorWrapper.wrap(e, "lj.af(" + ')');
		}
	}

	/**
	 * Each bound is compared with a value derived from this.minX (X bounds) or this.baseZ (Y
	 * bounds) and overwritten when it lies past that value. With flag at most 1, a maxX that needs
	 * raising makes the method return before either Y bound is checked, and a maxY that needs
	 * raising throws instead of being set.
	 */
	@Override
	public void expandBounds(WorldMapRegion2 bounds, byte flag) {
		try {
		if(bounds.minX * 1102233749 > this.minX * 1913910525) {
			bounds.minX = this.minX * -1050689335;
		}

		if(bounds.maxX * 1138477033 < 1913910525 * this.minX) {
			// Returning here skips both Y-bound updates, so minY and maxY keep their old values.
			if(flag <= 1)
				return;
			bounds.maxX = 1953344501 * this.minX;
		}

		if(bounds.minY * 1284830663 > -501904123 * this.baseZ) {
			bounds.minY = this.baseZ * -791595309;
		}

		if(bounds.maxY * -1159324307 < this.baseZ * -501904123) {
			if(flag <= 1)
				throw new IllegalStateException();
			bounds.maxY = 205514489 * this.baseZ;
		}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lj.ao(" + ')');
		}
	}

	/**
	 * x must lie in a half-open range starting at the sizeX term and spanning the levelCount term,
	 * while y and z must lie in inclusive ranges, e.g. plane term 2, baseY term 3 and maxBlocks
	 * term 5 give y from 128+24=152 to 128+40+7=175. Once x reaches the lower bound, a flag at or
	 * below zero throws on every path.
	 */
	@Override
	public boolean containsPosition(int x, int y, int z, byte flag) {
		try {
		if(x >= this.sizeX * 348911593) {
			if(flag <= 0)
				throw new IllegalStateException();
			if(x < this.levelCount * 820700955 + this.sizeX * 348911593) {
				if(y >= (this.baseY * -336504593 << 3) + (this.plane * -127248387 << 6)) {
					if(flag <= 0)
						throw new IllegalStateException();
					if(y <= 7 + (this.plane * -127248387 << 6) + (1629121853 * this.maxBlocks << 3) && z >= (this.offsetY * -144252127 << 6) + (this.maxY * 1045384493 << 3)) {
						if(flag <= 0)
							throw new IllegalStateException();
						if(z <= 7 + (this.offsetY * -144252127 << 6) + (785228273 * this.sizeY << 3)) {
							if(flag <= 0)
								throw new IllegalStateException();
							return true;
						}
					}
				}
				// Reached when x is inside its range but y or z is not.
				return false;
			}
			// x at or beyond the upper bound reaches this flag check before returning false.
			if(flag <= 0)
				throw new IllegalStateException();
		}
		return false;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lj.an(" + ')');
		}
	}

	public PackedTile tileAt2(int x, int y) {
		// Null means the point failed contains. A non-null tile always carries coordinates shifted
		// by the region's offset sums.
		if(!this.contains(x, y, 1455982035)) {
			return null;
		} else {
			// Both outputs are the input plus a sum of field-derived offsets, and the PackedTile's
			// first argument comes from sizeX, so tiles from one region share that value.
			int tileX = x + (this.plane * 446037824 - this.minX * 1121548475) + (this.baseY * 1900048820 - this.minY * -679755824);
			int tileY = this.offsetY * -642201536 - this.baseZ * -2057092800 + y + (this.maxY * -226858648 - this.maxZ * 1035147070);
			return new PackedTile(this.sizeX * 572129088, tileX, tileY);
		}
	}

	/**
	 * z is only a guard: at or below 425644479 it throws once x is in range. x must lie in [8*minY
	 * term + 64*minX term, 8*maxX term + 64*minX term + 7], e.g. minX term 3, minY term 1 and maxX
	 * term 2 give 200 to 215, and y follows the same pattern with baseZ, maxZ and extraZ.
	 */
	@Override
	public boolean contains(int x, int y, int z) {
		try {
		if(x >= (this.minY * 670199785 << 3) + (1913910525 * this.minX << 6) && x <= (this.maxX * 1317205563 << 3) + (1913910525 * this.minX << 6) + 7) {
			if(z <= 425644479)
				throw new IllegalStateException();
			if(y >= (this.baseZ * -501904123 << 6) + (this.maxZ * 1932051023 << 3)) {
				if(z <= 425644479)
					throw new IllegalStateException();
				if(y <= 7 + (this.baseZ * -501904123 << 6) + (this.extraZ * -100467329 << 3)) {
					if(z <= 425644479)
						throw new IllegalStateException();
					return true;
				}
			}
		}
		return false;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lj.ae(" + ')');
		}
	}

	/**
	 * The fourteen reads go byte, byte, short, byte, byte, short, byte, byte, short, byte, byte,
	 * short, byte, byte, so the buffer must hold exactly that layout or every later field shifts.
	 * resetState is called last.
	 */
	@Override
	public void readFrom(PacketBuffer2 buffer, int flags) {
		try {
		this.sizeX = buffer.readUnsignedByte(1501625561) * 99504217;
		this.levelCount = buffer.readUnsignedByte(72144959) * 1990400787;
		this.plane = buffer.readUnsignedShort(-2096048779) * -1575502507;
		this.baseY = buffer.readUnsignedByte(1351344159) * -1279470065;
		this.maxBlocks = buffer.readUnsignedByte(1219842571) * 1034801685;
		this.offsetY = buffer.readUnsignedShort(-1388596757) * 1923506401;
		this.maxY = buffer.readUnsignedByte(-63750410) * 1544391333;
		this.sizeY = buffer.readUnsignedByte(-294240679) * 812461841;
		this.minX = buffer.readUnsignedShort(-2015420454) * 1979893845;
		this.minY = buffer.readUnsignedByte(2102221967) * -1813555111;
		this.maxX = buffer.readUnsignedByte(1518926011) * 1971221235;
		this.baseZ = buffer.readUnsignedShort(-1882096072) * 1347041229;
		this.maxZ = buffer.readUnsignedByte(663261875) * -2072308561;
		this.extraZ = buffer.readUnsignedByte(-257744161) * -728317313;
		this.resetState(365976189);
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lj.aq(" + ')');
		}
	}

	/**
	 * The 529325439 passed to contains is above its throw threshold, so only this method's own z
	 * check can throw, and only on a miss with z at or below -1378695340.
	 */
	@Override
	public PackedTile getCoord(int x, int y, int z) {
		try {
		if(!this.contains(x, y, 529325439)) {
			if(z <= -1378695340)
				throw new IllegalStateException();
			return null;
		} else {
			int tileX = x + (this.plane * 446037824 - this.minX * -2063777984) + (this.baseY * 1602930552 - this.minY * 1066630984);
			int tileY = this.offsetY * -642201536 - this.baseZ * -2057092800 + y + (this.maxY * -226858648 - this.maxZ * -1723461000);
			return new PackedTile(this.sizeX * 348911593, tileX, tileY);
		}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lj.as(" + ')');
		}
	}

	/**
	 * Same comparisons as expandBounds but with no flag, so all four bounds are checked on every
	 * call. The values written use other multipliers than expandBounds.
	 */
	public void clampToBounds(WorldMapRegion2 bounds) {
		if(bounds.minX * -1976328812 > this.minX * 844213805) {
			bounds.minX = this.minX * 1486967014;
		}

		if(bounds.maxX * 1138477033 < 1913910525 * this.minX) {
			bounds.maxX = 238528309 * this.minX;
		}

		if(bounds.minY * 1284830663 > -501904123 * this.baseZ) {
			bounds.minY = this.baseZ * -791595309;
		}

		if(bounds.maxY * -1159324307 < this.baseZ * -501904123) {
			bounds.maxY = 1024104050 * this.baseZ;
		}

	}

	void onCreate() {
	}

	public boolean containsPoint(int x, int y) {
		// Same inclusive rectangle test as contains, but without the guard parameter, so it never
		// throws IllegalStateException.
		return x < (this.minY * 670199785 << 3) + (1913910525 * this.minX << 6) ? false : (x > (this.maxX * 1317205563 << 3) + (1913910525 * this.minX << 6) + 7 ? false : (y >= (this.baseZ * -501904123 << 6) + (this.maxZ * 1932051023 << 3) ? (y <= 7 + (this.baseZ * -501904123 << 6) + (this.extraZ * -100467329 << 3) ? true:false):false));
	}

	/**
	 * The expression is identical to containsPoint's.
	 */
	public boolean containsPointAlt(int x, int y) {
		return x < (this.minY * 670199785 << 3) + (1913910525 * this.minX << 6) ? false : (x > (this.maxX * 1317205563 << 3) + (1913910525 * this.minX << 6) + 7 ? false : (y >= (this.baseZ * -501904123 << 6) + (this.maxZ * 1932051023 << 3) ? (y <= 7 + (this.baseZ * -501904123 << 6) + (this.extraZ * -100467329 << 3) ? true:false):false));
	}

	/**
	 * The expression is identical to containsPoint's.
	 */
	public boolean containsPointB(int x, int y) {
		return x < (this.minY * 670199785 << 3) + (1913910525 * this.minX << 6) ? false : (x > (this.maxX * 1317205563 << 3) + (1913910525 * this.minX << 6) + 7 ? false : (y >= (this.baseZ * -501904123 << 6) + (this.maxZ * 1932051023 << 3) ? (y <= 7 + (this.baseZ * -501904123 << 6) + (this.extraZ * -100467329 << 3) ? true:false):false));
	}

	/**
	 * Same shape as containsPoint, but the minX terms on the two x bounds and the baseZ term on
	 * the upper y bound use other multipliers, so its ranges can differ from containsPoint's.
	 */
	public boolean containsPointWide(int x, int y) {
		return x < (this.minY * 670199785 << 3) + (-1001564483 * this.minX << 6) ? false : (x > (this.maxX * 1317205563 << 3) + (-240959627 * this.minX << 6) + 7 ? false : (y >= (this.baseZ * -501904123 << 6) + (this.maxZ * 1932051023 << 3) ? (y <= 7 + (this.baseZ * 829279801 << 6) + (this.extraZ * -100467329 << 3) ? true:false):false));
	}

	/**
	 * Same shape as containsPoint, but the minY, maxX, maxZ and extraZ terms use other
	 * multipliers.
	 */
	public boolean containsPointNarrow(int x, int y) {
		return x < (this.minY * 2009820635 << 3) + (1913910525 * this.minX << 6) ? false : (x > (this.maxX * -274343967 << 3) + (1913910525 * this.minX << 6) + 7 ? false : (y >= (this.baseZ * -501904123 << 6) + (this.maxZ * -1814264876 << 3) ? (y <= 7 + (this.baseZ * -501904123 << 6) + (this.extraZ * 1062552761 << 3) ? true:false):false));
	}

	/**
	 * Same as getPosition without the w guard: a miss always returns null, and the 90 keeps
	 * containsPosition from throwing. Some multipliers in the first element differ from
	 * getPosition's.
	 */
	public int[] localToScreen(int x, int y, int z) {
		if(!this.containsPosition(x, y, z, ((byte)90))) {
			return null;
		} else {
			return new int[]{this.minY * 2099748580 - baseY * 1602930552 + (this.minX * -939832898 - plane * -1356869708 + y),z + (this.baseZ * -2057092800 - this.offsetY * -642201536) + (-1723461000 * this.maxZ - this.maxY * -226858648)};
		}
	}


	RegionMap() {
	}

	/**
	 * Like tileAt2, but the plane, minY, offsetY and maxZ terms use other multipliers, so tileX
	 * and tileY can differ for the same input.
	 */
	public PackedTile tileAt(int x, int y) {
		if(!this.contains(x, y, 1494658123)) {
			return null;
		} else {
			int tileX = x + (this.plane * 600883943 - this.minX * -2063777984) + (this.baseY * 1602930552 - this.minY * -2015629259);
			int tileY = this.offsetY * -354155798 - this.baseZ * -2057092800 + y + (this.maxY * -226858648 - this.maxZ * 458415066);
			return new PackedTile(this.sizeX * 348911593, tileX, tileY);
		}
	}

	/**
	 * Same shape as localToScreen, with other multipliers on the minY, offsetY, maxZ and maxY
	 * terms.
	 */
	public int[] localToScreen2(int x, int y, int z) {
		if(!this.containsPosition(x, y, z, ((byte)76))) {
			return null;
		} else {
			return new int[]{this.minY * -8576084 - baseY * 1602930552 + (this.minX * -2063777984 - plane * 446037824 + y),z + (this.baseZ * -2057092800 - this.offsetY * -118375802) + (-24013545 * this.maxZ - this.maxY * 1996142886)};
		}
	}

	/**
	 * Same x, y and z tests as containsPosition in one expression with no flag, so it never
	 * throws. Its lower x bound uses a different sizeX multiplier from its upper bound, and
	 * several y and z terms differ as well.
	 */
	public boolean containsTileStrict(int x, int y, int z) {
		return x < this.sizeX * 840059010 ? false : (x >= this.sizeX * 348911593 + this.levelCount * 820700955 ? false : (y >= (this.baseY * -336504593 << 3) + (this.plane * -764304466 << 6) ? (y <= 7 + (this.plane * -1132672649 << 6) + (1119584931 * this.maxBlocks << 3) ? (z >= (this.offsetY * -144252127 << 6) + (this.maxY * 1045384493 << 3) ? (z <= 7 + (this.offsetY * -1564850768 << 6) + (-1653092094 * this.sizeY << 3) ? true:false):false):false):false));
	}

	/**
	 * Same read order as readFrom, but sizeX, plane, maxBlocks, offsetY, minX, minY, maxX and maxZ
	 * are stored with other multipliers.
	 */
	public void decode2(PacketBuffer2 buffer) {
		this.sizeX = buffer.readUnsignedByte(-143458288) * -585280152;
		this.levelCount = buffer.readUnsignedByte(1977495260) * 1990400787;
		this.plane = buffer.readUnsignedShort(1603451883) * 702546613;
		this.baseY = buffer.readUnsignedByte(1454080492) * -1279470065;
		this.maxBlocks = buffer.readUnsignedByte(2022369105) * -872102061;
		this.offsetY = buffer.readUnsignedShort(326987627) * 978867400;
		this.maxY = buffer.readUnsignedByte(-32639659) * 1544391333;
		this.sizeY = buffer.readUnsignedByte(139391298) * 812461841;
		this.minX = buffer.readUnsignedShort(2039230209) * 769352115;
		this.minY = buffer.readUnsignedByte(2130396100) * 1872568086;
		this.maxX = buffer.readUnsignedByte(1986336543) * 180914725;
		this.baseZ = buffer.readUnsignedShort(861884743) * 1347041229;
		this.maxZ = buffer.readUnsignedByte(2002741372) * 386190039;
		this.extraZ = buffer.readUnsignedByte(1299501435) * -728317313;
		this.resetState(550646936);
	}

	/**
	 * Same reads and multipliers as readFrom, without its try/catch.
	 */
	public void decode3(PacketBuffer2 buffer) {
		this.sizeX = buffer.readUnsignedByte(1193231365) * 99504217;
		this.levelCount = buffer.readUnsignedByte(1133994411) * 1990400787;
		this.plane = buffer.readUnsignedShort(-1374016468) * -1575502507;
		this.baseY = buffer.readUnsignedByte(57888238) * -1279470065;
		this.maxBlocks = buffer.readUnsignedByte(-767135407) * 1034801685;
		this.offsetY = buffer.readUnsignedShort(1848251014) * 1923506401;
		this.maxY = buffer.readUnsignedByte(1268510578) * 1544391333;
		this.sizeY = buffer.readUnsignedByte(2119655809) * 812461841;
		this.minX = buffer.readUnsignedShort(45878822) * 1979893845;
		this.minY = buffer.readUnsignedByte(-287711230) * -1813555111;
		this.maxX = buffer.readUnsignedByte(-564408086) * 1971221235;
		this.baseZ = buffer.readUnsignedShort(347804692) * 1347041229;
		this.maxZ = buffer.readUnsignedByte(1939847415) * -2072308561;
		this.extraZ = buffer.readUnsignedByte(1007739522) * -728317313;
		this.resetState(1022668389);
	}

	/**
	 * Returns at once, and flags is not read.
	 */
	void resetState(int flags) {
		try {
			return;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lj.av(" + ')');
		}
	}

	void onDestroy() {
	}

	/**
	 * Same reads and multipliers as readFrom, without its try/catch.
	 */
	public void decode(PacketBuffer2 buffer) {
		this.sizeX = buffer.readUnsignedByte(16912641) * 99504217;
		this.levelCount = buffer.readUnsignedByte(1103305334) * 1990400787;
		this.plane = buffer.readUnsignedShort(856537485) * -1575502507;
		this.baseY = buffer.readUnsignedByte(-555536903) * -1279470065;
		this.maxBlocks = buffer.readUnsignedByte(960948898) * 1034801685;
		this.offsetY = buffer.readUnsignedShort(-764976791) * 1923506401;
		this.maxY = buffer.readUnsignedByte(-257657515) * 1544391333;
		this.sizeY = buffer.readUnsignedByte(1893019618) * 812461841;
		this.minX = buffer.readUnsignedShort(-1396067716) * 1979893845;
		this.minY = buffer.readUnsignedByte(1304804327) * -1813555111;
		this.maxX = buffer.readUnsignedByte(675785175) * 1971221235;
		this.baseZ = buffer.readUnsignedShort(1957570724) * 1347041229;
		this.maxZ = buffer.readUnsignedByte(-780534343) * -2072308561;
		this.extraZ = buffer.readUnsignedByte(222563974) * -728317313;
		this.resetState(1714552313);
	}

	/**
	 * Same reads and multipliers as readFrom, without its try/catch.
	 */
	public void decode4(PacketBuffer2 buffer) {
		this.sizeX = buffer.readUnsignedByte(1859174096) * 99504217;
		this.levelCount = buffer.readUnsignedByte(-239250631) * 1990400787;
		this.plane = buffer.readUnsignedShort(415447120) * -1575502507;
		this.baseY = buffer.readUnsignedByte(-145191567) * -1279470065;
		this.maxBlocks = buffer.readUnsignedByte(1287108589) * 1034801685;
		this.offsetY = buffer.readUnsignedShort(-1453006421) * 1923506401;
		this.maxY = buffer.readUnsignedByte(-784292596) * 1544391333;
		this.sizeY = buffer.readUnsignedByte(-549401409) * 812461841;
		this.minX = buffer.readUnsignedShort(1091577229) * 1979893845;
		this.minY = buffer.readUnsignedByte(1597973468) * -1813555111;
		this.maxX = buffer.readUnsignedByte(1480537071) * 1971221235;
		this.baseZ = buffer.readUnsignedShort(-1579376757) * 1347041229;
		this.maxZ = buffer.readUnsignedByte(105309920) * -2072308561;
		this.extraZ = buffer.readUnsignedByte(1466426014) * -728317313;
		this.resetState(1474827800);
	}

	// Looks up (or creates) the container, grows its arrays if needed and stores the entry at index
	static void setEntry(int containerId, int index, int a, int b, int mode) {
		// A missing container is created and registered under containerId. When index is past the
		// end, both arrays are rebuilt with length index+1, old slots are copied and the gap is
		// filled with -1 ids and 0 sizes, e.g. length 2 and index 4 give length 5 with slots 2 and
		// 3 set to -1/0. stackSizes must be at least as long as itemIds for the copy. mode
		// -1067506607 throws, or inside the fill loop returns before anything is stored.
		try {
		ContainerEntry entry = (ContainerEntry)ByteBuffer.get(ContainerEntry.containers, containerId);
		if(entry == null) {
			if(mode == -1067506607)
				throw new IllegalStateException();
			entry = new ContainerEntry();
			ContainerEntry.containers.put(entry, containerId);
		}
		if(entry.itemIds.length <= index) {
			if(mode == -1067506607)
				throw new IllegalStateException();
			int[] newItemIds = new int[index + 1];
			int[] newStackSizes = new int[index + 1];
			for(int i = 0; i < entry.itemIds.length; ++i) {
				if(mode == -1067506607)
					throw new IllegalStateException();
				newItemIds[i] = entry.itemIds[i];
				newStackSizes[i] = entry.stackSizes[i];
			}
			for(int i = entry.itemIds.length; i < index; ++i) {
				if(mode == -1067506607)
					return;
				newItemIds[i] = -1;
				newStackSizes[i] = 0;
			}
			entry.itemIds = newItemIds;
			entry.stackSizes = newStackSizes;
		}
		// An existing slot is overwritten. A negative index fails here with an array index
		// exception, which gets wrapped below.
		entry.itemIds[index] = a;
		entry.stackSizes[index] = b;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lj.af(" + ')');
		}
	}
}
