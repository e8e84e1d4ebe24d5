// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.clan;

import java.time.LocalDate;

public interface ClanMember {
	String getName();
	ClanRank getRank();
	LocalDate getJoinDate();
}
