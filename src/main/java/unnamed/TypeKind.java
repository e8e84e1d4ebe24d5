/*
 * Declares a fixed set of shared TypeKind instances, each built from an id and a second value,
 * with a few names that reuse an existing instance instead of creating a new one. Callers compare
 * or read these constants; nothing here changes them after class initialization. The one method
 * sets an actor's mode from a friend-list lookup on that actor's name, so its result depends on
 * the state of the shared friends-and-ignore manager at call time.
 */
package unnamed;

/**
 * Constants kind0..kind99, then the named senders (ids 100 and up). Each passes its own index as id, plus a second
 * value in the range -2..26. Second values repeat across kinds; ids do not.
 */
public class TypeKind implements ListClearer {

   /**
    * Static fields are initialized in textual order, so every numbered constant exists before the
    * aliases below read it. Ids run from 0 through 120 with no gaps or repeats, so a new distinct
    * kind would take id 121.
    */
   public static final TypeKind kind0 = new TypeKind(0, 0);
   public static final TypeKind kind1 = new TypeKind(1, 7);
   public static final TypeKind kind2 = new TypeKind(2, 1);
   public static final TypeKind kind3 = new TypeKind(3, 1);
   public static final TypeKind kind4 = new TypeKind(4, -1);
   public static final TypeKind kind5 = new TypeKind(5, 9);
   public static final TypeKind kind6 = new TypeKind(6, 8);
   public static final TypeKind kind7 = new TypeKind(7, -1);
   public static final TypeKind kind8 = new TypeKind(8, 4);
   public static final TypeKind kind9 = new TypeKind(9, -1);
   public static final TypeKind kind10 = new TypeKind(10, 5);
   public static final TypeKind kind11 = new TypeKind(11, -1);
   public static final TypeKind kind12 = new TypeKind(12, 4);
   public static final TypeKind kind13 = new TypeKind(13, 6);
   public static final TypeKind kind14 = new TypeKind(14, 7);
   public static final TypeKind kind15 = new TypeKind(15, -1);
   public static final TypeKind kind16 = new TypeKind(16, 3);
   public static final TypeKind kind17 = new TypeKind(17, 10);
   public static final TypeKind kind18 = new TypeKind(18, 11);
   public static final TypeKind kind19 = new TypeKind(19, 15);
   public static final TypeKind kind20 = new TypeKind(20, -1);
   /**
    * Unlike most constants, this one has no public modifier and is visible only inside the
    * package, as are kind33, kind38, kind61 and kind75.
    */
   static final TypeKind kind21 = new TypeKind(21, 7);
   public static final TypeKind kind22 = new TypeKind(22, 7);
   public static final TypeKind kind23 = new TypeKind(23, -2);
   public static final TypeKind kind24 = new TypeKind(24, 8);
   public static final TypeKind kind25 = new TypeKind(25, 8);
   public static final TypeKind kind26 = new TypeKind(26, 8);
   public static final TypeKind kind27 = new TypeKind(27, 2);
   public static final TypeKind kind28 = new TypeKind(28, 16);
   public static final TypeKind kind29 = new TypeKind(29, 8);
   public static final TypeKind kind30 = new TypeKind(30, 1);
   public static final TypeKind kind31 = new TypeKind(31, 15);
   public static final TypeKind kind32 = new TypeKind(32, 6);
   static final TypeKind kind33 = new TypeKind(33, 1);
   public static final TypeKind kind34 = new TypeKind(34, 7);
   public static final TypeKind kind35 = new TypeKind(35, 4);
   public static final TypeKind kind36 = new TypeKind(36, 6);
   public static final TypeKind kind37 = new TypeKind(37, 7);
   static final TypeKind kind38 = new TypeKind(38, 2);
   public static final TypeKind kind39 = new TypeKind(39, 15);
   public static final TypeKind kind40 = new TypeKind(40, -1);
   public static final TypeKind kind41 = new TypeKind(41, 11);
   public static final TypeKind kind42 = new TypeKind(42, 7);
   public static final TypeKind kind43 = new TypeKind(43, 7);
   public static final TypeKind kind44 = new TypeKind(44, 3);
   public static final TypeKind kind45 = new TypeKind(45, 0);
   public static final TypeKind kind46 = new TypeKind(46, 0);
   public static final TypeKind kind47 = new TypeKind(47, 3);
   public static final TypeKind kind48 = new TypeKind(48, 3);
   public static final TypeKind kind49 = new TypeKind(49, -1);
   public static final TypeKind kind50 = new TypeKind(50, -1);
   public static final TypeKind kind51 = new TypeKind(51, 3);
   public static final TypeKind kind52 = new TypeKind(52, 1);
   public static final TypeKind kind53 = new TypeKind(53, 3);
   public static final TypeKind kind54 = new TypeKind(54, 0);
   public static final TypeKind kind55 = new TypeKind(55, -1);
   public static final TypeKind kind56 = new TypeKind(56, -1);
   public static final TypeKind kind57 = new TypeKind(57, 3);
   public static final TypeKind kind58 = new TypeKind(58, -2);
   public static final TypeKind kind59 = new TypeKind(59, -1);
   public static final TypeKind kind60 = new TypeKind(60, 3);
   static final TypeKind kind61 = new TypeKind(61, -1);
   public static final TypeKind kind62 = new TypeKind(62, 6);
   public static final TypeKind kind63 = new TypeKind(63, 7);
   public static final TypeKind kind64 = new TypeKind(64, 4);
   public static final TypeKind kind65 = new TypeKind(65, 3);
   public static final TypeKind kind66 = new TypeKind(66, -1);
   public static final TypeKind kind67 = new TypeKind(67, 4);
   public static final TypeKind kind68 = new TypeKind(68, -1);
   public static final TypeKind kind69 = new TypeKind(69, -1);
   public static final TypeKind kind70 = new TypeKind(70, 4);
   public static final TypeKind kind71 = new TypeKind(71, 11);
   public static final TypeKind kind72 = new TypeKind(72, 3);
   public static final TypeKind kind73 = new TypeKind(73, 3);
   public static final TypeKind kind74 = new TypeKind(74, 3);
   static final TypeKind kind75 = new TypeKind(75, -1);
   public static final TypeKind kind76 = new TypeKind(76, 8);
   public static final TypeKind kind77 = new TypeKind(77, -1);
   public static final TypeKind kind78 = new TypeKind(78, 8);
   public static final TypeKind kind79 = new TypeKind(79, -1);
   public static final TypeKind kind80 = new TypeKind(80, 10);
   /**
    * Carries the largest second value of all the kinds, 26.
    */
   public static final TypeKind kind81 = new TypeKind(81, 26);
   public static final TypeKind kind82 = new TypeKind(82, 2);
   public static final TypeKind kind83 = new TypeKind(83, 11);
   public static final TypeKind kind84 = new TypeKind(84, 7);
   public static final TypeKind kind85 = new TypeKind(85, 7);
   public static final TypeKind kind86 = new TypeKind(86, -1);
   public static final TypeKind kind87 = new TypeKind(87, 8);
   public static final TypeKind kind88 = new TypeKind(88, 15);
   public static final TypeKind kind89 = new TypeKind(89, 8);
   public static final TypeKind kind90 = new TypeKind(90, 22);
   public static final TypeKind kind91 = new TypeKind(91, 2);
   public static final TypeKind kind92 = new TypeKind(92, 8);
   public static final TypeKind kind93 = new TypeKind(93, 2);
   public static final TypeKind kind94 = new TypeKind(94, -1);
   public static final TypeKind kind95 = new TypeKind(95, 3);
   public static final TypeKind kind96 = new TypeKind(96, -2);
   public static final TypeKind kind97 = new TypeKind(97, 3);
   public static final TypeKind kind98 = new TypeKind(98, 0);
   public static final TypeKind kind99 = new TypeKind(99, 16);

