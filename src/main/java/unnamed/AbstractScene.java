package unnamed;

public abstract class AbstractScene {
}
