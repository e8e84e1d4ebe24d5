/*
 * Holds a colour definition loaded by id: a packed 24-bit RGB value decoded from an opcode stream,
 * plus the hue, saturation, lightness and chroma derived from it. getHslById first checks a shared
 * 64-entry LruCache. On a miss it fetches file colorId from group 1 of the static archive, decodes
 * it with decodeStream, converts it through updateHsl and caches the result. The archive must be
 * set through one of the static setters before any uncached lookup. Each int field holds its value
 * multiplied by a constant, and the getters and clamps multiply by a paired constant to read it
 * back.
 */
package unnamed;

public class HslColor extends LinkNode {

    /**
     * Packed 0xRRGGBB in encoded form: it is written as the read value times -1109721153 and read
     * back as this field times 1588129855. It stays 0 unless opcode 1 is decoded, and 0 converts
     * to black.
     */
    int rgb = 0;
    /**
     * Encoded hue, decoded by getHue. Its range is not fixed: it is the hue fraction times the
     * decoded chroma, so it can be negative or exceed nothing but chroma.
     */
    public int hue;
    /**
     * Encoded saturation; after conversion its decoded value lies in 0..255.
     */
    public int saturation;
    /**
     * Encoded lightness; after conversion its decoded value lies in 0..255.
     */
    public int lightness;
    /**
     * Encoded chroma; after conversion its decoded value is at least 1.
     */
    public int chroma;
    /**
     * Source for uncached lookups, shared by every instance; entries already in the cache do not
     * depend on it.
     */
    static Archive archive;
    /**
     * Holds colour definitions keyed by colour id, up to 64 entries.
     */
    static LruCache cache = new LruCache(64);

