/*
 * Orders ItemListing values by their description strings and also runs a group of widget script
 * opcodes, a base64 encoder, a cache reset and a sprite lookup. The comparison methods fetch both
 * descriptions through ItemListing.getDescription and return String.compareTo of the two, so they
 * all give the same order. executeWidgetOp pops its arguments from ScriptStack.intStack under the
 * shared Buffer.intStackSize counter. It then edits or searches the children arrays of Widget3
 * objects fetched from Client.worldData, pushes a 1/0 flag or a count, and leaves the chosen
 * widget in one of two static cursor fields. Opcodes 101, 106, 107 and 204 to 208 read that cursor
 * back, so they rely on an earlier call, such as opcode 100, 105, 200 or 201, having set it. Many
 * methods catch RuntimeException and rethrow it through ErrorWrapper.wrap with a short tag string.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.api.SpritePixels;

/**
 * Orders ItemListing values by the string from ItemListing.getDescription using
 * String.compareTo. The ordering is case-sensitive and by UTF-16 code units. The class also holds
 * static script-op helpers.
 */
final class PtComparator implements Comparator {

   static final int sizeLimit = 20;
   static Archive scriptCache;


   /**
    * The result is negative when first's description sorts before second's, zero when they match
    * and positive otherwise. For example, "Bronze" against "bronze" is negative because 'B' (66)
    * is below 'b' (98). A null description from getDescription on first would throw
    * NullPointerException here, with no wrapping.
    */
   int compareByPrimaryKey(ItemListing first, ItemListing second) {
      return ItemListing.getDescription(first, 1777933204).compareTo(ItemListing.getDescription(second, 1952698305));
   }

   @Override
   public int compare(Object o, Object o1) {
      try {
         // Both arguments are cast to ItemListing, so any other type throws ClassCastException.
         // That exception is a RuntimeException, so the catch below wraps it with the
         // "ps.compare()" tag like any other failure.
         return compareStatic(this, (ItemListing)o, (ItemListing)o1, -601466887);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ps.compare(" + ')');
      }
   }

   @Override
   public boolean equals(Object obj) {
      try {
         // Object.equals is identity, so only this same instance is equal. The try only adds the
         // "ps.equals()" tag to a failure.
         return super.equals(obj);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ps.equals(" + ')');
      }
   }

   public boolean identityEquals(Object obj) {
      // Same identity test as equals, but with no try around it.
      return super.equals(obj);
   }

   public int compareObjects(Object obj1, Object obj2) {
      // Gives the same result as compare, but a ClassCastException from a wrong argument type
      // propagates without the ErrorWrapper tag.
      return compareStatic(this, (ItemListing)obj1, (ItemListing)obj2, -1074482183);
   }

   int compareByAltKey(ItemListing first, ItemListing second) {
      // Same ordering as compareByPrimaryKey, which makes the two methods interchangeable as sort
      // keys.
      return ItemListing.getDescription(first, 2097086784).compareTo(ItemListing.getDescription(second, 2080662719));
   }

   // Returns 1 when the opcode was handled here, 2 otherwise.
   static int executeWidgetOp(int opcode, Script2 script, boolean useLastNode, byte guard) {
      // Script arguments are popped from ScriptStack.intStack and results pushed back.
      // Buffer.intStackSize is always turned into an index by multiplying by 673925099, and every pop
      // lowers it before reading. A guard of 1 or more makes the method throw
      // IllegalStateException at many points, so callers pass a value below 1. useLastNode picks
      // which cursor field, ByteSlotOp.lastNode or ResourceLoader.synthesizer, is read and
      // written, and each branch uses the same one for both.
      try {
         // Opcode 100 builds a new dynamic child under a layer widget. Its arguments are the layer
         // id, the new child's type and the slot index, plus a dynamic flag when the
         // PlayerVars.count check below allows a fourth argument.
         if(opcode == 100) {
            int count = Buffer.intStackSize;
            byte parent;
            // This threshold sets how many slots are popped. Below 230, parent is 3 and only
            // offsets 0 to 2 are read. At 230 or above, parent is 4 and offset 3 also holds the
            // dynamic flag.
            if(PlayerVars.count * -1436962427 < 230) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               parent = 3;
            } else {
               parent = 4;
            }

            // One combined step lowers the stack size by the whole argument count, and the reads
            // below take the arguments in push order from the new top.
            Buffer.intStackSize = count - 1342351555 * parent;
            int groupIdR = ScriptStack.intStack[673925099 * Buffer.intStackSize];
            int childId = ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize];
            int childIndex = ScriptStack.intStack[2 + Buffer.intStackSize * 673925099];
            // With three arguments, dynamic stays false when it is passed on to setChild.
            boolean dynamic = false;
            if(-1436962427 * PlayerVars.count >= 230) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               dynamic = 0 != ScriptStack.intStack[3 + 673925099 * Buffer.intStackSize];
            }

            Widget3 parent1 = Client.worldData.getWidget(groupIdR, -1086576518);
            // The parent must have type 0 (as read through the 72144301 multiplier); any other
            // type aborts the opcode with an empty-message RuntimeException, which the outer catch
            // wraps.
            if(72144301 * parent1.type != 0) {
               throw new RuntimeException("");
            } else {
               // setChild runs before the new widget is stored, with the parent, the target slot
               // and the dynamic flag.
               CacheInitializer.setChild(parent1, childIndex, dynamic, script, -486713431);
               Widget3 widget = new Widget3();
               widget.type = childId * -1221503451;
               // The nested assignment copies the parent's id into widget.id, then stores that
               // same value into parentId through a different multiplier. The child shares the
               // parent's id and records it as its parent.
               widget.parentId = (widget.id = parent1.id * 1) * 260407463;
               widget.childIndex = childIndex * 871583011;
               widget.dynamic = true;
               // Only children of type 12 get setupListeners; other types are stored without it.
               if(childId == 12) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  ScreenUtils.setupListeners(widget, -16711936);
               }

               // Whatever was already at childIndex in the parent's children array is replaced.
               parent1.children[childIndex] = widget;
               // The new child becomes the current cursor, so a following opcode such as 106 or
               // 208 works on it.
               if(useLastNode) {
                  ByteSlotOp.lastNode = widget;
               } else {
                  ResourceLoader.synthesizer = widget;
               }

               // The parent, not the new child, is passed to markDirty.
               DelayedTask.markDirty(parent1, (byte) 105);
               return 1;
            }
         } else {
            Widget3 parent;
            // Opcode 101 pops nothing. It takes the cursor widget, looks up the widget stored
            // under the cursor's id, and passes both to clearSubtree before marking that widget
            // dirty. A null cursor fails with NullPointerException at parent.id, and the outer
            // catch wraps it.
            if(101 == opcode) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               } else {
                  if(useLastNode) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     parent = ByteSlotOp.lastNode;
                  } else {
                     parent = ResourceLoader.synthesizer;
                  }

