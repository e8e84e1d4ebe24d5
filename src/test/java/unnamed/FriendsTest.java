package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.RecordingCallbacks;
import net.runelite.api.ChatPlayer;
import net.runelite.api.FriendsChatManager;
import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;

/**
 * Job 13: the friends, ignore, friends-chat and clan packets through client.dispatch give the lists
 * and channels the host reads; the script ops send the requests.
 */
class FriendsTest {
	RecordingCallbacks host;
	SocialPackets packet = new SocialPackets();

	@BeforeEach
	void setUp() {
		host = SocialPackets.newSession();
	}

	@Test
	void friendsAndIgnorePacketsGiveTheListsTheHostSees() {
		packet.friend("Bob", 0).friend("Ann_Lee", 3).dispatch(116);
		packet.b(0).str("Eve").str("").str("").dispatch(10);

		FriendList friends = ModelInfo.sharedBuffer.getFriendList();
		Nameable[] members = friends.getMembers();
		assertEquals(2, members.length);
		// Online friends sort before offline ones.
		assertEquals("Ann_Lee", members[0].getName());
		assertEquals(3, ((ChatPlayer) members[0]).getWorld());
		assertSame(members[0], friends.findByName("ann lee"));
		assertEquals("Eve", ModelInfo.sharedBuffer.getIgnoreList().findByName("EVE").getName());
		// Script op 3600: the list has loaded, so it gives the count.
		assertEquals(1, ItemOrderComparator.runListOpcode(3600, null, false, 0));
		assertEquals(2, SocialPackets.popInt());

		// Script op 3605 asks for a friend: ADD_FRIEND, the length byte, the name as a C string.
		SocialPackets.pushString("Carl");
		assertEquals(1, ItemOrderComparator.runListOpcode(3605, null, false, 0));
		List<int[]> sent = SocialPackets.sentPackets();
		assertEquals(1, sent.size());
		assertArrayEquals(new int[] {TypeKind.ADD_FRIEND.kindId * 1711910853, 5, 'C', 'a', 'r', 'l', 0}, sent.get(0));
	}

	@Test
	void friendsChatAndClanPacketsGiveTheChannels() {
		// Owner, channel name base 37 ("aa" = 1 * 37 + 1), kick rank 3, two members.
		packet.str("Owner").l(38).b(3).b(2).str("Ann").s(5).b(1).str("").str("Me").s(1).b(2).str("").dispatch(121);
		FriendsChatManager chat = ResourceLoader.sequencer;
		assertEquals("Owner", chat.getOwner());
		assertEquals("aa", chat.getName());
		assertEquals(3, chat.getKickRank().getValue());
		assertEquals(2, chat.getMyRank().getValue());
		assertEquals(2, ResourceLoader.sequencer.getCount());
		assertTrue(host.events.get(host.events.size() - 1) instanceof FriendsChatMemberJoined);

		// Ann leaves (rank -128) from the world she is on.
		packet.str("Ann").s(5).b(-128).dispatch(70);
		assertEquals(1, ResourceLoader.sequencer.getCount());
		assertNull(ResourceLoader.sequencer.findByName("Ann"));
		assertTrue(host.events.stream().anyMatch(event -> event instanceof FriendsChatMemberLeft));

		// Slot 0; flags 2 (names present); key and session; name; rank 0, floor 0; one member.
		packet.b(0).b(2).l(1).l(1).str("Clan").b(0).b(0).b(0).s(1).str("Dee").b(4).s(7).dispatch(94);
		ClanChannel channel = client.clanChannels[0];
		assertEquals("Clan", channel.getName());
		ClanChannelMember dee = channel.findMember("DEE");
		assertEquals(7, dee.getWorld());
		assertEquals(4, dee.getRank().getRank());
		packet.b(0).dispatch(94);
		assertNull(client.clanChannels[0]);
	}
}
