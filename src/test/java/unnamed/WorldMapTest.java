/*
 * Checks the world map in two ways: on screen after login, by capturing pixels with Robot, and
 * directly by building the map from cache archives and drawing it into a 256 by 256 pixel array.
 * Script ops are run through op, which loads the int stack, runs the op and copies back what is
 * left on the stack. The last test decodes an area from bytes written here and checks how a layer
 * maps world tiles to map tiles and back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The world map: its element drawn where it stands by the world map component after login; its
 * areas loaded at the start (client.loadFonts), the area on show drawn from the world map archive
 * with its element, positions and the element's name answered (script ops 6617, 6693); then the
 * rules of an area's layers, which place the world's squares on the map.
 */
class WorldMapTest {

	/**
	 * The ground colour the tests expect wherever no icon or label is drawn.
	 */
	static final int GRASS = 0x3f7f2f;

	/**
	 * Pushes the ints on the script stack, runs the world map op and returns the stack.
	 */
	static int[] op(int opcode, int... arguments) {
		// The stack is emptied first, so the copy below holds only what the op leaves.
		Buffer.intStackSize = 0;
		for (int argument : arguments) {
			// Each argument goes one slot past the last, so the first argument sits at index 0.
			ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = argument;
		}

		// The assertion fails unless the command returns 1.
		assertEquals(1, ContentType.executeCommand(opcode, null, false, 0));
		int[] stack = new int[Buffer.intStackSize * 673925099];
		System.arraycopy(ScriptStack.intStack, 0, stack, 0, stack.length);
		return stack;
	}

	/**
	 * What the screen shows of the canvas's box at x, y.
	 */
	static BufferedImage screen(ClientRun run, int x, int y, int width, int height) {
		Point canvas = run.canvas().getLocationOnScreen();
		try {
			// Captures the real screen, so the client's window must be showing and unobscured at
			// that point.
			return new Robot().createScreenCapture(new Rectangle(canvas.x + x, canvas.y + y, width, height));
		} catch (AWTException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether the screen shows the element: its icon (colour 1) over its tile's top left corner,
	 * x, y, grass above it, and its label under it, the name's five glyphs (empty boxes of 6 by
	 * 8) in the label's colour.
	 */
	static boolean elementShown(ClientRun run, int x, int y) {
		// The box is 40 by 28 with the tile's corner x, y at box point 20,12.
		BufferedImage box = screen(run, x - 20, y - 12, 40, 28);
		int label = 0;
		for (int row = 12; row < box.getHeight(); row++) {
			for (int column = 0; column < box.getWidth(); column++) {
				label += (box.getRGB(column, row) & 0xffffff) == cachedata.CacheBuilder.ELEMENT_COLOUR ? 1 : 0;
			}
		}

		// The icon covers box rows 3 to 11, so 20,7 lies inside it and 20,1 above it; at least 100
		// label pixels, 20 for each of five glyphs.
		return (box.getRGB(20, 7) & 0xffffff) == 1 && (box.getRGB(20, 1) & 0xffffff) == GRASS && label >= 5 * 20;
	}

	@Test
	void theWorldMapComponentDrawsTheElementWhereItStands(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			// The component (525, 170, 235 by 160) is centred on the area's origin (3232, 3232) at
			// 4 pixels a tile: the element's tile (3240, 3240) has its top left corner 37 tiles
			// from the box's left edge and 29 from its bottom edge. The icon (9 by 9) stands on
			// that corner, the label is under it.
			ClientRun.await("the element drawn", 60, () -> elementShown(run, 525 + 37 * 4, 170 + 160 - 29 * 4));
		}
	}

	/**
	 * The pixels of the box that are not grass, each of them the element's icon: a block of 9
	 * by 9 in colour 1, its bottom centre on its tile's top left corner (160, 92).
	 */
	static int iconPixels(int[] pixels) {
		int count = 0;
		for (int i = 0; i < pixels.length; i++) {
			if ((pixels[i] & 0xffffff) != GRASS) {
				assertEquals(1, pixels[i] & 0xffffff);
				// Columns 156 to 164 and rows 83 to 91, the 9 by 9 block; any pixel outside it
				// that is not grass fails.
				assertTrue(Math.abs(i % 256 - 160) <= 4 && i / 256 >= 83 && i / 256 <= 91, "at " + i % 256 + ", " + i / 256);
				count++;
			}
		}

		return count;
	}

