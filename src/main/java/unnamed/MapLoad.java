package unnamed;

public class MapLoad {
}
