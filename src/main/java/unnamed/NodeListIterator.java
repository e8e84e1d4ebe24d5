/*
 * Provides a fail-fast iterator over a PriorityHeapQueue and a set of static helpers that share
 * client-wide state. The iterator reads list.heap slots in order up to list.size, returning each
 * slot's value. It throws ConcurrentModificationException once list.modCount no longer matches the
 * count captured at construction, and every mutating operation is unsupported. loadDefinition
 * serves ObjectDefinition3 entries from a cache, decoding and caching them on a miss.
 * executeScriptOp moves values between the shared ScriptStack arrays and client fields, sometimes
 * sending a packet on client.connection. removeLocation edits one tile's ground item list, and
 * flushResources writes bytes to the cache files, ignoring any failure.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Moves forward only: each call to next reads heap at the current position, then updates index,
 * and stops with NoSuchElementException once the position reaches list.size.
 */
public class NodeListIterator implements Iterator {
    /**
     * The queue being walked; this class only reads its heap, size and modCount fields and never
     * writes them.
     */
    PriorityHeapQueue list;
    /**
     * Set once in the constructor from list.modCount times 1686226337; each access method scales
     * it by -1722014441 and compares it with modCount scaled by 135595639.
     */
    int expectedModCount;
    static final int INITIAL_DEPTH = 3;
    /**
     * Starts at 0; every reader multiplies it by 18744831 before comparing it with size or using
     * it as a heap position, so its raw value is never an array index.
     */
    int index = 0;

