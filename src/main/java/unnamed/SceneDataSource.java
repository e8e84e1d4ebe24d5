package unnamed;

/**
 * Tile queries by coordinate over decoded scene data, plus entry points that decode it from a
 * PacketBuffer2 and attach it to a WorldMapRegion2.
 */
public interface SceneDataSource {
    boolean isPassable(int x, int y);

    boolean testFlag(int x, int y, int z, byte reset);

    /**
     * Returns the method's safe field directly. A null method throws a NullPointerException.
     */
    static boolean isFlagged(HttpMethod method) {
    return method.safe;
}

    boolean isInBounds(int x, int y, int z);

    static int getIdOf(RoutedWorldEntity actor) {
    if (null == actor) {
        return actor.getSceneY();
    } else {
        return Position.getHeightOf(actor.position, -362714576);
    }
}

    int[] getTileData(int x, int y, int opcode);

    PackedTile getTile(int x, int y, int opcode);

    void decodeState(PacketBuffer2 buffer, int opcode);

    void setRegion(WorldMapRegion2 region);

    boolean isSolid(int x, int y, int z);

    boolean isOpen(int x, int y);

    void attachRegion(WorldMapRegion2 region, byte counter);

    void readData(PacketBuffer2 buffer);

    boolean isBlocked(int x, int y);

    boolean isEmpty(int x, int y);

    int[] getValues(int x, int y, int bb);

    void decodeAll(PacketBuffer2 buffer);

    PackedTile getTileAt(int x, int y);

    PackedTile getTileOther(int x, int y);

    int[] getRegion(int x, int y, int opcode, int value);

    void readPayload(PacketBuffer2 buffer);

    void readMeta(PacketBuffer2 buffer);

    boolean isWalkable(int x, int y);
}
