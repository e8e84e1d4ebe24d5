package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The region packet builds the scene from the cache's map square 50_50 (tiles and their
 * collision), and the frame draws it.
 */
class RegionTest {

	@Test
	void theRegionPacketBuildsTheSceneFromTheMapSquare(@TempDir Path home) throws Exception {
		client applet = SceneFixtures.start(home);
		SceneFixtures.login(SceneFixtures.START_X, SceneFixtures.START_Y);
		SceneFixtures.dispatch(128, SceneFixtures.region(SceneFixtures.START_X, SceneFixtures.START_Y));
		SceneFixtures.finishMapLoad(applet);

		Scene view = client.topLevelView;
		assertEquals(3184, view.baseX * 1702914355);
		assertEquals(3184, view.baseY * -1095873273);
		// The square (3200-3263) is scene tiles 16-79: painted in its underlay's grass; the chunks
		// around it have no map file and no tile.
		assertNotNull(view.tiles[0][16][16].paint);
		assertNotNull(view.tiles[0][79][79].paint);
		assertNull(view.tiles[0][15][16].paint);
		// Collision: the square's tiles are open, the unloaded chunks keep their "not loaded" bit
		// and the edge of the scene is closed.
		CollisionMap collision = view.collisionMaps[0];
		assertEquals(0, collision.flags[48][50]);
		assertEquals(1 << 30, collision.flags[10][48]);
		assertEquals(0xffffff, collision.flags[0][48]);
		// The local player stands on his tile in the new scene's coordinates.
		assertEquals(48, Script2.sharedState.pathX[0]);
		assertEquals(48, Script2.sharedState.pathY[0]);
	}

	@Test
	void theFrameDrawsTheGroundThePlayerAndTheNpc(@TempDir Path home) throws Exception {
		client applet = SceneFixtures.start(home);
		SceneFixtures.login(SceneFixtures.START_X, SceneFixtures.START_Y);
		SceneFixtures.dispatch(128, SceneFixtures.region(SceneFixtures.START_X, SceneFixtures.START_Y));
		SceneFixtures.finishMapLoad(applet);
		SceneFixtures.dispatch(23, SceneFixtures.playerSync(0, 0, 0, SceneFixtures.block(0x40, SceneFixtures.appearance("Tester", 3))));
		SceneFixtures.dispatch(33, SceneFixtures.npcAdd(0, 0, 1, 1));

		// Both are the cache's box, model 0: the model archive lets go of a group once it has been
		// read, so the second user asks for it again, and the file server's answer is given.
		Actor3 npc = (Actor3) client.topLevelView.npcs.get(0);
		assertNotNull(SceneFixtures.model(Script2.sharedState));
		SceneFixtures.serve(7, 0);
		assertNotNull(SceneFixtures.model(npc));

		int[] pixels = SceneFixtures.frame(0, 0);

		// The grass fills most of the view, the two grey boxes stand in its middle.
		assertTrue(count(pixels, rgb -> (rgb >> 8 & 0xff) > (rgb >> 16 & 0xff) + 20) > pixels.length / 2);
		int boxes = count(pixels, RegionTest::grey);
		assertTrue(boxes > 1500, "the boxes are drawn: " + boxes);
		// The frame's entities are dropped once drawn; the next frame adds them again.
		assertEquals(0, client.topLevelView.graph.entryCount);
		assertEquals(boxes, count(SceneFixtures.frame(0, 0), RegionTest::grey));
	}

	@Test
	void overheadsStandOnTheActorsHeads(@TempDir Path home) throws Exception {
		client applet = SceneFixtures.start(home);
		SceneFixtures.login(SceneFixtures.START_X, SceneFixtures.START_Y);
		SceneFixtures.dispatch(128, SceneFixtures.region(SceneFixtures.START_X, SceneFixtures.START_Y));
		SceneFixtures.finishMapLoad(applet);
		SceneFixtures.dispatch(23, SceneFixtures.playerSync(0, 0, 0, SceneFixtures.block(0x40, SceneFixtures.appearance("Tester", 3))));
		Actor2 me = Script2.sharedState;
		assertNotNull(SceneFixtures.model(me));
		int[] pixels = SceneFixtures.frame(0, 0);

		// Where the overlays put the player's feet and the top of his model (StringState draws
		// overhead text and health bars there), against the grey box the frame drew.
		ScreenProjection.projectActor(client.topLevelView, me, 0, 0);
		int footX = client.screenX * -294211561;
		int footY = client.screenY * 766295407;
		ScreenProjection.projectActor(client.topLevelView, me, me.getModelHeight(0), 0);
		int headY = client.screenY * 766295407;
		int top = footY;
		while (top > 0 && grey(pixels[(top - 1) * SceneFixtures.WIDTH + footX])) {
			top--;
		}

		assertTrue(grey(pixels[(footY - 3) * SceneFixtures.WIDTH + footX]), "the feet are on the box");
		// The head point is the middle of the box's top face, which is seen from above.
		assertTrue(headY >= top && headY - top <= 8 && footY - headY > 40, "head " + headY + ", top of the box " + top + ", feet " + footY);
	}

