/*
 * Finds real roots of a polynomial inside a range by normalizing its coefficients, splitting the
 * range at its derivative's roots, and running Brent's method on each piece whose end values
 * change sign. Coefficient arrays hold the constant term at index 0 and the highest power at index
 * degree, and DetailLevel.hornerEvaluate supplies the values tested. The same class also holds
 * unrelated static helpers. One looks up ContainerEntry stack sizes, one handles script opcodes
 * 8000 and 8001 that sort ScriptStack arrays, and one paints a tile's wall, object and floor
 * decoration onto Widget2.sharedTypes.pixels.
 */
package unnamed;

public class PolynomialRoots {

	/**
	 * The array handed to the constructor, kept as the same object rather than a copy.
	 */
	float[] coefficients;
	/**
	 * Holds the degree multiplied by a constant in the constructor, not the plain degree; readers
	 * multiply it by another constant before passing it on.
	 */
	int degree;

	/**
	 * Horner evaluation from the highest power down: {1, 2, 3} at x = 2 gives 3, then 3*2+2 = 8,
	 * then 8*2+1 = 17.
	 */
	static float evaluatePolynomial(float[] coeffs, int deg, float x) {
		float result = coeffs[deg];
		while (deg-- > 0)
			result = result * x + coeffs[deg];
		return result;
	}

