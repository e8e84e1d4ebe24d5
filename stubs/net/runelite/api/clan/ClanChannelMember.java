// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.clan;

import net.runelite.api.Nameable;

public interface ClanChannelMember {
	String getName();
	String getPrevName();
	ClanRank getRank();
	int getWorld();
	int compareTo(Nameable other);
}
