package unnamed;

public final class SoftwareRenderer extends ImageBuffer {
}
