/*
 * Maps points between two rectangles of 64-tile blocks and tests points against them. One of the
 * read methods fills all ten fields from a buffer. After that, contains and its copies test a
 * point against the origin rectangle (originX to maxX, originY to maxYBlock). containsPosition and
 * inBoundsBlock test a level and point against the min rectangle (minX to maxXBlock, minY to maxY)
 * on levels plane to plane + sizeZ - 1. getCoord and its copies move a point that passes the first
 * test into the second rectangle, and the int[] methods move one back.
 */
package unnamed;

public class CollisionMap2 implements SceneDataSource {

    /**
     * Inclusive upper x block of the origin rectangle, the ninth value read from the buffer.
     */
    int maxX;

    /**
     * Lower y block of the min rectangle, and part of the offset that getCoord adds and the int[]
     * methods subtract.
     */
    int minY;

    /**
     * Lower x block of the min rectangle, used the same way as minY but for x.
     */
    int minX;

    /**
     * Inclusive upper y block of the min rectangle; the origin rectangle's y limit is maxYBlock
     * instead.
     */
    int maxY;

    /**
     * First covered level, and the level placed in each PackedTile this class builds.
     */
    int plane;

    /**
     * Count of covered levels from plane up; a level passes only while plane <= level < plane +
     * sizeZ, so a sizeZ of zero admits none.
     */
    int sizeZ;

    /**
     * Lower x block of the origin rectangle, and the corner that translations measure from.
     */
    int originX;

    int originY;

    /**
     * Inclusive upper x block of the min rectangle.
     */
    int maxXBlock;

    /**
     * Inclusive upper y block of the origin rectangle.
     */
    int maxYBlock;

    /**
     * Same test as contains but without the mode check. Both ends are inclusive in blocks, so with
     * an origin x range of blocks 50 to 52, any x from 3200 to 3391 passes, since 3391 >> 6 is 52.
     */
    public boolean isInBounds(int x, int y) {
		return x >> 6 >= originX * -1402100071 && x >> 6 <= maxX * -1870976453 && (y >> 6 >= originY * -1195146833 && y >> 6 <= maxYBlock * 1779255361);
	}

    /**
     * Widens region edge by edge, only where it is narrower than the origin rectangle. When mode
     * is 1 or less and maxY needs widening, the method returns before setting it, after the other
     * three edges are already updated.
     */
    @Override
    public void expandBounds(WorldMapRegion2 region, byte mode) {
		try {
                            if (region.minX * 1102233749 > originX * -1402100071) {
                                region.minX = originX * 1625290997;
                            }

                            if (region.maxX * 1138477033 < maxX * -1870976453) {
                                region.maxX = maxX * -111661437;
                            }

                            if (region.minY * 1284830663 > originY * -1195146833) {
                                region.minY = originY * -203983655;
                            }

                            if (region.maxY * -1159324307 < maxYBlock * 1779255361) {
                                if (mode <= 1) {
                                    return;
                                }

                                region.maxY = maxYBlock * -754977371;
                            }

                            return;
		} catch (RuntimeException e) {
			// Runtime failures are rethrown through ErrorWrapper.wrap with a tag for this method;
			// the other wrapped methods follow the same pattern.
			throw ErrorWrapper.wrap(e, "ki.ao(" + ')');
		}
    }

