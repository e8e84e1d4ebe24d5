/*
 * Keeps an int pixel array, scaled width and height fields, and an optional float depth array for
 * a drawing surface that subclasses fill through the abstract primitives. Several methods hand the
 * same pixels, decoded size and depth array to Drawing.setTarget, so later Drawing calls render
 * into this buffer. The depth array's size comes from widthRaw and heightRaw, so both must be set
 * before depth is enabled. A static helper, unrelated to the pixels, builds a pooled packet from a
 * text message: leading prefixes become style and effect codes and are cut from the text.
 */
package unnamed;

import net.runelite.api.BufferProvider;

public abstract class ImageBuffer
   implements BufferProvider {

    /**
     * Every reader in this class multiplies this field by the same constant before use, so writers
     * must store it in that scaled form or getHeight and the depth size come out wrong.
     */
    public int heightRaw;

    protected ImageBuffer() {
    }

    public abstract void translate(int x, int y);

    /**
     * Passes check -82, which is never 1, so enabling depth here never hits the guard exception in
     * configureDepth.
     */
    public void setDepthEnabled(boolean enabled) {
        configureDepth(this, enabled, (byte) -82);
    }

    public abstract void drawTransparentRegion(int x, int y, int width, int height, int alpha);

    public final void enableDepthScaled(boolean enabled) {
        // One float per pixel plus one spare slot: a 4 by 3 buffer gets 13 floats. The old array
        // is dropped, not cleared, and disabling sets the field to null.
        this.zBuffer = enabled ? new float[1 + 1129739107 * this.widthRaw * (743543999 * this.heightRaw)] : null;
    }

    /**
     * Passes the zBuffer reference as it stands, so while depth is disabled Drawing receives null
     * for it.
     */
    public static void blitSelf(ImageBuffer buffer) {
        Drawing.setTarget(buffer.pixels, buffer.widthRaw * 1129739107, buffer.heightRaw * 743543999, buffer.zBuffer);
    }

    public final void enableDepthBuffer(boolean enabled) {
        this.zBuffer = enabled ? new float[1 + 1129739107 * this.widthRaw * (743543999 * this.heightRaw)] : null;
    }

    /**
     * Goes through draw2, so flushing only rebinds the drawing target and copies no pixels itself.
     */
    public void flush() {
        draw2(-215206636);
    }

    public abstract void setOrigin(int x, int y);

    public final void blitToTarget() {
        Drawing.setTarget(this.pixels, this.widthRaw * 1129739107, this.heightRaw * 743543999, this.zBuffer);
    }

    public abstract void drawRegionAlpha(int x, int y, int width, int height);

    protected float[] zBuffer;

    /**
     * The check argument is ignored; any runtime failure from setTarget is rethrown wrapped with a
     * fixed tag.
     */
    public final void draw2(int check) {
        try {
            Drawing.setTarget(this.pixels, this.widthRaw * 1129739107, this.heightRaw * 743543999, this.zBuffer);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wn.ar(" + ')');
        }
    }

    public final void blitToTargetCopy() {
        Drawing.setTarget(this.pixels, this.widthRaw * 1129739107, this.heightRaw * 743543999, this.zBuffer);
    }

    public abstract void fillRect(int x, int y, int width, int height);

    @Override
    public int getWidth() {
        return this.widthRaw * 1129739107;
    }

    /**
     * Enabling with check 1 throws before any allocation; that exception is caught and wrapped
     * like any other failure.
     */
    public final void allocateDepth(boolean enabled, byte check) {
        try {
            if (enabled && check == 1) {
                throw new IllegalStateException();
            }
            this.zBuffer = enabled ? new float[1 + 1129739107 * this.widthRaw * (743543999 * this.heightRaw)] : null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "wn.au(" + ')');
        }
    }

    public static void configureDepth(ImageBuffer target, boolean enabled, byte check) {
        if (target == null) {
            target.allocateDepth(enabled, check);
            return;
        } else {
            try {
                float[] depth;
                if (enabled) {
                    if (check == 1) {
                        throw new IllegalStateException();
                    }
                    // Same size rule as allocateDepth: decoded width times decoded height plus
                    // one.
                    depth = new float[1 + 1129739107 * target.widthRaw * (743543999 * target.heightRaw)];
                } else {
                    depth = null;
                }
                target.zBuffer = depth;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "wn.au(" + ')');
            }
        }
    }

    public final void enableDepthBufferCopy(boolean enabled) {
        this.zBuffer = enabled ? new float[1 + 1129739107 * this.widthRaw * (743543999 * this.heightRaw)] : null;
    }

    /**
     * Stored scaled like heightRaw; getWidth and the depth size multiply it by a constant first.
     */
    public int widthRaw;

    public abstract void setPixel(int x, int y, int color);

    public final void blitToTargetScaled() {
        Drawing.setTarget(this.pixels, this.widthRaw * 1129739107, this.heightRaw * 743543999, this.zBuffer);
    }

    /**
     * Handed out directly by getPixels and setTarget, so writes through either change this
     * buffer's contents.
     */
    public int[] pixels;

    /**
     * Builds a pooled packet in this order: a zero byte, action, style code, effect code, optional
     * custom style bytes, the text, and an optional group byte. A length byte closes it.
     */
    public static PooledNode encodeChatPacket(int action, String message, CharsetType charset, int group, int guard) {
        try {
        // Takes a pooled entry of kind4 tied to the client packet writer's cipher; all later bytes
        // go into its buffer.
        PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind4, client.packetWriter.cipher, (byte) 55);
        PacketBuffer2.writeByteStatic(packet.buffer, 0, -1495003353);
        // start is taken after the leading zero byte, so the final length counts from action onward.
        int start = packet.buffer.position * -2066221813;
        PacketBuffer2.writeByteStatic(packet.buffer, action, -2015995013);
        // Prefixes are matched on a lowercased copy, but each cut is taken from the original
        // message, so the text that is sent keeps its case.
        String lowerMessage = message.toLowerCase();
        int styleCode = 0;
        byte[] styleBytes = null;
        // a leading style prefix picks the style code and is cut from the text
        if(lowerMessage.startsWith(GameConstants2.stylePrefix0)) {
           // guard at or below -299134623 throws on most prefix paths.
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 0;
           message = message.substring(GameConstants2.stylePrefix0.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix1)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 1;
           message = message.substring(GameConstants2.stylePrefix1.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix2)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 2;
           message = message.substring(GameConstants2.stylePrefix2.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix3)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 3;
           message = message.substring(GameConstants2.stylePrefix3.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix4)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 4;
           message = message.substring(GameConstants2.stylePrefix4.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix5)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 5;
           message = message.substring(GameConstants2.stylePrefix5.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix6)) {
           // Unlike most branches, this one and the stylePrefix12 branch skip the guard check.
           styleCode = 6;
           message = message.substring(GameConstants2.stylePrefix6.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix7)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 7;
           message = message.substring(GameConstants2.stylePrefix7.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix8)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 8;
           message = message.substring(GameConstants2.stylePrefix8.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix9)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 9;
           message = message.substring(GameConstants2.stylePrefix9.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix10)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 10;
           message = message.substring(GameConstants2.stylePrefix10.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix11)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           styleCode = 11;
           message = message.substring(GameConstants2.stylePrefix11.length());
        } else if(lowerMessage.startsWith(GameConstants2.stylePrefix12)) {
           styleCode = 12;
           message = message.substring(GameConstants2.stylePrefix12.length());
        } else if(lowerMessage.startsWith(GameConstants2.customStylePrefix)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           // If decodePrefixed returns bytes, the style code is 12 plus their count (3 bytes give
           // 15) and the cut skips the prefix, that many characters and one more; if it returns
           // null, the style code stays 0 and the text keeps its prefix.
           styleBytes = ClientStore.decodePrefixed(lowerMessage, (byte) 2);
           if(null != styleBytes) {
              styleCode = styleBytes.length + 12;
              message = message.substring(GameConstants2.customStylePrefix.length() + styleBytes.length + 1);
           }
        }
        // Effect prefixes are checked on the text left after the style cut, so a message must put
        // the style prefix first for both to be found.
        String remaining = message.toLowerCase();
        int effectCode = 0;
        if(remaining.startsWith(GameConstants2.effectPrefix1)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           effectCode = 1;
           message = message.substring(GameConstants2.effectPrefix1.length());
        } else if(remaining.startsWith(GameConstants2.effectPrefix2)) {
           effectCode = 2;
           message = message.substring(GameConstants2.effectPrefix2.length());
        } else if(remaining.startsWith(GameConstants2.effectPrefix3)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           effectCode = 3;
           message = message.substring(GameConstants2.effectPrefix3.length());
        } else if(remaining.startsWith(GameConstants2.effectPrefix4)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           effectCode = 4;
           message = message.substring(GameConstants2.effectPrefix4.length());
        } else if(remaining.startsWith(GameConstants2.effectPrefix5)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           effectCode = 5;
           message = message.substring(GameConstants2.effectPrefix5.length());
        }

        // Wire order after action: style code, effect code, then any custom style bytes.
        PacketBuffer2.writeByteStatic(packet.buffer, styleCode, -1249598950);
        PacketBuffer2.writeByteStatic(packet.buffer, effectCode, 1573210434);
        if(styleBytes != null) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           // Each custom byte is written as-is, in the order decodePrefixed returned them.
           for(int index = 0; index < styleBytes.length; ++index) {
              if (guard <= -299134623) {
                  throw new IllegalStateException();
               }
              PacketBuffer2.writeByteStatic(packet.buffer, styleBytes[index], -1875475067);
           }
        }

        // The remaining text is written after all codes, so a reader must consume the codes before
        // the string.
        SlotKind2.writeCp1252String(packet.buffer, message, (byte) -9);
        // The group byte is written only for the action value taken from Mode2.three; for every
        // other action the group argument is ignored.
        if(action == Mode2.three.valueAt(698972391)) {
           if (guard <= -299134623) {
              throw new IllegalStateException();
           }
           PacketBuffer2.writeByteStatic(packet.buffer, group, -1168162691);
        }

        // length of everything written after the start marker
        packet.buffer.writeUnsignedByte(packet.buffer.position * -2066221813 - start, (byte) -116);
        return packet;
        } catch (RuntimeException e) {
            // Any runtime failure while building is rethrown wrapped with a fixed tag, and the
            // pooled entry is not returned.
            throw ErrorWrapper.wrap(e, "wn.ao(" + ')');
        }
     }

    @Override
    public int[] getPixels() {
        return this.pixels;
    }

    @Override
    public int getHeight() {
        return this.heightRaw * 743543999;
    }
}
