/*
 * Groups a thread factory with static helpers for client scale, file probing, table writing and
 * mouse state. An instance holds a thread group, a counter starting at 1 and a launcher. Both
 * newThread and createThread use that shared counter to build daemon threads named like
 * "name-rest-request-1", then "name-rest-request-2". The static helpers read or write client-wide
 * state such as client.scaleLow, client.scaleHigh and MouseHandler.instance. Most methods rethrow
 * a RuntimeException through ErrorWrapper.wrap with a short tag.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ArrayUtil implements ThreadFactory {

	/**
	 * Picks a scale between client.scaleLow and client.scaleHigh from level and applies it to
	 * value as a fraction of 256. For example, low 200, high 300 and level 384 give 50 after the
	 * shift, so the scale is 250 and value 512 becomes 500.
	 */
	static int scaleByRange(int value, int level, int check) {
		try {
			level -= 334;
			if(level < 0) {
				level = 0;
			} else if(level > 100) {
				level = 100;
			}

			int scale = (client.scaleHigh - client.scaleLow) * level / 100 + client.scaleLow;
			return value * scale / 256;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ac.jn(" + ')');
		}
	}

	@Override
	public Thread newThread(Runnable runnable) {
		try {
			// Stack size 0 leaves the stack size to the JVM default. The counter is read and
			// advanced atomically, so concurrent callers get distinct names.
			Thread thread = new Thread(this.group, runnable,
					this.launcher.name + "-rest-request-"
							+ this.threadCounter.getAndIncrement(), 0L);
			// Daemon threads do not keep the JVM alive, and priority 5 equals
			// Thread.NORM_PRIORITY.
			thread.setDaemon(true);
			thread.setPriority(5);
			return thread;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ac.newThread(" + ')');
		}
	}

	/**
	 * Opens the file for reading and writing and writes its first byte back in place; any
	 * exception, such as a missing directory or denied access, gives false. Mode "rw" creates a
	 * missing file, and delete removes the file again after the probe.
	 */
	static boolean isWritable(File file, boolean delete, int check) {
		try {
			try {
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				// On an empty file read returns -1, and write stores its low eight bits, so the
				// file then holds one byte.
				int value = raf.read();
				raf.seek(0L);
				raf.write(value);
				raf.seek(0L);
				raf.close();
				if(delete) {
					file.delete();
				}

				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ac.ae(" + ')');
		}
	}
   
	final ThreadGroup group;
   
	final AtomicInteger threadCounter;
   
	final Launcher launcher;
   
	ArrayUtil(Launcher launcher) {
		this.launcher = launcher;
		this.threadCounter = new AtomicInteger(1);
		SecurityManager securityManager = System.getSecurityManager();
		this.group = null != securityManager ? securityManager.getThreadGroup()
				: Thread.currentThread().getThreadGroup();
	}

	/**
	 * Builds the same thread as newThread but takes the factory explicitly, and a RuntimeException
	 * here is not passed through ErrorWrapper.
	 */
	public static Thread createThread(ArrayUtil factory, Runnable runnable) {
		Thread thread = new Thread(factory.group, runnable, factory.launcher.name + "-rest-request-" + factory.threadCounter.getAndIncrement(), 0L);
		thread.setDaemon(true);
		thread.setPriority(5);
		
		return thread;
	}

	/**
	 * A camera distance made for the base view height 334, scaled to viewHeight.
	 */
	static int scaleDistance(int distance, int viewHeight, int guard) {
		return distance * viewHeight / 334;
	}

	public static void openUrl(String url, boolean flag, boolean flag2, int check) {
		try {
			ClientContext.clientRef.getCallbacks().openUrl(url);
		} catch (Exception e) {
			client.logger.error("unable to open url {}", url, e);
		}

	}

	/**
	 * Writes the id of a fixed sequence of archives and caches into node.buffer through several
	 * int and short writers, plus one fixed 0. The order and width of each write set what lands at
	 * each offset, so changing either shifts every later field.
	 */
	static void writeTables(PooledNode node, byte check) {
		try {
			node.buffer.writeIntLE(TextLayout2.font.id * -643373277, 2130507137);
			node.buffer.writeIntMixed(-643373277 * TileLocation.cacheFile.id, -32343251);
			node.buffer.writeIntMixed(RequestHandle.cache.id * -643373277, 356102605);
			PacketBuffer2.writeIntStatic(node.buffer, -643373277 * LocTypeLoader.pendingBuffer.id, -33704419);
			PacketBuffer2.writeIntStatic(node.buffer, GroundObjectImpl.titleArchive.id * -643373277, -2046155382);
			node.buffer.writeIntLE(ItemSlotOp.mapsArchive.id * -643373277, -101988254);
			node.buffer.writeIntLE(-643373277 * GammaMath.palette.id, 848576435);
			node.buffer.writeIntMixed(0, 923409872);
			PacketBuffer2.writeIntStatic(node.buffer, QueueDrainTask.midiArchive.id * -643373277, -1703902660);
			node.buffer.writeIntLE(-643373277 * PriorityComparator2.sharedCache.id, -1262793006);
			PacketBuffer2.writeIntStatic(node.buffer, SettingsCodec.configRef.id * -643373277, -850128577);
			node.buffer.writeIntLE(Task.ref.id * -643373277, -2001053990);
			PacketBuffer2.writeIntStatic(node.buffer, IntPair.instanceHolder.id * -643373277, 18184672);
			node.buffer.writeIntMixed(ColorTables.pixelCache.id * -643373277, 1422333611);
			node.buffer.writeIntMixed(-643373277 * NameBlock.tableIndexArchive.id, 312286157);
			PacketBuffer2.writeShortLE(node.buffer, CacheUtils.handle.id * -643373277, (short) -10111);
			PacketBuffer2.writeIntStatic(node.buffer, ScriptRunner.cache.id * -643373277, -1999181308);
			PacketBuffer2.writeShortLE(node.buffer, -643373277 * SharedRefs.ref.id, (short) -32286);
			node.buffer.writeIntMixed(MouseHandler.blockFile.id * -643373277, -583519539);
			PacketBuffer2.writeIntStatic(node.buffer, -643373277 * StatRecord.cachedCodec.id, -917825002);
			PacketBuffer2.writeShortLE(node.buffer, -643373277 * HttpMethod.cache.id, (short) -19541);
			PacketBuffer2.writeIntStatic(node.buffer, -643373277 * TypeKind.spriteCache.id, -1066107028);
			PacketBuffer2.writeShortLE(node.buffer, SlotKind2.sharedSource.id * -643373277, (short) -20473);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ac.hq(" + ')');
		}
	}
	
	public static final int SIZE_HINT = 12;
	   
	public static final int LIMIT_HINT = 103;
	


	public static Flag[] getLevels(int check) {
		try {
			return new Flag[] { Flag.LEVEL_ZERO, Flag.LEVEL_ONE, Flag.LEVEL_TWO };
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ac.af(" + ')');
		}
	}

	public static void clearMouseInstance(short check) {
		try {
			if(null != MouseHandler.instance) {
				if(check <= 256) {
					throw new IllegalStateException();
				}

				// Locks the current instance before nulling the field, so this waits for any
				// thread holding that instance's lock.
				synchronized (MouseHandler.instance) {
					MouseHandler.instance = null;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ac.an(" + ')');
		}
	}
	
}
