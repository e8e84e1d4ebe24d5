/*
 * Wraps one MIME type string and exposes three shared instances, built by the package-private
 * constructor, for JSON, plain text and form-encoded bodies; every getter returns that same
 * string. Two static helpers sit beside it. executeCommand runs script opcodes 6600 to 6640 and
 * 6693 to 6699: it pops arguments from ScriptStack.intStack, calls into the CoordOverlay held in
 * OverlayState.worldMap or into WorldMapRegion2, ItemLookup, RegionLoader or PlayerList.scriptVm,
 * and pushes results onto the int or string stack. The counters Buffer.intStackSize and
 * WavLoadThreadFactory.stringStackSize are shared static state that each opcode moves before it
 * reads or writes a slot, so every opcode must pop and push exactly what the calling script
 * expects. classForDescriptor turns a one-letter primitive descriptor or "void" into a Class and
 * hands any other name to Class.forName. Both helpers rethrow runtime failures through
 * ErrorWrapper.wrap with a fixed tag string.
 */
package unnamed;

public class ContentType {

    /**
     * The only public constant instance; PLAIN_TEXT and FORM_URLENCODED are package-private, so
     * only code in this package can reach them, and all three are shared rather than rebuilt per
     * use.
     */
    public static final ContentType JSON = new ContentType("application/json");
    static final ContentType PLAIN_TEXT = new ContentType("text/plain");
    static final ContentType FORM_URLENCODED = new ContentType("application/x-www-form-urlencoded");
    public static final int MAX_VALUE_LENGTH = 26;


    /**
     * The only instance state. It is assigned once by the constructor and never changed here, so
     * getMimeType, getMimeTypeChecked, getHeaderValue and getValue always return the same string
     * for a given instance.
     */
    String mimeType;

    public String getMimeType() {
        return this.mimeType;
    }

