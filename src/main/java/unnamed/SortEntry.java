/*
 * Holds a key, a tag and a numeric sort key. Equality and hashing go by the key alone, and
 * ordering goes by the sort key scaled by a fixed multiplier. Several comparison entry points
 * delegate to compareOrdering or repeat its logic. Two unrelated static helpers share the class.
 * blendVertexNormals applies transforms from two frames onto one mesh, split by a sorted group
 * map. updateMinimapInput reads queued key events and the last click, then changes page counters,
 * calls PriorityLevel.removeEntry for a clicked header box, or selects the hovered world.
 */
package unnamed;

/**
 * Implements the raw Comparable, so compareTo casts its argument; a non-SortEntry argument ends in
 * a wrapped ClassCastException.
 */
public final class SortEntry implements Comparable {

	/**
	 * Returns -1, 0 or 1 by comparing the two sort keys after each is multiplied by the same
	 * constant. The products wrap on overflow, so the order follows the products, not the raw
	 * sortKey values. When the keys differ and salt is at most 908337675, it throws instead of
	 * returning. Every caller in this class passes a larger salt.
	 */
	int compareOrdering(SortEntry other, int salt) {
		try {
			if (sortKey * 8271674875368957217L < 8271674875368957217L * other.sortKey) {
				if (salt <= 908337675) throw new IllegalStateException();
				return -1;
			}
			if (sortKey * 8271674875368957217L > 8271674875368957217L * other.sortKey) {
				if (salt <= 908337675) throw new IllegalStateException();
				return 1;
			}
			return 0;
		} catch (RuntimeException e) {
			// Any RuntimeException, including a null other, is rethrown through ErrorWrapper.wrap
			// with a fixed context label.
			throw ErrorWrapper.wrap(e, "sj.ao(" + ')');
		}
	}
	public static final int CONST_A = 14;
	public static final int CONST_C = 44;

	/**
	 * Compares keys with key.equals; a null key gives a NullPointerException, and an argument that
	 * is not a SortEntry throws IllegalArgumentException rather than returning false.
	 */
	public boolean matchesKey(Object o) {
		if (o instanceof SortEntry) return key.equals(((SortEntry)o).key);
		throw new IllegalArgumentException();
	}

