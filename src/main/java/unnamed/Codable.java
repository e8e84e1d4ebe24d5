package unnamed;

/**
 * The name several value classes give ValueSource (valueAt, size, count); RecordLookup finds them
 * by value.
 */
public interface Codable extends ValueSource {
}
