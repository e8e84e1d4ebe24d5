package unnamed;

public class OverlayLightAdjust {
}
