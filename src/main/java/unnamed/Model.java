package unnamed;

public class Model extends RenderableEntity {
}
