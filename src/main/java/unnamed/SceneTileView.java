/*
 * Presents one tile of a shared scene through the Tile interface by reading the scene's per-tile
 * arrays at a single index. The view keeps no tile state besides bridge, so every getter reflects
 * the scene's arrays at call time. Coordinates are unpacked from the index with shifts and masks
 * held by the scene, and setGroundObject keeps a flag bit in step with the array it writes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.GroundObject;
import net.runelite.api.Point;
import net.runelite.api.Tile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

// The tile index packs plane, x and y; the scene offset is subtracted to get scene coordinates.
public class SceneTileView implements Tile
{
	public final CameraState scene;
	/**
	 * Serves both as the packed plane, x and y key and as the position in the scene's per-tile
	 * arrays.
	 */
	public final int index;
	public SceneTileView bridge;


	public int getSettings()
	{
		return this.scene.tileSettings[this.index];
	}


	@Override
	public GameObjectImpl[] getGameObjects()
	{
		// Each tile owns five consecutive slots, so index 3 reads slots 15 to 19; any of them may
		// be null.
		return new GameObjectImpl[] { this.scene.gameObjects[this.index * 5 + 0], this.scene.gameObjects[this.index * 5 + 1], this.scene.gameObjects[this.index * 5 + 2], this.scene.gameObjects[this.index * 5 + 3], this.scene.gameObjects[this.index * 5 + 4] };
	}


	public int getSceneX()
	{
		// If xShift were 8, xMask 255 and sceneOffset 0, index 0x0305 would give x 3, and
		// getSceneY would give 5.
		return (this.index >> this.scene.xShift & this.scene.xMask) - this.scene.sceneOffset;
	}

	@Override
	public int getPlane()
	{
		// The mask limits the plane to 0 through 3.
		return this.index >> this.scene.planeShift & 3;
	}

	public int getSceneY()
	{
		return (this.index & this.scene.yMask) - this.scene.sceneOffset;
	}

	@Override
	public DecorativeObjectImpl getDecorativeObject()
	{
		return this.scene.decorativeObjects[this.index];
	}

	@Override
	public CameraZPos getSceneTilePaint()
	{
		return this.scene.tilePaints[this.index];
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		// Unpacks the same plane, x and y as getPlane, getSceneX and getSceneY, inline.
		int plane = this.index >> this.scene.planeShift & 3;
		int packedX = this.index >> this.scene.xShift & this.scene.xMask;
		int packedY = this.index & this.scene.yMask;
		int sceneX = packedX - this.scene.sceneOffset;
		int sceneY = packedY - this.scene.sceneOffset;
		return WorldPoint.fromScene(this.scene, sceneX, sceneY, plane);
	}

	@Override
	public GroundObjectImpl getGroundObject()
	{
		return this.scene.groundObjects[this.index];
	}

	@Override
	public SceneTileView getBridge()
	{
		return this.bridge;
	}

	@Override
	public Point getSceneLocation()
	{
		int packedX = this.index >> this.scene.xShift & this.scene.xMask;
		int packedY = this.index & this.scene.yMask;
		int sceneX = packedX - this.scene.sceneOffset;
		int sceneY = packedY - this.scene.sceneOffset;
		return new Point(sceneX, sceneY);
	}

	@Override
	public HashCache getWallObject()
	{
		return this.scene.wallObjects[this.index];
	}

	@Override
	public void setGroundObject(GroundObject object)
	{
		// The cast rejects non-GroundObjectImpl values; null is allowed and clears bit 0x800 in
		// tileFlags, while any object sets it, so the flag always matches the slot.
		this.scene.groundObjects[this.index] = (GroundObjectImpl)object;
		if (object == null)
		{
			this.scene.tileFlags[this.index] &= ~0x800;
		}
		else
		{
			this.scene.tileFlags[this.index] |= 0x800;
		}
	}

	@Override
	public LocalPoint getLocalLocation()
	{
		int packedX = this.index >> this.scene.xShift & this.scene.xMask;
		int packedY = this.index & this.scene.yMask;
		return LocalPoint.fromScene(packedX - this.scene.sceneOffset, packedY - this.scene.sceneOffset, this.scene);
	}

	@Override
	public List getGroundItems()
	{
		// A tile without an item layer gives null, not an empty list.
		ItemLayerImpl itemLayer = this.getItemLayer();
		if (itemLayer == null)
		{
			return null;
		}
		else
		{
			ArrayList items = new ArrayList();

			// The walk follows getNext from the top and stops at the first node that is not a
			// GroundItem.
			for (ListNode node = itemLayer.getTop(); node instanceof GroundItem; node = node.getNext())
			{
				items.add((GroundItem)node);
			}

			return items;
		}
	}

	@Override
	public int getRenderLevel()
	{
		return this.scene.renderLevelAt(this.index);
	}

	public int getOverlayLevel()
	{
		return this.scene.overlayLevelAt(this.index);
	}

	@Override
	public ItemLayerImpl getItemLayer()
	{
		return this.scene.itemLayers[this.index];
	}

	@Override
	public TerrainMesh getSceneTileModel()
	{
		return this.scene.tileModels[this.index];
	}

	public SceneTileView(CameraState scene, int index)
	{
		this.scene = scene;
		this.index = index;
	}
}
