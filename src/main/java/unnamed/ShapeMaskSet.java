/*
 * Builds and draws square byte masks for tile shapes. A mask is an n-by-n byte array in row-major
 * order, where n is the edge length -2116621155 * size, holding -1 where the shape is filled and 0
 * elsewhere. An init-style method (init, initialize, prepareMasks or ensureMasks) allocates masks
 * as 8 groups of 4 rotations and runs one builder per group; until then masks is null and the draw
 * methods do nothing. A draw call maps its shape type to a group with mapShapeType and its
 * rotation to an index with rotateIndex, then passes that mask and n to ByteCanvas2D.drawMask.
 * Several builders exist in more than one form for the same group, some taking a check value that
 * makes them throw or stop early when it is out of range.
 */
package unnamed;

/**
 * One instance owns one mask table for one edge length. The constructor sets size, and masks stays
 * null until an init-style method fills it; after that the same arrays are reused for every draw.
 */
public class ShapeMaskSet {

	// stored scaled; the real edge length is -2116621155 * size
	int size;
	// indexed as masks[shape group][rotation]
	byte[][][] masks;
	/**
	 * Matches the inner dimension of masks: each group holds four rotation masks indexed 0 to 3,
	 * the same range rotateIndex keeps for shape types 9 to 11 through its & 3.
	 */
	public static final int ROTATIONS = 4;
	static byte[][] spareMasks;
	static final int FLAG_DEFAULT = 1;

