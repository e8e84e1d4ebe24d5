/*
 * Holds static bit helpers and one scene routine that swaps the object in one layer of a tile. The
 * shift helpers take the upper bits of an int. renderTile reads the tag at that layer from the
 * scene's CameraState, unpacks shape and rotation from the tile config, removes the old ambient
 * sound and layer entry and updates collision, then places objectId through TextEditor and adds
 * its sound. It clears client.currentLevelOnly while working and restores the earlier value in a
 * finally block, so each exit, a thrown error included, puts it back.
 */
package unnamed;

public class BitUtils
{
    /**
     * Set in the static block to 255 times a constant; shiftRight4Masked multiplies it by another
     * constant at each call.
     */
    static final int MASK_BITS_8;
    static final int HASH_SEED_A = (int)(Math.pow(2, 4) - 1) * 2082531677 ;
    static final int BYTE_BITS = 8;

    static
    {
        MASK_BITS_8 = (int)(Math.pow(2, 8) - 1) * -332925043 ;
    }

    public static int maskLowBits(int value)
    {
        // ANDs with the product of a constant and HASH_SEED_A, then subtracts one, so a value
        // sharing none of those bits returns -1.
        return ((value & -1290992249 * HASH_SEED_A)) - 1;
    }

    public static int shiftRight12(int value)
    {
        // Unsigned shift, so the sign bit is not copied: -1 gives 1048575. The three variants
        // below return the same.
        return value >>> 12;
    }

    public static int shiftRight12Alt(int value)
    {
        return value >>> 12;
    }

    public static int shiftRight12Second(int value)
    {
        return value >>> 12;
    }

    public static int shiftRight12Third(int value)
    {
        return value >>> 12;
    }

    public static int shiftRight4Masked(int value)
    {
        // Unsigned shift by 4, then a mask built from MASK_BITS_8 and a constant at each call.
        return (value >>> 4) & (MASK_BITS_8 * 1785340741);
    }

    BitUtils() throws Throwable {
        // Any construction throws, so the class is used only through its static members.
        throw new Error();
    }

    public static unnamed.NodeHashTable getNodeTable(unnamed.Actor3 renderable) {
        // Hands back the actor's own table, not a copy.
        return renderable.spotAnimations;
    }

