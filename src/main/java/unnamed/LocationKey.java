package unnamed;

/**
 * The region made active through SizeCategory.setActiveRegion and kept in client.activeRegion;
 * nothing reads anything of it yet.
 */
public class LocationKey {
}
