package unnamed;

public class SceneMapUtil {
}
