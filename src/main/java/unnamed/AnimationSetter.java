/*
 * Combines a LevelController that queues a script event carrying a widget's extra slot arguments
 * on setLevel and reset with the static setAnimation routine for actors. setAnimation loads
 * animation definitions through Orientation.loadObject. It either restarts the current animation
 * according to its replay mode, keeps a higher-priority animation already playing, or switches to
 * the new one. On a switch it posts a RuneLite AnimationChanged event, or marks it owed while
 * Actor3.skipEvents is set. It then resets the actor's secondary frame state.
 */
package unnamed;

import net.runelite.api.events.AnimationChanged;

final class AnimationSetter implements LevelController {
    /**
     * Widget whose sub-state supplies the extraSlots arguments; fixed at construction.
     */
    final Widget3 item;

    AnimationSetter(Widget3 item) {
        this.item = item;
    }

    @Override
    public void setLevel(int level) {
        try {
            if (item.getSubState(-901159640).extraSlots != null) {
                if (level == 636783117) {
                    // This level value returns quietly without queuing an event.
                    return;
                }
                ScriptEventData event = new ScriptEventData();
                ScriptEventData.assignSource(event, item, -911678271);
                ScriptEventData.assignArgs(event, item.getSubState(-901159640).extraSlots, 414430673);
                // Only appended to the client state's queue; reset takes the same path without the
                // level check.
                SlotKind2.getClientState((byte) -49).append(event);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "em.ao(" + ')');
        }
    }

    @Override
    public void reset() {
        if (item.getSubState(-901159640).extraSlots != null) {
            ScriptEventData event = new ScriptEventData();
            ScriptEventData.assignSource(event, item, -911678271);
            ScriptEventData.assignArgs(event, item.getSubState(-901159640).extraSlots, 20697632);
            SlotKind2.getClientState((byte) -31).append(event);
        }
    }

    static void setAnimation(Actor2 actor, int animationId, int value, int reverse) {
        try {
            // The same animation requested again: for a real id, the definition's replay mode
            // decides how it restarts, and the method returns without posting an event.
            if (actor.animation * -2046318331 == animationId) {
                if (reverse == 1230592598) {
                    return;
                }
                if (-1 != animationId) {
                    if (reverse == 1230592598) {
                        throw new IllegalStateException();
                    }
                    // Mode 1 restarts the frames and loop counter and stores value as the new
                    // counter, mode 2 only resets the loop counter, and any other mode leaves
                    // playback untouched.
                    int type = Orientation.loadObject(animationId, 2128662420).replayMode * 1474348511;
                    if (1 == type) {
                        if (reverse == 1230592598) {
                            throw new IllegalStateException();
                        }
                        actor.secondaryFrameIndex = 0;
                        actor.secondaryFrameDelay = 0;
                        actor.secondaryCounter = -582287651 * value;
                        actor.secondaryLoopCounter = 0;
                    }
                    if (2 == type) {
                        actor.secondaryLoopCounter = 0;
                    }
                    return;
                }
            }
            // A new real animation replaces a playing one only if its priority is at least the
            // current one's. For example, priority 5 against a playing 8 is refused, while 8
            // against 5 proceeds. Clearing to -1 skips this test.
            if (animationId != -1) {
                if (reverse == 1230592598) {
                    throw new IllegalStateException();
                }
                if (-1 != actor.animation * -2046318331) {
                    if (reverse == 1230592598) {
                        throw new IllegalStateException();
                    }
                    if (Orientation.loadObject(animationId, 704055504).priority * 61351155 < Orientation.loadObject(-2046318331 * actor.animation, 497400919).priority * 61351155) {
                        return;
                    }
                    if (reverse == 1230592598) {
                        return;
                    }
                }
            }
            // Reached for every accepted change, including re-requesting -1 when nothing plays.
            actor.animation = animationId * -964969523;
            Actor3 renderable = actor;
            // these objects get no animation change event
            boolean skipEvent = false;
            int id;
            AnimationChanged animationChanged;
            if (renderable instanceof SceneObject) {
                SceneObject object = (SceneObject) renderable;
                id = object.getId();
                // Ids 8615 through 8622 set skipEvent; every other id leaves it false.
                switch (id) {
                    case 8615:
                    case 8616:
                    case 8617:
                    case 8618:
                    case 8619:
                    case 8620:
                    case 8621:
                    case 8622:
                        skipEvent = true;
                    default:
                        break;
                }
            }
            if (!skipEvent) {
                // While events are deferred, bit 2 of flags records the owed animation
                // change instead of posting it now.
                if (Actor3.skipEvents) {
                    renderable.flags |= 2;
                } else {
                    animationChanged = new AnimationChanged();
                    animationChanged.setActor(renderable);
                    SeedGenerator.clientRef.getCallbacks().post(animationChanged);
                }
            }
            // The new animation starts from frame zero with value as its counter.
            actor.secondaryFrameIndex = 0;
            actor.secondaryFrameDelay = 0;
            actor.secondaryCounter = -582287651 * value;
            actor.secondaryLoopCounter = 0;
            // Records how many path steps were queued when this animation started.
            actor.pauseDuration = 1049168633 * actor.pendingMoves;
        } catch (RuntimeException e) {
            // Runtime failures, such as a definition that fails to load, are rethrown wrapped with
            // a location tag.
            throw ErrorWrapper.wrap(e, "em.ip(" + ')');
        }
    }

    static final int PACKET_ID = 24624;

    public static final int OPCODE_ANIM = 74;

    public static final int RETRY_COUNT = 10;

    public static final int MAX_TIMEOUT = 5000;
}
