/*
 * Keeps a shared linked list of ambient sound areas, one per placed loc with sound, each covering
 * the loc's rectangular footprint on one plane and carrying its sound id, loop count, volume,
 * delay range and background sound ids. The create methods compute the bounds from tile
 * coordinates and the definition's size, swapping width and length for orientation 1 or 3, then
 * append the area and roll a first random delay when background sounds exist. The remove methods
 * rebuild the same bounds and sound settings and unlink the first area that matches all of them,
 * releasing its audio handles first. The refresh methods re-resolve the definition's override,
 * copy its settings or silence the area, and release the playing handle when the sound id changes.
 * The clear methods release every handle and then empty the list.
 */
package unnamed;

import net.runelite.api.AmbientSoundEffect;
import net.runelite.api.coords.LocalPoint;

public final class AmbientSoundArea extends LinkedNode3 implements AmbientSoundEffect {

	int volume;
	static final int OPAQUE_CONSTANT = 57;
	int minX;
	/**
	 * Shared list of every live area; creation appends to it, removal unlinks single entries and
	 * the clear methods empty it, and the static initializer creates it.
	 */
	static LinkList soundAreas;
	int maxX;
	int maxY;
	int loopCount;
	/**
	 * Released through RingBufferWriter.sharedSettings and nulled before the area is unlinked, and
	 * also when a refresh changes the sound id.
	 */
	AudioHandle handle;
	int soundEffectId;
	int plane;
	int minDelay;
	int maxDelay;
	int[] backgroundSoundEffectIds;
	int minY;
	/**
	 * Released and nulled only on removal or clearing; a refresh leaves it alone.
	 */
	AudioHandle loopHandle;
	/**
	 * Set only when the definition has transforms, so only those areas can be refreshed without a
	 * null dereference.
	 */
	LocDef definition;
	/**
	 * Assigned only when background sound ids exist, as a random value in the area's delay range.
	 */
	int nextDelay;
	static final int SECOND_OPAQUE_CONSTANT = 29;

