/*
 * Holds one world-map area decoded from a PacketBuffer2 and answers whether a tile lies inside it.
 * The decoded data is a name, a description, an origin tile, level, zoom, scale, an active flag
 * and an ordered list of SceneDataSource layers. load or decode must run first: they fill the
 * fields, build the layers through readLayer, then pass this object to each layer's expandBounds.
 * Membership checks first compare x/64 and y/64 with the minX/maxX/minY/maxY fields, and only then
 * ask the layers, where the first layer that claims the point decides. Every numeric read in this
 * class multiplies the stored field by a constant. Two static client helpers sit here as well: an
 * opcode handler and startDrag, which records a widget selection and snapshots a menu entry.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.WorldMapData;

public class WorldMapRegion2 implements WorldMapData {

    /**
     * Set by load/decode as versionId times 1870240483. The four version getters all multiply it
     * by -1344898357.
     */
    int version;
    String name;
    String description;
    /**
     * Built from one packed int in load/decode and null before that. The plane, tileX and tileY
     * accessors dereference it, so they throw NullPointerException if called before loading.
     */
    PackedTile origin;
    /**
     * Raw LinkedList whose readers all cast it to SceneDataSource. Layers stay in the order they
     * were read from the buffer, and every lookup returns at the first match, so earlier layers
     * take precedence. It is null until load/decode, so layer queries throw before then.
     */
    LinkedList layers;
    int level;
    /**
     * Tiles per region square on each axis. For example, x=3200 gives region 50 and x=63 gives 0.
     * Integer division truncates toward zero, so x=-1 also lands in region 0.
     */
    static final int REGION_SIZE = 64;
    int zoom;
    int scale;

    /**
     * minX and minY start at non-zero constants, maxX and maxY at 0, active at false and origin at
     * null; layers is left null. No method in this class writes the bounds after this, so they
     * keep these values unless a layer's expandBounds changes them.
     */
    public WorldMapRegion2() {
        this.version = -1870240483;
        this.level = 1080739653;
        this.zoom = -1593835520;
        this.scale = -644153463;
        this.origin = null;
        this.minX = 1426453827;
        this.maxX = 0;
        this.minY = -1934506999;
        this.maxY = 0;
        this.active = false;
    }

    /**
     * A new PackedTile is built on every call, so the caller never holds the origin field object
     * itself.
     */
    public PackedTile getOriginCopy() {
        return new PackedTile(this.origin);
    }

    public boolean isActiveCheck() {
        return this.active;
    }

    /**
     * load stores zoom as the read int times 97256799; this getter and getZoomStatic both multiply
     * by -1665296737.
     */
    int getZoom() {
        return this.zoom * -1665296737;
    }

    /**
     * This is the containsPosition test without a guard. It returns false as soon as the region
     * index falls outside the bounds on either axis. Otherwise it is true only if some layer's
     * contains(x, y) holds, so with an empty layer list it is false even inside the bounds.
     */
    public boolean isCovered(final int x, final int y) {
        final int regionX = x / REGION_SIZE;
        final int regionY = y / REGION_SIZE;
        if (regionX < this.minX * 1102233749 || regionX > this.maxX * 1138477033) {
            return false;
        }
        if (regionY < this.minY * 1284830663 || regionY > this.maxY * -1159324307) {
            return false;
        }
        final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)this.layers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().contains(x, y, 1440500789)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only opcode 5630 does anything: it sets client.opcodeState and returns 1, unless guard
     * equals 961593458, which throws. Any other opcode returns 2 with no side effects. A
     * RuntimeException is rethrown through ErrorWrapper.wrap with a fixed label.
     */
    static int handleOpcode(final int opcode, final Script2 script, final boolean flag, final int guard) {
        try {
            if (opcode != 5630) {
                return 2;
            }
            if (guard == 961593458) {
                throw new IllegalStateException();
            }
            client.opcodeState = 269546966;
            return 1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.bv(" + ')');
        }
    }

    /**
     * guard is ignored. The result equals getMinXValue, getMinXAlt and getMinXCopy, which use the
     * same multiplier.
     */
    public int getMinX(int guard) {
        try {
            return this.minX * 1102233749;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.aj(" + ')');
        }
    }

    /**
     * This multiplies maxX by the constant the zoom getters use, not the 1138477033 that getMaxX
     * and getMaxXValue use, so for the same field its result differs from theirs.
     */
    int getMaxXAlt(int guard) {
        try {
            return this.maxX * -1665296737;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ar(" + ')');
        }
    }

    /**
     * level is read back with 1023481221 here, -949990285 in levelOf and 640211271 in getLevelAlt,
     * so these three accessors return different numbers for the same field.
     */
    int getLevel() {
        return this.level * 1023481221;
    }

    /**
     * Reads one layer. An unsigned type byte is looked up by findMatchingNode among the
     * PriorityLevel values, and that level's value selects which of four layer classes to create.
     * The new layer then reads its own body through readFrom. The buffer must sit on the layer's
     * type byte, and the next read continues after whatever readFrom consumed, which lets load
     * call this repeatedly.
     */
    public static SceneDataSource readLayer(WorldMapRegion2 world, PacketBuffer2 packetBuffer, byte dummy) {
        if (world == null) {
            world.readLayerFrom(packetBuffer, dummy);
        }
        try {
            SceneDataSource regionMap = null;
            int val = packetBuffer.readUnsignedByte(1342762952);
            final PriorityLevel priorityLevel = (PriorityLevel)ResourceQueue.findMatchingNode(PriorityLevel.valuesFor(-457082308), val, 646282616);

            // For example, value 0 builds a RegionMap and 3 builds a CollisionMap2. Any value
            // outside 0–3 throws IllegalStateException, which the catch below wraps.
            switch (-2040317245 * priorityLevel.value) {
                case 0: {
                    regionMap = new RegionMap();
                    break;
                }
                case 1: {
                    regionMap = new ClipZone();
                    break;
                }
                case 2: {
                    regionMap = new TileRegion();
                    break;
                }
                case 3: {
                    regionMap = new CollisionMap2();
                    break;
                }
                default: {
                    throw new IllegalStateException("");
                }
            }

            regionMap.readFrom(packetBuffer, 1096753286);
            return regionMap;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.an(" + ')');
        }
    }

    /**
     * Returns true at the first layer whose containsPosition(x, y, plane) holds. Unlike
     * containsPosition, it skips the region-bounds test. When any layer exists, a guard at or
     * below -279658694 throws on the first iteration. An empty list returns false whatever the
     * guard is.
     */
    public boolean containsPositionIn(final int x, final int y, final int plane, final int guard) {
        try {
            final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)this.layers.iterator();
            while (iterator.hasNext()) {
                if (guard <= -279658694) {
                    throw new IllegalStateException();
                }
                if (iterator.next().containsPosition(x, y, plane, (byte)51)) {
                    if (guard <= -279658694) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ae(" + ')');
        }
    }

    /**
     * tileX uses the same multiplier (-1391372025). getOriginPlaneAlt and getPlaneB use 458647745
     * and getPlaneAlt uses -2003247491, so the plane accessors disagree numerically.
     */
    public int getOriginPlane() {
        return this.origin.plane * -1391372025;
    }

    /**
     * Returns getPosition from the first layer that contains (x, y, plane), or null when none
     * does, so callers must check for null. A guard at or above 846948798 throws only after a
     * match is found; with no match the result is null whatever the guard is.
     */
    public int[] getTilesAt(final int x, final int y, final int plane, final int guard) {
        try {
            final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)this.layers.iterator();
            while (iterator.hasNext()) {
                final SceneDataSource regionMap = iterator.next();
                if (regionMap.containsPosition(x, y, plane, (byte)78)) {
                    if (guard >= 846948798) {
                        throw new IllegalStateException();
                    }
                    return regionMap.getPosition(x, y, plane, 1854006794);
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.as(" + ')');
        }
    }

    int levelOf(int guard) {
        try {
            return this.level * -949990285;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.aw(" + ')');
        }
    }

    public int getMinXValue() {
        return this.minX * 1102233749;
    }

    /**
     * Identical to readLayer except that the type byte comes from readNegatedByte, so the same
     * buffer byte can select a different layer class. load and decode use readLayer, not this
     * method.
     */
    SceneDataSource readLayerFrom(final PacketBuffer2 packetBuffer, byte dummy) {
        try {
            SceneDataSource regionMap = null;
            final int negatedByte = packetBuffer.readNegatedByte(1342762952);
            final PriorityLevel priorityLevel = (PriorityLevel)ResourceQueue.findMatchingNode(PriorityLevel.valuesFor(-457082308), negatedByte, 646282616);
            switch (-2040317245 * priorityLevel.value) {
                case 0: {
                    regionMap = new RegionMap();
                    break;
                }
                case 1: {
                    regionMap = new ClipZone();
                    break;
                }
                case 2: {
                    regionMap = new TileRegion();
                    break;
                }
                case 3: {
                    regionMap = new CollisionMap2();
                    break;
                }
                default: {
                    throw new IllegalStateException("");
                }
            }
            regionMap.readFrom(packetBuffer, 1096753286);
            return regionMap;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.an(" + ')');
        }
    }

    /**
     * Same value as getTileY and tileYOrigin: origin.tileY times 885260401.
     */
    public static int getTileYOf(WorldMapRegion2 world, int guard) {
        if (world == null) {
            return world.getTileY(guard);
        }
        try {
            return world.origin.tileY * 885260401;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ai(" + ')');
        }
    }

    /**
     * Static form of hasLayerAt. It checks the layers in list order with no bounds test and no
     * exception wrapping.
     */
    public static boolean layersHaveAt(WorldMapRegion2 world, int x, int y, int plane) {
        if (world == null) {
            world.getMaxXAlt(x);
        }
        for (SceneDataSource layer : (LinkedList<SceneDataSource>) world.layers) {
            if (layer.containsPosition(x, y, plane, (byte) 42)) {
                return true;
            }
        }
        return false;
    }

    public int getTileY(int guard) {
        try {
            return this.origin.tileY * 885260401;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ai(" + ')');
        }
    }

    /**
     * Same result as hasLayerHere, tilesFor's membership test and layersHaveAt: any layer whose
     * containsPosition(x, y, plane) holds.
     */
    public boolean hasLayerAt(int x, int y, int plane) {
        for (SceneDataSource layer : (LinkedList<SceneDataSource>) this.layers) {
            if (layer.containsPosition(x, y, plane, (byte) 8)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ex: x=3210, y=3340 gives regions 50 and 52. If the bounds cover both and a layer contains
     * the point, the result is true. A guard at or above 1334387567 throws once regionX passes the
     * minX test. surfaceContainsPosition passes -1803047914, which is below that threshold, so
     * through it this never throws.
     */
    public boolean containsPosition(final int x, final int y, final int guard) {
        try {
            final int regionX = x / REGION_SIZE;
            final int regionY = y / REGION_SIZE;
            if (regionX < this.minX * 1102233749) {
                return false;
            }
            if (guard >= 1334387567) {
                throw new IllegalStateException();
            }
            if (regionX > this.maxX * 1138477033) {
                return false;
            }
            if (regionY < this.minY * 1284830663) {
                return false;
            }
            if (regionY > this.maxY * -1159324307) {
                if (guard >= 1334387567) {
                    throw new IllegalStateException();
                }
                return false;
            }
            final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)this.layers.iterator();
            while (iterator.hasNext()) {
                if (guard >= 1334387567) {
                    throw new IllegalStateException();
                }
                if (iterator.next().contains(x, y, 1816408476)) {
                    if (guard >= 1334387567) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.af(" + ')');
        }
    }

    /**
     * null until load or decode has read the name string.
     */
    public String getNameText(byte guard) {
        try {
            return this.name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ap(" + ')');
        }
    }

    /**
     * Returns getCoord from the first layer whose two-dimensional contains(x, y) holds, or null
     * when none does. When any layer exists, a guard at or below 2138956303 throws on the first
     * iteration, so only a guard above that value can return a tile.
     */
    public PackedTile tileFromLayer(int x, int y, int guard) {
        try {
            final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)this.layers.iterator();
            while (iterator.hasNext()) {
                if (guard <= 2138956303) {
                    throw new IllegalStateException();
                }
                final SceneDataSource layer = iterator.next();
                if (layer.contains(x, y, 1479617515)) {
                    return layer.getCoord(x, y, 1321767121);
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.aq(" + ')');
        }
    }

    /**
     * A new PackedTile is built on each call, as in getOrigin.
     */
    public PackedTile originCopyAt(int guard) {
        try {
            return new PackedTile(this.origin);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ad(" + ')');
        }
    }

    public String getName() {
        return this.name;
    }

    public int getMinXAlt() {
        return this.minX * 1102233749;
    }

    /**
     * Same multiplier as getPlaneB, so these two always return the same value.
     */
    public int getOriginPlaneAlt() {
        return this.origin.plane * 458647745;
    }

    public int tileYOrigin() {
        return 885260401 * this.origin.tileY;
    }

    public int getMinXCopy() {
        return this.minX * 1102233749;
    }

    /**
     * Fields are read in a fixed order: name, description, the packed origin int, level int, zoom
     * int, one ignored byte, the active byte, the scale byte, the layer count, then that many
     * layers. The layer count is an unsigned byte, so 0–255 layers. A new list replaces layers
     * each time, so reloading does not pile up old layers.
     */
    public void load(final PacketBuffer2 packetBuffer, final int versionId, final int guard) {
        try {
            this.version = versionId * 1870240483;
            this.name = packetBuffer.readString(1088171704);
            this.description = packetBuffer.readString(491116804);
            this.origin = new PackedTile(packetBuffer.readInt((byte) -74));
            this.level = packetBuffer.readInt((byte) -94) * -1080739653;
            this.zoom = packetBuffer.readInt((byte) -46) * 97256799;
            // skipped byte
            packetBuffer.readUnsignedByte(1440799169);
            // Only the value 1 means true, so a byte of 2 reads as false.
            this.active = (packetBuffer.readUnsignedByte(1022000859) == 1);
            this.scale = packetBuffer.readUnsignedByte(1506129962) * 644153463;
            final int layerCount = packetBuffer.readUnsignedByte(333703197);
            this.layers = new LinkedList();
            for (int i = 0; i < layerCount; ++i) {
                // A guard at or below 369892519 throws at the first layer, after the header fields
                // are already assigned and layers is an empty list. With layerCount 0 this check
                // is never reached.
                if (guard <= 369892519) {
                    throw new IllegalStateException();
                }
                this.layers.add(readLayer(this, packetBuffer, (byte)1));
            }
            // This runs only after every layer is read. The value -2144897912 is below
            // notifyLayers' -905427390 threshold, so it does not throw.
            this.notifyLayers(-2144897912);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ao(" + ')');
        }
    }

    /**
     * Same read order as load, but with no guard and no exception wrapping.
     */
    public void decode(final PacketBuffer2 packetBuffer, final int versionId) {
        this.version = versionId * 1870240483;
        this.name = packetBuffer.readString(-778761173);
        this.description = packetBuffer.readString(-1510148611);
        this.origin = new PackedTile(packetBuffer.readInt((byte) -21));
        this.level = packetBuffer.readInt((byte) -69) * -1080739653;
        this.zoom = packetBuffer.readInt((byte) 56) * 97256799;
        // skipped byte
        packetBuffer.readUnsignedByte(144973473);
        this.active = (packetBuffer.readUnsignedByte(1401259561) == 1);
        this.scale = packetBuffer.readUnsignedByte(-890675419) * 644153463;
        final int layerCount = packetBuffer.readUnsignedByte(685038009);
        this.layers = new LinkedList();
        for (int i = 0; i < layerCount; ++i) {
            this.layers.add(readLayer(this, packetBuffer, (byte)1));
        }
        // -1484814879 is also below notifyLayers' threshold, so this call does not throw.
        this.notifyLayers(-1484814879);
    }

    /**
     * Static form of containsPositionIn with the same guard rule: a guard at or below -279658694
     * throws whenever the list is non-empty.
     */
    public static boolean layersContain(final WorldMapRegion2 worldMapRegion2, final int x, final int y, final int plane, final int guard) {
        if (worldMapRegion2 == null) {
            worldMapRegion2.containsPositionIn(x, x, x, x);
        }
        try {
            final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)worldMapRegion2.layers.iterator();
            while (iterator.hasNext()) {
                if (guard <= -279658694) {
                    throw new IllegalStateException();
                }
                if (iterator.next().containsPosition(x, y, plane, (byte)51)) {
                    if (guard <= -279658694) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ae(" + ')');
        }
    }

    /**
     * Hands this region to each layer's expandBounds in list order. A guard at or above -905427390
     * throws before the first call, so no layer sees the region. An empty list never throws. This
     * needs layers to be set, so it has to follow load or decode.
     */
    void notifyLayers(final int guard) {
        try {
            final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)this.layers.iterator();
            while (iterator.hasNext()) {
                if (guard >= -905427390) {
                    throw new IllegalStateException();
                }
                iterator.next().expandBounds(this, (byte)121);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.av(" + ')');
        }
    }

    public int getVersion(byte guard) {
        try {
            return -1344898357 * this.version;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.am(" + ')');
        }
    }

    /**
     * Unguarded twin of notifyLayers. Nothing in this class calls it.
     */
    void onLoadedAll() {
        final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)this.layers.iterator();
        while (iterator.hasNext()) {
            iterator.next().expandBounds(this, (byte)98);
        }
    }

    /**
     * Same multiplier as getMinYValue and the bounds checks in the containsPosition family.
     */
    public int getMinYAlt(int guard) {
        try {
            return 1284830663 * this.minY;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ac(" + ')');
        }
    }

    public int getMaxY() {
        return this.maxY * -1159324307;
    }

    public PackedTile getOrigin() {
        return new PackedTile(this.origin);
    }

    public PackedTile getOriginAlt() {
        return new PackedTile(this.origin);
    }

    /**
     * This uses -2003247491, unlike the other plane accessors, so its result differs from theirs
     * for the same origin.
     */
    public int getPlaneAlt() {
        return this.origin.plane * -2003247491;
    }

    /**
     * This multiplies level by the constant the scale getters use, so it differs from getLevel and
     * levelOf.
     */
    public int getLevelAlt(byte guard) {
        try {
            return this.level * 640211271;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.au(" + ')');
        }
    }

    public int getMaxYValue(byte guard) {
        try {
            return this.maxY * -1159324307;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ay(" + ')');
        }
    }

    public String getDescription(int guard) {
        try {
            return this.description;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ax(" + ')');
        }
    }

    public int getMaxYCopy() {
        return this.maxY * -1159324307;
    }

    /**
     * Returns the same value as getZoom.
     */
    public static int getZoomStatic(WorldMapRegion2 world, int guard) {
        if (world == null) {
            world.getMaxXAlt(guard);
        }
        try {
            return world.zoom * -1665296737;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ar(" + ')');
        }
    }

    /**
     * Implements WorldMapData by delegating to containsPosition with a guard constant below its
     * throw threshold.
     */
    @Override
    public boolean surfaceContainsPosition(final int x, final int y) {
        return this.containsPosition(x, y, -1803047914);
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Returns the same value as getMaxX, getMaxXRaw and getMaxXValue, not getMaxXAlt.
     */
    public static int getMaxXOf(WorldMapRegion2 world, int guard) {
        if (world == null) {
            return world.getMaxX(guard);
        }
        try {
            return world.maxX * 1138477033;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.al(" + ')');
        }
    }

    public boolean hasLayerHere(int x, int y, int plane) {
        for (SceneDataSource layer : (LinkedList<SceneDataSource>) this.layers) {
            if (layer.containsPosition(x, y, plane, (byte) 125)) {
                return true;
            }
        }
        return false;
    }

    public int getMaxXRaw() {
        return this.maxX * 1138477033;
    }

    public int getMinYValue() {
        return this.minY * 1284830663;
    }

    public boolean isActiveFlag() {
        return this.active;
    }

    public boolean isActiveValue() {
        return this.active;
    }

    /**
     * For a non-null region this returns active, the same as isActiveFor.
     */
    public static boolean isActiveStatic(WorldMapRegion2 r, int guard) {
        if (r == null) {
            return r.isActiveFor(guard);
        }
        try {
            return r.active;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.aa(" + ')');
        }
    }

    public boolean isActiveFor(int guard) {
        try {
            return this.active;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.aa(" + ')');
        }
    }

    public int getMaxYRaw() {
        return -1159324307 * this.maxY;
    }

    public int getMaxXValue() {
        return this.maxX * 1138477033;
    }

    public int getMaxX(int guard) {
        try {
            return this.maxX * 1138477033;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.al(" + ')');
        }
    }

    /**
     * This multiplies maxY by 561559395, unlike getMaxY, getMaxYValue, getMaxYCopy and getMaxYRaw,
     * which use -1159324307.
     */
    public int getMaxYAlt() {
        return this.maxY * 561559395;
    }

    public int getVersionValue() {
        return this.version * -1344898357;
    }

    public int getPlaneB(byte guard) {
        try {
            return this.origin.plane * 458647745;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ag(" + ')');
        }
    }

    public static int getTileYStatic(WorldMapRegion2 world) {
        return world.origin.tileY * 885260401;
    }

    /**
     * For a non-null region this returns name, the same as getNameText.
     */
    public static String nameOf(final WorldMapRegion2 worldMapRegion2, final byte guard) {
        if (worldMapRegion2 == null) {
            return worldMapRegion2.getNameText(guard);
        }
        try {
            return worldMapRegion2.name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ap(" + ')');
        }
    }

    public int getVersionRaw() {
        return -1344898357 * this.version;
    }

    /**
     * Same as readLayer, with no exception wrapping. Nothing in this class calls it or readLayerB.
     */
    SceneDataSource readLayerA(final PacketBuffer2 packetBuffer) {
        SceneDataSource regionMap = null;
        final int unsignedByte = packetBuffer.readUnsignedByte(159797455);
        final PriorityLevel priorityLevel = (PriorityLevel)ResourceQueue.findMatchingNode(PriorityLevel.valuesFor(-667654540), unsignedByte, 99384913);
        switch (-2040317245 * priorityLevel.value) {
            case 0: {
                regionMap = new RegionMap();
                break;
            }
            case 1: {
                regionMap = new ClipZone();
                break;
            }
            case 2: {
                regionMap = new TileRegion();
                break;
            }
            case 3: {
                regionMap = new CollisionMap2();
                break;
            }
            default: {
                throw new IllegalStateException("");
            }
        }
        regionMap.readFrom(packetBuffer, 1796239567);
        return regionMap;
    }

    /**
     * Set by load/decode; true only when its byte equals 1.
     */
    boolean active;
    /**
     * The bounds are in region units (coordinate / 64) and inclusive at both ends, because the
     * checks use < and >. For example, 48..52 on x accepts x from 3072 through 3391.
     */
    int minX;
    int maxY;
    int minY;
    int maxX;

    SceneDataSource readLayerB(final PacketBuffer2 packetBuffer) {
        SceneDataSource regionMap = null;
        final int unsignedByte = packetBuffer.readUnsignedByte(1944633371);
        final PriorityLevel priorityLevel = (PriorityLevel)ResourceQueue.findMatchingNode(PriorityLevel.valuesFor(-1690327211), unsignedByte, 846886314);
        switch (-2040317245 * priorityLevel.value) {
            case 0: {
                regionMap = new RegionMap();
                break;
            }
            case 1: {
                regionMap = new ClipZone();
                break;
            }
            case 2: {
                regionMap = new TileRegion();
                break;
            }
            case 3: {
                regionMap = new CollisionMap2();
                break;
            }
            default: {
                throw new IllegalStateException("");
            }
        }
        regionMap.readFrom(packetBuffer, 672478622);
        return regionMap;
    }

    /**
     * Static form of isCovered: the bounds test on x/64 and y/64, then any layer's contains(x, y).
     */
    public static boolean containsStatic(final WorldMapRegion2 worldMapRegion2, final int x, final int y) {
        if (worldMapRegion2 == null) {
            worldMapRegion2.getVersionRaw();
        }
        final int regionX = x / REGION_SIZE;
        final int regionY = y / REGION_SIZE;
        if (regionX < worldMapRegion2.minX * 1102233749) {
            return false;
        }
        if (regionX > worldMapRegion2.maxX * 1138477033) {
            return false;
        }
        if (regionY < worldMapRegion2.minY * 1284830663) {
            return false;
        }
        if (regionY > worldMapRegion2.maxY * -1159324307) {
            return false;
        }
        final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)worldMapRegion2.layers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().contains(x, y, 1604991840)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as tileOf and tileFromLayer without the guard. It returns the first matching layer's
     * getCoord, or null.
     */
    public static PackedTile tileAtStatic(final WorldMapRegion2 world, final int x, final int y) {
        for (SceneDataSource layer : (LinkedList<SceneDataSource>) world.layers) {
            if (layer.contains(x, y, 1511643171)) {
                return layer.getCoord(x, y, 401566688);
            }
        }
        return null;
    }

    /**
     * load stores scale as the unsigned byte times 644153463; getScale, getScaleCopy and
     * getScaleStatic multiply by 640211271.
     */
    public int getScale() {
        return 640211271 * this.scale;
    }

    /**
     * Same as getTilesAt without the guard. It returns null when no layer holds (x, y, plane).
     */
    public int[] getOffsetsAt(final int x, final int y, final int plane) {
        final Iterator<SceneDataSource> iterator = (Iterator<SceneDataSource>)this.layers.iterator();
        while (iterator.hasNext()) {
            final SceneDataSource regionMap = iterator.next();
            if (regionMap.containsPosition(x, y, plane, (byte)43)) {
                return regionMap.getPosition(x, y, plane, 1863792282);
            }
        }
        return null;
    }

    public static PackedTile tileOf(final WorldMapRegion2 worldMapRegion2, final int x, final int y) {
        for (SceneDataSource whiterun : (LinkedList<SceneDataSource>) worldMapRegion2.layers)  {
            if (whiterun.contains(x, y, 816125503)) {
                return whiterun.getCoord(x, y, 1394812934);
            }
        }
        return null;
    }

    public static int getScaleStatic(WorldMapRegion2 r, byte guard) {
        if (r == null) {
            r.getLevelAlt(guard);
        }
        try {
            return r.scale * 640211271;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.au(" + ')');
        }
    }

    public int getScaleCopy() {
        return this.scale * 640211271;
    }

    public int[] tilesFor(int x, int y, int plane) {
        for (SceneDataSource layer : (LinkedList<SceneDataSource>) this.layers) {
            if (layer.containsPosition(x, y, plane, (byte) 40)) {
                return layer.getPosition(x, y, plane, 1782226867);
            }
        }
        return null;
    }

    public int getVersionC() {
        return this.version * -1344898357;
    }

    public static PackedTile getOriginStatic(WorldMapRegion2 world) {
        return new PackedTile(world.origin);
    }

    /**
     * Same multiplier as getOriginPlane.
     */
    public int getTileX(int guard) {
        try {
            return this.origin.tileX * -1391372025;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ak(" + ')');
        }
    }

    /**
     * Starts a widget selection at screen point (x, y) if nothing else is selected or locked. If a
     * menu slot exists, it also snapshots that slot's menu entry into Coordinate.pendingMenuEntry.
     */
    static final void startDrag(final Widget3 widget, final int x, final int y, final byte guard) {
        try {
            // Only one selection can exist at a time; an existing selection is left untouched.
            if (null != client.selectedWidget) {
                return;
            }
            if (guard >= -112) {
                throw new IllegalStateException();
            }
            if (client.selectionLocked) {
                if (guard >= -112) {
                    throw new IllegalStateException();
                }
                return;
            }
            if (null == widget) {
                return;
            }
            // Any guard at or above -112 returns here, before any client state changes, so only
            // guards below -112 start a selection.
            if (guard >= -112) {
                return;
            }
            // The owner is the followChain result, falling back to the widget's parent. If neither
            // exists, nothing is recorded. This check runs before selectedWidget is set, so a
            // failure leaves client state unchanged.
            Widget3 owner = BitFieldUtils.followChain(widget, -1381719224);
            if (null == owner) {
                if (guard >= -112) {
                    return;
                }
                owner = widget.parent;
            }
            if (null == owner) {
                return;
            }
            if (guard >= -112) {
                throw new IllegalStateException();
            }
            client.selectedWidget = widget;
            // Repeats the same lookup and fallback to store the selected parent.
            Widget3 selectedParent = BitFieldUtils.followChain(widget, -190321546);
            if (null == selectedParent) {
                if (guard >= -112) {
                    return;
                }
                selectedParent = widget.parent;
            }
            client.selectedParent = selectedParent;
            // The start point is stored multiplied. selectionMoved and EntryList.lastTime are
            // reset so the new selection starts with no recorded movement.
            client.selectionX = x * -1718336227;
            client.selectionY = -882664671 * y;
            EntryList.lastTime = 0;
            client.selectionMoved = false;
            client.beginSelection(-1);
            // getRemaining returns -1 when the menu is empty, and then no sprite state is copied.
            final int slot = ChannelHelper.getRemaining((byte)85);
            if (-1 != slot) {
                if (guard >= -112) {
                    throw new IllegalStateException();
                }
                // A fresh entry is built on each call. Each slotTable column at slot is copied
                // into it, numeric ones multiplied first. slot must be a valid index into every
                // one of those arrays, and the copy reads them after closeMenu has run.
                Coordinate.pendingMenuEntry = new ChannelHelper();
                client.closeMenu(-1);
                Coordinate.pendingMenuEntry.size = client.slotTable.param0s[slot] * 1485403181;
                Coordinate.pendingMenuEntry.x = client.slotTable.param1s[slot] * -864740019;
                Coordinate.pendingMenuEntry.y = client.slotTable.types[slot] * -854086595;
                Coordinate.pendingMenuEntry.index = client.slotTable.identifiers[slot] * -305059517;
                Coordinate.pendingMenuEntry.offset = client.slotTable.itemIds[slot] * 1082796189;
                Coordinate.pendingMenuEntry.text = client.slotTable.options[slot];
                Coordinate.pendingMenuEntry.label = client.slotTable.targets[slot];
                Coordinate.pendingMenuEntry.flags = client.slotTable.worldViewIds[slot] * -1216237813;
                Coordinate.pendingMenuEntry.enabled = client.slotTable.forceLeftClicks[slot];
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "li.ms(" + ')');
        }
    }
}
