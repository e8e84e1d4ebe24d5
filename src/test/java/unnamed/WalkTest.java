package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 9: a click on the ground runs the "Walk here" row, which sends the walk packet for the tile
 * under the mouse; the server's move is walked along the path the path search finds over the
 * collision flags.
 */
class WalkTest {

	client applet;
	CollisionMap collision;

	@BeforeEach
	void setUp(@TempDir Path home) throws Exception {
		applet = SceneFixtures.enterRegion(home);
		SceneFixtures.syncTester();
		collision = client.topLevelView.collisionMaps[0];
	}

	@Test
	void aClickOnTheGroundSendsTheWalkPacket() {
		UiFixtures.connect();

		// The frame finds the tile under the mouse, below the middle of the view: nearer the
		// camera, i.e. south of the player.
		SceneFixtures.frame(SceneFixtures.WIDTH / 2, SceneFixtures.HEIGHT - 50);
		CameraState graph = client.topLevelView.graph;
		int tileX = graph.hoveredTileX;
		int tileY = graph.hoveredTileY;
		assertEquals(48, tileX);
		assertEquals(true, tileY < 48 && tileY > 30, "tile " + tileY);

		// The menu over the view has "Walk here" on top; a left click runs it.
		ComponentState.mode = 1 * -921684527;
		applet.updateMenu();
		assertEquals(23, client.menu.types[client.menu.count * -676541019 - 1]);
		PooledNode walk = UiFixtures.sent();
		assertEquals(TypeKind.clientStateKind, walk.source);
		Buffer body = UiFixtures.body(walk);
		assertEquals(18, body.readUnsignedByte(0));
		assertEquals(3184 + tileX, body.readShortOffset(0));
		assertEquals(0, body.readUnsignedByte(0));
		assertEquals(3184 + tileY, body.readShortOffset(0));
		assertEquals(tileX, client.destinationX * -1773550637);
		assertEquals(tileY, client.destinationY * 53184589);
	}

	@Test
	void theServersMoveIsWalkedAroundWhatBlocks() {
		// An object north of the player; the server runs him two tiles north, past it.
		collision.addRectFlagsDefault(48, 49, 1, 1, false);
		SceneFixtures.dispatch(23, SceneFixtures.playerSync(2, 4, 13, null));
		Actor2 me = Script2.sharedState;
		// The path's turning points, oldest first: west, north past the object, then east.
		assertEquals(3, me.pendingMoves * 1727033741);
		assertEquals(List.of(47, 48, 47, 50, 48, 50), List.of(me.pathX[2], me.pathY[2], me.pathX[1], me.pathY[1], me.pathX[0], me.pathY[0]));
	}

	@Test
	void thePathSearchKeepsToOpenTilesAndStopsNearAnUnreachableTile() {
		int[] pathX = new int[100];
		int[] pathY = new int[100];
		// A wall on the east side of (40, 40) closes the step east: the path goes round it (south
		// first: the search tries west, east, south, north).
		collision.addWallFlagsDefault(40, 40, 0, 2, false);
		assertEquals(3, search(40, 40, 41, 40, false, pathX, pathY));
		assertEquals(List.of(40, 39, 41, 39, 41, 40), List.of(pathX[0], pathY[0], pathX[1], pathY[1], pathX[2], pathY[2]));
		// A diagonal step is refused when a tile beside it is closed.
		collision.addRectFlagsDefault(51, 50, 1, 1, false);
		assertEquals(2, search(50, 50, 51, 51, false, pathX, pathY));
		// A closed tile is never reached: no path, or one to the nearest open tile that was.
		collision.addRectFlagsDefault(60, 60, 1, 1, false);
		assertEquals(-1, search(57, 60, 60, 60, false, pathX, pathY));
		assertEquals(1, search(57, 60, 60, 60, true, pathX, pathY));
		assertEquals(List.of(59, 60), List.of(pathX[0], pathY[0]));
		// Tiles of chunks no map was loaded into are closed too.
		assertEquals(-1, search(20, 40, 10, 40, false, pathX, pathY));
		// The start itself: no step.
		assertEquals(0, search(30, 30, 30, 30, false, pathX, pathY));
	}

	/**
	 * A path search for a one-tile walker to a one-tile target, as WorldState.walkActor asks it.
	 */
	int search(int fromX, int fromY, int toX, int toY, boolean nearest, int[] pathX, int[] pathY) {
		client.routeTarget.destX = 1365974925 * toX;
		client.routeTarget.destY = toY * -655680119;
		client.routeTarget.sizeX = -1960569025;
		client.routeTarget.sizeY = -191540167;
		return client.pathFinder.findPath(fromX, fromY, 1, client.routeTarget, collision, nearest, pathX, pathY, (byte) 0);
	}
}
