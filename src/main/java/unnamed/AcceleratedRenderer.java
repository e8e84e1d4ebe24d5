package unnamed;

public class AcceleratedRenderer extends SoftwareRasterizer {
}
