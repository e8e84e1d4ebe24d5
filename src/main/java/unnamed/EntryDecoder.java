package unnamed;

public class EntryDecoder {
}
