/*
 * Keeps scene entities in a NodeHashTable keyed by id, plus two HashMaps that give each id a Tier2
 * tile and a Priority effect. Tile and effect lookups return the fallback value when an id has no
 * mapping, and the put and remove methods change both maps together so they stay in step. The
 * reset methods empty the table and maps, restore the fallbacks and, if a currentEntity exists,
 * put it back under key -1. entityCount is held as a product: spawns subtract 975036393, removals
 * subtract -975036393 and the getters multiply by 2048726951, so any new code must change it the
 * same way. The file also animates and rotates widgets and computes an angle from the drag
 * position to a region centre.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Entities live in entityList keyed by id. tilesById and effectsById map the same ids to a tile
 * and an effect, and fallbackTile and fallbackEffect answer for ids that have none: Tier2.ONE
 * (a click on the view walks) and Priority.LOW (every mask test passes, so no action is held back).
 */
public class SceneStore implements Iterable {
	Tier2 fallbackTile;
	final HashMap tilesById;

	static final int MAX_TILE_INDEX = 58;

	final HashMap effectsById;
	Priority fallbackEffect;
	/**
	 * Set by the spawn methods that use id -1. It survives a reset by being detached and re-added
	 * to entityList under key -1, so after a reset it is the only entity in the table.
	 */
	Scene currentEntity;
	int entityCount;

	static final int MIN_LAYER = 8;

	/**
	 * Holds the Scene nodes; removal goes through ListNode.unlink on the node itself rather than
	 * through the table.
	 */
	final NodeHashTable entityList;

	static final int MAX_LAYER = 40;

	public static final int DEFAULT_LAYER = 8;

	static final String MAIN_TITLE = "scape main";

