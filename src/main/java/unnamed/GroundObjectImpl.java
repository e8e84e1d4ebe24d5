/*
 * Implements RuneLite's GroundObject and TileObject over scene fields kept in scaled form: each
 * setter multiplies its value by a fixed constant and the matching getter multiplies by another.
 * getHash packs an id into bits 20 to 51 and a 12-bit plane index into bits 52 to 63; getId,
 * extractPlane and getWorldView decode these. The separate plane field feeds the world and canvas
 * positions. Screen geometry is delegated to Perspective using local x and y, with the model taken
 * from the renderable. Two static helpers load cached DbRowType definitions and hand out pooled
 * PooledNode buffers.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class GroundObjectImpl implements GroundObject, TileObject {
    public int plane;
    public long hash;
    int x;
    int z;
    int y;
    public RenderableEntity renderable;
    int config;
    static BlockFile blockFile;
    /**
     * The title archive (client.assignArchives): CacheManager.loadTitleScreen draws from it.
     */
    static BlockFile titleArchive;
    final static int TILE_SIZE = 16;

    GroundObjectImpl() {
    }

    public void setZ(int value) {
        this.z = value * 410938877;
    }

    @Override
    public int getConfig() {
        return this.config * 1048877089;
    }

    public void setHash(long value) {
        this.hash = value * -5268820799953903937L;
    }

    @Override
    public WorldPoint getWorldLocation() {
        if ((Object) this instanceof GameObject) {
            SceneGameObject entry = (SceneGameObject) (GameObject) (Object) this;
            // A GameObject is placed at the middle of its footprint using integer halving: start
            // 10 and end 13 give 10 + 3/2 = 11.
            int sx = entry.getStartX();
            int sy = entry.getStartY();
            int dx = entry.getEndX() - sx;
            int dy = entry.getEndY() - sy;
            return WorldPoint.fromScene(SeedGenerator.clientRef, sx + dx / 2, sy + dy / 2, this.getPlane());
        } else {
            // Other objects convert their local x and y directly.
            return WorldPoint.fromLocal(SeedGenerator.clientRef, this.getX(), this.getY(), this.getPlane());
        }
    }

    @Override
    public int getX() {
        return this.x * -183026805;
    }

    @Override
    public Scene getWorldView() {
        return Scene.forId(this.extractPlane());
    }

    public void setX(int value) {
        this.x = value * 486806563;
    }

    @Override
    public Shape getClickbox() {
        // Uses the resolved model, which is null when there is no renderable.
        return Perspective.getClickbox(SeedGenerator.clientRef, this.resolveModel(), 0, this.getX(), this.getY(), this.getZ());
    }

    @Override
    public int getY() {
        return this.y * -635857965;
    }

    @Override
    public int getZ() {
        return this.z * -1138829483;
    }

    @Override
    public Shape getConvexHull() {
        Model model = this.resolveModel();
        // A missing renderable or model gives a null hull.
        return (Shape) (model == null ? null : model.computeHull(this.getX(), this.getY(), 0, this.getZ()));
    }

    public static DbRowType loadDefinition(int id, int guard) {
        try {
            // A cache hit returns at once, but a guard other than 2069196071 throws instead.
            DbRowType definition = (DbRowType) DbRowType.cache.get(id);
            if (null != definition) {
                if (guard != 2069196071)
                    throw new IllegalStateException();
                return definition;
            } else {
                // On a miss the file is read from archive index 38 of Message.context. A missing
                // file still produces a definition, undecoded but initialised and cached, so later
                // lookups do not read again.
                byte[] data = Archive.getFile(Message.context, 38, id, (byte) 124);
                definition = new DbRowType();
                if (null != data) {
                    if (guard != 2069196071)
                        throw new IllegalStateException();
                    definition.decodeAllOpcodes(new PacketBuffer2(data), (byte) -87);
                }

                definition.init(-1732520663);
                DbRowType.cache.put(definition, id);
                return definition;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gd.an(" + ')');
        }
    }

    public void setY(int value) {
        this.y = value * 701578331;
    }

    public void setConfig(int value) {
        this.config = value * 1540418529;
    }

    public Model resolveModel() {
        RenderableEntity model = this.getRenderable();
        if (model == null)
            return null;
        // A renderable that is itself a Model is used as is; any other renderable is asked for its
        // model.
        if (model instanceof Model) {
            return (Model) model;
        }
        return model.getModel();
    }

    @Override
    public RenderableEntity getRenderable() {
        return this.renderable;
    }

    @Override
    public int getId() {
        // Takes the 32 bits starting at bit 20 of the decoded hash, so the plane bits from 52
        // upward are excluded.
        return (int) (this.getHash() >>> 20 & 0xFFFFFFFFL);
    }

    @Override
    public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
        return Perspective.getCanvasTextLocation(SeedGenerator.clientRef, graphics, this.getLocalLocation(), text, zOffset);
    }

    @Override
    public LocalPoint getLocalLocation() {
        // The level passed here is extractPlane from the hash, not the plane field that the canvas
        // and world methods use.
        return new LocalPoint(this.getX(), this.getY(), this.extractPlane());
    }

    public static PooledNode obtainPoolEntry(TypeKind type, SeededRandom random, byte guard) {
        try {
            // An empty pool allocates a new node; otherwise poolCount is lowered and the node at
            // the new count is reused.
            PooledNode poolEntry = 0 == PooledNode.poolCount * -1749995417 ? new PooledNode() : PooledNode.pool[(PooledNode.poolCount -= -1181291689) * -1749995417];
            poolEntry.source = type;
            poolEntry.kind = type.weight * 1734761007;
            // Buffer capacity follows kind: -1 and kinds above 98 get 260, -2 gets 10000, other
            // kinds up to 18 get 20, and kinds up to 98 get 100. For example, kind 50 gets 100.
            if (-1 == poolEntry.kind * 1791612557) {
                // In the kind -1 and up-to-18 branches, a guard of 2 or less throws.
                if (guard <= 2)
                    throw new IllegalStateException();
                poolEntry.buffer = new BitPacketBuffer(260);
            } else if (poolEntry.kind * 1791612557 == -2) {
                poolEntry.buffer = new BitPacketBuffer(10000);
            } else if (1791612557 * poolEntry.kind <= 18) {
                if (guard <= 2)
                    throw new IllegalStateException();
                poolEntry.buffer = new BitPacketBuffer(20);
            } else if (1791612557 * poolEntry.kind <= 98) {
                poolEntry.buffer = new BitPacketBuffer(100);
            } else {
                poolEntry.buffer = new BitPacketBuffer(260);
            }

            BitPacketBuffer.setBufferStatic(poolEntry.buffer, random, 1042408868);
            // The type's kindId is written first and index is reset to 0, so a reused node does
            // not keep an old index.
            poolEntry.buffer.putByte(type.kindId * 1711910853, (byte) 61);
            poolEntry.index = 0;
            return poolEntry;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "gd.ao(" + ')');
        }
    }

    @Override
    public Point getMinimapLocation() {
        return Perspective.localToMinimap(SeedGenerator.clientRef, getLocalLocation());
    }

    @Override
    public Point getCanvasLocation(int i) {
        return Perspective.localToCanvas(SeedGenerator.clientRef, getLocalLocation(), getPlane(), i);
    }

    public int extractPlane() {
        // An arithmetic shift followed by the mask keeps 12 bits. The all-ones value 4095 is
        // turned into -1.
        int plane = (int) (this.getHash() >> 52 & 4095L);
        if (plane == 4095L) {
            plane = -1;
        }

        return plane;
    }

    @Override
    public int getPlane() {
        return this.plane;
    }

    @Override
    public Polygon getCanvasTilePoly() {
        int xLength = 1;
        int zLength = 1;
        if ((Object) this instanceof GameObject) {
            SceneGameObject obj = (SceneGameObject) (GameObject) (Object) this;
            // Footprint size is inclusive: start 10 and end 11 give 2 tiles. Non-GameObject
            // objects stay 1 by 1.
            xLength = obj.getEndX() - obj.getStartX() + 1;
            zLength = obj.getEndY() - obj.getStartY() + 1;
        }

        return Perspective.getCanvasTileAreaPoly(SeedGenerator.clientRef, this.getLocalLocation(), xLength, zLength, this.getPlane(), 0);
    }

    public void setRenderable(RenderableEntity renderable) {
        this.renderable = renderable;
    }

    @Override
    public long getHash() {
        return this.hash * 6652514834654138687L;
    }

    @Override
    public Point getCanvasLocation() {
        return this.getCanvasLocation(0);
    }
}
