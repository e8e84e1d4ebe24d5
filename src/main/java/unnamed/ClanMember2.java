/*
 * Adapts a clan member record to the ClanChannelMember interface, taking its name from the
 * NormalizedName profile, its rank from the stored byte through client.toClanRank, and its world
 * from the stored raw value.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanRank;

public class ClanMember2 implements ClanChannelMember {

	public int worldRaw;

	public NormalizedName profile;

	public byte rankValue;

	@Override
	public ClanRank getRank() {
		return client.toClanRank(getRankValue());
	}

	@Override
	public int compareTo(Nameable nameable) {
		return getName().compareTo(nameable.getName());
	}

	@Override
	public String getName() {
		// Returns null when there is no profile or no raw original; otherwise non-breaking spaces
		// (U+00A0) become plain spaces, and compareTo orders members by this cleaned name.
		NormalizedName owner = getProfile();
		if (owner == null)
			return null;

		String original = owner.getRawOriginal();
		if (original == null)
			return null;

		return original.replace('\u00a0', ' ');
	}

	static final int SORT_KEY = 57;

	static int[] sharedIndexes;
	static HeightmapOverlay[] sharedWorlds;

	@Override
	public int getWorld() {
		// Scales the stored field by a fixed multiplier to give the world number.
		return worldRaw * 839181059;
	}

	public byte getRankValue() {
		return rankValue;
	}

	public NormalizedName getProfile() {
		return profile;
	}

	@Override
	public String getPrevName() {
		return null;
	}

	ClanMember2() {
	}

}
