/*
 * Drives walking three ways: end to end against a running client and game server, directly on the
 * path finder over a collision map, and on CameraState's hover search alone. The end-to-end test
 * reads results back from shared client fields by polling with ClientRun.await, so each step waits
 * for the one before it. The path-search test stores the collision map in a field, and the search
 * helper passes that map to the path finder, so the field must be set before search is called.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A click on the ground runs the "Walk here" row, which sends the walk packet for the tile
 * under the click (found by the frame after it); the server's move is walked along the path the
 * path search finds over the collision flags.
 */
class WalkTest {

	/**
	 * Null until the path-search test assigns plane 0's map; search hands it to findPath, so
	 * calling search earlier passes null.
	 */
	CollisionMap collision;

	/**
	 * The client against the game-server stand-in: the player starts on 3232,3232 (local 48,48),
	 * the map's one loc stands on 3232,3234 (48,50). A quick click on the ground straight ahead of
	 * him, past the loc, sends him there, not to the tile under where the pointer rested before;
	 * the server moves him in a sync and the client walks him round the loc. Then the menu opened by
	 * a right click on the ground: its "Walk here", clicked on the row, walks to the tile where the
	 * menu was opened, not to the one under the row.
	 */
	@Test
	void aClickOnTheGroundWalksThePlayerThereAroundTheLoc(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			Scene scene = client.topLevelView;
			// Waits for state 30, the scene based at 3184 and a nonzero flag on local 48,50, so
			// the loc's tile is already closed before any click relies on it.
			ClientRun.await("the map with its loc", 30, () -> ClientRun.state() == 30 && scene.baseX * 1702914355 == 3184 && scene.collisionMaps[0].flags[48][50] != 0);
			Actor2 me = Script2.sharedState;
			ClientRun.await("the player drawn", 10, () -> me.isReady(0));
			// Gives the client a margin after the player first draws before the pointer moves; the
			// half second is a pause, not a checked condition.
			Thread.sleep(500);

			// The pointer rests on the ground east of him, where the frames find the tile under
			// it; then it moves to the middle column of the view, a quarter of the way down, well
			// above him (the camera looks north), and presses in the same instant, as a quick hand
			// does.
			int left = client.viewportX * -396614351;
			int top = client.viewportY * -235992215;
			int width = client.viewportWidth * 1985968271;
			int height = client.viewportHeight * 92165351;
			// Seven eighths across and halfway down the viewport lies right of the player's
			// column; the await below holds until a frame has hovered a tile east of 48.
			WorldListTest.point(run, left + width * 7 / 8, top + height / 2);
			ClientRun.await("the tile under the resting pointer", 5, () -> scene.graph.hoveredTileX > 48);
			// Pressed at the new point with no motion event before it, so a destination in column
			// 48 shows the walk used the press position, not the stale hover tile east of him.
			run.click(left + width / 2, top + height / 4, java.awt.event.MouseEvent.BUTTON1, 0);
			// destinationX stays 0 until a walk packet sets it, so any nonzero value marks the
			// packet as sent.
			ClientRun.await("the walk packet", 5, () -> client.destinationX != 0);
			int x = client.destinationX * -1773550637;
			int y = client.destinationY * 53184589;
			assertEquals(48, x);
			// Only the column is exact; the row is just bounded, past the loc on row 50 and below
			// 60.
			assertEquals(true, y > 51 && y < 60, "tile " + y);

			// Filled inside the await's condition, so it holds only the tiles seen at polling
			// moments.
			Set<List<Integer>> visited = new HashSet<>();
			ClientRun.await(() -> "the player on " + x + "," + y + " after " + visited, 20, () -> {
				// Fine coordinates shifted right by 7 give tiles of 128 units: for example 6208 >>
				// 7 is 48.
				visited.add(List.of(me.fineX * 1935452939 >> 7, me.fineY * 1785639253 >> 7));
				// Done only when the target tile has been seen and no moves remain, so the route
				// checks below see a finished walk.
				return visited.contains(List.of(x, y)) && me.pendingMoves * 1727033741 == 0;
			});
			// Round the loc, never onto it: by the column beside it.
			assertEquals(false, visited.contains(List.of(48, 50)), "" + visited);
			// A tile on either side column of row 50 shows the route went round the loc; which
			// side it takes is left to the search.
			assertEquals(true, visited.contains(List.of(47, 50)) || visited.contains(List.of(49, 50)), "" + visited);

			// The pointer rests on the ground up and right of him until a frame finds the tile
			// under it; a right click there opens the menu, whose "Walk here" row is clicked at its
			// left end, half the menu's width left of that point and a row and a half below it.
			Thread.sleep(500);
			// Three quarters across and a third down the viewport, a point on open ground up and
			// to the right of where he now stands.
			int openX = left + width * 3 / 4;
			int openY = top + height / 3;
			int[] tile = new int[2];
			WorldListTest.point(run, openX, openY);
			ClientRun.await("the tile under the resting pointer", 5, () -> {
				tile[0] = scene.graph.hoveredTileX;
				tile[1] = scene.graph.hoveredTileY;
				// The hover mouse coordinates are kept relative to the viewport, hence the
				// subtraction of left and top; matching them ties the recorded tile to this
				// pointer position and not to an earlier frame's.
				return scene.graph.hoverMouseX == openX - left && scene.graph.hoverMouseY == openY - top && tile[0] > 48 && tile[1] != -1;
			});
			run.click(openX, openY, java.awt.event.MouseEvent.BUTTON3);
			ClientRun.await("the menu open", 5, () -> client.menuOpen);
			List<String> rows = MenuTest.rows();
			int walk = rows.indexOf("23 Walk here  0");
			// Rows count up from the menu's bottom entry, hence size minus index: with Walk here
			// last of three rows, that is one row height, plus 9 pixels, below the menu's top, one
			// pixel in from its left edge.
			run.click(client.menuX + 1, client.menuY + 2 + (rows.size() - walk) * client.MENU_ROW_HEIGHT + 7);
			// Waits for a column east of 48, which the earlier walk to column 48 cannot satisfy,
			// so only the menu's packet passes.
			ClientRun.await("the walk packet from the menu", 5, () -> client.destinationX * -1773550637 > 48);
			// The destination must be the tile captured when the menu opened, not the tile under
			// the clicked row.
			assertEquals(List.of(tile[0], tile[1]), List.of(client.destinationX * -1773550637, client.destinationY * 53184589));
		}
	}

	@Test
	void thePathSearchKeepsToOpenTilesAndStopsNearAnUnreachableTile(@TempDir Path home) throws Exception {
		SceneFixtures.enterRegion(home);
		// The region is entered without a server, so the search sees only this plane 0 map and the
		// flags added below.
		collision = client.topLevelView.collisionMaps[0];
		// Each search writes its path from index 0 and returns how many entries it wrote, or -1
		// when there is no path.
		int[] pathX = new int[100];
		int[] pathY = new int[100];
		// A wall on the east side of (40, 40) closes the step east: the path goes round it (south
		// first: the search tries west, east, south, north).
		collision.addWallFlagsDefault(40, 40, 0, 2, false);
		// Three one-tile steps, (40,39), (41,39), (41,40), because the direct step east is closed.
		assertEquals(3, search(40, 40, 41, 40, false, pathX, pathY));
		assertEquals(List.of(40, 39, 41, 39, 41, 40), List.of(pathX[0], pathY[0], pathX[1], pathY[1], pathX[2], pathY[2]));
		// A diagonal step is refused when a tile beside it is closed.
		collision.addRectFlagsDefault(51, 50, 1, 1, false);
		// 51,51 is diagonal to 50,50, but with 51,50 closed the search needs two straight steps.
		assertEquals(2, search(50, 50, 51, 51, false, pathX, pathY));
		// A closed tile is never reached: no path, or one to the nearest open tile that was.
		collision.addRectFlagsDefault(60, 60, 1, 1, false);
		assertEquals(-1, search(57, 60, 60, 60, false, pathX, pathY));
		// With nearest set, one entry at 59,60, the open tile beside the target: a straight
		// two-tile run from 57 counts as a single entry.
		assertEquals(1, search(57, 60, 60, 60, true, pathX, pathY));
		assertEquals(List.of(59, 60), List.of(pathX[0], pathY[0]));
		// Tiles of chunks no map was loaded into are closed too.
		assertEquals(-1, search(20, 40, 10, 40, false, pathX, pathY));
		// The start itself: no step.
		assertEquals(0, search(30, 30, 30, 30, false, pathX, pathY));
	}

	/**
	 * The frame finds the tile under the pointer whether it is drawn as a flat paint or, with a
	 * shaped overlay (a path's edge, a shore), as a mesh: a click on either walks there.
	 */
	@Test
	void theFrameFindsAShapedTileUnderThePointerAsAFlatOne() {
		// The height array is all zeros, so both tiles lie flat at height 0.
		CameraState graph = new CameraState(104, 104, new int[4][105][105]);
		// Row 52 gets a tile at column 50 and one at 52 with different shape arguments, the flat
		// paint and the mesh of the test's comment.
		graph.addTile(0, 50, 52, 0, 0, -1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 0);
		graph.addTile(0, 52, 52, 2, 0, -1, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 1, 2);
		// The camera sits over column 51, between the two tiles, and six rows south of them, in
		// units of 128 a tile.
		int cameraX = 51 * 128;
		int cameraY = 46 * 128;
		for (int x : new int[] {50, 52}) {
			// Set before projectPoint so the projection uses the same view that render draws with
			// below.
			CameraState.setCamera(cameraX, -600, cameraY, 128, 0);
			// Projects the tile's centre, x * 128 + 64; the long holds screen x in its high 32
			// bits and y in its low 32, as the casts below unpack it.
			long point = CameraState.projectPoint(x * 128 + 64, 0, 52 * 128 + 64);
			// The hover point must be given before render, which finds the tile under it while
			// drawing.
			graph.updateHover(0, (int) (point >> 32), (int) point);
			CameraState.render(graph, cameraX, -600, cameraY, 128, 0, 0, 51, 46, false);
			assertEquals(List.of(x, 52), List.of(graph.hoveredTileX, graph.hoveredTileY));
		}
	}

	/**
	 * A path search for a one-tile walker to a one-tile target, as WorldState.walkActor asks it.
	 */
	int search(int fromX, int fromY, int toX, int toY, boolean nearest, int[] pathX, int[] pathY) {
		client.routeTarget.destX = 1365974925 * toX;
		client.routeTarget.destY = toY * -655680119;
		client.routeTarget.sizeX = -1960569025;
		client.routeTarget.sizeY = -191540167;
		// The walker is one tile in size; the route target's fields are written above before
		// findPath reads them.
		return client.pathFinder.findPath(fromX, fromY, 1, client.routeTarget, collision, nearest, pathX, pathY, (byte) 0);
	}
}
