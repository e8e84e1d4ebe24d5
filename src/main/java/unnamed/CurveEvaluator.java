/*
 * Evaluates keyframe curves for an x position. evaluateCurve finds the key for x, rebuilds that
 * segment's cubic coefficients into the track's cached fields when the track is dirty, and
 * evaluates them. Outside the key range it returns the end key's value in mode ZERO or hands off
 * to ExecutorHolder.interpolateCurve. sampleSegment folds an out-of-range x back into the key
 * range (wrap, alternate direction, wrap with value offset, or linear extrapolation) and then
 * calls evaluateCurve. Small helpers also look up a table entry, check proof-of-work difficulty
 * and open a URL in a browser by platform.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;

public class CurveEvaluator {
	static final int STEP_LIMIT = 500;

	static final int ORDER = 4;

	static final float FOUR_THIRDS = 1.3333334f;

	/**
	 * Math.ulp(1.0f) is 2^-23. It is used as the margin that keeps adjusted control positions
	 * strictly inside their limits.
	 */
	public static final float EPSILON = Math.ulp(1.0f);

	public static final float DOUBLE_EPSILON = 2.0f * EPSILON;

	static final float TWO_THIRDS = 0.6666667f;

	static final byte MAX_TAG = 127;

	static final float ONE_THIRD = 0.33333334f;

	/**
	 * Handles an x before the first key (firstSeg true) or after the last key (false), using
	 * startMode or endMode. Example: keys at 0 and 10, x=25. Then period=1.5, completeCycles=1,
	 * offsetX=5, segments=2, isOdd=0. Modes TWO, THREE and FOUR all map x to 5 here.
	 */
	static float sampleSegment(KeyframeTrack curve, float x, boolean firstSeg) {
		float result = 0.0f;
		if (null == curve || curve.size((byte) 39) == 0) {
			return result;
		}
		// Key positions are typeId times a fixed multiplier, the same scaling evaluateCurve
		// applies, so positions compared across both methods agree.
		float firstKeyX = 249862335 * curve.entries[0].typeId;
		float lastKeyX = 249862335 * curve.entries[curve.size((byte) 17) - 1].typeId;
		float span = lastKeyX - firstKeyX;
		// With a zero span there is no range to fold into, and this check also avoids dividing by
		// zero below.
		if (span == 0.0f) {
			return curve.entries[0].startX;
		}
		float period = 0.0f;

		if (x > lastKeyX) {
			period = (x - lastKeyX) / span;
		} else {
			period = (firstKeyX - x) / span;
		}
		int completeCycles = (int) period;
		float offsetX = span * Math.abs(period - completeCycles);

		float segments = Math.abs(1.0f + completeCycles);
		float halfSeg = segments / 2.0f;
		// isOdd is nonzero exactly when segments is odd. For keys 0..10 and x=15: period=0.5,
		// segments=1, halfSeg=0.5, isOdd=0.5.
		float isOdd = halfSeg - (int) halfSeg;
		if (firstSeg) {

			if (IntPair.VALUE_FOUR == curve.startMode) {
				if (0.0f != isOdd) {
					offsetX += firstKeyX;
				} else {
					offsetX = lastKeyX - offsetX;
				}
			} else if (curve.startMode == IntPair.VALUE_TWO || IntPair.VALUE_THREE == curve.startMode) {
				offsetX = lastKeyX - offsetX;
			} else if (curve.startMode == IntPair.ONE) {
				// Linear extrapolation before the first key uses startZ/startY as the slope.
				// Because dt is positive here, the value moves back from startX. A zero startY
				// holds the value flat.
				float dt = firstKeyX - x;
				float slope = curve.entries[0].startY;
				float deltaY = curve.entries[0].startZ;
				result = curve.entries[0].startX;
				if (slope != 0.0f) {
					result -= (dt * deltaY) / slope;
				}
				return result;
			}
		} else if (IntPair.VALUE_FOUR == curve.endMode) {
			if (isOdd != 0.0f) {
				offsetX = lastKeyX - offsetX;
			} else {
				offsetX += firstKeyX;
			}
		} else if (curve.endMode == IntPair.VALUE_TWO || curve.endMode == IntPair.VALUE_THREE) {
			offsetX = firstKeyX + offsetX;
		} else if (IntPair.ONE == curve.endMode) {
			// After the last key, the slope is weight/rotation of the last key, taken forward from
			// its startX.
			float dt = x - lastKeyX;
			float deltaY = curve.entries[curve.size((byte) 119) - 1].rotation;
			float slope = curve.entries[curve.size((byte) 93) - 1].weight;
			result = curve.entries[curve.size((byte) 106) - 1].startX;
			if (0.0f != deltaY) {
				result += (dt * slope) / deltaY;
			}
			return result;
		}

		float tRaw = evaluateCurve(curve, offsetX);
		// In mode THREE, each folded cycle is shifted by the value change across the whole curve
		// times segments, so repeats continue on from each other instead of jumping back.
		if (firstSeg && curve.startMode == IntPair.VALUE_THREE) {
			tRaw -= (curve.entries[curve.size((byte) 76) - 1].startX - curve.entries[0].startX) * segments;
		} else if (!firstSeg && curve.endMode == IntPair.VALUE_THREE) {
			tRaw += (curve.entries[curve.size((byte) 95) - 1].startX - curve.entries[0].startX) * segments;
		}
		return tRaw;
	}

	public static Message lookupEntry(NameTable table, String key) {
		if (table == null) {
			return table.lookup(key, 0);
		}
		return (Message) table.entries.get(key);
	}

	/**
	 * Returns 0 for a null or empty track. Keys with both tangents zero hold their value. Keys
	 * with both tangents at Float.MAX_VALUE step to the next key's value. Other keys with a
	 * following key (parent) evaluate a cubic whose coefficients are cached on the track.
	 */
	static float evaluateCurve(KeyframeTrack channel, float x) {
		float ret = 0.0f;
		if (null == channel || channel.size((byte) 16) == 0) {
			return ret;
		}
		if (x < channel.entries[0].typeId * 249862335) {
			if (IntPair.ZERO == channel.startMode) {
				return channel.entries[0].startX;
			}
			return ExecutorHolder.interpolateCurve(channel, x, true, -866050347);
		}
		if (x > channel.entries[channel.size((byte) 116) - 1].typeId * 249862335) {
			if (channel.endMode == IntPair.ZERO) {
				return channel.entries[channel.size((byte) 20) - 1].startX;
			}
			return ExecutorHolder.interpolateCurve(channel, x, false, 1806634987);
		}
		if (channel.initialized) {
			return channel.entries[0].startX;
		}
		CurvePoint key = channel.findEntry(x, (byte) -17);
		boolean isSteady = false;
		boolean isCurveKey = false;
		if (null != key) {

			if (key.rotation == 0.0f && key.weight == 0.0f) {
				isSteady = true;
			} else if (key.rotation == Float.MAX_VALUE && Float.MAX_VALUE == key.weight) {
				isCurveKey = true;
			} else if (key.parent != null) {

				// Coefficients are rebuilt only while dirty, and dirty is cleared at the end. A
				// caller that changes the keys must set dirty again, or the old coefficients stay
				// in use.
				if (channel.dirty) {
					// segment end points and their Bezier control points
					float x1 = 249862335 * key.typeId;
					float y1 = key.startX;
					float x2 = key.rotation * CurveEvaluator.ONE_THIRD + x1;
					float y2 = key.weight * CurveEvaluator.ONE_THIRD + y1;
					float x4 = 249862335 * key.parent.typeId;
					float y4 = key.parent.startX;
					float x3 = x4 - CurveEvaluator.ONE_THIRD * key.parent.startY;
					float y3 = y4 - key.parent.startZ * CurveEvaluator.ONE_THIRD;

					if (channel.looping) {
						float ctrlX1 = x2;
						float ctrlX2 = x3;
						float ctrlY1 = y2;
						float ctrlY2 = y3;
						if (null != channel) {
							float width = x4 - x1;
							if (0.0f != width) {
								// control point x positions relative to the segment
								float[] xt = new float[2];
								xt[0] = (ctrlX1 - x1) / width;
								xt[1] = (ctrlX2 - x1) / width;
								// Control x positions at exactly 1/3 and 2/3 make x(t)=t, so the
								// parameter needs no root solving later.
								channel.changed = xt[0] == CurveEvaluator.ONE_THIRD
										&& xt[1] == CurveEvaluator.TWO_THIRDS;
								float oldt1 = xt[0];
								float oldt2 = xt[1];
								// The normalized control x positions are clamped to start no lower
								// than 0 and end no higher than 1. Further out-of-range cases are
								// pulled inside the roots r of r^2+(xt0-2)r+(xt0-1)^2=0, with an
								// EPSILON margin, or pinned just below 4/3 and 1/3.
								if (xt[0] < 0.0f) {
									xt[0] = 0.0f;
								}
								if (xt[1] > 1.0f) {
									xt[1] = 1.0f;
								}
								if (xt[0] > 1.0f || xt[1] < -1.0f) {
									xt[1] = 1.0f - xt[1];
									if (xt[0] < 0.0f) {
										xt[0] = 0.0f;
									}
									if (xt[1] < 0.0f) {
										xt[1] = 0.0f;
									}
									if ((xt[0] > 1.0f || xt[1] > 1.0f) && 1.0f
											+ (xt[1] * (xt[1] - 2.0f) + (xt[0] - 2.0f + xt[1]) * xt[0])
											+ CurveEvaluator.EPSILON > 0.0f) {
										if (CurveEvaluator.EPSILON + xt[0] < CurveEvaluator.FOUR_THIRDS) {
											float b = xt[0] - 2.0f;
											float c = xt[0] - 1.0f;
											float d = (float) Math.sqrt(b * b - 4.0f * c * c);
											float r = 0.5f * (d + -b);

											if (CurveEvaluator.EPSILON + xt[1] > r) {
												xt[1] = r - CurveEvaluator.EPSILON;
											} else {
												r = 0.5f * (-b - d);
												if (xt[1] < CurveEvaluator.EPSILON + r) {
													xt[1] = r + CurveEvaluator.EPSILON;
												}
											}
										} else {
											xt[0] = CurveEvaluator.FOUR_THIRDS - CurveEvaluator.EPSILON;
											xt[1] = CurveEvaluator.ONE_THIRD - CurveEvaluator.EPSILON;
										}
									}
									xt[1] = 1.0f - xt[1];
								}

								// When a control x moves, its height above y1 is scaled by the
								// same ratio, so the handle keeps its direction. Example:
								// oldt1=1.5 and xt0=1.2 keep 0.8 of the height.
								if (xt[0] != oldt1) {
									float tx1 = x1 + xt[0] * width;
									if (0.0f != oldt1) {
										ctrlY1 = xt[0] * (ctrlY1 - y1) / oldt1 + y1;
									}
								}

								if (xt[1] != oldt2) {
									float tx4 = x1 + width * xt[1];
									if (oldt2 != 1.0f) {
										ctrlY2 = y4 - (y4 - ctrlY2) * (1.0f - xt[1]) / (1.0f - oldt2);
									}
								}

								channel.endValue = x1;
								channel.rangeStart = x4;
								float t1 = xt[0];
								float t2 = xt[1];
								// These are the power-basis coefficients of the Bezier x(t) with
								// P0=0, P1=t1, P2=t2, P3=1: cubic 1-3t2+3t1, quadratic 3t2-6t1,
								// linear 3t1, constant 0. The same pattern applied to the y
								// control deltas gives y(t).
								float a = t1 - 0.0f;
								float b = t2 - t1;
								float c = 1.0f - t2;
								float cx = b - a;
								channel.cacheY = c - b - cx;
								channel.cacheX = cx + (cx + cx);
								channel.highDefault = a + a + a;
								channel.startBound = 0.0f;
								float b0 = ctrlY1 - y1;
								float b1 = ctrlY2 - ctrlY1;
								float b2 = y4 - ctrlY2;
								float d0 = b1 - b0;
								channel.cachedScale = b2 - b1 - d0;
								channel.lowDefault = d0 + (d0 + d0);
								channel.scaleRange = b0 + (b0 + b0);
								channel.rangeMid = y1;
							}
						}
					} else if (null != channel) {
						// This builds a cubic directly in dx=x-x1, the form evaluateCubic reads.
						// Example: (0,0) to (1,1) with both slopes 1 gives startBound=0,
						// highDefault=0, cacheX=1, cacheY=0, so y=x.
						channel.endValue = x1;
						float lr_dx = x4 - x1;
						float lr_dy = y4 - y1;
						float dmx = x2 - x1;
						float l_slp = 0.0f;
						float r_slp = 0.0f;
						// A vertical handle (zero dx) is treated as a zero slope.
						if (0.0f != dmx) {
							l_slp = (y2 - y1) / dmx;
						}
						dmx = x4 - x3;
						if (0.0f != dmx) {
							r_slp = (y4 - y3) / dmx;
						}
						float a = 1.0f / (lr_dx * lr_dx);
						float b = lr_dx * l_slp;
						float c = lr_dx * r_slp;
						channel.startBound = (c + b - lr_dy - lr_dy) * a / lr_dx;
						channel.highDefault = ((lr_dy + lr_dy + lr_dy) - b - b - c) * a;
						channel.cacheX = l_slp;
						channel.cacheY = y1;
					}
					channel.dirty = false;
				}
			} else {
				isSteady = true;
			}
			if (isSteady) {
				return key.startX;
			} else if (isCurveKey) {
				if (x == key.typeId * 249862335 || null == key.parent) {
					return key.startX;
				} else {
					return key.parent.startX;
				}
			} else {
				// x is normalized to t in [0,1] across the segment. Exact endpoint matches give 0
				// and 1 without rounding.
				if (channel.looping) {
					float t = 0.0f;
					if (channel == null) {
						return t;
					}
					float begin = channel.endValue;
					float end = channel.rangeStart;
					if (begin == x) {
						t = 0.0f;
					} else if (end == x) {
						t = 1.0f;
					} else {
						t = (x - begin) / (end - begin);
					}
					if (channel.changed) {
					} else {
						// coeff holds the constant term (minus t) through the cubic term, so the
						// roots are the parameters where x(t) equals the normalized x. Only a
						// single root in [0,1] is accepted. Otherwise t becomes 0.
						float[] coeff = new float[4];
						coeff[3] = channel.cacheY;
						coeff[2] = channel.cacheX;
						coeff[1] = channel.highDefault;
						coeff[0] = channel.startBound;
						coeff[0] -= t;
						float[] roots_ = new float[4 + 1];
						int roots = Skeleton.findRoots(coeff, 3, 0.0f, true, 1.0f, true, roots_, -2127276057);
						if (1 == roots) {
							t = roots_[0];
						} else {
							t = 0.0f;
						}
					}
					// Horner evaluation of y(t) using the cubic, quadratic, linear and constant
					// coefficients stored above.
					return ((t * (channel.lowDefault + t * channel.cachedScale) + channel.scaleRange) * t
							+ channel.rangeMid);
				} else {
					return ChannelHelper.evaluateCurve(channel, x, 1799167150);
				}
			}
		}
		return ret;
	}

	/**
	 * The constructor always throws, so the class is used only through its static members.
	 */
	CurveEvaluator() throws Throwable {
		throw new Error();
	}

	/**
	 * Horner form of startBound*dx^3 + highDefault*dx^2 + cacheX*dx + cacheY, with dx measured
	 * from the segment start stored in endValue. A null track gives 0.
	 */
	static float evaluateCubic(KeyframeTrack channel, float x) {
		if (null == channel) {
			return 0.0f;
		}
		float dx = x - channel.endValue;
		return ((channel.highDefault + dx * channel.startBound) * dx + (channel.cacheX)) * dx + channel.cacheY;
	}

	static float evaluateCubicSegment(KeyframeTrack channel, float x) {
		if (null == channel) {
			return 0;
		}
		float dx = x - channel.endValue;
		return ((channel.highDefault + dx * channel.startBound) * dx + (channel.cacheX)) * dx + channel.cacheY;
	}

	public static void ensureInitialized(ObjectDefinition3 def) {
		if (def == null) {
			def.getParams();
		}
	}

	public static boolean hasAtLeast(ProofOfWork proof, int bits, String seed, long nonce) {
		if (proof == null) {
			return proof.verifyDifficulty(bits, seed, nonce);
		}
		// Example: a hash with 12 leading zero bits passes for bits=10 and fails for bits=13.
		int zeros = ProofOfWork.countLeadingZeroBits(proof.computeHash(seed, nonce));
		return zeros >= bits;
	}

	/**
	 * Callers must pass a guard above 185. Otherwise IllegalStateException is thrown and then
	 * wrapped. When enabled, the Desktop browser is tried unless skipDesktop is set, and its
	 * failures fall through to the platform fallback.
	 */
	static void openUrl(String url, boolean enabled, String macApplication, boolean skipDesktop, short guard) {
		try {
			if (enabled) {
				if (guard <= 185) {
					throw new IllegalStateException();
				}
				if (!skipDesktop) {
					if (guard <= 185) {
						throw new IllegalStateException();
					}
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						if (guard <= 185) {
							throw new IllegalStateException();
						}
						try {
							Desktop.getDesktop().browse(new URI(url));
							return;
						} catch (Exception e) {
						}
					}
				}

				// The Windows route is used only without skipDesktop. Otherwise control falls
				// through to the mac check and then to mode 2.
				if (ZeroFirstComparator.defaultTarget.startsWith("win")) {
					if (guard <= 185) {
						throw new IllegalStateException();
					}
					if (!skipDesktop) {
						if (guard <= 185) {
							throw new IllegalStateException();
						}
						ZeroFirstComparator.openUrl(url, 0, null, (byte) 7);
						return;
					}
				}

				if (ZeroFirstComparator.defaultTarget.startsWith("mac")) {
					if (guard <= 185) {
						throw new IllegalStateException();
					}
					ZeroFirstComparator.openUrl(url, 1, macApplication, (byte) 7);
				} else {
					ZeroFirstComparator.openUrl(url, 2, null, (byte) 7);
				}
			} else {
				// When not enabled, every call goes straight to mode 3 of
				// ZeroFirstComparator.openUrl.
				ZeroFirstComparator.openUrl(url, 3, null, (byte) 7);
			}

		} catch (RuntimeException e) {
			// Runtime failures, including the guard exceptions, are rethrown through
			// ErrorWrapper.wrap with a fixed label.
			throw ErrorWrapper.wrap(e, "fc.an(" + ')');
		}
	}

}
