package unnamed;

public class EntryFilter {
}
