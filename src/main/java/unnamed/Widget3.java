package unnamed;

import net.runelite.api.widgets.Widget;

/**
 * An interface component. Integer fields are stored encoded like the rest of the client: each is
 * read as field * A and written as field = value * B, with the A of every reader in this tree.
 */
public class Widget3 implements Widget {

	static boolean debugAssets;

	int id;
	int parentId;
	int childIndex;
	int parentIndex;
	int type;
	int contentType;
	int x;
	int y;
	int width;
	int height;
	int xRef;
	int yRef;
	int rawWidth;
	int rawHeight;
	int sizeModeX;
	int sizeModeY;
	int widthMode;
	int heightMode;
	int scrollX;
	int scrollY;
	int scrollWidth;
	int scrollHeight;
	int childStart;
	int childEnd;
	int itemId;
	int itemQuantity;
	int color;
	int opacity;
	int activeColor;
	int hoverColor;
	int activeHoverColor;
	int transparency;
	int secondaryTransparency;
	int textXAlignment;
	int textYAlignment;
	int textLineHeight;
	int lineWidth;
	int outline;
	int shadowColor;
	int spriteAngle;
	int modelId;
	int modelType;
	int modelOffsetX;
	int modelOffsetY;
	int rotationX;
	int rotationY;
	int rotationZ;
	int modelZoom;
	int animationId;
	int activeAnimationId;
	int frameIndex;
	int frameCycle;
	int frameTick;
	int rotationSpeed;
	int quantityMode;
	int aspectWidth;
	int aspectHeight;
	int scrollLimit;
	int gap;
	int slot;
	int ownerId;
	int lastDrawCycle;
	int statusValue;
	int flagByte;
	int targetValue;
	int baseValue;
	int speed;
	int animStart;
	int primaryValue;
	int secondaryValue;
	int selectedSlot;

	boolean isIf3;
	boolean hidden;
	boolean visible;
	boolean dynamic;
	boolean filled;
	boolean tiled;
	boolean bold;
	boolean italic;
	boolean shadow;
	boolean clipped;
	boolean interactive;
	boolean locked;
	boolean lineMirrored;
	boolean modelTransparent;
	boolean opaqueWhileDragged;
	boolean orthographic;
	boolean textShadowed;
	boolean hasDataText;
	boolean hasFrameData;
	boolean stateFlag;
	boolean toggleFlag;
	boolean boolFlag;

	String text;
	String activeText;
	String tooltip;
	String hint;
	String dataText;
	String opBase;
	String displayName;
	String primaryText;
	String secondaryText;
	String[] actions;
	String[][] optionStrings;

	Object[] eventArgs;
	Object[] clickArgs;
	Object[] listenerArgs;
	Object[] resizeListener;
	Object[] onOpListener;
	Object[] actionArguments;

	int[] itemIds;
	int[] itemQuantities;
	int[] conditionOperators;
	int[] conditionValues;
	int[] scriptValues;
	int[] frameWidths;
	int[] frameHeights;
	int[] keys;
	int[] values;
	int[] entries;
	int[] entryValues;
	int[][] scripts;
	int[][] valueScripts;
	byte[][] frameData;
	byte[][] frameExtra;

	Widget3[] children;
	Widget3 parent;
	Mode3 modeRef;
	SubState subState;
	TextEditor textEditor;
	Dimensions dimensions;
	ConfigSource configSource;

	MathUtil handler;

	Widget3() {
	}

	@Override
	public Widget getChild(int index) {
		return null != children && index >= 0 && index < children.length ? children[index] : null;
	}

	@Override
	public int getItemId() {
		return itemId * -924496809;
	}

	public int getWidth() {
		return width * 624892547;
	}

	public int getHeight() {
		return height * 1265510039;
	}

	static int getWidgetId(Widget3 widget, int guard) {
		try {
			return widget.id * -1272786511;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "Widget3.getWidgetId(" + ')');
		}
	}

	/**
	 * Null when the component has no text field.
	 */
	TextEditor getTextEditor(int guard) {
		return textEditor;
	}

	Dimensions getDimensions(byte guard) {
		return dimensions;
	}

	ConfigSource getConfigSource(byte guard) {
		return configSource;
	}

	static MathUtil findHandler(Widget3 widget, int guard) {
		return widget.handler;
	}

	/**
	 * The component's extra event arguments and edit field, made on first use.
	 */
	SubState getSubState(int guard) {
		if (null == subState) {
			subState = new SubState();
		}
		return subState;
	}

	/**
	 * Sets option slot (0 to 9), growing the array to fit.
	 */
	void setOption(int slot, String option, int guard) {
		try {
			if (null == actions || actions.length <= slot) {
				String[] grown = new String[slot + 1];
				if (null != actions) {
					System.arraycopy(actions, 0, grown, 0, actions.length);
				}
				actions = grown;
			}
			actions[slot] = option;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "Widget3.setOption(" + ')');
		}
	}

	/**
	 * Sets entry index of option slot's list, growing both arrays to fit.
	 */
	void setOptionString(int slot, int index, String option, int guard) {
		try {
			if (null == optionStrings || optionStrings.length <= slot) {
				String[][] grown = new String[slot + 1][];
				if (null != optionStrings) {
					System.arraycopy(optionStrings, 0, grown, 0, optionStrings.length);
				}
				optionStrings = grown;
			}
			String[] strings = optionStrings[slot];
			if (null == strings || strings.length <= index) {
				String[] grown = new String[index + 1];
				if (null != strings) {
					System.arraycopy(strings, 0, grown, 0, strings.length);
				}
				optionStrings[slot] = grown;
			}
			optionStrings[slot][index] = option;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "Widget3.setOptionString(" + ')');
		}
	}

	void invalidate() {
		DelayedTask.markDirty(this, (byte) 8);
	}
}
