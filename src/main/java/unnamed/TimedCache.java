/*
 * Maps keys to SortEntry records, optionally expiring them after a lifetime and evicting them once
 * a size limit is reached. index finds entries by key. expiryQueue, ordered by an
 * ExpiryComparator, is drained from its head for expiry. sizeQueue exists only when bounded and
 * yields the entry to evict. Every lookup or store first drops expired entries, then calls relink,
 * which stamps the entry and puts it back in the queues. All three structures must always hold the
 * same entries. The class also carries two scene helpers, combinedScore and addVisibleLocations.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class TimedCache
{

	/**
	 * Removes entries whose timestamp is older than now minus the lifetime. It stops at the first
	 * head entry that is not old enough, so entries behind it are not examined.
	 */
	void evictExpired(int guard) {
		try {
			// A lifetime that reads as -1 means entries never expire, so asking for eviction then
			// is an error.
			if(-505763869221843221L * this.creationTime == -1L) {
				if(guard == -459322836) {
					throw new IllegalStateException();
				}

				throw new IllegalStateException("");
			} else {
				// For example, a lifetime of 5000 at time 100000 gives a cutoff of 95000. An entry
				// stamped 94000 is dropped, and one stamped 96000 ends the loop.
				long cutoff = System.currentTimeMillis() - -505763869221843221L * this.creationTime;

				while(!this.expiryQueue.isEmpty()) {
					if(guard == -459322836) {
						throw new IllegalStateException();
					}

					SortEntry entry = (SortEntry)this.expiryQueue.peek();
					if(entry.timestamp * -7865337586049764111L < cutoff) {
						if(guard == -459322836) {
							throw new IllegalStateException();
						}

						// The entry leaves the index and both queues together, so later lookups
						// and evictions never see a stale entry.
						this.index.remove(entry.key);
						this.expiryQueue.remove(entry);
						// sizeQueue is null for an unbounded cache, so the removal is done only
						// when a limit exists.
						if(hasCapacityLimit(this, (byte) 0)) {
							this.sizeQueue.remove(entry);
						}
					} else {
						return;
					}
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sc.as(" + ')');
		}
	}

	/**
	 * Stores the lifetime, capacity and policy multiplied by constants. It then sizes the map and
	 * queues according to whether a capacity limit exists.
	 */
	TimedCache(long lifetime, int capacity, CachePolicy policy) {
		this.comparator = new ExpiryComparator(this);
		this.creationTime = 2976178435601541571L * lifetime;
		this.maxSize = 957784445 * capacity;
		this.policy = policy;
		// With no capacity limit, only expiry ordering is needed, so sizeQueue stays null and the
		// initial capacities default to 64.
		if(this.maxSize * 1066115029 == -1) {
			this.index = new HashMap(64);
			this.expiryQueue = new PriorityHeapQueue(64, this.comparator);
			this.sizeQueue = null;
		} else if(this.policy == null) {
			// A bounded cache needs a policy, because relink reads policy.mode on every update.
			throw new IllegalArgumentException("");
		} else {
			this.index = new HashMap(this.maxSize * 1066115029);
			this.expiryQueue = new PriorityHeapQueue(1066115029 * this.maxSize, this.comparator);
			this.sizeQueue = new PriorityHeapQueue(this.maxSize * 1066115029);
		}
	}

	/**
	 * Returns true when maxSize reads as anything other than -1. A non-zero guard throws, and
	 * every caller in this class passes 0.
	 */
	public static boolean hasCapacityLimit(TimedCache cache, byte guard) {
		if(cache == null) {
			return cache.isBounded(guard);
		} else {
			try {
				if(cache.maxSize * 1066115029 != -1) {
					if(guard != 0) {
						throw new IllegalStateException();
					}

					return true;
				}

				return false;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "sc.ao(" + ')');
			}
		}
	}

	/**
	 * Returns the stored value for the key, or null when it is absent or has just expired. A hit
	 * also refreshes the entry's timestamp and queue positions.
	 */
	public Object get(Object key, int guard) {
		try {
			synchronized(this) {
				if(-1L != -505763869221843221L * this.creationTime) {
					if(guard == -870396938) {
						throw new IllegalStateException();
					}

					// Eviction runs before the lookup, so an expired entry is never returned.
					this.evictExpired(830483656);
				}

				SortEntry entry = (SortEntry)this.index.get(key);
				if(null == entry) {
					if(guard == -870396938) {
						throw new IllegalStateException();
					}

					return null;
				} else {
					this.relink(entry, false, 849017155);
					return entry.tag;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sc.an(" + ')');
		}
	}

	/**
	 * Stores the value under the key. It returns the previous value when the key existed, and null
	 * when a new entry was created.
	 */
	public Object put(Object key, Object value, byte guard) {
		try {
			synchronized(this) {
				if(-1L != this.creationTime * -505763869221843221L) {
					if(guard <= -1) {
						throw new IllegalStateException();
					}

					this.evictExpired(-477477529);
				}

				SortEntry entry = (SortEntry)this.index.get(key);
				Object previous;
				if(null != entry) {
					if(guard <= -1) {
						throw new IllegalStateException();
					}

					// For an existing key, only the value changes. The entry keeps its identity in
					// all three structures and is then restamped by relink.
					previous = entry.tag;
					entry.tag = value;
					this.relink(entry, false, 2110332109);
					return previous;
				}

				if(hasCapacityLimit(this, (byte) 0)) {
					if(guard <= -1) {
						throw new IllegalStateException();
					}

					// When the map is already at maxSize, one entry is evicted first. For example,
					// with maxSize 2 holding a and b, putting c removes the head of sizeQueue
					// before c is added, so the size stays at 2.
					if(this.index.size() == 1066115029 * this.maxSize) {
						if(guard <= -1) {
							throw new IllegalStateException();
						}

						entry = (SortEntry)this.sizeQueue.remove();
						this.index.remove(entry.key);
						this.expiryQueue.remove(entry);
					}
				}

				SortEntry created = new SortEntry(value, key);
				this.index.put(key, created);
				// Passing true makes relink skip removing the entry from the queues, because it is
				// not in them yet.
				this.relink(created, true, -773314062);
				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sc.ae(" + ')');
		}
	}

	/**
	 * Uses the same expiry loop as evictExpired, without the guard or exception wrapping. Unlike
	 * get and put, it takes no lock.
	 */
	void removeExpired() {
		if(-505763869221843221L * this.creationTime == -1L) {
			throw new IllegalStateException("");
		} else {
			long cutoff = System.currentTimeMillis() - -505763869221843221L * this.creationTime;

			while(!this.expiryQueue.isEmpty()) {
				SortEntry entry = (SortEntry)this.expiryQueue.peek();
				if(entry.timestamp * -7865337586049764111L < cutoff) {
					this.index.remove(entry.key);
					this.expiryQueue.remove(entry);
					if(hasCapacityLimit(this, (byte) 0)) {
						this.sizeQueue.remove(entry);
					}
				} else {
					return;
				}
			}

		}
	}

	/**
	 * Performs the same steps as relink on the given cache, with no guard.
	 */
	public static void touch(TimedCache cache, SortEntry entry, boolean isNew) {
		if(cache == null) {
			cache.removeExpired();
		}

		if(!isNew) {
			cache.expiryQueue.remove(entry);
			if(hasCapacityLimit(cache, (byte) 0) && !cache.sizeQueue.remove(entry)) {
				throw new IllegalStateException("");
			}
		}

		entry.timestamp = System.currentTimeMillis() * 938625101483129873L;
		if(hasCapacityLimit(cache, (byte) 0)) {
			switch(504535391 * cache.policy.mode) {
				case 0:
					entry.sortKey += -9018423451641061663L;
					break;
				case 1:
					entry.sortKey = entry.timestamp * 6721372187249477073L;
			}

			cache.sizeQueue.add(entry);
		}

		cache.expiryQueue.add(entry);
	}

	/**
	 * Empties the map and the expiry queue, and also the size queue when bounded. When bounded,
	 * any guard other than 448648181 throws before the size queue is cleared.
	 */
	public void clear(int guard) {
		try {
			synchronized(this) {
				this.index.clear();
				this.expiryQueue.clear();
				if(hasCapacityLimit(this, (byte) 0)) {
					if(guard != 448648181) {
						throw new IllegalStateException();
					}

					this.sizeQueue.clear();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sc.aq(" + ')');
		}
	}

	/**
	 * Uses the same expiry loop as evictExpired, applied to the given cache and without a lock.
	 */
	public static void purgeExpired(TimedCache cache) {
		if(-505763869221843221L * cache.creationTime == -1L) {
			throw new IllegalStateException("");
		} else {
			long cutoff = System.currentTimeMillis() - -505763869221843221L * cache.creationTime;

			while(!cache.expiryQueue.isEmpty()) {
				SortEntry entry = (SortEntry)cache.expiryQueue.peek();
				if(entry.timestamp * -7865337586049764111L < cutoff) {
					cache.index.remove(entry.key);
					cache.expiryQueue.remove(entry);
					if(hasCapacityLimit(cache, (byte) 0)) {
						cache.sizeQueue.remove(entry);
					}
				} else {
					return;
				}
			}

		}
	}

	/**
	 * Holds entries in the order given by comparator, and is drained from the head by the expiry
	 * loops.
	 */
	final PriorityHeapQueue expiryQueue;
	final Map index;
	/**
	 * Holds the lifetime passed to the constructor, multiplied by a constant, not a point in time.
	 */
	final long creationTime;
	final CachePolicy policy;
	/**
	 * Holds the capacity multiplied by a constant. A read value of -1 means the cache has no size
	 * limit.
	 */
	final int maxSize;
	final Comparator comparator;
	/**
	 * Orders entries by sortKey for eviction. It is non-null only when the cache is bounded.
	 */
	final PriorityHeapQueue sizeQueue;

	/**
	 * Applies the same limit test as hasCapacityLimit, without the guard.
	 */
	boolean isLimited() {
		return this.maxSize * 1066115029 != -1;
	}

	boolean hasLimit() {
		return this.maxSize * 1066115029 != -1;
	}

	/**
	 * Performs the same lookup as get, without the guard or exception wrapping.
	 */
	public Object fetch(Object key) {
		synchronized(this) {
			if(-1L != -505763869221843221L * this.creationTime) {
				this.evictExpired(-1978388774);
			}

			SortEntry entry = (SortEntry)this.index.get(key);
			if(null == entry) {
				return null;
			} else {
				this.relink(entry, false, 1154796212);
				return entry.tag;
			}
		}
	}

	/**
	 * Uses the same expiry loop as evictExpired, without the guard or a lock.
	 */
	void removeExpiredAll() {
		if(-505763869221843221L * this.creationTime == -1L) {
			throw new IllegalStateException("");
		} else {
			long cutoff = System.currentTimeMillis() - -505763869221843221L * this.creationTime;

			while(!this.expiryQueue.isEmpty()) {
				SortEntry entry = (SortEntry)this.expiryQueue.peek();
				if(entry.timestamp * -7865337586049764111L < cutoff) {
					this.index.remove(entry.key);
					this.expiryQueue.remove(entry);
					if(hasCapacityLimit(this, (byte) 0)) {
						this.sizeQueue.remove(entry);
					}
				} else {
					return;
				}
			}

		}
	}

	/**
	 * Performs the same store as put, without the guard or exception wrapping: replace if present,
	 * otherwise evict when full and insert.
	 */
	public Object putAndEvict(Object key, Object value) {
		synchronized(this) {
			if(-1L != this.creationTime * -505763869221843221L) {
				this.evictExpired(-1271018307);
			}

			SortEntry entry = (SortEntry)this.index.get(key);
			if(null != entry) {
				Object previous = entry.tag;
				entry.tag = value;
				this.relink(entry, false, -1760654577);
				return previous;
			}

			if(hasCapacityLimit(this, (byte) 0)) {
				if(this.index.size() == 1066115029 * this.maxSize) {
					entry = (SortEntry)this.sizeQueue.remove();
					this.index.remove(entry.key);
					this.expiryQueue.remove(entry);
				}
			}

			SortEntry created = new SortEntry(value, key);
			this.index.put(key, created);
			this.relink(created, true, 460844897);
			return null;
		}
	}

	/**
	 * Performs the same store as put, without the guard or exception wrapping.
	 */
	public Object putBounded(Object key, Object value) {
		synchronized(this) {
			if(-1L != this.creationTime * -505763869221843221L) {
				this.evictExpired(-1297129196);
			}

			SortEntry entry = (SortEntry)this.index.get(key);
			if(null != entry) {
				Object previous = entry.tag;
				entry.tag = value;
				this.relink(entry, false, -1418265310);
				return previous;
			}

			if(hasCapacityLimit(this, (byte) 0)) {
				if(this.index.size() == 1066115029 * this.maxSize) {
					entry = (SortEntry)this.sizeQueue.remove();
					this.index.remove(entry.key);
					this.expiryQueue.remove(entry);
				}
			}

			SortEntry created = new SortEntry(value, key);
			this.index.put(key, created);
			this.relink(created, true, 2146302992);
			return null;
		}
	}

	/**
	 * Performs the same store as put, without the guard or exception wrapping.
	 */
	public Object putChecked(Object key, Object value) {
		synchronized(this) {
			if(-1L != this.creationTime * -505763869221843221L) {
				this.evictExpired(-1054154742);
			}

			SortEntry entry = (SortEntry)this.index.get(key);
			if(null != entry) {
				Object previous = entry.tag;
				entry.tag = value;
				this.relink(entry, false, 1193763417);
				return previous;
			}

			if(hasCapacityLimit(this, (byte) 0)) {
				if(this.index.size() == 1066115029 * this.maxSize) {
					entry = (SortEntry)this.sizeQueue.remove();
					this.index.remove(entry.key);
					this.expiryQueue.remove(entry);
				}
			}

			SortEntry created = new SortEntry(value, key);
			this.index.put(key, created);
			this.relink(created, true, 2136288634);
			return null;
		}
	}

	/**
	 * Performs the same restamp-and-reinsert steps as relink, without the guard or exception
	 * wrapping.
	 */
	void updateEntry(SortEntry entry, boolean isNew) {
		if(!isNew) {
			this.expiryQueue.remove(entry);
			if(hasCapacityLimit(this, (byte) 0) && !this.sizeQueue.remove(entry)) {
				throw new IllegalStateException("");
			}
		}

		entry.timestamp = System.currentTimeMillis() * 938625101483129873L;
		if(hasCapacityLimit(this, (byte) 0)) {
			switch(504535391 * this.policy.mode) {
				case 0:
					entry.sortKey += -9018423451641061663L;
					break;
				case 1:
					entry.sortKey = entry.timestamp * 6721372187249477073L;
			}

			this.sizeQueue.add(entry);
		}

		this.expiryQueue.add(entry);
	}

	/**
	 * Adds the scaled sceneOffsetX of the entity's world view to the target's scale value.
	 */
	public static int combinedScore(RoutedWorldEntity entity) {
		return entity.worldView.sceneOffsetX * -1564234560 + entity.target.getScaleX(437600317);
	}

	/**
	 * Performs the same restamp-and-reinsert steps as relink, without the guard or exception
	 * wrapping.
	 */
	void refreshEntry(SortEntry entry, boolean isNew) {
		if(!isNew) {
			this.expiryQueue.remove(entry);
			if(hasCapacityLimit(this, (byte) 0) && !this.sizeQueue.remove(entry)) {
				throw new IllegalStateException("");
			}
		}

		entry.timestamp = System.currentTimeMillis() * 938625101483129873L;
		if(hasCapacityLimit(this, (byte) 0)) {
			switch(504535391 * this.policy.mode) {
				case 0:
					entry.sortKey += -9018423451641061663L;
					break;
				case 1:
					entry.sortKey = entry.timestamp * 6721372187249477073L;
			}

			this.sizeQueue.add(entry);
		}

		this.expiryQueue.add(entry);
	}

	/**
	 * Performs the same restamp-and-reinsert steps as relink, but reads the policy mode with a
	 * different multiplier.
	 */
	void reorderEntry(SortEntry entry, boolean isNew) {
		if(!isNew) {
			this.expiryQueue.remove(entry);
			if(hasCapacityLimit(this, (byte) 0) && !this.sizeQueue.remove(entry)) {
				throw new IllegalStateException("");
			}
		}

		entry.timestamp = System.currentTimeMillis() * 938625101483129873L;
		if(hasCapacityLimit(this, (byte) 0)) {
			switch(-608992946 * this.policy.mode) {
				case 0:
					entry.sortKey += -9018423451641061663L;
					break;
				case 1:
					entry.sortKey = entry.timestamp * 6721372187249477073L;
			}

			this.sizeQueue.add(entry);
		}

		this.expiryQueue.add(entry);
	}

	/**
	 * Performs the same store as put, applied to the given cache and synchronized on that cache.
	 */
	public static Object putStatic(TimedCache cache, Object key, Object value) {
		if(cache == null) {
			cache.removeExpiredAll();
		}

		synchronized(cache) {
			if(-1L != cache.creationTime * -505763869221843221L) {
				cache.evictExpired(-714231295);
			}

			SortEntry entry = (SortEntry)cache.index.get(key);
			Object previous;
			if(null != entry) {
				previous = entry.tag;
				entry.tag = value;
				cache.relink(entry, false, 1660452198);
				return previous;
			}

			if(hasCapacityLimit(cache, (byte) 0)) {
				if(cache.index.size() == 1066115029 * cache.maxSize) {
					entry = (SortEntry)cache.sizeQueue.remove();
					cache.index.remove(entry.key);
					cache.expiryQueue.remove(entry);
				}
			}

			SortEntry created = new SortEntry(value, key);
			cache.index.put(key, created);
			cache.relink(created, true, -78541588);
			return null;
		}
	}

	/**
	 * Performs the same lookup as get, without the guard or exception wrapping.
	 */
	public Object retrieve(Object key) {
		synchronized(this) {
			if(-1L != -505763869221843221L * this.creationTime) {
				this.evictExpired(412617686);
			}

			SortEntry entry = (SortEntry)this.index.get(key);
			if(null == entry) {
				return null;
			} else {
				this.relink(entry, false, 2146932670);
				return entry.tag;
			}
		}
	}

	/**
	 * Passes -1 as the lifetime, which creates a cache that only evicts by size.
	 */
	public TimedCache(int capacity, CachePolicy policy) {
		this(-1L, capacity, policy);
	}

	/**
	 * Refreshes an entry's timestamp and, when bounded, its sortKey, then puts it back into the
	 * queues. isNew must be true only for an entry that is in neither queue.
	 */
	void relink(SortEntry entry, boolean isNew, int guard) {
		try {
			if(!isNew) {
				if(guard == -518589220) {
					return;
				}

				// The entry is taken out before its keys change and added back afterwards, so each
				// queue places it by its new values.
				this.expiryQueue.remove(entry);
				if(hasCapacityLimit(this, (byte) 0)) {
					if(guard == -518589220) {
						throw new IllegalStateException();
					}

					// An existing entry must already be in sizeQueue. Failing to remove it means
					// the structures are out of step, so an IllegalStateException is thrown.
					if(!this.sizeQueue.remove(entry)) {
						throw new IllegalStateException("");
					}
				}
			}

			// Expiry is measured from this stamp, so every hit or update restarts the entry's
			// lifetime.
			entry.timestamp = System.currentTimeMillis() * 938625101483129873L;
			if(hasCapacityLimit(this, (byte) 0)) {
				if(guard == -518589220) {
					throw new IllegalStateException();
				}

				// The policy mode decides how the eviction order key is updated.
				switch(504535391 * this.policy.mode) {
					case 0:
						entry.sortKey += -9018423451641061663L;
						break;
					case 1:
						// In mode 1, the eviction order follows the latest access time. In mode 0,
						// sortKey is instead moved by a fixed step on each touch.
						entry.sortKey = entry.timestamp * 6721372187249477073L;
				}

				this.sizeQueue.add(entry);
			}

			// Every entry, bounded or not, ends up in expiryQueue.
			this.expiryQueue.add(entry);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sc.af(" + ')');
		}
	}

	/**
	 * Uses the same expiry loop as evictExpired, applied to the given cache and without a lock.
	 */
	public static void purgeExpiredStatic(TimedCache cache) {
		if(-505763869221843221L * cache.creationTime == -1L) {
			throw new IllegalStateException("");
		} else {
			long cutoff = System.currentTimeMillis() - -505763869221843221L * cache.creationTime;

			while(!cache.expiryQueue.isEmpty()) {
				SortEntry entry = (SortEntry)cache.expiryQueue.peek();
				if(entry.timestamp * -7865337586049764111L < cutoff) {
					cache.index.remove(entry.key);
					cache.expiryQueue.remove(entry);
					if(hasCapacityLimit(cache, (byte) 0)) {
						cache.sizeQueue.remove(entry);
					}
				} else {
					return;
				}
			}

		}
	}

	/**
	 * Walks the scene's object list and hands each active, drawable object whose layerFlag equals
	 * wanted to the renderer at its fine position. Objects outside the scene's tile bounds are
	 * skipped.
	 */
	static final void addVisibleLocations(Scene scene, boolean wanted, int guard) {
		try {
			for(int index = 0; index < scene.indices.size(); ++index) {
				if(guard == -891617749) {
					break;
				}

				// The indices list gives keys into scene.objects. A missing object is skipped by
				// the null test that follows.
				SceneObject object = (SceneObject)scene.objects.get(scene.indices.get(index, (byte) 42));
				if(null != object && object.isActive(2051605675) && object.definition.layerFlag == wanted) {
					if(guard == -891617749) {
						throw new IllegalStateException();
					}

					if(object.definition.isDrawable((byte) -91)) {
						if(guard == -891617749) {
							throw new IllegalStateException();
						}

						int level = -1445092353 * scene.plane;
						// Fine coordinates have 128 units per tile, so shifting by 7 gives the
						// tile. For example, a fine x of 320 is tile 2 with 64 left over.
						int tileX = 1935452939 * object.fineX >> 7;
						int tileY = object.fineY * 1785639253 >> 7;
						if(tileX >= 0) {
							if(guard == -891617749) {
								throw new IllegalStateException();
							}

							// Both tile coordinates must fall inside the scene's width and height
							// before tileCycles is indexed.
							if(tileX < -762638669 * scene.width) {
								if(guard == -891617749) {
									throw new IllegalStateException();
								}

								if(tileY >= 0 && tileY < scene.height * 976750293) {
									if(guard == -891617749) {
										throw new IllegalStateException();
									}

									// A single-tile object centred on its tile is drawn at most once per cycle.
									if(-2010502167 * object.size == 1) {
										if(guard == -891617749) {
											throw new IllegalStateException();
										}

										// A remainder of 64 in both axes puts the object at the
										// centre of its tile.
										if(64 == (1935452939 * object.fineX & 127)) {
											if(guard == -891617749) {
												throw new IllegalStateException();
											}

											if(64 == (object.fineY * 1785639253 & 127)) {
												// If this tile was already marked in the current
												// drawCycle, the object is skipped. Otherwise the
												// tile is marked so that a later object in the same
												// cycle is skipped.
												if(client.drawCycle * 983623443 == scene.tileCycles[tileX][tileY]) {
													continue;
												}

												scene.tileCycles[tileX][tileY] = 983623443 * client.drawCycle;
											}
										}
									}

									boolean interactive;
									// Objects whose definition is not passive are flagged as
									// interactive in the packed key.
									if(!object.definition.passive) {
										if(guard == -891617749) {
											throw new IllegalStateException();
										}

										interactive = true;
									} else {
										interactive = false;
									}

									// Packs the interactive flag, the object index and the scene
									// id into the key that addEntity receives.
									long key = ScriptOpHandler.packKey(0, 0, 0, 1, interactive, object.index * -495986951, scene.sceneId * 2085597975, (byte) 58);
									object.lastUpdateCycle = client.cycle * 1586715815;
									// Samples the ground height at a point offset from the
									// object's fine position by an amount derived from its size,
									// less 64.
									int height = SpotAnimation.interpolateHeight(scene, object.size * 176880192 - 64 + object.fineX * 1935452939, object.size * 176880192 - 64 + object.fineY * 1785639253, level, 1856997241);
									int drawHeight = 60 + (176880192 * object.size - 64);
									// Submits the object with its plane, fine position, ground
									// height, draw height, orientation, packed key and animated
									// flag.
									scene.renderer.addEntity(level, object.fineX * 1935452939, object.fineY * 1785639253, height, drawHeight, object, object.orientation * 1189441443, key, object.animated);
								}
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sc.iz(" + ')');
		}
	}

	/**
	 * Applies the same limit test and guard rule as hasCapacityLimit.
	 */
	boolean isBounded(byte guard) {
		try {
			if(this.maxSize * 1066115029 != -1) {
				if(guard != 0) {
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sc.ao(" + ')');
		}
	}
}