	@Test
	void theWorldMapLoadsItsDataDrawsAndAnswersAPosition(@TempDir Path home) throws Exception {
		CacheFixture.open(home);
		BlockFile configs = CacheFixture.archive(2);
		BlockFile sprites = CacheFixture.archive(8);
		BlockFile areas = CacheFixture.archive(16);
		BlockFile map = CacheFixture.archive(18);
		// Archives 2, 8, 16 and 18 are opened before CacheFixture.written is called, and the
		// definitions and map below are read from them.
		CacheFixture.written();
		// The elements' definitions, as client.assignArchives loads them.
		ChatMessage.loadDefinitions(configs, sprites, (byte) 0);
		// Cleared so that after init the map is read back from OverlayState.worldMap on the next
		// line.
		OverlayState.worldMap = null;
		CoordOverlay.getWorldMap(0).init(areas, map, sprites, null, new HashMap());
		CoordOverlay worldMap = OverlayState.worldMap;
		assertEquals(1, CoordOverlay.getRegionCount(worldMap, 0));
		assertEquals("main", worldMap.getRegionAt(0, 3232, 3234, 0).getName());
		// 3264 is one 64-tile square east of 3200, so no region covers it.
		assertNull(worldMap.getRegionAt(0, 3264, 3234, 0));

		// The world map component draws the area on show, centred on its origin (3232, 3232) at 4
		// pixels a tile: the 256 by 256 box is the map square, in its ground colour, with the
		// element's icon on its tile (3240, 3240); hidden, the element is left out.
		int[] pixels = new int[256 * 256];
		Drawing.setTarget(pixels, 256, 256, null);
		CoordOverlay.drawMap(worldMap, 0, 0, 256, 256, 0, 0);
		assertTrue(worldMap.isEnabled(0));
		// 81 pixels, the full 9 by 9 icon.
		assertEquals(81, iconPixels(pixels));
		worldMap.setVisible(0, false, 0);
		CoordOverlay.drawMap(worldMap, 0, 0, 256, 256, 0, 0);
		// Hidden, the element leaves no icon pixels.
		assertEquals(0, iconPixels(pixels));

		// Centred half a square east: the box's left half is the square, its right half is left
		// as it was.
		worldMap.setTile(3264, 3232, 0);
		// Filled with a marker colour so undrawn pixels can be told from drawn ones.
		java.util.Arrays.fill(pixels, 0x123456);
		Drawing.setTarget(pixels, 256, 256, null);
		CoordOverlay.drawMap(worldMap, 0, 0, 256, 256, 1, 0);
		// Column 100 lies in the drawn left half, column 200 in the untouched right half.
		assertEquals(GRASS, pixels[128 * 256 + 100] & 0xffffff);
		assertEquals(0x123456, pixels[128 * 256 + 200] & 0xffffff);

		// Script op 6617: the map position of a world tile (plane << 28 | x << 14 | y).
		assertArrayEquals(new int[] {3232, 3234}, op(6617, 3232 << 14 | 3234));
		assertArrayEquals(new int[] {-1, -1}, op(6617, 3264 << 14 | 3234));

		// Script op 6693, run by the script VM as a component's event runs it: the element's name.
		UiFixtures.run(70, 0, 0, 6693, 0, 21, 0);
		assertEquals(cachedata.CacheBuilder.ELEMENT_NAME, ScriptStack.stringStack[0]);
	}

	/**
	 * An area (WorldMapRegion2.decode) with one ClipZone: world square x, y on planes from to
	 * to + count - 1, drawn at map square mapX, mapY.
	 */
	static WorldMapRegion2 area(int from, int count, int x, int y, int mapX, int mapY) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write("test\0\0".getBytes());
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.write(new byte[] {0, 1, 0, 1});
		out.write(new byte[] {1, (byte) from, (byte) count});
		out.writeShort(x);
		out.writeShort(y);
		out.writeShort(mapX);
		out.writeShort(mapY);
		WorldMapRegion2 area = new WorldMapRegion2();
		area.decode(new PacketBuffer2(bytes.toByteArray()), 0);
		return area;
	}

	@Test
	void aLayerPlacesAWorldSquareOnTheMap() throws IOException {
		// Planes 1 and 2, world square 50,53 placed at map square 10,20.
		WorldMapRegion2 area = area(1, 2, 50, 53, 10, 20);
		// The area's bounds are the map squares its layers cover.
		assertEquals(10, area.getMinX(0));
		assertEquals(10, area.getMaxX(0));
		assertEquals(20, area.getMinYAlt(0));
		assertEquals(20, area.getMaxYValue((byte) 0));
		// World tile to map tile, on the layer's planes only.
		assertArrayEquals(new int[] {640 + 5, 1280 + 63}, area.getTilesAt(3205, 3455, 1, 0));
		assertArrayEquals(new int[] {640, 1280}, area.getTilesAt(3200, 3392, 2, 0));
		// Planes 0 and 3 lie outside the layer's planes 1 to 2, and x 3264 falls in square 51.
		assertNull(area.getTilesAt(3205, 3455, 0, 0));
		assertNull(area.getTilesAt(3205, 3455, 3, 0));
		assertNull(area.getTilesAt(3264, 3455, 1, 0));
		// Map tile back to the world tile, on the layer's first plane.
		PackedTile tile = area.tileFromLayer(645, 1343, 2138956304);
		assertEquals(1, tile.plane * 458647745);
		assertEquals(3205, tile.tileX * -1391372025);
		assertEquals(3455, tile.tileY * 885260401);
		assertTrue(area.containsPosition(700, 1300, 0));
		// 700 lies in the square's columns 640 to 703; 704 is in the next square, so no tile is
		// found.
		assertNull(area.tileFromLayer(704, 1300, 2138956304));
	}
}
