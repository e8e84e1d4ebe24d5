// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api.clan;

import java.util.List;

public interface ClanChannel {
	String getName();
	List getMembers();
	ClanChannelMember findMember(String name);
}
