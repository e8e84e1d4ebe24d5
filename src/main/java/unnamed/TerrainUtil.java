package unnamed;

public class TerrainUtil {
}
