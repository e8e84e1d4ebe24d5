package unnamed;

public class ObjectState {
}
