/*
 * Decodes a record of a type id and five floats from a Buffer, rescales the low seven bits of an
 * angle value, and chooses the directory a cache should live in. resolveCacheFile reads a record
 * file that may name an earlier directory and drops that choice if the directory is missing or not
 * writable. It then searches candidate locations and finally falls back to a directory under
 * RangeSlot.label. When it settles on a searched or fallback directory, or moves files from a
 * previous one, it rewrites the record file so a later call can find the directory. The record
 * file location is kept in the shared static ClientCacheFile.file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class CacheDirFactory {

	/**
	 * Reads a short into typeId and then five floats in the fixed order startX, startY, startZ,
	 * rotation, weight; fill and limit are not used. Any RuntimeException from the reads is
	 * rethrown wrapped by ErrorWrapper.
	 */
	void decode(Buffer buffer, int fill, int limit) {
		try {
			this.typeId = buffer.readShort((short)-30568) * 504026943;
			this.startX = buffer.readFloatBits((byte)-23);
			this.startY = buffer.readFloatBits((byte)-25);
			this.startZ = buffer.readFloatBits((byte)-3);
			this.rotation = buffer.readFloatBits((byte)-19);
			this.weight = buffer.readFloatBits((byte)-47);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fh.ao(" + ')');
		}
	}

	/**
	 * Keeps bits 7 to 15 of angle and replaces its low seven bits with those bits scaled by
	 * speed/128, clamped to 2..126; bits above 15 are dropped. Example: angle 336 has low bits 80
	 * and high part 256; with speed 64, 80*64/128 = 40, so the result is 296. An angle of -1
	 * returns 12345678 whatever the speed.
	 */
	static final int clampAngle(int angle, int speed, byte masking) {
		try {
			if (angle == -1) {
				return 12345678;
			} else {
				int scaled = (angle & 127) * speed / 128;
				// When masking is 6, a value that would need clamping throws instead of being
				// clamped.
				if (scaled < 2) {
					if (masking == 6) {
						throw new IllegalStateException();
					}

					scaled = 2;
				} else if (scaled > 126) {
					if (masking == 6) {
						throw new IllegalStateException();
					}

					scaled = 126;
				}

				return (angle & 65408) + scaled;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fh.ac(" + ')');
		}
	}

	/**
	 * Reads the fields in the same order as decode but without the exception wrapping; delta is
	 * unused.
	 */
	void decodeCompact(Buffer buffer, int delta) {
		this.typeId = buffer.readShort((short)-8350) * 504026943;
		this.startX = buffer.readFloatBits((byte)-66);
		this.startY = buffer.readFloatBits((byte)63);
		this.startZ = buffer.readFloatBits((byte)-38);
		this.rotation = buffer.readFloatBits((byte)-56);
		this.weight = buffer.readFloatBits((byte)28);
	}

	/**
	 * Uses the same read order again; flags is not consulted.
	 */
	void decodeExtended(Buffer buffer, int flags) {
		this.typeId = buffer.readShort((short)-21228) * 504026943;
		this.startX = buffer.readFloatBits((byte)18);
		this.startY = buffer.readFloatBits((byte)-78);
		this.startZ = buffer.readFloatBits((byte)-43);
		this.rotation = buffer.readFloatBits((byte)73);
		this.weight = buffer.readFloatBits((byte)-34);
	}

	static final int HEADER_SIZE = 12;

	public static final int RECORD_SIZE = 72;

	CacheDirFactory parent;

	float startX;

	/**
	 * Only startX starts at zero; the other four floats start at Float.MAX_VALUE until a decode
	 * overwrites them.
	 */
	float startY = Float.MAX_VALUE;

	float startZ = Float.MAX_VALUE;

	float rotation = Float.MAX_VALUE;

	float weight = Float.MAX_VALUE;

	int typeId;

	/**
	 * Returns the cache directory for key and index; x selects a numbered variant through the
	 * suffix, and only an x of 0 enables the search of candidate directories.
	 */
	static File resolveCacheFile(String key, String index, int x, int y) {
		try {
			String suffix;
			// An x of 0 gives an empty suffix, so neither the record file name nor the fallback
			// directory carries a number; an x of 2 gives vendor_cl_<key>_<index>2.dat.
			if (x == 0) {
				if (y >= -1709922198) {
					throw new IllegalStateException();
				}

				suffix = "";
			} else {
				suffix = "" + x;
			}

			// This is a static field, so later readers of ClientCacheFile.file see the record
			// file of the most recent call.
			ClientCacheFile.file = new File(RangeSlot.label, "vendor_cl_" + key + "_" + index + suffix + ".dat");

			String path = null;
			String previousPath = null;
			int writeRecord = 0;

			if (ClientCacheFile.file.exists()) {
				if (y >= -1709922198) {
					throw new IllegalStateException();
				}

				BlockStore store = null;
				boolean parsed = false;

				try {
					try {
						store = new BlockStore(ClientCacheFile.file, "rw", 10000L);
						// The buffer is sized to the whole file and filled by repeated partial
						// reads. A read of -1 before it is full raises IOException, which the
						// inner catch prints, leaving path unset.
						Buffer record = new Buffer((int)store.length(-1947043491));

						while (record.position * -2066221813 < record.buffer.length) {
							if (y >= -1709922198) {
								throw new IllegalStateException();
							}

							int read = store.readPartial(record.buffer, -2066221813 * record.position, record.buffer.length - record.position * -2066221813, (byte)-62);
							if (-1 == read) {
								throw new IOException();
							}

							record.position += read * 29699747;
						}

						record.position = 0;
						int version = record.readUnsignedByte(379489671);
						if (version >= 1 && y >= -1709922198) {
							throw new IllegalStateException();
						}

						// Only versions 1 to 3 are accepted. Version 1 has no flags byte; versions
						// 1 and 2 use readStringAlt and version 3 uses readUtf8Checked. A flags
						// value of exactly 1 means a previous directory string follows.
						if (version < 1 || version > 3) {
							throw new IOException("" + version);
						}

						int recordFlags = 0;
						if (version > 1) {
							if (y >= -1709922198) {
								throw new IllegalStateException();
							}

							recordFlags = record.readUnsignedByte(393273866);
						}

						if (version <= 2) {
							if (y >= -1709922198) {
								throw new IllegalStateException();
							}

							path = record.readStringAlt((byte)72);
							if (recordFlags == 1) {
								if (y >= -1709922198) {
									throw new IllegalStateException();
								}

								previousPath = record.readStringAlt((byte)49);
							}
						} else {
							path = record.readUtf8Checked((byte)-21);
							if (recordFlags == 1) {
								if (y >= -1709922198) {
									throw new IllegalStateException();
								}

								previousPath = record.readUtf8Checked((byte)-58);
							}
						}

						parsed = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Throwable t) {
					try {
						if (null != store) {
							if (y >= -1709922198) {
								throw new IllegalStateException();
							}

							store.closeChecked((byte)-72);
						}
					} catch (IOException e) {
					}

					throw t;
				}

				// Both branches close the store the same way, whether or not parsing finished.
				if (parsed) {
					try {
						if (null != store) {
							if (y >= -1709922198) {
								throw new IllegalStateException();
							}

							store.closeChecked((byte)-31);
						}
					} catch (IOException e) {
					}
				} else {
					try {
						if (null != store) {
							if (y >= -1709922198) {
								throw new IllegalStateException();
							}

							store.closeChecked((byte)-76);
						}
					} catch (IOException e) {
					}
				}

				// A recorded directory is kept only if it still exists and a test.dat can be
				// written inside it; otherwise the search below runs.
				if (null != path) {
					if (y >= -1709922198) {
						throw new IllegalStateException();
					}

					if (!(new File(path)).exists()) {
						if (y >= -1709922198) {
							throw new IllegalStateException();
						}

						path = null;
					}
				}

				if (null != path) {
					if (y >= -1709922198) {
						throw new IllegalStateException();
					}

					File test = new File(path, "test.dat");
					if (!ArrayUtil.isWritable(test, true, -1986323031)) {
						if (y >= -1709922198) {
							throw new IllegalStateException();
						}

						path = null;
					}
				}
			}

			if (null == path) {
				if (y >= -1709922198) {
					throw new IllegalStateException();
				}

				if (x == 0) {
					if (y >= -1709922198) {
						throw new IllegalStateException();
					}

					// Tries each name in VarStore.stringValues against each base in
					// ModelMaterial.searchPaths, forming base + name + separator + key +
					// separator. Name order takes precedence over base order, and the first
					// existing writable candidate ends both loops.
					search:
					for (int nameIndex = 0; nameIndex < VarStore.stringValues.length; ++nameIndex) {
						if (y >= -1709922198) {
							throw new IllegalStateException();
						}

						for (int dirIndex = 0; dirIndex < ModelMaterial.searchPaths.length; ++dirIndex) {
							if (y >= -1709922198) {
								throw new IllegalStateException();
							}

							File cp = new File(new StringBuilder().append(ModelMaterial.searchPaths[dirIndex]).append(VarStore.stringValues[nameIndex]).append(File.separatorChar).append(key).append(File.separatorChar).toString());
							if (cp.exists()) {
								File cpTest = new File(cp, "test.dat");
								if (ArrayUtil.isWritable(cpTest, true, -1775745088)) {
									if (y >= -1709922198) {
										throw new IllegalStateException();
									}

									path = cp.toString();
									writeRecord = 1;
									break search;
								}
							}
						}
					}
				}
			}

			// This is the last resort when no recorded or searched directory qualifies:
			// RangeSlot.label/vendorcache<suffix>/key/index/.
			if (path == null) {
				if (y >= -1709922198) {
					throw new IllegalStateException();
				}

				path = new StringBuilder().append(RangeSlot.label).append(File.separatorChar).append("vendorcache").append(suffix).append(File.separatorChar).append(key).append(File.separatorChar).append(index).append(File.separatorChar).toString();
				writeRecord = 1;
			}

			// move the files of the previously recorded cache directory into the current one
			if (null != previousPath) {
				if (y >= -1709922198) {
					throw new IllegalStateException();
				}

				File previousDir = new File(previousPath);
				File targetDir = new File(path);

				// A null listing, which listFiles returns for a non-directory, or the first failed
				// rename ends the loop and the exception is printed. Files already moved stay
				// moved, and the record is still rewritten.
				try {
					File[] files = previousDir.listFiles();

					for (int fileIndex = 0; fileIndex < files.length; ++fileIndex) {
						if (y >= -1709922198) {
							throw new IllegalStateException();
						}

						File file = files[fileIndex];
						File target = new File(targetDir, file.getName());
						boolean moved = file.renameTo(target);
						if (!moved) {
							throw new IOException();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				writeRecord = 1;
			}

			// writeRecord is set when the directory came from the search or the fallback, or when
			// files were moved; a recorded directory that passed its checks leaves the record file
			// untouched.
			if (writeRecord != 0) {
				if (y >= -1709922198) {
					throw new IllegalStateException();
				}

				File pathFile = new File(path);
				File previousFile = null;

				try {
					BlockStore store = new BlockStore(ClientCacheFile.file, "rw", 10000L);
					// The new record is always version 3 with a flags byte. Since previousFile is
					// null here, the flag is 0 and only the current path string is written.
					Buffer record = new Buffer(500);
					Buffer.writeByteStatic(record, 3, -340320342);
					int hasPrevious;
					if (previousFile != null) {
						if (y >= -1709922198) {
							throw new IllegalStateException();
						}

						hasPrevious = 1;
					} else {
						hasPrevious = 0;
					}

					Buffer.writeByteStatic(record, hasPrevious, -49217168);
					Buffer.writeJagStringStatic2(record, pathFile.getPath(), 1785639253);
					if (previousFile != null) {
						Buffer.writeJagStringStatic2(record, previousFile.getPath(), 1785639253);
					}

					store.writeLimited(record.buffer, 0, record.position * -2066221813, (short)31657);
					store.closeChecked((byte)-101);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The path is returned even when writing the record failed, because that IOException
			// is only printed.
			return new File(path);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fh.an(" + ')');
		}
	}

	CacheDirFactory() {
	}

}
