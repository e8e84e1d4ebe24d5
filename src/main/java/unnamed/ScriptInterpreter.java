/*
 * Runs client-script opcodes in the 3100 range and holds two small static helpers, with no state
 * shared between them. executeOpcode takes its arguments from the int and string arrays in
 * ScriptStack; their sizes live in Buffer.intStackSize and WavLoadThreadFactory.stringStackSize,
 * and each branch pushes any results back onto those same arrays. Handled opcodes update client
 * fields, stored preferences or widget drags, or build a packet from client.connection's cipher
 * and send it on that connection. notifyListeners passes a point to every FocusHandler in
 * SceneQueue.listeners, and clearFlaggedTiles nulls entries of a Mixer's tile grid. Each static
 * method catches RuntimeException and rethrows what ErrorWrapper.wrap returns for the exception
 * and a fixed context string.
 */
package unnamed;

import java.util.Iterator;

/**
 * Instances carry only the fields below. The constructor fills bufferPool, and eventQueue and
 * scheduler are set where they are declared. Nothing in this class assigns the four Object[] slot
 * arrays, so they stay null unless outside code sets them.
 */
public class ScriptInterpreter {
    public static final int BUFFER_SIZE = 0x37;
    ScriptInterpreter() {
        // Only bufferPool is created here. The other object fields rely on their own initializers
        // or are left null.
        bufferPool = new MathUtil();
    }

    /**
     * The appearance argument plays no part in the value returned.
     */
    public static ConfigType lookupEntry(PlayerAppearance appearance, int index) {
        if (appearance == null) {
            appearance.hasItemId(index);
        }
        // Subtracting a negative constant adds its magnitude, so the loader gets the index shifted
        // by that fixed amount, not the raw index.
        return LocTypeLoader.loadLocType(index - -801182037, 286149491);
    }

    public TextEditor eventQueue = new TextEditor();
    MathUtil bufferPool;
    /**
     * The mode test sits inside the loop, so it runs only when at least one listener exists. With
     * an empty listener list the method returns quietly for any mode. With a non-empty list any
     * mode other than 8 throws before the first listener is reached.
     */
    public static void notifyListeners(int x, int y, byte mode) {
        try {
            // The loop uses a raw Iterator and casts each element to FocusHandler. An element of
            // any other type raises ClassCastException, which the catch below wraps.
            Iterator iterator = SceneQueue.listeners.iterator();
            while (iterator.hasNext()) {
                if (mode != 8) {
                    throw new IllegalStateException();
                }

                ((FocusHandler) iterator.next()).handlePoint(x, y, -1634464213);
            }

        } catch (RuntimeException e) {
            // IllegalStateException is a RuntimeException, so the mode failure above is also
            // rethrown through ErrorWrapper.wrap.
            throw ErrorWrapper.wrap(e, "nq.an(" + ')');
        }
    }


    public Object[] tempSlots;
    /**
     * A negative row acts as a wildcard that matches every state. Otherwise only states whose
     * scaled lineEnd equals row are considered.
     */
    public static void clearFlaggedTiles(Mixer mixer, int row) {
        // The walk starts with first() on the voices list and steps with LinkList.advance on that
        // same list. It stops when either call returns null.
        for (RenderState state = (RenderState) mixer.tileList.voices.first(); null != state; state = (RenderState) LinkList.advance(mixer.tileList.voices)) {
            // Both conditions must hold. The row must match (or be negative), and the scaled
            // lineStart must be below zero, which marks the state as still owning a tile.
            if ((row < 0 || row == 371316575 * state.lineEnd) && state.lineStart * -1649023893 < 0) {
                // The grid is indexed as tiles[scaled lineEnd][scaled frameCount]. These values
                // must fall within the array bounds, or ArrayIndexOutOfBoundsException escapes the
                // method, since only the executeOpcode and notifyListeners bodies are wrapped in
                // try.
                mixer.tiles[371316575 * state.lineEnd][-1351071459 * state.frameCount] = null;
                // Zeroing lineStart makes its scaled product 0, and 0 is not below zero. A second
                // call therefore skips this state and does not clear the same cell again.
                state.lineStart = 0;
            }
        }

    }

    public Object[] pendingSlots;
    Dimensions scheduler = new Dimensions();
    public Object[] sharedSlots;
    public Object[] extraSlots;
    // Read through DbRowType.getDefinitionOf and Category.getHandle; nothing in the client sets them.
    WidgetDefinition definition;
    EditorContent content;

