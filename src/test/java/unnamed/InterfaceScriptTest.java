package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Label;
import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;


/**
 * An interface read from its archive, scripts in their format through Script2's decoder, run on the VM as a
 * widget event runs them (client.runScriptEvent): one changes a component, one makes a text field
 * that takes typed keys, one hands a `::` command on.
 */
class InterfaceScriptTest {
	static final int GROUP = 7;

	UiFixtures.Host host = new UiFixtures.Host();

	@BeforeEach
	void setUp() {
		UiFixtures.start(host, GROUP, "old");
		UiFixtures.connect();
	}

	@Test
	void scriptsChangeWidgetsTakeKeysAndRunCommands() {
		// A script sets the text of component 1 by its id (2112: 1112 on a popped component).
		UiFixtures.run(100, 3, "Hello", 0, GROUP << 16 | 1, 2112, 0, 21, 0);
		Widget3 label = Client.worldData.getWidget(GROUP << 16 | 1, 0);
		assertEquals("Hello", label.text);
		assertEquals(GROUP << 16, label.parentId * 2129317351);

		// A script makes a text field (a type 12 child of the layer), lets it take 'h' and 'i'
		// (1149) and gives it the keyboard focus (1140); keys typed then reach it.
		UiFixtures.run(101, 0, GROUP << 16, 0, 12, 0, 0, 100, 0,
				0, (int) 'h', 0, 1, 1149, 0, 0, (int) 'i', 0, 1, 1149, 0,
				0, 1, 1140, 0, 21, 0);
		Widget3 field = Client.worldData.getChild(GROUP << 16, 0, 0);
		assertEquals(12, field.type * 72144301);
		assertEquals(field, client.focusOwner.getFocused());
		// Drawing the field lays its text out in its font (EntityRenderer): a font whose printable
		// characters are 6 wide.
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, 32, 256, (byte) 6);
		metrics[256] = 10;
		field.getTextEditor(0).attachRenderer(new ClippedSprite(metrics), -483856069);
		BgInfo keyboard = new BgInfo();
		keyboard.register(client.focusOwner, 0, 0);
		for (char c : "hxi".toCharArray()) {
			keyboard.keyTyped(new KeyEvent(new Label(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		}
		// The client's tick hands them on.
		keyboard.readTick((byte) 0);
		assertEquals("hi", field.getTextEditor(0).getBuffer(0).toText((short) 10438));

		// A `::` command from the chat script (5020) runs in the client.
		boolean renderSelf = client.renderSelf;
		UiFixtures.run(102, 3, "renderself", 5020, 0, 21, 0);
		assertEquals(!renderSelf, client.renderSelf);
		// It goes on to the server too: its length and text.
		PooledNode command = UiFixtures.sent();
		assertEquals(TypeKind.kind68, command.source);
		Buffer body = UiFixtures.body(command);
		assertEquals("renderself".length() + 1, body.readUnsignedByte(0));
		assertEquals("renderself", body.readString());
		assertTrue(host.errors.isEmpty(), "no script failed: " + host.errors);
	}

	/**
	 * A text field's layout, its copies of the relayout, row-end, offset and spacing methods
	 * against the ones a field runs: rows of 6-pixel glyphs in 30 pixels, up to 5 rows, broken at
	 * spaces (alignment 1), each centred (justify 1) and the text shifted up by half its height
	 * (wrapMode 1).
	 */
	@Test
	void textLayoutCopiesLayOutAsTheLayoutDoes() {
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, 32, 256, (byte) 6);
		metrics[256] = 10;
		TextLayout layout = new TextLayout();
		layout.setFont(new ClippedSprite(metrics));
		TextLayout.setMaxLengthStatic(layout, 5, Integer.MAX_VALUE);
		layout.setWidth(30, (byte) 64);
		layout.setAlignment(1, (byte) 2);
		layout.setJustifyAndWrapMode(1, 1, (byte) 0);
		EncodedInt added = layout.setText("ab cdef gh ij", (short) 0);
		assertEquals(added.getValue(), added.getRawValue());
		String laidOut = positions(layout);
		int size = layout.glyphs.size();
		for (Runnable copy : List.<Runnable>of(() -> layout.relayoutRange(0, size), () -> layout.relayoutRangeAlt(0, size),
				() -> layout.relayoutRangeB(0, size, Integer.MIN_VALUE))) {
			for (ObjectTracker glyph : layout.glyphs) {
				glyph.count = glyph.index = 0;
			}
			copy.run();
			assertEquals(laidOut, positions(layout));
		}
		assertEquals(layout.nextLineBreak(0, false, 0), layout.lineEndAfter(0, false));
		assertEquals(layout.nextLineBreak(0, true, 0), layout.nextLineBreakAlt(0, true));
		assertEquals(20, TextLayout.alignOffset(layout, 41, 0));
		assertEquals(20, layout.justifyOffsetB(41));
		assertEquals(20, layout.justifyOffsetC(41, 0));
		assertEquals(10, layout.getLineSpacingAlt((short) 0));
	}

	static String positions(TextLayout layout) {
		StringBuilder out = new StringBuilder();
		for (ObjectTracker glyph : layout.glyphs) {
			out.append(glyph.separator).append(glyph.count * -433063475).append(',').append(glyph.index * 415550305).append(' ');
		}
		return out.toString();
	}
}
