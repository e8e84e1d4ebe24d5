/*
 * Sorts chat participants by level in either direction, and also runs the script opcodes that
 * read, edit and sort the friend list, the ignore list and ResourceLoader.sequencer. runListOpcode
 * pops its arguments from the shared ScriptStack int and string stacks and reads or changes
 * ModelInfo.friendsIgnoreManager or ResourceLoader.sequencer. It pushes any results back and
 * returns 1 when it handled the opcode or 2 when it did not. Many sort opcodes build a comparator
 * such as ItemOrderComparator from a popped flag and install it on a list; a separate opcode then
 * sorts that list. compareByKey is the level comparison behind both compare entry points, and it
 * falls back to the chained comparison from ChainedComparator when levels tie.
 */
package unnamed;

/**
 * Comparator over ChatParticipant entries, ordered by level, whose direction is fixed when it is
 * built; opcodes 3656 and 3657 install it on the friend list and on ResourceLoader.sequencer.
 */
public class ItemOrderComparator extends ChainedComparator {

   static final int CHAR_Y = 89;
   static final int CHAR_Z = 90;
   /**
    * True puts the lower level first and false puts the higher level first; it is set once in the
    * constructor and read by every call to compareByKey.
    */
   final boolean ascending;
   public static final int staffModLevel = 16384;


   // Handles list script opcodes 3600-3657; returns 2 for any other opcode
   static int runListOpcode(int opcode, Script2 opcodeReader, boolean isTradingPost, int guard) {
      try {
         // Opcode 3600 pops nothing and pushes one int: -2 when the manager's state reads 0, -1
         // when it reads 1, and the friend count for any other state. For example, state 2 with
         // five friends pushes 5.
         if(opcode == 3600) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else if(0 == 1011519865 * ModelInfo.friendsIgnoreManager.state) {
               if(guard >= 1584515096) {
                  throw new IllegalStateException();
               } else {
                  // States 0 and 1 each get their own sentinel, so a script can tell these two
                  // states apart from each other and from a friend count.
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -2;
                  return 1;
               }
            } else if(1011519865 * ModelInfo.friendsIgnoreManager.state == 1) {
               if(guard >= 1584515096) {
                  throw new IllegalStateException();
               } else {
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
                  return 1;
               }
            } else {
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ModelInfo.friendsIgnoreManager.friendList.currentCount(-1141661689);
               return 1;
            }
         } else if(opcode == 3601) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3601 pops a friend index. It pushes that friend's name and then the
               // friend's previous name, but only while isAwaitingReplyE holds and the index lies
               // in 0 to count minus 1.
               int friendIndex = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(ModelInfo.friendsIgnoreManager.isAwaitingReplyE((byte)3) && friendIndex >= 0) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  if(friendIndex < ModelInfo.friendsIgnoreManager.friendList.currentCount(-130964235)) {
                     if(guard >= 1584515096) {
                        throw new IllegalStateException();
                     }

                     // The cast to PriorityEntry assumes every friend list element is one; a
                     // different element type would throw ClassCastException, which the outer
                     // catch wraps.
                     PriorityEntry entry = (PriorityEntry)ModelInfo.friendsIgnoreManager.friendList.getAt(friendIndex, 639150897);
                     ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = entry.getNameText(-1869006098);
                     ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = entry.getPrevNameText(-2116133485);
                     return 1;
                  }
               }

