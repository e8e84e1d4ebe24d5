package unnamed;

public interface SceneEntityInfo {
}
