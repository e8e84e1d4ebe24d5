// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface FriendsChatMember {
	FriendsChatRank getRank();
}
