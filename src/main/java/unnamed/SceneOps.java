package unnamed;

public class SceneOps {
}
