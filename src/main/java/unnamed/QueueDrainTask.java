/*
 * Drains the mixer's shared priority queue of SceneLoader entries, and the shared AtomicBoolean
 * can stop it early. Each pass holds the queue's monitor only to test for emptiness or
 * cancellation and to remove the head. It then calls that loader's listener outside the lock, so
 * other threads can keep adding work meanwhile. call and the drainQueue variants run the same loop
 * and differ only in the argument passed to process and in call's wrapping of RuntimeExceptions.
 * replaceTags is a standalone helper that turns tag markup into plain text.
 */
package unnamed;

import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

class QueueDrainTask implements Callable {
   
   static int pendingCount;
   final Mixer mixer;
   static final int INITIAL_STATE = 0;
   /**
    * Shared with whoever created the task; setting it stops the loop before the next removal,
    * never in the middle of a listener call.
    */
   final AtomicBoolean cancelled;
   static BlockFile midiArchive;
   
   @Override
   public Object call() {
      try {
         PriorityQueue queue = this.mixer.taskQueue;
         
         while (true) {
            Object result = null;
            SceneLoader loader;
            
            synchronized (queue) {
               // Both exit tests and the removal happen under the same lock, so no other thread
               // can empty the queue between the check and remove().
               if (queue.isEmpty() || this.cancelled.get()) {
                  return null;
               }
               
               loader = (SceneLoader) queue.remove();
            }
            
            // Runs without the lock; an exception here ends the drain with this item already
            // removed and the rest left queued.
            loader.listener.process(664416979);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ns.call(" + ')');
      }
   }

   public Object drainQueue() {
      PriorityQueue queue = this.mixer.taskQueue;

      while (true) {
         Object result = null;
         SceneLoader loader;
         synchronized (queue) {
            if (queue.isEmpty() || this.cancelled.get()) {
               return null;
            }

            loader = (SceneLoader) queue.remove();
         }

         loader.listener.process(780012910);
      }
   }
   
   public static Object drainQueueStatic(QueueDrainTask task) {
      PriorityQueue queue = task.mixer.taskQueue;

      while (true) {
         Object result = null;
         SceneLoader loader;
         synchronized (queue) {
            if (queue.isEmpty() || task.cancelled.get()) {
               return null;
            }

            loader = (SceneLoader) queue.remove();
         }

         loader.listener.process(621605929);
      }
   }
   
   
   QueueDrainTask(Mixer mix, AtomicBoolean cancel) {
      this.mixer = mix;
      this.cancelled = cancel;
   }
   
   public Object drainQueueSafe() {
      PriorityQueue queue = this.mixer.taskQueue;

      while (true) {
         Object result = null;
         SceneLoader loader;
         synchronized (queue) {
            if (queue.isEmpty() || this.cancelled.get()) {
               return null;
            }

            loader = (SceneLoader) queue.remove();
         }

         loader.listener.process(1943000511);
      }
   }

   // Removes <...> tags, turning <lt>, <gt> and <br> into their characters.
   public static String replaceTags(String text, int check) {
      try {
         // With check at 536673507 or more the first character throws IllegalStateException; an
         // empty string returns "" before any test.
         StringBuilder builder = new StringBuilder(text.length());
         int start = 0;
         int tagStart = -1;

         for (int index = 0; index < text.length(); index++) {
            if (check >= 536673507) {
               throw new IllegalStateException();
            }

            char ch = text.charAt(index);
            if ('<' == ch) {
               if (check >= 536673507) {
                  throw new IllegalStateException();
               }

               // A second '<' before any '>' copies the first '<' as literal text and starts the
               // tag again from here.
               builder.append(text.substring(start, index));
               start = index;
               tagStart = index;
            } else if ('>' == ch) {
               if (check >= 536673507) {
                  throw new IllegalStateException();
               }

               // A '>' with no open '<' stays as ordinary text, since start does not move.
               // Example: "a<br>b<col>c" gives "a\nbc", because <br> becomes a newline and an
               // unknown tag such as <col> is dropped.
               if (tagStart != -1) {
                  if (check >= 536673507) {
                     throw new IllegalStateException();
                  }

                  String tag = text.substring(tagStart + 1, index);
                  tagStart = -1;
                  if (tag.equals("lt")) {
                     builder.append("<");
                  } else if (tag.equals("gt")) {
                     if (check >= 536673507) {
                        throw new IllegalStateException();
                     }

                     builder.append(">");
                  } else if (tag.equals("br")) {
                     if (check >= 536673507) {
                        throw new IllegalStateException();
                     }

                     builder.append("\n");
                  }

                  // start moves to each '<' and past a closed tag, so text before a tag is copied
                  // when its '<' is reached.
                  start = index + 1;
               }
            }
         }

         // Copies the trailing text, including an unclosed '<' and whatever follows it.
         if (start < text.length()) {
            if (check >= 536673507) {
               throw new IllegalStateException();
            }

            builder.append(text.substring(start, text.length()));
         }

         return builder.toString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ns.ar(" + ')');
      }
   }

}
