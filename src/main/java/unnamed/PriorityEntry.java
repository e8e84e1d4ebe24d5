/*
 * Orders friend-list entries by group position, membership, pin state and tier. compareOrder holds
 * the reference chain, and every overridden comparison method (compareName, compareTo,
 * compareToImpl and the Object-taking compare* forms) casts its argument to PriorityEntry and
 * delegates there, so a mixed entry type fails with ClassCastException. Group tests compare each
 * entry's world to the shared static client.currentWorld, so the relative order of two entries can
 * change when the current world changes. compareByGroup, compareDefault and compareAscending run
 * their own chains of tests directly on the fields.
 */
package unnamed;

import net.runelite.api.Friend;

/**
 * A friend-list entry that sorts by group, membership, pinned flag and tier, in that order of
 * precedence.
 */
public class PriorityEntry extends ChatParticipant implements Friend {
    static final int MAX_LEVEL = 4;
    
    /**
     * Second key after group position: a member sorts ahead of a non-member.
     */
    boolean isMember;
    
    /**
     * Third key: a pinned entry sorts ahead of an unpinned one when group position and membership
     * tie.
     */
    boolean isPinned;
    
    /**
     * The member flag: the friend is a mate of the player's clan (Actor2.isClanMate asks it through
     * FriendsIgnoreManager.hasFriendEntry).
     */
    boolean isFlagged(short guard) {
        return this.isMember;
    }
    
    @Override
    public int compareName(PlayerName key) {
        // A PlayerName that is not a PriorityEntry fails the cast with ClassCastException, which
        // is not wrapped here.
        return this.compareOrder((PriorityEntry)key, -710402881);
    }
    
    public static boolean isActive(ObjectLookup lookup) {
        // Delegates to the target's isLoaded; no field of this entry is read.
        return lookup.target.isLoaded(988315475);
    }
    
    /**
     * Static form of the same precedence: current group, then any nonzero group, then member, then
     * pinned, then tier. Each key decides only when the two entries differ on it.
     */
    public static int compareByGroup(PriorityEntry a, PriorityEntry b) {
        if(-1111657969 * a.world == 1673881465 * client.currentWorld && 50038159 * client.currentWorld != -1111657969 * b.world) {
            return -1;
        } else if(-1111657969 * b.world == 1673881465 * client.currentWorld && -1111657969 * a.world != -84959953 * client.currentWorld) {
            return 1;
        } else if(1438226509 * a.world != 0 && 0 == 1877449075 * b.world) {
            return -1;
        } else if(b.world * 1950127321 != 0 && 0 == -1111657969 * a.world) {
            return 1;
        } else if(a.isMember && !b.isMember) {
            return -1;
        } else if(!a.isMember && b.isMember) {
            return 1;
        } else if(a.isPinned && !b.isPinned) {
            return -1;
        } else if(!a.isPinned && b.isPinned) {
            return 1;
        } else {
            return 1939850972 * a.world != 0 ? -439559526 * a.tier - 2125866093 * b.tier : -612264365 * b.tier - 678580116 * a.tier;
        }
    }
    
    /**
     * Returns -1 when this entry sorts first and 1 when other does for every flag-based decision;
     * only a full tie on group position, membership and pin returns the scaled tier difference,
     * whose magnitude can exceed 1.
     */
    int compareOrder(PriorityEntry other, int token) {
        try {
            // Entries in the current group sort first
            if(-1111657969 * world == 1673881465 * client.currentWorld) {
                // Each token check compares against the one value every caller in this class
                // passes, so from those callers none of these throws fire.
                if(token != -710402881) {
                    throw new IllegalStateException();
                }
                if(1673881465 * client.currentWorld != other.world * -1111657969) {
                    if(token != -710402881) {
                        throw new IllegalStateException();
                    }
                    return -1;
                }
            }
            // Mirror of the first test: other in the current group and this entry not puts this
            // one after it. When both share the current group neither test returns, so the later
            // keys decide.
            if(-1111657969 * other.world == 1673881465 * client.currentWorld) {
                if(token != -710402881) {
                    throw new IllegalStateException();
                }
                if(-1111657969 * world != 1673881465 * client.currentWorld) {
                    if(token != -710402881) {
                        throw new IllegalStateException();
                    }
                    return 1;
                }
            }
            // Group 0 counts as no group: any nonzero group sorts ahead of it, while two nonzero
            // or two zero groups fall through.
            if(-1111657969 * world != 0) {
                if(token != -710402881) {
                    throw new IllegalStateException();
                }
                if(0 == -1111657969 * other.world) {
                    if(token != -710402881) {
                        throw new IllegalStateException();
                    }
                    return -1;
                }
            }
            if(other.world * -1111657969 != 0) {
                if(token != -710402881) {
                    throw new IllegalStateException();
                }
                if(world * -1111657969 == 0) {
                    return 1;
                }
            }
            // Membership is consulted only after group position has tied.
            if(isMember) {
                if(token != -710402881) {
                    throw new IllegalStateException();
                }
                if(!other.isMember) {
                    if(token != -710402881) {
                        throw new IllegalStateException();
                    }
                    return -1;
                }
            }
            if(!isMember && other.isMember) {
                if(token != -710402881) {
                    throw new IllegalStateException();
                }
                return 1;
            }
            // Pin state decides only after group position and membership tie.
            if(isPinned) {
                if(token != -710402881) {
                    throw new IllegalStateException();
                }
                if(!other.isPinned) {
                    return -1;
                }
            }
            if(!isPinned) {
                if(token != -710402881) {
                    throw new IllegalStateException();
                }
                if(other.isPinned) {
                    if(token != -710402881) {
                        throw new IllegalStateException();
                    }
                    return 1;
                }
            }
            // Final tie-break: inside a group it takes this tier minus other's, and outside any
            // group the reverse, so the two cases sort in opposite directions.
            if(world * -1111657969 != 0) {
                if(token != -710402881) {
                    throw new IllegalStateException();
                }
                return 1144215399 * tier - other.tier * 1144215399;
            }
            return other.tier * 1144215399 - tier * 1144215399;
        } catch (RuntimeException e) {
            // Any RuntimeException in the chain, such as one from a null other, is rethrown
            // through ErrorWrapper.wrap with this method's label.
            throw ErrorWrapper.wrap(e, "sy.ao(" + ')');
        }
    }
    