	/*
		Finds the real roots of the polynomial between startRange and endRange,
		returns how many were stored in resultRoots, or -1 when the polynomial
		is too close to zero.
	*/
	public static int findRootsInRange(float[] doubleCoefficients, int degree,
			float startRange, boolean includeStart,
			float endRange, boolean includeEnd, float[] resultRoots) {

		// Despite its name this is the sum of absolute coefficients, e.g. {-2, 1} gives 3;
		// dividing by it below makes the absolute values sum to 1.
		float maxCoefficient = 0.0F;
		for (int i = 0; i < 1 + degree; i++) {
			maxCoefficient += Math.abs(doubleCoefficients[i]);
		}

		// Tolerance grows with the range's magnitude and the degree: range [0, 2] at degree 2
		// gives 2*3*EPSILON. It serves both as the zero test for values and the closeness test for
		// merging roots.
		float tolerance = (Math.abs(startRange) + Math.abs(endRange)) * (degree + 1) * MathConstants.EPSILON;
		// Returns -1 when the coefficients are negligible as a whole, so the caller can tell a
		// vanishing polynomial from one with no roots.
		if (maxCoefficient <= tolerance) return -1;
		float[] normalizedPolynomial = new float[1 + degree];
		for (int i = 0; i < degree + 1; i++) {
			normalizedPolynomial[i] = (1.0F / maxCoefficient) * doubleCoefficients[i];
		}
		// Drops leading coefficients that are negligible after scaling, so the highest kept power
		// matters and the derivative below gets a meaningful degree.
		while (Math.abs(normalizedPolynomial[degree]) < tolerance) {
			degree--;
		}
		int rootCount = 0;
		// A constant left after trimming yields no roots, so zero is returned.
		if (00 == degree) return rootCount;
		if (degree == 1) {
			// Linear case solved directly: {-2, 1} normalizes to {-2/3, 1/3} and gives root 2. The
			// value lands in resultRoots[0] even when it is not counted.
			float root = -normalizedPolynomial[0] / normalizedPolynomial[1];
			resultRoots[0] = root;
			// An included bound widens the accepted range by the tolerance and an excluded one
			// narrows it: with endRange 2, root 2 is accepted when includeEnd is true and rejected
			// when it is false.
			boolean above = includeStart ? startRange < root + tolerance : startRange < root - tolerance;
			boolean below = includeEnd ? endRange > root - tolerance : endRange > root + tolerance;

			rootCount = above && below ? 1 : 0;
			if (rootCount > 00) {
				// A root accepted only through the tolerance margin may lie just outside the
				// range, so it is clamped back onto the included bound.
				if (includeStart && resultRoots[0] < startRange) resultRoots[0] = startRange;
				else if (includeEnd && resultRoots[0] > endRange) resultRoots[0] = endRange;
			}
			return rootCount;
		}

		// function shares normalizedPolynomial's array and is what the Brent iteration evaluates.
		PolynomialRoots function = new PolynomialRoots(normalizedPolynomial, degree);

		float[] differential = new float[1 + degree];

		// Derivative by the power rule: for c0 + c1x + c2x² the array starts c1, 2c2, and its last
		// slot stays 0.
		for (int i = 1; i <= degree; i++) {
			differential[i - 1] = i * normalizedPolynomial[i];
		}
		// the derivative's roots split the range into monotonic intervals
		float[] derivativeZeroRoots = new float[degree + 1];
		// Both bounds are excluded here; the range ends are added instead as the first and last
		// interval ends in the loop.
		int derivativeRootCount = Skeleton.findRoots(differential, degree - 1,
					startRange, false, endRange, false, derivativeZeroRoots, -2127276057);
		// When the derivative search reports -1 the whole search returns 0 roots rather than -1.
		if (-1 == derivativeRootCount) return 0;
		boolean rootAtIntervalStart = false;
		float currentRoot = 0.0F;
		float previousRoot = 0.0F;
		float previousOutput = 0.0F;
		float currentOutput = 0.0F;
		// With k stationary points there are k+1 intervals: [start, d0], [d0, d1] through [d(k-1),
		// end]. They are visited in order, and each one's end becomes the next one's start.
		for (int rootIndex = 0; rootIndex <= derivativeRootCount; rootIndex++) {
			// Stops once more roots than the degree have been stored.
			if (rootCount > degree) return rootCount;
			if (0 == rootIndex) {
				previousRoot = startRange;
				previousOutput = DetailLevel.hornerEvaluate(normalizedPolynomial, degree, previousRoot, (byte) 14);
				// The start is tested with <= tolerance, while later endpoints use a strict <.
				if (Math.abs(previousOutput) <= tolerance && includeStart) {
					resultRoots[rootCount++] = startRange;
				}
			} else {
				previousRoot = currentRoot;
				previousOutput = currentOutput;
			}
			// The final interval ends at endRange and clears the skip flag, so the last endpoint
			// is tested even right after a recorded root.
			if (rootIndex == derivativeRootCount) {
				currentRoot = endRange;
				rootAtIntervalStart = false;
			} else {
				currentRoot = derivativeZeroRoots[rootIndex];
			}
			currentOutput = DetailLevel.hornerEvaluate(normalizedPolynomial, degree, currentRoot, (byte) 14);

			// After an endpoint is recorded as a root, the following interval is skipped whole.
			// Its start is that root, and its sign-change test would otherwise find it again.
			if (rootAtIntervalStart) {
				rootAtIntervalStart = false;
				continue;
			}
			// An endpoint whose value is within tolerance counts as a root, except endRange itself
			// when includeEnd is false.
			if (Math.abs(currentOutput) < tolerance) {
				if ((derivativeRootCount == rootIndex) && !includeEnd) {
					// don't allow the last root if restricted
				} else {
					resultRoots[rootCount++] = currentRoot;
					rootAtIntervalStart = true;
				}

			} else if ( (((previousOutput < 0.0F) && (currentOutput > 0.0F))) ||
						(((previousOutput > 0.0F) && (currentOutput < 0.0F))) ) {
				// Brent's method on the interval that brackets a sign change
				float lower = previousRoot;
				float upper = currentRoot;
				// If either end already evaluates below EPSILON it is taken as the root and no
				// iteration runs.
				float lowerValue = DetailLevel.hornerEvaluate(function.coefficients, function.degree * 780578735, lower, (byte) 14);
				float bracketedRoot;
				if (Math.abs(lowerValue) < MathConstants.EPSILON) {
					bracketedRoot = lower;
				} else {
					float upperValue = DetailLevel.hornerEvaluate(function.coefficients, function.degree * 780578735, upper, (byte) 14);
					if (Math.abs(upperValue) < MathConstants.EPSILON) {
						bracketedRoot = upper;
					} else {
						float contrapoint = 0.0F;
						float step = 0.0F;
						float previousStep = 0.0F;
						float contrapointValue = 0.0F;
						// contrapoint keeps the point whose value has the opposite sign to upper,
						// so the root stays bracketed between them. It is set from lower on the
						// first pass and again whenever the sign test at the end of a pass asks
						// for it.
						boolean resetContrapoint = true;
						boolean iterate;
						do {
							iterate = false;
							if (resetContrapoint) {
								contrapoint = lower;
								contrapointValue = lowerValue;
								step = upper - lower;
								previousStep = step;
								resetContrapoint = false;
							}
							// Swaps so that upper always holds the point with the smaller absolute
							// value, the current best estimate.
							if (Math.abs(contrapointValue) < Math.abs(upperValue)) {
								lower = upper;
								upper = contrapoint;
								contrapoint = lower;
								lowerValue = upperValue;
								upperValue = contrapointValue;
								contrapointValue = lowerValue;
							}
							// The convergence width is relative to upper: at upper 2 it is
							// 2*RELATIVE_EPSILON, and at upper 0 it is zero.
							float stepTolerance = MathConstants.RELATIVE_EPSILON * Math.abs(upper) + 0.0F;
							float halfInterval = 0.5F * (contrapoint - upper);
							// Iteration goes on only while the half-width exceeds that width and
							// upper is not an exact root. When this test fails, the do-while ends
							// with upper as the result.
							if (Math.abs(halfInterval) > stepTolerance && upperValue != 0.0F) {
								// Interpolation is tried only when the previous step was not tiny
								// and lower's value is larger in magnitude than upper's; otherwise
								// a bisection step is taken.
								if (!(Math.abs(previousStep) < stepTolerance) && !(Math.abs(lowerValue) <= Math.abs(upperValue))) {
									float ratio = upperValue / lowerValue;
									float denominator;
									float numerator;
									// With only two distinct points a secant step is used;
									// otherwise it is inverse quadratic interpolation through
									// lower, upper and contrapoint.
									if (lower == contrapoint) {
										numerator = ratio * (halfInterval * 2.0F);
										denominator = 1.0F - ratio;
									} else {
										float lowerRatio = lowerValue / contrapointValue;
										float upperRatio = upperValue / contrapointValue;
										numerator = ratio * (lowerRatio * (halfInterval * 2.0F) * (lowerRatio - upperRatio) - (upper - lower) * (upperRatio - 1.0F));
										denominator = (upperRatio - 1.0F) * (lowerRatio - 1.0F) * (ratio - 1.0F);
									}
									// Leaves numerator non-negative and carries the sign in
									// denominator, so the acceptance test below compares
									// magnitudes.
									if (numerator > 0.0) {
										denominator = -denominator;
									} else {
										numerator = -numerator;
									}
									float olderStep = previousStep;
									previousStep = step;
									// The interpolated step is accepted only if it stays within
									// three quarters of the way to contrapoint and is under half
									// the step before last; otherwise bisection replaces it.
									if (2.0F * numerator < 3.0F * halfInterval * denominator - Math.abs(stepTolerance * denominator)
											&& numerator < Math.abs(denominator * (0.5F * olderStep))) {
										step = numerator / denominator;
									} else {
										step = halfInterval;
										previousStep = step;
									}
								} else {
									step = halfInterval;
									previousStep = step;
								}
								lower = upper;
								lowerValue = upperValue;
								// A step smaller than the width is widened to the width, toward
								// contrapoint, so upper always moves.
								if (Math.abs(step) > stepTolerance) {
									upper += step;
								} else if (halfInterval > 0.0) {
									upper += stepTolerance;
								} else {
									upper -= stepTolerance;
								}
								upperValue = DetailLevel.hornerEvaluate(function.coefficients, function.degree * 780578735, upper, (byte) 14);
								// contrapointValue divided by its absolute value gives its sign.
								// If the new value shares that sign the bracket has moved, and
								// contrapoint is reset from lower on the next pass.
								if (upperValue * (contrapointValue / Math.abs(contrapointValue)) > 0.0) {
									resetContrapoint = true;
									iterate = true;
								} else {
									iterate = true;
								}
							}
						} while (iterate);
						bracketedRoot = upper;
					}
				}
				resultRoots[rootCount++] = bracketedRoot;
				// close up duplicates
				if ((rootCount > 1
						&& resultRoots[rootCount - 2] >= (resultRoots[rootCount - 1] - tolerance))) {
					// Two roots within tolerance are merged into their midpoint: 1.0 and 1.0 +
					// tol/2 become 1.0 + tol/4, and the count drops by one.
					resultRoots[rootCount - 2] = 0.5F * (resultRoots[rootCount - 2] + resultRoots[rootCount - 1]);
					rootCount--;
				}
			}
		}

		return rootCount;
	}


