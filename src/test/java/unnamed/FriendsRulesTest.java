package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Iterator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.RecordingCallbacks;
import net.runelite.api.events.RemovedFriend;

/**
 * The rules the friend and ignore lists rest on: names, capacity, the checks before a request, the
 * online notices and the friends-chat leave rule.
 */
class FriendsRulesTest {
	RecordingCallbacks host;
	SocialPackets packet = new SocialPackets();
	FriendList friends;

	@BeforeEach
	void setUp() {
		host = SocialPackets.newSession();
		friends = ModelInfo.friendsIgnoreManager.getFriendList();
	}

	static int opInt(int opcode, String name) {
		SocialPackets.pushString(name);
		ItemOrderComparator.runListOpcode(opcode, null, false, 0);
		return SocialPackets.popInt();
	}

	static int sentAfter(int opcode, String name) {
		SocialPackets.pushString(name);
		ItemOrderComparator.runListOpcode(opcode, null, false, 0);
		return SocialPackets.sentPackets().size();
	}

	@Test
	void namesMatchWithoutCaseEdgesOrSeparatorKindAndByPreviousName() {
		packet.friend("Ann Lee", 1).dispatch(116);
		assertNotNull(friends.findByName("_ANN-LEE "));
		assertNull(friends.findByName("annlee"));
		assertNull(friends.findByName(" -_"));
		// Renamed (flag 1): the entry moves to the new name and is still found by the old one.
		packet.b(1).str("Ann B").str("Ann Lee").s(1).b(0).b(0).str("").b(0).i(0).str("").dispatch(116);
		assertEquals(1, friends.getCount());
		assertEquals("Ann Lee", friends.findByName("ann b").getPrevName());
		assertEquals(1, opInt(3609, "ann lee"));
		assertEquals(1, opInt(3609, "Me"));
		assertEquals(0, opInt(3609, "Nobody"));
		// Longer than 12 characters: no name, which aborts the packet.
		assertThrows(RuntimeException.class, () -> packet.friend("Thirteen_char", 0).dispatch(116));
	}

	@Test
	void fullListsSendNoRequest() {
		for (int i = 0; i < 200; i++) {
			packet.friend("f" + i, 0);
		}
		packet.dispatch(116);
		assertEquals(0, sentAfter(3605, "Carl"));
		// Limit mode 1 lifts the 200 limit, up to the list's capacity of 400.
		client.listLimitMode = 1 * 359218103;
		assertEquals(1, sentAfter(3605, "Carl"));
		for (int i = 200; i < 401; i++) {
			packet.friend("f" + i, 0);
		}
		packet.dispatch(116);
		assertEquals(400, friends.getCount());
		assertEquals(0, sentAfter(3605, "Carl"));

		for (int i = 0; i < 100; i++) {
			packet.b(0).str("i" + i).str("").str("");
		}
		packet.dispatch(10);
		client.listLimitMode = 0;
		assertEquals(0, sentAfter(3607, "Dan"));
	}

	@Test
	void requestsAreCheckedAgainstSelfAndBothLists() {
		packet.friend("Bob", 0).dispatch(116);
		packet.b(0).str("Eve").str("").str("").dispatch(10);
		assertEquals(0, sentAfter(3605, "me"));
		assertEquals(0, sentAfter(3605, "bob"));
		assertEquals(0, sentAfter(3605, "eve"));
		assertEquals(0, sentAfter(3607, "me"));
		assertEquals(0, sentAfter(3607, "bob"));
		assertEquals(0, sentAfter(3607, "eve"));
		assertEquals(1, sentAfter(3607, "dan"));

		// Removing a friend tells the host, drops the entry and sends the request; a name not on
		// the list sends nothing.
		assertEquals(1, sentAfter(3606, "BOB"));
		assertEquals(0, friends.getCount());
		assertTrue(host.events.stream().anyMatch(event -> event instanceof RemovedFriend));
		assertEquals(0, sentAfter(3606, "bob"));
		assertEquals(1, sentAfter(3608, "eve"));
		assertEquals(0, ModelInfo.friendsIgnoreManager.getIgnoreList().getCount());
	}

	static int pending() {
		int count = 0;
		for (Iterator it = ModelInfo.friendsIgnoreManager.getFriendList().getPendingLogins().iterator(); it.hasNext(); it.next()) {
			count++;
		}
		return count;
	}

	@Test
	void aFriendGoingOnlineAndBackOfflineLeavesNoNotice() {
		packet.friend("Bob", 0).dispatch(116);
		assertEquals(0, pending());
		packet.friend("Bob", 2).dispatch(116);
		assertEquals(1, pending());
		packet.friend("Bob", 0).dispatch(116);
		assertEquals(0, pending());
	}

	@Test
	void aFriendsChatLeaveCountsOnlyFromTheMembersWorld() {
		packet.str("Owner").l(38).b(0).b(1).str("Ann").s(5).b(0).str("").dispatch(121);
		packet.str("Ann").s(6).b(-128).dispatch(70);
		assertEquals(1, ResourceLoader.sequencer.getCount());
		// A member update for a known name changes the member, it adds none.
		packet.str("ann").s(6).b(1).str("").dispatch(70);
		assertEquals(1, ResourceLoader.sequencer.getCount());
		assertEquals(6, ((ChatParticipant) ResourceLoader.sequencer.findByName("Ann")).getWorld());
	}

	/**
	 * The list's order by tier where both are on a world, descending, in each form the comparator
	 * has.
	 */
	@Test
	void theTierOrderIsTheSameInEachForm() {
		ChatParticipant lower = new ChatParticipant();
		ChatParticipant.setCoordinates(lower, 1, 3);
		ChatParticipant higher = new ChatParticipant();
		ChatParticipant.setCoordinates(higher, 2, 5);
		CacheInitializer descending = new CacheInitializer(false);
		assertEquals(2, descending.compare(lower, higher));
		assertEquals(2, descending.compareFast(lower, higher));
		assertEquals(2, descending.compareTierDifference(lower, higher));
		assertEquals(2, descending.compareReverse(lower, higher));
	}
}
