/*
 * Groups unrelated client helpers behind one VertexSource implementation. Four state methods each
 * hand out a fresh SourceLineAudioOutput. The static helpers substitute face textures on a
 * ModelMesh, clear the MapObjectDefinition cache, decode a packet into resolved reflection handles
 * queued on CacheLoader.cache, and run a script opcode that edits a widget's model, appearance or
 * item display from ScriptStack.intStack. The static helpers share no state with one another.
 * handleMenuAction reads and shrinks the global int stack, so it must run only after a script has
 * pushed the operands its opcode expects.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ComponentFactory implements VertexSource {
    static final int LIMIT = 100;
    static byte[][][] tileData;
    static Scene scene;

    ComponentFactory() {
    }

    @Override
    public NodeBuffer primaryState() {
        return new SourceLineAudioOutput();
    }

    @Override
    public NodeBuffer stateAt(int sampleIndex) {
        try {
            return new SourceLineAudioOutput();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ah.ao(" + ')');
        }
    }

    @Override
    public NodeBuffer secondaryState() {
        return new SourceLineAudioOutput();
    }

    @Override
    public NodeBuffer tertiaryState() {
        return new SourceLineAudioOutput();
    }

    /**
     * Rewrites every face whose texture equals oldValue to newValue. A mesh without a faceTextures
     * array is left untouched. Faces already holding newValue stay as they are, so passing equal
     * values changes nothing.
     */
    public static void replaceValue(ModelMesh mesh, short oldValue, short newValue) {
        if (mesh == null) {
            mesh.replaceColor(oldValue, oldValue);
        }

        if (mesh.faceTextures != null) {
            // faceCount bounds the scan, so faceTextures must hold at least faceCount entries;
            // entries past faceCount are never examined.
            for (int face = 0; face < mesh.faceCount; ++face) {
                if (mesh.faceTextures[face] == oldValue) {
                    mesh.faceTextures[face] = newValue;
                }
            }
        }
    }

    /**
     * The argument is ignored and the whole MapObjectDefinition cache is cleared, so later
     * definition lookups start from an empty cache.
     */
    public static void flushCache(int ignored) {
        try {
            MapObjectDefinition.cache.clear();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ah.ae(" + ')');
        }
    }

    // Reads reflective field and method lookups from the buffer; failures are recorded as negative flags
    public static void loadBindings(PacketBuffer2 buffer, int ignored, int guard) {
        try {
            // One ResourceUtil collects the whole packet as parallel per-slot arrays (ids, flags,
            // fields, offsets, methods, data), all sized from the same count. It is queued only
            // after every slot has been read.
            ResourceUtil bindings = new ResourceUtil();
            // count and index are held in scaled form; count is always read back through the
            // factor 213130435 both when sizing the arrays and when bounding the slot loop.
            bindings.count = buffer.readUnsignedByte(1651436636) * 392852459;
            bindings.index = buffer.readInt((byte)-13) * 640486671;
            bindings.ids = new int[bindings.count * 213130435];
            bindings.flags = new int[bindings.count * 213130435];
            bindings.fields = new Field[bindings.count * 213130435];
            bindings.offsets = new int[bindings.count * 213130435];
            bindings.methods = new Method[bindings.count * 213130435];
            bindings.data = new byte[213130435 * bindings.count][][];

            // Each slot starts with a type byte. Types 0, 1 and 2 describe a field and 3 and 4 a
            // method. Any other value skips the slot without reading further bytes, leaving its
            // id, flag and handles at their defaults. guard must equal 1902876620 throughout; any
            // other value throws or returns before the packet is fully read.
            for (int slot = 0; slot < bindings.count * 213130435; ++slot) {
                if (guard != 1902876620) {
                    throw new IllegalStateException();
                }
                try {
                    int type = buffer.readUnsignedByte(155391883);
                    if (type != 0) {
                        if (guard != 1902876620){

                            return;
                        }
                        if (1 != type) {
                             if (guard != 1902876620){

                                return;
                            }
                            if (2 != type) {
                                if (3 != type) {
                                     if (guard != 1902876620){

                                        return;
                                    }
                                    if (4 != type) {
                                        // Unknown type: nothing more is consumed for this slot, so
                                        // the next slot's type byte must follow directly in the
                                        // buffer.
                                        continue;
                                    }
                                     if (guard != 1902876620){

                                        return;
                                    }
                                }
                                // Method entry layout: class name, method name, an unsigned byte
                                // parameter count, one type name per parameter, then the return
                                // type name.
                                String className = buffer.readString(1069103204);
                                String methodName = buffer.readString(780037821);
                                int paramCount = buffer.readUnsignedByte(-585024135);
                                String[] paramTypeNames = new String[paramCount];

                                for (int i = 0; i < paramCount; ++i) {
                                    if (guard != 1902876620) {
                                        throw new IllegalStateException();
                                    }
                                    paramTypeNames[i] = buffer.readString(1053875905);
                                }

                                String returnTypeName = buffer.readString(-1633722749);
                                byte[][] paramData = new byte[paramCount][];
                                // Only type 3 carries argument payloads: for each parameter an int
                                // length followed by that many bytes. Type 4 stores an array of
                                // null entries of the same size in data[slot].
                                if (type == 3) {
                                    if (guard != 1902876620) {
                                        throw new IllegalStateException();
                                    }
                                    for (int i = 0; i < paramCount; ++i) {
                                        int length = buffer.readInt((byte)-120);
                                        paramData[i] = new byte[length];
                                        buffer.readBytesInto(paramData[i], 0, length, -1313261591);
                                    }
                                }

                                // The id is recorded before any class lookup, so a slot whose
                                // lookup fails afterwards keeps its type alongside the negative
                                // flag.
                                bindings.ids[slot] = type;
                                Class[] paramTypes = new Class[paramCount];

                                for (int i = 0; i < paramCount; ++i) {
                                    if (guard != 1902876620) {
                                        throw new IllegalStateException();
                                    }
                                    paramTypes[i] = ContentType.classForDescriptor(paramTypeNames[i], -1916944954);
                                }

                                Class returnType = ContentType.classForDescriptor(returnTypeName, -2061000899);
                                // Classes whose getClassLoader() is null, which are those of the
                                // bootstrap loader such as java.lang types, are refused with a
                                // SecurityException that the slot's catch turns into flag -2.
                                if (ContentType.classForDescriptor(className, -1927755225).getClassLoader() == null) {
                                     if (guard != 1902876620){

                                        return;
                                    }
                                    throw new SecurityException();
                                }

                                // A method is accepted only when its name, parameter count, each
                                // parameter class and its return class all match exactly. If
                                // several declared methods qualify, the last in getDeclaredMethods
                                // order wins. If none does, methods[slot] stays null while the
                                // flag stays 0.
                                Method[] declaredMethods = ContentType.classForDescriptor(className, -1955913789).getDeclaredMethods();
                                for (int i = 0; i < declaredMethods.length; ++i) {
                                     if (guard != 1902876620){

                                        return;
                                    }
                                    Method method = declaredMethods[i];
                                    if (method.getName().equals(methodName)) {
                                         if (guard != 1902876620){

                                            return;
                                        }
                                        Class[] actualTypes = method.getParameterTypes();
                                        if (actualTypes.length == paramTypes.length) {
                                            if (guard != 1902876620) {
                                                throw new IllegalStateException();
                                            }
                                            boolean matches = true;
                                            for (int j = 0; j < paramTypes.length; ++j) {
                                                if (guard != 1902876620) {
                                                    throw new IllegalStateException();
                                                }
                                                if (paramTypes[j] != actualTypes[j]) {
                                                    if (guard != 1902876620) {
                                                        throw new IllegalStateException();
                                                    }
                                                    matches = false;
                                                    break;
                                                }
                                            }

                                            if (matches) {
                                                if (guard != 1902876620) {
                                                    throw new IllegalStateException();
                                                }
                                                if (returnType == method.getReturnType()) {
                                                    if (guard != 1902876620) {
                                                        throw new IllegalStateException();
                                                    }
                                                    bindings.methods[slot] = method;
                                                }
                                            }
                                        }
                                    }
                                }

                                // Reached for both method types whether or not a match was found;
                                // continue skips the field-reading code below.
                                bindings.data[slot] = paramData;
                                continue;
                            }
                            if (guard != 1902876620) {
                                throw new IllegalStateException();
                            }
                        }
                    }
                    // Field entry layout for types 0, 1 and 2: class name then field name. Type 1
                    // adds an int stored in offsets[slot], while types 0 and 2 store 0 there.
                    String fieldClassName = buffer.readString(-1265027338);
                    String fieldName = buffer.readString(-513404342);
                    int value = 0;
                    if (type == 1) {
                         if (guard != 1902876620){

                            return;
                        }
                        value = buffer.readInt((byte)-50);
                    }

                    bindings.ids[slot] = type;
                    bindings.offsets[slot] = value;
                    // Same bootstrap-loader refusal as for methods. getDeclaredField throws
                    // NoSuchFieldException for an absent name, which lands in the Exception catch
                    // as flag -4.
                    if (ContentType.classForDescriptor(fieldClassName, -2047252793).getClassLoader() == null) {
                         if (guard != 1902876620){

                            return;
                        }
                        throw new SecurityException();
                    }

                    bindings.fields[slot] = ContentType.classForDescriptor(fieldClassName, -1959288477).getDeclaredField(fieldName);
                } catch (ClassNotFoundException e) {
                    bindings.flags[slot] = -1;
                } catch (SecurityException e) {
                    bindings.flags[slot] = -2;
                } catch (NullPointerException e) {
                    bindings.flags[slot] = -3;
                } catch (Exception e) {
                    bindings.flags[slot] = -4;
                } catch (Throwable e) {
                    bindings.flags[slot] = -5;
                }
            }
            // The early returns inside the loop leave this line unreached, so a partially read
            // packet is never queued.
            CacheLoader.cache.add(bindings);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ah.af(" + ')');
        }
    }

    // Returns 1 when the action was handled and 2 when it is not one of these actions
    static int handleMenuAction(int actionId, Script2 script, boolean primary, int guard) {
        try {
            Widget3 widget;
            // Opcodes 2000 and above name their widget by id. 1000 is subtracted so they share the
            // handlers below, and the widget id is popped from the int stack first; for example
            // 2201 pops a widget id and then acts as 1201 on that widget. Lower opcodes act on
            // ByteSlotOp.lastNode when primary is true and on ResourceLoader.synthesizer
            // otherwise.
            if (actionId >= 2000) {
                if (guard != 1693813017) {
                    throw new IllegalStateException();
                }
                actionId -= 1000;
                widget = Client.worldData.getWidget(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], 792219369);
            } else {
                Widget3 selected;
                if (primary) {
                    if (guard != 1693813017) {
                        throw new IllegalStateException();
                    }
                    selected = ByteSlotOp.lastNode;
                } else {
                    selected = ResourceLoader.synthesizer;
                }
                widget = selected;
            }
            // The widget is marked dirty before the opcode is examined, so even an opcode answered
            // with 2 marks it.
            DelayedTask.markDirty(widget, (byte)74);
            // 1200, 1205 and 1212 fall out of this chain into the item-display code below; every
            // other opcode is handled or rejected inside it.
            if (1200 != actionId) {
                if (guard != 1693813017) {
                    throw new IllegalStateException();
                }
                if (actionId != 1205) {
                    if (guard != 1693813017) {
                        throw new IllegalStateException();
                    }
                    if (1212 != actionId) {
                        if (actionId == 1201) {
                            if (guard != 1693813017) {
                                throw new IllegalStateException();
                            }
                            // 1201 pops a model id and stores it together with a fixed model type.
                            widget.modelType = 1982990514;
                            widget.modelId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -2047028237;
                            return 1;
                        }

                        if (1202 == actionId) {
                            if (guard != 1693813017) {
                                throw new IllegalStateException();
                            }
                            widget.modelType = -1320481525;
                            // 1202 takes the model id from the shared appearance's cached hash
                            // instead of from the stack.
                            widget.modelId = Script2.sharedState.appearance.getCachedHash(705595702) * -2047028237;
                            return 1;
                        }

                        if (1207 == actionId) {
                            boolean flag;
                            // 1207 pops one value; only 1 enables and any other value disables.
                            // The shared appearance is passed to setProfile along with the result.
                            if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
                                if (guard != 1693813017) {
                                    throw new IllegalStateException();
                                }
                                flag = true;
                            } else {
                                flag = false;
                            }
                            boolean enabled = flag;
                            widget.setProfile(Script2.sharedState.appearance, enabled, -1512787546);
                            return 1;
                        }

                        if (1208 == actionId) {
                            int value = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                            // 1208, 1209 and 1210 need the widget to already have an appearance;
                            // without one they throw a RuntimeException with an empty message,
                            // which the outer catch wraps.
                            if (null == widget.appearance) {
                                if (guard != 1693813017) {
                                    throw new IllegalStateException();
                                }
                                throw new RuntimeException("");
                            }
                            widget.appearance.equipItem(value, (short)-23037);
                            return 1;
                        }

                        if (actionId == 1209) {
                            // 1209 reads two operands: after the stack size drops, first sits at
                            // the lower index and second directly above it, so second is the value
                            // pushed last.
                            Buffer.intStackSize -= -1610264186;
                            int first = ScriptStack.intStack[673925099 * Buffer.intStackSize];
                            int second = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
                            if (widget.appearance == null) {
                                if (guard != 1693813017) {
                                    throw new IllegalStateException();
                                }
                                throw new RuntimeException("");
                            }
                            widget.appearance.setColor(first, second, -1392698563);
                            return 1;
                        }

                        if (actionId == 1210) {
                            if (guard != 1693813017) {
                                throw new IllegalStateException();
                            }
                            int value = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                            if (null == widget.appearance) {
                                throw new RuntimeException("");
                            }
                            // 1210 passes the shared appearance's gender together with the popped
                            // value.
                            widget.appearance.setGenderSafe(-1159783695 * Script2.sharedState.appearance.gender, value, -1875852721);
                            return 1;
                        }

                        // Unrecognised opcodes return 2 without popping anything; only the dirty
                        // mark above has taken effect.
                        return 2;
                    }
                    if (guard != 1693813017) {
                        throw new IllegalStateException();
                    }
                }
            }
            // Item opcodes pop an item id and a quantity, with the quantity being the value pushed
            // last. They then copy the loaded config's rotation, offsets and zoom onto the widget.
            Buffer.intStackSize -= -1610264186;
            int itemId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
            int quantity = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
            widget.itemId = -1935253657 * itemId;
            widget.itemQuantity = quantity * 1179582589;
            ConfigType config = LocTypeLoader.loadLocType(itemId, -694683424);
            widget.rotationX = config.rotationX * 736921041;
            widget.rotationY = config.rotationY * 646360157;
            widget.rotationZ = config.rotationZ * 500553735;
            widget.modelOffsetX = 1065655567 * config.offsetX;
            widget.modelOffsetY = config.offsetY * 2086851999;
            widget.modelZoom = 1160772911 * config.zoom;
            int alwaysShow;
            int stackable;
            // Quantity mode: 1205 always sets 0. Otherwise, 1212 or a stackable config selects one
            // stored mode and anything else selects the other. For example, 1200 on a
            // non-stackable item takes the second branch, while 1212 on the same item takes the
            // first.
            if (actionId == 1205) {
                if (guard != 1693813017) {
                    throw new IllegalStateException();
                }
                widget.quantityMode = 0;
            } else {
                if (1212 == actionId) {
                    if (guard != 1693813017) {
                        throw new IllegalStateException();
                    }
                    alwaysShow = 1;
                } else {
                    alwaysShow = 0;
                }

                if (226299109 * config.stackable == 1) {
                    if (guard != 1693813017) {
                        throw new IllegalStateException();
                    }
                    stackable = 1;
                } else {
                    stackable = 0;
                }

                if ((alwaysShow | stackable) != 0) {
                    widget.quantityMode = 1009372479;
                } else {
                    widget.quantityMode = 2018744958;
                }
            }
            // Zoom is rescaled by the widget's width when that is positive, falling back to its
            // height; with neither positive, the config zoom is kept as copied. The multiplication
            // comes before the division, so intermediate products wrap in int arithmetic.
            if (-778376331 * widget.width > 0) {
                if (guard != 1693813017) {
                    throw new IllegalStateException();
                }
                widget.modelZoom = -771606752 * widget.modelZoom / (widget.width * -778376331) * 468493449;
            } else if (-1145846507 * widget.height > 0) {
                if (guard != 1693813017) {
                    throw new IllegalStateException();
                }
                widget.modelZoom = -771606752 * widget.modelZoom / (-1145846507 * widget.height) * 468493449;
            }
            return 1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ah.ap(" + ')');
        }
    }

}
