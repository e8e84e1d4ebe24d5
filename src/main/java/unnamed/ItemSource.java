/*
 * Declares indexed item, value and entry lookups, plus a helper scaling a region's origin tile X.
 */
package unnamed;

public interface ItemSource {
	Object getItem(int index);

	Object getValue(int index);

	static int getOffset(WorldMapRegion2 region) {
		if (region == null) {
			region.getMaxYRaw();
		}

		return region.origin.tileX * -1391372025;
	}

	Object getEntry(int index, byte garbage);
}