   // Named senders that write the same layout as a numbered type share it.
   public static final TypeKind PLAYER_OPTION_1 = kind73;
   /**
    * Each alias is the same object as its target, so an identity comparison against
    * PLAYER_OPTION_4 also matches kind47. An alias must stay below the constant it names; placed
    * above it, the alias would read a field that is still null during class initialization.
    */
   public static final TypeKind PLAYER_OPTION_4 = kind47;
   public static final TypeKind PLAYER_OPTION_6 = kind74;
   public static final TypeKind PLAYER_OPTION_7 = kind16;
   public static final TypeKind CLAN_MEMBER_ACTION = kind7;
   public static final TypeKind NAME_WITH_VALUE = kind15;

   // Senders with a layout of their own; -1 marks a length the sender writes itself.
   public static final TypeKind ADD_FRIEND = new TypeKind(100, -1);
   /**
    * This and the other friend and ignore senders each have their own id even though their second
    * values are the same, so they stay distinct objects.
    */
   public static final TypeKind REMOVE_FRIEND = new TypeKind(101, -1);
   public static final TypeKind DELETE_FRIEND = new TypeKind(102, -1);
   public static final TypeKind ADD_IGNORE = new TypeKind(103, -1);
   public static final TypeKind REMOVE_IGNORE = new TypeKind(104, -1);
   public static final TypeKind clientStateKind = new TypeKind(105, -1);
   /**
    * Second value 0, the same as kind0 and kind45, but a separate instance because its id differs.
    */
   public static final TypeKind keepAlive = new TypeKind(106, 0);
   public static final TypeKind CAMERA_SYNC = new TypeKind(107, 9);
   public static final TypeKind APPEARANCE_UPDATE = new TypeKind(108, 20);
   public static final TypeKind widgetOp1 = new TypeKind(109, 8);
   public static final TypeKind widgetOp2 = new TypeKind(110, 8);
   public static final TypeKind widgetOp3 = new TypeKind(111, 8);
   public static final TypeKind widgetOp4 = new TypeKind(112, 8);
   public static final TypeKind widgetOp5 = new TypeKind(113, 8);
   public static final TypeKind widgetOp6 = new TypeKind(114, 8);
   public static final TypeKind widgetOp7 = new TypeKind(115, 8);
   public static final TypeKind widgetOp8 = new TypeKind(116, 8);
   public static final TypeKind widgetOp9 = new TypeKind(117, 8);
   public static final TypeKind widgetOp10 = new TypeKind(118, 8);
   /**
    * Differs from the ten widgetOp kinds just above only in its second value, 10 instead of 8.
    */
   public static final TypeKind widgetSubOp = new TypeKind(119, 10);
   /**
    * Last kind constructed, holding the highest id, 120.
    */
   public static final TypeKind CLAN_MEMBER_MUTE = new TypeKind(120, -1);
   /**
    * Holds the constructor's id multiplied by a fixed int constant, not the id itself, so code
    * reading it must undo that multiplication before comparing with a plain id.
    */
   final int kindId;
   /**
    * Holds the constructor's second value multiplied by a different fixed int constant, with the
    * same caution as kindId.
    */
   final int weight;
   static BlockFile spriteCache;

   /**
    * Both products use int arithmetic and may wrap on overflow. For example, new TypeKind(2, 1)
    * stores kindId = 2 * -521144563 = -1042289126 and weight = 1 * -1328220213 = -1328220213; a
    * second value of -1 gives weight 1328220213.
    */
   TypeKind(int id, int value) {
      this.kindId = id * -521144563;
      this.weight = value * -1328220213;
   }

   /**
    * Overwrites actor.mode on every call: if the shared friends-and-ignore manager reports a
    * friend entry for actor.name, the mode becomes Utility.secondaryInstance, otherwise
    * Utility.altInstance. The second argument to hasFriendEntry is a fixed constant passed through
    * unchanged. Because the lookup reads current friend-list state, calling this again after that
    * list changes can give the actor a different mode.
    */
   public static void assignModeFromSettings(Actor2 actor) {
      actor.mode = ModelInfo.friendsIgnoreManager.hasFriendEntry(actor.name, 1180976380) ? Utility.secondaryInstance : Utility.altInstance;
   }
}
