/*
 * Provides three fixed Stance constants that pair an index with a value and expose that value
 * through ValueSource. It also has a sentence-case text helper and a step that adds the local
 * player to a scene. Index and value are stored multiplied by constants, and valueAt and size both
 * read value back with the same multiplier.
 */
package unnamed;

public class Stance implements ValueSource {
   static final Stance VALUE_TWO;
   static final Stance VALUE_ONE;
   static int[] table;
   public final int index;
   final int value;
   static final int LIMIT = 171;
   public static final int STEP = 1;
   /**
    * Static initializers run in source order, so VALUE_ZERO, with index 2 and value 0, is built
    * before the block below creates VALUE_ONE and VALUE_TWO.
    */
   static final Stance VALUE_ZERO = new Stance(2, 0);
   static int counter;
   static final int BASE = 25;
   static SharedHandle handle;

   static {
      VALUE_ONE = new Stance(1, 1);
      VALUE_TWO = new Stance(0, 2);
   }

   @Override
   public int valueAt(int salt) {
      try {
         return this.value * -1224077425;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jt.ao(" + ')');
      }
   }

   Stance(int index, int value) {
      this.index = index * 1501940891;
      this.value = value * 901263215;
   }

   @Override
   public int count() {
      // Multiplies value by a different constant from the one valueAt and size use.
      return this.value * -1763546918;
   }

   @Override
   public int size() {
      return this.value * -1224077425;
   }

   /**
    * Adds the local player to the scene; does nothing unless client.renderSelf is set (::renderself
    * toggles it). Salt is checked only in that case, and any salt other than 20 throws.
    */
   static void flushPending(Scene target, byte salt) {
      try {
         if (client.renderSelf) {
            if (salt != 20) {
               throw new IllegalStateException();
            }

            EntityRenderer.updateEntityPosition(target, 1020825481 * client.localPlayerIndex, false, -1111067599);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jt.ix(" + ')');
      }
   }

   // mode 2 capitalises the next character, 0 lowercases it, 1 keeps it unless it is upper case
   public static String toSentenceCase(String text, byte salt) {
      try {
         // Every character is written back at its own position, so the result has the input's
         // length. In 'hi. THERE', the h and the T pass through CollisionMap2.toTitleCharacter and
         // the other letters are lowercased. Any salt of 27 or more throws on the first character,
         // and an empty string returns empty without a check.
         int length = text.length();
         char[] chars = new char[length];
         int mode = 2;

         for(int i = 0; i < length; ++i) {
            if (salt >= 27) {
               throw new IllegalStateException();
            }

            char c = text.charAt(i);
            if (mode == 0) {
               if (salt >= 27) {
                  throw new IllegalStateException();
               }

               c = Character.toLowerCase(c);
            } else if (mode != 2) {
               if (salt >= 27) {
                  throw new IllegalStateException();
               }

               if (Character.isUpperCase(c)) {
                  if (salt >= 27) {
                     throw new IllegalStateException();
                  }

                  c = CollisionMap2.toTitleCharacter(c, (byte)-44);
               }
            } else {
               c = CollisionMap2.toTitleCharacter(c, (byte)-44);
            }

            // A letter moves to mode 0; '.', '?' and '!' move to mode 2; a space moves to mode 1
            // unless mode is 2; any other character moves to mode 1. So in 'a b' the b is left as
            // it is, while in 'a B' the B goes through toTitleCharacter.
            if (Character.isLetter(c)) {
               if (salt >= 27) {
                  throw new IllegalStateException();
               }

               mode = 0;
            } else if ('.' == c) {
               mode = 2;
            } else if (salt >= 27) {
               throw new IllegalStateException();
            } else if (c != '?') {
               if (c != '!') {
                  if (Character.isSpaceChar(c)) {
                     if (salt >= 27) {
                        throw new IllegalStateException();
                     }

                     if (2 != mode) {
                        if (salt >= 27) {
                           throw new IllegalStateException();
                        }

                        mode = 1;
                     }
                  } else {
                     mode = 1;
                  }
               } else {
                  if (salt >= 27) {
                     throw new IllegalStateException();
                  }

                  mode = 2;
               }
            } else {
               mode = 2;
            }

            chars[i] = c;
         }

         return new String(chars);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "jt.au(" + ')');
      }
   }
}
