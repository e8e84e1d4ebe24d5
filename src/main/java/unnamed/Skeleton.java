/*
 * Reads a skeleton from a PacketBuffer2 and serves per-bone matrices, derived float arrays and
 * cached root transforms, and also holds a stand-alone polynomial root finder and a SecureRandom
 * factory. The constructor reads the bone matrices and then runs rebuildMatrices, which fills the
 * matrices, positions and rotations arrays from each bone. Per-bone products with the parent
 * skeleton's matching bone are built lazily into childCache, and their inverses into boneCache;
 * neither cache is cleared once filled. A root matrix is kept with two dirty flags: every root
 * setter raises both, worldRoot is rebuilt from the root and the parent's world matrix, and
 * sceneRoot from one inverted bone and worldRoot.
 */
package unnamed;

import java.security.SecureRandom;

public class Skeleton {
    /**
     * When true, the next world accessor rebuilds worldRoot and clears this flag. It starts true
     * so the first read always computes, and every root setter raises it again.
     */
    boolean worldDirty = true;
    /**
     * Lazily filled per index with the inverse of getCachedChild's result. A null entry means it
     * has not been computed yet, and no shown method resets an entry once set.
     */
    Mat4[] boneCache;
    /**
     * Root setters hand the new matrix to this object's copyFrom and then raise both dirty flags.
     * Readers such as rootOf return this same object.
     */
    Mat4 rootBone = new Mat4();
    /**
     * Three floats per bone, read from the buffer right after that bone's matrix, in bone order.
     */
    float[][] restPositions;
    /**
     * Cache of the root combined with the parent's world matrix, valid while worldDirty is false.
     */
    Mat4 worldRoot = new Mat4();
    /**
     * When true, the next scene accessor rebuilds sceneRoot from a bone inverse and the world
     * matrix, then clears this flag.
     */
    boolean sceneDirty = true;
    /**
     * Per-bone cache of the bone multiplied by the parent skeleton's cached child at the same
     * index, or by Mat4.IDENTITY when there is no parent. Entries are built on first request.
     */
    Mat4[] childCache;
    /**
     * The first short in the buffer, multiplied by the constant in int arithmetic, so the product
     * wraps on overflow.
     */
    public final int flags;
    /**
     * Cached result of the scene accessors. It is tied to whichever bone index was passed on the
     * call that last rebuilt it.
     */
    Mat4 sceneRoot = new Mat4();

    /**
     * Rebuilds all three derived arrays from bones, one bone at a time. For each bone it inverts a
     * copy into the scratch matrix and stores eulerAnglesSafe's result in matrices. It copies the
     * bone's m12, m13 and m14 into positions and stores getAxes of the uninverted bone in
     * rotations.
     */
    void rebuildMatrices(int dummy) {
        try {
            this.matrices = new float[this.bones.length][3];
            this.positions = new float[this.bones.length][3];
            this.rotations = new float[this.bones.length][3];
            // A single pooled scratch matrix is reused for every bone, so the loop builds no new
            // matrices for the inversion.
            Mat4 scratch = ClockUtil.obtainPooled((byte) 73);
            for (int index = 0; this.bones.length > index; index++) {
                // Any argument other than -690298561 makes the first iteration throw, which the
                // catch below wraps. With zero bones the loop never runs, so no check happens.
                if (dummy != -690298561)
                    throw new IllegalStateException();
                Mat4 bone = this.getBone(index, -346125770);
                scratch.copyFrom(bone, -300850403);
                // Inversion runs on scratch, not on bone, so the positions and rotations below are
                // read from the uninverted bone.
                scratch.invertSelf(-2084074417);
                this.matrices[index] = scratch.eulerAnglesSafe(764316291);
                this.positions[index][0] = bone.m12;
                this.positions[index][1] = bone.m13;
                this.positions[index][2] = bone.m14;
                this.rotations[index] = bone.getAxes((byte) 36);
            }

            // The scratch matrix goes back to the pool only after every bone is processed.
            scratch.releaseInto(-810507251);
        } catch (RuntimeException e) {
            // Every RuntimeException from the body is passed to ErrorWrapper.wrap with a fixed tag
            // string, and the result is thrown.
            throw ErrorWrapper.wrap(e, "fv.ao(" + ')');
        }
    }

