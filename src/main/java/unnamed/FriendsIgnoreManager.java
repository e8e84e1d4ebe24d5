/*
 * Keeps the client's friend and ignore lists and turns add and remove requests into outgoing
 * packets. Add requests canonicalise the typed name with the shared session into a NormalizedName.
 * They then run it through validity, capacity, self, duplicate and cross-list checks, each
 * rejection either queuing a chat message or calling another handler. Only a name that passes all
 * checks produces an ADD_FRIEND or ADD_IGNORE packet whose body is a length byte and the raw name.
 * Removals drop the local entry first, and some post a RemovedFriend event before that; they send
 * REMOVE_FRIEND, DELETE_FRIEND or REMOVE_IGNORE only when an entry was actually removed. An
 * integer state, written by packet application and the setters and reset along with both lists,
 * drives the isAwaitingReply checks; the expire methods drain the friend list's pendingLogins
 * queue into online/offline messages, and a static handler applies widget script opcodes popped
 * from the integer stack.
 */
package unnamed;

import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.events.RemovedFriend;

public class FriendsIgnoreManager {

    static final int STATE_NONE = 0;
    static final int STATE_PENDING = 1;
    public static final int FLAG_ENABLED = 1;

    static Sounds sharedSounds;
    /**
     * The clan settings that script ops 3800-3830 read (Vector3).
     */
    static Scheduler activeClanSettings;

    /**
     * Friend entries keyed by NormalizedName built with session; it also owns the pendingLogins
     * queue that the expire methods drain, and FriendList.applyUpdates fills it from server
     * buffers.
     */
    public final FriendList friendList;
    /**
     * Ignore entries, looked up through hasAnyKey and removed through
     * NameableStore.removeByKeyChecked by the update methods; the add paths never insert locally,
     * they only send ADD_IGNORE.
     */
    public final ObjectStateReader ignoreList;
    /**
     * Shared by every NormalizedName created in this class, so a name typed with different casing
     * or spacing maps to the same key the lists store.
     */
    final Priority2 session;
    /**
     * Written by the constructor, the setState methods, the reset methods and packet application;
     * read only by the isAwaitingReply variants, which compare 1011519865 * state with 2.
     */
    int state;

    /**
     * Both lists share the manager's session, so NormalizedName keys built here canonicalise the same
     * way as their stored entries.
     */
    FriendsIgnoreManager(Priority2 session) {
        // Starts at 0, the same value that resetAll, resetAllAlt and resetState restore.
        this.state = 0;
        this.session = session;
        // The lists are built once and held in final fields, so the reset methods empty them in
        // place rather than replacing them; references handed out by the getters stay valid.
        this.friendList = new FriendList(session);
        this.ignoreList = new ObjectStateReader(session);
    }

    /**
     * Returns the field itself, so callers see later updates and clears of the same list object.
     */
    public FriendList getFriendList() {
        return this.friendList;
    }

    public ObjectStateReader getIgnoreList() {
        return this.ignoreList;
    }

    /**
     * Stores 79666414 directly; nothing here reads state except through the 1011519865
     * multiplication in the isAwaitingReply checks.
     */
    final void setStateWaiting() {
        this.state = 79666414;
    }

    /**
     * Restores state to 0 and clears both lists through NameableStore.clearAllFrom; resetAllAlt
     * does the same and resetState does the same inside the error wrapper.
     */
    final void resetAll() {
        this.state = 0;
        NameableStore.clearAllFrom(this.friendList, 768788121);
        NameableStore.clearAllFrom(this.ignoreList, 768788121);
    }

