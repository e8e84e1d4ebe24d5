package unnamed;

public class NoiseUtil {
}
