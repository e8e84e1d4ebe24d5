/*
 * Holds one string value for a StateBase subtype, and next to it a set of static client helpers
 * that share the static client fields. Three read overrides fill the value, each taking a string
 * and then one int from a PacketBuffer2. Four apply and write overrides copy it into a Scheduler's
 * text field. The static helpers draw a blinking map marker, send a keep-alive packet when an idle
 * counter allows, scan client.listedIds for a value, stack overlays above a scene actor, and fill
 * a StringTable's objectId, shape and rotation from the scene graph tag for its layer. Several
 * methods rethrow any RuntimeException through ErrorWrapper.wrap with a short tag naming the
 * method.
 */
package unnamed;

import java.io.IOException;

public class StringState extends StateBase {
    static final int FIELD_ID_A = 35;
    /**
     * The string carried by this state. It stays null until one of the read overrides runs. Every
     * apply or write override copies it as is, null included, into the scheduler's text.
     */
    String value;
    /**
     * FrameSet given at construction; being final, an instance stays tied to the same owner for
     * its whole life.
     */
    final FrameSet owner;
    public static final int FIELD_ID_B = 1008;
    public static final int FIELD_ID_C = 34;
    static Codec codec;
    public static Archive archive;

    /**
     * Copies the held string into the scheduler, and the int argument plays no part. Without an
     * earlier read this writes null. Any runtime failure is rewrapped with the method tag.
     */
    @Override
    void abstractApply(Scheduler scheduler, int i) {
        try {
            scheduler.text = this.value;
        } catch (RuntimeException e) {
            // The tag concatenates to "gt.an()" and marks this method in the wrapped error.
            throw ErrorWrapper.wrap(e, "gt.an(" + ')');
        }
    }

