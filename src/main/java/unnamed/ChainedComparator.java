/*
 * Keeps a singly linked chain of comparators: each ChainedComparator holds the following one in
 * next, and the compare helpers pass both operands down the chain. The append methods walk next
 * recursively until they find an empty slot at the tail. The static helpers compute a CRC over a
 * byte array and advance an actor's animation state once per call. updateAnimation works in three
 * phases on one actor: the sequence in idleSequence, the queued SpotAnimation2 entries, and the
 * sequence in animation. Each phase calls EntryList2.pickWeightedSpawn when its frame changes.
 * Many fields are multiplied by fixed constants on every read and write, and guard arguments must
 * match expected values or the code throws or returns early.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.api.events.AnimationChanged;

/**
 * Subclasses form the links of the chain, and next is null at the tail. Because the class
 * implements raw Comparator, the compare calls on next take Object operands, so any comparator
 * placed in the chain must accept PlayerName arguments.
 */
public abstract class ChainedComparator implements Comparator {
    static Widget3 sharedNode;
    /**
     * The following comparator in the chain, or null at the tail. The append methods only write it
     * while it is still null, so an existing link is never replaced and appended comparators
     * always go to the end.
     */
    Comparator next;

    /**
     * Hands the ordering to the rest of the chain. With no next comparator the pair counts as
     * equal and 0 is returned, so a subclass can call this as its tie-breaker after its own
     * comparison gives 0.
     */
    protected final int compareChained(final PlayerName lhs, final PlayerName rhs)
    {
        if(this.next == null)
            return 0;

        return this.next.compare(lhs, rhs);
    }