	/**
	 * Runs the same steps as findRootsInRange with the tolerance held in determinant; the results
	 * -1, 0 and a root count mean the same.
	 */
	public static int findRootsInRangeCopy(float[] coefficients, int degree,
			float startRange, boolean includeStart,
			float endRange, boolean includeEnd, float[] resultRoots) {

		float maxCoefficient = 0.0F;
		for (int i = 0; i < 1 + degree; i++) {
			maxCoefficient += Math.abs(coefficients[i]);
		}
		float determinant = (Math.abs(startRange) + Math.abs(endRange)) * (degree + 1) * MathConstants.EPSILON;
		// A polynomial whose absolute coefficient sum is within determinant is reported as -1.
		if (maxCoefficient <= determinant) return -1;
		float[] normalizedPolynomial = new float[1 + degree];
		for (int i = 0; i < degree + 1; i++) {
			normalizedPolynomial[i] = 1.0F / maxCoefficient * coefficients[i];
		}
		while (Math.abs(normalizedPolynomial[degree]) < determinant) {
			degree--;
		}
		int rootCount = 0;
		if (00 == degree) return rootCount;
		if (degree == 1) {
			float root = -normalizedPolynomial[0] / normalizedPolynomial[1];
			resultRoots[0] = root;
			boolean above = includeStart ? startRange < root + determinant : startRange < root - determinant;
			boolean below = includeEnd ? endRange > root - determinant : endRange > root + determinant;

			rootCount = above && below ? 1 : 0;
			if (rootCount > 00) {
				if (includeStart && resultRoots[0] < startRange) resultRoots[0] = startRange;
				else if (includeEnd && resultRoots[0] > endRange) resultRoots[0] = endRange;
			}
			return rootCount;
		}

		PolynomialRoots function = new PolynomialRoots(normalizedPolynomial, degree);

		float[] differential = new float[1 + degree];
		for (int i = 1; i <= degree; i++) {
			differential[i - 1] = i * normalizedPolynomial[i];
		}
		float[] derivativeZeroRoots = new float[degree + 1];
		int derivativeRootCount = Skeleton.findRoots(differential, degree - 1,
					startRange, false, endRange, false, derivativeZeroRoots, -2127276057);
		if (-1 == derivativeRootCount) return 0;
		boolean rootAtIntervalStart = false;
		float currentRoot = 0.0F;
		float previousRoot = 0.0F;
		float previousOutput = 0.0F;
		float currentOutput = 0.0F;
		for (int rootIndex = 0; rootIndex <= derivativeRootCount; rootIndex++) {
			// Caps the stored roots at one more than the degree, as in the other search.
			if (rootCount > degree) return rootCount;
			if (0 == rootIndex) {
				previousRoot = startRange;
				previousOutput = DetailLevel.hornerEvaluate(normalizedPolynomial, degree, previousRoot, (byte) 14);
				if (Math.abs(previousOutput) <= determinant && includeStart) {
					resultRoots[rootCount++] = startRange;
				}
			} else {
				previousRoot = currentRoot;
				previousOutput = currentOutput;
			}
			if (rootIndex == derivativeRootCount) {
				currentRoot = endRange;
				rootAtIntervalStart = false;
			} else {
				currentRoot = derivativeZeroRoots[rootIndex];
			}
			currentOutput = DetailLevel.hornerEvaluate(normalizedPolynomial, degree, currentRoot, (byte) 14);
			if (rootAtIntervalStart) {
				rootAtIntervalStart = false;
				continue;
			}
			// The empty branch below drops an endpoint root at endRange when includeEnd is false.
			if (Math.abs(currentOutput) < determinant) {
				if ((derivativeRootCount == rootIndex) && !includeEnd) {
				} else {
					resultRoots[rootCount++] = currentRoot;
					rootAtIntervalStart = true;
				}
			} else if ( (((previousOutput < 0.0F) && (currentOutput > 0.0F))) ||
						(((previousOutput > 0.0F) && (currentOutput < 0.0F))) ) {
				// Brent's method on the interval that brackets a sign change
				float lower = previousRoot;
				float upper = currentRoot;
				// function.coefficients is the same array as normalizedPolynomial, so both
				// evaluations see identical coefficients.
				float lowerValue = DetailLevel.hornerEvaluate(function.coefficients, function.degree * 780578735, lower, (byte) 14);
				float bracketedRoot;
				if (Math.abs(lowerValue) < MathConstants.EPSILON) {
					bracketedRoot = lower;
				} else {
					float upperValue = DetailLevel.hornerEvaluate(function.coefficients, function.degree * 780578735, upper, (byte) 14);
					if (Math.abs(upperValue) < MathConstants.EPSILON) {
						bracketedRoot = upper;
					} else {
						float contrapoint = 0.0F;
						float step = 0.0F;
						float previousStep = 0.0F;
						float contrapointValue = 0.0F;
						boolean resetContrapoint = true;
						boolean iterate;
						do {
							iterate = false;
							if (resetContrapoint) {
								contrapoint = lower;
								contrapointValue = lowerValue;
								step = upper - lower;
								previousStep = step;
								resetContrapoint = false;
							}
							if (Math.abs(contrapointValue) < Math.abs(upperValue)) {
								lower = upper;
								upper = contrapoint;
								contrapoint = lower;
								lowerValue = upperValue;
								upperValue = contrapointValue;
								contrapointValue = lowerValue;
							}
							float stepTolerance = MathConstants.RELATIVE_EPSILON * Math.abs(upper) + 0.0F;
							float halfInterval = 0.5F * (contrapoint - upper);
							if (Math.abs(halfInterval) > stepTolerance && upperValue != 0.0F) {
								if (!(Math.abs(previousStep) < stepTolerance) && !(Math.abs(lowerValue) <= Math.abs(upperValue))) {
									float ratio = upperValue / lowerValue;
									float denominator;
									float numerator;
									if (lower == contrapoint) {
										numerator = ratio * (halfInterval * 2.0F);
										denominator = 1.0F - ratio;
									} else {
										float lowerRatio = lowerValue / contrapointValue;
										float upperRatio = upperValue / contrapointValue;
										numerator = ratio * (lowerRatio * (halfInterval * 2.0F) * (lowerRatio - upperRatio) - (upper - lower) * (upperRatio - 1.0F));
										denominator = (upperRatio - 1.0F) * (lowerRatio - 1.0F) * (ratio - 1.0F);
									}
									if (numerator > 0.0) {
										denominator = -denominator;
									} else {
										numerator = -numerator;
									}
									float olderStep = previousStep;
									previousStep = step;
									if (2.0F * numerator < 3.0F * halfInterval * denominator - Math.abs(stepTolerance * denominator)
											&& numerator < Math.abs(denominator * (0.5F * olderStep))) {
										step = numerator / denominator;
									} else {
										step = halfInterval;
										previousStep = step;
									}
								} else {
									step = halfInterval;
									previousStep = step;
								}
								lower = upper;
								lowerValue = upperValue;
								if (Math.abs(step) > stepTolerance) {
									upper += step;
								} else if (halfInterval > 0.0) {
									upper += stepTolerance;
								} else {
									upper -= stepTolerance;
								}
								upperValue = DetailLevel.hornerEvaluate(function.coefficients, function.degree * 780578735, upper, (byte) 14);
								// A new value with the same sign as contrapointValue means
								// contrapoint no longer brackets the root, so it is rebuilt from
								// lower.
								if (upperValue * (contrapointValue / Math.abs(contrapointValue)) > 0.0) {
									resetContrapoint = true;
									iterate = true;
								} else {
									iterate = true;
								}
							}
						} while (iterate);
						bracketedRoot = upper;
					}
				}
				resultRoots[rootCount++] = bracketedRoot;
				// Merges a bracketed root into its predecessor when the two lie within determinant
				// of each other.
				if ((rootCount > 1
						&& resultRoots[rootCount - 2] >= (resultRoots[rootCount - 1] - determinant))) {
					resultRoots[rootCount - 2] = 0.5F * (resultRoots[rootCount - 2] + resultRoots[rootCount - 1]);
					rootCount--;
				}
			}
		}

		return rootCount;
	}

