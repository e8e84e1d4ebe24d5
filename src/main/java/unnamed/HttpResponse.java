/*
 * Captures one HTTP exchange as an immutable snapshot. Status code, reason message, header map and
 * full body are read from an HttpURLConnection in the constructor, or a message-only instance is
 * built with no headers and an empty body. The code is kept in scaled form and is read back
 * through the factor 2077965391 in getCodeValue and getCode. The same factor is used for the
 * error-stream test. The class also holds static client helpers: recording a selected spell target
 * on a widget, a fixed-point cross product, and merging flagged scene tiles into CameraState
 * occluders.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Map;

public class HttpResponse
{
  /**
   * Held in scaled form; read it through getCodeValue or getCode rather than directly.
   */
  final int code;

  final String message;

  /**
   * null for instances built from a message alone.
   */
  final Map headers;

  final String body;

  static final int SHORT_TAG = 46;

  static final int LONG_TAG = 1076101504;

  public static final int MAX_LENGTH = 1792;

  /**
   * Does all network work synchronously: getResponseCode blocks until the response status arrives,
   * and the whole body is read before the constructor returns, so an IOException from any step
   * reaches the caller.
   */
  HttpResponse(HttpURLConnection connection) throws IOException
  {
    this.code = (connection.getResponseCode() * -1112384849);
    this.message = connection.getResponseMessage();
    this.headers = connection.getHeaderFields();
    StringBuilder bodyBuilder = new StringBuilder();

    // A status of 300 or above reads getErrorStream, which can be null when there is no error
    // body; anything lower reads getInputStream. For example, a 404 with a text body yields that
    // text as body.
    InputStream inputStream =
        2077965391 * code >= 300 ? connection.getErrorStream() : connection.getInputStream();

    if(null != inputStream)
    {
      // InputStreamReader without a charset decodes with the platform default charset, so
      // non-ASCII bodies depend on the JVM's settings.
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

      // readLine strips line terminators and append adds none back, so a body of "a\nb\n" is
      // stored as "ab".
      for(String data; (data = bufferedReader.readLine()) != null; bodyBuilder.append(data))
        ;

      inputStream.close();
    }

    // body is never null: it is at worst the empty builder's string.
    this.body = bodyBuilder.toString();
  }

  /**
   * Builds a response without any network access. headers stays null and body empty, so header
   * callers must handle null.
   */
  HttpResponse(String message)
  {
    // A fixed stored value; getCode returns it after the usual scaling.
    this.code = 1722659184;
    this.message = message;
    this.headers = null;
    this.body = "";
  }

  /**
   * Applies the scaling factor to the stored field; getCode(int) returns the same value.
   */
  public int getCodeValue()
  {
    return code * 2077965391;
  }

  /**
   * getPayload, getText, getBody, getContent and the int-taking body getters all return the same
   * non-null string.
   */
  public String getPayload()
  {
    return body;
  }

  public String getText()
  {
    return body;
  }

  public String getBody()
  {
    return body;
  }

  /**
   * The argument is ignored.
   */
  public String getBodyChecked(int ignored)
  {
    try
    {
      return this.body;
    }
    catch(RuntimeException e)
    {
      throw ErrorWrapper.wrap(e, "ai.af(" + ')');
    }
  }

  public String getContent()
  {
    return body;
  }

  /**
   * getHeaderMap, getHeaders and getHeadersOrThrow all return the same reference, the map taken
   * from getHeaderFields or null for a message-only instance.
   */
  public Map getHeaderMap()
  {
    return headers;
  }

  public Map getHeaders()
  {
    return headers;
  }

  public Map getHeadersOrThrow(int ignored)
  {
    try
    {
      return this.headers;
    }
    catch(RuntimeException e)
    {
      throw ErrorWrapper.wrap(e, "ai.ae(" + ')');
    }
  }

  public String getBodyOrThrow(int ignored)
  {
    try
    {
      return this.body;
    }
    catch(RuntimeException e)
    {
      throw ErrorWrapper.wrap(e, "ai.af(" + ')');
    }
  }


  public static String messageOf(HttpResponse response, int ignored) {
    if(response==null){
        return response.getBodyChecked(ignored);
    }
    // Returns the stored reason message; for a message-only instance this is the text given to its
    // constructor.
    try {
     return response.message;
    } catch (RuntimeException e) {
     throw ErrorWrapper.wrap(e, "ai.an(" + ')');
    }
  }

  /**
   * The argument is ignored; the result equals getCodeValue().
   */
  public int getCode(int ignored)
  {
    try
    {
      return this.code * 2077965391;
    }
    catch(RuntimeException e)
    {
      throw ErrorWrapper.wrap(e, "ai.ao(" + ')');
    }
  }


  /**
   * Records a spell selection. If the child widget exists and has listener arguments, a
   * ScriptEventData carrying the widget and those arguments is first passed to
   * BitReader.initDataBlock; that happens only when guard is below -18915584, and any other guard
   * value throws. Then the item id, widget id, child index and target mask are stored, the
   * selection flag is set and the widget is marked dirty.
   */
  static void applyClientState(int widgetId, int childIndex, int targetMask, int itemId, int guard) {
    try {
      Widget3 widget = Client.worldData.getChild(widgetId, childIndex, 1873347491);
      if (widget != null && widget.listenerArgs != null) {
        if (guard >= -18915584){
            throw new IllegalStateException();
        }
        ScriptEventData event = new ScriptEventData();
        event.source = widget;
        event.arguments = widget.listenerArgs;
        BitReader.initDataBlock(event, (short)-11527);
      }

      // Each value is written in scaled form into a static on a separate class, so this selection
      // is global and a new call overwrites the previous one.
      client.selectedSpellItem = itemId * -207591847;
      client.spellSelected = true;
      Bounds.spellWidgetId = widgetId * 1814784787;
      client.selectedSpellChild = childIndex * -103904781;
      Bits.spellTargetFlags = -131270455 * targetMask;
      DelayedTask.markDirty(widget, (byte)105);
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "ai.ll(" + ')');
    }
  }

  /**
   * Returns the cross product of (x1, y1) with (x0, y0), shifted right by 16 as for 16.16 fixed
   * point; mode is unused. For example, x0=0, y0=65536, x1=2, y1=0 gives 131072 >> 16 = 2. The
   * shift is arithmetic, so negative results round toward negative infinity, and products beyond
   * int range wrap before the shift.
   */
  static final int crossProduct(int x0, int y0, int x1, int y1, byte mode) {
    try {
      return x1 * y0 - y1 * x0 >> 16;
    } catch (RuntimeException e) {
      throw ErrorWrapper.wrap(e, "ai.ae(" + ')');
    }
  }

  // Merges runs of flagged tiles into occluder boxes and clears the flags they cover
  static void buildOccluders(Scene scene, byte mode){
  try{
  // Bounds are inclusive: rows run 0..maxRegionZ and columns 0..maxRegionX, so the flag and height
  // arrays need one entry beyond each bound.
  int maxRegionX=scene.sizeX*-762638669;
  int maxRegionZ=976750293*scene.sizeZ;
  int[][][] tileHeights=scene.tileHeights;
  CameraState cameraState=scene.cameraState;
  // Each level tests its own three bits, shifted left by 3 per level: level 0 uses 1, 2 and 4,
  // level 1 uses 8, 16 and 32, up to 512, 1024 and 2048 at level 3.
  int flagMask=1;
  int northFlag=2;
  int eastFlag=4;
  // mode must not be 1: every check in these loops throws or returns when it is, leaving occluders
  // partly built.
  for(int level=0;level<4;++level){
      if(mode==1){
          throw new IllegalStateException();
      }
      if(level>0){
          if(mode==1){
              throw new IllegalStateException();
          }
          flagMask<<=3;
          northFlag<<=3;
          eastFlag<<=3;
      }
      // Floors 0 up to the current level are scanned, so a level's bits may sit on any floor at or
      // below it and one box can span several floors.
      for(int floor=0;floor<=level;++floor){
          if(mode==1){
               return;
          }
          for(int row=0;row<=maxRegionZ;++row){
               if(mode==1){
                   return;
               }
               for(int column=0;column<=maxRegionX;++column){
                   if(mode==1){
                       throw new IllegalStateException();
                   }

                   // Type 1 boxes lie in the plane of one column. The run grows along rows while
                   // neighbours carry the bit, then down and up through floors while every row of
                   // the run carries it.
                   if(0!=(TileOcclusion.flags[floor][column][row]&flagMask)){
                       if(mode==1){
                           throw new IllegalStateException();
                       }
                       int minRow=row;
                       int maxRow=row;
                       int minFloor=floor;
                       int maxFloor=floor;

                       for(;minRow>0;--minRow){
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                           if(0==(TileOcclusion.flags[floor][column][minRow-1]&flagMask)){
                               break;
                           }
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                       }
                       for(;maxRow<maxRegionZ;++maxRow){
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                           if(0==(TileOcclusion.flags[floor][column][maxRow+1]&flagMask)){
                               break;
                           }
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                       }

                       flagLoop:for(;minFloor>0;--minFloor){
                           if(mode==1){
                               return;
                           }
                           for(int scanRow=minRow;scanRow<=maxRow;++scanRow){
                               if(0==(TileOcclusion.flags[minFloor-1][column][scanRow]&flagMask)){
                                   if(mode==1){
                                       return;
                                   }
                                   break flagLoop;
                               }
                           }
                       }

                       flagLoop:for(;maxFloor<level;++maxFloor){
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                           for(int scanRow=minRow;scanRow<=maxRow;++scanRow){
                               if(mode==1){
                                   throw new IllegalStateException();
                               }
                               if(0==(TileOcclusion.flags[maxFloor+1][column][scanRow]&flagMask)){
                                   if(mode==1){
                                       throw new IllegalStateException();
                                   }
                                   break flagLoop;
                               }
                           }
                       }

                       // Kept only when rows times floors reaches 8. For example, 4 rows over 2
                       // floors qualifies, while 7 rows on one floor does not and its bits stay
                       // set.
                       if((1+(maxRow-minRow))*(1+maxFloor-minFloor)>=8){
                           if(mode==1){
                               return;
                           }
                           // Coordinates are tile indices times 128. x is a single line at the
                           // column and z spans the run to its far tile edge. The heights come
                           // from the highest floor's tile height minus 240 and the lowest floor's
                           // tile height at the run's first row.
                           CameraState.addOccluder(cameraState, level, 1,
                                   128*column,128*column,
                                   128*minRow,128*(1+maxRow),
                                   tileHeights[maxFloor][column][minRow]-240, tileHeights[minFloor][column][minRow]);

                           // Clearing the bit on every covered tile stops later scan positions
                           // from emitting another box from the same tiles.
                           for(int clearFloor=minFloor;clearFloor<=maxFloor;++clearFloor){
                               if(mode==1){
                                   throw new IllegalStateException();
                               }
                               for(int zz=minRow;zz<=maxRow;++zz){
                                   if(mode==1){
                                       throw new IllegalStateException();
                                   }
                                   TileOcclusion.flags[clearFloor][column][zz]&=~flagMask;
                               }
                           }
                       }
                   }


                   // Type 2 boxes mirror type 1 along the other axis: the run grows across columns
                   // at a fixed row, then through floors, with the same threshold of 8.
                   if(0!=(TileOcclusion.flags[floor][column][row]&northFlag)){
                       if(mode==1){
                           return;
                       }
                       int minCol=column;
                       int maxCol=column;
                       int minFloor=floor;
                       int maxFloor=floor;
                       for(;minCol>0;--minCol){
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                           if(0==(TileOcclusion.flags[floor][minCol-1][row]&northFlag)){
                               break;
                           }
                       }
                       for(;maxCol < maxRegionX && 0!=(TileOcclusion.flags[floor][maxCol+1][row]&northFlag);++maxCol){
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                       }

                       flagLoop:for(;minFloor>0;--minFloor){
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                           for(int curCol=minCol;curCol<=maxCol;++curCol){
                               if(mode==1){
                                   return;
                               }
                               if(0== (TileOcclusion.flags[minFloor-1][curCol][row] & northFlag)){
                                   if(mode==1){
                                       return;
                                   }
                                   break flagLoop;
                               }
                           }
                       }

                       flagLoop:for(;maxFloor<level;++maxFloor){
                           for(int curCol=minCol;curCol<=maxCol;++curCol){
                               if(mode==1){
                                   throw new IllegalStateException();
                               }
                               if(0==(TileOcclusion.flags[maxFloor+1][curCol][row] & northFlag)){
                                   if(mode==1){
                                       throw new IllegalStateException();
                                   }
                                   break flagLoop;
                               }
                           }
                       }
                       if((1+(maxCol-minCol))*(1+maxFloor-minFloor)>=8){
                           if(mode==1){
                               return;
                           }
                           CameraState.addOccluder(cameraState, level, 2,
                                   128*minCol,128*(1+maxCol),
                                   128*row,128*row,
                                   tileHeights[maxFloor][minCol][row]-240,tileHeights[minFloor][minCol][row]);
                           for(int clearFloor=minFloor;clearFloor<=maxFloor;++clearFloor){
                               if(mode==1){
                                   throw new IllegalStateException();
                               }
                               for(int col=minCol;col<=maxCol;++col){
                                   if(mode==1){
                                       return;
                                   }
                                   TileOcclusion.flags[clearFloor][col][row]&=~northFlag;
                               }
                           }
                       }
                   }

                   // Type 4 boxes are flat rectangles on a single floor. Rows are extended first,
                   // then columns while each whole row range carries the bit; floors are never
                   // extended.
                   if(0!=(TileOcclusion.flags[floor][column][row]&eastFlag)){
                       if(mode==1){
                           throw new IllegalStateException();
                       }
                       int minCol=column;
                       int maxCol=column;
                       int minRow=row;
                       int maxRow=row;
                       for(;minRow>0;--minRow){
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                           if(0==(TileOcclusion.flags[floor][column][minRow-1]&eastFlag)){
                               break;
                           }
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                       }
                       for(;maxRow<maxRegionZ;++maxRow){
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                           if(0==(TileOcclusion.flags[floor][column][1+maxRow]&eastFlag)){
                               break;
                           }
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                       }

                       flagLoop:for(;minCol>0;--minCol){
                           if(mode==1){
                               throw new IllegalStateException();
                           }
                           for(int row2=minRow;row2<=maxRow;++row2){
                               if(mode==1){
                                   throw new IllegalStateException();
                               }
                               if(0==(TileOcclusion.flags[floor][minCol-1][row2]&eastFlag)){
                                   break flagLoop;
                               }
                           }
                       }

                       flagLoop:for(;maxCol<maxRegionX;++maxCol){
                           for(int row2=minRow;row2<=maxRow;++row2){
                                if(mode==1){
                                    throw new IllegalStateException();
                                }
                                if(0==(TileOcclusion.flags[floor][1+maxCol][row2]&eastFlag)){
                                    if(mode==1){
                                        return;
                                    }
                                    break flagLoop;
                                }
                           }
                       }
                       // Flat boxes need at least 4 tiles, for example 2 by 2. Both heights use
                       // the tile height at the rectangle's first corner, so the box is level.
                       if((1+(maxCol-minCol))*(1+maxRow-minRow)>=4){
                           int height=tileHeights[floor][minCol][minRow];
                           CameraState.addOccluder(cameraState, level, 4,
                                   128*minCol,128*(1+maxCol),
                                   128*minRow,128*(1+maxRow),
                                   height,height);

                           for(int col=minCol;col<=maxCol;++col){
                               if(mode==1){
                                   throw new IllegalStateException();
                               }
                               for(int row2=minRow;row2<=maxRow;++row2){
                                   if(mode==1){
                                       throw new IllegalStateException();
                                   }
                                   TileOcclusion.flags[floor][col][row2]&=~eastFlag;
                               }
                           }
                       }
                   }

               }
          }
      }
  }
  }catch(RuntimeException e){
      throw ErrorWrapper.wrap(e, "ai.ar(" + ')');
  }
  }



  /**
   * Stores the flag in displayed and then refreshes preferences through PlayerList. The refresh
   * runs on every call, even when the value is unchanged.
   */
  public static void setFlag(PreferencesStore prefs, boolean flag) {

        if(prefs==null){
            prefs.setLoadedChecked(flag, (byte) 0);
        }

        prefs.displayed = flag;
        PlayerList.refreshPreferences(-1391053273);
  }

}
