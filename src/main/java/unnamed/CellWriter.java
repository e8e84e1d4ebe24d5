/*
 * Places a KeyframeTrack into one entry of an AnimMaya's two-level track table, and also provides
 * two static helpers: a text dump of cached messages and a garbage-collection load sample. Each
 * CellWriter captures its owner, track, size category, slot kind and slot at construction. call,
 * runStore, storeCell and storeCellFromTask all run the same steps on that state: rebuild the
 * track's cache, choose the primary or secondary table, then overwrite one entry.
 */
package unnamed;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.concurrent.Callable;

public class CellWriter implements Callable {

	static String text;

	/**
	 * Chooses the table: ONE writes into primaryTracks, and any other value, null included, writes
	 * into secondaryTracks.
	 */
	final SizeCategory kind;

	final KeyframeTrack cell;

	final int slot;

	final SlotKind key;

	static final int FIXED_COUNT = 10;

	public static final String DATE_FORMAT_HINT = "DD/MM/YYYY and is after 01/01/1900";

	final AnimMaya owner;

	/**
	 * Writes one line per cached ChatMessage as name:value, leaving out the name and colon when
	 * the name is null or empty. For example, name "vol" and value 5 give "vol:5\n", while an
	 * empty name gives "5\n". A check of -173891422 throws IllegalStateException unless the cache
	 * is empty.
	 */
	static String dumpSettings(int check) {
		try {
			StringBuilder builder = new StringBuilder();
			Iterator iterator = CacheRegistry.linkedCache.iterator();

			while (iterator.hasNext()) {
				if (check == -173891422) {
					throw new IllegalStateException();
				}

				ChatMessage message = (ChatMessage) iterator.next();
				if (message.name != null) {
					if (check == -173891422) {
						throw new IllegalStateException();
					}

					if (!message.name.isEmpty()) {
						if (check == -173891422) {
							throw new IllegalStateException();
						}

						builder.append(message.name).append(':');
					}
				}

				builder.append(message.value).append('\n');
			}

			return builder.toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fj.ax("
					+ ')');
		}
	}

	public static Object storeCellFromTask(CellWriter task) {
		if (null == task) {
			return task.call();
		}
		// The track's cache is rebuilt before the track becomes reachable from the owner's table.
		KeyframeTrack.rebuildCache(task.cell, 933281051);
		KeyframeTrack[][] targetGroup = null;
		if (task.kind == SizeCategory.ONE) {
			targetGroup = task.owner.primaryTracks;
		} else {
			targetGroup = task.owner.secondaryTracks;
		}
		KeyframeTrack[] subGroup = targetGroup[task.slot
				* -1056326719];
		// The column comes from SlotKind.groupOf for the key. Any entry already there is
		// overwritten, and a row or column out of range throws ArrayIndexOutOfBoundsException.
		subGroup[SlotKind.groupOf(task.key, -820100926)] = task.cell;
		return null;
	}

	@Override
	public Object call() {
		try {
			KeyframeTrack.rebuildCache(this.cell, -2067269351);
			KeyframeTrack[][] targetGroup = null;
			if (this.kind == SizeCategory.ONE) {
				targetGroup = this.owner.primaryTracks;
			} else {
				targetGroup = this.owner.secondaryTracks;
			}

			KeyframeTrack[] subGroup = targetGroup[this.slot * -1056326719];
			subGroup[SlotKind.groupOf(this.key, 446336137)] = this.cell;
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fj.call("
					+ ')');
		}
	}

	CellWriter(AnimMaya animMaya, KeyframeTrack keyframeTrack,
			SizeCategory kind, SlotKind key, int slot) {

		this.owner = animMaya;
		this.cell = keyframeTrack;
		this.kind = kind;
		this.key = key;
		// The slot is stored multiplied by one constant, and every store multiplies it by a
		// different constant to form the row index.
		this.slot = slot * -169061311;
	}

	// Share of elapsed time spent in garbage collection since the previous call, in percent.
	protected static int gcLoadPercent(byte check) {
		// If the cached collector bean is still valid, the search is skipped. Otherwise every bean
		// is scanned, the last valid one is kept and the previous-sample fields are set. Any
		// failure during the scan is swallowed, and the result then stays 0. Any check other than
		// 14 can throw IllegalStateException.
		try {
			int percent = 0;
			searchBean: {
				if (GcMonitor.collectorBean != null) {
					if (check != 14) {
						throw new IllegalStateException();
					}

					if (GcMonitor.collectorBean.isValid()) {
						break searchBean;
					}

					if (check != 14) {
						throw new IllegalStateException();
					}
				}

				try {
					Iterator iterator = ManagementFactory.getGarbageCollectorMXBeans()
							.iterator();

					while (iterator.hasNext()) {
						if (check != 14) {
							throw new IllegalStateException();
						}

						GarbageCollectorMXBean bean = (GarbageCollectorMXBean) iterator
								.next();
						if (bean.isValid()) {
							if (check != 14) {
								throw new IllegalStateException();
							}
							GcMonitor.collectorBean = bean;
							GameApplet.lastGcSampleTime = 5278439910111169429L;
							GameApplet.lastGcCollectionTime = -2043163903533581497L;
						}
					}
				} catch (Throwable e) {
				}
			}

			if (GcMonitor.collectorBean != null) {
				if (check != 14) {
					throw new IllegalStateException();
				}

				long now = ServerUtil.getServerTime(-2088467162);
				long collectionTime = GcMonitor.collectorBean.getCollectionTime();
				// A delta is computed only when the stored previous collection time, multiplied by
				// a constant, is not -1.
				if (-7747572156765453943L
						* GameApplet.lastGcCollectionTime != -1L) {
					if (check != 14) {
						throw new IllegalStateException();
					}

					long gcDelta = collectionTime
							- GameApplet.lastGcCollectionTime * -7747572156765453943L;
					long timeDelta = now - GameApplet.lastGcSampleTime
							* 4315152768818272323L;
					if (timeDelta != 0L) {
						// For example, 50 ms of collection over 1000 ms elapsed gives 100*50/1000
						// = 5. Integer division truncates, and a zero time delta leaves the result
						// at 0.
						percent = (int) (100L * gcDelta / timeDelta);
					}
				}

				// The current readings are stored for the next call whether or not a percentage
				// was produced.
				GameApplet.lastGcCollectionTime = 2043163903533581497L
						* collectionTime;
				GameApplet.lastGcSampleTime = now
						* -5278439910111169429L;
			}

			return percent;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "fj.av("
					+ ')');
		}
	}

	public static Object storeCell(CellWriter task) {
		KeyframeTrack.rebuildCache(task.cell, -1998215752);
		KeyframeTrack[][] targetGroup = null;
		if (task.kind == SizeCategory.ONE) {
			targetGroup = task.owner.primaryTracks;
		} else {
			targetGroup = task.owner.secondaryTracks;
		}
		KeyframeTrack[] subGroup = targetGroup[task.slot
				* -1056326719];
		subGroup[SlotKind.groupOf(task.key, 1351395793)] = task.cell;
		return null;
	}

	public Object runStore() {
		KeyframeTrack.rebuildCache(this.cell, -1346198636);
		KeyframeTrack[][] targetGroup = null;
		if (this.kind == SizeCategory.ONE) {
			targetGroup = this.owner.primaryTracks;
		} else {
			targetGroup = this.owner.secondaryTracks;
		}

		KeyframeTrack[] subGroup = targetGroup[this.slot * -1056326719];
		subGroup[SlotKind.groupOf(this.key, 682020549)] = this.cell;
		return null;
	}

}
