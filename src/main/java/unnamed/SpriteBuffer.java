package unnamed;

public class SpriteBuffer {
}