    // Reads attribute opcodes until a zero terminator
    void decodeStream(PacketBuffer2 packet, int colorId, byte itemType) {
        // Each non-zero opcode goes to decodeAttribute with guard value 1. Runtime exceptions are
        // rewrapped by ErrorWrapper with a tag for this method.
        try {
            int attr;
            while (true) {
                attr = packet.readUnsignedByte(-137471670);
                if (0 == attr) {
                    return;
                }

                decodeAttribute(packet, attr, colorId, (byte) 1);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jo.as(" + ')');
        }
    }

    void decodeAttribute(PacketBuffer2 packet, int attrId, int colorId, byte unused) {
        try {
            // Only opcode 1 is handled, and it reads a 3-byte unsigned value as the RGB. Any other
            // opcode reads nothing further and is skipped.
            if (attrId == 1) {
                // The last argument must be 1 or this throws; both loops in this file pass 1.
                if (unused != 1) {
                    throw new IllegalStateException();
                }

                this.rgb = packet.readMediumUnsigned((byte) -55) * -1109721153;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jo.aq(" + ')');
        }
    }

    /**
     * Decodes the hue; for hue fraction h and chroma c this is about floor(c*h).
     */
    public int getHue() {
        return this.hue * 1459470005;
    }

    /**
     * Recomputes the HSL fields by decoding the stored rgb and calling rgbToHsl with 65535, the
     * value its guard checks require.
     */
    public static void updateHsl(HslColor color, int dummy) {
        if (null == color) {
            color.updateFromRgb(dummy);
        } else {
            try {
                color.rgbToHsl(color.rgb * 1588129855, 65535);
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "jo.af(" + ')');
            }
        }
    }

    // Converts a packed 0xRRGGBB colour to hue, saturation, lightness and chroma
    void rgbToHsl(int rgb, int dummy) {
        try {
            // Channels are divided by 256, not 255, so a full channel becomes 255/256. White then
            // gets lightness 0.99609*256 = 255 exactly, not 256.
            double r = (double) (rgb >> 16 & 255) / 256.0D;
            double g = (double) (rgb >> 8 & 255) / 256.0D;
            double b = (double) (rgb & 255) / 256.0D;
            double min = r;
            if (g < r) {
                min = g;
            }

            if (b < min) {
                if (dummy != '\uffff') {
                    return;
                }

                min = b;
            }

            double max = r;
            if (g > r) {
                if (dummy != '\uffff') {
                    throw new IllegalStateException();
                }

                max = g;
            }

            if (b > max) {
                if (dummy != '\uffff') {
                    return;
                }

                max = b;
            }

            double hueFraction = 0.0D;
            double saturationFraction = 0.0D;
            // Lightness fraction is the midpoint of the largest and smallest channel.
            double lightnessFraction = (max + min) / 2.0D;
            // Equal max and min means a grey: saturation and hue fractions stay 0, and nothing is
            // divided by max - min = 0.
            if (max != min) {
                if (dummy != '\uffff') {
                    throw new IllegalStateException();
                }

                // Saturation divides the channel range by max+min in the dark half and by
                // 2-max-min in the light half, which keeps the fraction within 0..1.
                if (lightnessFraction < 0.5D) {
                    if (dummy != '\uffff') {
                        throw new IllegalStateException();
                    }

                    saturationFraction = (max - min) / (min + max);
                }

                if (lightnessFraction >= 0.5D) {
                    if (dummy != '\uffff') {
                        throw new IllegalStateException();
                    }

                    saturationFraction = (max - min) / (2.0D - max - min);
                }

                // Hue sector by dominant channel: red gives -1..1, green 1..3 and blue 3..5. After
                // the division by 6 this is a fraction of a turn, e.g. 0x00FF00 gives 2, then 1/3.
                if (max == r) {
                    if (dummy != '\uffff') {
                        throw new IllegalStateException();
                    }

                    hueFraction = (g - b) / (max - min);
                } else if (max == g) {
                    if (dummy != '\uffff') {
                        return;
                    }

                    hueFraction = 2.0D + (b - r) / (max - min);
                } else if (max == b) {
                    if (dummy != '\uffff') {
                        throw new IllegalStateException();
                    }

                    hueFraction = 4.0D + (r - g) / (max - min);
                }
            }

            hueFraction /= 6.0D;
            // Fractions are scaled by 256 and truncated before encoding. For 0xFF0000 the
            // saturation fraction is 1.0, which gives 256, and the clamp below lowers it.
            this.saturation = -1626200759 * (int) (saturationFraction * 256.0D);
            this.lightness = 662270739 * (int) (lightnessFraction * 256.0D);
            // The clamps compare decoded values. The constants stored on the upper branches are
            // 255 in each field's encoded form.
            if (1742200057 * this.saturation < 0) {
                this.saturation = 0;
            } else if (1742200057 * this.saturation > 255) {
                if (dummy != '\uffff') {
                    throw new IllegalStateException();
                }

                this.saturation = 1930634167;
            }

            if (1566199579 * this.lightness < 0) {
                if (dummy != '\uffff') {
                    throw new IllegalStateException();
                }

                this.lightness = 0;
            } else if (1566199579 * this.lightness > 255) {
                if (dummy != '\uffff') {
                    return;
                }

                this.lightness = 1375313901;
            }

            // Chroma is saturation times the distance of lightness from the nearer extreme, times
            // 512. For 0xFF0000, S=1 and L=255/512, so chroma = 1*(255/512)*512 = 255.
            if (lightnessFraction > 0.5D) {
                if (dummy != '\uffff') {
                    throw new IllegalStateException();
                }

                this.chroma = (int) ((1.0D - lightnessFraction) * saturationFraction * 512.0D) * 1949946997;
            } else {
                this.chroma = (int) (saturationFraction * lightnessFraction * 512.0D) * 1949946997;
            }

            // A chroma below 1, as for black, white or any grey, is raised to 1 in encoded form
            // (1949946997 is 1 times the encode multiplier).
            if (1133927389 * this.chroma < 1) {
                if (dummy != '\uffff') {
                    throw new IllegalStateException();
                }

                this.chroma = 1949946997;
            }

            // Hue is the hue fraction times the decoded chroma, truncated. 0x00FF00 has chroma
            // 255, giving 255/3 = 85. A red-dominant colour with blue above green gives a negative
            // fraction and so a negative hue.
            this.hue = (int) (1133927389 * this.chroma * hueFraction) * -682246243;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jo.av(" + ')');
        }
    }

    /**
     * Replaces the shared archive used by later uncached lookups.
     */
    public static void setArchive(Archive archive) {
        HslColor.archive = archive;
    }

    /**
     * Same effect as setArchive.
     */
    public static void setArchiveSource(Archive archive) {
        HslColor.archive = archive;
    }

    /**
     * Reads RGB on opcode 1 like decodeAttribute, but has no guard argument; colorId is unused.
     */
    void readRgb(PacketBuffer2 packet, int opcode, int colorId) {
        if (opcode == 1) {
            this.rgb = packet.readMediumUnsigned((byte) 27) * -1109721153;
        }

    }

    /**
     * Static form of the conversion. It writes the HSL of the given rgb into out rather than this,
     * leaves out.rgb unchanged and takes no guard argument.
     */
    public static void convertRgbToHsl(HslColor out, int rgb) {
        if (null == out) {
            out.refresh();
        }

        double r = (double) (rgb >> 16 & 255) / 256.0D;
        double g = (double) (rgb >> 8 & 255) / 256.0D;
        double b = (double) (rgb & 255) / 256.0D;
        double min = r;
        if (g < r) {
            min = g;
        }

        if (b < min) {
            min = b;
        }

        double max = r;
        if (g > r) {
            max = g;
        }

        if (b > max) {
            max = b;
        }

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        double lightnessFraction = (max + min) / 2.0D;
        if (max != min) {
            if (lightnessFraction < 0.5D) {
                saturationFraction = (max - min) / (min + max);
            }

            if (lightnessFraction >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }

            if (max == r) {
                hueFraction = (g - b) / (max - min);
            } else if (max == g) {
                hueFraction = 2.0D + (b - r) / (max - min);
            } else if (max == b) {
                hueFraction = 4.0D + (r - g) / (max - min);
            }
        }

        hueFraction /= 6.0D;
        out.saturation = -1626200759 * (int) (saturationFraction * 256.0D);
        out.lightness = 662270739 * (int) (lightnessFraction * 256.0D);
        if (1742200057 * out.saturation < 0) {
            out.saturation = 0;
        } else if (1742200057 * out.saturation > 255) {
            out.saturation = 1930634167;
        }

        if (1566199579 * out.lightness < 0) {
            out.lightness = 0;
        } else if (1566199579 * out.lightness > 255) {
            out.lightness = 1375313901;
        }

        if (lightnessFraction > 0.5D) {
            out.chroma = (int) ((1.0D - lightnessFraction) * saturationFraction * 512.0D) * 1949946997;
        } else {
            out.chroma = (int) (saturationFraction * lightnessFraction * 512.0D) * 1949946997;
        }

        if (1133927389 * out.chroma < 1) {
            out.chroma = 1949946997;
        }

        out.hue = (int) (1133927389 * out.chroma * hueFraction) * -682246243;
    }

    /**
     * Same effect as setArchive.
     */
    public static void setArchiveFallback(Archive archive) {
        HslColor.archive = archive;
    }

    /**
     * Returns the shared cached instance, so every caller for the same id gets the same object
     * while it stays cached. If the archive has no such file, a black entry is still built and
     * cached: lightness 0, saturation 0, chroma 1, hue 0.
     */
    public static HslColor getHslById(int colorId) {
        HslColor cached = (HslColor) cache.get((long) colorId);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = Archive.getFile(archive, 1, colorId, (byte) 12);
            HslColor hsl = new HslColor();
            if (null != data) {
                hsl.decodeStream(new PacketBuffer2(data), colorId, (byte) 117);
            }

            updateHsl(hsl, -1756936688);
            // The cache's put takes the value first and the key second.
            cache.put(hsl, (long) colorId);
            return hsl;
        }
    }

    /**
     * Same lookup as getHslById; the second argument to updateHsl is not used on this path.
     */
    public static HslColor getHslByIdCached(int n) {
        HslColor cached = (HslColor) cache.get((long) n);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = Archive.getFile(archive, 1, n, (byte) 36);
            HslColor hsl = new HslColor();
            if (null != data) {
                hsl.decodeStream(new PacketBuffer2(data), n, (byte) 117);
            }

            updateHsl(hsl, 342311227);
            cache.put(hsl, (long) n);
            return hsl;
        }
    }

    /**
     * Decodes the chroma, which is at least 1 once a conversion has run.
     */
    public int getChroma() {
        return this.chroma * 1133927389;
    }

    /**
     * Empties the shared cache, so later lookups decode again from the archive.
     */
    public static void clearCache() {
        cache.clear();
    }

    /**
     * Same effect as clearCache.
     */
    public static void flushCache() {
        cache.clear();
    }

    /**
     * Same conversion as rgbToHsl, but it has no guard argument and takes the given rgb instead of
     * the stored one. The rgb field is left as it is.
     */
    void rgbToHslPlain(int rgb) {
        double r = (double) (rgb >> 16 & 255) / 256.0D;
        double g = (double) (rgb >> 8 & 255) / 256.0D;
        double b = (double) (rgb & 255) / 256.0D;
        double min = r;
        if (g < r) {
            min = g;
        }

        if (b < min) {
            min = b;
        }

        double max = r;
        if (g > r) {
            max = g;
        }

        if (b > max) {
            max = b;
        }

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        double lightnessFraction = (max + min) / 2.0D;
        if (max != min) {
            if (lightnessFraction < 0.5D) {
                saturationFraction = (max - min) / (min + max);
            }

            if (lightnessFraction >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }

            if (max == r) {
                hueFraction = (g - b) / (max - min);
            } else if (max == g) {
                hueFraction = 2.0D + (b - r) / (max - min);
            } else if (max == b) {
                hueFraction = 4.0D + (r - g) / (max - min);
            }
        }

        hueFraction /= 6.0D;
        this.saturation = -1626200759 * (int) (saturationFraction * 256.0D);
        this.lightness = 662270739 * (int) (lightnessFraction * 256.0D);
        if (1742200057 * this.saturation < 0) {
            this.saturation = 0;
        } else if (1742200057 * this.saturation > 255) {
            this.saturation = 1930634167;
        }

        if (1566199579 * this.lightness < 0) {
            this.lightness = 0;
        } else if (1566199579 * this.lightness > 255) {
            this.lightness = 1375313901;
        }

        if (lightnessFraction > 0.5D) {
            this.chroma = (int) ((1.0D - lightnessFraction) * saturationFraction * 512.0D) * 1949946997;
        } else {
            this.chroma = (int) (saturationFraction * lightnessFraction * 512.0D) * 1949946997;
        }

        if (1133927389 * this.chroma < 1) {
            this.chroma = 1949946997;
        }

        this.hue = (int) (1133927389 * this.chroma * hueFraction) * -682246243;
    }

    /**
     * Same effect as setArchive.
     */
    public static void setArchiveOverride(Archive archive) {
        HslColor.archive = archive;
    }

    /**
     * Same computation as rgbToHslPlain.
     */
    void rgbToHslLegacy(int rgb) {
        double r = (double) (rgb >> 16 & 255) / 256.0D;
        double g = (double) (rgb >> 8 & 255) / 256.0D;
        double b = (double) (rgb & 255) / 256.0D;
        double min = r;
        if (g < r) {
            min = g;
        }

        if (b < min) {
            min = b;
        }

        double max = r;
        if (g > r) {
            max = g;
        }

        if (b > max) {
            max = b;
        }

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        double lightnessFraction = (max + min) / 2.0D;
        if (max != min) {
            if (lightnessFraction < 0.5D) {
                saturationFraction = (max - min) / (min + max);
            }

            if (lightnessFraction >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }

            if (max == r) {
                hueFraction = (g - b) / (max - min);
            } else if (max == g) {
                hueFraction = 2.0D + (b - r) / (max - min);
            } else if (max == b) {
                hueFraction = 4.0D + (r - g) / (max - min);
            }
        }

        hueFraction /= 6.0D;
        this.saturation = -1626200759 * (int) (saturationFraction * 256.0D);
        this.lightness = 662270739 * (int) (lightnessFraction * 256.0D);
        if (1742200057 * this.saturation < 0) {
            this.saturation = 0;
        } else if (1742200057 * this.saturation > 255) {
            this.saturation = 1930634167;
        }

        if (1566199579 * this.lightness < 0) {
            this.lightness = 0;
        } else if (1566199579 * this.lightness > 255) {
            this.lightness = 1375313901;
        }

        if (lightnessFraction > 0.5D) {
            this.chroma = (int) ((1.0D - lightnessFraction) * saturationFraction * 512.0D) * 1949946997;
        } else {
            this.chroma = (int) (saturationFraction * lightnessFraction * 512.0D) * 1949946997;
        }

        if (1133927389 * this.chroma < 1) {
            this.chroma = 1949946997;
        }

        this.hue = (int) (1133927389 * this.chroma * hueFraction) * -682246243;
    }

    /**
     * Same opcode loop as decodeStream, without its exception rewrapping.
     */
    void decodeLoop(PacketBuffer2 packet, int colorId) {
        int attr;
        while (true) {
            attr = packet.readUnsignedByte(1075702402);
            if (0 == attr) {
                return;
            }

            decodeAttribute(packet, attr, colorId, (byte) 1);
        }

    }

    /**
     * Same opcode-1 read as readRgb.
     */
    void readFlags(PacketBuffer2 packet, int opcode, int colorId) {
        if (opcode == 1) {
            this.rgb = packet.readMediumUnsigned((byte) -64) * -1109721153;
        }

    }

    /**
     * Recomputes HSL from the stored rgb; call it after new data is decoded.
     */
    public void refresh() {
        updateHsl(this, 124332141);
    }

    /**
     * Decodes the saturation, 0..255 after a conversion.
     */
    public int getSaturation() {
        return this.saturation * 1742200057;
    }

    /**
     * Decodes the lightness, 0..255 after a conversion.
     */
    public int getLightness() {
        return this.lightness * 1566199579;
    }

    /**
     * Only sets rgb and does not recompute HSL, so call refresh afterwards if the derived fields
     * must match.
     */
    public void decode(PacketBuffer2 packet, int colorId) {
        this.decodeStream(packet, colorId, (byte) 117);
    }

    /**
     * Same opcode-1 read as readRgb.
     */
    void readSetting(PacketBuffer2 packet, int opcode, int colorId) {
        if (opcode == 1) {
            this.rgb = packet.readMediumUnsigned((byte) -32) * -1109721153;
        }

    }

    /**
     * Package-private; outside code obtains instances through the id lookups.
     */
    HslColor() {
    }

    /**
     * Same computation as rgbToHslPlain.
     */
    void rgbToHslSaturated(int rgb) {
        double r = (double) (rgb >> 16 & 255) / 256.0D;
        double g = (double) (rgb >> 8 & 255) / 256.0D;
        double b = (double) (rgb & 255) / 256.0D;
        double min = r;
        if (g < r) {
            min = g;
        }

        if (b < min) {
            min = b;
        }

        double max = r;
        if (g > r) {
            max = g;
        }

        if (b > max) {
            max = b;
        }

        double hueFraction = 0.0D;
        double saturationFraction = 0.0D;
        double lightnessFraction = (max + min) / 2.0D;
        if (max != min) {
            if (lightnessFraction < 0.5D) {
                saturationFraction = (max - min) / (min + max);
            }

            if (lightnessFraction >= 0.5D) {
                saturationFraction = (max - min) / (2.0D - max - min);
            }

            if (max == r) {
                hueFraction = (g - b) / (max - min);
            } else if (max == g) {
                hueFraction = 2.0D + (b - r) / (max - min);
            } else if (max == b) {
                hueFraction = 4.0D + (r - g) / (max - min);
            }
        }

        hueFraction /= 6.0D;
        this.saturation = -1626200759 * (int) (saturationFraction * 256.0D);
        this.lightness = 662270739 * (int) (lightnessFraction * 256.0D);
        if (1742200057 * this.saturation < 0) {
            this.saturation = 0;
        } else if (1742200057 * this.saturation > 255) {
            this.saturation = 1930634167;
        }

        if (1566199579 * this.lightness < 0) {
            this.lightness = 0;
        } else if (1566199579 * this.lightness > 255) {
            this.lightness = 1375313901;
        }

        if (lightnessFraction > 0.5D) {
            this.chroma = (int) ((1.0D - lightnessFraction) * saturationFraction * 512.0D) * 1949946997;
        } else {
            this.chroma = (int) (saturationFraction * lightnessFraction * 512.0D) * 1949946997;
        }

        if (1133927389 * this.chroma < 1) {
            this.chroma = 1949946997;
        }

        this.hue = (int) (1133927389 * this.chroma * hueFraction) * -682246243;
    }

    /**
     * Recomputes from the stored rgb by calling rgbToHsl directly, as refresh does through
     * updateHsl.
     */
    void rgbToHslSelf() {
        this.rgbToHsl(this.rgb * 1588129855, 65535);
    }

    /**
     * Same opcode-1 read as readRgb.
     */
    void readBaseRgb(PacketBuffer2 packet, int opcode, int colorId) {
        if (opcode == 1) {
            this.rgb = packet.readMediumUnsigned((byte) -77) * -1109721153;
        }

    }

    /**
     * Same recompute as refresh, rewrapping exceptions with the tag updateHsl uses.
     */
    void updateFromRgb(int dummy) {
        try {
            this.rgbToHsl(this.rgb * 1588129855, 65535);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "jo.af(" + ')');
        }
    }
}
