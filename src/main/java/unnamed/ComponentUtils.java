/*
 * Static helpers: one resets a TextLayout and appends a string to it, one detaches the shared
 * MouseHandler from an AWT component, and one masks an int. The last two rethrow any
 * RuntimeException through ErrorWrapper, tagged with the method it came from.
 */
package unnamed;

import java.awt.Component;

public class ComponentUtils {
   static final ComponentUtils defaultInstance = new ComponentUtils();
   static final ComponentUtils alternateInstance = new ComponentUtils();
   static final int FLAG_MASK = 8;
   static final ComponentUtils lateInstance = new ComponentUtils();
   static final ComponentUtils thirdInstance = new ComponentUtils();

   public static EncodedInt createText(TextLayout layout, String text) {
      if (layout == null) {
         layout.relayoutAllAlt();
      }

      layout.clearAll(1843649429);
      return layout.appendText(text, 0, -1928579288);
   }

   ComponentUtils() {
   }

   /**
    * Removes the same MouseHandler.instance as mouse, motion and focus listener, then zeroes
    * MouseHandler.clickState; the flag argument is not read.
    */
   static void detachListeners(Component component, byte flag) {
      try {
         component.removeMouseListener(MouseHandler.instance);
         component.removeMouseMotionListener(MouseHandler.instance);
         component.removeFocusListener(MouseHandler.instance);
         MouseHandler.clickState = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qj.ao(" + ')');
      }
   }

   public static int maskIndex(int value, byte flag) {
      try {
         return (value & -782847243 * BitUtils.HASH_SEED_A) - 1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "qj.ae(" + ')');
      }
   }
}
