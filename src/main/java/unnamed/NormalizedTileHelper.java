package unnamed;

public class NormalizedTileHelper {
}
