/*
 * Sends a numeric script opcode to the handler class for its block of opcodes, and holds a
 * 64-entry LruCache that two methods clear. decodeByRange compares the opcode against rising upper
 * bounds in order, so the first bound it falls below selects the handler. That handler receives
 * the opcode unchanged, together with the script context and the async flag, and its int result is
 * returned as is. isHidden tests a world's flag bits. The constructor always throws, so the class
 * is used only through its static members.
 */
package unnamed;

public class PacketRouter extends CacheNode2 {
   static final int PORT_CODE = 73;
   static final int DOUBLE_BITS = 1076101408;
   static final int SHORT_LIMIT = 11;
   static LruCache cache = new LruCache(64);
   static int lastIndex;
   static int pendingFrames;

   /**
    * Empties the shared cache; reset does exactly the same.
    */
   public static void clearCache() {
      cache.clear();
   }

   /**
    * For a non-null world, multiplies its flags by a fixed constant, masks the product with the
    * value BitFlag.BIT_25 yields, and reports whether any bit remains.
    */
   public static boolean isHidden(World entry) {
      if (entry == null) {
         return entry.isBetaWorld((byte) 0);
      } else {
         return 0 != (BitFlag.BIT_25.valueAt(1416615114) & entry.flags * 979800473);
      }
   }