	/**
	 * Writes the four group 1 masks, with no check value, using the same row and column orders and
	 * fill tests as generateShallowSlopeMasks; the second mask also tests pos1 against the array
	 * length before each write.
	 */
	void createShallowSlopeMasks() {
		byte[] mask0 = new byte[-2116621155 * this.size * (this.size * 1600516244)];
		int pos0 = 0;
		for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				// row >> 1 halves the row, so the filled run from column 0 grows by one cell every
				// two rows; with n = 4, rows 0 and 1 fill one cell and rows 2 and 3 fill two.
				if (col <= row >> 1) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[1][0] = mask0;
		byte[] mask1 = new byte[-756481923 * this.size * (this.size * -478102011)];
		int pos1 = 0;
		for (int row = 0; row < 936172940 * this.size; row++) {
			for (int col = 0; col < this.size * 317422238; col++) {
				if (pos1 >= 0 && pos1 < mask1.length) {
					if (col >= row << 1) {
						mask1[pos1] = -1;
					}
					pos1++;
				} else {
					pos1++;
				}
			}
		}
		this.masks[1][1] = mask1;
		byte[] mask2 = new byte[this.size * -1418101810 * (-2116621155 * this.size)];
		int pos2 = 0;
		for (int row = 0; row < 611444867 * this.size; row++) {
			// Walking columns from n - 1 down while pos2 counts up stores each row reversed, which
			// is how this mask differs from the first without a separate flip pass.
			for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
				if (col <= row >> 1) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[1][2] = mask2;
		byte[] mask3 = new byte[this.size * -1546904182 * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 1122273090 * this.size - 1; col >= 0; col--) {
				if (col >= row << 1) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[1][3] = mask3;
	}

	/**
	 * Fills group 2 of maskSet with the same traversal orders and tests as
	 * generateMirroredShallowSlopeMasks, but with no check value and no error wrapping;
	 * maskSet.masks must already be allocated.
	 */
	public static void buildMirroredShallowSlopeMasks(ShapeMaskSet maskSet) {
		byte[] mask0 = new byte[-2116621155 * maskSet.size * (-2116621155 * maskSet.size)];
		int pos0 = 0;
		for (int row = -2116621155 * maskSet.size - 1; row >= 0; row--) {
			// Both loops run downward, so stored row 0 is row n - 1 and each row is written right
			// to left; the result is group 1's first mask flipped left to right.
			for (int col = maskSet.size * -2116621155 - 1; col >= 0; col--) {
				if (col <= row >> 1) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		maskSet.masks[2][0] = mask0;
		byte[] mask1 = new byte[-2116621155 * maskSet.size * (-2116621155 * maskSet.size)];
		int pos1 = 0;
		for (int row = -2116621155 * maskSet.size - 1; row >= 0; row--) {
			for (int col = 0; col < -2116621155 * maskSet.size; col++) {
				if (col >= row << 1) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		maskSet.masks[2][1] = mask1;
		byte[] mask2 = new byte[maskSet.size * -2116621155 * (-2116621155 * maskSet.size)];
		int pos2 = 0;
		for (int row = 0; row < maskSet.size * -2116621155; row++) {
			for (int col = 0; col < maskSet.size * -2116621155; col++) {
				if (col <= row >> 1) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		maskSet.masks[2][2] = mask2;
		byte[] mask3 = new byte[-2116621155 * maskSet.size * (maskSet.size * -2116621155)];
		int pos3 = 0;
		for (int row = 0; row < maskSet.size * -2116621155; row++) {
			for (int col = -2116621155 * maskSet.size - 1; col >= 0; col--) {
				if (col >= row << 1) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		maskSet.masks[2][3] = mask3;
	}

	/**
	 * Builds the whole mask table once. It allocates the outer arrays, then fills groups 0 to 7 in
	 * order; each value passed below lies in the range its builder accepts, so none of them throws
	 * or stops early.
	 */
	void init() {
		// A non-null table means a build already ran or started, so later calls return at once; a
		// build that failed part way is not retried and leaves some entries null.
		if (this.masks != null) {
			return;
		}
		// Assigned before any builder runs, because each builder writes its results straight into
		// masks[group][rotation].
		this.masks = new byte[8][4][];
		// Groups are written in index order: 0 here, 1 and 2 next, then 3, 4, 5, 6, and 7 last.
		// Passing a value outside a builder's accepted range makes it throw a wrapped
		// IllegalStateException or return early, leaving its later masks null.
		buildDiagonalMasks(this, 1639087159);
		this.generateShallowSlopeMasks(-2100004923);
		this.generateMirroredShallowSlopeMasks(692059457);
		this.generateWideSlopeMasks(-46421628);
		this.generateMirroredWideSlopeMasks(447000708);
		this.generateHalfMasks(-1482329551);
		this.generateSmallCornerMasks(1307300849);
		buildLargeCornerMasks(this, (byte) 51);
	}

	/**
	 * Fills group 7. A cell is set when col >= row - n/2, so only a small triangle next to one
	 * corner stays empty; in each orientation this is the complement of group 6, with the boundary
	 * cells in both. Every check throws IllegalStateException when guard is 104 or more; the
	 * callers shown pass 51 or -79.
	 */
	public static void buildLargeCornerMasks(ShapeMaskSet maskSet, byte guard) {
		if (maskSet == null) {
			maskSet.generateLargeCornerMasks(guard);
		}
		try {
			byte[] scratch = new byte[maskSet.size * -2116621155 * (-2116621155 * maskSet.size)];
			int scratchPos = 0;
			byte[] mask0 = new byte[-2116621155 * maskSet.size * (maskSet.size * -2116621155)];
			int pos0 = 0;
			for (int row = 0; row < maskSet.size * -2116621155; row++) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < -2116621155 * maskSet.size; col++) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					// Precedence reads this as col >= row - (n / 2). With n = 8 the bound is row -
					// 4: rows 0 to 4 are full and rows 5, 6 and 7 leave 1, 2 and 3 cells empty
					// from column 0, 6 empty cells out of 64.
					if (col >= row - -2116621155 * maskSet.size / 2) {
						if (guard >= 104) {
							throw new IllegalStateException();
						}
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			maskSet.masks[7][0] = mask0;
			byte[] mask1 = new byte[-2116621155 * maskSet.size * (maskSet.size * -2116621155)];
			int pos1 = 0;
			// Rows run downward, so the empty triangle that sat bottom-left in the first mask
			// lands top-left here.
			for (int row = maskSet.size * -2116621155 - 1; row >= 0; row--) {
				for (int col = 0; col < maskSet.size * -2116621155; col++) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					if (col >= row - -2116621155 * maskSet.size / 2) {
						if (guard >= 104) {
							throw new IllegalStateException();
						}
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			maskSet.masks[7][1] = mask1;
			byte[] mask2 = new byte[maskSet.size * -2116621155 * (-2116621155 * maskSet.size)];
			int pos2 = 0;
			for (int row = maskSet.size * -2116621155 - 1; row >= 0; row--) {
				// Rows and columns both run downward, moving the empty triangle to the top-right.
				for (int col = maskSet.size * -2116621155 - 1; col >= 0; col--) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					if (col >= row - -2116621155 * maskSet.size / 2) {
						if (guard >= 104) {
							throw new IllegalStateException();
						}
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			maskSet.masks[7][2] = mask2;
			byte[] mask3 = new byte[maskSet.size * -2116621155 * (maskSet.size * -2116621155)];
			int pos3 = 0;
			for (int row = 0; row < maskSet.size * -2116621155; row++) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Rows ascend but columns descend, so the empty triangle sits bottom-right,
				// completing the cycle bottom-left, top-left, top-right, bottom-right across
				// indices 0 to 3.
				for (int col = maskSet.size * -2116621155 - 1; col >= 0; col--) {
					if (col >= row - -2116621155 * maskSet.size / 2) {
						if (guard >= 104) {
							throw new IllegalStateException();
						}
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			maskSet.masks[7][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.aw(" + ')');
		}
	}

	/**
	 * Fills group 2, a mirror of group 1: indices 0 and 2 are group 1's masks flipped left to
	 * right and indices 1 and 3 flipped top to bottom. With n = 4 the first mask stores ..XX,
	 * ..XX, ...X, ...X against group 1's XX.., XX.., X..., X.... Every check requires guard to be
	 * exactly 692059457.
	 */
	void generateMirroredShallowSlopeMasks(int guard) {
		try {
			byte[] mask0 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
			int pos0 = 0;
			for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
				// A mismatch throws IllegalStateException, which the catch below rewraps; only the
				// check in the last pass returns instead.
				if (guard != 692059457) {
					throw new IllegalStateException();
				}
				// Descending columns are the only change from group 1's first mask, which walks
				// them upward.
				for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
					if (guard != 692059457) {
						throw new IllegalStateException();
					}
					if (col <= row >> 1) {
						if (guard != 692059457) {
							throw new IllegalStateException();
						}
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			this.masks[2][0] = mask0;
			byte[] mask1 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
			int pos1 = 0;
			for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
				if (guard != 692059457) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < -2116621155 * this.size; col++) {
					if (guard != 692059457) {
						throw new IllegalStateException();
					}
					if (col >= row << 1) {
						if (guard != 692059457) {
							throw new IllegalStateException();
						}
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			this.masks[2][1] = mask1;
			byte[] mask2 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
			int pos2 = 0;
			for (int row = 0; row < this.size * -2116621155; row++) {
				if (guard != 692059457) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (col <= row >> 1) {
						if (guard != 692059457) {
							throw new IllegalStateException();
						}
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			this.masks[2][2] = mask2;
			byte[] mask3 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos3 = 0;
			for (int row = 0; row < this.size * -2116621155; row++) {
				if (guard != 692059457) {
					throw new IllegalStateException();
				}
				for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
					if (guard != 692059457) {
						// A mismatch here returns instead of throwing, so masks[2][3] stays null
						// while the first three masks are already stored.
						return;
					}
					if (col >= row << 1) {
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			this.masks[2][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.av(" + ')');
		}
	}

	/**
	 * Fills group 0 with right triangles that include the diagonal, n(n+1)/2 cells each, 10 for n
	 * = 4. Reading stored row 0 as the top, indices 0 to 3 fill the bottom-left, top-left,
	 * top-right and bottom-right halves in turn. Every check needs guard equal to 1639087159; a
	 * mismatch throws a wrapped IllegalStateException or, at some points, returns with the
	 * remaining masks null.
	 */
	public static void buildDiagonalMasks(ShapeMaskSet maskSet, int guard) {
		if (maskSet == null) {
			maskSet.generateDiagonalMasks(guard);
			return;
		}
		try {
			byte[] mask0 = new byte[-2116621155 * maskSet.size * (maskSet.size * -2116621155)];
			int pos0 = 0;
			for (int row = 0; row < maskSet.size * -2116621155; row++) {
				if (guard != 1639087159) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < -2116621155 * maskSet.size; col++) {
					if (guard != 1639087159) {
						throw new IllegalStateException();
					}
					// col <= row fills columns 0 to row, so row 0 has one cell and row n - 1 is
					// full.
					if (col <= row) {
						if (guard != 1639087159) {
							throw new IllegalStateException();
						}
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			maskSet.masks[0][0] = mask0;
			byte[] mask1 = new byte[maskSet.size * -2116621155 * (maskSet.size * -2116621155)];
			int pos1 = 0;
			// Same test with rows running downward: stored row 0 is row n - 1, which is full,
			// giving the top-left triangle.
			for (int row = -2116621155 * maskSet.size - 1; row >= 0; row--) {
				if (guard != 1639087159) {
					// Returning here leaves masks[0][1] to masks[0][3] null while masks[0][0] is
					// already stored.
					return;
				}
				for (int col = 0; col < maskSet.size * -2116621155; col++) {
					if (guard != 1639087159) {
						throw new IllegalStateException();
					}
					if (col <= row) {
						if (guard != 1639087159) {
							return;
						}
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			maskSet.masks[0][1] = mask1;
			byte[] mask2 = new byte[-2116621155 * maskSet.size * (maskSet.size * -2116621155)];
			int pos2 = 0;
			for (int row = 0; row < maskSet.size * -2116621155; row++) {
				if (guard != 1639087159) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < maskSet.size * -2116621155; col++) {
					// col >= row keeps the diagonal too, so the first and third masks share the n
					// diagonal cells rather than splitting the square.
					if (col >= row) {
						if (guard != 1639087159) {
							throw new IllegalStateException();
						}
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			maskSet.masks[0][2] = mask2;
			byte[] mask3 = new byte[maskSet.size * -2116621155 * (maskSet.size * -2116621155)];
			int pos3 = 0;
			// Rows descending turn the top-right triangle into the bottom-right one.
			for (int row = maskSet.size * -2116621155 - 1; row >= 0; row--) {
				for (int col = 0; col < maskSet.size * -2116621155; col++) {
					if (guard != 1639087159) {
						throw new IllegalStateException();
					}
					if (col >= row) {
						if (guard != 1639087159) {
							return;
						}
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			maskSet.masks[0][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.as(" + ')');
		}
	}

	/**
	 * Fills group 3 of maskSet with the same orders and tests as generateWideSlopeMasks, without a
	 * check value or error wrapping.
	 */
	public static void buildWideSlopeMasks(ShapeMaskSet maskSet) {
		byte[] mask0 = new byte[-2116621155 * maskSet.size * (-2116621155 * maskSet.size)];
		int pos0 = 0;
		for (int row = -2116621155 * maskSet.size - 1; row >= 0; row--) {
			for (int col = 0; col < -2116621155 * maskSet.size; col++) {
				// col >= row >> 1 fills from the halved row to the last column; with n = 4 the
				// stored rows are .XXX, .XXX, XXXX, XXXX.
				if (col >= row >> 1) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		maskSet.masks[3][0] = mask0;
		byte[] mask1 = new byte[maskSet.size * -2116621155 * (maskSet.size * -2116621155)];
		int pos1 = 0;
		for (int row = 0; row < -2116621155 * maskSet.size; row++) {
			for (int col = 0; col < -2116621155 * maskSet.size; col++) {
				if (col <= row << 1) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		maskSet.masks[3][1] = mask1;
		byte[] mask2 = new byte[-2116621155 * maskSet.size * (maskSet.size * -2116621155)];
		int pos2 = 0;
		for (int row = 0; row < -2116621155 * maskSet.size; row++) {
			for (int col = maskSet.size * -2116621155 - 1; col >= 0; col--) {
				if (col >= row >> 1) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		maskSet.masks[3][2] = mask2;
		byte[] mask3 = new byte[-2116621155 * maskSet.size * (-2116621155 * maskSet.size)];
		int pos3 = 0;
		for (int row = maskSet.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = -2116621155 * maskSet.size - 1; col >= 0; col--) {
				if (col <= row << 1) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		maskSet.masks[3][3] = mask3;
	}

	// shapes 9 and 10 use the first group, 11 the last
	int mapShapeType(int shapeType, byte guard) {
		// Callers index masks with the result minus 1, so types 1 to 8 select groups 0 to 7
		// directly. Any type below 1 or above 11 yields an index outside 0..7, and the caller's
		// array lookup throws ArrayIndexOutOfBoundsException.
		try {
			if (shapeType != 9) {
				// Any type other than 9 needs guard above 3 or this throws; type 9 returns 1
				// before guard is ever tested. The callers shown pass 10, 79, 104 and 123.
				if (guard <= 3) {
					throw new IllegalStateException();
				}
				if (shapeType != 10) {
					if (shapeType == 11) {
						return 8;
					}
					return shapeType;
				}
				if (guard <= 3) {
					throw new IllegalStateException();
				}
			}
			return 1;
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through ErrorWrapper.wrap, tagged with this
			// method's label. The same pattern ends every guarded method here.
			throw ErrorWrapper.wrap(e, "lp.ae(" + ')');
		}
	}

	/**
	 * Fills group 1 with narrow wedges along one edge. With n = 4 the four masks store XX.., XX..,
	 * X..., X... then XXXX, ..XX, ...., .... then ...X, ...X, ..XX, ..XX then ...., ...., XX..,
	 * XXXX. Every check needs guard equal to -2100004923; a mismatch throws a wrapped
	 * IllegalStateException or returns with later masks null.
	 */
	void generateShallowSlopeMasks(int guard) {
		try {
			byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos0 = 0;
			// Rows run from n - 1 down while pos0 only counts up, so stored row 0 is row n - 1;
			// the loop order alone decides which way each mask faces.
			for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
				if (guard != -2100004923) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < -2116621155 * this.size; col++) {
					if (guard != -2100004923) {
						throw new IllegalStateException();
					}
					// row >> 1 rounds down: rows 2 and 3 both give 1, so they fill columns 0 and
					// 1, and rows 0 and 1 fill column 0 only.
					if (col <= row >> 1) {
						if (guard != -2100004923) {
							return;
						}
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			this.masks[1][0] = mask0;
			byte[] mask1 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos1 = 0;
			for (int row = 0; row < -2116621155 * this.size; row++) {
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (guard != -2100004923) {
						throw new IllegalStateException();
					}
					if (pos1 >= 0) {
						if (pos1 < mask1.length) {
							// row << 1 doubles the start column each row, so only rows with 2 *
							// row < n get any cells; at n = 4 row 1 starts at column 2 and row 2
							// would start at column 4, past the edge.
							if (col >= row << 1) {
								if (guard != -2100004923) {
									throw new IllegalStateException();
								}
								mask1[pos1] = -1;
							}
							pos1++;
							continue;
						}
						if (guard != -2100004923) {
							throw new IllegalStateException();
						}
					}
					pos1++;
				}
			}
			this.masks[1][1] = mask1;
			byte[] mask2 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
			int pos2 = 0;
			for (int row = 0; row < -2116621155 * this.size; row++) {
				// Descending columns reverse each row of the first mask's pattern while rows still
				// ascend.
				for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
					if (guard != -2100004923) {
						throw new IllegalStateException();
					}
					if (col <= row >> 1) {
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			this.masks[1][2] = mask2;
			byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
			int pos3 = 0;
			for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
				if (guard != -2100004923) {
					// A mismatch returns here, after the first three masks are stored, leaving
					// masks[1][3] null.
					return;
				}
				for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
					if (guard != -2100004923) {
						throw new IllegalStateException();
					}
					if (col >= row << 1) {
						if (guard != -2100004923) {
							throw new IllegalStateException();
						}
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			this.masks[1][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.aq(" + ')');
		}
	}

	/**
	 * Fills group 5 with the same row and column splits as generateHalfMasks, without a check
	 * value or error wrapping.
	 */
	void createHalfMasks() {
		byte[] scratch = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int scratchPos = 0;
		byte[] mask0 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int pos0 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col <= this.size * -2116621155 / 2) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[5][0] = mask0;
		byte[] mask1 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
		int pos1 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (row <= this.size * -2116621155 / 2) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[5][1] = mask1;
		byte[] mask2 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
		int pos2 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col >= this.size * -2116621155 / 2) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[5][2] = mask2;
		byte[] mask3 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (row >= -2116621155 * this.size / 2) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[5][3] = mask3;
	}

	/**
	 * Fills group 3, the wide counterpart of group 1: the test col >= row >> 1 keeps everything
	 * group 1's first mask leaves out plus the boundary cell in each row. It runs for any guard
	 * except 2112445479, which makes it return or throw depending on which check sees it.
	 */
	void generateWideSlopeMasks(int guard) {
		try {
			byte[] mask0 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
			int pos0 = 0;
			for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
				if (guard == 2112445479) {
					return;
				}
				for (int col = 0; col < -2116621155 * this.size; col++) {
					if (guard == 2112445479) {
						return;
					}
					// At n = 4 group 1's first mask fills 6 cells and this one 14; the 4 cells
					// where col equals row >> 1 belong to both, so together they cover all 16.
					if (col >= row >> 1) {
						if (guard == 2112445479) {
							throw new IllegalStateException();
						}
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			this.masks[3][0] = mask0;
			byte[] mask1 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
			int pos1 = 0;
			for (int row = 0; row < -2116621155 * this.size; row++) {
				for (int col = 0; col < -2116621155 * this.size; col++) {
					if (guard == 2112445479) {
						throw new IllegalStateException();
					}
					// col <= row << 1 fills from column 0 to twice the row: at n = 4 row 0 fills
					// one cell, row 1 fills three and rows 2 and 3 are full.
					if (col <= row << 1) {
						if (guard == 2112445479) {
							throw new IllegalStateException();
						}
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			this.masks[3][1] = mask1;
			byte[] mask2 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos2 = 0;
			for (int row = 0; row < -2116621155 * this.size; row++) {
				if (guard == 2112445479) {
					return;
				}
				// Descending columns reverse the rows; with n = 4 the stored rows are XXXX, XXXX,
				// XXX., XXX..
				for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
					if (col >= row >> 1) {
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			this.masks[3][2] = mask2;
			byte[] mask3 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
			int pos3 = 0;
			for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
				if (guard == 2112445479) {
					throw new IllegalStateException();
				}
				for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
					if (guard == 2112445479) {
						throw new IllegalStateException();
					}
					if (col <= row << 1) {
						if (guard == 2112445479) {
							throw new IllegalStateException();
						}
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			this.masks[3][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.am(" + ')');
		}
	}

	/**
	 * Fills group 5 with half-square masks split at column or row n/2. It runs for any guard below
	 * 621827075; larger values throw a wrapped IllegalStateException or return with later masks
	 * null.
	 */
	void generateHalfMasks(int guard) {
		try {
			byte[] scratch = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
			int scratchPos = 0;
			byte[] mask0 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
			int pos0 = 0;
			for (int row = 0; row < -2116621155 * this.size; row++) {
				if (guard >= 621827075) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < -2116621155 * this.size; col++) {
					if (guard >= 621827075) {
						throw new IllegalStateException();
					}
					// Integer division and <= put the middle column in this half: at n = 4 columns
					// 0 to 2 are filled, and the third mask, using >=, fills columns 2 and 3, so
					// column 2 is in both. At n = 5 each side gets 3 columns with column 2 shared.
					if (col <= this.size * -2116621155 / 2) {
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			this.masks[5][0] = mask0;
			byte[] mask1 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
			int pos1 = 0;
			for (int row = 0; row < this.size * -2116621155; row++) {
				if (guard >= 621827075) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (guard >= 621827075) {
						throw new IllegalStateException();
					}
					// Same split by row instead of column: rows 0 to n/2 inclusive are filled.
					if (row <= this.size * -2116621155 / 2) {
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			this.masks[5][1] = mask1;
			byte[] mask2 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
			int pos2 = 0;
			for (int row = 0; row < -2116621155 * this.size; row++) {
				for (int col = 0; col < -2116621155 * this.size; col++) {
					if (guard >= 621827075) {
						// This check and the two in the last pass return rather than throw, so the
						// method can end with masks[5][2] or masks[5][3] null.
						return;
					}
					if (col >= this.size * -2116621155 / 2) {
						if (guard >= 621827075) {
							throw new IllegalStateException();
						}
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			this.masks[5][2] = mask2;
			byte[] mask3 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos3 = 0;
			for (int row = 0; row < -2116621155 * this.size; row++) {
				if (guard >= 621827075) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (guard >= 621827075) {
						return;
					}
					if (row >= -2116621155 * this.size / 2) {
						if (guard >= 621827075) {
							return;
						}
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			this.masks[5][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.ap(" + ')');
		}
	}

	/**
	 * Fills group 1 of maskSet using the same traversal orders and fill tests as
	 * generateShallowSlopeMasks, with no check value; the second mask tests pos1 against the array
	 * length before each write.
	 */
	public static void buildShallowSlopeMasks(ShapeMaskSet maskSet) {
		byte[] mask0 = new byte[-2116621155 * maskSet.size * (maskSet.size * -2116621155)];
		int pos0 = 0;
		for (int row = -2064047393 * maskSet.size - 1; row >= 0; row--) {
			for (int col = 0; col < -2116621155 * maskSet.size; col++) {
				if (col <= row >> 1) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		maskSet.masks[1][0] = mask0;
		byte[] mask1 = new byte[80518454 * maskSet.size * (maskSet.size * -2116621155)];
		int pos1 = 0;
		for (int row = 0; row < -2116621155 * maskSet.size; row++) {
			for (int col = 0; col < maskSet.size * 419173542; col++) {
				if (pos1 >= 0 && pos1 < mask1.length) {
					if (col >= row << 1) {
						mask1[pos1] = -1;
					}
					pos1++;
				} else {
					pos1++;
				}
			}
		}
		maskSet.masks[1][1] = mask1;
		byte[] mask2 = new byte[maskSet.size * -2116621155 * (-2116621155 * maskSet.size)];
		int pos2 = 0;
		for (int row = 0; row < -639343067 * maskSet.size; row++) {
			for (int col = -1361268007 * maskSet.size - 1; col >= 0; col--) {
				if (col <= row >> 1) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		maskSet.masks[1][2] = mask2;
		byte[] mask3 = new byte[maskSet.size * -2116621155 * (maskSet.size * -1729050413)];
		int pos3 = 0;
		for (int row = maskSet.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 1964101313 * maskSet.size - 1; col >= 0; col--) {
				if (col >= row << 1) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		maskSet.masks[1][3] = mask3;
	}

	/**
	 * Fills group 4 of maskSet with the same orders and tests as generateMirroredWideSlopeMasks,
	 * without a check value or error wrapping.
	 */
	public static void buildMirroredWideSlopeMasks(ShapeMaskSet maskSet) {
		byte[] mask0 = new byte[maskSet.size * -2116621155 * (-2116621155 * maskSet.size)];
		int pos0 = 0;
		for (int row = -2116621155 * maskSet.size - 1; row >= 0; row--) {
			for (int col = -2116621155 * maskSet.size - 1; col >= 0; col--) {
				if (col >= row >> 1) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		maskSet.masks[4][0] = mask0;
		byte[] mask1 = new byte[maskSet.size * -2116621155 * (-2116621155 * maskSet.size)];
		int pos1 = 0;
		for (int row = maskSet.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 0; col < maskSet.size * -2116621155; col++) {
				if (col <= row << 1) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		maskSet.masks[4][1] = mask1;
		byte[] mask2 = new byte[maskSet.size * -2116621155 * (maskSet.size * -2116621155)];
		int pos2 = 0;
		for (int row = 0; row < maskSet.size * -2116621155; row++) {
			for (int col = 0; col < maskSet.size * -2116621155; col++) {
				if (col >= row >> 1) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		maskSet.masks[4][2] = mask2;
		byte[] mask3 = new byte[maskSet.size * -2116621155 * (maskSet.size * -2116621155)];
		int pos3 = 0;
		for (int row = 0; row < maskSet.size * -2116621155; row++) {
			for (int col = maskSet.size * -2116621155 - 1; col >= 0; col--) {
				if (col <= row << 1) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		maskSet.masks[4][3] = mask3;
	}

	/**
	 * Fills group 6 with small corner triangles: a cell is set when col <= row - n/2, so only rows
	 * past the middle get cells. The corner moves bottom-left, top-left, top-right, bottom-right
	 * across indices 0 to 3. Any guard except 43107950 runs the whole build; that value throws or
	 * returns depending on the check reached.
	 */
	void generateSmallCornerMasks(int guard) {
		try {
			byte[] scratch = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int scratchPos = 0;
			byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos0 = 0;
			for (int row = 0; row < -2116621155 * this.size; row++) {
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (guard == 43107950) {
						throw new IllegalStateException();
					}
					// Precedence gives col <= row - (n / 2). At n = 4 rows 0 and 1 have a negative
					// bound and stay empty, row 2 fills column 0 and row 3 fills columns 0 and 1:
					// 3 cells in all.
					if (col <= row - -2116621155 * this.size / 2) {
						if (guard == 43107950) {
							return;
						}
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			this.masks[6][0] = mask0;
			byte[] mask1 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos1 = 0;
			for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
				if (guard == 43107950) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (guard == 43107950) {
						throw new IllegalStateException();
					}
					// Same bound as the first mask with the product written in the other order;
					// only the descending rows differ, moving the corner to the top-left.
					if (col <= row - this.size * -2116621155 / 2) {
						if (guard == 43107950) {
							return;
						}
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			this.masks[6][1] = mask1;
			byte[] mask2 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
			int pos2 = 0;
			// Both loops descending put the corner top-right.
			for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
				if (guard == 43107950) {
					return;
				}
				for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
					if (guard == 43107950) {
						throw new IllegalStateException();
					}
					if (col <= row - -2116621155 * this.size / 2) {
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			this.masks[6][2] = mask2;
			byte[] mask3 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos3 = 0;
			for (int row = 0; row < -2116621155 * this.size; row++) {
				if (guard == 43107950) {
					throw new IllegalStateException();
				}
				for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
					if (guard == 43107950) {
						return;
					}
					if (col <= row - -2116621155 * this.size / 2) {
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			this.masks[6][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.ax(" + ')');
		}
	}

	/**
	 * Draws one shape with two colours by handing its mask to ByteCanvas2D.drawMask. shapeType
	 * must be 1 to 11, and for types 1 to 8 rotation must be 0 to 3, or the mask lookup throws;
	 * types 9 to 11 accept any rotation because rotateIndex reduces it with & 3.
	 */
	void drawShape(int x, int y, int underColor, int overColor, int width, int height, int shapeType, int rotation) {
		// Skips drawing for shape type 0, an edge length of 0, or a table not built yet; nothing
		// is reported, so a missing init call shows up only as absent shapes.
		if (shapeType != 0 && this.size * -2116621155 != 0 && null != this.masks) {
			// The value passed is below the 1126297357 limit that rotateIndex rejects, so this
			// call cannot throw from its checks.
			int rotationIndex = rotateIndex(this, rotation, shapeType, 31745855);
			// 104 is above the limit of 3 that mapShapeType rejects.
			int group = this.mapShapeType(shapeType, (byte) 104);
			// mapShapeType returns a 1-based group, hence group - 1. The arguments are reordered
			// so width and height come before the two colours, and n is passed alongside the mask.
			ByteCanvas2D.drawMask(x, y, width, height, underColor, overColor, this.masks[group - 1][rotationIndex], -2116621155 * this.size, true);
		}
	}

	/**
	 * Same steps as drawShape, differing only in the values passed to rotateIndex and
	 * mapShapeType, both inside their accepted ranges.
	 */
	void renderShape(int x, int y, int underColor, int overColor, int width, int height, int shapeType, int rotation) {
		if (shapeType != 0 && this.size * -2116621155 != 0 && null != this.masks) {
			int rotationIndex = rotateIndex(this, rotation, shapeType, -772323439);
			int group = this.mapShapeType(shapeType, (byte) 79);
			ByteCanvas2D.drawMask(x, y, width, height, underColor, overColor, this.masks[group - 1][rotationIndex], -2116621155 * this.size, true);
		}
	}

	/**
	 * Static form of prepareMasks for maskSet: builds the table once, then on later calls returns,
	 * or throws a wrapped IllegalStateException if guard is 434495363 or more. The values it
	 * passes to the builders differ from init's, but each lies in its builder's accepted range.
	 */
	public static void ensureMasks(ShapeMaskSet maskSet, int guard) {
		if (maskSet == null) {
			maskSet.prepareMasks(guard);
		}
		try {
			if (maskSet.masks != null) {
				if (guard >= 434495363) {
					throw new IllegalStateException();
				}
				return;
			}
			maskSet.masks = new byte[8][4][];
			buildDiagonalMasks(maskSet, 1639087159);
			maskSet.generateShallowSlopeMasks(-2100004923);
			maskSet.generateMirroredShallowSlopeMasks(692059457);
			// 1356047809 is not the one value generateWideSlopeMasks rejects, and the next three
			// values likewise fall inside their builders' ranges.
			maskSet.generateWideSlopeMasks(1356047809);
			maskSet.generateMirroredWideSlopeMasks(24607101);
			maskSet.generateHalfMasks(7241886);
			maskSet.generateSmallCornerMasks(1372947589);
			buildLargeCornerMasks(maskSet, (byte) -79);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.af(" + ')');
		}
	}

	/**
	 * Gives the same 1-based group as mapShapeType, without the guard test or error wrapping: 9
	 * and 10 map to 1, 11 to 8, and anything else to itself.
	 */
	public static int shapeTypeIndex(ShapeMaskSet maskSet, int shapeType) {
		if (maskSet == null) {
			maskSet.generateDiagonalMasks(shapeType);
		}
		if (shapeType != 9 && shapeType != 10) {
			if (shapeType == 11) {
				return 8;
			}
			return shapeType;
		}
		return 1;
	}

	/**
	 * Same lookup as drawShape, but the drawMask call receives offsetX and offsetY in the slots
	 * where drawShape passes width and height, and width and height where drawShape passes the
	 * colours.
	 */
	void paintShape(int x, int y, int width, int height, int offsetX, int offsetY, int shapeType, int rotation) {
		if (shapeType != 0 && this.size * -2116621155 != 0 && null != this.masks) {
			int rotationIndex = rotateIndex(this, rotation, shapeType, 730104888);
			int group = this.mapShapeType(shapeType, (byte) 10);
			ByteCanvas2D.drawMask(x, y, offsetX, offsetY, width, height, this.masks[group - 1][rotationIndex], -2116621155 * this.size, true);
		}
	}

	/**
	 * Fills group 0 with the same tests and traversal orders as generateDiagonalMasks, with no
	 * check value; masks must already be allocated or the first store throws NullPointerException.
	 */
	void createDiagonalMasks() {
		byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos0 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col <= row) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[0][0] = mask0;
		byte[] mask1 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos1 = 0;
		for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[0][1] = mask1;
		byte[] mask2 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos2 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col >= row) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[0][2] = mask2;
		byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col >= row) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[0][3] = mask3;
	}

	/**
	 * Fills group 1 with the same orders and tests as generateShallowSlopeMasks, without a check
	 * value or error wrapping.
	 */
	void computeShallowSlopeMasks() {
		byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos0 = 0;
		for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col <= row >> 1) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[1][0] = mask0;
		byte[] mask1 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos1 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (pos1 >= 0 && pos1 < mask1.length) {
					if (col >= row << 1) {
						mask1[pos1] = -1;
					}
					pos1++;
				} else {
					pos1++;
				}
			}
		}
		this.masks[1][1] = mask1;
		byte[] mask2 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int pos2 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
				if (col <= row >> 1) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[1][2] = mask2;
		byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
				if (col >= row << 1) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[1][3] = mask3;
	}

	/**
	 * Fills group 6 with the same corner test and traversal orders as generateSmallCornerMasks,
	 * without a check value or error wrapping.
	 */
	void createSmallCornerMasks() {
		byte[] scratch = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int scratchPos = 0;
		byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos0 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row - -2116621155 * this.size / 2) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[6][0] = mask0;
		byte[] mask1 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos1 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row - this.size * -2116621155 / 2) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[6][1] = mask1;
		byte[] mask2 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
		int pos2 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
				if (col <= row - -2116621155 * this.size / 2) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[6][2] = mask2;
		byte[] mask3 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
				if (col <= row - -2116621155 * this.size / 2) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[6][3] = mask3;
	}

	/**
	 * Fills group 0 with the same tests as generateDiagonalMasks and no check value; it writes the
	 * same arrays as createDiagonalMasks and fillDiagonalMasks.
	 */
	void computeDiagonalMasks() {
		byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos0 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col <= row) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[0][0] = mask0;
		byte[] mask1 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos1 = 0;
		for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[0][1] = mask1;
		byte[] mask2 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos2 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col >= row) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[0][2] = mask2;
		byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col >= row) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[0][3] = mask3;
	}

	/**
	 * Another group 0 builder with no check value; its output matches generateDiagonalMasks cell
	 * for cell.
	 */
	void fillDiagonalMasks() {
		byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos0 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col <= row) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[0][0] = mask0;
		byte[] mask1 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos1 = 0;
		for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[0][1] = mask1;
		byte[] mask2 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos2 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col >= row) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[0][2] = mask2;
		byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col >= row) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[0][3] = mask3;
	}

	/**
	 * Fills group 4, a mirror of group 3: indices 0 and 2 flip group 3's masks left to right and
	 * indices 1 and 3 flip them top to bottom. With n = 4 the first mask stores XXX., XXX., XXXX,
	 * XXXX. It runs for any guard above -1371462129; lower values throw a wrapped
	 * IllegalStateException or return with later masks null.
	 */
	void generateMirroredWideSlopeMasks(int guard) {
		try {
			byte[] mask0 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
			int pos0 = 0;
			for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
				// Both loops descend; group 3's first mask walks columns upward, and that is the
				// only difference.
				for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
					if (guard <= -1371462129) {
						throw new IllegalStateException();
					}
					if (col >= row >> 1) {
						if (guard <= -1371462129) {
							throw new IllegalStateException();
						}
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			this.masks[4][0] = mask0;
			byte[] mask1 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
			int pos1 = 0;
			for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
				if (guard <= -1371462129) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (guard <= -1371462129) {
						return;
					}
					// With rows descending, stored row 0 is row n - 1 and is full: at n = 4 the
					// rows are XXXX, XXXX, XXX., X..., group 3's second mask upside down.
					if (col <= row << 1) {
						if (guard <= -1371462129) {
							throw new IllegalStateException();
						}
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			this.masks[4][1] = mask1;
			byte[] mask2 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
			int pos2 = 0;
			for (int row = 0; row < this.size * -2116621155; row++) {
				if (guard <= -1371462129) {
					return;
				}
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (col >= row >> 1) {
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			this.masks[4][2] = mask2;
			byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
			int pos3 = 0;
			for (int row = 0; row < this.size * -2116621155; row++) {
				for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
					if (guard <= -1371462129) {
						throw new IllegalStateException();
					}
					if (col <= row << 1) {
						if (guard <= -1371462129) {
							throw new IllegalStateException();
						}
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			this.masks[4][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.aa(" + ')');
		}
	}

	/**
	 * Fills group 7 of maskSet with the same tests and orders as buildLargeCornerMasks, without
	 * the guard checks or error wrapping.
	 */
	public static void populateLargeCornerMasks(ShapeMaskSet maskSet) {
		if (maskSet == null) {
			maskSet.createMirroredWideSlopeMasks();
		} else {
			byte[] scratch = new byte[maskSet.size * -2116621155 * (-2116621155 * maskSet.size)];
			int scratchPos = 0;
			byte[] mask0 = new byte[-2116621155 * maskSet.size * (maskSet.size * -2116621155)];
			int pos0 = 0;
			for (int row = 0; row < maskSet.size * -2116621155; row++) {
				for (int col = 0; col < -2116621155 * maskSet.size; col++) {
					if (col >= row - -2116621155 * maskSet.size / 2) {
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			maskSet.masks[7][0] = mask0;
			byte[] mask1 = new byte[-2116621155 * maskSet.size * (maskSet.size * -2116621155)];
			int pos1 = 0;
			for (int row = maskSet.size * -2116621155 - 1; row >= 0; row--) {
				for (int col = 0; col < maskSet.size * -2116621155; col++) {
					if (col >= row - -2116621155 * maskSet.size / 2) {
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			maskSet.masks[7][1] = mask1;
			byte[] mask2 = new byte[maskSet.size * -2116621155 * (-2116621155 * maskSet.size)];
			int pos2 = 0;
			for (int row = maskSet.size * -2116621155 - 1; row >= 0; row--) {
				for (int col = maskSet.size * -2116621155 - 1; col >= 0; col--) {
					if (col >= row - -2116621155 * maskSet.size / 2) {
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			maskSet.masks[7][2] = mask2;
			byte[] mask3 = new byte[maskSet.size * -2116621155 * (maskSet.size * -2116621155)];
			int pos3 = 0;
			for (int row = 0; row < maskSet.size * -2116621155; row++) {
				for (int col = maskSet.size * -2116621155 - 1; col >= 0; col--) {
					if (col >= row - -2116621155 * maskSet.size / 2) {
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			maskSet.masks[7][3] = mask3;
		}
	}

	/**
	 * Stores the argument multiplied by 916388277; code in this class reads the edge length as
	 * -2116621155 * size rather than using the field directly.
	 */
	ShapeMaskSet(int size) {
		this.size = 916388277 * size;
	}

	/**
	 * Turns a requested rotation into an index within a group. Types 9 and 10 reuse group 0
	 * shifted by +1 and +3 index steps, and type 11 reuses group 7 shifted by +3; & 3 wraps the
	 * sum into 0..3. Each of the three checks throws a wrapped IllegalStateException when guard is
	 * 1126297357 or more, and only for those types.
	 */
	public static int rotateIndex(ShapeMaskSet maskSet, int rotation, int shapeType, int guard) {
		if (maskSet == null) {
			return maskSet.adjustRotation(rotation, rotation, rotation);
		}
		try {
			if (shapeType == 9) {
				if (guard >= 1126297357) {
					throw new IllegalStateException();
				}
				// + binds tighter than &, so this is (1 + rotation) & 3: rotation 3 gives 0, and
				// rotation -1 also gives 0, since & 3 keeps the low two bits of the
				// two's-complement value.
				rotation = 1 + rotation & 3;
			}
			if (shapeType == 10) {
				if (guard >= 1126297357) {
					throw new IllegalStateException();
				}
				// Adding 3 and masking steps back by one: rotation 0 gives 3, rotation 2 gives 1.
				rotation = rotation + 3 & 3;
			}
			if (shapeType == 11) {
				if (guard >= 1126297357) {
					throw new IllegalStateException();
				}
				rotation = 3 + rotation & 3;
			}
			// Types other than 9 to 11 get rotation back unchanged, so their callers must already
			// pass 0 to 3.
			return rotation;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.an(" + ')');
		}
	}

	/**
	 * Same one-time build as init, differing only in the values passed to the wide, mirrored wide,
	 * half and small corner builders; each value is still inside its builder's accepted range.
	 */
	void initialize() {
		if (this.masks != null) {
			return;
		}
		this.masks = new byte[8][4][];
		buildDiagonalMasks(this, 1639087159);
		this.generateShallowSlopeMasks(-2100004923);
		this.generateMirroredShallowSlopeMasks(692059457);
		this.generateWideSlopeMasks(722206623);
		this.generateMirroredWideSlopeMasks(-599580082);
		this.generateHalfMasks(-1727024891);
		this.generateSmallCornerMasks(634516981);
		buildLargeCornerMasks(this, (byte) 51);
	}

	/**
	 * Fills group 4 with the same tests and orders as generateMirroredWideSlopeMasks, without a
	 * check value or error wrapping.
	 */
	void createMirroredWideSlopeMasks() {
		byte[] mask0 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int pos0 = 0;
		for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
			for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
				if (col >= row >> 1) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[4][0] = mask0;
		byte[] mask1 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int pos1 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row << 1) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[4][1] = mask1;
		byte[] mask2 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos2 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col >= row >> 1) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[4][2] = mask2;
		byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
				if (col <= row << 1) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[4][3] = mask3;
	}

	/**
	 * Writes group 4 using the same traversal orders and fill tests as
	 * generateMirroredWideSlopeMasks, with no check value.
	 */
	void computeMirroredWideSlopeMasks() {
		byte[] mask0 = new byte[this.size * -539333905 * (-1530588555 * this.size)];
		int pos0 = 0;
		for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
			for (int col = 825024270 * this.size - 1; col >= 0; col--) {
				if (col >= row >> 1) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[4][0] = mask0;
		byte[] mask1 = new byte[this.size * -2116621155 * (-994339643 * this.size)];
		int pos1 = 0;
		for (int row = this.size * -6494533 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row << 1) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[4][1] = mask1;
		byte[] mask2 = new byte[this.size * 1898168648 * (this.size * -1241811839)];
		int pos2 = 0;
		for (int row = 0; row < this.size * 1743181036; row++) {
			for (int col = 0; col < this.size * 1717212509; col++) {
				if (col >= row >> 1) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[4][2] = mask2;
		byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -1965040427)];
		int pos3 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
				if (col <= row << 1) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[4][3] = mask3;
	}

	/**
	 * Another group 4 writer with the same traversal orders and fill tests as
	 * generateMirroredWideSlopeMasks and no check value.
	 */
	void fillMirroredWideSlopeMasks() {
		byte[] mask0 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int pos0 = 0;
		for (int row = 1504630381 * this.size - 1; row >= 0; row--) {
			for (int col = 1861535101 * this.size - 1; col >= 0; col--) {
				if (col >= row >> 1) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[4][0] = mask0;
		byte[] mask1 = new byte[this.size * -299562971 * (-2116621155 * this.size)];
		int pos1 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row << 1) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[4][1] = mask1;
		byte[] mask2 = new byte[this.size * -2116621155 * (this.size * -1610163944)];
		int pos2 = 0;
		for (int row = 0; row < this.size * 1293095295; row++) {
			for (int col = 0; col < this.size * -989300933; col++) {
				if (col >= row >> 1) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[4][2] = mask2;
		byte[] mask3 = new byte[this.size * -504196636 * (this.size * -2024172441)];
		int pos3 = 0;
		for (int row = 0; row < this.size * 1664366123; row++) {
			for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
				if (col <= row << 1) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[4][3] = mask3;
	}

	/**
	 * Group 5 builder with the same splits as generateHalfMasks and no check value.
	 */
	void computeHalfMasks() {
		byte[] scratch = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int scratchPos = 0;
		byte[] mask0 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int pos0 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col <= this.size * -2116621155 / 2) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[5][0] = mask0;
		byte[] mask1 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
		int pos1 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (row <= this.size * -2116621155 / 2) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[5][1] = mask1;
		byte[] mask2 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
		int pos2 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col >= this.size * -2116621155 / 2) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[5][2] = mask2;
		byte[] mask3 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (row >= -2116621155 * this.size / 2) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[5][3] = mask3;
	}

	/**
	 * Checked form of paintShape: when shapeType is nonzero, guard must equal 1080969677 or a
	 * wrapped IllegalStateException is thrown before anything is drawn. Otherwise it does the same
	 * lookup and drawMask call, and with a null table it draws nothing.
	 */
	void fillShape(int x, int y, int width, int height, int offsetX, int offsetY, int shapeType, int rotation, int guard) {
		try {
			if (shapeType != 0) {
				// Shape type 0 never reaches this test, so a wrong guard goes unnoticed for it.
				if (guard != 1080969677) {
					throw new IllegalStateException();
				}
				if (this.size * -2116621155 != 0) {
					if (guard != 1080969677) {
						throw new IllegalStateException();
					}
					if (null != this.masks) {
						int rotationIndex = rotateIndex(this, rotation, shapeType, -1654417680);
						int group = this.mapShapeType(shapeType, (byte) 123);
						ByteCanvas2D.drawMask(x, y, offsetX, offsetY, width, height, this.masks[group - 1][rotationIndex], -2116621155 * this.size, true);
					} else if (guard != 1080969677) {
						return;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.ao(" + ')');
		}
	}

	/**
	 * Fills group 6 with the same corner test and traversal orders as generateSmallCornerMasks,
	 * without a check value or error wrapping.
	 */
	void computeSmallCornerMasks() {
		byte[] scratch = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int scratchPos = 0;
		byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos0 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row - -2116621155 * this.size / 2) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[6][0] = mask0;
		byte[] mask1 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos1 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col <= row - this.size * -2116621155 / 2) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[6][1] = mask1;
		byte[] mask2 = new byte[-2116621155 * this.size * (-2116621155 * this.size)];
		int pos2 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = -2116621155 * this.size - 1; col >= 0; col--) {
				if (col <= row - -2116621155 * this.size / 2) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[6][2] = mask2;
		byte[] mask3 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = 0; row < -2116621155 * this.size; row++) {
			for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
				if (col <= row - -2116621155 * this.size / 2) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[6][3] = mask3;
	}

	/**
	 * Writes group 7 using the same traversal orders and a col >= row - offset test like
	 * generateLargeCornerMasks, with no check value.
	 */
	void computeLargeCornerMasks() {
		byte[] scratch = new byte[this.size * 287622767 * (1647038900 * this.size)];
		int scratchPos = 0;
		byte[] mask0 = new byte[-2116621155 * this.size * (this.size * 1358084780)];
		int pos0 = 0;
		for (int row = 0; row < this.size * 681809378; row++) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col >= row - -2116621155 * this.size / 2) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[7][0] = mask0;
		byte[] mask1 = new byte[-2116621155 * this.size * (this.size * 1982837941)];
		int pos1 = 0;
		for (int row = this.size * 870462418 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col >= row - 1506271846 * this.size / 2) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[7][1] = mask1;
		byte[] mask2 = new byte[this.size * -425165511 * (-2116621155 * this.size)];
		int pos2 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = this.size * -956358013 - 1; col >= 0; col--) {
				if (col >= row - -1553458912 * this.size / 2) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[7][2] = mask2;
		byte[] mask3 = new byte[this.size * -283424336 * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = 0; row < this.size * -1727437221; row++) {
			for (int col = this.size * 1348323907 - 1; col >= 0; col--) {
				if (col >= row - -2116621155 * this.size / 2) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[7][3] = mask3;
	}

	/**
	 * Fills group 7 with the same tests and orders as generateLargeCornerMasks, without guard
	 * checks or error wrapping.
	 */
	void createLargeCornerMasks() {
		byte[] scratch = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int scratchPos = 0;
		byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos0 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = 0; col < -2116621155 * this.size; col++) {
				if (col >= row - -2116621155 * this.size / 2) {
					mask0[pos0] = -1;
				}
				pos0++;
			}
		}
		this.masks[7][0] = mask0;
		byte[] mask1 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
		int pos1 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = 0; col < this.size * -2116621155; col++) {
				if (col >= row - -2116621155 * this.size / 2) {
					mask1[pos1] = -1;
				}
				pos1++;
			}
		}
		this.masks[7][1] = mask1;
		byte[] mask2 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
		int pos2 = 0;
		for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
			for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
				if (col >= row - -2116621155 * this.size / 2) {
					mask2[pos2] = -1;
				}
				pos2++;
			}
		}
		this.masks[7][2] = mask2;
		byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
		int pos3 = 0;
		for (int row = 0; row < this.size * -2116621155; row++) {
			for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
				if (col >= row - -2116621155 * this.size / 2) {
					mask3[pos3] = -1;
				}
				pos3++;
			}
		}
		this.masks[7][3] = mask3;
	}

	/**
	 * Stores value multiplied by 937613599 into the shared static client.storedValue, so that
	 * field holds the scaled product, not value itself; the multiply wraps on int overflow without
	 * error.
	 */
	static void storeValue(int value, byte guard) {
		try {
			client.storedValue = value * 937613599;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.om(" + ')');
		}
	}

	/**
	 * Instance form of ensureMasks with the same steps and values; on a second call it returns, or
	 * throws a wrapped IllegalStateException if guard is 434495363 or more. Both report failures
	 * under the same label.
	 */
	void prepareMasks(int guard) {
		try {
			if (this.masks != null) {
				if (guard >= 434495363) {
					throw new IllegalStateException();
				}
				return;
			}
			this.masks = new byte[8][4][];
			buildDiagonalMasks(this, 1639087159);
			this.generateShallowSlopeMasks(-2100004923);
			this.generateMirroredShallowSlopeMasks(692059457);
			this.generateWideSlopeMasks(1356047809);
			this.generateMirroredWideSlopeMasks(24607101);
			this.generateHalfMasks(7241886);
			this.generateSmallCornerMasks(1372947589);
			buildLargeCornerMasks(this, (byte) -79);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.af(" + ')');
		}
	}

	/**
	 * Instance form of buildDiagonalMasks, writing group 0 of this table; it needs guard equal to
	 * 1639087159 and produces the same triangles.
	 */
	void generateDiagonalMasks(int guard) {
		try {
			byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos0 = 0;
			for (int row = 0; row < this.size * -2116621155; row++) {
				if (guard != 1639087159) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < -2116621155 * this.size; col++) {
					if (guard != 1639087159) {
						throw new IllegalStateException();
					}
					if (col <= row) {
						if (guard != 1639087159) {
							throw new IllegalStateException();
						}
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			this.masks[0][0] = mask0;
			byte[] mask1 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
			int pos1 = 0;
			for (int row = -2116621155 * this.size - 1; row >= 0; row--) {
				if (guard != 1639087159) {
					return;
				}
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (guard != 1639087159) {
						throw new IllegalStateException();
					}
					if (col <= row) {
						if (guard != 1639087159) {
							return;
						}
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			this.masks[0][1] = mask1;
			byte[] mask2 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos2 = 0;
			for (int row = 0; row < this.size * -2116621155; row++) {
				if (guard != 1639087159) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (col >= row) {
						if (guard != 1639087159) {
							throw new IllegalStateException();
						}
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			this.masks[0][2] = mask2;
			byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
			int pos3 = 0;
			for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (guard != 1639087159) {
						throw new IllegalStateException();
					}
					if (col >= row) {
						if (guard != 1639087159) {
							return;
						}
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			this.masks[0][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.as(" + ')');
		}
	}

	/**
	 * Instance form of buildLargeCornerMasks: the same group 7 masks and the same rule that guard
	 * must be below 104.
	 */
	void generateLargeCornerMasks(byte guard) {
		try {
			byte[] scratch = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
			int scratchPos = 0;
			byte[] mask0 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos0 = 0;
			for (int row = 0; row < this.size * -2116621155; row++) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				for (int col = 0; col < -2116621155 * this.size; col++) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					if (col >= row - -2116621155 * this.size / 2) {
						if (guard >= 104) {
							throw new IllegalStateException();
						}
						mask0[pos0] = -1;
					}
					pos0++;
				}
			}
			this.masks[7][0] = mask0;
			byte[] mask1 = new byte[-2116621155 * this.size * (this.size * -2116621155)];
			int pos1 = 0;
			for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
				for (int col = 0; col < this.size * -2116621155; col++) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					if (col >= row - -2116621155 * this.size / 2) {
						if (guard >= 104) {
							throw new IllegalStateException();
						}
						mask1[pos1] = -1;
					}
					pos1++;
				}
			}
			this.masks[7][1] = mask1;
			byte[] mask2 = new byte[this.size * -2116621155 * (-2116621155 * this.size)];
			int pos2 = 0;
			for (int row = this.size * -2116621155 - 1; row >= 0; row--) {
				for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					if (col >= row - -2116621155 * this.size / 2) {
						if (guard >= 104) {
							throw new IllegalStateException();
						}
						mask2[pos2] = -1;
					}
					pos2++;
				}
			}
			this.masks[7][2] = mask2;
			byte[] mask3 = new byte[this.size * -2116621155 * (this.size * -2116621155)];
			int pos3 = 0;
			for (int row = 0; row < this.size * -2116621155; row++) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				for (int col = this.size * -2116621155 - 1; col >= 0; col--) {
					if (col >= row - -2116621155 * this.size / 2) {
						if (guard >= 104) {
							throw new IllegalStateException();
						}
						mask3[pos3] = -1;
					}
					pos3++;
				}
			}
			this.masks[7][3] = mask3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.aw(" + ')');
		}
	}

	/**
	 * Instance twin of rotateIndex with the same shifts and guard limit; it reads no fields, so
	 * its result depends only on its arguments.
	 */
	int adjustRotation(int rotation, int shapeType, int guard) {
		try {
			if (shapeType == 9) {
				if (guard >= 1126297357) {
					throw new IllegalStateException();
				}
				rotation = 1 + rotation & 3;
			}
			if (shapeType == 10) {
				if (guard >= 1126297357) {
					throw new IllegalStateException();
				}
				rotation = rotation + 3 & 3;
			}
			if (shapeType == 11) {
				if (guard >= 1126297357) {
					throw new IllegalStateException();
				}
				rotation = 3 + rotation & 3;
			}
			return rotation;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "lp.an(" + ')');
		}
	}
}