    /**
     * Returns the same value as getMimeType, but routes any RuntimeException through
     * ErrorWrapper.wrap under a fixed tag string, the same error path the static helpers use.
     */
    public String getMimeTypeChecked(byte dummy) {
        try {
            return this.mimeType;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "tw.ao(" + ')');
        }
    }

    // Runs a world map script command; returns 1 when the opcode was handled, 2 otherwise.
    static int executeCommand(int i, Script2 script2, boolean bool, int guard) {
        // Any RuntimeException raised below is rethrown through ErrorWrapper.wrap. This includes
        // the IllegalStateException guard checks, a bad stack index, or a null dereference on a
        // missing definition. Stack counters already moved by the failing opcode are not restored.
        try {
            // Most branches start with this check. When guard is at or below -155835265 the opcode
            // throws before it touches either stack, so a caller must pass a larger guard for the
            // opcode to run.
            if (6600 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // The position is built from Scene2.focus. Each fine offset in Script2.sharedState
                // is scaled and then shifted right by 7 bits before it is added to the base
                // coordinate, which divides it by 128 and rounds toward negative infinity. For
                // example, a scaled fine value of 640 adds 5 and one of -1 adds -1.
                int x = -1445092353 * Scene2.focus.plane;
                int y = (Scene2.focus.baseX * 1702914355 + ((1935452939
                        * (Script2.sharedState.fineX)) >> 7));
                int z = ((-1095873273 * Scene2.focus.baseY) + ((1785639253
                                                                   * (Script2.sharedState.fineY))
                                                                  >> 7));
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Places an object on the overlay at the focus position just computed. This opcode
                // pops nothing and pushes nothing.
                dynamicmodel.placeObject(x, y, z, true, (byte) -28);
                return 1;
            }
            if (6601 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Pop pattern used throughout: Buffer.intStackSize is lowered first, and the
                // lowered value, scaled by the same multiplier every opcode uses, indexes the slot
                // being read. Pushes do the reverse: they raise the counter and write one below
                // the scaled value.
                int regionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                // Defaults to the empty string, so an unknown region id still pushes exactly one
                // string and the string stack stays balanced.
                String string = "";
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                WorldMapRegion2 worldmapregion2
                    = CoordOverlay.findRegion(dynamicmodel, regionId, (byte) 25);
                if (worldmapregion2 != null) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    string = worldmapregion2.getDescription(1154259819);
                }
                // String results use a separate counter, WavLoadThreadFactory.stringStackSize,
                // with the same raise, scale and subtract-one pattern as int pushes.
                ScriptStack.stringStack[((WavLoadThreadFactory.stringStackSize
                                          += 1181831999) * -710402881)
                                        - 1]
                    = string;
                return 1;
            }
            if (i == 6602) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Pops one object id and removes that object from the overlay. Nothing is pushed
                // back.
                int objectId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                dynamicmodel.removeObject(objectId, (byte) -105);
                return 1;
            }
            // This opcode has no guard check, so it runs for any guard value. It takes no
            // arguments and pushes the overlay's current object id.
            if (i == 6603) {
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = dynamicmodel.getObjectId((byte) 37);
                return 1;
            }
            if (i == 6604) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Pops a single int and passes it unchanged to setObjectState. Nothing is pushed.
                int state = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                dynamicmodel.setObjectState(state, 1697023977);
                return 1;
            }
            if (i == 6605) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                int[] stack = ScriptStack.intStack;
                // The slot is reserved before isEnabled is called, so Buffer.intStackSize has already
                // moved if the query throws.
                int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // The guard is checked after the query, and only when the result is true. A false
                // result is stored as 0 even when guard is low.
                boolean enabled = dynamicmodel.isEnabled(-44476465);
                if (enabled && guard <= -155835265) {
                    throw new IllegalStateException();
                }
                stack[index] = enabled ? 1 : 0;
                return 1;
            }
            if (6606 == i) {
                // A PackedTile is rebuilt from one packed int. Its tileX, tileY and plane fields
                // are always read through fixed multipliers before use, and these are the same
                // multipliers at every use in this method.
                PackedTile packedtile
                    = new PackedTile(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099]);
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // This opcode has no guard check. Only x and y reach setTile; the plane decoded
                // from the packed tile is ignored here.
                dynamicmodel
                    .setTile(-1391372025 * packedtile.tileX, 885260401 * packedtile.tileY, -901199290);
                return 1;
            }
            if (i == 6607) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                PackedTile packedtile = new PackedTile(ScriptStack.intStack[(Buffer.intStackSize
                                                                             -= 1342351555)
                                                                            * 673925099]);
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Mirrors 6606 but removes the tile instead of setting it, again passing only x
                // and y.
                dynamicmodel
                    .removeTile(-1391372025 * packedtile.tileX, 885260401 * packedtile.tileY, 1658479758);
                return 1;
            }
            if (6608 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                PackedTile packedtile = new PackedTile(ScriptStack.intStack[(Buffer.intStackSize
                                                                             -= 1342351555)
                                                                            * 673925099]);
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Unlike 6606 and 6607, this opcode passes the plane first, followed by x and y.
                dynamicmodel.setTileFlags(458647745 * packedtile.plane, -1391372025 * packedtile.tileX,
                                          885260401 * packedtile.tileY, -1749880852);
                return 1;
            }
            if (6609 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                PackedTile packedtile = new PackedTile(ScriptStack.intStack[(Buffer.intStackSize
                                                                             -= 1342351555)
                                                                            * 673925099]);
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Goes through the static sendTileTo with the overlay as its first argument,
                // passing plane, x and y in the same order as 6608.
                CoordOverlay.sendTileTo(dynamicmodel, 458647745 * packedtile.plane,
                                        packedtile.tileX * -1391372025, (packedtile.tileY * 885260401),
                                        806323370);
                return 1;
            }
            if (6610 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Pushes two values in order: the blocked value first, then the status. The status
                // therefore ends up on top, and a script pops it first.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = dynamicmodel.getBlocked((byte) -6);
                CoordOverlay secondModel = OverlayState.worldMap;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = secondModel.getStatus(-1792485724);
                return 1;
            }
            if (i == 6611) {
                // There is no guard check before this pop, so the argument is consumed even when a
                // later branch throws.
                int regionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                WorldMapRegion2 worldmapregion2
                    = CoordOverlay.findRegion(dynamicmodel, regionId, (byte) 31);
                // An unknown region pushes 0 here, while 6614 and 6623 push -1 for the same case,
                // so scripts must test each opcode's own sentinel.
                if (worldmapregion2 == null) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                } else {
                    // Pushes the region's origin tile as a packed int through packOrInvalid, which
                    // may return an invalid marker instead of a coordinate.
                    PackedTile layer = (worldmapregion2.originCopyAt(991495257));
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = layer.packOrInvalid((byte) -77);
                }
                return 1;
            }
            if (6612 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                int regionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                WorldMapRegion2 worldmapregion2
                    = CoordOverlay.findRegion(dynamicmodel, regionId, (byte) 94);
                if (null == worldmapregion2) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    // A missing region still pushes two values, 0 and 0, so the stack effect
                    // matches the found path.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                } else {
                    // Width in tiles is (maxX - minX + 1) * 64, because the region bounds count
                    // inclusive blocks of 64. For example, minX 50 and maxX 52 give 3 * 64 = 192.
                    // The height is pushed second and is computed the same way from the Y bounds.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = (((((WorldMapRegion2.getMaxXOf(worldmapregion2, 1057337386))) - (worldmapregion2.getMinX(-987975590)))
                            + 1) * 64);
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = (((((worldmapregion2.getMaxYValue((byte) -8))) - (worldmapregion2.getMinYAlt(28646859)))
                            + 1) * 64);
                }
                return 1;
            }
            if (i == 6613) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                int regionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                WorldMapRegion2 worldmapregion2
                    = CoordOverlay.findRegion(dynamicmodel, regionId, (byte) 59);
                if (null == worldmapregion2) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    // All four bounds are pushed as 0 when the region is missing, which keeps the
                    // push count at four on both paths.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                } else {
                    // Pushes inclusive tile bounds in the order minX, minY, maxX, maxY. Minimums
                    // are block * 64, and maximums are block * 64 + 63, the last tile of that
                    // block. For example, minX 50 and maxX 52 give 3200 and 3391.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = worldmapregion2.getMinX(-987975590) * 64;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = worldmapregion2.getMinYAlt(1127363453) * 64;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = ((((WorldMapRegion2.getMaxXOf(worldmapregion2, 1833279269)) * 64) + (64 - 1)));
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = ((((worldmapregion2.getMaxYValue((byte) -67)) * 64) + (64 - 1)));
                }
                return 1;
            }
            if (6614 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                int regionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                WorldMapRegion2 worldmapregion2
                    = CoordOverlay.findRegion(dynamicmodel, regionId, (byte) 47);
                if (worldmapregion2 == null) {
                    // An unknown region pushes -1. This null path has no guard check, unlike most
                    // others.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = WorldMapRegion2.getZoomStatic(worldmapregion2, 91);
                }
                return 1;
            }
            if (i == 6615) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Reads the overlay's current tile without popping anything. It pushes x then y,
                // or -1 and -1 when there is none.
                PackedTile packedtile = dynamicmodel.getTileAt(-2116953329);
                if (packedtile == null) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = -1391372025 * packedtile.tileX;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = 885260401 * packedtile.tileY;
                }
                return 1;
            }
            if (i == 6616) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Pushes the region count from the static accessor. No arguments are taken.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = CoordOverlay.getRegionCount(dynamicmodel, 1715340911);
                return 1;
            }
            if (6617 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                PackedTile packedtile
                    = new PackedTile(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099]);
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // The region comes from the overlay's current region, not from a popped id. The
                // popped packed tile only supplies the x, y and plane passed to getTilesAt.
                WorldMapRegion2 worldmapregion2 = dynamicmodel.getRegion(-1819672957);
                if (null == worldmapregion2) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    int[] tiles = (worldmapregion2.getTilesAt((packedtile.tileX * -1391372025),
                                                              (packedtile.tileY * 885260401),
                                                              (packedtile.plane * 458647745), 550774618));
                    if (tiles == null) {
                        if (guard <= -155835265) {
                            throw new IllegalStateException();
                        }
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    } else {
                        // Two values are always pushed on this path: the first two entries of the
                        // returned array. An array shorter than two raises
                        // ArrayIndexOutOfBoundsException, which the catch wraps.
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = tiles[0];
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = tiles[1];
                    }
                }
                return 1;
            }
            if (6618 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                PackedTile packedtile
                    = new PackedTile(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099]);
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Like 6617, this uses the current region. The number of values pushed depends on
                // the path: two -1 values when there is no region, but a single value when a
                // region exists.
                WorldMapRegion2 worldmapregion2 = dynamicmodel.getRegion(-1379567920);
                if (null == worldmapregion2) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    // Only x and y from the popped tile reach tileFromLayer; the plane is not
                    // passed.
                    PackedTile foundTile
                        = worldmapregion2.tileFromLayer((packedtile.tileX * -1391372025),
                                                     packedtile.tileY * 885260401, 2139282874);
                    if (foundTile == null) {
                        if (guard <= -155835265) {
                            throw new IllegalStateException();
                        }
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    } else {
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                            = foundTile.packOrInvalid((byte) 27);
                    }
                }
                return 1;
            }
            if (i == 6619) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Two-argument pop: the counter is lowered once by a different constant, then two
                // adjacent slots are read. The region id sits at the scaled index and the packed
                // tile in the next slot, so the region id is the earlier of the two values the
                // script pushed.
                Buffer.intStackSize -= -1610264186;
                int regionId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                PackedTile packedtile
                    = new PackedTile(ScriptStack.intStack[(Buffer.intStackSize * 673925099) + 1]);
                // Sends a region request without pushing a result. 6620 below is identical except
                // that it passes true for the flag.
                RegionLoader.sendRegionRequest(regionId, packedtile, false, -2071237744);
                return 1;
            }
            if (6620 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                Buffer.intStackSize -= -1610264186;
                int regionId = ScriptStack.intStack[(Buffer.intStackSize * 673925099)];
                PackedTile packedtile
                    = new PackedTile(ScriptStack.intStack[(673925099 * Buffer.intStackSize) + 1]);
                RegionLoader.sendRegionRequest(regionId, packedtile, true, -1167756445);
                return 1;
            }
            if (6621 == i) {
                // This opcode has no leading guard check. Both arguments are popped before the
                // region lookup, so they are consumed even when the lookup fails.
                Buffer.intStackSize -= -1610264186;
                int regionId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                PackedTile packedtile
                    = new PackedTile(ScriptStack.intStack[1 + (673925099 * Buffer.intStackSize)]);
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                WorldMapRegion2 worldmapregion2
                    = CoordOverlay.findRegion(dynamicmodel, regionId, (byte) 120);
                if (worldmapregion2 == null) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    // A missing region pushes 0, which scripts see the same way as a region that
                    // does not contain the tile.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                } else {
                    int[] stack = ScriptStack.intStack;
                    // As in 6605, the slot is reserved before layersContain runs. The guard is
                    // then checked only when the tile is contained.
                    int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                    boolean contains = (WorldMapRegion2.layersContain(worldmapregion2, packedtile.tileX * -1391372025, packedtile.tileY * 885260401, 458647745 * packedtile.plane, 728696773));
                    if (contains && guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    stack[index] = contains ? 1 : 0;
                }
                return 1;
            }
            if (6622 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Pushes the selection first and the selection level second, so the level is on
                // top.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = dynamicmodel.getSelection((byte) 119);
                CoordOverlay secondModel = OverlayState.worldMap;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = CoordOverlay.getSelectionLevel(secondModel, -517143191);
                return 1;
            }
            if (i == 6623) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                PackedTile packedtile
                    = new PackedTile(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099]);
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // getRegionAt takes plane first, then x and y. It pushes the region's version, or
                // -1 when no region covers the tile.
                WorldMapRegion2 worldmapregion2
                    = dynamicmodel.getRegionAt((packedtile.plane * 458647745),
                                               packedtile.tileX * -1391372025,
                                               packedtile.tileY * 885260401, 1578401794);
                if (null == worldmapregion2) {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = worldmapregion2.getVersion((byte) 16);
                }
                return 1;
            }
            if (i == 6624) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Pops one int and passes it directly to setCursor. No range check happens here.
                dynamicmodel.setCursor(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555)
                                                            * 673925099],
                                       -1721061670);
                return 1;
            }
            if (i == 6625) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Takes no arguments, pushes nothing and clears the overlay selection.
                dynamicmodel.clearSelection(-1492291396);
                return 1;
            }
            if (i == 6626) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Pops one int and passes it to setFocus. Nothing is pushed.
                dynamicmodel.setFocus(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555)
                                                           * 673925099],
                                      (byte) 1);
                return 1;
            }
            if (i == 6627) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // Calls getSelectionCount without pushing anything, so this opcode leaves both
                // stacks unchanged.
                dynamicmodel.getSelectionCount((byte) 103);
                return 1;
            }
            if (i == 6628) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Only the exact value 1 counts as true. Any other popped value, including 2 or
                // -1, deselects.
                boolean selected = ((ScriptStack.intStack[(Buffer.intStackSize -= 1342351555)
                                                          * 673925099])
                                    == 1);
                // This check runs after the pop, so a throw here leaves Buffer.intStackSize already
                // lowered.
                if (selected && guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                dynamicmodel.setSelected(selected, (byte) 13);
                return 1;
            }
            if (6629 == i) {
                // This opcode has no guard check. The popped count goes unchanged to setCount.
                int count = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                dynamicmodel.setCount(count, (byte) 48);
                return 1;
            }
            if (i == 6630) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Pops one level and sets it through the static setRegionLevel. Nothing is pushed.
                int level = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                CoordOverlay.setRegionLevel(dynamicmodel, level, -900055151);
                return 1;
            }
            if (i == 6631) {
                // This opcode has no guard check and no stack effect; it clears all overlay state
                // through clearAll.
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                dynamicmodel.clearAll((byte) 122);
                return 1;
            }
            if (i == 6632) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // As in 6628, only the exact value 1 is true. The second guard check applies only
                // when the flag is true.
                boolean flag = ((ScriptStack.intStack[(Buffer.intStackSize -= 1342351555)
                                                      * 673925099])
                                == 1);
                if (flag && guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                CoordOverlay.setFlag(dynamicmodel, flag, (byte) 63);
                return 1;
            }
            if (i == 6633) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Two-argument pop: the id comes from the lower slot and the visibility flag from
                // the slot above it, and only the value 1 means visible.
                Buffer.intStackSize -= -1610264186;
                int id = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                boolean visible = (1 == (ScriptStack.intStack[(Buffer.intStackSize * 673925099) + 1]));
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                dynamicmodel.setVisible(id, visible, 1044433041);
                return 1;
            }
            if (i == 6634) {
                // This opcode has no leading guard check. The guard is tested only when visible is
                // true, and only after both values are popped.
                Buffer.intStackSize -= -1610264186;
                int regionId = ScriptStack.intStack[(Buffer.intStackSize * 673925099)];
                boolean visible = (1 == (ScriptStack.intStack[1 + ((Buffer.intStackSize
                                                                    * 673925099))]));
                if (visible && guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                CoordOverlay.setRegionVisible(dynamicmodel, regionId, visible, -2124135488);
                return 1;
            }
            if (i == 6635) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                int[] stack = ScriptStack.intStack;
                // The slot is reserved before hasSelection is queried, so a throw from the query
                // or from the guard leaves the counter already raised.
                int index = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                boolean hasSelection = dynamicmodel.hasSelection((byte) 106);
                if (hasSelection && guard <= -155835265) {
                    throw new IllegalStateException();
                }
                stack[index] = hasSelection ? 1 : 0;
                return 1;
            }
            if (i == 6636) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Pops one id and pushes one flag, 1 or 0, so the net stack size is unchanged.
                int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                boolean open = dynamicmodel.isOpen(id, 435810360);
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = open ? 1 : 0;
                return 1;
            }
            if (6637 == i) {
                // Same shape as 6636 but without a guard check. It queries isLocked instead of
                // isOpen.
                int id = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                boolean locked = dynamicmodel.isLocked(id, -1333181190);
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = locked ? 1 : 0;
                return 1;
            }
            if (6638 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Pops an id and a packed tile. It then pushes one value: the found tile packed
                // through packOrInvalid, or -1 when findTile returns null.
                Buffer.intStackSize -= -1610264186;
                int id = ScriptStack.intStack[(Buffer.intStackSize * 673925099)];
                PackedTile packedtile
                    = new PackedTile(ScriptStack.intStack[(Buffer.intStackSize * 673925099) + 1]);
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                PackedTile foundTile
                    = dynamicmodel.findTile(id, packedtile, (byte) 72);
                if (null == foundTile) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = foundTile.packOrInvalid((byte) 46);
                }
                return 1;
            }
            if (i == 6639) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                // 6639 and 6640 differ only in using the static or the instance getIconArea. 6639
                // also has no guard check in its null branch.
                WorldMapIconArea worldmapiconarea
                    = CoordOverlay.getIconArea(dynamicmodel, -1783155364);
                // Both paths push two ints: the element id, then the packed bounds, with -1 for each
                // when there is no icon area.
                if (null == worldmapiconarea) {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = worldmapiconarea.typeAt(-1063215831);
                    PackedTile bounds = (worldmapiconarea.bounds);
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = bounds.packOrInvalid((byte) -46);
                }
                return 1;
            }
            if (6640 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                CoordOverlay dynamicmodel = OverlayState.worldMap;
                WorldMapIconArea worldmapiconarea = dynamicmodel.getIconArea(-1485288218);
                if (null == worldmapiconarea) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = worldmapiconarea.typeAt(-1214059854);
                    PackedTile bounds = worldmapiconarea.bounds;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = bounds.packOrInvalid((byte) 42);
                }
                return 1;
            }
            if (i == 6693) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // The definition is dereferenced without a null check, so an id unknown to
                // ItemLookup.find raises NullPointerException, which the catch wraps. Only a null
                // name is mapped to the empty string.
                int definitionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                MapObjectDefinition definition
                    = ItemLookup.find(definitionId, -592616033);
                if (definition.name == null) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.stringStack[((WavLoadThreadFactory.stringStackSize
                                              += 1181831999) * -710402881)
                                            - 1]
                        = "";
                } else {
                    ScriptStack.stringStack[((WavLoadThreadFactory.stringStackSize
                                              += 1181831999) * -710402881)
                                            - 1]
                        = definition.name;
                }
                return 1;
            }
            if (i == 6694) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                int definitionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                MapObjectDefinition definition
                    = ItemLookup.find(definitionId, -166173049);
                // Pushes the scaled priority field. As in 6693, there is no null check on the
                // definition.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = definition.priority * -208387875;
                return 1;
            }
            if (6695 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                int definitionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                MapObjectDefinition definition
                    = ItemLookup.find(definitionId, 1635913398);
                // Unlike 6693 and 6694, a null definition is handled here and pushes -1.
                if (definition == null) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = definition.category * -387932705;
                }
                return 1;
            }
            if (6696 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                int definitionId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                MapObjectDefinition definition
                    = ItemLookup.find(definitionId, 1320397084);
                if (null == definition) {
                    if (guard <= -155835265) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    // Same shape as 6695, pushing the scaled mapIconId field, or -1 when there is
                    // no definition.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                        = definition.mapIconId * 2031393435;
                }
                return 1;
            }
            if (6697 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Takes no arguments and pushes one int read from PlayerList.scriptVm.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = (PlayerList.scriptVm.index * -984331379);
                return 1;
            }
            if (6698 == i) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // 6698 and 6699 push the packed start and end tiles of PlayerList.scriptVm
                // respectively.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = (PlayerList.scriptVm.source.packOrInvalid((byte) 39));
                return 1;
            }
            if (i == 6699) {
                if (guard <= -155835265) {
                    throw new IllegalStateException();
                }
                // Reads PlayerList.scriptVm directly, so a null parent tile raises
                // NullPointerException through the wrapper rather than pushing a sentinel.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                    = (PlayerList.scriptVm.parent.packOrInvalid((byte) 21));
                return 1;
            }
            // Any opcode not matched above returns 2 and leaves both stacks and both counters
            // untouched, which lets the caller try another handler.
            return 2;
        } catch (RuntimeException e) {
            // The tag string identifies this method in wrapped errors. The original exception is
            // passed along with it.
            throw ErrorWrapper.wrap(e, "tw.bn(" + ')');
        }
    }

    /**
     * Returns the stored MIME type, the same value as getMimeType and getValue.
     */
    public String getHeaderValue() {
        return this.mimeType;
    }

    public String getValue() {
        return this.mimeType;
    }

    /**
     * Package-private, so code outside this package can only use the shared constants. The string
     * is stored as given, with no null or format check.
     */
    ContentType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Maps a one-letter primitive descriptor (B, I, S, J, Z, F, D, C) or the word "void" to its
     * primitive Class object. Any other string is passed to Class.forName. A null string throws
     * NullPointerException from equals, which is wrapped.
     */
    static Class classForDescriptor(String string, int i) throws ClassNotFoundException {
        try {
            // Every primitive branch except "J" throws IllegalStateException when i is at or above
            // -1913588044, so callers must pass a smaller i to get any primitive other than long.
            if (string.equals("B")) {
                if (i >= -1913588044) {
                    throw new IllegalStateException();
                }
                return Byte.TYPE;
            }
            if (string.equals("I")) {
                if (i >= -1913588044) {
                    throw new IllegalStateException();
                }
                return Integer.TYPE;
            }
            if (string.equals("S")) {
                if (i >= -1913588044) {
                    throw new IllegalStateException();
                }
                return Short.TYPE;
            }
            if (string.equals("J")) {
                // The long branch has no guard check, so "J" returns Long.TYPE whatever i is.
                return Long.TYPE;
            }
            if (string.equals("Z")) {
                if (i >= -1913588044) {
                    throw new IllegalStateException();
                }
                return Boolean.TYPE;
            }
            if (string.equals("F")) {
                if (i >= -1913588044) {
                    throw new IllegalStateException();
                }
                return Float.TYPE;
            }
            if (string.equals("D")) {
                if (i >= -1913588044) {
                    throw new IllegalStateException();
                }
                return Double.TYPE;
            }
            if (string.equals("C")) {
                if (i >= -1913588044) {
                    throw new IllegalStateException();
                }
                return Character.TYPE;
            }
            if (string.equals("void")) {
                if (i >= -1913588044) {
                    throw new IllegalStateException();
                }
                return Void.TYPE;
            }
            // Names that are not matched above, including "V" and longer names, go to
            // Class.forName, which loads and initializes the class. An unknown name raises the
            // checked ClassNotFoundException, which is declared and escapes unwrapped because only
            // RuntimeException is caught.
            return Class.forName(string);
        } catch (RuntimeException e) {
            // Runtime failures, including the guard exceptions and a null input, are rethrown
            // through ErrorWrapper.wrap with this method's tag.
            throw ErrorWrapper.wrap(e, "tw.as(" + ')');
        }
    }
}
