/*
 * Passes each stored CameraState entry to release, nulls its slot up to entryCount, then sets the
 * count to zero.
 */
package unnamed;

public interface ListClearer {
   static void clearEntries(CameraState state) {
      if (state == null) {
         state.update();
      }

      for(int index = 0; index < state.entryCount; ++index) {
         state.release(state.entries[index]);
         state.entries[index] = null;
      }

      state.entryCount = 0;
   }
}