	@Test
	void aGroundItemPacketLaysTheItemOnItsTile(@TempDir Path home) throws Exception {
		client applet = SceneFixtures.start(home);
		SceneFixtures.login(SceneFixtures.START_X, SceneFixtures.START_Y);
		SceneFixtures.dispatch(128, SceneFixtures.region(SceneFixtures.START_X, SceneFixtures.START_Y));
		SceneFixtures.finishMapLoad(applet);
		// The ground item add (14 bytes): flags, the tile in its zone (x << 4 | y; zone 0,0, as
		// nothing sets the zone base), ownership, the delay until it shows (u16), the quantity
		// (int), the private flag, the item (u16) and the delay until it goes (u16).
		SceneFixtures.dispatch(69, new SceneFixtures.Out().u8(0).u8(5 << 4 | 6).u8(1).u16(0).i32(7).u8(0).u16(0).u16(300).bytes());

		GroundItem item = (GroundItem) client.topLevelView.groundItems[0][5][6].first();
		assertEquals(0, item.id * -2066494245);
		assertEquals(7, item.quantity * 1397380011);
		assertEquals(300, item.despawnTime * 631629789 - client.clientTick * -515762543);
	}

	@Test
	void theMinimapShowsTheGroundAroundThePlayerNorthUpAtItsZoom(@TempDir Path home) throws Exception {
		client applet = SceneFixtures.start(home);
		// The player stands 10 tiles north of the square's south edge (scene tiles 40-103 north,
		// 16-79 east), so the minimap holds unpainted tiles to the south only.
		SceneFixtures.login(3232, 3210);
		SceneFixtures.dispatch(128, SceneFixtures.region(3232, 3210));
		SceneFixtures.finishMapLoad(applet);
		Actor2 me = Script2.sharedState;
		assertEquals(50, me.pathY[0]);
		int grass = client.topLevelView.tiles[0][48][50].paint.getRBG();
		assertTrue(grass != 0);

		// A 152 by 152 minimap component, the camera (the yaw too) on the player as each tick and
		// frame set them.
		Widget3 minimap = new Widget3();
		Model2 shape = new Model2(152, 152);
		java.util.Arrays.fill(shape.pixels, 1);
		Client.worldData.sprites.put(shape, 7000L);
		minimap.spriteId = 7000 * 1642891541;
		client.focusX = me.fineX * -1914161255;
		client.focusY = me.fineY * -1364897719;
		RequestHandle.cameraYaw = 0;
		int[] pixels = new int[152 * 152];
		try {
			// The default zoom, 4 pixels to a tile: the player's tile in the middle, the square's
			// south edge 10 tiles (40 pixels) below, nothing beyond it.
			Drawing.setTarget(pixels, 152, 152, null);
			java.util.Arrays.fill(pixels, 0x123456);
			MinimapMenuUtil.drawMinimap(minimap, 0, 0, 152, 152);
			assertEquals(grass, pixels[76 * 152 + 76]);
			assertEquals(grass, pixels[20 * 152 + 76]);
			assertEquals(grass, pixels[110 * 152 + 76]);
			assertEquals(0, pixels[130 * 152 + 76]);
			assertEquals(grass, pixels[76 * 152 + 5]);

			// Zoomed out to 2 pixels a tile (the wheel's least): the south edge is 20 pixels
			// below, and 32 tiles west the square's west edge shows too.
			client.minimapZoom = 2.0D;
			java.util.Arrays.fill(pixels, 0x123456);
			MinimapMenuUtil.drawMinimap(minimap, 0, 0, 152, 152);
			assertEquals(grass, pixels[76 * 152 + 76]);
			assertEquals(grass, pixels[90 * 152 + 76]);
			assertEquals(0, pixels[110 * 152 + 76]);
			assertEquals(grass, pixels[76 * 152 + 20]);
			assertEquals(0, pixels[76 * 152 + 5]);
		} finally {
			client.minimapZoom = client.defaultMinimapZoom;
		}
	}

	static boolean grey(int rgb) {
		int r = rgb >> 16 & 0xff;
		int g = rgb >> 8 & 0xff;
		int b = rgb & 0xff;
		return r > 40 && Math.abs(r - g) < 16 && Math.abs(g - b) < 16;
	}

	static int count(int[] pixels, java.util.function.IntPredicate test) {
		int count = 0;
		for (int rgb : pixels) {
			if (test.test(rgb)) {
				count++;
			}
		}

		return count;
	}

	/**
	 * The scene's texture store: a reset by either of its resets gives back the whole budget of
	 * textures it may load.
	 */
	@Test
	void aTextureStoreResetGivesBackItsBudget() {
		ClientStore store = new ClientStore(new MemoryArchive(1), new MemoryArchive(1), 128, 0.8D, 128);
		store.setBudget(3);
		store.refresh(Integer.MIN_VALUE);
		assertEquals(128, store.budget * -669948463);
		store.setBudget(3);
		ClientStore.resetStatic(store);
		assertEquals(128, store.budget * -669948463);
	}

	/**
	 * A bridge tile: the frame draws what stood on the ground under the bridge and what stands on
	 * the bridge, each once.
	 */
	@Test
	void aBridgeTileDrawsWhatStandsUnderAndOnIt() {
		CameraState graph = new CameraState(104, 104, new int[4][105][105]);
		RenderableEntity under = new RenderableEntity() {};
		RenderableEntity on = new RenderableEntity() {};
		graph.addWall(0, 51, 50, 0, under, null, 1, 0, 1L, 0);
		graph.addWall(1, 51, 50, 0, on, null, 1, 0, 2L, 0);
		// As the region's build marks a bridge column: plane 1 is drawn with plane 0.
		graph.setRenderLevel(1, 51, 50, 0);
		graph.setBridge(51, 50);
		List<RenderableEntity> drawn = new ArrayList<>();
		graph.listener = new ProjectedTerrainRenderer(null) {
			@Override
			void addTriangleFlat(RenderableEntity entity, int orientation, int x, int height, int y, long tag) {
				drawn.add(entity);
			}
		};
		CameraState.render(graph, 51 * 128, -600, 46 * 128, 128, 0, 0, 51, 46, false);
		assertEquals(List.of(under, on), drawn);
	}
}