   // dispatches a script opcode to the handler responsible for its range
   static int decodeByRange(int opcode, Script2 context, boolean async, int salt) {
      try {
         // Every opcode below 1000, including negative ones, goes to the widget handler, and this
         // branch has no salt check.
         if (opcode < 1000) {
            return PtComparator.executeWidgetOp(opcode, context, async, (byte)-54);
         } else if (opcode < 1100) {
            // In most branches a salt equal to 1833443810 throws IllegalStateException before
            // dispatch. The branches below 1000 and for 2200–2299, 2400–2499, 2800–2899,
            // 3300–3399, 3800–3899, 4200–4299, 5100–5399, 7000–7199 and 7500–7599 have no such
            // check and dispatch for any salt.
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return FriendsIgnoreManager.runScriptOp(opcode, context, async, (byte)52);
            }
         } else if (opcode < 1200) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return RemoteImage.runScriptOp(opcode, context, async, (byte)45);
            }
         } else if (opcode < 1300) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ComponentFactory.handleMenuAction(opcode, context, async, 1693813017);
            }
         } else if (opcode < 1400) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ComponentOps.execComponentOp(opcode, context, async, (byte)-59);
            }
         } else if (opcode < 1500) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ResourceQueue.runScriptOp(opcode, context, async, (byte)5);
            }
         } else if (opcode < 1600) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               // The 1500 block uses ComponentOps.readComponentOp, not the execComponentOp used
               // for 1300 and 2300.
               return ComponentOps.readComponentOp(opcode, context, async, (byte)112);
            }
         } else if (opcode < 1700) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return PriorityComparator2.executeIntOp(opcode, context, async, -1827898610);
            }
         } else if (opcode < 1800) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return TileLocation.executeIntOp(opcode, context, async, (byte)-63);
            }
         } else if (opcode < 1900) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return VarStore.handleComponentOp(opcode, context, async, -199615513);
            }
         } else if (opcode < 2000) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               // Both 1900–1999 and 2900–2999 reach MathUtil.runOp1900.
               return MathUtil.runOp1900(opcode, context, async, 1739048168);
            }
         } else if (opcode < 2100) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return FriendsIgnoreManager.runScriptOp(opcode, context, async, (byte)118);
            }
         } else if (opcode < 2200) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return RemoteImage.runScriptOp(opcode, context, async, (byte)105);
            }
         } else if (opcode < 2300) {
            return ComponentFactory.handleMenuAction(opcode, context, async, 1693813017);
         } else if (opcode < 2400) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ComponentOps.execComponentOp(opcode, context, async, (byte)-111);
            }
         } else if (opcode < 2500) {
            return ResourceQueue.runScriptOp(opcode, context, async, (byte)42);
         } else if (opcode < 2600) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ChatMessageBuffer.executeSizeOp(opcode, context, async, -111229305);
            }
         } else if (opcode < 2700) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return DynamicModel.runOp2600(opcode, context, async, 1039511082);
            }
         } else if (opcode < 2800) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return PriorityComparator.runOp(opcode, context, async, -735860575);
            }
         } else if (opcode < 2900) {
            return ScriptOpcodes2800.runOp2800(opcode, context, async, (byte)122);
         } else if (opcode < 3000) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return MathUtil.runOp1900(opcode, context, async, 785649228);
            }
         } else if (opcode < 3200) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ScriptInterpreter.executeOpcode(opcode, context, async, (byte)15);
            }
         } else if (opcode < 3300) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return OptionOpcodes.executeOpcode(opcode, context, async, 389442125);
            }
         } else if (opcode < 3400) {
            return ScriptStack.runOp3300(opcode, context, async, -1246380245);
         } else if (opcode < 3500) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ScriptOps.execScriptOp(opcode, context, async, 1809304782);
            }
         } else if (opcode < 3600) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return WorldMapIconArea.runScriptOp(opcode, context, async, 1188348080);
            }
         } else if (opcode < 3700) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ItemOrderComparator.runListOpcode(opcode, context, async, -1155878049);
            }
         } else if (opcode < 3800) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ScriptOpcodes3700.runOp3700(opcode, context, async, 1285307877);
            }
         } else if (opcode < 3900) {
            return Vector3.executeOp(opcode, context, async, 673925099);
         } else if (opcode < 4000) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return RegionCheck.runOp3900(opcode, context, async, -2028953465);
            }
         } else if (opcode < 4100) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return StackOpcodes.executeOpcode(opcode, context, async, -147095719);
            }
         } else if (opcode < 4200) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return CacheEntry.runOp4100(opcode, context, async, 1717701354);
            }
         } else if (opcode < 4300) {
            return DetailLevel.executeScriptOp(opcode, context, async, (byte)0);
         } else if (opcode < 5100) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return NodeListIterator.executeScriptOp(opcode, context, async, 1557153589);
            }
         } else if (opcode < 5400) {
            return SlotKind.runScriptOp(opcode, context, async, -1056896065);
         } else if (opcode < 5600) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ResourceLoader.handleScriptOp(opcode, context, async, -167538467);
            }
         } else if (opcode < 5700) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return WorldMapRegion2.handleOpcode(opcode, context, async, -1352019085);
            }
         } else if (opcode < 6300) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return TextUtils.runLayoutOp(opcode, context, async, 19821326);
            }
         } else if (opcode < 6600) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ScriptVm.runOpcode(opcode, context, async, (byte)34);
            }
         } else if (opcode < 6700) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ContentType.executeCommand(opcode, context, async, 1390272549);
            }
         } else if (opcode < 6800) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return Checker.handleScriptOpcode(opcode, context, async, (byte)16);
            }
         } else if (opcode < 6900) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return ColorUtil.runOp6800(opcode, context, async, 1004588744);
            }
         } else if (opcode < 7000) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return BlockSize.runOp6900(opcode, context, async, 1865242672);
            }
         } else if (opcode < 7100) {
            return ActionHandler.getLevel(opcode, context, async, (byte)-63);
         } else if (opcode < 7200) {
            return Bounds3.runOp7100(opcode, context, async, (short)-18555);
         } else if (opcode < 7500) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return BufferedFile.dispatch(opcode, context, async, 1646880246);
            }
         } else if (opcode < 7600) {
            return ScriptOpHandler.runScriptOp(opcode, context, async, 1876593791);
         } else if (opcode < 7700) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return SampleRecorder.computeStatus(opcode, context, async, 2135199228);
            }
         } else if (opcode < 8000) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return DetailLevel.executeClientOp(opcode, context, async, (byte)-69);
            }
         } else if (opcode < 8100) {
            if (salt == 1833443810) {
               throw new IllegalStateException();
            } else {
               return PolynomialRoots.handleScriptOp(opcode, context, async, (short)-8828);
            }
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         // A RuntimeException from any handler is rethrown through ErrorWrapper with this method's
         // tag, so a failure inside a handler also names this dispatch step.
         throw ErrorWrapper.wrap(e, "jw.af(" + ')');
      }
   }

   /**
    * Clears the same cache as clearCache.
    */
   public static void reset() {
      cache.clear();
   }

   PacketRouter() throws Throwable {
      throw new Error();
   }
}
