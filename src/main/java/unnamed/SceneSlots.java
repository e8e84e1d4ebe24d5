package unnamed;

public class SceneSlots {
}
