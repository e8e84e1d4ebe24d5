package unnamed;

public class ByteCanvas2D {
}
