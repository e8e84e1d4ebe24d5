/*
 * Static helpers for loading and measuring: decoding an archive entry as a sprite sheet, finding
 * the widest run of a text, finding and write-testing a named file in the cache directory, and
 * turning a vector into an angle. Each method rethrows runtime failures through ErrorWrapper.wrap
 * with its own tag.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

public class CacheUtils {

	final static int MAX_FILES = 2;

	static BlockFile          handle;

	/**
	 * Returns false when the archive has no bytes for id, and true once
	 * ItemListing.decodeSpriteSheet has run. Any check other than 864580892 turns the missing case
	 * into an IllegalStateException.
	 */
	static boolean loadAndDecode(Archive archive, int id, int check) {
		try {
			byte[] def = Archive.readBytes(archive, id, (byte)-24);
			if(def == null) {
				if(check != 864580892) {
					throw new IllegalStateException();
				}
				return false;
			} else {
				ItemListing.decodeSpriteSheet(def, (byte)-3);
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fs.au(" + ')');
		}
	}

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	CacheUtils() throws Throwable {
		throw new Error();
	}

	public static int maxWidth(RasterBase base, String text, int value) {
		if(base == null) {
			base.drawText(text, value, value, value, value, value, value, value, value, value);
		}

		// The runs are written into the shared RasterBase.runBuffer, and the widths are read
		// straight after. With zero runs the loop is skipped and 0 is returned.
		int runCount = base.countRuns(text, new int[]{value}, RasterBase.runBuffer);
		int max = 0;

		for(int i = 0; i < runCount; ++i) {
			int width = RasterBase.widthOf(base, RasterBase.runBuffer[i]);
			if(width > max) {
				max = width;
			}
		}

		return max;
	}

	static File getCacheFile(String name, byte check) {
		try {
			if(!FileCache.enabled) {
				throw new RuntimeException("");
			} else {
				// A hit is returned without testing it again, because a name is only put in the
				// map after its file has passed the test below.
				File file = (File)FileCache.cache.get(name);
				if(file != null) {
					if(check <= 14) {
						throw new IllegalStateException();
					}
					return file;
				} else {
					File file2 = new File(FileCache.cacheDir, name);
					RandomAccessFile access = null;

					try {
						File parent = new File(file2.getParent());
						if(!parent.exists()) {
							if(check <= 14) {
								throw new IllegalStateException();
							}
							throw new RuntimeException("");
						}

						// Rewrites the first byte to check that the file is writable.
						access = new RandomAccessFile(file2, "rw");
						int current = access.read();
						access.seek(0L);
						access.write(current);
						access.seek(0L);
						access.close();
						FileCache.cache.put(name, file2);
						return file2;
					} catch (Exception e) {
						try {
							if(access != null) {
								access.close();
								access = null;
							}
						} catch (Exception ignored) {
						}

						throw new RuntimeException();
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fs.ao(" + ')');
		}
	}

	// Angle in 16384 units per full turn.
	public static int angleOf(int y, int x, byte unused) {
		try {
			// Example: atan2(1, 0) is pi/2, and times 16384/(2*pi) that gives 4096. atan2(-1, 0)
			// gives -4096, and the mask with 16383 turns it into 12288, so results stay in
			// 0..16383.
			return (int)Math.round(Math.atan2((double)y, (double)x) * 2607.5945876176133D) & 16383;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fs.an(" + ')');
		}
	}
}
