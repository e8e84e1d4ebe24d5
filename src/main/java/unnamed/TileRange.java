/*
 * Holds a range over a tile data array, made of a level span, a start index and two flags, and
 * rescales all of it through a ColorCodec. Every decodeRange method and decodeRangeStatic does the
 * same in-place work and returns the same object. Each resamples tileData, scales maxLevel, then
 * maps minLevel and startIndex through scaledPosition, keeping the two distinct unless they
 * started equal. unlinkAll is a static helper that empties a sentinel-based LinkList.
 */
package unnamed;

public class TileRange extends BaseState
{
  int startIndex;
  public short[] tileData;
  public int minLevel;
  public int maxLevel;
  public boolean flagged;
  boolean reversed = false;
  
  public static void unlinkAll(LinkList list) {
    // Throws on a null list
    if (list == null) {
      list.assertValid();
    }
    // The list is circular around its sentinel, so it is empty once the node after the sentinel is
    // the sentinel itself; each pass unlinks the current first node.
    while (true) {
      ListNode node = list.sentinel.next;
      if (node == list.sentinel) {
        // cursor is cleared only after the last node is gone, so it never points at an unlinked
        // node.
        list.cursor = null;
        return;
      }
      ListNode.unlink(node);
    }
  }
  

  /**
   * Parameter order differs from field order: maxLevel comes first, then tileData, minLevel and
   * startIndex.
   */
  TileRange(int maxLevel, short[] tileData, int minLevel, int startIndex, boolean flagged, boolean reversed)
  {
    this.maxLevel = maxLevel;
    this.tileData = tileData;
    this.minLevel = minLevel;
    this.startIndex = startIndex;
    this.flagged = flagged;
    this.reversed = reversed;
  }
  
  public TileRange decodeRangeA(ColorCodec codec)
  {
    this.tileData = codec.resample(this.tileData, (byte)-86);
    this.maxLevel = codec.scaleCountChecked(this.maxLevel, (byte)-112);
    // Equal positions are scaled once and written to both fields, so a range that started
    // collapsed stays collapsed.
    if (this.minLevel == this.startIndex)
    {
      this.minLevel = (this.startIndex = ColorCodec.scaledPosition(codec, this.minLevel, (byte)60));
    }
    else
    {
      this.minLevel = ColorCodec.scaledPosition(codec, this.minLevel, (byte)60);
      this.startIndex = ColorCodec.scaledPosition(codec, this.startIndex, (byte)60);
      // Two different positions can scale to the same value; minLevel is then moved one below. For
      // example, 5 and 6 both mapping to 3 leave minLevel 2 and startIndex 3.
      if (this.minLevel == this.startIndex) {
        this.minLevel -= 1;
      }
    }
    
    return this;
  }
  
  /**
   * Delegates to decodeRangeB, so the two always give the same result.
   */
  public TileRange decodeRangeE(ColorCodec codec) {
    return decodeRangeB(codec);
  }
  
  public TileRange decodeRangeB(ColorCodec codec) {
    this.tileData = codec.resample(this.tileData, (byte)-56);
    this.maxLevel = codec.scaleCountChecked(this.maxLevel, (byte)-18);
    if (this.minLevel == this.startIndex)
    {
      this.minLevel = (this.startIndex = ColorCodec.scaledPosition(codec, this.minLevel, (byte)60));
    }
    else
    {
      this.minLevel = ColorCodec.scaledPosition(codec, this.minLevel, (byte)60);
      this.startIndex = ColorCodec.scaledPosition(codec, this.startIndex, (byte)60);
      if (this.minLevel == this.startIndex) {
        this.minLevel -= 1;
      }
    }
    
    return this;
  }
  
  boolean isReversed()
  {
    return this.reversed;
  }
  
  /**
   * Same steps as decodeRangeB, applied to the given range instead of this one.
   */
  public static TileRange decodeRangeStatic(TileRange range, ColorCodec codec) {
    range.tileData = codec.resample(range.tileData, (byte)-17);
    range.maxLevel = codec.scaleCountChecked(range.maxLevel, (byte)-2);
    if (range.minLevel == range.startIndex)
    {
      range.minLevel = (range.startIndex = ColorCodec.scaledPosition(codec, range.minLevel, (byte)60));
    }
    else
    {
      range.minLevel = ColorCodec.scaledPosition(codec, range.minLevel, (byte)60);
      range.startIndex = ColorCodec.scaledPosition(codec, range.startIndex, (byte)60);
      if (range.minLevel == range.startIndex) {
        range.minLevel -= 1;
      }
    }
    
    return range;
  }
  
  public TileRange decodeRangeC(ColorCodec codec) {
    this.tileData = codec.resample(this.tileData, (byte)-78);
    this.maxLevel = codec.scaleCountChecked(this.maxLevel, (byte)-94);
    if (this.minLevel == this.startIndex)
    {
      this.minLevel = (this.startIndex = ColorCodec.scaledPosition(codec, this.minLevel, (byte)60));
    }
    else
    {
      this.minLevel = ColorCodec.scaledPosition(codec, this.minLevel, (byte)60);
      this.startIndex = ColorCodec.scaledPosition(codec, this.startIndex, (byte)60);
      if (this.minLevel == this.startIndex) {
        this.minLevel -= 1;
      }
    }
    
    return this;
  }
  
  public TileRange decodeRangeD(ColorCodec codec) {
    this.tileData = codec.resample(this.tileData, (byte)-120);
    this.maxLevel = codec.scaleCountChecked(this.maxLevel, (byte)-61);
    if (this.minLevel == this.startIndex)
    {
      this.minLevel = (this.startIndex = ColorCodec.scaledPosition(codec, this.minLevel, (byte)60));
    }
    else
    {
      this.minLevel = ColorCodec.scaledPosition(codec, this.minLevel, (byte)60);
      this.startIndex = ColorCodec.scaledPosition(codec, this.startIndex, (byte)60);
      if (this.minLevel == this.startIndex) {
        this.minLevel -= 1;
      }
    }
    
    return this;
  }
}
