package unnamed;

public class TileTypes {
}
