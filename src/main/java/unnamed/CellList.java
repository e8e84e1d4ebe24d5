/*
 * A plain pair of fields with no behaviour; callers fill and read both.
 */
package unnamed;

/**
 * A packed tile position (state, stored encoded) and the tile it unpacks into (info), as
 * CollisionMap.resetRegionSlot uses them.
 */
public class CellList {
	PackedTile info;
	int state;
}
