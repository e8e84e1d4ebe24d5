/*
 * Holds a 4×4 float matrix in the sixteen fields m0..m15: m0..m2, m4..m6 and m8..m10 are where the
 * x, y and z axes go, m12..m14 is the offset, and m3, m7, m11 and m15 form the w row that
 * transformPoint divides by. Its methods multiply, invert through cofactors and the determinant,
 * transform and project points, and extract angle triples. They also set the matrix from scales,
 * quaternions, Transform3D and MaterialState objects, or a Buffer stream in a compact six-short
 * form or a full sixteen-float form. A static stack of reusable matrices lives in pool, and its
 * count is kept in SceneLoader.instanceCounter. obtain, obtainCopy and the acquire methods pop the
 * top entry or allocate one when the count is zero, while release and releaseInto push while the
 * count is below poolCapacity, all synchronized on the pool array. A separate float array, values,
 * serves array equality, element sums, copying, hashArray and toGridString, and no method here
 * moves data between it and m0..m15.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class Mat4 {

    /**
     * Stack of matrices waiting to be reused: the slots below the current count hold released
     * matrices, and the array object itself is the lock every pool method synchronizes on.
     */
    public static Mat4[] pool;
    /**
     * Upper bound for the pool, kept in scaled form; initPool and resetPool store it, and release
     * and releaseInto scale it again and compare it with the count before pushing.
     */
    static int poolCapacity;
    static final float EPSILON = 0.0001F;
    /**
     * transformX, transformY and transformZ read m0/m4/m8/m12, m1/m5/m9/m13 and m2/m6/m10/m14
     * respectively, which fixes the meaning of every field used below.
     */
    public float m0;
    public float m1;
    public float m2;
    public float m3;
    public float m4;
    public float m5;
    public float m6;
    public float m7;
    public float m8;
    public float m9;
    public float m10;
    public float m11;
    public float m12;
    public float m13;
    public float m14;
    public float m15;
    /**
     * Built by the no-arg constructor, so it starts as the identity; it is one shared mutable
     * object, and any write to its fields is seen by every reader.
     */
    public static final Mat4 IDENTITY = new Mat4();
    /**
     * Independent sixteen-entry storage used by equalsArray, sumData, addData, copyData, hashArray
     * and toGridString; none of the methods here copy between it and m0..m15, so the two can hold
     * different matrices.
     */
    public float[] values;
    static final int DEFAULT_SIZE = 13 * 4;

    static {
        // Runs once when the class loads; initPool then replaces this empty array with a 16-slot
        // one and zeroes the counter, so the first borrow calls allocate new matrices until some
        // are released.
        pool = new Mat4[0];
        initPool(16);
    }

    /**
     * Only the four diagonal fields are assigned; the other twelve keep Java's default of 0.0F,
     * and together they form the identity.
     */
    public Mat4() {
        this.m0 = 1.0F;
        this.m5 = 1.0F;
        this.m10 = 1.0F;
        this.m15 = 1.0F;
    }
    /**
     * Copies the sixteen fields one by one through set.
     */
    public Mat4(Mat4 other) {
        this.set(other);
    }

    /**
     * Reads the matrix from the buffer at construction: the compact form takes six shorts, and the
     * full form takes sixteen floats.
     */
    public Mat4(Buffer buffer, boolean compact) {
        this.readFrom(buffer, compact);
    }

    /**
     * Delegates to the three-argument form with a fixed flag byte.
     */
    public void readFrom(Buffer buffer, boolean compact) {
        readFrom(buffer, compact, (byte) -95);
    }

    // compact: three angles and a translation stored as shorts; otherwise sixteen floats
    void readFrom(Buffer buffer, boolean compact, byte flags) {
        // Compact path. The shorts are applied to a fresh Transform3D in stream order, so the
        // three rotation shorts come before the three translation shorts, and the rotations go X,
        // then Y, then Z.
        if (compact) {
            int guard = -95;
            try {
                if (compact) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    // A new Transform3D per call, so nothing from an earlier read carries over
                    // into this one.
                    Transform3D transform = new Transform3D();
                    // Each short goes through RenderMode.angleToRadians before the rotation. The
                    // reads happen inside the argument lists, so reordering these lines would
                    // change which short feeds which axis.
                    Transform3D.rotateXOf(transform, RenderMode.angleToRadians(buffer.readShort((short) -22210), 1364490326), (byte) 26);
                    transform.rotateYInternal(RenderMode.angleToRadians(buffer.readShort((short) -31786), 846644440), -1184624325);
                    transform.rotateZ(RenderMode.angleToRadians(buffer.readShort((short) -5410), 1996392122), 1011718174);
                    // The three remaining shorts become the x, y and z of the translation, read
                    // left to right because Java evaluates arguments in that order.
                    transform.translateChecked(buffer.readShort((short) -5640), buffer.readShort((short) -14362), buffer.readShort((short) -24924), (byte) 41);
                    // Copying the built transform also sets m3, m7 and m11 to 0 and m15 to 1, so
                    // whatever the matrix held before is fully replaced.
                    this.loadFromStream(transform, -425229258);
                } else {
                    for (int i = 0; i < 16; i++) {
                        this.values[i] = buffer.readFloatBits((byte) 48);
                    }
                }
            } catch (RuntimeException e) {
                // Any RuntimeException from the reads or the Transform3D calls, such as a
                // NullPointerException for a null buffer, is rethrown as the exception
                // ErrorWrapper.wrap builds with this label.
                throw ErrorWrapper.wrap(e, "rm.af(" + ')');
            }
        } else {
            // Full path: sixteen floats go straight into m0..m15 in field order. The stream
            // therefore carries the image of the x axis first and the offset as the thirteenth to
            // fifteenth floats; errors here are not wrapped.
            this.m0 = buffer.readFloatSimple();
            this.m1 = buffer.readFloatSimple();
            this.m2 = buffer.readFloatSimple();
            this.m3 = buffer.readFloatSimple();
            this.m4 = buffer.readFloatSimple();
            this.m5 = buffer.readFloatSimple();
            this.m6 = buffer.readFloatSimple();
            this.m7 = buffer.readFloatSimple();
            this.m8 = buffer.readFloatSimple();
            this.m9 = buffer.readFloatSimple();
            this.m10 = buffer.readFloatSimple();
            this.m11 = buffer.readFloatSimple();
            this.m12 = buffer.readFloatSimple();
            this.m13 = buffer.readFloatSimple();
            this.m14 = buffer.readFloatSimple();
            this.m15 = buffer.readFloatSimple();
        }
    }

    /**
     * Compares the values arrays entry by entry with !=. A NaN entry therefore makes a matrix
     * unequal even to itself, and 0.0F equals -0.0F, unlike equals, which uses Float.compare on
     * the m fields. A null or non-Mat4 obj fails the instanceof test and gives false.
     */
    public boolean equalsArray(Object obj) {
        if (!(obj instanceof Mat4)) {
            return false;
        }
        Mat4 other = (Mat4)obj;
        for (int i = 0; i < 16; ++i) {
            if (other.values[i] != this.values[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same test as equalsArray, with the same NaN and signed-zero behaviour.
     */
    public boolean equalsArrayCopy(Object obj) {
        if (!(obj instanceof Mat4)) {
            return false;
        }
        Mat4 other = (Mat4)obj;
        for (int i = 0; i < 16; ++i) {
            if (other.values[i] != this.values[i]) {
                return false;
            }
        }
        return true;
    }
    /**
     * Adds other.values into this.values entry by entry. The loop runs over this array's length,
     * so other.values must be at least as long or an ArrayIndexOutOfBoundsException is thrown;
     * passing this itself doubles every entry.
     */
    public void sumData(Mat4 other) {
        for (int i = 0; i < this.values.length; ++i) {
            float[] values = this.values;
            int n = i;
            values[n] += other.values[i];
        }
    }
    /**
     * Same element-wise addition as sumData, with the same length requirement and the same
     * doubling when other is this.
     */
    public void addData(Mat4 other) {
        for (int i = 0; i < this.values.length; ++i) {
            float[] values = this.values;
            int n = i;
            values[n] += other.values[i];
        }
    }
    /**
     * Same element-wise addition again; other is only read.
     */
    public void addDataCopy(Mat4 other) {
        for (int i = 0; i < this.values.length; ++i) {
            float[] values = this.values;
            // add to this matrix each element from other matrix
            int n = i;
            values[n] += other.values[i];
        }
    }
    /**
     * Copies the first sixteen entries of other.values over this.values. Both arrays need at least
     * sixteen entries, and copying a matrix onto itself leaves it unchanged, because
     * System.arraycopy handles overlap.
     */
    public void copyData(Mat4 other) {
        System.arraycopy(other.values, 0, this.values, 0, 16);
    }
    /**
     * Replaces the pool with an empty array of the given length and zeroes the counter. Matrices
     * in the old array are dropped rather than reused, and obtain then allocates until release
     * refills slots.
     */
    static void initPool(int capacity) {
        poolCapacity = 60038361 * capacity;
        pool = new Mat4[capacity];
        SceneLoader.instanceCounter = 0;
    }
    /**
     * Same work as initPool: a new empty array of poolCap slots, the capacity stored in scaled
     * form, and the count back to zero.
     */
    static void resetPool(int poolCap){
        poolCapacity = poolCap * 60038361;
        pool = new Mat4[poolCap];
        SceneLoader.instanceCounter = 0;
    }
    /**
     * Replaces this with the product that applies the old this first and other second. Example:
     * this translates by 3 on x and other scales x by 2. The result has m0 = 2 and m12 = 3 × 2 =
     * 6, so x = 1 goes to 8 = 2 × (1 + 3).
     */
    public void mul(Mat4 other) {
        // Result entry k is the sum of this's four fields starting at 4·(k/4), times other's
        // entries at k%4, k%4 + 4, k%4 + 8 and k%4 + 12; here that is this.m0..m3 against
        // other.m0, m4, m8 and m12.
        float i0 = other.m8 * this.m2 + (this.m0 * other.m0 + other.m4 * this.m1) + other.m12 * this.m3;
        float i1 = this.m3 * other.m13 + (other.m9 * this.m2 + (other.m5 * this.m1 + other.m1 * this.m0));
        float i2 = this.m2 * other.m10 + (other.m6 * this.m1 + other.m2 * this.m0) + this.m3 * other.m14;
        float i3 = other.m11 * this.m2 + (other.m3 * this.m0 + other.m7 * this.m1) + other.m15 * this.m3;
        float i4 = other.m8 * this.m6 + (this.m5 * other.m4 + this.m4 * other.m0) + this.m7 * other.m12;
        float i5 = this.m6 * other.m9 + (this.m5 * other.m5 + other.m1 * this.m4) + other.m13 * this.m7;
        float i6 = this.m4 * other.m2 + other.m6 * this.m5 + other.m10 * this.m6 + other.m14 * this.m7;
        float i7 = other.m15 * this.m7 + (this.m6 * other.m11 + (this.m4 * other.m3 + this.m5 * other.m7));
        float i8 = other.m4 * this.m9 + this.m8 * other.m0 + other.m8 * this.m10 + this.m11 * other.m12;
        float i9 = other.m13 * this.m11 + (other.m1 * this.m8 + other.m5 * this.m9 + other.m9 * this.m10);
        float i10 = this.m11 * other.m14 + (this.m8 * other.m2 + other.m6 * this.m9 + other.m10 * this.m10);
        float i11 = other.m3 * this.m8 + other.m7 * this.m9 + this.m10 * other.m11 + this.m11 * other.m15;
        float i12 = this.m14 * other.m8 + (this.m13 * other.m4 + other.m0 * this.m12) + this.m15 * other.m12;
        float i13 = other.m13 * this.m15 + (this.m14 * other.m9 + (other.m1 * this.m12 + this.m13 * other.m5));
        float i14 = this.m14 * other.m10 + (this.m12 * other.m2 + other.m6 * this.m13) + other.m14 * this.m15;
        float i = other.m15 * this.m15 + (other.m11 * this.m14 + (this.m13 * other.m7 + other.m3 * this.m12));
        // Writes start only after all sixteen sums are in locals. Each sum reads fields of this,
        // and of other, which may be the same object, so writing m0 early would corrupt the
        // entries computed after it.
        this.m0 = i0;
        this.m1 = i1;
        this.m2 = i2;
        this.m3 = i3;
        this.m4 = i4;
        this.m5 = i5;
        this.m6 = i6;
        this.m7 = i7;
        this.m8 = i8;
        this.m9 = i9;
        this.m10 = i10;
        this.m11 = i11;
        this.m12 = i12;
        this.m13 = i13;
        this.m14 = i14;
        this.m15 = i;
    }
    /**
     * Same product as mul: afterwards this maps a point through the old this first and then
     * through other.
     */
    public void mulInPlace(Mat4 other) {
        float i0 = other.m8 * this.m2 + (this.m0 * other.m0 + other.m4 * this.m1) + other.m12 * this.m3;
        float i1 = this.m3 * other.m13 + (other.m9 * this.m2 + (other.m5 * this.m1 + other.m1 * this.m0));
        float i2 = this.m2 * other.m10 + (other.m6 * this.m1 + other.m2 * this.m0) + this.m3 * other.m14;
        float i3 = other.m11 * this.m2 + (other.m3 * this.m0 + other.m7 * this.m1) + other.m15 * this.m3;
        float i4 = other.m8 * this.m6 + (this.m5 * other.m4 + this.m4 * other.m0) + this.m7 * other.m12;
        float i5 = this.m6 * other.m9 + (this.m5 * other.m5 + other.m1 * this.m4) + other.m13 * this.m7;
        float i6 = this.m4 * other.m2 + other.m6 * this.m5 + other.m10 * this.m6 + other.m14 * this.m7;
        float i7 = other.m15 * this.m7 + (this.m6 * other.m11 + (this.m4 * other.m3 + this.m5 * other.m7));
        float i8 = other.m4 * this.m9 + this.m8 * other.m0 + other.m8 * this.m10 + this.m11 * other.m12;
        float i9 = other.m13 * this.m11 + (other.m1 * this.m8 + other.m5 * this.m9 + other.m9 * this.m10);
        float i10 = this.m11 * other.m14 + (this.m8 * other.m2 + other.m6 * this.m9 + other.m10 * this.m10);
        float i11 = other.m3 * this.m8 + other.m7 * this.m9 + this.m10 * other.m11 + this.m11 * other.m15;
        float i12 = this.m14 * other.m8 + (this.m13 * other.m4 + other.m0 * this.m12) + this.m15 * other.m12;
        float i13 = other.m13 * this.m15 + (this.m14 * other.m9 + (other.m1 * this.m12 + this.m13 * other.m5));
        float i14 = this.m14 * other.m10 + (this.m12 * other.m2 + other.m6 * this.m13) + other.m14 * this.m15;
        float i = other.m15 * this.m15 + (other.m11 * this.m14 + (this.m13 * other.m7 + other.m3 * this.m12));
        this.m0 = i0;
        this.m1 = i1;
        this.m2 = i2;
        this.m3 = i3;
        this.m4 = i4;
        this.m5 = i5;
        this.m6 = i6;
        this.m7 = i7;
        this.m8 = i8;
        this.m9 = i9;
        this.m10 = i10;
        this.m11 = i11;
        this.m12 = i12;
        this.m13 = i13;
        this.m14 = i14;
        this.m15 = i;
    }
    /**
     * Delegates to the two-argument form with a fixed flag.
     */
    public void multiplyBy(Mat4 other) {
        multiplyBy(other, (byte) 60);
    }
    /**
     * The same sixteen-term product as mul, inside a try, so a null other surfaces as the
     * exception ErrorWrapper.wrap builds rather than as a bare NullPointerException.
     */
    public void multiplyBy(Mat4 other, byte flags) {
        try {
            float i0 = other.m8 * this.m2 + (this.m0 * other.m0 + other.m4 * this.m1) + other.m12 * this.m3;
            float i1 = this.m3 * other.m13 + (other.m9 * this.m2 + (other.m5 * this.m1 + other.m1 * this.m0));
            float i2 = this.m2 * other.m10 + (other.m6 * this.m1 + other.m2 * this.m0) + this.m3 * other.m14;
            float i3 = other.m11 * this.m2 + (other.m3 * this.m0 + other.m7 * this.m1) + other.m15 * this.m3;
            float i4 = other.m8 * this.m6 + (this.m5 * other.m4 + this.m4 * other.m0) + this.m7 * other.m12;
            float i5 = this.m6 * other.m9 + (this.m5 * other.m5 + other.m1 * this.m4) + other.m13 * this.m7;
            float i6 = this.m4 * other.m2 + other.m6 * this.m5 + other.m10 * this.m6 + other.m14 * this.m7;
            float i7 = other.m15 * this.m7 + (this.m6 * other.m11 + (this.m4 * other.m3 + this.m5 * other.m7));
            float i8 = other.m4 * this.m9 + this.m8 * other.m0 + other.m8 * this.m10 + this.m11 * other.m12;
            float i9 = other.m13 * this.m11 + (other.m1 * this.m8 + other.m5 * this.m9 + other.m9 * this.m10);
            float i10 = this.m11 * other.m14 + (this.m8 * other.m2 + other.m6 * this.m9 + other.m10 * this.m10);
            float i11 = other.m3 * this.m8 + other.m7 * this.m9 + this.m10 * other.m11 + this.m11 * other.m15;
            float i12 = this.m14 * other.m8 + (this.m13 * other.m4 + other.m0 * this.m12) + this.m15 * other.m12;
            float i13 = other.m13 * this.m15 + (this.m14 * other.m9 + (other.m1 * this.m12 + this.m13 * other.m5));
            float i14 = this.m14 * other.m10 + (this.m12 * other.m2 + other.m6 * this.m13) + other.m14 * this.m15;
            float i = other.m15 * this.m15 + (other.m11 * this.m14 + (this.m13 * other.m7 + other.m3 * this.m12));
            this.m0 = i0;
            this.m1 = i1;
            this.m2 = i2;
            this.m3 = i3;
            this.m4 = i4;
            this.m5 = i5;
            this.m6 = i6;
            this.m7 = i7;
            this.m8 = i8;
            this.m9 = i9;
            this.m10 = i10;
            this.m11 = i11;
            this.m12 = i12;
            this.m13 = i13;
            this.m14 = i14;
            this.m15 = i;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ar(" + ')');
        }
    }
    /**
     * Another copy of mul's product: this is overwritten, and other is only read.
     */
    public void multiplyInto(Mat4 other) {
        float i0 = other.m8 * this.m2 + (this.m0 * other.m0 + other.m4 * this.m1) + other.m12 * this.m3;
        float i1 = this.m3 * other.m13 + (other.m9 * this.m2 + (other.m5 * this.m1 + other.m1 * this.m0));
        float i2 = this.m2 * other.m10 + (other.m6 * this.m1 + other.m2 * this.m0) + this.m3 * other.m14;
        float i3 = other.m11 * this.m2 + (other.m3 * this.m0 + other.m7 * this.m1) + other.m15 * this.m3;
        float i4 = other.m8 * this.m6 + (this.m5 * other.m4 + this.m4 * other.m0) + this.m7 * other.m12;
        float i5 = this.m6 * other.m9 + (this.m5 * other.m5 + other.m1 * this.m4) + other.m13 * this.m7;
        float i6 = this.m4 * other.m2 + other.m6 * this.m5 + other.m10 * this.m6 + other.m14 * this.m7;
        float i7 = other.m15 * this.m7 + (this.m6 * other.m11 + (this.m4 * other.m3 + this.m5 * other.m7));
        float i8 = other.m4 * this.m9 + this.m8 * other.m0 + other.m8 * this.m10 + this.m11 * other.m12;
        float i9 = other.m13 * this.m11 + (other.m1 * this.m8 + other.m5 * this.m9 + other.m9 * this.m10);
        float i10 = this.m11 * other.m14 + (this.m8 * other.m2 + other.m6 * this.m9 + other.m10 * this.m10);
        float i11 = other.m3 * this.m8 + other.m7 * this.m9 + this.m10 * other.m11 + this.m11 * other.m15;
        float i12 = this.m14 * other.m8 + (this.m13 * other.m4 + other.m0 * this.m12) + this.m15 * other.m12;
        float i13 = other.m13 * this.m15 + (this.m14 * other.m9 + (other.m1 * this.m12 + this.m13 * other.m5));
        float i14 = this.m14 * other.m10 + (this.m12 * other.m2 + other.m6 * this.m13) + other.m14 * this.m15;
        float i = other.m15 * this.m15 + (other.m11 * this.m14 + (this.m13 * other.m7 + other.m3 * this.m12));
        this.m0 = i0;
        this.m1 = i1;
        this.m2 = i2;
        this.m3 = i3;
        this.m4 = i4;
        this.m5 = i5;
        this.m6 = i6;
        this.m7 = i7;
        this.m8 = i8;
        this.m9 = i9;
        this.m10 = i10;
        this.m11 = i11;
        this.m12 = i12;
        this.m13 = i13;
        this.m14 = i14;
        this.m15 = i;
    }
    /**
     * Identical to mul, and the order matters. With this a scale by 2 on x and other a translation
     * by 3, the result has m12 = 3 instead of 6, so x = 1 goes to 5: scale first, then translate.
     */
    public void multiply(Mat4 other) {
        float i0 = other.m8 * this.m2 + (this.m0 * other.m0 + other.m4 * this.m1) + other.m12 * this.m3;
        float i1 = this.m3 * other.m13 + (other.m9 * this.m2 + (other.m5 * this.m1 + other.m1 * this.m0));
        float i2 = this.m2 * other.m10 + (other.m6 * this.m1 + other.m2 * this.m0) + this.m3 * other.m14;
        float i3 = other.m11 * this.m2 + (other.m3 * this.m0 + other.m7 * this.m1) + other.m15 * this.m3;
        float i4 = other.m8 * this.m6 + (this.m5 * other.m4 + this.m4 * other.m0) + this.m7 * other.m12;
        float i5 = this.m6 * other.m9 + (this.m5 * other.m5 + other.m1 * this.m4) + other.m13 * this.m7;
        float i6 = this.m4 * other.m2 + other.m6 * this.m5 + other.m10 * this.m6 + other.m14 * this.m7;
        float i7 = other.m15 * this.m7 + (this.m6 * other.m11 + (this.m4 * other.m3 + this.m5 * other.m7));
        float i8 = other.m4 * this.m9 + this.m8 * other.m0 + other.m8 * this.m10 + this.m11 * other.m12;
        float i9 = other.m13 * this.m11 + (other.m1 * this.m8 + other.m5 * this.m9 + other.m9 * this.m10);
        float i10 = this.m11 * other.m14 + (this.m8 * other.m2 + other.m6 * this.m9 + other.m10 * this.m10);
        float i11 = other.m3 * this.m8 + other.m7 * this.m9 + this.m10 * other.m11 + this.m11 * other.m15;
        float i12 = this.m14 * other.m8 + (this.m13 * other.m4 + other.m0 * this.m12) + this.m15 * other.m12;
        float i13 = other.m13 * this.m15 + (this.m14 * other.m9 + (other.m1 * this.m12 + this.m13 * other.m5));
        float i14 = this.m14 * other.m10 + (this.m12 * other.m2 + other.m6 * this.m13) + other.m14 * this.m15;
        float i = other.m15 * this.m15 + (other.m11 * this.m14 + (this.m13 * other.m7 + other.m3 * this.m12));
        this.m0 = i0;
        this.m1 = i1;
        this.m2 = i2;
        this.m3 = i3;
        this.m4 = i4;
        this.m5 = i5;
        this.m6 = i6;
        this.m7 = i7;
        this.m8 = i8;
        this.m9 = i9;
        this.m10 = i10;
        this.m11 = i11;
        this.m12 = i12;
        this.m13 = i13;
        this.m14 = i14;
        this.m15 = i;
    }
    public void sumInto(Mat4 other, int flags) {
        this.m3 = this.m13 + other.m10;
        this.m13 = this.m15 + other.m14;
        this.m14 = this.m15 + other.m7;
        this.m14 = this.m7 + other.m7;
        this.m13 = this.m11 + other.m6;
        this.m0 = this.m3 + other.m2;
        this.m7 = this.m11 + other.m14;
        this.m14 += other.m5;
        this.m1 = this.m0 + other.m14;
        this.m7 = this.m11 + other.m4;
        this.m15 += other.m12;
        this.m14 = this.m9 + other.m3;
        this.m4 = this.m5 + other.m13;
        this.m11 = this.m6 + other.m14;
        this.m6 = this.m10 + other.m9;
        this.m7 = this.m5 + other.m11;
    }
    /**
     * Adds src to dst field by field when dst is not null, leaving src unchanged; passing the same
     * matrix for both doubles every field.
     */
    public static void addInPlace(Mat4 dst, Mat4 src, int flags) {
        if (dst == null) {
            dst.sumInto(dst, flags);
            return;
        }
        dst.m0 = dst.m0 + src.m0;
        dst.m1 = dst.m1 + src.m1;
        dst.m2 = dst.m2 + src.m2;
        dst.m3 = dst.m3 + src.m3;
        dst.m4 = dst.m4 + src.m4;
        dst.m5 = dst.m5 + src.m5;
        dst.m6 = dst.m6 + src.m6;
        dst.m7 = dst.m7 + src.m7;
        dst.m8 = dst.m8 + src.m8;
        dst.m9 = dst.m9 + src.m9;
        dst.m10 = dst.m10 + src.m10;
        dst.m11 = dst.m11 + src.m11;
        dst.m12 = dst.m12 + src.m12;
        dst.m13 = dst.m13 + src.m13;
        dst.m14 = dst.m14 + src.m14;
        dst.m15 = dst.m15 + src.m15;
    }
    /**
     * Copies all sixteen fields of mat into this; the values array is not touched.
     */
    public void set(Mat4 mat) {
        copyFrom(mat, -300850403);
    }
    /**
     * Borrows a matrix holding a copy of source. Under the pool lock it takes the top pooled
     * matrix if the count is nonzero, and otherwise allocates one. Either kind can later go to
     * release, which is the only way the pool fills after initPool empties it.
     */
    public static Mat4 obtainCopy(Mat4 source) {
        synchronized (Mat4.pool) {
            // A zero count means the pool is empty, so a fresh copy is allocated and the counter
            // stays as it is.
            if (SceneLoader.instanceCounter * -1251495641 == 0) {
                return new Mat4(source);
            }
            Mat4[] pool = Mat4.pool;
            // the counter is kept multiplied by a constant
            int index = SceneLoader.instanceCounter * -1251495641 - 1;
            // Stores the count minus one back in the counter's scaled form before the slot is
            // used, so the same slot is not handed out to the next borrower.
            SceneLoader.instanceCounter = index * 2011344535;
            // The slot keeps its reference, so the matrix stays in the array until a later release
            // overwrites that slot. Release each borrowed matrix at most once, or two future
            // borrowers would share one object.
            Mat4 matrix = pool[index];
            matrix.set(source);
            return matrix;
        }
    }
    /**
     * Borrows a matrix reset to the identity: from the top of the pool when the count is nonzero,
     * and newly allocated otherwise. Both paths give the identity.
     */
    public static Mat4 obtain() {
        synchronized (Mat4.pool) {
            if (SceneLoader.instanceCounter * -1251495641 == 0) {
                return new Mat4();
            }
            Mat4[] pool = Mat4.pool;
            int index = SceneLoader.instanceCounter * -1251495641 - 1;
            SceneLoader.instanceCounter = index * 2011344535;
            Mat4 matrix = pool[index];
            // A pooled matrix still holds whatever its last user left in it, so it is reset here;
            // obtainCopy overwrites it with set instead.
            matrix.resetIdentity();
            return matrix;
        }
    }
    /**
     * Plain copy of all sixteen entries; copying a matrix onto itself leaves it unchanged.
     */
    public void copyFrom(Mat4 other, int flags) {
        this.m0 = other.m0;
        this.m1 = other.m1;
        this.m2 = other.m2;
        this.m3 = other.m3;
        this.m4 = other.m4;
        this.m5 = other.m5;
        this.m6 = other.m6;
        this.m7 = other.m7;
        this.m8 = other.m8;
        this.m9 = other.m9;
        this.m10 = other.m10;
        this.m11 = other.m11;
        this.m12 = other.m12;
        this.m13 = other.m13;
        this.m14 = other.m14;
        this.m15 = other.m15;
    }

    /**
     * Replaces this with its inverse by the adjugate method: each new entry is a cofactor of the
     * old matrix times the reciprocal of the determinant. A singular matrix makes v = 1 / 0 =
     * Infinity, so the entries become ±Infinity, or NaN where the cofactor is 0, rather than
     * raising an exception.
     */
    public void invert() {
        // Example: for the diagonal matrix (2, 3, 4, 1) the determinant is 24, so v = 1/24.
        float v = 1.0F / determinantOf(this, (byte) 7);
        // Each entry is a signed sum of six triple products, the determinant of a 3×3 minor. For
        // the diagonal (2, 3, 4, 1) example only m10·m5·m15 = 12 survives here, so i0 = 12 / 24 =
        // 0.5.
        float i0 = (this.m13 * (this.m6 * this.m11) + (this.m10 * this.m5 * this.m15 - this.m14 * (this.m11 * this.m5) - this.m15 * (this.m6 * this.m9)) + this.m14 * (this.m7 * this.m9) - this.m13 * (this.m7 * this.m10)) * v;
        float i1 = v * (this.m2 * this.m9 * this.m15 + (-this.m1 * this.m10 * this.m15 + this.m14 * (this.m1 * this.m11)) - this.m2 * this.m11 * this.m13 - this.m9 * this.m3 * this.m14 + this.m13 * (this.m10 * this.m3));
        float i2 = (this.m3 * this.m5 * this.m14 + (this.m13 * (this.m7 * this.m2) + (this.m15 * (this.m1 * this.m6) - this.m14 * (this.m7 * this.m1) - this.m5 * this.m2 * this.m15)) - this.m3 * this.m6 * this.m13) * v;
        float i3 = (this.m11 * (this.m5 * this.m2) + (this.m1 * this.m7 * this.m10 + this.m11 * (this.m6 * -this.m1)) - this.m9 * (this.m2 * this.m7) - this.m10 * (this.m3 * this.m5) + this.m3 * this.m6 * this.m9) * v;
        float i4 = v * (this.m12 * (this.m7 * this.m10) + (this.m14 * (this.m4 * this.m11) + -this.m4 * this.m10 * this.m15 + this.m15 * (this.m8 * this.m6) - this.m12 * (this.m6 * this.m11) - this.m8 * this.m7 * this.m14));
        float i5 = v * (this.m12 * (this.m11 * this.m2) + (this.m10 * this.m0 * this.m15 - this.m11 * this.m0 * this.m14 - this.m8 * this.m2 * this.m15) + this.m3 * this.m8 * this.m14 - this.m3 * this.m10 * this.m12);
        float i6 = (this.m3 * this.m6 * this.m12 + (this.m15 * (this.m2 * this.m4) + (this.m6 * -this.m0 * this.m15 + this.m14 * (this.m7 * this.m0)) - this.m2 * this.m7 * this.m12 - this.m4 * this.m3 * this.m14)) * v;
        float i7 = (this.m11 * (this.m6 * this.m0) - this.m0 * this.m7 * this.m10 - this.m2 * this.m4 * this.m11 + this.m2 * this.m7 * this.m8 + this.m3 * this.m4 * this.m10 - this.m8 * (this.m3 * this.m6)) * v;
        float i8 = v * (this.m13 * (this.m8 * this.m7) + (this.m5 * this.m11 * this.m12 + (this.m4 * this.m9 * this.m15 - this.m4 * this.m11 * this.m13 - this.m5 * this.m8 * this.m15)) - this.m12 * (this.m9 * this.m7));
        float i9 = (this.m15 * (this.m1 * this.m8) + (this.m13 * (this.m11 * this.m0) + this.m15 * (this.m9 * -this.m0)) - this.m12 * (this.m1 * this.m11) - this.m13 * (this.m8 * this.m3) + this.m9 * this.m3 * this.m12) * v;
        float i10 = (this.m12 * (this.m7 * this.m1) + (this.m15 * (this.m5 * this.m0) - this.m0 * this.m7 * this.m13 - this.m15 * (this.m4 * this.m1)) + this.m13 * (this.m3 * this.m4) - this.m12 * (this.m3 * this.m5)) * v;
        float i11 = (this.m0 * this.m7 * this.m9 + this.m11 * (this.m5 * -this.m0) + this.m4 * this.m1 * this.m11 - this.m8 * (this.m1 * this.m7) - this.m9 * (this.m3 * this.m4) + this.m5 * this.m3 * this.m8) * v;
        float i12 = (this.m6 * this.m9 * this.m12 + (this.m14 * (this.m8 * this.m5) + (this.m4 * this.m10 * this.m13 + this.m14 * (-this.m4 * this.m9)) - this.m10 * this.m5 * this.m12 - this.m13 * (this.m8 * this.m6))) * v;
        float i13 = v * (this.m0 * this.m9 * this.m14 - this.m10 * this.m0 * this.m13 - this.m14 * (this.m8 * this.m1) + this.m1 * this.m10 * this.m12 + this.m8 * this.m2 * this.m13 - this.m2 * this.m9 * this.m12);
        float i14 = v * (this.m12 * (this.m2 * this.m5) + (this.m14 * (-this.m0 * this.m5) + this.m13 * (this.m0 * this.m6) + this.m4 * this.m1 * this.m14 - this.m12 * (this.m6 * this.m1) - this.m2 * this.m4 * this.m13));
        float i15 = v * (this.m2 * this.m4 * this.m9 + (this.m8 * (this.m1 * this.m6) + (this.m10 * (this.m0 * this.m5) - this.m9 * (this.m6 * this.m0) - this.m1 * this.m4 * this.m10)) - this.m2 * this.m5 * this.m8);
        // All sixteen cofactors are computed from the old fields before any write, because each of
        // them reads entries that later assignments overwrite.
        this.m0 = i0;
        this.m1 = i1;
        this.m2 = i2;
        this.m3 = i3;
        this.m4 = i4;
        this.m5 = i5;
        this.m6 = i6;
        this.m7 = i7;
        this.m8 = i8;
        this.m9 = i9;
        this.m10 = i10;
        this.m11 = i11;
        this.m12 = i12;
        this.m13 = i13;
        this.m14 = i14;
        this.m15 = i15;
    }
    public static void invertOf(Mat4 target) {
        if (target == null) {
            target.releaseChecked();
        }
        // Static form of invert applied to target, with the same cofactor math and the same
        // non-finite result when the determinant is 0. Example: a pure translation with m12 = 5
        // has determinant 1, and i12 works out to −m10·m5·m12 = −5, the opposite offset.
        float v = 1.0F / determinantOf(target, (byte) 7);
        float i0 = (target.m13 * (target.m6 * target.m11) + (target.m10 * target.m5 * target.m15 - target.m14 * (target.m11 * target.m5) - target.m15 * (target.m6 * target.m9)) + target.m14 * (target.m7 * target.m9) - target.m13 * (target.m7 * target.m10)) * v;
        float i1 = v * (target.m2 * target.m9 * target.m15 + (-target.m1 * target.m10 * target.m15 + target.m14 * (target.m1 * target.m11)) - target.m2 * target.m11 * target.m13 - target.m9 * target.m3 * target.m14 + target.m13 * (target.m10 * target.m3));
        float i2 = (target.m3 * target.m5 * target.m14 + (target.m13 * (target.m7 * target.m2) + (target.m15 * (target.m1 * target.m6) - target.m14 * (target.m7 * target.m1) - target.m5 * target.m2 * target.m15)) - target.m3 * target.m6 * target.m13) * v;
        float i3 = (target.m11 * (target.m5 * target.m2) + (target.m1 * target.m7 * target.m10 + target.m11 * (target.m6 * -target.m1)) - target.m9 * (target.m2 * target.m7) - target.m10 * (target.m3 * target.m5) + target.m3 * target.m6 * target.m9) * v;
        float i4 = v * (target.m12 * (target.m7 * target.m10) + (target.m14 * (target.m4 * target.m11) + -target.m4 * target.m10 * target.m15 + target.m15 * (target.m8 * target.m6) - target.m12 * (target.m6 * target.m11) - target.m8 * target.m7 * target.m14));
        float i5 = v * (target.m12 * (target.m11 * target.m2) + (target.m10 * target.m0 * target.m15 - target.m11 * target.m0 * target.m14 - target.m8 * target.m2 * target.m15) + target.m3 * target.m8 * target.m14 - target.m3 * target.m10 * target.m12);
        float i6 = (target.m3 * target.m6 * target.m12 + (target.m15 * (target.m2 * target.m4) + (target.m6 * -target.m0 * target.m15 + target.m14 * (target.m7 * target.m0)) - target.m2 * target.m7 * target.m12 - target.m4 * target.m3 * target.m14)) * v;
        float i7 = (target.m11 * (target.m6 * target.m0) - target.m0 * target.m7 * target.m10 - target.m2 * target.m4 * target.m11 + target.m2 * target.m7 * target.m8 + target.m3 * target.m4 * target.m10 - target.m8 * (target.m3 * target.m6)) * v;
        float i8 = v * (target.m13 * (target.m8 * target.m7) + (target.m5 * target.m11 * target.m12 + (target.m4 * target.m9 * target.m15 - target.m4 * target.m11 * target.m13 - target.m5 * target.m8 * target.m15)) - target.m12 * (target.m9 * target.m7));
        float i9 = (target.m15 * (target.m1 * target.m8) + (target.m13 * (target.m11 * target.m0) + target.m15 * (target.m9 * -target.m0)) - target.m12 * (target.m1 * target.m11) - target.m13 * (target.m8 * target.m3) + target.m9 * target.m3 * target.m12) * v;
        float i10 = (target.m12 * (target.m7 * target.m1) + (target.m15 * (target.m5 * target.m0) - target.m0 * target.m7 * target.m13 - target.m15 * (target.m4 * target.m1)) + target.m13 * (target.m3 * target.m4) - target.m12 * (target.m3 * target.m5)) * v;
        float i11 = (target.m0 * target.m7 * target.m9 + target.m11 * (target.m5 * -target.m0) + target.m4 * target.m1 * target.m11 - target.m8 * (target.m1 * target.m7) - target.m9 * (target.m3 * target.m4) + target.m5 * target.m3 * target.m8) * v;
        float i12 = (target.m6 * target.m9 * target.m12 + (target.m14 * (target.m8 * target.m5) + (target.m4 * target.m10 * target.m13 + target.m14 * (-target.m4 * target.m9)) - target.m10 * target.m5 * target.m12 - target.m13 * (target.m8 * target.m6))) * v;
        float i13 = v * (target.m0 * target.m9 * target.m14 - target.m10 * target.m0 * target.m13 - target.m14 * (target.m8 * target.m1) + target.m1 * target.m10 * target.m12 + target.m8 * target.m2 * target.m13 - target.m2 * target.m9 * target.m12);
        float i14 = v * (target.m12 * (target.m2 * target.m5) + (target.m14 * (-target.m0 * target.m5) + target.m13 * (target.m0 * target.m6) + target.m4 * target.m1 * target.m14 - target.m12 * (target.m6 * target.m1) - target.m2 * target.m4 * target.m13));
        float i15 = v * (target.m2 * target.m4 * target.m9 + (target.m8 * (target.m1 * target.m6) + (target.m10 * (target.m0 * target.m5) - target.m9 * (target.m6 * target.m0) - target.m1 * target.m4 * target.m10)) - target.m2 * target.m5 * target.m8);
        target.m0 = i0;
        target.m1 = i1;
        target.m2 = i2;
        target.m3 = i3;
        target.m4 = i4;
        target.m5 = i5;
        target.m6 = i6;
        target.m7 = i7;
        target.m8 = i8;
        target.m9 = i9;
        target.m10 = i10;
        target.m11 = i11;
        target.m12 = i12;
        target.m13 = i13;
        target.m14 = i14;
        target.m15 = i15;
    }
    /**
     * Delegates to invertSelf with a fixed flag.
     */
    public void invertInPlace() {
        invertSelf(140618226);
    }
    /**
     * Same inversion as invert, with any RuntimeException rethrown through ErrorWrapper.wrap. A
     * zero determinant still gives Infinity or NaN entries rather than an exception, because float
     * division does not throw.
     */
    public void invertSelf(int flags) {
        try {
            float v = 1.0F / determinantOf(this, (byte) 7);
            float i0 = (this.m13 * (this.m6 * this.m11) + (this.m10 * this.m5 * this.m15 - this.m14 * (this.m11 * this.m5) - this.m15 * (this.m6 * this.m9)) + this.m14 * (this.m7 * this.m9) - this.m13 * (this.m7 * this.m10)) * v;
            float i1 = v * (this.m2 * this.m9 * this.m15 + (-this.m1 * this.m10 * this.m15 + this.m14 * (this.m1 * this.m11)) - this.m2 * this.m11 * this.m13 - this.m9 * this.m3 * this.m14 + this.m13 * (this.m10 * this.m3));
            float i2 = (this.m3 * this.m5 * this.m14 + (this.m13 * (this.m7 * this.m2) + (this.m15 * (this.m1 * this.m6) - this.m14 * (this.m7 * this.m1) - this.m5 * this.m2 * this.m15)) - this.m3 * this.m6 * this.m13) * v;
            float i3 = (this.m11 * (this.m5 * this.m2) + (this.m1 * this.m7 * this.m10 + this.m11 * (this.m6 * -this.m1)) - this.m9 * (this.m2 * this.m7) - this.m10 * (this.m3 * this.m5) + this.m3 * this.m6 * this.m9) * v;
            float i4 = v * (this.m12 * (this.m7 * this.m10) + (this.m14 * (this.m4 * this.m11) + -this.m4 * this.m10 * this.m15 + this.m15 * (this.m8 * this.m6) - this.m12 * (this.m6 * this.m11) - this.m8 * this.m7 * this.m14));
            float i5 = v * (this.m12 * (this.m11 * this.m2) + (this.m10 * this.m0 * this.m15 - this.m11 * this.m0 * this.m14 - this.m8 * this.m2 * this.m15) + this.m3 * this.m8 * this.m14 - this.m3 * this.m10 * this.m12);
            float i6 = (this.m3 * this.m6 * this.m12 + (this.m15 * (this.m2 * this.m4) + (this.m6 * -this.m0 * this.m15 + this.m14 * (this.m7 * this.m0)) - this.m2 * this.m7 * this.m12 - this.m4 * this.m3 * this.m14)) * v;
            float i7 = (this.m11 * (this.m6 * this.m0) - this.m0 * this.m7 * this.m10 - this.m2 * this.m4 * this.m11 + this.m2 * this.m7 * this.m8 + this.m3 * this.m4 * this.m10 - this.m8 * (this.m3 * this.m6)) * v;
            float i8 = v * (this.m13 * (this.m8 * this.m7) + (this.m5 * this.m11 * this.m12 + (this.m4 * this.m9 * this.m15 - this.m4 * this.m11 * this.m13 - this.m5 * this.m8 * this.m15)) - this.m12 * (this.m9 * this.m7));
            float i9 = (this.m15 * (this.m1 * this.m8) + (this.m13 * (this.m11 * this.m0) + this.m15 * (this.m9 * -this.m0)) - this.m12 * (this.m1 * this.m11) - this.m13 * (this.m8 * this.m3) + this.m9 * this.m3 * this.m12) * v;
            float i10 = (this.m12 * (this.m7 * this.m1) + (this.m15 * (this.m5 * this.m0) - this.m0 * this.m7 * this.m13 - this.m15 * (this.m4 * this.m1)) + this.m13 * (this.m3 * this.m4) - this.m12 * (this.m3 * this.m5)) * v;
            float i11 = (this.m0 * this.m7 * this.m9 + this.m11 * (this.m5 * -this.m0) + this.m4 * this.m1 * this.m11 - this.m8 * (this.m1 * this.m7) - this.m9 * (this.m3 * this.m4) + this.m5 * this.m3 * this.m8) * v;
            float i12 = (this.m6 * this.m9 * this.m12 + (this.m14 * (this.m8 * this.m5) + (this.m4 * this.m10 * this.m13 + this.m14 * (-this.m4 * this.m9)) - this.m10 * this.m5 * this.m12 - this.m13 * (this.m8 * this.m6))) * v;
            float i13 = v * (this.m0 * this.m9 * this.m14 - this.m10 * this.m0 * this.m13 - this.m14 * (this.m8 * this.m1) + this.m1 * this.m10 * this.m12 + this.m8 * this.m2 * this.m13 - this.m2 * this.m9 * this.m12);
            float i14 = v * (this.m12 * (this.m2 * this.m5) + (this.m14 * (-this.m0 * this.m5) + this.m13 * (this.m0 * this.m6) + this.m4 * this.m1 * this.m14 - this.m12 * (this.m6 * this.m1) - this.m2 * this.m4 * this.m13));
            float i15 = v * (this.m2 * this.m4 * this.m9 + (this.m8 * (this.m1 * this.m6) + (this.m10 * (this.m0 * this.m5) - this.m9 * (this.m6 * this.m0) - this.m1 * this.m4 * this.m10)) - this.m2 * this.m5 * this.m8);
            this.m0 = i0;
            this.m1 = i1;
            this.m2 = i2;
            this.m3 = i3;
            this.m4 = i4;
            this.m5 = i5;
            this.m6 = i6;
            this.m7 = i7;
            this.m8 = i8;
            this.m9 = i9;
            this.m10 = i10;
            this.m11 = i11;
            this.m12 = i12;
            this.m13 = i13;
            this.m14 = i14;
            this.m15 = i15;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ay(" + ')');
        }
    }

    /**
     * Makes this a uniform scale: the identity with s on m0, m5 and m10. So transformX(1, 0, 0)
     * returns s, and the offset is cleared.
     */
    public void setScaleUniform(float s) {
        this.setDiagonal(s, s, s, 1620142468);
    }

    /**
     * Writes the full identity into all sixteen fields, unlike the constructor, which relies on
     * the default zeros.
     */
    void setIdentityFields(int seed) {
        try {
            this.m0 = 1.0F;
            this.m1 = 0.0F;
            this.m2 = 0.0F;
            this.m3 = 0.0F;
            this.m4 = 0.0F;
            this.m5 = 1.0F;
            this.m6 = 0.0F;
            this.m7 = 0.0F;
            this.m8 = 0.0F;
            this.m9 = 0.0F;
            this.m10 = 1.0F;
            this.m11 = 0.0F;
            this.m12 = 0.0F;
            this.m13 = 0.0F;
            this.m14 = 0.0F;
            this.m15 = 1.0F;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.av(" + ')');
        }
    }
    /**
     * Resets to the identity through setIdentityFields; obtain uses it when handing out pooled
     * matrices.
     */
    public void resetIdentity() {
        setIdentityFields(1538137456);
    }
    /**
     * Borrows from the pool like obtain, but with the counter update written inline; a zero count
     * allocates a new identity matrix.
     */
    public static Mat4 acquire() {
        synchronized (Mat4.pool) {
            if (SceneLoader.instanceCounter * -1251495641 == 0) {
                return new Mat4();
            }
            // Steps the counter down by the amount release adds, resets the slot at the resulting
            // count to the identity, and returns that same slot on the next line, since the
            // counter cannot change in between while the lock is held.
            pool[(SceneLoader.instanceCounter -= 2011344535) * -1251495641].setIdentityFields(-235912555);
            return pool[SceneLoader.instanceCounter * -1251495641];
        }
    }
    /**
     * Same as acquire: pop and reset the top slot, or allocate a new identity when the pool is
     * empty.
     */
    public static Mat4 acquireIdentity() {
        synchronized (Mat4.pool) {
            if (SceneLoader.instanceCounter * -1251495641 == 0) {
                return new Mat4();
            }
            pool[(SceneLoader.instanceCounter -= 2011344535) * -1251495641].setIdentityFields(1770749473);
            return pool[SceneLoader.instanceCounter * -1251495641];
        }
    }
    public static Mat4 acquireReset() {
        synchronized (Mat4.pool) {
            if (SceneLoader.instanceCounter * -1728389746 == 0) {
                return new Mat4();
            }
            // Same slot handling as acquire: step the counter down, reset that slot and return it.
            pool[(SceneLoader.instanceCounter -= 2011344535) * -1251495641].setIdentityFields(-749382417);
            return pool[SceneLoader.instanceCounter * -1251495641];
        }
    }
    /**
     * Pushes this matrix onto the pool when the count is below the capacity. When the pool is full
     * the call does nothing, and the matrix is left for the garbage collector.
     */
    public void releaseInto(int flags) {
        try {
            synchronized (Mat4.pool) {
                if (SceneLoader.instanceCounter * -1251495641 < poolCapacity * -1548573847) {
                    // The flag is checked only when there is room. releaseChecked passes
                    // -810507251, the one value accepted; any other value throws
                    // IllegalStateException, which the catch then wraps.
                    if (flags != -810507251) {
                        throw new IllegalStateException();
                    }
                    // Raises the counter by one step first and writes into the slot just below the
                    // new count, so the matrix lands on top of the stack, where the next obtain or
                    // acquire will find it.
                    pool[(SceneLoader.instanceCounter += 2011344535) * -1251495641 - 1] = this;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ae(" + ')');
        }
    }
    /**
     * Releases with the one flag value that releaseInto accepts.
     */
    public void releaseChecked() {
        releaseInto(-810507251);
    }
    /**
     * Full identity reset, with the same sixteen assignments as setIdentityFields.
     */
    void setIdentity() {
        this.m0 = 1.0F;
        this.m1 = 0.0F;
        this.m2 = 0.0F;
        this.m3 = 0.0F;
        this.m4 = 0.0F;
        this.m5 = 1.0F;
        this.m6 = 0.0F;
        this.m7 = 0.0F;
        this.m8 = 0.0F;
        this.m9 = 0.0F;
        this.m10 = 1.0F;
        this.m11 = 0.0F;
        this.m12 = 0.0F;
        this.m13 = 0.0F;
        this.m14 = 0.0F;
        this.m15 = 1.0F;
    }
    public static void setIdentityOf(Mat4 target) {
        if (target == null) {
            target.releaseChecked();
        }
        // Writes the identity into all sixteen fields of target.
        target.m0 = 1.0F;
        target.m1 = 0.0F;
        target.m2 = 0.0F;
        target.m3 = 0.0F;
        target.m4 = 0.0F;
        target.m5 = 1.0F;
        target.m6 = 0.0F;
        target.m7 = 0.0F;
        target.m8 = 0.0F;
        target.m9 = 0.0F;
        target.m10 = 1.0F;
        target.m11 = 0.0F;
        target.m12 = 0.0F;
        target.m13 = 0.0F;
        target.m14 = 0.0F;
        target.m15 = 1.0F;
    }
    /**
     * Derives three angles from the matrix. angles[1] comes from m2 by arcsine, angles[0] from m6
     * and m10, and angles[2] from m1 and m0; a separate formula applies when |m2| is at least
     * 0.999.
     */
    float[] eulerAnglesFromMatrix(int flags) {
        try {
            float[] angles = new float[3];
            // The main branch needs m2 strictly between −0.999 and 0.999, about ±87.4° for
            // angles[1]. A NaN m2 fails both comparisons and drops to the fallback.
            if (this.m2 < 0.999) {
                // Both in-range guards throw unless flags is below -531994980; the two
                // toGridString callers pass -624494548 and -532192929, both of which are below it.
                if (flags >= -531994980) {
                    throw new IllegalStateException();
                }
                if (this.m2 > -0.999) {
                    if (flags >= -531994980) {
                        throw new IllegalStateException();
                    }
                    angles[1] = (float) (-Math.asin(this.m2));
                    // cosY is positive because angles[1] lies inside (−π/2, π/2), so dividing by
                    // it keeps the signs that atan2 sees.
                    double cosY = Math.cos(angles[1]);
                    angles[0] = (float) Math.atan2(this.m6 / cosY, this.m10 / cosY);
                    angles[2] = (float) Math.atan2(this.m1 / cosY, this.m0 / cosY);
                    return angles;
                }
            }
            // Near ±1 the other two angles cannot be told apart. angles[0] is fixed at 0,
            // atan2(m2, 0) gives +π/2 or −π/2 by the sign of m2, and the remaining turn goes into
            // angles[2] from m9 and m5.
            angles[0] = 0.0F;
            angles[1] = (float) Math.atan2(this.m2, 0.0);
            angles[2] = (float) Math.atan2(-this.m9, this.m5);
            return angles;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.as(" + ')');
        }
    }
    /**
     * Extracts angles[0] from m6 by arcsine and the other two by atan2, switching to a fallback
     * when cos(angles[0]) is nearly 0.
     */
    public float[] eulerAngles() {
        float[] angles = new float[3];
        // Math.asin returns NaN when m6 lies outside [−1, 1]. Math.abs(Math.cos(NaN)) > 0.005 is
        // then false, so that case takes the fallback branch with angles[0] still NaN.
        angles[0] = (float) (-Math.asin(this.m6));
        // A threshold of 0.005 on the cosine means |angles[0]| below about 89.7°. Example: the
        // identity has m6 = 0, so angles[0] = −0.0, the cosine is 1, and both atan2 calls return
        // 0.
        if (Math.abs(Math.cos(angles[0])) > 0.005) {
            angles[1] = (float) Math.atan2(this.m2, this.m10);
            angles[2] = (float) Math.atan2(this.m4, this.m5);
        } else {
            // Fallback when angles[0] is near ±90°: angles[2] is set to 0 and angles[1] takes the
            // combined turn from m1 and m0. Its sign is flipped when m6 is not negative, that is,
            // when angles[0] is near −90°.
            if (this.m6 < 0) {
                angles[1] = (float) Math.atan2(this.m1, this.m0);
            } else {
                angles[1] = (float) -Math.atan2(this.m1, this.m0);
            }
            angles[2] = 0;
        }
        return angles;
    }
    /**
     * Same computation as eulerAngles, with RuntimeExceptions rethrown through ErrorWrapper.wrap.
     */
    public float[] eulerAnglesSafe(int flags) {
        try {
            float[] angles = new float[3];
            angles[0] = (float) (-Math.asin(this.m6));
            if (Math.abs(Math.cos(angles[0])) > 0.005) {
                // Throws only when flags equals -1520555619, and only in the normal branch; the
                // toGridString callers pass 510219177 and -1921233334.
                if (flags == -1520555619) {
                    throw new IllegalStateException();
                }
                angles[1] = (float) Math.atan2(this.m2, this.m10);
                angles[2] = (float) Math.atan2(this.m4, this.m5);
            } else {
                if (this.m6 < 0) {
                    angles[1] = (float) Math.atan2(this.m1, this.m0);
                } else {
                    angles[1] = (float) -Math.atan2(this.m1, this.m0);
                }
                angles[2] = 0;
            }
            return angles;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.aq(" + ')');
        }
    }
    /**
     * Returns three values, one per axis column (m0..m2, m4..m6, m8..m10), each from
     * Vector3.lengthChecked; the offset and the w row take no part.
     */
    public float[] getAxesCopy() {
        float[] axes = new float[3];
        Vector3 x = new Vector3(this.m0, this.m1, this.m2);
        Vector3 y = new Vector3(this.m4, this.m5, this.m6);
        Vector3 z = new Vector3(this.m8, this.m9, this.m10);
        axes[0] = x.lengthChecked(-2071235465);
        axes[1] = y.lengthChecked(-2071235465);
        axes[2] = z.lengthChecked(-2071235465);
        return axes;
    }
    /**
     * Same result as getAxesCopy, with RuntimeExceptions wrapped under this method's label.
     */
    public float[] getAxes(byte flags) {
        try {
            float[] axes = new float[3];
            Vector3 x = new Vector3(this.m0, this.m1, this.m2);
            Vector3 y = new Vector3(this.m4, this.m5, this.m6);
            Vector3 z = new Vector3(this.m8, this.m9, this.m10);
            axes[0] = x.lengthChecked(-2071235465);
            axes[1] = y.lengthChecked(-2071235465);
            axes[2] = z.lengthChecked(-2071235465);
            return axes;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.at(" + ')');
        }
    }
    public static float[] getAxesOf(Mat4 matrix) {
        if (matrix == null) {
            matrix.computeDeterminant();
        }
        // Same three per-column values as getAxesCopy, computed for the given matrix.
        float[] axes = new float[3];
        Vector3 x = new Vector3(matrix.m0, matrix.m1, matrix.m2);
        Vector3 y = new Vector3(matrix.m4, matrix.m5, matrix.m6);
        Vector3 z = new Vector3(matrix.m8, matrix.m9, matrix.m10);
        axes[0] = x.lengthChecked(-2071235465);
        axes[1] = y.lengthChecked(-2071235465);
        axes[2] = z.lengthChecked(-2071235465);
        return axes;
    }
    /**
     * Sets all sixteen entries to 0, not to the identity. The zero matrix has determinant 0, so a
     * following invert turns every entry into NaN (0 times Infinity).
     */
    public void clear(int flags) {
        try {
            this.m0 = 0.0F;
            this.m1 = 0.0F;
            this.m2 = 0.0F;
            this.m3 = 0.0F;
            this.m4 = 0.0F;
            this.m5 = 0.0F;
            this.m6 = 0.0F;
            this.m7 = 0.0F;
            this.m8 = 0.0F;
            this.m9 = 0.0F;
            this.m10 = 0.0F;
            this.m11 = 0.0F;
            this.m12 = 0.0F;
            this.m13 = 0.0F;
            this.m14 = 0.0F;
            this.m15 = 0.0F;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.am(" + ')');
        }
    }
    public static void zeroOf(Mat4 target) {
        if (target == null) {
            target.resetIdentity();
        }
        // Zeroes all sixteen fields of target, as clear does for this.
        target.m0 = 0.0F;
        target.m1 = 0.0F;
        target.m2 = 0.0F;
        target.m3 = 0.0F;
        target.m4 = 0.0F;
        target.m5 = 0.0F;
        target.m6 = 0.0F;
        target.m7 = 0.0F;
        target.m8 = 0.0F;
        target.m9 = 0.0F;
        target.m10 = 0.0F;
        target.m11 = 0.0F;
        target.m12 = 0.0F;
        target.m13 = 0.0F;
        target.m14 = 0.0F;
        target.m15 = 0.0F;
    }
    /**
     * Pushes this onto the pool when the count is below the capacity, with no flag check and no
     * wrapping; when the pool is full the matrix is simply not kept.
     */
    public void release() {
        synchronized (Mat4.pool) {
            if (SceneLoader.instanceCounter * -1251495641 < poolCapacity * -1548573847) {
                pool[(SceneLoader.instanceCounter += 2011344535) * -1251495641 - 1] = this;
            }
        }
    }
    /**
     * Field-by-field equality using Float.compare, which treats NaN as equal to NaN and 0.0F as
     * different from -0.0F. That matches hashCode, whose boxed Floats hash the same bit patterns.
     * The values array is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        Mat4 matrix4 = (Mat4) obj;
        return Float.compare(matrix4.m0, this.m0) == 0 && Float.compare(matrix4.m1, this.m1) == 0 &&
                Float.compare(matrix4.m2, this.m2) == 0 && Float.compare(matrix4.m3, this.m3) == 0 &&
                Float.compare(matrix4.m4, this.m4) == 0 && Float.compare(matrix4.m5, this.m5) == 0 &&
                Float.compare(matrix4.m6, this.m6) == 0 && Float.compare(matrix4.m7, this.m7) == 0 &&
                Float.compare(matrix4.m8, this.m8) == 0 && Float.compare(matrix4.m9, this.m9) == 0 &&
                Float.compare(matrix4.m10, this.m10) == 0 && Float.compare(matrix4.m11, this.m11) == 0 &&
                Float.compare(matrix4.m12, this.m12) == 0 && Float.compare(matrix4.m13, this.m13) == 0 &&
                Float.compare(matrix4.m14, this.m14) == 0 && Float.compare(matrix4.m15, this.m15) == 0;
    }
    /**
     * Hash of the values array; Arrays.hashCode returns 0 for a null array, which gives 31.
     */
    public int hashArray() {
        return 31 + Arrays.hashCode(this.values);
    }
    /**
     * Boxes all sixteen fields into a varargs array on every call, so each call allocates;
     * matrices that are equal under equals get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.m0, this.m1, this.m2, this.m3, this.m4, this.m5, this.m6,
                this.m7, this.m8, this.m9, this.m10, this.m11, this.m12, this.m13, this.m14,
                this.m15);
    }
    /**
     * Lists the sixteen fields in order m0..m15, each shown by Java's float-to-string conversion.
     */
    @Override
    public String toString() {
        return "Mat4{" +
                "m0=" + this.m0 +
                ", m1=" + this.m1 +
                ", m2=" + this.m2 +
                ", m3=" + this.m3 +
                ", m4=" + this.m4 +
                ", m5=" + this.m5 +
                ", m6=" + this.m6 +
                ", m7=" + this.m7 +
                ", m8=" + this.m8 +
                ", m9=" + this.m9 +
                ", m10=" + this.m10 +
                ", m11=" + this.m11 +
                ", m12=" + this.m12 +
                ", m13=" + this.m13 +
                ", m14=" + this.m14 +
                ", m15=" + this.m15 +
                '}';
    }
    // rows of the values array, near-zero entries printed as zero
    public String toGridString() {
        StringBuilder builder = new StringBuilder();
        eulerAnglesSafe(510219177);
        eulerAnglesFromMatrix(-624494548);
        // Prints four lines of four tab-separated entries taken from values[column + 4·row], so
        // line r shows values[4r] to values[4r + 3]. Every line ends with a newline, the last one
        // included.
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                if (column > 0) {
                    builder.append("\t");
                }
                float value = this.values[column + 4 * row];
                // sqrt(v·v) is |v|, and the bound is the float 0.0001F widened to double, the same
                // value as EPSILON. For example, 0.00005F prints as 0.0, while -0.0002F prints
                // unchanged.
                if (Math.sqrt(value * value) < 9.999999747378752e-05) {
                    value = 0.0F;
                }
                builder.append(value);
            }
            builder.append("\n");
        }
        return builder.toString();
    }
    public static String toGridString(Mat4 matrix) {
        if (matrix == null) {
            matrix.toGridString();
        }
        // Static form of toGridString for the given matrix, with the same layout and the same zero
        // threshold.
        StringBuilder builder = new StringBuilder();
        matrix.eulerAnglesSafe(-1921233334);
        matrix.eulerAnglesFromMatrix(-532192929);
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                if (column > 0) {
                    builder.append("\t");
                }
                float value = matrix.values[column + 4 * row];
                if (Math.sqrt(value * value) < 9.999999747378752e-05) {
                    value = 0.0F;
                }
                builder.append(value);
            }
            builder.append("\n");
        }
        return builder.toString();
    }
    /**
     * Uniform scale through setDiagonal, with a RuntimeException wrapped under this method's
     * label. Example: a scale of 0.5 halves the x, y and z outputs and clears the offset.
     */
    public void setScalarByte(float scale, byte flags) {
        try {
            this.setDiagonal(scale, scale, scale, 1830918664);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ap(" + ')');
        }

    }
    public static void setScalarOf(Mat4 target, float scale, byte flags) {
        if (target == null) {
            target.setScalarByte(scale, flags);
            return;
        }
        // Sets target to a uniform scale: the identity with scale on the three axis entries.
        try {
            target.setDiagonal(scale, scale, scale, 1830918664);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ap(" + ')');
        }
    }
    /**
     * x of the transformed point, with w taken as 1 and no division. Example: the identity with
     * m12 = 5 maps (1, 2, 3) to x = 6.
     */
    public float transformXAlt(float x, float y, float z) {
        return this.m12 + (this.m4 * y + this.m0 * x + this.m8 * z);
    }
    /**
     * Same x computation, through the static form.
     */
    public float transformX(float x, float y, float z) {
        return transformXStatic(this, x, y, z, -1863773593);
    }
    public static float transformXStatic(Mat4 target, float x, float y, float z, int flags) {
        if (target == null) {
            target.transformW(x, x, x, flags);
        }
        // Computes m0·x + m4·y + m8·z + m12 for target, wrapping any RuntimeException.
        try {
            return target.m12 + (target.m4 * y + target.m0 * x + target.m8 * z);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ad(" + ')');
        }
    }


    /**
     * y of the transformed point, m1·x + m5·y + m9·z + m13, again with w taken as 1; errors are
     * wrapped.
     */
    public float transformY(float x, float y, float z, byte flags) {
        try {
            return m9 * z + (x * m1 + m5 * y) + m13;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ah(" + ')');
        }
    }
    /**
     * Same y formula, without wrapping.
     */
    public float transformYAlt2(float x, float y, float z) {
        return this.m9 * z + (x * this.m1 + this.m5 * y) + this.m13;
    }
    /**
     * Same y formula as transformYAlt2.
     */
    public float transformYAlt(float x, float y, float z) {
        return this.m9 * z + (x * this.m1 + this.m5 * y) + this.m13;
    }
    public float transformYAlt3(float x, float y, float z) {
        return this.m9 * z + (x * this.m1 + this.m5 * y) + this.m13;
    }
    public float transformYAlt4(float x, float y, float z) {
        return this.m9 * z + (x * this.m1 + this.m5 * y) + this.m13;
    }
    /**
     * Delegates to the wrapped y form with a fixed flag.
     */
    public float transformY(float x, float y, float z) {
        return transformY(x, y, z, (byte) 96);
    }

    /**
     * Delegates to the wrapped z form with a fixed flag.
     */
    public float transformZ(float x, float y, float z) {
        return transformZ(x, y, z, (byte) 24);
    }
    /**
     * z of the transformed point, m2·x + m6·y + m10·z + m14. Example: a uniform scale of 2 maps z
     * = 3 to 6.
     */
    public float transformZ(float x, float y, float z, byte flags) {
        try {
            return z * m10 + (m2 * x + y * m6) + m14;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.az(" + ')');
        }
    }
    /**
     * Same z formula, without wrapping.
     */
    public float transformZAlt(float x, float y, float z) {
        return z * this.m10 + (this.m2 * x + y * this.m6) + this.m14;
    }
    public float transformZ2(float x, float y, float z) {
        return z * this.m10 + (this.m2 * x + y * this.m6) + this.m14;
    }

    public float transformW(float x, float y, float z, int flags) {
        try {
            return m3 + (m15 * y + m13 * x + m0 * z);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ad(" + ')');
        }
    }
    /**
     * Full projective transform: the x, y and z sums are divided by w = m3·x + m7·y + m11·z + m15
     * and passed to PlayOption.obtainPoint. For matrices filled by the Transform3D or
     * MaterialState setters, w is 1 for every point.
     */
    public Vector3 transformPoint(float x, float y, float z, int flags) {
        try {
            // One reciprocal, then three multiplies. Example: the identity except m11 = −1 and m15
            // = 0 maps (4, 2, −2), whose w is 2, to (2, 1, −1). A point with w = 0 gives Infinity
            // or NaN components, not an exception.
            float inv = 1.0F / (x * this.m3 + y * this.m7 + this.m11 * z + this.m15);
            return PlayOption.obtainPoint((this.m12 + (z * this.m8 + (y * this.m4 + this.m0 * x))) * inv,
                    (this.m9 * z + (x * this.m1 + this.m5 * y) + this.m13) * inv,
                    (this.m14 + (y * this.m6 + this.m2 * x + z * this.m10)) * inv, 1097548930);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ai(" + ')');
        }
    }
    /**
     * Delegates with the one flag that transformPointInto accepts when values has a fourth slot.
     */
    public void transformPointTo(float x, float y, float z, float[] values) {
        transformPointInto(this, x, y, z, values, -1419892145);
    }
    public static void transformPointInto(Mat4 target, float x, float y, float z, float[] values, int flags) {
        if (target == null) {
            target.transformPointAlt(x, x, x, values, flags);
            return;
        }
        // Writes x, y and z without dividing by w. values needs at least three slots; otherwise
        // the ArrayIndexOutOfBoundsException is wrapped and rethrown.
        try {
            values[0] = z * target.m8 + (x * target.m0 + target.m4 * y) + target.m12;
            values[1] = target.m1 * x + target.m5 * y + z * target.m9 + target.m13;
            values[2] = target.m14 + (target.m2 * x + target.m6 * y + target.m10 * z);
            // A longer array also gets the w sum m3·x + m7·y + m11·z + m15 in slot 3, leaving the
            // divide to the caller, and slots past 3 are untouched. This branch throws
            // IllegalStateException unless flags is -1419892145.
            if (values.length > 3) {
                if (flags != -1419892145) {
                    throw new IllegalStateException();
                }
                values[3] = x * target.m3 + target.m7 * y + target.m11 * z + target.m15;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ag(" + ')');
        }
    }

    /**
     * Same as transformPointInto for this matrix, without the flag check or wrapping: three slots
     * get x, y and z, and a fourth slot, if present, gets the undivided w.
     */
    public void transformPointIntoCopy(float x, float y, float z, float[] values) {
        values[0] = z * this.m8 + (x * this.m0 + this.m4 * y) + this.m12;
        values[1] = this.m1 * x + this.m5 * y + z * this.m9 + this.m13;
        values[2] = this.m14 + (this.m2 * x + this.m6 * y + this.m10 * z);
        // extend to 4D
        if (values.length > 3) {
            values[3] = x * this.m3 + this.m7 * y + this.m11 * z + this.m15;
        }
    }
    /**
     * Same writes as transformPointIntoCopy.
     */
    public void transformPointIntoFast(float x, float y, float z, float[] values) {
        values[0] = z * this.m8 + (x * this.m0 + this.m4 * y) + this.m12;
        values[1] = this.m1 * x + this.m5 * y + z * this.m9 + this.m13;
        values[2] = this.m14 + (this.m2 * x + this.m6 * y + this.m10 * z);
        // extend to 4D
        if (values.length > 3) {
            values[3] = x * this.m3 + this.m7 * y + this.m11 * z + this.m15;
        }
    }
    /**
     * Same writes as transformPointIntoCopy.
     */
    public void transformPointIntoSafe(float x, float y, float z, float[] values) {
        values[0] = z * this.m8 + (x * this.m0 + this.m4 * y) + this.m12;
        values[1] = this.m1 * x + this.m5 * y + z * this.m9 + this.m13;
        values[2] = this.m14 + (this.m2 * x + this.m6 * y + this.m10 * z);
        // extend to 4D
        if (values.length > 3) {
            values[3] = x * this.m3 + this.m7 * y + this.m11 * z + this.m15;
        }
    }

    /**
     * Same writes again; an array of exactly four slots receives the homogeneous point (x, y, z,
     * w).
     */
    public void transformPointInto(float x, float y, float z, float[] values) {
        values[0] = z * this.m8 + (x * this.m0 + this.m4 * y) + this.m12;
        values[1] = this.m1 * x + this.m5 * y + z * this.m9 + this.m13;
        values[2] = this.m14 + (this.m2 * x + this.m6 * y + this.m10 * z);
        if (values.length > 3) {
            values[3] = x * this.m3 + this.m7 * y + this.m11 * z + this.m15;
        }
    }
    public void transformPointAlt(float x, float y, float z, float[] values, int flags) {
        try {
            values[0] = z * m1 + (x * m15 + m8 * y) + m8;
            values[1] = m15 * x + m1 * y + z * m9 + m10;
            values[2] = m10 + (m2 * x + m0 * y + m15 * z);
            if (values.length > 3) {
                if (flags != -1419892145) {
                    throw new IllegalStateException();
                }
                values[3] = x * m13 + m1 * y + m7 * z + m9;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ag(" + ')');
        }
    }
    public static Vector3 projectPoint(Mat4 target, float x, float y, float z) {
        if (target == null) {
            target.transformZ(x, x, x);
        }
        // Projects through target like transformPoint, dividing by w; a zero w gives non-finite
        // components.
        float inv = 1.0F / (x * target.m3 + y * target.m7 + target.m11 * z + target.m15);
        return PlayOption.obtainPoint((target.m12 + (z * target.m8 + (y * target.m4 + target.m0 * x))) * inv,
                (target.m9 * z + (x * target.m1 + target.m5 * y) + target.m13) * inv,
                (target.m14 + (y * target.m6 + target.m2 * x + z * target.m10)) * inv, 1278403822);
    }
    /**
     * Same projection as projectPoint; a null target throws NullPointerException at the first
     * field read.
     */
    public static Vector3 projectPointAlt(Mat4 target, float x, float y, float z) {
        float inv = 1.0F / (x * target.m3 + y * target.m7 + target.m11 * z + target.m15);
        return PlayOption.obtainPoint((target.m12 + (z * target.m8 + (y * target.m4 + target.m0 * x))) * inv,
                (target.m9 * z + (x * target.m1 + target.m5 * y) + target.m13) * inv,
                (target.m14 + (y * target.m6 + target.m2 * x + z * target.m10)) * inv, 639983686);
    }
    /**
     * Determinant as the sum of 24 signed products, each taking one entry from every row and every
     * column. Because a matrix and its transpose have the same determinant, the storage order of
     * m0..m15 does not affect the result. Example: the diagonal (2, 3, 4, 1) keeps only
     * m15·m0·m5·m10 = 24.
     */
    float computeDeterminant()
    {
        return m13 * (m7 * m2 * m8) + (m15 * (m9 * (m4 * m2)) + (m8 * (m1 * m6) * m15 + (m15 * (m0 * m5 * m10)
                - m14 * (m5 * m0 * m11) - m15 * (m9 * (m0 * m6)) + m11 * (m0 * m6) * m13 + m14 * (m9 * (m0 * m7))
                - m13 * (m0 * m7 * m10) - m15 * (m4 * m1 * m10) + m14 * (m1 * m4 * m11)) - m11 * (m1 * m6) * m12
                - m8 * (m7 * m1) * m14 + m10 * (m7 * m1) * m12) - m2 * m4 * m11 * m13 - m15 * (m8 * (m2 * m5))
                + m11 * (m2 * m5) * m12) - m12 * (m9 * (m7 * m2)) - m3 * m4 * m9 * m14 + m10 * (m4 * m3) * m13
                + m14 * (m8 * (m3 * m5)) - m5 * m3 * m10 * m12 - m6 * m3 * m8 * m13 + m12 * (m3 * m6 * m9);
    }
    /**
     * Same 24-term determinant as computeDeterminant; a result of 0 means the matrix is singular,
     * and invert would then divide by 0.
     */
    float determinant()
    {
        return m13 * (m7 * m2 * m8) + (m15 * (m9 * (m4 * m2)) + (m8 * (m1 * m6) * m15 + (m15 * (m0 * m5 * m10)
                - m14 * (m5 * m0 * m11) - m15 * (m9 * (m0 * m6)) + m11 * (m0 * m6) * m13 + m14 * (m9 * (m0 * m7))
                - m13 * (m0 * m7 * m10) - m15 * (m4 * m1 * m10) + m14 * (m1 * m4 * m11)) - m11 * (m1 * m6) * m12
                - m8 * (m7 * m1) * m14 + m10 * (m7 * m1) * m12) - m2 * m4 * m11 * m13 - m15 * (m8 * (m2 * m5))
                + m11 * (m2 * m5) * m12) - m12 * (m9 * (m7 * m2)) - m3 * m4 * m9 * m14 + m10 * (m4 * m3) * m13
                + m14 * (m8 * (m3 * m5)) - m5 * m3 * m10 * m12 - m6 * m3 * m8 * m13 + m12 * (m3 * m6 * m9);
    }
    public static float determinantOf(Mat4 matrix, byte flags) {
        if (matrix == null) {
            matrix.determinantChecked(flags);
        }
        // Same 24-term expansion for matrix; invert, invertOf and invertSelf use it for their
        // scale factor, and any RuntimeException is wrapped.
        try {
            return matrix.m13 * (matrix.m7 * matrix.m2 * matrix.m8) + (matrix.m15 * (matrix.m9 * (matrix.m4 * matrix.m2))
                    + (matrix.m8 * (matrix.m1 * matrix.m6) * matrix.m15 + (matrix.m15 * (matrix.m0 * matrix.m5 * matrix.m10)
                    - matrix.m14 * (matrix.m5 * matrix.m0 * matrix.m11) - matrix.m15 * (matrix.m9 * (matrix.m0 * matrix.m6))
                    + matrix.m11 * (matrix.m0 * matrix.m6) * matrix.m13 + matrix.m14 * (matrix.m9 * (matrix.m0 * matrix.m7))
                    - matrix.m13 * (matrix.m0 * matrix.m7 * matrix.m10) - matrix.m15 * (matrix.m4 * matrix.m1 * matrix.m10)
                    + matrix.m14 * (matrix.m1 * matrix.m4 * matrix.m11)) - matrix.m11 * (matrix.m1 * matrix.m6) * matrix.m12
                    - matrix.m8 * (matrix.m7 * matrix.m1) * matrix.m14 + matrix.m10 * (matrix.m7 * matrix.m1) * matrix.m12)
                    - matrix.m2 * matrix.m4 * matrix.m11 * matrix.m13 - matrix.m15 * (matrix.m8 * (matrix.m2 * matrix.m5))
                    + matrix.m11 * (matrix.m2 * matrix.m5) * matrix.m12) - matrix.m12 * (matrix.m9 * (matrix.m7 * matrix.m2))
                    - matrix.m3 * matrix.m4 * matrix.m9 * matrix.m14 + matrix.m10 * (matrix.m4 * matrix.m3) * matrix.m13
                    + matrix.m14 * (matrix.m8 * (matrix.m3 * matrix.m5)) - matrix.m5 * matrix.m3 * matrix.m10 * matrix.m12
                    - matrix.m6 * matrix.m3 * matrix.m8 * matrix.m13 + matrix.m12 * (matrix.m3 * matrix.m6 * matrix.m9);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ac(" + ')');
        }
    }
    /**
     * Unwrapped static copy of the same 24-term determinant.
     */
    public static float determinantOfMatrix(Mat4 matrix) {
        return matrix.m13 * (matrix.m7 * matrix.m2 * matrix.m8) + (matrix.m15 * (matrix.m9 * (matrix.m4 * matrix.m2))
                + (matrix.m8 * (matrix.m1 * matrix.m6) * matrix.m15 + (matrix.m15 * (matrix.m0 * matrix.m5 * matrix.m10)
                - matrix.m14 * (matrix.m5 * matrix.m0 * matrix.m11) - matrix.m15 * (matrix.m9 * (matrix.m0 * matrix.m6))
                + matrix.m11 * (matrix.m0 * matrix.m6) * matrix.m13 + matrix.m14 * (matrix.m9 * (matrix.m0 * matrix.m7))
                - matrix.m13 * (matrix.m0 * matrix.m7 * matrix.m10) - matrix.m15 * (matrix.m4 * matrix.m1 * matrix.m10)
                + matrix.m14 * (matrix.m1 * matrix.m4 * matrix.m11)) - matrix.m11 * (matrix.m1 * matrix.m6) * matrix.m12
                - matrix.m8 * (matrix.m7 * matrix.m1) * matrix.m14 + matrix.m10 * (matrix.m7 * matrix.m1) * matrix.m12)
                - matrix.m2 * matrix.m4 * matrix.m11 * matrix.m13 - matrix.m15 * (matrix.m8 * (matrix.m2 * matrix.m5))
                + matrix.m11 * (matrix.m2 * matrix.m5) * matrix.m12) - matrix.m12 * (matrix.m9 * (matrix.m7 * matrix.m2))
                - matrix.m3 * matrix.m4 * matrix.m9 * matrix.m14 + matrix.m10 * (matrix.m4 * matrix.m3) * matrix.m13
                + matrix.m14 * (matrix.m8 * (matrix.m3 * matrix.m5)) - matrix.m5 * matrix.m3 * matrix.m10 * matrix.m12
                - matrix.m6 * matrix.m3 * matrix.m8 * matrix.m13 + matrix.m12 * (matrix.m3 * matrix.m6 * matrix.m9);
    }

    float determinantChecked(byte flags) {
        try {
            return m6 * (m2 * m13 * m7) + (m8 * (m9 * (m0 * m11)) + (m8 * (m14 * m11) * m5 + (m2 * (m7 * m2 * m15)
                    - m9 * (m6 * m0 * m1) - m4 * (m6 * (m15 * m15)) + m6 * (m9 * m5) * m10 + m8 * (m2 * (m7 * m3))
                    - m10 * (m11 * m14 * m13) - m1 * (m4 * m11 * m11) + m3 * (m15 * m4 * m9)) - m9 * (m8 * m7) * m6
                    - m10 * (m10 * m11) * m1 + m11 * (m0 * m4) * m1) - m5 * m7 * m11 * m15 - m11 * (m13 * (m8 * m0))
                    + m1 * (m5 * m1) * m13) - m6 * (m5 * (m3 * m0)) - m12 * m3 * m13 * m7 + m7 * (m10 * m3) * m12
                    + m14 * (m15 * (m13 * m8)) - m1 * m11 * m4 * m7 - m8 * m3 * m5 * m7 + m5 * (m6 * m12 * m1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ac(" + ')');
        }
    }

    /**
     * Scale matrix. It resets to the identity first, so old off-diagonal entries and the offset
     * are cleared and m15 stays 1, then puts x, y and z on m0, m5 and m10. Example: setDiagonal(2,
     * 3, 4) makes transformX, transformY and transformZ of (1, 1, 1) return 2, 3 and 4.
     */
    public void setDiagonal(float x, float y, float z, int flags){
        try {
            setIdentityFields(1613983297);
            this.m0 = x;
            this.m5 = y;
            this.m10 = z;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ax(" + ')');
        }
    }
    /**
     * Same scale write as setDiagonal, without wrapping.
     */
    public void setScaleIdentity(float x, float y, float z){
        setIdentityFields(-974865813);
        this.m0 = x;
        this.m5 = y;
        this.m10 = z;
    }
    /**
     * Delegates to the wrapped four-argument form.
     */
    public void setDiagonal(float x, float y, float z){
        setDiagonal(x, y, z, 1830918664);
    }
    /**
     * Sets the whole matrix to diag(x, y, z, w) through setDiagonalOf. Unlike setDiagonal, m15
     * takes w, so transformPoint divides every point by w; with unit x, y and z, w = 2 halves each
     * projected coordinate.
     */
    public void setDiagonalW(float x, float y, float z, float w) {
        setDiagonalOf(this, x, y, z, w, 924006228);
    }
    public static void setDiagonalOf(Mat4 target, float x, float y, float z, float w, int flags) {
        if (target == null) {
            target.setSparse(x, x, x, x, flags);
            return;
        }
        // All sixteen fields are written, so nothing of the old matrix survives; the four diagonal
        // entries take x, y, z and w.
        try {
            target.m0 = x; target.m1 = 0.0F; target.m2 = 0.0F; target.m3 = 0.0F;
            target.m4 = 0.0F; target.m5 = y; target.m6 = 0.0F; target.m7 = 0.0F;
            target.m8 = 0.0F; target.m9 = 0.0F; target.m10 = z; target.m11 = 0.0F;
            target.m12 = 0.0F; target.m13 = 0.0F; target.m14 = 0.0F; target.m15 = w;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ak(" + ')');
        }
    }

    /**
     * Same full diagonal write as setDiagonalOf, without wrapping.
     */
    public void setDiagonal4(float x, float y, float z, float w){
        this.m0 = x;
        this.m1 = 0.0F;
        this.m2 = 0.0F;
        this.m3 = 0.0F;
        this.m4 = 0.0F;
        this.m5 = y;
        this.m6 = 0.0F;
        this.m7 = 0.0F;
        this.m8 = 0.0F;
        this.m9 = 0.0F;
        this.m10 = z;
        this.m11 = 0.0F;
        this.m12 = 0.0F;
        this.m13 = 0.0F;
        this.m14 = 0.0F;
        this.m15 = w;
    }
    public void setSparse(float a, float b, float c, float d, int flags) {
        try {
            m2 = a;    m2 = 0.0F;  m12 = 0.0F; m12 = 0.0F;
            m0 = 0.0F; m12 = b;    m14 = 0.0F; m13 = 0.0F;
            m7 = 0.0F; m12 = 0.0F; m9 = c;     m6 = 0.0F;
            m9 = 0.0F; m11 = 0.0F; m8 = 0.0F;  m12 = d;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.ak(" + ')');
        }
    }
    /**
     * Uniform scale, through the same delegation as setDiagonal.
     */
    public void setDiagonal(float scale) {
        setDiagonal(scale, scale, scale, 1627400156);
    }


    /**
     * Writes the 3×3 rotation part (m0..m2, m4..m6, m8..m10) from the quaternion w, x, y, z of
     * rotation. m3, m7, m11 and m12..m15 keep their values, so an offset set earlier survives.
     */
    public void setFromQuaternion(Material rotation, byte flags) {
        try {
            // The ten pairwise products are computed once; each off-diagonal entry adds two of
            // them twice, for example m1 = 2(xy + wz).
            float ww = rotation.w * rotation.w;
            float wx = rotation.w * rotation.x;
            float wy = rotation.y * rotation.w;
            float wz = rotation.w * rotation.z;
            float xx = rotation.x * rotation.x;
            float xy = rotation.x * rotation.y;
            float xz = rotation.z * rotation.x;
            float yy = rotation.y * rotation.y;
            float yz = rotation.z * rotation.y;
            float zz = rotation.z * rotation.z;

            // Diagonal entries use ww + xx − yy − zz rather than 1 − 2(yy + zz), so a quaternion
            // of squared length s scales each axis by s: w = 2 with x = y = z = 0 gives m0 = m5 =
            // m10 = 4. For a unit quaternion with w = z = 0.7071, the result is m0 = 0, m1 = 1, m4
            // = −1, m5 = 0 and m10 = 1, a quarter turn taking the x axis to y.
            m0 = ww + xx - zz - yy;
            m1 = xy + (xy + wz) + wz;
            m2 = xz - wy - wy + xz;
            m4 = xy - wz - wz + xy;
            m5 = yy + ww - xx - zz;
            m6 = yz + (yz + wx) + wx;
            m8 = xz + (wy + xz) + wy;
            m9 = yz - wx - wx + yz;
            m10 = ww + zz - yy - xx;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.aj(" + ')');
        }

    }
    /**
     * Delegates to setFromQuaternion; only the rotation part changes.
     */
    public void setRotation(Material rotation) {
        setFromQuaternion(rotation, (byte)100);
    }
    public static void setRotationOf(Mat4 target, Material rotation) {
        if (target == null) {
            target.invertInPlace();
        }
        // Same quaternion-to-rotation formulas applied to target; its other seven fields keep
        // their values.
        float ww = rotation.w * rotation.w;
        float wx = rotation.w * rotation.x;
        float wy = rotation.y * rotation.w;
        float wz = rotation.w * rotation.z;
        float xx = rotation.x * rotation.x;
        float xy = rotation.x * rotation.y;
        float xz = rotation.z * rotation.x;
        float yy = rotation.y * rotation.y;
        float yz = rotation.z * rotation.y;
        float zz = rotation.z * rotation.z;
        target.m0 = ww + xx - zz - yy;
        target.m1 = xy + (xy + wz) + wz;
        target.m2 = xz - wy - wy + xz;
        target.m4 = xy - wz - wz + xy;
        target.m5 = yy + ww - xx - zz;
        target.m6 = yz + (yz + wx) + wx;
        target.m8 = xz + (wy + xz) + wy;
        target.m9 = yz - wx - wx + yz;
        target.m10 = ww + zz - yy - xx;
    }
    public static void applyRotation(Mat4 target, Material rotation) {
        if (target == null) {
            target.release();
        }
        // Another copy of the same rotation write on target, leaving the offset and w row alone.
        float ww = rotation.w * rotation.w;
        float wx = rotation.w * rotation.x;
        float wy = rotation.y * rotation.w;
        float wz = rotation.w * rotation.z;
        float xx = rotation.x * rotation.x;
        float xy = rotation.x * rotation.y;
        float xz = rotation.z * rotation.x;
        float yy = rotation.y * rotation.y;
        float yz = rotation.z * rotation.y;
        float zz = rotation.z * rotation.z;
        target.m0 = ww + xx - zz - yy;
        target.m1 = xy + (xy + wz) + wz;
        target.m2 = xz - wy - wy + xz;
        target.m4 = xy - wz - wz + xy;
        target.m5 = yy + ww - xx - zz;
        target.m6 = yz + (yz + wx) + wx;
        target.m8 = xz + (wy + xz) + wy;
        target.m9 = yz - wx - wx + yz;
        target.m10 = ww + zz - yy - xx;
    }

    /**
     * Copies the Transform3D fields named below into the axis and offset entries and forces m3, m7
     * and m11 to 0 and m15 to 1. transformPoint's divisor is then 1 for every point.
     */
    public void loadFromStream(Transform3D transformState, int flags){
        try {
            m0 = transformState.m00;
            m1 = transformState.m10;
            m2 = transformState.m20;
            m3 = 0.0F;
            m4 = transformState.m01;
            m5 = transformState.m11;
            m6 = transformState.m21b;
            m7 = 0.0F;
            m8 = transformState.m02;
            m9 = transformState.m12;
            m10 = transformState.m21;
            m11 = 0.0F;
            m12 = transformState.tx;
            m13 = transformState.ty;
            m14 = transformState.m22;
            m15 = 1.0F;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "rm.al(" + ')');
        }
    }
    /**
     * Writes m0..m15 into slots 0..15 in field order, the same order the full readFrom path reads
     * them; values needs at least sixteen slots, and the values field is not used.
     */
    public void copyToArray(float[] values) {
        values[0] = m0;
        values[1] = m1;
        values[2] = m2;
        values[3] = m3;
        values[4] = m4;
        values[5] = m5;
        values[6] = m6;
        values[7] = m7;
        values[8] = m8;
        values[9] = m9;
        values[10] = m10;
        values[11] = m11;
        values[12] = m12;
        values[13] = m13;
        values[14] = m14;
        values[15] = m15;
    }
    /**
     * Builds a rotation-plus-offset matrix. The quaternion in poseTransform.material gives the
     * rotation part, poseTransform.position gives m12..m14, and the w row becomes (0, 0, 0, 1), so
     * every field is replaced.
     */
    public void setFromTransform(MaterialState poseTransform, int flags) {
        float ww = poseTransform.material.w * poseTransform.material.w;
        float wx = poseTransform.material.w * poseTransform.material.x;
        float wy = poseTransform.material.y * poseTransform.material.w;
        float wz = poseTransform.material.z * poseTransform.material.w;
        float xx = poseTransform.material.x * poseTransform.material.x;
        float xy = poseTransform.material.y * poseTransform.material.x;
        float xz = poseTransform.material.z * poseTransform.material.x;
        float yy = poseTransform.material.y * poseTransform.material.y;
        float yz = poseTransform.material.z * poseTransform.material.y;
        float zz = poseTransform.material.z * poseTransform.material.z;
        // Same formulas as setFromQuaternion with the sums reordered; transformX, transformY and
        // transformZ then rotate a point first and add the offset after.
        m0 = ww + xx - zz - yy;
        m1 = wz + xy + wz + xy;
        m2 = xz - wy - wy + xz;
        m4 = xy - wz - wz + xy;
        m5 = ww + yy - xx - zz;
        m6 = yz + yz + wx + wx;
        m8 = xz + xz + wy + wy;
        m9 = yz - wx - wx + yz;
        m10 = ww + zz - yy - xx;
        // The w row is reset here, so a matrix that previously held a projection loses it.
        m11 = 0.0F;
        m7 = 0.0F;
        m3 = 0.0F;
        // Position is copied last. Example: position (1, 2, 3) with the quaternion w = 1, x = y =
        // z = 0 maps the origin to (1, 2, 3).
        m12 = poseTransform.position.x;
        m13 = poseTransform.position.y;
        m14 = poseTransform.position.z;
        m15 = 1.0F;
    }
    /**
     * Delegates to the two-argument form with a fixed flag.
     */
    public void setFromTransform(MaterialState poseTransform) {
        setFromTransform(poseTransform, -311587007);
    }
    /**
     * Same result as setFromTransform, with the products and sums written in a different order.
     */
    public void setFromTransformAlt(MaterialState poseTransform) {
        float ww = poseTransform.material.w * poseTransform.material.w;
        float wx = poseTransform.material.w * poseTransform.material.x;
        float wy = poseTransform.material.w * poseTransform.material.y;
        float wz = poseTransform.material.w * poseTransform.material.z;
        float xx = poseTransform.material.x * poseTransform.material.x;
        float xy = poseTransform.material.y * poseTransform.material.x;
        float xz = poseTransform.material.x * poseTransform.material.z;
        float yy = poseTransform.material.y * poseTransform.material.y;
        float yz = poseTransform.material.y * poseTransform.material.z;
        float zz = poseTransform.material.z * poseTransform.material.z;
        this.m0 = ww + xx - zz - yy;
        this.m1 = xy + (wz + xy) + wz;
        this.m2 = xz + (xz - wy - wy);
        this.m4 = xy - wz - wz + xy;
        this.m5 = ww + yy - xx - zz;
        this.m6 = wx + (wx + yz + yz);
        this.m8 = wy + (wy + xz + xz);
        this.m9 = yz - wx - wx + yz;
        this.m10 = zz + ww - yy - xx;
        this.m11 = 0.0F;
        this.m7 = 0.0F;
        this.m3 = 0.0F;
        this.m12 = poseTransform.position.x;
        this.m13 = poseTransform.position.y;
        this.m14 = poseTransform.position.z;
        this.m15 = 1.0F;
    }
    public static void setFromTransform(Mat4 target, MaterialState poseTransform) {
        if (target == null) {
            target.setIdentity();
            return;
        }
        // Static form that writes the same rotation, offset and (0, 0, 0, 1) w row into target.
        float ww = poseTransform.material.w * poseTransform.material.w;
        float wx = poseTransform.material.w * poseTransform.material.x;
        float wy = poseTransform.material.w * poseTransform.material.y;
        float wz = poseTransform.material.w * poseTransform.material.z;
        float xx = poseTransform.material.x * poseTransform.material.x;
        float xy = poseTransform.material.y * poseTransform.material.x;
        float xz = poseTransform.material.x * poseTransform.material.z;
        float yy = poseTransform.material.y * poseTransform.material.y;
        float yz = poseTransform.material.y * poseTransform.material.z;
        float zz = poseTransform.material.z * poseTransform.material.z;
        target.m0 = ww + xx - zz - yy;
        target.m1 = xy + (wz + xy) + wz;
        target.m2 = xz + (xz - wy - wy);
        target.m4 = xy - wz - wz + xy;
        target.m5 = ww + yy - xx - zz;
        target.m6 = wx + (wx + yz + yz);
        target.m8 = wy + (wy + xz + xz);
        target.m9 = yz - wx - wx + yz;
        target.m10 = zz + ww - yy - xx;
        target.m11 = 0.0F;
        target.m7 = 0.0F;
        target.m3 = 0.0F;
        target.m12 = poseTransform.position.x;
        target.m13 = poseTransform.position.y;
        target.m14 = poseTransform.position.z;
        target.m15 = 1.0F;
    }
    /**
     * Same field mapping as loadFromStream, without wrapping.
     */
    public void copyFrom(Transform3D transformState) {
        m0 = transformState.m00;
        m1 = transformState.m10;
        m2 = transformState.m20;
        m3 = 0.0F;
        m4 = transformState.m01;
        m5 = transformState.m11;
        m6 = transformState.m21b;
        m7 = 0.0F;
        m8 = transformState.m02;
        m9 = transformState.m12;
        m10 = transformState.m21;
        m11 = 0.0F;
        m12 = transformState.tx;
        m13 = transformState.ty;
        m14 = transformState.m22;
        m15 = 1.0F;
    }
    /**
     * Same field mapping as loadFromStream.
     */
    public void assignFromStream(Transform3D poseTransform) {
        m0 = poseTransform.m00;
        m1 = poseTransform.m10;
        m2 = poseTransform.m20;
        m3 = 0.0F;
        m4 = poseTransform.m01;
        m5 = poseTransform.m11;
        m6 = poseTransform.m21b;
        m7 = 0.0F;
        m8 = poseTransform.m02;
        m9 = poseTransform.m12;
        m10 = poseTransform.m21;
        m11 = 0.0F;
        m12 = poseTransform.tx;
        m13 = poseTransform.ty;
        m14 = poseTransform.m22;
        m15 = 1.0F;
    }
    /**
     * Delegates to loadFromStream.
     */
    public void setFromStream(Transform3D poseTransform) {
        loadFromStream(poseTransform, -425229258);
    }
    /**
     * Same field mapping as loadFromStream, with the w row reset to (0, 0, 0, 1).
     */
    public void fillFromStream(Transform3D poseTransform) {
        m0 = poseTransform.m00;
        m1 = poseTransform.m10;
        m2 = poseTransform.m20;
        m3 = 0.0F;
        m4 = poseTransform.m01;
        m5 = poseTransform.m11;
        m6 = poseTransform.m21b;
        m7 = 0.0F;
        m8 = poseTransform.m02;
        m9 = poseTransform.m12;
        m10 = poseTransform.m21;
        m11 = 0.0F;
        m12 = poseTransform.tx;
        m13 = poseTransform.ty;
        m14 = poseTransform.m22;
        m15 = 1.0F;
    }

    /**
     * Reads a matrix in one of two encodings: the compact form builds the transform here from six
     * shorts, and the full form delegates to readFrom for sixteen floats.
     */
    void readFromFlat(Buffer buffer, boolean compact) {
        if (compact) {
            Transform3D t = new Transform3D();
            // Rotations about X, Y and Z are applied in that order; each short is taken in stream
            // order and converted by RenderMode.angleToRadians.
            Transform3D.rotateXOf(t, RenderMode.angleToRadians(buffer.readShort((short) -18082), 857199607), (byte) 15);
            t.rotateYInternal(RenderMode.angleToRadians(buffer.readShort((short) -30691), 2027167436), -692475136);
            t.rotateZ(RenderMode.angleToRadians(buffer.readShort((short) -8596), 962313843), 1689252005);
            t.translateChecked(buffer.readShort((short) -23375), buffer.readShort((short) -24568), buffer.readShort((short) -29736), (byte) 82);
            // Loading the built transform replaces every field, including the (0, 0, 0, 1) w row.
            loadFromStream(t, -303486037);
        } else {
            // With false, readFrom takes its sixteen-float branch.
            readFrom(buffer, false);
        }
    }
}
