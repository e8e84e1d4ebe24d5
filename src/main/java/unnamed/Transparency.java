package unnamed;

public class Transparency {
}
