package unnamed;

public class LocOverlay {
}
