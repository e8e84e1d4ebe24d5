package unnamed;

public class ScrollbarPainter {
}
