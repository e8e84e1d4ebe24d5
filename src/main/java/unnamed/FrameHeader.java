/*
 * Reads a frame header from the shared VorbisStream bit reader in its constructor: a frame count
 * (one, or a 4-bit field plus one, so 1 to 16), an extra 4-bit field only when there are several
 * frames, and one 8-bit Y and X offset per frame.
 */
package unnamed;

public class FrameHeader
{
  int[] frameOffsetsX;
  int frameExtra;
  int[] frameOffsetsY;
  int frameCount;
  
  FrameHeader()
  {
    BitReader reader = VorbisStream.sharedReader;
    reader.readBits(16, -109832619);
    int hasCount = BitReader.readBit(reader, 1653235589);
    
    if (0 != hasCount) {
      this.frameCount = (reader.readBits(4, 321093066) + 1);
    } else {
      this.frameCount = 1;
    }
    
    int hasExtra = BitReader.readBit(reader, 1447200132);
    if (0 != hasExtra) {
      reader.readBits(8, -2105031834);
    }
    
    reader.readBits(2, -369863483);
    if (this.frameCount > 1) {
      this.frameExtra = reader.readBits(4, -537138198);
    }
    
    this.frameOffsetsY = new int[this.frameCount];
    this.frameOffsetsX = new int[this.frameCount];
    for (int i = 0; i < this.frameCount; i++) {
      // Each frame's leading 8-bit field is read and dropped so the next two reads land on the Y
      // and X offsets.
      reader.readBits(8, 193639292);
      this.frameOffsetsY[i] = reader.readBits(8, -1364385980);
      this.frameOffsetsX[i] = reader.readBits(8, -1795160991);
    }
  }
}