    // Removes the object in the given layer of a tile, then places a new one there when objectId is not negative.
    static final void renderTile(unnamed.Scene scene, int plane, int layer, int x, int y, int objectId, int orientation, int shape, int extra, byte opaque) {
        // With the checks below, x and y must lie from 1 to size minus 2; any other tile returns
        // with no change, before the flag is touched.
        if(x <= -2 + (scene.sizeX * -762638669) && y <= (scene.sizeY * 976750293) - 2) {
            // Kept so the finally block can restore it once the scene has been edited.
            boolean previousFlag = client.currentLevelOnly;

            try {
                client.currentLevelOnly = false;
                int check = 1;
                unnamed.CameraState cameraState = scene.cameraState;
                if(x >= 1 && y >= 1) {
                    if(check != 1) {
                        throw new IllegalStateException();
                    }

                    if(x <= -1 + (-762638669 * scene.sizeX)) {
                        if(check != 1) {
                            throw new IllegalStateException();
                        }

                        if(y <= (976750293 * scene.sizeY) - 1) {
                            if(check != 1) {
                                throw new IllegalStateException();
                            }

                            // When the flag was on, only the scene's own plane is edited; another
                            // plane returns here and the finally block restores the flag.
                            if(previousFlag) {
                                if(check != 1) {
                                    throw new IllegalStateException();
                                }

                                if(-1445092353 * scene.plane != plane) {
                                    if(check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    return;
                                }
                            }

                            // A zero tag means the layer holds nothing, so removal is skipped and
                            // only placement can follow; a layer outside 0 to 3 also leaves it
                            // zero.
                            long packedTag = 0L;
                            int unusedIndex = -1;
                            int unusedWidth = 0;
                            int unusedHeight = 0;
                            if(0 == layer) {
                                packedTag = cameraState.getWallTag(plane, x, y);
                            }

                            if(layer == 1) {
                                if(check != 1) {
                                    throw new IllegalStateException();
                                }

                                packedTag = cameraState.getWallDecorationTag(plane, x, y);
                            }

                            if(2 == layer) {
                                if(check != 1) {
                                    throw new IllegalStateException();
                                }

                                packedTag = cameraState.getObjectTag(plane, x, y);
                            }

                            if(layer == 3) {
                                if(check != 1) {
                                    throw new IllegalStateException();
                                }

                                packedTag = unnamed.CameraState.getFloorDecorationTag(cameraState, plane, x, y);
                            }

                            if(packedTag != 0L) {
                                // Shape is the low 5 bits and rotation bits 6 and 7 of the tile
                                // config: a config of 74 gives shape 10 and rotation 1.
                                int packedFlags = cameraState.getConfig(plane, x, y, packedTag);
                                int definitionId = unnamed.KeyPacker.shiftToInt(packedTag);
                                int shapeBits = packedFlags & 31;
                                int rotation = packedFlags >> 6 & 3;
                                unnamed.LocDef locDef = unnamed.LocDefs.loadDefinition(definitionId, -1913494502);
                                // The old object's ambient sound is removed with its decoded
                                // rotation before its layer is cleared.
                                unnamed.AmbientSoundArea.removeSoundArea(plane, x, y, locDef, rotation);
                                if(0 == layer) {
                                    if(check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    cameraState.removeWall(plane, x, y);
                                    // Walls touch the collision map only when the old definition's
                                    // decoded interactType is non-zero, passing shape, rotation
                                    // and blocksProjectiles.
                                    if(0 != locDef.interactType * 752544281) {
                                        scene.collisionMaps[plane].addWallFlagsChecked(x, y, shapeBits, rotation, locDef.blocksProjectiles, (byte) -45);
                                    }
                                }

                                if(1 == layer) {
                                    if(check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    cameraState.removeWallDecoration(plane, x, y);
                                }

                                if(2 == layer) {
                                    if(check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    cameraState.removeObject(plane, x, y);
                                    // Tests sizeX and sizeY each against both x and y; an object
                                    // reaching past the last tile returns here, which also skips
                                    // placing objectId.
                                    if(x + (-1719027547 * locDef.sizeX) > (-762638669 * scene.sizeX) - 1) {
                                        return;
                                    }

                                    if(check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    if(y + locDef.sizeX * -1719027547 > (scene.sizeY * 976750293) - 1 || check != 1 || (x + locDef.sizeY * -2118359517 > scene.sizeX * -762638669 - 1) || check != 1 || y + -2118359517 * locDef.sizeY > scene.sizeY * 976750293 - 1) {
                                        return;
                                    }

                                    if(0 != 752544281 * locDef.interactType) {
                                        if(check != 1) {
                                            throw new IllegalStateException();
                                        }

                                        unnamed.CollisionMap.addFloorFlagsStatic(scene.collisionMaps[plane], x, y, -1719027547 * locDef.sizeX, -2118359517 * locDef.sizeY, rotation, locDef.blocksProjectiles, (short) -31051);
                                    }
                                }

                                if(3 == layer) {
                                    if(check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    cameraState.removeFloorDecoration(plane, x, y);
                                    // Here collision is cleared only when interactType decodes to exactly
                                    // 1, while layers 0 and 2 act on any non-zero value.
                                    if(locDef.interactType * 752544281 == 1) {
                                        if(check != 1) {
                                            return;
                                        }

                                        scene.collisionMaps[plane].clearBlockedChecked(x, y, 1292740622);
                                    }
                                }
                            }

                            if(objectId >= 0) {
                                if(check != 1) {
                                    throw new IllegalStateException();
                                }

                                // The object goes one plane higher when the plane is below 3 and
                                // bit 2 of tileFlags[1] is set for the tile, so plane 0 becomes 1;
                                // addLocationToScene still gets the collision map of the original
                                // plane.
                                int effectivePlane = plane;
                                if(effectivePlane < 3) {
                                    if(check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    if(2 == (scene.tileFlags[1][x][y] & 2)) {
                                        if(check != 1) {
                                            throw new IllegalStateException();
                                        }

                                        effectivePlane = plane + 1;
                                    }
                                }

                                unnamed.TextEditor.addLocationToScene(scene, effectivePlane, x, y, objectId, orientation, shape, scene.collisionMaps[plane], (short) 191);
                                // The definition is loaded again after placement and checked for
                                // null; its sound area uses the raised plane and the caller's
                                // orientation.
                                unnamed.LocDef newDef = unnamed.LocDefs.loadDefinition(objectId, -1548224303);
                                if(null != newDef) {
                                    if(check != 1) {
                                        throw new IllegalStateException();
                                    }

                                    if(newDef.hasSound() && check == 1) {
                                        unnamed.AmbientSoundArea.addSoundArea(effectivePlane, x, y, newDef, orientation);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                // Wraps any runtime failure with a tag; the finally block still restores the flag.
                throw unnamed.ErrorWrapper.wrap(e, "vt.kl(" + ')');
            } finally {
                client.currentLevelOnly = previousFlag;
            }

        }
    }
}
