package unnamed;

public class Buffer2Stream {
}
