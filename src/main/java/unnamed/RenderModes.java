package unnamed;

public class RenderModes {
}