                  Widget3 parent2 = Client.worldData.getWidget(parent.id * -1272786511, -340231607);
                  UiUtils.clearSubtree(parent, parent2, -621936915);
                  DelayedTask.markDirty(parent2, (byte) 35);
                  return 1;
               }
            } else if(opcode == 102) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               } else {
                  Buffer.intStackSize -= 1342351555;
                  int targetId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                  Widget3 target = Client.worldData.getWidget(targetId, 218921141);
                  target.children = null;
                  DelayedTask.markDirty(target, (byte) 73);
                  return 1;
               }
            } else {
               int fileId;
               int slot;
               int arg;
               // Opcode 105 pops three values: a widget id, the slot of an existing child to copy,
               // and the slot where the copy goes. The copy is a Widget3 built from the existing
               // child with only childIndex changed.
               if(opcode == 105) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  } else {
                     Buffer.intStackSize -= -267912631;
                     fileId = ScriptStack.intStack[673925099 * Buffer.intStackSize];
                     slot = ScriptStack.intStack[1 + Buffer.intStackSize * 673925099];
                     arg = ScriptStack.intStack[673925099 * Buffer.intStackSize + 2];
                     Widget3 parent3 = Client.worldData.getWidget(fileId, -451326107);
                     Widget3 child = Client.worldData.getChild(fileId, slot, 1901170838);
                     // Four checks run in order before any change is made: the parent exists, the
                     // source slot is not negative, a child is found there, and that child's type
                     // is not 0. Any failure throws an empty-message RuntimeException and leaves
                     // the stack lowered by three.
                     if(null == parent3) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        throw new RuntimeException("");
                     } else if(slot < 0) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        throw new RuntimeException("");
                     } else if(child == null) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        throw new RuntimeException("");
                     } else if(child.type * 72144301 == 0) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        throw new RuntimeException("");
                     } else {
                        CacheInitializer.setChild(parent3, arg, true, script, -486713431);
                        // A parentIndex of -1 marks a child with no layer above it. Otherwise the
                        // scroll range of that layer is updated with the destination slot.
                        if(-1 != child.parentIndex * -360011791) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ScrollUtils.updateScrollRange(Client.worldData.getChild(fileId, child.parentIndex * -360011791, 1655311719), arg, (byte) 22);
                        }

                        Widget3 widget1 = new Widget3(child);
                        widget1.childIndex = arg * 871583011;
                        if(child.type * 72144301 == 12) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ScreenUtils.setupListeners(widget1, -16711936);
                        }

                        // The copy goes into parent3's children at arg, so the source child at
                        // slot stays where it was.
                        parent3.children[arg] = widget1;
                        if(useLastNode) {
                           ByteSlotOp.lastNode = widget1;
                        } else {
                           ResourceLoader.synthesizer = widget1;
                        }

                        DelayedTask.markDirty(parent3, (byte) 69);
                        return 1;
                     }
                  }
               } else if(106 == opcode) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  } else {
                     Buffer.intStackSize -= -1610264186;
                     fileId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                     slot = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
                     if(useLastNode) {
                        parent = ByteSlotOp.lastNode;
                     } else {
                        parent = ResourceLoader.synthesizer;
                     }

                     if(parent == null) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        throw new RuntimeException("");
                     } else {
                        // container is the top widget of the cursor's group. New children are
                        // stored in its children array, and the cursor is recorded only through
                        // parentIndex.
                        Widget3 container = Client.worldData.getWidget(2129317351 * parent.parentId, -876454340);
                        if(0 != parent.type * 72144301) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           throw new RuntimeException("");
                        } else if(0 != 72144301 * container.type) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           throw new RuntimeException();
                        } else {
                           CacheInitializer.setChild(container, slot, true, script, -486713431);
                           // The cursor layer's scroll range is updated with the new slot before
                           // the child exists.
                           ScrollUtils.updateScrollRange(parent, slot, (byte) 19);
                           Widget3 widget2 = new Widget3();
                           widget2.type = -1221503451 * fileId;
                           widget2.parentId = (widget2.id = container.id * 1) * 260407463;
                           // parentIndex takes the cursor's childIndex, which ties the new child
                           // to the cursor layer. Opcodes 206 to 208 match siblings and count
                           // children by this field.
                           widget2.parentIndex = parent.childIndex * 344847931;
                           widget2.childIndex = 871583011 * slot;
                           widget2.dynamic = true;
                           if(fileId == 12) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              }

                              ScreenUtils.setupListeners(widget2, -16711936);
                           }

                           container.children[slot] = widget2;
                           if(useLastNode) {
                              ByteSlotOp.lastNode = widget2;
                           } else {
                              ResourceLoader.synthesizer = widget2;
                           }

                           DelayedTask.markDirty(container, (byte) 11);
                           return 1;
                        }
                     }
                  }
               } else if(opcode == 107) {
                  Buffer.intStackSize -= -1610264186;
                  fileId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                  slot = ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize];
                  if(useLastNode) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     parent = ByteSlotOp.lastNode;
                  } else {
                     parent = ResourceLoader.synthesizer;
                  }

                  if(null == parent) {
                     throw new RuntimeException("");
                  } else {
                     // The cursor's parentId and parentIndex locate its layer, and that layer's
                     // parentId locates the group's top widget. Both must have type 0 or the
                     // opcode throws.
                     Widget3 layer = Client.worldData.getChild(parent.parentId * 2129317351, -360011791 * parent.parentIndex, 1984874142);
                     Widget3 layerParent = Client.worldData.getWidget(layer.parentId * 2129317351, 1941206374);
                     if(0 != 72144301 * layer.type) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        throw new RuntimeException("");
                     } else if(layerParent.type * 72144301 != 0) {
                        throw new RuntimeException();
                     } else {
                        CacheInitializer.setChild(layerParent, slot, true, script, -486713431);
                        ScrollUtils.updateScrollRange(layer, slot, (byte) 22);
                        Widget3 widget3 = new Widget3();
                        widget3.type = -1221503451 * fileId;
                        widget3.parentId = (widget3.id = layerParent.id * 1) * 260407463;
                        // The new widget takes the layer's childIndex as its parentIndex, so it
                        // becomes a sibling of the cursor under the same layer.
                        widget3.parentIndex = layer.childIndex * 344847931;
                        widget3.childIndex = 871583011 * slot;
                        widget3.dynamic = true;
                        if(12 == fileId) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ScreenUtils.setupListeners(widget3, -16711936);
                        }

                        layerParent.children[slot] = widget3;
                        if(useLastNode) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ByteSlotOp.lastNode = widget3;
                        } else {
                           ResourceLoader.synthesizer = widget3;
                        }

                        DelayedTask.markDirty(layerParent, (byte) 42);
                        return 1;
                     }
                  }
               } else if(opcode == 200) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  } else {
                     Buffer.intStackSize -= -1610264186;
                     fileId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
                     slot = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
                     Widget3 found = Client.worldData.getChild(fileId, slot, 1818446435);
                     if(null != found) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        if(-1 != slot) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           // The size is raised first, then the write goes one below the new
                           // index. This is the push that mirrors the lower-then-read pops above,
                           // so exactly one result value is added.
                           ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                           if(useLastNode) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              }

                              ByteSlotOp.lastNode = found;
                           } else {
                              ResourceLoader.synthesizer = found;
                           }

                           return 1;
                        }
                     }

                     ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                     return 1;
                  }
               } else if(201 == opcode) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  } else {
                     // fileId is reused here to hold the computed array index, not an id.
                     fileId = (Buffer.intStackSize -= 1342351555) * 673925099;
                     int widgetId = ScriptStack.intStack[fileId];
                     Widget3 widget4 = Client.worldData.getWidget(widgetId, -611645211);
                     if(widget4 != null) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                        if(useLastNode) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ByteSlotOp.lastNode = widget4;
                        } else {
                           ResourceLoader.synthesizer = widget4;
                        }
                     } else {
                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                     }

                     return 1;
                  }
               } else {
                  Widget3 parent4;
                  // Opcode 204 moves the cursor up to the layer it hangs from, found by its
                  // parentId and parentIndex. It pushes 1 on success. It pushes 0 when there is no
                  // cursor or no such layer, and the cursor is not changed in that case.
                  if(opcode == 204) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     } else {
                        if(useLastNode) {
                           parent4 = ByteSlotOp.lastNode;
                        } else {
                           parent4 = ResourceLoader.synthesizer;
                        }

                        if(null != parent4) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           Widget3 layerWidget = Client.worldData.getChild(2129317351 * parent4.parentId, -360011791 * parent4.parentIndex, 1838144246);
                           if(layerWidget != null) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              }

                              ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                              if(useLastNode) {
                                 ByteSlotOp.lastNode = layerWidget;
                              } else {
                                 ResourceLoader.synthesizer = layerWidget;
                              }

                              return 1;
                           }
                        }

                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                        return 1;
                     }
                  } else if(opcode == 205) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     } else {
                        if(useLastNode) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           parent4 = ByteSlotOp.lastNode;
                        } else {
                           parent4 = ResourceLoader.synthesizer;
                        }

                        if(null != parent4) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           Widget3 groupWidget = Client.worldData.getWidget(2129317351 * parent4.parentId, 986581147);
                           if(groupWidget != null) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              }

                              ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                              if(useLastNode) {
                                 ByteSlotOp.lastNode = groupWidget;
                              } else {
                                 ResourceLoader.synthesizer = groupWidget;
                              }

                              return 1;
                           }
                        }

                        ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                        return 1;
                     }
                  } else if(206 == opcode) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     } else {
                        if(useLastNode) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           parent = ByteSlotOp.lastNode;
                        } else {
                           parent = ResourceLoader.synthesizer;
                        }

                        Widget3 widget5;
                        if(null == parent) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                           return 1;
                        } else if(-1626125685 * parent.childIndex == -1) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                           return 1;
                        } else {
                           Widget3 widget7 = Client.worldData.getWidget(parent.parentId * 2129317351, -94737004);
                           widget5 = null;

                           // The scan starts at childIndex + 1, so the cursor itself is never
                           // matched. Null slots are skipped rather than ending the search.
                           for(int i = parent.childIndex * -1626125685 + 1; i < widget7.children.length; ++i) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              }

                              Widget3 widget6 = widget7.children[i];
                              if(widget6 == null) {
                                 if(guard >= 1) {
                                    throw new IllegalStateException();
                                 }
                              } else if(-360011791 * parent.parentIndex == widget6.parentIndex * -360011791) {
                                 if(guard >= 1) {
                                    throw new IllegalStateException();
                                 }

                                 widget5 = widget6;
                                 break;
                              }
                           }

                           // When no sibling is found, 0 is pushed and the cursor keeps pointing
                           // at the original widget.
                           if(null == widget5) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              } else {
                                 ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                                 return 1;
                              }
                           } else {
                              ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                              if(useLastNode) {
                                 ByteSlotOp.lastNode = widget5;
                              } else {
                                 ResourceLoader.synthesizer = widget5;
                              }

                              return 1;
                           }
                        }
                     }
                  } else if(opcode == 207) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     } else {
                        if(useLastNode) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           parent = ByteSlotOp.lastNode;
                        } else {
                           parent = ResourceLoader.synthesizer;
                        }

                        if(parent == null) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                           return 1;
                        } else if(parent.childIndex * -1626125685 == -1) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                           return 1;
                        } else {
                           Widget3 widget8 = Client.worldData.getWidget(parent.parentId * 2129317351, -1031859136);
                           Widget3 sibling = null;

                           // For a cursor at childIndex 0 the loop does not run, and the opcode
                           // pushes 0.
                           for(int i = parent.childIndex * -1626125685 - 1; i >= 0; --i) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              }

                              Widget3 widget9 = widget8.children[i];
                              if(null == widget9) {
                                 if(guard >= 1) {
                                    throw new IllegalStateException();
                                 }
                              } else if(-360011791 * parent.parentIndex == -360011791 * widget9.parentIndex) {
                                 if(guard >= 1) {
                                    throw new IllegalStateException();
                                 }

                                 sibling = widget9;
                                 break;
                              }
                           }

                           if(sibling == null) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              } else {
                                 ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                                 return 1;
                              }
                           } else {
                              ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
                              if(useLastNode) {
                                 if(guard >= 1) {
                                    throw new IllegalStateException();
                                 }

                                 ByteSlotOp.lastNode = sibling;
                              } else {
                                 ResourceLoader.synthesizer = sibling;
                              }

                              return 1;
                           }
                        }
                     }
                  } else if(opcode == 208) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     } else {
                        if(useLastNode) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           parent = ByteSlotOp.lastNode;
                        } else {
                           parent = ResourceLoader.synthesizer;
                        }

                        if(null == parent) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                           return 1;
                        } else if(0 != 72144301 * parent.type) {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                           return 1;
                        } else {
                           Widget3 widget10 = Client.worldData.getWidget(2129317351 * parent.parentId, 1217166371);
                           if(null == widget10.children) {
                              if(guard >= 1) {
                                 throw new IllegalStateException();
                              }

                              ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
                              return 1;
                           } else {
                              int childCount = 0;

                              for(int index = 0; index < widget10.children.length; ++index) {
                                 if(guard >= 1) {
                                    throw new IllegalStateException();
                                 }

                                 Widget3 entry = widget10.children[index];
                                 if(null == entry) {
                                    if(guard >= 1) {
                                       throw new IllegalStateException();
                                    }
                                 } else if(entry.parentIndex * -360011791 == -1626125685 * parent.childIndex) {
                                    if(guard >= 1) {
                                       throw new IllegalStateException();
                                    }

                                    ++childCount;
                                 }
                              }

                              ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = childCount;
                              return 1;
                           }
                        }
                     }
                  } else {
                     // Any other opcode returns 2 without touching the stack or the cursor, so the
                     // caller can hand it to another handler.
                     return 2;
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         // IllegalStateException from the guard checks is also a RuntimeException, so it is
         // wrapped here with the "ps.av()" tag too.
         throw ErrorWrapper.wrap(e, "ps.av(" + ')');
      }
   }

   /**
    * Same ordering as compareByPrimaryKey and compareByAltKey.
    */
   int compareByRevisionKey(ItemListing first, ItemListing second) {
      return ItemListing.getDescription(first, 1938190643).compareTo(ItemListing.getDescription(second, 1897267904));
   }

   public boolean isSameObject(Object obj) {
      // Identity test like identityEquals, with no try around it.
      return super.equals(obj);
   }

   public static String encodeBase64(byte[] data, int guard) {
      // Each group of three input bytes becomes four symbols from ClientStateA.base64Chars. A tail
      // of two bytes gives three symbols and one "=", and a tail of one byte gives two symbols and
      // "==". An empty array gives an empty string. A guard at or below -1356466031 throws
      // IllegalStateException, which is then wrapped.
      try {
         int length = data.length;
         StringBuilder sb = new StringBuilder();

         for (int i = 0; i < length + 0; i += 3) {
            if (guard <= -1356466031) {
               throw new IllegalStateException();
            }

            // The top six bits of the first byte index the table. The & 0xFF keeps negative bytes
            // in the 0 to 255 range so that >>> 2 gives 0 to 63.
            int byte1 = data[i] & 0xFF;
            sb.append(ClientStateA.base64Chars[byte1 >>> 2]);

            // This test holds when at least two bytes remain from i. The inner test at i < length
            // - 2 holds when three remain.
            if (i < length - 1) {
               if (guard <= -1356466031) {
                  throw new IllegalStateException();
               }
               
               int byte2 = data[i + 1] & 0xFF;
               // The low two bits of the first byte and the high four bits of the second make the
               // second symbol. For bytes 77 and 97 this is (77 & 3) << 4 | 97 >>> 4 = 16 | 6 =
               // 22.
               sb.append(ClientStateA.base64Chars[(byte1 & 3) << 4 | byte2 >>> 4]);

               if (i < length - 2) {
                  int byte3 = data[i + 2] & 0xFF;
                  sb.append(ClientStateA.base64Chars[(byte2 & 0xF) << 2 | byte3 >>> 6]).append(ClientStateA.base64Chars[byte3 & 0x3F]);
               } else {
                  // With only two bytes left, the low four bits of the second byte are shifted
                  // into a six-bit index. For 97 this gives (97 & 15) << 2 = 4, and one "=" fills
                  // the group to four characters.
                  sb.append(ClientStateA.base64Chars[(byte2 & 0xF) << 2]).append("=");
               }
            } else {
               // With a single byte left, its low two bits are shifted up to make the index. For
               // 77 this gives (77 & 3) << 4 = 16, followed by "==".
               sb.append(ClientStateA.base64Chars[(byte1 & 3) << 4]).append("==");
            }
         }
         
         return sb.toString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ps.ao(" + ')');
      }
   }


   public static void flushPending(byte dummy) {
      try {
         // Calls reset on DbRowType.cache. A failure is wrapped with "ps.ae()", the same tag that
         // loadSpriteOrNull uses.
         DbRowType.cache.reset();
      } catch(RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ps.ae(" + ')');
      }
   }



   public static int compareStatic(PtComparator comparator, ItemListing first, ItemListing second, int flag) {
      if(comparator == null) {
         comparator.compareWithFlag(first, first, flag);
      }

      // flag plays no part in the result, which matches compareByPrimaryKey for the same two
      // listings. The "ps.ao()" tag here is shared with encodeBase64 and compareWithFlag.
      try {
         return ItemListing.getDescription(first, 2058360006).compareTo(ItemListing.getDescription(second, 1834569436));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ps.ao(" + ')');
      }
   }

   public static Model2 loadSpriteOrNull(Archive archive, int spriteId, int fileId, byte guardByte) {
      // The cache lookup and the cast to Model2 are outside the try. A cached entry that is not a
      // Model2 throws ClassCastException without the ErrorWrapper tag.
      SpritePixels cachedPixels = (SpritePixels)client.spriteCache.get(spriteId);
      if(cachedPixels != null) {
         // On a cache hit the result of copy() is returned, not the cached entry itself. Nothing
         // here puts a result into client.spriteCache.
         return ((Model2)cachedPixels).copy();
      } else {
         int guardVal = -87;

         try {
            Model2 sprite;
            // On a cache miss, hasSprite decides the outcome. False returns null; true returns a
            // new result from ValueType.buildModel.
            if(!RegionCheck.hasSprite(archive, spriteId, fileId, -970915370)) {
               if(guardVal >= 0) {
                  throw new IllegalStateException();
               }

               sprite = null;
            } else {
               sprite = ValueType.buildModel((byte) 1);
            }

            return sprite;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ps.ae(" + ')');
         }
      }
   }

   int compareWithFlag(ItemListing first, ItemListing second, int flag) {
      try {
         // The flag argument does not affect the comparison, so this returns the same value as
         // compareStatic for the same two listings.
         return ItemListing.getDescription(first, 2058360006).compareTo(ItemListing.getDescription(second, 1834569436));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ps.ao(" + ')');
      }
   }

}