	/**
	 * Hashes the key only, which agrees with equals, so two entries with equal keys but different
	 * tags or sort keys collide as intended.
	 */
	@Override
	public int hashCode() {
		try {
			return key.hashCode();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sj.hashCode(" + ')');
		}
	}

	static final int CONST_B = 34;
	/**
	 * Sole identity used by equals, hashCode, keyHash, matchesKey and keysEqual; it must be
	 * non-null before any of them runs.
	 */
	Object key;

	/**
	 * Its salt is above compareOrdering's threshold, so unequal keys return -1 or 1 instead of
	 * throwing.
	 */
	public int compareKeys(Object o) {
		return this.compareOrdering((SortEntry)o, 1005856383);
	}

	/**
	 * Returns 0 when a is 0 or 1 and -1 for any other value; for example, compareFlags(2, 0) gives
	 * -1. A nonzero a with salt of at least 881272613 throws instead, and that exception is
	 * wrapped.
	 */
	public static int compareFlags(int a, int salt) {
		try {
			if (0 != a) {
				if (salt >= 881272613) throw new IllegalStateException();
				if (1 != a) {
					return -1;
				}
				if (salt >= 881272613) throw new IllegalStateException();
			}

			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sj.ao(" + ')');
		}
	}

	/**
	 * Delegates with a salt above the threshold; the cast and any failure inside are wrapped with
	 * this method's label.
	 */
	@Override
	public int compareTo(Object o) {
		try {
			return this.compareOrdering((SortEntry)o, 2016125049);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sj.compareTo(" + ')');
		}
	}

	Object tag;

	/**
	 * Same test as matchesKey, including the IllegalArgumentException for foreign types.
	 */
	public boolean keysEqual(Object o) {
		if (o instanceof SortEntry) {
			return key.equals(((SortEntry)o).key);
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Breaks the usual equals contract by throwing, wrapped, for null or foreign arguments instead
	 * of returning false; collections that probe with other types will see that exception.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			if (o instanceof SortEntry) return key.equals(((SortEntry)o).key);
			throw new IllegalArgumentException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sj.equals(" + ')');
		}
	}

	/**
	 * Compared only through the scaled products, never directly.
	 */
	long sortKey;

	long timestamp;

	/**
	 * sortKey and timestamp keep their default 0 here, so new entries compare equal until sortKey
	 * is assigned.
	 */
	SortEntry(Object tag, Object key) {
		this.tag = tag;
		this.key = key;
	}

	/**
	 * Same ordering as compareOrdering without the salt check or exception wrapping.
	 */
	int compareSortKey(SortEntry other) {
		if (sortKey * 8271674875368957217L < 8271674875368957217L * other.sortKey) {
			return -1;
		}
		if (sortKey * 8271674875368957217L > 8271674875368957217L * other.sortKey) {
			return 1;
		}
		return 0;
	}

	/**
	 * Static form of the same scaled comparison; a null argument throws an unwrapped
	 * NullPointerException.
	 */
	public static int compareSortKeys(SortEntry first, SortEntry second) {
		if (first.sortKey * 8271674875368957217L < 8271674875368957217L * second.sortKey) {
			return -1;
		}
		if (first.sortKey * 8271674875368957217L > 8271674875368957217L * second.sortKey) {
			return 1;
		}
		return 0;
	}

	/**
	 * Same value as hashCode but without wrapping a failure.
	 */
	public int keyHash() {
		return key.hashCode();
	}

	/**
	 * Delegates with a salt above the threshold, so it never throws IllegalStateException for
	 * unequal keys.
	 */
	public int compareOrderA(Object o) {
		return this.compareOrdering((SortEntry)o, 1379939743);
	}

	/**
	 * Starts from mesh and applies frame A's transforms and then frame B's, with map choosing
	 * which frame supplies each group. Frame B's group types and labels come from frame A's table,
	 * so both frames must share a table layout.
	 */
	public static void blendVertexNormals(Model mesh, NoiseUtil modelA, int indexA, NoiseUtil modelB, int indexB,
			int[] map) {
		if (mesh == null) {
			mesh.getVerticesCount();
		}

		// With no first frame there is nothing to apply and the mesh is left untouched.
		if (indexA == -1) return;

		// Without a map or a second frame, the whole first frame is applied in one call.
		if (map == null || indexB == -1) {
			mesh.applyFrame(modelA, indexA);
			return;
		}

		ModelDataReader dataA = modelA.frames[indexA];
		ModelDataReader dataB = modelB.frames[indexB];
		GameOptionTable typeTable = dataA.table;
		// Each pass starts from a zeroed shared origin, so the second pass does not inherit what
		// the first left there.
		Model.originX = 0;
		Model.originY = 0;
		Model.originZ = 0;
		int posA = 0;
		// map must be ascending and hold a value at least as large as every group index in both
		// frames; otherwise the advance loop reads past its end and throws
		// ArrayIndexOutOfBoundsException.
		int mapValueA = map[posA++];
		for (int k = 0; k < dataA.count; k++) {
			int group = dataA.indices[k];
			// advance through the sorted map until it reaches this group
			for (; group > mapValueA; mapValueA = map[posA++]) {
			}

			// Frame A supplies groups absent from map. For example, with map {3, 7, 99}, group 5
			// stops the pointer at 7 and is applied, while group 7 is skipped. Type-0 groups are
			// applied regardless.
			if (group != mapValueA || typeTable.types[group] == 0) {
				mesh.applyTransform(typeTable.types[group], typeTable.labels[group], dataA.deltaX[k], dataA.deltaY[k],
						dataA.deltaZ[k]);
			}
		}

		Model.originX = 0;
		Model.originY = 0;
		Model.originZ = 0;
		int posB = 0;
		int mapValueB = map[posB++];
		for (int k = 0; k < dataB.count; k++) {
			int group = dataB.indices[k];
			for (; group > mapValueB; mapValueB = map[posB++]) {
			}

			// Frame B supplies exactly the mapped groups, so group 7 above comes from B. Type-0
			// groups are applied in both passes.
			if (group == mapValueB || typeTable.types[group] == 0) {
				mesh.applyTransform(typeTable.types[group], typeTable.labels[group], dataB.deltaX[k], dataB.deltaY[k],
						dataB.deltaZ[k]);
			}
		}

		// Runs after both passes so the mesh's derived state reflects the combined transforms.
		Model.invalidate(mesh);
	}

	public int compareOrderB(Object o) {
		return this.compareOrdering((SortEntry)o, 1956263159);
	}

	/**
	 * Whenever salt is 106, the checks below throw IllegalStateException or return early; any
	 * other salt runs the full logic.
	 */
	static void updateMinimapInput(GameApplet applet, byte salt) {
		try {
			KeyInputBuffer keyInput = ItemLookup.nextKeyInput((byte)4);

			// Drains every queued key event before looking at the click, unless one of them
			// returns first.
			while (keyInput.pollEvent(1053350905)) {
				if(salt == 106) throw new IllegalStateException();
				// Key code 13 resets the layout and ends the call, so later queued events stay
				// unread.
				if (13 == -2057562869 * keyInput.lastKeyCode) {
					if(salt == 106) throw new IllegalStateException();
					BitFieldUtils.resetLayout(50331648);
					return;
				}

				// Codes 96 and 97 step the page counter back or forward, only within bounds and
				// only when the matching arrow image exists.
				if (-2057562869 * keyInput.lastKeyCode == 96) {
					if(salt == 106) throw new IllegalStateException();
					// Scrolling back needs a positive position and sharedStream; scrolling forward
					// needs a position below worldSelectMaxPage and NodeBuffer.instance.
					if (-2123998215 * LoginScreen.worldSelectPage > 0) {
						if(salt == 106) throw new IllegalStateException();
						if (SpawnState.sharedStream != null) {
							if(salt == 106) throw new IllegalStateException();
							LoginScreen.worldSelectPage -= 1937995337;
						}
					}
				} else if (-2057562869 * keyInput.lastKeyCode == 97) {
					if(salt == 106) throw new IllegalStateException();
					if (-2123998215 * LoginScreen.worldSelectPage < -2116346547 * LoginScreen.worldSelectMaxPage) {
						if(salt == 106) throw new IllegalStateException();
						if (NodeBuffer.instance != null) {
							if(salt == 106) throw new IllegalStateException();
							LoginScreen.worldSelectPage += 1937995337;
						}
					}
				}
			}

			// Click handling continues only for click mode 1, or mode 4 on a non-mobile platform;
			// other modes return here.
			if (1 != -858766543 * ComponentState.clickMode) {
				if(salt == 106) throw new IllegalStateException();
				if (Platform.mobile) {
					return;
				}

				if(salt == 106) throw new IllegalStateException();
				if (4 != ComponentState.clickMode * -858766543) {
					return;
				}
			}

			// Four header columns start 280, 390, 500 and 610 pixels right of the left offset.
			// Each has a box from x to x+14 and a wider box from x+15 to x+80, both with y from 4
			// to 18. With offset 0, a click at (300, 10) misses 280..294, lands in 295..360 and
			// calls removeEntry(0, 1).
			int columnX = 280 + -2137639531 * LoginScreen.leftOffset;
			if (ComponentState.clickX * 1419942585 >= columnX) {
				if(salt == 106) throw new IllegalStateException();
				if (ComponentState.clickX * 1419942585 <= 14 + columnX) {
					if(salt == 106) throw new IllegalStateException();
					if (-757780639 * ComponentState.clickY >= 4) {
						if(salt == 106) throw new IllegalStateException();
						if (-757780639 * ComponentState.clickY <= 18) {
							if(salt == 106) throw new IllegalStateException();
							// First argument is the column index 0 to 3; second is 0 for the
							// narrow box and 1 for the wide box.
							PriorityLevel.removeEntry(0, 0, (byte)32);
							return;
						}
					}
				}
			}

			if (ComponentState.clickX * 1419942585 >= 15 + columnX) {
				if(salt == 106) throw new IllegalStateException();
				if (ComponentState.clickX * 1419942585 <= 80 + columnX) {
					if(salt == 106) throw new IllegalStateException();
					if (ComponentState.clickY * -757780639 >= 4) {
						if(salt == 106) throw new IllegalStateException();
						if (-757780639 * ComponentState.clickY <= 18) {
							if(salt == 106) throw new IllegalStateException();
							PriorityLevel.removeEntry(0, 1, (byte)-13);
							return;
						}
					}
				}
			}

			columnX = 390 + LoginScreen.leftOffset * -2137639531;
			if (ComponentState.clickX * 1419942585 >= columnX) {
				if(salt == 106) throw new IllegalStateException();
				if (ComponentState.clickX * 1419942585 <= columnX + 14) {
					if(salt == 106) throw new IllegalStateException();
					if (ComponentState.clickY * -757780639 >= 4) {
						if(salt == 106) throw new IllegalStateException();
						if (-757780639 * ComponentState.clickY <= 18) {
							PriorityLevel.removeEntry(1, 0, (byte) -57);
							return;
						}
					}
				}
			}

			if (ComponentState.clickX * 1419942585 >= columnX + 15) {
				if(salt == 106) throw new IllegalStateException();
				if (1419942585 * ComponentState.clickX <= 80 + columnX) {
					if(salt == 106) throw new IllegalStateException();
					if (-757780639 * ComponentState.clickY >= 4) {
						if(salt == 106) throw new IllegalStateException();
						if (-757780639 * ComponentState.clickY <= 18) {
							if(salt == 106) return;
							PriorityLevel.removeEntry(1, 1, (byte) -28);
							return;
						}
					}
				}
			}

			columnX = -2137639531 * LoginScreen.leftOffset + 500;
			if (ComponentState.clickX * 1419942585 >= columnX && ComponentState.clickX * 1419942585 <= 14 + columnX) {
				if(salt == 106) throw new IllegalStateException();
				if (-757780639 * ComponentState.clickY >= 4) {
					if(salt == 106) throw new IllegalStateException();
					if (ComponentState.clickY * -757780639 <= 18) {
						if(salt == 106) throw new IllegalStateException();
						PriorityLevel.removeEntry(2, 0, (byte) -48);
						return;
					}
				}
			}

			if (1419942585 * ComponentState.clickX >= 15 + columnX && ComponentState.clickX * 1419942585 <= 80 + columnX) {
				if(salt == 106) throw new IllegalStateException();
				if (ComponentState.clickY * -757780639 >= 4) {
					if(salt == 106) throw new IllegalStateException();
					if (-757780639 * ComponentState.clickY <= 18) {
						PriorityLevel.removeEntry(2, 1, (byte) -42);
						return;
					}
				}
			}

			columnX = 610 + -2137639531 * LoginScreen.leftOffset;
			if (ComponentState.clickX * 1419942585 >= columnX && ComponentState.clickX * 1419942585 <= columnX + 14) {
				if(salt == 106) throw new IllegalStateException();
				if (-757780639 * ComponentState.clickY >= 4) {
					if(salt == 106) throw new IllegalStateException();
					if (ComponentState.clickY * -757780639 <= 18) {
						if(salt == 106) return;
						PriorityLevel.removeEntry(3, 0, (byte) 24);
						return;
					}
				}
			}

			if (1419942585 * ComponentState.clickX >= 15 + columnX) {
				if(salt == 106) throw new IllegalStateException();
				if (ComponentState.clickX * 1419942585 <= 80 + columnX) {
					if(salt == 106) throw new IllegalStateException();
					if (ComponentState.clickY * -757780639 >= 4) {
						if(salt == 106) return;
						if (-757780639 * ComponentState.clickY <= 18) {
							if(salt == 106) throw new IllegalStateException();
							PriorityLevel.removeEntry(3, 1, (byte) -10);
							return;
						}
					}
				}
			}

			// A 50-pixel-wide box from x = 708 plus the offset, with y from 4 to 20, resets the
			// layout like key 13.
			if (1419942585 * ComponentState.clickX >= 708 + -2137639531 * LoginScreen.leftOffset && -757780639 * ComponentState.clickY >= 4) {
				if(salt == 106) throw new IllegalStateException();
				if (ComponentState.clickX * 1419942585 <= 50 + (708 + -2137639531 * LoginScreen.leftOffset)) {
					if(salt == 106) return;
					if (ComponentState.clickY * -757780639 <= 20) {
						if(salt == 106) return;
						BitFieldUtils.resetLayout(50331648);
						return;
					}
				}
			}

			// A hovered entry takes priority over the edge-arrow scrolling handled in the else
			// branch.
			if (-1 != 1122153493 * LoginScreen.hoveredWorldIndex) {
				if(salt == 106) throw new IllegalStateException();
				World entry = World.worlds[LoginScreen.hoveredWorldIndex * 1122153493];
				boolean flagged;
				// This flag is captured before isBetaWorld runs, so the client is reset only when the
				// beta state differs from it.
				if ((-1372537075 * client.worldProperties & BitFlag.BIT_16.valueAt(775942019)) != 0) {
					if(salt == 106) return;
					flagged = true;
				} else {
					flagged = false;
				}

				boolean wasFlagged = flagged;
				boolean previousFlag = wasFlagged;
				boolean beta = entry.isBetaWorld((byte) 0);
				FireEffect.rendering = beta;
				String label;
				// A beta world's label is overwritten with "beta" before selection; other worlds
				// keep their own label.
				if (beta) {
					if(salt == 106) throw new IllegalStateException();
					label = "beta";
				} else {
					label = entry.label;
				}

				entry.label = label;
				NpcType.selectWorld(entry, (byte) 1);
				// The layout is reset after every selection; the client reset below happens only
				// when the beta state changed.
				BitFieldUtils.resetLayout(50331648);
				if (beta != previousFlag) {
					if(salt == 106) return;
					Bounds2.resetClient(1137541175);
				}
			} else {
				// With nothing selected, clicks on the edge arrows scroll. The vertical band is
				// canvasHeight/2 ± 50; for example, a decoded value of 400 gives y 150..250.
				if (LoginScreen.worldSelectPage * -2123998215 > 0) {
					if(salt == 106) return;
					if (null != SpawnState.sharedStream) {
						if(salt == 106) throw new IllegalStateException();
						// The back arrow spans from x 0 to the width of sharedStream at the left
						// edge.
						if (ComponentState.clickX * 1419942585 >= 0) {
							if(salt == 106) throw new IllegalStateException();
							if (1419942585 * ComponentState.clickX <= SpawnState.sharedStream.width) {
								if(salt == 106) throw new IllegalStateException();
								if (ComponentState.clickY * -757780639 >= ViewportSize.canvasHeight * -45268145 / 2 - 50) {
									if(salt == 106) throw new IllegalStateException();
									if (-757780639 * ComponentState.clickY <= -45268145 * ViewportSize.canvasHeight / 2 + 50) {
										if(salt == 106) throw new IllegalStateException();
										LoginScreen.worldSelectPage -= 1937995337;
									}
								}
							}
						}
					}
				}

				if (-2123998215 * LoginScreen.worldSelectPage < -2116346547 * LoginScreen.worldSelectMaxPage && null != NodeBuffer.instance) {
					if(salt == 106) throw new IllegalStateException();
					// The forward arrow spans the last NodeBuffer.instance width plus 5 pixels
					// before the canvas width.
					if (1419942585 * ComponentState.clickX >= 1583854869 * client.canvasWidth - NodeBuffer.instance.width - 5) {
						if(salt == 106) throw new IllegalStateException();
						if (ComponentState.clickX * 1419942585 <= 1583854869 * client.canvasWidth) {
							if(salt == 106) throw new IllegalStateException();
							if (-757780639 * ComponentState.clickY >= ViewportSize.canvasHeight * -45268145 / 2 - 50) {
								if(salt == 106) throw new IllegalStateException();
								if (ComponentState.clickY * -757780639 <= 50 + -45268145 * ViewportSize.canvasHeight / 2) {
									LoginScreen.worldSelectPage += 1937995337;
								}
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			// Wraps any runtime failure, including a null image, table entry or world, with this
			// method's label.
			throw ErrorWrapper.wrap(e, "sj.ag(" + ')');
		}
	}

	/**
	 * Delegates with a salt above the threshold, so unequal keys give -1 or 1.
	 */
	public int compareOrderC(Object o) {
		return this.compareOrdering((SortEntry)o, 1152760399);
	}

	/**
	 * Same delegation as compareOrderC with a different salt above the threshold.
	 */
	public int compareOrderD(Object o) {
		return this.compareOrdering((SortEntry)o, 1283400267);
	}

	/**
	 * Fourth copy of the scaled comparison; it must stay in step with compareOrdering if the
	 * multiplier ever changes.
	 */
	int compareSortKeyTo(SortEntry other) {
		if (sortKey * 8271674875368957217L < 8271674875368957217L * other.sortKey) {
			return -1;
		}
		if (sortKey * 8271674875368957217L > 8271674875368957217L * other.sortKey) {
			return 1;
		}
		return 0;
	}
}