    /**
     * A plain array read. An index outside 0 to bones.length - 1 raises
     * ArrayIndexOutOfBoundsException, which is wrapped.
     */
    Mat4 getBone(int index, int dummy) {
        try {
            return this.bones[index];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.an(" + ')');
        }
    }

    /**
     * The argument only matters on a call that finds sceneDirty set. For example, calling with 2
     * and then with 5 returns the matrix built from bone 2 both times, until a root setter raises
     * sceneDirty again.
     */
    public Mat4 getSceneBoneAt(int ms) {
        if (this.sceneDirty) {
            // The inverted bone goes in first and the world matrix is applied to it second,
            // because the result depends on this order.
            this.sceneRoot.copyFrom(Skeleton.lookupBoneCached(this, ms, 1398890357), 835241701);
            this.sceneRoot.multiplyBy(this.getWorldBone(919076194),(byte) 104);
            this.sceneDirty = false;
        }
        return this.sceneRoot;
    }

    /**
     * On a non-null instance, fills boneCache[index] on first use and returns the cached object on
     * every later call. A caller that changes the returned matrix therefore changes the cache.
     */
    public static Mat4 lookupBoneCached(Skeleton instance, int index, int dummy) {
        if (instance == null) {
            return instance.getBoneFrameAt(index, index);
        }
        try {
            if (null == instance.boneCache[index]) {
                // Builds a new Mat4 from the parent-combined bone and inverts that new object.
                // getCachedChild may recurse up the parent chain.
                instance.boneCache[index] = new Mat4(instance.getCachedChild(index, 137702001));
                instance.boneCache[index].invertSelf(-180733927);
            }
            return instance.boneCache[index];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.af(" + ')');
        }
    }

    /**
     * The reads must follow the buffer layout exactly: one short, then for each of count bones a
     * Mat4 followed by three floats. The bone count comes from the caller, not from the buffer.
     * All caches start null and both dirty flags start true, so every derived value is computed on
     * first access.
     */
    public Skeleton(int count, PacketBuffer2 buffer, boolean variant) {
        // Read before any bone, so the buffer position for the first Mat4 depends on it.
        this.flags = buffer.readShort((short) -10710) * 1919435975;
        this.bones = new Mat4[count];
        this.childCache = new Mat4[this.bones.length];
        this.boneCache = new Mat4[this.bones.length];
        this.restPositions = new float[this.bones.length][3];
        for (int index = 0; this.bones.length > index; index++) {
            // The Mat4 constructor reads its own data from the buffer, using variant, before this
            // bone's three floats are read.
            this.bones[index] = new Mat4(buffer, variant);
            this.restPositions[index][0] = buffer.readFloatBits((byte) 108);
            this.restPositions[index][1] = buffer.readFloatBits((byte) 25);
            this.restPositions[index][2] = buffer.readFloatBits((byte) -13);
        }

        // This must be the exact value rebuildMatrices checks. Any other value throws as soon as
        // there is at least one bone.
        this.rebuildMatrices(-690298561);
    }

    /**
     * Same array read as getBone, but without the wrapping catch.
     */
    Mat4 boneAt(int index) {
        return this.bones[index];
    }

    /**
     * Recurses up the parent chain, and each ancestor keeps its own worldRoot and worldDirty.
     * Setting a parent's root does not raise this instance's worldDirty, so a cached worldRoot
     * here keeps the parent's previous world matrix until this instance's own root is set again.
     */
    Mat4 getWorldBone(int i) {
        try {
            if (this.worldDirty) {
                // The check only runs when a rebuild is needed. Every caller in this class passes
                // 919076194.
                if (i != 919076194)
                    throw new IllegalStateException();
                // Starts from rootBone through rootOf.
                this.worldRoot.copyFrom(Skeleton.rootOf(this, -1095388575), 1029880467);
                // Without a parent, worldRoot ends up equal to rootBone.
                if (null != this.parent) {
                    if (i != 919076194)
                        throw new IllegalStateException();
                    this.worldRoot.multiplyBy(this.parent.getWorldBone(919076194), (byte) 117);
                }
                this.worldDirty = false;
            }
            return this.worldRoot;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.av(" + ')');
        }
    }

    /**
     * On a non-null instance, stores the matrix into rootBone and raises both flags, so the world
     * and scene matrices are rebuilt on their next read.
     */
    public static void assignRoot(Skeleton instance, Mat4 mat4, int dummy) {
        if (instance == null) {
            instance.storeRoot(mat4, dummy);
            return;
        }
        try {
            instance.rootBone.copyFrom(mat4, 1577464466);
            instance.worldDirty = true;
            instance.sceneDirty = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.aq(" + ')');
        }
    }

    /**
     * Returns the row from the most recent rebuild. A later rebuild replaces the whole array, so
     * rows obtained before it stay as they were.
     */
    float[] getMatrix(int i, int dummy) {
        try {
            return this.matrices[i];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.aa(" + ')');
        }
    }

    /**
     * Same rebuild as getWorldBone, but with no argument check and no exception wrapping. A null
     * instance throws NullPointerException directly.
     */
    public static Mat4 worldBoneOf(Skeleton instance) {
        if (instance.worldDirty) {
            instance.worldRoot.copyFrom(Skeleton.rootOf(instance, 1527638127), -1311802624);
            if (null != instance.parent)
                instance.worldRoot.multiplyBy(instance.parent.getWorldBone(919076194), (byte) 120);
            instance.worldDirty = false;
        }
        return instance.worldRoot;
    }

    /**
     * Row of the bone's m12, m13 and m14 as copied at the last rebuild.
     */
    float[] getPositions(int i, int dummy) {
        try {
            return this.positions[i];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.ap(" + ')');
        }
    }

    /**
     * Same work as rebuildMatrices but without the argument check or the catch. It allocates new
     * arrays, so references handed out earlier keep the old data.
     */
    void resetMatrices() {
        this.matrices = new float[this.bones.length][3];
        this.positions = new float[this.bones.length][3];
        this.rotations = new float[this.bones.length][3];
        Mat4 scratch = ClockUtil.obtainPooled((byte) 122);
        for (int index = 0; this.bones.length > index; index++) {
            Mat4 bone = this.getBone(index, -124981709);
            scratch.copyFrom(bone, -1277604572);
            scratch.invertSelf(-903961981);
            this.matrices[index] = scratch.eulerAnglesSafe(-823358014);
            this.positions[index][0] = bone.m12;
            this.positions[index][1] = bone.m13;
            this.positions[index][2] = bone.m14;
            this.rotations[index] = bone.getAxes((byte) 67);
        }

        scratch.releaseInto(-810507251);
    }

    /**
     * One entry per bone, each the eulerAnglesSafe result of that bone's inverse. Empty until a
     * rebuild runs.
     */
    float[][] matrices;
    /**
     * May be null. It is read lazily by getCachedChild and by the world accessors, and assigning
     * it clears no cache, so it has to be set before those caches are first filled. A cycle of
     * parents would recurse until the stack overflows.
     */
    public Skeleton parent;
    /**
     * Per bone, the values m12, m13 and m14 copied from the uninverted bone matrix.
     */
    float[][] positions;
    /**
     * Per bone, the getAxes result of the uninverted bone matrix.
     */
    float[][] rotations;

    /**
     * Returns the live rootBone object itself. Changing it directly bypasses the dirty flags, so
     * cached world and scene matrices would not follow.
     */
    public static Mat4 rootOf(Skeleton instance, int dummy) {
        if (instance == null) {
            return instance.getRootAt(dummy);
        }
        try {
            return instance.rootBone;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.as(" + ')');
        }

    }

    /**
     * Same lazy fill as getCachedChild, without the argument check. The parent is asked for the
     * same index, so the parent needs more than index bones or the call throws.
     */
    Mat4 getChildBone(int index) {
        if (this.childCache[index] == null) {
            this.childCache[index] = new Mat4(this.getBone(index, -536170470));
            // Multiplying by Mat4.IDENTITY for a parentless skeleton makes both branches end in
            // one multiplyBy call on the fresh matrix.
            if (this.parent != null)
                this.childCache[index].multiplyBy(this.parent.getCachedChild(index, 137702001),(byte) 68);
            else
                this.childCache[index].multiplyBy(Mat4.IDENTITY, (byte) 109);
        }
        return this.childCache[index];
    }

    /**
     * Unwrapped array read, like boneAt.
     */
    Mat4 rawBone(int index) {
        return this.bones[index];
    }

    /**
     * Stores the new root and marks both derived matrices for a rebuild.
     */
    void setRoot(Mat4 mat4) {
        this.rootBone.copyFrom(mat4, 1642987431);
        this.worldDirty = true;
        this.sceneDirty = true;
    }

    /**
     * Same lazy parent-combined fill as getChildBone, sharing the childCache slots.
     */
    Mat4 getLinkedBone(int index) {
        if (this.childCache[index] == null) {
            this.childCache[index] = new Mat4(this.getBone(index, 122924048));
            if (this.parent != null)
                this.childCache[index].multiplyBy(this.parent.getCachedChild(index, 137702001),(byte) 36);
            else
                this.childCache[index].multiplyBy(Mat4.IDENTITY, (byte) 122);
        }
        return this.childCache[index];
    }

    /**
     * Same lazy fill again; whichever of these methods runs first fills the shared slot.
     */
    Mat4 getBoneCopy(int index) {
        if (this.childCache[index] == null) {
            this.childCache[index] = new Mat4(this.getBone(index, -802991999));
            if (this.parent != null)
                this.childCache[index].multiplyBy(this.parent.getCachedChild(index, 137702001),(byte) 102);
            else
                this.childCache[index].multiplyBy(Mat4.IDENTITY, (byte) 58);
        }
        return this.childCache[index];
    }

    /**
     * Same lazy inverse as lookupBone, sharing the boneCache slots.
     */
    Mat4 getBoneFrame(int index) {
        if (null == this.boneCache[index]) {
            this.boneCache[index] = new Mat4(this.getCachedChild(index, 137702001));
            this.boneCache[index].invertSelf(-927847917);
        }
        return this.boneCache[index];
    }

    /**
     * Same as getBoneFrame. The slot is filled once and then reused.
     */
    Mat4 getBoneInstance(int index) {
        if (null == this.boneCache[index]) {
            this.boneCache[index] = new Mat4(this.getCachedChild(index, 137702001));
            this.boneCache[index].invertSelf(-1247299392);
        }
        return this.boneCache[index];
    }

    /**
     * Returns the live root object, so the same cautions as for rootOf apply.
     */
    Mat4 getRoot() {
        return this.rootBone;
    }

    /**
     * A third copy of the rebuild that allocates new arrays and fills them from bones.
     */
    void rebuildPositions() {
        this.matrices = new float[this.bones.length][3];
        this.positions = new float[this.bones.length][3];
        this.rotations = new float[this.bones.length][3];
        Mat4 scratch = ClockUtil.obtainPooled((byte) 54);
        for (int index = 0; this.bones.length > index; index++) {
            Mat4 bone = this.getBone(index, -528180443);
            scratch.copyFrom(bone, -1283241861);
            scratch.invertSelf(-1424553321);
            this.matrices[index] = scratch.eulerAnglesSafe(292182615);
            this.positions[index][0] = bone.m12;
            this.positions[index][1] = bone.m13;
            this.positions[index][2] = bone.m14;
            this.rotations[index] = bone.getAxes((byte) 112);
        }

        scratch.releaseInto(-810507251);
    }

    /**
     * Stores the new root and raises both dirty flags.
     */
    void replaceRoot(Mat4 mat4) {
        this.rootBone.copyFrom(mat4, 620482094);
        this.worldDirty = true;
        this.sceneDirty = true;
    }

    /**
     * Unwrapped read of matrices. It throws NullPointerException if no rebuild has run.
     */
    float[] getBoneFrameRow(int index) {
        return this.matrices[index];
    }

    /**
     * The same world rebuild as getWorldBone, without the argument check.
     */
    Mat4 getWorldRoot() {
        if (this.worldDirty) {
            this.worldRoot.copyFrom(Skeleton.rootOf(this, -1182879459), -1089823022);
            if (null != this.parent)
                this.worldRoot.multiplyBy(this.parent.getWorldBone(919076194), (byte) 119);
            this.worldDirty = false;
        }
        return this.worldRoot;
    }

    /**
     * Delegates to assignRoot with this instance.
     */
    public void assignRootBone(Mat4 mat4) {
        Skeleton.assignRoot(this, mat4,1606902615);
    }

    /**
     * Rebuilds and returns worldRoot, exactly like getWorldRoot. It never reads or changes
     * sceneRoot or sceneDirty.
     */
    public static Mat4 getSceneRoot(Skeleton instance) {
        if (instance.worldDirty) {
            instance.worldRoot.copyFrom(Skeleton.rootOf(instance, -37221550), 1677093509);
            if (null != instance.parent)
                instance.worldRoot.multiplyBy(instance.parent.getWorldBone(919076194), (byte) 19);
            instance.worldDirty = false;
        }
        return instance.worldRoot;
    }

    // Collects the real roots of the polynomial inside [lower, upper] into roots; returns -1 when the
    // polynomial is negligible at this range
    public static int findRoots(float[] coefficients, int degree, float lower, boolean includeLower, float upper,
            boolean includeUpper, float[] roots, int dummy) {
        try {
            // Adds up the absolute values of all degree + 1 coefficients.
            float magnitude = 0;
            for (int index = 0; 1 + degree > index; index++) {
                if (dummy != -2127276057)
                    throw new IllegalStateException();
                magnitude += Math.abs(coefficients[index]);
            }
            // The tolerance grows with the range ends and the degree. For example, lower 0, upper
            // 1 and degree 2 give 1 × 3 × EPSILON. With lower = upper = 0 the tolerance is 0, so
            // only an all-zero polynomial returns -1.
            float tolerance = (Math.abs(lower) + Math.abs(upper)) * (degree + 1) * CurveEvaluator.EPSILON;
            if (magnitude <= tolerance)
                return -1;
            // Dividing by the sum makes the absolute coefficients add up to 1, so the tolerance
            // tests below act as relative tests. For example, {2, -4, 2} has a sum of 8 and
            // becomes {0.25, -0.5, 0.25}.
            float[] normalized = new float[1 + degree];
            for (int index = 0; degree + 1 > index; index++) {
                if (dummy != -2127276057)
                    throw new IllegalStateException();
                normalized[index] = 1.0F / magnitude * coefficients[index];
            }
            // Drop vanishing leading coefficients
            while (Math.abs(normalized[degree]) < tolerance) {
                if (dummy != -2127276057)
                    throw new IllegalStateException();
                degree--;
            }
            int rootCount = 0;
            // A non-negligible constant has no roots, so the count is 0.
            if (0 == degree) {
                if (dummy != -2127276057)
                    throw new IllegalStateException();
                return rootCount;
            }
            if (degree == 1) {
                // Solves a0 + a1·x = 0. For example, normalized {-0.5, 0.5} gives 1. The value is
                // written to roots[0] even when it is later found to lie outside the range.
                roots[0] = -normalized[0] / normalized[1];
                int lowerTest;
                if (includeLower) {
                    if (dummy != -2127276057)
                        throw new IllegalStateException();
                    // An inclusive lower end accepts a root up to one tolerance below lower. An
                    // exclusive end requires the root to be more than one tolerance above it.
                    lowerTest = lower < roots[0] + tolerance ? 1 : 0;
                } else
                    lowerTest = lower < roots[0] - tolerance ? 1 : 0;
                int aboveLower = lowerTest;
                int upperTest;
                if (includeUpper) {
                    if (dummy != -2127276057)
                        throw new IllegalStateException();
                    // The same rule applies at the upper end, with the direction reversed.
                    upperTest = upper > roots[0] - tolerance ? 1 : 0;
                } else
                    upperTest = upper > tolerance + roots[0] ? 1 : 0;
                int belowUpper = upperTest;
                int rangeTest;
                if (0 != aboveLower)
                    if (dummy != -2127276057)
                        throw new IllegalStateException();
                    else
                        rangeTest = 0 != belowUpper ? 1 : 0;
                else
                    rangeTest = 0;
                // The count is 1 only when both end tests pass.
                int linearCount = rangeTest;
                if (linearCount > 0) {
                    if (dummy != -2127276057)
                        throw new IllegalStateException();
                    if (includeLower)
                        if (dummy != -2127276057)
                            throw new IllegalStateException();
                        else if (roots[0] < lower) {
                            if (dummy != -2127276057)
                                throw new IllegalStateException();
                            // A root that was accepted slightly below an inclusive lower end is
                            // clamped to lower, and the method returns without the upper test.
                            roots[0] = lower;
                            return linearCount;
                        }

                    if (includeUpper)
                        if (dummy != -2127276057)
                            throw new IllegalStateException();
                        else if (roots[0] > upper) {
                            if (dummy != -2127276057)
                                throw new IllegalStateException();
                            // A root that was accepted slightly above an inclusive upper end is
                            // clamped to upper.
                            roots[0] = upper;
                        }
                }

                return linearCount;
            } else {
                // The Brent iterations below evaluate through this object's fields rather than
                // through normalized directly.
                PolynomialRoots polynomial = new PolynomialRoots(normalized, degree);
                float[] derivative = new float[1 + degree];
                for (int power = 1; power <= degree; power++) {
                    if (dummy != -2127276057)
                        throw new IllegalStateException();
                    // Differentiates term by term: the coefficient of x^(p-1) is p·a_p. For
                    // example, {0.25, -0.5, 0.25} becomes {-0.5, 0.5}, whose root is 1.
                    derivative[power - 1] = normalized[power] * power;
                }

                // The roots of the derivative split the range into monotonic segments
                float[] criticalPoints = new float[degree + 1];
                // Recursing with both ends exclusive keeps critical points that lie on lower or
                // upper out of the list. Each recursion lowers the degree by one, so it ends at
                // the linear case.
                int criticalCount = Skeleton.findRoots(derivative, degree - 1, lower, false, upper, false, criticalPoints, -2127276057);
                if (-1 == criticalCount) {
                    if (dummy != -2127276057)
                        throw new IllegalStateException();
                    // A negligible derivative yields no roots here.
                    return 0;
                }
                // segmentEnd and endValue carry over as the next segment's start. lastWasRoot
                // keeps a root found at a segment end from being found again.
                boolean lastWasRoot = false;
                float spareValue = 0;
                float endValue = 0;
                float segmentEnd = 0;
                // criticalCount critical points give criticalCount + 1 segments, and the last one
                // ends at upper.
                for (int index = 0; index <= criticalCount; index++) {
                    if (dummy != -2127276057)
                        throw new IllegalStateException();
                    // Stops early once more roots than the degree have been stored.
                    if (rootCount > degree)
                        if (dummy != -2127276057)
                            throw new IllegalStateException();
                        else
                            return rootCount;

                    float segmentStart;
                    float startValue;
                    if (0 == index) {
                        if (dummy != -2127276057)
                            throw new IllegalStateException();
                        segmentStart = lower;
                        // Horner evaluation of the normalized polynomial at lower. A near-zero
                        // value there counts as a root only when includeLower is set.
                        startValue = DetailLevel.hornerEvaluate(normalized, degree, segmentStart, (byte) 14);
                        if (Math.abs(startValue) <= tolerance && includeLower) {
                            if (dummy != -2127276057)
                                throw new IllegalStateException();
                            roots[rootCount++] = lower;
                        }
                    } else {
                        segmentStart = segmentEnd;
                        startValue = endValue;
                    }

                    if (index == criticalCount)
                        if (dummy != -2127276057)
                            throw new IllegalStateException();
                        else {
                            // The final segment always ends at upper. Clearing lastWasRoot makes
                            // sure upper is still tested even if the last critical point was a
                            // root.
                            segmentEnd = upper;
                            lastWasRoot = false;
                        }
                    else
                        segmentEnd = criticalPoints[index];
                    endValue = DetailLevel.hornerEvaluate(normalized, degree, segmentEnd, (byte) 14);
                    // When the previous segment ended on a recorded root, this segment's end is
                    // neither tested nor refined. The flag is then cleared so the following
                    // segment is handled normally.
                    if (lastWasRoot) {
                        if (dummy != -2127276057)
                            throw new IllegalStateException();
                        lastWasRoot = false;
                    } else if (Math.abs(endValue) < tolerance) {
                        if (dummy != -2127276057)
                            throw new IllegalStateException();
                        // A near-zero value at upper is skipped when includeUpper is false.
                        // Near-zero values at interior critical points are always stored.
                        if (criticalCount == index)
                            if (dummy != -2127276057)
                                throw new IllegalStateException();
                            else if (!includeUpper)
                                continue;
                        roots[rootCount++] = segmentEnd;
                        lastWasRoot = true;
                    } else if ((startValue < 0 && endValue > 0) || (startValue > 0 && endValue < 0)) {
                        // The sign changes inside the segment: refine the root with Brent's method
                        int slot = rootCount++;
                        float previous = segmentStart;
                        float best = segmentEnd;
                        float previousValue = DetailLevel.hornerEvaluate(polynomial.coefficients, polynomial.degree * 780578735, previous,
                                (byte) 14);
                        float root;
                        // This shortcut compares against the fixed EPSILON, not the range-scaled
                        // tolerance used elsewhere.
                        if (Math.abs(previousValue) < CurveEvaluator.EPSILON) {
                            if (dummy != -2127276057)
                                throw new IllegalStateException();
                            root = previous;
                        } else {
                            float bestValue = DetailLevel.hornerEvaluate(polynomial.coefficients,
                                    polynomial.degree * 780578735, best, (byte) 14);
                            if (Math.abs(bestValue) < CurveEvaluator.EPSILON) {
                                if (dummy != -2127276057)
                                    throw new IllegalStateException();
                                root = best;
                            } else {
                                // best is the current estimate, previous is the last estimate, and
                                // contrapoint is the point whose value has the opposite sign from
                                // best's. step and previousStep are the last two steps taken.
                                float contrapoint = 0;
                                float step = 0;
                                float previousStep = 0;
                                float contraValue = 0;
                                int resetBracket = 1;
                                int spareCounter = 0;
                                boolean keepGoing;
                                do {
                                    keepGoing = false;
                                    // A reset takes previous as the new contrapoint and makes both
                                    // step sizes the full gap to best.
                                    if (0 != resetBracket) {
                                        if (dummy != -2127276057)
                                            throw new IllegalStateException();
                                        resetBracket = 0;
                                        contrapoint = previous;
                                        contraValue = previousValue;
                                        step = best - previous;
                                        previousStep = step;
                                    }

                                    // Swaps the points so that best always holds the smaller
                                    // absolute value.
                                    if (Math.abs(contraValue) < Math.abs(bestValue)) {
                                        if (dummy != -2127276057)
                                            throw new IllegalStateException();
                                        previous = best;
                                        best = contrapoint;
                                        contrapoint = previous;
                                        previousValue = bestValue;
                                        bestValue = contraValue;
                                        contraValue = previousValue;
                                    }

                                    // The convergence threshold is relative to the size of best.
                                    float stepTolerance = CurveEvaluator.DOUBLE_EPSILON * Math.abs(best) + 0;
                                    // Half the distance from best to contrapoint, which is the
                                    // bisection step.
                                    float midStep = (contrapoint - best) * 0.5F;
                                    int refine;
                                    // Stops once the bracket half-width falls to the threshold or
                                    // best hits an exact zero. refine 0 leaves keepGoing false,
                                    // which ends the loop.
                                    if (Math.abs(midStep) > stepTolerance && bestValue != 0) {
                                        if (dummy != -2127276057)
                                            throw new IllegalStateException();
                                        refine = 1;
                                    } else
                                        refine = 0;
                                    if (refine != 0) {
                                        if (dummy != -2127276057)
                                            throw new IllegalStateException();
                                        // Falls back to bisection when the step before was tiny or
                                        // did not make the value smaller.
                                        if (Math.abs(previousStep) < stepTolerance) {
                                            step = midStep;
                                            previousStep = step;
                                        } else if (Math.abs(previousValue) <= Math.abs(bestValue)) {
                                            if (dummy != -2127276057)
                                                throw new IllegalStateException();
                                            step = midStep;
                                            previousStep = step;
                                        } else {
                                            float ratio = bestValue / previousValue;
                                            float numerator;
                                            float denominator;
                                            // With only two distinct points it uses a secant step.
                                            // Otherwise it uses inverse quadratic interpolation
                                            // through all three points.
                                            if (previous == contrapoint)
                                                if (dummy != -2127276057)
                                                    throw new IllegalStateException();
                                                else {
                                                    numerator = 2.0F * midStep * ratio;
                                                    denominator = 1.0F - ratio;
                                                }
                                            else {
                                                float ratioA = previousValue / contraValue;
                                                float ratioB = bestValue / contraValue;
                                                numerator = ratio
                                                        * (2.0F * midStep * ratioA * (ratioA - ratioB)
                                                                - (best - previous) * (ratioB - 1.0F));
                                                denominator = (ratioA - 1.0F) * (ratioB - 1.0F)
                                                        * (ratio - 1.0F);
                                            }

                                            // Makes the numerator non-negative and moves the sign
                                            // onto the denominator, so the size checks below only
                                            // need one direction.
                                            if (numerator > 0) {
                                                if (dummy != -2127276057)
                                                    throw new IllegalStateException();
                                                denominator = -denominator;
                                            } else
                                                numerator = -numerator;

                                            float oldStep = previousStep;
                                            previousStep = step;
                                            // Accepts the interpolated step only if it stays
                                            // inside three quarters of the bracket and is smaller
                                            // than half the step before last. Otherwise it
                                            // bisects.
                                            if (2 * numerator < 3.0F * midStep * denominator - Math.abs(stepTolerance * denominator)
                                                    && numerator < Math.abs(denominator * (0.5F * oldStep))) {
                                                if (dummy != -2127276057)
                                                    throw new IllegalStateException();
                                                step = numerator / denominator;
                                            } else {
                                                step = midStep;
                                                previousStep = step;
                                            }
                                        }

                                        previous = best;
                                        previousValue = bestValue;
                                        // Moves at least one threshold width toward contrapoint,
                                        // so every pass changes best.
                                        if (Math.abs(step) > stepTolerance) {
                                            if (dummy != -2127276057)
                                                throw new IllegalStateException();
                                            best += step;
                                        } else if (midStep > 0) {
                                            if (dummy != -2127276057)
                                                throw new IllegalStateException();
                                            best += stepTolerance;
                                        } else
                                            best -= stepTolerance;

                                        bestValue = DetailLevel.hornerEvaluate(polynomial.coefficients,
                                                polynomial.degree * 780578735, best, (byte) 14);
                                        // contraValue divided by its own absolute value is just
                                        // its sign. When the new value has the same sign as
                                        // contrapoint's, the bracket is rebuilt from previous on
                                        // the next pass. Both branches set keepGoing, so the loop
                                        // ends only through the refine check.
                                        if (bestValue * (contraValue / Math.abs(contraValue)) > 0) {
                                            if (dummy != -2127276057)
                                                throw new IllegalStateException();
                                            resetBracket = 1;
                                            keepGoing = true;
                                        } else
                                            keepGoing = true;
                                    }
                                }

                                while (keepGoing);
                                if (dummy != -2127276057)
                                    throw new IllegalStateException();
                                root = best;
                            }
                        }
                        roots[slot] = root;

                        // Merge roots that lie within the tolerance of each other
                        if (rootCount > 1)
                            if (dummy != -2127276057)
                                throw new IllegalStateException();
                            else if (roots[-2 + rootCount] >= roots[-1 + rootCount] - tolerance) {
                                if (dummy != -2127276057)
                                    throw new IllegalStateException();
                                // Two neighbouring roots are replaced by their average. For
                                // example, 0.9999 and 1.0001 with a tolerance of 0.001 become 1.0,
                                // and the count drops by one.
                                roots[-2 + rootCount] = 0.5F * (roots[-2 + rootCount] + roots[-1 + rootCount]);
                                rootCount--;
                            }
                    }
                }
                return rootCount;
            }
        } catch (RuntimeException e) {
            // Wrapped with the same tag string that rebuildMatrices uses.
            throw ErrorWrapper.wrap(e, "fv.ao(" + ')');
        }
    }

    /**
     * The same scene rebuild as getSceneBoneAt, for a given instance. The index only matters when
     * sceneDirty is set.
     */
    public static Mat4 getSceneBone(Skeleton instance, int index) {
        if (instance.sceneDirty) {
            instance.sceneRoot.copyFrom(Skeleton.lookupBoneCached(instance, index, -1975045058), -1571005952);
            instance.sceneRoot.multiplyBy(instance.getWorldBone(919076194), (byte) 126);
            instance.sceneDirty = false;
        }
        return instance.sceneRoot;
    }

    /**
     * Lazily builds and caches the bone combined with the parent's same-index cached child,
     * recursing up the parent chain. The argument must be 137702001 whenever a build happens, and
     * recursive calls pass that value.
     */
    Mat4 getCachedChild(int index, int dummy) {
        try {
            if (this.childCache[index] == null) {
                if (dummy != 137702001)
                    throw new IllegalStateException();
                this.childCache[index] = new Mat4(this.getBone(index, -675216458));
                if (this.parent != null) {
                    if (dummy != 137702001)
                        throw new IllegalStateException();
                    this.childCache[index].multiplyBy(this.parent.getCachedChild(index, 137702001),(byte) 118);
                }
                else
                    this.childCache[index].multiplyBy(Mat4.IDENTITY, (byte) 79);
            }
            return this.childCache[index];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.ae(" + ')');
        }
    }

    /**
     * Creates a SecureRandom and draws one int before returning it, so the object seeds itself
     * here rather than on the caller's first draw.
     */
    static SecureRandom newSecureRandom(byte dummy) {
        try {
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextInt();
            return secureRandom;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.af(" + ')');
        }
    }

    /**
     * Public delegate to getMatrix, so out-of-range reads come back wrapped.
     */
    public float[] matrixAt(int index) {
        return this.getMatrix(index, 1288757816);
    }

    /**
     * The same cached scene rebuild as getSceneBone.
     */
    public static Mat4 getSceneBoneAt2(Skeleton instance, int index) {
        if (instance.sceneDirty) {
            instance.sceneRoot.copyFrom(Skeleton.lookupBoneCached(instance, index, -553525583), -1785764322);
            instance.sceneRoot.multiplyBy(instance.getWorldBone(919076194), (byte) 79);
            instance.sceneDirty = false;
        }
        return instance.sceneRoot;
    }

    /**
     * Row of the getAxes result from the last rebuild.
     */
    float[] getRotation(int i, int dummy) {
        try {
            return this.rotations[i];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.ax(" + ')');
        }
    }

    /**
     * Stores the new root and raises both dirty flags.
     */
    void updateRoot(Mat4 mat4) {
        this.rootBone.copyFrom(mat4, -430058708);
        this.worldDirty = true;
        this.sceneDirty = true;
    }

    /**
     * Unwrapped read of matrices.
     */
    float[] matrixRow(int index) {
        return this.matrices[index];
    }

    /**
     * Unwrapped read of positions.
     */
    float[] positionAt(int index) {
        return this.positions[index];
    }

    /**
     * Same lazy inverse as lookupBoneCached, without the null branch or wrapping.
     */
    public static Mat4 lookupBone(Skeleton instance, int index) {
        if (null == instance.boneCache[index]) {
            instance.boneCache[index] = new Mat4(instance.getCachedChild(index, 137702001));
            instance.boneCache[index].invertSelf(-1584637789);
        }
        return instance.boneCache[index];
    }

    /**
     * Public delegate to getRotation.
     */
    public float[] rotationAt(int index) {
        return this.getRotation(index, 1881425001);
    }

    /**
     * Unwrapped read of positions.
     */
    float[] positionRow(int index) {
        return this.positions[index];
    }

    /**
     * Static unwrapped read of rotations.
     */
    public static float[] rotationOf(Skeleton instance, int index) {
        return instance.rotations[index];
    }

    /**
     * Unwrapped read of rotations.
     */
    float[] rotationRow(int index) {
        return this.rotations[index];
    }

    /**
     * The same cached scene rebuild. Despite its name it returns the shared sceneRoot object
     * itself.
     */
    public static Mat4 getSceneBoneCopy(Skeleton instance, int index) {
        if (instance.sceneDirty) {
            instance.sceneRoot.copyFrom(Skeleton.lookupBoneCached(instance, index, 293816756), -1076922179);
            instance.sceneRoot.multiplyBy(instance.getWorldBone(919076194), (byte) 125);
            instance.sceneDirty = false;
        }
        return instance.sceneRoot;
    }

    /**
     * Public delegate to getPositions.
     */
    public float[] getPositionAt(int index) {
        return this.getPositions(index, 1195342498);
    }

    /**
     * Rebuilds and returns sceneRoot, not worldRoot. When sceneDirty is set, the argument must be
     * 16711680 or the call throws, wrapped.
     */
    public static Mat4 getWorldBoneAt(Skeleton instance, int index, int dummy) {
        if (instance == null)
            instance.getSceneRootAt(index, index);
        try {
            if (instance.sceneDirty) {
                if (dummy != 16711680)
                    throw new IllegalStateException();
                instance.sceneRoot.copyFrom(Skeleton.lookupBoneCached(instance, index, 1720989664), 75082070);
                instance.sceneRoot.multiplyBy(instance.getWorldBone(919076194), (byte) 98);
                instance.sceneDirty = false;
            }
            return instance.sceneRoot;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.am(" + ')');
        }
    }

    /**
     * Unwrapped read of positions.
     */
    float[] positionOf(int index) {
        return this.positions[index];
    }

    /**
     * The instance form of assignRoot's non-null path, with the same wrapping.
     */
    void storeRoot(Mat4 mat4, int dummy) {
        try {
            this.rootBone.copyFrom(mat4, 1577464466);
            this.worldDirty = true;
            this.sceneDirty = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.aq(" + ')');
        }
    }

    /**
     * The instance form of getWorldBoneAt, with the same 16711680 check when a rebuild is needed.
     */
    public Mat4 getSceneRootAt(int index, int dummy) {
        try {
            if (this.sceneDirty) {
                if (dummy != 16711680)
                    throw new IllegalStateException();
                this.sceneRoot.copyFrom(Skeleton.lookupBoneCached(this, index, 1720989664), 75082070);
                this.sceneRoot.multiplyBy(this.getWorldBone(919076194), (byte) 98);
                this.sceneDirty = false;
            }
            return this.sceneRoot;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.am(" + ')');
        }

    }

    /**
     * Unlike lookupBone, the new entry is built from the raw bone, with no parent product and no
     * inversion. It then calls releaseInto on childCache[index], so that slot must already be
     * filled or the call throws, wrapped.
     */
    Mat4 getBoneFrameAt(int index, int dummy) {
        try {
            if (null == this.boneCache[index]) {
                this.boneCache[index] = new Mat4(this.getBone(index, 137702001));
                this.childCache[index].releaseInto(-180733927);
            }
            return this.boneCache[index];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.af(" + ')');
        }
    }

    /**
     * Returns the live rootBone, wrapped like rootOf.
     */
    Mat4 getRootAt(int dummy) {
        try {
            return this.rootBone;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "fv.as(" + ')');
        }
    }

    /**
     * The array length is fixed by the constructor's count, and every per-bone array and cache is
     * sized from it.
     */
    final Mat4[] bones;
}
