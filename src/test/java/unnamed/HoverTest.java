/*
 * Hovering is tested two ways: a live client run read back pixel by pixel with a Robot, and a
 * direct call to client.addComponentRows over hand-built components. The pixel checks need the
 * canvas shown on screen, because rgb reads colours at the canvas's screen location. component
 * builds each Widget3 with its fields in stored form, so the client reads back the plain values
 * passed in.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Point;
import java.awt.Robot;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cachedata.CacheBuilder;

/**
 * The components under the pointer, in the program: the pointer over the root
 * interface's hover box turns it red on the screen and moving away turns it grey again; resting
 * on the tooltip's area shows the tooltip's box with its text under the area, until the pointer
 * leaves. Then the rules of the walk that picks them (client.addComponentRows): the innermost and
 * topmost component wins, placed at its layers' offsets and scroll, the hidden ones left out.
 */
class HoverTest {

	static final int GREY = 0x808080;
	static final int TOOLTIP_FILL = 0xffffa0;

	/**
	 * Converts canvas coordinates to screen ones and masks off alpha, so colours compare as
	 * 0xRRGGBB.
	 */
	static int rgb(Robot robot, ClientRun run, int x, int y) {
		Point canvas = run.canvas().getLocationOnScreen();
		return robot.getPixelColor(canvas.x + x, canvas.y + y).getRGB() & 0xffffff;
	}

	@Test
	void theHoverBoxChangesColourUnderThePointerAndTheTooltipShowsWhileItRests(@TempDir Path home) throws Exception {
		Robot robot = new Robot();
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			LoginTest.awaitScene(run);
			ClientRun.await("the root interface", 30, () -> Client.rootInterface * -876691685 == CacheBuilder.ROOT_INTERFACE);
			ClientRun.await("the hover box drawn", 10, () -> rgb(robot, run, 540, 40) == GREY);

			WorldListTest.point(run, 540, 40);
			ClientRun.await("the hover box red under the pointer", 10, () -> rgb(robot, run, 540, 40) == 0xff0000);
			WorldListTest.point(run, 300, 200);
			ClientRun.await("the hover box grey again", 10, () -> rgb(robot, run, 540, 40) == GREY);

			// The tooltip's box: 5 pixels under its area (x 520, y 88, 46 by 76), its left edge 5
			// in, as wide as its text and 3 pixels on each side, the text 3 pixels in.
			int left = 525;
			// The area's top 88 plus its height 76 plus the gap of 5 gives the box's top row, 169.
			int top = 88 + 76 + 5;
			assertNotEquals(TOOLTIP_FILL, rgb(robot, run, left + 1, top + 1));
			WorldListTest.point(run, 540, 120);
			ClientRun.await("the tooltip's box", 10, () -> rgb(robot, run, left + 1, top + 1) == TOOLTIP_FILL);
			// The box width is the text width plus 3 pixels on each side. The column at left +
			// width - 1 is the black border, and the column inside it is fill.
			int width = RasterBase.getTextWidth(ClientReset.smallFont, "A tooltip") + 6;
			assertEquals(0, rgb(robot, run, left + width - 1, top + 1), "the box's right edge");
			assertEquals(TOOLTIP_FILL, rgb(robot, run, left + width - 2, top + 1));
			int firstInk = -1;
			// Scans the columns left to right, each one top to bottom over the text's height, and
			// stops at the first black pixel. That column must be 3 in from the box's left edge.
			for (int x = left + 1; x < left + width - 1 && firstInk < 0; x++) {
				for (int y = top + 1; y < top + ClientReset.smallFont.lineHeight + 7; y++) {
					if (rgb(robot, run, x, y) == 0) {
						firstInk = x;
						break;
					}
				}
			}
			assertEquals(left + 3, firstInk, "the text drawn in the box");

			WorldListTest.point(run, 300, 200);
			ClientRun.await("the tooltip gone", 10, () -> rgb(robot, run, left + 1, top + 1) != TOOLTIP_FILL);
		}
	}

	/**
	 * The stored form of value for a field read as field * read (read odd): value times read's
	 * inverse mod 2^32.
	 */
	static int stored(int read, int value) {
		// This is a Newton iteration for an inverse mod 2^32. An odd read is its own inverse mod
		// 8, so the start is right in 3 bits, and each step doubles the correct low bits: five
		// steps give 96, well over 32. The iteration needs read to be odd.
		int inverse = read;
		for (int i = 0; i < 5; i++) {
			inverse *= 2 - read * inverse;
		}
		return value * inverse;
	}

	static Widget3 component(int file, int type, int x, int y, int width, int height, int parent) {
		Widget3 component = new Widget3();
		// Every component is marked as an if3 one, and each field is stored so that it reads back
		// as the plain value given.
		component.isIf3 = true;
		component.id = stored(-1272786511, file);
		component.parentId = stored(2129317351, parent);
		component.type = stored(72144301, type);
		component.x = stored(552722723, x);
		component.y = stored(615948551, y);
		component.width = stored(624892547, width);
		component.height = stored(1265510039, height);
		component.childEnd = stored(1145268223, 5);
		return component;
	}

	@Test
	void theInnermostTopmostShownComponentUnderThePointerIsHoveredAtItsLayersOffsets() {
		// A layer at 100,50, scrolled down 10, holds a box at 20,30 (on the canvas 120,70 to
		// 170,90), a tooltip over the box's left part, and a hidden layer over all of it whose
		// child covers it.
		Widget3 layer = component(0, 0, 100, 50, 200, 100, -1);
		layer.scrollY = stored(-937199437, 10);
		Widget3 box = component(1, 3, 20, 30, 50, 20, 0);
		Widget3 tooltip = component(2, 8, 20, 30, 20, 20, 0);
		Widget3 hidden = component(3, 0, 0, 0, 200, 100, 0);
		hidden.hidden = true;
		Widget3 cover = component(4, 3, 0, 0, 200, 100, 3);
		Widget3[] components = {layer, box, tooltip, hidden, cover, null};

		// On the canvas the box spans x 120 to 170 and y 50 + 30 - 10 = 70 to 90. The first point
		// is over the box only. The second is over the tooltip, which comes after the box and so
		// lies on top. The third is below the box but inside the layer (x 100 to 300, y 50 to
		// 150). The fourth is outside everything.
		int[][] points = {{150, 75}, {125, 75}, {150, 95}, {50, 20}};
		Widget3[] hovered = {box, tooltip, layer, null};
		Widget3[] tooltips = {null, tooltip, null, null};
		for (int i = 0; i < points.length; i++) {
			// Both results are static fields, so they are cleared before each walk; otherwise a
			// miss could not be told from a leftover.
			ChainedComparator.sharedNode = null;
			ValueType.tooltipWidget = null;
			client.addComponentRows(components, 0, 5, -1, -1, 0, 0, points[i][0], points[i][1], false);
			assertSame(hovered[i], ChainedComparator.sharedNode, "hovered at " + points[i][0] + "," + points[i][1]);
			assertSame(tooltips[i], ValueType.tooltipWidget, "tooltip at " + points[i][0] + "," + points[i][1]);
		}

		// Shown, the layer's child is over everything before it.
		hidden.hidden = false;
		// With the layer shown, its child cover spans the whole layer and comes last, so it wins
		// at the point where the tooltip won before.
		client.addComponentRows(components, 0, 5, -1, -1, 0, 0, 125, 75, false);
		assertSame(cover, ChainedComparator.sharedNode);
	}
}
