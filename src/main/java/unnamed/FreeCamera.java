package unnamed;

public class FreeCamera {
}
