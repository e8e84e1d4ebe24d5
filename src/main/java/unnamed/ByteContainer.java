/*
 * An abstract holder of bytes with three static helpers that turn an Object into a byte array by
 * the same rules; the helpers differ only in name. Subclasses supply the abstract getters and
 * setters, and encode is what the helpers call for a ByteContainer.
 */
package unnamed;

public abstract class ByteContainer {
   abstract byte[] getBytes();

   ByteContainer() {
   }

   /**
    * The static helpers always pass 32 as the flag.
    */
   abstract byte[] encode(byte flag);

   /**
    * Null yields null. A byte array is returned as is or as a fresh copy, depending on copy. A
    * ByteContainer is encoded, and copy has no effect on that result. Any other type throws
    * IllegalArgumentException.
    */
   public static byte[] asBytes(Object source, boolean copy) {
      if(null == source) {
         return null;
      } else if(source instanceof byte[]) {
         byte[] bytes = (byte[])source;
         if(copy) {
            int length = bytes.length;
            byte[] result = new byte[length];
            // The copy has its own storage, so later writes to the source or to the result don't
            // show in the other.
            System.arraycopy(bytes, 0, result, 0, length);
            return result;
         } else {
            // Without copy the caller gets the same array, and a change on either side is seen by
            // the other.
            return bytes;
         }
      } else if(source instanceof ByteContainer) {
         ByteContainer buffer = (ByteContainer)source;
         // Whether the result shares storage with the container depends on the subclass's encode.
         return buffer.encode((byte)32);
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Same contract as asBytes: null gives null, arrays are optionally copied, ByteContainers are encoded,
    * and other types are rejected.
    */
   public static byte[] asBytesAlt(Object source, boolean copy) {
      if(null == source) {
         return null;
      } else if(source instanceof byte[]) {
         byte[] bytes = (byte[])source;
         if(copy) {
            int length = bytes.length;
            byte[] result = new byte[length];
            // Same as asBytes: with copy, the result has its own storage.
            System.arraycopy(bytes, 0, result, 0, length);
            return result;
         } else {
            // Same as asBytes: without copy, the array is shared with the caller.
            return bytes;
         }
      } else if(source instanceof ByteContainer) {
         ByteContainer buffer = (ByteContainer)source;
         return buffer.encode((byte)32);
      } else {
         throw new IllegalArgumentException();
      }
   }

   public abstract void setBytes(byte[] data);

   abstract byte[] getData();

   public abstract void writeBytes(byte[] data, int offset);

   /**
    * Same contract as asBytes; here too the copy flag applies only to plain byte arrays.
    */
   public static byte[] asBytesCopy(Object source, boolean copy) {
      if(null == source) {
         return null;
      } else if(source instanceof byte[]) {
         byte[] bytes = (byte[])source;
         if(copy) {
            int length = bytes.length;
            byte[] result = new byte[length];
            // Same as asBytes: with copy, the result has its own storage.
            System.arraycopy(bytes, 0, result, 0, length);
            return result;
         } else {
            // Same as asBytes: without copy, the array is shared with the caller.
            return bytes;
         }
      } else if(source instanceof ByteContainer) {
         ByteContainer buffer = (ByteContainer)source;
         return buffer.encode((byte)32);
      } else {
         throw new IllegalArgumentException();
      }
   }

   abstract byte[] getRawBytes();

   public abstract void setData(byte[] data);

   abstract byte[] getSize();

   public abstract void readBytes(byte[] data);

   public abstract void writeAll(byte[] data);
}