    /**
     * Reads the value: first a string, then an int whose result is dropped, so the int is consumed
     * only to move the buffer past it. The byte argument is not used.
     */
    @Override
    void abstractReadA(PacketBuffer2 buffer, byte b) {
        try {
            this.value = buffer.readString(-1968860699);
            // Reads advance the buffer in order, so this call also leaves it positioned for
            // whatever the caller reads next.
            buffer.readInt((byte) 0);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gt.ao(" + ')');
        }
    }

    /**
     * Draws a map icon model centred on (x, y). During the first half of every period of ticks it
     * also draws two filled circles over the model, so the marker blinks. It returns without
     * drawing when the definition yields no icon model.
     */
    public static void drawMarker(MapRegion mapRegion, MapObjectDefinition definition, int x, int y, int tick, int period) {
        if (mapRegion == null) {
            mapRegion.drawIconAlt(definition, x, y);
        }
        Model2 model = definition.getIconModel(false, (byte) -32);
        if (model == null) {
            return;
        }
        // Subtracting half the model size puts the model's centre on the point; a 16 by 10 model
        // at (100, 50) is drawn from (92, 45).
        model.draw((x - model.width / 2), (y - model.height / 2));
        // The integer remainder splits each period into a lit half and an unlit half. With period
        // 20, ticks 0 to 9 draw the circles and ticks 10 to 19 do not, then the cycle repeats. A
        // period of zero makes the remainder throw ArithmeticException. With a positive period, a
        // negative tick gives a negative remainder, which always counts as lit.
        if (tick % period < period / 2) {
            // The outer circle (radius 15, alpha 128) is drawn first and the inner circle (radius
            // 7, alpha 256) second, so the inner one covers the centre of the outer one.
            Drawing.fillCircleAlpha(x, y, 15, 16776960, 128);
            Drawing.fillCircleAlpha(x, y, 7, 16777215, 256);
        }
    }

    /**
     * Same copy as abstractApply, but without the wrapping try block, so a failure here propagates
     * unchanged.
     */
    @Override
    void abstractWriteB(Scheduler scheduler) {
        scheduler.text = this.value;
    }

    /**
     * Only records the owner; value stays null until a read override fills it.
     */
    StringState(FrameSet owner) {
        super();
        this.owner = owner;
    }

    /**
     * Same read sequence as abstractReadA: a string for the value, then an int that is consumed
     * and discarded.
     */
    @Override
    void abstractReadC(PacketBuffer2 buffer) {
        this.value = buffer.readString(-1110694762);
        buffer.readInt((byte) 56);
    }

    /**
     * Counts down an idle counter on client.connection. Once the count is due, or when z forces
     * it, the method resets the counter and queues and flushes a keep-alive packet on the live
     * socket. NetworkMonitor.update runs first on every call, even when nothing is sent. The
     * argument i must be above 154972055 on each path that checks it, or IllegalStateException is
     * thrown.
     */
    static final void sendPendingPackets(boolean z, int i) {
        try {
            NetworkMonitor.update(1936714896);
            // The counter moves by a fixed step on each call. It is tested below only after
            // multiplying by another constant, so its raw stored value is not the number compared
            // with 50.
            client.connection.idleCycles -= 330382371;
            // While the tested count is still under 50, a call with z false returns here without
            // sending. A call with z true skips the wait and falls through to the reset and the
            // send.
            if (864595061 * client.connection.idleCycles < 50) {
                if (i <= 154972055) {
                    throw new IllegalStateException();
                }
                if (!z) {
                    return;
                }
            }
            // Reached when the countdown ran out or z forced it. Starting again from 0 makes the
            // next automatic send wait a full countdown.
            client.connection.idleCycles = 0;
            // Once connectionLost is set, no further keep-alive is queued, though the counter has
            // still been reset.
            if (!client.connectionLost) {
                if (i <= 154972055) {
                    throw new IllegalStateException();
                }
                // With no socket the call does nothing beyond the reset.
                if (client.connection.getSocket((byte) -97) != null) {
                    if (i <= 154972055) {
                        throw new IllegalStateException();
                    }
                    // Obtains a pooled entry of the keepAlive kind, built with the connection's
                    // cipher. It is queued before the flush so that the flush carries this packet.
                    PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.keepAlive, client.connection.cipher, (byte) 48);
                    client.connection.queue(packet, 1008413168);
                    // A failed flush is not rethrown. It only sets connectionLost, which makes
                    // later calls stop queuing keep-alive packets.
                    try {
                        client.connection.flush(986640337);
                    } catch (IOException e) {
                        client.connectionLost = true;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gt.jw(" + ')');
        }
    }

    @Override
    void abstractWriteC(Scheduler scheduler) {
        scheduler.text = this.value;
    }

    @Override
    void abstractWriteA(Scheduler scheduler) {
        scheduler.text = this.value;
    }

    /**
     * Linear search of client.listedIds over its first listedIdCount entries, with the count read
     * through its multiplier. Returns true at the first element equal to x. Returns false when
     * none match or when the count is zero.
     */
    static boolean containsValue(int x, int unused) {
        try {
            for (int i = 0; i < (1360028399 * client.listedIdCount); i++) {
                // The second argument is checked only inside the loop, so any value passes when
                // the list is empty. Otherwise a value other than -58001496 throws
                // IllegalStateException on the first pass.
                if (unused != -58001496) {
                    throw new IllegalStateException();
                }
                if (client.listedIds[i] == x) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gt.mq(" + ')');
        }
    }

    // Draws overhead text, health bars, names, head icons and hitsplats above an actor.
    static final void drawRenderable(Scene scene, Actor3 renderable,
                                     int index, int x, int y,
                                     int width, int height, byte b) {
        // Actors the host's draw callback rejects, or that are not ready, draw nothing.
        if (SeedGenerator.clientRef.getCallbacks().draw(renderable, true)) {
            // always 1; the checks against it never fire
            int guard = 1;
            // Items stack upward in a fixed order: overhead text, then health bars, then name,
            // head icons and hint arrow for Actor2 entries or icons and hint arrow for scene
            // objects, and last up to four hitsplats. Each step calls projectActor, which sets
            // client.screenX and client.screenY. Most items are drawn only when the projected x,
            // read through its multiplier, is above -1.
            try {
                if (renderable == null || guard != 1 || !renderable.isReady(971183693)) {
                    return;
                }
                // A scene object with transforms is first resolved through
                // LocDefinition.transform. When that yields null, the method stops before drawing
                // anything.
                if (renderable instanceof SceneObject) {
                    if (guard != 1) {
                        return;
                    }
                    LocDefinition npcDefinition = ((SceneObject) renderable).definition;
                    if (null != npcDefinition.transforms) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                        npcDefinition = LocDefinition.transform(npcDefinition, (byte) -34);
                    }
                    if (null == npcDefinition) {
                        return;
                    }
                }
                // Entries below activeCount take the Actor2 branch (isPlayer). Entries at or above
                // it are scene objects, looked up in npcSlots at index minus activeCount. With
                // activeCount 5, index 7 is a scene object looked up at slot 2.
                int sovAt = client.actorIndex.activeCount * 470906577;
                // Kept for the player hint-arrow test, which compares the active index at this
                // position with client.hintArrowPlayer.
                int[] closestInt = client.actorIndex.activeIndices;
                boolean bool;
                if (index < sovAt) {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }
                    bool = true;
                } else {
                    bool = false;
                }
                int isPlayer = bool ? 1 : 0;
                // Starts at -2, which marks that nothing has been stacked yet. Each drawn item
                // adds its height plus a gap, and later y positions subtract the offset from the
                // projected y.
                int textOffset = -2;
                // Overhead text needs render flag 1 and a non-null text; scene objects pass
                // straight through. Actor2 entries are filtered: suppressed text is skipped, mode
                // 4 shows everything, otherwise filtered text is skipped. After that, modes 0 and
                // 3 show the text, mode 1 shows it only for an isFriend actor, and any other mode
                // skips it. The mode is read through its multiplier.
                overheadText:
                {
                    if (client.hasRenderFlag(1) && renderable.overheadText != null) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                        if (isPlayer != 0) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }
                            if (renderable.overheadTextSuppressed) {
                                break overheadText;
                            }
                            if (guard != 1) {
                                return;
                            }
                            if (client.overheadTextMode * 2143707167 != 4) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                if (renderable.overheadTextFiltered) {
                                    break overheadText;
                                }
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                if (client.overheadTextMode * 2143707167 != 0) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    if (3 != client.overheadTextMode * 2143707167) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        if (2143707167 * client.overheadTextMode != 1
                                                || !((Actor2) renderable).isFriend(1225890913)) {
                                            break overheadText;
                                        }
                                        if (guard != 1) {
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // Projects a point at the model's height. The text is queued only when the
                        // projected x is above -1 and the parallel overhead arrays have room, so
                        // text past overheadTextCapacity is dropped for this frame.
                        ScreenProjection.projectActor(scene, renderable, renderable.getModelHeight(1914789766), 965742327);
                        if (-294211561 * client.screenX > -1) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }
                            if (-678570869 * client.overheadTextCount < client.overheadTextCapacity * 944872785) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                // All nine overhead arrays are written at the same slot, so slot n
                                // holds one consistent entry across them. Half the text width is
                                // stored so the text can be centred on the projected x.
                                client.overheadTextHalfWidths[-678570869 * client.overheadTextCount] = RasterBase.textWidth(ClientReset.overheadFont, renderable.overheadText) / 2;
                                client.overheadTextHeights[client.overheadTextCount * -678570869] = ClientReset.overheadFont.lineHeight;
                                client.overheadTextXs[-678570869 * client.overheadTextCount] = client.screenX * -294211561;
                                // With textOffset still at its starting -2, the stored y lies 2
                                // pixels below the projected y.
                                client.overheadTextYs[-678570869 * client.overheadTextCount] = client.screenY * 766295407 - textOffset;
                                client.overheadTextColors[client.overheadTextCount * -678570869] = renderable.overheadTextColor * 1277124311;
                                client.overheadTextEffects[-678570869 * client.overheadTextCount] = renderable.overheadTextEffect * 2075528809;
                                client.overheadTextCycles[client.overheadTextCount * -678570869] = 1490394423 * renderable.overheadTextCycle;
                                client.overheadTextFlags[-678570869 * client.overheadTextCount] = renderable.overheadTextAuto;
                                client.overheadTexts[client.overheadTextCount * -678570869] = renderable.overheadText;
                                // The count advances by its own step constant, to match the
                                // multiplier it is read through above.
                                client.overheadTextCount += 1679094563;
                                // Reserves 12 pixels so that later items sit above the text.
                                textOffset += 12;
                            }
                        }
                    }
                }
                // Health bars are drawn only when the actor has at least one bar and render flag
                // 1073741824 is set. If bars exist but that flag is clear, the return after the
                // loop ends the whole method, so this actor gets no name, icons or hitsplats. With
                // the flag set, the loop leaves the block through the labelled break and drawing
                // continues.
                healthBars:
                {
                    if (!renderable.healthBars.isEmpty()) {
                        ScreenProjection.projectActor(scene, renderable,
                                renderable.getModelHeight(177433814) + 15,
                                965742327);
                        if (client.hasRenderFlag(1073741824)) {
                            // Walks the bar list with first and next until next yields null. For
                            // each bar, takeEntry with the current cycle supplies the update to
                            // draw. A bar with no update whose hasEntries call returns true is
                            // unlinked from the list.
                            EventScheduler healthBar = (EventScheduler) renderable.healthBars.first();
                            for (/**/; ; healthBar = (EventScheduler) renderable.healthBars.next()) {
                                if (null == healthBar) {
                                    break healthBars;
                                }
                                if (guard != 1) {
                                    return;
                                }
                                Location update = healthBar.takeEntry(client.cycle * -1542355843, 4279352);
                                if (update != null) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    // With both background and fill sprites, the bar's pixel width
                                    // is the fill width less the padding on each side. Padding is
                                    // taken from the definition only when the checked padding is
                                    // below the fill width. Without both sprites, the width is the
                                    // definition's width.
                                    ClientContext2 definition = healthBar.host;
                                    Model2 background = definition.getBackgroundSprite(643753);
                                    Model2 fill = definition.getFillSprite(-1283093415);
                                    int padding = 0;
                                    int innerWidth;
                                    if (background != null) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        if (fill != null) {
                                            if (-1834360862 * definition.padding < fill.width) {
                                                padding = definition.padding * 1230303217;
                                            }
                                            innerWidth = fill.width - 2 * padding;
                                        } else {
                                            innerWidth = 1151060639 * definition.width;
                                        }
                                    } else {
                                        innerWidth = 1151060639 * definition.width;
                                    }
                                    int alpha = 255;
                                    // Cycles since the update began, measured from the update's x
                                    // field.
                                    int elapsed = client.cycle * -1542355843 - 1848002919 * update.x;
                                    // Scales the update's plane field from the definition's width
                                    // range to innerWidth. With definition width 30, innerWidth 60
                                    // and plane 15, the target is 15 * 60 / 30 = 30 pixels.
                                    int targetWidth = -904347369 * update.plane * innerWidth / (definition.width * 1151060639);
                                    int healthWidth;
                                    // While elapsed is below the update's height field, the bar
                                    // slides from the start width (taken from the z field) toward
                                    // the target. After that it holds the target and may fade.
                                    if (-1589430599 * update.height > elapsed) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        int steppedElapsed;
                                        // A step size of 0 holds the slide at its start width
                                        // until the slide period ends. Otherwise elapsed is
                                        // floored to a multiple of the step, so the bar moves in
                                        // jumps.
                                        if (173499717 * definition.stepSize == 0) {
                                            if (guard != 1) {
                                                throw new IllegalStateException();
                                            }
                                            steppedElapsed = 0;
                                        } else {
                                            steppedElapsed
                                                    = elapsed / (173499717 * definition.stepSize) * (173499717 * definition.stepSize);
                                        }
                                        int relativeGreenWidth = update.z * -119536819 * innerWidth / (1151060639 * definition.width);
                                        // Linear interpolation. With start 30, target 10, height
                                        // 20, step 5 and elapsed 12, the stepped time is 10, so
                                        // the width is (10 - 30) * 10 / 20 + 30 = 20.
                                        healthWidth = (targetWidth - relativeGreenWidth)
                                                * steppedElapsed / (update.height * -1589430599) + relativeGreenWidth;
                                    } else {
                                        healthWidth = targetWidth;
                                        // Cycles left before the bar's lifetime ends, counted from
                                        // the end of the slide.
                                        int remaining
                                                = update.height * -1589430599 + definition.lifetime * 712352281 - elapsed;
                                        // A negative fadeDelay turns fading off, and alpha stays
                                        // 255. Otherwise alpha is remaining times 256 over the
                                        // fade span: lifetime 100, fadeDelay 50 and 25 cycles left
                                        // give 6400 / 50 = 128. Values of 255 or more and negative
                                        // values both draw opaque below. A lifetime equal to
                                        // fadeDelay divides by zero.
                                        if (definition.fadeDelay * 656892799 >= 0) {
                                            if (guard != 1) {
                                                throw new IllegalStateException();
                                            }
                                            alpha = (remaining << 8)
                                                    / (definition.lifetime * 712352281
                                                    - definition.fadeDelay * 656892799);
                                        }
                                    }
                                    // A non-zero target keeps at least a 1 pixel width, so a
                                    // nearly empty bar still shows some fill.
                                    if (-904347369 * update.plane > 0) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        if (healthWidth < 1) {
                                            if (guard != 1) {
                                                throw new IllegalStateException();
                                            }
                                            healthWidth = 1;
                                        }
                                    }
                                    // The sprite bar needs both sprites. With either one missing,
                                    // the flat rectangle bar below is used instead.
                                    if (background != null) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        if (null != fill) {
                                            int clipWidth;
                                            // The fill is clipped to the health width plus the
                                            // left padding, and a full bar adds the right padding
                                            // too. With innerWidth 28, padding 1 and healthWidth
                                            // 14, the clip is 15 pixels wide from greenBgX.
                                            if (innerWidth == healthWidth) {
                                                if (guard != 1) {
                                                    throw new IllegalStateException();
                                                }
                                                clipWidth = healthWidth + padding * 2;
                                            } else {
                                                clipWidth = healthWidth + padding;
                                            }
                                            // The bar's height is added before y is computed, so
                                            // the bar sits above whatever was stacked earlier.
                                            int barHeight = background.height;
                                            textOffset += barHeight;
                                            // Centres innerWidth on the projected x shifted by the
                                            // viewport x. greenBgX then steps left by the padding
                                            // so that the fill's inner area lines up with the
                                            // centred width.
                                            int barXStart = -294211561 * client.screenX + x - (innerWidth >> 1);
                                            int barYStart = y + 766295407 * client.screenY - textOffset;
                                            int greenBgX = barXStart - padding;
                                            // An alpha from 0 to 254 draws both sprites with
                                            // transparency. Any other value draws them opaque.
                                            if (alpha >= 0) {
                                                if (guard != 1) {
                                                    throw new IllegalStateException();
                                                }
                                                if (alpha < 255) {
                                                    if (guard != 1) {
                                                        throw new IllegalStateException();
                                                    }
                                                    background.drawAlpha(greenBgX, barYStart, alpha);
                                                    Drawing.narrowClip(greenBgX, barYStart,
                                                            greenBgX + clipWidth, barHeight + barYStart);
                                                    fill.drawAlpha(greenBgX, barYStart, alpha);
                                                } else {
                                                    background.draw(greenBgX, barYStart);
                                                    Drawing.narrowClip(greenBgX, barYStart,
                                                            clipWidth + greenBgX, barHeight + barYStart);
                                                    fill.draw(greenBgX, barYStart);
                                                }
                                            } else {
                                                background.draw(greenBgX, barYStart);
                                                Drawing.narrowClip(greenBgX, barYStart,
                                                        clipWidth + greenBgX, barHeight + barYStart);
                                                fill.draw(greenBgX, barYStart);
                                            }
                                            // Resets the clip to the viewport rectangle passed in.
                                            // Without this reset, the narrowed clip would cut off
                                            // everything drawn after this bar.
                                            Drawing.setClip(x, y, width + x, y + height);
                                            textOffset += 2;
                                            // Adds a 2 pixel gap and moves on to the next bar,
                                            // skipping the flat-bar code.
                                            continue;
                                        }
                                    }
                                    // Flat bar, 5 pixels high, drawn only when the projected x is
                                    // above -1. The first rectangle spans healthWidth and the
                                    // second spans the rest of innerWidth, each in its own colour
                                    // value.
                                    textOffset += 5;
                                    if (client.screenX * -294211561 > -1) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        int greenXStart = x + -294211561 * client.screenX - (innerWidth >> 1);
                                        int greenYStart = y + 766295407 * client.screenY - textOffset;
                                        Drawing.fillRect(greenXStart, greenYStart,
                                                healthWidth, 5, 65280);
                                        Drawing.fillRect(greenXStart + healthWidth, greenYStart,
                                                innerWidth - healthWidth, 5, 16711680);
                                    }
                                    textOffset += 2;
                                } else if (healthBar.hasEntries(146853013)) {
                                    ListNode.unlink(healthBar);
                                }
                            }
                        }
                        return;
                    }
                }
                // If nothing was stacked and the offset is still -2, it is raised to 5 so that the
                // name and icons start a little above the projected point.
                if (-2 == textOffset) {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }
                    textOffset += 7;
                }
                if (isPlayer != 0) {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }
                    // Names are drawn only for Actor2 entries whose lastUpdateCycle equals the
                    // current cycle.
                    if (-499202501 * renderable.lastUpdateCycle == client.cycle * -1542355843) {
                        if (guard != 1) {
                            return;
                        }
                        Actor2 man = (Actor2) renderable;
                        boolean showName;
                        // Name visibility follows a fixed order. When flagBits is 0, no name is
                        // shown. For the actor held in Script2.sharedState,
                        // NameOptions.showLocalPlayerName decides. For any other actor, bit 0x4
                        // shows the name. Without it, bit 0x1 shows isFriend actors. Failing both,
                        // the name shows when ClanState.isInClan holds and the actor isClanMate.
                        if (1397892817 * client.flagBits == 0) {
                            if (guard != 1) {
                                return;
                            }
                            showName = false;
                        } else if (man != Script2.sharedState) {
                            if (guard != 1) {
                                return;
                            }
                            boolean memberSelf;
                            if ((1397892817 * client.flagBits & 0x4) != 0) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                memberSelf = true;
                            } else {
                                memberSelf = false;
                            }
                            boolean matched = memberSelf;
                            if (!matched) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                boolean partyMember;
                                if (0 != (client.flagBits * 1397892817 & 0x1)) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    if (man.isFriend(1225890913)) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        partyMember = true;
                                    } else {
                                        partyMember = false;
                                    }
                                } else {
                                    partyMember = false;
                                }
                                matched = partyMember;
                            }
                            if (!matched) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                boolean friendly;
                                if (ClanState.isInClan(2147050557)) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    if (man.isClanMate((byte) 74)) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        friendly = true;
                                    } else {
                                        friendly = false;
                                    }
                                } else
                                    friendly = false;
                                matched = friendly;
                            }
                            showName = matched;
                        } else
                            showName = NameOptions.showLocalPlayerName((byte) 0);
                        if (showName) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }
                            Actor2 man2 = (Actor2) renderable;
                            if (isPlayer != 0) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                // Projects 15 above the model height. The offset grows by 4 before
                                // the draw and by 18 after it, so the name takes 22 pixels of the
                                // stack.
                                ScreenProjection.projectActor(scene, renderable,
                                        renderable.getModelHeight(-645559923) + 15,
                                        965742327);
                                RasterBase fontName = (RasterBase) client.fontMap.get(FontKeys.nameFont);
                                textOffset += 4;
                                fontName.drawCentered(man2.name.getName(-356552888),
                                        x + client.screenX * -294211561,
                                        y + client.screenY * 766295407 - textOffset,
                                        16777215, 0);
                                textOffset += 18;
                            }
                        }
                    }
                }
                // A hidden Actor2 stops here, so it gets no head icons, hint arrow or hitsplats.
                if (isPlayer != 0) {
                    Actor2 player = (Actor2) renderable;
                    if (player.hidden) {
                        return;
                    }
                    headIcons:
                    {
                        // Head icons are skipped only when both icon ids are -1. Otherwise the
                        // point 15 above defaultHeight is projected. Each present icon adds 25 to
                        // the offset and is drawn 12 pixels left of the projected x, primary first
                        // and secondary above it.
                        if (-1905881129 * player.primaryHeadIcon == -1) {
                            if (player.secondaryHeadIcon * 253827547 == -1) {
                                break headIcons;
                            }
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }
                        }
                        ScreenProjection.projectActor(scene, renderable,
                                15 + -852181573 * renderable.defaultHeight,
                                965742327);
                        if (client.screenX * -294211561 > -1) {
                            if (guard != 1) {
                                return;
                            }
                            if (player.primaryHeadIcon * -1905881129 != -1) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                textOffset += 25;
                                PrimaryHeadIcons.sprites[player.primaryHeadIcon * -1905881129]
                                        .draw(x + client.screenX * -294211561 - 12,
                                                766295407 * client.screenY + y - textOffset);
                            }
                            if (-1 != player.secondaryHeadIcon * 253827547) {
                                if (guard != 1) {
                                    return;
                                }
                                textOffset += 25;
                                SecondaryHeadIcons.sprites[player.secondaryHeadIcon * 253827547]
                                        .draw(-294211561 * client.screenX + x - 12,
                                                client.screenY * 766295407 + y - textOffset);
                            }
                        }
                    }
                    // The player hint arrow shows for hint type 10 when the active index at this
                    // position matches hintArrowPlayer. The arrow sprite's own height is added to
                    // textOffset so the arrow sits on top of the stack.
                    if (index >= 0) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                        if (client.hintArrowType * 761147681 == 10) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }
                            if (closestInt[index] == client.hintArrowPlayer * 1933093331) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                ScreenProjection.projectActor(scene, renderable,
                                        -852181573 * renderable.defaultHeight + 15,
                                        965742327);
                                if (-294211561 * client.screenX > -1) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    // arrowOffset is local, so the arrow does not push any later
                                    // item.
                                    int arrowOffset = textOffset + HintArrows.sprites[1].height;
                                    HintArrows.sprites[1].draw(x + client.screenX * -294211561 - 12,
                                            y + 766295407 * client.screenY - arrowOffset);
                                }
                            }
                        }
                    }
                } else {
                    // Scene objects draw one icon per entry of the parallel arrays from
                    // getIconGroups and getIconIndices. Entries with a negative group or index are
                    // skipped. Nothing is drawn when either array is null.
                    SceneObject npc = (SceneObject) renderable;
                    int[] visibilityHash = SceneObject.getIconGroups(npc, -1895280440);
                    short[] textureIds = npc.getIconIndices(1253794886);
                    if (null != textureIds) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                        if (null != visibilityHash) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }
                            for (int textureIdsI = 0; textureIdsI < textureIds.length; textureIdsI++) {
                                if (textureIds[textureIdsI] >= 0) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    if (visibilityHash[textureIdsI] < 0) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                    } else {
                                        // The cache key puts the group above the low 8 bits and
                                        // the index in them: group 3 with index 5 gives 3 << 8 | 5
                                        // = 773. Keys stay distinct only while the index fits in 8
                                        // bits.
                                        long key
                                                = (long) visibilityHash[textureIdsI] << 8 | textureIds[textureIdsI];
                                        Model2 icon = (Model2) client.iconCache.get(key);
                                        // On a cache miss, the group's sprite array is loaded. If
                                        // it is not ready, or the index is past its end, the icon
                                        // is skipped this frame and retried on a later call. Only
                                        // a found sprite is put into the cache.
                                        if (icon == null) {
                                            if (guard != 1) {
                                                return;
                                            }
                                            Model2[] iconSprites = EntryList2.loadArrayIfReady(GammaMath.palette,
                                                    visibilityHash[textureIdsI],
                                                    0, 510369572);
                                            if (null != iconSprites) {
                                                if (guard != 1) {
                                                    throw new IllegalStateException();
                                                }
                                                if (textureIds[textureIdsI]
                                                        < iconSprites.length) {
                                                    if (guard != 1) {
                                                        throw new IllegalStateException();
                                                    }
                                                    icon = iconSprites[textureIds[textureIdsI]];
                                                    client.iconCache.put(icon, key);
                                                }
                                            }
                                        }
                                        if (icon != null) {
                                            if (guard != 1) {
                                                return;
                                            }
                                            ScreenProjection.projectActor(scene, renderable,
                                                    renderable.getModelHeight(1256554369) + 15,
                                                    965742327);
                                            if (client.screenX * -294211561 > -1) {
                                                // Icons are stacked by their position in the arrays,
                                                // not by textOffset. With icons 20 pixels high,
                                                // entry 0 is drawn 22 + 20 + 4 = 46 pixels above the
                                                // projected y, and entry 1 at 68.
                                                icon.draw(x + -294211561 * client.screenX - (icon.width >> 1),
                                                        y - (textureIdsI + 1) * (icon.height + 2) - icon.height
                                                                + 766295407 * client.screenY - 4);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // NPC hint arrow, for hint type 1 when the slot at index minus activeCount
                    // matches hintArrowNpc. It blinks by showing only while the cycle modulo 20 is
                    // below 10, and is drawn 28 pixels above the projected y.
                    if (1 == 761147681 * client.hintArrowType) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                        if (1047087923 * client.hintArrowNpc
                                == scene.npcSlots.lookup(index - sovAt, (byte) 44)) {
                            if (guard != 1) {
                                return;
                            }
                            if (-1542355843 * client.cycle % 20 < 10) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                ScreenProjection.projectActor(scene, renderable,
                                        renderable.getModelHeight(700830524) + 15,
                                        965742327);
                                if (client.screenX * -294211561 > -1) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    HintArrows.sprites[0].draw(x + client.screenX * -294211561 - 12,
                                            766295407 * client.screenY + y - 28);
                                }
                            }
                        }
                    }
                }
                // There are four hitsplat slots. Slot n is shown from its cycle minus the type's
                // duration (the definition's scale) up to its cycle. With hitsplatCycles 150 and
                // duration 70, it appears at cycle 80 and is gone once the cycle reaches 150.
                for (int slot = 0; slot < 4; slot++) {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }
                    int hitCycle = renderable.hitsplatCycles[slot];
                    int typeId = renderable.hitsplatTypes[slot];
                    ObjectDefinition2 hitsplat = null;
                    int duration = 0;
                    // With a type set, an expired cycle skips the slot. A type with modelIds is
                    // resolved to a variant, and a null variant clears the slot by setting its
                    // cycle to -1. Without a type, a negative cycle skips the slot.
                    if (typeId >= 0) {
                        if (hitCycle <= -1542355843 * client.cycle) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }
                            continue;
                        }
                        hitsplat = ObjectDefinition2.getDefinition(renderable.hitsplatTypes[slot]);
                        duration = 1697980341 * hitsplat.scale;
                        if (null != hitsplat) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }
                            if (hitsplat.modelIds != null) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                hitsplat = ObjectDefinition2.resolveVariantOf(hitsplat, -2100409930);
                                if (null == hitsplat) {
                                    renderable.hitsplatCycles[slot] = -1;
                                    continue;
                                }
                            }
                        }
                    } else if (hitCycle < 0) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                        continue;
                    }
                    // The secondary splat is optional and its variant is resolved the same way. A
                    // null result only leaves it absent; it does not clear the slot.
                    int secondaryTypeId = renderable.secondaryHitsplatTypes[slot];
                    ObjectDefinition2 secondary = null;
                    if (secondaryTypeId >= 0) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                        secondary = ObjectDefinition2.getDefinition(secondaryTypeId);
                        if (null != secondary) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }
                            if (secondary.modelIds != null) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                secondary = ObjectDefinition2.resolveVariantOf(secondary, -1790249651);
                            }
                        }
                    }
                    // A slot still before its window draws nothing yet. Otherwise it is either
                    // cleared, when there is no primary definition, or drawn.
                    if (hitCycle - duration > client.cycle * -1542355843) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                    } else if (null == hitsplat) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                        // A slot that reaches its window with no type set has no definition to
                        // draw. It is marked -1 so later calls skip it.
                        renderable.hitsplatCycles[slot] = -1;
                    } else {
                        // Projects at half the model height. Slot 0 sits at that point, and slots
                        // 1 to 3 shift client.screenX and client.screenY by fixed steps so each
                        // slot lands at its own offset. The shift must come after the projection,
                        // because the projection rewrites those fields.
                        ScreenProjection.projectActor(scene, renderable,
                                renderable.getModelHeight(43730987) / 2,
                                965742327);
                        if (client.screenX * -294211561 > -1) {
                            if (guard != 1) {
                                return;
                            }
                            if (1 == slot) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                client.screenY -= 1225858860;
                            }
                            if (slot == 2) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                client.screenX -= -290000183;
                                client.screenY -= -1534554218;
                            }
                            if (3 == slot) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                client.screenX -= 290000183;
                                client.screenY -= -1534554218;
                            }
                            // Up to four sprites per splat definition are gathered: icon, middle
                            // (tiled under the text), left and right. Each present sprite supplies
                            // its width and offsetX. maxHeight tracks the tallest of all of them,
                            // secondary included.
                            int iconWidth = 0;
                            int middleWidth = 0;
                            int leftWidth = 0;
                            int rightWidth = 0;
                            int iconOffset = 0;
                            int middleOffset = 0;
                            int leftOffset = 0;
                            int rightOffset = 0;
                            Model2 secondaryIcon = null;
                            Model2 secondaryMiddle = null;
                            Model2 secondaryLeft = null;
                            Model2 secondaryRight = null;
                            int secondaryIconWidth = 0;
                            int secondaryMiddleWidth = 0;
                            int secondaryLeftWidth = 0;
                            int secondaryRightWidth = 0;
                            int secondaryIconOffset = 0;
                            int secondaryMiddleOffset = 0;
                            int secondaryLeftOffset = 0;
                            int secondaryRightOffset = 0;
                            int maxHeight = 0;
                            Model2 icon = hitsplat.getModelChecked(-1734547549);
                            if (null != icon) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                iconWidth = icon.width;
                                int spriteHeight = icon.height;
                                if (spriteHeight > maxHeight) {
                                    if (guard != 1) {
                                        return;
                                    }
                                    maxHeight = spriteHeight;
                                }
                                iconOffset = icon.offsetX;
                            }
                            Model2 middle = ObjectDefinition2.getModelFor(hitsplat, 1116450932);
                            if (null != middle) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                middleWidth = middle.width;
                                int spriteHeight = middle.height;
                                if (spriteHeight > maxHeight) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    maxHeight = spriteHeight;
                                }
                                middleOffset = middle.offsetX;
                            }
                            Model2 left = hitsplat.getThirdModel((byte) -48);
                            if (left != null) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                leftWidth = left.width;
                                int spriteHeight = left.height;
                                if (spriteHeight > maxHeight) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    maxHeight = spriteHeight;
                                }
                                leftOffset = left.offsetX;
                            }
                            Model2 right = ObjectDefinition2.getModelOf(hitsplat, 1001792226);
                            if (right != null) {
                                if (guard != 1) {
                                    return;
                                }
                                rightWidth = right.width;
                                int spriteHeight = right.height;
                                if (spriteHeight > maxHeight) {
                                    maxHeight = spriteHeight;
                                }
                                rightOffset = right.offsetX;
                            }
                            if (secondary != null) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                secondaryIcon = secondary.getModelChecked(-1734547549);
                                if (null != secondaryIcon) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    secondaryIconWidth = secondaryIcon.width;
                                    int spriteHeight = secondaryIcon.height;
                                    if (spriteHeight > maxHeight) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        maxHeight = spriteHeight;
                                    }
                                    secondaryIconOffset = secondaryIcon.offsetX;
                                }
                                secondaryMiddle = ObjectDefinition2.getModelFor(secondary, -790560041);
                                if (null != secondaryMiddle) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    secondaryMiddleWidth = secondaryMiddle.width;
                                    int spriteHeight = secondaryMiddle.height;
                                    if (spriteHeight > maxHeight) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        maxHeight = spriteHeight;
                                    }
                                    secondaryMiddleOffset = secondaryMiddle.offsetX;
                                }
                                secondaryLeft = secondary.getThirdModel((byte) -80);
                                if (secondaryLeft != null) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    secondaryLeftWidth = secondaryLeft.width;
                                    int spriteHeight = secondaryLeft.height;
                                    if (spriteHeight > maxHeight) {
                                        if (guard != 1) {
                                            return;
                                        }
                                        maxHeight = spriteHeight;
                                    }
                                    secondaryLeftOffset = secondaryLeft.offsetX;
                                }
                                secondaryRight = ObjectDefinition2.getModelOf(secondary, 651504908);
                                if (secondaryRight != null) {
                                    secondaryRightWidth = secondaryRight.width;
                                    int spriteHeight = secondaryRight.height;
                                    if (spriteHeight > maxHeight) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        maxHeight = spriteHeight;
                                    }
                                    secondaryRightOffset = secondaryRight.offsetX;
                                }
                            }
                            // Each splat falls back to FontStore.plainFont when its definition
                            // gives no font.
                            RasterBase font = hitsplat.getTextureFlagged((byte) 63);
                            if (font == null)
                                font = FontStore.plainFont;
                            RasterBase secondaryFont;
                            if (null != secondary) {
                                if (guard != 1) {
                                    return;
                                }
                                secondaryFont = secondary.getTextureFlagged((byte) 63);
                                if (null == secondaryFont) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    secondaryFont = FontStore.plainFont;
                                }
                            } else
                                secondaryFont = FontStore.plainFont;
                            String secondaryText = null;
                            int secondaryTextWidth = 0;
                            // The text comes from formatName applied to the slot's value. Its
                            // width decides how many middle tiles are needed.
                            String text = hitsplat.formatName(renderable.hitsplatValues[slot], -2065084938);
                            int textWidth = RasterBase.textWidth(font, text);
                            if (secondary != null) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                secondaryText = secondary.formatName(renderable.secondaryHitsplatValues[slot], -1988085171);
                                secondaryTextWidth = RasterBase.textWidth(secondaryFont, secondaryText);
                            }
                            // A middle sprite with neither left nor right is drawn once. Otherwise
                            // the tile count is one more than the text width over the tile width:
                            // text 25 pixels wide with 8 pixel tiles gives 1 + 25 / 8 = 4 tiles,
                            // or 32 pixels.
                            int middleCount = 0;
                            int secondaryMiddleCount = 0;
                            if (middleWidth > 0) {
                                if (left == null) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    if (right == null) {
                                        middleCount = 1;
                                    } else {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        middleCount = 1 + textWidth / middleWidth;
                                    }
                                } else
                                    middleCount = 1 + textWidth / middleWidth;
                            }
                            if (null != secondary) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                if (secondaryMiddleWidth > 0) {
                                    if (secondaryLeft == null) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        if (null == secondaryRight)
                                            secondaryMiddleCount = 1;
                                        else {
                                            if (guard != 1) {
                                                throw new IllegalStateException();
                                            }
                                            secondaryMiddleCount
                                                    = secondaryTextWidth / secondaryMiddleWidth + 1;
                                        }
                                    } else
                                        secondaryMiddleCount
                                                = secondaryTextWidth / secondaryMiddleWidth + 1;
                                }
                            }
                            // The row is laid out from 0: icon, a 2 pixel gap, left, then the
                            // middle span (or the bare text width), then right. A secondary splat
                            // follows after another 2 pixel gap, with its own 2 pixel gap after
                            // its icon. totalWidth ends as the width of the whole row.
                            int cursor = 0;
                            int iconX = cursor;
                            if (iconWidth > 0) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                cursor += iconWidth;
                            }
                            cursor += 2;
                            int leftX = cursor;
                            if (leftWidth > 0) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                cursor += leftWidth;
                            }
                            int middleX = cursor;
                            int textX = cursor;
                            int totalWidth;
                            if (middleWidth > 0) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                int middleSpan = middleWidth * middleCount;
                                totalWidth = cursor + middleSpan;
                                // Centres the text within the middle span; a span of 32 with text
                                // 25 wide moves it right by 3.
                                textX += (middleSpan - textWidth) / 2;
                            } else
                                totalWidth = cursor + textWidth;
                            int rightX = totalWidth;
                            if (rightWidth > 0) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                totalWidth += rightWidth;
                            }
                            int secondaryIconX = 0;
                            int secondaryLeftX = 0;
                            int secondaryMiddleX = 0;
                            int secondaryRightX = 0;
                            int secondaryTextX = 0;
                            if (secondary != null) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                // Gap between the primary row and the secondary splat.
                                totalWidth += 2;
                                secondaryIconX = totalWidth;
                                if (secondaryIconWidth > 0) {
                                    if (guard != 1) {
                                        return;
                                    }
                                    totalWidth += secondaryIconWidth;
                                }
                                totalWidth += 2;
                                secondaryLeftX = totalWidth;
                                if (secondaryLeftWidth > 0) {
                                    if (guard != 1) {
                                        return;
                                    }
                                    totalWidth += secondaryLeftWidth;
                                }
                                secondaryMiddleX = totalWidth;
                                secondaryTextX = totalWidth;
                                if (secondaryMiddleWidth > 0) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    int middleSpan = secondaryMiddleWidth * secondaryMiddleCount;
                                    totalWidth += middleSpan;
                                    secondaryTextX += (middleSpan - secondaryTextWidth) / 2;
                                } else
                                    totalWidth += secondaryTextWidth;
                                secondaryRightX = totalWidth;
                                if (secondaryRightWidth > 0) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    totalWidth += secondaryRightWidth;
                                }
                            }
                            // Cycles left until the splat's cycle; this value drives both the
                            // drift and the fade.
                            int remaining = renderable.hitsplatCycles[slot] - client.cycle * -1542355843;
                            // driftX is 0 when remaining equals the duration and grows to sizeX as
                            // remaining reaches 0. With sizeX 20, scale 70 and 35 cycles left, it
                            // is 20 - 35 * 20 / 70 = 10. driftY runs the same way, from 0 to minus
                            // the offsetX field.
                            int driftX = 1555113173 * hitsplat.sizeX
                                    - remaining * (hitsplat.sizeX * 1555113173) / (1697980341 * hitsplat.scale);
                            int driftY = hitsplat.offsetX * 1509567721 * remaining / (hitsplat.scale * 1697980341)
                                    + -(hitsplat.offsetX * 1509567721);
                            // Centres the row on the projected x plus the viewport x, shifted by
                            // the drift. drawY starts 12 pixels above the projected y, shifted by
                            // driftY.
                            int drawX = client.screenX * -294211561 + x - (totalWidth >> 1) + driftX;
                            int drawY = driftY + (client.screenY * 766295407 + y - 12);
                            // top and bottom start from the sprite row and widen to cover each
                            // font's ascent and descent at its text y.
                            int top = drawY;
                            int bottom = drawY + maxHeight;
                            // The text baseline is 15 below drawY plus the definition's offsetY
                            // field.
                            int textY = drawY + 15 + 213353057 * hitsplat.offsetY;
                            int textTop = textY - font.ascent;
                            int textBottom = textY + font.descent;
                            if (textTop < top) {
                                if (guard != 1) {
                                    return;
                                }
                                top = textTop;
                            }
                            if (textBottom > bottom) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                bottom = textBottom;
                            }
                            // The secondary text uses its own offsetY, so the two texts can sit at
                            // different heights.
                            int secondaryTextY = 0;
                            if (null != secondary) {
                                secondaryTextY = 213353057 * secondary.offsetY + (15 + drawY);
                                int secondaryTop = secondaryTextY - secondaryFont.ascent;
                                int secondaryBottom = secondaryFont.descent + secondaryTextY;
                                if (secondaryTop < top) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    top = secondaryTop;
                                }
                                if (secondaryBottom > bottom)
                                    bottom = secondaryBottom;
                            }
                            // With a non-negative flags field the splat fades: alpha = remaining *
                            // 256 / (scale - flags). Scale 70, flags 30 and 20 cycles left give
                            // 5120 / 40 = 128. Early in the window the value exceeds 255, and the
                            // splat draws opaque.
                            int alpha = 255;
                            if (-1103889193 * hitsplat.flags >= 0) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                alpha = (remaining << 8)
                                        / (1697980341 * hitsplat.scale
                                        - -1103889193 * hitsplat.flags);
                            }
                            // The alpha path draws every part with drawAlpha and passes the hue
                            // unchanged. The opaque path below uses draw and ORs 0xff000000 into
                            // the hue for the text.
                            if (alpha >= 0 && alpha < 255) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }
                                if (null != icon) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    icon.drawAlpha(iconX + drawX - iconOffset, drawY, alpha);
                                }
                                if (left != null) {
                                    left.drawAlpha(leftX + drawX - leftOffset, drawY, alpha);
                                }
                                if (null != middle) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    for (int i = 0; i < middleCount; i++) {
                                        if (guard != 1) {
                                            return;
                                        }
                                        middle.drawAlpha(middleX + drawX - middleOffset + i * middleWidth,
                                                drawY, alpha);
                                    }
                                }
                                if (right != null) {
                                    if (guard != 1) {
                                        return;
                                    }
                                    right.drawAlpha(drawX + rightX - rightOffset, drawY, alpha);
                                }
                                // Text is drawn after the sprites, so it sits over them. The
                                // secondary splat then repeats the same order: icon, left, middle
                                // tiles, right, text.
                                font.drawCenteredAlpha(text, drawX + textX, textY,
                                        hitsplat.hue * -1681316769, 0, alpha);
                                if (null != secondary) {
                                    if (secondaryIcon != null) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        secondaryIcon.drawAlpha(secondaryIconX + drawX - secondaryIconOffset,
                                                drawY, alpha);
                                    }
                                    if (null != secondaryLeft) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        secondaryLeft.drawAlpha(secondaryLeftX + drawX - secondaryLeftOffset,
                                                drawY, alpha);
                                    }
                                    if (secondaryMiddle != null) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        for (int i = 0; i < secondaryMiddleCount; i++) {
                                            if (guard != 1) {
                                                throw new IllegalStateException();
                                            }
                                            secondaryMiddle.drawAlpha(secondaryMiddleWidth * i
                                                            + (secondaryMiddleX + drawX - secondaryMiddleOffset),
                                                    drawY, alpha);
                                        }
                                    }
                                    if (null != secondaryRight) {
                                        if (guard != 1) {
                                            return;
                                        }
                                        secondaryRight.drawAlpha(secondaryRightX + drawX - secondaryRightOffset,
                                                drawY, alpha);
                                    }
                                    secondaryFont.drawCenteredAlpha(secondaryText, drawX + secondaryTextX,
                                            secondaryTextY,
                                            secondary.hue * -1681316769, 0,
                                            alpha);
                                }
                            } else {
                                if (icon != null) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    icon.draw(drawX + iconX - iconOffset, drawY);
                                }
                                if (null != left) {
                                    if (guard != 1) {
                                        return;
                                    }
                                    left.draw(drawX + leftX - leftOffset, drawY);
                                }
                                if (null != middle) {
                                    if (guard != 1) {
                                        return;
                                    }
                                    for (int i = 0; i < middleCount; i++)
                                        middle.draw(middleX + drawX - middleOffset + i * middleWidth,
                                                drawY);
                                }
                                if (null != right) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    right.draw(drawX + rightX - rightOffset, drawY);
                                }
                                font.drawCentered(text,
                                        textX + drawX,
                                        textY, -1681316769 * hitsplat.hue | 0xff000000,
                                        0);
                                if (secondary != null) {
                                    if (guard != 1) {
                                        throw new IllegalStateException();
                                    }
                                    if (secondaryIcon != null) {
                                        if (guard != 1) {
                                            throw new IllegalStateException();
                                        }
                                        secondaryIcon.draw(secondaryIconX + drawX - secondaryIconOffset,
                                                drawY);
                                    }
                                    if (null != secondaryLeft)
                                        secondaryLeft.draw(secondaryLeftX + drawX - secondaryLeftOffset,
                                                drawY);
                                    if (secondaryMiddle != null) {
                                        if (guard != 1) {
                                            return;
                                        }
                                        for (int i = 0; i < secondaryMiddleCount; i++) {
                                            if (guard != 1) {
                                                throw new IllegalStateException();
                                            }
                                            secondaryMiddle.draw(drawX + secondaryMiddleX
                                                            - secondaryMiddleOffset
                                                            + secondaryMiddleWidth * i,
                                                    drawY);
                                        }
                                    }
                                    if (null != secondaryRight) {
                                        secondaryRight.draw(secondaryRightX + drawX - secondaryRightOffset,
                                                drawY);
                                    }
                                    secondaryFont.drawCentered(secondaryText,
                                            drawX + secondaryTextX,
                                            secondaryTextY,
                                            -1681316769 * secondary.hue | 0xff000000,
                                            0);
                                }
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrap(e, "gt.js(" + ')');
            }
        }
    }

    /**
     * Third copy of the read sequence: a string into value, then an int read only to advance the
     * buffer.
     */
    @Override
    void abstractReadB(PacketBuffer2 buffer) {
        this.value = buffer.readString(-1997499092);
        buffer.readInt((byte) -6);
    }

    /**
     * Looks up the scene graph tag for the StringTable's layer, plane, x and y, and writes three
     * values derived from it back into the table. Layers 0 to 3 pick the wall, wall decoration,
     * object and floor decoration tag in turn. Any other layer, or a zero tag, leaves the defaults
     * -1, 0 and 0. The byte argument must be 2 on each branch that checks it, or
     * IllegalStateException is thrown.
     */
    static final void resolveStateLocation(Scene scene, StringTable state,
                                           byte b) {
        try {
            CameraState camera = scene.graph;
            long location = 0L;
            int gridX = -1;
            int gridY = 0;
            int locationType = 0;
            if (state.layer * 272621353 == 0) {
                if (b != 2) {
                    throw new IllegalStateException();
                }
                location = (camera.getWallTag
                        ((state.plane * -1575427197),
                                (-1618527891 * state.x),
                                -467138871 * state.y));
            }
            if (state.layer * 272621353 == 1) {
                if (b != 2) {
                    throw new IllegalStateException();
                }
                location = (camera.getWallDecorationTag
                        ((-1575427197 * state.plane),
                                (-1618527891 * state.x),
                                state.y * -467138871));
            }
            if (state.layer * 272621353 == 2)
                location = (camera.getObjectTag
                        (state.plane * -1575427197,
                                -1618527891 * state.x,
                                -467138871 * state.y));
            if (state.layer * 272621353 == 3)
                location = CameraState.getFloorDecorationTag
                        (camera, state.plane * -1575427197,
                                -1618527891 * state.x,
                                -467138871 * state.y);
            // A zero tag skips the config lookup and keeps the defaults.
            if (0L != location) {
                if (b != 2) {
                    throw new IllegalStateException();
                }
                int state_mask
                        = camera.getConfig(state.plane * -1575427197,
                        (-1618527891 * state.x),
                        (-467138871 * state.y),
                        location);
                // gridX comes from the tag through KeyPacker.shiftToInt. gridY is the low 5 bits
                // of the config, and locationType is bits 6 and 7. A config of 202 gives 202 & 31
                // = 10 and (202 >> 6) & 3 = 3.
                gridX = KeyPacker.shiftToInt(location);
                gridY = state_mask & 0x1f;
                locationType
                        = state_mask >> 6 & 0x3;
            }
            // Results are stored through the fields' multipliers, the same way the layer, plane, x
            // and y are read through theirs above.
            state.objectId = gridX * -237765557;
            state.shape = 1358001497 * gridY;
            state.rotation = locationType * -223443863;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gt.kg(" + ')');
        }
    }

}