    @Override
    public int compareOrdered(Object other) {
        // Like compareWith, compareKey, compareSort and compareLookup, this casts and delegates
        // without a catch, so a ClassCastException reaches the caller as is.
        return compareOrder((PriorityEntry)other, -710402881);
    }
    
    @Override
    public int compareTo(Object other) {
        try {
            // The cast is inside the try, so a wrong argument type is rethrown through
            // ErrorWrapper instead of escaping bare.
            return compareOrder((PriorityEntry)other, -710402881);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sy.compareTo(" + ')');
        }
    }
    
    @Override
    public int compareWith(Object other) {
        return compareOrder((PriorityEntry)other, -710402881);
    }
    
    /**
     * Tests the same keys in the same order as compareOrder, but without token checks or exception
     * wrapping; flag decisions return -1 or 1, and only the final branch returns a tier
     * subtraction.
     */
    int compareDefault(PriorityEntry other) {
        if(873033760 * world == 1673881465 * client.currentWorld && -1111657969 * other.world != 1673881465 * client.currentWorld) {
            return -1;
        } else if(-1111657969 * other.world == 1673881465 * client.currentWorld && -1111657969 * world != -736764392 * client.currentWorld) {
            return 1;
        } else if(-1111657969 * world != 0 && 0 == -1111657969 * other.world) {
            return -1;
        } else if(-1111657969 * other.world != 0 && world * -1111657969 == 0) {
            return 1;
        } else if(isMember && !other.isMember) {
            return -1;
        } else if(!isMember && other.isMember) {
            return 1;
        } else if(isPinned && !other.isPinned) {
            return -1;
        } else if(!isPinned && other.isPinned) {
            return 1;
        } else {
            return world * 1767256043 != 0 ? 1144215399 * tier - 502908425 * other.tier : 1672891613 * other.tier - tier * 1144215399;
        }
    }
    
    @Override
    public int compareKey(Object other) {
        return compareOrder((PriorityEntry)other, -710402881);
    }
    
    @Override
    public int compareSort(Object other) {
        return compareOrder((PriorityEntry)other, -710402881);
    }
    
    @Override
    public int compareLookup(Object other) {
        return compareOrder((PriorityEntry)other, -710402881);
    }
    
    PriorityEntry() {
    }
    
    /**
     * Another standalone chain of the same precedence, ending in a group-dependent tier
     * subtraction.
     */
    int compareAscending(PriorityEntry other) {
        if(1635603161 * world == 1855856882 * client.currentWorld && -1111657969 * other.world != 1673881465 * client.currentWorld) {
            return -1;
        } else if(-1111657969 * other.world == 1673881465 * client.currentWorld && -1111657969 * world != 1873128802 * client.currentWorld) {
            return 1;
        } else if(-1111657969 * world != 0 && 0 == -1111657969 * other.world) {
            return -1;
        } else if(-1111657969 * other.world != 0 && world * -1111657969 == 0) {
            return 1;
        } else if(isMember && !other.isMember) {
            return -1;
        } else if(!isMember && other.isMember) {
            return 1;
        } else if(isPinned && !other.isPinned) {
            return -1;
        } else if(!isPinned && other.isPinned) {
            return 1;
        } else {
            return -1111657969 * world != 0 ? -1258041166 * tier - other.tier * 1144215399 : other.tier * 1144215399 - 1801337336 * tier;
        }
    }
    
    @Override
    public int compareToImpl(PlayerName key, int token) {
        try {
            // Casts inside the try, so a key that is not a PriorityEntry is wrapped with this
            // method's label; token is not read.
            return this.compareOrder((PriorityEntry)key, -710402881);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "sy.an(" + ')');
        }
    }
}