	/**
	 * Casts whatever node findNode returns for id to Scene. Entities are stored under their own
	 * id, except that currentEntity sits under -1 after a reset.
	 */
	public Scene getEntity(int id, int unused) {
		try {
			return (Scene) NodeHashTable.findNode(entityList, id);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.as(" + ')');
		}
	}

	/**
	 * Creates an entity with id -1 and RenderModes.DEFAULT and makes it currentEntity. A previous
	 * currentEntity stays in entityList; only the field is replaced.
	 */
	Scene addEntity(int x, int y, int layer, int unused) {
		try {
			currentEntity = this.createEntityInternal(-1, x, y, layer, RenderModes.DEFAULT, 213130435);
			return currentEntity;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.ao(" + ')');
		}
	}

	/**
	 * A stored null counts as missing too, so it also yields the fallback.
	 */
	Tier2 getTileOrFallback(int id) {
		Tier2 tile = (Tier2) this.tilesById.get(id);
		return tile != null ? tile : this.fallbackTile;
	}

	void removeEntityById(int id, int unused) {
		try {
			removeEntityOf(this, (Scene) NodeHashTable.findNode(this.entityList, id), 65280);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.ae(" + ')');
		}
	}

	public static Scene getCurrentEntityOf(SceneStore store, int guard) {
		if (null == store) {
			store.getCurrentEntityAt(guard);
		}

		try {
			return store.currentEntity;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.aq(" + ')');
		}
	}

	/**
	 * Follows the same steps as initState: the table and count are cleared first, then the maps
	 * and fallbacks, and only then is currentEntity re-added, so it is not cleared along with the
	 * rest.
	 */
	public static void resetStoreState(SceneStore store) {
		store.entityList.clearAllBuckets();
		store.entityCount = 0;
		store.tilesById.clear();
		store.effectsById.clear();
		store.fallbackTile = Tier2.ONE;
		store.fallbackEffect = Priority.LOW;
		if (null != store.currentEntity) {
			store.currentEntity.detach(-1403656811);
			store.entityList.addToBucket(store.currentEntity, -1L);
			// Set directly to the value that one spawn from 0 produces (0 - 975036393), so the
			// count stands for the single re-added entity.
			store.entityCount = -975036393;
		}

	}

	void removeEntityAtIndex(int id) {
		removeEntityOf(this, (Scene) NodeHashTable.findNode(this.entityList, id), 65280);
	}

	/**
	 * Returns the stored count multiplied by 2048726951, the form that every count getter in this
	 * class returns.
	 */
	int getEntityCountValue(int unused) {
		try {
			return entityCount * 2048726951;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.av(" + ')');
		}
	}

	/**
	 * Stores both values for id. A null argument is stored as a mapping, yet lookups treat it as
	 * missing and return the fallback.
	 */
	void putTileAndEffect(int id, Tier2 tile, Priority effect, short unused) {
		try {
			this.tilesById.put(id, tile);
			this.effectsById.put(id, effect);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.aa(" + ')');
		}
	}

	/**
	 * despawnView runs before the null check, so the world-view callback is called even when no
	 * entity was found for the id. The map keys removed are entity.id times 2085597975, so only
	 * mappings put under that product leave with the entity; unlink takes the node out of
	 * entityList.
	 */
	public static void removeEntityOf(SceneStore store, Scene entity, int guard) {
		if (null == store) {
			store.removeEntityInternal(entity, guard);
		}

		store.despawnView(entity);

		try {
			if (entity != null) {
				store.tilesById.remove(entity.id * 2085597975);
				store.effectsById.remove(entity.id * 2085597975);
				ListNode.unlink(entity);
				store.entityCount -= -975036393;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.af(" + ')');
		}
	}

	/**
	 * Reads the string stored under key in def.params, with defaultValue given to stringOrDefault
	 * for the case where none is found.
	 */
	public static String translateText(LocDef def, int key, String defaultValue) {
		return CameraZPos.stringOrDefault(def.params, key, defaultValue, (short) -16257);
	}

	/**
	 * Does nothing when client.worldViewCallbacks is null, so removals also work without a
	 * listener.
	 */
	public void despawnView(Scene entity) {
		if (client.worldViewCallbacks != null) {
			client.worldViewCallbacks.despawnWorldView(entity);
		}
	}

	public static void resetSceneState(SceneStore store) {
		store.entityList.clearAllBuckets();
		store.entityCount = 0;
		store.tilesById.clear();
		store.effectsById.clear();
		store.fallbackTile = Tier2.ONE;
		store.fallbackEffect = Priority.LOW;
		if (null != store.currentEntity) {
			store.currentEntity.detach(-1933834167);
			store.entityList.addToBucket(store.currentEntity, -1L);
			store.entityCount = -975036393;
		}

	}

	/**
	 * The table and both maps start with 16 slots. initState then sets the fallbacks, and because
	 * currentEntity is still null nothing is re-added.
	 */
	SceneStore() {
		this.entityList = new NodeHashTable(16);
		this.tilesById = new HashMap(16);
		this.effectsById = new HashMap(16);
		this.entityCount = 0;
		this.initState(-1557955238);
	}

	/**
	 * guard must be below 2 when an effect is stored for id; a missing id returns fallbackEffect
	 * whatever guard is.
	 */
	Priority getEffectOrFallback(int id, byte guard) {
		try {
			Priority effect = (Priority) this.effectsById.get(id);
			if (null != effect) {
				if (guard >= 2) {
					throw new IllegalStateException();
				}
				return effect;
			}
			return this.fallbackEffect;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.aw(" + ')');
		}
	}

	public Scene createEntity(int id, int x, int y, int layer, RenderModes modes) {
		return this.createEntityInternal(id, x, y, layer, modes, 213130435);
	}

	void removeEntityAt(int id) {
		removeEntityOf(this, (Scene) NodeHashTable.findNode(this.entityList, id), 65280);
	}

	void initState(int unused) {
		try {
			this.entityList.clearAllBuckets();
			this.entityCount = 0;
			this.tilesById.clear();
			this.effectsById.clear();
			this.fallbackTile = Tier2.ONE;
			this.fallbackEffect = Priority.LOW;
			if (null != this.currentEntity) {
				this.currentEntity.detach(-358479222);
				this.entityList.addToBucket(this.currentEntity, -1L);
				this.entityCount = -975036393;
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.ar(" + ')');
		}
	}

	@Override
	public Iterator iterator() {
		try {
			return this.entityList.iterator();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.iterator(" + ')');
		}
	}

	Priority getEffectAt(int id) {
		Priority effect = (Priority) this.effectsById.get(id);
		return null != effect ? effect : this.fallbackEffect;
	}

	/**
	 * Does the same as createEntityInternal without the error wrapping: the entity is keyed by its
	 * id and counted, but currentEntity is left unchanged.
	 */
	Scene spawnEntity(int id, int x, int y, int layer, RenderModes modes) {
		Scene e = new Scene(id, x, y, layer, modes);
		entityList.addToBucket(e, id);
		entityCount -= 975036393;
		return e;
	}

	Scene spawnDefaultEntity(int x, int y, int layer) {
		currentEntity = createEntityInternal(-1, x, y, layer, RenderModes.DEFAULT, 213130435);
		return currentEntity;
	}

	Tier2 getTileAt(int id) {
		Tier2 tile = (Tier2) tilesById.get(id);
		return tile != null ? tile : fallbackTile;
	}

	public Tier2 findTile(int id) {
		return findTileOf(this, id, 412427792);
	}

	void removeEntityByKey(int id) {
		removeEntityOf(this, (Scene) NodeHashTable.findNode(this.entityList, id), 65280);
	}

	/**
	 * guard must be above -402833490 when a tile is stored for id; otherwise it works like
	 * getTileAt.
	 */
	public static Tier2 findTileOf(SceneStore store, int id, int guard) {
		if (null == store) {
			return store.getTileChecked(id, id);
		} else {
			try {
				Tier2 tile = (Tier2) store.tilesById.get(id);
				if (tile != null) {
					if (guard <= -402833490) {
						throw new IllegalStateException();
					}
					return tile;
				}
				return store.fallbackTile;
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrap(ex, "dx.ax(" + ')');
			}
		}
	}

	/**
	 * Drops the mappings and unlinks the entity like removeEntityOf, but without calling
	 * despawnView, so no callback fires.
	 */
	void removeEntityObject(Scene entity) {
		if (entity != null) {
			tilesById.remove(entity.id * 2085597975);
			effectsById.remove(entity.id * 2085597975);
			ListNode.unlink(entity);
			entityCount -= -975036393;
		}
	}

	public Scene getEntityAt(int id) {
		return ((Scene) (NodeHashTable.findNode(entityList, id)));
	}

	/**
	 * No check for an existing node with the same id is made before adding, and the id is widened
	 * to the long bucket key.
	 */
	Scene createEntityInternal(int id, int x, int y, int layer, RenderModes modes, int unused) {
		try {
			Scene entity = new Scene(id, x, y, layer, modes);
			this.entityList.addToBucket(entity, id);
			this.entityCount -= 975036393;
			return entity;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.an(" + ')');
		}
	}

	public Scene getEntityByHandle(int id) {
		return ((Scene) (NodeHashTable.findNode(this.entityList, id)));
	}

	Scene getCurrentEntityRef() {
		return this.currentEntity;
	}

	Scene getCurrentEntityAlt() {
		return this.currentEntity;
	}

	int getEntityCountA() {
		return this.entityCount * 2048726951;
	}

	int getEntityCountB() {
		return this.entityCount * 2048726951;
	}

	int getEntityCountC() {
		return this.entityCount * 2048726951;
	}

	void clearAll() {
		this.entityList.clearAllBuckets();
		this.entityCount = 0;
		this.tilesById.clear();
		this.effectsById.clear();
		this.fallbackTile = Tier2.ONE;
		this.fallbackEffect = Priority.LOW;
		if (null != this.currentEntity) {
			this.currentEntity.detach(-620519821);
			this.entityList.addToBucket(this.currentEntity, -1L);
			this.entityCount = -975036393;
		}

	}

	/**
	 * Drops only the two mappings; an entity with that id stays in entityList and the count is
	 * unchanged.
	 */
	public static void removeMapping(SceneStore store, int id) {
		store.tilesById.remove(id);
		store.effectsById.remove(id);
	}

	void putMapping(int id, Tier2 tile, Priority effect) {
		tilesById.put(id, tile);
		effectsById.put(id, effect);
	}

	public Scene getEntityByIndex(int id) {
		return ((Scene) (NodeHashTable.findNode(entityList, id)));
	}

	void putMappingAlt(int id, Tier2 tile, Priority effect) {
		tilesById.put(id, tile);
		effectsById.put(id, effect);
	}

	void putMappingAlt2(int id, Tier2 tile, Priority effect) {
		tilesById.put(id, tile);
		effectsById.put(id, effect);
	}

	public Scene lookupEntity(int id) {
		return getEntity(id, -298365227);
	}

	Scene spawnCurrentEntity(int x, int y, int layer) {
		currentEntity = createEntityInternal(-1, x, y, layer, RenderModes.DEFAULT, 213130435);
		return currentEntity;
	}

	void removeMappingById(int id) {
		tilesById.remove(id);
		effectsById.remove(id);
	}

	/**
	 * These values answer for unmapped ids until the next reset, which restores Tier2.ONE and
	 * Priority.LOW.
	 */
	void setFallbacks(Tier2 tile, Priority effect) {
		fallbackTile = tile;
		fallbackEffect = effect;
	}

	Tier2 getTileOrDefault(int id) {
		Tier2 tile = (Tier2) tilesById.get(id);
		return tile != null ? tile : fallbackTile;
	}

	Priority getEffectOrDefault(int id) {
		Priority effect = (Priority) effectsById.get(id);
		return null != effect ? effect : fallbackEffect;
	}

	/**
	 * Iterates entityList directly, so after a reset it includes currentEntity, which was re-added
	 * there.
	 */
	public Iterator entryIterator() {
		return entityList.iterator();
	}

	public static void setFallbacksOf(SceneStore store, Tier2 tile, Priority effect, int guard) {
		if (null == store) {
			store.setFallbacksInternal(tile, effect, guard);
		}

		try {
			store.fallbackTile = tile;
			store.fallbackEffect = effect;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.am(" + ')');
		}
	}

	void removeMappingAt(int id, byte unused) {
		try {
			tilesById.remove(id);
			effectsById.remove(id);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.ap(" + ')');
		}
	}

	void clearState() {
		entityList.clearAllBuckets();
		entityCount = 0;
		tilesById.clear();
		effectsById.clear();
		fallbackTile = Tier2.ONE;
		fallbackEffect = Priority.LOW;
		if (null != currentEntity) {
			currentEntity.detach(-551164045);
			entityList.addToBucket(currentEntity, -1L);
			entityCount = -975036393;
		}

	}

	// Advances the animation frames and rotation of the widgets under the given parent, recursing into their children.
	static final void processNpcs(Widget3[] widgets, int start, int end, int parentId, int groupKey, int guard) {
		try {
			// The range is inclusive at both ends. Null slots are skipped, and only widgets whose
			// parent id equals parentId and whose parent index equals groupKey are handled.
			for (int index = start; index <= end; ++index) {
				if (guard >= -1819145165) {
					throw new IllegalStateException();
				}

				Widget3 widget = widgets[index];
				if (null == widget) {
					if (guard >= -1819145165) {
						throw new IllegalStateException();
					}
				} else if (widget.parentId * 2129317351 == parentId) {
					if (guard >= -1819145165) {
						throw new IllegalStateException();
					}

					if (widget.parentIndex * -360011791 != groupKey) {
						if (guard >= -1819145165) {
							throw new IllegalStateException();
						}
					} else {
						if (widget.isIf3) {
							if (guard >= -1819145165) {
								throw new IllegalStateException();
							}

							// A hidden If3 widget is skipped together with everything under it.
							if (DynamicModel.isHidden(widget, -485885186)) {
								if (guard >= -1819145165) {
									throw new IllegalStateException();
								}
								continue;
							}
						}

						if (0 == widget.type * 72144301) {
							if (guard >= -1819145165) {
								throw new IllegalStateException();
							}

							// A hidden non-If3 container is skipped as well, unless it is
							// AbstractSorter.sharedNode.
							if (!widget.isIf3 && (DynamicModel.isHidden(widget, -618526524) && widget != AbstractSorter.sharedNode)) {
								if (guard >= -1819145165) {
									throw new IllegalStateException();
								}
								continue;
							}

							// A container recurses twice. First it walks the childStart..childEnd
							// range of the same array, with this widget as parent and its
							// childIndex as groupKey. Then it walks its own children array with
							// groupKey -1, so those children match only when their parent index
							// reads -1.
							processNpcs(widgets, 1398998085 * widget.childStart, widget.childEnd * 1145268223, -1272786511 * widget.id, -1626125685 * widget.childIndex, -2101165002);
							if (widget.children != null) {
								processNpcs(widget.children, 0, widget.children.length - 1, -1272786511 * widget.id, -1, -1848092665);
							}

							// With childIndex -1, the widget's id is looked up in client.widgets,
							// and a sub-interface found there has its frames reset through
							// SpawnState.resetFrames.
							if (-1 == -1626125685 * widget.childIndex) {
								if (guard >= -1819145165) {
									throw new IllegalStateException();
								}

								Widget2 subInterface = (Widget2) ByteBuffer.findEntry(client.widgets, -1272786511 * widget.id);
								if (null != subInterface) {
									if (guard >= -1819145165) {
										return;
									}

									SpawnState.resetFrames(subInterface.widgetId * 427380359, -2100596021);
								}
							}
						}

						if (widget.type * 72144301 == 6) {
							if (guard >= -1819145165) {
								throw new IllegalStateException();
							}

							int value;
							animate:
							{
								// With neither a default nor an active animation the block is left
								// and only rotation runs. Otherwise the active animation is used
								// when Requirements.meetsConditions holds, and the default one
								// when it does not.
								if (-1 == widget.animationId * -707435155) {
									if (widget.activeAnimationId * 2010086741 == -1) {
										break animate;
									}

									if (guard >= -1819145165) {
										return;
									}
								}

								int animationId;
								if (Requirements.meetsConditions(widget, (byte) 0)) {
									if (guard >= -1819145165) {
										throw new IllegalStateException();
									}

									animationId = widget.activeAnimationId * 2010086741;
								} else {
									animationId = widget.animationId * -707435155;
								}

								if (-1 != animationId) {
									if (guard >= -1819145165) {
										throw new IllegalStateException();
									}

									Animation animation = Orientation.loadObject(animationId, 1546034448);
									// Without a skeleton, time builds up in frameCycle and frames
									// advance while it exceeds the current frame's length, keeping
									// the leftover. Past the last frame the index moves back by
									// loopOffset, and an index still out of range restarts at 0.
									if (!animation.hasSkeleton(1071901547)) {
										if (guard >= -1819145165) {
											throw new IllegalStateException();
										}

										widget.frameCycle += client.elapsedCycles * 1751890809;

										while (widget.frameCycle * -1551263539 > animation.frameLengths[widget.frameIndex * 819506223]) {
											if (guard >= -1819145165) {
												throw new IllegalStateException();
											}

											widget.frameCycle -= animation.frameLengths[widget.frameIndex * 819506223] * -941616123;
											widget.frameIndex += 296753871;
											if (widget.frameIndex * 819506223 >= animation.frameIds.length) {
												if (guard >= -1819145165) {
													throw new IllegalStateException();
												}

												widget.frameIndex -= animation.loopOffset * 1432395481;
												if (widget.frameIndex * 819506223 < 0 || 819506223 * widget.frameIndex >= animation.frameIds.length) {
													widget.frameIndex = 0;
												}
											}

											DelayedTask.markDirty(widget, (byte) 27);
										}
									} else {
										// With a skeleton, frameIndex grows with the elapsed
										// cycles and is compared with getDuration. At or past that
										// value the index moves back by loopOffset, and it drops
										// to 0 when it is still out of range.
										widget.frameIndex += -283069397 * client.elapsedCycles;
										value = animation.getDuration(-1033520277);
										if (819506223 * widget.frameIndex >= value) {
											widget.frameIndex -= animation.loopOffset * 1432395481;
											if (widget.frameIndex * 819506223 >= 0) {
												if (guard >= -1819145165) {
													return;
												}

												if (widget.frameIndex * 819506223 >= value) {
													if (guard >= -1819145165) {
														throw new IllegalStateException();
													}

													widget.frameIndex = 0;
												}
											} else {
												widget.frameIndex = 0;
											}
										}

										DelayedTask.markDirty(widget, (byte) 113);
									}
								}
							}

							if (0 != widget.rotationSpeed * 1048786051) {
								if (guard >= -1819145165) {
									throw new IllegalStateException();
								}

								if (!widget.isIf3) {
									// The read speed packs two signed 16-bit halves: >> 16 gives
									// the X speed, and << 16 >> 16 sign-extends the low half for
									// Y, so 0x0003FFFF means 3 and -1. Each delta is speed times
									// elapsed cycles, and & 2047 wraps the angle into 0..2047, so
									// 2040 + 16 becomes 8.
									value = widget.rotationSpeed * 1048786051 >> 16;
									int speedY = widget.rotationSpeed * 1048786051 << 16 >> 16;
									int deltaX = value * (-195692571 * client.elapsedCycles);
									int deltaY = speedY * (-195692571 * client.elapsedCycles);
									widget.rotationX = 1987634253 * (deltaX + widget.rotationX * -872876923 & 2047);
									widget.rotationY = -1616848587 * ((deltaY + -1825869539 * widget.rotationY) & 2047);
									DelayedTask.markDirty(widget, (byte) 26);
								}
							}
						}
					}
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.mp(" + ')');
		}
	}

	// Angle from the region's centre to the mouse, relative to the camera yaw.
	static int computeViewOffset(int x, int y, Region region, int unused) {
		try {
			// The centre is x plus half of the value read from region.baseOffset, and y plus half
			// of the value read from region.index; dividing by 2 truncates toward zero.
			int centreX = -1833279057 * region.baseOffset / 2 + x;
			int centreY = region.index * -463817013 / 2 + y;
			int deltaX = ComponentState.dragX * -450573877 - centreX;
			// The & 0x7ff keeps angle minus yaw in 0..2047 before AngleTable.convert, so 100 - 300
			// = -200 becomes 1848.
			return AngleTable.convert(AngleMath.angleOf(1848146597 * ComponentState.dragY - centreY, deltaX, (byte) 106) - client.cameraYaw * 1999980363 & 0x7ff, -1320006377);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.np(" + ')');
		}
	}

	Scene getCurrentEntityAt(int unused) {
		try {
			return currentEntity;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.aq(" + ')');
		}
	}

	/**
	 * guard must be above -402833490 when a tile is stored for id; a missing id returns
	 * fallbackTile.
	 */
	Tier2 getTileChecked(int id, int guard) {
		try {
			Tier2 tile = (Tier2) tilesById.get(id);
			if (tile != null) {
				if (guard <= -402833490) {
					throw new IllegalStateException();
				}
				return tile;
			}
			return fallbackTile;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.ax(" + ')');
		}
	}

	/**
	 * Does the same as removeEntityOf, but removes the effect before the tile; the two maps are
	 * independent, so this order changes nothing.
	 */
	void removeEntityInternal(Scene entity, int unused) {
		despawnView(entity);

		try {
			if (entity != null) {
				effectsById.remove(entity.id * 2085597975);
				tilesById.remove(entity.id * 2085597975);
				ListNode.unlink(entity);
				entityCount -= -975036393;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.af(" + ')');
		}
	}

	void setFallbacksInternal(Tier2 tile, Priority effect, int unused) {
		try {
			fallbackTile = tile;
			fallbackEffect = effect;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dx.am(" + ')');
		}
	}
}
