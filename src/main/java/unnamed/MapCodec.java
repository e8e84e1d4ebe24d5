/*
 * Holds a small set of map parameters and a fixed-size integer grid, and fills them by decoding an
 * opcode stream read from an archive entry. Both decode methods fetch the same entry, wrap it in a
 * PacketBuffer2 and loop over one-byte opcodes until a zero opcode ends the stream. The
 * constructor seeds every parameter with a default before decoding overwrites it. A static helper
 * maps a coordinate to a ByteTransform.
 */
package unnamed;

public class MapCodec {
  final int sizeX;
  final int sizeY;

  public int scaleX;
  public int scaleY;

  /**
   * Allocated once in the constructor as sizeY rows of gridDepth columns; opcode 3 overwrites it
   * in place and never resizes it.
   */
  public final int[][] grid;

  public int originX;
  public int originY;

  public int tiltX;
  public int tiltY;

  public int depthMin;
  public int depthMax;

  public int offsetX;
  final int levelCount;

  public int phaseA;
  public int phaseB;

  final int gridDepth;
  final int version = 1;



  /**
   * Overwrites fields in the order their opcodes appear, so a later opcode 2 or 3 replaces the
   * values of an earlier one. Any opcode other than 0 to 3 reads nothing and is skipped, so its
   * payload bytes would be read as the following opcodes.
   */
  public void decode(Archive archive) {
    byte[] data = Archive.readEntry(archive, Archive2.mapIndex.mapEntryId * -893997633, (byte) -30);

    PacketBuffer2 reader = new PacketBuffer2(data);
    for (; ;) {
      int opcode = reader.readUnsignedByte(-766323291);
      if (opcode == 0) break;

      switch (opcode) {
      // Reads one value and discards it, only to advance the reader past it.
      case 1: {
        reader.readMediumUnsigned((byte) 71);
        break;
      }
      case 2: {
        // Eleven values are read in this exact order and stored after multiplying by fixed
        // constants; the order of these lines must match the byte order in the entry.
        originX = 1333016583 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        originY = -82424995 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        depthMin = 538141549 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        depthMax = -230365073 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        tiltX = 1581341893 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        tiltY = 562156903 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        scaleX = -1896796547 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        offsetX = -1500377901 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        phaseA = 383822739 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        phaseB = 848604515 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        scaleY =-1991787831 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
        break;
      }
      case 3: {
        // Reads one value per cell, row by row, so the entry must hold exactly rows times columns
        // values, for example 3 by 5 gives 15.
        for (int row = 0; row < grid.length; row++) {
          for (int col = 0; col < grid[row].length; col++) {
            grid[row][col] = reader.readMediumUnsigned((byte) 99);
          }
        }
        break;
      }
      }
    }
  }

  /**
   * Decodes with the same opcode rules as decode, but the check argument must equal the expected
   * value once opcode 0 is reached, or IllegalStateException is thrown. Any RuntimeException,
   * including one from the reader, is rethrown wrapped by ErrorWrapper.
   */
  public void decodeVersioned(Archive archive, int check) {
    try {
      byte[] data = Archive.readEntry(archive, Archive2.mapIndex.mapEntryId * -893997633,
              (byte) -20);
      PacketBuffer2 reader = new PacketBuffer2(data);
      for (; ;) {
        int opcode = reader.readUnsignedByte(442456413);
        if (opcode == 0) {
          if (check != -211057514) {
            throw new IllegalStateException();
          }
          break;
        }

        switch (opcode) {
          case 1: {
            reader.readMediumUnsigned((byte) -57);
            break;
          }
          case 2: {
            originX = 1333016583 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            originY = -82424995 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            depthMin = 538141549 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            depthMax = -230365073 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            tiltX = 1581341893 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            tiltY = 562156903 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            scaleX = -1896796547 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            offsetX = -1500377901 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            phaseA = 383822739 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            phaseB = 848604515 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            scaleY = -1991787831 * PacketBuffer2.readLargeSmartStatic2(reader, -1798115445);
            break;
          }
          case 3: {
            for (int row = 0; row < grid.length; row++) {
              for (int col = 0; col < grid[row].length; col++) {
                grid[row][col] = reader.readMediumUnsigned((byte) 63);
              }
            }
            break;
          }
        }
      }
    }
    catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "tl.ao(" + ')');
    }

  }

  /**
   * Sets the grid dimensions, then stores each parameter as the negated multiplier used by decode,
   * so every field holds this default until an opcode 2 replaces it.
   */
  public MapCodec() {
    levelCount = 2;

    sizeX = 3;
    sizeY = 3;
    gridDepth = 5;

    grid = new int[sizeY][gridDepth];

    originX = -1333016583;

    originY = 82424995;

    depthMin = -538141549;
    depthMax = 230365073;

    tiltX = -1581341893;
    tiltY = -562156903;

    scaleX = 1896796547;

    offsetX = 1500377901;

    phaseA = -383822739;
    phaseB = -848604515;

    scaleY = 1991787831;
  }

  /**
   * Only a scaled xCoord of 0 is accepted, which returns a new LengthCodec; any other value throws
   * IllegalArgumentException, which is rethrown wrapped by ErrorWrapper.
   */
  public static ByteTransform createCodec(Coordinate coordinate, int check) {
    try {
      switch (coordinate.xCoord * -770302669) {
        case 0:
          return new LengthCodec();
        default: {
          throw new IllegalArgumentException();
        }
      }
    }
    catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "tl.ao(" + ')');
    }
  }
}
