package unnamed;

public class SceneGraph {
}
