/*
 * Reports width, height and depth; rowOf returns a stored Skeleton rotation row.
 */
package unnamed;

public interface Dimensioned {

    int getWidth();

    int getHeight();

    int getDepth(byte dummy);

    static float[] rowOf(Skeleton solver, int slot) {
        return solver.rotations[slot];
    }
}
