package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The player sync gives the local player his appearance on his tile, the NPC sync adds an
 * NPC of the cache's type 0; then the sync's movement modes, skip runs and update blocks.
 */
class SyncTest {
	client applet;

	@BeforeEach
	void setUp(@TempDir Path home) throws Exception {
		applet = SceneFixtures.enterRegion(home);
	}

	@Test
	void thePlayerSyncGivesThePlayerHisAppearanceAndTheNpcSyncAddsAnNpc() {
		SceneFixtures.syncTester();
		Actor2 me = Script2.sharedState;
		assertEquals(me, client.topLevelView.actors.get(SceneFixtures.LOCAL_INDEX));
		assertEquals(48, me.pathX[0]);
		assertEquals(48, me.pathY[0]);
		assertEquals(48 * 128 + 64, me.fineX * 1935452939);
		assertEquals("Tester", me.name.getRawText(0));
		assertEquals(3, me.combatLevel * 991089863);
		// Body part 0 wears kit 0 in slot 8 (256 + kit id).
		assertEquals(256, me.appearance.equipmentIds[8]);

		SceneFixtures.dispatch(33, SceneFixtures.npcAdd(5, 0, 1, -2));
		SceneObject npc = (SceneObject) client.topLevelView.npcs.get(5);
		assertEquals("Person", npc.definition.name);
		assertEquals(49, npc.pathX[0]);
		assertEquals(46, npc.pathY[0]);
		assertEquals(1, client.topLevelView.indices.size());
	}

	@Test
	void walkRunAndTeleportMoveThePlayer() {
		Actor2 me = Script2.sharedState;
		// Walk (mode 1) code 4: one tile east, queued.
		SceneFixtures.dispatch(23, SceneFixtures.playerSync(1, 3, 4, null));
		assertEquals(49, me.pathX[0]);
		assertEquals(48, me.pathY[0]);
		assertEquals(1, me.pendingMoves * 1727033741);
		// Run (mode 2) code 13: two tiles north, walked, not jumped.
		SceneFixtures.dispatch(23, SceneFixtures.playerSync(2, 4, 13, null));
		assertEquals(49, me.pathX[0]);
		assertEquals(50, me.pathY[0]);
		assertEquals(2, me.pendingMoves * 1727033741);
		// A larger move (mode 3, 12 bits: plane 0, x -5, y +3) whose move type is "at once" (mask
		// 0x100, 127) puts the player on the tile with an empty path.
		SceneFixtures.dispatch(23, SceneFixtures.playerSync(3, 13, (-5 & 31) << 5 | 3, SceneFixtures.block(0x100, new byte[] {127})));
		assertEquals(44, me.pathX[0]);
		assertEquals(53, me.pathY[0]);
		assertEquals(0, me.pendingMoves * 1727033741);
		assertEquals(44 * 128 + 64, me.fineX * 1935452939);
	}

	@Test
	void aPacketThatDoesNotAddUpIsRejected() {
		// The local player unchanged (a skip run of 0), then the idle slots: the skip run is one
		// longer than the 2046 slots left.
		assertThrows(RuntimeException.class, () -> SceneFixtures.dispatch(23, unchanged(2046)));
		// One byte more than the handler reads.
		byte[] sync = unchanged(2045);
		SceneFixtures.dispatch(23, sync);
		assertThrows(RuntimeException.class, () -> SceneFixtures.dispatch(23, java.util.Arrays.copyOf(sync, sync.length + 1)));
		// The local player's slot can't be removed (mode 0 with no update block).
		byte[] removal = new SceneFixtures.Out().bits(1, 1).bits(1, 0).bits(2, 0).bits(1, 0).endBits().bits(1, 0).bits(2, 3).bits(11, 2045).bytes();
		assertThrows(RuntimeException.class, () -> SceneFixtures.dispatch(23, removal));
	}

	/**
	 * A player sync in which nothing changes: the local player and the idle slots are skip runs
	 * (the idle run of the given length; 2045 covers them).
	 */
	static byte[] unchanged(int idleRun) {
		return new SceneFixtures.Out().bits(1, 0).bits(2, 0).endBits().bits(1, 0).bits(2, 3).bits(11, idleRun).bytes();
	}

	@Test
	void updateBlocksStartAnAnimationASpotAnimationAHealthBarAndOverheadText() {
		SceneFixtures.syncTester();
		byte[] fields = new SceneFixtures.Out()
				// 0x80: sequence 7 (little-endian), delay 0 (+128)
				.u8(7).u8(0).u8(128)
				// 0x10000: one (negated) spot animation in slot 2 (negated): id 9, height 92, delay 0
				.u8(-1).u8(-2).u16(9).i32(92 << 16)
				// 0x2: no hit (negated 0), one bar (+128): bar 0, cycle 0, delay 0, health 20 (negated)
				.u8(0).u8(1 + 128).u8(0).u8(0).u8(0).u8(-20)
				// 0x10: overhead text
				.str("Hello").bytes();
		SceneFixtures.dispatch(23, SceneFixtures.playerSync(0, 0, 0, SceneFixtures.block(0x80 | 0x10000 | 0x2 | 0x10, fields)));
		Actor2 me = Script2.sharedState;
		assertEquals(7, me.animation * -2046318331);
		assertEquals(9, ((SpotAnimation2) me.spotAnimations.get(2L)).getId());
		assertEquals(false, me.healthBars.isEmpty());
		assertEquals("Hello", me.overheadText);
	}

	@Test
	void theNpcSyncMovesTrackedNpcsAndRemovesThem() {
		SceneFixtures.dispatch(33, SceneFixtures.npcAdd(5, 0, 1, 1));
		SceneObject npc = (SceneObject) client.topLevelView.npcs.get(5);
		assertEquals(49, npc.pathX[0]);
		// One tracked NPC: changed, a one-tile step (type 1) in direction 4 (east), no block.
		SceneFixtures.dispatch(33, new SceneFixtures.Out().bits(8, 1).bits(1, 1).bits(2, 1).bits(3, 4).bits(1, 0).bytes());
		assertEquals(50, npc.pathX[0]);
		assertEquals(49, npc.pathY[0]);
		assertEquals(1, npc.pendingMoves * 1727033741);
		// Removed (type 3): it is no longer updated or drawn and loses its type.
		SceneFixtures.dispatch(33, new SceneFixtures.Out().bits(8, 1).bits(1, 1).bits(2, 3).bytes());
		assertEquals(0, client.topLevelView.indices.size());
		assertEquals(null, npc.definition);
	}

	/**
	 * A transform of an animation in its full form, read by either reader: sixteen floats in
	 * field order.
	 */
	@Test
	void aTransformInFullFormReadsItsSixteenFloats() {
		java.nio.ByteBuffer floats = java.nio.ByteBuffer.allocate(64);
		for (int i = 1; i <= 16; i++) {
			floats.putFloat(i);
		}
		Mat4 read = new Mat4();
		read.readFromFlat(new Buffer(floats.array()), false);
		assertEquals(new Mat4(new Buffer(floats.array()), false), read);
		assertEquals(16.0F, read.m15);
	}
}