    // Runs one client script opcode; returns 1 when handled here, 2 otherwise.
    static int executeOpcode(int opcode, Script2 script, boolean alternate, byte mode) {
        // Pops follow the pattern stack[(size -= c) * k]: the size field is lowered first and the
        // scaled result is the slot read. Pushes use stack[(size += c) * k - 1]: the size is
        // raised first and the slot just under the new top is written. Any branch that tests mode
        // == 0 throws IllegalStateException for that mode, and the catch at the end wraps it.
        try {
            int value;
            String text;
            if (3100 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pops the top string and passes it as the third argument to
                // ChatMessages.addMessage, after a 0 and an empty string.
                ChatMessages.addMessage(0, "", ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], (byte) -22);
                return 1;
            } else if (3101 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // One adjustment reserves two adjacent int slots. They are read as index and index
                // + 1 and passed with Script2.sharedState to AnimationSetter.setAnimation.
                Buffer.intStackSize -= -1610264186;
                AnimationSetter.setAnimation(Script2.sharedState, ScriptStack.intStack[Buffer.intStackSize * 673925099], ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1], -1773864894);
                return 1;
            } else if (3103 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // The exit request is raised only while ScriptStack.paused is false. When paused,
                // nothing changes but the opcode still counts as handled and returns 1.
                if (!ScriptStack.paused) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.exitRequested = true;
                }

