package unnamed;

public class LocRegistry {
}
