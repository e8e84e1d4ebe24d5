/*
 * Fetches an image resource and decodes it lazily, and also interprets the widget-setter script
 * opcodes. A RemoteImage either queues a URL request through a RequestWorker or wraps an existing
 * UrlResource. It decodes the payload into a Model2 the first time a getter sees the resource
 * report isChanged, and then drops the resource. The static runScriptOp reads its arguments from
 * the shared ScriptStack.intStack and ScriptStack.stringStack arrays, whose sizes live in
 * Buffer.intStackSize and WavLoadThreadFactory.stringStackSize. It writes widget or TextEditor
 * state and usually flags the widget through DelayedTask.markDirty. Runtime failures in every
 * method are rethrown through ErrorWrapper.wrap with a short tag.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds at most one pending resource and one decoded image. The image is produced once and then
 * cached for the object's lifetime.
 */
public class RemoteImage {

   /**
    * Null until a decode succeeds. Once set, both getters return it without looking at source
    * again.
    */
   Model2 image;
   /**
    * Pending resource, cleared after the first check that finds it changed, whether or not
    * decoding produced anything. It is also null when the URL given to the constructor was
    * malformed.
    */
   UrlResource source;

   /**
    * Returns null while the resource has not reported a change. On the first call after it has,
    * the payload is decoded and cached. If the payload was null, source is still cleared, so the
    * method returns null from then on.
    */
   Model2 getImage() {
      // The image test comes first, so a cached result skips the resource entirely. A null source
      // means there is nothing left to try.
      if (null == this.image && null != this.source && this.source.isChanged(1069362501)) {
         // The payload is checked for null before decoding, then fetched again to pass to
         // ClientUtils.decodeImage rather than being kept in a local.
         if (null != this.source.getDataBytes(1270581419)) {
            this.image = ClientUtils.decodeImage(this.source.getDataBytes(-1574982573));
         }

         // Dropping the resource after one attempt keeps later calls from re-checking it. A failed
         // or empty fetch is never retried by this object.
         this.source = null;
      }

      return this.image;
   }

   /**
    * Queues the request immediately, so loading starts at construction rather than at the first
    * getter call.
    */
   RemoteImage(String url, RequestWorker worker) {
      try {
         // new URL can throw before the worker is called. In that case no request is queued at
         // all.
         this.source = worker.queueRequestChecked(new URL(url), 179096564);
      } catch (MalformedURLException e) {
         // With no source, both getters return null forever for this object.
         this.source = null;
      }

   }

   /**
    * Same lazy decode as getImage, but the guard must be 325 or an IllegalStateException is
    * thrown. The guard is only examined while the image is still null, so once an image is cached
    * any guard value returns it.
    */
   Model2 loadImage(short guard) {
      try {
         // A cached image bypasses every guard check and the resource.
         if(null == this.image) {
            if(guard != 325) {
               throw new IllegalStateException();
            }

            if(null != this.source) {
               if(guard != 325) {
                  throw new IllegalStateException();
               }

               if(this.source.isChanged(1069362501)) {
                  if(guard != 325) {
                     throw new IllegalStateException();
                  }

                  if(null != this.source.getDataBytes(1931764255)) {
                     if(guard != 325) {
                        throw new IllegalStateException();
                     }

                     this.image = ClientUtils.decodeImage(this.source.getDataBytes(-724011308));
                  }

                  // Cleared after the single attempt, as in getImage, so a null payload leaves
                  // image null permanently.
                  this.source = null;
               }
            }
         }

         return this.image;
      } catch (RuntimeException e) {
         // Wraps any RuntimeException, including the guard's IllegalStateException, so callers see
         // the wrapper rather than the original type.
         throw ErrorWrapper.wrap(e, "nk.ao(" + ')');
      }
   }

   /**
    * Adopts an already-requested resource without going through a RequestWorker. Decoding still
    * waits for a getter call.
    */
   RemoteImage(UrlResource source) {
      this.source = source;
   }

