/*
 * Holds a list of ItemListing entries read from a PacketBuffer2 and sorts it in place with a
 * caller-supplied Comparator, forward or reversed. The static comparators are created once, when
 * the class loads. Two static helpers touch shared client state: one picks a weighted sound entry
 * from an Animation and appends it to the client's queued-sound arrays, and one loads models once
 * RegionCheck reports an archive entry ready.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class EntryList2 {

    public static Comparator keyComparator = new EntryKeyComparator();

    public final List entries;

    public static Comparator timeComparator;
    public static Comparator nameComparator;
    public static Comparator sizeComparator;

    static {
        new PriceComparator();
        timeComparator = new EntryKeyComparator();
        nameComparator = new PtComparator();
        sizeComparator = new SizeComparator();
    }

    /**
     * Reads three header values in this order: an unsigned short passed to every ItemListing, an
     * unsigned byte reduced to 1 or 0 (any value other than 1 gives 0), and an unsigned short
     * count. Exactly that many ItemListing records then consume the same buffer, so the read order
     * must match the stream.
     */
    public EntryList2(PacketBuffer2 buf, boolean flag) {
        int size = buf.readUnsignedShort(-540980671);
        int j = buf.readUnsignedByte(1220926318) == 1 ? 1 : 0;
        int k = buf.readUnsignedShort(-1986070037);
        entries = new ArrayList(k);
        for (int l = 0; l < k; l++)
            entries.add(new ItemListing(buf, (byte) j, size));
    }

    /**
     * Collections.sort is stable, so equal entries keep their relative order in both directions,
     * and reverseOrder flips only the comparison. sortByOrder, sortOrdered and sortRanked below do
     * the same.
     */
    public void sortInPlace(Comparator comparator, boolean forward) {
        if (forward)
            Collections.sort(entries, comparator);
        else
            Collections.sort(entries, Collections.reverseOrder(comparator));
    }

    public void sortByOrder(Comparator comparator, boolean forward) {
        if (forward)
            Collections.sort(entries, comparator);
        else
            Collections.sort(entries, Collections.reverseOrder(comparator));
    }

    public void sortOrdered(Comparator comparator, boolean forward) {
        if (forward)
            Collections.sort(entries, comparator);
        else
            Collections.sort(entries, Collections.reverseOrder(comparator));
    }

    public void sortRanked(Comparator comparator, boolean forward) {
        if (forward)
            Collections.sort(entries, comparator);
        else
            Collections.sort(entries, Collections.reverseOrder(comparator));
    }

    /**
     * Returns without queueing when the counter check reaches 50 or more, when the animation has
     * no sound map, or when the key is missing or maps to an empty list. A guard other than
     * 1234908462 also ends the method early on several paths.
     */
    public static void pickWeightedSpawn(Animation animation, int targetRegion, int tileX, int tileY, boolean removeOnEmpty, int guard) {
        try {
            if (client.queuedSoundCount * 625311657 >= 50) {
                return;
            } else if (animation.soundsByFrame == null) {
                return;
            } else if (!animation.soundsByFrame.containsKey(targetRegion)) {
                return;
            } else {
                ArrayList spawnPtr = (ArrayList) animation.soundsByFrame.get(targetRegion);
                int spawnId = 0;
                int newX;
                int newY;
                int areaId;
                if (spawnPtr.isEmpty()) {
                    if (guard != 1234908462) {
                        throw new IllegalStateException();
                    }
                    return;
                }
                // With more than one candidate, each Bounds3 scaled height is a weight, and a roll
                // from 1 to 100 selects the first entry whose cumulative range [start, end)
                // contains it. For weights 30 and 70 and a roll of 45, the ranges are [0,30) and
                // [30,100), so index 1 is chosen. If no range contains the roll, nothing is
                // queued.
                if (spawnPtr.size() > 1) {
                    if (guard != 1234908462) {
                        return;
                    }
                    int chosenRegion = (int) (Math.random() * 100.0) + 1;
                    newX = 0;
                    Iterator iterator = spawnPtr.iterator();
                    while (iterator.hasNext()) {
                        if (guard != 1234908462) {
                            return;
                        }
                        Bounds3 wallSpawn = (Bounds3) iterator.next();
                        newY = newX;
                        newX += wallSpawn.height * 528543635;
                        if (newY <= chosenRegion) {
                            if (guard != 1234908462) {
                                throw new IllegalStateException();
                            }
                            if (chosenRegion < newX) {
                                break;
                            }
                        }
                        ++spawnId;
                    }
                    if (spawnId >= spawnPtr.size()) {
                        return;
                    }
                }

                Bounds3 chosen = (Bounds3) spawnPtr.get(spawnId);
                // The low five bits of the scaled flags decide which volume setting must be
                // non-zero: the area volume when they are positive, the effects volume when they
                // are 0.
                newX = chosen.flags * 112989857 & 31;
                if (newX > 0) {
                    areaId = RenderableEntity.preferences.getAreaVolume((byte) 24);
                    if (areaId == 0) {
                        return;
                    }
                    if (guard != 1234908462) {
                        return;
                    }
                }

                if (newX == 0) {
                    if (guard != 1234908462) {
                        throw new IllegalStateException();
                    }
                    areaId = RenderableEntity.preferences.getEffectsVolume((short) -25474);
                    if (areaId == 0) {
                        if (guard != 1234908462) {
                            throw new IllegalStateException();
                        }
                        return;
                    }
                }

                Bounds3 ptr = chosen;
                if (ptr != null) {
                    // When the whole scaled flags value is 0, location 0 is stored, but only if
                    // removeOnEmpty is true; otherwise nothing is queued.
                    if (0 == 112989857 * ptr.flags) {
                        if (!removeOnEmpty) {
                            if (guard != 1234908462) {
                                throw new IllegalStateException();
                            }
                            return;
                        }

                        client.queuedSoundLocations[625311657 * client.queuedSoundCount] = 0;
                    } else {
                        // Tile coordinates are offset by 64 and divided by 128 with integer
                        // division. For tileX 6464, tileY 3264 and scaled flags 5, the stored
                        // value is (50<<16)+(25<<8)+5 = 3283205.
                        newX = (tileX - 64) / 128;
                        newY = (tileY - 64) / 128;
                        // packs the tile coordinates together with the flags
                        client.queuedSoundLocations[625311657 * client.queuedSoundCount] = (newY << 8) + (newX << 16) + 112989857 * ptr.flags;
                    }

                    // The remaining parallel arrays are filled at the same slot before the counter
                    // is advanced and client.onSoundQueued is called, so all of them describe this
                    // one sound.
                    client.queuedSoundIds[625311657 * client.queuedSoundCount] = -1453407961 * ptr.originX;
                    client.queuedSoundParams[625311657 * client.queuedSoundCount] = -1490276105 * ptr.width;
                    client.queuedSoundDelays[625311657 * client.queuedSoundCount] = 0;
                    client.queuedSounds[625311657 * client.queuedSoundCount] = null;
                    client.queuedSoundExtras[625311657 * client.queuedSoundCount] = ptr.extra * -521733583;
                    client.queuedSoundCount += 738301081;
                    client.onSoundQueued(-1);
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "po.hv(" + ')');
        }
    }

    /**
     * Sorts like sortInPlace, except that a forward sort with guard -1626125685 throws a wrapped
     * IllegalStateException; reverse sorts ignore the guard.
     */
    public void sortWithFlag(Comparator comparator, boolean forward, int guard) {
        try {
            if(forward) {
                if(guard == -1626125685) {
                    throw new IllegalStateException();
                }

                Collections.sort(this.entries, comparator);
            } else {
                Collections.sort(this.entries, Collections.reverseOrder(comparator));
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "po.ao(" + ')');
        }
    }

    public static Model2[] loadArrayIfReady(Archive archive, int fileId, int groupId, int guard) {
        try {
            // When the archive entry is not ready, this returns null unless guard is -1181291689
            // or lower, in which case it throws. The loader call receives only a fixed byte
            // argument.
            if (!RegionCheck.isReady(archive, fileId, groupId, 1573625975)) {
                if(guard <= -1181291689) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                return ResourceLoader3.loadModels((byte) 26);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "po.an(" + ')');
        }
    }
}
