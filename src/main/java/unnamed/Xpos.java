package unnamed;

public class Xpos {
}
