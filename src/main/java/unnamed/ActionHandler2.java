/*
 * Declares a single callback taking a camera state and seven integer arguments.
 */
package unnamed;

public interface ActionHandler2 {

    void dispatch(CameraState pivot, int xCenter, int clickTargetType, int localY, int rotation, int scale, int gridX, int gridY);
}
