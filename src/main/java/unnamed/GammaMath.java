/*
 * Applies a power curve to each channel of a packed RGB colour, and the three public methods
 * compute identically. Each one splits the colour into 8-bit channels, raises each channel's
 * fraction to the gamma and repacks the channels with full alpha. The constructor throws, so the
 * class is only used through its static members.
 */
package unnamed;

public class GammaMath {

    static final int NONE = -1;

    static BlockFile palette;

    /**
     * Channels are divided by 256, not 255, so 255 becomes about 0.996. For example, 128 with
     * gamma 2.0 gives 0.5 squared, which is 0.25, and times 256 that is 64. For a positive gamma
     * each fraction stays below 1, so each channel stays within 0 to 255 and the additions never
     * carry into a neighbouring channel.
     */
    public static int gammaDarken(int argb, double gamma) {
        double r = (argb >> 16 & 255) / 256.0;
        double g = (argb >> 8 & 255) / 256.0;
        double b = (argb & 0xFF) / 256.0;
        r = Math.pow(r, gamma);
        g = Math.pow(g, gamma);
        b = Math.pow(b, gamma);
        int red = (int) (r * 256.0);
        int green = (int) (g * 256.0);
        int blue = (int) (b * 256.0);
        // -16777216 is 0xFF000000, so the result is always opaque and the input's alpha is
        // dropped.
        return -16777216 + (red << 16) + (green << 8) + blue;
    }

    GammaMath() throws Throwable {
        throw new Error();
    }

    public static int gammaBrighten(int argb, double gamma) {
        double r = (argb >> 16 & 255) / 256.0;
        double g = (argb >> 8 & 255) / 256.0;
        double b = (argb & 0xFF) / 256.0;
        r = Math.pow(r, gamma);
        g = Math.pow(g, gamma);
        b = Math.pow(b, gamma);
        int red = (int) (r * 256.0);
        int green = (int) (g * 256.0);
        int blue = (int) (b * 256.0);
        return -16777216 + (red << 16) + (green << 8) + blue;
    }

    public static int gammaMix(int argb, double gamma) {
        double r = (argb >> 16 & 255) / 256.0;
        double g = (argb >> 8 & 255) / 256.0;
        double b = (argb & 0xFF) / 256.0;
        r = Math.pow(r, gamma);
        g = Math.pow(g, gamma);
        b = Math.pow(b, gamma);
        int red = (int) (r * 256.0);
        int green = (int) (g * 256.0);
        int blue = (int) (b * 256.0);
        return -16777216 + (red << 16) + (green << 8) + blue;
    }

}
