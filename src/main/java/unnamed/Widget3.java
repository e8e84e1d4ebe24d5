/*
 * Holds one interface component's decoded state and the operations that scripts and layout run on
 * it. decode fills the fields from an interface file and stores most ints encoded; activeSpriteId,
 * activeModelType and activeModelId stay plain, and the getters undo the encoding before use.
 * Sprites, fonts and sprite shapes load on demand through a WidgetStore and are cached by id,
 * while models are built on each call from the store's archive or from a given definition or
 * appearance. Type 11 components take their children from remote content in configSource:
 * setCaption or setLinkTarget point it at a url, layoutContent builds the children once the
 * content is in, and containsPoint and getSlotData answer clicks.
 */
package unnamed;

import net.runelite.api.widgets.Widget;

/**
 * An interface component. Integer fields are stored encoded like the rest of the client: each is
 * read as field * A and written as field = value * B, with the A of every reader in this tree.
 */
public class Widget3 implements Widget {

	static boolean debugAssets;

	/**
	 * Set by decode with the group in the high 16 bits and the file in the low 16, then stored
	 * encoded.
	 */
	int id;
	int parentId = -308934103;
	int childIndex = -871583011;
	int parentIndex = 42374895;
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
	int childEnd = -561813503;
	int itemId = 1935253657;
	int itemQuantity;
	int color;
	int spriteId = -1642891541;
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
	int animationId = 1443271579;
	int activeAnimationId = 1057712131;
	int frameIndex;
	int frameCycle;
	int frameTick;
	int rotationSpeed;
	int quantityMode;
	int aspectWidth;
	int aspectHeight;
	int fontId = -718291687;
	int gap;
	int slot;
	int ownerId;
	int lastDrawCycle;
	int targetValue;
	int baseValue;
	int speed;
	int animStart;
	int primaryValue;
	int secondaryValue;
	int selectedSlot;

	/**
	 * Comes from bit 1 of decode's flags byte; bits 2, 4, 8, 16, 32 and 64 set hidden, filled,
	 * textShadowed, tiled, orthographic and lineMirrored.
	 */
	boolean isIf3;
	boolean hidden;
	boolean visible;
	boolean dynamic;
	boolean filled;
	boolean tiled;
	boolean bold;
	boolean italic;
	/**
	 * Set by script ops 1005 and 1006 (FriendsIgnoreManager); nothing in the tree reads them yet.
	 */
	boolean noClickThrough;
	boolean noScrollThrough;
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

	String text = "";
	String activeText = "";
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

	/**
	 * Listeners that scripts set with opcodes 1400 to 1435 (ResourceQueue.runScriptOp), named by
	 * their opcode, with the extra ints of 1407, 1414 and 1415.
	 */
	Object[] args1400;
	Object[] args1401;
	Object[] args1402;
	Object[] args1403;
	Object[] args1404;
	Object[] args1405;
	Object[] args1406;
	Object[] args1407;
	Object[] args1408;
	Object[] args1409;
	Object[] args1410;
	Object[] args1411;
	Object[] args1412;
	Object[] args1414;
	Object[] args1415;
	Object[] args1416;
	Object[] args1417;
	Object[] args1418;
	Object[] args1419;
	Object[] args1420;
	Object[] args1421;
	Object[] args1422;
	Object[] args1423;
	Object[] args1424;
	Object[] args1425;
	Object[] args1426;
	Object[] args1427;
	Object[] args1428;
	Object[] args1429;
	Object[] args1430;
	Object[] args1431;
	Object[] args1434;
	Object[] args1435;
	int[] intArgs1407;
	int[] intArgs1414;
	int[] intArgs1415;

	int[] itemIds;
	int[] itemQuantities;
	int[] conditionOperators;
	int[] scriptValues;
	int[] frameWidths;
	int[] frameHeights;
	int[] keys;
	int[] values;
	int[] entries;
	int[] entryValues;
	int[][] scripts;
	byte[][] frameData;
	byte[][] frameExtra;

