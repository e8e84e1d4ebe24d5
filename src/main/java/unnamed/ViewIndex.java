package unnamed;

public class ViewIndex {
}