    /**
     * Posts the RemovedFriend event, then removes the canonical name from the friend list and,
     * only if an entry was removed, queues REMOVE_FRIEND with the raw name. Callers must pass
     * 1269198375 as done, otherwise an invalid name or a successful removal throws
     * IllegalStateException.
     */
    final void removeFriendWithNotify(String name, int done) {
        // Runs before removeByKeyChecked, while the entry is still in the friend list for
        // findByName to locate; after the removal the lookup would find nothing and no event would
        // be posted.
        removeFriend(name);

        try {
            // A null name returns before any lookup or packet, but only after removeFriend has
            // already been called with it.
            if(name == null) {
                return;
            } else {
                NormalizedName canon = new NormalizedName(name, this.session);
                // An invalid canonical name ends the call silently with no message and no
                // frame-queue processing, as long as done carries the expected value.
                if(!canon.isValid((byte) 76)) {
                    if (done != 1269198375) {
                        throw new IllegalStateException();
                    } else {
                        return;
                    }
                }
                // removeByKeyChecked reports whether something was removed; a name that is not on
                // the list sends no packet, so the server is never told to drop an entry the
                // client does not hold.
                if (NameableStore.removeByKeyChecked(this.friendList, canon, (byte) 9)) {
                    if (done != 1269198375) {
                        throw new IllegalStateException();
                    }
                    // Called only after a successful removal and before the packet is built.
                    CacheRegistry.tickAll();
                    PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                            TypeKind.REMOVE_FRIEND, client.packetWriter.cipher, (byte) 17);
                    Buffer buf = pkt.buffer;
                    // Wire layout: one byte holding encodedLength(name), then the name as a
                    // C-string. The raw name is sent as given; only the local lookups use the
                    // canonical NormalizedName.
                    Buffer.writeByteStatic(buf, Buffer.cstringSize(name), 1848434099);
                    buf.writeCString(name, (byte) 53);
                    client.packetWriter.queuePacket(pkt, 159072478);
                }

                // Runs for every valid name, whether or not an entry was removed.
                GameUpdater.processFrameQueues(1626168353);
            }
        } catch (RuntimeException e) {
            // Every RuntimeException leaves as the wrapper's result tagged with this string, so
            // callers see a wrapped error rather than the original type.
            throw ErrorWrapper.wrap(e, "cb.ak(" + ')');
        }
    }

    /**
     * Same steps as removeFriendWithNotify with the same guard value on p1, but the queued packet
     * is built for TypeKind.DELETE_FRIEND instead of REMOVE_FRIEND.
     */
    final void removeFriendWithNotifyAlt(String name, int p1) {
        removeFriend(name);

        try {
            if(name == null) {
                return;
            } else {
                NormalizedName canon = new NormalizedName(name, this.session);
                if (!canon.isValid((byte) 76)) {
                    if (p1 != 1269198375) {
                        throw new IllegalStateException();
                    } else {
                        return;
                    }
                }

                if (NameableStore.removeByKeyChecked(this.friendList, canon, (byte) 9)) {
                    if (p1 != 1269198375) {
                        throw new IllegalStateException();
                    }

                    CacheRegistry.tickAll();
                    PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                            TypeKind.DELETE_FRIEND, client.packetWriter.cipher, (byte) 17);
                    Buffer buf = pkt.buffer;
                    Buffer.writeByteStatic(buf, Buffer.cstringSize(name), 1848434099);
                    buf.writeCString(name, (byte) 53);
                    client.packetWriter.queuePacket(pkt, 159072478);
                }

                GameUpdater.processFrameQueues(1626168353);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.ak(" + ')');
        }
    }

    /**
     * Looks up the raw name through findByName and posts a RemovedFriend event only when an entry
     * is found; it does not change the list or send anything.
     */
    public void removeFriend(String name) {
        Friend friend = (Friend) this.getFriendList().findByName(name);
        if (friend != null) {
            ClientContext.clientRef.getCallbacks().post(new RemovedFriend(friend));
        }
    }


    /**
     * The boolean argument is not read: it finds the Ignore entry by raw name and, when present,
     * posts a RemovedFriend event built from that Ignore entry.
     */
    public void removeIgnore(String name, boolean done) {
        Ignore ignore = (Ignore) this.getIgnoreList().findByName(name);
        if (ignore != null) {
            ClientContext.clientRef.getCallbacks().post(new net.runelite.api.events.RemovedFriend(ignore));
        }
    }


    /**
     * Builds prefix + msg + suffix from GameStrings and queues it as a type 0 message with an
     * empty sender; for msg "x" the text is wrappedNoticePrefix, then "x", then
     * wrappedNoticeSuffix.
     */
    static final void sendWrappedNotice(String msg) {
        CacheRegistry.queueMessage(0, "", new StringBuilder()
                .append(GameStrings.wrappedNoticePrefix)
                .append(msg)
                .append(GameStrings.wrappedNoticeSuffix)
                .toString());
    }

    /**
     * Queues GameStrings.defaultError as a type 0 message; showDefaultErrorAlt is identical.
     */
    static final void showDefaultError() {
        CacheRegistry.queueMessage(0, "", GameStrings.defaultError);
    }

    /**
     * Returns true when the friend list reports its capacity reached, or when its count is at
     * least -841067809 and 2088210951 * client.listLimitMode is not 1; otherwise false. With
     * capacity not reached and that product equal to 1, the result is false at any count.
     */
    public static boolean hasFreeSlot(FriendsIgnoreManager mgr) {
        if (!mgr.friendList.isCapacityReached(-2065138083)
                && (mgr.friendList.currentCount(292412509) < -841067809 || client.listLimitMode
                        * 2088210951 == 1)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Despite the name, a name that passes every check is sent as ADD_IGNORE. The checks run in
     * order: invalid name (silent), ignore list full, the local player's own name, already
     * ignored, then self-or-friend, each ending the call with its own message or handler.
     */
    public static void addFriend(FriendsIgnoreManager mgr, String name) {
        if (mgr == null) {
            mgr.isFriendListFullC();
        }

        if (null == name) {
            return;
        }

        // Canonicalising with the shared session makes the comparisons below match the keys stored
        // in both lists.
        NormalizedName canon = new NormalizedName(name, mgr.session);
        if (!canon.isValid((byte) 21)) {
            return;
        }

        // Fullness is tested before any name comparison, so a full list reports ignoreListFull
        // even for a name that is already ignored.
        if (mgr.isIgnoreListFull((short) -12114)) {
            CacheRegistry.queueMessage(0, "", GameStrings.ignoreListFull);
            return;
        }

        // The self check comes before isSelfOrOnFriendList, which would also be true for the local
        // name; placing it first gives self its own cannotIgnoreSelf message.
        if (Script2.sharedState.name.equals(canon)) {
            CacheRegistry.queueMessage(0, "", GameStrings.cannotIgnoreSelf);
            return;
        }

        // A name already on the ignore list goes to SlotTable.sendMessage and no packet is sent.
        if (mgr.isIgnored(canon, (byte) 7)) {
            SlotTable.sendMessage(name, (byte) -79);
            return;
        }

        // A friend-list match is handed to EntityUpdater.saveToPath with the raw name instead of
        // being ignored.
        if (mgr.isSelfOrOnFriendList(canon, false, (byte) 0)) {
            EntityUpdater
                    .saveToPath(name, (byte) 86);
            return;
        }

        // Packet body: one byte holding Buffer.cstringSize(name), then the raw name as a C-string;
        // the server receives the name as typed, not its canonical form.
        PooledNode pkt = GroundObjectImpl
                .obtainPoolEntry(TypeKind.ADD_IGNORE, client.packetWriter.cipher, (byte) 113);
        Buffer buf = pkt.buffer;
        Buffer.writeByteStatic(buf, Buffer.cstringSize(name), -888991561);
        buf.writeCString(name, (byte) 4);
        client.packetWriter.queuePacket(pkt, 721309779);
    }

    /**
     * Validates the name and queues ADD_FRIEND. The checks run in order: invalid name (silent),
     * friend list full (MaterialState.flushPending), the local player's own name
     * (SpriteTask.resetState), already a friend (name + alreadyFriendSuffix), ignored
     * (SlotTable.sendMessage).
     */
    public static void addFriendChecked(FriendsIgnoreManager mgr, String name) {
        if(mgr == null) {
            mgr.isIgnoreListFullC();
        }

        if (name == null) {
            return;
        }

        NormalizedName canon = new NormalizedName(name, mgr.session);
        if (!canon.isValid((byte) 31)) {
            return;
        }
        // isFriendListFull must be called with done above -1406554764; the value passed here
        // satisfies that.
        if (mgr.isFriendListFull(2082793000)) {
            MaterialState.flushPending(1149317820);
            return;
        }
        // Checked before isSelfOrOnFriendList so the local name gets SpriteTask.resetState instead
        // of the already-friend message.
        if (Script2.sharedState.name.equals(canon)) {
            SpriteTask.resetState((byte) 91);
            return;
        }
        // includePrevious is false here, so only the current name of an entry is matched against
        // canon.
        if (mgr.isSelfOrOnFriendList(canon, false, (byte) 0)) {
            CacheRegistry.queueMessage(0, "", new StringBuilder().append(name).append(GameStrings.alreadyFriendSuffix).toString());
            return;
        }
        // Checked after the friend check: a name on both lists reports already-friend rather than
        // ignored.
        if (mgr.isIgnored(canon, (byte) -100)) {
            SlotTable.sendMessage(name, 1631195426);
            return;
        }
        // Same body layout as the ignore packets, a length byte and the raw C-string name, under
        // TypeKind.ADD_FRIEND.
        PooledNode pkt = GroundObjectImpl.obtainPoolEntry(TypeKind.ADD_FRIEND, client.packetWriter.cipher, (byte) 75);
        Buffer buf = pkt.buffer;
        Buffer.writeByteStatic(buf, Buffer.cstringSize(name), 1089349984);
        buf.writeCString(name, (byte) 66);
        client.packetWriter.queuePacket(pkt, 2068549960);
    }

    /**
     * Applies the same checks, in the same order and with the same handlers, as addFriendChecked,
     * and sends the same ADD_FRIEND packet for a name that passes them all.
     */
    public static void requestAddFriend(FriendsIgnoreManager mgr, String name) {
        if (mgr == null) {
            mgr.addIgnoreEntry(name);
            return;
        }

        if (name == null) {
            return;
        }

        NormalizedName canon = new NormalizedName(name, mgr.session);
        if (!canon.isValid((byte) -84)) {
            return;
        }
        if (mgr.isFriendListFull(2074205582)) {
            MaterialState.flushPending(790395375);
            return;
        }
        if (Script2.sharedState.name.equals(canon)) {
            SpriteTask.resetState((byte) 100);
            return;
        }
        if (mgr.isSelfOrOnFriendList(canon, false, (byte) 0)) {
            CacheRegistry.queueMessage(0, "", new StringBuilder().append(name).append(GameStrings.alreadyFriendSuffix).toString());
            return;
        }
        if (mgr.isIgnored(canon, (byte) -57)) {
            SlotTable.sendMessage(name, 1896989126);
            return;
        }
        PooledNode pkt = GroundObjectImpl.obtainPoolEntry(TypeKind.ADD_FRIEND, client.packetWriter.cipher, (byte) 64);
        Buffer buf = pkt.buffer;
        Buffer.writeByteStatic(buf, Buffer.cstringSize(name), 1673526061);
        buf.writeCString(name, (byte) 84);
        client.packetWriter.queuePacket(pkt, 208285540);
    }

    /**
     * Same checks and ADD_IGNORE packet as addFriend, but done must exceed 456239702. Otherwise a
     * null name, invalid name, self match, already-ignored match or friend match throws
     * IllegalStateException; the full-list message and the send path do not look at done.
     */
    public static void addIgnoreChecked(FriendsIgnoreManager mgr, String name, int done) {
        if(mgr == null) {
            mgr.removeFriendWithNotifyAlt(name, done);
        }

        try {
            if(name == null) {
                if (done <= 456239702) {
                    throw new IllegalStateException();
                } else {
                    return;
                }
            } else {
                // For example, with done of 500000000 and a valid name not yet on either list,
                // every branch is skipped and the packet is queued.
                NormalizedName canon = new NormalizedName(name, mgr.session);
                if (!canon.isValid((byte) -17)) {
                    if (done <= 456239702) {
                        throw new IllegalStateException();
                    } else {
                        return;
                    }
                } else if (mgr.isIgnoreListFull((short) -9687)) {
                    CacheRegistry.queueMessage(0, "", GameStrings.ignoreListFull);
                    return;
                } else if (Script2.sharedState.name.equals(canon)) {
                    if (done <= 456239702) {
                        throw new IllegalStateException();
                    } else {
                        CacheRegistry.queueMessage(0, "", GameStrings.cannotIgnoreSelf);
                        return;
                    }
                } else if (mgr.isIgnored(canon, (byte) -72)) {
                    if (done <= 456239702) {
                        throw new IllegalStateException();
                    } else {
                        SlotTable.sendMessage(name, (byte) 37);
                        return;
                    }
                } else if (mgr.isSelfOrOnFriendList(canon, false, (byte) 0)) {
                    if (done <= 456239702) {
                        throw new IllegalStateException();
                    } else {
                         EntityUpdater.saveToPath(name, (byte) 83);
                        return;
                    }
                } else {
                    PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                            TypeKind.ADD_IGNORE, client.packetWriter.cipher, (byte) 63);
                    Buffer buf = pkt.buffer;
                    Buffer.writeByteStatic(buf, Buffer.cstringSize(name), -2104051042);
                    buf.writeCString(name, (byte) 90);
                    client.packetWriter.queuePacket(pkt, -729300346);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.ac(" + ')');
        }
    }

    /**
     * Returns false for null or absent names and true when the ignore list holds the name; p1 must
     * be below 14, or the true case throws IllegalStateException instead.
     */
    final boolean isIgnored(NormalizedName name, byte p1) {
        try {
            if(name == null) {
                return false;
            } else if (this.ignoreList.hasAnyKey(name, (byte) -5)) {
                if (p1 >= 14) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.au(" + ')');
        }
    }

    /**
     * Public form that always passes -114 as p1, which satisfies the check in isIgnored.
     */
    public boolean isIgnoredName(NormalizedName name) {
        return this.isIgnored(name, (byte) -114);
    }

    /**
     * Same lookup as isIgnored without the argument check.
     */
    final boolean isOnIgnoreList(NormalizedName name) {
        if(name == null) {
            return false;
        } else if (this.ignoreList.hasAnyKey(name, (byte) -57)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks in the friend list. It is true only when an entry exists and its flag test passes.
     */
    final boolean hasFlaggedFriendEntry(NormalizedName name) {
        PriorityEntry entry = (PriorityEntry) this.friendList.findEntry(name,
                -1835969353);
        return null != entry && entry.isFlagged((short) 21646);
    }

    /**
     * Equivalent to isOnIgnoreList: false for null, otherwise the hasAnyKey result.
     */
    final boolean hasIgnoreEntryAlt(NormalizedName name) {
        if (name == null) {
            return false;
        } else {
            return ignoreList.hasAnyKey(name, (byte) -11);
        }
    }

    /**
     * True for the local player's own name or a name found by containsEntryVerified; check must be
     * 0, or any path except the final not-found false throws IllegalStateException, including a
     * null name.
     */
    final boolean isSelfOrOnFriendList(NormalizedName name, boolean includePrevious, byte check) {
        try {
            if(name == null) {
                if (check != 0) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else if (name.equals(Script2.sharedState.name)) {
                if (check != 0) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else if (this.friendList.containsEntryVerified(name, includePrevious, -1817919781)) {
                if (check != 0) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.ar(" + ')');
        }
    }

    /**
     * Same result as isSelfOrOnFriendList with check 0, without the error wrapper.
     */
    final boolean isListedOrSelf(NormalizedName name, boolean includePrevious) {
        if(name == null) {
            return false;
        } else if (name.equals(Script2.sharedState.name)) {
            return true;
        } else if (this.friendList.containsEntryVerified(name, includePrevious, -1817919781)) {
            return true;
        }

        return false;
    }

    /**
     * Public entry point that always supplies check 0, so it cannot hit the IllegalStateException
     * paths.
     */
    public boolean isListed(NormalizedName name, boolean includePrevious) {
        return this.isSelfOrOnFriendList(name, includePrevious, (byte) 0);
    }

    /**
     * Static counterpart of removeFriendRaw: no RemovedFriend event, removal by canonical key,
     * REMOVE_FRIEND only on a real removal, and frame-queue processing for any valid name.
     */
    public static void remove(FriendsIgnoreManager mgr, String name) {
        if(mgr == null) {
            mgr.setStateWaiting();
        }

        if(null == name) {
            return;
        } else {
            NormalizedName canon = new NormalizedName(name, mgr.session);
            if (!canon.isValid((byte) 3)) {
                return;
            }

            // A false result means the name was not listed, and the method falls through to frame
            // processing without sending anything.
            if (NameableStore.removeByKeyChecked(mgr.friendList, canon, (byte) -12)) {
                CacheRegistry.tickAll();
                PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                        TypeKind.REMOVE_FRIEND, client.packetWriter.cipher, (byte) 105);
                Buffer buf = pkt.buffer;
                Buffer.writeByteStatic(buf, Buffer.cstringSize(name), -1522729849);
                buf.writeCString(name, (byte) 85);
                client.packetWriter.queuePacket(pkt, 1679431635);
            }

            GameUpdater.processFrameQueues(1967152914);
        }
    }

    /**
     * Removes the name from the friend list and sends REMOVE_FRIEND, the same as remove.
     */
    final void removeFriendRaw(String name) {
        if(null == name) {
            return;
        } else {
            NormalizedName canon = new NormalizedName(name, this.session);
            if (!canon.isValid((byte) 0)) {
                return;
            }
            // Same removal-then-packet rule as in remove: nothing is sent unless an entry was
            // actually dropped.
            if (NameableStore.removeByKeyChecked(this.friendList, canon, (byte) -21)) {
                CacheRegistry.tickAll();
                PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                        TypeKind.REMOVE_FRIEND, client.packetWriter.cipher, (byte) 114);
                Buffer buf = pkt.buffer;
                Buffer.writeByteStatic(buf, Buffer.cstringSize(name), -759836121);
                buf.writeCString(name, (byte) 35);
                client.packetWriter.queuePacket(pkt, -734697545);
            }

            // Runs even when nothing was removed, as long as the name was valid.
            GameUpdater.processFrameQueues(1979071661);
        }
    }

    /**
     * Instance form of the ADD_FRIEND request with the same check order. done below 912254040
     * gives the normal messages; at or above it, an invalid name or existing friend throws, while
     * a full list or ignored name return silently. Self always calls SpriteTask.resetState.
     */
    final void addFriendInternal(String name, int done) {
        try {
            if(name == null) {
                if (done >= 912254040) {
                    return;
                } else {
                    return;
                }
            } else {
                // A null name has returned above on both branches; from here the name is non-null.
                NormalizedName canon = new NormalizedName(name, this.session);
                if (!canon.isValid((byte) -91)) {
                    if (done >= 912254040) {
                        throw new IllegalStateException();
                    } else {
                        return;
                    }
                } else if (this.isFriendListFull(436938957)) {
                    // With done at or above 912254040 the full-list case skips
                    // MaterialState.flushPending entirely.
                    if (done >= 912254040) {
                        return;
                    } else {
                        MaterialState.flushPending(1998627032);
                        return;
                    }
                } else if (Script2.sharedState.name.equals(canon)) {
                    SpriteTask.resetState((byte) 100);
                    return;
                } else if (this.isSelfOrOnFriendList(canon, false, (byte) 0)) {
                    if (done >= 912254040) {
                        throw new IllegalStateException();
                    } else {
                        CacheRegistry.queueMessage(
                                0, "", new StringBuilder().append(name).append(GameStrings.alreadyFriendSuffix)
                                        .toString());
                        return;
                    }
                } else if (this.isIgnored(canon, (byte) -58)) {
                    if (done >= 912254040) {
                        return;
                    } else {
                        SlotTable.sendMessage(name, 1684687790);
                        return;
                    }
                } else {
                    // Only reached when every earlier check failed; the raw name is written after
                    // its length byte.
                    PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                            TypeKind.ADD_FRIEND, client.packetWriter.cipher, (byte) 63);
                    Buffer buf = pkt.buffer;
                    Buffer.writeByteStatic(buf, Buffer.cstringSize(name), -1736937751);
                    buf.writeCString(name, (byte) 113);
                    client.packetWriter.queuePacket(pkt, 546516793);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.aj(" + ')');
        }
    }

    /**
     * Removes the canonical name from the ignore list and, when it was present and sendPacket is
     * true, queues REMOVE_IGNORE; with sendPacket false the removal stays local.
     */
    public final void updateIgnoreEntry(String name, boolean sendPacket) {
        if(name == null) {
            return;
        } else {
            NormalizedName canon = new NormalizedName(name, this.session);
            if (!canon.isValid((byte) -68)) {
                return;
            }

            if (NameableStore.removeByKeyChecked(this.ignoreList, canon, (byte) 6)) {
                CacheRegistry.tickAll();
                // tickAll has already run on removal; sendPacket controls only whether the server
                // is told.
                if (sendPacket) {
                    PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                            TypeKind.REMOVE_IGNORE, client.packetWriter.cipher, (byte) 108);
                    Buffer buf = pkt.buffer;
                    Buffer.writeByteStatic(buf, Buffer.cstringSize(name), 1250345086);
                    buf.writeCString(name, (byte) 108);
                    client.packetWriter.queuePacket(pkt, 1047319658);
                }
            }

            // Called for every valid name, whether or not anything was removed or sent.
            ResourceLoader.shutdownSynthesizers((byte) -41);
        }
    }

    /**
     * Same behaviour as updateIgnoreEntry, with different pass-through constants.
     */
    public final void updateIgnoreEntryAlt(String name, boolean sendPacket) {
        if(name == null) {
            return;
        } else {
            NormalizedName canon = new NormalizedName(name, this.session);
            if (!canon.isValid((byte) -81)) {
                return;
            }

            if (NameableStore.removeByKeyChecked(this.ignoreList, canon, (byte) -8)) {
                CacheRegistry.tickAll();
                if (sendPacket) {
                    PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                            TypeKind.REMOVE_IGNORE, client.packetWriter.cipher, (byte) 76);
                    Buffer buf = pkt.buffer;
                    Buffer.writeByteStatic(buf, Buffer.cstringSize(name), -1738305179);
                    buf.writeCString(name, (byte) 53);
                    client.packetWriter.queuePacket(pkt, 262979985);
                }
            }

            ResourceLoader.shutdownSynthesizers((byte) 28);
        }
    }

    /**
     * Posts the removal event through removeIgnore, then removes the name from the ignore list
     * only (the friend list is untouched) and optionally sends REMOVE_IGNORE; done changes
     * nothing, since both branches on it return the same way.
     */
    public final void updateIgnoreAndFriend(String name, boolean sendPacket, int done) {
        // Runs first, so the Ignore entry is still present when removeIgnore looks it up by raw
        // name.
        removeIgnore(name, sendPacket);

        try {
            if(name == null) {
                if (done <= -938948416) {
                    return;
                } else {
                    return;
                }
            } else {
                NormalizedName canon = new NormalizedName(name, this.session);
                if (!canon.isValid((byte) -84)) {
                    if (done <= -938948416) {
                        return;
                    } else {
                        return;
                    }
                }

                if (NameableStore.removeByKeyChecked(this.ignoreList, canon, (byte) 60)) {
                    CacheRegistry.tickAll();
                    if (sendPacket) {
                        PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                                TypeKind.REMOVE_IGNORE, client.packetWriter.cipher, (byte) 119);
                        Buffer buf = pkt.buffer;
                        Buffer.writeByteStatic(buf, Buffer.cstringSize(name), 1337783496);
                        buf.writeCString(name, (byte) 29);
                        client.packetWriter.queuePacket(pkt, -261427038);
                    }
                }

                ResourceLoader.shutdownSynthesizers((byte) -114);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.ag(" + ')');
        }
    }

    /**
     * Static form of updateIgnoreEntry: removes from ignoreList, queues REMOVE_IGNORE only on
     * removal with sendPacket true, then shuts down synthesizers for any valid name.
     */
    public static void updateListEntry(FriendsIgnoreManager mgr, String name, boolean sendPacket) {
        if(mgr == null) {
            mgr.getIgnoreList();
        }
        if(name == null) {
            return;
        } else {
            NormalizedName canon = new NormalizedName(name, mgr.session);
            if (!canon.isValid((byte) 50)) {
                return;
            }

            if (NameableStore.removeByKeyChecked(mgr.ignoreList, canon, (byte) 48)) {
                CacheRegistry.tickAll();
                if (sendPacket) {
                    PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                            TypeKind.REMOVE_IGNORE, client.packetWriter.cipher, (byte) 42);
                    Buffer buf = pkt.buffer;
                    Buffer.writeByteStatic(buf, Buffer.cstringSize(name), -1565805947);
                    buf.writeCString(name, (byte) 105);
                    client.packetWriter.queuePacket(pkt, 593618094);
                }
            }

            ResourceLoader.shutdownSynthesizers((byte) 93);
        }
    }

    /**
     * Despite the name it also removes from ignoreList, not friendList, with the same packet and
     * synthesizer steps as updateListEntry.
     */
    public static void updateFriendEntry(FriendsIgnoreManager mgr, String name, boolean sendPacket) {
        if(mgr == null) {
            mgr.resetAllAlt();
        }
        if(name == null) {
            return;
        } else {
            NormalizedName canon = new NormalizedName(name, mgr.session);
            if (!canon.isValid((byte) 49)) {
                return;
            }

            if (NameableStore.removeByKeyChecked(mgr.ignoreList, canon, (byte) -1)) {
                CacheRegistry.tickAll();
                if (sendPacket) {
                    PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                            TypeKind.REMOVE_IGNORE, client.packetWriter.cipher, (byte) 102);
                    Buffer buf = pkt.buffer;
                    Buffer.writeByteStatic(buf, Buffer.cstringSize(name), 335426623);
                    buf.writeCString(name, (byte) 100);
                    client.packetWriter.queuePacket(pkt, 1239105768);
                }
            }

            ResourceLoader.shutdownSynthesizers((byte) 3);
        }
    }

    /**
     * Stores -366475063; setStateIdleAlt and resetStateAlt store the same value.
     */
    final void setStateIdle() {
        this.state = -366475063;
    }

    final void setStateIdleAlt() {
        this.state = -366475063;
    }

    /**
     * Stores 468347249, a value distinct from the ones the other setters and packet application
     * write.
     */
    final void setStateActive() {
        this.state = 468347249;
    }

    /**
     * done is not read; the assignment is simply wrapped by the error handler.
     */
    final void resetStateAlt(int done) {
        try {
            this.state = -366475063;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.aa(" + ')');
        }
    }

    /**
     * Same as resetAll, clearing both lists after zeroing state, but with failures rewrapped.
     */
    final void resetState(int done) {
        try {
            this.state = 0;
            NameableStore.clearAllFrom(this.friendList, 768788121);
            NameableStore.clearAllFrom(this.ignoreList, 768788121);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.aw(" + ')');
        }
    }

    final void resetAllAlt() {
        this.state = 0;
        NameableStore.clearAllFrom(this.friendList, 768788121);
        NameableStore.clearAllFrom(this.ignoreList, 768788121);
    }

    /**
     * Compares 1011519865 * state, computed in int arithmetic with wraparound, against 2; variants
     * B, C and D are identical.
     */
    boolean isAwaitingReply() {
        return 2 == 1011519865 * this.state;
    }

    boolean isAwaitingReplyB() {
        return 2 == 1011519865 * this.state;
    }

    boolean isAwaitingReplyC() {
        return 2 == 1011519865 * this.state;
    }

    boolean isAwaitingReplyD() {
        return 2 == 1011519865 * this.state;
    }

    /**
     * Same test, but when it is true and done is 1 the method throws instead of returning true.
     */
    boolean isAwaitingReplyE(byte done) {
        try {
            boolean status = 2 == 1011519865 * this.state;
            if (status) {
                if (done == 1) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.am(" + ')');
        }
    }

    /**
     * True when the ignore list reports its capacity reached, or when its count is at least
     * 1038101468 and 834947339 * client.listLimitMode is not 1.
     */
    final boolean isIgnoreListFullB() {
        if (!this.ignoreList.isCapacityReached(1617182613)
                && (this.ignoreList.currentCount(-1283101693) < 1038101468 || 834947339 * client.listLimitMode == 1)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same shape as isIgnoreListFullB with a threshold of 1766678471 and the multiplier
     * 2088210951.
     */
    final boolean isIgnoreListFullC() {
        if (!this.ignoreList.isCapacityReached(1097060508)
                && (this.ignoreList.currentCount(1327988816) < 1766678471 || 2088210951 * client.listLimitMode == 1)) {
            return false;
        }
        return true;
    }

    /**
     * Threshold 100: for example, a count of 100 with a mode product other than 1 gives true, a
     * count of 99 gives false, and any count gives false when the product is 1 and capacity is not
     * reached.
     */
    final boolean isIgnoreListFullD() {
        if (!this.ignoreList.isCapacityReached(1723616516)
                && (this.ignoreList.currentCount(668836591) < 100 || 2088210951 * client.listLimitMode == 1)) {
            return false;
        }
        return true;
    }

    /**
     * Same result as isIgnoreListFullD. done must be below 1536 whenever capacity is not reached,
     * or it throws before the count check. Example: count 100 and mode product 0 return true;
     * count 150 and mode product 1 return false.
     */
    final boolean isIgnoreListFull(short done) {
        try {
            if (!this.ignoreList.isCapacityReached(318275516)) {
                if (done >= 1536) {
                    throw new IllegalStateException();
                }
                if (this.ignoreList.currentCount(625935877) >= 100) {
                    if (done >= 1536) {
                        throw new IllegalStateException();
                    }
                    if (2088210951 * client.listLimitMode != 1) {
                        if (done >= 1536) {
                            throw new IllegalStateException();
                        }
                        return true;
                    }
                }
                return false;
            }

            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.ay(" + ')');
        }
    }

    /**
     * True only when the friend entry exists and passes isFlagged; when an entry exists, done must
     * equal 1180976380 or it throws.
     */
    final boolean hasFriendEntry(NormalizedName name, int done) {
        try {
            PriorityEntry entry = (PriorityEntry) this.friendList.findEntry(
                    name, -1835969353);
            if (null != entry) {
                if (done != 1180976380) {
                    throw new IllegalStateException();
                }
                if (entry.isFlagged((short) 16706)) {
                    if (done != 1180976380) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.ai(" + ')');
        }
    }

    /**
     * Full when capacity is reached, or when the count is at least 200 and 2088210951 *
     * client.listLimitMode is not 1. Example: 200 friends with product 0 gives true, 199 gives
     * false. done must be above -1406554764 whenever capacity is not reached.
     */
    final boolean isFriendListFull(int done) {
        try {
            if (!this.friendList.isCapacityReached(630844658)) {
                if (done <= -1406554764) {
                    throw new IllegalStateException();
                }
                if (this.friendList.currentCount(1272487991) >= 200) {
                    if (done <= -1406554764) {
                        throw new IllegalStateException();
                    }
                    if (client.listLimitMode * 2088210951 != 1) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.al(" + ')');
        }
    }

    /**
     * Same test as isFriendListFull without the done check; variants C and D are identical.
     */
    final boolean isFriendListFullB() {
        if (!this.friendList.isCapacityReached(152500035)
                && (this.friendList.currentCount(648234078) < 200 || client.listLimitMode
                        * 2088210951 == 1)) {
            return false;
        } else {
            return true;
        }
    }

    final boolean isFriendListFullC() {
        if (!this.friendList.isCapacityReached(650743443)
                && (this.friendList.currentCount(525410512) < 200 || client.listLimitMode
                        * 2088210951 == 1)) {
            return false;
        } else {
            return true;
        }
    }

    final boolean isFriendListFullD() {
        if (!this.friendList.isCapacityReached(55219575)
                && (this.friendList.currentCount(-1411913934) < 200 || client.listLimitMode
                        * 2088210951 == 1)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Feeds buf into the friend list, then stores -732950126 in state so the isAwaitingReply
     * checks see the post-update value, then processes frame queues.
     */
    public static void applyUpdate(FriendsIgnoreManager mgr, Buffer buf, int done) {
        FriendList.applyUpdates(mgr.friendList, buf, done, (byte) -1);
        // Written after applyUpdates returns, so an exception from parsing leaves the previous
        // state in place.
        mgr.state = -732950126;
        GameUpdater.processFrameQueues(1959451526);
    }

    /**
     * check is not read; the steps match applyUpdate, with failures wrapped.
     */
    final void applyPacket(Buffer buf, int done, int check) {
        try {
            FriendList.applyUpdates(this.friendList, buf, done, (byte) -1);
            this.state = -732950126;
            GameUpdater.processFrameQueues(1927373214);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.ap(" + ')');
        }
    }

    final void applyUpdateNow(Buffer buf, int done) {
        FriendList.applyUpdates(this.friendList, buf, done, (byte) -1);
        this.state = -732950126;
        GameUpdater.processFrameQueues(1471582826);
    }

    // Announces and drops status changes that are more than five seconds old.
    final void expireEntriesAlt(byte done) {
        try {
            // Walks pendingLogins by taking the first node with pollFirstNode and each later one
            // with takeHead; an entry that is not yet old enough is left linked and skipped.
            PendingUpdate entry = (PendingUpdate) this.friendList.pendingLogins.pollFirstNode();

            while (null != entry) {
                // Any done of 1 or more returns at the first entry, so callers must pass a value
                // below 1 for anything to be processed.
                if (done >= 1) {
                    return;
                }
                // The decoded timestamp is in seconds and is compared with server milliseconds /
                // 1000 minus 5. At server time 100000 ms the cutoff is 95, so an entry at 94 is
                // announced and one at 95 waits.
                if (1346167821 * entry.timestamp < ServerUtil
                        .getServerTime(987002462) / 1000L - 5L) {
                    if (done >= 1) {
                        throw new IllegalStateException();
                    }
                    // A positive world announces a login and a world of 0 announces a logout; a
                    // negative world announces nothing but the entry is still unlinked.
                    if (entry.world > 0) {
                        CacheRegistry.queueMessage(5, "",
                                entry.name + GameStrings.loginSuffix);
                    }
                    if (0 == entry.world) {
                        CacheRegistry.queueMessage(5, "", entry.name + GameStrings.logoutSuffix);
                    }
                    // Unlinking after the message ensures each entry is announced at most once.
                    entry.unlink();
                }
                entry = (PendingUpdate) this.friendList.pendingLogins.takeHead();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.ax(" + ')');
        }
    }

    /**
     * Same walk and cutoff as expireEntriesAlt with no done guard, but it uses onlineSuffix and
     * offlineSuffix instead of loginSuffix and logoutSuffix.
     */
    final void expireEntriesInstance() {
        PendingUpdate entry = (PendingUpdate) this.friendList.pendingLogins.pollFirstNode();

        while (null != entry) {
            if (1346167821 * entry.timestamp < ServerUtil
                    .getServerTime(609107104) / 1000L - 5L) {
                if (entry.world > 0) {
                    CacheRegistry.queueMessage(5, "",
                            entry.name + GameStrings.onlineSuffix);
                }
                if (0 == entry.world) {
                    CacheRegistry.queueMessage(5, "", entry.name + GameStrings.offlineSuffix);
                }
                entry.unlink();
            }
            entry = (PendingUpdate) this.friendList.pendingLogins.takeHead();
        }
    }

    /**
     * Static form of the expiry walk using the online and offline suffixes; done of 1 or more
     * returns at the first entry, exactly as in expireEntriesAlt.
     */
    public static void expireEntriesStatic(FriendsIgnoreManager mgr, byte done) {
        if(mgr == null) {
            mgr.expireEntriesAlt(done);
            return;
        }

        try {
            PendingUpdate entry = (PendingUpdate) mgr.friendList.pendingLogins.pollFirstNode();

            while (null != entry) {
                if (done >= 1) {
                    return;
                }
                if (1346167821 * entry.timestamp < ServerUtil.getServerTime(
                        987002462) / 1000L - 5L) {
                    if (done >= 1) {
                        throw new IllegalStateException();
                    }
                    if (entry.world > 0) {
                        CacheRegistry.queueMessage(
                                5,
                                "",
                                new StringBuilder().append(entry.name)
                                        .append(GameStrings.onlineSuffix)
                                        .toString());
                    }
                    if (0 == entry.world) {
                        CacheRegistry.queueMessage(5, "", entry.name + GameStrings.offlineSuffix);
                    }
                    entry.unlink();
                }

                entry = (PendingUpdate) mgr.friendList.pendingLogins.takeHead();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.ax(" + ')');
        }
    }

    /**
     * Unguarded static form: same cutoff, same messages as expireEntriesInstance, same unlink
     * rule.
     */
    public static void expireEntriesSimple(FriendsIgnoreManager mgr) {
        PendingUpdate entry = (PendingUpdate) mgr.friendList.pendingLogins.pollFirstNode();

        while (null != entry) {
            if (1346167821 * entry.timestamp < ServerUtil.getServerTime(
                    234894550) / 1000L - 5L) {
                if (entry.world > 0) {
                    CacheRegistry.queueMessage(5, "",
                            new StringBuilder().append(entry.name)
                                    .append(GameStrings.onlineSuffix).toString());
                }

                if (0 == entry.world) {
                    CacheRegistry.queueMessage(5, "", entry.name + GameStrings.offlineSuffix);
                }

                entry.unlink();
            }

            entry = (PendingUpdate) mgr.friendList.pendingLogins.takeHead();
        }
    }

    /**
     * Same result as isListedOrSelf: null gives false, the local name gives true, otherwise the
     * containsEntryVerified result with friendsChatIndexing passed as includePrevious.
     */
    public static boolean isFriendOrSelf(FriendsIgnoreManager mgr, NormalizedName name, boolean friendsChatIndexing) {
        if(mgr == null) {
            mgr.getIgnoreList();
        }
        if (name == null) {
            return false;
        } else if (name.equals(Script2.sharedState.name)) {
            return true;
        } else if (mgr.friendList.containsEntryVerified(name, friendsChatIndexing,
                -1817919781)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Instance form of the ADD_IGNORE request, matching addFriend check for check: silent on
     * invalid names, then the full, self, already-ignored and friend cases, then the packet.
     */
    final void addIgnoreEntry(String name) {
        if(null == name) {
            return;
        } else {
            NormalizedName canon = new NormalizedName(name, this.session);
            if(!canon.isValid((byte) -83)) {
             return;
            }

            if (this.isIgnoreListFull((short) -8014)) {
                CacheRegistry.queueMessage(0, "", GameStrings.ignoreListFull);
                return;
            } else if (Script2.sharedState.name.equals(canon)) {
                CacheRegistry.queueMessage(0, "", GameStrings.cannotIgnoreSelf);
                return;
            } else if (this.isIgnored(canon, (byte) -82)) {
                SlotTable.sendMessage(name, (byte) 51);
                return;
            } else if (this.isSelfOrOnFriendList(canon, false, (byte) 0)) {
                EntityUpdater.saveToPath(name, (byte) 115);
                return;
            } else {
                PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                        TypeKind.ADD_IGNORE, client.packetWriter.cipher, (byte) 119);
                Buffer buf = pkt.buffer;
                Buffer.writeByteStatic(buf, Buffer.cstringSize(name), 1829129186);
                buf.writeCString(name, (byte) 90);
                client.packetWriter.queuePacket(pkt, -174325172);
            }
        }
    }

    /**
     * Stores the current server time multiplied by -1560283790572489191L, in long arithmetic, in
     * the given PlayerState's timestamp.
     */
    public static void resetTimestamp(PlayerState state) {
        if(state == null) {
            state.refreshTimestamp();
        } else {
            state.timestamp = -1560283790572489191L * ServerUtil.getServerTime(153251493);
        }
    }

    /**
     * Same text and message type as sendWrappedNotice.
     */
    static final void sendWrappedNoticeAlt(String msg) {
        CacheRegistry.queueMessage(0, "", new StringBuilder().append(GameStrings.wrappedNoticePrefix).append(msg).append(GameStrings.wrappedNoticeSuffix)
                .toString());
    }

    static final void showDefaultErrorAlt() {
        CacheRegistry.queueMessage(0, "", GameStrings.defaultError);
    }

    /**
     * Queues GameStrings.genericError rather than defaultError; showDefaultErrorC, D and E are
     * identical.
     */
    static final void showDefaultErrorB() {
        CacheRegistry.queueMessage(0, "", GameStrings.genericError);
    }

    static final void showDefaultErrorC() {
        CacheRegistry.queueMessage(0, "", GameStrings.genericError);
    }

    static final void showDefaultErrorD() {
        CacheRegistry.queueMessage(0, "", GameStrings.genericError);
    }

    static final void showDefaultErrorE() {
        CacheRegistry.queueMessage(0, "", GameStrings.genericError);
    }

    /**
     * Packet body: a length byte equal to cstringSize(name) + 1 to cover the trailing byte, the
     * raw name as a C-string, then slot as one byte. Only the low byte of slot is meaningful if
     * writeByteStatic writes a single byte.
     */
    static final void sendFriendIndex(String name, int slot) {
        PooledNode pkt = GroundObjectImpl.obtainPoolEntry(TypeKind.NAME_WITH_VALUE,
                client.packetWriter.cipher, (byte) 94);
        Buffer buf = pkt.buffer;
        Buffer.writeByteStatic(buf, Buffer.cstringSize(name) + 1, -1459167130);
        buf.writeCString(name, (byte) 15);
        Buffer.writeByteStatic(buf, slot, 205780401);
        client.packetWriter.queuePacket(pkt, 305794926);
    }

    /**
     * Same packet layout as sendFriendIndex.
     */
    static final void sendFriendIndexAlt(String name, int slot) {
        PooledNode pkt = GroundObjectImpl.obtainPoolEntry(TypeKind.NAME_WITH_VALUE,
                client.packetWriter.cipher, (byte) 52);
        Buffer buf = pkt.buffer;
        Buffer.writeByteStatic(buf, Buffer.cstringSize(name) + 1, -791940406);
        buf.writeCString(name, (byte) 63);
        Buffer.writeByteStatic(buf, slot, 179072048);
        client.packetWriter.queuePacket(pkt, 1705934810);
    }

    /**
     * Same packet layout as sendFriendIndex, under another name.
     */
    static final void sendFriendNameSlot(String name, int slot) {
        PooledNode pkt = GroundObjectImpl.obtainPoolEntry(
                TypeKind.NAME_WITH_VALUE, client.packetWriter.cipher, (byte) 110);
        Buffer buf = pkt.buffer;
        Buffer.writeByteStatic(buf, Buffer.cstringSize(name) + 1, 281718675);
        buf.writeCString(name, (byte) 13);
        Buffer.writeByteStatic(buf, slot, -253489739);
        client.packetWriter.queuePacket(pkt, 1070682564);
    }

    /**
     * Frames text with prefixedNoticeStart and prefixedNoticeEnd; sendSuffixedNotice builds the
     * same string.
     */
    static final void sendPrefixedNotice(String text) {
        CacheRegistry.queueMessage(0, "", new StringBuilder().append(GameStrings.prefixedNoticeStart).append(text).append(GameStrings.prefixedNoticeEnd)
                .toString());
    }

    /**
     * Appends nameNoticeSuffix to text; sendPlainNotice is identical.
     */
    static final void sendPrefixedNoticeAlt(String text) {
        CacheRegistry.queueMessage(0, "", new StringBuilder().append(text).append(GameStrings.nameNoticeSuffix).toString());
    }

    static final void sendSuffixedNotice(String msgText) {
        CacheRegistry.queueMessage(0, "", new StringBuilder().append(GameStrings.prefixedNoticeStart).append(msgText)
                .append(GameStrings.prefixedNoticeEnd).toString());
    }

    /**
     * Queues text unchanged as a type 30 message; logNotice is identical.
     */
    static final void sendPlainNoticeAlt(String text) {
        CacheRegistry.queueMessage(30, "", text);
    }

    static final void logNotice(String text) {
        CacheRegistry.queueMessage(30, "", text);
    }

    static final void sendPlainNotice(String text) {
        CacheRegistry.queueMessage(0, "", new StringBuilder().append(text).append(GameStrings.nameNoticeSuffix).toString());
    }

    /**
     * Returns client.sessionTime multiplied by -9134009394026038845L in long arithmetic; done is
     * not read.
     */
    static long getSessionTime(int done) {
        try {
            return client.sessionTime * -9134009394026038845L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.hn(" + ')');
        }
    }

    // Handles widget script opcodes 1000-1006; returns 2 for any other opcode.
    static int runScriptOp(int opcode, Script2 scriptCtx, boolean padding, byte cycle) {
        try {
            Widget3 widget;
            int uid = -1;

            // Opcodes of 2000 and above address a widget by id taken from the stack and are folded
            // down by 1000, so 2001 runs the 1001 logic on that widget.
            if (opcode >= 2000) {
                // Every branch requires cycle above 32; a smaller value throws
                // IllegalStateException on the first guarded step.
                if (cycle <= 32) {
                    throw new IllegalStateException();
                }

                opcode -= 1000;
                // The stored stack size is lowered first and the slot at the new size is read as
                // the widget id, which is kept in uid for the redraw step below.
                uid = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
                widget = Client.worldData.getWidget(uid, 831998466);
            } else if (padding) {
                if (cycle <= 32) {
                    throw new IllegalStateException();
                }

                // Below 2000, padding selects ByteSlotOp.lastNode as the target; otherwise
                // ResourceLoader.synthesizer is used.
                widget = ByteSlotOp.lastNode;
            } else {
                widget = ResourceLoader.synthesizer;
            }

            // Opcodes 1002 and 1004 have no branch here and fall through to the final return of 2
            // with the stack untouched.
            if (1000 == opcode) {
                if (cycle <= 32) {
                    throw new IllegalStateException();
                }

                // The four values are read from consecutive slots starting at the lowered size, in
                // push order: x, y, then the two size modes.
                Buffer.intStackSize -= 1074438924;
                widget.xRef = (-1623520107)
                        * ScriptStack.intStack[Buffer.intStackSize * 673925099];
                widget.yRef = (-1170291219)
                        * ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
                widget.sizeModeX = (493376943)
                        * ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
                widget.sizeModeY = (-1359554155)
                        * ScriptStack.intStack[Buffer.intStackSize * 673925099 + 3];

                // The widget is marked dirty and the change is reported before any redraw, for
                // both the id-addressed and the implicit target.
                DelayedTask.markDirty(widget, (byte) 63);
                ClientContext.clientRef.notifyWidgetChanged(widget, 732076948);

                // Only a widget fetched by id redraws immediately, and only when its type field
                // decodes to 0; uid >> 16 selects the parent entry in Client.worldData.widgets.
                if (uid != -1) {
                    if (cycle <= 32) {
                        throw new IllegalStateException();
                    }
                    if (0 == 72144301 * widget.type) {
                        if (cycle <= 32) {
                            throw new IllegalStateException();
                        }
                        ChildRecord.renderNode(Client.worldData.widgets[uid >> 16],
                                widget, false, -2014773134);
                    }
                }

                return 1;
            } else if (1001 == opcode) {
                if (cycle <= 32) {
                    throw new IllegalStateException();
                }

                // Same four-slot read as opcode 1000, filling width, height and the two size
                // modes.
                Buffer.intStackSize -= 1074438924;
                widget.rawWidth = (1071145533)
                        * ScriptStack.intStack[Buffer.intStackSize * 673925099];
                widget.rawHeight = (576163689)
                        * ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
                widget.widthMode = (978427747)
                        * ScriptStack.intStack[Buffer.intStackSize * 673925099 + 2];
                widget.heightMode = 405505641
                        * ScriptStack.intStack[673925099 * Buffer.intStackSize + 3];

                DelayedTask.markDirty(widget, (byte) 38);
                ClientContext.clientRef.notifyWidgetChanged(widget, -53409138);

                if (uid != -1 && 72144301 * widget.type == 0) {
                    if (cycle <= 32) {
                        throw new IllegalStateException();
                    }
                    ChildRecord.renderNode(Client.worldData.widgets[uid >> 16],
                            widget, false, -2014773134);
                }

                return 1;
            } else if (opcode == 1003) {
                if (cycle <= 32) {
                    throw new IllegalStateException();
                }

                // A popped value of exactly 1 means hidden; any other value means shown.
                boolean b = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1;

                // Writes and dirties only on a real change, so repeating the same hidden value
                // causes no redraw.
                if (widget.hidden != b) {
                    if (cycle <= 32) {
                        throw new IllegalStateException();
                    }
                    widget.hidden = b;
                    DelayedTask.markDirty(widget, (byte) 13);
                }
                return 1;
            } else if (opcode == 1005) {
                if (cycle <= 32) {
                    throw new IllegalStateException();
                }
                // Stored without marking the widget dirty; opcode 1006 does the same for
                // noScrollThrough.
                widget.noClickThrough = (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1);
                return 1;
            } else if (1006 == opcode) {
                if (cycle <= 32) {
                    throw new IllegalStateException();
                }
                widget.noScrollThrough = (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1);
                return 1;
            } else {
                // 2 tells the caller the opcode was not handled here, while 1 means handled.
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cb.am(" + ')');
        }
    }
}
