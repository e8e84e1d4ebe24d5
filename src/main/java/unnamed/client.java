/*
 * client is the applet the host runs. init reads the applet parameters, onInit builds the stores
 * and the top-level world view, updateGame moves one tick on in the current game state (0 loading,
 * 5, 10 and 11 title, 20, 40, 45 and 50 login, 25 region load, 30 in game), and onStateUpdate
 * draws the frame for that state. A session goes from loading through login and a region load into
 * the game; updateLogin, readPacket and dispatch talk to the server through connection, and the
 * on... hooks post events to the host's callbacks. Many statics are one shared object under
 * several names.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.runelite.api.clan.ClanRank;
import net.runelite.api.events.CameraMoved;
import net.runelite.api.events.CanvasSizeChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.MapRegionLoaded;
import net.runelite.api.events.NpcsUpdated;
import net.runelite.api.events.SoundEffectQueued;
import net.runelite.api.events.TileChanged;
import net.runelite.api.events.VarbitChanged;
import net.runelite.api.events.WidgetsDrawn;
import net.runelite.api.events.WorkerStarted;
import net.runelite.api.events.WorldChanged;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.hooks.DrawCallbacks;

/**
 * The main class. GameApplet runs the loop; this class holds the game state and does the work of
 * each game state's tick and frame. Integer fields are stored encoded, like everywhere else.
 */
public final class client extends GameApplet {

	// --- game state, cycles and timing ---
	static int gameState;
	/**
	 * The tick counters are stored encoded; updateGame moves cycle and clientTick on by fixed
	 * encoded steps every tick.
	 */
	static int cycle;
	static int tickBase;
	static int clientTick;
	static int worldViewId;
	static int currentCycle;
	static int chatRefreshCycle;
	static int markerCycle;
	static int drawCycle;
	static int elapsedCycles;
	static int delayCycles;
	static int timeSinceInput;
	static long clockValue;
	static long sessionTime;
	static long frameIntervalNanos;
	static long lastUpdateTime;
	static boolean precisionTiming;
	static int loginTicks;
	static int loginRetries;
	static int loadingStage;
	static int loadingProgress;
	static int loadingState;
	static int loadingCount;
	static int loadingLimit;
	static int loadTotal;
	static int loadToken;
	static boolean loadPending;
	static boolean loaded;
	static boolean ready;
	static boolean resetting;
	static boolean loginPending;
	static int loginStep;
	static int clientKeyValue;
	static boolean menuOpen;
	static Script2 activeScript;
	static FixedPoint loginRound;
	static LoginStatus loginStatus;
	/**
	 * Written as one byte into the details part of the login block (readChallengeAndSend).
	 */
	static BufferType loginType = BufferType.DEFAULT;
	static RequestWorker loginTask;
	static client stateListener;

	// --- the connection to the game server: one writer under several names ---
	static final OutputBuffer connection = new OutputBuffer();
	/**
	 * Every one of these names refers to the same writer, so a change made through one is seen
	 * through all of them. The scene store, playerList, menu, keyboard, playerAppearance, the root
	 * and area arrays and the sound event arrays below are aliased the same way.
	 */
	static final OutputBuffer packetWriter = connection;
	static final OutputBuffer network = connection;
	static final OutputBuffer outgoing = connection;
	static final OutputBuffer serverConnection = connection;
	static final OutputBuffer state = connection;
	static final OutputBuffer packetContext = connection;
	static final OutputBuffer clientState = connection;
	static boolean connectionLost;
	static int pendingCount;
	static int queuedCount;
	static byte[] randomData;
	static RequestQueue requestQueue;
	static int currentWorld;
	static int worldProperties;
	static boolean currentMode;
	static int environment;
	static boolean membersWorld;
	static int staffModLevel;

	// --- world views and scenes: one store under several names ---
	static final SceneStore scenes = new SceneStore();
	static final SceneStore worldViews = scenes;
	static final SceneStore sceneStore = scenes;
	static final SceneStore priorityTable = scenes;
	static Scene2 topLevelScene;
	static Scene2 activeScene;
	static RegionLoader activeRegion;
	static final SceneStore actorList = scenes;
	static final EntitySync playerList = new EntitySync();
	static final EntitySync actorIndex = playerList;
	static final EntitySync actorIndexList = playerList;
	static final EntitySync indexSet = playerList;
	static final EntitySync activeIds = playerList;
	static final EntitySync renderedEntities = playerList;
	static final EntitySync updateList = playerList;
	static int localPlayerIndex = -1488361145;
	static int focusedListId;
	static int selectedListId;
	static int localSceneId = -1634029051;
	static int viewSceneId;
	static int viewerSceneId;
	static int currentPlane = -988364057;
	/**
	 * Four planes of 13 by 13 chunks; mapTablesDefault refers to this same array.
	 */
	static int[][][] regionTemplates = new int[4][13][13];
	// The scene layer of each loc type, by type (the zone updates' loc changes).
	static int[] planeOffsets = Rank.layersByType();
	static boolean regionLoaded;
	static boolean awaitingMapLoad;
	static boolean mapLoadStarted;
	static MapLoad mapLoad;
	static MapLoad loadingTarget;
	/**
	 * A single thread, so map loads run one at a time in the order they were submitted.
	 */
	static final ExecutorService mapLoadContext = Executors.newSingleThreadExecutor(task -> {
		// A daemon: the map loads end with the process, and a client torn down leaves the
		// executor to the next one the process starts.
		Thread thread = new Thread(task, "map load");
		thread.setDaemon(true);
		return thread;
	});
	static final ExecutorService mapLoaderContext = mapLoadContext;
	static int mapLoaderCache;
	static boolean clientEnabled = true;
	static int[][][] mapTables;
	static int[][][] mapTablesDefault = regionTemplates;
	static int pendingLocCount;
	static boolean currentLevelOnly;
	static boolean lowDetail;
	static boolean lowMemory;
	static boolean volumeTransition;
	static int[] paletteColors = new int[8];
	static final int[] changedIds = new int[2048];
	static int changedCount;
	static final int[] extraIds = new int[2048];
	static int extraCount;
	static final int[] recentIds = new int[2048];
	static int recentCount;
	static final int[] listedIds = new int[1000];
	static int listedIdCount;
	static final PathFinder pathFinder = new PathFinder();
	static final int[] pathXBuffer = new int[4096];
	static final int[] pathYBuffer = new int[4096];
	static final AbstractScene routeTarget = new ActionHandler();
	static boolean directWalk;
	static int destinationX;
	static int destinationY;
	static int currentState;
	static int initialState;
	static int stateCounter;
	static boolean localLoaded;

	// --- camera ---
	static int cameraPitch = -2115881600; // 128 (the lowest pitch the camera takes, FriendList.renderWorld), written * -1526479765
	static int cameraYaw;
	static int cameraFollowHeight;
	static boolean cameraFollowPending;
	static boolean cameraInputLocked;
	static int cameraRotateTicks;
	static int cameraTargetDirection;
	static int cameraToken;
	static int focusX;
	static int focusY;
	static int focusHeight;
	static int pitchFloor;
	static boolean alternateCamera;
	static int zoom = 133365632;
	static int drawDistance;
	static int probeCount;
	static int probeAngle;
	static ActorTable actorTable = new ActorTable();
	/**
	 * Five shake slots, in the order packet 36 numbers them; stepServerCamera moves shakeCycle on
	 * for each enabled slot, and packet 3 turns all of them off.
	 */
	static final boolean[] shakeEnabled = new boolean[5];
	static final int[] shakeJitter = new int[5];
	static final int[] shakeAmplitude = new int[5];
	static final int[] shakeCycle = new int[5];
	static final int[] shakeSpeed = new int[5];
	static int markerX;
	static int markerY;
	static int markerOffsetX;
	static int markerOffsetY;
	static int markerHeight;
	static int hintArrowType;
	static int hintArrowPlayer;
	static int hintArrowNpc;

	// --- viewport and drawing ---
	static int viewportX;
	static int viewportY;
	static int viewportWidth;
	static int viewportHeight;
	static int viewWidth;
	static int viewHeight;
	static int screenX;
	static int screenY;
	static short zoomWidth = 256;
	static short zoomHeight = 256;
	static short secondaryZoomWidth;
	static short secondaryZoomHeight;
	static short minViewportWidth;
	static short minViewportHeight;
	static short maxViewportWidth;
	static short maxViewportHeight;
	static Widget3 viewportWidget;
	static int drawMode;
	static boolean redrawAll;
	static boolean drawDebug;
	/**
	 * hasRenderFlag tests against these bits; bits 0 and 30 start set.
	 */
	static int drawFlags = 1 | 1073741824;
	static int modelFlags;
	static boolean renderSelf = true;
	static boolean zMode;
	static boolean showMouseOverText;
	static int flagBits;
	/**
	 * Lays out and draws the text of a text field (EntityRenderer, type 12 components).
	 */
	static Sprite textRenderer = new Sprite();
	static DrawCallbacks drawCallbacks;
	static DrawCallbacks worldViewCallbacks;
	static int gpuDrawArgument;
	static int widgetDrawArgument;
	static boolean resizeRequested;
	static boolean pendingCapture;
	static final Map fontMap = new HashMap();
	static final Map spriteCache = new HashMap();
	static LruCache iconCache = new LruCache(64);
	static final NodeHashTable modelHandles = new NodeHashTable(64);

	// --- overhead text ---
	static int overheadTextCount;
	static int overheadTextCapacity = -293746542;
	static int overheadTextMode;
	/**
	 * Fifty overhead text slots, in parallel arrays indexed by slot; overheadTextCyclesRemaining
	 * is the same array as overheadTextCycles.
	 */
	static final int[] overheadTextXs = new int[50];
	static final int[] overheadTextYs = new int[50];
	static final int[] overheadTextHeights = new int[50];
	static final int[] overheadTextHalfWidths = new int[50];
	static final int[] overheadTextColors = new int[50];
	static final int[] overheadTextEffects = new int[50];
	static final int[] overheadTextCycles = new int[50];
	static final int[] overheadTextCyclesRemaining = overheadTextCycles;
	static final boolean[] overheadTextFlags = new boolean[50];
	static final String[] overheadTexts = new String[50];
	static final int[][] overheadTextCharColors = new int[50][];
	static final int[] overheadTextColorPalette = {16776960, 16711680, 65280, 65535, 16711935, 16777215};

	// --- minimap ---
	static int minimapState;
	static Model2 minimapImage;
	static Object minimapRenderer;
	/**
	 * 4.0, the same four pixels to a tile that buildMinimapImage draws with.
	 */
	static double minimapZoom = 4.0D;
	static double defaultMinimapZoom = 4.0D;
	static boolean minimapZoomed;
	static boolean minimapZoomEnabled;
	static int mouseWheelRotation;

	// --- interfaces ---
	static int rootInterfaceId = -306125915;
	static int rootCount;
	/**
	 * A hundred slots for root areas, in parallel arrays; the dirty, redraw and area names below
	 * are these same arrays.
	 */
	static final int[] rootX = new int[100];
	static final int[] rootY = new int[100];
	static final int[] rootWidth = new int[100];
	static final int[] rootHeight = new int[100];
	static final boolean[] rootDirty = new boolean[100];
	static final boolean[] rootRedrawn = new boolean[100];
	static final boolean[] interfaceDirty = rootDirty;
	static final boolean[] redrawFlags = rootDirty;
	static final boolean[] dirtySlots = rootDirty;
	static final int[] areaX = rootX;
	static final int[] areaY = rootY;
	static final int[] areaWidth = rootWidth;
	static final int[] areaHeight = rootHeight;
	static final boolean[] areaDirty = rootDirty;
	static int areaFlag;
	static ByteBuffer widgets = new ByteBuffer(8);
	static ArrayList pendingWidgets;
	static int widgetIndex;
	static int pendingWidgetId = 632213001;
	static int pendingWidgetSlot;
	static Widget3 pendingPacket;
	static Widget3 selectedWidget;
	static Widget3 pausedWidget;
	static Widget3 continueWidget;
	static Widget3 activeWidget;
	static Widget3 draggedWidget;
	static Widget3 dragBounds;
	static boolean draggingWidget;
	static boolean dragMoved;
	static int dragBoundsX;
	static int dragBoundsY;
	static Widget3 selectedParent;
	static int selectionX;
	static int selectionY;
	static boolean selectionMoved;
	static boolean selectionLocked;
	static boolean selectionActive;
	static ChannelHelper selection = new ChannelHelper();
	static int hoverCycles;
	static int tooltipDelay;
	static int activeId = -569306937;
	static final KeyHandler focusOwner = new KeyHandler();
	static final KeyHandler widgetFocus = focusOwner;
	static final LinkList scriptEvents = new LinkList();
	static int currentPc = -1;
	static int noValue;
	static int configValue;
	// The camera mode the server sets (the camera-mode packet, through ShapeMaskSet.storeValue),
	// read as storedValue * -1311153441.
	static int storedValue;
	static int opcodeState;
	static int actionState;
	static int targetType;
	static int targetId;
	static int mapX;
	static int mapY;
	static boolean mapFlag;
	static boolean chatOpen;
	static boolean overlayOpen;
	static boolean sceneLocked;
	static boolean mouseLocked;
	static boolean mouseHeld;
	static boolean pendingFlag;
	static boolean modeFlag;
	static boolean clientFlag;
	static boolean locked;
	static boolean firstCheckboxChecked;
	static boolean dateEntryDisabled;
	static boolean rememberUsername;
	static int settingLevel;
	static int settingWord = -534294859;
	static int settingLimit = 1682783347;
	static boolean settingEnabled;
	static EnumKind primaryMode = EnumKind.MODE_ZERO;
	static EnumKind secondaryMode = EnumKind.MODE_ZERO;
	static EnumKind optionPriorityMode = EnumKind.MODE_ZERO;
	static EnumKind attackOption = EnumKind.MODE_ZERO;

	// --- menu: one store under several names ---
	static final AssertionFlags menu = new AssertionFlags(true);
	static final AssertionFlags menuState = menu;
	static final AssertionFlags menuBuffer = menu;
	static final AssertionFlags world = menu;
	static final AssertionFlags slotTable = menu;
	static boolean deprioritizeOptions;
	static boolean clearSelectionAfterAction;
	static int crossX;
	static int crossY;
	static int crossState;
	static int crossCycle;
	static int crossTarget;
	static int crossTargetType;
	static int itemSelected;
	static String selectedItemName;
	static boolean spellSelected;
	static String selectedSpellAction;
	static String selectedSpellName;
	static int selectedSpellChild;
	static int selectedSpellItem;
	static final String[] playerActions = new String[8];
	static final boolean[] playerActionLowPriority = new boolean[8];
	/**
	 * Menu opcodes 44 to 51, one for each player option slot of playerActions and
	 * playerActionLowPriority.
	 */
	static final int[] playerActionOpcodes = {44, 45, 46, 47, 48, 49, 50, 51};

