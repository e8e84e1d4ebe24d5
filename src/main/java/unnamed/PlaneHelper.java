package unnamed;

public class PlaneHelper {
}
