/*
 * tryPlace finds the tag of a loc on one layer of a tile and checks the shape and rotation packed
 * in its config. It then replaces the loc's renderables through animate, which rebuilds only the
 * DynamicModel ones with the new sequence. primary and secondary are the same object.
 */
package unnamed;

/**
 * Where the file server keeps the indexes of the archives: archive 255, read as
 * archiveId * -1829358405 (fileId alike).
 *
 * Statically, the loc animation the game server sends for a tile (ValueType.processState):
 * tryPlace.
 */
public class ClientConfig {
	static final ClientConfig primary = new ClientConfig(255);
	static final ClientConfig secondary = primary;
	int archiveId;
	int fileId;

	/**
	 * The constructor stores archiveId, encoded, in both fields, so fileId always equals
	 * archiveId.
	 */
	ClientConfig(int archiveId) {
		this.archiveId = archiveId * 1777725555;
		this.fileId = archiveId * 1777725555;
	}

	/**
	 * Starts sequence animationId on the loc of the given layer (0 wall, 1 wall decoration, 2
	 * object, 3 ground decoration) at (plane, x, y) of the current scene, when that loc has the
	 * given shape and rotation. Each of its renderables that is a DynamicModel is replaced by one
	 * playing the new sequence; a prebuilt model has no sequence to change. False when no such loc
	 * is there.
	 */
	static boolean tryPlace(int plane, int x, int y, int type, int rotation, int layer, int animationId, int guard) {
		try {
			CameraState graph = RegionHolder.regionData.graph;
			long tag;
			if (layer == 0) {
				tag = graph.getWallTag(plane, x, y);
			} else if (layer == 1) {
				tag = graph.getWallDecorationTag(plane, x, y);
			} else if (layer == 2) {
				tag = graph.getObjectTag(plane, x, y);
			} else if (layer == 3) {
				tag = CameraState.getFloorDecorationTag(graph, plane, x, y);
			} else {
				return false;
			}

			// A tag of 0 means the layer has no loc on this tile.
			if (tag == 0L) {
				return false;
			}

			int flags = graph.getConfig(plane, x, y, tag);
			// The low 5 bits hold the shape and bits 6 and 7 the rotation. Example: flags 74 give
			// shape 10 and rotation 1.
			if ((flags & 0x1f) != type || (flags >> 6 & 3) != rotation) {
				return false;
			}

			int index = graph.indexOf(plane, x, y);
			if (layer == 0) {
				HashCache wall = graph.wallObjects[index];
				wall.renderable1 = animate(wall.renderable1, animationId);
				wall.renderable2 = animate(wall.renderable2, animationId);
			} else if (layer == 1) {
				DecorativeObjectImpl decoration = graph.decorativeObjects[index];
				decoration.renderable = animate(decoration.renderable, animationId);
				decoration.renderable2 = animate(decoration.renderable2, animationId);
			} else if (layer == 2) {
				// Objects are stored MAX_OBJECTS per tile, and findTag picks which of this tile's
				// slots holds the tag.
				GameObjectImpl object = graph.gameObjects[index * CameraState.MAX_OBJECTS + graph.findTag(plane, x, y, tag)];
				object.renderable = animate(object.renderable, animationId);
			} else {
				GroundObjectImpl ground = graph.groundObjects[index];
				ground.renderable = animate(ground.renderable, animationId);
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ClientConfig.tryPlace(" + ')');
		}
	}

	static RenderableEntity animate(RenderableEntity renderable, int animationId) {
		if (!(renderable instanceof DynamicModel)) {
			return renderable;
		}

		DynamicModel old = (DynamicModel) renderable;
		DynamicModel dynamic = new DynamicModel(old.scene, old.id, old.type, old.orientation, old.plane, old.x, old.y, animationId, false, old);
		// The old model is passed to the constructor, and its state is carried over.
		dynamic.state = old.state;
		return dynamic;
	}
}