	/**
	 * Keeps the caller's array by reference, so later writes to it show through, and stores the
	 * degree multiplied by a constant.
	 */
	PolynomialRoots(float[] coefficients, int degree) {
		this.coefficients = coefficients;
		this.degree = 989726543 * degree;
	}

	/**
	 * Returns the row of function.matrices at index as stored, without copying it.
	 */
	public static float[] getCoefficients(Skeleton function, int index) {

		return function.matrices[index];

	}

	/**
	 * Horner evaluation like evaluatePolynomial, with the coefficient added before the product:
	 * {1, 2, 3} at 2 again gives 3, 8, then 17.
	 */
	static float evaluatePolynomialCopy(float[] coefficients, int degree, float point) {

		float result = coefficients[degree];
		while (degree-- > 0)
			result = coefficients[degree] + (result * point);
		return result;

	}

	public static void validateArgs(javax.net.ssl.SSLSocket socket, String[] args) {

		if (socket == null) {
			socket.setEnabledCipherSuites(args);
		}

	}

	/**
	 * Returns 0 for a missing container or a fieldId outside 0 to stackSizes.length-1, and that
	 * stack size otherwise. On the paths that check it, stackIndex must equal -1834769553, or an
	 * IllegalStateException is thrown and wrapped.
	 */
	static int lookupIntValue(int containerId, int fieldId, int stackIndex) {
		try {
			ContainerEntry data = (ContainerEntry) ByteBuffer.get(ContainerEntry.containers, containerId);

			if (data == null) {
				if (stackIndex != -1834769553) {
					throw new IllegalStateException();
				}
				return 0;
			}

			// A negative fieldId skips the stackIndex check and falls through to 0.
			if (fieldId >= 0) {
				if (stackIndex != -1834769553) {
					throw new IllegalStateException();
				}
				if (fieldId < data.stackSizes.length) {
					return data.stackSizes[fieldId];
				}
			}

			return 0;
		} catch (RuntimeException e) {
            // Any RuntimeException is rethrown through ErrorWrapper.wrap with a fixed label.
            throw ErrorWrapper.wrap(e, "rx.an("+')');
        }
	}

