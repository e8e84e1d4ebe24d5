/*
 * Queues a script event carrying a widget's shared slot arguments whenever the level is set or
 * reset. Two static helpers store a masked level into a Position and read a value through a
 * scene's table.
 */
package unnamed;

/**
 * Mirror of AnimationSetter that sends the component's sharedSlots instead.
 */
final class AnimationClearer implements LevelController {
    /**
     * Widget whose sub-state supplies the argument slots; fixed at construction and read again on
     * every call.
     */
    final Widget3 item;

    AnimationClearer(Widget3 item) {
        this.item = item;
    }

    @Override
    public void setLevel(int level) {
        try {
            // Widgets whose sub-state has no sharedSlots queue nothing, so the controller does
            // nothing for them.
            if (item.getSubState(-901159640).sharedSlots != null) {
                if (level == 636783117) {
                    throw new IllegalStateException();
                }
                ScriptEventData event = new ScriptEventData();
                ScriptEventData.assignSource(event, item, -911678271);
                ScriptEventData.assignArgs(event, item.getSubState(-901159640).sharedSlots, 442265481);
                // The event is only appended to the client state's queue here, not run.
                SlotKind2.getClientState((byte) 75).append(event);
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped with a location tag.
            throw ErrorWrapper.wrap(e, "en.ao(" + ')');
        }
    }

    @Override
    public void reset() {
        if (item.getSubState(-901159640).sharedSlots != null) {
            ScriptEventData event = new ScriptEventData();
            ScriptEventData.assignSource(event, item, -911678271);
            ScriptEventData.assignArgs(event, item.getSubState(-901159640).sharedSlots, 2128464947);
            SlotKind2.getClientState((byte) -28).append(event);
        }
    }

    public static void setMask(Position position, int mask) {
        if (position == null) {
            position.setLevelMasked(mask);
        } else {
            // Only the low 11 bits of mask survive, so 0x1234 becomes 0x234 (564) before it is
            // scaled into level.
            position.level = 400043105 * (mask & 0x7ff);
        }
    }

    public static int lookupValue(Scene2 scene, int index) {
        return scene.table.lookup(index, -357460676);
    }

    static final int ACTION_LIMIT = 10;

    static final int MAX_ACTIONS = 32;

    static int savedLevel;

    static int savedRegion;
}
