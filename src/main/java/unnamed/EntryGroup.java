package unnamed;

public class EntryGroup {
}
