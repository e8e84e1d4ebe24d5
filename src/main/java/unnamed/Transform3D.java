/*
 * Holds a 3D affine transform as twelve float fields, three rows of a 3x3 part each followed by a
 * translation entry (tx, ty, m22). Rotations left-multiply by a rotation that mixes two of those
 * rows, translation entries included, so an offset added earlier is rotated too, while one added
 * later is not. reset, run from the constructor, sets the identity; the translate methods add to
 * the translation entries only; the format methods print the rows in field order. Several rotate
 * methods repeat the same formulas, some behind a static or extra-argument wrapper. loadNoise
 * builds and caches a NoiseUtil from two archives, and evaluate samples a KeyframeTrack, caching
 * cubic coefficients on the track.
 */
package unnamed;

/**
 * Affine 3D transform: a 3x3 rotation/scale part plus a translation.
 */
public class Transform3D {
	/**
	 * Z translation: the translate methods add dz here, and the formatters print it last in the
	 * third row.
	 */
	float m22;

	/**
	 * Third row, third column of the 3x3 part; reset sets it to 1 as the last diagonal entry.
	 */
	float m21;

	/**
	 * Third row, first column.
	 */
	float m20;

	/**
	 * First diagonal entry; reset sets it to 1.
	 */
	float m00;

	/**
	 * Second diagonal entry; reset sets it to 1.
	 */
	float m11;

	/**
	 * Third row, second column; printed between m20 and m21.
	 */
	float m21b;

	/**
	 * First row, third column.
	 */
	float m02;

	/**
	 * First row, second column.
	 */
	float m01;

	/**
	 * Second row, third column.
	 */
	float m12;

	/**
	 * X translation, printed last in the first row.
	 */
	float tx;

	/**
	 * Second row, first column.
	 */
	float m10;

	/**
	 * Y translation, printed last in the second row.
	 */
	float ty;

	static {
		// Creating one instance at class load runs the constructor and reset; the object is not
		// kept.
		new Transform3D();
	}

