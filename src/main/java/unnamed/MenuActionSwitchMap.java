/*
 * Resets a camera state's overlay id to -1 and clears its dirty flag.
 */
package unnamed;

class MenuActionSwitchMap {

    public static void reset(CameraState terrainTile) {
        if (terrainTile == null) {
            terrainTile.getOverlayIds();
        }

        terrainTile.overlayId = -1;
        terrainTile.dirty = false;
    }
}
