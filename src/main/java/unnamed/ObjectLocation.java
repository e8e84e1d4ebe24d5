package unnamed;

public class ObjectLocation {
}
