// Stand-in for the game's cache data: writes the cache folder that stubs/fileserver/FileServer.java serves, holding the plainest working data.
package cachedata;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Writes the cache folder the file-server stand-in serves: folder/index/group.dat, each group's
 * container (compression 2, gzip: the compression byte, the packed length and the unpacked length,
 * then the gzip stream); folder/255/index.dat, each archive's reference table (protocol 6, a
 * container too); folder/255/255.dat, the table of each archive's reference-table CRC and version,
 * stored (compression 0). Every file is written in the form the client's own reader takes it.
 *
 * The data is the plainest the client's jobs need. Art is a blank placeholder of the size the
 * code draws it at: sprites are transparent, font glyphs are empty boxes, the title image is
 * black, the one model is a grey box. The title song plays four notes on one patch, whose sample
 * is a sound effect, a sine tone. The map square 50_50 (tiles 3200-3263 by 3200-3263) is flat
 * grass with one box loc at 3232, 3234; loc, NPC, item and identity kit 0 show the box model;
 * the world map has one area, that square, in the grass colour, with one element on it (a
 * labelled icon). The root interface the game server opens at login holds the scene's viewport
 * (with the box model turning in its corner), the minimap, the world map, a message panel, a chat
 * line and a friends panel, with the scripts they run, a box with a hover colour, a tooltip, a
 * continue text and a component with a target row.
 * Archives no job reads from hold no data.
 *
 * Start: java cachedata.CacheBuilder [folder (cache)] [message panels' base URL
 * (http://127.0.0.1:8080/, the world-list stand-in, which serves them)]
 */
public class CacheBuilder {

	static final Charset CP1252 = Charset.forName("windows-1252");

	/**
	 * The archives by id, as client.java numbers them: 0 animations, 1 skeletons, 2 configs, 3
	 * interfaces, 4 sound effects, 5 maps, 6 music, 7 models, 8 sprites, 9 textures, 10 binary, 11
	 * jingles, 12 scripts, 13 fonts, 14 vorbis, 15 instruments, 16 world map data, 17 world map
	 * geography, 18 world map, 19 database table indexes.
	 */
	static final int ARCHIVE_COUNT = 20;
	static final int CONFIGS = 2;
	static final int INTERFACES = 3;
	static final int SOUND_EFFECTS = 4;
	static final int MAPS = 5;
	static final int MUSIC = 6;
	static final int MODELS = 7;
	static final int SPRITES = 8;
	static final int TEXTURES = 9;
	static final int BINARY = 10;
	static final int SCRIPTS = 12;
	static final int FONTS = 13;
	static final int INSTRUMENTS = 15;
	static final int WORLD_MAP_DATA = 16;
	static final int WORLD_MAP = 18;

	/**
	 * The config groups: 1 underlays, 3 identity kits, 6 locs, 9 NPCs, 10 items, 33 health bars.
	 */
	static final int UNDERLAYS = 1;
	static final int KITS = 3;
	static final int LOCS = 6;
	static final int NPCS = 9;
	static final int ITEMS = 10;
	static final int HEALTH_BARS = 33;

	/**
	 * The one map square and the one model.
	 */
	static final int REGION_X = 50;
	static final int REGION_Y = 50;
	static final int BOX_MODEL = 0;
	static final int GRASS = 0x3f7f2f;

	/**
	 * The one world map area, and the name its files in the world map archive go by.
	 */
	static final String AREA = "main";

	final Archive[] archives = new Archive[ARCHIVE_COUNT];

	/**
	 * Where the message panel's page is fetched from: the world-list stand-in serves its folder
	 * messages/ there.
	 */
	final String panelBase;
	int plainFont;

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "cache");
		CacheBuilder builder = new CacheBuilder(args.length > 1 ? args[1] : "http://127.0.0.1:8080/");
		builder.build();
		builder.write(folder);
		System.out.println("cache written to " + folder.getAbsolutePath());
	}

	CacheBuilder(String panelBase) {
		this.panelBase = panelBase;
		for (int id = 0; id < ARCHIVE_COUNT; id++) {
			archives[id] = new Archive();
		}
	}

	void build() throws IOException {
		addFonts();
		addTitleScreen();
		addGameSprites();
		addRootInterface();
		addPlayerState();
		addStringOpsLine();
		addHoverComponents();
		addContinueComponent();
		addTargetComponent();
		addBinary();
		addModels();
		addTextures();
		addConfigs();
		addMapSquare();
		addWorldMap();
		addMusic();
		addWorldAroundPlayer();
		fillRootInterface();
	}

	// --- the title and login screens (CacheManager.loadTitleScreen, GameApplet.drawInterfaceScreen) ---

	void addTitleScreen() throws IOException {
		Archive sprites = archives[SPRITES];
		// The logo stands centred at the top of the 765 by 503 layout, above the login box at 171.
		sprites.add("logo", sheet(1, 300, 150));
		sprites.add("logo_deadman_mode", sheet(1, 300, 150));
		sprites.add("logo_seasonal_mode", sheet(1, 300, 150));
		sprites.add("logo_speedrunning", sheet(1, 300, 150));
		// The login box, drawn at loginBoxX, 171 and centred on loginBoxX + 180, 271.
		sprites.add("titlebox", sheet(1, 360, 200));
		// Buttons are drawn at their centre - 73, - 20 and clicked within 75 by 20 of it.
		sprites.add("titlebutton", sheet(1, 147, 41));
		sprites.add("titlebutton_large", sheet(1, 218, 68));
		sprites.add("play_now_text", sheet(1, 96, 32));
		// Loaded and not kept.
		sprites.add("titlebutton_wide42,1", sheet(1, 200, 42));
		// FireEffect seeds its 128-wide flames from one of 12 rune shapes, placed 16 px in.
		sprites.add("runes", sheet(12, 64, 64));
		// The music toggle: sprite 0 on, 1 off, in the 40 by 40 corner at 725, 463.
		sprites.add("title_mute", sheet(2, 40, 40));
		sprites.add("options_radio_buttons,0", sheet(1, 15, 15));
		sprites.add("options_radio_buttons,2", sheet(1, 15, 15));
		sprites.add("options_radio_buttons,4", sheet(1, 15, 15));
		sprites.add("options_radio_buttons,6", sheet(1, 15, 15));
		// The world list: a cell background per WorldType (88 by 19), a flag per location for free
		// and members worlds, the four sort arrows, the two legend stars, the page arrows and the
		// 100 by 35 world button.
		sprites.add("sl_back", sheet(16, 88, 19));
		sprites.add("sl_flags", sheet(16, 20, 13));
		sprites.add("sl_arrows", sheet(4, 15, 15));
		sprites.add("sl_stars", sheet(2, 10, 10));
		sprites.add("leftarrow", sheet(1, 30, 30));
		sprites.add("rightarrow", sheet(1, 30, 30));
		sprites.add("sl_button", sheet(1, 100, 35));
		// The left half of the title background; the client draws it again at 382 for the right.
		archives[BINARY].add("title.jpg", blankJpeg(383, 503));
	}

	/**
	 * The three fonts the client loads by name (client.loadFonts): the glyphs are a sprite sheet of
	 * 256 in the sprite archive, the metrics the file of the same group id in the font archive.
	 */
	void addFonts() {
		addFont("font_small", 6, 5, 8, 10);
		plainFont = addFont("font_plain", 7, 6, 9, 12);
		addFont("font_bold", 8, 7, 9, 12);
	}

	/**
	 * The font's metrics (RasterBase.readMetrics) are the 256 advances and the ascent; each glyph
	 * stands on the baseline. Control characters take no room, the space is blank, every other
	 * glyph is an empty box.
	 */
	int addFont(String name, int advance, int width, int height, int ascent) {
		Out metrics = new Out();
		Sheet glyphs = new Sheet(256);
		for (int c = 0; c < 256; c++) {
			boolean printable = c >= 32 && (c < 127 || c > 159);
			metrics.u8(printable ? advance : 0);
			if (printable && c != ' ') {
				byte[] box = new byte[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
							box[y * width + x] = 1;
						}
					}
				}

				glyphs.set(c, 0, ascent - height, width, height, box);
			}
		}

		metrics.u8(ascent);
		int group = archives[SPRITES].add(name, glyphs.encode(0xffffff));
		archives[FONTS].put(group, null, 0, null, metrics.bytes());
		return group;
	}

	/**
	 * The sprites drawn over actors' heads (client.loadSprites): 25 by 25 icons, the two hint
	 * arrows (0 over an NPC and a tile, 1 over a player), yellow blocks that can be seen.
	 */
	void addGameSprites() {
		Archive sprites = archives[SPRITES];
		sprites.add("headicons_pk", sheet(1, 25, 25));
		sprites.add("headicons_prayer", sheet(1, 25, 25));
		sprites.add("headicons_hint", filledSheet(2, 24, 24, 0xffff00));
	}

	// --- the root interface (client.openRootInterface) and its scripts (Script2.decodeScript) ---

	/**
	 * The root interface's group, which the game-server stand-in opens at login.
	 */
	public static final int ROOT_INTERFACE = 0;

	/**
	 * Its components, files of the group, laid out on the client's 765 by 503 canvas: the layer
	 * that holds the others, a black ground under them, the viewport the scene is drawn in
	 * (content type 1337) with the frame rate over it (1336, shown by the ::displayfps command), the
	 * minimap (1338, shaped by its sprite), the world map (1400), a message panel (type 11) and the
	 * chat line: a grey bar, then the layer in which its load script makes the text field. Then the
	 * friends panel under the viewport: a dark ground, the friends' and the ignored names (text
	 * its script fills), the layer of its name field over a grey bar, and the two controls whose
	 * ops ignore and remove the name typed there.
	 */
	static final int ROOT = 0;
	static final int GROUND = 1;
	static final int VIEWPORT = 2;
	static final int FRAME_RATE = 3;
	static final int MINIMAP = 4;
	static final int WORLD_MAP_VIEW = 5;
	static final int MESSAGE_PANEL = 6;
	static final int CHAT_BAR = 7;
	static final int CHAT_LINE = 8;
	static final int FRIENDS_PANEL = 9;
	public static final int FRIENDS_LIST = 10;
	public static final int IGNORE_LIST = 11;
	static final int NAME_BAR = 12;
	public static final int NAME_LINE = 13;
	static final int IGNORE_BUTTON = 14;
	static final int REMOVE_BUTTON = 15;
	/**
	 * In the viewport's top left corner, the box model turning about its upright axis, as the
	 * client's frames move it on.
	 */
	public static final int TURNING_MODEL = 16;

	/**
	 * The scripts (groups of the script archive): the chat line's load and Enter scripts, the
	 * message panel's load script, and the friends panel's: the lists' load and fill scripts, the
	 * name line's load and Enter scripts, the ops of the ignore and remove controls.
	 */
	static final int CHAT_LINE_LOAD = 0;
	static final int CHAT_LINE_ENTER = 1;
	static final int MESSAGE_PANEL_LOAD = 2;
	static final int LISTS_LOAD = 3;
	static final int LISTS_FILL = 4;
	static final int NAME_LINE_LOAD = 5;
	static final int NAME_LINE_ENTER = 6;
	static final int IGNORE_OP = 7;
	static final int REMOVE_OP = 8;

	/**
	 * What a script's listener arguments stand for until it runs (Location.runScript): the
	 * component the event is on and its index among its parent's created children.
	 */
	static final int EVENT_COMPONENT = -2147483645;
	static final int EVENT_CHILD_INDEX = -2147483643;

	/**
	 * The client's codes of the keys the chat line takes (ColumnSumsAlpha.keyCodes).
	 */
	static final int KEY_ENTER = 84;
	static final int KEY_BACKSPACE = 85;

	void addRootInterface() {
		Archive interfaces = archives[INTERFACES];
		int minimap = archives[SPRITES].add("minimap", filledSheet(150, 150));
		interfaces.put(ROOT_INTERFACE, null, ROOT, null, new Component(0, 0, 0, 765, 503, -1).bytes());
		interfaces.put(ROOT_INTERFACE, null, GROUND, null, new Component(3, 0, 0, 765, 503, ROOT).filled(0).bytes());
		interfaces.put(ROOT_INTERFACE, null, VIEWPORT, null, new Component(0, 4, 4, 512, 334, ROOT).content(1337).bytes());
		interfaces.put(ROOT_INTERFACE, null, FRAME_RATE, null, new Component(0, 4, 4, 512, 60, ROOT).content(1336).bytes());
		interfaces.put(ROOT_INTERFACE, null, MINIMAP, null, new Component(5, 570, 9, 150, 150, ROOT).content(1338).sprite(minimap).bytes());
		interfaces.put(ROOT_INTERFACE, null, WORLD_MAP_VIEW, null, new Component(0, 525, 170, 235, 160, ROOT).content(1400).bytes());
		interfaces.put(ROOT_INTERFACE, null, MESSAGE_PANEL, null, new Component(11, 525, 338, 235, 160, ROOT).onLoad(MESSAGE_PANEL_LOAD, EVENT_COMPONENT).bytes());
		interfaces.put(ROOT_INTERFACE, null, CHAT_BAR, null, new Component(3, 4, 478, 512, 20, ROOT).filled(0x404040).bytes());
		interfaces.put(ROOT_INTERFACE, null, CHAT_LINE, null, new Component(0, 8, 478, 504, 20, ROOT).onLoad(CHAT_LINE_LOAD, EVENT_COMPONENT).bytes());
		interfaces.put(ROOT_INTERFACE, null, FRIENDS_PANEL, null, new Component(3, 4, 342, 512, 132, ROOT).filled(0x202020).bytes());
		interfaces.put(ROOT_INTERFACE, null, FRIENDS_LIST, null, new Component(4, 8, 346, 160, 124, ROOT).text("", plainFont, 0xffffff).onLoad(LISTS_LOAD).bytes());
		interfaces.put(ROOT_INTERFACE, null, IGNORE_LIST, null, new Component(4, 172, 346, 160, 124, ROOT).text("", plainFont, 0xff8080).bytes());
		interfaces.put(ROOT_INTERFACE, null, NAME_BAR, null, new Component(3, 336, 346, 176, 20, ROOT).filled(0x404040).bytes());
		interfaces.put(ROOT_INTERFACE, null, NAME_LINE, null, new Component(0, 340, 346, 172, 20, ROOT).onLoad(NAME_LINE_LOAD, EVENT_COMPONENT).bytes());
		interfaces.put(ROOT_INTERFACE, null, IGNORE_BUTTON, null, new Component(4, 336, 374, 84, 20, ROOT).text("Ignore", plainFont, 0xffff00).op("Ignore", IGNORE_OP).bytes());
		interfaces.put(ROOT_INTERFACE, null, REMOVE_BUTTON, null, new Component(4, 428, 374, 84, 20, ROOT).text("Remove", plainFont, 0xffff00).op("Remove", REMOVE_OP).bytes());
		addTurningModel(interfaces);

		Archive scripts = archives[SCRIPTS];
		// The chat line makes its text field and gives it the keyboard (1140).
		scripts.put(CHAT_LINE_LOAD, null, 0, null, script(2, 0, textField(CHAT_LINE_ENTER, 0, 1, 1140, 0, 21, 0)));
		// Enter: the field (component local 0, index local 1; op 200) gives its line (1602,
		// string local 0). An empty line does nothing; one starting with "::" goes to the command
		// handler without them (5020), any other is said in public chat (5008, type 0); then the
		// field is emptied and takes the keyboard again (1140, 1112). 4100 cuts the "::" off and
		// 4101 compares the line with "::" and the rest joined (op 37).
		scripts.put(CHAT_LINE_ENTER, null, 0, null, script(2, 2,
				33, 0, 33, 1, 200, 0, 38, 0, 1602, 0, 36, 0,
				35, 0, 3, "", 4101, 0, 0, 0, 8, 17,
				35, 0, 0, 2, 4100, 0, 36, 1,
				3, "::", 35, 1, 37, 2, 35, 0, 4101, 0, 0, 0, 8, 4,
				0, 0, 35, 0, 5008, 0, 6, 2,
				35, 1, 5020, 0,
				0, 1, 1140, 0, 3, "", 1112, 0, 21, 0));
		// The message panel (local 0) is pointed at its page, with no key, and given the tracker
		// that a click on it reports to (2151), here the world-list server's address.
		scripts.put(MESSAGE_PANEL_LOAD, null, 0, null, script(1, 0,
				3, panelBase + "messages/panel.json", 3, "", 3, panelBase, 33, 0, 2151, 0, 21, 0));

		// The friends panel. The lists' component is given the fill script as its lists listener
		// (2420: by the component's id), which the client runs again whenever the friends or
		// ignore list changes, and fills them now (40: a call).
		scripts.put(LISTS_LOAD, null, 0, null, script(0, 0, 0, LISTS_FILL, 3, "", 0, id(FRIENDS_LIST), 2420, 0, 40, LISTS_FILL, 21, 0));
		scripts.put(LISTS_FILL, null, 0, null, script(2, 2, join(listFill(3600, 3601, FRIENDS_LIST), listFill(3621, 3622, IGNORE_LIST), new Object[] {21, 0})));
		// The name line makes its field, which keeps the keyboard only once it is clicked. Enter
		// asks for the name as a friend (3605), the controls' ops ask to ignore it (3607) or to
		// remove it from either list (3606, 3608).
		scripts.put(NAME_LINE_LOAD, null, 0, null, script(2, 0, textField(NAME_LINE_ENTER, 21, 0)));
		scripts.put(NAME_LINE_ENTER, null, 0, null, nameRequest(true, 3605));
		scripts.put(IGNORE_OP, null, 0, null, nameRequest(false, 3607));
		scripts.put(REMOVE_OP, null, 0, null, nameRequest(false, 3606, 3608));
	}

	/**
	 * The player's state from the game server, under the friends panel's controls: a layer into
	 * which the game-server stand-in opens the inventory's interface (and opens it again after a
	 * change, so that its load script reads the new items), and the values line, whose value
	 * scripts read a stat's level and experience, the run energy, the weight and a var.
	 */
	public static final int INVENTORY_LAYER = 20;
	static final int VALUES_LINE = 21;
	/**
	 * The inventory's interface: for each slot a grey box with a text over it, which the load
	 * script (on the first box) gives the slot's item and count (2200 by the text's id), read
	 * through ops 3300 and 3301 from the inventory the server sent; an empty slot is left blank.
	 */
	public static final int INVENTORY_INTERFACE = 26;
	public static final int INVENTORY = 0;
	public static final int INVENTORY_SLOTS = 3;
	public static final int SKILL = 0;
	public static final int VAR = 26;
	static final int INVENTORY_LOAD = 12;

	void addPlayerState() {
		Archive interfaces = archives[INTERFACES];
		interfaces.put(ROOT_INTERFACE, null, INVENTORY_LAYER, null, new Component(0, 336, 398, 176, 28, ROOT).bytes());
		interfaces.put(ROOT_INTERFACE, null, VALUES_LINE, null, new Component(4, 336, 430, 176, 44, ROOT).text("Level %1 (%2 xp)<br>Run %3 Weight %4<br>Var %5", plainFont, 0xffffff)
				.values(new int[] {1, SKILL, 0}, new int[] {3, SKILL, 0}, new int[] {11, 0}, new int[] {12, 0}, new int[] {5, VAR, 0}).bytes());
		List<Object> load = new ArrayList<>();
		for (int slot = 0; slot < INVENTORY_SLOTS; slot++) {
			Component box = new Component(3, slot * 60, 0, 56, 28, -1).filled(0x808080);
			if (slot == 0) {
				box.onLoad(INVENTORY_LOAD);
			}

			interfaces.put(INVENTORY_INTERFACE, null, 2 * slot, null, box.bytes());
			interfaces.put(INVENTORY_INTERFACE, null, 2 * slot + 1, null, new Component(4, slot * 60 + 2, 1, 52, 26, -1).text("", plainFont, 0xffffff).bytes());
			load.addAll(List.of(0, INVENTORY, 0, slot, 3300, 0, 34, 0, 33, 0, 0, -1, 8, 6,
					33, 0, 0, INVENTORY, 0, slot, 3301, 0, 0, INVENTORY_INTERFACE << 16 | 2 * slot + 1, 2200, 0));
		}

		load.addAll(List.of(21, 0));
		archives[SCRIPTS].put(INVENTORY_LOAD, null, 0, null, script(1, 0, load.toArray()));
	}

	/**
	 * The client's interface store reads each component file up to the group's last, and its
	 * load pass (ItemSlotOp.loadInterface) takes every one of them: a number no component uses
	 * yet holds an empty layer.
	 */
	void fillRootInterface() {
		Group root = archives[INTERFACES].group(ROOT_INTERFACE);
		for (int file = 0; file < root.files.lastKey(); file++) {
			root.files.putIfAbsent(file, new Component(0, 0, 0, 0, 0, ROOT).bytes());
		}
	}

	/**
	 * A line of text over the viewport's bottom (component file 40) whose load script (script
	 * group 30) shows what the string ops 4102 to 4104 give: the order of two names in the
	 * client's language ("apple" before "Zed", though 'Z' comes before 'a'), a text with its tags
	 * taken out, and whether a URL is well formed. The client reads a group's files from 0 to
	 * the last with none missing, so a file below it that holds no component yet holds an empty
	 * layer.
	 */
	static final int STRING_OPS_LINE = 40;
	static final int STRING_OPS_LOAD = 30;

	void addStringOpsLine() {
		for (int file = 0; file < STRING_OPS_LINE; file++) {
			archives[INTERFACES].group(ROOT_INTERFACE).files.putIfAbsent(file, new Component(0, 0, 0, 0, 0, ROOT).bytes());
		}

		archives[INTERFACES].put(ROOT_INTERFACE, null, STRING_OPS_LINE, null,
				new Component(4, 8, 300, 332, 34, ROOT).text("", plainFont, 0xffff00).onLoad(STRING_OPS_LOAD, EVENT_COMPONENT).bytes());
		archives[SCRIPTS].put(STRING_OPS_LOAD, null, 0, null, script(1, 0,
				3, "order: ",
				3, "Zed", 3, "apple", 4102, 0, 0, 0, 10, 2, 3, "Zed apple", 6, 1, 3, "apple Zed",
				3, " | ", 3, "<col=ff0000>tags</col> gone", 4103, 0,
				3, " | url ", 3, panelBase, 4104, 0, 0, 1, 8, 2, 3, "bad", 6, 1, 3, "ok",
				37, 6, 33, 0, 2112, 0, 21, 0));
	}

	/**
	 * In the column between the viewport and the minimap (x 520 to 566): a grey box that turns
	 * red while the pointer is over it (file 41), and under it a dark blue box (42) with a tooltip
	 * (type 8, 43) over the same area, whose text shows in its box while the pointer rests there.
	 */
	public static final int HOVER_BOX = 41;
	public static final int TOOLTIP_BOX = 42;
	public static final int TOOLTIP = 43;

	void addHoverComponents() {
		Archive interfaces = archives[INTERFACES];
		interfaces.put(ROOT_INTERFACE, null, HOVER_BOX, null, new Component(3, 520, 4, 46, 76, ROOT).filled(0x808080).hover(0xff0000).bytes());
		interfaces.put(ROOT_INTERFACE, null, TOOLTIP_BOX, null, new Component(3, 520, 88, 46, 76, ROOT).filled(0x000080).bytes());
		interfaces.put(ROOT_INTERFACE, null, TOOLTIP, null, new Component(8, 520, 88, 46, 76, ROOT).text("A tooltip", plainFont, 0).bytes());
	}

	/**
	 * Over the viewport's bottom right (component file 44), a text whose op "Continue" runs its
	 * script (group 43): script op 2121 (op 1121 on the component given by its id) sends the
	 * continue packet and makes the component the one waiting, which then shows the wait text
	 * until the game server answers.
	 */
	public static final int CONTINUE_TEXT = 44;
	public static final int CONTINUE_COLOUR = 0x00ffff;
	static final int CONTINUE_OP = 43;

	void addContinueComponent() {
		archives[INTERFACES].put(ROOT_INTERFACE, null, CONTINUE_TEXT, null,
				new Component(4, 344, 300, 168, 16, ROOT).text("Click here to continue", plainFont, CONTINUE_COLOUR).op("Continue", CONTINUE_OP).bytes());
		archives[SCRIPTS].put(CONTINUE_OP, null, 0, null, script(0, 0, 0, id(CONTINUE_TEXT), 2121, 0, 21, 0));
	}

	/**
	 * A text over the viewport's bottom right (component file 46) with a target row: the game
	 * server gives it a target mask of the NPC, player, loc and ground item (TARGET_FLAGS, bits 11
	 * to 14 of its flags, as Decoder.getWidgetFlags reads them), so that its row ("Cast Bind")
	 * starts target mode.
	 */
	public static final int TARGET_COMPONENT = 46;
	public static final String TARGET_NAME = "Bind";
	public static final String TARGET_VERB = "Cast";
	public static final int TARGET_FLAGS = (1 | 2 | 4 | 8) << 11;

	void addTargetComponent() {
		archives[INTERFACES].put(ROOT_INTERFACE, null, TARGET_COMPONENT, null,
				new Component(4, 344, 318, 168, 16, ROOT).text(TARGET_NAME, plainFont, 0x00ff00).target(TARGET_NAME, TARGET_VERB).bytes());
	}

	static Object[] join(Object[]... parts) {
		return Arrays.stream(parts).flatMap(Arrays::stream).toArray();
	}

	/**
	 * The turning model: 64 by 64 in the viewport's top left corner, the box seen nearly level,
	 * turning 8 of 2048 steps a cycle about its upright axis.
	 */
	void addTurningModel(Archive interfaces) {
		interfaces.put(ROOT_INTERFACE, null, TURNING_MODEL, null, new Component(6, 8, 8, 64, 64, ROOT).model(BOX_MODEL, 16, 1200, 8).bytes());
	}

	/**
	 * A component's id: its interface, then its file.
	 */
	static int id(int component) {
		return ROOT_INTERFACE << 16 | component;
	}

	/**
	 * The load script of a text field's layer (the component in local 0), then the ops given: it
	 * makes its text field (ops 100, 1000, 1001: at its corner, its size), in the plain font
	 * (1113), white (1101), of one line, so that Enter submits it (1145); lets it take the
	 * printable characters (1149, local 1 from 32 to 126) and Enter and Backspace (1148); gives
	 * it its Enter script (1437, with the field's component and index).
	 */
	Object[] textField(int enterScript, Object... then) {
		return join(new Object[] {
				33, 0, 0, 12, 0, 0, 100, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 1000, 0,
				0, 0, 0, 0, 0, 1, 0, 1, 1001, 0,
				0, plainFont, 1113, 0, 0, 0xffffff, 1101, 0, 0, 1, 1145, 0,
				0, 32, 34, 1,
				33, 1, 0, 3, 1149, 0, 33, 1, 0, 1, 4000, 0, 34, 1, 33, 1, 0, 127, 9, -10,
				0, KEY_ENTER, 0, 3, 1148, 0, 0, KEY_BACKSPACE, 0, 3, 1148, 0,
				0, enterScript, 0, EVENT_COMPONENT, 0, EVENT_CHILD_INDEX, 3, "ii", 1437, 0}, then);
	}

	/**
	 * The ops that set a list's component (2112: by its id) to its names, each ended by a line
	 * break: the count (countOp, int local 1; below 0 while the list hasn't come) and, for each
	 * index (int local 0), the name (nameOp, which gives the name and then the previous name,
	 * dropped: 39), joined to the text (string local 0) so far (37).
	 */
	static Object[] listFill(int countOp, int nameOp, int component) {
		return new Object[] {
				3, "", 36, 0, countOp, 0, 34, 1, 0, 0, 34, 0,
				33, 0, 33, 1, 32, 14,
				33, 0, nameOp, 0, 39, 0, 36, 1, 35, 0, 35, 1, 3, "<br>", 37, 3, 36, 0,
				33, 0, 0, 1, 4000, 0, 34, 0, 6, -17,
				35, 0, 0, id(component), 2112, 0};
	}

	/**
	 * A script that takes the name typed in the name line's field (op 200: its layer and index 0;
	 * 1602, string local 0) and, when it isn't empty, runs each request op with it; the field is
	 * then emptied (1112), after giving it the keyboard again (1140) for Enter, which takes it
	 * away. Two int locals, for the Enter listener's arguments.
	 */
	static byte[] nameRequest(boolean enter, int... requestOps) {
		List<Object> ops = new ArrayList<>(List.of(0, id(NAME_LINE), 0, 0, 200, 0, 38, 0, 1602, 0, 36, 0, 35, 0, 3, "", 4101, 0, 0, 0, 8, requestOps.length * 2));
		for (int op : requestOps) {
			ops.addAll(List.of(35, 0, op, 0));
		}

		if (enter) {
			ops.addAll(List.of(0, 1, 1140, 0));
		}

		ops.addAll(List.of(3, "", 1112, 0, 21, 0));
		return script(2, 1, ops.toArray());
	}

	/**
	 * A component as WidgetStore reads it (IF3, placed by its x and y from its parent's corner at
	 * its own width and height), of type: 0 a layer, 3 a box, 4 a text, 5 a sprite, 6 a model, 11
	 * a message panel.
	 */
	static class Component {
		final int type;
		final int x;
		final int y;
		final int width;
		final int height;
		final int parent;
		int contentType;
		boolean filled;
		int colour;
		int hoverColour;
		int sprite = -1;
		String text = "";
		int font = -1;
		String option;
		String opBase = "";
		String targetVerb = "";
		Object[] onLoad;
		Object[] onOp;
		boolean if3 = true;
		int[][] valueScripts = new int[0][];
		int modelType;
		int model = -1;
		int pitch;
		int zoom;
		int rotationSpeed;

		Component(int type, int x, int y, int width, int height, int parent) {
			this.type = type;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.parent = parent;
		}

		Component content(int contentType) {
			this.contentType = contentType;
			return this;
		}

		Component filled(int colour) {
			this.filled = true;
			this.colour = colour;
			return this;
		}

		/**
		 * The colour it is drawn in while it is the component under the pointer.
		 */
		Component hover(int colour) {
			this.hoverColour = colour;
			return this;
		}

		Component sprite(int sprite) {
			this.sprite = sprite;
			return this;
		}

		/**
		 * The text, drawn in the font (a font group) and colour.
		 */
		Component text(String text, int font, int colour) {
			this.text = text;
			this.font = font;
			this.colour = colour;
			return this;
		}

		/**
		 * One op, which the component's menu row shows, and the script its row runs.
		 */
		Component op(String option, int script) {
			this.option = option;
			this.onOp = new Object[] {script};
			return this;
		}

		/**
		 * The name its menu rows show, and the option of its target row (shown while the server
		 * gives it a target mask).
		 */
		Component target(String opBase, String targetVerb) {
			this.opBase = opBase;
			this.targetVerb = targetVerb;
			return this;
		}

		/**
		 * An older (IF1) component, whose text shows the values of its value scripts (GameUtils.
		 * evaluateParam) in place of %1 to %5.
		 */
		Component values(int[]... scripts) {
			this.if3 = false;
			this.valueScripts = scripts;
			return this;
		}

		/**
		 * A model of the model archive, seen at the pitch and zoom, turning by speed (in 2048ths of
		 * a turn) each cycle about its upright axis: a component of the old kind (not IF3), which
		 * alone the client turns.
		 */
		Component model(int model, int pitch, int zoom, int speed) {
			this.if3 = false;
			this.modelType = 1;
			this.model = model;
			this.pitch = pitch;
			this.zoom = zoom;
			this.rotationSpeed = speed & 0xffff;
			return this;
		}

		/**
		 * The script run when the interface opens, and its arguments.
		 */
		Component onLoad(Object... listener) {
			this.onLoad = listener;
			return this;
		}

		byte[] bytes() {
			Out out = new Out();
			out.u8((if3 ? 1 : 0) | (filled ? 4 : 0)).u8(type).u16(contentType).u16(x).u16(y).u16(width).u16(height);
			out.u8(0).u8(0).u8(0).u8(0).u16(parent < 0 ? 65535 : parent).u16(0).u16(0);
			out.string(text).string("").u16(font).i32(colour).i32(0).i32(hoverColour).i32(0);
			out.u8(0).u8(0).u8(0).u8(0).u8(0).u8(0);
			out.i32(sprite).i32(-1).u16(0).u8(0).i32(0);
			out.u8(modelType).i32(model).u8(0).i32(-1).i32(-1).i32(-1);
			out.u16(0).u16(0).u16(pitch).u16(0).u16(0).u16(zoom).i32(rotationSpeed);
			out.u8(0).i32(-1).i32(0).string("").string(opBase).string(targetVerb);
			out.u8(option == null ? 0 : 1);
			if (option != null) {
				out.string(option);
			}

			out.u16(0).u8(0).u8(valueScripts.length);
			for (int[] script : valueScripts) {
				out.u16(script.length);
				for (int word : script) {
					out.i32(word);
				}
			}

			listener(out, onLoad);
			for (int i = 1; i < 5; i++) {
				listener(out, null);
			}

			listener(out, onOp);

			return out.bytes();
		}

		static void listener(Out out, Object[] arguments) {
			out.u8(arguments == null ? 0 : arguments.length);
			for (Object argument : arguments == null ? new Object[0] : arguments) {
				if (argument instanceof String) {
					out.u8(1).string((String) argument);
				} else {
					out.u8(0).i32((Integer) argument);
				}
			}
		}
	}

	/**
	 * A script of (opcode, operand) pairs, with its int and string local counts, no arguments and
	 * no switch table: no label, each opcode (u16) with its operand (a string for 3, an int for
	 * the others below 100 but 21, 38 and 39, else a byte), then the op count and the four counts,
	 * the table count and the length of that table section.
	 */
	static byte[] script(int intLocals, int stringLocals, Object... ops) {
		Out out = new Out().u8(0);
		for (int i = 0; i < ops.length; i += 2) {
			int opcode = (Integer) ops[i];
			out.u16(opcode);
			if (opcode == 3) {
				out.string((String) ops[i + 1]);
			} else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
				out.i32((Integer) ops[i + 1]);
			} else {
				out.u8((Integer) ops[i + 1]);
			}
		}

		return out.i32(ops.length / 2).u16(intLocals).u16(stringLocals).u16(0).u16(0).u8(0).u16(1).bytes();
	}

	// --- the binary archive: the chat text codec (client.assignArchives) ---

	/**
	 * TextCompressor's table of code lengths, one byte per symbol: 8 bits each gives every byte
	 * its own value as its code.
	 */
	void addBinary() {
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 8);
		archives[BINARY].add("huffman", lengths);
	}

	// --- the model: a box (ModelMesh.decode, the form with no trailer marker) ---

	void addModels() {
		archives[MODELS].put(BOX_MODEL, null, 0, null, boxModel(32, 128, 32, 64));
	}

	/**
	 * A box halfX by height by halfZ standing on its origin (y grows downwards), every face in the
	 * one HSL colour. Each face is wound so that its normal (B - A) x (C - A), which the lighting
	 * takes, points out of the box; Model.drawFaces then keeps the faces that face the view.
	 */
	static byte[] boxModel(int halfX, int height, int halfZ, int color) {
		int[][] vertices = new int[8][];
		for (int i = 0; i < 8; i++) {
			vertices[i] = new int[]{(i & 1) == 0 ? -halfX : halfX, (i & 2) == 0 ? 0 : -height, (i & 4) == 0 ? -halfZ : halfZ};
		}

		// The six sides, each as its four corners and its outward axis.
		int[][] sides = {{0, 2, 6, 4}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 3, 7, 6}, {0, 1, 3, 2}, {4, 5, 7, 6}};
		int[][] outward = {{-1, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, -1}, {0, 0, 1}};
		int[][] faces = new int[12][];
		for (int side = 0; side < 6; side++) {
			int[] s = sides[side];
			faces[side * 2] = wind(vertices, s[0], s[1], s[2], outward[side]);
			faces[side * 2 + 1] = wind(vertices, s[0], s[2], s[3], outward[side]);
		}

		Out flags = new Out();
		Out xs = new Out();
		Out ys = new Out();
		Out zs = new Out();
		int[] last = new int[3];
		for (int[] vertex : vertices) {
			flags.u8(7);
			xs.smartOffset(vertex[0] - last[0]);
			ys.smartOffset(vertex[1] - last[1]);
			zs.smartOffset(vertex[2] - last[2]);
			last = vertex;
		}

		Out types = new Out();
		Out indices = new Out();
		Out colors = new Out();
		int lastIndex = 0;
		for (int[] face : faces) {
			types.u8(1);
			indices.smartOffset(face[0] - lastIndex);
			indices.smartOffset(face[1] - face[0]);
			indices.smartOffset(face[2] - face[1]);
			lastIndex = face[2];
			colors.u16(color);
		}

		// Sections in the reader's order (no optional section is present), then the 18-byte header.
		Out model = new Out();
		model.bytes(flags.bytes());
		model.bytes(types.bytes());
		model.bytes(indices.bytes());
		model.bytes(colors.bytes());
		model.bytes(xs.bytes());
		model.bytes(ys.bytes());
		model.bytes(zs.bytes());
		model.u16(vertices.length);
		model.u16(faces.length);
		model.u8(0);
		model.u8(0);
		model.u8(0);
		model.u8(0);
		model.u8(0);
		model.u8(0);
		model.u16(xs.size());
		model.u16(ys.size());
		model.u16(zs.size());
		model.u16(indices.size());
		return model.bytes();
	}

	static int[] wind(int[][] vertices, int a, int b, int c, int[] outward) {
		int[] u = new int[3];
		int[] v = new int[3];
		for (int i = 0; i < 3; i++) {
			u[i] = vertices[a][i] - vertices[b][i];
			v[i] = vertices[c][i] - vertices[b][i];
		}

		long dot = (long) (u[1] * v[2] - u[2] * v[1]) * outward[0] + (long) (u[2] * v[0] - u[0] * v[2]) * outward[1] + (long) (u[0] * v[1] - u[1] * v[0]) * outward[2];
		return dot < 0 ? new int[]{a, b, c} : new int[]{c, b, a};
	}

	// --- textures ---

	/**
	 * The scene's texture provider (ClientStore) lists the texture definitions in group 0 of the
	 * texture archive, so the group must be there; it holds none, as no face or tile is textured.
	 */
	void addTextures() {
		archives[TEXTURES].group(0);
	}

	// --- the config archive: each type a list of opcode fields ended by 0, as its decoder reads it ---

	void addConfigs() {
		Archive configs = archives[CONFIGS];
		// Underlay 0 (HslColor: 1 rgb u24), the grass of the map square.
		configs.put(UNDERLAYS, null, 0, null, new Out().u8(1).u24(GRASS).u8(0).bytes());
		// Identity kit 0 (EntityDefinition: 1 body part u8, 2 models u8 count and u16 each).
		configs.put(KITS, null, 0, null, new Out().u8(1).u8(0).u8(2).u8(1).u16(BOX_MODEL).u8(0).bytes());
		// Loc 0 (LocDef): 1 name, 5 interactType 2 (blocks its tile), 9 modelIds.
		configs.put(LOCS, null, 0, null, new Out().u8(1).string("Box").u8(5).i32(2).u8(9).u8(1).i32(BOX_MODEL).u8(0).bytes());
		// NPC 0 (LocDefinition): 1 name, 10 modelIds.
		configs.put(NPCS, null, 0, null, new Out().u8(1).string("Person").u8(10).u8(1).i32(BOX_MODEL).u8(0).bytes());
		// Item 0 (ConfigType): 1 name, 21 modelId.
		configs.put(ITEMS, null, 0, null, new Out().u8(1).string("Box").u8(21).i32(BOX_MODEL).u8(0).bytes());
		// Health bar 0 (ClientContext2): 1 width 30; it draws as plain bars without sprites.
		configs.put(HEALTH_BARS, null, 0, null, new Out().u8(1).i32(30).u8(0).bytes());
	}

	// --- the map square (MapLoad: m<x>_<y> terrain, l<x>_<y> locs, file 0 each) ---

	/**
	 * Terrain (MapLoader.decodeTile), per plane, x and y: opcodes of two bytes, 0 ends a tile with
	 * the height of the plane below less 240, 1 reads a height byte and ends the tile, 2-49 an
	 * overlay (short) with its shape and turn, 50-81 the tile settings, above 81 the underlay
	 * (opcode - 81, one above its type id). Plane 0 is flat grass at height 0; the upper planes are
	 * empty.
	 */
	void addMapSquare() {
		Out terrain = new Out();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane == 0) {
						terrain.u16(81 + 1).u16(1).u8(0);
					} else {
						terrain.u16(0);
					}
				}
			}
		}

		archives[MAPS].put(archives[MAPS].nextGroup(), "m" + REGION_X + "_" + REGION_Y, 0, null, terrain.bytes());
		// Locs (BlockType.decodeTiles): the loc id as a running large smart (from -1), then its
		// positions as running smarts plus one (plane << 12 | x << 6 | y), each with its shape << 2
		// | turn; 0 ends the positions, 0 the ids. Loc 0 at 32, 34, shape 10 (a free-standing
		// object), turn 0.
		Out locs = new Out();
		locs.smart(1);
		locs.smart((32 << 6 | 34) + 1);
		locs.u8(10 << 2);
		locs.smart(0);
		locs.smart(0);
		archives[MAPS].put(archives[MAPS].nextGroup(), "l" + REGION_X + "_" + REGION_Y, 0, null, locs.bytes());
	}

	// --- the world map ---

	/**
	 * One area (CoordOverlay.init reads the areas from group 0 of the world map data archive;
	 * WorldMapRegion2.decode): its name, description, origin tile (plane << 28 | x << 14 | y),
	 * background colour, zoom, a byte not kept, active (1), scale, then its layers, each a type
	 * byte and its fields. The one layer is a ClipZone (type 1): planes 0 to 3 of the world's
	 * square 50_50, shown as the map's square 50_50. WorldMapManager.loadMap reads the area again
	 * from the world map archive, file AREA of group "map", and its squares from file AREA of
	 * group "landscape" (the CameraX records, none of the second kind, its elements); the square's
	 * tiles (CameraX.decodeSection: each tile 1, then its underlay id plus one) are a group of the
	 * world map archive, and MapRegion.renderMap paints them in the colours (ExceptionWrapper: RGB
	 * per tile) of the group of that same id in the archive it is given as the sprite archive.
	 */
	void addWorldMap() {
		byte[] elements = mapElements();
		Out area = new Out().string(AREA).string("").i32(3232 << 14 | 3232).i32(0).i32(0).u8(0).u8(1).u8(0).u8(1);
		area.u8(1).u8(0).u8(4).u16(REGION_X).u16(REGION_Y).u16(REGION_X).u16(REGION_Y);
		archives[WORLD_MAP_DATA].put(0, null, 0, null, area.bytes());
		Archive worldMap = archives[WORLD_MAP];
		worldMap.put(worldMap.nextGroup(), "map", 0, AREA, area.bytes());
		// The square's record: version 1, its layer count between a byte and two shorts that its
		// elements' places are taken from (it has none), its place on the map, then the group and
		// file of its tiles.
		int tiles = archives[SPRITES].nextGroup();
		Out landscape = new Out().u16(1).u8(1).u8(0).u8(1).u16(0).u16(0).u16(REGION_X).u16(REGION_Y).u16(tiles).u16(0);
		worldMap.put(worldMap.nextGroup(), "landscape", 0, AREA, landscape.u16(0).bytes(elements).bytes());
		Out tileData = new Out().u8(1).u8(REGION_X).u8(REGION_Y);
		Out colours = new Out();
		for (int tile = 0; tile < 64 * 64; tile++) {
			tileData.u8(1).u16(1);
			colours.u24(GRASS);
		}

		worldMap.put(tiles, null, 0, null, tileData.bytes());
		archives[SPRITES].put(tiles, null, 0, null, colours.bytes());
	}

	/**
	 * The world map's one element, where it stands on the map square: its icon, a black block,
	 * with its label in yellow under it. Its definition (MapObjectDefinition.decodeOpcode, config
	 * group 35, which client.assignArchives loads): 1 its icon (a group of the sprite archive, a
	 * large smart), 3 its name, 4 the label's colour, 30 its icon's anchor (2: Mode.THIRD, the
	 * icon's bottom on its place). Its place is the landscape file's list of elements
	 * (SetListCodec.readEntriesChecked: a count, then per element its id, a large smart, its tile,
	 * plane << 28 | x << 14 | y, and a flag byte).
	 */
	static final int MAP_ELEMENTS = 35;
	public static final String ELEMENT_NAME = "Field";
	static final int ELEMENT_X = 3240;
	static final int ELEMENT_Y = 3240;
	public static final int ELEMENT_COLOUR = 0xffff00;

	byte[] mapElements() {
		int icon = archives[SPRITES].add("mapelement", filledSheet(9, 9));
		archives[CONFIGS].put(MAP_ELEMENTS, null, 0, null, new Out().u8(1).u16(icon).u8(3).string(ELEMENT_NAME).u8(4).u24(ELEMENT_COLOUR).u8(30).u8(2).u8(0).bytes());
		return new Out().u16(1).u16(0).i32(ELEMENT_X << 14 | ELEMENT_Y).u8(0).bytes();
	}

	// --- music ---

	/**
	 * The title screen's song (CacheManager.loadTitleScreen plays "scape main" from the music
	 * archive; SoundEffect3 reads a standard MIDI file, LoadSongTask then loads the patch of each
	 * program it plays from the instruments archive, and the patch's samples): program 0 plays four
	 * notes of 384 ticks (two seconds each at the default tempo, 96 ticks a quarter note) on
	 * channel 0. The sample lasts four seconds: a note an octave up plays it in two.
	 */
	void addMusic() {
		Out track = new Out().u8(0).u8(0xc0).u8(0);
		for (int key : new int[] {SAMPLE_KEY, SAMPLE_KEY + 4, SAMPLE_KEY + 7, SAMPLE_KEY + 12}) {
			// Note on, then note off 384 ticks (two 7-bit bytes) later.
			track.u8(0).u8(0x90).u8(key).u8(100).u8(0x80 | 384 >> 7).u8(384 & 127).u8(0x80).u8(key).u8(64);
		}
		track.u8(0).u8(0xff).u8(0x2f).u8(0);
		Out midi = new Out();
		midi.i32(0x4d546864).i32(6).u16(0).u16(1).u16(96);
		midi.i32(0x4d54726b).i32(track.size()).bytes(track.bytes());
		archives[MUSIC].add("scape main", midi.bytes());
		archives[INSTRUMENTS].put(0, null, 0, null, patch());
		archives[SOUND_EFFECTS].put(0, null, 0, null, soundEffect(440, 4000));
	}

	// --- the world around the player (the game-server stand-in's console lines) ---

	/**
	 * The animation archive and the config groups of sequences and spot animations.
	 */
	static final int ANIMATIONS = 0;
	static final int SEQUENCES = 12;
	static final int SPOT_ANIMATIONS = 13;

	/**
	 * Spot animation 0 (ObjectDefinition: 1 model, 2 sequence, u16 each), the projectiles' and spot
	 * graphics' box, played by sequence 0 (Animation: 1 frame count, lengths, frame ids): one frame
	 * of 150 client cycles (3 s), frame 0 of group 0 of the animation archive, whose file names a
	 * skeleton the cache doesn't hold, so the box is drawn unposed. And sound effect 1, the area
	 * sound: a higher tone of a second.
	 */
	void addWorldAroundPlayer() {
		archives[CONFIGS].put(SPOT_ANIMATIONS, null, 0, null, new Out().u8(1).u16(BOX_MODEL).u8(2).u16(0).u8(0).bytes());
		archives[CONFIGS].put(SEQUENCES, null, 0, null, new Out().u8(1).u16(1).u16(150).i32(0).u8(0).bytes());
		archives[ANIMATIONS].put(0, null, 0, null, new Out().u16(0).bytes());
		archives[SOUND_EFFECTS].put(1, null, 0, null, soundEffect(880, 1000));
	}

	/**
	 * The key at which the patch plays its sample at the sample's own pitch.
	 */
	static final int SAMPLE_KEY = 69;

	/**
	 * Patch 0 (RegionData's reader): every key plays sample ref 1 (a ref less one is even for a
	 * sound effect, whose group is that shifted right by 2: sound effect 0), pitched from
	 * SAMPLE_KEY, not looped, centred, at full key and patch volume, with no envelopes.
	 */
	static byte[] patch() {
		Out out = new Out();
		// Run tables, each its end and, but for the third, one value: loop (1: none), pan (0:
		// centre), layers; one layer with no volume or release points; no volume or pan ramps; the
		// key runs, one run over all keys.
		out.u8(0).u8(1).u8(0).u8(0).u8(0).u8(0).u8(0).u8(0).u8(0).u8(0);
		// The keys' pitch in 1/256 semitones, as running sums: low bytes, then high bytes.
		out.bytes(new byte[128]).u8(SAMPLE_KEY).bytes(new byte[127]);
		// The sample ref, the key volume (255 + 1), the patch volume (127 + 1), and no pan or
		// volume ramps.
		return out.u8(1).u8(255).u8(127).u8(0).u8(0).bytes();
	}

	/**
	 * A sound effect (SoundEffect's reader) of one track: a sine tone of hertz at full level for
	 * millis ms.
	 */
	static byte[] soundEffect(int hertz, int millis) {
		Out out = new Out();
		// Frequency envelope: sine (2), from and to hertz, two points at its start.
		out.u8(2).i32(hertz).i32(hertz).u8(2).u16(0).u16(0).u16(65535).u16(0);
		// Amplitude envelope: two points at full level.
		out.u8(0).i32(0).i32(0).u8(2).u16(0).u16(65535).u16(65535).u16(65535);
		// No vibrato, tremolo or gate; one oscillator at 100% with no pitch offset or delay; no
		// echo (delay 0, volume 100); duration and start in ms; no filter.
		out.u8(0).u8(0).u8(0).smart(100).smartOffset(0).smart(0).u8(0).smart(0).smart(100).u16(millis).u16(0).u8(0);
		// The nine other tracks absent; no loop.
		return out.bytes(new byte[9]).u16(0).u16(0).bytes();
	}

	// --- blank art ---

	/**
	 * A sprite sheet of count transparent frames of width by height.
	 */
	static byte[] sheet(int count, int width, int height) {
		Sheet sheet = new Sheet(count);
		for (int i = 0; i < count; i++) {
			sheet.set(i, 0, 0, width, height, new byte[width * height]);
		}

		return sheet.encode(-1);
	}

	/**
	 * One frame of width by height, every pixel opaque: a shape (the minimap's).
	 */
	static byte[] filledSheet(int width, int height) {
		return filledSheet(1, width, height, 0x000001);
	}

	/**
	 * count frames of width by height, every pixel opaque in the colour.
	 */
	static byte[] filledSheet(int count, int width, int height, int colour) {
		Sheet sheet = new Sheet(count);
		byte[] pixels = new byte[width * height];
		Arrays.fill(pixels, (byte) 1);
		for (int i = 0; i < count; i++) {
			sheet.set(i, 0, 0, width, height, pixels);
		}

		return sheet.encode(colour);
	}

	static byte[] blankJpeg(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/**
	 * The sprite sheet format SpriteLoader.decodeSpriteData reads: per frame its encoding byte (0,
	 * row by row) and palette indexes; the palette, 3 bytes a colour from index 1 on (0 is
	 * transparent); the canvas width and height, the palette size less one; the frames' x and y
	 * offsets, widths and heights (u16 each); the frame count.
	 */
	static class Sheet {
		final int[] xs;
		final int[] ys;
		final int[] widths;
		final int[] heights;
		final byte[][] pixels;

		Sheet(int count) {
			xs = new int[count];
			ys = new int[count];
			widths = new int[count];
			heights = new int[count];
			pixels = new byte[count][0];
		}

		void set(int frame, int x, int y, int width, int height, byte[] indexes) {
			xs[frame] = x;
			ys[frame] = y;
			widths[frame] = width;
			heights[frame] = height;
			pixels[frame] = indexes;
		}

		/**
		 * color -1: a palette of transparency alone; otherwise index 1 is that colour.
		 */
		byte[] encode(int color) {
			Out out = new Out();
			int canvasWidth = 0;
			int canvasHeight = 0;
			for (int i = 0; i < xs.length; i++) {
				out.u8(0);
				out.bytes(pixels[i]);
				canvasWidth = Math.max(canvasWidth, xs[i] + widths[i]);
				canvasHeight = Math.max(canvasHeight, ys[i] + heights[i]);
			}

			if (color != -1) {
				out.u24(color);
			}

			out.u16(canvasWidth);
			out.u16(canvasHeight);
			out.u8(color != -1 ? 1 : 0);
			for (int x : xs) {
				out.u16(x);
			}

			for (int y : ys) {
				out.u16(y);
			}

			for (int width : widths) {
				out.u16(width);
			}

			for (int height : heights) {
				out.u16(height);
			}

			out.u16(xs.length);
			return out.bytes();
		}
	}

	// --- the archive files ---

	/**
	 * One archive: its groups by id, each with a name (or none) and its files by id, each with a
	 * name (or none). Names are matched by their hash (CacheLoader2.hashString, lower case).
	 */
	static class Archive {
		final TreeMap<Integer, Group> groups = new TreeMap<>();

		int nextGroup() {
			return groups.isEmpty() ? 0 : groups.lastKey() + 1;
		}

		Group group(int id) {
			return groups.computeIfAbsent(id, key -> new Group());
		}

		/**
		 * A new named group holding one file, file 0 named "" (the name the client asks with).
		 */
		int add(String name, byte[] data) {
			int id = nextGroup();
			put(id, name, 0, "", data);
			return id;
		}

		void put(int group, String groupName, int file, String fileName, byte[] data) {
			Group target = group(group);
			if (groupName != null) {
				target.name = groupName;
			}

			target.files.put(file, data);
			if (fileName != null) {
				target.fileNames.put(file, fileName);
			}
		}

		boolean named() {
			for (Group group : groups.values()) {
				if (group.name != null || !group.fileNames.isEmpty()) {
					return true;
				}
			}

			return false;
		}
	}

	static class Group {
		String name;
		final TreeMap<Integer, byte[]> files = new TreeMap<>();
		final TreeMap<Integer, String> fileNames = new TreeMap<>();

		/**
		 * The group as Archive.unpackGroup splits it: one file is itself; several follow each
		 * other, then per file its size (i32; the size change from the last file, in one chunk),
		 * then the chunk count 1.
		 */
		byte[] pack() {
			if (files.size() == 1) {
				return files.firstEntry().getValue();
			}

			Out out = new Out();
			for (byte[] file : files.values()) {
				out.bytes(file);
			}

			int last = 0;
			for (byte[] file : files.values()) {
				out.i32(file.length - last);
				last = file.length;
			}

			out.u8(1);
			return out.bytes();
		}
	}

	/**
	 * Every group and every archive carries this same version, 1, in the reference tables and in
	 * the master table. The game's own caches give each group its own version.
	 */
	static final int VERSION = 1;

	void write(File folder) throws IOException {
		Out master = new Out();
		for (int index = 0; index < ARCHIVE_COUNT; index++) {
			Archive archive = archives[index];
			File dir = new File(folder, Integer.toString(index));
			dir.mkdirs();
			Map<Integer, Integer> crcs = new TreeMap<>();
			for (Map.Entry<Integer, Group> entry : archive.groups.entrySet()) {
				if (entry.getValue().files.isEmpty()) {
					crcs.put(entry.getKey(), 0);
					continue;
				}

				byte[] container = container(entry.getValue().pack());
				Files.write(new File(dir, entry.getKey() + ".dat").toPath(), container);
				crcs.put(entry.getKey(), crc(container));
			}

			byte[] table = container(referenceTable(archive, crcs));
			File tables = new File(folder, "255");
			tables.mkdirs();
			Files.write(new File(tables, index + ".dat").toPath(), table);
			master.i32(crc(table));
			master.i32(VERSION);
		}

		byte[] table = master.bytes();
		Files.write(new File(new File(folder, "255"), "255.dat").toPath(), new Out().u8(0).i32(table.length).bytes(table).bytes());
	}

	/**
	 * Archive.decodeIndex: protocol 6, the version, the flags (1: named), the group count and ids
	 * as deltas (u16), the group name hashes, CRCs, versions, file counts, the file ids as deltas
	 * and the file name hashes.
	 */
	static byte[] referenceTable(Archive archive, Map<Integer, Integer> crcs) {
		boolean named = archive.named();
		Out out = new Out();
		out.u8(6);
		out.i32(VERSION);
		out.u8(named ? 1 : 0);
		out.u16(archive.groups.size());
		int last = 0;
		for (int id : archive.groups.keySet()) {
			out.u16(id - last);
			last = id;
		}

		if (named) {
			for (Group group : archive.groups.values()) {
				out.i32(group.name == null ? 0 : hash(group.name));
			}
		}

		for (int id : archive.groups.keySet()) {
			out.i32(crcs.get(id));
		}

		for (int i = 0; i < archive.groups.size(); i++) {
			out.i32(VERSION);
		}

		for (Group group : archive.groups.values()) {
			out.u16(group.files.size());
		}

		for (Group group : archive.groups.values()) {
			int lastFile = 0;
			for (int id : group.files.keySet()) {
				out.u16(id - lastFile);
				lastFile = id;
			}
		}

		if (named) {
			for (Group group : archive.groups.values()) {
				for (int id : group.files.keySet()) {
					String name = group.fileNames.get(id);
					out.i32(name == null ? 0 : hash(name));
				}
			}
		}

		return out.bytes();
	}

	/**
	 * The client's hash of the lower-case name.
	 */
	static int hash(String name) {
		return unnamed.CacheLoader2.hashString(name.toLowerCase(), (byte) 2);
	}

	/**
	 * WorldState.unpack's container, compression 2: the packed length, the unpacked length and
	 * the gzip stream (GzipInflater skips its 10-byte header).
	 */
	static byte[] container(byte[] data) throws IOException {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
			gzip.write(data);
		}

		byte[] gzip = packed.toByteArray();
		// Every group here is gzip-packed (compression 2), and nothing follows the stream. The
		// game's own cache also holds groups stored uncompressed (0) or bzip2-packed (1), and a
		// group's container there may end with two bytes giving its version.
		return new Out().u8(2).i32(gzip.length).i32(data.length).bytes(gzip).bytes();
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		return (int) crc.getValue();
	}

	/**
	 * Big-endian writes in the forms the client's Buffer reads.
	 */
	static class Out {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Out u8(int value) {
			out.write(value);
			return this;
		}

		Out u16(int value) {
			return u8(value >> 8).u8(value);
		}

		Out u24(int value) {
			return u8(value >> 16).u16(value);
		}

		Out i32(int value) {
			return u16(value >>> 16).u16(value);
		}

		/**
		 * Buffer.readSmartRaw: 0-127 in one byte, else two bytes with the top bit set.
		 */
		Out smart(int value) {
			return value < 128 ? u8(value) : u16(value + 32768);
		}

		/**
		 * Buffer.readSmartOffset: -64..63 in one byte (+ 64), else two bytes (+ 49152).
		 */
		Out smartOffset(int value) {
			return value >= -64 && value < 64 ? u8(value + 64) : u16(value + 49152);
		}

		/**
		 * Buffer.readCString: windows-1252, ended by a 0 byte.
		 */
		Out string(String value) {
			return bytes(value.getBytes(CP1252)).u8(0);
		}

		Out bytes(byte[] data) {
			out.write(data, 0, data.length);
			return this;
		}

		int size() {
			return out.size();
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}
}
