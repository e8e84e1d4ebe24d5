/*
 * Resets queued MIDI request entries and hands them to a scene-list rebuild, schedules a path
 * built from fixed prefix and suffix strings, runs a movement update on every non-null object of
 * every scene, and loads a sprite sheet by group name and file suffix. The static methods share no
 * state with one another; each catches RuntimeException and rethrows it through ErrorWrapper.wrap
 * with its own tag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class EntityUpdater extends LinkNode {
   static final int MAX_LAYERS = 2;
   static final int SPAWN_BUDGET = 475000;
   public static LruCache entityCache = new LruCache(64);
   static final int MAX_DEPTH = 5;

   /**
    * Always throws, so the class is used only through its static members.
    */
   EntityUpdater() throws Throwable {
      throw new Error();
   }

   /**
    * An empty SceneQueue.previous skips the rebuild entirely; otherwise a mode of 96 throws
    * IllegalStateException at the top of the first iteration, before any entry is changed.
    */
   public static void flushEntityList(Archive archive, int loops, byte mode) {
      try {
         if (!SceneQueue.previous.isEmpty()) {
            ArrayList list = new ArrayList();
            Iterator iterator = SceneQueue.previous.iterator();

            while (iterator.hasNext()) {
               if (mode == 96) {
                  throw new IllegalStateException();
               }
               Object obj = iterator.next();
               // Every queued element must be a MidiRequestEntry; any other type fails the cast
               // and surfaces wrapped by the catch below.
               MidiRequestEntry request = (MidiRequestEntry)obj;
               request.cached = false;
               request.failed = false;
               request.dirty = false;
               request.ready = false;
               request.archive = archive;
               // loopCount holds loops times a fixed constant with int wrap-around, not the plain
               // loop count.
               request.loopCount = loops * 1154314867;
               request.volume = 0.0F;
               list.add(request);
            }

            // The list holds the same entry objects as the queue, so the resets above are also
            // visible through SceneQueue.previous.
            MouseHandler.rebuildSceneList(list, 966139945 * SceneQueue.endX, -1393237893 * SceneQueue.startX, 598120489 * SceneQueue.endY, SceneQueue.startY * 28300105, false, (byte)-124);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ia.ap(" + ')');
      }
   }

   static final void saveToPath(String path, byte b) {
      try {
         // The byte argument is not used; only the concatenated string reaches the scheduler.
         Scheduler.schedule(GameConstants2.pathPrefix + path + GameConstants2.pathSuffix, 2108178259);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ia.aq(" + ')');
      }
   }

   static final void updateAllEntities(int dummy) {
      try {
         Iterator sceneIterator = client.scenes.iterator();
         while (sceneIterator.hasNext()) {
            // With dummy equal to -187719211 and at least one scene, this throws before any object
            // is updated; with no scenes the method returns normally.
            if (dummy == -187719211) {
               throw new IllegalStateException();
            }
            Scene scene = (Scene)sceneIterator.next();
            Iterator objectIterator = scene.objects.iterator();
            while (objectIterator.hasNext()) {
               if (dummy == -187719211) {
                  return;
               }
               SceneObject sceneObject = (SceneObject)objectIterator.next();
               if (sceneObject != null) {
                  if (dummy == -187719211) {
                     throw new IllegalStateException();
                  }
                  GameUpdater.updateMovement(scene, sceneObject, 564678089 * sceneObject.definition.size, (byte)-7);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ia.iy(" + ')');
      }
   }

   public static ClippedSprite findEntry(Archive sourceArchive, Archive targetArchive, String name, String suffix, int flags) {
      try {
         // When the name and suffix are absent, a flags value of 1126247432 yields null and any
         // other value throws IllegalStateException.
         if (!sourceArchive.hasFile(name, suffix, (byte)10)) {
            if (flags != 1126247432) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            int index = sourceArchive.getGroupIndex(name, (short)16393);
            return SpriteLoader.loadSpriteSheet(sourceArchive, targetArchive, index, sourceArchive.getFileIndex(index, suffix, (byte)-35));
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ia.av(" + ')');
      }
   }
}