	/**
	 * layoutContent builds this for type 11 components and skips the build while it is already
	 * set; getChild reads it with a bounds check.
	 */
	Widget3[] children;
	Widget3 parent;
	Widget3 linkedComponent;
	/**
	 * Stays Mode3.ZERO until decode looks up the mode byte.
	 */
	Mode3 modeRef = Mode3.ZERO;
	PlayerAppearance appearance;
	ScriptInterpreter subState;
	/**
	 * Made on first use by setCaption, setLinkTarget or setTextChecked, which all fill the one
	 * field; the click methods read it.
	 */
	ConfigSource configSource;
	/**
	 * The picture of a sprite component that a message panel made from an image of its remote
	 * content (layoutContent): drawn in place of spriteId.
	 */
	RemoteImage remoteImage;

	/**
	 * The sprite and model shown while the conditions hold (Requirements.meetsConditions), for
	 * components that are not IF3. Plain values.
	 */
	int activeSpriteId = -1;
	/**
	 * 0 means no active model, and getModel then keeps the stored pair.
	 */
	int activeModelType;
	int activeModelId = -1;

	Widget3() {
	}

	/**
	 * A copy of source, field by field; the arrays and the objects it refers to are shared.
	 */
	Widget3(Widget3 source) {
		id = source.id;
		parentId = source.parentId;
		childIndex = source.childIndex;
		parentIndex = source.parentIndex;
		type = source.type;
		contentType = source.contentType;
		x = source.x;
		y = source.y;
		width = source.width;
		height = source.height;
		xRef = source.xRef;
		yRef = source.yRef;
		rawWidth = source.rawWidth;
		rawHeight = source.rawHeight;
		sizeModeX = source.sizeModeX;
		sizeModeY = source.sizeModeY;
		widthMode = source.widthMode;
		heightMode = source.heightMode;
		scrollX = source.scrollX;
		scrollY = source.scrollY;
		scrollWidth = source.scrollWidth;
		scrollHeight = source.scrollHeight;
		childStart = source.childStart;
		childEnd = source.childEnd;
		itemId = source.itemId;
		itemQuantity = source.itemQuantity;
		color = source.color;
		spriteId = source.spriteId;
		activeColor = source.activeColor;
		hoverColor = source.hoverColor;
		activeHoverColor = source.activeHoverColor;
		transparency = source.transparency;
		secondaryTransparency = source.secondaryTransparency;
		textXAlignment = source.textXAlignment;
		textYAlignment = source.textYAlignment;
		textLineHeight = source.textLineHeight;
		lineWidth = source.lineWidth;
		outline = source.outline;
		shadowColor = source.shadowColor;
		spriteAngle = source.spriteAngle;
		modelId = source.modelId;
		modelType = source.modelType;
		modelOffsetX = source.modelOffsetX;
		modelOffsetY = source.modelOffsetY;
		rotationX = source.rotationX;
		rotationY = source.rotationY;
		rotationZ = source.rotationZ;
		modelZoom = source.modelZoom;
		animationId = source.animationId;
		activeAnimationId = source.activeAnimationId;
		frameIndex = source.frameIndex;
		frameCycle = source.frameCycle;
		frameTick = source.frameTick;
		rotationSpeed = source.rotationSpeed;
		quantityMode = source.quantityMode;
		aspectWidth = source.aspectWidth;
		aspectHeight = source.aspectHeight;
		fontId = source.fontId;
		gap = source.gap;
		slot = source.slot;
		ownerId = source.ownerId;
		lastDrawCycle = source.lastDrawCycle;
		targetValue = source.targetValue;
		baseValue = source.baseValue;
		speed = source.speed;
		animStart = source.animStart;
		primaryValue = source.primaryValue;
		secondaryValue = source.secondaryValue;
		selectedSlot = source.selectedSlot;
		isIf3 = source.isIf3;
		hidden = source.hidden;
		visible = source.visible;
		dynamic = source.dynamic;
		filled = source.filled;
		tiled = source.tiled;
		bold = source.bold;
		italic = source.italic;
		clipped = source.clipped;
		interactive = source.interactive;
		locked = source.locked;
		lineMirrored = source.lineMirrored;
		modelTransparent = source.modelTransparent;
		opaqueWhileDragged = source.opaqueWhileDragged;
		orthographic = source.orthographic;
		textShadowed = source.textShadowed;
		hasDataText = source.hasDataText;
		hasFrameData = source.hasFrameData;
		stateFlag = source.stateFlag;
		toggleFlag = source.toggleFlag;
		text = source.text;
		activeText = source.activeText;
		tooltip = source.tooltip;
		hint = source.hint;
		dataText = source.dataText;
		opBase = source.opBase;
		displayName = source.displayName;
		primaryText = source.primaryText;
		secondaryText = source.secondaryText;
		actions = source.actions;
		optionStrings = source.optionStrings;
		eventArgs = source.eventArgs;
		clickArgs = source.clickArgs;
		listenerArgs = source.listenerArgs;
		resizeListener = source.resizeListener;
		onOpListener = source.onOpListener;
		actionArguments = source.actionArguments;
		args1400 = source.args1400;
		args1401 = source.args1401;
		args1402 = source.args1402;
		args1403 = source.args1403;
		args1404 = source.args1404;
		args1405 = source.args1405;
		args1406 = source.args1406;
		args1407 = source.args1407;
		args1408 = source.args1408;
		args1409 = source.args1409;
		args1410 = source.args1410;
		args1411 = source.args1411;
		args1412 = source.args1412;
		args1414 = source.args1414;
		args1415 = source.args1415;
		args1416 = source.args1416;
		args1417 = source.args1417;
		args1418 = source.args1418;
		args1419 = source.args1419;
		args1420 = source.args1420;
		args1421 = source.args1421;
		args1422 = source.args1422;
		args1423 = source.args1423;
		args1424 = source.args1424;
		args1425 = source.args1425;
		args1426 = source.args1426;
		args1427 = source.args1427;
		args1428 = source.args1428;
		args1429 = source.args1429;
		args1430 = source.args1430;
		args1431 = source.args1431;
		args1434 = source.args1434;
		args1435 = source.args1435;
		intArgs1407 = source.intArgs1407;
		intArgs1414 = source.intArgs1414;
		intArgs1415 = source.intArgs1415;
		itemIds = source.itemIds;
		itemQuantities = source.itemQuantities;
		conditionOperators = source.conditionOperators;
		scriptValues = source.scriptValues;
		frameWidths = source.frameWidths;
		frameHeights = source.frameHeights;
		keys = source.keys;
		values = source.values;
		entries = source.entries;
		entryValues = source.entryValues;
		scripts = source.scripts;
		frameData = source.frameData;
		frameExtra = source.frameExtra;
		children = source.children;
		parent = source.parent;
		linkedComponent = source.linkedComponent;
		modeRef = source.modeRef;
		appearance = source.appearance;
		subState = source.subState;
		configSource = source.configSource;
		remoteImage = source.remoteImage;
		activeSpriteId = source.activeSpriteId;
		activeModelType = source.activeModelType;
		activeModelId = source.activeModelId;
	}

