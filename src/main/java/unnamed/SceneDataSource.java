/*
 * Contract for a scene source decoded from a PacketBuffer2 that widens a WorldMapRegion2's bounds
 * and answers coordinate queries; isFlagged returns an HttpMethod's safe field, getIdOf returns
 * Position.getHeightOf for an actor.
 */
package unnamed;

public interface SceneDataSource {
    void readFrom(PacketBuffer2 buffer, int guard);

    void expandBounds(WorldMapRegion2 region, byte guard);

    boolean containsPosition(int x, int y, int plane, byte guard);

    int[] getPosition(int x, int y, int plane, int guard);

    boolean contains(int x, int y, int guard);

    PackedTile getCoord(int x, int y, int guard);

    static boolean isFlagged(HttpMethod method) {
    return method.safe;
}

    static int getIdOf(RoutedWorldEntity actor) {
    if (null == actor) {
        return actor.getSceneY();
    } else {
        return Position.getHeightOf(actor.position, -362714576);
    }
}

}
