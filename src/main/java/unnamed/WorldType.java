/*
 * Sixteen fixed instances, one for each kind of world, each carrying the index of its cell
 * background. Free and members kinds alternate, so an even index is a free kind and the odd index
 * after it is the members kind of the same family. The constructor stores the index encoded, and
 * readers decode it with the paired multiplier.
 */
package unnamed;

/**
 * The kinds of world on the world list, each with the background sprite its cell is drawn with,
 * free and members worlds alike. spriteIndex is read * -1282557165 and written * 1284065051.
 */
public class WorldType {
	static final WorldType FREE = new WorldType(0);
	static final WorldType MEMBERS = new WorldType(1);
	static final WorldType BETA_FREE = new WorldType(2);
	static final WorldType BETA_MEMBERS = new WorldType(3);
	static final WorldType DEADMAN_FREE = new WorldType(4);
	static final WorldType DEADMAN_MEMBERS = new WorldType(5);
	static final WorldType PVP_FREE = new WorldType(6);
	static final WorldType PVP_MEMBERS = new WorldType(7);
	static final WorldType HIGH_RISK_FREE = new WorldType(8);
	static final WorldType HIGH_RISK_MEMBERS = new WorldType(9);
	static final WorldType TOTAL_LEVEL_FREE = new WorldType(10);
	static final WorldType TOTAL_LEVEL_MEMBERS = new WorldType(11);
	static final WorldType LEAGUE_FREE = new WorldType(12);
	static final WorldType LEAGUE_MEMBERS = new WorldType(13);
	static final WorldType TOURNAMENT_FREE = new WorldType(14);
	static final WorldType TOURNAMENT_MEMBERS = new WorldType(15);

	/**
	 * Runs from 0 for FREE to 15 for TOURNAMENT_MEMBERS and indexes
	 * WorldSelectAssets.backgroundSprites.
	 */
	final int spriteIndex;

	WorldType(int spriteIndex) {
		this.spriteIndex = spriteIndex * 1284065051;
	}
}