	// --- input ---
	static final KeyInputBuffer keyboard = new KeyInputBuffer();
	static final KeyInputBuffer keyBuffer = keyboard;
	static final KeyInputBuffer keyInput = keyboard;
	static final KeyInputBuffer pressedKeys = keyboard;

	// --- players, skills, chat and social ---
	static final PlayerAppearance playerAppearance = new PlayerAppearance();
	static final PlayerAppearance localAppearance = playerAppearance;
	static final PlayerAppearance settings = playerAppearance;
	/**
	 * Twenty-five skills, indexed by the skill byte of the stat packet (64), which fills all three
	 * arrays.
	 */
	static final int[] skillLevels = new int[25];
	static final int[] baseSkillLevels = new int[25];
	static final int[] skillExperience = new int[25];
	static int runEnergy;
	static int weight;
	static String chatFilter = "";
	static String highlightText = "";
	static int listLimitMode;
	/**
	 * Three channel slots, indexed by the slot byte of packet 94; settingsById holds each slot's
	 * settings, and channelsById is the same array as clanChannels.
	 */
	static final ClanChannelImpl[] clanChannels = new ClanChannelImpl[3];
	static final ClanChannelImpl[] channelsById = clanChannels;
	static final Scheduler[] settingsById = new Scheduler[3];

	// --- sounds ---
	static int queuedSoundCount;
	/**
	 * Fifty queued sounds, in parallel arrays kept in queue order. The event names below are
	 * aliases of these arrays, and some of them share one array (eventIds and eventTimes are both
	 * queuedSoundIds).
	 */
	static final int[] queuedSoundIds = new int[50];
	static final int[] queuedSoundParams = new int[50];
	static final int[] queuedSoundDelays = new int[50];
	static final int[] queuedSoundLocations = new int[50];
	static final int[] queuedSoundExtras = new int[50];
	static final SoundEffect[] queuedSounds = new SoundEffect[50];
	static final int[] eventIds = queuedSoundIds;
	static final int[] eventTypes = queuedSoundDelays;
	static final int[] eventData = queuedSoundLocations;
	static final int[] eventTimes = queuedSoundIds;
	static final int[] eventFlags = queuedSoundExtras;
	static final int[] eventStates = queuedSoundLocations;
	static final int[] eventX = queuedSoundParams;
	static final int[] eventY = queuedSoundExtras;
	static final SoundEffect[] eventObjects = queuedSounds;
	static int minimumVolume;
	static int scaleLow;
	static int scaleHigh = 100;

	// --- caches and pending work ---
	static LruCache assetCache = new LruCache(64);
	static LruCache dataCache = new LruCache(64);
	static LruCache entryCache = new LruCache(64);
	static LruCache frameCache = new LruCache(64);
	static final NodeList pendingTasks = new NodeList();
	static final ArrayList cachedEntries = new ArrayList();
	static int cachedEntryCount;
	static final Set pendingRecordIds = new HashSet();
	static final LinkList settingsQueue = new LinkList();
	static final LinkList linkList = scriptEvents;
	static final BlockFile[] archiveFiles = new BlockFile[256];
	static Logger logger = new Logger();

	// --- the instance members the host and the tree use ---
	GameApplet applet = this;
	String serverHost;
	/**
	 * Whether the web fetcher trusts the JVM's default certificates (Bounds2 hands it to UrlFetcher).
	 */
	boolean trustDefaultCertificates;
	int maxOpsFloor;
	int warnOpsFloor;
	/**
	 * One worker thread for this client; onTeardown shuts it down with shutdownNow.
	 */
	final ExecutorService executor = Executors.newSingleThreadExecutor();
	Callbacks callbacks;
	boolean gpu;
	boolean stretchedEnabled;
	boolean resized;
	Dimension realDimensions;
	Dimension stretchedDimensions;

	boolean depthBuffer;
	SampleChannel channel;

	/**
	 * Every static holder the tree reads the client from is pointed at this instance as it is
	 * constructed, so the last client constructed is the one they all hold.
	 */
	public client() {
		ClientContext.clientRef = this;
		ClientHolder.instance = this;
		ClientHolder.clientRef = this;
		Client.clientRef = this;
		SeedGenerator.clientRef = this;
		stateListener = this;
	}

	// --- the host API ---

	public Callbacks getCallbacks() {
		return callbacks;
	}

