package unnamed;

public class BlockDimensions {
}