               // Two empty strings replace the name pair when the list is not ready or the index
               // is out of range. Both paths push two strings, so the script reads the same stack
               // layout either way.
               ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
               ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
               return 1;
            }
         } else if(3602 == opcode) {
            // Opcode 3602 pops an index and pushes the world of the friend at that index, or 0
            // when the list is not ready or the index falls outside 0 to count minus 1.
            int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            if(ModelInfo.friendsIgnoreManager.isAwaitingReplyE((byte)11) && index >= 0 && index < ModelInfo.friendsIgnoreManager.friendList.currentCount(374701353)) {
               // The world field is read through the same multiplier wherever this file uses it,
               // so a raw read of the field would give a different number.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ((ChatParticipant)ModelInfo.friendsIgnoreManager.friendList.getAt(index, -27990327)).world * -1111657969;
               return 1;
            } else {
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
               return 1;
            }
         } else if(3603 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3603 pops an index and pushes the friend's level, read through the same
               // multiplier that compareByKey uses, or 0 when the list is not ready or the index
               // is out of range.
               int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(ModelInfo.friendsIgnoreManager.isAwaitingReplyE((byte) -9) && index >= 0) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  if(index < ModelInfo.friendsIgnoreManager.friendList.currentCount(614326536)) {
                     if(guard >= 1584515096) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ((ChatParticipant)ModelInfo.friendsIgnoreManager.friendList.getAt(index, 797572693)).level * -540940597;
                     return 1;
                  }
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
               return 1;
            }
         } else if(opcode == 3604) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3604 pops one string and one int and passes them to
               // Packets.sendStringPacket. Java evaluates arguments left to right, so the string
               // pops first; the two stacks are separate, so this order does not change which
               // values are taken.
               Packets.sendStringPacket(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], 788012419);
               return 1;
            }
         } else if(3605 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3605 pops a name and adds it as a friend through addFriendInternal;
               // nothing is pushed back.
               String name = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
               ModelInfo.friendsIgnoreManager.addFriendInternal(name, 206279038);
               return 1;
            }
         } else if(3606 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3606 pops a name and removes that friend through removeFriendWithNotify;
               // nothing is pushed.
               String name = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
               ModelInfo.friendsIgnoreManager.removeFriendWithNotify(name, 1269198375);
               return 1;
            }
         } else if(opcode == 3607) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3607 pops a name and hands it to FriendsIgnoreManager.addIgnoreChecked on
               // the shared manager; nothing is pushed.
               String name = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
               FriendsIgnoreManager.addIgnoreChecked(ModelInfo.friendsIgnoreManager, name, 1120444378);
               return 1;
            }
         } else if(opcode == 3608) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3608 pops a name and calls updateIgnoreAndFriend with the flag set to
               // true; nothing is pushed.
               String name = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
               ModelInfo.friendsIgnoreManager.updateIgnoreAndFriend(name, true, -49245730);
               return 1;
            }
         } else if(opcode == 3609) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3609 strips any tag prefix from the popped name before it wraps the name
               // in a NormalizedName with SceneLoader.nameFormat. A name that carries a prefix
               // therefore matches the same entry as the bare name.
               String name = Script2.stripTagPrefix(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], (byte) -41);
               // Pushes 1 when isSelfOrOnFriendList accepts the normalized name and 0 otherwise,
               // so a script receives an int rather than a boolean.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ModelInfo.friendsIgnoreManager.isSelfOrOnFriendList(new NormalizedName(name, SceneLoader.nameFormat), false, (byte)0)?1:0;
               return 1;
            }
         } else if(opcode == 3611) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3611 pushes the name of ResourceLoader.sequencer, or an empty string when
               // there is none, so one string is pushed in either case.
               if(null != ResourceLoader.sequencer) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = ResourceLoader.sequencer.name;
               } else {
                  ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
               }

               return 1;
            }
         } else if(3612 == opcode) {
            // Opcode 3612 pushes the entry count of ResourceLoader.sequencer, or 0 when it is
            // null.
            if(ResourceLoader.sequencer != null) {
               if(guard >= 1584515096) {
                  throw new IllegalStateException();
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ResourceLoader.sequencer.currentCount(-1611529419);
            } else {
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
            }

            return 1;
         } else if(opcode == 3613) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3613 pops an index and pushes the raw text of that entry's name object. It
               // pushes an empty string when the sequencer is null or the index is not below its
               // count.
               int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(null != ResourceLoader.sequencer) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  if(index < ResourceLoader.sequencer.currentCount(202369561)) {
                     if(guard >= 1584515096) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = ResourceLoader.sequencer.getAt(index, 392669397).getNameObject((byte) -25).getRawText(304595198);
                     return 1;
                  }
               }

               ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
               return 1;
            }
         } else if(opcode == 3614) {
            // Opcode 3614 pops an index and pushes the result of ChatParticipant.getWorldStatic
            // for that entry, or 0 when the sequencer is null or the index is not below its count.
            int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            if(null != ResourceLoader.sequencer && index < ResourceLoader.sequencer.currentCount(-570561515)) {
               if(guard >= 1584515096) {
                  throw new IllegalStateException();
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ChatParticipant.getWorldStatic((ChatParticipant)ResourceLoader.sequencer.getAt(index, 496532820), -346002963);
            } else {
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
            }

            return 1;
         } else if(3615 == opcode) {
            // Opcode 3615 pops an index before it checks the sequencer, so the argument leaves the
            // stack even when the sequencer is null. It then pushes the entry's level, or 0.
            int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            if(ResourceLoader.sequencer != null) {
               if(guard >= 1584515096) {
                  throw new IllegalStateException();
               }

               if(index < ResourceLoader.sequencer.currentCount(-1662970325)) {
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ((ChatParticipant)ResourceLoader.sequencer.getAt(index, 2127571017)).level * -540940597;
                  return 1;
               }
            }

            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
            return 1;
         } else if(3616 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3616 pushes the sequencer's rank field as it is stored, without the
               // multiplier used for myRankId in opcode 3618, or 0 when there is no sequencer.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != ResourceLoader.sequencer?ResourceLoader.sequencer.rank:0;
               return 1;
            }
         } else if(opcode == 3617) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3617 pops a string and passes it to AnimMaya.sendStringPacket; nothing is
               // pushed.
               AnimMaya.sendStringPacket(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], -999490844);
               return 1;
            }
         } else if(opcode == 3618) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3618 pushes myRankId read through its multiplier, or 0 when the sequencer
               // is null.
               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != ResourceLoader.sequencer?ResourceLoader.sequencer.myRankId * -1596001837:0;
               return 1;
            }
         } else if(opcode == 3619) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3619 pops a string and passes it to ClientUtils.sendString; nothing is
               // pushed.
               ClientUtils.sendString(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], 1846361671);
               return 1;
            }
         } else if(opcode == 3620) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3620 neither pops nor pushes; it only calls KeyHandler.sendHeartbeat.
               KeyHandler.sendHeartbeat(553388863);
               return 1;
            }
         } else if(opcode == 3621) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3621 pushes -1 while isAwaitingReplyE is false and the ignore list count
               // once it is true. For example, three ignored names give 3.
               if(!ModelInfo.friendsIgnoreManager.isAwaitingReplyE((byte) -1)) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
               } else {
                  ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ModelInfo.friendsIgnoreManager.ignoreList.currentCount(2027920808);
               }

               return 1;
            }
         } else if(3622 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3622 mirrors 3601 for the ignore list. It pops an index and pushes the
               // ignored entry's name and previous name, or two empty strings when the list is not
               // ready or the index is out of range.
               int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(ModelInfo.friendsIgnoreManager.isAwaitingReplyE((byte)123)) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  if(index >= 0) {
                     if(guard >= 1584515096) {
                        throw new IllegalStateException();
                     }

                     if(index < ModelInfo.friendsIgnoreManager.ignoreList.currentCount(-1226703261)) {
                        if(guard >= 1584515096) {
                           throw new IllegalStateException();
                        }

                        // Ignore list elements are cast to ObjectEntry, where friend list elements
                        // were cast to PriorityEntry in 3601; a mismatched element type throws
                        // ClassCastException, which the outer catch wraps.
                        ObjectEntry ignored = (ObjectEntry)ModelInfo.friendsIgnoreManager.ignoreList.getAt(index, 1063165953);
                        ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = ignored.getNameText(-1415848507);
                        ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = ignored.getPrevNameText(-2070570588);
                        return 1;
                     }
                  }
               }

               ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
               ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
               return 1;
            }
         } else if(3623 == opcode) {
            // Opcode 3623 strips a tag prefix and normalizes the popped name the same way 3609
            // does, then pushes 1 when the name is ignored and 0 otherwise.
            String name = Script2.stripTagPrefix(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], (byte) -80);
            ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ModelInfo.friendsIgnoreManager.isIgnored(new NormalizedName(name, SceneLoader.nameFormat), (byte) -26) ? 1 : 0;
            return 1;
         } else if(3624 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3624 pops an index and pushes 1 only when the sequencer entry at that
               // index has a name object equal to Script2.sharedState.name. Every other case
               // pushes 0.
               int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(ResourceLoader.sequencer != null && index < ResourceLoader.sequencer.currentCount(736579673)) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  if(ResourceLoader.sequencer.getAt(index, -62171066).getNameObject((byte) -42).equals(Script2.sharedState.name)) {
                     if(guard >= 1584515096) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                     return 1;
                  }
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
               return 1;
            }
         } else if(opcode == 3625) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3625 pushes the sequencer's owner string, and an empty string when either
               // the sequencer or its owner is null, so exactly one string is pushed.
               if(null != ResourceLoader.sequencer) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  if(null != ResourceLoader.sequencer.owner) {
                     if(guard >= 1584515096) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = ResourceLoader.sequencer.owner;
                     return 1;
                  }
               }

               ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
               return 1;
            }
         } else if(3626 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3626 pops an index and pushes 1 when FriendsChatMember2.matchesState
               // accepts the entry at that index, otherwise 0. The index check comes first in the
               // condition, so the lookup runs only for an index below the count.
               int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(null != ResourceLoader.sequencer) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  if(index < ResourceLoader.sequencer.currentCount(1701048341) && FriendsChatMember2.matchesState((FriendsChatMember2)ResourceLoader.sequencer.getAt(index, 1074606340), -39889736)) {
                     if(guard >= 1584515096) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                     return 1;
                  }
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
               return 1;
            }
         } else if(opcode == 3627) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3627 pops an index and pushes 1 when the entry at that index reports
               // isHostState, otherwise 0; the entry is cast to FriendsChatMember2 as in 3626.
               int index = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(ResourceLoader.sequencer != null && index < ResourceLoader.sequencer.currentCount(-1751576915)) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  if(((FriendsChatMember2)ResourceLoader.sequencer.getAt(index, 1120227162)).isHostState(1438919567)) {
                     if(guard >= 1584515096) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                     return 1;
                  }
               }

               ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
               return 1;
            }
         } else if(3628 == opcode) {
            // Opcode 3628 clears the friend list comparator and touches neither stack.
            ModelInfo.friendsIgnoreManager.friendList.clearComparator((byte) 2);
            return 1;
         } else if(opcode == 3629) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcodes 3629 to 3638 pop one int as a flag: exactly 1 gives true, and 0, 2 or any
               // other value gives false. The flag reuses the isTradingPost parameter and goes
               // into a new comparator that NameableStore.setComparatorOf installs on the friend
               // list.
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new EntryComparator(isTradingPost), -1926690606);
               return 1;
            }
         } else if(3630 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new SpriteOrderComparator(isTradingPost), -1889732288);
               return 1;
            }
         } else if(opcode == 3631) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new SortEntryComparator(isTradingPost), -2107959399);
               return 1;
            }
         } else if(opcode == 3632) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new ValueComparator(isTradingPost), -2103668028);
               return 1;
            }
         } else if(3633 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new ZeroFirstComparator(isTradingPost), -2029915960);
               return 1;
            }
         } else if(opcode == 3634) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new PriorityComparator2(isTradingPost), -1977781855);
               return 1;
            }
         } else if(3635 == opcode) {
            // Opcode 3635 gets the same flag through an explicit if and else instead of the
            // comparison the other opcodes use, and then installs a CacheInitializer on the friend
            // list.
            if(1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099]) {
               if(guard >= 1584515096) {
                  throw new IllegalStateException();
               }

               isTradingPost = true;
            } else {
               isTradingPost = false;
            }

            NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new CacheInitializer(isTradingPost), -1892728089);
            return 1;
         } else if(3636 == opcode) {
            // Opcode 3636 installs a PriorityComparator built from the popped flag on the friend
            // list.
            isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new PriorityComparator(isTradingPost), -2139521471);
            return 1;
         } else if(3637 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new PriorityComparator3(isTradingPost), -1864636307);
               return 1;
            }
         } else if(3638 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new AnimationComparator(isTradingPost), -1872431458);
               return 1;
            }
         } else if(opcode == 3639) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3639 sorts the friend list with whichever comparator the earlier opcodes
               // installed. So scripts set a comparator first and then call this opcode.
               ModelInfo.friendsIgnoreManager.friendList.sortElements(1489381784);
               return 1;
            }
         } else if(3640 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3640 clears the ignore list comparator; nothing is popped.
               ModelInfo.friendsIgnoreManager.ignoreList.clearComparator((byte) 2);
               return 1;
            }
         } else if(3641 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               // Opcodes 3641 and 3642 pop the flag and install an EntryComparator or a
               // SpriteOrderComparator on the ignore list. These are the only two comparator types
               // this method installs there.
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.ignoreList, new EntryComparator(isTradingPost), -1955761098);
               return 1;
            }
         } else if(3642 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.ignoreList, new SpriteOrderComparator(isTradingPost), -2063390707);
               return 1;
            }
         } else if(opcode == 3643) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3643 sorts the ignore list with the comparator installed by 3641 or 3642.
               ModelInfo.friendsIgnoreManager.ignoreList.sortElements(2006151061);
               return 1;
            }
         } else if(3644 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               // Opcode 3644 clears the sequencer's comparator when a sequencer exists and does
               // nothing otherwise; nothing is popped in either case.
               if(null != ResourceLoader.sequencer) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  ResourceLoader.sequencer.clearComparator((byte) 2);
               }

               return 1;
            }
         } else if(3645 == opcode) {
            // The flag is popped before the sequencer is checked for null. Opcodes 3645 to 3654
            // and 3657 therefore consume their argument even when no comparator gets installed,
            // and the int stack stays balanced for the rest of the script.
            if(1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099]) {
               if(guard >= 1584515096) {
                  throw new IllegalStateException();
               }

               isTradingPost = true;
            } else {
               isTradingPost = false;
            }

            if(null != ResourceLoader.sequencer) {
               if(guard >= 1584515096) {
                  throw new IllegalStateException();
               }

               // With a sequencer present, opcodes 3645 to 3654 install on
               // ResourceLoader.sequencer the same comparator types that 3629 to 3638 install on
               // the friend list, in the same order.
               NameableStore.setComparatorOf(ResourceLoader.sequencer, new EntryComparator(isTradingPost), -2093484210);
            }

            return 1;
         } else if(3646 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(ResourceLoader.sequencer != null) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new SpriteOrderComparator(isTradingPost), -1997223356);
               }

               return 1;
            }
         } else if(opcode == 3647) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(null != ResourceLoader.sequencer) {
                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new SortEntryComparator(isTradingPost), -1974469278);
               }

               return 1;
            }
         } else if(3648 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(null != ResourceLoader.sequencer) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new ValueComparator(isTradingPost), -2104534789);
               }

               return 1;
            }
         } else if(opcode == 3649) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(ResourceLoader.sequencer != null) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new ZeroFirstComparator(isTradingPost), -2061004535);
               }

               return 1;
            }
         } else if(opcode == 3650) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(null != ResourceLoader.sequencer) {
                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new PriorityComparator2(isTradingPost), -1985117854);
               }

               return 1;
            }
         } else if(3651 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(ResourceLoader.sequencer != null) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new CacheInitializer(isTradingPost), -2031952056);
               }

               return 1;
            }
         } else if(3652 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(ResourceLoader.sequencer != null) {
                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new PriorityComparator(isTradingPost), -2144167741);
               }

               return 1;
            }
         } else if(3653 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(null != ResourceLoader.sequencer) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new PriorityComparator3(isTradingPost), -2069531847);
               }

               return 1;
            }
         } else if(opcode == 3654) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               if(null != ResourceLoader.sequencer) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new AnimationComparator(isTradingPost), -2145964537);
               }

               return 1;
            }
         } else if(opcode == 3655) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               if(null != ResourceLoader.sequencer) {
                  if(guard >= 1584515096) {
                     throw new IllegalStateException();
                  }

                  // Opcode 3655 sorts the sequencer entries with its installed comparator, and
                  // skips the sort when the sequencer is null.
                  ResourceLoader.sequencer.sortElements(-625093070);
               }

               return 1;
            }
         } else if(opcode == 3656) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               // Opcode 3656 installs this class on the friend list, so a later 3639 orders
               // friends by level; the flag sets ascending or descending order.
               NameableStore.setComparatorOf(ModelInfo.friendsIgnoreManager.friendList, new ItemOrderComparator(isTradingPost), -1900155191);
               return 1;
            }
         } else if(3657 == opcode) {
            if(guard >= 1584515096) {
               throw new IllegalStateException();
            } else {
               isTradingPost = 1 == ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
               // Opcode 3657 installs this class on the sequencer when one exists, after it has
               // already popped the flag.
               if(ResourceLoader.sequencer != null) {
                  NameableStore.setComparatorOf(ResourceLoader.sequencer, new ItemOrderComparator(isTradingPost), -1960191901);
               }

               return 1;
            }
         } else {
            // Any opcode without a branch, 3610 included, returns 2 without popping or pushing
            // anything, which tells the caller that this method did not handle it.
            return 2;
         }
      } catch (RuntimeException e) {
         // Any RuntimeException raised by a branch, such as a failed cast or a guard exception, is
         // rethrown through ErrorWrapper.wrap with a tag that names this method.
         throw ErrorWrapper.wrap(e, "eu.bw(" + ')');
      }
   }

   /**
    * Stores the direction used by every comparison; later opcodes build a fresh instance when the
    * direction changes, because the field is final.
    */
   public ItemOrderComparator(boolean ascending) {
      this.ascending = ascending;
   }

   // Orders by level, falling back to the inherited comparison when levels are equal
   int compareByKey(ChatParticipant a, ChatParticipant b, int guard) {
      try {
         // Levels are read through the multiplier on both sides, so equality and subtraction both
         // work on the values the script opcodes report as levels.
         if(-540940597 * b.level != a.level * -540940597) {
            if(guard == 371179888) {
               throw new IllegalStateException();
            } else {
               int difference;
               if(this.ascending) {
                  if(guard == 371179888) {
                     throw new IllegalStateException();
                  }

                  // When ascending, a level 3 and b level 7 give 3 - 7 = -4, so a sorts first;
                  // when descending the operands swap and give 4, so b sorts first.
                  difference = -540940597 * a.level - -540940597 * b.level;
               } else {
                  difference = -540940597 * b.level - -540940597 * a.level;
               }

               return difference;
            }
         } else {
            // Equal levels defer to compareChainedChecked from ChainedComparator, so ties are
            // settled by that inherited comparison instead of counting as equal here.
            return this.compareChainedChecked(a, b, (byte) -1);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "eu.ao(" + ')');
      }
   }

   /**
    * Comparator entry point used when a list sorts. Both arguments are cast to ChatParticipant,
    * and a failed cast or any other RuntimeException is wrapped with this method's tag.
    */
   @Override
   public int compare(Object a, Object b) {
      try {
         return this.compareByKey((ChatParticipant)a, (ChatParticipant)b, 1096689560);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "eu.compare(" + ')');
      }
   }

   /**
    * Same level comparison as compare, but a runtime failure here propagates without the
    * ErrorWrapper tag.
    */
   public int compareItems(Object a, Object b) {
      return this.compareByKey((ChatParticipant)a, (ChatParticipant)b, 958147056);
   }

   /**
    * Casts both objects to SceneLoader and returns comparator.compareLoaders on them, so the
    * result has the sign convention of that comparator.
    */
   public static int compareWith(SceneLoaderComparator comparator, Object a, Object b) {
      if(comparator == null) {
         comparator.handle(a);
      }

      return comparator.compareLoaders((SceneLoader)a, (SceneLoader)b, 1953971248);
   }
}