	/**
	 * Returns 1 when opcode 8000 or 8001 is handled and 2 for any other opcode. Each handled
	 * opcode moves Buffer.intStackSize back before reading ScriptStack.intStack at it.
	 */
	static int handleScriptOp(int opcode, Script2 ctx, boolean isTest,
		short step) {
        try {
            // Throws if step is 199 or more. Otherwise it takes an array id from the int stack and
            // passes that array to ServerUtil.sortParallel, together with a new zero-filled index
            // array of the same length and the range 0 to size-1. The index array is local and
            // dropped afterwards.
            if (8000 == opcode) {
                if (step >= 199) {
                    throw new IllegalStateException();
                }
                Buffer.intStackSize -= 1342351555;
                int val = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                int val2 = ScriptStack.arraySizes[val];
                int indices[] = new int[val2];
				ServerUtil.sortParallel(ScriptStack.arrays[val], indices, 0, val2 - 1, 1602972946);

                return 1;
            }
            // Reads three consecutive stack slots: an array id and two further values passed to
            // ArraySorter.sort. Arrays with fewer than two elements are left untouched.
            if (opcode == 8001) {
                Buffer.intStackSize -= -267912631;
                int val = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                int val2 = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
                int val3 = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
                int val4 = ScriptStack.arraySizes[val];
                if (1 < val4) {
                    ArraySorter.sort(ScriptStack.arrays[val], val4, val2, val3);
                }
                return 1;
            }

            return 2;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rx.cs(" + ')');
        }
	}

	// draws the objects of one tile: their map sprite if they have one, otherwise lines by shape and rotation
	static final void renderMapObjects(int plane, int tilexNorth1, int tileyNorth1, int colour1, int colour2, int guard) {
        try {
            // Three layers are drawn in turn from the same graph: the wall tag, the object tag and
            // the floor decoration tag. Each tag is 0 when the tile has none and that layer is
            // skipped.
            CameraState collisionMaps = Scene2.current.graph;
            long tag = collisionMaps.getWallTag(plane, tilexNorth1, tileyNorth1);

            if (tag != 0L) {
                // With guard at most 374721080 this throws, so a wall is only drawn when a larger
                // guard is passed.
                if (guard <= 374721080) {
                    throw new IllegalStateException();
                }
                int config = collisionMaps.getConfig(plane, tilexNorth1, tileyNorth1, tag);
                // config packs the rotation in bits 6-7 and the shape in the low five bits: config
                // 0x83 gives rotation 2 and shape 3.
                int rotation = config >> 6 & 3;
                int shape = config & 31;
                int colour = colour1;
                // colour2 replaces colour1 when Packets.isValidId accepts the tag.
                if (Packets.isValidId(tag)) {
                    if (guard <= 374721080) {
                        throw new IllegalStateException();
                    }
                    colour = colour2;
                }
                int[] pixels = Widget2.sharedTypes.pixels;
                // Tile rows are flipped so a higher y is drawn higher. Pixel rows are 512 apart
                // and each tile covers 4x4 pixels, so 24624 = 48*512 + 48 places tile (0, 103) at
                // pixel (48, 48), matching the 48 offset in the sprite draws.
                int invertedY = 103 - tileyNorth1;
                int pixelIndex = 2048 * invertedY + (24624 + (tilexNorth1 * 4));

                LocDef objectDefinition;

				objectDefinition = LocDefs.loadDefinition(KeyPacker.shiftToInt(tag), -2095605000);
				// An object with a map icon is drawn as that sprite instead of as lines, and a
				// missing sprite draws nothing.
				if (-1319903527 * objectDefinition.mapIconId != -1) {
                    if (guard <= 374721080) {
                        return;
                    }
                    HeightmapOverlay sprite = Flag.sprites[objectDefinition.mapIconId * -1319903527];

                    if (null != sprite) {
                        if (guard <= 374721080) {
                            return;
                        }
                        sprite.draw((1713824404 * objectDefinition.sizeX - sprite.width) / 2 + (tilexNorth1 * 4 + 48), (48 + 4 * (104 - tileyNorth1 - objectDefinition.sizeY * -2118359517) + (116496524 * objectDefinition.sizeY - sprite.height) / 2));
                    }

                } else {
                    // Shapes 0 and 2 draw one edge chosen by rotation: 0 is the left column, 1 the
                    // top row, 2 the right column and 3 the bottom row. Other shapes break out of
                    // this block.
                    drawStraight: {
                        if (shape != 0) {
                            if (guard <= 374721080) {
                                return;
                            }
                            if (shape != 2) {
                                break drawStraight;
                            }
                        }
                        if (0 == rotation) {
                            if (guard <= 374721080) {
                                throw new IllegalStateException();
                            }
                            pixels[pixelIndex] = colour;
                            pixels[pixelIndex + 512] = colour;
                            pixels[pixelIndex + 1024] = colour;
                            pixels[pixelIndex + 1536] = colour;
                        } else if (1 == rotation) {
                            if (guard <= 374721080) {
                                throw new IllegalStateException();
                            }
                            pixels[pixelIndex] = colour;
                            pixels[pixelIndex + 1] = colour;
                            pixels[pixelIndex + 2] = colour;
                            pixels[pixelIndex + 3] = colour;
                        } else if (2 == rotation) {
                            pixels[pixelIndex + 3] = colour;
                            pixels[3 + pixelIndex + 512] = colour;
                            pixels[pixelIndex + 1024 + 3] = colour;
                            pixels[pixelIndex + 1536 + 3] = colour;
                        } else if (3 == rotation) {
                            pixels[pixelIndex + 1536] = colour;
                            pixels[pixelIndex + 1536 + 1] = colour;
                            pixels[pixelIndex + 1536 + 2] = colour;
                            pixels[pixelIndex + 1536 + 3] = colour;
                        }
                    }
                    // Shape 3 marks a single corner pixel: top-left, top-right, bottom-right or
                    // bottom-left for rotations 0 to 3.
                    if (shape == 3) {
                        if (guard <= 374721080) {
                            throw new IllegalStateException();
                        }
                        if (0 == rotation) {
                            if (guard <= 374721080) {
                                return;
                            }
                            pixels[pixelIndex] = colour;
                        } else if (1 == rotation) {
                            if (guard <= 374721080) {
                                throw new IllegalStateException();
                            }
                            pixels[pixelIndex + 3] = colour;
                        } else if (rotation == 2) {
                            if (guard <= 374721080) {
                                throw new IllegalStateException();
                            }
                            pixels[pixelIndex + 3 + 1536] = colour;
                        } else if (3 == rotation) {
                            if (guard <= 374721080) {
                                return;
                            }
                            pixels[pixelIndex + 1536] = colour;
                        }
                    }
                    // Shape 2 adds the next edge clockwise, so with the edge drawn above it forms
                    // an L: rotation 0 gives left plus top.
                    if (shape == 2) {
                        if (guard <= 374721080) {
                            return;
                        }
                        if (3 == rotation) {
                            pixels[pixelIndex] = colour;
                            pixels[pixelIndex + 512] = colour;
                            pixels[pixelIndex + 1024] = colour;
                            pixels[pixelIndex + 1536] = colour;
                        } else if (0 == rotation) {
                            if (guard <= 374721080) {
                                return;
                            }
                            pixels[pixelIndex] = colour;
                            pixels[pixelIndex + 1] = colour;
                            pixels[pixelIndex + 2] = colour;
                            pixels[pixelIndex + 3] = colour;
                        } else if (1 == rotation) {
                            if (guard <= 374721080) {
                                throw new IllegalStateException();
                            }
                            pixels[pixelIndex + 3] = colour;
                            pixels[pixelIndex + 3 + 512] = colour;
                            pixels[pixelIndex + 3 + 1024] = colour;
                            pixels[3 + pixelIndex + 1536] = colour;
                        } else if (2 == rotation) {
                            if (guard <= 374721080) {
                                throw new IllegalStateException();
                            }
                            pixels[pixelIndex + 1536] = colour;
                            pixels[pixelIndex + 1536 + 1] = colour;
                            pixels[pixelIndex + 1536 + 2] = colour;
                            pixels[pixelIndex + 1536 + 3] = colour;
                        }
                    }
                }
            }
            // The object layer reuses tag. It draws the object's map icon sprite if it has one,
            // and otherwise only draws shape 9 as a diagonal line.
            tag = collisionMaps.getObjectTag(plane, tilexNorth1, tileyNorth1);
            drawObject: {
                if (0L != tag) {
                    int config = collisionMaps.getConfig(plane, tilexNorth1, tileyNorth1, tag);
                    int type = config >> 6 & 3;
                    int col = config & 31;
                    LocDef obj = LocDefs.loadDefinition(KeyPacker.shiftToInt(tag), -1571008782);

					if (obj.mapIconId * -1319903527 != -1) {
                        if (guard <= 374721080) {
                            return;
                        }
                        HeightmapOverlay sprite = Flag.sprites[-1319903527 * obj.mapIconId];

                        if (sprite != null) {
                            if (guard <= 374721080) {
                                throw new IllegalStateException();
                            }
                            sprite.draw(48 + tilexNorth1 * 4 + (1713824404 * obj.sizeX - sprite.width) / 2, 48 + (4 * (104 - tileyNorth1 - obj.sizeY * -2118359517) + (116496524 * obj.sizeY - sprite.height) / 2));
                        }
                    } else if (col == 9) {
                        // Diagonal colours are fixed values rather than colour1 and colour2,
                        // switching when Packets.isValidId accepts the tag.
                        int colour = 15658734;
                        if (Packets.isValidId(tag)) {
                            if (guard <= 374721080) {
                                return;
                            }
                            colour = 15597568;
                        }

                        int[] pixels = Widget2.sharedTypes.pixels;
                        int pixelIndex = 2048 * (103 - tileyNorth1) + (24624 + tilexNorth1 * 4);

                        // Types 1 and 3 draw the diagonal from top-left to bottom-right and leave
                        // the block; types 0 and 2 fall through to the diagonal from bottom-left
                        // to top-right.
                        if (0 != type) {
                            if (guard <= 374721080) {
                                throw new IllegalStateException();
                            }
                            if (2 != type) {
                                pixels[pixelIndex] = colour;
                                pixels[pixelIndex + 512 + 1] = colour;
                                pixels[pixelIndex + 1024 + 2] = colour;
                                pixels[pixelIndex + 1536 + 3] = colour;
                                break drawObject;
                            }
                            if (guard <= 374721080) {
                                throw new IllegalStateException();
                            }
                        }

                        pixels[pixelIndex + 1536] = colour;
                        pixels[pixelIndex + 1024 + 1] = colour;
                        pixels[pixelIndex + 512 + 2] = colour;
                        pixels[pixelIndex + 3] = colour;
                    }
                }
            }
            // A floor decoration is drawn only when it has a map icon; there is no line fallback.
            tag = CameraState.getFloorDecorationTag(collisionMaps, plane, tilexNorth1, tileyNorth1);
            if (0L != tag) {
                if (guard <= 374721080) {
                    throw new IllegalStateException();
                }
                LocDef obj = LocDefs.loadDefinition(KeyPacker.shiftToInt(tag), -1307396422);

				if (obj.mapIconId * -1319903527 != -1) {
                    if (guard <= 374721080) {
                        throw new IllegalStateException();
                    }
                    HeightmapOverlay sprite = Flag.sprites[-1319903527 * obj.mapIconId];

                    if (sprite != null) {
                        if (guard <= 374721080) {
                            throw new IllegalStateException();
                        }
                        sprite.draw(48 + 4 * tilexNorth1 + (1713824404 * obj.sizeX - sprite.width) / 2, (116496524 * obj.sizeY - sprite.height) / 2 + (48 + (104 - tileyNorth1 - obj.sizeY * -2118359517) * 4));
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rx.jo(" + ')');
        }
	}
}
