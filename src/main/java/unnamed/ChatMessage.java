/*
 * A chat line that records its type code, name, sender, text, an id, a cycle-based value and a
 * timestamp in seconds. The constructor calls populateMessage, which fills the fields and builds
 * nameText from the name via resolveName. It then resets both cached list states and calls
 * parseMessage, which clears the RuneLite format text and restamps the time. Friend and ignore
 * lookups are lazy: the boolean accessors query a list only while the state is primaryInstance,
 * and the reset and clear methods put it back so the next query looks up again. In clan chat and
 * clan message lines, a text starting with '|' is reported by getType as the CLAN_GIM variant, and
 * getValue strips the bar. The class also holds static decoders for config entries, item slot
 * overrides and map object definitions, plus helpers for projectiles and preferences.
 */
package unnamed;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

/**
 * Chat line held as a cache node and exposed through MessageNode. iconState (the sender is on the
 * friend list) and clanState (on the ignore list) are three-valued: primaryInstance means not yet
 * looked up, secondaryInstance means the name was found in the list, altInstance means it was
 * not.
 */
public class ChatMessage extends CacheNode2 implements MessageNode {
   /**
    * Set when the object is created; parseMessage overwrites it again during construction, and
    * setTimestamp can replace it later.
    */
   public int timestamp = (int)(System.currentTimeMillis() / 1000L);
   String value;
   /**
    * Stored as the type times a constant; getRawType multiplies it by a second constant to get the
    * value handed to ChatMessageType.of.
    */
   int typeCode;
   String sender;
   /**
    * Key used for every friend-list and ignore-list lookup; it is null when the name is null.
    */
   NormalizedName nameText;
   static final String SEPARATOR = ",";
   String name;
   Utility clanState = Utility.primaryInstance;
   /**
    * parseMessage sets this to null each time a message is populated, and only
    * setRuneLiteFormatMessage sets it to anything else.
    */
   public String runeLiteFormatMessage;
   /**
    * Stored as a scaled result of ConfigSource.decrementCounter; getId applies its own multiplier
    * when reading it.
    */
   int id;
   Utility iconState = Utility.primaryInstance;
   static final int MAX_LINE_LENGTH = 24;
   static final int SALT_B = 24;
   /**
    * Filled from client.cycle times a constant on every init path.
    */
   int world;
   static final int SALT_A = -117;

   /**
    * The lookup runs only on the first query after a reset, and later calls reuse the cached
    * clanState. True means nameText was found in the ignore list.
    */
   final boolean isClanMember() {
      if(this.clanState == Utility.primaryInstance) {
         this.updateClanState(1101714900);
      }

      return this.clanState == Utility.secondaryInstance;
   }