    /**
     * Recursively walks to the tail and stores child there. Every recursive level passes
     * 1235315812, so the guard check only matters at the level that finds next empty. No caller
     * shown passes 890935189, so none of them throws here. If the tail holds a comparator that is
     * not a ChainedComparator, child is not stored anywhere.
     */
    final void appendComparator(Comparator child, int guard) {
        try {
            if(this.next == null) {
                if(guard == 890935189)
                    throw new IllegalStateException();
                this.next = child;
            } else if(this.next instanceof ChainedComparator) {
                ((ChainedComparator)this.next).appendComparator(child, 1235315812);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including the one just thrown, is passed to
            // ErrorWrapper.wrap together with a fixed label, and its result is thrown.
            throw ErrorWrapper.wrap(e, "sn.av(" + ')');
        }
    }

    /**
     * The constructor is empty, so next starts as null and a new instance is a one-element chain
     * until something is appended.
     */
    protected ChainedComparator() {
    }

    /**
     * Stores child directly when this is the tail; otherwise it recurses into the next link
     * through appendComparator. No duplicate check is made, so the same comparator can be appended
     * more than once.
     */
    final void appendTail(Comparator child) {
        if(this.next == null) {
            this.next = child;
        } else if(this.next instanceof ChainedComparator) {
            ((ChainedComparator)this.next).appendComparator(child, 68400377);
        }

    }

    /**
     * Plain reference identity from Object.equals. Unlike equals below, it is not wrapped in a try
     * block routed to ErrorWrapper.
     */
    public boolean identityEquals(Object other) {
        return super.equals(other);
    }

    /**
     * Same effect as appendTail. Only the constant handed on to appendComparator differs, and it
     * is not the value that makes appendComparator throw.
     */
    final void appendLast(Comparator child) {
        if(this.next == null) {
            this.next = child;
        } else if(this.next instanceof ChainedComparator) {
            ((ChainedComparator)this.next).appendComparator(child, -1430412894);
        }

    }

    /**
     * Same delegation as compareChained: returns 0 when next is null, and otherwise returns
     * next.compare on the same two operands.
     */
    protected final int compareChainedAlt(final PlayerName lhs, final PlayerName rhs)
    {
        if(this.next == null)
            return 0;
        else
            return this.next.compare(lhs, rhs);
    }

    /**
     * The node is linked as it is. If it is itself a ChainedComparator with its own next, that
     * whole tail becomes part of this chain.
     */
    final void appendChain(Comparator node) {
        if(this.next == null) {
            this.next = node;
        } else if(this.next instanceof ChainedComparator) {
            ((ChainedComparator)this.next).appendComparator(node, -233838024);
        }

    }

    /**
     * Another append entry point with the same store-or-recurse logic as appendTail and
     * appendLast.
     */
    final void attachComparator(Comparator child) {
        if(this.next == null) {
            this.next = child;
        } else if(this.next instanceof ChainedComparator) {
            ((ChainedComparator)this.next).appendComparator(child, 1314894639);
        }

    }

    /**
     * The guard is only checked when the chain ends here. If next is null and guard is -1, the
     * result is 0. If next is null and guard is anything else, IllegalStateException is thrown and
     * the catch passes it to ErrorWrapper.wrap. When next is present, the guard is ignored and the
     * comparison is delegated.
     */
    protected final int compareChainedChecked(PlayerName first, PlayerName second, byte guard) {
        try {
            if(this.next == null) {
                if(guard != -1)
                    throw new IllegalStateException();
                else
                    return 0;
            } else {
                return this.next.compare(first, second);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sn.am(" + ')');
        }
    }

    /**
     * Equality stays reference identity from Object. The try block only routes a failure through
     * ErrorWrapper.wrap.
     */
    @Override
    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sn.equals(" + ')');
        }
    }

    /**
     * Same delegation as compareChained and compareChainedAlt: 0 at the tail, otherwise the result
     * of next.compare.
     */
    protected final int compareChainedSafe(final PlayerName lhs, final PlayerName rhs)
    {
        if(this.next == null)
            return 0;
        else
            return this.next.compare(lhs, rhs);
    }

    /**
     * For a non-null chain the answer is reference identity, obtained through the private
     * superEquals.
     */
    public static boolean identityEqualsOf(ChainedComparator chain, Object other) {
        if(chain == null)
        {
            return chain.identityEquals(other);
        }
        else
        {
            return chain.superEquals(other);
        }
    }

    /**
     * Static form of appendTail. chain.next is read at once without a check, so chain must not be
     * null.
     */
    public static void appendComparatorTo(ChainedComparator chain, final Comparator comparator)
    {
        if(chain.next == null)
            chain.next = comparator;
        else if(chain.next instanceof ChainedComparator)
            ((ChainedComparator)chain.next).appendComparator(comparator, -1283267157);
    }

    /**
     * Table-driven CRC over the first length bytes of data, using Buffer.crc32Table. The register
     * starts at -1 with all bits set, each byte picks a table entry, and the result is
     * bit-complemented. With length 0 the loop never runs, guard is never checked, and the result
     * is ~(-1) = 0. With length 1 or more, guard must be 31 or the first pass throws. length must
     * not exceed data.length.
     */
    public static int crc32(byte[] data, int length, byte guard) {
        try {
            int crc = -1;

            for(int index = 0; index < length; ++index) {
                if(guard != 31)
                    throw new IllegalStateException();
                // The & 255 keeps the index in 0..255 even for negative bytes. The unsigned >>>
                // shift fills the high bits with zeros, so the sign bit does not spread.
                crc = crc >>> 8 ^ Buffer.crc32Table[(crc ^ data[index]) & 255];
            }

            return ~crc;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sn.ba(" + ')');
        }
    }

    /**
     * Returns maxLength multiplied by a fixed constant in int arithmetic, so the product wraps
     * silently on overflow. result must not be null.
     */
    public static int getSortIndex(TextEditor result) {
        return result.maxLength * -1179114785;
    }

    // Advances the actor's animation state by one tick.
    static final void updateAnimation(Actor3 actor, byte guard) {
        // guard must be 3. Every check against it either throws IllegalStateException or returns
        // early, leaving the actor updated only up to that point. The catch passes any
        // RuntimeException to ErrorWrapper.wrap.
        try {
            // finished is cleared first. It is set again only at the end of the frame-timed
            // secondary path, from sequence.completed, so every other path, including the early
            // pause return, leaves it false.
            actor.finished = false;
            Animation sequence;
            primary: {
                // Primary phase, run only while idleSequence scaled by its constant is not -1. The
                // labelled block lets the frame-timed path jump past the skeleton path with break
                // primary.
                if(-1 != actor.idleSequence * -395396925) {
                    if(guard != 3)
                        throw new IllegalStateException();
                    // A null result ends this sequence: the else branch further down sets
                    // idleSequence to its reset constant.
                    sequence = Orientation.loadObject(actor.idleSequence * -395396925, 164998893);
                    if(null != sequence) {
                        // There are two ways to advance. A sequence without a skeleton uses
                        // per-frame lengths in frameLengths plus a delay counter. A sequence with
                        // a skeleton simply steps its frame index once per call, up to
                        // getDuration.
                        if(!sequence.hasSkeleton(230433825)) {
                            if(guard != 3)
                                return;
                            if(sequence.frameIds != null) {
                                if(guard != 3)
                                    return;
                                // The delay counter steps on every call. The frame index moves
                                // only once the scaled delay exceeds frameLengths at the current
                                // index, so longer frames stay visible for more calls.
                                actor.frameDelay -= 1443932001;
                                if(-2090860199 * actor.frameIndex < sequence.frameIds.length) {
                                    if(guard != 3)
                                        return;
                                    // On advancing, the delay restarts and the index moves on.
                                    // pickWeightedSpawn is only called here when the index
                                    // actually changed.
                                    if(actor.frameDelay * 137610079 > sequence.frameLengths[-2090860199 * actor.frameIndex]) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        actor.frameDelay = -1443932001;
                                        actor.frameIndex += 1732654825;
                                        int frame = actor.frameIndex * -2090860199;
                                        int x = actor.fineX * 1935452939;
                                        int y = actor.fineY * 1785639253;
                                        boolean isSharedState;
                                        // This is a reference comparison with the actor held in
                                        // Script2.sharedState. Its result is passed to
                                        // pickWeightedSpawn as the last data argument.
                                        if(actor == Script2.sharedState) {
                                            if(guard != 3)
                                                throw new IllegalStateException();
                                            isSharedState = true;
                                        } else {
                                            isSharedState = false;
                                        }

                                        // pickWeightedSpawn runs only when the index actually
                                        // changes. It gets the new frame, the actor's position,
                                        // and whether this actor is Script2.sharedState.
                                        EntryList2.pickWeightedSpawn(sequence, frame, x, y, isSharedState, 1234908462);
                                    }
                                }

                                // Past the last frame there are two cases. With a positive
                                // loopOffset, the index rewinds by that offset and loopCounter
                                // steps if the sequence is loopable. Without one, the index and
                                // delay restart.
                                if(actor.frameIndex * -2090860199 >= sequence.frameIds.length) {
                                    if(guard != 3)
                                        throw new IllegalStateException();
                                    if(sequence.loopOffset * 1317991895 > 0) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        actor.frameIndex -= sequence.loopOffset * 1640176303;
                                        if(sequence.loopable) {
                                            if(guard != 3)
                                                throw new IllegalStateException();
                                            actor.loopCounter -= 2117569103;
                                        }

                                        // After the rewind, the index must lie from 0 up to
                                        // frameIds.length, or all three counters reset to 0. A
                                        // loopable sequence also resets once the scaled
                                        // loopCounter reaches the scaled loopLimit.
                                        if(actor.frameIndex * -2090860199 >= 0) {
                                            if(guard != 3)
                                                throw new IllegalStateException();
                                            if(-2090860199 * actor.frameIndex < sequence.frameIds.length) {
                                                if(sequence.loopable) {
                                                    if(guard != 3)
                                                        throw new IllegalStateException();
                                                    if(actor.loopCounter * -1010257071 >= 2110122081 * sequence.loopLimit) {
                                                        if(guard != 3)
                                                            throw new IllegalStateException();
                                                        actor.frameDelay = 0;
                                                        actor.frameIndex = 0;
                                                        actor.loopCounter = 0;
                                                    }
                                                }
                                            } else {
                                                actor.frameDelay = 0;
                                                actor.frameIndex = 0;
                                                actor.loopCounter = 0;
                                            }
                                        } else {
                                            actor.frameDelay = 0;
                                            actor.frameIndex = 0;
                                            actor.loopCounter = 0;
                                        }
                                    } else {
                                        // With no positive loopOffset, the index and delay restart
                                        // at 0 while loopCounter keeps its value.
                                        actor.frameDelay = 0;
                                        actor.frameIndex = 0;
                                    }

                                    // pickWeightedSpawn runs again after the wrap, so the rewound
                                    // or zeroed frame is reported. This can be a second call in
                                    // the same tick.
                                    int frame = actor.frameIndex * -2090860199;
                                    int x = 1935452939 * actor.fineX;
                                    int y = 1785639253 * actor.fineY;
                                    boolean isSharedState;
                                    if(actor == Script2.sharedState) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        isSharedState = true;
                                    } else {
                                        isSharedState = false;
                                    }

                                    EntryList2.pickWeightedSpawn(sequence, frame, x, y, isSharedState, 1234908462);
                                }
                                // Leaves the primary block so the skeleton check below is skipped.
                                // When frameIds is null, control instead falls through to that
                                // check.
                                break primary;
                            }
                        }

                        // Skeleton path: the index advances on every call, and getDuration gives
                        // the bound. The wrap rules match the frame-timed path, with frameCount in
                        // place of frameIds.length.
                        if(sequence.hasSkeleton(1852522088)) {
                            if(guard != 3)
                                return;
                            actor.frameIndex += 1732654825;
                            int frameCount = sequence.getDuration(-864938825);
                            if(-2090860199 * actor.frameIndex < frameCount) {
                                if(guard != 3)
                                    throw new IllegalStateException();
                                int frame = -2090860199 * actor.frameIndex;
                                int x = 1935452939 * actor.fineX;
                                int y = 1785639253 * actor.fineY;
                                boolean isSharedState;
                                if(actor == Script2.sharedState) {
                                    if(guard != 3)
                                        throw new IllegalStateException();
                                    isSharedState = true;
                                } else {
                                    isSharedState = false;
                                }

                                EntryList2.pickWeightedSpawn(sequence, frame, x, y, isSharedState, 1234908462);
                            } else {
                                // Wrap for skeleton sequences: rewind by loopOffset and count
                                // loops for loopable sequences. Indexes outside 0 to frameCount,
                                // or loops that reach loopLimit, reset all counters.
                                if(1317991895 * sequence.loopOffset > 0) {
                                    if(guard != 3)
                                        throw new IllegalStateException();
                                    actor.frameIndex -= sequence.loopOffset * 1640176303;
                                    if(sequence.loopable) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        actor.loopCounter -= 2117569103;
                                    }

                                    if(-2090860199 * actor.frameIndex >= 0) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        if(actor.frameIndex * -2090860199 < frameCount) {
                                            if(guard != 3)
                                                return;
                                            if(sequence.loopable) {
                                                if(guard != 3)
                                                    return;
                                                if(actor.loopCounter * -1010257071 >= 2110122081 * sequence.loopLimit) {
                                                    if(guard != 3)
                                                        return;
                                                    actor.frameIndex = 0;
                                                    actor.frameDelay = 0;
                                                    actor.loopCounter = 0;
                                                }
                                            }
                                        } else {
                                            actor.frameIndex = 0;
                                            actor.frameDelay = 0;
                                            actor.loopCounter = 0;
                                        }
                                    } else {
                                        actor.frameIndex = 0;
                                        actor.frameDelay = 0;
                                        actor.loopCounter = 0;
                                    }
                                } else {
                                    // Without a positive loopOffset, the index and delay restart
                                    // and loopCounter is kept, as in the frame-timed path.
                                    actor.frameDelay = 0;
                                    actor.frameIndex = 0;
                                }

                                int frame = actor.frameIndex * -2090860199;
                                int x = 1935452939 * actor.fineX;
                                int y = 1785639253 * actor.fineY;
                                boolean isSharedState;
                                if(Script2.sharedState == actor) {
                                    if(guard != 3)
                                        throw new IllegalStateException();
                                    isSharedState = true;
                                } else {
                                    isSharedState = false;
                                }

                                EntryList2.pickWeightedSpawn(sequence, frame, x, y, isSharedState, 1234908462);
                            }
                        } else {
                            // A sequence with neither a skeleton nor frameIds cannot be advanced
                            // here, so idleSequence is set to its reset constant.
                            actor.idleSequence = -1174648811;
                        }
                    } else {
                        // When the sequence is not found, idleSequence gets the same reset as
                        // above.
                        actor.idleSequence = -1174648811;
                    }
                }
            }

