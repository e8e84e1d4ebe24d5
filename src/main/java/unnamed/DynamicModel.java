package unnamed;

public class DynamicModel {
}
