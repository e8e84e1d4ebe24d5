package unnamed;

public class Canvas2 extends SoftwareRasterizer {
}
