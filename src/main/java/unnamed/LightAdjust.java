package unnamed;

public class LightAdjust {
}
