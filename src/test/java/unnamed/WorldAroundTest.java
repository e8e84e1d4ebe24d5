package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sounddevice.DiscardingMixerProvider;

/**
 * The world around the player from the server. The game-server stand-in's console lines
 * are sent as the zone updates, hint arrow, camera and minimap packets that client.dispatch hands
 * on; a click on the minimap walks there.
 */
class WorldAroundTest {

	/**
	 * The scene's south-west tile is 3184,3184, so the world tile x, y is local x - 3184, y - 3184.
	 */
	static int local(int tile) {
		return tile - 3184;
	}

	@Test
	void theServersLinesChangeTheWorldAroundThePlayerAndAMinimapClickWalksThere(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			Scene scene = client.topLevelView;
			ClientRun.await("the map with its loc", 30, () -> ClientRun.state() == 30 && scene.baseX * 1702914355 == 3184 && scene.graph.getObjectTag(0, local(3232), local(3234)) != 0);
			ClientRun.await("the player drawn", 10, () -> Script2.sharedState.isReady(0));

			// In the zone updates' zones, on the tiles they name.
			run.serverCommand("item 3230 3232");
			ClientRun.await("the item on its tile", 5, () -> scene.groundItems[0][local(3230)][local(3232)] != null);
			run.serverCommand("loc 3234 3232");
			ClientRun.await("the loc added", 5, () -> scene.graph.getObjectTag(0, local(3234), local(3232)) != 0);
			run.serverCommand("unloc 3232 3234");
			ClientRun.await("the map's loc gone", 5, () -> scene.graph.getObjectTag(0, local(3232), local(3234)) == 0);
			run.serverCommand("projectile 3228 3236 3236 3236");
			ClientRun.await("the projectile", 5, () -> scene.projectiles.first() != null);
			Projectile projectile = (Projectile) scene.projectiles.first();
			ClientRun.await("the projectile past the middle", 5, () -> projectile.x > local(3232) * 128 + 64);
			run.serverCommand("graphic 3230 3234");
			ClientRun.await("the spot graphic on its tile", 5, () -> scene.spotAnimations.first() instanceof SpotAnimation graphic && graphic.localX * 1713498473 == local(3230) * 128 + 64 && !graphic.finished);

			// The title song has ended when no sound has been written for a second.
			long written;
			do {
				written = DiscardingMixerProvider.soundingWrites;
				Thread.sleep(1000);
			} while (DiscardingMixerProvider.soundingWrites != written);
			run.serverCommand("sound 3233 3232");
			long before = written;
			ClientRun.await("the area sound on the line", 5, () -> DiscardingMixerProvider.soundingWrites > before);

			// The arrow over the NPC, then over the tile, blinks in the viewport's pixels.
			run.serverCommand("arrow npc");
			ClientRun.await("the arrow over the NPC", 5, () -> client.hintArrowType * 761147681 == 1 && yellowInViewport());
			run.serverCommand("arrow 3230 3234");
			ClientRun.await("the arrow over the tile", 5, () -> client.hintArrowType * 761147681 == 2 && client.markerX * 28686273 == 3230 && yellowInViewport());

			run.serverCommand("shake");
			int cycle = client.shakeCycle[0];
			ClientRun.await("the shake running", 5, () -> client.shakeEnabled[0] && client.shakeCycle[0] > cycle + 10);
			// The camera moves onto its tile, then looks north-east at the loc's tile.
			run.serverCommand("move 3226 3226");
			ClientRun.await("the camera over its tile", 10, () -> Base64Coder.counter * -1221519823 == local(3226) * 128 + 64 && CameraZPos.cameraZ * -1338435615 == local(3226) * 128 + 64);
			run.serverCommand("look 3232 3234");
			ClientRun.await("the camera looking north-east", 5, () -> {
				int yaw = RequestHandle.cameraYaw * -1467156381;
				return yaw > 1536 && yaw < 2048;
			});
			run.serverCommand("reset");
			ClientRun.await("the camera behind the player", 5, () -> !client.alternateCamera && !client.shakeEnabled[0] && Base64Coder.counter * -1221519823 / 128 == local(3232));

			run.serverCommand("minimap 2");
			ClientRun.await("the minimap's state", 5, () -> client.minimapState * -1089151221 == 2);
			run.serverCommand("minimap 0");
			ClientRun.await("the minimap's state", 5, () -> client.minimapState * -1089151221 == 0);
			// 20 pixels right of and above the minimap's middle: 5 tiles east and north at its zoom.
			run.click(570 + 75 + 20, 9 + 75 - 20);
			ClientRun.await("the walk packet", 5, () -> client.destinationX * -1773550637 == local(3237) && client.destinationY * 53184589 == local(3237));
			Actor2 me = Script2.sharedState;
			ClientRun.await("the player there", 10, () -> me.fineX * 1935452939 >> 7 == local(3237) && me.fineY * 1785639253 >> 7 == local(3237));
		}
	}

	/**
	 * Whether a frame drew the hint arrow's yellow in the viewport.
	 */
	static boolean yellowInViewport() {
		int left = client.viewportX * -396614351;
		int top = client.viewportY * -235992215;
		for (int y = top; y < top + client.viewportHeight * 92165351; y++) {
			for (int x = left; x < left + client.viewportWidth * 1985968271; x++) {
				if ((Drawing.pixels[y * Drawing.width + x] & 0xffffff) == 0xffff00) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Each zone update reads as many bytes as the packet table gives its id, so the packets after
	 * it are read whole; and a loc change of any type finds its layer (types 0-3 a wall, 4-8 a wall
	 * decoration, 9-21 an object, 22 a floor decoration).
	 */
	@Test
	void zoneUpdatesReadTheirPacketsSizeAndEachLocTypeHasItsLayer(@TempDir Path home) throws Exception {
		SceneFixtures.enterRegion(home);
		BlockType[] table = SizeCategory.buildBlockTypeTable(0);
		// BlockType's own builders give the same table.
		assertArrayEquals(table, BlockType.buildTable());
		assertArrayEquals(table, BlockType.buildTableAlt());
		assertArrayEquals(table, BlockType.buildTableAltTwo());
		for (int id : new int[] {43, 54, 133, 58, 5, 69, 98, 113, 92, 105, 74, 34}) {
			int size = table[id].value2 * 1345090937;
			SceneFixtures.dispatch(id, new byte[size]);
			assertEquals(size, client.connection.bits.position * -2066221813, "zone update " + id);
		}

		// Removals of a loc of type 4, 9 and 22 on tiles 0,1, 0,2 and 0,3 of the zone at 0,0.
		SceneFixtures.dispatch(129, new byte[3]);
		int[][] typesAndLayers = {{4, 1}, {9, 2}, {22, 3}};
		for (int i = 0; i < typesAndLayers.length; i++) {
			SceneFixtures.dispatch(34, new byte[] {(byte) (i + 1), (byte) (typesAndLayers[i][0] << 2)});
			StringTable entry = FireEffect.findMatchingNode(client.topLevelView, 0, 0, i + 1, typesAndLayers[i][1], 0);
			assertTrue(entry != null, "type " + typesAndLayers[i][0]);
		}
	}
}
