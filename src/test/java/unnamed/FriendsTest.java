/*
 * The first test runs the whole client against a test game server. It types into the panel's name
 * line, presses Enter or clicks its controls at fixed screen points, and after each step waits
 * until the list components' text matches. The next name is typed only once the previous step's
 * result shows, because each step's script must read the line before it changes. The second test
 * feeds friends-chat and clan packets directly through a SocialPackets session and checks the
 * manager and channel the host reads.
 */
package unnamed;

import static cachedata.CacheBuilder.FRIENDS_LIST;
import static cachedata.CacheBuilder.IGNORE_LIST;
import static cachedata.CacheBuilder.NAME_LINE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.RecordingCallbacks;
import net.runelite.api.ChatPlayer;
import net.runelite.api.FriendsChatManager;
import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import net.runelite.api.events.MenuOptionClicked;

/**
 * In the program against the game-server stand-in, names typed into the friends panel
 * and sent by its controls come back in the lists the host reads and the panel shows; the
 * friends-chat and clan packets through client.dispatch give the channels.
 */
class FriendsTest {
	SocialPackets packet = new SocialPackets();

	/**
	 * Each list component's text is every name followed by <br>.
	 */
	static String text(int component) {
		return Client.worldData.getWidget(cachedata.CacheBuilder.ROOT_INTERFACE << 16 | component, 0).text;
	}