            // Queue entries are handled one at a time. An entry whose id compares to -1 is
            // skipped, and an entry is also skipped until client.cycle reaches its delay.
            NodeIterator iterator = new NodeIterator(actor.getQueue(-1448855357));

            // Every element is cast to SpotAnimation2, so the queue must only hold that type.
            // guard is checked on each pass, so a wrong guard throws as soon as the queue is
            // non-empty.
            for(SpotAnimation2 entry = (SpotAnimation2)iterator.firstNode(); entry != null; entry = (SpotAnimation2)iterator.next()) {
                if(guard != 3)
                    throw new IllegalStateException();
                if(entry.id * 1021878383 != -1) {
                    // An entry whose delay is still ahead of client.cycle is left untouched for
                    // this call and is checked again on the next one.
                    if(client.cycle * -1542355843 < -1147656679 * entry.delay) {
                        if(guard != 3)
                            throw new IllegalStateException();
                    } else {
                        // The sequence id comes from sizeX of the definition loaded for entry.id.
                        // A value of -1 means there is no sequence, so the entry is unlinked and
                        // pendingQueueCount steps down to match the shorter queue.
                        int sequenceId = Checker.loadDefinition(1021878383 * entry.id, -2111627865).sizeX * 469459927;
                        if(-1 == sequenceId) {
                            if(guard != 3)
                                throw new IllegalStateException();
                            ListNode.unlink(entry);
                            actor.pendingQueueCount -= -1400435975;
                        } else {
                            // Clamps a negative frame to 0 before it is used as an index, storing
                            // the result back with the field's write constant.
                            entry.frame = Math.max(-376121357 * entry.frame, 0) * 777427259;
                            sequence = Orientation.loadObject(sequenceId, 1439745986);
                            // Frame-timed entries mirror the primary path, with cycle as the delay
                            // counter and frame as the index. Unlike the primary path, an entry
                            // never loops: it is removed once frame passes the last index.
                            if(null != sequence.frameIds) {
                                if(guard != 3)
                                    throw new IllegalStateException();
                                if(!sequence.hasSkeleton(315492441)) {
                                    if(guard != 3)
                                        throw new IllegalStateException();
                                    entry.cycle -= 1254969281;
                                    if(-376121357 * entry.frame < sequence.frameIds.length) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        if(-160350273 * entry.cycle > sequence.frameLengths[-376121357 * entry.frame]) {
                                            if(guard != 3)
                                                throw new IllegalStateException();
                                            entry.cycle = -1254969281;
                                            entry.frame += 777427259;
                                            int frame = -376121357 * entry.frame;
                                            int x = 1935452939 * actor.fineX;
                                            int y = actor.fineY * 1785639253;
                                            boolean isSharedState;
                                            if(actor == Script2.sharedState) {
                                                if(guard != 3)
                                                    throw new IllegalStateException();
                                                isSharedState = true;
                                            } else {
                                                isSharedState = false;
                                            }

                                            EntryList2.pickWeightedSpawn(sequence, frame, x, y, isSharedState, 1234908462);
                                        }
                                    }

                                    if(entry.frame * -376121357 >= sequence.frameIds.length) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        ListNode.unlink(entry);
                                        actor.pendingQueueCount -= -1400435975;
                                    }
                                    // The continue skips the skeleton check below. Without it,
                                    // that check would unlink every entry that has no skeleton.
                                    continue;
                                }
                            }

                            // Skeleton entries step frame on each call and are removed when it
                            // reaches getDuration. Entries with neither frameIds nor a skeleton
                            // are removed at once.
                            if(sequence.hasSkeleton(1534884369)) {
                                if(guard != 3)
                                    throw new IllegalStateException();
                                entry.frame += 777427259;
                                int frameCount = sequence.getDuration(684812864);
                                if(-376121357 * entry.frame < frameCount) {
                                    // A wrong guard here returns from the whole method, so the
                                    // secondary phase and the counter decrement are skipped.
                                    if(guard != 3)
                                        return;
                                    int frame = -376121357 * entry.frame;
                                    int x = 1935452939 * actor.fineX;
                                    int y = actor.fineY * 1785639253;
                                    boolean isSharedState;
                                    if(actor == Script2.sharedState) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        isSharedState = true;
                                    } else {
                                        isSharedState = false;
                                    }

                                    EntryList2.pickWeightedSpawn(sequence, frame, x, y, isSharedState, 1234908462);
                                } else {
                                    ListNode.unlink(entry);
                                    actor.pendingQueueCount -= -1400435975;
                                }
                            } else {
                                ListNode.unlink(entry);
                                actor.pendingQueueCount -= -1400435975;
                            }
                        }
                    }
                }
            }

            // Pause check. It applies when a secondary animation is set, secondaryCounter is at
            // most 1, and that sequence has pauseMode 1. If pauseDuration is then positive, velX
            // is at or before client.cycle and velY is before it, secondaryCounter is set and the
            // method returns. That return skips both the secondary phase and the final decrement
            // for this call.
            if(-1 != actor.animation * -2046318331) {
                if(guard != 3)
                    throw new IllegalStateException();
                if(-1741239947 * actor.secondaryCounter <= 1) {
                    if(guard != 3)
                        throw new IllegalStateException();
                    if(1 == 1452521785 * Orientation.loadObject(actor.animation * -2046318331, 1643973312).pauseMode) {
                        if(guard != 3)
                            throw new IllegalStateException();
                        if(actor.pauseDuration * -1034318795 > 0 && actor.velX * -396252349 <= -1542355843 * client.cycle) {
                            if(guard != 3)
                                return;
                            if(actor.velY * -413043529 < client.cycle * -1542355843) {
                                if(guard != 3)
                                    throw new IllegalStateException();

                                actor.secondaryCounter = -582287651;
                                return;
                            }
                        }
                    }
                }
            }

            // Secondary phase, run only when animation is set and secondaryCounter is 0, so a
            // positive counter holds it off. break secondary jumps straight to the counter
            // decrement.
            secondary: {
                if(actor.animation * -2046318331 != -1) {
                    if(guard != 3)
                        return;
                    if(0 == -1741239947 * actor.secondaryCounter) {
                        sequence = Orientation.loadObject(actor.animation * -2046318331, 1451030996);
                        if(null != sequence) {
                            if(guard != 3)
                                throw new IllegalStateException();
                            // Frame-timed secondary path. It is the only path that sets finished,
                            // from sequence.completed, at its end.
                            if(!sequence.hasSkeleton(1377143545) && sequence.frameIds != null) {
                                if(guard != 3)
                                    return;
                                // As in the primary phase, the delay steps on every call and the
                                // index moves once the delay exceeds the current frame's length,
                                // and each move is reported.
                                actor.secondaryFrameDelay += 813769831;
                                if(actor.secondaryFrameIndex * -678966771 < sequence.frameIds.length) {
                                    if(guard != 3)
                                        throw new IllegalStateException();
                                    if(-841894057 * actor.secondaryFrameDelay > sequence.frameLengths[-678966771 * actor.secondaryFrameIndex]) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        actor.secondaryFrameDelay = 813769831;
                                        actor.secondaryFrameIndex -= 537226043;
                                        int frame = actor.secondaryFrameIndex * -678966771;
                                        int x = actor.fineX * 1935452939;
                                        int y = 1785639253 * actor.fineY;
                                        boolean isSharedState;
                                        if(Script2.sharedState == actor) {
                                            if(guard != 3)
                                                return;
                                            isSharedState = true;
                                        } else {
                                            isSharedState = false;
                                        }

                                        EntryList2.pickWeightedSpawn(sequence, frame, x, y, isSharedState, 1234908462);
                                    }
                                }

                                secondaryFrames: {
                                    // Unlike the primary phase, the index rewinds by loopOffset
                                    // even when that offset is 0. secondaryLoopCounter counts
                                    // every wrap, and reaching loopLimit ends the animation.
                                    if(actor.secondaryFrameIndex * -678966771 >= sequence.frameIds.length) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        actor.secondaryFrameIndex -= sequence.loopOffset * 1998158451;
                                        actor.secondaryLoopCounter += 663621597;
                                        if(actor.secondaryLoopCounter * -1265516427 >= sequence.loopLimit * 2110122081) {
                                            if(guard != 3)
                                                throw new IllegalStateException();
                                            // Ending sets animation to its reset constant and then
                                            // reports the change. With Actor3.skipEvents set, the
                                            // actor gets flag bit 2. Otherwise an AnimationChanged
                                            // event for this actor is posted to the client
                                            // callbacks.
                                            actor.animation = 964969523;
                                            // These ids do not report the animation change.
                                            if(actor instanceof SceneObject) {
                                                switch(((SceneObject)actor).getId()) {
                                                    case 8615:
                                                    case 8616:
                                                    case 8617:
                                                    case 8618:
                                                    case 8619:
                                                    case 8620:
                                                    case 8621:
                                                    case 8622:
                                                        break secondaryFrames;
                                                }
                                            }

                                            if(Actor3.skipEvents) {
                                                actor.flags |= 2;
                                            } else {
                                                AnimationChanged changed = new AnimationChanged();
                                                changed.setActor(actor);
                                                ClientContext.clientRef.getCallbacks().post(changed);
                                            }
                                        } else {
                                            // If the rewind leaves the index from 0 up to
                                            // frameIds.length, the new frame is reported and the
                                            // animation continues. Any other index ends it as
                                            // below.
                                            if(actor.secondaryFrameIndex * -678966771 >= 0) {
                                                if(guard != 3)
                                                    throw new IllegalStateException();
                                                if(actor.secondaryFrameIndex * -678966771 < sequence.frameIds.length) {
                                                    int frame = -678966771 * actor.secondaryFrameIndex;
                                                    int x = actor.fineX * 1935452939;
                                                    int y = 1785639253 * actor.fineY;
                                                    boolean isSharedState;
                                                    if(actor == Script2.sharedState) {
                                                        if(guard != 3)
                                                            throw new IllegalStateException();
                                                        isSharedState = true;
                                                    } else {
                                                        isSharedState = false;
                                                    }

                                                    EntryList2.pickWeightedSpawn(sequence, frame, x, y, isSharedState, 1234908462);
                                                    // break secondaryFrames still reaches the finished
                                                    // assignment. The break secondary used in the other
                                                    // paths skips it.
                                                    break secondaryFrames;
                                                }

                                                if(guard != 3)
                                                    return;
                                            }

                                            // An index out of range after the rewind ends the
                                            // animation with the same reset and report as a
                                            // reached loop limit.
                                            actor.animation = 964969523;
                                            // The same id exclusion applies. break secondaryFrames
                                            // skips only the report, and finished is still set.
                                            if(actor instanceof SceneObject) {
                                                switch(((SceneObject)actor).getId()) {
                                                    case 8615:
                                                    case 8616:
                                                    case 8617:
                                                    case 8618:
                                                    case 8619:
                                                    case 8620:
                                                    case 8621:
                                                    case 8622:
                                                        break secondaryFrames;
                                                }
                                            }

                                            if(Actor3.skipEvents) {
                                                actor.flags |= 2;
                                            } else {
                                                AnimationChanged changed = new AnimationChanged();
                                                changed.setActor(actor);
                                                ClientContext.clientRef.getCallbacks().post(changed);
                                            }
                                        }
                                    }
                                }

                                // finished takes sequence.completed after every outcome of the
                                // frame-timed path, including the excluded ids and the ended
                                // animations.
                                actor.finished = sequence.completed;
                            } else if(sequence.hasSkeleton(611148507)) {
                                if(guard != 3)
                                    return;
                                actor.secondaryFrameIndex -= 537226043;
                                int frameCount = sequence.getDuration(-1792127520);
                                if(-678966771 * actor.secondaryFrameIndex < frameCount) {
                                    if(guard != 3)
                                        throw new IllegalStateException();
                                    int frame = -678966771 * actor.secondaryFrameIndex;
                                    int x = actor.fineX * 1935452939;
                                    int y = actor.fineY * 1785639253;
                                    boolean isSharedState;
                                    if(Script2.sharedState == actor) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        isSharedState = true;
                                    } else {
                                        isSharedState = false;
                                    }

                                    EntryList2.pickWeightedSpawn(sequence, frame, x, y, isSharedState, 1234908462);
                                } else {
                                    // Skeleton wrap: rewind by loopOffset and count the loop.
                                    // Ending or continuing then follows the same tests as the
                                    // frame-timed path, with frameCount as the bound.
                                    actor.secondaryFrameIndex -= 1998158451 * sequence.loopOffset;
                                    actor.secondaryLoopCounter += 663621597;
                                    if(actor.secondaryLoopCounter * -1265516427 >= 2110122081 * sequence.loopLimit) {
                                        if(guard != 3)
                                            throw new IllegalStateException();
                                        actor.animation = 964969523;
                                        if(actor instanceof SceneObject) {
                                            switch(((SceneObject)actor).getId()) {
                                                case 8615:
                                                case 8616:
                                                case 8617:
                                                case 8618:
                                                case 8619:
                                                case 8620:
                                                case 8621:
                                                case 8622:
                                                    break secondary;
                                            }
                                        }

                                        if(Actor3.skipEvents) {
                                            actor.flags |= 2;
                                        } else {
                                            AnimationChanged changed = new AnimationChanged();
                                            changed.setActor(actor);
                                            ClientContext.clientRef.getCallbacks().post(changed);
                                        }
                                    } else {
                                        if(actor.secondaryFrameIndex * -678966771 >= 0) {
                                            if(-678966771 * actor.secondaryFrameIndex < frameCount) {
                                                // Same report as in the other branches, with the
                                                // shared-state test written inline. break secondary
                                                // then skips the ending code.
                                                EntryList2.pickWeightedSpawn(sequence, actor.secondaryFrameIndex * -678966771, actor.fineX * 1935452939, actor.fineY * 1785639253, Script2.sharedState == actor, 1234908462);
                                                break secondary;
                                            }

                                            if(guard != 3)
                                                return;
                                        }

                                        // When the rewound index falls outside 0 to frameCount,
                                        // the animation ends and is reported unless the id is in
                                        // the listed range.
                                        actor.animation = 964969523;
                                        if(actor instanceof SceneObject) {
                                            switch(((SceneObject)actor).getId()) {
                                                case 8615:
                                                case 8616:
                                                case 8617:
                                                case 8618:
                                                case 8619:
                                                case 8620:
                                                case 8621:
                                                case 8622:
                                                    break secondary;
                                            }
                                        }

                                        if(Actor3.skipEvents) {
                                            actor.flags |= 2;
                                        } else {
                                            AnimationChanged changed = new AnimationChanged();
                                            changed.setActor(actor);
                                            ClientContext.clientRef.getCallbacks().post(changed);
                                        }
                                    }
                                }
                            } else {
                                // A sequence with neither a skeleton nor frameIds ends the
                                // animation at once. The change is reported unless the actor is a
                                // SceneObject with one of the listed ids.
                                actor.animation = 964969523;
                                if(actor instanceof SceneObject) {
                                    switch(((SceneObject)actor).getId()) {
                                        case 8615:
                                        case 8616:
                                        case 8617:
                                        case 8618:
                                        case 8619:
                                        case 8620:
                                        case 8621:
                                        case 8622:
                                            break secondary;
                                    }
                                }

                                if(Actor3.skipEvents) {
                                    actor.flags |= 2;
                                } else {
                                    AnimationChanged changed = new AnimationChanged();
                                    changed.setActor(actor);
                                    ClientContext.clientRef.getCallbacks().post(changed);
                                }
                            }
                        } else {
                            // When the sequence is not found, the animation ends the same way,
                            // with the same id exclusion and the same choice between flag bit 2
                            // and an event.
                            actor.animation = 964969523;
                            if(actor instanceof SceneObject) {
                                switch(((SceneObject)actor).getId()) {
                                    case 8615:
                                    case 8616:
                                    case 8617:
                                    case 8618:
                                    case 8619:
                                    case 8620:
                                    case 8621:
                                    case 8622:
                                        break secondary;
                                }
                            }

                            if(Actor3.skipEvents) {
                                actor.flags |= 2;
                            } else {
                                AnimationChanged changed = new AnimationChanged();
                                changed.setActor(actor);
                                ClientContext.clientRef.getCallbacks().post(changed);
                            }
                        }
                    }
                }
            }

            // secondaryCounter counts down toward 0 on every call that reaches this point. While
            // it is positive, the secondary phase is held off on later calls.
            if(actor.secondaryCounter * -1741239947 > 0)
                actor.secondaryCounter -= -582287651;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sn.ik(" + ')');
        }
    }

    private boolean superEquals(Object other) {
        return super.equals(other);
    }
}
