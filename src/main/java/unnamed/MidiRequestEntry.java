/*
 * Holds one MIDI playback request: the source archive, the group and file ids, the loop count and
 * the looping flag, plus state flags, a volume and mixer references for playback. Both
 * constructors reset the state fields and then pass the ids to initRequest. initRequest first sets
 * the jingle flag through detectJingle and then stores the ids in scaled form. getArchiveId reads
 * the group id back through a multiplier, and isJingle reports the flag set during initialisation.
 */
package unnamed;

import net.runelite.api.MidiRequest;

public class MidiRequestEntry
   implements MidiRequest {
   
   public int fileId = -1376968461;
   public int loopCount;
   boolean ready;
   public boolean jingle;
   public static final int DEFAULT_VOLUME = 50;
   public SoundEffect3 soundEffect;
   /**
    * Kept in scaled form like fileId and loopCount; getArchiveId multiplies it back before
    * returning it.
    */
   public int groupId = -1515050825;
   
   public boolean dirty;
   public Archive archive;
   public ResourceLoader track;
   public Mixer scheduler;
   public boolean cached;
   public boolean looping;
   public boolean failed;
   public float volume;
   
   // Negates both vertex coordinate arrays, then refreshes the model.
   public static void mirrorModel(Model model) {
      if (model == null) {
         model.calculateBounds();
      }
      // Only X and Z are negated; verticesY is left as it is.
      for (int i = 0; i < model.vertexCount; i++) {
         model.verticesX[i] = -((int) model.verticesX[i]);
         model.verticesZ[i] = -((int) model.verticesZ[i]);
      }
      Model.invalidate(model);
   }
   
   /**
    * The result depends only on the archive's own file id being 11, and the group, file, loops and
    * looping arguments are not read. The cast throws ClassCastException when the archive is not a
    * BlockFile.
    */
   public void detectJingle(Archive fs, int group, int file, int loopCount, boolean looping) {
      jingle = ((BlockFile) fs).getFileId() == 11;
   }

   void setValues(Archive archive, int group, int file, int loops, boolean looping) {
      this.archive = archive;
      this.groupId = group * 1226095491;
      this.fileId = file * -514697812;
      this.loopCount = 1154314867 * loops;
      this.looping = looping;
   }


   /**
    * Writes the same fields with the same multipliers as initRequest but leaves jingle untouched.
    */
   void setValuesRaw(Archive archive, int group, int file, int loops, boolean looping) {
      this.archive = archive;
      this.groupId = group * 1515050825;
      this.fileId = file * 1376968461;
      this.loopCount = loops * 1154314867;
      this.looping = looping;
   }
   
   public MidiRequestEntry(Archive fs, String name, String desc, int loopCount, boolean looping) {
      this.loopCount = 0;
      this.volume = 0.0F;
      this.looping = false;
      this.dirty = false;
      this.ready = false;
      // The group is resolved by name first, because the file lookup on the next line needs that
      // group id, read back through -652555527.
      this.groupId = fs.getGroupIdByName(name, (short) -11792) * 1515050825;
      this.fileId = fs.getFileIdByName(-652555527 * this.groupId, desc, (byte) -128) * 1376968461;
      initRequest(this, fs, -652555527 * this.groupId, this.fileId * -794490939, loopCount, looping, (byte) -1);
   }
   
   @Override
   public int getArchiveId() {
      return -652555527 * this.groupId;
   }
   
   public static void initRequest(MidiRequestEntry request, Archive archive, int group, int file, int loops, boolean looping, byte check) {
      if (request == null) {
         request.initFields(archive, group, group, group, looping, check);
      }
      // jingle is set before the field stores below and does not depend on them.
      request.detectJingle(archive, group, file, loops, looping);
      try {
         request.archive = archive;
         request.groupId = group * 1515050825;
         request.fileId = file * 1376968461;
         request.loopCount = loops * 1154314867;
         request.looping = looping;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nr.ao(" + ')');
      }
   }

   public MidiRequestEntry(Archive fs, int group, int file, int loopCount, boolean looping) {
      this.loopCount = 0;
      this.volume = 0.0F;
      this.looping = false;
      this.dirty = false;
      this.ready = false;

      initRequest(this, fs, group, file, loopCount, looping, (byte) -1);
   }
   
   @Override
   public boolean isJingle() {
      return jingle;
   }

   void initFields(Archive archive, int group, int file, int loops, boolean looping, byte check) {
      detectJingle(archive, group, file, loops, looping);
      try {
         this.archive = archive;
         this.loopCount = group * 1515050825;
         this.groupId = file * 1376968461;
         this.groupId = loops * 1154314867;
         this.looping = looping;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "nr.ao(" + ')');
      }
   }

}