   // Handles the widget-setter opcodes; returns 2 when the opcode is not one of them.
   // Opcodes from 2000 up take the target widget id from the int stack.
   static int runScriptOp(int opcode, Script2 script, boolean useActive, byte guard) {
      // Returns 1 when the opcode was handled, even if the setter had nothing to apply, such as a
      // missing editor. Most branches also require guard above 1 and throw IllegalStateException
      // otherwise.
      try {
         // Stays -1 unless the opcode came in at 2000 or above. Opcode 1120 uses this to decide
         // whether to re-render the widget under its parent.
         int widgetId = -1;
         Widget3 widget;
         // Picks the target widget. From 2000 up it is looked up by an id taken from the stack.
         // Otherwise useActive selects ByteSlotOp.lastNode, and the fallback is
         // ResourceLoader.synthesizer.
         if (opcode >= 2000) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // Maps the 2000 range onto the 1000 range, so 2112 runs the same text setter as 1112
            // but on the widget named by the stack.
            opcode -= 1000;
            // The id is read before the opcode's own arguments, so it must be the last value the
            // script pushed, above those arguments.
            widgetId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            widget = Client.worldData.getWidget(widgetId, 981405217);
         } else if (useActive) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            widget = ByteSlotOp.lastNode;
         } else {
            widget = ResourceLoader.synthesizer;
         }