	/**
	 * Callers pass -285639697, the only value that avoids the IllegalStateException on the
	 * override and sound-change paths.
	 */
	void refreshDefinition(int check) {
		try {
			int previousId = 1001677625 * this.soundEffectId;
			LocDef override = this.definition.resolveOverride(2056007611);
			if (null != override) {
				if (check != -285639697) {
					throw new IllegalStateException();
				}
				this.soundEffectId = -633955517 * override.soundEffectId;
				this.loopCount = override.loopCount * -1184599936;
				this.volume = -2105446784 * override.volume;
				this.minDelay = 274728615 * override.minDelay;
				this.maxDelay = 743079457 * override.maxDelay;
				this.backgroundSoundEffectIds = override.backgroundSoundEffectIds;
			} else {
				// With no override the area goes silent: zero loops, volume and delays, no
				// background ids, and the sound id set to a fixed constant.
				this.soundEffectId = -1513986825;
				this.loopCount = 0;
				this.volume = 0;
				this.minDelay = 0;
				this.maxDelay = 0;
				this.backgroundSoundEffectIds = null;
			}
			// Only a change of sound id drops the playing handle, so an override that alters just
			// volume or delays keeps the current sound running.
			if (previousId != this.soundEffectId * 1001677625) {
				if (check != -285639697) {
					throw new IllegalStateException();
				}
				if (this.handle != null) {
					if (check != -285639697) {
						throw new IllegalStateException();
					}
					RingBufferWriter.sharedSettings.releaseSink(this.handle);
					this.handle = null;
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown wrapped with a tag naming this method.
			throw ErrorWrapper.wrap(e, "cx.af(" + ')');
		}
	}

	/**
	 * Builds an area from tile coordinates and a definition, then links it in; the definition must
	 * be non-null because its size and sound fields are read unconditionally.
	 */
	static void addSoundArea(int plane, int x, int y, LocDef definition, int orientation) {
		AmbientSoundArea area = new AmbientSoundArea();
		area.plane = plane * -342614659;
		area.minX = x * -211081344;
		area.minY = 369240960 * y;
		int width = definition.sizeX * -1719027547;
		int length = definition.sizeY * -2118359517;
		// Rotated by 90 or 270 degrees: swap the footprint dimensions.
		if (orientation == 1 || 3 == orientation) {
			width = -2118359517 * definition.sizeY;
			length = definition.sizeX * -1719027547;
		}
		area.maxX = -1045778304 * (x + width);
		area.maxY = -372304768 * (length + y);
		area.soundEffectId = definition.soundEffectId * -633955517;
		area.loopCount = definition.loopCount * -1184599936;
		// Volume is the scaled definition volume minus 128, clamped so it never goes below zero.
		area.volume = Math.max(33299584 * definition.volume - 128, 0) * 825817029;
		area.minDelay = 274728615 * definition.minDelay;
		area.maxDelay = 743079457 * definition.maxDelay;
		area.backgroundSoundEffectIds = definition.backgroundSoundEffectIds;
		// Only definitions with variants (transforms) keep a definition reference. The refresh
		// methods dereference it, so they may only run on such areas.
		if (definition.transforms != null) {
			area.definition = definition;
			area.refreshDefinition(-285639697);
		}
		// Appended at the end; removal stops at the first match, so duplicate areas come off one
		// per call.
		soundAreas.add(area);
		if (null != area.backgroundSoundEffectIds) {
			// Picks a start delay from min up to but not including max, since Math.random() is
			// below 1; with min 100 and max 300 the delay falls in 100 to 299.
			area.nextDelay = (area.minDelay * -903653197 + (int) (Math.random() * (area.maxDelay * 1485963561 - -903653197 * area.minDelay))) * -337684033;
		}
	}

	public int getMinY() {
		return this.minY * -1631115417;
	}

	@Override
	public LocalPoint getMaxPosition() {
		// Uses the current plane from Script2.sharedState, not this area's own plane field.
		return new LocalPoint(this.getMaxX(), this.getMaxY(), Script2.sharedState.currentPlane * 666159709);
	}

	/**
	 * Does nothing unless the definition is non-null and reports a sound.
	 */
	static void removeSoundArea(int plane, int x, int y, LocDef definition, int orientation) {
		if (definition != null && definition.hasSound()) {
			int width = definition.sizeX * -1719027547;
			int length = -2118359517 * definition.sizeY;
			// Rotated by 90 or 270 degrees: swap the footprint dimensions.
			if (orientation == 1 || orientation == 3) {
				width = definition.sizeY * -2118359517;
				length = definition.sizeX * -1719027547;
			}
			// Bounds are in units of 128 per tile, matching how they were stored; tile x 10 with
			// width 2 gives minX 1280 and maxX 1536.
			int maxX = (x + width) * 128;
			int maxY = 128 * (y + length);
			int minX = x * 128;
			int minY = y * 128;
			int soundId = definition.soundEffectId * 1347386091;
			int loops = 1031987840 * definition.loopCount;
			int volume = definition.volume * 33299584;
			// For definitions with variants, the resolved override's settings are compared, so an
			// area whose settings were refreshed can still be found.
			if (definition.transforms != null) {
				LocDef override = definition.resolveOverride(185858520);
				if (null != override) {
					soundId = 1347386091 * override.soundEffectId;
					loops = 1031987840 * override.loopCount;
					volume = 33299584 * override.volume;
				}
			}
			// Linear scan that compares plane, all four bounds, sound id, loop count and volume; a
			// loc whose area was never created finds nothing and returns quietly.
			for (AmbientSoundArea area = (AmbientSoundArea) soundAreas.first(); null != area; area = (AmbientSoundArea) LinkList.next(soundAreas)) {
				if (area.plane * -1358494763 == plane
						&& (607420591 * area.minX == minX && (-1631115417 * area.minY == minY && maxX == area.maxX * -1958998367))
						&& (area.maxY * -1048650215 == maxY && soundId == area.soundEffectId * 1001677625 && 1276208485 * area.loopCount == loops
						&& volume == 1741254413 * area.volume)) {
					if (area.handle != null) {
						RingBufferWriter.sharedSettings.releaseSink(area.handle);
						area.handle = null;
					}
					if (null != area.loopHandle) {
						RingBufferWriter.sharedSettings.releaseSink(area.loopHandle);
						area.loopHandle = null;
					}
					// Unlinked only after both handles are released, so no sink outlives its area.
					LinkedNode3.unlinkNode(area);
					return;
				}
			}
			return;
		}
	}

	static void clearSoundAreas() {
		for (AmbientSoundArea area = (AmbientSoundArea) soundAreas.first(); area != null; area = (AmbientSoundArea) LinkList.next(soundAreas)) {
			if (area.handle != null) {
				RingBufferWriter.sharedSettings.releaseSink(area.handle);
				area.handle = null;
			}
			if (null != area.loopHandle) {
				RingBufferWriter.sharedSettings.releaseSink(area.loopHandle);
				area.loopHandle = null;
			}
		}
		// Handles are released in the loop above first, because unlinking leaves no way to reach
		// the areas afterwards.
		TileRange.unlinkAll(soundAreas);
	}

	/**
	 * This is the same construction as addSoundArea: footprint bounds, sound settings from the
	 * definition, and a refresh when the definition has variants.
	 */
	static void spawnSoundArea(int plane, int x, int y, LocDef definition, int orientation) {
		// A fresh area starts with null handles, so nothing plays until other code assigns them.
		AmbientSoundArea area = new AmbientSoundArea();
		area.plane = plane * -342614659;
		area.minX = x * -211081344;
		area.minY = 369240960 * y;
		int width = definition.sizeX * -1719027547;
		int length = definition.sizeY * -2118359517;
		// Rotated by 90 or 270 degrees: swap the footprint dimensions.
		if (orientation == 1 || 3 == orientation) {
			width = -2118359517 * definition.sizeY;
			length = definition.sizeX * -1719027547;
		}
		area.maxX = -1045778304 * (x + width);
		area.maxY = -372304768 * (length + y);
		area.soundEffectId = definition.soundEffectId * -633955517;
		area.loopCount = definition.loopCount * -1184599936;
		area.volume = Math.max(33299584 * definition.volume - 128, 0) * 825817029;
		area.minDelay = 274728615 * definition.minDelay;
		area.maxDelay = 743079457 * definition.maxDelay;
		area.backgroundSoundEffectIds = definition.backgroundSoundEffectIds;
		if (definition.transforms != null) {
			area.definition = definition;
			area.refreshDefinition(-285639697);
		}
		soundAreas.add(area);
		if (null != area.backgroundSoundEffectIds) {
			area.nextDelay = (area.minDelay * -903653197 + (int) (Math.random() * (area.maxDelay * 1485963561 - -903653197 * area.minDelay))) * -337684033;
		}
	}

	@Override
	public int getPlane() {
		// Read back from the stored field; removal compares this value with the plane argument.
		return this.plane * -1358494763;
	}

	public int getMaxY() {
		return this.maxY * -1048650215;
	}

	@Override
	public int getSoundEffectId() {
		return this.soundEffectId * 1001677625;
	}

	/**
	 * Same steps as addSoundArea, including the definition reference being kept only for
	 * definitions with transforms.
	 */
	static void createSoundArea(int plane, int x, int y, LocDef definition, int orientation) {
		AmbientSoundArea area = new AmbientSoundArea();
		area.plane = plane * -342614659;
		area.minX = x * -211081344;
		area.minY = 369240960 * y;
		int width = definition.sizeX * -1719027547;
		int length = definition.sizeY * -2118359517;
		// Rotated by 90 or 270 degrees: swap the footprint dimensions.
		if (orientation == 1 || 3 == orientation) {
			width = -2118359517 * definition.sizeY;
			length = definition.sizeX * -1719027547;
		}
		area.maxX = -1045778304 * (x + width);
		area.maxY = -372304768 * (length + y);
		area.soundEffectId = definition.soundEffectId * -633955517;
		area.loopCount = definition.loopCount * -1184599936;
		area.volume = Math.max(33299584 * definition.volume - 128, 0) * 825817029;
		area.minDelay = 274728615 * definition.minDelay;
		area.maxDelay = 743079457 * definition.maxDelay;
		area.backgroundSoundEffectIds = definition.backgroundSoundEffectIds;
		if (definition.transforms != null) {
			area.definition = definition;
			area.refreshDefinition(-285639697);
		}
		soundAreas.add(area);
		if (null != area.backgroundSoundEffectIds) {
			area.nextDelay = (area.minDelay * -903653197 + (int) (Math.random() * (area.maxDelay * 1485963561 - -903653197 * area.minDelay))) * -337684033;
		}
	}

	@Override
	public LocalPoint getMinPosition() {
		return new LocalPoint(this.getMinX(), this.getMinY(), Script2.sharedState.currentPlane * 666159709);
	}

	AmbientSoundArea() {
	}

	@Override
	public int[] getBackgroundSoundEffectIds() {
		return this.backgroundSoundEffectIds;
	}

	public int getMinX() {
		// For an area built from tile x, removal expects this read-back value to equal x times
		// 128.
		return this.minX * 607420591;
	}

	public int getMaxX() {
		return this.maxX * -1958998367;
	}

	/**
	 * Static form of the refresh; area.definition must be non-null, so it suits only areas created
	 * from definitions with transforms.
	 */
	public static void refreshArea(AmbientSoundArea area) {
		int previousId = 1001677625 * area.soundEffectId;
		LocDef override = area.definition.resolveOverride(1719336333);
		if (null != override) {
			area.soundEffectId = -633955517 * override.soundEffectId;
			area.loopCount = override.loopCount * -1184599936;
			area.volume = -2105446784 * override.volume;
			area.minDelay = 274728615 * override.minDelay;
			area.maxDelay = 743079457 * override.maxDelay;
			area.backgroundSoundEffectIds = override.backgroundSoundEffectIds;
		} else {
			area.soundEffectId = -1513986825;
			area.loopCount = 0;
			area.volume = 0;
			area.minDelay = 0;
			area.maxDelay = 0;
			area.backgroundSoundEffectIds = null;
		}
		if (previousId != area.soundEffectId * 1001677625 && area.handle != null) {
			RingBufferWriter.sharedSettings.releaseSink(area.handle);
			area.handle = null;
		}
	}

	/**
	 * Same matching and removal as removeSoundArea: the first area whose plane, bounds and sound
	 * settings all match is released and unlinked.
	 */
	static void dispatchSoundAreaAction(int plane, int x, int y, LocDef definition, int orientation) {
		if (definition != null && definition.hasSound()) {
			int width = definition.sizeX * -1719027547;
			int length = -2118359517 * definition.sizeY;
			// Rotated by 90 or 270 degrees: swap the footprint dimensions.
			if (orientation == 1 || orientation == 3) {
				width = definition.sizeY * -2118359517;
				length = definition.sizeX * -1719027547;
			}
			int maxX = (x + width) * 128;
			int maxY = 128 * (y + length);
			int minX = x * 128;
			int minY = y * 128;
			int soundId = definition.soundEffectId * 1347386091;
			int loops = 1031987840 * definition.loopCount;
			int volume = definition.volume * 33299584;
			if (definition.transforms != null) {
				LocDef override = definition.resolveOverride(251507768);
				if (null != override) {
					soundId = 1347386091 * override.soundEffectId;
					loops = 1031987840 * override.loopCount;
					volume = 33299584 * override.volume;
				}
			}
			for (AmbientSoundArea area = (AmbientSoundArea) soundAreas.first(); null != area; area = (AmbientSoundArea) LinkList.next(soundAreas)) {
				if (area.plane * -1358494763 == plane && (607420591 * area.minX == minX && -1631115417 * area.minY == minY
						&& maxX == area.maxX * -1958998367 && area.maxY * -1048650215 == maxY && soundId == area.soundEffectId * 1001677625
						&& 1276208485 * area.loopCount == loops && volume == 1741254413 * area.volume)) {
					if (area.handle != null) {
						RingBufferWriter.sharedSettings.releaseSink(area.handle);
						area.handle = null;
					}
					if (null != area.loopHandle) {
						RingBufferWriter.sharedSettings.releaseSink(area.loopHandle);
						area.loopHandle = null;
					}
					LinkedNode3.unlinkNode(area);
					return;
				}
			}
			return;
		}
	}

	/**
	 * Refresh without the argument check; same override copy, silencing and handle release as
	 * refreshDefinition.
	 */
	void updateDefinition() {
		int previousId = 1001677625 * this.soundEffectId;
		LocDef override = this.definition.resolveOverride(867298652);
		if (null != override) {
			this.soundEffectId = -633955517 * override.soundEffectId;
			this.loopCount = override.loopCount * -1184599936;
			this.volume = -2105446784 * override.volume;
			this.minDelay = 274728615 * override.minDelay;
			this.maxDelay = 743079457 * override.maxDelay;
			this.backgroundSoundEffectIds = override.backgroundSoundEffectIds;
		} else {
			this.soundEffectId = -1513986825;
			this.loopCount = 0;
			this.volume = 0;
			this.minDelay = 0;
			this.maxDelay = 0;
			this.backgroundSoundEffectIds = null;
		}
		if (previousId != this.soundEffectId * 1001677625 && this.handle != null) {
			RingBufferWriter.sharedSettings.releaseSink(this.handle);
			this.handle = null;
		}
	}

	public void reloadDefinition() {
		// Passes the value refreshDefinition needs to avoid throwing.
		this.refreshDefinition(-285639697);
	}

	/**
	 * Same release-then-unlink order as clearSoundAreas.
	 */
	static void resetSoundAreas() {
		for (AmbientSoundArea area = (AmbientSoundArea) soundAreas.first(); area != null; area = (AmbientSoundArea) LinkList.next(soundAreas)) {
			if (area.handle != null) {
				RingBufferWriter.sharedSettings.releaseSink(area.handle);
				area.handle = null;
			}
			if (null != area.loopHandle) {
				RingBufferWriter.sharedSettings.releaseSink(area.loopHandle);
				area.loopHandle = null;
			}
		}
		TileRange.unlinkAll(soundAreas);
	}

	static {
		// Created once at class load, so the static methods can run before any area exists.
		soundAreas = new LinkList();
	}
}
