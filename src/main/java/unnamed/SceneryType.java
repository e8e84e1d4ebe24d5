package unnamed;

public class SceneryType {
}