   /**
    * Returning to primaryInstance makes the next isIconActive or checkIcon call query the friend
    * list again.
    */
   void clearIconState(byte opaque) {
      try {
         this.iconState = Utility.primaryInstance;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.an(" + ')');
      }
   }

   /**
    * Looks up nameText in the friend list and caches the result. When the name is found and opaque
    * is 1, it returns without storing anything, so iconState keeps its previous value.
    */
   void updateIconState(byte opaque) {
      try {
         Utility state;
         if(ModelInfo.friendsIgnoreManager.friendList.hasAnyKey(this.nameText, (byte)-116)) {
            if(opaque == 1) {
               return;
            }

            state = Utility.secondaryInstance;
         } else {
            state = Utility.altInstance;
         }

         this.iconState = state;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.af(" + ')');
      }
   }

   /**
    * Unlike updateIconState, this always stores a result, found or not, and has no early-return
    * path.
    */
   public static void refreshIconState(ChatMessage message) {
      message.iconState = ModelInfo.friendsIgnoreManager.friendList.hasAnyKey(message.nameText, (byte)-6)?Utility.secondaryInstance:Utility.altInstance;
   }

   /**
    * After this, the next clan query reads the ignore list again instead of using a cached answer.
    */
   void resetClanState(int opaque) {
      try {
         this.clanState = Utility.primaryInstance;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.as(" + ')');
      }
   }

   /**
    * Same lazy lookup as isClanMember, but a name found in the ignore list throws
    * IllegalStateException unless opaque is 2.
    */
   final boolean isClanPending(byte opaque) {
      try {
         if(this.clanState == Utility.primaryInstance) {
            this.updateClanState(1101714900);
         }

         boolean result;
         if(this.clanState == Utility.secondaryInstance) {
            if(opaque != 2) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.aq(" + ')');
      }
   }

   /**
    * Caches whether nameText is in the ignore list. A found name throws IllegalStateException unless
    * opaque is 1101714900, so callers pass exactly that value.
    */
   void updateClanState(int opaque) {
      try {
         Utility state;
         if(ModelInfo.friendsIgnoreManager.ignoreList.hasAnyKey(this.nameText, (byte)-21)) {
            if(opaque != 1101714900) {
               throw new IllegalStateException();
            }

            state = Utility.secondaryInstance;
         } else {
            state = Utility.altInstance;
         }

         this.clanState = state;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.av(" + ')');
      }
   }

   /**
    * Does the same field setup as populateMessage but skips parseMessage, so the timestamp and
    * runeLiteFormatMessage keep their current values.
    */
   void initMessage(int type, String name, String sender, String value) {
      this.id = -1932870571 * ConfigSource.decrementCounter(-2109536036);
      this.world = -288929143 * client.cycle;
      this.typeCode = type * 285737043;
      this.name = name;
      // resolveName reads this.name, so it has to come after the assignment above.
      resolveName(this, -379431246);
      this.sender = sender;
      this.value = value;
      // Both cached states are reset so that lookups done for an earlier name do not carry over to
      // the new one.
      this.clearIconState((byte)110);
      this.resetClanState(-1568018091);
   }

   /**
    * Eager version of the ignore-list lookup: it stores found or not found at once and never
    * throws.
    */
   void refreshClanState() {
      this.clanState = ModelInfo.friendsIgnoreManager.ignoreList.hasAnyKey(this.nameText, (byte)-51)?Utility.secondaryInstance:Utility.altInstance;
   }

   void resetIcon() {
      this.iconState = Utility.primaryInstance;
   }

   /**
    * Full initialisation used by the constructor. It runs the same steps as initMessage and then
    * parseMessage.
    */
   void populateMessage(int type, String name, String sender, String value, int opaque) {
      try {
         this.id = -1932870571 * ConfigSource.decrementCounter(2085572697);
         this.world = -288929143 * client.cycle;
         this.typeCode = type * 285737043;
         this.name = name;
         resolveName(this, -379431246);
         this.sender = sender;
         this.value = value;
         this.clearIconState((byte)98);
         this.resetClanState(-1015550548);
         // parseMessage runs last, so when the name contains '>' its nameText, built from the text
         // after the last '>', replaces the one resolveName just set.
         this.parseMessage(type, name, sender, value);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.ao(" + ')');
      }
   }

   /**
    * Eager friend-list lookup that stores secondaryInstance or altInstance at once.
    */
   void updateIconFromFriends() {
      this.iconState = ModelInfo.friendsIgnoreManager.friendList.hasAnyKey(this.nameText, (byte)-79)?Utility.secondaryInstance:Utility.altInstance;
   }

   @Override
   public int getTimestamp() {
      return this.timestamp;
   }

   void resetIconNow() {
      this.iconState = Utility.primaryInstance;
   }

   void resetClanStateNow() {
      this.clanState = Utility.primaryInstance;
   }

   void clearClanState() {
      this.clanState = Utility.primaryInstance;
   }

   /**
    * Passes 39, not 1, so updateIconState always stores a result here and the state cannot stay
    * primaryInstance after this call.
    */
   final boolean isIconActive() {
      if(this.iconState == Utility.primaryInstance) {
         this.updateIconState((byte)39);
      }

      return this.iconState == Utility.secondaryInstance;
   }

   /**
    * Reads one opcode's payload into def. Opcodes 1 and 2 read one unsigned byte each as a char; 3
    * reads a default string; 4 reads a default int; 5 and 6 read a count followed by that many
    * pairs. Any other opcode reads nothing from the buffer.
    */
   public static void decodeFields(ConfigEntry def, PacketBuffer2 buffer, int opcode) {
      if(def == null) {
         def.getSize(0);
      }

      if(1 == opcode) {
         def.keyType = (char)buffer.readUnsignedByte(325582269);
      } else if(opcode == 2) {
         def.valueType = (char)buffer.readUnsignedByte(1691099119);
      } else if(opcode == 3) {
         def.defaultString = buffer.readString(-1926534825);
      } else if(opcode == 4) {
         def.defaultInt = buffer.readInt((byte)-11) * -1262048563;
      } else if(opcode == 5) {
         // The count comes from an unsigned short, so it is 0 to 65535. Both arrays get the
         // unscaled count, and each pair is read key first, then value; for example, a count of 2
         // reads key, string, key, string.
         def.size = buffer.readUnsignedShort(-668426976) * -1986740541;
         def.keys = new int[-28352021 * def.size];
         def.stringValues = new String[-28352021 * def.size];

         for(int index = 0; index < -28352021 * def.size; ++index) {
            def.keys[index] = buffer.readInt((byte)34);
            def.stringValues[index] = buffer.readString(-126491632);
         }
      } else if(opcode == 6) {
         def.size = buffer.readUnsignedShort(-1274341615) * -1986740541;
         def.keys = new int[def.size * -28352021];
         def.intValues = new int[-28352021 * def.size];

         for(int index = 0; index < -28352021 * def.size; ++index) {
            def.keys[index] = buffer.readInt((byte)-48);
            def.intValues[index] = buffer.readInt((byte)-12);
         }
      }

   }

   /**
    * Same lazy ignore-list query as isClanMember.
    */
   final boolean isClanMemberFlag() {
      if(this.clanState == Utility.primaryInstance) {
         this.updateClanState(1101714900);
      }

      return this.clanState == Utility.secondaryInstance;
   }

   /**
    * Same steps as initMessage, so the timestamp and format text are left as they are.
    */
   void reinitMessage(int type, String name, String sender, String value) {
      this.id = -1932870571 * ConfigSource.decrementCounter(-1759477966);
      this.world = -288929143 * client.cycle;
      this.typeCode = type * 285737043;
      this.name = name;
      resolveName(this, -379431246);
      this.sender = sender;
      this.value = value;
      this.clearIconState((byte)26);
      this.resetClanState(1224340365);
   }

   public void setNameText(NormalizedName nameText) {
      this.nameText = nameText;
   }

   /**
    * Same lazy ignore-list query as isClanMember.
    */
   final boolean isClanBlocked() {
      if(this.clanState == Utility.primaryInstance) {
         this.updateClanState(1101714900);
      }

      return this.clanState == Utility.secondaryInstance;
   }

   /**
    * Stores the raw name and then builds nameText from the text after the last '>'. For example,
    * "<img=1>Bob" gives a key built from "Bob". Unlike resolveName, this does not call
    * stripTagPrefix, and it does not reset iconState or clanState.
    */
   @Override
   public void setName(String name) {
      this.setNameField(name);
      if(name != null) {
         // Drop any leading markup tags, keeping only the text after the last '>'
         int tagEnd = name.lastIndexOf('>');
         if(tagEnd != -1) {
            name = name.substring(tagEnd + 1);
         }

         this.setNameText(new NormalizedName(name, SceneLoader.nameFormat));
      } else {
         this.setNameText((NormalizedName)null);
      }

   }

   /**
    * Applies the reading multiplier to the scaled typeCode; getType, getValue and setValue all go
    * through this method.
    */
   public int getRawType() {
      return this.typeCode * 1466319835;
   }

   /**
    * Same lazy ignore-list query as isClanMember.
    */
   final boolean isModerator() {
      if(this.clanState == Utility.primaryInstance) {
         this.updateClanState(1101714900);
      }

      return this.clanState == Utility.secondaryInstance;
   }

   /**
    * Keeps the '|' marker so that getType still reports the CLAN_GIM variant and getValue still
    * strips it. For example, if the stored text is "|hi" on a clan chat line, setValue("bye")
    * stores "|bye".
    */
   @Override
   public void setValue(String value) {
      String current = this.getValueRaw();
      ChatMessageType type = ChatMessageType.of(this.getRawType());
      // The plain path is taken for any type other than clan chat or clan message, for a null
      // current text, or for a current text without a leading bar.
      if(type != ChatMessageType.CLAN_CHAT && type != ChatMessageType.CLAN_MESSAGE || current == null || !current.startsWith("|")) {
         this.setValueField(value);
      } else {
         this.setValueField("|" + value);
      }

   }

   /**
    * Eager ignore-list lookup; it overwrites any cached clanState.
    */
   void updateClanStateFromFriends() {
      this.clanState = ModelInfo.friendsIgnoreManager.ignoreList.hasAnyKey(this.nameText, (byte)-50)?Utility.secondaryInstance:Utility.altInstance;
   }

   @Override
   public void setSender(String sender) {
      this.sender = sender;
   }

   /**
    * Looks up the icon state on first use and reports whether the name is in the friend list.
    */
   public static boolean checkIcon(ChatMessage message, byte opaque) {
      if(message == null) {
         message.isClanMemberCheck(opaque);
      }

      try {
         // Passes -62, which is not 1, so updateIconState always stores a result here.
         if(message.iconState == Utility.primaryInstance) {
            message.updateIconState((byte)-62);
         }

         return message.iconState == Utility.secondaryInstance;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.ae(" + ')');
      }
   }

   public void setNameField(String name) {
      this.name = name;
   }

   /**
    * Eager ignore-list lookup, identical in effect to refreshClanState.
    */
   void updateClanStateFromIgnore() {
      this.clanState = ModelInfo.friendsIgnoreManager.ignoreList.hasAnyKey(this.nameText, (byte)-79)?Utility.secondaryInstance:Utility.altInstance;
   }

   @Override
   public int getId() {
      return this.id * 83124477;
   }

   public void setValueField(String value) {
      this.value = value;
   }

   @Override
   public String getName() {
      return this.name;
   }

   /**
    * The name passes through stripTagPrefix and is then normalised with SceneLoader.nameFormat. A
    * null name gives a null nameText, which later list lookups then receive as their key.
    */
   public static void resolveName(ChatMessage message, int opaque) {
      if(message == null) {
         message.resolveNameChecked(opaque);
      } else {
         try {
            if(message.name != null) {
               message.nameText = new NormalizedName(Script2.stripTagPrefix(message.name, (byte)-75), SceneLoader.nameFormat);
            } else {
               message.nameText = null;
            }

         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "cu.am(" + ')');
         }
      }
   }

   /**
    * Eager ignore-list lookup that overwrites any cached clanState.
    */
   void updateClanStateFromFriendsChat() {
      this.clanState = ModelInfo.friendsIgnoreManager.ignoreList.hasAnyKey(this.nameText, (byte)-104)?Utility.secondaryInstance:Utility.altInstance;
   }

   /**
    * Instance form of resolveName for this message.
    */
   final void resolveNameText() {
      if(this.name != null) {
         this.nameText = new NormalizedName(Script2.stripTagPrefix(this.name, (byte)-72), SceneLoader.nameFormat);
      } else {
         this.nameText = null;
      }

   }

   /**
    * All setup goes through populateMessage, so a new message always runs parseMessage as well.
    */
   ChatMessage(int type, String name, String sender, String value) {
      this.populateMessage(type, name, sender, value, 1882833110);
   }

   /**
    * Only the name is read; type, sender and value are not. When the name has no '>', nameText
    * keeps the value set by resolveName.
    */
   public void parseMessage(int type, String name, String sender, String value) {
      this.runeLiteFormatMessage = null;
      this.timestamp = (int)(System.currentTimeMillis() / 1000L);
      if(name != null) {
         int tagEnd = name.lastIndexOf('>');
         if(tagEnd != -1) {
            this.setNameText(new NormalizedName(name.substring(tagEnd + 1), SceneLoader.nameFormat));
         }
      }

   }

   /**
    * Reads a flag byte whose bits 1, 2, 4 and 8 choose which override blocks follow. The blocks
    * are read in a fixed order: recolors, retextures, a model pair and an extra model pair. Any
    * opaque of 2143707167 or more throws as soon as a present block is reached.
    */
   public static ItemSlot decodeModel(int id, PacketBuffer2 buffer, int opaque) {
      try {
         int flags = buffer.readUnsignedByte(1603406770);
         int hasRecolors = (flags & 1) != 0?1:0;
         int hasRetextures;
         if((flags & 2) != 0) {
            if(opaque >= 2143707167) {
               throw new IllegalStateException();
            }

            hasRetextures = 1;
         } else {
            hasRetextures = 0;
         }

         int hasModels;
         if(0 != (flags & 4)) {
            if(opaque >= 2143707167) {
               throw new IllegalStateException();
            }

            hasModels = 1;
         } else {
            hasModels = 0;
         }

         int hasExtraModels;
         if((flags & 8) != 0) {
            if(opaque >= 2143707167) {
               throw new IllegalStateException();
            }

            hasExtraModels = 1;
         } else {
            hasExtraModels = 0;
         }

         ItemSlot slot = new ItemSlot(id);
         if(0 != hasRecolors) {
            if(opaque >= 2143707167) {
               throw new IllegalStateException();
            }

            // Two 4-bit slot indices packed in one byte; 15 means no entry
            int packed = buffer.readUnsignedByte(834924197);
            int[] indices = new int[]{packed & 15, packed >> 4 & 15};
            boolean canApply;
            // Values are stored only if the slot already has a recolor array of exactly two
            // entries; otherwise they are read and discarded.
            if(slot.recolors != null) {
               if(opaque >= 2143707167) {
                  throw new IllegalStateException();
               }

               if(indices.length == slot.recolors.length) {
                  if(opaque >= 2143707167) {
                     throw new IllegalStateException();
                  }

                  canApply = true;
               } else {
                  canApply = false;
               }
            } else {
               canApply = false;
            }

            // Each index other than 15 is followed by a two-byte value, read even when canApply is
            // false so later blocks stay aligned. For example, packed 0xF2 gives indices {2, 15}:
            // one short is read and stored into recolors[2].
            for(int index = 0; index < 2; ++index) {
               if(opaque >= 2143707167) {
                  throw new IllegalStateException();
               }

               if(indices[index] != 15) {
                  if(opaque >= 2143707167) {
                     throw new IllegalStateException();
                  }

                  short color = (short)buffer.readUnsignedShort(-237357441);
                  if(canApply) {
                     if(opaque >= 2143707167) {
                        throw new IllegalStateException();
                     }

                     slot.recolors[indices[index]] = color;
                  }
               }
            }
         }

         if(hasRetextures != 0) {
            if(opaque >= 2143707167) {
               throw new IllegalStateException();
            }

            int packed = buffer.readUnsignedByte(252363247);
            int[] indices = new int[]{packed & 15, packed >> 4 & 15};
            boolean canApply;
            if(null != slot.retextures) {
               if(opaque >= 2143707167) {
                  throw new IllegalStateException();
               }

               if(slot.retextures.length == indices.length) {
                  if(opaque >= 2143707167) {
                     throw new IllegalStateException();
                  }

                  canApply = true;
               } else {
                  canApply = false;
               }
            } else {
               canApply = false;
            }

            // Same scheme as the recolor loop: each index other than 15 consumes one short, and it
            // is stored only when canApply is true.
            for(int index = 0; index < 2; ++index) {
               if(opaque >= 2143707167) {
                  throw new IllegalStateException();
               }

               if(indices[index] != 15) {
                  short texture = (short)buffer.readUnsignedShort(1033881127);
                  if(canApply) {
                     slot.retextures[indices[index]] = texture;
                  }
               }
            }
         }

         if(hasModels != 0) {
            if(opaque >= 2143707167) {
               throw new IllegalStateException();
            }

            // Both model ids are read as unsigned shorts and stored scaled by constants.
            slot.modelA = buffer.readUnsignedShort(-992894948) * -100866043;
            slot.modelB = buffer.readUnsignedShort(1031376505) * -625852241;
         }

         if(hasExtraModels != 0) {
            if(opaque >= 2143707167) {
               throw new IllegalStateException();
            }

            // The extra pair follows the model pair when both flags are set, which matches the
            // order of the checks.
            slot.extraModelA = buffer.readUnsignedShort(-2008137352) * -1845606983;
            slot.extraModelB = buffer.readUnsignedShort(1157892069) * -1491482175;
         }

         return slot;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.ao(" + ')');
      }
   }

   public String getValueRaw() {
      return this.value;
   }

   @Override
   public void setRuneLiteFormatMessage(String runeLiteFormatMessage) {
      this.runeLiteFormatMessage = runeLiteFormatMessage;
   }

   /**
    * For example, a clan chat line whose raw text is "|hi" is reported as CLAN_GIM_CHAT. Without
    * the bar, or for other types, the type from ChatMessageType.of is returned unchanged.
    */
   @Override
   public ChatMessageType getType() {
      ChatMessageType type = ChatMessageType.of(this.getRawType());
      if(type == ChatMessageType.CLAN_CHAT) {
         String raw = this.getValueRaw();
         if(raw != null && raw.startsWith("|")) {
            return ChatMessageType.CLAN_GIM_CHAT;
         }
      } else if(type == ChatMessageType.CLAN_MESSAGE) {
         String raw = this.getValueRaw();
         if(raw != null && raw.startsWith("|")) {
            return ChatMessageType.CLAN_GIM_MESSAGE;
         }
      }

      return type;
   }

   /**
    * Sets the linked archive, sizes instances from the file count of group 35, and creates a
    * definition for every index. Only entries whose file data is non-null are decoded and bounded.
    * With a non-zero opaque it returns before the first entry, so the array is left all null.
    */
   public static void loadDefinitions(Archive configArchive, Archive linkedArchive, byte opaque) {
      try {
         MapObjectDefinition.archive = linkedArchive;
         MapObjectDefinition.fileCount = configArchive.getFileCount(35, 1909741515) * -1892426273;
         MapObjectDefinition.instances = new MapObjectDefinition[-1840767457 * MapObjectDefinition.fileCount];

         for(int index = 0; index < -1840767457 * MapObjectDefinition.fileCount; ++index) {
            if(opaque != 0) {
               return;
            }

            byte[] data = Archive.takeFile(configArchive, 35, index, (byte)64);
            // A default definition is created even when the file is missing, so every index is
            // filled.
            MapObjectDefinition.instances[index] = new MapObjectDefinition(index);
            if(null != data) {
               if(opaque != 0) {
                  throw new IllegalStateException();
               }

               // computeBoundsStatic runs only after decodeOpcodes has filled in the fields.
               MapObjectDefinition.instances[index].decodeOpcodes(new PacketBuffer2(data), 74976033);
               MapObjectDefinition.computeBoundsStatic(MapObjectDefinition.instances[index], 1815447422);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.ao(" + ')');
      }
   }

   /**
    * Applies the initMessage steps to the given message, leaving its timestamp and format text as
    * they are.
    */
   public static void initStatic(ChatMessage message, int type, String name, String sender, String value) {
      if(message == null) {
         message.getRuneLiteFormatMessage();
      }

      message.id = -1932870571 * ConfigSource.decrementCounter(-587422062);
      message.world = -288929143 * client.cycle;
      message.typeCode = type * 285737043;
      message.name = name;
      resolveName(message, -379431246);
      message.sender = sender;
      message.value = value;
      message.clearIconState((byte)-87);
      message.resetClanState(-189417417);
   }

   /**
    * Creates a projectile between two tiles on one plane and adds it to the scene. For example,
    * tile 10 becomes local coordinate 10*128+64 = 1344. Start and end heights are the interpolated
    * ground height minus startHeight and endHeight. Times are startDelay and endDelay plus the
    * scaled client.cycle.
    */
   static void addDrawObject(int plane, int sourceX, int sourceY, int targetX, int targetY, int targetIndex, int graphicId,
         int startHeight, int endHeight, int startDelay, int endDelay, int arcSlope, int startOffset, int sourceIndex, byte opaque) {
      try {
         // Tile coordinates to the centre of the tile in local units
         int localSourceX = sourceX * 128 + 64;
         int localSourceY = 128 * sourceY + 64;
         int localTargetX = targetX * 128 + 64;
         int localTargetY = 128 * targetY + 64;
         Projectile projectile = new Projectile(graphicId, plane, localSourceX, localSourceY,
               SpotAnimation.interpolateHeight(SceneHolder.scene, localSourceX, localSourceY, plane, 1862220805) - startHeight,
               startDelay + client.cycle * -1542355843, endDelay + -1542355843 * client.cycle, arcSlope, startOffset,
               sourceIndex, targetIndex, endHeight);
         // The target is set before the projectile is added, so it enters the scene list with its
         // end point already known.
         projectile.setTarget(localTargetX, localTargetY,
               SpotAnimation.interpolateHeight(SceneHolder.scene, localTargetX, localTargetY, plane, 2038049604) - endHeight,
               client.cycle * -1542355843 + startDelay, (byte)-4);
         SceneHolder.scene.projectiles.add(projectile);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.kp(" + ')');
      }
   }

   @Override
   public void setTimestamp(int timestamp) {
      this.timestamp = timestamp;
   }

   /**
    * Static form of resolveNameText, used on the non-null path.
    */
   public static void refreshNameText(ChatMessage message) {
      if(message == null) {
         message.resolveSenderName();
         return;
      }

      if(message.name != null) {
         message.nameText = new NormalizedName(Script2.stripTagPrefix(message.name, (byte)-54), SceneLoader.nameFormat);
      } else {
         message.nameText = null;
      }
   }

   @Override
   public String getSender() {
      return this.sender;
   }

   @Override
   public String getRuneLiteFormatMessage() {
      return this.runeLiteFormatMessage;
   }

   final void resolveNameChecked(int opaque) {
      try {
         if(this.value != null) {
            this.nameText = new NormalizedName(Script2.stripTagPrefix(this.name, (byte)-75), SceneLoader.nameFormat);
         } else {
            this.nameText = null;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.am(" + ')');
      }
   }

   final void resolveSenderName() {
      if(this.name != null) {
         this.nameText = new NormalizedName(Script2.stripTagPrefix(this.sender, (byte)-72), SceneLoader.nameFormat);
      } else {
         this.nameText = null;
      }

   }

   /**
    * Stores the seed scaled, then runs the pending script and refreshes preferences in that order,
    * after the write.
    */
   public static void setPreferencesSeed(PreferencesStore store, int seed) {
      if(store == null) {
         store.isDisplayedState();
      }

      store.seed = seed * -481490549;
      PriorityComparator2.runPendingScript((byte)41);
      PlayerList.refreshPreferences(-1391053273);
   }

   /**
    * For example, "|hello" on a clan message line returns "hello". The same text on a public chat
    * line is returned with the bar kept.
    */
   @Override
   public String getValue() {
      String raw = this.getValueRaw();
      if(raw != null && raw.startsWith("|")) {
         ChatMessageType type = ChatMessageType.of(this.getRawType());
         if(type == ChatMessageType.CLAN_CHAT || type == ChatMessageType.CLAN_MESSAGE) {
            return raw.substring(1);
         }
      }

      return raw;
   }

   final boolean isClanMemberCheck(byte opaque) {
      try {
         if(this.clanState == Utility.secondaryInstance) {
            this.clearIconState((byte)-62);
         }

         return this.iconState == Utility.secondaryInstance;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "cu.ae(" + ')');
      }
   }
}