    void reset(int guard) {
		try {
                                return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ki.av(" + ')');
		}
    }

    /**
     * Returns false at the first failing bound of the origin rectangle. mode must be above
     * 425644479, or an IllegalStateException is thrown once x clears its lower bound; every call
     * in this class passes a larger value.
     */
    @Override
    public boolean contains(int x, int y, int mode) {
		try {
			if (x >> 6 < originX * -1402100071) {
				return false;
			} else if (mode <= 425644479) {
				throw new IllegalStateException();
			} else if (x >> 6 > maxX * -1870976453) {
                                return false;
                } else if (mode <= 425644479) {
                    throw new IllegalStateException();
			} else if (y >> 6 < originY * -1195146833) {
                                return false;
                } else if (mode <= 425644479) {
                    throw new IllegalStateException();
			} else if (y >> 6 > maxYBlock * 1779255361) {
				return false;
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ki.ae(" + ')');
		}
	}

    /**
     * Wire order is two unsigned bytes (plane, sizeZ), then eight unsigned shorts (minX, minY,
     * maxXBlock, maxY, originX, originY, maxX, maxYBlock). readLegacy, readAlt, readFlat and
     * readFrom repeat this order, so a layout change must be made in all five.
     */
    public void read(Buffer b) {
                plane = b.readUnsignedByte(2065965389) * -1645110497;
                sizeZ = b.readUnsignedByte(552505063) * 940022275;
                minX = b.readUnsignedShort(309567868) * -1543478031;
                minY = b.readUnsignedShort(1949533989) * -520690635;
                maxXBlock = b.readUnsignedShort(1505778825) * 1907896397;
                maxY = b.readUnsignedShort(-1337567079) * -1135949505;
                originX = b.readUnsignedShort(981684833) * -769045079;
                originY = b.readUnsignedShort(898015588) * 1819964751;
                maxX = b.readUnsignedShort(-786956543) * -567533837;
                maxYBlock = b.readUnsignedShort(791149186) * -1806514239;
                reset(-1712602154);
    }

    /**
     * A point inside the origin rectangle is shifted by the distance between the lower corners of
     * the two rectangles and tagged with plane. A point outside gives null, unless mode is
     * -1378695340 or less, which throws instead.
     */
    @Override
    public PackedTile getCoord(int x, int y, int mode) {
		try {
			if (!contains(x, y, 1052458989)) {
				if (mode <= -1378695340) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				int tileX = x - originX * 459908672 + minX * -947715008;
				int tileY = y - originY * 820014016 + minY * 538150720;
				return new PackedTile(-904257313 * plane, tileX, tileY);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ki.as(" + ')');
		}
	}

    void noop() {
                return;
    }

    /**
     * Same widening as expandBounds, but maxY is always updated when it is smaller.
     */
    public void clampBounds(WorldMapRegion2 region) {
                            if (region.minX * 1102233749 > originX * -1402100071) {
                                region.minX = originX * 1625290997;
                            }

                            if (region.maxX * 1138477033 < maxX * -1870976453) {
                                region.maxX = maxX * -111661437;
                            }

                            if (region.minY * 1284830663 > originY * -1195146833) {
                                region.minY = originY * -203983655;
                            }

                            if (region.maxY * -1159324307 < maxYBlock * 1779255361) {
                                region.maxY = maxYBlock * -754977371;
                            }
    }

    /**
     * Same checks, in the same order, as containsPosition without the guard. For example, plane 1
     * with sizeZ 3 admits levels 1, 2 and 3, and level 4 returns false.
     */
    public boolean inBoundsBlock(int level, int x, int y) {
		if (level < plane * -904257313) {
			return false;
		} else if (level >= plane * -904257313 + -809934677 * sizeZ) {
			return false;
		} else if (x >> 6 < minX * 1931349009) {
			return false;
		} else if (x >> 6 > maxXBlock * 1530824837) {
                return false;
        } else if (y >> 6 < minY * 1887456797) {
                return false;
        } else if (y >> 6 > maxY * -1609849153) {
			return false;
		} else {
			return true;
		}
    }

    /**
     * Identical to isInBounds, containsWide, containsChunk, containsTile and the passing path of
     * contains. A change to the origin test has to be repeated in every copy.
     */
    public boolean containsBlock(int x, int y) {
		return x >> 6 >= originX * -1402100071 && x >> 6 <= maxX * -1870976453 && (y >> 6 >= originY * -1195146833 && y >> 6 <= maxYBlock * 1779255361);
    }

    public boolean containsWide(int x, int y) {
		return x >> 6 >= originX * -1402100071 && x >> 6 <= maxX * -1870976453 && (y >> 6 >= originY * -1195146833 && y >> 6 <= maxYBlock * 1779255361);
    }

    public boolean containsChunk(int x, int y) {
		return x >> 6 >= originX * -1402100071 && x >> 6 <= maxX * -1870976453 && (y >> 6 >= originY * -1195146833 && y >> 6 <= maxYBlock * 1779255361);
    }

    public boolean containsTile(int x, int y) {
		return x >> 6 >= originX * -1402100071 && x >> 6 <= maxX * -1870976453 && (y >> 6 >= originY * -1195146833 && y >> 6 <= maxYBlock * 1779255361);
    }

    /**
     * The level is checked first, then each coordinate bound, and guard must be positive before
     * each later check. The callers shown pass 91, 34 and 27, all positive.
     */
    @Override
    public boolean containsPosition(int x, int y, int level, byte guard) {
		try {
			if (level < plane * -904257313) {
				return false;
			} else if (guard <= 0) {
				throw new IllegalStateException();
			} else if (level >= plane * -904257313 + -809934677 * sizeZ) {
				return false;
			} else if (guard <= 0) {
				throw new IllegalStateException();
			} else if (x >> 6 < minX * 1931349009) {
				return false;
			} else if (guard <= 0) {
				throw new IllegalStateException();
			} else if (x >> 6 > maxXBlock * 1530824837) {
				return false;
			} else if (guard <= 0) {
				throw new IllegalStateException();
			} else if (y >> 6 < minY * 1887456797) {
				return false;
			} else if (guard <= 0) {
				throw new IllegalStateException();
			} else if (y >> 6 > maxY * -1609849153) {
				return false;
			} else if (guard <= 0) {
				throw new IllegalStateException();
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ki.an(" + ')');
		}
	}

    /**
     * Reverse of getCoord: a level and point inside the min rectangle are shifted back toward the
     * origin rectangle and returned as a new {x, y} array, or null when containsPosition fails.
     * The parameter order is level, x, y, unlike the four-argument getPosition.
     */
    public int[] getOffsetsA(int level, int x, int y) {
		if (!containsPosition(x, y, level, (byte) 91)) {
			return null;
		} else {
			return new int[] { originX * 459908672 - minX * -947715008 + x, originY * 820014016 - minY * 538150720 + y };
		}
    }

    /**
     * Gives the same result as getOffsetsA.
     */
    public int[] getOffsetsB(int level, int x, int y) {
		if (!containsPosition(x, y, level, (byte) 34)) {
			return null;
		} else {
			return new int[] { originX * 459908672 - minX * -947715008 + x, originY * 820014016 - minY * 538150720 + y };
		}
    }

    CollisionMap2() {
    }

    /**
     * Same translation as getCoord, but with no mode argument, so a point outside the origin
     * rectangle always yields null.
     */
    public PackedTile getPosition(int x, int y) {
		if (!contains(x, y, 1157618367)) {
			return null;
		} else {
			int tileX = x - originX * 459908672 + minX * -947715008;
			int tileY = y - originY * 820014016 + minY * 538150720;
			return new PackedTile(-904257313 * plane, tileX, tileY);
		}
    }

    public void readLegacy(Buffer buffer) {
		plane = buffer.readUnsignedByte(1727672907) * -1645110497;
		sizeZ = buffer.readUnsignedByte(648852736) * 940022275;
		minX = buffer.readUnsignedShort(-1149840186) * -1543478031;
		minY = buffer.readUnsignedShort(1389342029) * -520690635;
		maxXBlock = buffer.readUnsignedShort(469778649) * 1907896397;
		maxY = buffer.readUnsignedShort(859065377) * -1135949505;
		originX = buffer.readUnsignedShort(1259419135) * -769045079;
		originY = buffer.readUnsignedShort(589189897) * 1819964751;
		maxX = buffer.readUnsignedShort(-904070084) * -567533837;
		maxYBlock = buffer.readUnsignedShort(-713270713) * -1806514239;
		reset(-1712602154);
    }

    public void readAlt(Buffer buffer) {
		plane = buffer.readUnsignedByte(1311194328) * -1645110497;
		sizeZ = buffer.readUnsignedByte(802264914) * 940022275;
		minX = buffer.readUnsignedShort(1936194152) * -1543478031;
		minY = buffer.readUnsignedShort(-937437537) * -520690635;
		maxXBlock = buffer.readUnsignedShort(113250355) * 1907896397;
		maxY = buffer.readUnsignedShort(-931673045) * -1135949505;
		originX = buffer.readUnsignedShort(-1015726042) * -769045079;
		originY = buffer.readUnsignedShort(-1140821917) * 1819964751;
		maxX = buffer.readUnsignedShort(1993291712) * -567533837;
		maxYBlock = buffer.readUnsignedShort(-96677015) * -1806514239;
		reset(-1712602154);
    }

    /**
     * Same field order as read, taken from a PacketBuffer2; guard plays no part in the result.
     */
    @Override
    public void readFrom(PacketBuffer2 buffer, int guard) {
		try {
			plane = buffer.readUnsignedByte(905136607) * -1645110497;
			sizeZ = buffer.readUnsignedByte(1902223230) * 940022275;
			minX = buffer.readUnsignedShort(1215558524) * -1543478031;
			minY = buffer.readUnsignedShort(-1146840389) * -520690635;
			maxXBlock = buffer.readUnsignedShort(2100488980) * 1907896397;
			maxY = buffer.readUnsignedShort(-1086443767) * -1135949505;
			originX = buffer.readUnsignedShort(-569718355) * -769045079;
			originY = buffer.readUnsignedShort(-2116034201) * 1819964751;
			maxX = buffer.readUnsignedShort(-158465350) * -567533837;
			maxYBlock = buffer.readUnsignedShort(-260856659) * -1806514239;
			reset(-1712602154);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ki.aq(" + ')');
		}
    }

    public void readFlat(Buffer buffer) {
		plane = buffer.readUnsignedByte(-313659733) * -1645110497;
		sizeZ = buffer.readUnsignedByte(-20333652) * 940022275;
		minX = buffer.readUnsignedShort(1136177178) * -1543478031;
		minY = buffer.readUnsignedShort(902463571) * -520690635;
		maxXBlock = buffer.readUnsignedShort(-500997572) * 1907896397;
		maxY = buffer.readUnsignedShort(1294138337) * -1135949505;
		originX = buffer.readUnsignedShort(-288972817) * -769045079;
		originY = buffer.readUnsignedShort(692829944) * 1819964751;
		maxX = buffer.readUnsignedShort(-2060651335) * -567533837;
		maxYBlock = buffer.readUnsignedShort(-1159644414) * -1806514239;
		reset(-1712602154);
    }

    void noop2() {
                return;
    }

    public PackedTile getPositionAlt(int x, int y) {
		if (!contains(x, y, 1980443350)) {
			return null;
		} else {
			int tileX = x - originX * 459908672 + minX * -947715008;
			int tileY = y - originY * 820014016 + minY * 538150720;
			return new PackedTile(-904257313 * plane, tileX, tileY);
		}
    }

    /**
     * Same sum as getOffsetsA with the terms reordered; guard is not used.
     */
    @Override
    public int[] getPosition(int x, int y, int level, int guard) {
		try {
			if (!containsPosition(x, y, level, (byte) 27)) {
				return null;
			} else {
				return new int[] { x - minX * -947715008 + originX * 459908672, y - minY * 538150720 + originY * 820014016 };
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ki.af(" + ')');
		}
	}

    /**
     * Any other char goes through Character.toTitleCase. For every char except 181, guard must be
     * below 4, or an IllegalStateException is thrown before any conversion.
     */
    static char toTitleCharacter(char c, byte guard) {
		try {
			// Micro sign and florin are returned unchanged.
			if ((char) 181 != c) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}
				if ((char) 402 != c) {
					return Character.toTitleCase(c);
				}
				if (guard >= 4) {
					throw new IllegalStateException();
				}
			}
			return c;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ki.af(" + ')');
		}
    }

    /**
     * Builds a new 13-element array on each call, so a caller can change its copy without
     * affecting later callers.
     */
    public static GameState[] getMoveTypes(int guard) {
		try {
			return new GameState[] { GameState.LOGGED_OUT, GameState.LOADING, GameState.LOBBY, GameState.WAITING, GameState.IDLE, GameState.RECONNECTING, GameState.LOGIN, GameState.MAP_LOAD, GameState.CONNECTING, GameState.KICKED, GameState.BANNED, GameState.UPDATING, GameState.TIMEOUT };
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ki.ao(" + ')');
		}
	}
}
