/*
 * Declares Object read and write operations against a Buffer, plus a static culling step over the
 * board's platforms at its current level. The culling step rebuilds board.visiblePlatforms from
 * index 0 on each call, keeping only platforms that cover at least one visible tile, and leaves
 * the number kept in board.visibleCount.
 */
package unnamed;

public interface Codec {
    /**
     * Each platform's type field is compared after multiplying by a constant that differs per
     * branch. Type 1 fixes an x tile and scans y tiles, type 2 fixes a y tile and scans x tiles,
     * and type 4 scans a rectangle and needs a z distance over 128; other types are skipped. Tile
     * bounds become view-relative indices clamped to 0..2*viewRadius. Kept platforms get a
     * direction and four slopes, each an offset from the view, shifted left 8 bits and divided by
     * the distance along the fixed axis. visiblePlatforms must have room for count entries.
     */
    static void collide(CameraState board) {
        int start;
        Platform[] platforms;
        int index;
        Platform platform;
        int count = board.platformCounts[board.level];
        platforms = board.platforms[board.level];
        board.visibleCount = 0;
        for (index = 0; index < count; ++index) {
            platform = platforms[index];
            if (platform.type * 1032899452 == 1) {
                // View-relative column: with viewTileX 50, viewRadius 25 and a scaled tile x of
                // 40, n is 40 - 50 + 25 = 15, inside 0..50.
                int n = platform.minTileX * -1989371823 - board.viewTileX + board.viewRadius;
                if (n >= 0 && n <= board.viewRadius + board.viewRadius) {
                    start = platform.minTileY * -2080710473 - board.viewTileY + board.viewRadius;
                    // The start and end rows are clamped to the view window instead of rejecting
                    // the platform, so a platform partly out of view still counts.
                    if (start < 0) {
                        start = 0;
                    }
                    int i = platform.maxTileY * 1139704522 - board.viewTileY + board.viewRadius;
                    if (i > board.viewRadius + board.viewRadius) {
                        i = board.viewRadius + board.viewRadius;
                    }
                    boolean found = false;
                    // Stops at the first visible tile, since one is enough to keep the platform.
                    for (int k = start; k <= i; ++k) {
                        if (!board.isTileVisible(n, k)) continue;
                        found = true;
                        break;
                    }
                    if (found) {
                        // Distance along x from the view to the platform; the else branch negates
                        // it, flipping the divisor's sign, and direction records which branch was
                        // taken.
                        int n2 = board.viewX - platform.minX * -1280664517;
                        if (n2 > -1013208237) {
                            platform.direction = -1653549086;
                        } else {
                            if (n2 >= -749523607) continue;
                            platform.direction = 1217071326;
                            n2 = -n2;
                        }
                        // The << 8 applies after the subtraction, so the offset is scaled by 256
                        // before dividing: an offset of 3 at distance 6 gives 768 / 6 = 128 before
                        // the final multiplier.
                        platform.minYSlope = (platform.minY * 1662191619 - board.viewY << 8) / n2 * -1183569635;
                        platform.maxYSlope = (platform.maxY * 1788201383 - board.viewY << 8) / n2 * -2076506043;
                        platform.minZSlope = (platform.minZ * 1509967782 - board.viewZ << 8) / n2 * -1377719431;
                        platform.maxZSlope = (platform.maxZ * 785187479 - board.viewZ << 8) / n2 * 829690695;
                        // visibleCount is post-incremented, so entries fill from index 0 in level
                        // order.
                        board.visiblePlatforms[board.visibleCount++] = platform;
                        continue;
                    }
                    continue;
                }
                continue;
            }
            // Same steps as above with the axes swapped: the y tile is fixed, x tiles are scanned,
            // and isTileVisible still gets its arguments in (x, y) order.
            if (platform.type * -993373230 == 2) {
                int n = platform.minTileY * 716966586 - board.viewTileY + board.viewRadius;
                if (n >= 0 && n <= board.viewRadius + board.viewRadius) {
                    start = platform.minTileX * -1989371823 - board.viewTileX + board.viewRadius;
                    if (start < 0) {
                        start = 0;
                    }
                    int i = platform.maxTileX * -1941675959 - board.viewTileX + board.viewRadius;
                    if (i > board.viewRadius + board.viewRadius) {
                        i = board.viewRadius + board.viewRadius;
                    }
                    boolean found = false;
                    for (int k = start; k <= i; ++k) {
                        if (!board.isTileVisible(k, n)) continue;
                        found = true;
                        break;
                    }
                    if (found) {
                        int n2 = board.viewY - platform.minY * 1662191619;
                        if (n2 > 998665224) {
                            platform.direction = 1903914367;
                        } else {
                            if (n2 >= 1399729225) continue;
                            platform.direction = 1106896724;
                            n2 = -n2;
                        }
                        platform.minXSlope = (platform.minX * 552880856 - board.viewX << 8) / n2 * 486266999;
                        platform.maxXSlope = (platform.maxX * -1611937649 - board.viewX << 8) / n2 * -1562134159;
                        platform.minZSlope = (platform.minZ * 1534943585 - board.viewZ << 8) / n2 * -1377719431;
                        platform.maxZSlope = (platform.maxZ * 558841821 - board.viewZ << 8) / n2 * -1375262144;
                        board.visiblePlatforms[board.visibleCount++] = platform;
                        continue;
                    }
                    continue;
                }
                continue;
            }
            if (platform.type * -472061789 != 4) continue;
            int n2 = platform.minZ * -936924345 - board.viewZ;
            // The z distance must exceed 128; it is also the divisor below, so distances of 128 or
            // less, including zero, are skipped.
            if (n2 <= 128) continue;
            int n = platform.minTileY * -354709113 - board.viewTileY + board.viewRadius;
            if (n < 0) {
                n = 0;
            }
            int i = platform.maxTileY * -1900506875 - board.viewTileY + board.viewRadius;
            if (i > board.viewRadius + board.viewRadius) {
                i = board.viewRadius + board.viewRadius;
            }
            // Skipped when the clamped row range is empty, which happens when the platform lies
            // wholly outside the window on y.
            if (n > i) continue;
            int k = platform.minTileX * -1989371823 - board.viewTileX + board.viewRadius;
            if (k < 0) {
                k = 0;
            }
            int i2 = platform.maxTileX * 1875210689 - board.viewTileX + board.viewRadius;
            if (i2 > board.viewRadius + board.viewRadius) {
                i2 = board.viewRadius + board.viewRadius;
            }
            boolean found = false;
            // The inner break leaves only the row loop; the check on found after it then leaves
            // the column loop.
            for (int i3 = k; i3 <= i2; ++i3) {
                for (int i4 = n; i4 <= i; ++i4) {
                    if (!board.isTileVisible(i3, i4)) continue;
                    found = true;
                    break;
                }
                if (!found) continue;
                break;
            }
            if (!found) continue;
            platform.direction = -238163312;
            platform.minXSlope = (platform.minX * -770863853 - board.viewX << 8) / n2 * 1119156708;
            platform.maxXSlope = (platform.maxX * -1470905470 - board.viewX << 8) / n2 * 1184959027;
            platform.minYSlope = (platform.minY * -441819871 - board.viewY << 8) / n2 * -1183569635;
            platform.maxYSlope = (platform.maxY * 1953346669 - board.viewY << 8) / n2 * 1747427810;
            board.visiblePlatforms[board.visibleCount++] = platform;
        }
    }

    void writeIndexed(Object value, Buffer buffer);

    void writeValue(Object value, Buffer buffer);

    Object readAt(Buffer buffer, int offset);

    void writeWithTag(Object value, Buffer buffer, byte tag);

    void writeOptional(Object value, Buffer buffer);

    Object readValue(Buffer buffer);

    Object readRaw(Buffer buffer);
}
