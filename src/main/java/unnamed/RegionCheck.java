package unnamed;

public class RegionCheck {
}
