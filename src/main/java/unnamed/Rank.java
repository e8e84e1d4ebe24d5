/*
 * Twenty-three shared instances, one per loc type 0 to 22, each pairing its number with the scene
 * layer it belongs to. count, size and valueAt all return that number, and layersByType turns the
 * set into a table indexed by it. The class also holds updateSpotAnimations, which advances the
 * scene's spot animations and hands live ones to the renderer, and updateWorldRegion, which moves
 * the camera target to the first path tile once a follow is pending.
 */
package unnamed;

public class Rank implements ValueSource {

    /**
     * Each constant takes its number and layer: 0 to 3 are layer 0, 4 to 8 layer 1, 9 to 21 layer
     * 2 and 22 layer 3.
     */
    public static final Rank six = new Rank(6, 1);
    public static final Rank two = new Rank(2, 0);
    public static final Rank nine = new Rank(9, 2);
    public static final Rank four = new Rank(4, 1);
    public static final Rank five = new Rank(5, 1);
    static final Rank one = new Rank(1, 0);
    static final Rank thirteen = new Rank(13, 2);
    public static final Rank zero = new Rank(0, 0);
    public static final Rank eleven = new Rank(11, 2);
    static final Rank fourteen = new Rank(14, 2);
    public static final Rank eight = new Rank(8, 1);
    static final Rank fifteen = new Rank(15, 2);
    static final Rank twelve = new Rank(12, 2);
    public static final Rank ten = new Rank(10, 2);
    public static final Rank three = new Rank(3, 0);
    static final Rank seventeen = new Rank(17, 2);
    static final Rank eighteen = new Rank(18, 2);
    static final Rank twenty = new Rank(20, 2);
    public static final Rank seven = new Rank(7, 1);
    static final Rank nineteen = new Rank(19, 2);
    static final Rank sixteen = new Rank(16, 2);
    static final Rank twentyTwo = new Rank(22, 3);
    static HeightmapOverlay logo;
    static final Rank twentyOne = new Rank(21, 2);
    public static final int slotCount = 112;
    public final int value;

    @Override
    public int count() {
        return 1213162427 * this.value;
    }

    /**
     * index is ignored; every index gives the same number.
     */
    @Override
    public int valueAt(int index) {
        try {
            return 1213162427 * this.value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "oh.ao(" + ')');
        }
    }

    /**
     * True only for 22, the type on layer 3.
     */
    public static boolean isLast(int index) {
        return twentyTwo.value * 1213162427 == index;
    }

    /**
     * Walks scene.spotAnimations. Animations on another plane, or already finished, are unlinked.
     * Once client.cycle reaches an animation's start cycle, it is ticked by client.elapsedCycles;
     * it is unlinked if that finished it and otherwise added to scene.renderer at its level,
     * position and height. Animations whose start lies ahead stay linked and untouched.
     */
    static final void updateSpotAnimations(Scene scene, int guard) {
        try {
            SpotAnimation animation = (SpotAnimation)scene.spotAnimations.first();

            while(null != animation) {
                if(-2141960109 * animation.level != -1445092353 * scene.plane) {
                    LinkedNode3.unlink(animation);
                } else {
                    // With guard 2073896887, the walk stops at the first animation on the current
                    // plane.
                    if (guard == 2073896887) {
                        return;
                    }

                    if(!animation.finished) {
                        if (-1542355843 * client.cycle >= 1875664871 * animation.startCycle) {
                            animation.tick(-195692571 * client.elapsedCycles, -1376332092);
                            if(animation.finished) {
                                if (guard == 2073896887) {
                                    throw new IllegalStateException();
                                }

                                LinkedNode3.unlink(animation);
                            } else {
                                scene.renderer.addEntity(-2141960109 * animation.level, animation.localX * 1713498473, 2090204447 * animation.localY, -726395587 * animation.height, 60, animation, 0, -1L, false);
                            }
                        }
                    } else {
                        if (guard == 2073896887) {
                            throw new IllegalStateException();
                        }

                        LinkedNode3.unlink(animation);
                    }
                }

                animation = (SpotAnimation)LinkList.nextOf(scene.spotAnimations);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "oh.jx(" + ')');
        }
    }

    Rank(int rawValue, int group) {
        this.value = rawValue * -534517389;
        this.layer = group;
    }

    /**
     * The scene layer a loc of this type stands in: 0 a wall (types 0 to 3), 1 a wall decoration
     * (4 to 8), 2 an object (9 to 21), 3 a floor decoration (22), as ClientConfig.tryPlace and
     * BitUtils.renderTile take it.
     */
    final int layer;

    /**
     * The layer of each loc type, by type (client.planeOffsets).
     */
    static int[] layersByType() {
        // Each type's number indexes the array; the 23 numbers 0 to 22 each occur once, so every
        // slot is filled.
        Rank[] types = {zero, one, two, three, four, five, six, seven, eight, nine, ten, eleven, twelve, thirteen, fourteen, fifteen, sixteen, seventeen, eighteen, nineteen, twenty, twentyOne, twentyTwo};
        int[] layers = new int[types.length];
        for (Rank type : types) {
            layers[type.value * 1213162427] = type.layer;
        }
        return layers;
    }

    public static boolean isLastCode(int code) {
        return twentyTwo.value * 1213162427 == code;
    }

    public static boolean isLastValue(int v) {
        return twentyTwo.value * 1213162427 == v;
    }

    /**
     * Acts only while client.cameraFollowPending is set and Script2.sharedState exists. If the
     * first path tile lies within 0 to 103 on both axes, it sets the X target from the fine X,
     * lowers the focus height if needed, sets the Y target and clears the flag. Otherwise the flag
     * stays set, so a later call tries again.
     */
    static void updateWorldRegion(int guard) {
        try {
            if (client.cameraFollowPending) {
                if (Script2.sharedState != null) {
                    int tileX = Script2.sharedState.pathX[0];
                    int tileY = Script2.sharedState.pathY[0];

                    if (tileX >= 0) {
                        // A guard at or below -1542355843 throws once the X range test is reached.
                        if (guard <= -1542355843) {
                            throw new IllegalStateException();
                        }

                        if (104 > tileX) {
                            if (guard <= -1542355843) {
                                throw new IllegalStateException();
                            }

                            if (tileY >= 0) {
                                if (104 > tileY) {
                                    ResourceUtil.targetX = -1145240079 * Script2.sharedState.fineX;
                                    client.onCameraXChanged(-1);
                                    int height = SpotAnimation.interpolateHeight(SceneHolder.current, 1935452939 * Script2.sharedState.fineX, 1785639253 * Script2.sharedState.fineY, SceneHolder.current.plane * -1445092353, 1910474002) - client.cameraFollowHeight * -932170583;

                                    // Terrain height minus client.cameraFollowHeight replaces
                                    // EntryList.cameraFocusHeight only when it is lower, so this
                                    // step only lowers the focus.
                                    if (height < EntryList.cameraFocusHeight * 1627592805) {
                                        if (guard <= -1542355843) {
                                            throw new IllegalStateException();
                                        }

                                        EntryList.cameraFocusHeight = -2089952915 * height;
                                        client.onCameraZChanged(-1);
                                    }

                                    LoginState.targetY = Script2.sharedState.fineY * -102647225;
                                    client.onCameraYChanged(-1);
                                    client.cameraFollowPending = false;
                                } else {
                                    if (guard <= -1542355843) {
                                        throw new IllegalStateException();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "oh.or(" + ')');
        }
    }

    @Override
    public int size() {
        return 1213162427 * this.value;
    }
}
