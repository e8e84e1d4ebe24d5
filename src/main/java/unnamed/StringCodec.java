/*
 * Reads and writes string values for the Codec interface. Every read delegates to
 * buffer.readString, and every write casts the value to String and calls writeCString. The write
 * methods differ only in the byte argument they pass and in whether RuntimeExceptions are wrapped.
 * The four interface write methods all route through writeStringChecked.
 */
package unnamed;

final class StringCodec implements Codec {
   static final int TYPE_NONE = -2;
   static final int TYPE_STRING = 1;

   void writeString(String value, Buffer buffer) {
      buffer.writeCString(value, (byte) 73);
   }

   /**
    * The guard argument is ignored, and only exceptions from the write itself are wrapped.
    */
   void writeStringChecked(String value, Buffer buffer, int guard) {
      try {
         buffer.writeCString(value, (byte) 66);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vg.am(" + ')');
      }
   }

   void writeNameField(String value, Buffer buffer) {
      buffer.writeCString(value, (byte) 108);
   }

   @Override
   public Object readAt(Buffer buffer, int guard) {
      try {
         return buffer.readString(-1663993349);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vg.an(" + ')');
      }
   }

   @Override
   public void writeWithTag(Object value, Buffer buffer, byte guard) {
      try {
         // A non-String value fails this cast with a ClassCastException, which the surrounding
         // catch wraps with this method's label.
         this.writeStringChecked((String)value, buffer, -430151294);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "vg.ao(" + ')');
      }
   }

   @Override
   public void writeOptional(Object value, Buffer buffer) {
      // Here the cast sits outside any wrapper, so a non-String value raises a plain
      // ClassCastException.
      this.writeStringChecked((String)value, buffer, -1117727522);
   }

   @Override
   public void writeValue(Object value, Buffer buffer) {
      this.writeStringChecked((String)value, buffer, -31943278);
   }

   @Override
   public Object readValue(Buffer buffer) {
      return buffer.readString(666275515);
   }

   @Override
   public Object readRaw(Buffer buffer) {
      return buffer.readString(438199536);
   }

   @Override
   public void writeIndexed(Object value, Buffer buffer) {
      this.writeStringChecked((String)value, buffer, 1162943400);
   }

   void writeNameValue(String value, Buffer buffer) {
      buffer.writeCString(value, (byte) 12);
   }
}
