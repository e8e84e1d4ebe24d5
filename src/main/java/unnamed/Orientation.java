/*
 * Defines five fixed Orientation instances, each storing an index and a value multiplied by
 * constants and reading the value back through the ValueSource methods. A separate loader returns
 * Animation objects from a shared cache, decoding one from archive bytes on a miss.
 */
package unnamed;

import net.runelite.api.events.PostAnimation;

public class Orientation implements ValueSource {
   
   /**
    * The fields hold the scaled products, not the arguments; valueAt, count and size all read
    * value through one further multiplier.
    */
   Orientation(int index, int value) {
      this.index = index * 478200049;
      this.value = value * 1220444289;
   }

   final int value;
   final int index;

   @Override
   public int valueAt(int dummy) {
      try {
         return this.value * -442384511;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "dg.ao(" + ')');
      }
   }

   @Override
   public int count() {
      return this.value * -442384511;
   }

   @Override
   public int size() {
      return this.value * -442384511;
   }

   static final Orientation DIR_NEG;
   static final Orientation DIR_SEVEN;
   static final Orientation DIR_EIGHT;
   static final Orientation DIR_NINE;

   public static Animation loadObject(int id, int dummy) {
      // Holding the cache lock across lookup, decode and put keeps two callers from building and
      // caching the same id twice.
      synchronized(Animation.sequenceCache) {
         int guard = 837749277;
         Animation result;
         try {
            Animation cached = (Animation)Animation.sequenceCache.get(id);
            if(cached != null) {
               if(guard <= -299440086) {
                  throw new IllegalStateException();
               }
               result = cached;
            } else {
               byte[] data = Archive.loadBytes(Animation.archiveIndex, 12, id, (byte) 98);
               cached = new Animation();
               // Decoding runs only when bytes came back; without them a bare Animation is still
               // initialised and cached under id, so later calls get it without reading the
               // archive again.
               if(data != null) {
                  if(guard <= -299440086) {
                     throw new IllegalStateException();
                  }
                  cached.decode(new PacketBuffer2(data), -2135847390);
               }

               cached.init(-606647902);
               Animation.sequenceCache.put(cached, id);
               result = cached;
            }
         } catch (RuntimeException e) {
            // Wraps only failures in the lookup and decode steps; the id assignment and post below
            // run outside the try.
            throw ErrorWrapper.wrap(e, "dg.ao(" + ')');
         }

         // An animation gets its id once and is then announced to the callbacks
         if(result.id == -1) {
            result.id = id;
            SeedGenerator.clientRef.getCallbacks().post(new PostAnimation(result));
         }

         return result;

      }
   }

   public static final int VALUE_87 = 87;

   static {
      // Indexes 0 to 4 follow this order; DIR_ONE is declared further down but may still be
      // assigned here.
      DIR_NEG = new Orientation(0, -1);
      DIR_ONE = new Orientation(1, 1);
      DIR_SEVEN = new Orientation(2, 7);
      DIR_EIGHT = new Orientation(3, 8);
      DIR_NINE = new Orientation(4, 9);
   }

   static final Orientation DIR_ONE;
   public static final int VALUE_102 = 102;

   static Orientation[] values() {
      // Each call builds a new array in an order that is not index order, so a caller may change
      // it without affecting other callers.
      return new Orientation[] {DIR_EIGHT, DIR_NINE, DIR_NEG, DIR_ONE, DIR_SEVEN};
   }

   static Orientation[] valuesCopy() {
      return new Orientation[] {DIR_EIGHT, DIR_NINE, DIR_NEG, DIR_ONE, DIR_SEVEN};
   }
}
