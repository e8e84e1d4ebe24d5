/*
 * Tests clan channels and clan settings along two paths. In a full client run, game-server console
 * commands make members join, leave and enter the settings. Elsewhere, SocialPackets builds bodies
 * field by field and dispatches them straight to the client's handlers: 94 sets up a slot, 29
 * applies channel changes and 38 applies settings changes. run() executes one script op and pops
 * its int result. told() turns the host's recorded join and leave events into a list compared in
 * order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.RecordingCallbacks;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;

/**
 * Clan channels: the game-server stand-in's console lines make members join and leave the
 * clan channel, which the host is told of, and add a member to the clan's settings, which the
 * clan-settings script ops read; then the rules of the channel's and the settings' changes.
 */
class ClanTest {
	/**
	 * JUnit makes a new test instance per test, so each test starts with its own builder. reset()
	 * discards the bytes still queued after a refused dispatch.
	 */
	SocialPackets packet = new SocialPackets();

	/** The members the host was told of, each as "+name" (joined) or "-name" (left). */
	static List<String> told(RecordingCallbacks host) {
		// Only join and leave events count; other host events, such as game-state changes, are
		// skipped.
		return host.events.stream().filter(event -> event instanceof ClanMemberJoined || event instanceof ClanMemberLeft)
				.map(event -> event instanceof ClanMemberJoined ? "+" + ((ClanMemberJoined) event).getClanMember().getName() : "-" + ((ClanMemberLeft) event).getClanMember().getName())
				.collect(Collectors.toList());
	}

	static int run(int opcode) {
		// The op leaves its result on the script stack, and run pops it as an int.
		Vector3.executeOp(opcode, null, false, 673925099);
		return SocialPackets.popInt();
	}

	static String names(ClanChannelImpl channel) {
		// Each member becomes name, rank and world joined by commas, for example "Cid 2 5".
		return ((List<?>) channel.members).stream().map(member -> ((ClanMember2) member).getName() + " " + ((ClanMember2) member).rankValue + " " + ((ClanMember2) member).getWorld()).collect(Collectors.joining(", "));
	}

	@Test
	void consoleLinesMakeMembersJoinAndLeaveAndAddOneToTheSettings(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			// Both slot 0's channel and its settings must exist before the console commands below
			// can act on them.
			ClientRun.await("the clan channel", 60, () -> client.clanChannels[0] != null && client.settingsById[0] != null);
			run.serverCommand("clan join Ann");
			run.serverCommand("clan join Bea");
			// A leave given in lower case still removes the member who joined with a capital, so
			// names are matched without case.
			run.serverCommand("clan leave ann");
			ClientRun.await(() -> "the members told: " + told(run.host), 10, () -> told(run.host).size() == 3);
			assertEquals(List.of("+Ann", "+Bea", "-Ann"), told(run.host));
			// The logged-in player stays first; after two joins and one leave, only the second
			// joiner remains beside him.
			assertEquals("tester 0 1, Bea 0 1", names(client.clanChannels[0]));

			run.serverCommand("clan settings Bob 3");
			ClientRun.await("Bob in the settings", 10, () -> client.settingsById[0].memberCount * -1391638287 == 1);
		}