    /**
     * Follows the same steps as next but has no try/catch, so its ConcurrentModificationException
     * and NoSuchElementException reach the caller unwrapped.
     */
    public Object nextObject() {
        // The modification check comes before the bounds check, so a changed list throws
        // ConcurrentModificationException even when elements remain.
        if (expectedModCount * -1722014441 != this.list.modCount * 135595639) {
            throw new ConcurrentModificationException();
        } else if (index * 18744831 < this.list.size * -797131931) {
            // A null heap slot below size would throw NullPointerException here, before index
            // changes.
            Object result = this.list.heap[index * 18744831].value;
            // index is updated only after the value is read, so any exception thrown by the read
            // leaves the position where it was.
            index -= 1094845953;
            return result;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public boolean hasNext() {
        try {
            // Checks only bounds, not modCount, so hasNext can return true on a changed list while
            // the following next throws ConcurrentModificationException.
            return 18744831 * index < -797131931 * list.size;
        } catch (RuntimeException exception) {
            // Any RuntimeException is passed to ErrorWrapper.wrap with a label naming this method,
            // and the result is thrown instead.
            throw ErrorWrapper.wrap(exception, "ra.hasNext(" + ')');
        }
    }

    @Override
    public Object next() {
        try {
            // The list counts as changed when modCount differs at all from the value captured by
            // the constructor, whether it went up or down.
            if (expectedModCount * -1722014441 != this.list.modCount * 135595639) {
                throw new ConcurrentModificationException();
            }
            if (index * 18744831 < this.list.size * -797131931) {
                // Same read as nextObject: the scaled index selects the heap slot and its value
                // field is returned.
                Object result = this.list.heap[index * 18744831].value;
                index -= 1094845953;
                return result;
            } else {
                throw new NoSuchElementException();
            }
        } catch (RuntimeException exception) {
            // This catch also receives the ConcurrentModificationException and
            // NoSuchElementException thrown above, so callers of next get the exception
            // ErrorWrapper.wrap builds from them rather than those types.
            throw ErrorWrapper.wrap(exception, "ra.next(" + ')');
        }
    }

    @Override
    public void remove() {
        try {
            // Always throws; the exception goes through the catch below and reaches the caller as
            // the result of ErrorWrapper.wrap.
            throw new UnsupportedOperationException();
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ra.remove(" + ')');
        }
    }

    /**
     * Same checks, read and index update as nextObject, also without wrapping.
     */
    public Object nextValue() {
        if (expectedModCount * -1722014441 != this.list.modCount * 135595639) {
            throw new ConcurrentModificationException();
        } else if (index * 18744831 < this.list.size * -797131931) {
            Object result = this.list.heap[index * 18744831].value;
            index -= 1094845953;
            return result;
        } else {
            throw new NoSuchElementException();
        }
    }

    public boolean hasMoreBackward() {
        // Compares index and list.size after multiplying them by -540764485 and 771357727, factors
        // that differ from the ones hasNext uses.
        return -540764485 * index < 771357727 * list.size;
    }

    public Object previousObject() {
        if (expectedModCount * -1722014441 != this.list.modCount * 135595639) {
            throw new ConcurrentModificationException();
        } else if (index * 914264525 < this.list.size * -797131931) {
            Object result = this.list.heap[index * 18744831].value;
            // Changes index with += where the forward methods use -=.
            index += 13403317;
            return result;
        } else {
            throw new NoSuchElementException();
        }
    }

    public void insert() {
        // Throws directly with no ErrorWrapper wrapping, unlike remove.
        throw new UnsupportedOperationException();
    }

    NodeListIterator(PriorityHeapQueue list) {
        // Reads list.modCount before the field is assigned, so a null list throws
        // NullPointerException and no iterator is built.
        expectedModCount = 1686226337 * list.modCount;
        this.list = list;
    }

    public static ObjectDefinition3 loadDefinition(int index, int dummy) {
        try {
            // Looks the definition up by index first; a hit returns the cached object and skips
            // all loading and decoding.
            ObjectDefinition3 definition = (ObjectDefinition3) ObjectDefinition3.cache.convenienceGet(
                    index);
            if (null != definition) {
                if(dummy == 164475231){
                    throw new IllegalStateException();
                }
                return definition;
            } else {
                // On a miss the raw bytes come from ObjectDefinition3.archive, group 39, entry
                // index.
                byte[] buffer = Archive
                        .loadBytes(ObjectDefinition3.archive, 39, index, (byte) 116);
                definition = new ObjectDefinition3();
                // With no bytes the definition keeps its default state, yet it is still
                // post-decoded and cached, so later calls for the same index hit the cache instead
                // of loading again.
                if (null != buffer) {
                    ObjectDefinition3.decodeAll(definition, new PacketBuffer2(buffer), -1812527706);
                }

                // postDecode runs on both paths before caching, so every entry this method places
                // in the cache has had it applied.
                definition.postDecode((byte) 62);
                // Stored under the same index used for the lookup, which is what lets the cache
                // check above find it next time.
                ObjectDefinition3.cache.put(definition, index);
                return definition;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ra.ao(" + ')');
        }
    }

    public boolean hasMoreForward() {
        // Compares after scaling index by -1432880428, a factor that differs from those in hasNext
        // and hasMoreBackward.
        return -1432880428 * index < -797131931 * list.size;
    }

    public void clear() {
        // Throws directly, like insert and reset.
        throw new UnsupportedOperationException();
    }

    // Runs script opcodes 5000-5031; returns 1 when handled, 2 otherwise.
    static int executeScriptOp(int opcode, Script2 script, boolean flag, int sign) {
        // A push raises intStackSize or stringStackSize first, then writes the slot just below the
        // new top; a pop lowers the size first, then reads the slot at the new top. Opcodes 5006,
        // 5007, 5011 to 5014 and 5024 to 5029 are not handled and return 2.
        try {
            if (5000 == opcode) {
                // Opcode 5000 only pushes overheadTextMode and pops nothing.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = client.overheadTextMode * 2143707167;
                return 1;
            } else if (5001 == opcode) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Pops overheadTextMode, the option id and noValue together.
                Buffer.intStackSize -= -267912631;
                // The three values are read from the slot at the lowered size and the two above
                // it, so overheadTextMode must sit lowest on the stack and noValue highest.
                client.overheadTextMode = ScriptStack.intStack[Buffer.intStackSize * 673925099] * 470883295;
                ResourceDecoder.pendingOption = SettingOption.lookup(ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize], 762677696);
                // When SettingOption.lookup returns null, SettingOption.defaultOption is used instead.
                // After this opcode pendingOption is therefore never null, and the packet always
                // carries a slot byte.
                if (ResourceDecoder.pendingOption == null) {
                    if(sign >= 1832869069){
                        throw new IllegalStateException();
                    }
                    ResourceDecoder.pendingOption = SettingOption.defaultOption;
                }

                client.noValue = -1166199573 * ScriptStack.intStack[2 + 673925099 * Buffer.intStackSize];
                // The packet is obtained with the connection's cipher before any byte is written;
                // the three writes below fill it in a fixed order.
                PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind95, client.connection.cipher, (byte) 9);
                // Three bytes in fixed order: overheadTextMode, option slot, noValue.
                Buffer.writeByteStatic(packet.buffer, client.overheadTextMode * 2143707167, -550786449);
                Buffer.writeByteStatic(packet.buffer, ResourceDecoder.pendingOption.packetSlot * -2051246067, 621928907);
                Buffer.writeByteStatic(packet.buffer, client.noValue * -1152789565, -993721683);
                // overheadTextMode and noValue are stored on client before sending, so opcodes
                // 5000 and 5016 read back the values just sent.
                client.connection.send(packet, -268672451);
                return 1;
            } else if (opcode == 5002) {
                // Opcode 5002 pops one string and two ints; firstArg comes from the lower int slot
                // and secondArg from the one above it.
                String text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
                Buffer.intStackSize -= -1610264186;
                int firstArg = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                int secondArg = ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize];
                PooledNode packet = GroundObjectImpl
                        .obtainPoolEntry(TypeKind.kind50, client.connection.cipher, (byte) 120);
                // The leading byte is cstringSize of the text plus 2, the 2 counting the two
                // argument bytes written after the string.
                Buffer
                        .writeByteStatic(packet.buffer, Buffer.cstringSize(text) + 2, -155155039);
                packet.buffer.writeCString(text, (byte) 112);
                // firstArg is written one lower than popped, so a script value of 1 goes out as 0.
                Buffer.writeByteStatic(packet.buffer, firstArg - 1, 1236930376);
                Buffer.writeByteStatic(packet.buffer, secondArg, -1832771302);
                client.connection.send(packet, 123071251);
                return 1;
            } else if (5003 == opcode) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                Buffer.intStackSize -= -1610264186;
                // chatType is read from the lower slot, so scripts push the type before the line.
                int chatType = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                int chatLine = ScriptStack
                        .intStack[1 + Buffer.intStackSize * 673925099];
                // Looks the message up by type and line; a null result selects the default pushes
                // in the else branch.
                ChatMessage cachedChatMessage = CacheRegistry.getEntry(chatType, chatLine);
                if (cachedChatMessage != null) {
                    if(sign >= 1832869069){
                        throw new IllegalStateException();
                    }
                    // Pushes two ints (id, world), then three strings (name, sender, value), then
                    // one status int, in that order.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = cachedChatMessage.id * 83124477;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                            = 717380949 * cachedChatMessage.world;
                    String[] nameStack = ScriptStack.stringStack;
                    int nameIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String name;
                    // Null text fields are replaced with "", so every string push writes a
                    // non-null value.
                    if (null != cachedChatMessage.name) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        name = cachedChatMessage.name;
                    } else {
                        name = "";
                    }

                    nameStack[nameIndex] = name;
                    String[] senderStack = ScriptStack.stringStack;
                    int senderIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String sender;
                    if (cachedChatMessage.sender != null) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        sender = cachedChatMessage.sender;
                    } else {
                        sender = "";
                    }

                    senderStack[senderIndex] = sender;
                    String[] valueStack = ScriptStack.stringStack;
                    int valueIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String value;
                    if (cachedChatMessage.value != null) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        value = cachedChatMessage.value;
                    } else {
                        value = "";
                    }

                    valueStack[valueIndex] = value;
                    int[] statusStack = ScriptStack.intStack;
                    int statusIndex = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                    int status;
                    // checkIcon is tested before isClanPending, so a message passing both gets
                    // status 1, never 2.
                    if (ChatMessage.checkIcon(cachedChatMessage, (byte) -81)) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        status = 1;
                    } else if (cachedChatMessage.isClanPending((byte) 2)) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        status = 2;
                    } else {
                        status = 0;
                    }

                    statusStack[statusIndex] = status;
                } else {
                    // A missing message pushes the same count of ints and strings as a found one
                    // (-1, 0, three "", 0), so the stack depth after the opcode does not depend on
                    // the lookup.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                }

                return 1;
            } else if (5004 == opcode) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Opcode 5004 pops a single int, the chat line.
                int chatLine
                        = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                // Looks the message up by line alone, and pushes typeCode first where 5003 pushes
                // id.
                ChatMessage cachedChatMessage = Mode.lookupEntry(chatLine, 1603378894);
                if (null != cachedChatMessage) {
                    if(sign >= 1832869069){
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = cachedChatMessage.typeCode * 1466319835;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                            = cachedChatMessage.world * 717380949;
                    String[] nameStack = ScriptStack.stringStack;
                    int nameIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String name;
                    if (cachedChatMessage.name != null) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        name = cachedChatMessage.name;
                    } else {
                        name = "";
                    }
                    nameStack[nameIndex] = name;
                    int senderIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String sender;
                    if (null != cachedChatMessage.sender) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        sender = cachedChatMessage.sender;
                    } else {
                        sender = "";
                    }

                    ScriptStack.stringStack[senderIndex] = sender;
                    int valueIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String value;
                    if (cachedChatMessage.value != null) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        value = cachedChatMessage.value;
                    } else {
                        value = "";
                    }

                    ScriptStack.stringStack[valueIndex] = value;
                    // Only an alias for ScriptStack.intStack; the status is written to the slot
                    // reserved on the next line.
                    int[] intStacks = ScriptStack.intStack;
                    int statusIndex = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                    int status;
                    if (ChatMessage.checkIcon(cachedChatMessage, (byte) -48)) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        status = 1;
                    } else if (cachedChatMessage.isClanPending((byte) 2)) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        status = 2;
                    } else {
                        status = 0;
                    }
                    intStacks[statusIndex] = status;
                } else {
                    // Same default layout as 5003, keeping the stack depth equal on both paths.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                }

                return 1;
            } else if (5005 == opcode) {
                // Opcode 5005 pushes -1 when no option has been set yet, otherwise the pending
                // option's packetSlot.
                if (null == ResourceDecoder.pendingOption) {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -2051246067 * ResourceDecoder.pendingOption.packetSlot;
                }

                return 1;
            } else if (opcode == 5008) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Opcode 5008 pops a string and then an int, and passes -1 where 5010 passes a
                // popped value.
                String text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
                int action = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                PooledNode packet = ImageBuffer.encodeChatPacket(action, text, ConstantsHolder.language, -1, -71127796);
                client.connection.send(packet, 998331395);
                return 1;
            } else if (5009 == opcode) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Opcode 5009 pops two strings; message comes from the lower slot and playerName
                // from the one above.
                WavLoadThreadFactory.stringStackSize -= -1931303298;
                String message = ScriptStack.stringStack[-710402881 * WavLoadThreadFactory.stringStackSize];
                String playerName = ScriptStack.stringStack[1 + WavLoadThreadFactory.stringStackSize * -710402881];
                PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind96, client.connection.cipher, (byte) 43);
                // A short of 0 is written before either string; startPosition is taken after it.
                packet.buffer.writeShort(0, -756823701);
                int startPosition = packet.buffer.position * -2066221813;
                packet.buffer.writeCString(message, (byte) 33);
                // message is written with writeCString and playerName with writeCp1252String.
                BufferStringWriter.writeCp1252String(packet.buffer, playerName, (byte) -26);
                // Passes the count of bytes written for the two strings; with startPosition 3 and
                // a position of 15 afterward, 12 is written.
                packet.buffer.writeShortChecked(packet.buffer.position * -2066221813 - startPosition, -272583244);
                client.connection.send(packet, -563351367);
                return 1;
            } else if (opcode == 5010) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Opcode 5010 pops one string and two ints; action is the lower int and secondArg
                // the upper.
                String text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
                Buffer.intStackSize -= -1610264186;
                int action = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                int secondArg = ScriptStack.intStack[1 + Buffer.intStackSize * 673925099];
                PooledNode packet = ImageBuffer.encodeChatPacket(action, text, ConstantsHolder.language, secondArg, 1909562967);
                client.connection.send(packet, 1749022458);
                return 1;
            } else if (opcode == 5015) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                String label;
                // Both sharedState and its name must be non-null before getRawText is called;
                // otherwise an empty string is pushed.
                if (null != Script2.sharedState && Script2.sharedState.name != null) {
                    if(sign >= 1832869069){
                        throw new IllegalStateException();
                    }
                    label = Script2.sharedState.name.getRawText(-1667906182);
                } else {
                    label = "";
                }

                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = label;
                return 1;
            } else if (5016 == opcode) {
                // Opcode 5016 pushes noValue read with the same factor, -1152789565, that 5001
                // uses when writing it into the packet.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = client.noValue * -1152789565;
                return 1;
            } else if (opcode == 5017) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Opcode 5017 pops an id and pushes CacheRegistry.getLength for it, leaving the
                // stack depth unchanged.
                int pid = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = CacheRegistry.getLength(pid);
                return 1;
            } else if (5018 == opcode) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                int pid = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                // Opcode 5018 does the same with OverlayState.lookupValue.
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = OverlayState.lookupValue(pid, 1093681776);
                return 1;
            } else if (5019 == opcode) {
                // Opcode 5019 does the same with RenderMode.getCachedIndex.
                int pid = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = RenderMode
                        .getCachedIndex(pid, -1205080604);
                return 1;
            } else if (opcode == 5020) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Opcode 5020 pops a string and passes it to PathFinder.processCommand, pushing
                // nothing.
                PathFinder.processCommand(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], (byte) 3);
                return 1;
            } else if (opcode == 5021) {
                // Opcode 5021 stores the popped string lowercased and trimmed, so "  Hello "
                // becomes "hello"; a null string throws NullPointerException, which the catch
                // below wraps.
                client.chatFilter = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881].toLowerCase
                        ().trim();
                return 1;
            } else if (opcode == 5022) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Opcode 5022 pushes the stored chatFilter as it is.
                ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = client.chatFilter;
                return 1;
            } else if (opcode == 5023) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                String text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
                // Opcode 5023 pops a string and prints it to standard output.
                System.out.println(text);
                return 1;
            } else if (5030 == opcode) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Opcode 5030 pops chat type and line in the same order as 5003.
                Buffer.intStackSize -= -1610264186;
                int chatType = ScriptStack.intStack[673925099 * Buffer.intStackSize];
                int chatLine = ScriptStack
                        .intStack[673925099 * Buffer.intStackSize + 1];
                ChatMessage cachedChatMessage = CacheRegistry.getEntry(chatType, chatLine);
                if (null != cachedChatMessage) {
                    if(sign >= 1832869069){
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 83124477 * cachedChatMessage.id;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                            = 717380949 * cachedChatMessage.world;
                    String[] nameStack = ScriptStack.stringStack;
                    int nameIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String name;
                    if (null != cachedChatMessage.name) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        name = cachedChatMessage.name;
                    } else {
                        name = "";
                    }

                    nameStack[nameIndex] = name;
                    int senderIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String sender;
                    if (null != cachedChatMessage.sender) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        sender = cachedChatMessage.sender;
                    } else {
                        sender = "";
                    }

                    ScriptStack.stringStack[senderIndex] = sender;
                    int valueIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String value;
                    if (null != cachedChatMessage.value) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        value = cachedChatMessage.value;
                    } else {
                        value = "";
                    }

                    ScriptStack.stringStack[valueIndex] = value;
                    int[] statusStack = ScriptStack.intStack;
                    int statusIndex = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                    int status;
                    if (ChatMessage.checkIcon(cachedChatMessage, (byte) -118)) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        status = 1;
                    } else if (cachedChatMessage.isClanPending((byte) 2)) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        status = 2;
                    } else {
                        status = 0;
                    }

                    statusStack[statusIndex] = status;
                    // Beyond the 5003 layout, one more "" and one more 0 are pushed.
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                } else {
                    // The default path also pushes the two extra values, giving four ints and four
                    // strings on both paths.
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                }

                return 1;
            } else if (opcode == 5031) {
                if(sign >= 1832869069){
                    throw new IllegalStateException();
                }
                // Opcode 5031 pops a single line like 5004, and pushes the same extra pair as
                // 5030.
                int chatLine
                        = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                ChatMessage cachedChatMessage = Mode.lookupEntry(chatLine, 1929904775);
                if (cachedChatMessage != null) {
                    if(sign >= 1832869069){
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = cachedChatMessage.typeCode * 1466319835;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1]
                            = cachedChatMessage.world * 717380949;
                    String[] nameStack = ScriptStack.stringStack;
                    int nameIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String name;
                    if (null != cachedChatMessage.name) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        name = cachedChatMessage.name;
                    } else {
                        name = "";
                    }

                    nameStack[nameIndex] = name;
                    String[] senderStack = ScriptStack.stringStack;
                    int senderIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String sender;
                    if (cachedChatMessage.sender != null) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        sender = cachedChatMessage.sender;
                    } else {
                        sender = "";
                    }

                    senderStack[senderIndex] = sender;
                    String[] valueStack = ScriptStack.stringStack;
                    int valueIndex = (WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1;
                    String value;
                    if (null != cachedChatMessage.value) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        value = cachedChatMessage.value;
                    } else {
                        value = "";
                    }

                    valueStack[valueIndex] = value;
                    int[] statusStack = ScriptStack.intStack;
                    int statusIndex = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
                    int status;
                    if (ChatMessage.checkIcon(cachedChatMessage, (byte) -85)) {
                        if(sign >= 1832869069){
                            throw new IllegalStateException();
                        }
                        status = 1;
                    } else {
                        // Same priority as the other opcodes: 2 for a pending clan message,
                        // otherwise 0.
                        status = cachedChatMessage.isClanPending((byte) 2) ? 2 : 0;
                    }
                    statusStack[statusIndex] = status;
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                } else {
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                    ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
                    ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                }

                return 1;
            } else {
                // Unhandled opcodes change neither stack nor send anything.
                return 2;
            }
        } catch (RuntimeException exception) {
            // Wraps any RuntimeException raised by the opcode handlers, including stack index
            // errors, under one label.
            throw ErrorWrapper.wrap(exception, "ra.bs(" + ')');
        }
    }

    /**
     * Works on the item list at level, x, y. Removes the first GroundItem whose id matches and
     * whose quantity equals quantity, and drops the list if it becomes empty. Then calls
     * BitMath.resolveTileItems for the tile. Nothing happens if the tile has no list.
     */
    static void removeLocation(int level, int x, int y, int id, int quantity, int someFlag) {
        try {
            // locations is indexed [level][x][y]; an out-of-range coordinate throws
            // ArrayIndexOutOfBoundsException, which the catch below wraps.
            LinkList items = ClientState.regionData.locations[level][x][y];
            if (null != items) {
                if(someFlag  <= 652999919){
                    return;
                }
                // Walks the list with items.first() and then LinkList.next(items).
                for (GroundItem item = (GroundItem) items.first(); item != null; item = (GroundItem) LinkList.next(items)) {
                    if(someFlag <= 652999919){
                        throw new IllegalStateException();
                    }
                    // Only the low 15 bits of id are compared, so an id of 32773 (32768 + 5)
                    // matches an item whose id is 5.
                    if ((id & 32767) == -2066494245 * item.id) {
                        if(someFlag <= 652999919){
                            throw new IllegalStateException();
                        }
                        // Both the id and the exact quantity must match; an item with the right id
                        // but another quantity stays.
                        if (quantity == item.quantity * 1397380011) {
                            if(someFlag <= 652999919){
                                throw new IllegalStateException();
                            }

                            // The loop stops after the first match, so when several items share id
                            // and quantity only one is removed.
                            ListNode.unlink(item);
                            break;
                        }
                    }
                }

                // Checked whether or not anything was removed, so an already empty list found here
                // is also cleared to null.
                if (items.first() == null) {
                    if(someFlag <= 652999919){
                        throw new IllegalStateException();
                    }
                    ClientState.regionData.locations[level][x][y] = null;
                }

                // Runs whenever the tile had a list, even when no item matched.
                BitMath.resolveTileItems(ClientState.regionData, level, x, y, (byte) 0);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ra.ke(" + ')');
        }
    }

    public static void flushResources(int someFlag) {
        try {
            // Any Exception from the close or writes below is caught and ignored, so the first
            // failure skips all remaining writes and never reaches the caller.
            try {
                // mainDatFile is closed before any byte is written to the other files.
                CacheManager.mainDatFile.closeChecked((byte) -80);

                // The loop bound is pendingFrames times -1474622243; when it is zero or less no
                // index file is written.
                for (int i = 0; i < PacketRouter.pendingFrames * -1474622243; ++i) {
                    if(someFlag != 1599296798){
                        return;
                    }
                    // Each index file up to that bound gets one byte, in order from index 0.
                    CacheManager.indexFiles[i].writeByte((byte) 47);
                }

                // mainIdx255 and then randomFile are written only after every index file write has
                // succeeded.
                CacheManager.mainIdx255.writeByte((byte) 81);
                CacheManager.randomFile.writeByte((byte) 90);
            } catch (Exception e) {
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "ra.aq(" + ')');
        }
    }

    public void reset() {
        // Throws directly, like insert and clear.
        throw new UnsupportedOperationException();
    }
}
