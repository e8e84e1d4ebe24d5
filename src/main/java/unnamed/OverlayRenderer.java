/*
 * Draws every scene entity, then the overhead texts held in the client's parallel text arrays,
 * inside one viewport given by x, y, width and height. Primary entities come from the client's
 * active-index list and extra entities from the scene's key list, with two primary entities held
 * back and drawn after the rest. The text pass lifts each text above earlier ones it overlaps,
 * writes the moved Y back, picks a color from the text's color mode and draws it with its effect
 * mode. All members are static.
 */
package unnamed;

public class OverlayRenderer {

    static int drawCounter;

    public static final int MODE_NONE = 0;

	public static final int LAYER_FLAG_B = 0x5;

	static final int LAYER_FLAG_A = 0x1 << 2;

	static final int LAYER_FLAG_C = 0x1 << 3;

    /**
     * Every guard check returns or throws IllegalStateException once guard reaches a fixed bound,
     * and thrown RuntimeExceptions are rewrapped by ErrorWrapper with a method tag; all screen
     * positions are drawn as offsets from x and y.
     */
    static final void drawOverlays(Scene scene, int x, int y, int width, int height, int guard) {
        try {
            // Cleared first, so the text pass below reads only entries recorded after this point.
            client.overheadTextCount = 0;
            int entityCount = client.renderedEntities.activeCount * 470906577;

            boolean hasLocal = false;
            int localSlot = -1;
            int sharedSlot = -1;
            int[] indices = client.renderedEntities.activeIndices;
            // Slots below entityCount index the primary entities through the index list and higher
            // slots the extra entities, so slot numbers run on across both groups.
            for (int slot = 0; slot < scene.extraKeys.size() + entityCount; slot++) {
                if (guard >= 1394449247) {
                    return;
                }
                Actor3 entity;
                if (slot < entityCount) {
                    entity = (Actor3) scene.primaryEntities.get(indices[slot]);
                    // the followed entity is drawn after all others
                    if (indices[slot] == client.settingLimit * -1719257275) {
                        hasLocal = true;
                        localSlot = slot;
                        continue;
                    }

                    // The local player (the shared-state entity) is skipped here. It is drawn after
                    // the loop only when renderSelf is set, and is not drawn at all otherwise.
                    if (entity == Script2.sharedState) {
                        if (guard >= 1394449247) {
                            throw new IllegalStateException();
                        }
                        sharedSlot = slot;
                        continue;
                    }
                } else {
                    // Extra entities are looked up by the key at position slot minus entityCount,
                    // e.g. with 5 primary entities slot 7 uses the third key.
                    entity = (Actor3) scene.extraEntities.get(scene.extraKeys.keyAt(slot - entityCount, (byte) 80));
                }

                // The slot passed in is the entity's place in this pass, which the held-back
                // entities also keep when drawn later.
                StringState.drawRenderable(scene, entity, slot, x, y, width, height, (byte) 1);
            }
            // This runs before the followed entity is drawn, so the followed entity's overlay still
            // ends up on top.
            if (client.renderSelf) {
                if (guard >= 1394449247) {
                    throw new IllegalStateException();
                }
                // sharedSlot stays -1 when the shared-state entity was not among the primary
                // entities, and nothing extra is drawn then.
                if (sharedSlot != -1) {
                    StringState.drawRenderable(scene, Script2.sharedState, sharedSlot, x, y, width, height, (byte) 1);
                }
            }

            if (hasLocal) {
                if (guard >= 1394449247) {
                    throw new IllegalStateException();
                }
                // The followed entity is fetched again by its index rather than reused from the
                // loop, and keeps the slot where it was found.
                StringState.drawRenderable(scene, (Actor3) scene.primaryEntities.get(client.settingLimit * -1719257275), localSlot, x, y, width, height, (byte) 1);
            }
            // Texts are handled in recording order, so an earlier text keeps its place and later
            // ones move around it.
            for (int textIndex = 0; textIndex < client.overheadTextCount * -678570869; textIndex++) {
                if (guard >= 1394449247) {
                    throw new IllegalStateException();
                }
                // textY is the text's bottom and textY minus textHeight its top, while halfWidth
                // extends to both sides of textX.
                int textX = client.overheadTextXs[textIndex];
                int textY = client.overheadTextYs[textIndex];
                int halfWidth = client.overheadTextHalfWidths[textIndex];
                int textHeight = client.overheadTextHeights[textIndex];
                boolean moved = true;
                // push this text above any earlier text it overlaps
                while (moved) {
                    if (guard >= 1394449247) {
                        throw new IllegalStateException();
                    }
                    moved = false;
                    for (int other = 0; other < textIndex; other++) {
                        // Overlap needs the vertical spans to meet within a 2-pixel margin and the
                        // horizontal spans to cross; e.g. an earlier text at y 100, height 12 and
                        // a crossing text at y 105, height 12 moves to 88, and the rescan then
                        // finds no further move.
                        if (textY + 2 > client.overheadTextYs[other] - client.overheadTextHeights[other]) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            if (textY - textHeight < client.overheadTextYs[other] + 2) {
                                if (guard >= 1394449247) {
                                    return;
                                }
                                if (textX - halfWidth < client.overheadTextXs[other] + client.overheadTextHalfWidths[other]
                                        && textX + halfWidth > client.overheadTextXs[other] - client.overheadTextHalfWidths[other]) {
                                    if (guard >= 1394449247) {
                                        throw new IllegalStateException();
                                    }
                                    // Only upward moves are made, so textY never grows and the
                                    // scan ends once no earlier text forces a move.
                                    if (client.overheadTextYs[other] - client.overheadTextHeights[other] < textY) {
                                        if (guard >= 1394449247) {
                                            throw new IllegalStateException();
                                        }
                                        textY = client.overheadTextYs[other] - client.overheadTextHeights[other];
                                        moved = true;
                                    }
                                }
                            }
                        }
                    }
                }
                client.screenX = -2023651417 * client.overheadTextXs[textIndex];
                // Writing the moved Y back lets later texts test against where this text is really
                // drawn.
                client.overheadTextYs[textIndex] = textY;
                client.screenY = textY * 1135034767;
                String text = client.overheadTexts[textIndex];
                // Colors and effects apply only when settingLevel reads zero; otherwise the else
                // branch draws plain centered text in the default color.
                if (0 == client.settingLevel * 1455630483) {
                    if (guard >= 1394449247) {
                        throw new IllegalStateException();
                    }
                    // Default color, kept when no mode below matches; modes 0 to 5 take their
                    // color from the palette instead.
                    int color = 16776960;
                    if (client.overheadTextColors[textIndex] < 6) {
                        color = client.overheadTextColorPalette[client.overheadTextColors[textIndex]];
                    }
                    if (6 == client.overheadTextColors[textIndex]) {
                        if (guard >= 1394449247) {
                            throw new IllegalStateException();
                        }
                        // Modes 6 to 8 flash between two colors, switching every 10 cycles: cycle
                        // modulo 20 below 10 picks the first.
                        if (client.cycle * 983623443 % 20 < 10) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            color = 16711680;
                        } else {
                            color = 16776960;
                        }
                    }
                    if (client.overheadTextColors[textIndex] == 7) {
                        if (guard >= 1394449247) {
                            throw new IllegalStateException();
                        }
                        if (983623443 * client.cycle % 20 < 10) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            color = 255;
                        } else {
                            color = 65535;
                        }
                    }
                    if (client.overheadTextColors[textIndex] == 8) {
                        if (guard >= 1394449247) {
                            return;
                        }
                        if (983623443 * client.cycle % 20 < 10) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            color = 45056;
                        } else {
                            color = 8454016;
                        }
                    }
                    if (9 == client.overheadTextColors[textIndex]) {
                        if (guard >= 1394449247) {
                            throw new IllegalStateException();
                        }
                        // phase counts up from 0 as the remaining cycles fall from 150; modes 9 to
                        // 11 each run three 50-step color ramps, and a phase of 150 or more keeps
                        // the default color. Example for mode 9: phase 10 gives 16711680 + 12800.
                        int phase = 150 - client.overheadTextCyclesRemaining[textIndex];
                        if (phase < 50) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            color = 16711680 + phase * 1280;
                        } else if (phase < 100) {
                            if (guard >= 1394449247) {
                                return;
                            }
                            color = 16776960 - 327680 * (phase - 50);
                        } else if (phase < 150) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            color = (phase - 100) * 5 + 65280;
                        }
                    }
                    if (10 == client.overheadTextColors[textIndex]) {
                        if (guard >= 1394449247) {
                            return;
                        }
                        int phase = 150 - client.overheadTextCyclesRemaining[textIndex];
                        if (phase < 50) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            color = 16711680 + phase * 5;
                        } else if (phase < 100) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
							                        color = 16711935 - (phase - 50) * 327680;
						} else if (phase < 150) {
                            if (guard >= 1394449247) {
                                return;
                            }
							                        color = 255 + 327680 * (phase - 100) - 5 * (phase - 100);
						}
					}
                    if (11 == client.overheadTextColors[textIndex]) {
                        if (guard >= 1394449247) {
                            throw new IllegalStateException();
                        }
						                    int phase = 150 - client.overheadTextCyclesRemaining[textIndex];
						                    if (phase < 50) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            color = 16777215 - 327685 * phase;
                        } else if (phase < 100) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            color = (phase - 50) * 327685 + 65280;
                        } else if (phase < 150) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            color = 16777215 - (phase - 100) * 327680;
                        }
                    }
                    if (12 == client.overheadTextColors[textIndex]) {
                        if (guard >= 1394449247) {
                            return;
                        }
                        // The per-character colors are built once and cached in the text's slot,
                        // and later frames reuse them while the entry is non-null.
                        if (client.overheadTextCharColors[textIndex] == null) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            int length = text.length();
                            client.overheadTextCharColors[textIndex] = new int[length];
                            // one color per character, stepping through the table
                            for (int charIndex = 0; charIndex < length; charIndex++) {
                                if (guard >= 1394449247) {
                                    return;
                                }
                                // hue runs from 0 to 63 across the text; with 4 characters it
                                // takes 0, 16, 32 and 48.
                                int hue = (int) ((float) charIndex / (float) length * 64.0F);
                                client.overheadTextCharColors[textIndex][charIndex] = ColorTables.rgbTable[hue << 10 | 896 | 64];
                            }
                        }
                    }
                    // Effect 0 draws plain centered text, 1 and 2 wave with the cycle counter, 3
                    // shakes with the phase, 4 scrolls and 5 slides; each receives the cached
                    // per-character colors.
                    if (0 == client.overheadTextEffects[textIndex]) {
                        if (guard >= 1394449247) {
                            throw new IllegalStateException();
                        }
                        RasterBase.drawCenteredText(ClientReset.overheadFont, text, x + client.screenX * -294211561, 766295407 * client.screenY + y, color, 0, client.overheadTextCharColors[textIndex]);
                    }
                    if (client.overheadTextEffects[textIndex] == 1) {
                        if (guard >= 1394449247) {
                            throw new IllegalStateException();
                        }
                        ClientReset.overheadFont.drawWavy(text, x + -294211561 * client.screenX, 766295407 * client.screenY + y, color, 0, 983623443 * client.cycle, client.overheadTextCharColors[textIndex]);
                    }
                    if (2 == client.overheadTextEffects[textIndex]) {
                        if (guard >= 1394449247) {
                            throw new IllegalStateException();
                        }
                        ClientReset.overheadFont.drawWavy2(text, x + client.screenX * -294211561, 766295407 * client.screenY + y, color, 0, 983623443 * client.cycle, client.overheadTextCharColors[textIndex]);
                    }
                    if (3 == client.overheadTextEffects[textIndex]) {
                        ClientReset.overheadFont.drawShaking(text, client.screenX * -294211561 + x, y + client.screenY * 766295407, color, 0, 983623443 * client.cycle, 150 - client.overheadTextCyclesRemaining[textIndex], client.overheadTextCharColors[textIndex]);
                    }
                    if (4 == client.overheadTextEffects[textIndex]) {
                        if (guard >= 1394449247) {
                            throw new IllegalStateException();
                        }
                        // scroll grows from 0 to text width plus 100 over the 150 phases, moving
                        // the text leftward through a 100-pixel clip window centered on screenX;
                        // e.g. width 200 at phase 75 gives scroll 150, so drawing starts 100
                        // pixels left of screenX.
                        int scroll = (150 - client.overheadTextCyclesRemaining[textIndex]) * (RasterBase.textWidth(ClientReset.overheadFont, text) + 100) / 150;
                        Drawing.setClip(x + client.screenX * -294211561 - 50, y, x + -294211561 * client.screenX + 50, y + height);
                        ClientReset.overheadFont.drawLeftAligned(text, x + client.screenX * -294211561 + 50 - scroll, 766295407 * client.screenY + y, color, 0, client.overheadTextCharColors[textIndex]);
                        // The clip is restored to the full viewport so later texts are not cut to
                        // this window.
                        Drawing.restoreClip(x, y, x + width, y + height);
                    }
                    if (client.overheadTextEffects[textIndex] == 5) {
                        if (guard >= 1394449247) {
                            return;
                        }
                        int phase = 150 - client.overheadTextCyclesRemaining[textIndex];
                        int yOffset = 0;
                        if (phase < 25) {
                            if (guard >= 1394449247) {
                                throw new IllegalStateException();
                            }
                            // yOffset runs from -25 to -1 in the first 25 phases and from 1 to 24
                            // after phase 125, with 0 in between, so the text slides into its line
                            // from above and out below.
                            yOffset = phase - 25;
                        } else if (phase > 125) {
                            yOffset = phase - 125;
                        }
                        // The clip band reaches from one pixel above the font ascent over the
                        // baseline to 5 below it, hiding the text while it is offset.
                        Drawing.setClip(x, 766295407 * client.screenY + y - ClientReset.overheadFont.ascent - 1, x + width, 5 + (y + client.screenY * 766295407));
                        RasterBase.drawCenteredText(ClientReset.overheadFont, text, x + -294211561 * client.screenX, yOffset + (client.screenY * 766295407 + y), color, 0, client.overheadTextCharColors[textIndex]);
                        Drawing.restoreClip(x, y, x + width, y + height);
                    }
                } else {
                    ClientReset.overheadFont.drawCentered(text, -294211561 * client.screenX + x, client.screenY * 766295407 + y, 16776960, 0);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "io.ju(" + ')');
        }
    }

    public static final int MAX_HEALTH_BAR = 72;

    public static final int COLOR_RED_HINT = 99;

    public static final int VIEW_WIDTH_PX = 512;

    public static void clearSelection(AnimatedTexture texture) {
        if (texture == null) {
            texture.getAnimationSpeed();
        }

        texture.pixels = null;
    }

    /**
     * Constructing always throws, so the class is used only through its static members.
     */
    OverlayRenderer() throws Throwable {
        throw new Error();
    }
}