		// The clan-settings script ops: the settings of slot 0, Bob's place in them, his rank.
		SocialPackets.pushInt(0);
		// With slot 0 pushed, op 3801 returns 1 because settings exist for that slot.
		assertEquals(1, run(3801));
		// An upper-case lookup still finds the member at place 0, so op 3817 also matches without
		// case.
		SocialPackets.pushString("BOB");
		int slot = run(3817);
		assertEquals(0, slot);
		SocialPackets.pushInt(slot);
		assertEquals(3, run(3811));
	}

	@Test
	void channelChangesApplyInOrderThroughTheirOps() {
		RecordingCallbacks host = SocialPackets.newSession();
		// Slot 0: names present, channel "Clan", rank 0, floor 0; Ann (rank 1, world 1), Bea.
		packet.b(0).b(2).l(1).l(1).str("Clan").b(0).b(0).b(0).s(2).str("Ann").b(1).s(1).str("Bea").b(1).s(1).dispatch(94);
		ClanChannelImpl channel = client.clanChannels[0];

		// Cid joins (rank 2, world 5); then place 0 leaves twice: Ann (no long after the byte,
		// 255), then Bea, now at 0 (a long follows).
		packet.b(0).b(1).b(2).s(5).l(0).str("Cid");
		packet.b(2).s(0).b(0).b(255);
		packet.b(2).s(0).b(0).l(7).b(0).dispatch(29);
		assertEquals(List.of("+Cid", "-Ann", "-Bea"), told(host));
		assertEquals("Cid 2 5", names(channel));

		// A member's rank, world and name change in place, in either layout; no one joins.
		packet.b(0).b(3).b(0).s(0).b(4).s(9).l(0).str("Cy").b(0).b(0).dispatch(29);
		assertEquals("Cy 4 9", names(channel));
		packet.b(0).b(4).s(0).b(3).s(8).l(0).str("Cyd").b(0).dispatch(29);
		assertEquals("Cyd 3 8", names(channel));
		assertEquals(3, told(host).size());

		// The channel's name and ranks; without a name the ranks stay.
		packet.b(0).b(5).str("Guild").b(0).b(1).b(2).b(0).dispatch(29);
		assertEquals("Guild", channel.name);
		assertEquals(1, channel.rankFloor);
		assertEquals(2, channel.rank);
		// With no name flag the name becomes null, while the rank from the previous change stays.
		packet.b(0).b(5).b(0).b(0).dispatch(29);
		assertNull(channel.name);
		assertEquals(2, channel.rank);

		// A type no op reads stops the packet before any of its changes is applied.
		packet.b(0).b(2).s(0).b(0).b(255).b(9);
		assertThrows(RuntimeException.class, () -> packet.dispatch(29));
		// The refused bytes are still queued in the builder, and reset clears them before the next
		// packet.
		packet.reset();
		assertEquals("Cyd 3 8", names(channel));

		// Slot -1: the channel outside the three, which script op 3850 reads, and its changes.
		packet.b(-1).b(2).l(1).l(1).str("Guest").b(0).b(0).b(0).s(1).str("Eve").b(0).s(1).dispatch(94);
		// Slot 0's channel is untouched, and the current channel is the default one.
		assertSame(channel, client.clanChannels[0]);
		assertSame(DeviceOption.currentChannel, DeviceOption.defaultChannel);
		assertEquals(1, run(3850));
		assertEquals("Guest", SizeComparator.activeChannel.name);
		packet.b(-1).b(1).b(0).s(1).l(0).str("Dee").b(0).dispatch(29);
		assertEquals("Eve 0 1, Dee 0 1", names(DeviceOption.currentChannel));
	}

	@Test
	void settingsStartWithTheChannelAndTakeChangesMadeForTheirVersion() {
		SocialPackets.newSession();
		packet.b(1).b(2).l(1).l(1).str("Clan").b(0).b(0).b(0).s(1).str("Me").b(0).s(1).dispatch(94);
		Scheduler settings = client.settingsById[1];
		SocialPackets.pushInt(1);
		assertEquals(1, run(3801));
		// Op 3809 returns 0 before any settings packet and 2 after two members are added.
		assertEquals(0, run(3809));

		// Version 0: Ann (no key: 255), Bob (a key), then rank 3 for place 0 and 5 for place 1.
		packet.b(1).l(0).i(0).b(1).b(255).str("Ann").b(1).l(42).str("Bob").b(2).s(0).b(3).b(2).s(1).b(5).b(0).dispatch(38);
		assertEquals(2, run(3809));
		assertEquals(1, run(3815));
		assertEquals(0, run(3816));

		// Made for version 0 again, or for another stamp: refused whole.
		packet.b(1).l(0).i(0).b(1).b(255).str("Cid").b(0);
		assertThrows(RuntimeException.class, () -> packet.dispatch(38));
		packet.reset();
		packet.b(1).l(5).i(1).b(1).b(255).str("Cid").b(0);
		assertThrows(RuntimeException.class, () -> packet.dispatch(38));
		packet.reset();
		assertEquals(2, settings.memberCount * -1391638287);

		// Version 1: Ann leaves (place 0); Bob moves to 0.
		packet.b(1).l(0).i(1).b(6).s(0).b(0).dispatch(38);
		SocialPackets.pushString("bob");
		assertEquals(0, run(3817));

		// A slot alone: no channel, no settings.
		packet.b(1).dispatch(94);
		SocialPackets.pushInt(1);
		assertEquals(0, run(3801));
	}
}
