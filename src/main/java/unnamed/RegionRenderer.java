/*
 * Chooses a timing implementation at runtime and hosts two static routines used while a region
 * loads. create and createDefault both try PrecisionTimer and fall back to FrameRateTracker.
 * decodeAndApply reads a selector byte and up to four variable-width values from a Buffer, then
 * hands them to Position.moveWithLevel. applyRegionShading reads per-level height, flag, shade,
 * colour and shape tables kept in static fields of other classes. From these it computes
 * per-vertex lightness and blended underlay colours, passes each tile to the scene's CameraState,
 * and finally clears the consumed per-level tables.
 */
package unnamed;

public abstract class RegionRenderer {

    static final int SHADE_SEED = 1076101378;
    static boolean shadingEnabled = false;
    static final int SHADE_SCALE = 31;
    public static final int LEVEL_COUNT = 2;

    /**
     * Catching Throwable rather than Exception means an Error raised while building PrecisionTimer
     * also selects FrameRateTracker. Only a failure in the fallback constructor reaches the
     * caller.
     */
    public static RegionRenderer create() {
        try {
            return new PrecisionTimer();
        } catch (Throwable e) {
            return new FrameRateTracker();
        }
    }

    public abstract int computeShade(int i1, int i2);

    /**
     * The result comes entirely from the subclass's scaleShade, called with a fixed third
     * argument.
     */
    public int computeShadeSeeded(int i1, int i2) {
        return this.scaleShade(i1, i2, -587762544);
    }

    /**
     * Only tests whether the entry's value field is null; the entry itself must be non-null.
     */
    public static boolean isUnset(CacheEntry entry) {
        return null == entry.value;
    }

    public abstract int scaleShade(int i1, int i2, int i3);

    public abstract void reset();

    public abstract int sampleHeight(int i1, int i2);

    public abstract int sampleSlope(int i1, int i2);

