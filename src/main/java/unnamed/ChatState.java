/*
 * Decodes a piecewise-linear curve from three parallel point arrays and draws it into a float
 * sample buffer. Each point after the first two is predicted from its neighbours and its stored
 * code is turned into a value, then the points are sorted by key. Line segments between marked
 * points are drawn with the table's renderLine, and samples past the last segment are scaled by a
 * table amplitude. The sorts are recursive quicksorts that move keys, values and marks together
 * through sortRange. The class also holds a box-versus-ray test and a helper that appends an actor
 * to a player list.
 */
package unnamed;

public class ChatState {

	static String label;
	boolean active;
	/**
	 * X position of each point, indexed in step with values and marks; sorting reorders all three
	 * together.
	 */
	int[] keys;
	/**
	 * Holds each point's stored code on entry to applyCurve, and its decoded height afterwards.
	 */
	int[] values;
	/**
	 * True when a point takes part in the drawn curve; points whose decoded code is zero are
	 * cleared.
	 */
	boolean[] marks;
	/**
	 * Supplies the point count, the height multiplier, neighbour lookup, prediction inputs and
	 * segment drawing.
	 */
	Floor table;
	static Model2[] buffers;

	// Separating-axis test of the model's bounding box against the current ray.
	static boolean intersectsRay(Model model, int index, int offsetX, int offsetY, int offsetZ, int mode) {
		try {
			// The box centre is moved by the caller's offsets, and dx, dy and dz become the vector
			// from the point in the static CameraX, OverlayRenderer and AnimationClearer fields to
			// that centre.
			WorldState bounds = model.getBox(index);
			int x = bounds.centerX * -175871675 + offsetX;
			int y = offsetY + 354217903 * bounds.centerY;
			int z = offsetZ + bounds.centerZ * 620147901;
			int halfX = bounds.extremeX * 1000135391;
			int halfY = -2090029763 * bounds.extremeY;
			int halfZ = -1835153565 * bounds.extremeZ;
			int dx = -295226065 * CameraX.sessionIndex - x;
			int dy = -339188129 * OverlayRenderer.drawCounter - y;
			int dz = -1014357481 * AnimationClearer.savedLevel - z;
			// The first three tests reject when the centre distance on one axis exceeds the box
			// half extent plus the extent that Span, Bounds or Stance gives on that axis.
			if (Math.abs(dx) > halfX + Span.absHalfX * -551434675) {
				return false;
			}
			if (Math.abs(dy) > halfY + Bounds.rangeY * -422776707) {
				if (mode != 176043089)
					throw new IllegalStateException();
				return false;
			} else if (Math.abs(dz) > halfZ + -1612467577 * Stance.counter) {
				if (mode != 176043089)
					throw new IllegalStateException();
				return false;
			} else if (Math.abs(dz * (ClientState2Helper.halfY * 73802265) - 91149951 * PlayerList.counter * dy) > halfZ * (Bounds.rangeY * -422776707) + halfY * (-1612467577 * Stance.counter)) {
				if (mode != 176043089)
					throw new IllegalStateException();
				return false;
			} else if (Math.abs(PlayerList.counter * 91149951 * dx - dz * (HashUtil2.counter * -1539575449)) > halfX * (-1612467577 * Stance.counter) + halfZ * (-551434675 * Span.absHalfX)) {
				if (mode != 176043089)
					throw new IllegalStateException();
				return false;
			} else if (Math.abs(-1539575449 * HashUtil2.counter * dy - 73802265 * ClientState2Helper.halfY * dx) > halfX * (-422776707 * Bounds.rangeY) + halfY * (Span.absHalfX * -551434675)) {
				return false;
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ca.ac(" + ')');
		}
	}

	/**
	 * Stores the arrays as passed, so decoding and sorting change the caller's arrays in place.
	 */
	ChatState(Floor table, boolean active, int[] keys, int[] values, boolean[] marks) {
		this.table = table;
		this.active = active;
		this.keys = keys;
		this.values = values;
		this.marks = marks;
	}

	boolean isActive() {
		return this.active;
	}

	public static void applyCurve(ChatState state, float[] samples, int count, byte check) {
		if (state == null) {
			state.applyCurveChecked(samples, count, check);
			return;
		}
		try {
			// Floor.ranges is indexed by multiplier - 1, so the multiplier must be at least 1 and
			// within that table.
			int pointCount = state.table.points.length;
			int range = Floor.ranges[state.table.multiplier - 1];
			boolean[] flags = state.marks;
			// Points 0 and 1 are always marked, so the curve always starts from them whatever
			// their codes.
			state.marks[1] = true;
			flags[0] = true;

			for (int i = 2; i < pointCount; i++) {
				if (check == 0) {
					return;
				}
				// Neighbours come from the keys as they stand before sorting, and their values
				// must already be decoded; that is why i runs upward from 2.
				int low = state.table.lowNeighbor(state.keys, i);
				int high = state.table.highNeighbor(state.keys, i);
				int predicted = Floor.predict(
					state.table, state.keys[low], state.values[low], state.keys[high], state.values[high], state.keys[i]
				);
				int value = state.values[i];
				// limit is the smaller of the distances from the prediction to 0 and to range, so
				// small codes stay within the range on both sides.
				int headroom = range - predicted;
				int limit = predicted;
				if (headroom < predicted) {
					if (check == 0) {
						throw new IllegalStateException();
					}
					limit = headroom;
				}

				// With range 256 and prediction 30: headroom 226, limit 30, threshold 60. A code
				// at or above 60 is an offset past the near edge, and a smaller code is a signed
				// step.
				int threshold = limit << 1;
				// A non-zero code marks the point and both of its neighbours, so the segments
				// around it are drawn.
				if (value != 0) {
					if (check == 0) {
						throw new IllegalStateException();
					}
					state.marks[high] = true;
					state.marks[low] = true;
					state.marks[i] = true;
					if (value >= threshold) {
						int excess = value - limit;
						int result;
						if (headroom > limit) {
							if (check == 0) {
								return;
							}
							result = predicted + excess;
						} else {
							// With prediction 200 and range 256: headroom 56 equals limit and the
							// threshold is 112. Code 120 gives 200 - 120 + 56 - 1 = 135. With
							// prediction 30, code 70 gives 30 + 40 = 70.
							result = predicted - value + headroom - 1;
						}

						state.values[i] = result;
					} else {
						// Odd codes step down and even codes step up: with prediction 30, code 5
						// gives 30 - 3 = 27 and code 4 gives 30 + 2 = 32.
						state.values[i] = (value & 1) != 0 ? predicted - (1 + value) / 2 : predicted + value / 2;
					}
				} else {
					// A zero code leaves the point unmarked, with the prediction as its height.
					state.marks[i] = false;
					state.values[i] = predicted;
				}
			}

			// The points are sorted by x so that the segments below are drawn left to right.
			sortRange(state, 0, pointCount - 1, (byte)-4);
			int lastX = 0;
			// Heights are scaled by the table multiplier before drawing and before being used as
			// an index into Floor.amplitudes.
			int lastY = state.values[0] * state.table.multiplier;

			for (int i = 1; i < pointCount; i++) {
				if (check == 0) {
					throw new IllegalStateException();
				}
				if (state.marks[i]) {
					if (check == 0) {
						throw new IllegalStateException();
					}
					int x = state.keys[i];
					int y = state.values[i] * state.table.multiplier;
					// Each segment runs from the last marked point to this one, and unmarked
					// points are skipped.
					state.table.renderLine(lastX, lastY, x, y, samples, count);
					// Once a segment reaches count, the buffer is fully covered, so the method
					// returns and the tail scaling below is skipped.
					if (x >= count) {
						if (check == 0) {
							throw new IllegalStateException();
						}
						return;
					}

					lastX = x;
					lastY = y;
				}
			}

			// Samples from the last drawn x up to count are scaled by the amplitude for the final
			// height.
			float factor = Floor.amplitudes[lastY];

			for (int i = lastX; i < count; i++) {
				samples[i] *= factor;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ca.ao(" + ')');
		}
	}

	/**
	 * Same decoding as the static applyCurve, without the check argument or error wrapping.
	 */
	void applyCurve(float[] samples, int count) {
		int pointCount = this.table.points.length;
		int range = Floor.ranges[this.table.multiplier - 1];
		boolean[] flags = this.marks;
		this.marks[1] = true;
		flags[0] = true;

		for (int i = 2; i < pointCount; i++) {
			int low = this.table.lowNeighbor(this.keys, i);
			int high = this.table.highNeighbor(this.keys, i);
			int predicted = Floor.predict(
				this.table, this.keys[low], this.values[low], this.keys[high], this.values[high], this.keys[i]
			);
			int value = this.values[i];
			int headroom = range - predicted;
			int limit = predicted;
			if (headroom < predicted) {
				limit = headroom;
			}

			int threshold = limit << 1;
			if (value != 0) {
				this.marks[high] = true;
				this.marks[low] = true;
				this.marks[i] = true;
				if (value >= threshold) {
					// Applies the same wrap rule as the static version; for example, prediction
					// 200, range 256 and code 120 give 135.
					this.values[i] = headroom > limit ? predicted + (value - limit) : predicted - value + headroom - 1;
				} else {
					this.values[i] = (value & 1) != 0 ? predicted - (1 + value) / 2 : predicted + value / 2;
				}
			} else {
				this.marks[i] = false;
				this.values[i] = predicted;
			}
		}

		// The sort must finish before drawing, because lastX only advances and the segments assume
		// rising keys.
		sortRange(this, 0, pointCount - 1, (byte)28);
		int lastX = 0;
		int lastY = this.values[0] * this.table.multiplier;

		for (int i = 1; i < pointCount; i++) {
			if (this.marks[i]) {
				int x = this.keys[i];
				int y = this.values[i] * this.table.multiplier;
				this.table.renderLine(lastX, lastY, x, y, samples, count);
				if (x >= count) {
					return;
				}

				lastX = x;
				lastY = y;
			}
		}

		float factor = Floor.amplitudes[lastY];

		for (int i = lastX; i < count; i++) {
			samples[i] *= factor;
		}
	}

	/**
	 * Quicksorts points from..to by key, using the first point as pivot and carrying values and
	 * marks with each key.
	 */
	void sortPoints(int from, int to) {
		if (from >= to) {
			return;
		}
		int pivotIndex = from;
		int pivotKey = this.keys[from];
		int pivotValue = this.values[from];
		boolean pivotMark = this.marks[from];

		for (int i = 1 + from; i <= to; i++) {
			int key = this.keys[i];
			// Positions from..pivotIndex-1 hold keys below the pivot, and pivotIndex is the free
			// slot. A smaller key fills that slot, and the element at the next slot moves to i.
			// Example: keys 5,2,8,1 become 2,1,5,8.
			if (key < pivotKey) {
				this.keys[pivotIndex] = key;
				this.values[pivotIndex] = this.values[i];
				this.marks[pivotIndex] = this.marks[i];
				pivotIndex++;
				this.keys[i] = this.keys[pivotIndex];
				this.values[i] = this.values[pivotIndex];
				this.marks[i] = this.marks[pivotIndex];
			}
		}

		// The saved pivot goes into the final free slot, between the smaller and the not-smaller
		// keys.
		this.keys[pivotIndex] = pivotKey;
		this.values[pivotIndex] = pivotValue;
		this.marks[pivotIndex] = pivotMark;
		// Keys equal to the pivot end up on the right. Recursion depth grows with the range length
		// when the input is already sorted.
		sortRange(this, from, pivotIndex - 1, (byte)-100);
		sortRange(this, 1 + pivotIndex, to, (byte)42);
	}

  /**
   * Uses the same partition as sortPoints on the given state; its recursive calls pass non-zero
   * check bytes.
   */
  public static void sortRange(ChatState state, int from, int to, byte check) {
	  if (state == null) {
		  state.sortByValues(from, from, check);
	  }
	  try {
		  if (from >= to) {
			  if (check == 0) {
				  throw new IllegalStateException();
			  }
			  return;
		  }
		  int pivotIndex = from;
		  int pivotKey = state.keys[from];
		  int pivotValue = state.values[from];
		  boolean pivotMark = state.marks[from];

		  for (int i = 1 + from; i <= to; i++) {
			  int key = state.keys[i];
			  if (key < pivotKey) {
				  if (check == 0) {
					  throw new IllegalStateException();
				  }
				  state.keys[pivotIndex] = key;
				  state.values[pivotIndex] = state.values[i];
				  state.marks[pivotIndex] = state.marks[i];
				  pivotIndex++;
				  state.keys[i] = state.keys[pivotIndex];
				  state.values[i] = state.values[pivotIndex];
				  state.marks[i] = state.marks[pivotIndex];
			  }
		  }

		  state.keys[pivotIndex] = pivotKey;
		  state.values[pivotIndex] = pivotValue;
		  state.marks[pivotIndex] = pivotMark;
		  sortRange(state, from, pivotIndex - 1, (byte)51);
		  sortRange(state, 1 + pivotIndex, to, (byte)25);
	  } catch (RuntimeException e) {
		  throw ErrorWrapper.wrap(e, "ca.ae(" + ')');
	  }
  }

	/**
	 * Has the same partition and recursion as sortPoints, differing only in the check bytes it
	 * passes to sortRange.
	 */
	void sortSegment(int from, int to) {
		if (from >= to) {
			return;
		}
		int pivotIndex = from;
		int pivotKey = this.keys[from];
		int pivotValue = this.values[from];
		boolean pivotMark = this.marks[from];

		for (int i = 1 + from; i <= to; i++) {
			int key = this.keys[i];
			if (key < pivotKey) {
				this.keys[pivotIndex] = key;
				this.values[pivotIndex] = this.values[i];
				this.marks[pivotIndex] = this.marks[i];
				pivotIndex++;
				this.keys[i] = this.keys[pivotIndex];
				this.values[i] = this.values[pivotIndex];
				this.marks[i] = this.marks[pivotIndex];
			}
		}

		this.keys[pivotIndex] = pivotKey;
		this.values[pivotIndex] = pivotValue;
		this.marks[pivotIndex] = pivotMark;
		sortRange(this, from, pivotIndex - 1, (byte)-34);
		sortRange(this, 1 + pivotIndex, to, (byte)-106);
	}

	/**
	 * Returns the active flag and ignores its argument.
	 */
	boolean isNonZero(int unused) {
		try {
			return this.active;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ca.an(" + ')');
		}
	}

	/**
	 * Appends the actor to the players collection of the given list.
	 */
	public static void addPlayer(PlayerList players, Actor2 actor) {
		players.players.add(actor);
	}

	void sortByValues(int from, int to, byte check) {
		try {
			if (from >= to) {
				if (check == 0) {
					throw new IllegalStateException();
				}
				return;
			}
			int pivotIndex = from;
			int pivotKey = this.keys[from];
			int pivotValue = this.values[from];
			boolean pivotMark = this.marks[from];

			for (int i = 1 + from; i <= to; i++) {
				int value = this.values[i];
				if (value < pivotKey) {
					if (check == 0) {
						throw new IllegalStateException();
					}
					this.keys[pivotIndex] = value;
					this.keys[pivotIndex] = this.keys[i];
					this.marks[pivotIndex] = this.marks[i];
					pivotIndex++;
					this.values[i] = this.keys[pivotIndex];
					this.keys[i] = this.values[pivotIndex];
					this.marks[i] = this.marks[pivotIndex];
				}
			}

			this.values[pivotIndex] = pivotKey;
			this.values[pivotIndex] = pivotValue;
			this.marks[pivotIndex] = pivotMark;
			sortRange(this, from, pivotIndex - 1, (byte)51);
			sortRange(this, 1 + pivotIndex, to, (byte)25);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ca.ae(" + ')');
		}
	}

	void applyCurveChecked(float[] samples, int count, byte check) {
		try {
			int pointCount = this.table.points.length;
			int range = Floor.ranges[this.table.multiplier - 1];
			boolean[] flags = this.marks;
			this.marks[1] = true;
			flags[0] = true;

			for (int i = 2; i < pointCount; i++) {
				if (check == 0) {
					return;
				}
				int first = this.table.lowNeighbor(this.keys, i);
				int second = this.table.highNeighbor(this.values, i);
				int predicted = Floor.predict(
					this.table, this.keys[first], this.keys[first], this.keys[second], this.keys[second], this.keys[i]
				);
				int value = this.values[i];
				// Clamps limit to the nearer edge of the range, as in applyCurve.
				int headroom = range - predicted;
				int limit = predicted;
				if (headroom < predicted) {
					if (check == 0) {
						throw new IllegalStateException();
					}
					limit = headroom;
				}

				int threshold = limit << 1;
				if (value != 0) {
					if (check == 0) {
						throw new IllegalStateException();
					}
					this.marks[second] = true;
					this.marks[first] = true;
					this.marks[i] = true;
					if (value >= threshold) {
						int excess = value - limit;
						int result;
						if (headroom > limit) {
							if (check == 0) {
								return;
							}
							result = predicted + excess;
						} else {
							result = predicted - value + headroom - 1;
						}

						this.values[i] = result;
					} else {
						this.keys[i] = (value & 1) != 0 ? predicted - (1 + value) / 2 : predicted + value / 2;
					}
				} else {
					this.marks[i] = false;
					this.values[i] = predicted;
				}
			}

			sortRange(this, 0, pointCount - 1, (byte)-4);
			int lastX = 0;
			int lastY = this.keys[0] * this.table.multiplier;

			for (int i = 1; i < pointCount; i++) {
				if (check == 0) {
					throw new IllegalStateException();
				}
				if (this.marks[i]) {
					if (check == 0) {
						throw new IllegalStateException();
					}
					int x = this.values[i];
					int y = this.values[i] * this.table.multiplier;
					this.table.renderLine(lastX, lastY, x, y, samples, count);
					if (x >= count) {
						if (check == 0) {
							throw new IllegalStateException();
						}
						return;
					}

					lastX = x;
					lastY = y;
				}
			}

			float factor = Floor.amplitudes[lastY];

			for (int i = lastX; i < count; i++) {
				samples[i] *= factor;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ca.ao(" + ')');
		}
	}
}
