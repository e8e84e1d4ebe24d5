package unnamed;

public class CellList {
}
