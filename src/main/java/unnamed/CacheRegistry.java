/*
 * Keeps chat-style messages in three stores that must stay in step: a map from an int type key to
 * a ChatMessageBuffer holding that type's lines, a 1024-bucket NodeHashTable keyed from each
 * message's id, and a NodeChain holding every message in insertion order. The insert methods add a
 * line to the buffer for its key, register the returned ChatMessage in both the table and the
 * chain, then stamp the client's chat refresh cycle. The lookup methods read the stores back by
 * buffer size, by index within a buffer, or by a message's neighbour in the chain. resetCache
 * empties all three stores at once. The file also holds an opcode reader for ObjectDefinition and
 * the builder of one player's right-click menu entries.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheRegistry {

    static BlockFile script2Archive;
    /**
     * Every inserted message, keyed from its id; the *All methods and the dump methods walk it,
     * casting each node to ChatMessage, so it must hold nothing else.
     */
    final static NodeHashTable linkedCache = new NodeHashTable(1024);
    /**
     * Every inserted message in insertion order; its sentinel marks both ends, which the neighbour
     * lookups test in order to return -1.
     */
    final static NodeChain nodeList = new NodeChain();
    /**
     * Raw map from an autoboxed int type key to that key's ChatMessageBuffer; a buffer is created
     * only when the first line for its key is inserted.
     */
    final static Map entriesByKey = new HashMap();
    final static int cacheSeed = 1076101390;
    /**
     * Advanced by nextUid and set back to 0 by resetCache.
     */
    static int uidCounter = 0;

    /**
     * Always throws, so the class is used only through its static members.
     */
    CacheRegistry() throws Throwable {
        throw new Error();
    }

    /**
     * All three stores are cleared together; clearing only the map would leave the table and chain
     * holding messages that no buffer owns.
     */
    static void resetCache() {
        entriesByKey.clear();
        linkedCache.clearAllBuckets();
        NodeChain.clearStatic(nodeList);
        uidCounter = 0;
    }

    /**
     * Calls clearIconState on every message in the table with a fixed byte argument; updateAll,
     * decayAll and resetAll follow the same loop and differ only in that argument.
     */
    static void tickAll() {
        Iterator iterator = linkedCache.iterator();
        Object node;
        while (iterator.hasNext()) {
            node = iterator.next();
            ((ChatMessage)node).clearIconState((byte) 70);
        }
    }

    static void updateAll() {
        Iterator iterator = linkedCache.iterator();
        Object node;
        while (iterator.hasNext()) {
            node = iterator.next();
            ((ChatMessage)node).clearIconState((byte) 54);
        }
    }

    static void decayAll() {
        Iterator iterator = linkedCache.iterator();
        Object node;
        while (iterator.hasNext()) {
            node = iterator.next();
            ((ChatMessage)node).clearIconState((byte) -62);
        }
    }

    static void resetAll() {
        Iterator iterator = linkedCache.iterator();
        Object node;
        while (iterator.hasNext()) {
            node = iterator.next();
            ((ChatMessage)node).clearIconState((byte) -42);
        }
    }

    /**
     * Builds one line per message in table order: the loop's update clause appends the value and
     * newline after the body, so any name prefix comes first; for example name "Bob" and value
     * "hi" give "Bob:hi\n", a null or empty name gives "hi\n", and an empty table gives "".
     * describeCache does the same.
     */
    static String dumpCache() {
        StringBuilder builder = new StringBuilder();
        ChatMessage message;
        for (Iterator iterator = linkedCache.iterator(); iterator.hasNext(); builder.append(message.value).append('\n')) {
            message = (ChatMessage)iterator.next();
            if (null != message.name && !message.name.isEmpty()) {
                builder.append(message.name).append(':');
            }
        }
        return builder.toString();
    }

    static String describeCache() {
        StringBuilder builder = new StringBuilder();
        ChatMessage message;
        for (Iterator iterator = linkedCache.iterator(); iterator.hasNext(); builder.append(message.value).append('\n')) {
            message = (ChatMessage)iterator.next();
            if (null != message.name && !message.name.isEmpty()) {
                builder.append(message.name).append(':');
            }
        }
        return builder.toString();
    }

    /**
     * Each call changes state: it subtracts a fixed constant from uidCounter (wrapping on int
     * overflow), stores the result, and returns it times a second constant minus one.
     */
    static int nextUid() {
        return (uidCounter -= 1440640869) * -1230698183 - 1;
    }

    /**
     * Shared insert path; insertEntry does the same and differs only in its constant arguments.
     */
    static void insertCached(int key, String sender, String text, String prefix) {
        ChatMessageBuffer buffer = (ChatMessageBuffer)entriesByKey.get(key);
        if (null == buffer) {
            buffer = new ChatMessageBuffer();
            entriesByKey.put(key, buffer);
        }
        // The message comes from the buffer, so the same object is then reachable from the buffer,
        // the table and the chain.
        ChatMessage message = ChatMessageBuffer.addLineStatic(buffer, key, sender, text, prefix, (short) 21266);
        // The table key is the message id times a fixed constant, so lookups by key must use that
        // same product.
        linkedCache.addToBucket(message, 83124477 * message.id);
        nodeList.linkEnd(message);
        // The refresh stamp is taken from the client's current cycle after the message is fully
        // registered.
        client.chatRefreshCycle = client.currentCycle * 514831829;
    }

    static void insertEntry(int key, String sender, String text, String prefix) {
        ChatMessageBuffer buffer = (ChatMessageBuffer)entriesByKey.get(key);
        if (null == buffer) {
            buffer = new ChatMessageBuffer();
            entriesByKey.put(key, buffer);
        }
        ChatMessage message = ChatMessageBuffer.addLineStatic(buffer, key, sender, text, prefix, (short) 19385);
        linkedCache.addToBucket(message, 83124477 * message.id);
        nodeList.linkEnd(message);
        client.chatRefreshCycle = client.currentCycle * 1858329013;
    }

    /**
     * The queue methods all add the message through insertCached, with a null prefix.
     */
    static void queueMessage(int type, String sender, String text) {
        insertCached(type, sender, text, (String)null);
    }

    static void queueNotice(int type, String sender, String text) {
        insertCached(type, sender, text, (String)null);
    }

    static void queueAlert(int type, String sender, String text) {
        insertCached(type, sender, text, (String)null);
    }

    static void queueInfo(int type, String sender, String text) {
        insertCached(type, sender, text, (String)null);
    }

    static void queueWarning(int type, String sender, String text) {
        insertCached(type, sender, text, (String)null);
    }

    /**
     * Returns 0 for a key that has never had a line inserted, otherwise the buffer's size;
     * getSize, getTotal and getValueCount take the same path with different byte arguments.
     */
    static int getLength(int key) {
        ChatMessageBuffer buffer = (ChatMessageBuffer)entriesByKey.get(key);
        return null == buffer ? 0 : ChatMessageBuffer.getSizeChecked(buffer, (byte) -103);
    }

    /**
     * No null check: a key with no buffer throws NullPointerException, so callers should first see
     * a nonzero getLength; lookupEntry is the same.
     */
    static ChatMessage getEntry(int key, int index) {
        return ((ChatMessageBuffer)entriesByKey.get(key)).getLine(index, (byte) 8);
    }

    static ChatMessage lookupEntry(int key, int index) {
        return ((ChatMessageBuffer)entriesByKey.get(key)).getLine(index, (byte) 8);
    }

    static int getSize(int key) {
        ChatMessageBuffer buffer = (ChatMessageBuffer)entriesByKey.get(key);
        return null == buffer ? 0 : ChatMessageBuffer.getSizeChecked(buffer, (byte) -41);
    }

    static int getTotal(int key) {
        ChatMessageBuffer buffer = (ChatMessageBuffer)entriesByKey.get(key);
        return null == buffer ? 0 : ChatMessageBuffer.getSizeChecked(buffer, (byte) -127);
    }

    /**
     * Finds the message by table key and returns -1 when it is absent or is the last in the chain
     * (its next3 is the sentinel), else the following message's id times a constant; getNextId and
     * getNextSlot take the same path.
     */
    static int getNextIndex(int key) {
        ChatMessage message = (ChatMessage)NodeHashTable.findNode(linkedCache, key);
        if (message == null) {
            return -1;
        } else {
            return nodeList.sentinel == message.next3 ? -1 : 83124477 * ((ChatMessage)message.next3).id;
        }
    }

    static int getNextId(int key) {
        ChatMessage message = (ChatMessage)NodeHashTable.findNode(linkedCache, key);
        if (message == null) {
            return -1;
        } else {
            return nodeList.sentinel == message.next3 ? -1 : ((ChatMessage)message.next3).id * -1867456775;
        }
    }

    /**
     * Direct table lookup; the neighbour methods treat a null result as "not found".
     */
    static ChatMessage loadCached(int key) {
        return (ChatMessage)NodeHashTable.findNode(linkedCache, key);
    }

    static ChatMessage getCachedNode(int key) {
        return (ChatMessage)NodeHashTable.findNode(linkedCache, key);
    }

    static int getNextSlot(int key) {
        ChatMessage message = (ChatMessage)NodeHashTable.findNode(linkedCache, key);
        if (message == null) {
            return -1;
        } else {
            return nodeList.sentinel == message.next3 ? -1 : 83124477 * ((ChatMessage)message.next3).id;
        }
    }

    /**
     * Mirror of getNextIndex using prev, so -1 also comes back for the first message in the chain;
     * getPrevIndex, getPrevId and getPrevSlot differ only in the constant.
     */
    static int getPrevKey(int key) {
        ChatMessage message = (ChatMessage)NodeHashTable.findNode(linkedCache, key);
        if (null == message) {
            return -1;
        } else {
            return nodeList.sentinel == message.prev ? -1 : -2086060576 * ((ChatMessage)message.prev).id;
        }
    }

    static int getValueCount(int key) {
        ChatMessageBuffer buffer = (ChatMessageBuffer)entriesByKey.get(key);
        return null == buffer ? 0 : ChatMessageBuffer.getSizeChecked(buffer, (byte) -94);
    }

    static int getPrevIndex(int key) {
        ChatMessage message = (ChatMessage)NodeHashTable.findNode(linkedCache, key);
        if (null == message) {
            return -1;
        } else {
            return nodeList.sentinel == message.prev ? -1 : 83124477 * ((ChatMessage)message.prev).id;
        }
    }

    static int getPrevId(int key) {
        ChatMessage message = (ChatMessage)NodeHashTable.findNode(linkedCache, key);
        if (null == message) {
            return -1;
        } else {
            return nodeList.sentinel == message.prev ? -1 : 83124477 * ((ChatMessage)message.prev).id;
        }
    }

    static int getPrevSlot(int key) {
        ChatMessage message = (ChatMessage)NodeHashTable.findNode(linkedCache, key);
        if (null == message) {
            return -1;
        } else {
            return nodeList.sentinel == message.prev ? -1 : -586990309 * ((ChatMessage)message.prev).id;
        }
    }

    static ChatMessage findCached(int key) {
        return (ChatMessage)NodeHashTable.findNode(linkedCache, key);
    }

    static ChatMessage peekCached(int key) {
        return (ChatMessage)NodeHashTable.findNode(linkedCache, key);
    }

    static ChatMessage fetchCached(int key) {
        return (ChatMessage)NodeHashTable.findNode(linkedCache, key);
    }

    // Reads opcodes until a zero terminator and decodes each into the definition.
    public static void processStream(ObjectDefinition definition, PacketBuffer2 buffer) {
        if(definition == null) {
            definition.decodeStream(buffer);
        } else {
            while(true) {
                int opcode = buffer.readUnsignedByte(2093920881);
                if(opcode == 0) {
                    return;
                }

                // decodeOpcode must consume exactly that opcode's bytes, since the next loop pass
                // reads the following byte as an opcode.
                ObjectDefinition.decodeOpcode(definition, buffer, opcode, (byte) -92);
            }
        }
    }

    /**
     * Adds the right-click entries for one actor. Returns early when the actor has no appearance
     * yet, when it is the local player, or when the menu already holds 400 entries.
     */
    static final void addPlayerMenuEntries(Actor2 actor, int playerIndex, int x, int y, int worldViewId, byte check) {
        if (!actor.isReady(0)) {
            return;
        }
        byte guard = 61;
        try {
            if (client.localPlayerIndex * 1020825481 == actor.index * -495986951) {
                if (guard == -1) {
                    throw new IllegalStateException();
                }
            } else if (-676541019 * client.menu.count >= 400) {
                return;
            } else {
                String label;
                // With skillLevel 0 the label shows the combat level, coloured by
                // UiUtils.colorForDelta against the local player's level; otherwise it shows the
                // skill level with no colour tag.
                if (actor.skillLevel * -1061005675 == 0) {
                    if (guard == -1) {
                        return;
                    }

                    label = actor.nameArray[0] + actor.name + actor.nameArray[1] + UiUtils.colorForDelta(actor.combatLevel * 991089863, Script2.sharedState.combatLevel * 991089863, -1367957264) + " " + ColorIndexer.levelOpen + GameConstants2.combatLevelLabel + 991089863 * actor.combatLevel + ColorIndexer.levelClose + actor.nameArray[2];
                } else {
                    label = actor.nameArray[0] + actor.name + actor.nameArray[1] + " " + ColorIndexer.levelOpen + GameConstants2.skillLevelLabel + -1061005675 * actor.skillLevel + ColorIndexer.levelClose + actor.nameArray[2];
                }
                // While an item is selected, the only entry added is the single "use item on"
                // entry, opcode 14; no player actions and no spell entry.
                if (2108178259 * client.itemSelected == 1) {
                    PriorityComparator2.insertMenuEntry(GameConstants2.useAction, client.selectedItemName + " " + ColorIndexer.joinText + " " + ColorCodec.colorTag(16777215, -1810142737) + label, 14, playerIndex, x, y, -1, false, worldViewId, -2071484802);
                } else {
                    if (!client.spellSelected) {
                        // Slots run from 7 down to 0, and a null action text skips its slot.
                        for (int slot = 7; slot >= 0; --slot) {
                            if (guard == -1) {
                                return;
                            }

                            if (null != client.playerActions[slot]) {
                                if (guard == -1) {
                                    throw new IllegalStateException();
                                }

                                // The 2000 offset is added to the action opcode in the same cases
                                // as MODE_ONE and playerActionLowPriority.
                                int priorityBoost = 0;
                                if (client.playerActions[slot].equalsIgnoreCase(GameConstants2.attackAction)) {
                                    if (guard == -1) {
                                        throw new IllegalStateException();
                                    }

                                    // MODE_THREE (hidden) drops the attack entry entirely.
                                    if (client.attackOption == EnumKind.MODE_THREE) {
                                        continue;
                                    }

                                    if (EnumKind.MODE_ONE != client.attackOption) {
                                        if (guard == -1) {
                                            throw new IllegalStateException();
                                        }

                                        if (EnumKind.MODE_ZERO == client.attackOption) {
                                            if (guard == -1) {
                                                throw new IllegalStateException();
                                            }

                                            // MODE_ZERO applies the offset only when the actor's
                                            // combat level is above the local player's.
                                            if (actor.combatLevel * 991089863 > Script2.sharedState.combatLevel * 991089863) {
                                                if (guard == -1) {
                                                    throw new IllegalStateException();
                                                }

                                                priorityBoost = 2000;
                                            }
                                        }
                                    } else {
                                        priorityBoost = 2000;
                                    }

                                    // When both players have a nonzero team, the team alone
                                    // decides: same team gets the offset, a different team clears
                                    // it. The entry is added at once, which skips the MODE_FIVE
                                    // rule.
                                    if (Script2.sharedState.team * -1634679211 != 0) {
                                        if (guard == -1) {
                                            return;
                                        }

                                        if (actor.team * -1634679211 != 0) {
                                            if (guard == -1) {
                                                throw new IllegalStateException();
                                            }

                                            if (-1634679211 * Script2.sharedState.team == -1634679211 * actor.team) {
                                                if (guard == -1) {
                                                    return;
                                                }

                                                priorityBoost = 2000;
                                            } else {
                                                priorityBoost = 0;
                                            }

                                            int teamOpcode = priorityBoost + client.playerActionOpcodes[slot];
                                            PriorityComparator2.insertMenuEntry(client.playerActions[slot], ColorCodec.colorTag(16777215, -1990484070) + label, teamOpcode, playerIndex, x, y, -1, false, worldViewId, -1429549180);
                                            continue;
                                        }
                                    }

                                    // MODE_FIVE applies the offset when isAlly reports true, on
                                    // top of any earlier setting.
                                    if (client.attackOption == EnumKind.MODE_FIVE) {
                                        if (guard == -1) {
                                            throw new IllegalStateException();
                                        }

                                        if (actor.isAlly(-471259471)) {
                                            if (guard == -1) {
                                                throw new IllegalStateException();
                                            }

                                            priorityBoost = 2000;
                                        }
                                    }
                                } else if (client.playerActionLowPriority[slot]) {
                                    if (guard == -1) {
                                        return;
                                    }

                                    priorityBoost = 2000;
                                }

                                // The final opcode is the slot's opcode plus 0 or 2000; for
                                // example slot opcode 44 with the offset gives 2044.
                                int opcode = priorityBoost + client.playerActionOpcodes[slot];
                                PriorityComparator2.insertMenuEntry(client.playerActions[slot], ColorCodec.colorTag(16777215, -1990484070) + label, opcode, playerIndex, x, y, -1, false, worldViewId, -1429549180);
                            }
                        }
                    }

                    // The spell entry (opcode 15) is added only in target mode, when bit value 8
                    // is set in spellTargetFlags.
                    if (client.spellSelected && (Bits.spellTargetFlags * -2079809159 & 8) == 8) {
                        if (guard == -1) {
                            throw new IllegalStateException();
                        }

                        PriorityComparator2.insertMenuEntry(client.selectedSpellAction, client.selectedSpellName + " " + ColorIndexer.joinText + " " + ColorCodec.colorTag(16777215, -1276978200) + label, 15, playerIndex, x, y, -1, false, worldViewId, -921016638);
                    }
                }

                // After adding entries, the first existing menu entry of type 23 has its target
                // text replaced with this actor's label; only that first match changes, and the
                // method returns at once.
                int index = 0;
                while (index < client.menu.count * -676541019) {
                    if (guard == -1) {
                        break;
                    }

                    if (23 == client.menu.types[index]) {
                        if (guard == -1) {
                            return;
                        }

                        client.menu.targets[index] = ColorCodec.colorTag(16777215, -1510381046) + label;
                        return;
                    }

                    ++index;
                }

            }
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown through ErrorWrapper with a fixed method tag.
            throw ErrorWrapper.wrap(e, "er.lb(" + ')');
        }
    }
}
