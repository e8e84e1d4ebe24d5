package unnamed;

/**
 * A loc whose model is animated or changes with its transforms: the scene keeps one of these in
 * place of a prebuilt model. It also holds a few static helpers.
 */
public class DynamicModel extends Actor {
	final Scene scene;
	final int id;
	final int type;
	final int orientation;
	final int plane;
	final int x;
	final int y;
	final int animationId;
	final boolean randomStart;
	/**
	 * The scene state the loc was added to.
	 */
	CameraState state;
	/**
	 * The loc this one replaces, whose animation it continues, or null.
	 */
	final DynamicModel previous;

	DynamicModel(Scene scene, int id, int type, int orientation, int plane, int x, int y, int animationId, boolean randomStart, DynamicModel previous) {
		this.scene = scene;
		this.id = id;
		this.type = type;
		this.orientation = orientation;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.animationId = animationId;
		this.randomStart = randomStart;
		this.previous = previous;
	}

	/**
	 * True when the widget is hidden.
	 */
	public static boolean isHidden(Widget3 widget, int guard) {
		return widget.hidden;
	}

	/**
	 * True for the characters a text field with the text filter accepts: the printable ASCII and
	 * Latin-1 characters.
	 */
	public static boolean isTextChar(char c, byte guard) {
		return c >= ' ' && c <= '~' || c >= 160 && c <= 255;
	}

	/**
	 * Same as SlotKind.byId.
	 */
	public static SlotKind slotKindForId(int id, int guard) {
		return SlotKind.byId(id);
	}

	/**
	 * Script ops 2600 to 2699. The first commit names none of them, so every op is reported as
	 * unknown (2).
	 */
	public static int runOp2600(int opcode, Script2 script, boolean async, int guard) {
		return 2;
	}
}