	public void setCallbacks(Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	public boolean isGpu() {
		return gpu;
	}

	public boolean isStretchedEnabled() {
		return stretchedEnabled;
	}

	public boolean isResized() {
		return resized;
	}

	public Dimension getRealDimensions() {
		// With no stored size, a new Dimension is built from the decoded canvas size on every
		// call.
		return realDimensions != null ? realDimensions : new Dimension(canvasWidth * 1583854869, ViewportSize.canvasHeight * -45268145);
	}

	public Dimension getStretchedDimensions() {
		return stretchedDimensions != null ? stretchedDimensions : getRealDimensions();
	}

	/**
	 * Drops the cached stretched size, so the next layout computes it again.
	 */
	public void invalidateStretching(boolean resize) {
		stretchedDimensions = null;
		if (resize) {
			// Only a resize request follows; the stretched size is computed again by the next
			// layout either way.
			requestResize(-1506314982);
		}
	}

	/**
	 * The applet size the client lays itself out in; the applet relays out when it changes.
	 */
	public void resize(int width, int height, int guard) {
		setAppletSize(width, height);
	}

	public java.awt.datatransfer.Clipboard resolve(byte guard) {
		return getClipboard(guard);
	}

	public int getCameraYawTarget() {
		return RequestHandle.cameraYaw * -1467156381;
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	public boolean isWidgetSelected() {
		// True while a spell is selected or while itemSelected decodes to a non-zero value.
		return spellSelected || itemSelected * 2108178259 != 0;
	}

	public int currentState() {
		return gameState * -1362284775;
	}

	public boolean isReady(int guard) {
		return ready;
	}

	public boolean isPending(int guard) {
		return loginPending;
	}

	public boolean isActive(int guard) {
		return loaded;
	}

	public void setDepthBuffer(boolean enabled, short guard) {
		depthBuffer = enabled;
	}

	public SampleChannel getChannel() {
		return channel;
	}

	public PreferencesStore getPreferences() {
		return RenderableEntity.preferences;
	}

	public CoordOverlay getWorldMap() {
		return OverlayState.worldMap;
	}

	public Widget3 getWidget(int id) {
		// Client.worldData is created in assignArchives, so this is only usable after the archives
		// have been handed out.
		return Client.worldData.getWidget(id, 0);
	}

	public ConfigType getItemDefinition(int id) {
		return LocTypeLoader.loadLocType(id, 0);
	}

	public void notifyWidgetChanged(Widget3 widget, int guard) {
		DelayedTask.markDirty(widget, (byte) 28);
	}

	/**
	 * Starts the client over from the loading state: the archives are fetched again.
	 */
	public void reload(byte guard) {
		// With loadingStage back at 0, the next tick's updateLoading connects to the file server
		// again. Each call also starts a new daemon thread for a new mouse recorder.
		loadingStage = 0;
		loadingProgress = 0;
		loaded = false;
		Cp1252Codec.mouseRecorder = new SampleRecorder();
		Thread recorder = new Thread(Cp1252Codec.mouseRecorder);
		recorder.setDaemon(true);
		recorder.start();
	}

	/**
	 * The state listener: entering a login state starts the login sequence from its first step.
	 */
	void onStateChange(int newState, byte guard) {
		loginStep = 0;
		loginTicks = 0;
	}

	// --- hooks the tree calls after it changes what the host watches: each tells the host ---

	static void onCanvasWidthChanged(int index) {
		// Each hook posts to getCallbacks(), so the host has to set its callbacks before the tree
		// calls any of them.
		ClientContext.clientRef.getCallbacks().post(new CanvasSizeChanged());
	}

	static void onCanvasHeightChanged(int index) {
		ClientContext.clientRef.getCallbacks().post(new CanvasSizeChanged());
	}

	static void onCanvasWidthAssigned(int index) {
		ClientContext.clientRef.getCallbacks().post(new CanvasSizeChanged());
	}

	static void onCanvasWidthInsetApplied(int index) {
		ClientContext.clientRef.getCallbacks().post(new CanvasSizeChanged());
	}

	static void onGameStateChanged(int index) {
		// Every root area is marked dirty so the whole frame is drawn again, then the decoded
		// state is posted.
		Arrays.fill(rootDirty, true);
		ClientContext.clientRef.getCallbacks().post(new GameStateChanged(gameState * -1362284775));
	}

	static void onMouseActivity(int index) {
		timeSinceInput = 0;
	}

	/**
	 * A sound was added at the end of the queue (queuedSoundCount has just grown).
	 */
	static void onEventQueued(int index) {
		// Reads the newest entry, at the decoded count minus one, so it has to be called after the
		// count has grown.
		ClientContext.clientRef.getCallbacks().post(new SoundEffectQueued(queuedSoundIds[queuedSoundCount * 625311657 - 1]));
	}

	static void onSoundQueued(int index) {
		onEventQueued(index);
	}

	static void onServerChanged() {
		ClientContext.clientRef.getCallbacks().post(new WorldChanged());
	}

	static void onVarChanged(int index) {
		ClientContext.clientRef.getCallbacks().post(new VarbitChanged(index));
	}

	static void varpChanged(int index) {
		ClientContext.clientRef.getCallbacks().post(new VarbitChanged(index));
	}

	static void markGlobalDirty(int index) {
		ClientContext.clientRef.getCallbacks().post(new VarbitChanged(index));
	}

	static void onWorkerCreated(int index) {
		ClientContext.clientRef.getCallbacks().post(new WorkerStarted());
	}

	static void onWorkerStarted(int index) {
		ClientContext.clientRef.getCallbacks().post(new WorkerStarted());
	}

	static void onCameraXChanged(int index) {
		ClientContext.clientRef.getCallbacks().post(new CameraMoved());
	}

	static void onCameraYChanged(int index) {
		ClientContext.clientRef.getCallbacks().post(new CameraMoved());
	}

	static void onCameraZChanged(int index) {
		ClientContext.clientRef.getCallbacks().post(new CameraMoved());
	}

	static void beforeDrawWidgets(Widget3[] widgets, int start, int end, int group, int file, int clipX1, int clipY1, int clipX2, int clipY2, int offsetX, int offsetY, int slot) {
		ClientContext.clientRef.getCallbacks().post(new WidgetsDrawn(group, false));
	}

	static void afterDrawWidgets(Widget3[] widgets, int start, int end, int group, int file, int clipX1, int clipY1, int clipX2, int clipY2, int offsetX, int offsetY, int slot) {
		ClientContext.clientRef.getCallbacks().post(new WidgetsDrawn(group, true));
	}

	static void beforeMapRegionLoad(Scene scene, BitPacketBuffer buffer) {
		ClientContext.clientRef.getCallbacks().post(new MapRegionLoaded(false));
	}

	static void afterMapRegionLoad(Scene scene, BitPacketBuffer buffer) {
		ClientContext.clientRef.getCallbacks().post(new MapRegionLoaded(true));
	}

	static void prepareUpdate(Scene scene, boolean flag, BitPacketBuffer buffer) {
		ClientContext.clientRef.getCallbacks().post(new NpcsUpdated(false));
	}

	static void abortUpdate(Scene scene, boolean flag, BitPacketBuffer buffer) {
		ClientContext.clientRef.getCallbacks().post(new NpcsUpdated(true));
	}

	static void updateTile(Scene scene, int plane, int x, int y) {
		ClientContext.clientRef.getCallbacks().post(new TileChanged(plane, x, y));
	}

	static void setActiveScript(Script2 script) {
		activeScript = script;
	}

	/**
	 * The host may take an opcode over; without one, every opcode runs.
	 */
	static boolean shouldSkip(int opcode) {
		// Always false, so no opcode is ever skipped.
		return false;
	}

	/**
	 * Runs the script whose id is the event's first argument.
	 */
	static void runScriptEvent(ScriptEventData event) {
		// The first argument has to be an Integer script id; when no script has that id, the event
		// does nothing.
		Script2 script = Script2.loadScriptById((Integer) event.arguments[0]);
		if (script != null) {
			Location.runScript(event, script, 500000, 0, 0);
		}
	}

	static void addObjectSound(Scene2 view, int plane, int x, int y, LocDef def, int orientation) {
		AmbientSoundArea.addSoundArea(plane, x, y, def, orientation);
	}

	static long computeTag(int plane, int x, int y, int kind, boolean interactive, int id, int worldViewId) {
		return ScriptOpHandler.packKey(plane, x, y, kind, interactive, id, worldViewId, (byte) 0);
	}

	static void redrawViewport(int x, int y, int width, int height, int color) {
		Drawing.fillRect(x, y, width, height, color);
	}

	static int radiansToAngle(double radians) {
		// A full turn is 2048 units: π radians gives 1024 and π/2 gives 512. The & 2047 wraps
		// negative angles, so -π/2 gives -512 and then 1536.
		return (int) Math.round(radians * 1024.0D / Math.PI) & 2047;
	}

	/**
	 * Turns the camera toward the given 16th of a turn over the set number of ticks.
	 */
	static void rotateCameraTo(int direction) {
		// Stored encoded, like the other camera ints.
		cameraTargetDirection = direction * -1073244665;
	}

	static MenuEntryImpl findMenuEntry(AssertionFlags menu, int param0, int param1, int opcode, int identifier, int itemId, int worldViewId, String option, String target) {
		// The scan starts at the last row, so when rows repeat, the later one, the one of highest
		// priority, is found. Every field must match, with option and target compared in a
		// null-safe way. Each row's MenuEntryImpl is made once and handed out again after that.
		for (int i = menu.count * -676541019 - 1; i >= 0; i--) {
			if (menu.types[i] == opcode && menu.identifiers[i] == identifier && menu.param0s[i] == param0 && menu.param1s[i] == param1 && menu.itemIds[i] == itemId
					&& menu.worldViewIds[i] == worldViewId && java.util.Objects.equals(option, menu.options[i]) && java.util.Objects.equals(target, menu.targets[i])) {
				if (menu.entries[i] == null) {
					menu.entries[i] = new MenuEntryImpl(menu, i);
				}
				return menu.entries[i];
			}
		}
		return null;
	}

	/**
	 * ItemSlotOp.loadInterface calls it once the interface's load scripts have run (and for an
	 * interface that isn't there): what they changed is drawn.
	 */
	static void clearWidget(int id) {
		// The id is not used: every root area is marked dirty.
		Arrays.fill(rootDirty, true);
	}

	static void closeMenu(int index) {
		menuOpen = false;
	}

	static void beginSelection(int index) {
		selectionActive = true;
	}

	static void clearTitleImage(int index) {
		TitleBackground.leftHalf = null;
	}

	static void clearTitleLayer(int index) {
		HslColour.titleRightHalf = null;
	}

	static void reportError(String message, Throwable error) {
		TileRegion.reportError(message, error, -1);
	}

	/**
	 * The login screen's name field has changed (the tree calls it after each change); the
	 * password stays as typed, since the login button checks it right after the name is trimmed.
	 */
	static void resetInput(int index) {
	}

	static void resetLocal(int index) {
		localLoaded = false;
	}

	static void refresh() {
		Arrays.fill(rootDirty, true);
	}

	static void refresh(int index) {
		Arrays.fill(rootDirty, true);
	}

	static void setState(int index) {
		loginStep = 0;
	}

	static void setLoadStage(int index) {
		loadingStage = 0;
	}

	static void setScreenState(int index) {
		Arrays.fill(rootDirty, true);
	}

	static void setDisplayMode(int index) {
		SeedGenerator.clientRef.requestResize(-1506314982);
	}

	static void updateCamera(int index) {
		cameraFollowPending = true;
	}

	static void updateIdleState(int index) {
		timeSinceInput = 0;
	}

	static void updateState(int index) {
		Arrays.fill(rootDirty, true);
	}

	static void applyLayout(int index) {
		SeedGenerator.clientRef.requestResize(-1506314982);
	}

	/**
	 * The last step of Bounds2.resetClient, on every path out of it: the reset is over.
	 */
	static void completeReset() {
		resetting = false;
	}

	static void flushEvents(int index) {
		onEventQueued(index);
	}

	static boolean hasRenderFlag(int flag) {
		// True when any bit of flag is set in drawFlags; with the starting flags, hasRenderFlag(1)
		// is true and hasRenderFlag(2) is false.
		return (drawFlags & flag) != 0;
	}

	static String getEnvValue(String name) {
		return System.getenv(name);
	}

	static String getEnvironment(String name) {
		return System.getenv(name);
	}

	/**
	 * Writes a snapshot of the preferences to the preferences file, on the executor (see
	 * PlayerList.refreshPreferences). A failed write leaves the file as it was, as
	 * PreferencesStore.saveSettings does.
	 */
	static void loadPreferences(Buffer preferences) {
		// Opening and writing fail silently. The close sits in its own try, so a handle that was
		// opened is still closed after a failed write.
		BlockStore store = null;
		try {
			store = RequestWorker.openPreferences("", GameBuild.current.name, true, (byte) -44);
			// Writes the buffer from 0 up to its decoded position, the bytes the snapshot filled.
			store.writeLimited(preferences.buffer, 0, preferences.position * -2066221813, (short) 3084);
		} catch (Exception e) {
		}
		try {
			if (store != null) {
				BlockStore.closeHandle(store, true, 1924233615);
			}
		} catch (Exception e) {
		}
	}

	static ClanRank rankById(int rank) {
		return new ClanRank(rank);
	}

	static ClanRank toClanRank(byte rank) {
		return new ClanRank(rank);
	}

	static int clientKey() {
		if (clientKeyValue == 0) {
			// Made on the first call. The | 1 keeps it odd and so never 0, the value that marks it
			// unset, so it is never made a second time.
			clientKeyValue = new java.security.SecureRandom().nextInt() | 1;
		}
		return clientKeyValue;
	}

	static void completeMapLoad(MapLoad load) {
		regionLoaded = true;
		// Only the top-level scene rebuilds the minimap image; other world views leave it as it
		// was.
		if (load.scene.isTopLevel()) {
			buildMinimapImage(load.scene);
		}
	}

	static void beginLoading(MapLoad load) {
		loadingTarget = load;
		// State 25 makes updateRegionLoading poll loadingTarget until the load is complete.
		GameState.changeState(25, 0);
	}

	/**
	 * MinimapMenuUtil.drawMinimap makes the renderer on first use and only tests it for null; the
	 * drawing (renderMinimapScene, buildMinimapImage) keeps nothing between frames, so it is a plain
	 * object.
	 */
	static Object createMinimapRenderer() {
		return new Object();
	}

	static void minimapWalk(int tileX, int tileY, int offsetX, int offsetY) {
		SetListCodec.sendClientState(tileX, tileY, offsetX, offsetY, (byte) 0);
	}

	/**
	 * Draws the ground of the scene's plane into the image, scale pixels to a tile and north up:
	 * tile (tileX, tileY) has its south-west corner offsetX pixels right of the left edge and
	 * offsetY pixels above the bottom edge. A tile takes the minimap colour it was built with
	 * (RegionRenderer): its paint's, or on a shaped tile the overlay's over the triangles the overlay
	 * covers and the underlay's over the others. Pixels of no tile, and colour 0, stay 0.
	 */
	static void renderMinimapScene(Scene scene, Model2 image, double scale, int plane, int tileX, int tileY, int offsetX, int offsetY) {
		// The whole image is cleared to 0 first, so any pixel no tile covers stays 0.
		Arrays.fill(image.pixels, 0);
		SceneTile[][] tiles = scene.tiles[plane];
		// Tiles left of the image's edge are skipped. With tileX -12 and scale 4, tile 0 starts at
		// left = 0 + 12 * 4 = 48, the margin buildMinimapImage asks for.
		for (int x = Math.max(0, tileX); x < tiles.length; ++x) {
			int left = offsetX + (int) ((x - tileX) * scale);
			int right = offsetX + (int) ((x + 1 - tileX) * scale);
			// Tiles move right as x grows, so once one starts past the right edge, none after it
			// can be seen.
			if (left >= image.width) {
				break;
			}
			for (int y = Math.max(0, tileY); y < tiles[x].length; ++y) {
				// y counts up the image from its bottom edge. With scale 4, offsetY 0 and tileY
				// -12, tile 0 has bottom 512 - 48 = 464 and top 460.
				int bottom = image.height - offsetY - (int) ((y - tileY) * scale);
				int top = image.height - offsetY - (int) ((y + 1 - tileY) * scale);
				// bottom only shrinks as y grows, so once a tile is entirely above the image, the
				// rest of the column is too.
				if (bottom <= 0) {
					break;
				}
				SceneTile tile = tiles[x][y];
				if (tile == null) {
					continue;
				}
				TerrainMesh mesh = tile.model;
				// A flat tile uses its paint's colour for every pixel; a tile with a mesh picks a
				// colour for each pixel below.
				int colour = tile.paint == null ? 0 : tile.paint.getRBG();
				for (int row = Math.max(0, top); row < Math.min(bottom, image.height); ++row) {
					for (int column = Math.max(0, left); column < Math.min(right, image.width); ++column) {
						if (mesh != null) {
							// The triangle the pixel lies in, from its offsets from the tile's
							// centre (doubled, so whole): 0 south, 1 east, 2 north, 3 west.
							int dx = 2 * (column - left) + 1 - (right - left);
							int dy = bottom - top - 2 * (row - top) - 1;
							int side = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 1 : 3) : (dy > 0 ? 2 : 0);
							// Bit side of overlaySides chooses the overlay's colour for that
							// triangle; a clear bit gives the underlay's.
							colour = (mesh.overlaySides >> side & 1) != 0 ? mesh.overlayRgb : mesh.underlayRgb;
						}
						image.pixels[column + row * image.width] = colour;
					}
				}
			}
		}
	}

	/**
	 * Builds the image the minimap shows at its default zoom (Widget2.sharedTypes, drawn by
	 * MinimapMenuUtil.drawMinimap): the view's plane at 4 pixels to a tile with a margin of 48, north
	 * up, tile (x, y) at (48 + 4x, 48 + 4 (103 - y)); then each tile's walls and map scene sprites
	 * (PolynomialRoots.renderMapObjects, whose diagonal walls are 0xeeeeee, or 0xee0000 for a tag
	 * Packets.isValidId takes: the same two colours are given for the straight walls). The sprites
	 * draw into Drawing's target, which is pointed at the image meanwhile and then put back.
	 */
	static void buildMinimapImage(Scene scene) {
		int plane = scene.plane * -1445092353;
		// Made once at 512 by 512 and drawn into again by every later build.
		if (Widget2.sharedTypes == null) {
			Widget2.sharedTypes = new Model2(512, 512);
		}
		// Starting 12 tiles outside the scene gives a 48-pixel margin: 104 tiles at 4 pixels make
		// 416, plus 96 of margin, exactly 512.
		renderMinimapScene(scene, Widget2.sharedTypes, 4.0D, plane, -12, -12, 0, 0);
		// renderMapObjects draws through Drawing's shared target, so the frame's target, size,
		// depth buffer and clip are saved here and put back after the loop.
		int[] target = Drawing.pixels;
		int targetWidth = Drawing.width;
		int targetHeight = Drawing.height;
		float[] depth = Drawing.depth;
		int[] clip = new int[4];
		Drawing.saveClip(clip);
		Drawing.setTarget(Widget2.sharedTypes.pixels, 512, 512, null);
		for (int x = 0; x < scene.tiles[plane].length; ++x) {
			for (int y = 0; y < scene.tiles[plane][x].length; ++y) {
				PolynomialRoots.renderMapObjects(plane, x, y, 15658734, 15597568, 374721081);
			}
		}
		Drawing.setTarget(target, targetWidth, targetHeight, depth);
		Drawing.restoreClip(clip);
	}

	/**
	 * The minimap's dots. The tree holds no art or colour for them (no sprite group, no colour
	 * table; RestQueryTask.drawRotatedMarker, which places a sprite at an offset from the minimap's
	 * centre turned with the camera, has nothing to draw), so none is drawn.
	 */
	static void drawMinimapDots(Widget3 widget, int x, int y, float scale) {
	}

	static RenderableEntity createRenderable(Object resources, Object state, LocDef def, int[][] heights, int type, int orientation, int type2, int orientation2, int plane, int x, int y, int centerX, int height, int centerY) {
		// Only the definition, the two first type and orientation values, the heights and the
		// centre are used; the other arguments are ignored.
		return def.getModel(type, orientation, heights, centerX, height, centerY);
	}

	// --- start ---

	/**
	 * The numbered applet parameters the client reads; CookieSettings reads 13 and 18 itself.
	 */
	static final int PARAM_WORLD = 1;
	static final int PARAM_WORLD_PROPERTIES = 2;
	static final int PARAM_MEMBERS = 3;
	static final int PARAM_SERVER_HOST = 4;
	static final int PARAM_SERVER_MODE = 5;
	static final int PARAM_LOW_MEMORY = 6;
	static final int PARAM_REVISION = 7;
	static final int PARAM_WORLD_LIST_URL = 8;
	static final int PARAM_RSA_MODULUS = 9;
	static final int PARAM_RSA_EXPONENT = 10;

	/**
	 * The RSA key the login block is encrypted with: the client's own, or the one applet
	 * parameters 9 and 10 give (hex).
	 */
	static java.math.BigInteger rsaModulus = MinimapMenuUtil.modulus;
	static java.math.BigInteger rsaExponent = MinimapMenuUtil.publicExponent;

	@Override
	public void init() {
		// When the host is refused, init stops before any parameter is read.
		if (!checkHostAllowed(0)) {
			return;
		}
		// Each value is stored encoded; a missing or unreadable world parameter gives world 1.
		currentWorld = intParameter(PARAM_WORLD, 1) * -712682807;
		worldProperties = intParameter(PARAM_WORLD_PROPERTIES, 0) * 476719045;
		membersWorld = intParameter(PARAM_MEMBERS, 0) == 1;
		environment = intParameter(PARAM_SERVER_MODE, 0) * -1753724615;
		lowMemory = intParameter(PARAM_LOW_MEMORY, 0) == 1;
		serverHost = getParameter(Integer.toString(PARAM_SERVER_HOST));
		// Without parameter 4, the game server is the host the applet's code was loaded from.
		if (serverHost == null) {
			serverHost = getCodeBase().getHost();
		}
		SceneQueue.address = serverHost;
		// The server ports of the world, as NpcType.selectWorld sets them for a chosen one.
		int world = currentWorld * 1673881465;
		// Environment 0 uses the fixed ports 43594 and 443; any other environment uses 40000 and
		// 50000 plus the world number, so world 301 gets 40301 and 50301. BlockType.seed is
		// derived from the first port's stored value, and the file server and game server sockets
		// are opened with it.
		boolean fixedPorts = environment * -475933431 == 0;
		CameraX.sessionCount = (fixedPorts ? 43594 : 40000 + world) * 850022755;
		MaterialState.pooledCount = (fixedPorts ? 443 : 50000 + world) * -1212507083;
		BlockType.seed = -462679289 * CameraX.sessionCount;
		UrlConfig.listUrl = getParameter(Integer.toString(PARAM_WORLD_LIST_URL));
		String modulus = getParameter(Integer.toString(PARAM_RSA_MODULUS));
		String exponent = getParameter(Integer.toString(PARAM_RSA_EXPONENT));
		if (modulus != null && exponent != null) {
			// Both parameters are read as trimmed hex and taken only as a pair; with one of them
			// missing, the built-in key stays. A value that isn't hex throws NumberFormatException
			// out of init.
			rsaModulus = new java.math.BigInteger(modulus.trim(), 16);
			rsaExponent = new java.math.BigInteger(exponent.trim(), 16);
		}
		// The applet size of client mode 1 (fixed), as SampleRecorder.updateClientState sets it.
		resize(765, 503, -647380085);
		setupDisplayRect(765, 503, intParameter(PARAM_REVISION, 1), 0, 417134891);
	}

	int intParameter(int index, int absent) {
		// Parameters are named by the decimal text of their number; a value that is missing or
		// doesn't parse gives absent, and spaces around it are trimmed.
		String value = getParameter(Integer.toString(index));
		if (value == null) {
			return absent;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return absent;
		}
	}

	/**
	 * Runs on the client thread before the first tick: the clipboard, the input listeners, the key
	 * table, then the caches and the loaders as a reload builds them.
	 */
	@Override
	protected void onInit(int guard) {
		Decoder.applet = this;
		GameShell.applet = this;
		initClipboardFor(this, (byte) 0);
		refreshDisplay(0);
		attachCanvasListeners(0);
		drawSprite(focusOwner, 0, 0);
		drawSprite(keyboard, 1, 0);
		ObjectDefinition2.initKeyTable((byte) 0);
		Scheduler.cacheLoader = new CacheLoader2();
		ModelInfo.friendsIgnoreManager = new FriendsIgnoreManager(Priority2.DEFAULT);
		Bounds2.resetClient(1137541175);
		// assignArchives reads the brightness from these preferences, so they have to be loaded
		// before the loading state reaches it.
		RenderableEntity.preferences = PreferencesStore.loadDefaults();
		// Built here, before the first tick, so the view exists before any region packet can
		// arrive.
		createTopLevelView();
		pathFinder.initBuffers(0);
	}

	/**
	 * The top-level world view (id -1): 104 by 104 tiles, the 13 by 13 chunks a region load fills.
	 * The tree reads it under many names; all of them are this one view.
	 */
	static Scene topLevelView;

	static void createTopLevelView() {
		// A 104 by 104 view with its base at 0, 0; every holder below is pointed at this one
		// object.
		Scene view = scenes.addEntity(104, 104, 0, 0);
		topLevelView = view;
		RegionHolder.regionData = view;
		ClientState.regionData = view;
		ClientState3.state = view;
		ClientState3.topLevelWorld = view;
		SceneManager.currentScene = view;
		SceneHolder.mainScene = view;
		SceneHolder.scene = view;
		SceneHolder.current = view;
		Scene2.mainScene = view;
		Scene2.scene = view;
		Scene2.current = view;
		Scene2.active = view;
		Scene2.defaultScene = view;
		Scene2.instance = view;
		Scene2.focus = view;
	}

	// --- each tick ---

	@Override
	protected void updateGame(short guard) {
		cycle += 1456411861;
		clientTick += -2101581199;
		// The key state of the last tick is let go before the key events since then are handed to
		// the handlers, so that this tick reads the keys they press.
		keyboard.resetFrame(0);
		// The ticks since the last input (script op 6519): mouse events clear it as they come
		// (onMouseActivity), key events when a tick finds some.
		timeSinceInput = readFrameTick() > 0 ? 0 : timeSinceInput + 917600575;
		ComponentState.latch();
		// A dropped file server connection is picked up again only from stage 2 on; before that,
		// updateLoading makes and checks the connection itself.
		if (Scheduler.cacheLoader != null && !Scheduler.cacheLoader.tickTransfer((byte) 0) && loadingStage >= 2) {
			reconnectFileServer();
		}
		ResourceQueue.deliverReads();
		Task.processQueue(SceneQueue.effects);
		// A state not listed below does nothing more in its tick than the common steps above.
		int state = gameState * -1362284775;
		if (state == 0) {
			updateLoading();
		} else if (state == 5 || state == 10 || state == 11) {
			GameCanvas.handleClick(this, smallFont, plainFont, 0);
		} else if (state == 20 || state == 40 || state == 45 || state == 50) {
			GameCanvas.handleClick(this, smallFont, plainFont, 0);
			updateLogin();
		} else if (state == 25) {
			updateRegionLoading();
		} else if (state == 30) {
			updateInGame();
		}
	}

	// --- the loading state: the file server, the archives, then the title screen ---

	static String loadingText = "";

	/**
	 * The archives, by id, as the cache holds them: 0 animations, 1 skeletons, 2 configs, 3
	 * interfaces, 4 sound effects, 5 maps, 6 music, 7 models, 8 sprites, 9 textures, 10 binary, 11
	 * jingles, 12 scripts, 13 fonts, 14 vorbis, 15 instruments, 16 world map data, 17 world map
	 * geography, 18 world map, 19 database table indexes.
	 */
	static final int ARCHIVE_COUNT = 20;
	static final BlockFile[] archives = new BlockFile[ARCHIVE_COUNT];
	static LinkedNode fileServerSocket;

	void updateLoading() {
		int stage = loadingStage;
		// Stage 0 starts the socket opening, and stage 1 polls it on later ticks.
		if (stage == 0) {
			setLoading(1, "Connecting to update server");
			fileServerSocket = requestQueue.openSocket(SceneQueue.address, BlockType.seed * 1211714461);
			loadingStage = 1;
		} else if (stage == 1) {
			// index 0 means still opening and 1 means connected; any other value is a failure, and
			// going back to stage 0 makes the next tick try again.
			if (fileServerSocket.index == 0) {
				return;
			}
			if (fileServerSocket.index != 1) {
				setLoading(1, "Error connecting to update server");
				loadingStage = 0;
				return;
			}
			try {
				Connection stream = Connection.open((java.net.Socket) fileServerSocket.value, 40000, 5000);
				CacheLoader2.reconnect(Scheduler.cacheLoader, stream, true);
				fileServerSocket = null;
			} catch (java.io.IOException e) {
				setLoading(1, "Error connecting to update server");
				loadingStage = 0;
				return;
			}
			// One session for each of the 20 archives, made only after the loader has its
			// connection.
			for (int id = 0; id < ARCHIVE_COUNT; id++) {
				archives[id] = ConfigState.createSession(id, true, true, true, false, 0);
			}
			setLoading(10, "Checking for updates");
			loadingStage = 2;
		} else if (stage == 2) {
			int total = 0;
			for (int id = 0; id < ARCHIVE_COUNT; id++) {
				// Every group of the archive, once its reference table has come.
				total += archives[id].blockData == null ? 0 : BlockFile.percentReady(archives[id]);
			}
			setLoading(10 + total * 70 / (100 * ARCHIVE_COUNT), "Checking for updates - " + total / ARCHIVE_COUNT + "%");
			// Nothing goes on until every archive reports 100.
			if (total < 100 * ARCHIVE_COUNT) {
				return;
			}
			assignArchives();
			setLoading(80, "Loading fonts");
			loadingStage = 3;
		} else if (stage == 3) {
			// Fonts and sprites load in a single tick, after assignArchives has handed out the
			// archives they read.
			loadFonts();
			loadSprites();
			setLoading(90, "Loading title screen");
			loadingStage = 4;
		} else if (stage == 4) {
			startSound();
			setLoading(100, "Loaded");
			// State 10, the title screen, takes over from the next tick.
			GameState.changeState(10, 1306391700);
		}
	}

	/**
	 * After the first connection the file server is opened again whenever the loader has dropped
	 * its connection (an I/O error or the 30 s idle timeout); the requests it had sent are queued
	 * again by CacheLoader2.reconnect.
	 */
	void reconnectFileServer() {
		// A three-call cycle: open the socket, poll it while it is pending, then connect and clear
		// it. A failed connection is only cleared, so the next tick that finds the loader down
		// opens a new socket.
		if (fileServerSocket == null) {
			fileServerSocket = requestQueue.openSocket(SceneQueue.address, BlockType.seed * 1211714461);
			return;
		}
		if (fileServerSocket.index == 0) {
			return;
		}
		if (fileServerSocket.index == 1) {
			try {
				Connection stream = Connection.open((java.net.Socket) fileServerSocket.value, 40000, 5000);
				// The last argument is true only while in game (state 30).
				CacheLoader2.reconnect(Scheduler.cacheLoader, stream, gameState * -1362284775 == 30);
			} catch (java.io.IOException e) {
			}
		}
		// Cleared whether the connection worked or not, so a socket is never used twice.
		fileServerSocket = null;
	}

	/**
	 * The loading bar's percent and text, for the plain bar (state 0) and the title screen's bar.
	 */
	static void setLoading(int percent, String text) {
		loadingProgress = percent;
		loadingText = text;
		// The title screen's bar reads it as the filled width of its 300 px.
		LoginScreen.loadingPercent = percent * 3 * -1099933705;
		LoginScreen.loadingText = text;
	}

	/**
	 * Hands the archives to the classes that decode from them.
	 */
	static void assignArchives() {
		BlockFile config = archives[2];
		Region.configureFont(config, archives[7], 256);
		ObjectDefinition.initLoaders(config, archives[7]);
		ObjectDefinition2.setArchives(config, archives[8], archives[13]);
		GraphicsUtil.initArchives(config, archives[7], lowMemory, 0);
		VarbitDefinition.setLoader(config);
		HslColor.setArchive(config);
		DbRowType.setArchive(config);
		// The world map's elements (config group 35), their icons from the sprite archive.
		ChatMessage.loadDefinitions(config, archives[8], (byte) 0);
		ResourceDecoder.setHandler(config);
		Animation.archiveIndex = config;
		ConfigEntry.archive = config;
		Definition.archive = config;
		HslColour.archive = config;
		LocDefinition.archive = config;
		ItemDefinition.archive = config;
		ObjectDefinition3.archive = config;
		PriorityComparator.handler = config;
		StructType.archive = config;
		ColorTables.pixelCache = config;
		ClientContext2.archive = config;
		Animation.archive = archives[0];
		ItemSlotOp.mapsArchive = archives[5];
		NameBlock.tableIndexArchive = archives[19];
		ConfigState.baseArchive = archives[1];
		GammaMath.palette = archives[8];
		GroundObjectImpl.titleArchive = archives[10];
		QueueDrainTask.midiArchive = archives[6];
		IntPair.instanceHolder = archives[6];
		CacheRegistry.script2Archive = archives[12];
		SceneQueue.primary = archives[4];
		Fonts.regular = archives[15];
		SceneQueue.secondary = archives[14];
		// The interface store reads components from archive 3 and keeps sprites 8, fonts 13 and
		// models 7 for drawing them.
		Client.worldData = new WidgetStore(archives[3], archives[8], archives[13], archives[7]);
		// The scene's colour palette and textures, at the brightness the preferences hold (the
		// brightness setting sets both together, HeaderBuilder).
		double brightness = RenderableEntity.preferences.getVolumeLevel(0);
		Rasterizer2.initPalette(brightness);
		// Low memory halves the last argument to 64.
		Rasterizer2.setSource(new ClientStore(archives[9], archives[8], 128, brightness, lowMemory ? 64 : 128));
		// When the binary archive has no "huffman" group, GcMonitor.encoder is not made here.
		int huffman = archives[10].getGroupId("huffman", (short) -10005);
		GcMonitor.source = Archive.loadFile(archives[10], huffman, 0, (byte) 33);
		if (GcMonitor.source != null) {
			GcMonitor.encoder = new TextCompressor(GcMonitor.source);
		}
		AnimationDef.varStore = new VarStore();
	}

	/**
	 * The names of the font and sprite groups in the sprite archive (a font's metrics are the file
	 * of the same group in the font archive).
	 */
	static final String FONT_SMALL = "font_small";
	static final String FONT_PLAIN = "font_plain";
	static final String FONT_BOLD = "font_bold";
	static final String MAP_SCENES = "mapscene";
	static final String HEAD_ICONS_PK = "headicons_pk";
	static final String HEAD_ICONS_PRAYER = "headicons_prayer";
	static final String HINT_ARROWS = "headicons_hint";

	/**
	 * The three fonts the login screen and the game draw with, handed to the holders that the
	 * drawing code reads, then the world map, which labels its areas in them.
	 */
	static void loadFonts() {
		// Each font's sprites are looked up by group name in the sprite archive, with its metrics
		// from the font archive (13).
		smallFont = EntityUpdater.findEntry(archives[8], archives[13], FONT_SMALL, "", 1126247432);
		plainFont = EntityUpdater.findEntry(archives[8], archives[13], FONT_PLAIN, "", 1126247432);
		boldFont = EntityUpdater.findEntry(archives[8], archives[13], FONT_BOLD, "", 1126247432);
		ClientReset.smallFont = smallFont;
		SetListCodec.listeners = smallFont;
		FontStore.plainFont = plainFont;
		ClientReset.overheadFont = boldFont;
		fontMap.put(FontKeys.nameFont, plainFont);
		HashMap worldMapFonts = new HashMap();
		worldMapFonts.put(DetailLevel.NONE, smallFont);
		worldMapFonts.put(DetailLevel.MEDIUM, plainFont);
		worldMapFonts.put(DetailLevel.HIGH, boldFont);
		// The map scene sprites are shared by Flag.sprites and the world map.
		HeightmapOverlay[] mapScenes = RestQueryTask.loadModels(archives[8], MAP_SCENES, "", 0);
		Flag.sprites = mapScenes;
		CoordOverlay.getWorldMap(0).init(archives[16], archives[18], archives[8], mapScenes, worldMapFonts);
	}

	/**
	 * The sprites drawn over actors' heads.
	 */
	static void loadSprites() {
		PrimaryHeadIcons.sprites = loadSpriteGroup(archives[8], HEAD_ICONS_PK);
		SecondaryHeadIcons.sprites = loadSpriteGroup(archives[8], HEAD_ICONS_PRAYER);
		HintArrows.sprites = loadSpriteGroup(archives[8], HINT_ARROWS);
	}

	static Model2[] loadSpriteGroup(Archive archive, String name) {
		// A missing group gives null, so the head icon holders can end up null.
		if (!archive.hasFile(name, "", (byte) 59)) {
			return null;
		}
		int group = archive.getGroupId(name, (short) 19268);
		return SpriteLoader.loadFrames(archive, group, archive.getFileIndex(group, "", (byte) -35));
	}

	/**
	 * The sound output: the channel that effects and the two music players mix into, played through
	 * Java Sound on the sound thread.
	 */
	void startSound() {
		// The output runs at 22050 samples a second; the output is opened with 2048 as its size.
		CanvasWrapper.configureOutput(22050, true);
		NodeBuffer.setGlobalListener(new ComponentFactory());
		channel = new SampleChannel();
		SpriteTask.handleSlot = CanvasWrapper.openOutput(0, 2048, channel);
		SceneQueue.current = new ArrayList();
		// Two mixers, each kept in SceneQueue.current and added as a sink of the channel, so
		// whatever is played into either is mixed into the output.
		for (int i = 0; i < 2; i++) {
			Mixer player = new Mixer();
			SceneQueue.current.add(player);
			channel.addSink(player);
		}
	}

	// --- the login sequence, one step each tick ---

	static LinkedNode gameServerSocket;
	static int[] loginSeeds;
	static long serverSeed;
	static final int LOGIN_TIMEOUT_TICKS = 1500;

	/**
	 * Connects to the chosen world and logs in: handshake, the server seed and proof-of-work
	 * challenge, then the login block (RSA part: seeds, server seed, proof, authenticator and
	 * password; XTEA part: username, login type, date of birth, display size and the machine id
	 * from random.dat), then the reply. On success the player slots are seeded, the ISAAC ciphers
	 * are set (incoming seeded +50) and the game state becomes 30.
	 */
	void updateLogin() {
		try {
			// Counted on every login tick, whatever the step, so a server that stops answering at
			// any step fails after 1500 ticks.
			if (++loginTicks > LOGIN_TIMEOUT_TICKS) {
				loginFailed("No response from server.");
				return;
			}
			if (loginStep == 0) {
				// A handshake stream left over from an earlier attempt is closed before a new
				// socket is opened.
				if (InputTypes.handler != null) {
					InputTypes.handler.closeStream();
					InputTypes.handler = null;
				}
				// The game connection is closed and its queue cleared, so nothing from an earlier
				// session is sent on the new one.
				connection.closeStream(-864146492);
				connection.clearQueue(0);
				gameServerSocket = requestQueue.openSocket(SceneQueue.address, BlockType.seed * 1211714461);
				loginStep = 1;
			} else if (loginStep == 1) {
				if (gameServerSocket.index == 0) {
					return;
				}
				if (gameServerSocket.index != 1) {
					loginFailed("Error connecting to server.");
					return;
				}
				InputTypes.handler = Connection.open((java.net.Socket) gameServerSocket.value, 40000, 5000);
				Buffer hello = new Buffer(1);
				// The handshake is one byte, 14.
				hello.buffer[0] = 14;
				InputTypes.handler.writeFully(hello.buffer, 0, 1);
				loginStep = 2;
			} else if (loginStep == 2) {
				Connection stream = InputTypes.handler;
				// The 11-byte header is a reply byte, the 8-byte server seed and the 2-byte
				// challenge length (1 + 8 + 2).
				if (!stream.canRead(11)) {
					return;
				}
				Buffer header = new Buffer(11);
				stream.read(header.buffer, 0, 11);
				int reply = header.readUnsignedByte(0);
				if (reply != 0) {
					loginFailed("Unexpected server response " + reply + ".");
					return;
				}
				serverSeed = header.readLong(0);
				int challengeLength = header.readUnsignedShort(0);
				// When the challenge hasn't all arrived, step 3 waits for it with the length kept
				// in loginChallengeLength.
				if (!stream.canRead(challengeLength)) {
					loginStep = 3;
					loginChallengeLength = challengeLength;
					return;
				}
				readChallengeAndSend(stream, challengeLength);
			} else if (loginStep == 3) {
				Connection stream = InputTypes.handler;
				if (!stream.canRead(loginChallengeLength)) {
					return;
				}
				readChallengeAndSend(stream, loginChallengeLength);
			} else if (loginStep == 4) {
				Connection stream = InputTypes.handler;
				if (!stream.canRead(1)) {
					return;
				}
				Buffer reply = new Buffer(1);
				stream.read(reply.buffer, 0, 1);
				int code = reply.readUnsignedByte(0);
				if (code == REPLY_AUTHENTICATOR) {
					// The authenticator code screen; its code starts the login again.
					loginStep = 0;
					loginTicks = 0;
					GameState.changeState(11, 1306391700);
					return;
				}
				if (code == REPLY_DATE_OF_BIRTH) {
					// The date of birth screen; its date starts the login again (state 50).
					loginFailed("");
					SlotKind.setCurrent(7, (byte) 1);
					return;
				}
				// Any reply besides 2, 3 and 4 fails, with its code in the message.
				if (code != 2) {
					loginFailed("Login refused (" + code + ").");
					return;
				}
				loginStep = 5;
			} else if (loginStep == 5) {
				Connection stream = InputTypes.handler;
				if (!stream.canRead(8)) {
					return;
				}
				// The 8 bytes are the staff level (1), the members flag (1), the local player
				// index (2) and the trust token (4).
				Buffer info = new Buffer(8);
				stream.read(info.buffer, 0, 8);
				staffModLevel = info.readUnsignedByte(0) * 1191898293;
				membersWorld = info.readUnsignedByte(0) == 1;
				localPlayerIndex = info.readUnsignedShort(0) * 1488361145;
				int trust = info.readInt((byte) 0);
				// A token for the name when the authenticator's remember tick was set: later
				// logins send it instead of a code (loginStatus SUCCESS).
				if (trust != 0) {
					RenderableEntity.preferences.putSetting(LoginScreen.username, trust, 1729777757);
				}
				// The username is kept in the preferences only while the first checkbox is ticked.
				if (firstCheckboxChecked) {
					RenderableEntity.preferences.setUsername(LoginScreen.username, 0);
				}
				loginStep = 6;
			} else if (loginStep == 6) {
				Connection stream = InputTypes.handler;
				if (!stream.canRead(PLAYER_SEED_BYTES)) {
					return;
				}
				// The player slot bits go into the packet buffer, where initLocalPlayerStatic
				// reads them at the end of this step.
				stream.read(connection.bits.buffer, 0, PLAYER_SEED_BYTES);
				// Outgoing packets use the four login seeds as they were sent; the incoming cipher
				// adds 50 to each, so a seed of 7 becomes 57.
				SeededRandom outgoing = new SeededRandom(loginSeeds);
				int[] incomingSeeds = new int[4];
				for (int i = 0; i < 4; i++) {
					incomingSeeds[i] = loginSeeds[i] + 50;
				}
				SeededRandom incoming = new SeededRandom(incomingSeeds);
				// The stream now belongs to connection, so InputTypes.handler is cleared below
				// without being closed.
				connection.setStream(stream, 0);
				setCipher(outgoing);
				BitPacketBuffer.setBufferStatic(connection.bits, incoming, 0);
				connectionLost = false;
				InputTypes.handler = null;
				loginStep = 0;
				// The friend list loads from here on (script op 3600 reads state 1 as loading).
				ModelInfo.friendsIgnoreManager.setStateIdle();
				// The logged-in session's web fetcher; leaving state 30 stops it (GameState).
				loginTask = new UrlFetcher(trustDefaultCertificates, 230);
				// The packet reader and writer, the counters and the scene (a lost session's
				// actors with it) start again in the logged-in state (30); then where every player
				// is: the local one exactly, the others by region.
				NamedRecord.resetClientState(0);
				EntitySync.initLocalPlayerStatic(playerList, connection.bits, (byte) 0);
			}
		} catch (java.io.IOException e) {
			// An IOException at any step ends the attempt the same way as a failed connection.
			loginFailed("Error connecting to server.");
		}
	}

	static int loginChallengeLength;

	/**
	 * Login replies besides 2 (logged in): the account needs an authenticator code, or a date of
	 * birth.
	 */
	static final int REPLY_AUTHENTICATOR = 3;
	static final int REPLY_DATE_OF_BIRTH = 4;

	/**
	 * The player slots after login (EntitySync.initLocalPlayerStatic): a 30-bit position for the
	 * local player and an 18-bit region for each of the 2046 others.
	 */
	static final int PLAYER_SEED_BYTES = (30 + 2046 * 18 + 7) / 8;

	/**
	 * What the RSA block says of the authenticator: a typed code (with or without the remember
	 * tick), the name's stored token, or nothing.
	 */
	static final int AUTH_CODE = 0;
	static final int AUTH_CODE_TRUSTED = 1;
	static final int AUTH_TOKEN = 2;
	static final int AUTH_NONE = 3;

	void readChallengeAndSend(Connection stream, int challengeLength) throws java.io.IOException {
		PacketBuffer2 challenge = new PacketBuffer2(challengeLength);
		stream.read(challenge.buffer, 0, challengeLength);
		challenge.position = 0;
		// The challenge is read from its start, and the proof's first long is the nonce sent in
		// the RSA block.
		PacketBuffer2 proof = new LengthCodec().encodeBytes(challenge);
		proof.position = 0;
		long nonce = proof.readLong(0);

		java.security.SecureRandom random = new java.security.SecureRandom();
		// New seeds on every attempt; step 6 seeds the ISAAC ciphers with them, and they are also
		// the XTEA key of the details part.
		loginSeeds = new int[]{random.nextInt(), random.nextInt(), random.nextInt(), random.nextInt()};

		Buffer secure = new Buffer(500);
		secure.buffer[0] = 10;
		secure.position = 29699747;
		for (int i = 0; i < 4; i++) {
			secure.writeInt(loginSeeds[i]);
		}
		secure.writeLong(serverSeed);
		secure.writeLong(nonce);
		// A typed code comes first; next the token stored for the name, but only when the last
		// login status is SUCCESS (loginFailed sets FAILURE); otherwise AUTH_NONE and 0.
		if (!AuthInput.code.isEmpty()) {
			secure.writeByte(LoginScreen.authCheckboxChecked ? AUTH_CODE_TRUSTED : AUTH_CODE, 0);
			secure.writeInt(Integer.parseInt(AuthInput.code));
		} else if (loginStatus == LoginStatus.SUCCESS) {
			secure.writeByte(AUTH_TOKEN, 0);
			secure.writeInt(PreferencesStore.getSettingStatic(RenderableEntity.preferences, LoginScreen.username, 1729777757));
		} else {
			secure.writeByte(AUTH_NONE, 0);
			secure.writeInt(0);
		}
		// The password goes last, and then the whole secure block is RSA-encrypted with the key
		// from init.
		secure.writeCString(LoginScreen.password, (byte) 2);
		secure.rsaCrypt(rsaExponent, rsaModulus, 0);

		Buffer details = new Buffer(500);
		details.writeCString(LoginScreen.username, (byte) 2);
		details.writeByte(loginType.valueAt(0), 0);
		// The date of birth (days since 1970 less 11745; 8388607 under 13) goes with a state 50
		// login, the one the date screen starts.
		if (gameState * -1362284775 == 50) {
			details.writeByte(1, 0);
			details.writeMedium(ImageFormat.dayCount * -9896187, (byte) 0);
		} else {
			details.writeByte(0, 0);
		}
		details.writeShort(canvasWidth * 1583854869, 0);
		details.writeShort(ViewportSize.canvasHeight * -45268145, 0);
		// The machine id is the one kept in randomData, or else the one the cache manager reads;
		// 24 bytes of it are written.
		byte[] machineId = randomData != null ? randomData : CacheManager.readHeader();
		details.writeBytes(machineId, 0, 24, 1064633921);
		// Only whole 8-byte blocks are enciphered; the position is left after the last of them.
		int detailsLength = details.position * -2066221813;
		details.xteaEncryptAllChecked(loginSeeds, 1729777757);

		// The length short counts the revision int and both parts; the buffer also has room for
		// the type byte and the length short (1 + 2 + 4 leaves 2 spare).
		int secureLength = secure.position * -2066221813;
		Buffer login = new Buffer(secureLength + detailsLength + 9);
		// Type 18 in state 40, the reconnect after a lost connection, and 16 otherwise.
		login.buffer[0] = (byte) (gameState * -1362284775 == 40 ? 18 : 16);
		login.position = 29699747;
		login.writeShort(secureLength + detailsLength + 4, 0);
		login.writeInt(LaunchInfo.revision * 488828967);
		login.writeBytes(secure.buffer, 0, secureLength, 1064633921);
		login.writeBytes(details.buffer, 0, detailsLength, 1064633921);
		stream.writeFully(login.buffer, 0, login.position * -2066221813);
		// Step 4 waits for the one-byte reply.
		loginStep = 4;
	}

	/**
	 * The incoming packet's length.
	 */
	static void setPacketLength(int length) {
		// Stored encoded; readPacket reads it back with -1056703755.
		connection.packetLength = length * -985964195;
	}

	/**
	 * The outgoing cipher, which the packets the client builds are keyed with.
	 */
	static void setCipher(SeededRandom cipher) {
		connection.cipher = cipher;
	}

	void loginFailed(String message) {
		// Setting FAILURE makes the next attempt skip the stored token, since readChallengeAndSend
		// sends the token only after a SUCCESS.
		if (InputTypes.handler != null) {
			InputTypes.handler.closeStream();
			InputTypes.handler = null;
		}
		loginStep = 0;
		loginTicks = 0;
		loginStatus = LoginStatus.FAILURE;
		GroundItem.setLoginResponse("", message, "", 673925099);
		GameState.changeState(10, 1306391700);
	}

	// --- the region load (state 25) ---

	void updateRegionLoading() {
		// The load task is started again each tick until awaitingMapLoad is cleared.
		if (awaitingMapLoad) {
			ResourceDecoder.startLoadTask(RegionHolder.regionData, 0);
		}
		if (loadingTarget != null && loadingTarget.isComplete()) {
			loadingTarget = null;
		}
		// The game state goes to 30 only once the map load and any load target are both finished.
		if (!awaitingMapLoad && loadingTarget == null) {
			GameState.changeState(30, 1306391700);
		}
	}

	// --- logged in (state 30) ---

	/**
	 * Reads and handles the packets that came in, keeps the connection alive and runs the world.
	 */
	void updateInGame() {
		// With no stream, the session counts as lost before any packet is read.
		if (connection.getStream() == null) {
			connectionLost();
			return;
		}
		try {
			// At most 100 packets a tick, stopping at the first one that hasn't fully arrived.
			for (int i = 0; i < 100 && readPacket(); i++) {
			}
		} catch (java.io.IOException e) {
			connectionLost();
			return;
		}
		// A region load that began in state 30 goes on here as well.
		if (awaitingMapLoad) {
			ResourceDecoder.startLoadTask(RegionHolder.regionData, 0);
		}
		Location.refreshEntities(0);
		EntityUpdater.updateAllEntities(0);
		// The lines over actors' heads count down, each going once its time is out.
		RestQueryTask.tickOverheadText(1886926921);
		playQueuedSounds();
		// The camera follows the local player: its focus is his position, its target is moved onto him.
		focusX = Script2.sharedState.fineX * -1914161255;
		focusY = Script2.sharedState.fineY * -1364897719;
		cameraFollowPending = true;
		Rank.updateWorldRegion(0);
		stepServerCamera();
		applyLocChanges(RegionHolder.regionData);
		// Friends' login/logout notices older than 5 s become chat messages.
		FriendsIgnoreManager.expireEntriesStatic(ModelInfo.friendsIgnoreManager, (byte) 0);
		// The script events that input, menus and layout queued run now, in order.
		for (ScriptEventData event; (event = (ScriptEventData) LinkList.pollHead(scriptEvents)) != null; ) {
			runScriptEvent(event);
		}
		// The menu is built after the scripts, so it sees what they changed this tick.
		updateMenu();
		StringState.sendPendingPackets(false, 154972056);
		try {
			// The packets written this tick are sent here; a write error counts as a lost
			// connection.
			connection.flushPending(0);
		} catch (java.io.IOException e) {
			connectionLost();
		}
	}

	// --- the server's camera: where it moves to and looks at (fine units; heights as the camera's,
	// up being less), while alternateCamera keeps the player's camera from placing it ---
	static int cameraMoveX;
	static int cameraMoveY;
	static int cameraMoveHeight;
	static boolean cameraLooking;
	static int cameraLookX;
	static int cameraLookY;
	static int cameraLookHeight;

	/**
	 * The server takes the camera: it stays where it is until told to move.
	 */
	static void holdCamera() {
		// The current position is recorded only when the server first takes the camera, so a look
		// packet (72) alone holds it where it stands, and a move packet (30) then overwrites the
		// target.
		if (!alternateCamera) {
			cameraMoveX = Base64Coder.counter * -1221519823;
			cameraMoveHeight = RequestQueue.cameraZ * -1412620743;
			cameraMoveY = CameraZPos.cameraZ * -1338435615;
		}
		alternateCamera = true;
		cameraInputLocked = true;
	}

	/**
	 * Each tick: the shakes run on, and the server's camera moves toward its place
	 * (PriorityLevel.smoothCamera) and turns to what it looks at, its pitch kept in 128..383.
	 */
	static void stepServerCamera() {
		// The shakes run on even while the player's camera is in use.
		for (int slot = 0; slot < shakeEnabled.length; slot++) {
			if (shakeEnabled[slot]) {
				shakeCycle[slot]++;
			}
		}
		if (!alternateCamera) {
			return;
		}
		PriorityLevel.smoothCamera(cameraMoveX, cameraMoveHeight, cameraMoveY, 673925099);
		if (cameraLooking) {
			int dx = cameraLookX - Base64Coder.counter * -1221519823;
			int dy = cameraLookY - CameraZPos.cameraZ * -1338435615;
			int rise = cameraLookHeight - RequestQueue.cameraZ * -1412620743;
			// The pitch comes from the horizontal distance and the rise; the clamp turns 100 into
			// 128 and 400 into 383.
			int pitch = AngleMath.angleOf((int) Math.sqrt((double) dx * dx + (double) dy * dy), rise, (byte) 0);
			ObjectListUtil.cameraPitch = Math.min(Math.max(pitch, 128), 383) * 2144126575;
			// The yaw is 2048 less the angle to the point, wrapped into 0..2047.
			RequestHandle.cameraYaw = (2048 - AngleMath.angleOf(dy, dx, (byte) 0) & 2047) * 827672907;
		}
	}

	/**
	 * Each tick, the scene's loc changes that the zone updates queued (ConfigOption.addEntry;
	 * position 0: not yet made) are made: the loc in the entry's layer of its tile goes, and its
	 * new one (id -1: none) stands there with its type and rotation.
	 */
	static void applyLocChanges(Scene scene) {
		for (StringTable entry = (StringTable) scene.entries.first(); entry != null; entry = (StringTable) NodeList.nextNode(scene.entries)) {
			// Position 0 marks a change not yet made; after it is made, position is set to -1
			// (stored encoded), so each entry is applied once and stays in the list.
			if (entry.position * -242785355 == 0) {
				BitUtils.renderTile(scene, entry.plane * -1575427197, entry.layer * 272621353, entry.x * -1618527891, entry.y * -467138871, entry.locId * 908337675, entry.botSoftcap * -825251557, entry.count * -1203107331, 0, (byte) 0);
				entry.position = -1 * -1198214499;
			}
		}
	}

	/**
	 * Plays the queued sounds (script op 3200, animation frames, the area sound packet) whose delay
	 * in ticks has run out: the effect comes from the sound effects archive (a sound whose group
	 * has not arrived yet waits), and its loop plays queuedSoundParams - 1 more times, at the
	 * effects volume, or, for a sound with a place (x << 16 | y << 8 | radius, in scene tiles), at
	 * the area volume less its distance from the local player; one out of its radius is dropped.
	 */
	void playQueuedSounds() {
		for (int i = 0; i < queuedSoundCount * 625311657; i++) {
			// A sound with delay 2 waits two ticks (2 to 1, 1 to 0) and plays on the third.
			if (queuedSoundDelays[i] > 0) {
				queuedSoundDelays[i]--;
				continue;
			}
			if (queuedSounds[i] == null) {
				// While its group hasn't arrived, the sound keeps its place and is tried again
				// next tick.
				queuedSounds[i] = SoundEffect.loadFromArchive(SceneQueue.primary, queuedSoundIds[i], 0);
				if (queuedSounds[i] == null) {
					continue;
				}
			}
			int location = queuedSoundLocations[i];
			int volume;
			if (location == 0) {
				volume = RenderableEntity.preferences.getEffectsVolume((short) 0);
			} else {
				// Bits 16 to 23 are x, bits 8 to 15 y and the low 5 bits the radius. A sound at
				// (50, 40) with radius 10 heard from (45, 42) has distance max(5, 2) - 1 = 4 and
				// plays at 6/10 of the area volume; heard from (62, 40) its distance is 11 and the
				// volume 0.
				int radius = location & 31;
				int distance = Math.max(Math.abs((location >> 16 & 255) - Script2.sharedState.pathX[0]), Math.abs((location >> 8 & 255) - Script2.sharedState.pathY[0])) - 1;
				volume = distance > radius ? 0 : RenderableEntity.preferences.getAreaVolume((byte) 0) * (radius - Math.max(distance, 0)) / Math.max(radius, 1);
			}
			// A sound at volume 0 isn't played, but it is still taken off the queue below.
			if (volume > 0) {
				// The 0..127 volume is scaled to 65536ths, so 127 gives 65536.
				AudioHandle sound = AudioHandle.create(queuedSounds[i].makeStream(), 65536, volume * 65536 / 127, 8192);
				sound.setVolume(queuedSoundParams[i] - 1);
				channel.addSink(sound);
			}
			// The entry is removed by moving every later entry of each parallel array down one
			// place; i-- makes the loop look at the entry that moved into this slot.
			queuedSoundCount -= 738301081;
			int count = queuedSoundCount * 625311657;
			for (int[] slots : new int[][] {queuedSoundIds, queuedSoundParams, queuedSoundDelays, queuedSoundLocations, queuedSoundExtras}) {
				System.arraycopy(slots, i + 1, slots, i, count - i);
			}
			System.arraycopy(queuedSounds, i + 1, queuedSounds, i, count - i);
			i--;
		}
	}

	// --- the open menu: its rows stay as they were when it opened, top row first ---
	static final String MENU_TITLE = "Choose Option";
	static final int MENU_ROW_HEIGHT = 15;
	static int menuX;
	static int menuY;
	static int menuWidth;
	static int menuHeight;
	/**
	 * The click that opened the menu, as ComponentState holds it (stored encoded the same way).
	 */
	static int menuClickX;
	static int menuClickY;

	/**
	 * The menu, built again each tick from what is under the mouse (over the 3D view: the scene's
	 * rows; then the open interface's components, whose rows go over those), highest priority
	 * last; a left click runs that row, a right click opens the menu at the pointer. While it is
	 * open, a click runs the row under it and closes the menu, the click's point becoming the one
	 * where the menu was opened (the point the frame after it tests in the scene: FriendList.
	 * renderWorld, so "Walk here" walks to the tile where the menu was opened); the pointer moving
	 * more than 10 pixels away from it closes it. Then the clicks queued on text fields and message
	 * panels are handled, and the queue is emptied.
	 */
	void updateMenu() {
		// All mouse values are decoded from ComponentState's encoded fields.
		int mouseX = ComponentState.dragX * -450573877;
		int mouseY = ComponentState.dragY * 1848146597;
		int button = ComponentState.mode * -858766543;
		int clickX = ComponentState.clickX * 1419942585;
		int clickY = ComponentState.clickY * -757780639;
		int row = -1;
		if (menuOpen) {
			if (button != 0) {
				row = menuRowAt(clickX, clickY);
				menuOpen = false;
				// The stored click, still encoded, takes the place of the closing click, so the
				// action runs at the point where the menu opened.
				ComponentState.clickX = menuClickX;
				ComponentState.clickY = menuClickY;
			} else if (mouseX < menuX - 10 || mouseY < menuY - 10 || mouseX >= menuX + menuWidth + 10 || mouseY >= menuY + menuHeight + 10) {
				menuOpen = false;
			}
		} else {
			// When closed, the rows are built again from nothing each tick.
			menu.count = 0;
			int x = viewportX * -396614351;
			int y = viewportY * -235992215;
			// Scene rows are added only while the pointer is inside the viewport.
			if (mouseX >= x && mouseY >= y && mouseX < x + viewportWidth * 1985968271 && mouseY < y + viewportHeight * 92165351) {
				PriorityLevel.processInteractions(mouseX, mouseY, x, y, 1320089364);
			}
			int root = Client.rootInterface * -876691685;
			// Hover and tooltip are cleared here so that only components under the point this tick
			// set them.
			ChainedComparator.sharedNode = null;
			ValueType.tooltipWidget = null;
			if (root != -1 && Client.worldData.isLoaded(root, (byte) 0)) {
				// A press tests the click's point and otherwise the pointer's; only the left
				// button (1) queues text field and message panel clicks.
				addComponentRows(Client.worldData.widgets[root], 0, Client.worldData.widgets[root].length - 1, -1, -1, 0, 0,
						button != 0 ? clickX : mouseX, button != 0 ? clickY : mouseY, button == 1);
			}
			ScriptRunner.sortComponents(menu, (byte) 0);
			int count = menu.count * -676541019;
			// A left click runs the last row, which has the highest priority after the sort; a
			// right click opens the menu and keeps the encoded click point.
			if (button == 1 && count > 0) {
				row = count - 1;
			} else if (button == 2 && count > 0) {
				openMenu(clickX, clickY);
				menuClickX = ComponentState.clickX;
				menuClickY = ComponentState.clickY;
			}
		}
		if (row != -1) {
			MinimapMenuUtil.processMenuAction(menu.param0s[row], menu.param1s[row], menu.types[row], menu.identifiers[row], menu.itemIds[row], menu.worldViewIds[row], menu.options[row], menu.targets[row], clickX, clickY, 0);
		}
		for (CookieSettings event = (CookieSettings) settingsQueue.first(); event != null; event = (CookieSettings) LinkList.nextNode(settingsQueue)) {
			ConcurrentMidiTask.handleMenuAction(event, 0);
		}
		SceneLoader.drainQueue(40322368);
	}

	/**
	 * The components of widgets[start..end] whose parent is parent (and parentIndex) that lie
	 * under the point x, y, placed at the offset as EntityRenderer.drawEntities places them, the
	 * hidden ones left out: the last of them, the innermost and topmost, is the hovered component
	 * that EntityRenderer draws in its hover colour (ChainedComparator.sharedNode), the last of
	 * type 8 the tooltip shown (ValueType.tooltipWidget); the minimap (content type 1338) takes its click or wheel
	 * (UrlFetcher.handleMinimapClick); each op of a component (Position.getOption) becomes a row (57: the op,
	 * the component's slot and id, MinimapMenuUtil.processMenuAction), its first op highest, and
	 * over them the row that starts target mode (25: its target verb, while the server gives it a
	 * target mask, CurveLoadTask.readNonBlankName; with its slot, id and item); a
	 * click on a text field (12) or a message panel (11) is queued as its event (a CookieSettings:
	 * slot 0, the point within it) for ConcurrentMidiTask.handleMenuAction. A layer's children
	 * (from the group, made by scripts, or the sub-interface open in it) come after it.
	 */
	static void addComponentRows(Widget3[] widgets, int start, int end, int parent, int parentIndex, int offsetX, int offsetY, int x, int y, boolean click) {
		for (int i = start; i <= end; i++) {
			Widget3 widget = widgets[i];
			// The hidden test is made only for IF3 components.
			if (widget == null || widget.parentId * 2129317351 != parent || widget.parentIndex * -360011791 != parentIndex || widget.isIf3 && DynamicModel.isHidden(widget, 0)) {
				continue;
			}
			int widgetX = widget.x * 552722723 + offsetX;
			int widgetY = widget.y * 615948551 + offsetY;
			if (x < widgetX || y < widgetY || x >= widgetX + widget.width * 624892547 || y >= widgetY + widget.height * 1265510039) {
				continue;
			}
			int id = widget.id * -1272786511;
			int type = widget.type * 72144301;
			// Every hit overwrites the hovered component, so the last hit, the deepest and
			// topmost, is the one that stays.
			ChainedComparator.sharedNode = widget;
			if (type == 8) {
				ValueType.tooltipWidget = widget;
			}
			if (widget.contentType * 1611553321 == 1338) {
				UrlFetcher.handleMinimapClick(widget, widgetX, widgetY, 0);
			}
			for (int op = widget.actions == null ? -1 : widget.actions.length - 1; op >= 0; op--) {
				String option = Position.getOption(widget, op, 0);
				if (option != null) {
					// The op is passed as op + 1, so the first op is 1.
					CursorHolder.addMenuEntry(option, widget.opBase, 57, op + 1, widget.childIndex * -1626125685, id, -1, false, -1, 0);
				}
			}
			String verb = CurveLoadTask.readNonBlankName(widget, (byte) -1);
			if (verb != null) {
				CursorHolder.addMenuEntry(verb, widget.opBase, 25, 0, widget.childIndex * -1626125685, id, widget.itemId * -924496809, false, -1, 0);
			}
			if (click && (type == 11 || type == 12)) {
				settingsQueue.append(new CookieSettings(0, x - widgetX, y - widgetY, widget));
			}
			if (type == 0) {
				// Children are placed at the container's position less its scroll, so scrolling
				// down moves them up.
				int childX = widgetX - widget.scrollX * -995729201;
				int childY = widgetY - widget.scrollY * -937199437;
				// First the files of the group's range, then the children made by scripts
				// (parentIndex -1), then a sub-interface, looked up only for a component of the
				// group itself (childIndex -1).
				addComponentRows(widgets, widget.childStart * 1398998085, widget.childEnd * 1145268223, id, widget.childIndex * -1626125685, childX, childY, x, y, click);
				if (widget.children != null) {
					addComponentRows(widget.children, 0, widget.children.length - 1, id, -1, childX, childY, x, y, click);
				}
				Widget2 sub = widget.childIndex * -1626125685 == -1 ? (Widget2) ByteBuffer.get(client.widgets, id) : null;
				if (sub != null && Client.worldData.isLoaded(sub.widgetId * 427380359, (byte) 0)) {
					Widget3[] group = Client.worldData.widgets[sub.widgetId * 427380359];
					// A sub-interface's top-level components have parent -1 and are placed at the
					// component's position, with no scroll applied.
					addComponentRows(group, 0, group.length - 1, -1, -1, widgetX, widgetY, x, y, click);
				}
			}
		}
	}

	/**
	 * Opens the menu centred across the pointer and below it, inside the canvas: as wide as its
	 * widest text, a title row, then a row for each of its rows.
	 */
	static void openMenu(int x, int y) {
		int count = menu.count * -676541019;
		// The width is that of the widest of the title and each "option target" text.
		int width = boldFont.textWidth(MENU_TITLE);
		for (int i = 0; i < count; i++) {
			width = Math.max(width, boldFont.textWidth(menu.options[i] + " " + menu.targets[i]));
		}
		// Eight pixels of padding; three rows make the menu (3 + 1) * 15 + 4 = 64 pixels high.
		menuWidth = width + 8;
		menuHeight = (count + 1) * MENU_ROW_HEIGHT + 4;
		// A 120-wide menu opened with the pointer at x 100 goes to x 40; with the pointer at x 20,
		// x -40 is clamped to 0.
		menuX = Math.max(0, Math.min(x - menuWidth / 2, canvasWidth * 1583854869 - menuWidth));
		menuY = Math.max(0, Math.min(y, ViewportSize.canvasHeight * -45268145 - menuHeight));
		menuOpen = true;
	}

	/**
	 * The menu row at x, y of the open menu, -1 for none (the title, the border, outside).
	 */
	static int menuRowAt(int x, int y) {
		int line = y - menuY - 2 - MENU_ROW_HEIGHT;
		int count = menu.count * -676541019;
		if (x < menuX || x >= menuX + menuWidth || line < 0 || line >= count * MENU_ROW_HEIGHT) {
			return -1;
		}
		// Rows are shown in reverse order, so the last row, the one of highest priority, is at the
		// top.
		return count - 1 - line / MENU_ROW_HEIGHT;
	}

	/**
	 * The open menu over the frame: the title, then the rows, the one under the pointer in yellow.
	 */
	static void drawMenu() {
		if (!menuOpen) {
			return;
		}
		Drawing.resetClip();
		Drawing.fillRect(menuX, menuY, menuWidth, menuHeight, 0x5d5447);
		Drawing.fillRect(menuX + 1, menuY + MENU_ROW_HEIGHT + 2, menuWidth - 2, menuHeight - MENU_ROW_HEIGHT - 3, 0);
		Drawing.drawRect(menuX, menuY, menuWidth, menuHeight, 0);
		boldFont.drawLeft(MENU_TITLE, menuX + 4, menuY + MENU_ROW_HEIGHT - 2, 0xc8c8c8, -1);
		int hovered = menuRowAt(ComponentState.dragX * -450573877, ComponentState.dragY * 1848146597);
		int count = menu.count * -676541019;
		for (int i = count - 1; i >= 0; i--) {
			// Row i starts count - i rows below the border, which matches menuRowAt: the last row
			// comes straight under the title.
			int top = menuY + 2 + (count - i) * MENU_ROW_HEIGHT;
			boldFont.drawLeft(menu.options[i] + " " + menu.targets[i], menuX + 4, top + MENU_ROW_HEIGHT - 3, i == hovered ? 0xffff00 : 0xffffff, 0);
		}
	}

	/**
	 * After a lost connection the client tries to log in again (state 40).
	 */
	void connectionLost() {
		connectionLost = true;
		loginStep = 0;
		UrlResource.updateClientState(0);
	}

	/**
	 * The server packet table, by opcode.
	 */
	static BlockType[] serverPackets;

	/**
	 * Reads one whole packet if it has arrived: the opcode through the cipher, then a byte or
	 * short length for the variable-sized types, then the body. Returns false when it has not.
	 */
	boolean readPacket() throws java.io.IOException {
		Connection stream = connection.getStream();
		BitPacketBuffer in = connection.bits;
		// The packet table is built on the first call.
		if (serverPackets == null) {
			serverPackets = SizeCategory.buildBlockTypeTable(0);
		}
		// A non-null currentStream means an earlier call read the opcode, so this call goes on to
		// the length or the body.
		if (connection.currentStream == null) {
			if (!stream.canRead(1)) {
				return false;
			}
			stream.read(in.buffer, 0, 1);
			in.position = 0;
			int opcode = in.getByte(0);
			// An opcode past the table throws an IOException, which updateInGame treats as a lost
			// connection.
			if (opcode >= serverPackets.length) {
				throw new java.io.IOException("bad opcode " + opcode);
			}
			connection.currentStream = serverPackets[opcode];
			setPacketLength(connection.currentStream.value2 * 1345090937);
		}
		int length = connection.packetLength * -1056703755;
		// -1 is followed by a one-byte length and -2 by a big-endian short; after either is read,
		// packetLength holds the real length, so a later call doesn't read it again.
		if (length == -1) {
			if (!stream.canRead(1)) {
				return false;
			}
			stream.read(in.buffer, 0, 1);
			setPacketLength(in.buffer[0] & 0xff);
		} else if (length == -2) {
			if (!stream.canRead(2)) {
				return false;
			}
			stream.read(in.buffer, 0, 2);
			// The bytes 0x01 and 0x2C give 300.
			setPacketLength(((in.buffer[0] & 0xff) << 8) + (in.buffer[1] & 0xff));
		}
		length = connection.packetLength * -1056703755;
		if (!stream.canRead(length)) {
			return false;
		}
		in.position = 0;
		stream.read(in.buffer, 0, length);
		BlockType type = connection.currentStream;
		// The last three packet types move down one place, the newest going in mainStream.
		connection.spareStream = connection.backStream;
		connection.backStream = connection.mainStream;
		connection.mainStream = type;
		// Cleared before dispatch, so the next call starts with a new opcode.
		connection.currentStream = null;
		dispatch(type, length);
		return true;
	}

	/**
	 * Hands a server packet to the code that reads it: each handler the tree holds has one id of
	 * the packet table (BlockType) whose size is what the handler reads (-2: a short length, -1: a
	 * byte length).
	 */
	static void dispatch(BlockType type, int length) {
		PacketBuffer in = connection.bits;
		Scene view = topLevelView;
		// This keying of ids to handlers is the client's own; the game-server stand-in follows it.
		switch (type.index * 999050685) {
			case 23:
				playerList.decodeFullSync(in, length, (byte) 0);
				break;
			case 33:
			case 56:
				// The NPCs' offsets are taken from the local player's tile.
				AddRequestTask.counter = Script2.sharedState.pathX[0] * -485084397;
				GameUtils.sharedCounter = Script2.sharedState.pathY[0] * 1667709617;
				ColorUtil2.readActorUpdates(view, type.index * 999050685 == 56, in, (byte) 0);
				break;
			case 128: {
				// The load runs until ResourceDecoder.startLoadTask has seen it complete.
				awaitingMapLoad = true;
				// The absolute tile is kept across the load: with base 3200 and local x 52 it is
				// 3252, which becomes local 44 under a new base of 3208.
				int tileX = Script2.sharedState.pathX[0] + view.baseX * 1702914355;
				int tileY = Script2.sharedState.pathY[0] + view.baseY * -1095873273;
				RegionLoader.loadMapRegion(view, in, 1729777757);
				// The local player keeps his tile in the new scene's coordinates.
				Actor3.applyPosition(Script2.sharedState, tileX - view.baseX * 1702914355, tileY - view.baseY * -1095873273, 1324379072);
				break;
			}
			case 132: {
				// The map around a chunk (the normal load): the chunk it is centred on, x and y.
				// The load runs until ResourceDecoder.startLoadTask has seen it complete.
				awaitingMapLoad = true;
				int chunkX = in.readUnsignedShort(0);
				int chunkY = in.readUnsignedShort(0);
				int tileX = Script2.sharedState.pathX[0] + view.baseX * 1702914355;
				int tileY = Script2.sharedState.pathY[0] + view.baseY * -1095873273;
				StreamBuffer.loadMap(chunkX, chunkY, false, 0);
				// The local player keeps his tile in the new scene's coordinates.
				Actor3.applyPosition(Script2.sharedState, tileX - (chunkX - 6) * 8, tileY - (chunkY - 6) * 8, 1324379072);
				break;
			}
			case 116:
				ModelInfo.friendsIgnoreManager.applyPacket(in, length, 0);
				break;
			case 10:
				ModelInfo.friendsIgnoreManager.ignoreList.readEntries(in, length, 0);
				RequestQueue.updateListeners(0);
				break;
			case 121:
				// The channel the player is in; an empty packet: none.
				if (length == 0) {
					ResourceLoader.sequencer = null;
				} else {
					if (ResourceLoader.sequencer == null) {
						ResourceLoader.sequencer = new FriendsChat(Priority2.DEFAULT, localName);
					}
					ResourceLoader.sequencer.readState(in, (byte) 2);
				}
				break;
			case 70:
				FriendsChat.readMemberUpdate(ResourceLoader.sequencer, in, 1729777757);
				break;
			case 94: {
				// A slot of clanChannels, then its channel; a slot alone: none. The clan's settings
				// (settingsById, by the same slot as script ops 3801 and 3851 take) start empty with
				// it, and the settings changes (38) fill them. A negative slot is the channel
				// outside the three: the one script op 3850 reads and a member packet for a negative
				// index names, with the settings script op 3800 reads.
				int slot = in.readByte(0);
				// More than one byte means a channel follows the slot; settings are made only
				// together with a channel.
				ClanChannelImpl channel = length > 1 ? new ClanChannelImpl(in) : null;
				Scheduler settings = channel != null ? new Scheduler() : null;
				if (slot < 0) {
					DeviceOption.currentChannel = DeviceOption.defaultChannel = channel;
					ClockUtil.currentClanSettings = settings;
				} else {
					// A slot of 0 and up indexes the three-entry arrays.
					clanChannels[slot] = channel;
					settingsById[slot] = settings;
				}
				break;
			}
			case 29: {
				// Changes to the clan channel of a slot (as in 94): members joining, leaving or
				// changing, and the channel's name and ranks.
				int slot = in.readByte(0);
				new EntryList(in).apply(slot < 0 ? DeviceOption.currentChannel : clanChannels[slot]);
				break;
			}
			case 38: {
				// Changes to the clan settings of a slot (as in 94), applied when they were made for
				// the settings' stamp and version.
				int slot = in.readByte(0);
				FrameSet.applyStatic(new FrameSet(in), slot < 0 ? ClockUtil.currentClanSettings : settingsById[slot], 0);
				break;
			}
			case 127: {
				// A slot of Client.offers, then its offer.
				int slot = in.readUnsignedByte(0);
				// The slot byte indexes Client.offers directly.
				Client.offers[slot] = new GeOfferImpl(in, false);
				break;
			}
			case 84:
				ResourceDecoder.cachedEntries = new EntryList2(in, false);
				break;
			case 68:
				MapRegion2.readObjectList(view, in, (byte) 0);
				break;
			case 32:
				ComponentFactory.loadBindings(in, length, 1902876620);
				break;
			// The zone updates (ValueType.processState), each keyed to the id whose size is what
			// its branch reads; their tiles are in the zone the zone-base packet (129) names.
			case 43:
				ValueType.processState(GameState.LOGGED_OUT, 0);
				break;
			case 54:
				ValueType.processState(GameState.LOADING, 0);
				break;
			case 133:
				ValueType.processState(GameState.LOBBY, 0);
				break;
			case 58:
				ValueType.processState(GameState.WAITING, 0);
				break;
			case 119:
				ValueType.processState(GameState.IDLE, 0);
				break;
			case 5:
				ValueType.processState(GameState.RECONNECTING, 0);
				break;
			case 69:
				ValueType.processState(GameState.LOGIN, 0);
				break;
			case 98:
				ValueType.processState(GameState.MAP_LOAD, 0);
				break;
			case 113:
				ValueType.processState(GameState.CONNECTING, 0);
				break;
			case 92:
				ValueType.processState(GameState.KICKED, 0);
				break;
			case 105:
				ValueType.processState(GameState.BANNED, 0);
				break;
			case 74:
				ValueType.processState(GameState.UPDATING, 0);
				break;
			case 34:
				ValueType.processState(GameState.TIMEOUT, 0);
				break;
			case 2:
				// The root interface: its group.
				openRootInterface(in.readUnsignedShort(0));
				break;
			case 6: {
				// A sub-interface opened into a component: the component, the group and its modal
				// mode.
				int component = in.readInt((byte) 0);
				int group = in.readUnsignedShort(0);
				openSubInterface(component, group, in.readUnsignedByte(0));
				break;
			}
			case 26:
				// The sub-interface open in a component closed: the component.
				closeSubInterface(in.readInt((byte) 0));
				break;
			case 129:
				// The zone the next zone updates' tiles are in: its south-west tile in the scene (x,
				// y) and its plane.
				SceneSlots.zoneBaseX = in.readUnsignedByte(0) * 1698661153;
				ProtocolVersionHolderAlt.zoneBaseY = in.readUnsignedByte(0) * -1463239445;
				// The plane is stored encoded, like currentPlane's starting value.
				currentPlane = in.readUnsignedByte(0) * 988364057;
				break;
			case 24: {
				// The hint arrow: its type (0 none, 1 over an NPC, 10 over a player, 2 over a tile),
				// the NPC's or player's index or the tile's x, the tile's y, then the point in the
				// tile (128ths) and the height above it.
				int arrowType = in.readUnsignedByte(0);
				int first = in.readUnsignedShort(0);
				int second = in.readUnsignedShort(0);
				// The type is always stored; only the fields of the chosen type are changed, and
				// the others keep their old values.
				hintArrowType = arrowType * 401773281;
				if (arrowType == 1) {
					hintArrowNpc = first * 779593723;
				} else if (arrowType == 10) {
					hintArrowPlayer = first * 1224644187;
				} else if (arrowType == 2) {
					markerX = first * -1238214591;
					markerY = second * 396057963;
					markerOffsetX = in.readUnsignedByte(0) * -1555788723;
					markerOffsetY = in.readUnsignedByte(0) * 432193729;
					markerHeight = in.readUnsignedByte(0) * 1512305873;
				}
				break;
			}
			case 36: {
				// A camera shake: the slot (0 x, 1 height, 2 y, 3 yaw, 4 pitch), its jitter,
				// amplitude and speed.
				int slot = in.readUnsignedByte(0);
				shakeJitter[slot] = in.readUnsignedByte(0);
				shakeAmplitude[slot] = in.readUnsignedByte(0);
				shakeSpeed[slot] = in.readUnsignedByte(0);
				// The cycle starts again from 0, so a shake sent again begins from its start.
				shakeCycle[slot] = 0;
				shakeEnabled[slot] = true;
				break;
			}
			case 3:
				// The camera back to the player: the server's camera and its shakes end.
				alternateCamera = false;
				cameraInputLocked = false;
				cameraLooking = false;
				Arrays.fill(shakeEnabled, false);
				break;
			case 30: {
				// The camera moved to a tile of the scene (x, y), a height above the ground, at a
				// speed (thousandths of the distance a tick) and a step (units a tick).
				int tileX = in.readUnsignedByte(0);
				int tileY = in.readUnsignedByte(0);
				int height = in.readUnsignedShort(0);
				holdCamera();
				// 128 fine units to a tile, plus 64 for its centre: tile 10 gives 1344.
				cameraMoveX = tileX * 128 + 64;
				cameraMoveY = tileY * 128 + 64;
				// The height is taken off the ground height at that point, so a larger height
				// places the camera higher.
				cameraMoveHeight = SpotAnimation.interpolateHeight(view, cameraMoveX, cameraMoveY, view.plane * -1445092353, 0) - height;
				CameraSettings.cameraSpeed = in.readUnsignedByte(0) * -662412279;
				RoutedWorldEntity.cameraStep = in.readUnsignedByte(0) * -358356267;
				break;
			}
			case 72: {
				// The camera turned to look at a tile of the scene (x, y), a height above the ground.
				int tileX = in.readUnsignedByte(0);
				int tileY = in.readUnsignedByte(0);
				int height = in.readUnsignedShort(0);
				holdCamera();
				cameraLooking = true;
				cameraLookX = tileX * 128 + 64;
				cameraLookY = tileY * 128 + 64;
				cameraLookHeight = SpotAnimation.interpolateHeight(view, cameraLookX, cameraLookY, view.plane * -1445092353, 0) - height;
				break;
			}
			case 9:
				// The camera mode.
				ShapeMaskSet.storeValue(in.readUnsignedByte(0), (byte) 0);
				break;
			case 39:
				// The minimap's state (MinimapMenuUtil.drawMinimap, UrlFetcher.handleMinimapClick).
				minimapState = in.readUnsignedByte(0) * -854625117;
				break;
			case 1:
				// The machine id the server gives (24 bytes), kept in random.dat for the next login.
				RequestHandle.copyToBuffer(in, 0, -134352000);
				break;
			case 22: {
				// A whole inventory: its id and slot count, then each slot's item (one above its id,
				// 0 for none) and count (an int). The slots it held before are emptied first.
				int inventory = in.readUnsignedShort(0);
				int slots = in.readUnsignedShort(0);
				WorldState.clearItemStacks(inventory, 0);
				for (int slot = 0; slot < slots; slot++) {
					// Items come one above their id, so 0 becomes -1, an empty slot.
					int item = in.readUnsignedShort(0) - 1;
					RegionMap.setEntry(inventory, slot, item, in.readInt((byte) 0), 0);
				}
				break;
			}
			case 28: {
				// Some slots of an inventory: its id, then each slot's number, item and count as in 22.
				int inventory = in.readUnsignedShort(0);
				// Slots are read until the decoded position reaches the packet's length.
				while (in.position * -2066221813 < length) {
					int slot = in.readUnsignedShort(0);
					int item = in.readUnsignedShort(0) - 1;
					RegionMap.setEntry(inventory, slot, item, in.readInt((byte) 0), 0);
				}
				break;
			}
			case 103:
				// An inventory emptied: its id.
				WorldState.clearItemStacks(in.readUnsignedShort(0), 0);
				break;
			case 106:
				// A var: its id and a value of one byte.
				setVarp(in.readUnsignedShort(0), in.readByte(0));
				break;
			case 19:
				// A var: its id and a value of an int.
				setVarp(in.readUnsignedShort(0), in.readInt((byte) 0));
				break;
			case 64: {
				// A stat: the skill, its level and its experience, which gives its base level.
				int skill = in.readUnsignedByte(0);
				skillLevels[skill] = in.readUnsignedByte(0);
				int experience = in.readInt((byte) 0);
				skillExperience[skill] = experience;
				int base = 1;
				// The base starts at 1 and becomes level + 2 for each threshold the experience
				// reaches, so experience below the first entry gives 1, and experience that
				// reaches entries 0 to k gives k + 2.
				for (int level = 0; level < SkillData.levelExperience.length - 1; level++) {
					if (experience >= SkillData.levelExperience[level]) {
						base = level + 2;
					}
				}
				baseSkillLevels[skill] = base;
				break;
			}
			case 4:
				// The run energy.
				runEnergy = in.readUnsignedByte(0) * -1437196907;
				break;
			case 109:
				// The weight carried, which can be below 0.
				weight = in.readSignedShort((short) 0) * 1023459181;
				break;
			case 100: {
				// A component's flags (Decoder.getWidgetFlags: the ops it may send, its target mask):
				// its id, the range of its children that take them (-1: the component itself), the
				// flags.
				int component = in.readInt((byte) 0);
				int first = in.readSignedShort((short) 0);
				int last = in.readSignedShort((short) 0);
				int flags = in.readInt((byte) 0);
				for (int child = first; child <= last; child++) {
					// The cast to long comes before the shift, so all 32 bits of the id are kept
					// above the child; a range of -1 to -1 keys the component itself.
					long key = ((long) component << 32) + child;
					IntNode node = (IntNode) Decoder.flagTable.get(key);
					if (node != null) {
						node.value = flags;
					} else {
						Decoder.flagTable.addToBucket(new IntNode(flags), key);
					}
				}
				break;
			}
			case 71: {
				// A player option: its slot, whether it is of low priority, and its text (empty:
				// none).
				int slot = in.readUnsignedByte(0);
				playerActionLowPriority[slot] = in.readUnsignedByte(0) == 1;
				String option = in.readCString(0);
				// An empty text clears the slot, which becomes null.
				playerActions[slot] = option.isEmpty() ? null : option;
				break;
			}
			default:
				// Packets with no case are logged and their bodies ignored.
				logger.debug("unhandled packet {} ({} bytes)", type.index * 999050685, length);
		}
	}

	/**
	 * A var the server sent: kept as the value the scripts read and as the server's own, then
	 * told to the host and applied to the client setting it stands for, as a script's write is
	 * (Location.runScript).
	 */
	static void setVarp(int id, int value) {
		// Kept twice: once as the value scripts read and once as the server's copy.
		CollisionMap3.flagsPrimary[id] = value;
		CollisionFlags.values[id] = value;
		varpChanged(id);
		HeaderBuilder.applyClientSetting(id, (byte) -60);
	}

	/**
	 * Opens the root interface, which drawGame draws over the canvas: the group is read from the
	 * store and its load scripts run (ItemSlotOp.loadInterface), then it is laid out at the canvas's
	 * size. The one open before is dropped from the store, as the logout drops it.
	 */
	static void openRootInterface(int group) {
		// The pause ends, the old group is dropped from the store, and then the new one is
		// recorded and loaded.
		endPause();
		int open = Client.rootInterface * -876691685;
		if (open != -1) {
			MapState.clearRegion(Client.worldData, open, 0);
		}
		Client.rootInterface = group * -956857581;
		ItemSlotOp.loadInterface(group, 1183940713);
		// Laid out only if the group is already in the store.
		if (Client.worldData.isLoaded(group, (byte) 0)) {
			Widget3[] components = Client.worldData.widgets[group];
			SocketStream.updateWidgets(components, 0, components.length - 1, -1, -1, canvasWidth * 1583854869, ViewportSize.canvasHeight * -45268145, false, 1412665573);
		}
		Arrays.fill(rootDirty, true);
	}

	/**
	 * The server's answer to the continue packet (script op 1121, menu action 30) is an interface
	 * packet (2, 6 or 26): the component that waited on it, which showed the wait text, is drawn
	 * as it was, and a continue may be sent again.
	 */
	static void endPause() {
		DelayedTask.markDirty(pausedWidget, (byte) 22);
		pausedWidget = null;
	}

	/**
	 * Opens a sub-interface into a component (a Widget2 of widgets, keyed by the component, which
	 * EntityRenderer draws in the component's box), in place of one open there before: its load
	 * scripts run, then the component lays it out at its size (ChildRecord.renderNode).
	 */
	static void openSubInterface(int component, int group, int modalMode) {
		// Any sub-interface already open in the component is closed first, so each component holds
		// at most one.
		closeSubInterface(component);
		Widget2 sub = new Widget2();
		sub.widgetId = group * -561113289;
		sub.modalMode = modalMode * -473568751;
		// Keyed by the component's packed id, the key that addComponentRows and closeSubInterface
		// use to find it.
		widgets.put(sub, component);
		ItemSlotOp.loadInterface(group, 1183940713);
		Widget3 parent = Client.worldData.getWidget(component, 0);
		if (parent != null) {
			// The parent's own group is passed as the siblings, so the parent lays out in its own
			// interface.
			ChildRecord.renderNode(Client.worldData.widgets[component >> 16], parent, false, -2014773134);
		}
		Arrays.fill(rootDirty, true);
	}

	/**
	 * Closes the sub-interface open in a component (EntityUtil), its group dropped from the store.
	 */
	static void closeSubInterface(int component) {
		endPause();
		// A component with nothing open in it is left alone, and no redraw is marked.
		Widget2 sub = (Widget2) ByteBuffer.get(widgets, component);
		if (sub != null) {
			EntityUtil.removeEntity(sub, true, (byte) 0);
			Arrays.fill(rootDirty, true);
		}
	}

	/**
	 * What RequestQueue.updateListeners updates when the friends list changed (after its packet or
	 * a removal: GameUpdater.processFrameQueues) or the ignore list's packet came: each component
	 * of the loaded interfaces that a script gave a lists listener (op 1420) has it queued, the
	 * component its source.
	 */
	static final Updatable listListeners = guard -> {
		// Before Client.worldData exists, and for groups not yet loaded, there is nothing to
		// queue.
		for (Widget3[] group : Client.worldData == null ? new Widget3[0][] : Client.worldData.widgets) {
			for (Widget3 component : group == null ? new Widget3[0] : group) {
				if (component != null && component.args1420 != null) {
					ScriptEventData event = new ScriptEventData();
					event.source = component;
					event.arguments = component.args1420;
					scriptEvents.append(event);
				}
			}
		}
	};

	static {
		// Runs once, when the class is loaded, so the listener is registered once.
		UpdateRegistry.entries.add(listListeners);
	}

	/**
	 * The local player's name, which the friends chat compares its members' names with.
	 */
	static final EventSource localName = new EventSource() {
		// Each call builds a new PlayerName; before the local player exists, it carries no name.
		public PlayerName getActiveWidget() {
			return localPlayerName();
		}

		public PlayerName getWidgetAt(byte guard) {
			return localPlayerName();
		}

		public PlayerName getRootWidget() {
			return localPlayerName();
		}
	};

	static PlayerName localPlayerName() {
		PlayerName name = new PlayerName();
		if (Script2.sharedState != null) {
			name.setNames(Script2.sharedState.name, null);
		}
		return name;
	}

	// --- each frame ---

	static ClippedSprite boldFont;
	static ClippedSprite smallFont;
	static ClippedSprite plainFont;

	@Override
	protected void onStateUpdate(boolean fullRedraw, int guard) {
		int state = gameState * -1362284775;
		// State 0 draws the plain bar and returns without the translate at the end.
		if (state == 0) {
			drawLoadingBar(loadingProgress, loadingText, fullRedraw, false);
			return;
		}
		// The title and login states share one screen drawn from the three fonts.
		if (state == 5 || state == 10 || state == 11 || state == 20 || state == 45 || state == 50) {
			GameApplet.drawInterfaceScreen(boldFont, smallFont, plainFont, 0);
		} else if (state == 25) {
			drawCenteredBox("Loading - please wait.");
		} else if (state == 30) {
			drawGame();
			drawMenu();
		} else if (state == 40) {
			// In state 40 the game is drawn with the reconnect box over it, but no menu.
			drawGame();
			drawCenteredBox("Connection lost - attempting to reestablish");
		}
		renderer.translate(0, 0);
	}

	void drawCenteredBox(String text) {
		int width = canvasWidth * 1583854869;
		int height = ViewportSize.canvasHeight * -45268145;
		// A black box 300 by 40 in the middle of the canvas; the text is left out until the fonts
		// have loaded.
		Drawing.fillRect(width / 2 - 150, height / 2 - 20, 300, 40, 0);
		if (boldFont != null) {
			boldFont.drawCentered(text, width / 2, height / 2 + 5, 16777215, -1);
		}
	}

	/**
	 * The root interface, whose viewport component draws the scene (EntityRenderer); before the
	 * server has opened one, the scene alone over the whole canvas.
	 */
	void drawGame() {
		// The cycles since the last frame, by which the frame moves animations on: the ticks of
		// this loop pass.
		elapsedCycles = TickCounter.count * -1951797191 * 1117351405;
		int root = Client.rootInterface * -876691685;
		// With a root interface open, its viewport component draws the scene, so nothing more is
		// done here.
		if (root != -1) {
			// The open interfaces' models move on by those cycles: their animations' frames and
			// their rotation.
			SpawnState.resetFrames(root, 0);
			rootCount = 0;
			ScriptRunner.setClientFlags(root, 0, 0, canvasWidth * 1583854869, ViewportSize.canvasHeight * -45268145, 0, 0, -1, -1894019916);
			return;
		}
		int x = viewportX * -396614351;
		int y = viewportY * -235992215;
		int width = viewportWidth * 1985968271;
		int height = viewportHeight * 92165351;
		// With no viewport size set yet, the viewport is first laid out over the whole canvas.
		if (width <= 0 || height <= 0) {
			Region3.layoutViewport(0, 0, canvasWidth * 1583854869, ViewportSize.canvasHeight * -45268145, false, 0);
			width = viewportWidth * 1985968271;
			height = viewportHeight * 92165351;
		}
		FriendList.renderWorld(x, y, width, height, 49184);
	}

	@Override
	protected void onLayoutChanged(int guard) {
		// A layout change marks every root area dirty and asks for a full redraw.
		Arrays.fill(rootDirty, true);
		redrawAll = true;
	}

	@Override
	protected void onShutdown(int guard) {
		// Both server connections are closed: the game connection and the file server loader's.
		connection.closeStream(-864146492);
		if (Scheduler.cacheLoader != null) {
			Scheduler.cacheLoader.closeConnection();
		}
	}

	@Override
	protected void onTeardown(int guard) {
		CacheManager.closeFiles();
		// shutdownNow interrupts any running task, and queued ones never start.
		executor.shutdownNow();
		if (SpriteTask.handleSlot != null) {
			SpriteTask.handleSlot.release(0);
		}
	}

	// The shell declares the hooks below and calls none of them (nor does any other file), so
	// nothing is asked of them.

	@Override
	protected void onFocusStateChanged(boolean focus) {
	}

	@Override
	protected void onInit0() {
	}

	@Override
	protected void onUpdate() {
	}

	@Override
	protected void onDisplayedFlag(boolean displayed) {
	}

	@Override
	protected void onPreRender() {
	}

	@Override
	public void onStartup() {
	}

	@Override
	protected void onPreInit() {
	}

	@Override
	protected void onFrameBegin() {
	}

	@Override
	protected void onFrameEnd() {
	}

	@Override
	protected void onRenderBegin() {
	}

	@Override
	protected void onRenderEnd() {
	}

	@Override
	protected void onPause() {
	}

	@Override
	protected void onResume() {
	}

	@Override
	protected void onPostRender() {
	}

	@Override
	protected void onMenuClose() {
	}
}
