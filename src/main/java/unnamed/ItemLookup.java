package unnamed;

public class ItemLookup {
}