	@Test
	void namesTypedInThePanelGoToTheServerAndComeBackInTheLists(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			// At login the stand-in sends its friend (online on world 1) and ignored name, then
			// the root interface, whose panel lists them (its script fills one list, then the other).
			ClientRun.await(() -> "the panel's lists: " + text(FRIENDS_LIST) + " " + text(IGNORE_LIST), 30, () -> Client.worldData != null && Client.worldData.isLoaded(0, (byte) 0) && text(FRIENDS_LIST).equals("Friend<br>") && text(IGNORE_LIST).equals("Ignored<br>"));
			// The wait above also needs the world data loaded; both list texts must be in place
			// before the lists are read.
			assertEquals("Ignored<br>", text(IGNORE_LIST));
			FriendList friends = ModelInfo.friendsIgnoreManager.getFriendList();
			assertEquals(1, ((ChatPlayer) friends.findByName("friend")).getWorld());

			// A click gives the name line the keyboard; Enter asks for the name as a friend.
			run.click(380, 356);
			// The click gave the keyboard to the name line when the focused component's id equals
			// NAME_LINE.
			ClientRun.await("the name line's keyboard", 5, () -> client.focusOwner.getFocused() != null && client.focusOwner.getFocused().id * -1272786511 == NAME_LINE);
			run.type("Carl");
			run.key(KeyEvent.VK_ENTER);
			ClientRun.await(() -> "Carl in the panel: " + text(FRIENDS_LIST), 10, () -> text(FRIENDS_LIST).equals("Friend<br>Carl<br>"));
			// Online friends sort before offline ones.
			Nameable[] members = friends.getMembers();
			// Friend is online, so it sorts first and puts Carl, offline on world 0, at index 1.
			assertEquals("Carl", members[1].getName());
			assertEquals(0, ((ChatPlayer) members[1]).getWorld());

			// The controls' ops, chosen by a click on them: ignore, then remove from either list.
			run.type("Dan");
			// The click at 356, 384 ignores the typed name. The one at 448, 384 removes it from
			// whichever list holds it: Carl from friends, Dan from ignores.
			run.click(356, 384);
			ClientRun.await(() -> "Dan in the panel: " + text(IGNORE_LIST), 10, () -> text(IGNORE_LIST).equals("Ignored<br>Dan<br>"));
			assertNotNull(ModelInfo.friendsIgnoreManager.getIgnoreList().findByName("DAN"));
			// MenuOptionClicked shows that the control's click went through a menu op.
			assertTrue(run.host.events.stream().anyMatch(event -> event instanceof MenuOptionClicked));
			run.type("carl");
			run.click(448, 384);
			ClientRun.await(() -> "Carl gone: " + text(FRIENDS_LIST), 10, () -> text(FRIENDS_LIST).equals("Friend<br>"));
			run.type("dan");
			run.click(448, 384);
			ClientRun.await(() -> "Dan gone: " + text(IGNORE_LIST), 10, () -> text(IGNORE_LIST).equals("Ignored<br>"));
			assertNull(friends.findByName("carl"));

			// Oneself, or a name already on the list: the tree's notice, and no request. The next
			// name is typed once the line's script has read this one (and, after Enter, given the
			// line the keyboard again): the notice shows it has run.
			run.type("Tester");
			run.key(KeyEvent.VK_ENTER);
			awaitNotice("You can't add yourself to your friend list.");
			run.type("friend");
			run.key(KeyEvent.VK_ENTER);
			awaitNotice("friend is already on your friend list.");
			run.type("Tester");
			run.click(356, 384);
			awaitNotice("You can't ignore yourself.");
			run.type("ignored");
			run.click(356, 384);
			awaitNotice("You are ignoring ignored.");
			// The notices come back joined by newlines; the first three must appear in this order.
			String notices = CacheRegistry.dumpCache();
			assertTrue(notices.contains("You can't add yourself to your friend list.\nfriend is already on your friend list.\nYou can't ignore yourself.\n"), notices);
			assertEquals("Friend<br>", text(FRIENDS_LIST));
			assertEquals("Ignored<br>", text(IGNORE_LIST));
		}
	}

	static void awaitNotice(String notice) throws InterruptedException {
		ClientRun.await(() -> "the notices: " + CacheRegistry.dumpCache(), 10, () -> CacheRegistry.dumpCache().contains(notice));
	}

	@Test
	void friendsChatAndClanPacketsGiveTheChannels() {
		RecordingCallbacks host = SocialPackets.newSession();
		// Owner, channel name base 37 ("aa" = 1 * 37 + 1), kick rank 3, two members.
		packet.str("Owner").l(38).b(3).b(2).str("Ann").s(5).b(1).str("").str("Me").s(1).b(2).str("").dispatch(121);
		// Kick rank is 3 and the count is 2. My rank 2 is the rank given to "Me", a name the rules
		// test also treats as oneself.
		FriendsChatManager chat = ResourceLoader.sequencer;
		assertEquals("Owner", chat.getOwner());
		assertEquals("aa", chat.getName());
		assertEquals(3, chat.getKickRank().getValue());
		assertEquals(2, chat.getMyRank().getValue());
		assertEquals(2, ResourceLoader.sequencer.getCount());
		assertTrue(host.events.get(host.events.size() - 1) instanceof FriendsChatMemberJoined);

		// Ann leaves (rank -128) from the world she is on.
		packet.str("Ann").s(5).b(-128).dispatch(70);
		// Ann leaves from world 5, the world she joined on, so the leave counts.
		assertEquals(1, ResourceLoader.sequencer.getCount());
		assertNull(ResourceLoader.sequencer.findByName("Ann"));
		assertTrue(host.events.stream().anyMatch(event -> event instanceof FriendsChatMemberLeft));

		// Slot 0; flags 2 (names present); key and session; name; rank 0, floor 0; one member.
		packet.b(0).b(2).l(1).l(1).str("Clan").b(0).b(0).b(0).s(1).str("Dee").b(4).s(7).dispatch(94);
		// The packet's channel fills slot 0.
		ClanChannel channel = client.clanChannels[0];
		assertEquals("Clan", channel.getName());
		// The member is found by name without regard to case.
		ClanChannelMember dee = channel.findMember("DEE");
		assertEquals(7, dee.getWorld());
		assertEquals(4, dee.getRank().getRank());
		// A packet with only the slot byte clears that slot.
		packet.b(0).dispatch(94);
		assertNull(client.clanChannels[0]);
	}
}