    /**
     * A zero selector consumes nothing more, returns false and leaves position untouched.
     * Otherwise the selector's four 2-bit fields, lowest first, choose how tileX, tileY, level and
     * extra are read: 3 reads an int, 2 a short, 1 a byte, and 0 reads nothing and uses 0.
     * Example: selector 6 (binary 0000 0110) reads a short for tileX and a byte for tileY, and
     * keeps level and extra at 0.
     */
    public static boolean decodeAndApply(Buffer buffer, Position position, int dummy) {
        try {
            // The selector is a signed byte, so a set top bit shifts in ones. Masking each field
            // with & 3 still yields the right code: -64 gives (-64 >> 6) & 3 = 3, so extra is read
            // as an int.
            byte sel = buffer.readByte(-1920340309);
            if (0 == sel) {
                return false;
            } else {
                int tileX;
                // On most branches a dummy equal to -1647027009 throws IllegalStateException
                // before any value is read, so callers must pass another value.
                if (3 == (sel >> 0 & 3)) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    tileX = buffer.readInt((byte) -20);
                } else if (2 == (sel >> 0 & 3)) {
                    tileX = buffer.readShort((short) -19604);
                } else if ((sel >> 0 & 3) == 1) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    tileX = buffer.readByte(-1520106142);
                } else {
                    tileX = 0;
                }

                int tileY;
                if (3 == (sel >> 2 & 3)) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    tileY = buffer.readInt((byte) 20);
                } else if ((sel >> 2 & 3) == 2) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    tileY = buffer.readShort((short) -19949);
                } else if (1 == (sel >> 2 & 3)) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    tileY = buffer.readByte(-1383051659);
                } else {
                    tileY = 0;
                }

                int level;
                if (3 == (sel >> 4 & 3)) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    level = buffer.readInt((byte) 93);
                } else if ((sel >> 4 & 3) == 2) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    level = buffer.readShort((short) -26731);
                } else if (1 == (sel >> 4 & 3)) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    level = buffer.readByte(-1370685266);
                } else {
                    level = 0;
                }

                int extra;
                if (3 == (sel >> 6 & 3)) {
                    extra = buffer.readInt((byte) -41);
                } else if ((sel >> 6 & 3) == 2) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    extra = buffer.readShort((short) -6091);
                } else if (1 == (sel >> 6 & 3)) {
                    if (dummy == -1647027009) {
                        throw new IllegalStateException();
                    }

                    extra = buffer.readByte(-1768823171);
                } else {
                    extra = 0;
                }

                // All four values are applied in one call, and only after every read succeeds, so
                // a failed read leaves position unchanged.
                position.moveWithLevel(tileX, tileY, level, extra, 1230019491);
                return true;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from reading or moving is rethrown wrapped by ErrorWrapper.wrap
            // with a fixed tag.
            throw ErrorWrapper.wrap(e, "iw.ao(" + ')');
        }
    }

    /**
     * Makes the same choice as create: PrecisionTimer when it can be built, FrameRateTracker
     * otherwise.
     */
    public static RegionRenderer createDefault() {
        try {
            return new PrecisionTimer();
        } catch (Throwable e) {
            return new FrameRateTracker();
        }
    }

    public abstract void setLevel(int level);

    RegionRenderer() {
    }

    /**
     * Reads the height map, tile flags, underlay and overlay ids, shapes, rotations and shade
     * tables for four levels, then nulls most of them. It must therefore run only after all of
     * these are filled. dummy must be 1885334386; any other value throws IllegalStateException at
     * the first check inside the level loop.
     */
    static final void applyRegionShading(Scene region, int dummy) {
        try {
            // Both sizes come from stored fields multiplied by fixed constants, and the products
            // bound every tile loop below.
            int sizeX = region.sizeX * -762638669;
            int sizeY = region.sizeY * 976750293;
            int[][][] heightMap = region.tileHeights;
            byte[][][] flags = region.tileFlags;
            // board receives every addTile, setRenderLevel, applyLighting and setBridge call made
            // below.
            CameraState board = region.graph;
            CollisionMap[] levels = region.collisionMaps;

            int level;
            int tileX;
            // Always walks four levels, so the flag arrays need at least four level slices. A
            // column whose level-1 flags have bit 2 set takes the bridge flag one level lower. On
            // level 0 that target becomes -1 and is skipped. A null collisionMaps array skips the step
            // entirely.
            for (level = 0; level < 4; ++level) {
                if (dummy != 1885334386) {
                    throw new IllegalStateException();
                }

                for (tileX = 0; tileX < sizeX; ++tileX) {
                    if (dummy != 1885334386) {
                        throw new IllegalStateException();
                    }

                    for (int tileY = 0; tileY < sizeY; ++tileY) {
                        if (dummy != 1885334386) {
                            throw new IllegalStateException();
                        }

                        // Only tiles whose flags on the current level have value 1 set take part
                        // in the bridge step.
                        if (1 == (region.tileFlags[level][tileX][tileY] & 1)) {
                            if (dummy != 1885334386) {
                                // Unlike most checks, this one and several later ones return
                                // silently rather than throw, which ends the whole pass early.
                                return;
                            }

                            int targetLevel = level;
                            if ((region.tileFlags[1][tileX][tileY] & 2) == 2) {
                                --targetLevel;
                            }

                            if (targetLevel >= 0) {
                                if (dummy != 1885334386) {
                                    throw new IllegalStateException();
                                }

                                if (levels != null) {
                                    if (dummy != 1885334386) {
                                        return;
                                    }

                                    CollisionMap.setBridgeFlag(levels[targetLevel], tileX, tileY, -1946612284);
                                }
                            }
                        }
                    }
                }
            }

            // Math.random() * 5, truncated, gives 0..4, so each call moves the hue noise by -2..2
            // steps, stored through a multiplier constant. When the value read back through the
            // paired constant falls below -8 or rises above 8, it is replaced by a fixed stored
            // constant.
            SceneBuilder.noiseOffsetX += 1080778367 * ((int) (Math.random() * 5.0D) - 2);
            if (-921542273 * SceneBuilder.noiseOffsetX < -8) {
                if (dummy != 1885334386) {
                    throw new IllegalStateException();
                }

                SceneBuilder.noiseOffsetX = -56292344;
            }

            if (-921542273 * SceneBuilder.noiseOffsetX > 8) {
                if (dummy != 1885334386) {
                    throw new IllegalStateException();
                }

                SceneBuilder.noiseOffsetX = 56292344;
            }

            // Lightness noise moves by the same -2..2 step, but its read-back value is checked
            // against -16 and 16.
            SceneBuilder.noiseOffsetY += 576383725 * ((int) (Math.random() * 5.0D) - 2);
            if (1903035109 * SceneBuilder.noiseOffsetY < -16) {
                if (dummy != 1885334386) {
                    throw new IllegalStateException();
                }

                SceneBuilder.noiseOffsetY = -632205008;
            }

            if (1903035109 * SceneBuilder.noiseOffsetY > 16) {
                SceneBuilder.noiseOffsetY = 632205008;
            }

            // Each level is finished completely before the next starts: lightness, colour
            // blending, tile building, render levels, then release of its input tables.
            for (level = 0; level < 4; ++level) {
                if (dummy != 1885334386) {
                    throw new IllegalStateException();
                }

                // shades is read at each tile and at its four direct neighbours, so the lightness
                // loop stays one tile away from every edge.
                byte[][] shades = ClientState.tileShade[level];
                byte ambient = 96;
                short contrast = 768;
                byte lightX = -50;
                byte lightY = -10;
                byte lightZ = -50;
                // The light vector's length is scaled by contrast / 256: sqrt(2500 + 100 + 2500)
                // truncates to 71, and 71 * 768 >> 8 = 213. The dot product below is divided by
                // this 213.
                int lightLength = (int) Math.sqrt((double) (lightX * lightX + lightY * lightY + lightZ * lightZ)) * contrast >> 8;

                // Despite its name, x walks the second array index up to sizeY - 2, while y walks
                // the first up to sizeX - 2. Border tiles get no lightness written in this pass.
                for (int x = 1; x < sizeY - 1; ++x) {
                    if (dummy != 1885334386) {
                        throw new IllegalStateException();
                    }

                    for (int y = 1; y < sizeX - 1; ++y) {
                        if (dummy != 1885334386) {
                            throw new IllegalStateException();
                        }

                        // dx and dy are height differences across the two neighbours on each axis.
                        // Adding 65536 (256 squared) makes mag the length of a normal whose
                        // vertical part is 256.
                        int dx = heightMap[level][y + 1][x] - heightMap[level][y - 1][x];
                        int dy = heightMap[level][y][x + 1] - heightMap[level][y][x - 1];
                        int mag = (int) Math.sqrt((double) (dx * dx + dy * dy + 65536));
                        // Each normal component is scaled to 256 / mag. A flat tile has dx = dy =
                        // 0 and mag = 256, giving components (0, 256, 0). Then delta = 96 + (-10 *
                        // 256) / 213 = 96 - 12 = 84, since integer division truncates.
                        int dx2x = (dx << 8) / mag;
                        int one_div_mag = 65536 / mag;
                        int dy2x = (dy << 8) / mag;
                        int delta = ambient + (lightX * dx2x + one_div_mag * lightY + lightZ * dy2x) / lightLength;
                        // The shadow term takes half of this tile's shade, a quarter of each of
                        // the two lower-index neighbours and an eighth of each of the two
                        // higher-index ones. The bytes are signed, so stored values above 127
                        // count as negative.
                        int shadow = (shades[y][x] >> 1) + (shades[y - 1][x] >> 2) + (shades[y][x - 1] >> 2) + (shades[y + 1][x] >> 3) + (shades[y][x + 1] >> 3);
                        // These values are read later at each tile's four corners when colours are
                        // lit.
                        LightingBuffer.tileLightness[y][x] = delta - shadow;
                    }
                }

                for (int y = 0; y < sizeY; ++y) {
                    if (dummy != 1885334386) {
                        throw new IllegalStateException();
                    }

                    // The column sums are cleared for every level so that one level's underlay
                    // colours never carry into the next.
                    HueBlend.hueSums[y] = 0;
                    SaturationBlend.saturationSums[y] = 0;
                    LightnessBlend.lightnessSums[y] = 0;
                    HueMultiplierBlend.hueMultiplierSums[y] = 0;
                    BlendCount.counts[y] = 0;
                }

                // underlay colours are averaged over a sliding window of 5 tiles to each side
                for (int x = -5; x < sizeX + 5; ++x) {
                    if (dummy != 1885334386) {
                        throw new IllegalStateException();
                    }

                    for (int y = 0; y < sizeY; ++y) {
                        // Step x adds column x + 5 and drops column x - 5. After the step, the
                        // sums for row y cover columns x - 4 through x + 5, clipped to the map; at
                        // x = 10 that is columns 6 to 15.
                        int addX = x + 5;
                        if (addX >= 0) {
                            if (dummy != 1885334386) {
                                throw new IllegalStateException();
                            }

                            if (addX < sizeX) {
                                if (dummy != 1885334386) {
                                    throw new IllegalStateException();
                                }

                                // An id of 0 means no underlay. Positive ids are one-based, hence
                                // the underlayId - 1 lookup.
                                int mask = (int) BitMask.lowBits(15, 1899918952);
                                int underlayId = OverlayFlags.values[level][addX][y] & mask;
                                if (underlayId > 0) {
                                    if (dummy != 1885334386) {
                                        throw new IllegalStateException();
                                    }

                                    HslColor underlay = HslColor.getHslById(underlayId - 1);
                                    // Each component is added through its own multiplier constant.
                                    // The removal below uses the same constants, so a column
                                    // leaving the window cancels exactly what it added.
                                    HueBlend.hueSums[y] += underlay.hue * 1459470005;
                                    SaturationBlend.saturationSums[y] += 1742200057 * underlay.saturation;
                                    LightnessBlend.lightnessSums[y] += underlay.lightness * 1566199579;
                                    HueMultiplierBlend.hueMultiplierSums[y] += underlay.chroma * 1133927389;
                                    BlendCount.counts[y]++;
                                }
                            }
                        }

                        int removeX = x - 5;
                        if (removeX >= 0) {
                            if (dummy != 1885334386) {
                                return;
                            }

                            if (removeX < sizeX) {
                                if (dummy != 1885334386) {
                                    return;
                                }

                                int mask = (int) BitMask.lowBits(15, 911513191);
                                int underlayId = OverlayFlags.values[level][removeX][y] & mask;
                                if (underlayId > 0) {
                                    if (dummy != 1885334386) {
                                        throw new IllegalStateException();
                                    }

                                    HslColor underlay = HslColor.getHslById(underlayId - 1);
                                    HueBlend.hueSums[y] -= underlay.hue * 1459470005;
                                    SaturationBlend.saturationSums[y] -= 1742200057 * underlay.saturation;
                                    LightnessBlend.lightnessSums[y] -= underlay.lightness * 1566199579;
                                    HueMultiplierBlend.hueMultiplierSums[y] -= underlay.chroma * 1133927389;
                                    BlendCount.counts[y]--;
                                }
                            }
                        }
                    }

                    // Tiles are built only for columns 1 through sizeX - 2, and only after the
                    // column sums for x are complete, which is at the end of step x.
                    if (x >= 1) {
                        if (dummy != 1885334386) {
                            throw new IllegalStateException();
                        }

                        if (x < sizeX - 1) {
                            if (dummy != 1885334386) {
                                return;
                            }

                            // These running totals form the second window: at row y they add the
                            // column sums for rows y - 4 through y + 5, covering a block of up to
                            // 10 by 10 tiles.
                            int hueSum = 0;
                            int saturationSum = 0;
                            int lightnessSum = 0;
                            int hueMultiplierSum = 0;
                            int count = 0;
                            for (int y = -5; y < sizeY + 5; ++y) {
                                int addY = y + 5;
                                if (addY >= 0) {
                                    if (dummy != 1885334386) {
                                        throw new IllegalStateException();
                                    }

                                    if (addY < sizeY) {
                                        if (dummy != 1885334386) {
                                            throw new IllegalStateException();
                                        }

                                        hueSum += HueBlend.hueSums[addY];
                                        saturationSum += SaturationBlend.saturationSums[addY];
                                        lightnessSum += LightnessBlend.lightnessSums[addY];
                                        hueMultiplierSum += HueMultiplierBlend.hueMultiplierSums[addY];
                                        count += BlendCount.counts[addY];
                                    }
                                }

                                int removeY = y - 5;
                                if (removeY >= 0) {
                                    if (dummy != 1885334386) {
                                        throw new IllegalStateException();
                                    }

                                    if (removeY < sizeY) {
                                        if (dummy != 1885334386) {
                                            return;
                                        }

                                        hueSum -= HueBlend.hueSums[removeY];
                                        saturationSum -= SaturationBlend.saturationSums[removeY];
                                        lightnessSum -= LightnessBlend.lightnessSums[removeY];
                                        hueMultiplierSum -= HueMultiplierBlend.hueMultiplierSums[removeY];
                                        count -= BlendCount.counts[removeY];
                                    }
                                }

                                if (y >= 1 && y < sizeY - 1) {
                                    if (dummy != 1885334386) {
                                        throw new IllegalStateException();
                                    }

                                    // In low-memory mode a tile is skipped when its level-0 flags
                                    // lack value 2 and its own level's flags have value 0x10.
                                    if (client.lowMemory) {
                                        if (dummy != 1885334386) {
                                            throw new IllegalStateException();
                                        }

                                        if ((flags[0][x][y] & 2) == 0) {
                                            if (dummy != 1885334386) {
                                                return;
                                            }

                                            if ((flags[level][x][y] & 0x10) != 0) {
                                                if (dummy != 1885334386) {
                                                    return;
                                                }

                                                continue;
                                            }
                                        }
                                    }

                                    // minLevel records the lowest level that reaches tile
                                    // building. It is read and written through two different
                                    // multiplier constants.
                                    if (level < -1494199719 * SceneBuilder.minLevel) {
                                        if (dummy != 1885334386) {
                                            throw new IllegalStateException();
                                        }

                                        SceneBuilder.minLevel = level * -290859543;
                                    }

                                    // The overlay id comes from a different table than the
                                    // underlay id. A tile with neither is skipped; a tile with
                                    // either one is built.
                                    int mask = (int) BitMask.lowBits(15, 1305244067);
                                    int underlayId = OverlayFlags.values[level][x][y] & mask;
                                    int overlayId = Position.tileFlags[level][x][y] & mask;
                                    if (underlayId <= 0) {
                                        if (overlayId <= 0) {
                                            continue;
                                        }

                                        if (dummy != 1885334386) {
                                            throw new IllegalStateException();
                                        }
                                    }

                                    // Corner heights and lightness are taken at (x, y), (x + 1,
                                    // y), (x + 1, y + 1) and (x, y + 1), so neighbouring tiles
                                    // share corner values.
                                    int heightSw = heightMap[level][x][y];
                                    int heightSe = heightMap[level][x + 1][y];
                                    int heightNe = heightMap[level][x + 1][y + 1];
                                    int heightNw = heightMap[level][x][y + 1];
                                    int lightSw = LightingBuffer.tileLightness[x][y];
                                    int lightSe = LightingBuffer.tileLightness[x + 1][y];
                                    int lightNe = LightingBuffer.tileLightness[x + 1][y + 1];
                                    int lightNw = LightingBuffer.tileLightness[x][y + 1];
                                    // -1 marks "no underlay colour"; the minimap lookup below
                                    // tests for it.
                                    int underlayHsl = -1;
                                    int underlayMinimapHsl = -1;
                                    if (underlayId > 0) {
                                        if (dummy != 1885334386) {
                                            return;
                                        }

                                        // Hue divides 256 times hueSum by hueMultiplierSum rather
                                        // than by count, while saturation and lightness are plain
                                        // means over the count tiles in the block.
                                        int hue = 256 * hueSum / hueMultiplierSum;
                                        int saturation = saturationSum / count;
                                        int lightness = lightnessSum / count;
                                        underlayHsl = ColorUtil.pack(hue, saturation, lightness, (byte) 0);
                                        // The minimap hue is shifted by the noise offset and wraps
                                        // with & 0xff, while lightness is shifted by the other
                                        // offset and clamped to 0..255. Example: hue 250 with
                                        // offset 10 gives 4; lightness 250 with offset 10 gives
                                        // 255.
                                        int minimapHue = hue + SceneBuilder.noiseOffsetX * -921542273 & 0xff;
                                        int minimapLightness = lightness + SceneBuilder.noiseOffsetY * 1903035109;
                                        if (minimapLightness < 0) {
                                            if (dummy != 1885334386) {
                                                throw new IllegalStateException();
                                            }

                                            minimapLightness = 0;
                                        } else if (minimapLightness > 255) {
                                            if (dummy != 1885334386) {
                                                throw new IllegalStateException();
                                            }

                                            minimapLightness = 255;
                                        }

                                        underlayMinimapHsl = ColorUtil.pack(minimapHue, saturation, minimapLightness, (byte) 0);
                                    }

                                    if (level > 0) {
                                        if (dummy != 1885334386) {
                                            throw new IllegalStateException();
                                        }

                                        // Occlusion applies only above level 0. It is ruled out by
                                        // a shaped overlay with no underlay, or by an overlay
                                        // whose visible flag is false.
                                        int canOcclude = 1;
                                        if (underlayId == 0) {
                                            if (dummy != 1885334386) {
                                                throw new IllegalStateException();
                                            }

                                            if (LocAnimator.shapes[level][x][y] != 0) {
                                                if (dummy != 1885334386) {
                                                    throw new IllegalStateException();
                                                }

                                                canOcclude = 0;
                                            }
                                        }

                                        if (overlayId > 0 && !ValueComparator.loadOverlay(overlayId - 1, 562628854).visible) {
                                            canOcclude = 0;
                                        }

                                        if (canOcclude != 0) {
                                            if (dummy != 1885334386) {
                                                throw new IllegalStateException();
                                            }

                                            // flat tiles are marked for occlusion
                                            if (heightSw == heightSe && heightSw == heightNe && heightNw == heightSw) {
                                                // The bits are OR'ed in, so occlusion flags set
                                                // earlier for this tile are kept.
                                                TileOcclusion.flags[level][x][y] |= 0x924;
                                            }
                                        }
                                    }

                                    int underlayMinimapRgb = 0;
                                    if (-1 != underlayMinimapHsl) {
                                        if (dummy != 1885334386) {
                                            throw new IllegalStateException();
                                        }

                                        // The minimap colour is a palette entry for the shifted
                                        // colour at a fixed lightness of 96, not at the tile's
                                        // computed corner lightness.
                                        underlayMinimapRgb = Rasterizer2.palette[LightAdjust.adjustLightness(underlayMinimapHsl, 96, (byte) -75)];
                                    }

                                    if (overlayId == 0) {
                                        if (dummy != 1885334386) {
                                            return;
                                        }

                                        // A plain tile is built with shape 0, rotation 0 and
                                        // texture -1, plus four lit underlay corner colours. All
                                        // overlay colours are 0.
                                        board.addTile(level, x, y, 0, 0, -1, heightSw, heightSe, heightNe, heightNw,
                                                LightAdjust.adjustLightness(underlayHsl, lightSw, (byte) -16),
                                                LightAdjust.adjustLightness(underlayHsl, lightSe, (byte) -4),
                                                LightAdjust.adjustLightness(underlayHsl, lightNe, (byte) -2),
                                                LightAdjust.adjustLightness(underlayHsl, lightNw, (byte) -116),
                                                0, 0, 0, 0, underlayMinimapRgb, 0);
                                    } else {
                                        // One is added to the stored shape, while plain tiles
                                        // above pass shape 0.
                                        int shape = 1 + LocAnimator.shapes[level][x][y];
                                        byte rotation = PaletteUtil.regionData[level][x][y];
                                        HslColour overlay = ValueComparator.loadOverlay(overlayId - 1, -1568924673);
                                        int texture = overlay.size * -317697667;
                                        int overlayHsl;
                                        int overlayMinimapHsl;
                                        // An overlay has three cases. A texture index of 0 or more
                                        // takes its minimap colour from the texture's default
                                        // colour and has no flat colour (-1). A base colour equal
                                        // to 16711935 gets -2 for both colours and texture -1.
                                        // Anything else packs the overlay's own HSL, with the same
                                        // noise shift and clamp as the underlay.
                                        if (texture >= 0) {
                                            overlayMinimapHsl = Rasterizer2.state.imageSource.getDefaultColor(texture);
                                            overlayHsl = -1;
                                        } else if (16711935 == overlay.baseColour * 345740803) {
                                            if (dummy != 1885334386) {
                                                return;
                                            }

                                            overlayHsl = -2;
                                            texture = -1;
                                            overlayMinimapHsl = -2;
                                        } else {
                                            overlayHsl = ColorUtil.pack(overlay.hue * 532909109, -944635907 * overlay.saturation,
                                                    1587006245 * overlay.lightness, (byte) 0);
                                            int minimapHue = SceneBuilder.noiseOffsetX * -921542273 + overlay.hue * 532909109 & 0xff;
                                            int minimapLightness = 1587006245 * overlay.lightness + SceneBuilder.noiseOffsetY * 1903035109;
                                            if (minimapLightness < 0) {
                                                if (dummy != 1885334386) {
                                                    return;
                                                }

                                                minimapLightness = 0;
                                            } else if (minimapLightness > 255) {
                                                if (dummy != 1885334386) {
                                                    throw new IllegalStateException();
                                                }

                                                minimapLightness = 255;
                                            }

                                            overlayMinimapHsl = ColorUtil.pack(minimapHue, -944635907 * overlay.saturation,
                                                    minimapLightness, (byte) 0);
                                        }

                                        int overlayMinimapRgb = 0;
                                        // A value of -2 leaves the overlay minimap colour at 0.
                                        if (overlayMinimapHsl != -2) {
                                            if (dummy != 1885334386) {
                                                throw new IllegalStateException();
                                            }

                                            overlayMinimapRgb = Rasterizer2.palette[OverlayLightAdjust.adjustLightness(overlayMinimapHsl, 96, (byte) -13)];
                                        }

                                        // When opacity, read through its constant, is not -1, the
                                        // overlay minimap colour is replaced. The new colour is
                                        // built from the saved hue, shade and saturation, with the
                                        // same noise shift and clamp.
                                        if (2060211381 * overlay.opacity != -1) {
                                            if (dummy != 1885334386) {
                                                throw new IllegalStateException();
                                            }

                                            int secondaryHue = 1025744443 * overlay.savedHue + -921542273 * SceneBuilder.noiseOffsetX & 0xff;
                                            int secondaryLightness = -992567655 * overlay.shade + SceneBuilder.noiseOffsetY * 1903035109;
                                            if (secondaryLightness < 0) {
                                                if (dummy != 1885334386) {
                                                    throw new IllegalStateException();
                                                }

                                                secondaryLightness = 0;
                                            } else if (secondaryLightness > 255) {
                                                secondaryLightness = 255;
                                            }

                                            int secondaryHsl = ColorUtil.pack(secondaryHue, overlay.savedSaturation * -1415002013,
                                                    secondaryLightness, (byte) 0);
                                            overlayMinimapRgb = Rasterizer2.palette[OverlayLightAdjust.adjustLightness(secondaryHsl, 96, (byte) -5)];
                                        }

                                        // Overlay tiles pass both underlay and overlay corner
                                        // colours. underlayHsl is still -1 here when the tile has
                                        // only an overlay.
                                        board.addTile(level, x, y, shape, rotation, texture, heightSw, heightSe, heightNe, heightNw,
                                                LightAdjust.adjustLightness(underlayHsl, lightSw, (byte) 55),
                                                LightAdjust.adjustLightness(underlayHsl, lightSe, (byte) -64),
                                                LightAdjust.adjustLightness(underlayHsl, lightNe, (byte) 44),
                                                LightAdjust.adjustLightness(underlayHsl, lightNw, (byte) -45),
                                                OverlayLightAdjust.adjustLightness(overlayHsl, lightSw, (byte) -54),
                                                OverlayLightAdjust.adjustLightness(overlayHsl, lightSe, (byte) -13),
                                                OverlayLightAdjust.adjustLightness(overlayHsl, lightNe, (byte) -54),
                                                OverlayLightAdjust.adjustLightness(overlayHsl, lightNw, (byte) -23),
                                                underlayMinimapRgb, overlayMinimapRgb);
                                    }
                                }
                            }
                        }
                    }
                }

                for (int y = 1; y < sizeY - 1; ++y) {
                    if (dummy != 1885334386) {
                        throw new IllegalStateException();
                    }

                    for (int x = 1; x < sizeX - 1; ++x) {
                        if (dummy != 1885334386) {
                            throw new IllegalStateException();
                        }

                        int renderLevel;
                        // A tile whose flags have value 8 draws at level 0. Above level 0, a
                        // column whose level-1 flags have value 2 draws one level lower; otherwise
                        // the tile keeps its own level. Example: a level-2 tile with that bit set
                        // renders at level 1.
                        if ((region.tileFlags[level][x][y] & 8) != 0) {
                            renderLevel = 0;
                        } else if (level > 0) {
                            if (dummy != 1885334386) {
                                throw new IllegalStateException();
                            }

                            if ((region.tileFlags[1][x][y] & 2) != 0) {
                                if (dummy != 1885334386) {
                                    throw new IllegalStateException();
                                }

                                renderLevel = level - 1;
                            } else {
                                renderLevel = level;
                            }
                        } else {
                            renderLevel = level;
                        }

                        board.setRenderLevel(level, x, y, renderLevel);
                    }
                }

                // Once used, this level's input tables are dropped, so they must be loaded again
                // before the method can run another time.
                OverlayFlags.values[level] = null;
                Position.tileFlags[level] = null;
                LocAnimator.shapes[level] = null;
                PaletteUtil.regionData[level] = null;
                ClientState.tileShade[level] = null;
            }

            // Scene lighting uses the same (-50, -10, -50) direction as the per-vertex lightness
            // above.
            board.applyLighting(-50, -10, -50);

            // After all levels are built, every column whose level-1 flags carry value 2 is marked
            // as a bridge, edge tiles included.
            for (int x = 0; x < sizeX; ++x) {
                for (int y = 0; y < sizeY; ++y) {
                    if (dummy != 1885334386) {
                        throw new IllegalStateException();
                    }

                    if ((flags[1][x][y] & 2) == 2) {
                        if (dummy != 1885334386) {
                            throw new IllegalStateException();
                        }

                        board.setBridge(x, y);
                    }
                }
            }

            // Completion is handed to RegionLoader only when the region reports that it should
            // finish.
            if (region.shouldFinish((byte) -61)) {
                RegionLoader.complete(region, (byte) -11);
            }
        } catch (RuntimeException e) {
            // A runtime failure anywhere in the pass is rethrown through ErrorWrapper.wrap with a
            // fixed tag. Tables already nulled by then stay null.
            throw ErrorWrapper.wrap(e, "iw.aw(" + ')');
        }
    }
}
