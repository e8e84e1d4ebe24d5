package unnamed;

public class Blitter {
}
