package unnamed;

public class VerticalAlignment {
}
