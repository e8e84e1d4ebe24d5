/*
 * Checks three things: the objects the client hands to the host's callbacks, the parsing of the
 * server's reflection check request, and mouse sampling on a separate thread. The
 * RecordingCallbacks from a new session records every posted event, and posted filters them by
 * type in posting order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.RecordingCallbacks;
import net.runelite.api.Nameable;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.NameableNameChanged;
import net.runelite.api.events.RemovedFriend;

/**
 * What the client posts to the host carries the client's own objects; the server's
 * reflection check request is read; the mouse is sampled.
 */
class HostApiTest {
	RecordingCallbacks host;
	SocialPackets packet = new SocialPackets();

	@BeforeEach
	void setUp() {
		host = SocialPackets.newSession();
	}

	<T> List<T> posted(Class<T> type) {
		return host.events.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	@Test
	void theEventsCarryTheClientsObjects() {
		// Adds the friend Bob first, then clears the recorded events, so the rename packet's
		// events are the only ones left.
		packet.friend("Bob", 0).dispatch(116);
		host.events.clear();
		// Sent on the same opcode with a leading byte of 1, the packet carries the new name before
		// the old one, so Bob becomes Rob. The lookup by "rob" shows that the event holds the
		// list's own entry.
		packet.b(1).str("Rob").str("Bob").s(0).b(0).b(0).str("").dispatch(116);
		Nameable renamed = posted(NameableNameChanged.class).get(0).getNameable();
		assertSame(ModelInfo.friendsIgnoreManager.getFriendList().findByName("rob"), renamed);
		assertEquals("Bob", renamed.getPrevName());

		// The name is pushed on the script string stack before list opcode 3606 runs. The removal
		// event must carry the very object that the rename event posted.
		SocialPackets.pushString("rob");
		ItemOrderComparator.runListOpcode(3606, null, false, 0);
		assertSame(renamed, posted(RemovedFriend.class).get(0).getNameable());

		// A friends chat join whose member rank byte is 4; the event's member must report that
		// rank value.
		packet.str("Owner").l(38).b(0).b(1).str("Ann").s(5).b(4).str("").dispatch(121);
		assertEquals(4, posted(FriendsChatMemberJoined.class).get(0).getMember().getRank().getValue());
	}

	@Test
	void theReflectionCheckRequestIsRead() {
		// Empties the shared cache queue, so the request polled after dispatch is the one this
		// packet made.
		while (CacheLoader.cache.pollFirst() != null) {
		}
		packet.b(4).i(77);
		// Fields: one of the client's, one of a missing class, one of a JDK class (refused).
		packet.b(0).str("unnamed.client").str("gameState");
		packet.b(0).str("no.such.Type").str("x");
		packet.b(1).str("java.lang.Integer").str("value").i(5);
		// A method: class, name, no parameters, return type.
		packet.b(3).str("unnamed.client").str("currentState").b(0).str("I");
		packet.dispatch(32);

		ResourceUtil request = (ResourceUtil) CacheLoader.cache.pollFirst();
		// Fields are read by multiplying them by a fixed factor, giving the request id 77 and the
		// entry count 4.
		assertEquals(77, request.index * -1704967697);
		assertEquals(4, request.count * 213130435);
		assertEquals("gameState", request.fields[0].getName());
		// A class that cannot be loaded gets flag -1, and a refused JDK field gets -2 with no
		// Field kept.
		assertEquals(-1, request.flags[1]);
		assertEquals(-2, request.flags[2]);
		assertNull(request.fields[2]);
		assertEquals("currentState", request.methods[3].getName());
		assertEquals(0, request.flags[3]);
	}

	@Test
	void theMouseIsSampled() throws Exception {
		Canvas canvas = new Canvas();
		// The move goes straight to the handler and is latched, so the recorder's first sample
		// must hold these coordinates and this timestamp.
		MouseHandler.instance.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 1234L, 0, 40, 50, 0, false));
		ComponentState.latch();
		SampleRecorder recorder = new SampleRecorder();
		Thread thread = new Thread(recorder);
		thread.start();
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to five seconds until at least one sample exists, then stops the recorder
		// through its running flag and joins its thread.
		while (recorder.count * 1512077837 == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		recorder.running = false;
		thread.join(5000);
		assertTrue(recorder.count * 1512077837 > 0);
		assertEquals(40, recorder.leftSamples[0]);
		assertEquals(50, recorder.rightSamples[0]);
		assertEquals(1234L, recorder.timestamps[0]);
	}
}