                return 1;
            } else if (opcode == 3104) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // The popped string feeds the packet value only if ZeroFirstComparator.isPrintable
                // accepts it. Otherwise value stays 0 and a packet holding 0 is still sent.
                text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
                value = 0;
                if (ZeroFirstComparator.isPrintable(text, 1600682546)) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    value = UrlFormBody.indexOfNewline(text, -1404332309);
                }

                // The packet comes from a pool keyed by TypeKind.kind70 and
                // client.connection.cipher. The value is written into it with writeIntStatic, and
                // the packet is then handed to client.connection.send.
                PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind70, client.connection.cipher, (byte) 98);
                PacketBuffer2.writeIntStatic(packet.buffer, value, 841572710);
                client.connection.send(packet, 247910263);
                return 1;
            } else if (3105 == opcode) {
                // This branch has no mode check. The length prefix is text.length() + 1, so for
                // "hi" the byte written is 3, followed by the string through writeCString.
                text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
                PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind56, client.connection.cipher, (byte) 109);
                PacketBuffer2.writeByteStatic(packet.buffer, text.length() + 1, 53689687);
                packet.buffer.writeCString(text, (byte) 13);
                client.connection.send(packet, -223513238);
                return 1;
            } else if (3106 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // This follows the same layout as opcode 3105, a length + 1 byte then the C
                // string, but uses packet kind kind9 and includes the mode check.
                text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
                PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind9, client.connection.cipher, (byte) 53);
                PacketBuffer2.writeByteStatic(packet.buffer, text.length() + 1, 1012369248);
                packet.buffer.writeCString(text, (byte) 124);
                client.connection.send(packet, 1011008567);
                return 1;
            } else if (3107 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Java evaluates arguments left to right, so the int pop happens before the string
                // pop. Each comes from its own stack.
                CollisionMap.sendPlayerOption(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], (byte)-70);
                return 1;
            } else if (opcode == 3108) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Three adjacent int slots are read as x, y and worldId, in that order from the
                // lowest slot. The widget for worldId is fetched from Client.worldData and dragged
                // to (x, y).
                Buffer.intStackSize -= -267912631;
                int x = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                int y = ScriptStack.intStack[1 + Buffer.intStackSize * 673925099];
                int worldId = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
                WorldMapRegion2.startDrag(Client.worldData.getWidget(worldId, -743435759), x, y, (byte) -126);
                return 1;
            } else if (opcode == 3109) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                Buffer.intStackSize -= -1610264186;
                // The two adjacent slots give x and y. The drag target is chosen by the alternate
                // flag, not by a stack value.
                int x = ScriptStack.intStack[673925099 * Buffer.intStackSize];
                int y = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
                Widget3 selected;
                if (alternate) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    selected = ByteSlotOp.lastNode;
                } else {
                    selected = ResourceLoader.synthesizer;
                }

                Widget3 target = selected;
                WorldMapRegion2.startDrag(target, x, y, (byte)-122);
                return 1;
            } else if (3110 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                boolean flag;
                // Only an exact 1 makes the flag true. Values such as 0, 2 or -1 all set
                // InputFlags.isActive to false.
                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }

                InputFlags.isActive = flag;
                return 1;
            } else if (3111 == opcode) {
                // No mode check here. Pushes 1 when preferences.isLoaded is true, otherwise 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = RenderableEntity.preferences.isLoaded(-374695084) ? 1 : 0;
                return 1;
            } else if (3112 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Stores true only when the popped int equals 1.
                RenderableEntity.preferences.setLoaded(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1, (byte) 9);
                return 1;
            } else if (3113 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // The string is popped before the int. The URL text is therefore expected on the
                // string stack and the boolean on the int stack, and openUrl always gets false as
                // its third argument.
                text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
                boolean flag;
                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }

                boolean enabled = flag;
                ArrayUtil.openUrl(text, enabled, false, 992371361);
                return 1;
            } else if (3115 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // The popped int goes into a kind93 packet through writeShort.
                int argument = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind93, client.connection.cipher, (byte) 89);
                packet.buffer.writeShort(argument, -756823701);
                client.connection.send(packet, 1044590968);
                return 1;
            } else if (opcode == 3116) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // The int is popped first. Then one adjustment of the string size exposes two
                // slots: text is the lower one and secondText the one above it.
                int argument = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                WavLoadThreadFactory.stringStackSize -= -1931303298;
                text = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881];
                String secondText = ScriptStack.stringStack[1 + WavLoadThreadFactory.stringStackSize * -710402881];
                // If either string exceeds 500 characters, the branch returns 1 without sending.
                // The int and both strings have still been removed from the stacks.
                if (text.length() > 500) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    return 1;
                } else if (secondText.length() > 500) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    return 1;
                } else {
                    PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind23, client.connection.cipher, (byte) 4);
                    // The short length covers both C strings plus 1 for the offset byte written
                    // between them. For example, cstringSize values of 4 and 6 give a length of
                    // 11.
                    packet.buffer.writeShort(1 + Buffer.cstringSize(text) + Buffer.cstringSize(secondText), -756823701);
                    // The write order is secondText, then the argument byte, then text. This is
                    // the reverse of the strings' order on the stack.
                    packet.buffer.writeCString(secondText, (byte) 2);
                    packet.buffer.writeOffsetByte(argument, 1720925183);
                    packet.buffer.writeCString(text, (byte) 109);
                    client.connection.send(packet, 256757458);
                    return 1;
                }
            } else if (3117 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Drops one int without reading it.
                Buffer.intStackSize -= 1342351555;
                return 1;
            } else if (3118 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                boolean flag;
                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }

                // The popped value is 1 only for true. Any other value closes the overlay flag.
                client.overlayOpen = flag;
                return 1;
            } else if (opcode == 3119) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                boolean flag;
                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }

                // Same rule as opcode 3118: only 1 sets client.chatOpen to true.
                client.chatOpen = flag;
                return 1;
            } else if (3120 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    // flagBits is read through one multiplier and written back through another.
                    // Between them, the bit with value 1 is ORed in when the popped value is 1 and
                    // masked off with ~1 otherwise.
                    client.flagBits = 444985905 * (1397892817 * client.flagBits | 1);
                } else {
                    client.flagBits = (client.flagBits * 1397892817 & ~1) * 444985905;
                }

                return 1;
            } else if (opcode == 3121) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    // Same scheme as opcode 3120 but for the bit with value 2, with no other bits
                    // touched.
                    client.flagBits = (client.flagBits * 1397892817 | 2) * 444985905;
                } else {
                    client.flagBits = (client.flagBits * 1397892817 & ~2) * 444985905;
                }

                return 1;
            } else if (3122 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    // Same scheme for the bit with value 4.
                    client.flagBits = 444985905 * (1397892817 * client.flagBits | 4);
                } else {
                    client.flagBits = 444985905 * (1397892817 * client.flagBits & ~4);
                }

                return 1;
            } else if (3123 == opcode) {
                // This branch has no outer mode check before the pop. The bit with value 8 is set
                // or cleared with the same multiply, mask and multiply steps.
                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    client.flagBits = 444985905 * (1397892817 * client.flagBits | 8);
                } else {
                    client.flagBits = 444985905 * (1397892817 * client.flagBits & ~8);
                }

                return 1;
            } else if (opcode == 3124) {
                // Storing 0 clears every bit at once. Zero times the read multiplier is still
                // zero, so bits 1, 2, 4 and 8 all read as clear afterwards.
                client.flagBits = 0;
                return 1;
            } else if (3125 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                boolean flag;
                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }

                // Only a popped 1 sets client.sceneLocked to true.
                client.sceneLocked = flag;
                return 1;
            } else if (opcode == 3126) {
                // No mode check here, unlike the nearby boolean setters. mouseLocked is true only
                // for a popped 1.
                client.mouseLocked = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1;
                return 1;
            } else if (3127 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                boolean flag;
                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }

                // The flag goes to WorldMapIconArea.setClientFlag instead of a client field.
                WorldMapIconArea.setClientFlag(flag, 1737889174);
                return 1;
            } else if (3128 == opcode) {
                // Pushes Tier.isFlagEnabled as 1 or 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = Tier.isFlagEnabled((byte)-29) ? 1 : 0;
                return 1;
            } else if (3129 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                Buffer.intStackSize -= -1610264186;
                // Two adjacent slots become mapX and mapY. Each is multiplied by its own constant
                // before it is stored.
                client.mapX = ScriptStack.intStack[Buffer.intStackSize * 673925099] * -1494588901;
                client.mapY = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1] * -2082646069;
                return 1;
            } else if (3130 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Only moves the int stack size, so the values it uncovers are discarded unread.
                Buffer.intStackSize -= -1610264186;
                return 1;
            } else if (opcode == 3131) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Discards one int.
                Buffer.intStackSize -= 1342351555;
                return 1;
            } else if (3132 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Width is pushed first and height second, so height ends on top of the int stack.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = GameApplet.canvasWidth * 1583854869;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -45268145 * ViewportSize.canvasHeight;
                return 1;
            } else if (3133 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Discards one int.
                Buffer.intStackSize -= 1342351555;
                return 1;
            } else if (3134 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Does nothing beyond the mode check.
                return 1;
            } else if (opcode == 3135) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Moves the int stack size by the same amount as the two-slot reads above,
                // discarding those slots unread.
                Buffer.intStackSize -= -1610264186;
                return 1;
            } else if (3136 == opcode) {
                // No mode check here. targetType gets a fixed stored constant, and targetId is the
                // popped int times its write multiplier.
                client.targetType = 1320695617;
                client.targetId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * 1078389813;
                return 1;
            } else if (opcode == 3137) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Same as opcode 3136 but with a different stored constant in targetType.
                client.targetType = -1982847786;
                client.targetId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * 1078389813;
                return 1;
            } else if (opcode == 3138) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Resets targetType to 0 and leaves targetId unchanged.
                client.targetType = 0;
                return 1;
            } else if (opcode == 3139) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Sets only targetType. targetId keeps whatever an earlier opcode stored.
                client.targetType = -991423893;
                return 1;
            } else if (opcode == 3140) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Uses the same targetType constant as opcode 3136. The id comes from the current
                // node chosen by alternate instead of from the stack.
                client.targetType = 1320695617;
                int targetIndex;
                if (alternate) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    // The node's id is scaled by one multiplier here and by another when written
                    // into client.targetId below.
                    targetIndex = -1272786511 * ByteSlotOp.lastNode.id;
                } else {
                    targetIndex = -1272786511 * ResourceLoader.synthesizer.id;
                }

                client.targetId = 1078389813 * targetIndex;
                return 1;
            } else if (3141 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                boolean flag;
                if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }

                boolean hidden = flag;
                // Only a popped 1 hides the username.
                RenderableEntity.preferences.setHideUsername(hidden, -1441705476);
                return 1;
            } else if (opcode == 3142) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes 1 when PreferencesStore reports the username as hidden, otherwise 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = PreferencesStore.isHideUsernameStatic(RenderableEntity.preferences, (byte) 63) ? 1 : 0;
                return 1;
            } else if (3143 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                boolean remember = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1;
                // The client field is set in every case.
                client.rememberUsername = remember;
                if (!remember) {
                    if (mode == 0) {
                        throw new IllegalStateException();
                    }

                    // When remember is false, an empty string is passed to setUsername.
                    RenderableEntity.preferences.setUsername("", 1003242631);
                }

                return 1;
            } else if (3144 == opcode) {
                // No mode check. Pushes the client field as 1 or 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = client.rememberUsername ? 1 : 0;
                return 1;
            } else if (3145 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Does nothing beyond the mode check.
                return 1;
            } else if (opcode == 3146) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // value is 1 only for a popped 1. setDisplayed then gets value == 0, so a popped 1
                // passes false and a popped 0 or 2 passes true.
                value = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1 ? 1 : 0;
                PreferencesStore.setDisplayed(RenderableEntity.preferences, value == 0, (byte) 52);
                return 1;
            } else if (3147 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Inverted on the way out as well: pushes 0 when displayed and 1 when not.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = RenderableEntity.preferences.isDisplayed(1734430730) ? 0 : 1;
                return 1;
            } else if (3148 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Does nothing beyond the mode check.
                return 1;
            } else if (opcode == 3149) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes a constant 0 and reads nothing.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3150) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes a constant 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3151) {
                // No mode check. Pushes a constant 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (3152 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes a constant 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3153) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes Charset.id after scaling it by a multiplier.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1060119059 * Charset.id;
                return 1;
            } else if (opcode == 3154) {
                // No mode check. Pushes EntitySync.getLoadPercent unchanged.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = EntitySync.getLoadPercent(1687817692);
                return 1;
            } else if (3155 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Discards the top string without reading it.
                WavLoadThreadFactory.stringStackSize -= 1181831999;
                return 1;
            } else if (3156 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Does nothing beyond the mode check.
                return 1;
            } else if (3157 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Discards the int slots uncovered by the size change.
                Buffer.intStackSize -= -1610264186;
                return 1;
            } else if (3158 == opcode) {
                // No mode check. Pushes a constant 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3159) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes a constant 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3160) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes a constant 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (3161 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Lowering and then raising the size by the same constant leaves the depth
                // unchanged. The top int is simply overwritten with 0.
                Buffer.intStackSize -= 1342351555;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3162) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Same net effect as opcode 3161: the top int is replaced with 0.
                Buffer.intStackSize -= 1342351555;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3163) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Removes one string and pushes a 0 onto the int stack. The two stacks move
                // independently.
                WavLoadThreadFactory.stringStackSize -= 1181831999;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3164) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Takes one int off the int stack and pushes an empty string onto the string
                // stack.
                Buffer.intStackSize -= 1342351555;
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                return 1;
            } else if (opcode == 3165) {
                // No mode check. The top int is replaced with 0 and the stack depth is unchanged.
                Buffer.intStackSize -= 1342351555;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3166) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // The size drops by the two-slot amount and rises by the one-slot amount, so the
                // depth ends one push-step lower, with 0 in the new top slot.
                Buffer.intStackSize -= -1610264186;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3167) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Same stack effect as opcode 3166.
                Buffer.intStackSize -= -1610264186;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3168) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // After the int adjustment, nine separate pushes each place an empty string. The
                // string stack grows by nine slots, and its top must have room for all of them.
                Buffer.intStackSize -= -1610264186;
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                return 1;
            } else if (3169 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Does nothing beyond the mode check.
                return 1;
            } else if (opcode == 3170) {
                // No mode check. Pushes a constant 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (3171 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes a constant 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3172) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Discards one int.
                Buffer.intStackSize -= 1342351555;
                return 1;
            } else if (3173 == opcode) {
                // No mode check. The top int is replaced with 0.
                Buffer.intStackSize -= 1342351555;
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (3174 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Discards one int.
                Buffer.intStackSize -= 1342351555;
                return 1;
            } else if (3175 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes a constant 0.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                return 1;
            } else if (opcode == 3176) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Does nothing beyond the mode check.
                return 1;
            } else if (opcode == 3177) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Does nothing beyond the mode check.
                return 1;
            } else if (3178 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Discards the top string.
                WavLoadThreadFactory.stringStackSize -= 1181831999;
                return 1;
            } else if (opcode == 3179) {
                // Handled with no stack change and no mode check.
                return 1;
            } else if (3180 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Discards the top string.
                WavLoadThreadFactory.stringStackSize -= 1181831999;
                return 1;
            } else if (3181 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // The popped int goes to Bits.applyBits.
                Bits.applyBits(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], -1174795376);
                return 1;
            } else if (opcode == 3182) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes the value returned by AppearanceValidator.computeCode.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = AppearanceValidator.computeCode(-265397396);
                return 1;
            } else if (3185 == opcode) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // The popped int is stored through setSeedDirect. Opcode 3186 reads it back with
                // getSeed.
                int cursorSeed = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                RenderableEntity.preferences.setSeedDirect(cursorSeed, -1502208421);
                return 1;
            } else if (opcode == 3186) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }

                // Pushes the seed stored in preferences.
                int seed = RenderableEntity.preferences.getSeed((byte)-25);
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = seed;
                return 1;
            } else if (3189 == opcode) {
                // No mode check. The popped int is passed to ObjectTracker.addToTrackedSet.
                ObjectTracker.addToTrackedSet(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], -190181864);
                return 1;
            } else {
                // Any opcode without a branch, such as 3102, 3114, 3183, 3184, 3187 or 3188,
                // returns 2 and leaves both stacks untouched.
                return 2;
            }
        } catch (RuntimeException e) {
            // "nq.br(" + ')' evaluates to "nq.br()". That fixed string is the context
            // ErrorWrapper.wrap gets for every RuntimeException raised in this method, including
            // the mode failures above.
            throw ErrorWrapper.wrap(e, "nq.br(" + ')');
        }
    }
}
