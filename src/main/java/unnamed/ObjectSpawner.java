package unnamed;

public class ObjectSpawner {
}
