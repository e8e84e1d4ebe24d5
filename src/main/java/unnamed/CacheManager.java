/*
 * Sets up and keeps the client's on-disk file store. It works out a home directory and a writable
 * cache directory, then opens the random.dat header file, the main data file, the idx255 file and
 * one numbered index file per index, and publishes them in static fields. initCache or
 * openCacheFiles must run first, because readHeader, closeFiles and flushFiles use randomFile,
 * mainDatFile, mainIdx255 and indexFiles, which start out null. resolveCacheDir reads and rewrites
 * a small settings file that records the chosen cache directory. The class also holds separate
 * static helpers that load title-screen sprites, queue music fade tasks and reset widget scroll
 * offsets.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class CacheManager {

	/**
	 * Any Exception, including a null handle before the cache is opened, ends the sequence
	 * silently, so files later in the order are not reached.
	 */
	public static void closeFiles() {
		try {
			// mainDatFile is handled first, so if it is null the resulting exception is swallowed
			// before any index file is touched.
			mainDatFile.closeChecked((byte) -39);
			// The loop bound is recomputed from PacketRouter.pendingFrames on each pass, using the
			// same expression that sized indexFiles when the cache was opened, so the two must
			// stay in step.
			for (int i = 0; i < PacketRouter.pendingFrames * -1474622243; i++) {
				indexFiles[i].writeByte((byte) 48);
			}

			mainIdx255.writeByte((byte) 114);
			randomFile.writeByte((byte) 59);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs the same sequence as closeFiles with different byte arguments, and it also stops
	 * silently at the first Exception.
	 */
	public static void flushFiles() {
		try {
			mainDatFile.closeChecked((byte) -82);
			for (int i = 0; i < PacketRouter.pendingFrames * -1474622243; i++) {
				indexFiles[i].writeByte((byte) 123);
			}

			mainIdx255.writeByte((byte) 126);
			randomFile.writeByte((byte) 83);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the title screen once. When ContainerEntry.ready is already set, it can only switch
	 * to dialog 4 and then returns. Otherwise it sets the dialog, loads the background, logo,
	 * button and radio-button sprites from the archives, clears login state, and draws the
	 * background and logo.
	 */
	static void loadTitleScreen(Archive titleArchive, Archive spriteArchive, ArchiveEntry fontEntry,
			boolean resetLogin, int dialog, byte guard) {
		try {
			if (ContainerEntry.ready) {
				if (guard >= 7)
					return;

				if (dialog == 4) {
					if (guard >= 7)
						throw new IllegalStateException();

					SlotKind.setCurrent(4, (byte) 1);
				}

				return;
			}
			// Dialog 0 resets chat state using resetLogin, and any other value becomes the current
			// slot kind.
			if (dialog == 0)
				BitFlag.resetChat(resetLogin, 1487666027);
			else
				SlotKind.setCurrent(dialog, (byte) 1);

			GameClient.prepare();
			// The background is read from title.jpg in the title archive, and the right half is
			// then made with copy() of the left half, so both are drawn from the same image.
			TitleBackground.leftHalf = ClientUtils.decodeImage(
					Archive.getFile(titleArchive, "title.jpg", "", 1773593042));

			client.setLoadStage(-1);
			HslColour.titleRightHalf = TitleBackground.leftHalf.copy();
			client.setScreenState(-1);

			// Mode bits are tested in a fixed order, and the first match picks the logo: BIT_29,
			// then BIT_30, then BIT_8, and the plain logo if none is set. For example, a world
			// with both BIT_29 and BIT_8 set gets logo_deadman_mode.
			int flags = client.worldProperties * -1372537075;

			// Pick the logo variant matching the active world mode
			if ((flags & BitFlag.BIT_29.valueAt(-969176170)) != 0) {
				if (guard >= 7)
					return;

				Rank.logo = CacheInitializer.loadArchive(spriteArchive, "logo_deadman_mode", "", (byte) 81);
			} else if ((flags & BitFlag.BIT_30.valueAt(288643700)) != 0) {
				if (guard >= 7)
					throw new IllegalStateException();

				Rank.logo = CacheInitializer.loadArchive(spriteArchive, "logo_seasonal_mode", "",
						(byte) 1);
			} else if ((flags & BitFlag.BIT_8.valueAt(-779321490)) != 0) {
				if (guard >= 7)
					throw new IllegalStateException();

				Rank.logo = CacheInitializer.loadArchive(spriteArchive, "logo_speedrunning", "", (byte) 6);
			} else {
				Rank.logo = CacheInitializer.loadArchive(spriteArchive, "logo", "", (byte) 8);
			}

			LoginBoxAssets.box = CacheInitializer.loadArchive(spriteArchive, "titlebox", "", (byte) 8);
			LoginButtons.buttonSprite = CacheInitializer.loadArchive(spriteArchive, "titlebutton", "", (byte) -21);
			StatusPanel.panel = CacheInitializer.loadArchive(spriteArchive, "titlebutton_large", "", (byte) -106);
			StatusIcon.icon = CacheInitializer.loadArchive(spriteArchive, "play_now_text", "", (byte) -126);

			CacheInitializer.loadArchive(spriteArchive, "titlebutton_wide42,1", "", (byte) 7);

			ClientState2.runes = RestQueryTask.loadModels(spriteArchive, "runes", "", 148758120);
			AudioToggleAssets.toggleSprites = RestQueryTask.loadModels(spriteArchive, "title_mute", "", 520600015);

			CheckboxUnchecked.sprite = CacheInitializer.loadArchive(spriteArchive, "options_radio_buttons,0", "", (byte) -37);
			CheckboxChecked.sprite = CacheInitializer.loadArchive(spriteArchive, "options_radio_buttons,4", "", (byte) 10);
			CheckboxUncheckedHover.sprite = CacheInitializer.loadArchive(spriteArchive, "options_radio_buttons,2", "", (byte) -97);
			CheckboxCheckedHover.sprite = CacheInitializer.loadArchive(spriteArchive, "options_radio_buttons,6", "", (byte) 34);

			FontMetrics2.radioButtonWidth = CheckboxUnchecked.sprite.width * -1369758521;
			FontHeight.radioButtonHeight = CheckboxUnchecked.sprite.height * 1596175687;

			// The fire effect uses the runes sprites loaded just above and the font entry's glyph
			// data, so it must come after the runes load.
			DetailLevel.current = new FireEffect(ClientState2.runes, fontEntry.glyphData);

			// When resetLogin is false, the typed username, password and response lines survive a
			// return to the title screen. The slot count and auth code below are cleared either
			// way.
			if (resetLogin) {
				ClientState2.usernameInput = "";
				client.setDisplayMode(-1);
				LoginScreen.password = "";
				ClientState2.responseLines = new String[8];
				ClientState2.responseLineCount = 0;
			}

			SlotKind.currentCount = 0;
			AuthInput.code = "";
			ClientState2.loginScreenActive = true;
			ClientState2.loginScreenInitialised = false;

			if (RenderableEntity.preferences.isDisplayed(1770016730)) {
				if (guard >= 7)
					throw new IllegalStateException();

				ChannelHelper.resetScene(0, 0, (byte) -102);
			} else
				ArcSegment.addMenuEntry("scape main", 255, (byte) -32);

			MaterialState.clearCache(-1969161480);
			Scheduler.cacheLoader.sendPriorityMode(false, 1126621367);

			// Setting ready here sends later calls down the short path at the top, so a second
			// call reloads no sprites.
			ContainerEntry.ready = true;

			// Centre the 765-pixel wide title screen horizontally
			LoginScreenLayout.update((byte) 0);

			// The two background halves are drawn 382 pixels apart, both shifted by the horizontal
			// offset. The logo is centred on the 382 seam by subtracting half its width: a
			// 300-wide logo at offset 0 starts at x 232, y 18.
			TitleBackground.leftHalf.draw(-2137639531 * LoginScreen.leftOffset, 0);
			HslColour.titleRightHalf.draw(382 + -2137639531 * LoginScreen.leftOffset, 0);

			Rank.logo.draw(-2137639531 * LoginScreen.leftOffset + 382 - Rank.logo.width / 2, 18);
		} catch (RuntimeException e) {
			// Runtime failures are rethrown through ErrorWrapper with a fixed tag string.
			throw ErrorWrapper.wrap(e, "ic.an(" + ')');
		}
	}

	/**
	 * Byte length of the random.dat header. It is used both as the buffer size for randomFile and
	 * as the array size in readHeader.
	 */
	public static final int HEADER_SIZE = 24;

	/**
	 * These are the sizes passed when opening the main data file and each index file. The open
	 * calls below repeat the same values as literals.
	 */
	static final int MAX_DAT_SIZE = 1048576000;
	static final int CHUNK_SIZE = 1048576;
	static final String MAIN_DAT_NAME = "main_file_cache.dat2";
	static final String MAIN_IDX_PREFIX = "main_file_cache.idx";
	/**
	 * The file handles stay null until the cache is opened. randomFile can still be null
	 * afterwards, because an IOException while opening random.dat is swallowed.
	 */
	public static BufferedFile randomFile = null;
	public static BlockStore mainDatFile = null;
	public static BufferedFile mainIdx255 = null;
	public static final int MASTER_INDEX_ID = 23;
	/**
	 * Holds one buffered file per index, built in index order so that element i is
	 * main_file_cache.idx plus i.
	 */
	public static BufferedFile[] indexFiles;

	static final String RANDOM_DAT_NAME = "random.dat";

	static final int FLAG_DEFAULT = 1;

	/**
	 * Construction always throws, so the class is used only through its static members.
	 */
	CacheManager() throws Throwable {
		throw new Error();
	}

	/**
	 * Opens the whole cache. It records the index count and the revision, finds a home directory
	 * and a cache directory, then opens random.dat, the main data file, idx255 and each idxN. It
	 * throws RuntimeException if no cache directory exists after the search, and IOException if a
	 * main or index file cannot be opened.
	 */
	public static void initCache(String game, String world, String username, int revision, int mainIndex)
			throws IOException {
		// A null or empty world leaves the game name unchanged. Otherwise game "abc" with world
		// "1" becomes "abc-1".
		if (world != null && !world.isEmpty()) {
			game = game + "-" + world;
		}

		PacketRouter.pendingFrames = mainIndex * -708695179;
		PriorityHeapQueue.instanceCount = 365473573 * revision;

		try {
			FrameData.osName = System.getProperty("os.name");
		} catch (Exception e) {
			FrameData.osName = "Unknown";
		}

		// The lower-cased OS name decides below whether USERPROFILE or HOME is the home variable.
		ZeroFirstComparator.defaultTarget = FrameData.osName.toLowerCase();
		RangeSlot.label = null;

		// The home directory is looked up in this order: the custom user-home property, then
		// user.home, then USERPROFILE on Windows or HOME elsewhere, and finally "~/".
		try {
			RangeSlot.label = System.getProperty("jagex.userhome");
		} catch (Exception e) {
		}

		if (null == RangeSlot.label) {
			try {
				RangeSlot.label = System.getProperty("user.home");
			} catch (Exception e) {
			}
		}

		if (null != RangeSlot.label) {
			RangeSlot.label = RangeSlot.label + "/";
		}

		try {
			if (ZeroFirstComparator.defaultTarget.startsWith("win")) {
				if (null == RangeSlot.label) {
					RangeSlot.label = client.getEnvValue("USERPROFILE");
				}
			} else if (RangeSlot.label == null) {
				RangeSlot.label = client.getEnvValue("HOME");
			}

			if (RangeSlot.label != null) {
				RangeSlot.label = RangeSlot.label + "/";
			}
		} catch (Exception e) {
		}

		if (null == RangeSlot.label) {
			RangeSlot.label = "~/";
		}

		// These fixed roots are searched in order for legacy folders and random.dat. The empty
		// last entry makes the name resolve against the working directory.
		ModelMaterial.searchPaths =
				new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", RangeSlot.label, "/tmp/", ""};

		// Two legacy folder names, each ending in the revision value, are tried under every search
		// root above.
		VarStore.stringValues =
				new String[]{".jagex_cache_" + PriorityHeapQueue.instanceCount * 617338029,
						".file_store_" + PriorityHeapQueue.instanceCount * 617338029};
		// Try up to four candidate directories until one whose files are all writable is found
		l1: for (int attempt = 0; attempt < 4; attempt++) {
			// Each attempt asks for another candidate directory. A directory that cannot be listed
			// ends the search and is kept. If all four attempts meet an unwritable file, the
			// fourth candidate is kept anyway.
			CacheRoot.dir = CacheDirFactory.resolveCacheFile(game, username, attempt, -1777154820);
			if (!CacheRoot.dir.exists()) {
				CacheRoot.dir.mkdirs();
			}

			File[] files = CacheRoot.dir.listFiles();
			if (null == files) {
				break;
			}

			File[] candidates = files;

			for (int i = 0; i < candidates.length; i++) {
				File file = candidates[i];
				// One unwritable file rejects the whole candidate, while an empty directory passes
				// at once.
				if (!ArrayUtil.isWritable(file, false, -1991974130)) {
					continue l1;
				}
			}
			break;
		}

		FileCache.cacheDir = CacheRoot.dir;
		// If mkdirs failed, the directory is missing here and opening stops with a
		// RuntimeException.
		if (!FileCache.cacheDir.exists()) {
			throw new RuntimeException("");
		} else {
			FileCache.enabled = true;
			try {
				// random.dat in the home directory is used first. Failing that, the first one
				// found under any root and legacy name is used, and if none exists a new one is
				// created in the home directory.
				File randomDat = new File(RangeSlot.label, "random.dat");
				if (!randomDat.exists()) {
					l2: for (int nameIndex = 0; nameIndex < VarStore.stringValues.length; nameIndex++) {
						for (int rootIndex = 0; rootIndex < ModelMaterial.searchPaths.length; rootIndex++) {

							File candidate = new File(ModelMaterial.searchPaths[rootIndex] + VarStore.stringValues[nameIndex]
									+ File.separatorChar + "random.dat");
							if (candidate.exists()) {
								randomFile = new BufferedFile(new BlockStore(candidate, "rw", 25L), HEADER_SIZE, 0);
								break l2;
							}
						}
					}
				} else {
					randomFile = new BufferedFile(new BlockStore(randomDat, "rw", 25L), HEADER_SIZE, 0);
				}

				// Reaching here with randomFile null means no random.dat was found anywhere
				// searched.
				if (randomFile == null) {
					// Opening in "rw" mode creates the file if it is missing, and reading a byte
					// and writing it back proves read and write access. On an empty file read
					// returns -1, and write keeps the low eight bits, so a single 0xFF byte is
					// stored.
					RandomAccessFile raf = new RandomAccessFile(randomDat, "rw");
					int value = raf.read();
					raf.seek(0L);
					raf.write(value);
					raf.seek(0L);
					raf.close();
					randomFile = new BufferedFile(new BlockStore(randomDat, "rw", 25L), HEADER_SIZE, 0);
				}
			} catch (IOException e) {
			}

			// The main data file and idx255 are opened whether or not random.dat succeeded, and
			// their failures propagate as IOException.
			mainDatFile =
					new BlockStore(CacheUtils.getCacheFile("main_file_cache.dat2", (byte) 124), "rw",
							1048576000L);
			mainIdx255 =
					new BufferedFile(new BlockStore(
							CacheUtils.getCacheFile("main_file_cache.idx255", (byte) 86), "rw",
							1048576L), 6000, 0);
			// The array length and the loop bound come from the same expression, so every element
			// from idx0 up is filled.
			indexFiles = new BufferedFile[PacketRouter.pendingFrames * -1474622243];

			for (int index = 0; index < PacketRouter.pendingFrames * -1474622243; index++) {
				indexFiles[index] =
						new BufferedFile(new BlockStore(CacheUtils.getCacheFile("main_file_cache.idx" + index,
								(byte) 88), "rw", 1048576L), 6000, 0);
			}
		}
	}

	/**
	 * Checks that a file can be opened, read and rewritten in place with the byte just read, and
	 * optionally deletes it afterwards. An empty file gains a 0xFF byte. Any Exception, such as a
	 * missing parent directory, gives false.
	 */
	static boolean testFileAccess(File file, boolean delete) {
		try {
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			int value = raf.read();
			raf.seek(0L);
			raf.write(value);
			raf.seek(0L);
			raf.close();
			if (delete) {
				// The result of delete is not checked, so true means only that the access check
				// passed.
				file.delete();
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Stores value under the boxed key, replacing any earlier value for that key.
	 */
	public static void setLabel(VarStore names, int key, String value) {
		names.values.put(Integer.valueOf(key), value);
	}

	/**
	 * Does the same open, read, write-back and optional delete as testFileAccess, with the same
	 * true or false result.
	 */
	static boolean testFileAccessDelete(File file, boolean delete) {
		try {
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			int value = raf.read();
			raf.seek(0L);
			raf.write(value);
			raf.seek(0L);
			raf.close();
			if (delete) {
				file.delete();
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns a preferences store. It tries preferences plus suffix plus ".dat" in the cache
	 * directory, then the legacy file in the home directory unless ignoreLegacy is set, and
	 * finally creates the cache-directory file.
	 */
	public static BlockStore openPreferences(String suffix, String game, boolean ignoreLegacy) {
		File preferencesFile = new File(CacheRoot.dir, "preferences" + suffix + ".dat");
		if (preferencesFile.exists()) {
			try {
				return new BlockStore(preferencesFile, "rw", 10000L);
			} catch (IOException e) {
			}
		}

		String buildSuffix = "";
		// When the stored build value reads as 33 the legacy name gains "_rc", and when it reads
		// as 34 it gains "_wip". For example, suffix "2" with 34 ends in "_preferences2_wip.dat".
		if (617338029 * PriorityHeapQueue.instanceCount == 33) {
			buildSuffix = "_rc";
		} else if (34 == PriorityHeapQueue.instanceCount * 617338029) {
			buildSuffix = "_wip";
		}

		File legacyFile =
				new File(RangeSlot.label, "jagex_" + game + "_preferences" + suffix + buildSuffix + ".dat");
		if (!ignoreLegacy && legacyFile.exists()) {
			try {
				return new BlockStore(legacyFile, "rw", 10000L);
			} catch (IOException e) {
			}
		}

		try {
			return new BlockStore(preferencesFile, "rw", 10000L);
		} catch (IOException e) {
			// If even the cache-directory file cannot be opened, the caller gets a
			// RuntimeException with no message.
			throw new RuntimeException();
		}
	}

	// Reads the 24-byte random.dat header; an unreadable or all-zero header yields all -1 bytes
	public static byte[] readHeader() {
		byte[] header = new byte[HEADER_SIZE];
		try {
			// A null randomFile throws inside the try, so it also produces the all -1 header.
			randomFile.seek(0L);
			BufferedFile.readFullyQuiet(randomFile, header, (byte) 0);

			int i;
			// The scan stops at the first non-zero byte. Reaching 24 means every byte was zero,
			// which is treated the same as a read failure.
			for (i = 0; i < HEADER_SIZE; i++) {
				if (0 != header[i]) {
					break;
				}
			}

			if (i >= HEADER_SIZE) {
				throw new IOException();
			}
		} catch (Exception e) {
			for (int j = 0; j < HEADER_SIZE; j++) {
				header[j] = -1;
			}
		}

		return header;
	}

	/**
	 * Gives the same result as readHeader: the first 24 bytes of random.dat, or 24 bytes of -1 if
	 * the read fails or every byte is zero.
	 */
	public static byte[] readHeaderBytes() {
		byte[] header = new byte[HEADER_SIZE];
		try {
			randomFile.seek(0L);
			BufferedFile.readFullyQuiet(randomFile, header, (byte) 0);

			int i;
			for (i = 0; i < HEADER_SIZE; i++) {
				if (0 != header[i]) {
					break;
				}
			}

			if (i >= HEADER_SIZE) {
				throw new IOException();
			}
		} catch (Exception e) {
			for (int j = 0; j < HEADER_SIZE; j++) {
				header[j] = -1;
			}
		}

		return header;
	}

	// Locates the cache directory, migrating an old one if recorded, and saves the choice
	static File resolveCacheDir(String game, String world, int index) {
		// Index 0 adds no suffix. Index 2 appends "2" to both the settings file name and the
		// fallback cache folder name.
		String indexSuffix = index == 0 ? "" : "" + index;

		ClientCacheFile.file =
				new File(RangeSlot.label, "jagex_cl_" + game + "_" + world + indexSuffix + ".dat");

		String cacheDir = null;
		String oldCacheDir = null;
		// changed records whether the chosen directory must be written back to the settings file
		// at the end.
		int changed = 0;
		if (ClientCacheFile.file.exists()) {
			BlockStore store = null;
			// The labelled blocks close the store on every path: after a normal read, after a
			// caught Exception, and after any other Throwable, which is rethrown once the store is
			// closed.
			l1: {
				l2: {
					try {
						try {
							store = new BlockStore(ClientCacheFile.file, "rw", 10000L);
							// The whole file is read into a buffer of its own length. If
							// readPartial returns -1 before the buffer is full, that counts as a
							// failure.
							Buffer buffer = new Buffer((int) store.length(-716297767));

							while (-2066221813 * buffer.position < buffer.buffer.length) {
								int read = store.readPartial(buffer.buffer, -2066221813 * buffer.position,
										buffer.buffer.length - -2066221813 * buffer.position, (byte) -73);
								if (-1 == read) {
									throw new IOException();
								}

								buffer.position += read * 29699747;
							}

							buffer.position = 0;
							// The layout is a version byte from 1 to 3, then for versions 2 and 3
							// a flag byte saying whether an old directory follows, then the path
							// strings. Versions 1 and 2 use one string reader and version 3 uses
							// another. A version 1 file never sets oldCacheDir.
							int version = buffer.readUnsignedByte(1304934157);
							if (version < 1 || version > 3) {
								throw new IOException("" + version);
							}

							int hasOldDir = 0;
							if (version > 1) {
								hasOldDir = buffer.readUnsignedByte(715001754);
							}

							if (version <= 2) {
								cacheDir = buffer.readStringAlt((byte) 68);
								if (hasOldDir == 1) {
									oldCacheDir = buffer.readStringAlt((byte) 27);
								}
							} else {
								cacheDir = buffer.readUtf8Checked((byte) -3);
								if (hasOldDir == 1) {
									oldCacheDir = buffer.readUtf8Checked((byte) -102);
								}
							}
						} catch (Exception e) {
							// A parse failure is printed and keeps whatever was read before it, so
							// cacheDir may already hold a value.
							e.printStackTrace();
							break l2;
						}
					} catch (Throwable t) {
						try {
							if (null != store) {
								store.closeChecked((byte) -91);
							}
						} catch (IOException e) {
						}

						throw t;
					}

					try {
						if (null != store) {
							store.closeChecked((byte) -93);
						}
						break l1;
					} catch (IOException e) {
						break l1;
					}
				}

				try {
					if (null != store) {
						store.closeChecked((byte) -101);
					}
				} catch (IOException e) {
				}
			}

			// A recorded directory is dropped if it no longer exists or if test.dat inside it
			// fails the ArrayUtil.isWritable check.
			if (null != cacheDir && !(new File(cacheDir)).exists()) {
				cacheDir = null;
			}

			if (null != cacheDir
					&& !ArrayUtil.isWritable(new File(cacheDir, "test.dat"), true, -1778604145)) {
				cacheDir = null;
			}
		}

		// Legacy folders are searched only for index 0. The first existing, writable root plus
		// legacy name plus game folder is taken.
		if (null == cacheDir && index == 0) {
			l3: for (int i = 0; i < VarStore.stringValues.length; i++) {
				for (int j = 0; j < ModelMaterial.searchPaths.length; j++) {
					File candidate = new File(
							ModelMaterial.searchPaths[j] + VarStore.stringValues[i] + File.separatorChar + game
									+ File.separatorChar);
					if (candidate.exists()
							&& ArrayUtil.isWritable(new File(candidate, "test.dat"), true, -1961297673)) {
						cacheDir = candidate.toString();
						changed = 1;
						break l3;
					}
				}
			}
		}

		// The last fallback is a path under the home directory: the cache folder with its index
		// suffix, then game, then world.
		if (cacheDir == null) {
			cacheDir =
					RangeSlot.label + File.separatorChar + "jagexcache" + indexSuffix + File.separatorChar + game
							+ File.separatorChar + world + File.separatorChar;
			changed = 1;
		}

		// Files in the old directory are renamed into the new one one at a time. The first failed
		// rename stops the move, and the error is only printed. An unlistable old directory also
		// ends up in that catch.
		if (null != oldCacheDir) {
			File oldDir = new File(oldCacheDir);
			File newDir = new File(cacheDir);

			try {
				File[] files = oldDir.listFiles();

				for (int k = 0; k < files.length; k++) {
					File file = files[k];
					if (!file.renameTo(new File(newDir, file.getName()))) {
						throw new IOException();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			changed = 1;
		}

		// The settings file is rewritten in version 3 form whenever the directory came from the
		// search, the fallback or a migration, so the next start can read it directly.
		if (changed != 0) {
			File dir = new File(cacheDir);

			File oldDirFile = null;
			try {
				BlockStore out = new BlockStore(ClientCacheFile.file, "rw", 10000L);
				Buffer outBuffer = new Buffer(500);
				Buffer.writeByteStatic(outBuffer, 3, 2018249234);
				Buffer.writeByteStatic(outBuffer, null != oldDirFile ? 1 : 0, 167358552);
				Buffer.writeJagStringStatic2(outBuffer, dir.getPath(), 1785639253);
				if (null != oldDirFile) {
					Buffer.writeJagStringStatic2(outBuffer, oldDirFile.getPath(), 1785639253);
				}

				// Only the bytes written so far, up to the buffer position, go to the file.
				out.writeLimited(outBuffer.buffer, 0, -2066221813 * outBuffer.position, (short) 10729);
				out.closeChecked((byte) -51);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The returned directory is neither checked nor created here.
		return new File(cacheDir);
	}

	/**
	 * Acts only when at least two slots exist and both of the first two are playing. It then
	 * stores the four bounds, queues a song swap followed by two fades run together, and updates
	 * the previous list.
	 */
	public static void configureSlots(int endX, int startX, int endY, int startY, byte guard) {
		try {
			if (SceneQueue.slots.size() > 1) {
				if (guard == 1)
					throw new IllegalStateException();

				if (SceneQueue.slots.get(0) != null) {
					if (guard == 1)
						throw new IllegalStateException();

					if (((MidiRequestEntry) SceneQueue.slots.get(0)).scheduler.isPlaying(-2057562869)) {
						if (guard == 1)
							throw new IllegalStateException();

						if (SceneQueue.slots.get(1) != null) {
							if (guard == 1)
								throw new IllegalStateException();

							if (((MidiRequestEntry) SceneQueue.slots.get(1)).scheduler.isPlaying(-2057562869)) {
								if (guard == 1)
									return;

								SceneQueue.endX = endX * -284460007;
								SceneQueue.startX = startX * 488111795;
								SceneQueue.endY = -1932098535 * endY;
								SceneQueue.startY = startY * 1971425017;
								SceneQueue.effects.add(new SwapSongTask(null));

								// The first fade is built from startY and wrapped with endY in a
								// DelayFadeTask, and the second from startX with endX.
								// ConcurrentMidiTask runs both as one queued step.
								ArrayList fadeTasks = new ArrayList();
								fadeTasks.add(new DelayFadeTask(new FadeInTask(
										null, 1, false, SceneQueue.startY * 28300105),
										SceneQueue.endY * 598120489));
								fadeTasks.add(new DelayFadeTask(new ExecutorHolder(
										null, 0, false, -1393237893 * SceneQueue.startX),
										SceneQueue.endX * 966139945));
								SceneQueue.effects.add(new ConcurrentMidiTask(null, fadeTasks));

								if (SceneQueue.previous.get(0) != null) {
									if (guard == 1)
										throw new IllegalStateException();

									if (SceneQueue.previous.get(1) != null) {
										if (guard == 1)
											throw new IllegalStateException();

										// The previous list is updated only if both of its entries
										// are non-null. If it held [A, B], it becomes [second
										// slot, A], so B is dropped.
										MidiRequestEntry previousFirst = (MidiRequestEntry) SceneQueue.previous.get(0);
										SceneQueue.previous.set(0, SceneQueue.slots.get(1));
										SceneQueue.previous.set(1, previousFirst);
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ic.av(" + ')');
		}
	}

	/**
	 * Runs the same steps as initCache: home lookup, cache directory search, random.dat, main data
	 * file, idx255 and one index file per index. Only the constant arguments passed to the helpers
	 * differ.
	 */
	public static void openCacheFiles(String game, String world, String username, int revision, int mainIndex)
			throws IOException {
		if (world != null && !world.isEmpty()) {
			game = game + "-" + world;
		}

		PacketRouter.pendingFrames = mainIndex * -708695179;
		PriorityHeapQueue.instanceCount = 365473573 * revision;

		try {
			FrameData.osName = System.getProperty("os.name");
		} catch (Exception e) {
			FrameData.osName = "Unknown";
		}

		ZeroFirstComparator.defaultTarget = FrameData.osName.toLowerCase();
		RangeSlot.label = null;

		try {
			RangeSlot.label = System.getProperty("jagex.userhome");
		} catch (Exception e) {
		}

		if (null == RangeSlot.label) {
			try {
				RangeSlot.label = System.getProperty("user.home");
			} catch (Exception e) {
			}
		}

		if (null != RangeSlot.label) {
			RangeSlot.label = RangeSlot.label + "/";
		}

		try {
			if (ZeroFirstComparator.defaultTarget.startsWith("win")) {
				if (null == RangeSlot.label) {
					RangeSlot.label = client.getEnvValue("USERPROFILE");
				}
			} else if (RangeSlot.label == null) {
				RangeSlot.label = client.getEnvValue("HOME");
			}

			if (RangeSlot.label != null) {
				RangeSlot.label = RangeSlot.label + "/";
			}
		} catch (Exception e) {
		}

		if (null == RangeSlot.label) {
			RangeSlot.label = "~/";
		}

		ModelMaterial.searchPaths =
				new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", RangeSlot.label, "/tmp/", ""};

		VarStore.stringValues =
				new String[]{".jagex_cache_" + PriorityHeapQueue.instanceCount * 617338029,
						".file_store_" + PriorityHeapQueue.instanceCount * 617338029};
		// Try up to four candidate directories until one whose files are all writable is found
		l1: for (int attempt = 0; attempt < 4; attempt++) {
			CacheRoot.dir = CacheDirFactory.resolveCacheFile(game, username, attempt, -1727251718);
			if (!CacheRoot.dir.exists()) {
				CacheRoot.dir.mkdirs();
			}

			File[] files = CacheRoot.dir.listFiles();
			// A directory that cannot be listed ends the search and is used as it is.
			if (null == files) {
				break;
			}

			File[] candidates = files;

			for (int i = 0; i < candidates.length; i++) {
				File file = candidates[i];
				if (!ArrayUtil.isWritable(file, false, -1831878613)) {
					continue l1;
				}
			}

			break;
		}

		FileCache.cacheDir = CacheRoot.dir;
		if (!FileCache.cacheDir.exists()) {
			throw new RuntimeException("");
		} else {
			FileCache.enabled = true;
			try {
				File randomDat = new File(RangeSlot.label, "random.dat");
				if (!randomDat.exists()) {
					l2: for (int nameIndex = 0; nameIndex < VarStore.stringValues.length; nameIndex++) {
						for (int rootIndex = 0; rootIndex < ModelMaterial.searchPaths.length; rootIndex++) {
							File candidate = new File(ModelMaterial.searchPaths[rootIndex] + VarStore.stringValues[nameIndex]
									+ File.separatorChar + "random.dat");
							if (candidate.exists()) {
								randomFile = new BufferedFile(new BlockStore(candidate, "rw", 25L), HEADER_SIZE, 0);
								break l2;
							}
						}
					}
				} else {
					randomFile = new BufferedFile(new BlockStore(randomDat, "rw", 25L), HEADER_SIZE, 0);
				}

				// Reached only when no random.dat was found. The file is created in the home
				// directory and then opened.
				if (randomFile == null) {
					RandomAccessFile raf = new RandomAccessFile(randomDat, "rw");
					int value = raf.read();
					raf.seek(0L);
					raf.write(value);
					raf.seek(0L);
					raf.close();
					randomFile = new BufferedFile(new BlockStore(randomDat, "rw", 25L), HEADER_SIZE, 0);
				}
			} catch (IOException e) {
			}

			mainDatFile =
					new BlockStore(CacheUtils.getCacheFile("main_file_cache.dat2", (byte) 27), "rw",
							1048576000L);
			mainIdx255 =
					new BufferedFile(new BlockStore(
							CacheUtils.getCacheFile("main_file_cache.idx255", (byte) 101), "rw",
							1048576L), 6000, 0);
			// The loop below fills every slot of this array, from idx0 upward.
			indexFiles = new BufferedFile[PacketRouter.pendingFrames * -1474622243];

			for (int index = 0; index < PacketRouter.pendingFrames * -1474622243; index++) {
				indexFiles[index] =
						new BufferedFile(new BlockStore(CacheUtils.getCacheFile("main_file_cache.idx" + index,
								(byte) 118), "rw", 1048576L), 6000, 0);
			}
		}
	}

	/**
	 * Sets scrollX and scrollY to zero on every non-null widget of the given group once worldData
	 * reports the group loaded. A group that is not loaded is left untouched.
	 */
	static final void resetSlotState(int index, byte guard) {
		try {

			if (!Client.worldData.isLoaded(index, (byte) -82)) {
				if (guard <= 1)
					return;
			} else {
				Widget3[] widgets = Client.worldData.widgets[index];

				for (int i = 0; i < widgets.length; i++) {
					Widget3 widget = widgets[i];
					if (null != widget) {
						widget.scrollX = 0;
						widget.scrollY = 0;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ic.mi(" + ')');
		}
	}

}