         // The char literal equals 1100 and the next one 1101, so the chain runs in numeric order
         // from here on.
         if (opcode == '\u044c') {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // Two values are read, at the lowered size and one above it, so x must be pushed
            // before y.
            Buffer.intStackSize -= -1610264186;
            int newScrollX = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            int newScrollY = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
            // Type-12 widgets route scrolling to their TextEditor, and are marked dirty only when
            // setScrollPosition reports a change.
            if (72144301 * widget.type == 12) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               TextEditor editor = widget.getTextEditor(-1409352000);
               if (editor != null) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  if (editor.setScrollPosition(newScrollX, newScrollY, -761372829)) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     DelayedTask.markDirty(widget, (byte)92);
                  }
               }
            } else {
               // The offset is stored, then lowered to the scroll extent minus the visible width
               // if it exceeds it, then raised to 0 if negative. For example, with scroll width
               // 100 and width 40, a request of 80 becomes 60 and -5 becomes 0. The upper clamp
               // runs first, so a widget wider than its scroll area ends at 0.
               widget.scrollX = 1374856751 * newScrollX;
               if (-995729201 * widget.scrollX > widget.scrollWidth * 429349927 - 624892547 * widget.width) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  widget.scrollX = widget.scrollWidth * 1281963305 - 1151127565 * widget.width;
               }

               if (-995729201 * widget.scrollX < 0) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  widget.scrollX = 0;
               }

               // The vertical offset is clamped the same way against scroll height and height.
               // There is only one dirty mark, after both axes are set.
               widget.scrollY = -39586181 * newScrollY;
               if (-937199437 * widget.scrollY > widget.scrollHeight * 377639309 - 1265510039 * widget.height) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  widget.scrollY = 1354869951 * widget.scrollHeight - -467229555 * widget.height;
               }

               if (-937199437 * widget.scrollY < 0) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  widget.scrollY = 0;
               }

               DelayedTask.markDirty(widget, (byte)35);
            }

            // The two values are consumed even when a type-12 widget has no editor.
            return 1;
         } else if (opcode == '\u044d') {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // Stores the popped value through the field's multiplier; any int is accepted without
            // range checking.
            widget.color = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * 1678804715;
            DelayedTask.markDirty(widget, (byte)57);
            return 1;
         } else if (1102 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // Only a popped 1 means visible; 0, 2 or any other value hides the widget.
            widget.visible = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1;
            DelayedTask.markDirty(widget, (byte)40);
            return 1;
         } else if (1103 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            widget.transparency = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -1571774211;
            DelayedTask.markDirty(widget, (byte)117);
            return 1;
         } else if (opcode == 1104) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            widget.lineWidth = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -1903834857;
            DelayedTask.markDirty(widget, (byte)42);
            return 1;
         } else if (opcode == 1105) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            widget.spriteId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * 1642891541;
            DelayedTask.markDirty(widget, (byte)94);
            return 1;
         } else if (opcode == 1106) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            widget.spriteAngle = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -1093986327;
            DelayedTask.markDirty(widget, (byte)88);
            return 1;
         } else if (opcode == 1107) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            widget.tiled = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1;
            DelayedTask.markDirty(widget, (byte)58);
            return 1;
         } else if (opcode == 1108) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The model type is set to a fixed stored value before the id, so this opcode always
            // switches the widget to that model type.
            widget.modelType = 991495257;
            widget.modelId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -2047028237;
            DelayedTask.markDirty(widget, (byte)42);
            return 1;
         } else if (opcode == 1109) {
            // Reads six consecutive slots in push order: offset X, offset Y, rotation X, rotation
            // Y, rotation Z, then zoom. The guard is not checked on this path.
            Buffer.intStackSize -= -535825262;
            widget.modelOffsetX = -1108364179 * ScriptStack.intStack[673925099 * Buffer.intStackSize];
            widget.modelOffsetY = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1] * -364501185;
            widget.rotationX = ScriptStack.intStack[2 + Buffer.intStackSize * 673925099] * 1987634253;
            widget.rotationY = ScriptStack.intStack[3 + 673925099 * Buffer.intStackSize] * -1616848587;
            widget.rotationZ = ScriptStack.intStack[4 + Buffer.intStackSize * 673925099] * -2077517609;
            widget.modelZoom = ScriptStack.intStack[673925099 * Buffer.intStackSize + 5] * 468493449;
            DelayedTask.markDirty(widget, (byte)91);
            return 1;
         } else if (opcode == 1110) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The popped value is compared with and stored into animationId. Only a different
            // value resets the frame index and frame tick, so re-sending the current value does
            // not restart playback.
            int spriteId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            if (spriteId != widget.animationId * -707435155) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               widget.animationId = spriteId * -1443271579;
               widget.frameIndex = 0;
               widget.frameTick = 0;
               DelayedTask.markDirty(widget, (byte)59);
            }

            return 1;
         } else if (1111 == opcode) {
            boolean clipped;
            // Only a popped 1 sets clipping; anything else clears it.
            if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               clipped = true;
            } else {
               clipped = false;
            }

            widget.clipped = clipped;
            DelayedTask.markDirty(widget, (byte)21);
            return 1;
         } else if (1112 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The text comes from the string stack, which has its own size counter separate from
            // the int stack.
            String text = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
            // For type-12 widgets, a focused editor receives the text through setTextChecked;
            // otherwise the text goes straight into widget.text. The widget is marked dirty either
            // way.
            if (72144301 * widget.type == 12) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               TextEditor editor = widget.getTextEditor(-1772907523);
               if (null != editor) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  if (TextEditor.isFocusedChecked(editor, (byte)32)) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     editor.setTextChecked(text, (byte)0);
                  } else {
                     widget.text = text;
                  }
               } else {
                  widget.text = text;
               }

               DelayedTask.markDirty(widget, (byte)45);
            } else if (!text.equals(widget.text)) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               widget.text = text;
               DelayedTask.markDirty(widget, (byte)61);
            }

            return 1;
         } else if (1113 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The new font is stored before the editor reflows, so the reflow sees the new value.
            widget.fontId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * 718291687;
            // A type-12 widget with an editor then has clearSelectingFlag called, after the font
            // change above.
            if (widget.type * 72144301 == 12) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               TextEditor editor = widget.getTextEditor(-1667275220);
               if (null != editor) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  editor.clearSelectingFlag(1276208485);
               }
            }

            DelayedTask.markDirty(widget, (byte)97);
            return 1;
         } else if (1114 == opcode) {
            // Three values are read. For editors, the first two go to setAlignmentChecked and the
            // third to moveCaret. For other widgets they set x alignment, y alignment and line
            // height. The widget is marked dirty in every case.
            Buffer.intStackSize -= -267912631;
            if (12 == 72144301 * widget.type) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               TextEditor editor = widget.getTextEditor(469530460);
               if (null != editor) {
                  TextEditor.setAlignmentChecked(editor, ScriptStack.intStack[673925099 * Buffer.intStackSize], ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize], (byte)41);
                  editor.moveCaret(ScriptStack.intStack[2 + 673925099 * Buffer.intStackSize], 1371791541);
               }
            } else {
               widget.textXAlignment = ScriptStack.intStack[673925099 * Buffer.intStackSize] * 332911443;
               widget.textYAlignment = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1] * 1102930567;
               widget.textLineHeight = 136210725 * ScriptStack.intStack[673925099 * Buffer.intStackSize + 2];
            }

            DelayedTask.markDirty(widget, (byte)63);
            return 1;
         } else if (opcode == 1115) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            boolean filled;
            // Only a popped 1 sets filled.
            if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               filled = true;
            } else {
               filled = false;
            }

            widget.filled = filled;
            DelayedTask.markDirty(widget, (byte)49);
            return 1;
         } else if (opcode == 1116) {
            // Like 1117 below, this path has no guard check and marks dirty unconditionally.
            widget.outline = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -1639339995;
            DelayedTask.markDirty(widget, (byte)18);
            return 1;
         } else if (1117 == opcode) {
            widget.shadowColor = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * 1315705281;
            DelayedTask.markDirty(widget, (byte)44);
            return 1;
         } else if (opcode == 1118) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            boolean bold;
            // Only a popped 1 sets bold.
            if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               bold = true;
            } else {
               bold = false;
            }

            widget.bold = bold;
            DelayedTask.markDirty(widget, (byte)21);
            return 1;
         } else if (opcode == 1119) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            boolean italic;
            // Only a popped 1 sets italic.
            if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               italic = true;
            } else {
               italic = false;
            }

            widget.italic = italic;
            DelayedTask.markDirty(widget, (byte)59);
            return 1;
         } else if (1120 == opcode) {
            Buffer.intStackSize -= -1610264186;
            // The scroll width and height are read from two consecutive slots, width first.
            widget.scrollWidth = -1821879401 * ScriptStack.intStack[673925099 * Buffer.intStackSize];
            widget.scrollHeight = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1] * -635545275;
            DelayedTask.markDirty(widget, (byte)14);
            // Only widgets addressed by id (opcode 2120) of type 0 are re-rendered. The parent is
            // widgets[widgetId >> 16], the high 16 bits of the id, so id 0x00050003 uses
            // widgets[5].
            if (-1 != widgetId && widget.type * 72144301 == 0) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               ChildRecord.renderNode(Client.worldData.widgets[widgetId >> 16], widget, false, -2014773134);
            }

            return 1;
         } else if (1121 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // Nothing is read from the stack here. The item slot and index come from the widget
            // itself, and the widget becomes client.pausedWidget.
            GroundItem.sendItemDrop(-1272786511 * widget.id, widget.childIndex * -1626125685, (byte)1);
            client.pausedWidget = widget;
            DelayedTask.markDirty(widget, (byte)22);
            return 1;
         } else if (1122 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            widget.gap = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -116770527;
            DelayedTask.markDirty(widget, (byte)35);
            return 1;
         } else if (1123 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            widget.activeColor = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * 2095022881;
            DelayedTask.markDirty(widget, (byte)63);
            return 1;
         } else if (opcode == 1124) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            widget.secondaryTransparency = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] * -678796389;
            DelayedTask.markDirty(widget, (byte)33);
            return 1;
         } else if (opcode == 1125) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            int modeId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
            // Looks the popped id up in the list from NameBlock.createTypeList. An unknown id
            // leaves modeRef unchanged and skips the dirty mark, yet still returns 1.
            Mode3 mode = (Mode3)ResourceQueue.findMatchingNode(NameBlock.createTypeList((byte)-109), modeId, -871341672);
            if (null != mode) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               widget.modeRef = mode;
               DelayedTask.markDirty(widget, (byte)117);
            }

            return 1;
         } else if (opcode == 1126) {
            // Sets the flag without marking the widget dirty and without a guard check.
            widget.locked = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1;
            return 1;
         } else if (1127 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            boolean interactive;
            // Only a popped 1 makes the widget interactive; no dirty mark follows.
            if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               interactive = true;
            } else {
               interactive = false;
            }

            widget.interactive = interactive;
            return 1;
         } else if (1129 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The tooltip is replaced by whatever string is popped, with no comparison to the old
            // value.
            widget.tooltip = ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881];
            DelayedTask.markDirty(widget, (byte)104);
            return 1;
         } else if (1130 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The caption is passed along with the session id from
            // FriendsIgnoreManager.getSessionTime. No dirty marking happens here.
            widget.setCaption(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], "", Definition.checker, FriendsIgnoreManager.getSessionTime(445708962));
            return 1;
         } else if (1131 == opcode) {
            Buffer.intStackSize -= -1610264186;
            // Position is taken from two consecutive slots, x first. setPosition receives them
            // directly and no dirty mark is made here.
            widget.setPosition(ScriptStack.intStack[673925099 * Buffer.intStackSize], ScriptStack.intStack[673925099 * Buffer.intStackSize + 1], -382982512);
            return 1;
         } else if (opcode == 1132) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The string is popped before the int because Java evaluates arguments left to right.
            // The two stacks are independent, so the order only matters for reading the code.
            Widget3.applyOption(widget, ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099], (byte)0);
            return 1;
         } else if (opcode == 1133) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The stack is lowered before the dimensions lookup, so the argument is consumed even
            // when getDimensions returns null. This keeps the stack balanced for the next opcode.
            Buffer.intStackSize -= 1342351555;
            Dimensions dimensions = widget.getDimensions((byte)79);
            if (null != dimensions) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // This opcode sets sizeZ; 1134 sets sizeX and 1136 sets sizeY.
               dimensions.sizeZ = ScriptStack.intStack[673925099 * Buffer.intStackSize] * 1060164293;
               DelayedTask.markDirty(widget, (byte)57);
            }

            return 1;
         } else if (opcode == 1134) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= 1342351555;
            Dimensions dimensions = widget.getDimensions((byte)76);
            if (null != dimensions) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               dimensions.sizeX = ScriptStack.intStack[673925099 * Buffer.intStackSize] * -2108909447;
               DelayedTask.markDirty(widget, (byte)118);
            }

            return 1;
         } else if (opcode == 1135) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The string is consumed first. The hint is stored only for widgets with a TextEditor,
            // and no dirty mark follows.
            WavLoadThreadFactory.stringStackSize -= 1181831999;
            if (null != widget.getTextEditor(334453025)) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               widget.hint = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881];
            }

            return 1;
         } else if (opcode == 1136) {
            // No guard check on this path; the value is consumed even when there are no
            // dimensions.
            Buffer.intStackSize -= 1342351555;
            Dimensions dimensions = widget.getDimensions((byte)95);
            if (null != dimensions) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               dimensions.sizeY = ScriptStack.intStack[673925099 * Buffer.intStackSize] * 666302651;
               DelayedTask.markDirty(widget, (byte)30);
            }

            return 1;
         } else if (opcode == 1137) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= 1342351555;
            TextEditor editor = widget.getTextEditor(-425805080);
            if (editor != null) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // The widget is redrawn only when setMaxLengthAndFlag reports a change.
               if (editor.setMaxLengthAndFlag(ScriptStack.intStack[673925099 * Buffer.intStackSize], (byte)68)) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  DelayedTask.markDirty(widget, (byte)85);
               }
            }

            return 1;
         } else if (opcode == 1138) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= 1342351555;
            TextEditor editor = widget.getTextEditor(-1399535755);
            if (null != editor) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // As with 1137, the dirty mark depends on moveCaret3 returning true.
               if (editor.moveCaret3(ScriptStack.intStack[673925099 * Buffer.intStackSize], -1060610739)) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  DelayedTask.markDirty(widget, (byte)18);
               }
            }

            return 1;
         } else if (opcode == 1139) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= 1342351555;
            TextEditor editor = widget.getTextEditor(-569091914);
            if (null != editor) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // This path marks dirty without a guard check, only when setMaxLength returns true.
               if (editor.setMaxLength(ScriptStack.intStack[673925099 * Buffer.intStackSize], (byte)0)) {
                  DelayedTask.markDirty(widget, (byte)64);
               }
            }

            return 1;
         } else if (1140 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            boolean focus;
            if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               focus = true;
            } else {
               focus = false;
            }

            // Focus is cleared before the editor is consulted, so a popped 0, a missing editor or
            // a refused change all leave no widget focused.
            client.focusOwner.clearWidget(1489348039);
            TextEditor editor = widget.getTextEditor(-1532553636);
            if (editor != null) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               if (TextEditor.setEnabledChecked(editor, focus, -1033712177)) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  if (focus) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     // Focus is handed to this widget only when the editor accepted the change and
                     // the popped value was 1.
                     client.focusOwner.setWidgetFocus(widget);
                  }

                  DelayedTask.markDirty(widget, (byte)87);
               }
            }

            return 1;
         } else if (opcode == 1141) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            boolean enabled;
            if (ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               enabled = true;
            } else {
               enabled = false;
            }

            // Disabling drops focus only if this widget currently holds it. Enabling never takes
            // focus here.
            if (!enabled) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               if (client.focusOwner.getFocused() == widget) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  client.focusOwner.clearWidget(1489348039);
                  DelayedTask.markDirty(widget, (byte)48);
               }
            }

            TextEditor editor = widget.getTextEditor(321882949);
            if (null != editor) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // The editor is updated whether or not focus changed above; no dirty mark is made
               // for this call.
               editor.setEnabledAndFocus(enabled, 251997028);
            }

            return 1;
         } else if (opcode == 1142) {
            Buffer.intStackSize -= -1610264186;
            TextEditor editor = widget.getTextEditor(-1248551248);
            if (editor != null) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // Two slots give the selection bounds, with the lower-pushed value first. The guard
               // is only checked once an editor exists.
               if (editor.setSelection(ScriptStack.intStack[673925099 * Buffer.intStackSize], ScriptStack.intStack[673925099 * Buffer.intStackSize + 1], (byte)111)) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  DelayedTask.markDirty(widget, (byte)88);
               }
            }

            return 1;
         } else if (opcode == 1143) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= 1342351555;
            TextEditor editor = widget.getTextEditor(-258487245);
            if (null != editor) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // The same popped value is passed as both bounds.
               if (editor.setSelection(ScriptStack.intStack[673925099 * Buffer.intStackSize], ScriptStack.intStack[673925099 * Buffer.intStackSize], (byte)26)) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  DelayedTask.markDirty(widget, (byte)111);
               }
            }

            return 1;
         } else if (opcode == 1144) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= 1342351555;
            TextEditor editor = widget.getTextEditor(65486168);
            if (null != editor) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // Marks dirty whenever an editor exists, without checking a result from
               // setLineMode2.
               editor.setLineMode2(ScriptStack.intStack[673925099 * Buffer.intStackSize], 1553469057);
               DelayedTask.markDirty(widget, (byte)123);
            }

            return 1;
         } else if (opcode == 1145) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= 1342351555;
            TextEditor editor = widget.getTextEditor(83575710);
            if (null != editor) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // No dirty mark follows setLineHeight, unlike 1144.
               editor.setLineHeight(ScriptStack.intStack[673925099 * Buffer.intStackSize], -230973202);
            }

            return 1;
         } else if (opcode == 1146) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= 1342351555;
            TextEditor editor = widget.getTextEditor(-763123250);
            if (editor != null) {
               // The char filter is set with no dirty mark and no guard check after the editor
               // lookup.
               editor.setCharFilter(ScriptStack.intStack[673925099 * Buffer.intStackSize], (byte)-125);
            }

            return 1;
         } else if (opcode == 1147) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= 1342351555;
            TextEditor editor = widget.getTextEditor(-1885060710);
            if (null != editor) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // Marks dirty whenever an editor exists.
               TextEditor.setCharFlag(editor, ScriptStack.intStack[673925099 * Buffer.intStackSize], (byte)2);
               DelayedTask.markDirty(widget, (byte)20);
            }

            return 1;
         } else if (1148 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= -1610264186;
            // Both values are consumed before Widget3.findHandler runs, so a widget with no
            // handler still balances the stack.
            MathUtil math = Widget3.findHandler(widget, -173460188);
            if (null != math) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               MathUtil.applyPoint(math, ScriptStack.intStack[673925099 * Buffer.intStackSize], ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1], 1762655769);
            }

            return 1;
         } else if (opcode == 1149) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            Buffer.intStackSize -= -1610264186;
            MathUtil math = Widget3.findHandler(widget, -1243941485);
            if (null != math) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               // The first value is cast to char, keeping its low 16 bits, so 65 becomes 'A' and
               // 65601 also becomes 'A'.
               math.drawGlyph((char)ScriptStack.intStack[673925099 * Buffer.intStackSize], ScriptStack.intStack[673925099 * Buffer.intStackSize + 1], -115728978);
            }

            return 1;
         } else if (opcode == 1150) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // The popped string is passed with Definition.checker to setTextChecked; this branch
            // itself makes no dirty mark.
            widget.setTextChecked(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], Definition.checker, (byte)71);
            return 1;
         } else if (1151 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // Three strings are read from consecutive slots in push order: the link template, then
            // two more passed through to setLinkTarget.
            WavLoadThreadFactory.stringStackSize -= -749471299;
            String link = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881];
            String secondString = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881 + 1];
            String thirdString = ScriptStack.stringStack[WavLoadThreadFactory.stringStackSize * -710402881 + 2];
            long userId = FriendsIgnoreManager.getSessionTime(-356688466);
            long userHash = FileCache.getClockValue(222870850);
            String deviceId = ActionChecks.getSharedState(1999707647).getDeviceId(ActionChecks.getSharedState(1142771788).deviceKey * 870861515, -108133347);
            // Placeholders are filled only when a value is available. A session time of -1 leaves
            // %userid% in place; otherwise, for example, "a=%userid%" with id 42 becomes "a=42".
            if (userId != -1L) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               link = link.replaceAll("%userid%", Long.toString(userId));
            }

            // A clock value of -1 likewise leaves %userhash% untouched.
            if (-1L != userHash) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               link = link.replaceAll("%userhash%", Long.toString(userHash));
            }

            // An empty device id leaves %deviceid% untouched.
            if (!deviceId.isEmpty()) {
               if(guard <= 1) {
                  throw new IllegalStateException();
               }

               link = link.replaceAll("%deviceid%", deviceId);
            }

            // The hash is passed as text even when it is -1, in which case setLinkTarget receives
            // "-1".
            widget.setLinkTarget(link, secondString, thirdString, deviceId, Long.toString(userHash), Definition.checker, -1018359755);
            return 1;
         } else if (1152 == opcode) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            // Only type-11 widgets are accepted; any other type throws, and the exception is
            // wrapped below.
            if (72144301 * widget.type == 11) {
               ConfigSource config = widget.getConfigSource((byte)-63);
               int matched;
               if (config != null) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  // The result is 1 only when a config exists, has data, and its payload is found
                  // in the HashCache set; otherwise it is 0.
                  if (ConfigSource.hasDataOf(config, -483001097) && HashCache.get(495536092).contains(ConfigSource.getPayloadOf(config, -821238246), 796784521)) {
                     if(guard <= 1) {
                        throw new IllegalStateException();
                     }

                     matched = 1;
                  } else {
                     matched = 0;
                  }
               } else {
                  matched = 0;
               }

               // push the result onto the int stack
               int[] stack = ScriptStack.intStack;
               // Pushing raises the size first and writes one below it. Pops do the reverse,
               // reading at the already-lowered size.
               int slot = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
               int result;
               if (matched != 0) {
                  if(guard <= 1) {
                     throw new IllegalStateException();
                  }

                  result = 1;
               } else {
                  result = 0;
               }

               stack[slot] = result;
               return 1;
            } else {
               throw new RuntimeException();
            }
         } else {
            // Unhandled opcodes, including 1128 which has no branch, return 2. In the 2000 range
            // the widget id has already been consumed by then.
            return 2;
         }
      } catch (RuntimeException e) {
         // Wraps any RuntimeException, including the guard failures above, with this method's tag.
         throw ErrorWrapper.wrap(e, "nk.aa(" + ')');
      }
   }

   /**
    * Widens a type-0 widget's child range so that value falls inside it. Widgets with childIndex
    * -1 or below are left alone. With start 3 and end 7, value 9 raises the end to 9 and value 1
    * lowers the start to 1. A guard of 5 returns without changes.
    */
   static void updateScrollRange(Widget3 widget, int value, byte guard) {
      try {
         if (0 == widget.type * 72144301) {
            if(guard == '\5') {
               return;
            }

            if (-1626125685 * widget.childIndex > -1) {
               if(guard == '\5') {
                  throw new IllegalStateException();
               }

               // The end and start are checked separately, so a value inside the range changes
               // neither bound.
               if (value > 1145268223 * widget.childEnd) {
                  if(guard == '\5') {
                     throw new IllegalStateException();
                  }

                  widget.childEnd = 561813503 * value;
               }

               if (value < 1398998085 * widget.childStart) {
                  if(guard == '\5') {
                     throw new IllegalStateException();
                  }

                  widget.childStart = 1420652173 * value;
               }
            }
         }

      } catch (RuntimeException e) {
         // Wraps failures with this method's tag, as the other methods do.
         throw ErrorWrapper.wrap(e, "nk.aq(" + ')');
      }
   }

}
