package unnamed;

public class FontStore {
}
