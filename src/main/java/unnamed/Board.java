package unnamed;

public class Board {
}