	/**
	 * Returns the cached NoiseUtil for id, or tries to build one; null means a needed archive file
	 * is absent or construction threw. Each check on opaque throws IllegalStateException when
	 * opaque is at least -1446662605, so callers must pass a smaller value.
	 */
	static NoiseUtil loadNoise(int id, int opaque) {
		try {
			// A cache hit returns at once without touching either archive.
			NoiseUtil cached = (NoiseUtil) Animation.cache.get(id);
			if (null != cached) {
				if (opaque >= -1446662605) {
					throw new IllegalStateException();
				}

				return cached;
			} else {
				Archive archive = Animation.archive;
				Archive configArchive = ConfigState.baseArchive;
				// complete turns false when any required file is missing; the loop does not stop
				// early, so every file id is fetched once.
				boolean complete = true;
				int configId = -1;
				// An empty id list leaves configId at -1, which makes the result null.
				int[] fileIds = archive.listFileIds(id, 517790251);

				for (int index = 0; index < fileIds.length; ++index) {
					if (opaque >= -1446662605) {
						throw new IllegalStateException();
					}

					byte[] data = archive.getFile(id, fileIds[index], (byte) -105);
					if (null == data) {
						if (opaque >= -1446662605) {
							throw new IllegalStateException();
						}

						complete = false;
					} else if (configId == -1) {
						if (opaque >= -1446662605) {
							throw new IllegalStateException();
						}

						configId = ((data[0] & 255) << 8)
								| (data[1] & 255);
					}
				}

				// The config archive must also hold file 0 of group configId before construction
				// is tried.
				if (-1 != configId) {
					if (opaque >= -1446662605) {
						throw new IllegalStateException();
					}

					if (configArchive.getFile(configId, 0, (byte) -60) == null) {
						if (opaque >= -1446662605) {
							throw new IllegalStateException();
						}

						complete = false;
					}
				} else {
					complete = false;
				}

				NoiseUtil created;
				if (false == complete) {
					created = null;
				} else {
					// Construction failing with any Exception yields null, so nothing is cached
					// and a later call for the same id tries again.
					try {
						created = new NoiseUtil(archive, configArchive, id);
					} catch (Exception e) {
						created = null;
					}
				}

				cached = created;
				// Only a non-null result is put into Animation.cache, so misses are never
				// remembered.
				if (null != cached) {
					if (opaque >= -1446662605) {
						throw new IllegalStateException();
					}

					Animation.cache.put(cached, id);
				}

				return cached;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rw.an(" + ')');
		}
	}

	/**
	 * Mixes the first and third rows, translation included: row0 becomes cos*row0 + sin*row2 and
	 * row2 becomes cos*row2 - sin*row0. Example: from identity with tx 5, an angle of about pi/2
	 * gives a first row near (0, 0, 1) and moves the translation to tx near 0, m22 near -5.
	 */
	public void rotateZ(float angle, int opaque) {
		try {
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			// Only the first row is saved, because each third-row field is read for the new first
			// row before it is itself overwritten.
			float oldM00 = this.m00;
			float oldM01 = this.m01;
			float oldM02 = this.m02;
			float oldTx = this.tx;
			this.m00 = this.m20 * sin + cos * oldM00;
			this.m20 = this.m20 * cos - sin * oldM00;
			this.m01 = cos * oldM01 + this.m21b * sin;
			this.m21b = this.m21b * cos - sin * oldM01;
			this.m02 = sin * this.m21 + oldM02 * cos;
			this.m21 = cos * this.m21 - oldM02 * sin;
			this.tx = cos * oldTx + sin * this.m22;
			this.m22 = this.m22 * cos - sin * oldTx;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rw.ae(" + ')');
		}
	}

	public static void rotateXOf(Transform3D transform, float angle, byte opaque) {
		if (transform == null) {
			transform.rotateXOther(angle, opaque);
		}

		// Mixes the second and third rows: row1 becomes cos*row1 - sin*row2 and row2 becomes
		// cos*row2 + sin*row1, ty and m22 included. Example: ty 2, m22 0 at about pi/2 gives ty
		// near 0 and m22 near 2.
		try {
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			// The second row is saved because it is overwritten before the third row reads it.
			float oldM10 = transform.m10;
			float oldM11 = transform.m11;
			float oldM12 = transform.m12;
			float oldTy = transform.ty;
			transform.m10 = oldM10 * cos - sin * transform.m20;
			transform.m20 = transform.m20 * cos + oldM10 * sin;
			transform.m11 = cos * oldM11 - transform.m21b * sin;
			transform.m21b = cos * transform.m21b + oldM11 * sin;
			transform.m12 = cos * oldM12 - sin * transform.m21;
			transform.m21 = oldM12 * sin + cos * transform.m21;
			transform.ty = oldTy * cos - transform.m22 * sin;
			transform.m22 = oldTy * sin + transform.m22 * cos;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rw.an(" + ')');
		}
	}

	/**
	 * A new instance is the identity with zero translation.
	 */
	public Transform3D() {
		reset(this, 2128212302);
	}

	/**
	 * Uses the same row-1/row-3 rotation as rotateXOf on this instance.
	 */
	public void rotateX(float angle) {
		rotateXOf(this, angle, (byte) 26);
	}

	/**
	 * Adds only to the translation entries, so the offset is untouched by earlier rotations but
	 * turned by any later rotate call.
	 */
	public void translateBy(float dx, float dy, float dz) {
		this.tx += dx;
		this.ty += dy;
		this.m22 += dz;
	}

	@Override
	public String toString() {
		try {
			// Three rows of four comma-separated values joined by newlines; the third row order is
			// m20, m21b, m21, m22.
			return this.m00 + "," + this.m01 + "," + this.m02 + ","
					+ this.tx + "\n" + this.m10 + "," + this.m11 + ","
					+ this.m12 + "," + this.ty + "\n" + this.m20
					+ "," + this.m21b + "," + this.m21 + ","
					+ this.m22;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rw.toString(" + ')');
		}
	}

	/**
	 * Forwards to rotateYInternal, which mixes the first and second rows.
	 */
	public void rotateYDefault(float angle) {
		rotateYInternal(angle, 1011718174);
	}

	/**
	 * Reads no transform field; it only writes the manager's state.
	 */
	public static void markState(FriendsIgnoreManager manager) {
		if (manager == null) {
			manager.setStateIdleAlt();
		}

		manager.state = -605795167;
	}

	/**
	 * Same text as toString, without the exception wrapping.
	 */
	public String formatMatrix() {
		return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.tx
				+ "\n" + this.m10 + "," + this.m11 + ","
				+ this.m12 + "," + this.ty + "\n" + this.m20 + ","
				+ this.m21b + "," + this.m21 + "," + this.m22;
	}

	/**
	 * Forwards to translateChecked, which adds to tx, ty and m22 and leaves the 3x3 part as it is.
	 */
	public void translate(float dx, float dy, float dz) {
		translateChecked(dx, dy, dz, (byte) 41);
	}

	/**
	 * Same formulas as rotateXOf, applied to this instance.
	 */
	public void rotateXAlt(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float oldM10 = this.m10;
		float oldM11 = this.m11;
		float oldM12 = this.m12;
		float oldTy = this.ty;
		this.m10 = oldM10 * cos - sin * this.m20;
		this.m20 = this.m20 * cos + oldM10 * sin;
		this.m11 = cos * oldM11 - this.m21b * sin;
		this.m21b = cos * this.m21b + oldM11 * sin;
		this.m12 = cos * oldM12 - sin * this.m21;
		this.m21 = oldM12 * sin + cos * this.m21;
		this.ty = oldTy * cos - this.m22 * sin;
		this.m22 = oldTy * sin + this.m22 * cos;
	}

	/**
	 * Same formulas as rotateXOf, applied to this instance.
	 */
	public void rotateXAltB(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float oldM10 = this.m10;
		float oldM11 = this.m11;
		float oldM12 = this.m12;
		float oldTy = this.ty;
		this.m10 = oldM10 * cos - sin * this.m20;
		this.m20 = this.m20 * cos + oldM10 * sin;
		this.m11 = cos * oldM11 - this.m21b * sin;
		this.m21b = cos * this.m21b + oldM11 * sin;
		this.m12 = cos * oldM12 - sin * this.m21;
		this.m21 = oldM12 * sin + cos * this.m21;
		this.ty = oldTy * cos - this.m22 * sin;
		this.m22 = oldTy * sin + this.m22 * cos;
	}

	/**
	 * Mixes the first and second rows: row0 becomes cos*row0 - sin*row1 and row1 becomes cos*row1
	 * + sin*row0, with tx and ty turned alongside. Example: tx 1, ty 0 at about pi/2 gives tx near
	 * 0, ty near 1.
	 */
	void rotateYInternal(float angle, int opaque) {
		try {
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			float oldM00 = this.m00;
			float oldM01 = this.m01;
			float oldM02 = this.m02;
			float oldTx = this.tx;
			this.m00 = oldM00 * cos - sin * this.m10;
			this.m10 = cos * this.m10 + sin * oldM00;
			this.m01 = oldM01 * cos - this.m11 * sin;
			this.m11 = sin * oldM01 + this.m11 * cos;
			this.m02 = oldM02 * cos - this.m12 * sin;
			this.m12 = sin * oldM02 + this.m12 * cos;
			this.tx = oldTx * cos - sin * this.ty;
			this.ty = this.ty * cos + sin * oldTx;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rw.af(" + ')');
		}
	}

	/**
	 * Same addition as translateBy, with any RuntimeException wrapped.
	 */
	public void translateChecked(float dx, float dy, float dz, byte opaque) {
		try {
			this.tx += dx;
			this.ty += dy;
			this.m22 += dz;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rw.as(" + ')');
		}
	}

	/**
	 * Same row-1/row-3 rotation as rotateZ, applied to the given transform.
	 */
	public static void rotateZOf(Transform3D transform, float angle) {
		if (transform == null) {
			transform.translateAdd(angle, angle, angle);
			return;
		}

		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float oldM00 = transform.m00;
		float oldM01 = transform.m01;
		float oldM02 = transform.m02;
		float oldTx = transform.tx;
		transform.m00 = sin * transform.m20 + oldM00 * cos;
		transform.m20 = cos * transform.m20 - sin * oldM00;
		transform.m01 = oldM01 * cos + transform.m21b * sin;
		transform.m21b = transform.m21b * cos - sin * oldM01;
		transform.m02 = sin * transform.m21 + oldM02 * cos;
		transform.m21 = cos * transform.m21 - oldM02 * sin;
		transform.tx = oldTx * cos + sin * transform.m22;
		transform.m22 = transform.m22 * cos - sin * oldTx;
	}

	/**
	 * Same formulas as rotateZ.
	 */
	public void rotateZAlt(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float oldM00 = this.m00;
		float oldM01 = this.m01;
		float oldM02 = this.m02;
		float oldTx = this.tx;
		this.m00 = this.m20 * sin + cos * oldM00;
		this.m20 = this.m20 * cos - sin * oldM00;
		this.m01 = cos * oldM01 + this.m21b * sin;
		this.m21b = this.m21b * cos - sin * oldM01;
		this.m02 = sin * this.m21 + oldM02 * cos;
		this.m21 = cos * this.m21 - oldM02 * sin;
		this.tx = cos * oldTx + sin * this.m22;
		this.m22 = this.m22 * cos - sin * oldTx;
	}

	/**
	 * Same formulas as rotateYInternal.
	 */
	void rotateYAltC(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float oldM00 = this.m00;
		float oldM01 = this.m01;
		float oldM02 = this.m02;
		float oldTx = this.tx;
		this.m00 = oldM00 * cos - sin * this.m10;
		this.m10 = cos * this.m10 + sin * oldM00;
		this.m01 = oldM01 * cos - this.m11 * sin;
		this.m11 = sin * oldM01 + this.m11 * cos;
		this.m02 = oldM02 * cos - this.m12 * sin;
		this.m12 = sin * oldM02 + this.m12 * cos;
		this.tx = oldTx * cos - sin * this.ty;
		this.ty = this.ty * cos + sin * oldTx;
	}

	/**
	 * Forwards to rotateZ.
	 */
	public void rotateZDefault(float angle) {
		rotateZ(angle, -1184624325);
	}

	/**
	 * Same formulas as rotateZ.
	 */
	public void rotateZAltB(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float oldM00 = this.m00;
		float oldM01 = this.m01;
		float oldM02 = this.m02;
		float oldTx = this.tx;
		this.m00 = this.m20 * sin + cos * oldM00;
		this.m20 = this.m20 * cos - sin * oldM00;
		this.m01 = cos * oldM01 + this.m21b * sin;
		this.m21b = this.m21b * cos - sin * oldM01;
		this.m02 = sin * this.m21 + oldM02 * cos;
		this.m21 = cos * this.m21 - oldM02 * sin;
		this.tx = cos * oldTx + sin * this.m22;
		this.m22 = this.m22 * cos - sin * oldTx;
	}

	/**
	 * Same formulas as rotateYInternal.
	 */
	void rotateYAltB(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float oldM00 = this.m00;
		float oldM01 = this.m01;
		float oldM02 = this.m02;
		float oldTx = this.tx;
		this.m00 = oldM00 * cos - sin * this.m10;
		this.m10 = cos * this.m10 + sin * oldM00;
		this.m01 = oldM01 * cos - this.m11 * sin;
		this.m11 = sin * oldM01 + this.m11 * cos;
		this.m02 = oldM02 * cos - this.m12 * sin;
		this.m12 = sin * oldM02 + this.m12 * cos;
		this.tx = oldTx * cos - sin * this.ty;
		this.ty = this.ty * cos + sin * oldTx;
	}

	public static void reset(Transform3D transform, int opaque) {
		if (transform == null) {
			transform.resetAll(opaque);
			return;
		}

		try {
			// Writes the identity: m00, m11 and m21 become 1 and the other nine fields,
			// translation included, become 0, so the formatters print rows 1,0,0,0 / 0,1,0,0 /
			// 0,0,1,0 as floats.
			transform.m22 = 0.0F;
			transform.ty = 0.0F;
			transform.tx = 0.0F;
			transform.m12 = 0.0F;
			transform.m02 = 0.0F;
			transform.m21b = 0.0F;
			transform.m01 = 0.0F;
			transform.m20 = 0.0F;
			transform.m10 = 0.0F;
			transform.m21 = 1.0F;
			transform.m11 = 1.0F;
			transform.m00 = 1.0F;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rw.ao(" + ')');
		}
	}

	/**
	 * Same text as formatMatrix.
	 */
	public String formatMatrixAlt() {
		return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.tx
				+ "\n" + this.m10 + "," + this.m11 + ","
				+ this.m12 + "," + this.ty + "\n" + this.m20 + ","
				+ this.m21b + "," + this.m21 + "," + this.m22;
	}

	/**
	 * Same addition as translateBy.
	 */
	public void translateAdd(float dx, float dy, float dz) {
		this.tx += dx;
		this.ty += dy;
		this.m22 += dz;
	}

	/**
	 * Same formulas as rotateYInternal.
	 */
	void rotateYAltD(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float oldM00 = this.m00;
		float oldM01 = this.m01;
		float oldM02 = this.m02;
		float oldTx = this.tx;
		this.m00 = oldM00 * cos - sin * this.m10;
		this.m10 = cos * this.m10 + sin * oldM00;
		this.m01 = oldM01 * cos - this.m11 * sin;
		this.m11 = sin * oldM01 + this.m11 * cos;
		this.m02 = oldM02 * cos - this.m12 * sin;
		this.m12 = sin * oldM02 + this.m12 * cos;
		this.tx = oldTx * cos - sin * this.ty;
		this.ty = this.ty * cos + sin * oldTx;
	}

	// Evaluates the track at the given time, refitting the cached curve of the current segment when dirty.
	static float evaluate(KeyframeTrack track, float time, int opaque) {
		// Each IllegalStateException check here fires when opaque is at most 673925099, so callers
		// must pass a larger value; a null or empty track yields 0.
		try {
			if (null != track) {
				if (0 != track.size((byte) 18)) {
					float result;
					// Entry times are typeId times 249862335 throughout. Times before the first
					// entry hold its value when startMode is IntPair.ZERO; otherwise they go to
					// ExecutorHolder.interpolateCurve with true.
					if (time < 249862335 * track.entries[0].typeId) {
						if (opaque <= 673925099) {
							throw new IllegalStateException();
						}

						if (IntPair.ZERO == track.startMode) {
							if (opaque <= 673925099) {
								throw new IllegalStateException();
							}

							result = track.entries[0].startX;
						} else {
							result = ExecutorHolder.interpolateCurve(track, time, true, -798688116);
						}

						return result;
					}

					// Times past the last entry are handled the same way, using endMode, the last
					// entry and false.
					if (time > 249862335 * track.entries[track.size((byte) 86) - 1].typeId) {
						if (opaque <= 673925099) {
							throw new IllegalStateException();
						}

						if (track.endMode == IntPair.ZERO) {
							if (opaque <= 673925099) {
								throw new IllegalStateException();
							}

							result = track.entries[track.size((byte) 95) - 1].startX;
						} else {
							result = ExecutorHolder.interpolateCurve(track, time, false, -2058679517);
						}

						return result;
					}

					// An initialized track returns the first value for every in-range time without
					// looking up a segment.
					if (track.initialized) {
						if (opaque <= 673925099) {
							throw new IllegalStateException();
						}

						return track.entries[0].startX;
					}

					// The found entry starts the segment and its parent supplies the end key; a
					// null entry gives 0 below.
					CurvePoint frame = track.findEntry(time, (byte) -76);
					boolean flat = false;
					boolean stepped = false;
					if (null != frame) {
						if (opaque <= 673925099) {
							throw new IllegalStateException();
						}

						// Both tangent fields zero means a flat hold of this key's value, both
						// Float.MAX_VALUE means a step, and a missing parent also counts as flat.
						classify: {
							if (frame.rotation == 0.0F) {
								if (opaque <= 673925099) {
									throw new IllegalStateException();
								}

								if (frame.weight == 0.0F) {
									if (opaque <= 673925099) {
										throw new IllegalStateException();
									}

									flat = true;
									break classify;
								}
							}

							if (frame.rotation == Float.MAX_VALUE) {
								if (opaque <= 673925099) {
									throw new IllegalStateException();
								}

								if (Float.MAX_VALUE == frame.weight) {
									if (opaque <= 673925099) {
										throw new IllegalStateException();
									}

									stepped = true;
									break classify;
								}
							}

							if (frame.parent != null) {
								if (opaque <= 673925099) {
									throw new IllegalStateException();
								}

								// Coefficients are refit only while track.dirty is set; dirty is
								// cleared once the fit is done, so later calls reuse the cached
								// fields.
								if (track.dirty) {
									if (opaque <= 673925099) {
										throw new IllegalStateException();
									}

									// Bezier control points: the first lies a third of (rotation,
									// weight) after this key, the second a third of the parent's
									// (startY, startZ) before the parent key.
									float startTime = 249862335 * frame.typeId;
									float startValue = frame.startX;
									float control1Time = startTime + frame.rotation * 0.33333334F;
									float control1Value = startValue + frame.weight * 0.33333334F;
									float nextTime = 249862335 * frame.parent.typeId;
									float nextValue = frame.parent.startX;
									float control2Time = nextTime - 0.33333334F * frame.parent.startY;
									float control2Value = nextValue - frame.parent.startZ * 0.33333334F;
									// The looping branch stores separate cubics for time and value
									// in a normalized parameter; the other branch stores one cubic
									// in elapsed time.
									if (track.looping) {
										if (opaque <= 673925099) {
											throw new IllegalStateException();
										}

										float c1Time = control1Time;
										float c2Time = control2Time;
										float c1Value = control1Value;
										float c2Value = control2Value;
										if (null == track) {
											if (opaque <= 673925099) {
												throw new IllegalStateException();
											}
										} else {
											float delta0 = nextTime - startTime;
											// A zero-length segment leaves the cached fields as
											// they were, but dirty is still cleared.
											if (0.0F == delta0) {
												if (opaque <= 673925099) {
													throw new IllegalStateException();
												}
											} else {
												float delta1 = c1Time - startTime;
												float delta2 = c2Time - startTime;
												// The control times expressed as fractions of the
												// segment length.
												float[] ratios = new float[] { delta1 / delta0,
														delta2 / delta0 };
												boolean linear;
												// Exactly 1/3 and 2/3 make time map linearly to the
												// curve parameter, so changed lets the evaluation
												// below skip root finding.
												if (ratios[0] == 0.33333334F
														&& ratios[1] == 0.6666667F) {
													if (opaque <= 673925099) {
														throw new IllegalStateException();
													}

													linear = true;
												} else {
													linear = false;
												}

												track.changed = linear;
												float oldRatio0 = ratios[0];
												float oldRatio1 = ratios[1];
												// The first control is kept at or after the segment
												// start and the second at or before its end.
												if (ratios[0] < 0.0F) {
													if (opaque <= 673925099) {
														throw new IllegalStateException();
													}

													ratios[0] = 0.0F;
												}

												if (ratios[1] > 1.0F) {
													if (opaque <= 673925099) {
														throw new IllegalStateException();
													}

													ratios[1] = 1.0F;
												}

												clampControls: {
													// This block runs only when ratios[0] exceeds 1 or
													// ratios[1] is below -1; inside it ratios[1] is
													// measured from the segment end and mirrored back at
													// the end.
													if (!(ratios[0] > 1.0F)) {
														if (opaque <= 673925099) {
															throw new IllegalStateException();
														}

														if (!(ratios[1] < -1.0F)) {
															break clampControls;
														}
													}

													ratios[1] = 1.0F - ratios[1];
													if (ratios[0] < 0.0F) {
														if (opaque <= 673925099) {
															throw new IllegalStateException();
														}

														ratios[0] = 0.0F;
													}

													if (ratios[1] < 0.0F) {
														if (opaque <= 673925099) {
															throw new IllegalStateException();
														}

														ratios[1] = 0.0F;
													}

													fitCurve: {
														if (!(ratios[0] > 1.0F)) {
															if (opaque <= 673925099) {
																throw new IllegalStateException();
															}

															if (!(ratios[1] > 1.0F)) {
																break fitCurve;
															}
														}

														// When the quadratic test in the two ratios passes,
														// ratios[1] is clamped between lower and upper, the
														// roots of b*b + (r0-2)*b + (r0-1)*(r0-1), shrunk by
														// EPSILON; for r0 of 4/3 or more both are instead
														// set to 4/3 and 1/3 less EPSILON.
														if (!(1.0F + (ratios[1] * (ratios[1] - 2.0F)
																+ (ratios[0] - 2.0F + ratios[1]) * ratios[0])
																+ CurveEvaluator.EPSILON > 0.0F)) {
															break fitCurve;
														}

														if (opaque <= 673925099) {
															throw new IllegalStateException();
														}

														if (CurveEvaluator.EPSILON + ratios[0] < 1.3333334F) {
															if (opaque <= 673925099) {
																throw new IllegalStateException();
															}

															// Example: ratios[0] of 1 gives shifted -1 and root
															// 1, so upper is 1 and lower is 0.
															float shifted = ratios[0] - 2.0F;
															float root = ratios[0] - 1.0F;
															root = shifted * shifted - 4.0F * root * root;
															root = (float) Math.sqrt(root);
															float upper = 0.5F * (root + -shifted);
															float lower = 0.5F * (-shifted - root);
															if (CurveEvaluator.EPSILON
																	+ ratios[1] > upper) {
																if (opaque <= 673925099) {
																	throw new IllegalStateException();
																}

																ratios[1] = upper
																		- CurveEvaluator.EPSILON;
															} else if (ratios[1] < lower
																	+ CurveEvaluator.EPSILON) {
																if (opaque <= 673925099) {
																	throw new IllegalStateException();
																}

																ratios[1] = lower
																		+ CurveEvaluator.EPSILON;
															}
														} else {
															ratios[0] = 1.3333334F
																	- CurveEvaluator.EPSILON;
															ratios[1] = 0.33333334F
																	- CurveEvaluator.EPSILON;
														}
													}

													ratios[1] = 1.0F - ratios[1];
												}

												// When a ratio moved, the control value is scaled
												// about its key by the same factor, keeping the
												// tangent's slope; an old ratio of 0 (or 1 for the
												// second) leaves the value as it was.
												if (ratios[0] != oldRatio0) {
													float adjustedTime0 = startTime
															+ ratios[0]
																	* (nextTime - startTime);
													if (0.0F != oldRatio0) {
														c1Value = startValue
																+ ratios[0]
																		* (c1Value - startValue) / oldRatio0;
													}
												}

												if (ratios[1] != oldRatio1) {
													if (opaque <= 673925099) {
														throw new IllegalStateException();
													}

													float adjustedTime1 = startTime
															+ (nextTime - startTime)
																	* ratios[1];
													if (oldRatio1 != 1.0F) {
														if (opaque <= 673925099) {
															throw new IllegalStateException();
														}

														c2Value = nextValue
																- (nextValue - c2Value) * (1.0F - ratios[1])
																		/ (1.0F - oldRatio1);
													}
												}

												// The segment's start and end times, used later to
												// normalize time.
												track.endValue = startTime;
												track.rangeStart = nextTime;
												delta0 = ratios[0];
												float ratio1 = ratios[1];
												// Converts the normalized Bezier times 0, r0, r1, 1
												// to power form x(t) = cacheX*t^3 + cacheY*t^2 +
												// highDefault*t + startBound. Example: r0 1/3 and r1
												// 2/3 give 0, 0, 1, 0, so x(t) = t.
												oldRatio1 = delta0 - 0.0F;
												delta1 = ratio1 - delta0;
												delta0 = 1.0F - ratio1;
												delta2 = delta1 - oldRatio1;
												track.cacheX = (delta0 - delta1) - delta2;
												track.cacheY = delta2 + (delta2 + delta2);
												track.highDefault = oldRatio1 + (oldRatio1 + oldRatio1);
												track.startBound = 0.0F;
												// The values convert the same way: cachedScale,
												// lowDefault and scaleRange are the t^3, t^2 and t
												// coefficients, and rangeMid is the constant.
												delta0 = c1Value - startValue;
												delta1 = c2Value - c1Value;
												nextTime = nextValue - c2Value;
												delta2 = delta1 - delta0;
												track.cachedScale = (nextTime - delta1) - delta2;
												track.lowDefault = delta2 + (delta2 + delta2);
												track.scaleRange = delta0 + (delta0 + delta0);
												track.rangeMid = startValue;
											}
										}
									} else if (null == track) {
										if (opaque <= 673925099) {
											throw new IllegalStateException();
										}
									} else {
										// Fits a cubic in elapsed time u from startTime with value
										// startValue and end slopes slope0 and slope1; a slope
										// stays 0 when its control has zero time offset, which
										// avoids dividing by zero.
										track.endValue = startTime;
										result = nextTime - startTime;
										float valueSpan = nextValue - startValue;
										float divisor = control1Time - startTime;
										float slope0 = 0.0F;
										float slope1 = 0.0F;
										if (0.0F != divisor) {
											if (opaque <= 673925099) {
												throw new IllegalStateException();
											}

											slope0 = (control1Value - startValue) / divisor;
										}

										divisor = nextTime - control2Time;
										if (0.0F != divisor) {
											if (opaque <= 673925099) {
												throw new IllegalStateException();
											}

											slope1 = (nextValue - control2Value) / divisor;
										}

										// startBound and highDefault become the u^3 and u^2
										// coefficients. Example: span 3, value change 3 and both
										// slopes 1 give 0 and 0, a straight line.
										divisor = 1.0F / (result * result);
										nextTime = result * slope0;
										control2Time = result * slope1;
										track.startBound = divisor * (control2Time + nextTime - valueSpan - valueSpan) / result;
										track.highDefault = (valueSpan + valueSpan + valueSpan - nextTime - nextTime - control2Time) * divisor;
										track.cacheY = slope0;
										track.cacheX = startValue;
									}

									track.dirty = false;
								}
							} else {
								flat = true;
							}
						}

						if (flat) {
							if (opaque <= 673925099) {
								throw new IllegalStateException();
							}

							return frame.startX;
						}

						if (stepped) {
							if (opaque <= 673925099) {
								throw new IllegalStateException();
							}

							// A stepped key keeps its own value only at its exact time; after that
							// the parent's value is returned, or this key's when there is no
							// parent.
							if (time != frame.typeId * 249862335) {
								if (opaque <= 673925099) {
									throw new IllegalStateException();
								}

								if (null != frame.parent) {
									return frame.parent.startX;
								}

								if (opaque <= 673925099) {
									throw new IllegalStateException();
								}
							}

							return frame.startX;
						}

						if (track.looping) {
							if (opaque <= 673925099) {
								throw new IllegalStateException();
							}

							if (track == null) {
								if (opaque <= 673925099) {
									throw new IllegalStateException();
								}

								result = 0.0F;
							} else {
								float progress;
								float curveT;
								// progress is the position within the stored segment, with the
								// exact end times mapped straight to 0 and 1.
								if (track.endValue == time) {
									if (opaque <= 673925099) {
										throw new IllegalStateException();
									}

									progress = 0.0F;
								} else if (track.rangeStart == time) {
									if (opaque <= 673925099) {
										throw new IllegalStateException();
									}

									progress = 1.0F;
								} else {
									progress = (time - track.endValue)
											/ (track.rangeStart - track.endValue);
								}

								if (track.changed) {
									curveT = progress;
								} else {
									// Solves x(t) = progress through Skeleton.findRoots with the
									// coefficients in ascending order and bounds 0 and 1; any
									// count other than exactly one root falls back to t = 0.
									float[] coefficients = new float[] { track.startBound - progress,
											track.highDefault, track.cacheY, track.cacheX };
									float[] roots = new float[5];
									int rootCount = Skeleton.findRoots(coefficients, 3, 0.0F, true,
											1.0F, true, roots, -2127276057);
									if (1 == rootCount) {
										if (opaque <= 673925099) {
											throw new IllegalStateException();
										}

										curveT = roots[0];
									} else {
										curveT = 0.0F;
									}
								}

								// Evaluates the value cubic at curveT by Horner's rule.
								result = curveT * (track.scaleRange + curveT
										* (track.lowDefault + curveT * track.cachedScale))
										+ track.rangeMid;
							}

							return result;
						}

						// Non-looping tracks are evaluated by ChannelHelper.evaluateCurve.
						result = ChannelHelper.evaluateCurve(track, time, -840097113);
						return result;
					}

					result = 0.0F;
					return result;
				}

				if (opaque <= 673925099) {
					throw new IllegalStateException();
				}
			}

			return 0.0F;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"rw.ao(" + ')');
		}
	}

	public void rotateXOther(float angle, byte opaque) {
		try {
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			float oldM22 = this.m22;
			float oldM22Copy = this.m22;
			float oldM21 = this.m21;
			float oldTy = this.ty;
			this.m10 = oldM22 * cos - sin * this.m01;
			this.m21b = this.m21 * cos + oldM22 * sin;
			this.ty = cos * oldM22Copy - this.tx * sin;
			this.m02 = cos * this.m22 + oldM22Copy * sin;
			this.m12 = cos * oldM21 - sin * this.m20;
			this.m20 = oldM21 * sin + cos * this.m12;
			this.m02 = oldTy * cos - this.m12 * sin;
			this.tx = oldTy * sin + this.m11 * cos;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rw.an(" + ')');
		}
	}

	void resetAll(int opaque) {
		try {
			this.m02 = 0.0F;
			this.tx = 0.0F;
			this.m20 = 0.0F;
			this.m12 = 0.0F;
			this.m11 = 0.0F;
			this.m21b = 0.0F;
			this.m01 = 0.0F;
			this.m10 = 0.0F;
			this.m20 = 0.0F;
			this.m10 = 1.0F;
			this.m21 = 1.0F;
			this.tx = 1.0F;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rw.ao(" + ')');
		}
	}
}
