package unnamed;

public class WorldInfo {
}
