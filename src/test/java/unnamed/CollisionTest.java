/*
 * Runs a logged-in client through a region load, then places and removes locs directly, checking
 * plane 0's collision flags and the scene graph's tags after each step. The first test waits for
 * the map load itself and then steps the region-loading state once. The other two go through
 * regionLoaded first, so the top-level view and its collision maps exist before any loc is added.
 * Each test gets a fresh client started in its own temporary home, with the login at the start
 * tile.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The collision a region's locs give: the map load of a region places the cache's loc
 * with its collision, walls close the sides of the two tiles they stand between and leave with
 * their loc, objects close their tiles, ground decorations only when they block.
 */
class CollisionTest {
	/**
	 * The running client; its updateRegionLoading is what consumes a finished map load.
	 */
	client applet;

	/**
	 * JUnit gives each test a new temporary directory, so no test sees another's client home or
	 * disk cache.
	 */
	@BeforeEach
	void setUp(@TempDir Path home) throws Exception {
		applet = SceneFixtures.start(home);
		SceneFixtures.login(SceneFixtures.START_X, SceneFixtures.START_Y);
	}

	@Test
	void theMapLoadPlacesTheSquaresLocWithItsCollision() throws Exception {
		// As in a new process no loc model is built yet, and another user (a kit, an NPC) has
		// taken the model group the loc shares, which the archive then lets go.
		LocDef.modelCache.clear();
		assertNotNull(ModelMesh.loadModel(EntityConfig.cacheStore, 0, 0));
		// The map around chunk 404, 404 (the start tile's), with the square's loc file, awaited
		// as a region packet's load is and run to its end by the region-loading state.
		client.mapLoad = null;
		client.awaitingMapLoad = true;
		// The region is given in chunks: the start tile's coordinates shifted right by 3, i.e.
		// divided by 8. So chunk 404 covers tiles 3232 to 3239.
		StreamBuffer.loadMap(SceneFixtures.START_X >> 3, SceneFixtures.START_Y >> 3, false, 0);
		// The loop ends at completion or after 20 seconds, whichever comes first; on a timeout the
		// assertions below report the unfinished load.
		long end = System.currentTimeMillis() + 20000;
		while (!client.mapLoad.isComplete() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// The client's tick hands the disk cache's reads on.
			ResourceQueue.deliverReads();
		}

		// One step of the region-loading state takes the completed load, clears mapLoad and moves
		// the game state to 30.
		applet.updateRegionLoading();
		assertNull(client.mapLoad);
		assertEquals(30, client.gameState * -1362284775);

		Scene view = client.topLevelView;
		// With base 3184, world tile 3232 maps to scene x 3232 - 3184 = 48, which is why the loc's
		// flags are read at scene 48, 50.
		assertEquals(3184, view.baseX * 1702914355);
		assertNotNull(view.tiles[0][48][48].paint);
		// Loc 0, the box (interact type 2), stands on 3232, 3234: scene tile 48, 50.
		CollisionMap collision = view.collisionMaps[0];
		// Only the loc's own tile gets the flag; the tile south of it, 48, 49, stays open.
		assertEquals(0x100, collision.flags[48][50]);
		assertEquals(0, collision.flags[48][49]);
		// Placed with its model: the load waited for the model group to come back.
		assertNotEquals(0L, view.graph.getObjectTag(0, 48, 50));
	}

	@Test
	void wallsCloseBothSidesAndLeaveWithTheirLoc() throws Exception {
		regionLoaded();
		Scene view = client.topLevelView;
		CollisionMap collision = view.collisionMaps[0];
		// Loc 0 as a straight wall (shape 0) on each side of a tile: west, north, east, south.
		int[][] sides = {{128, -1, 0, 8}, {2, 0, 1, 32}, {8, 1, 0, 128}, {32, 0, -1, 2}};
		for (int turn = 0; turn < 4; turn++) {
			// Walls stand 4 tiles apart, at x 30, 34, 38 and 42. No wall's neighbour (29, 34, 39,
			// 42 in x) then lands on another wall's tiles.
			int x = 30 + 4 * turn;
			TextEditor.addLocationToScene(view, 0, x, 40, 0, turn, 0, collision, (short) 191);
			assertEquals(sides[turn][0], collision.flags[x][40]);
			assertEquals(sides[turn][3], collision.flags[x + sides[turn][1]][40 + sides[turn][2]]);
		}

		// The wall layer of a tile emptied (a loc change with no new loc) opens both sides again.
		BitUtils.renderTile(view, 0, 0, 34, 40, -1, 0, 0, 0, (byte) 0);
		// Turn 1 put the north wall at 34, 40, so emptying that tile's wall layer must clear both
		// 34, 40 and its northern neighbour 34, 41.
		assertEquals(0, collision.flags[34][40]);
		assertEquals(0, collision.flags[34][41]);
		assertEquals(0L, view.graph.getWallTag(0, 34, 40));
	}

	@Test
	void objectsCloseTheirTileAndGroundDecorationsOnlyWhenTheyBlock() throws Exception {
		regionLoaded();
		Scene view = client.topLevelView;
		CollisionMap collision = view.collisionMaps[0];
		// Shape 10, an object.
		TextEditor.addLocationToScene(view, 0, 40, 40, 0, 0, 10, collision, (short) 191);
		// A shape-10 object closes its tile with the same 0x100 flag the map-loaded box gave.
		assertEquals(0x100, collision.flags[40][40]);
		// Shape 22, a ground decoration: loc 0's interact type is 2, not 1, so nothing closes.
		TextEditor.addLocationToScene(view, 0, 42, 40, 0, 0, 22, collision, (short) 191);
		assertEquals(0, collision.flags[42][40]);
		// The decoration is still placed in the scene, though it changes no flags.
		assertNotEquals(0L, CameraState.getFloorDecorationTag(view.graph, 0, 42, 40));
		// The object layer emptied opens its tile again and leaves the scene.
		assertNotEquals(0L, view.graph.getObjectTag(0, 40, 40));
		// The same removal call as for the wall, with 2 where the wall's removal passed 0, empties
		// the object layer at 40, 40.
		BitUtils.renderTile(view, 0, 2, 40, 40, -1, 0, 0, 0, (byte) 0);
		assertEquals(0, collision.flags[40][40]);
		assertEquals(0L, view.graph.getObjectTag(0, 40, 40));
	}

	/**
	 * Brings the client to a loaded start region: the region packet, opcode 128 for the start
	 * tile, then the fixture waits for the map load to finish.
	 */
	void regionLoaded() throws InterruptedException {
		SceneFixtures.dispatch(128, SceneFixtures.region(SceneFixtures.START_X, SceneFixtures.START_Y));
		SceneFixtures.finishMapLoad(applet);
	}
}