	@Override
	public Widget getChild(int index) {
		// An index below 0 or past the end, or no children at all, gives null instead of throwing.
		return null != children && index >= 0 && index < children.length ? children[index] : null;
	}

	@Override
	public int getItemId() {
		// Undoes the stored encoding before returning; getWidth, getHeight and getWidgetId follow
		// the same pattern.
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
			// Gives back the packed group and file that decode stored.
			return widget.id * -1272786511;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "Widget3.getWidgetId(" + ')');
		}
	}

	/**
	 * Null when the component has no text field.
	 */
	TextEditor getTextEditor(int guard) {
		return null != subState ? subState.eventQueue : null;
	}

	Dimensions getDimensions(byte guard) {
		// Like getTextEditor, this gives null while subState is unset.
		return null != subState ? subState.scheduler : null;
	}

	ConfigSource getConfigSource(byte guard) {
		return configSource;
	}

	/**
	 * Op 1707: whether the component's conditions hold, the test its by-id twin 2707 makes.
	 */
	static boolean checkFlag(Widget3 widget, byte guard) {
		return Requirements.meetsConditions(widget, (byte) 0);
	}

	/**
	 * Ops 1709/2709 (type 11 components): the string field named key of the component's remote
	 * content, or null when it has no such field or no content has loaded.
	 */
	static String applyString(Widget3 widget, String key, int guard) {
		ConfigSource source = widget.getConfigSource((byte) 0);
		// A source that exists but has no data yet also gives null.
		return null != source && source.hasData() ? source.getStringValue(key) : null;
	}

	static MathUtil findHandler(Widget3 widget, int guard) {
		// Null while subState is unset, the same as the other subState getters.
		return null != widget.subState ? widget.subState.bufferPool : null;
	}

	/**
	 * The text field's state (editor, its listeners' arguments, its colours and its number
	 * format), or null when the component has none: ScreenUtils.setupListeners makes it for type
	 * 12 components.
	 */
	ScriptInterpreter getSubState(int guard) {
		return subState;
	}

	/**
	 * The component's font (fontId), or null while it has not arrived or when it has none.
	 */
	ClippedSprite getFont(WidgetStore store, byte guard) {
		try {
			// Decodes the stored id; -1 means the component has no font.
			int font = fontId * -536891177;
			if (-1 == font) {
				return null;
			}

			ClippedSprite cached = (ClippedSprite) store.fonts.get((long) font);
			if (null != cached) {
				return cached;
			}

			// A failed load is not cached, so each later call tries again until the font arrives.
			ClippedSprite loaded = SpriteLoader.loadSpriteSheet(store.spriteArchive, store.fontArchive, font, 0);
			if (null != loaded) {
				// The font cache is keyed by the font id widened to long.
				store.fonts.put(loaded, (long) font);
			}

			return loaded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "Widget3.getFont(" + ')');
		}
	}

	/**
	 * The component's sprite, or its active sprite when active is set and it has one (components
	 * that are not IF3). Null while the sprite has not arrived or when there is none. Sprites are
	 * kept in cache by id.
	 */
	static Model2 getSprite(Widget3 widget, WidgetStore store, boolean active, MemoryCache cache, byte guard) {
		try {
			// A remote image takes precedence over both sprite ids, so content-built children
			// never load from the archive.
			if (null != widget.remoteImage) {
				return widget.remoteImage.getImage();
			}

			// The plain active id is used only when active is set and the id is not -1; otherwise
			// the encoded spriteId is decoded.
			int sprite = active && -1 != widget.activeSpriteId ? widget.activeSpriteId : widget.spriteId * 926907965;
			if (-1 == sprite) {
				return null;
			}

			Model2 cached = (Model2) cache.get((long) sprite);
			if (null != cached) {
				return cached;
			}

			Model2 loaded = SpriteLoader.loadFrame(store.spriteArchive, sprite, 0);
			// Only a loaded sprite is cached, so an absent one is requested again on every call.
			if (null != loaded) {
				cache.put(loaded, (long) sprite);
			}

			return loaded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "Widget3.getSprite(" + ')');
		}
	}

	/**
	 * The shape of the component's sprite: for each row, the first opaque column and the width of
	 * the opaque run up to the last one. Null while the sprite is not there.
	 */
	Region getRegion(WidgetStore store, boolean active) {
		// Loads the sprite first; the region cache is checked only once the sprite is present.
		Model2 sprite = getSprite(this, store, active, store.sprites, (byte) 0);
		if (null == sprite) {
			return null;
		}

		// Picks the id the same way getSprite does, so the region matches the sprite it was
		// measured from.
		int sprite_id = active && -1 != activeSpriteId ? activeSpriteId : spriteId * 926907965;
		// Regions of remote images are never cached, because no sprite id names them.
		Region cached = null != remoteImage ? null : (Region) store.regions.get((long) sprite_id);
		if (null != cached) {
			return cached;
		}

		int[] starts = new int[sprite.height];
		int[] spans = new int[sprite.height];
		for (int row = 0; row < sprite.height; ++row) {
			int first = -1;
			int last = -1;
			for (int column = 0; column < sprite.width; ++column) {
				// A pixel value of 0 counts as transparent and any other value as opaque.
				if (0 != sprite.pixels[column + row * sprite.width]) {
					if (-1 == first) {
						first = column;
					}

					last = column;
				}
			}

			// A row without an opaque pixel gets a run that holds no column.
			starts[row] = -1 == first ? 0 : first;
			// A row 0, a, 0, b, 0 gives start 1 and span 2; the gap inside the run counts as
			// covered.
			spans[row] = -1 == first ? -1 : last - first;
		}

		Region region = new Region(sprite.width, sprite.height, spans, starts, 0);
		if (null == remoteImage) {
			store.regions.put(region, (long) sprite_id);
		}
		return region;
	}

	/**
	 * The model of a type 6 component, or its active model when active is set (not IF3), posed at
	 * frame of animation when one is given. Model type 1 is a model of the store's model archive,
	 * 2 and 6 the given definition's model, 3 the given appearance.
	 */
	Model getModel(WidgetStore store, Animation animation, int frame, boolean active, PlayerAppearance playerAppearance, LocDefinition definition, ActorExtra objectState, byte guard) {
		try {
			// Both stored values are decoded first; the plain active pair replaces them only when
			// active is set and activeModelType is not 0.
			int kind = modelType * -1763834903;
			int model_id = modelId * 1051524411;
			if (active && 0 != activeModelType) {
				kind = activeModelType;
				model_id = activeModelId;
			}

			Model model;
			if (1 == kind) {
				ModelMesh mesh = ModelMesh.loadModel(store.modelArchive, model_id, 0);
				if (null == mesh) {
					return null;
				}

				// Only this branch reaches the animation step below; the other kinds return their
				// posed model directly.
				model = mesh.light();
			} else if (2 == kind || 6 == kind) {
				if (null == definition) {
					return null;
				}

				// The definition poses its own model.
				return definition.getModel(animation, frame, objectState, 0);
			} else if (3 == kind) {
				// The appearance poses its own model.
				return null == playerAppearance ? null : playerAppearance.getPosedModelOffset(animation, frame, null, -1, (byte) 0);
			} else {
				// Kind 0, and any kind not listed, gives no model.
				return null;
			}

			if (null != model && null != animation) {
				// Poses the lit mesh at the given frame.
				model = animation.animate(model, frame, (byte) 0);
			}

			return model;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "Widget3.getModel(" + ')');
		}
	}

	/**
	 * Reads the component from its file of the interface archive (group = interface, file =
	 * component). The format is the one WidgetStore documents.
	 */
	void decode(Buffer buffer, int group, int file) {
		// Group 3, file 5 packs to (3 << 16) + 5 = 196613 before encoding.
		id = ((group << 16) + file) * -924788911;
		// One flags byte holds seven booleans, which are set at scattered points below, all from
		// this byte.
		int flags = buffer.readUnsignedByte(0);
		isIf3 = 0 != (flags & 1);
		hidden = 0 != (flags & 2);
		// Each field is multiplied by its own constant as it is stored, so a new field must be
		// written with the constant its readers expect; the read order is the file format.
		type = buffer.readUnsignedByte(0) * -1221503451;
		contentType = buffer.readUnsignedShort(0) * -1659248103;
		xRef = buffer.readShort((short) 0) * -1623520107;
		yRef = buffer.readShort((short) 0) * -1170291219;
		rawWidth = buffer.readUnsignedShort(0) * 1071145533;
		rawHeight = buffer.readUnsignedShort(0) * 576163689;
		sizeModeX = buffer.readUnsignedByte(0) * 493376943;
		sizeModeY = buffer.readUnsignedByte(0) * -1359554155;
		widthMode = buffer.readUnsignedByte(0) * 978427747;
		heightMode = buffer.readUnsignedByte(0) * 405505641;
		// The parent is named by its file in the same interface; 65535 for none.
		int parent = buffer.readUnsignedShort(0);
		// Parent 7 in group 3 gives (3 << 16) + 7 = 196615, and 65535 gives -1.
		parentId = (65535 == parent ? -1 : (group << 16) + parent) * 308934103;
		scrollWidth = buffer.readUnsignedShort(0) * -1821879401;
		scrollHeight = buffer.readUnsignedShort(0) * -635545275;
		text = buffer.readString();
		activeText = buffer.readString();
		// Read signed, so a stored -1 reaches getFont as no font.
		fontId = buffer.readSignedShort((short) 0) * 718291687;
		color = buffer.readInt((byte) 0) * 1678804715;
		activeColor = buffer.readInt((byte) 0) * 2095022881;
		hoverColor = buffer.readInt((byte) 0) * -1604877651;
		activeHoverColor = buffer.readInt((byte) 0) * 1685671821;
		filled = 0 != (flags & 4);
		// The mode byte is matched against the type list, and modeRef takes whatever node that
		// lookup returns.
		modeRef = (Mode3) ResourceQueue.findMatchingNode(NameBlock.createTypeList((byte) 0), buffer.readUnsignedByte(0), 0);
		transparency = buffer.readUnsignedByte(0) * -1571774211;
		secondaryTransparency = buffer.readUnsignedByte(0) * -678796389;
		textXAlignment = buffer.readUnsignedByte(0) * 332911443;
		textYAlignment = buffer.readUnsignedByte(0) * 1102930567;
		textLineHeight = buffer.readUnsignedByte(0) * 136210725;
		textShadowed = 0 != (flags & 8);
		spriteId = buffer.readInt((byte) 0) * 1642891541;
		// The active sprite, active model type and active model id are stored plain, unlike the
		// fields around them, and are read without decoding.
		activeSpriteId = buffer.readInt((byte) 0);
		spriteAngle = buffer.readUnsignedShort(0) * -1093986327;
		tiled = 0 != (flags & 16);
		outline = buffer.readUnsignedByte(0) * -1639339995;
		shadowColor = buffer.readInt((byte) 0) * 1315705281;
		modelType = buffer.readUnsignedByte(0) * 991495257;
		modelId = buffer.readInt((byte) 0) * -2047028237;
		activeModelType = buffer.readUnsignedByte(0);
		activeModelId = buffer.readInt((byte) 0);
		animationId = buffer.readInt((byte) 0) * -1443271579;
		activeAnimationId = buffer.readInt((byte) 0) * -1057712131;
		modelOffsetX = buffer.readShort((short) 0) * -1108364179;
		modelOffsetY = buffer.readShort((short) 0) * -364501185;
		rotationX = buffer.readUnsignedShort(0) * 1987634253;
		rotationY = buffer.readUnsignedShort(0) * -1616848587;
		rotationZ = buffer.readUnsignedShort(0) * -2077517609;
		modelZoom = buffer.readUnsignedShort(0) * 468493449;
		rotationSpeed = buffer.readInt((byte) 0) * -1044006357;
		orthographic = 0 != (flags & 32);
		lineWidth = buffer.readUnsignedByte(0) * -1903834857;
		lineMirrored = 0 != (flags & 64);
		itemId = buffer.readInt((byte) 0) * -1935253657;
		itemQuantity = buffer.readInt((byte) 0) * 1179582589;
		tooltip = buffer.readString();
		opBase = buffer.readString();
		displayName = buffer.readString();
		// Each array below stays null when its count is 0, so readers must treat null as empty.
		int count = buffer.readUnsignedByte(0);
		if (count > 0) {
			actions = new String[count];
			for (int i = 0; i < count; ++i) {
				actions[i] = buffer.readString();
			}
		}

		// Items of an inventory component, ids stored plus one (0 for an empty slot).
		count = buffer.readUnsignedShort(0);
		if (count > 0) {
			itemIds = new int[count];
			itemQuantities = new int[count];
			for (int i = 0; i < count; ++i) {
				// Stored plus one: item id 4 is stored as 5, and 0 marks an empty slot.
				itemIds[i] = buffer.readUnsignedShort(0);
				itemQuantities[i] = buffer.readInt((byte) 0);
			}
		}

		// Conditions: operator, value, and the value script each one tests.
		count = buffer.readUnsignedByte(0);
		if (count > 0) {
			conditionOperators = new int[count];
			scriptValues = new int[count];
			for (int i = 0; i < count; ++i) {
				conditionOperators[i] = buffer.readUnsignedByte(0);
				scriptValues[i] = buffer.readInt((byte) 0);
			}
		}

		count = buffer.readUnsignedByte(0);
		if (count > 0) {
			scripts = new int[count][];
			for (int i = 0; i < count; ++i) {
				// Each script is a u16 length followed by that many i32 values.
				int length = buffer.readUnsignedShort(0);
				scripts[i] = new int[length];
				for (int j = 0; j < length; ++j) {
					scripts[i][j] = buffer.readInt((byte) 0);
				}
			}
		}

		// The six listeners follow in this fixed order, and any of them may be null.
		eventArgs = readListener(buffer);
		clickArgs = readListener(buffer);
		listenerArgs = readListener(buffer);
		resizeListener = readListener(buffer);
		onOpListener = readListener(buffer);
		actionArguments = readListener(buffer);
	}

	/**
	 * A script listener: a count, then each argument as a type byte (0 int, 1 string) and its
	 * value; the first argument is the script id. Null for a count of 0.
	 */
	static Object[] readListener(Buffer buffer) {
		int count = buffer.readUnsignedByte(0);
		if (0 == count) {
			return null;
		}

		Object[] arguments = new Object[count];
		for (int i = 0; i < count; ++i) {
			if (0 == buffer.readUnsignedByte(0)) {
				// A type byte of 0 reads an int; any other value reads a string.
				arguments[i] = new Integer(buffer.readInt((byte) 0));
			} else {
				arguments[i] = buffer.readString();
			}
		}

		return arguments;
	}

	/**
	 * Points the component's remote content (its ConfigSource, made on first use) at url: the
	 * content is fetched through worker and key, when not empty, replaces the source's key.
	 */
	void setCaption(String url, String key, RequestWorker worker, long userId) {
		// The source is made once and reused, so later calls repoint that same source.
		if (null == configSource) {
			configSource = new ConfigSource();
		}

		configSource.setSource(url, key, worker, (byte) 8);
	}

	/**
	 * Type 11: once its remote content is in (state 2), the component's children are made from it
	 * (Message.createLayout), each placed by its fractions of the component's size and laid out: a
	 * sprite for each image, showing it as fetched, then a text for each label, over the images.
	 */
	void layoutContent(int guard) {
		// Runs at most once per component, since a component that already has children returns at
		// once, and it waits until the source reaches state 2.
		if (null != children || null == configSource || 2 != configSource.getStateCode()) {
			return;
		}

		Message message = configSource.data;
		// Images come first and labels after, so labels draw over images, and the index runs on
		// across both lists: 2 images and 1 label give children 0, 1 and 2.
		children = new Widget3[message.images.size() + message.labels.size()];
		int index = 0;
		for (Object entry : message.images) {
			GroundTiles image = (GroundTiles) entry;
			Widget3 sprite = Message.createLayout(5, this, index, 0, 0, 0, 0, image.offsets, 0);
			// The child shows the fetched image, which getSprite prefers over any sprite id.
			sprite.remoteImage = new RemoteImage(image.model);
			children[index++] = sprite;
		}

		for (Object entry : message.labels) {
			ModelInfo label = (ModelInfo) entry;
			Widget3 caption = Message.createLayout(4, this, index, 0, 0, 0, 0, label.matrix, 0);
			caption.text = label.label;
			// Label values are written encoded, like decode's, so the font getter and the
			// alignment readers decode them as usual.
			caption.fontId = label.flags * -907476529;
			caption.textXAlignment = label.scaleFactor * -221015773;
			caption.textYAlignment = label.baseIndex * 1441953073;
			children[index++] = caption;
		}

		// Lays out children 0 to length - 1 inside this component's id and its decoded width and
		// height.
		SocketStream.updateWidgets(children, 0, children.length - 1, id * -1272786511, -1, width * 624892547, height * 1265510039, false, 1412665573);
		// Redraws the component now that its children exist.
		invalidate();
	}

	/**
	 * Op 1207: the component's player model becomes a copy of source, which ops 1208-1210 then
	 * change (model type 7 draws it). What the flag selects is not shown by any code; it is not read.
	 */
	void setProfile(PlayerAppearance source, boolean flag, int guard) {
		appearance = new PlayerAppearance(source);
	}

	/**
	 * Op 1151: points the component's remote content at url (key picks the entry of a version-2
	 * table) and gives it a tracker reporting to endpoint for this device. The session id and user
	 * hash are already filled into url.
	 */
	void setLinkTarget(String url, String key, String endpoint, String deviceId, String userHash, RequestWorker worker, int guard) {
		if (null == configSource) {
			configSource = new ConfigSource();
		}

		configSource.initTracker(key, endpoint, deviceId);
		// The key picks the table entry, and the tracker set just before receives the same key.
		configSource.setSource(url, key, worker, (byte) 8);
	}

	/**
	 * Fills the component's remote content (made on first use) from the JSON text json.
	 */
	void setTextChecked(String json, RequestWorker worker, byte guard) {
		if (null == configSource) {
			configSource = new ConfigSource();
		}

		// The JSON fills the same source field that setCaption and setLinkTarget point at a url.
		configSource.parseJson(json, worker);
	}

	/**
	 * Sets option slot (0 to 9), growing the array to fit.
	 */
	void setOption(int slot, String option, int guard) {
		try {
			// The array grows to exactly slot + 1: with 2 actions and slot 5 it becomes 6 long,
			// with entries 2 to 4 null and existing entries kept.
			if (null == actions || actions.length <= slot) {
				String[] grown = new String[slot + 1];
				if (null != actions) {
					System.arraycopy(actions, 0, grown, 0, actions.length);
				}
				actions = grown;
			}
			actions[slot] = option;
		} catch (RuntimeException e) {
			// A negative slot throws inside the try and is rethrown wrapped with the method name.
			throw ErrorWrapper.wrap(e, "Widget3.setOption(" + ')');
		}
	}

	/**
	 * Sets entry index of option slot's list, growing both arrays to fit.
	 */
	void setOptionString(int slot, int index, String option, int guard) {
		try {
			// The outer array grows first, then the slot's inner list, each to exactly the index
			// needed, and existing entries keep their places.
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
		// applyX, applyY and layoutContent all call this to get the component redrawn.
		DelayedTask.markDirty(this, (byte) 8);
	}

	/**
	 * Called by the layout (ClientStore.layoutWidget) once it has moved x, and applyY once it has
	 * moved y: the component is drawn again.
	 */
	void applyX(int guard) {
		invalidate();
	}

	void applyY(int guard) {
		invalidate();
	}

	/**
	 * Op 1131: the component's position reference, as op 1000 sets it without the alignment modes.
	 */
	void setPosition(int x, int y, int guard) {
		// Encoded with the same constants that decode uses for xRef and yRef, so readers decode
		// the values unchanged.
		xRef = x * -1623520107;
		yRef = y * -1170291219;
	}

	/**
	 * Op 1132: the option text of slot, as setOption.
	 */
	static void applyOption(Widget3 widget, String option, int slot, byte guard) {
		widget.setOption(slot, option, 0);
	}

	/**
	 * Whether a click at x, y (relative to the component, less offsetX, offsetY) falls in the click
	 * bounds of its remote content (ConfigSource.getClickBounds: left, top, right, bottom as
	 * fractions of the component's size). False while no content has loaded.
	 */
	boolean containsPoint(int x, int y, int offsetX, int offsetY, int guard) {
		if (null == configSource || !configSource.hasData()) {
			return false;
		}

		float[] bounds = configSource.getClickBounds();
		// Converts the point to fractions of the decoded size: width 200, x 50 and offsetX 0 give
		// 0.25, which is inside bounds of 0.2 to 0.8.
		float fx = (float) (x - offsetX) / (width * 624892547);
		float fy = (float) (y - offsetY) / (height * 1265510039);
		// Left and top are inclusive and right and bottom exclusive; a zero width or height gives
		// an infinite or NaN fraction, which falls outside finite bounds.
		return fx >= bounds[0] && fx < bounds[2] && fy >= bounds[1] && fy < bounds[3];
	}

	/**
	 * What a click on the remote content does (ConcurrentMidiTask): 0 opens getTarget, 1 sends
	 * getSlotData to the server. Content whose behaviour carries number options sends them; other
	 * content opens its endpoint.
	 */
	int getActionType(int guard) {
		// Rebuilds the slot data on every call: three number options mean send, and fewer mean
		// open.
		return null != getSlotData(guard) ? 1 : 0;
	}

	/**
	 * The endpoint of the remote content's behaviour: the page a click opens.
	 */
	String getTarget(int guard) {
		// Reads configSource without a null check, so it must already exist.
		return configSource.getDisplayTitle();
	}

	/**
	 * The first three number options of the remote content's behaviour, in their order, or null
	 * when it has fewer.
	 */
	int[] getSlotData(int guard) {
		int[] values = new int[3];
		int count = 0;
		// Only ConfigOption items count, and any after the third are skipped: options 4, text, 7,
		// 9 and 2 give 4, 7 and 9.
		for (Object option : configSource.getItems()) {
			if (count < 3 && option instanceof ConfigOption) {
				values[count++] = ((ConfigOption) option).getSlot(0);
			}
		}

		// Fewer than three number options give null rather than a partial array.
		return count == 3 ? values : null;
	}
}
