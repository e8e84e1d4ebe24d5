/*
 * Holds one listing decoded from a Buffer: description, name, id, timestamp, and a new offer built
 * from price and quantity. That offer gets state 2 and the given sell bit, with nothing sold or
 * spent. Static and instance accessors return the name or description, and the static forms wrap
 * runtime errors. decodeSpriteSheet reads a sprite archive whose header sits at the end of the
 * data into shared static arrays in SpriteLoader, FrameData, AuthScheme, ChannelMixer and Flags.
 * It then decodes each sprite's pixel indices from the front of the data.
 */
package unnamed;

public class ItemListing {

    public final int id;
    public final GeOfferImpl offer;
    public static String getName(ItemListing item, byte check) {
        if(item == null)
            item.getNameAlt(check);
        try {
            return item.name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pt.an(" + ')');
        }
    }
    public static String getDescription(ItemListing item, int check) {
        if(item == null)
            return item.getNameFor(check);
        try {
            return item.description;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pt.ao(" + ')');
        }
    }

    public final long timestamp;
    String description;
    String name;
    static void decodeSpriteSheet(byte[] data, byte check) {
        try {
            Buffer buffer = new Buffer(data);
            // The last two bytes give the sprite count. Position values are stored scaled, so
            // every assignment to position multiplies a byte offset.
            buffer.position = 29699747 * (data.length - 2);
            SpriteLoader.spriteCount = 30539213 * buffer.readUnsignedShort(72120818);
            AuthScheme.buffer = new int[SpriteLoader.spriteCount * -1478805755];
            ChannelMixer.scratchSamples = new int[SpriteLoader.spriteCount * -1478805755];
            SpriteLoader.frameWidths = new int[SpriteLoader.spriteCount * -1478805755];
            FrameData.heights = new int[-1478805755 * SpriteLoader.spriteCount];
            SpriteLoader.pixelIndices = new byte[-1478805755 * SpriteLoader.spriteCount][];
            // Moves back to the header before the trailing count. Seven bytes cover the two canvas
            // shorts, the flag-count byte and the count short, and before them sit four per-sprite
            // tables of shorts.
            buffer.position = 29699747 * (data.length - 7 - 1054455848 * SpriteLoader.spriteCount);
            SpriteLoader.canvasWidth = 249168007 * buffer.readUnsignedShort(-734471140);
            MathUtil.canvasHeight = buffer.readUnsignedShort(-821611639) * 2090463363;
            // The stored byte is one less than the table size, so the flag table holds 1 to 256
            // entries. Entry 0 is never read and stays 0.
            int flagCount = (buffer.readUnsignedByte(1769380558) & 255) + 1;

            int index;
            // The four loops read, in order, two short tables, then widths, then heights, each
            // with one entry per sprite.
            for (index = 0; index < SpriteLoader.spriteCount * -1478805755; ++index) {
                if (check >= 2) {
                    throw new IllegalStateException();
                }
                AuthScheme.buffer[index] = buffer.readUnsignedShort(1519267878);
            }

            for (index = 0; index < SpriteLoader.spriteCount * -1478805755; ++index) {
                if (check >= 2) {
                    throw new IllegalStateException();
                }
                ChannelMixer.scratchSamples[index] = buffer.readUnsignedShort(-566307451);
            }

            for (index = 0; index < SpriteLoader.spriteCount * -1478805755; ++index) {
                if (check >= 2) {
                    throw new IllegalStateException();
                }
                SpriteLoader.frameWidths[index] = buffer.readUnsignedShort(1679891610);
            }

            for (index = 0; index < -1478805755 * SpriteLoader.spriteCount; ++index) {
                if (check >= 2) {
                    throw new IllegalStateException();
                }
                FrameData.heights[index] = buffer.readUnsignedShort(1966303379);
            }

            // The flag table sits just before the header, with flagCount - 1 entries of three
            // bytes each. For example, flagCount 4 starts 9 bytes before the header.
            buffer.position = 29699747 * (data.length - 7 - 1054455848 * SpriteLoader.spriteCount - (flagCount - 1) * 3);
            Flags.flags = new int[flagCount];

            for (index = 1; index < flagCount; ++index) {
                if (check >= 2) {
                    throw new IllegalStateException();
                }
                Flags.flags[index] = buffer.readMediumUnsigned((byte) -41);
                // A read value of 0 is replaced by 1, so only slot 0 can hold zero.
                if (0 == Flags.flags[index]) {
                    if (check >= 2) {
                        throw new IllegalStateException();
                    }
                    Flags.flags[index] = 1;
                }
            }

            // Pixel data starts at offset 0 and is read in sequence: one encoding byte, then
            // width*height bytes for each sprite.
            buffer.position = 0;

            for (index = 0; index < SpriteLoader.spriteCount * -1478805755; ++index) {
                if (check >= 2) {
                    return;
                }
                int width = SpriteLoader.frameWidths[index];
                int height = FrameData.heights[index];
                int size = width * height;
                byte[] pixels = new byte[size];
                SpriteLoader.pixelIndices[index] = pixels;
                int encoding = buffer.readUnsignedByte(1514542850);
                int i;
                // encoding 0 stores pixels row by row, encoding 1 column by column
                if (encoding == 0) {
                    for (i = 0; i < size; ++i) {
                        if (check >= 2) {
                            return;
                        }
                        pixels[i] = buffer.readByte(-1473783299);
                    }
                } else if (encoding == 1) {
                    if (check >= 2) {
                        throw new IllegalStateException();
                    }
                    for (i = 0; i < width; ++i) {
                        if (check >= 2) {
                            throw new IllegalStateException();
                        }
                        for (int y = 0; y < height; ++y) {
                            if (check >= 2) {
                                throw new IllegalStateException();
                            }
                            // Index i + width*y keeps a row-major layout even though bytes arrive
                            // column by column. For example, with width 3, column 1 and row 2 land
                            // at index 7. An encoding other than 0 or 1 reads no bytes and leaves
                            // the array zeroed.
                            pixels[i + width * y] = buffer.readByte(-1838111245);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pt.aj(" + ')');
        }
    }


    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.description;
    }

    public String getDescription() {
        return this.description;
    }

    public String getNameFor(int check) {
        try {
            return this.name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pt.ao(" + ')');
        }
    }

    public String getNameAlt(byte check) {
        try {
            return this.name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "pt.an(" + ')');
        }
    }

    /**
     * Reads the description before the name, then a short id, a long timestamp, and two ints for
     * price and total quantity. The item id comes from the caller, not the buffer.
     */
    ItemListing(Buffer buffer, byte sellBit, int itemId) {
        this.description = buffer.readString(-2006992089);
        this.name = buffer.readString(187397296);
        this.id = 1531215485 * buffer.readUnsignedShort(-1448893081);
        this.timestamp = 2407982638500119723L * buffer.readLong(290337548);
        int price = buffer.readInt((byte) 19);
        int totalQuantity = buffer.readInt((byte) -35);
        this.offer = new GeOfferImpl();
        // Sets the offer's state bits and sell bit through its setters. Price, quantities and item
        // id are then assigned directly, using the same multipliers as GeOfferImpl's Buffer
        // constructor.
        this.offer.setStateBits(2, 1428100996);
        this.offer.setSellBit(sellBit, 411642647);
        this.offer.price = price * 1420141787;
        this.offer.totalQuantity = 1636333705 * totalQuantity;
        this.offer.quantitySold = 0;
        this.offer.spent = 0;
        this.offer.itemId = -594758865 * itemId;
    }
}
