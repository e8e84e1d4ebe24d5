package unnamed;

public class NodeSpawner {
}
