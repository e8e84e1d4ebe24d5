/*
 * Sorts chat participants by tier, and prepares the on-disk cache through static state. For two
 * participants, tiers are compared only when both scaled world values are non-zero; any other pair
 * goes to the inherited compareChainedChecked. initCacheDirectory writes its results into fields
 * of other classes in a fixed order: home directory, cache directory chosen by CacheDirFactory,
 * the random.dat file, then the main data store and the index stores kept in CacheManager. The
 * other static helpers stand apart from this chain: an archive lookup, a FileCache reset, a
 * child-array grower for widgets and a request queue that starts a daemon worker.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Its only instance state is the ascending flag. Each compare variant chooses between a tier
 * difference and compareChainedChecked by testing whether both participants' scaled world values
 * are non-zero.
 */
public class CacheInitializer extends ChainedComparator {

   /**
    * True subtracts the second tier from the first, and false subtracts the other way round. It is
    * fixed by the constructor.
    */
   final boolean ascending;
   public static final int CACHE_VERSION = 3;

   /**
    * Returns a tier difference only when both world values read non-zero. For example, scaled
    * tiers of 5 and 3 give 2 when ascending and -2 otherwise. In that branch, a check equal to
    * 2104816904 throws IllegalStateException. Any runtime failure is rewrapped by ErrorWrapper
    * with a fixed label.
    */
   int compareInternal(ChatParticipant p1, ChatParticipant p2, int check) {
      try {
         if(0 != -1111657969 * p1.world && p2.world * -1111657969 != 0) {
            if(check == 2104816904) {
               throw new IllegalStateException();
            } else {
               int result;
               if(this.ascending) {
                  if(check == 2104816904) {
                     throw new IllegalStateException();
                  }

                  // This is a plain subtraction, so the result carries the size of the tier gap
                  // and not just its sign.
                  result = p1.tier * 1144215399 - p2.tier * 1144215399;
               } else {
                  result = p2.tier * 1144215399 - p1.tier * 1144215399;
               }

               return result;
            }
         } else {
            return this.compareChainedChecked(p1, p2, (byte)-1);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ey.ao(" + ')');
      }
   }

   /**
    * A check at or below -1637373411 throws IllegalStateException at most steps, but returns early
    * at a few, which leaves the later fields unset. idxFileCount, passed through
    * PacketRouter.pendingFrames, sets how many idx files are opened. cacheFileCount, passed
    * through PriorityHeapQueue.instanceCount, feeds the folder-name suffixes.
    */
   public static void initCacheDirectory(String host, String cacheDir, String path, int cacheFileCount, int idxFileCount, int check) throws IOException {
      try {

         // A non-empty cacheDir is joined to host with a dash, so host "a" and cacheDir "b" give
         // "a-b". A null or empty cacheDir leaves host as it is.
         if (cacheDir != null) {
            if (check <= -1637373411) {
               throw new IllegalStateException();
            }

            if (!cacheDir.isEmpty()) {
               if (check <= -1637373411) {
                  throw new IllegalStateException();
               }

               host = host + "-" + cacheDir;
            }
         }

         PacketRouter.pendingFrames = idxFileCount * -708695179;
         PriorityHeapQueue.instanceCount = 365473573 * cacheFileCount;

         // If the property lookup throws, osName becomes "Unknown", so toLowerCase below still has
         // a string to work on.
         try {
            FrameData.osName = System.getProperty("os.name");
         } catch(Exception ex) {
            FrameData.osName = "Unknown";
         }

         ZeroFirstComparator.defaultTarget = FrameData.osName.toLowerCase();

         // The home directory is resolved in this order: jagex.userhome, then user.home, then
         // USERPROFILE on Windows or HOME elsewhere, and finally "~/". Each value that is found
         // gets a slash appended.
         RangeSlot.label = null;

         try {
            RangeSlot.label = System.getProperty("jagex.userhome");
         } catch(Exception ex) {
         }

         if(null == RangeSlot.label) {
            if(check <= -1637373411) {
               throw new IllegalStateException();
            }

            try {
               RangeSlot.label = System.getProperty("user.home");
            } catch(Exception ex) {
            }
         }

         if(null != RangeSlot.label) {
            if(check <= -1637373411) {
               throw new IllegalStateException();
            }

            RangeSlot.label = RangeSlot.label + "/";
         }

         try {
            // On Windows, a check at or below the threshold returns here, before any cache
            // directory or file is touched.
            if(ZeroFirstComparator.defaultTarget.startsWith("win")) {
               if(check <= -1637373411) {
                  return;
               }

               if(null == RangeSlot.label) {
                  if(check <= -1637373411) {
                     throw new IllegalStateException();
                  }

                  RangeSlot.label = client.getEnvironment("USERPROFILE");
               }
            } else if(RangeSlot.label == null) {
               RangeSlot.label = client.getEnvironment("HOME");
            }

            if(RangeSlot.label != null) {
               if(check <= -1637373411) {
                  return;
               }

               RangeSlot.label = RangeSlot.label + "/";
            }
         } catch(Exception ex) {
         }

         // Every lookup came up empty, so "~/" keeps the path building below free of null.
         if(null == RangeSlot.label) {
            if(check <= -1637373411) {
               throw new IllegalStateException();
            }

            RangeSlot.label = "~/";
         }

         // The home directory is the sixth of the eight roots searched for random.dat. The empty
         // last root makes the candidate path relative to the working directory.
         ModelMaterial.searchPaths = new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", RangeSlot.label, "/tmp/", ""};
         // Two folder names are tried under each root, and both carry the suffix derived from
         // cacheFileCount.
         VarStore.stringValues = new String[]{".jagex_cache_" + PriorityHeapQueue.instanceCount * 617338029, ".file_store_" + PriorityHeapQueue.instanceCount * 617338029};

         // Up to four attempt indices are resolved. A missing directory is created first. If
         // listFiles returns null, the loop stops and that directory is kept. An empty directory
         // is accepted at once. If all four attempts are rejected, the last directory resolved is
         // still kept.
         nextDirectory:
         for(int attempt = 0; attempt < 4; ++attempt) {
            CacheRoot.dir = CacheDirFactory.resolveCacheFile(host, path, attempt, -2139222934);
            if(!CacheRoot.dir.exists()) {
               if(check <= -1637373411) {
                  throw new IllegalStateException();
               }

               CacheRoot.dir.mkdirs();
            }

            File[] files = CacheRoot.dir.listFiles();
            if(null == files) {
               break;
            }

            if(check <= -1637373411) {
               throw new IllegalStateException();
            }

            File[] entries = files;

            for(int i = 0; i < entries.length; ++i) {
               if(check <= -1637373411) {
                  throw new IllegalStateException();
               }

               File entry = entries[i];
               // One entry that fails isWritable abandons this directory, and the next attempt
               // index is resolved instead.
               if(!ArrayUtil.isWritable(entry, false, -1945821561)) {
                  if(check <= -1637373411) {
                     throw new IllegalStateException();
                  }
                  continue nextDirectory;
               }
            }

            break;
         }

         // A directory that still does not exist, for example because mkdirs failed, aborts with a
         // RuntimeException that the outer catch rewraps.
         FileCache.cacheDir = CacheRoot.dir;
         if(!FileCache.cacheDir.exists()) {
            if(check <= -1637373411) {
               throw new IllegalStateException();
            }

            throw new RuntimeException("");
         }

         FileCache.enabled = true;

         // random.dat is looked for first in the home directory. Otherwise each folder name is
         // tried under each root in order, and the first existing candidate is opened read-write,
         // which ends the search.
         try {
            File file = new File(RangeSlot.label, "random.dat");
            if(!file.exists()) {
               search:
               for(int nameIndex = 0; nameIndex < VarStore.stringValues.length; ++nameIndex) {
                  if(check <= -1637373411) {
                     throw new IllegalStateException();
                  }

                  for(int pathIndex = 0; pathIndex < ModelMaterial.searchPaths.length; ++pathIndex) {
                     if(check <= -1637373411) {
                        throw new IllegalStateException();
                     }

                     File candidate = new File(ModelMaterial.searchPaths[pathIndex] + VarStore.stringValues[nameIndex] + File.separatorChar + "random.dat");
                     if(candidate.exists()) {
                        if(check <= -1637373411) {
                           throw new IllegalStateException();
                        }

                        CacheManager.randomFile = new BufferedFile(new BlockStore(candidate, "rw", 25L), 24, 0);
                        break search;
                     }
                  }
               }
            } else {
               if(check <= -1637373411) {
                  throw new IllegalStateException();
               }

               CacheManager.randomFile = new BufferedFile(new BlockStore(file, "rw", 25L), 24, 0);
            }

            // When no copy was found, the home-directory file is created by opening it in "rw"
            // mode, and one byte is read and written back at offset 0. On a new, empty file, read
            // returns -1 and write stores its low byte, 0xFF. The file is then opened the same way
            // as a found copy. Any IOException in this block is swallowed, which leaves randomFile
            // unset.
            if(CacheManager.randomFile == null) {
               if(check <= -1637373411) {
                  throw new IllegalStateException();
               }

               RandomAccessFile raf = new RandomAccessFile(file, "rw");
               int first = raf.read();
               raf.seek(0L);
               raf.write(first);
               raf.seek(0L);
               raf.close();
               CacheManager.randomFile = new BufferedFile(new BlockStore(file, "rw", 25L), 24, 0);
            }
         } catch (IOException ex) {
         }

         // The dat2 store and idx255 are opened first, and then one store for each index, named
         // idx0, idx1 and so on upward.
         CacheManager.mainDatFile = new BlockStore(CacheUtils.getCacheFile("main_file_cache.dat2", (byte)42), "rw", 1048576000L);
         CacheManager.mainIdx255 = new BufferedFile(new BlockStore(CacheUtils.getCacheFile("main_file_cache.idx255", (byte)28), "rw", 1048576L), 6000, 0);
         CacheManager.indexFiles = new BufferedFile[PacketRouter.pendingFrames * -1474622243];

         for(int index = 0; index < PacketRouter.pendingFrames * -1474622243; ++index) {
            if(check <= -1637373411) {
               // A check at or below the threshold returns on the first pass, which leaves every
               // slot in indexFiles null.
               return;
            }
            CacheManager.indexFiles[index] = new BufferedFile(new BlockStore(CacheUtils.getCacheFile("main_file_cache.idx" + index, (byte)122), "rw", 1048576L), 6000, 0);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ey.ao(" + ')');
      }
   }

   public static int getIndexValue(Bounds2 bounds) {
      return bounds == null?bounds.getMaxXValue():bounds.maxX * 1936003533;
   }

   public static void putLong(LongCodec codec, Long value, Buffer buffer) {
      if (codec == null) {
         codec.writeLongDirect(value,buffer);
      }
      buffer.writeLong(value);
   }

   /**
    * Both arguments are cast first, so a non-ChatParticipant throws ClassCastException unwrapped.
    * The check value it passes never triggers the throw in compareInternal.
    */
   public int compareObjects(Object first, Object second) {
      return this.compareInternal((ChatParticipant)first, (ChatParticipant)second, 1775457701);
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         // Unlike compareObjects, this wraps a ClassCastException or any other runtime failure
         // through ErrorWrapper.
         return this.compareInternal((ChatParticipant)first, (ChatParticipant)second, -290030494);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ey.compare(" + ')');
      }
   }

   int compareFast(ChatParticipant first, ChatParticipant second) {
      // This is the same tier-or-chain rule as compareInternal without a check argument, but each
      // world test uses its own multiplier.
      return 0 != 1763489857 * first.world && second.world * 1195048923 != 0?(this.ascending?first.tier * 1144215399 - second.tier * 1144215399:second.tier * 1144215399 - first.tier * 1144215399):this.compareChainedChecked(first, second, (byte)-1);
   }

   /**
    * Returns null when the archive lacks the named group and file, or when RegionCheck.isValid
    * rejects the resolved group and file indices. Otherwise it returns SpriteLoader.buildSprite(),
    * which is called with no arguments. A count of 0 throws IllegalStateException on either null
    * path.
    */
   public static HeightmapOverlay loadArchive(Archive archive, String archiveName, String fileName, byte count) {
      try {
         if (!archive.containsGroup(archiveName, fileName, (byte)93)) {
            if(count == 0) {
            throw new IllegalStateException();
            }

            return null;
         } else {
            int groupIndex = archive.groupIndex(archiveName, (short) -25741);
            HeightmapOverlay overlay;
            if (!RegionCheck.isValid(archive, groupIndex, archive.fileIndex(groupIndex, fileName, (byte) -41), -106799649)) {
               if(count == 0) {
                  throw new IllegalStateException();
               }

               overlay = null;
            } else {
               overlay = SpriteLoader.buildSprite();
            }

            return overlay;
         }
      } catch(RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ey.aq(" + ')');
      }
   }

   public static int compareStatic(CacheInitializer comparator, ChatParticipant first, ChatParticipant second) {
      if (comparator==null){
         // a null comparator fails here with a NullPointerException
         return comparator.compareFast(first,first);
      }
      // This is the static form of compareInternal, with the comparator passed in and the same
      // ascending handling.
      return 0 != -1111657969 * first.world && second.world * -1111657969 != 0?(comparator.ascending?first.tier * 1144215399 - second.tier * 1144215399:second.tier * 1144215399 - first.tier * 1144215399):comparator.compareChainedChecked(first, second, (byte)-1);
   }

   int compareTierDifference(ChatParticipant first, ChatParticipant second) {
      return 0 != -1111657969 * first.world && second.world * 324293889 != 0?(this.ascending?first.tier * 1144215399 - second.tier * 1144215399:second.tier * 1144215399 - first.tier * 1144215399):this.compareChainedChecked(first, second, (byte)-1);
   }

   public static void shutdownCache(short check) {
      try {
         FileCache.resetCache();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ey.ae(" + ')');
      }
   }

   int compareReverse(ChatParticipant first, ChatParticipant second) {
      // Despite its name, this orders exactly as compareInternal does, and ascending alone decides
      // the direction.
      return 0 != -1111657969 * first.world && second.world * -1111657969 != 0?(this.ascending?first.tier * 1144215399 - second.tier * 1144215399:second.tier * 1144215399 - first.tier * 1144215399):this.compareChainedChecked(first, second, (byte)-1);
   }

   /**
    * Makes room at index in root.children. A null array is created with index+1 slots. A short
    * array is grown to index+1 with the old entries copied, so length 2 and index 4 give length 5
    * with slots 2 to 4 null. A check other than -486713431 throws on each of these paths.
    */
   static void setChild(Widget3 root, int index, boolean allowOverwrite, Script2 childWidget, int check) {
      try {
         if(root.children == null) {
            if(check != -486713431) {
               throw new IllegalStateException();
            }

            root.children = new Widget3[index + 1];
         }

         if(root.children.length <= index) {
            if(check != -486713431) {
               throw new IllegalStateException();
            }

            Widget3[] grown = new Widget3[index + 1];
            System.arraycopy(root.children, 0, grown, 0, root.children.length);
            root.children = grown;
         } else {
            Widget3 existing = root.children[index];
            if(existing != null) {
               // An occupied slot throws when allowOverwrite is false. When it is true, the
               // occupant's subtree is cleared instead.
               if(!allowOverwrite) {
                  if(check != -486713431) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException("");
               }

               UiUtils.clearSubtree(existing, root, -369171436);
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ey.as(" + ')');
      }
   }

   public CacheInitializer(boolean ascending) {
      this.ascending = ascending;
   }

   /**
    * Builds a kind-0 request and appends it while holding the queue's lock. It then takes the
    * monitor and starts a daemon ResourceQueue thread when activeCount reads zero. The two locks
    * are taken one after the other and never nested.
    */
   static void queueRequest(int id, byte[] payload, DataSource source, int check) {
      try {
         BlockRequest req = new BlockRequest();
         req.kind = 0;
         req.key = id;
         req.payload = payload;
         req.source = source;
         synchronized(ResourceQueue.queue) {
            ResourceQueue.queue.add(req);
         }

         synchronized(ResourceQueue.monitor) {
            if(ResourceQueue.activeCount * -1737400237 == 0) {
               if (check <= -1496492380) {
                  throw new IllegalStateException();
               }

               LoginHelper.worker = new Thread(new ResourceQueue());
               client.updateState(-1);
               LoginHelper.worker.setDaemon(true);
               LoginHelper.worker.start();
               LoginHelper.worker.setPriority(5);
            }

            // This constant is written on every call, whether or not a worker was started.
            ResourceQueue.activeCount = 2115897672;
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrap(ex, "ey.ao(" + ')');
      }
   }
}
