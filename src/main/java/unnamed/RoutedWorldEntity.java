/*
 * Tracks one moving world entity: a current position, a ten-slot queue of target positions, and a
 * pathfinder that moves the current position toward segments[0]. It also holds the render state of
 * the scene it owns and the matrix transforms between that scene's frame and the outer world.
 * moveTo and its twins push a target, or snap straight to it when its tile falls outside 0..103.
 * The advance methods, given a tick delta, open a pathfinder leg, step it, and move the scaled
 * step count back when stepSmooth returns true. The shift methods move every stored position by
 * one delta so the queue, the position and the pathfinder stay aligned. Most reads of stepCount
 * multiply it by 399244287, and the reset methods set it to zero.
 */
package unnamed;

import net.runelite.api.WorldEntity;

public class RoutedWorldEntity extends ListNode implements SceneEntityInfo, WorldEntity {

	/**
	 * Stored scaled: the constructor multiplies its argument by -176479555 before storing it.
	 */
	public int entityId = 0;
	/**
	 * Scene owned by this entity; the render-state setters, getOriginX/Y and renderBound all go
	 * through it, so it must be non-null.
	 */
	public Scene worldView;
	/**
	 * Same value as the fogDepth that most visible branches of the render-state setters write.
	 */
	static final int DEFAULT_YAW = -1200;
	/**
	 * Queue of target slots, newest at index 0; the constructor fills all ten so no slot is null,
	 * and the push methods reuse slots by rotation instead of allocating new ones.
	 */
	ResourceLoader3[] segments;
	/**
	 * Same value as the first byte passed to fog.apply in applyRenderState,
	 * setRenderingStateStatic and setRenderingStateAlt.
	 */
	static final byte MAX_SEGMENT_INDEX = 38;
	/**
	 * Same value as the third byte that every fog.apply call in this class passes.
	 */
	static final byte DEFAULT_PITCH = 20;
	/**
	 * Set by setRoute or setRouteLinked; getOriginX/Y dereference it, so they and every projection
	 * need it set first.
	 */
	public NpcType target;
	/**
	 * Current position, possibly part-way through a leg; it is final, so resets copy into it
	 * rather than replace it, and references returned by getActivePosition stay the same object.
	 */
	public final Position position = new Position();
	/**
	 * Same value as the fogScale written by the visible branches and tested by isNormalScale and
	 * its twins.
	 */
	static final float NORMAL_SCALE = 0.01F;
	/**
	 * Scaled id of a scene in client.sceneStore; the size getters multiply it by 1002309457 and
	 * take -1 as no linked scene.
	 */
	public int worldViewId;
	/**
	 * Same value as the second byte that every fog.apply call passes.
	 */
	static final byte FLAG_SOLID = 2;
	/**
	 * Scaled count of queued targets; the push methods subtract 2010905601 and a finished leg
	 * subtracts -2010905601, so one push and one finished leg cancel out.
	 */
	int stepCount;
	/**
	 * Starts as FrameData.MIDDLE; the setters replace it and the getters return it unchanged.
	 */
	FrameData moveType;
	/**
	 * A PathAnimator, created in the constructor, that moves position toward segments[0] one leg
	 * at a time.
	 */
	Animator pathfinder;
	/**
	 * True while a leg is open, so pathfinder.start runs only once per leg; cleared when a leg
	 * finishes and on every reset.
	 */
	boolean pathStarted;
	static int instanceCount;
	/**
	 * The fixed part of each smoothed camera move (PriorityLevel.smoothCamera), beside
	 * CameraSettings.cameraSpeed; read as cameraStep * 748420733.
	 */
	static int cameraStep;

	/**
	 * Snaps the entity to other. Both the current position and slot 0 take its value and the count
	 * drops to zero, so the next advance call finds nothing queued. restoreTo, resetPath and
	 * resetPosition do the same.
	 */
	public void resetTo(Position other) {
		Position.copyPosition(position, other, -1689383120);
		Position.copyPosition(segments[0].position, other, 931951641);
		stepCount = 0;
		pathStarted = false;
	}

	/**
	 * With nothing queued it reruns resetPath on slot 0, which keeps position equal to the newest
	 * target. Otherwise it opens a leg toward segments[0] if none is open and steps it with the
	 * read count. When stepSmooth returns true the count moves back by one push and pathStarted
	 * clears, so the next call opens a fresh leg.
	 */
	public void advancePath(int deltaTicks) {
		if (0 == 399244287 * stepCount) {
			resetPath(segments[0].position, 1210659557);
		} else {
			// This guard keeps start from restarting a leg that is part-way through.
			if(!pathStarted) {
				pathfinder.start(position, segments[0], deltaTicks, (byte) 1);
				pathStarted = true;
			}

			if (pathfinder.stepSmooth(position, deltaTicks, 399244287 * stepCount, -86250779)) {
				stepCount -= -2010905601;
				pathStarted = false;
			}
		}
	}

	/**
	 * Static form of getPlaneLevel.
	 */
	public static int getPlane(RoutedWorldEntity self, byte b) {
		return self.position.getLevelChecked(232181038);
	}

	/**
	 * Creates all ten slots up front, so later loops and rotations never meet a null slot; the
	 * count starts at zero and moveType at FrameData.MIDDLE.
	 */
	public RoutedWorldEntity(int entityId, Scene worldView) {
		segments = new ResourceLoader3[10];
		stepCount = 0;
		worldViewId = -1679008177;
		moveType = FrameData.MIDDLE;
		pathfinder = new PathAnimator();
		pathStarted = false;
		this.entityId = entityId * -176479555;
		this.worldView = worldView;
		stepCount = 0;

		for (int index = 0; index < segments.length; ++index) {
			segments[index] = new ResourceLoader3();
		}
	}

	@Override
	public Scene getWorldView() {
		return worldView;
	}

	/**
	 * Switches the owned scene between shown (camera unlocked, fog applied, fogScale 0.01) and
	 * hidden (camera locked, fog reset, fogDepth 0, fogScale 1.0). renderBound is refreshed from
	 * sceneSize first in both cases. isNormalScale compares fogScale with 0.01F exactly, so the
	 * literal written here must stay identical to the one it tests.
	 */
	public static void applyRenderState(RoutedWorldEntity self, boolean visible) {
		self.worldView.renderState.renderBound = 947781918 * self.worldView.sceneSize;
		if (visible) {
			self.worldView.renderState.cameraLocked = false;
			self.worldView.renderState.fogDepth = 1898710648;
			self.worldView.renderState.fogScale = 0.01F;
			self.worldView.renderState.fog.apply((byte) 38, (byte) 2, (byte) 20, (byte) 127);
		} else {
			self.worldView.renderState.cameraLocked = true;
			self.worldView.renderState.fogDepth = 0;
			self.worldView.renderState.fogScale = 1.0F;
			self.worldView.renderState.fog.reset();
		}

	}

	public void restoreTo(Position src) {
		Position.copyPosition(position, src, -774648920);
		Position.copyPosition(segments[0].position, src, 1206658442);
		stepCount = 0;
		pathStarted = false;
	}

	/**
	 * Returns Position.getHeightOf for the current position; nothing is encoded here.
	 */
	public int getEncodedPosition(int i) {
		return Position.getHeightOf(position, 1376350042);
	}

	/**
	 * True only when the last render-state call took the visible branch; for example, after
	 * setRenderingState(false) fogScale is 1.0F and this returns false.
	 */
	public static boolean isNormalScale(RoutedWorldEntity self, byte b) {
		return 0.01F == self.worldView.renderState.fogScale;
	}

	/**
	 * Whether the entity's world view is hidden: its render state was last set by the hiding
	 * branch of applyRenderState/setRenderingEnabled/setRenderingState (or never set), so
	 * isNormalScale is false.
	 */
	public static boolean isHidden(RoutedWorldEntity self, byte b) {
		return !isNormalScale(self, b);
	}

	public FrameData getMoveType() {
		return moveType;
	}

	/**
	 * When the scaled worldViewId is not -1 and the store returns a scene, that scene's scaled
	 * sceneSize is used, otherwise the default scene's. getWorldViewSize, getWorldViewHeight and
	 * getWorldViewWidth use the same lookup.
	 */
	@Override
	public int getPlaneSize() {
		if (-1 != 1002309457 * worldViewId) {
			Scene scene = client.sceneStore.getEntity(worldViewId * 1002309457, 618616264);
			// A null result falls through to the default scene.
			if (scene != null) {
				return scene.sceneSize * 1576459845;
			}
		}

		return Scene2.defaultScene.sceneSize * -428564059;
	}

	@Override
	public int getWorldViewSize(int i) {
		if (-1 != 1002309457 * worldViewId) {
			Scene scene = client.sceneStore.getEntity(worldViewId * 1002309457, 1578086673);
			if (scene != null) {
				return scene.sceneSize * -1445092353;
			}
		}

		return Scene2.defaultScene.sceneSize * -1445092353;
	}

	@Override
	public int getSceneX() {
		return position.getX2(1522803016);
	}

	/**
	 * With nothing queued this returns the current position, otherwise the newest target in slot
	 * 0. getCurrentPosition and getActivePositionStatic return the same.
	 */
	public Position getActivePosition(int i) {
		return 399244287 * stepCount == 0 ? position : segments[0].position;
	}

	/**
	 * Links the NPC type and copies its X scale and height into the render state; getOriginX/Y
	 * later add these to the scene offsets.
	 */
	public void setRoute(NpcType src, int i) {
		target = src;
		worldView.renderState.sizeBlock = src.getScaleX(437600317);
		worldView.renderState.scaleHeight = NpcType.getScaleHeightOf(src, (byte) 16);
	}

	public void setMoveType(FrameData moveType, int i) {
		this.moveType = moveType;
	}

	/**
	 * Queues src when its tile lies inside the 104-by-104 range; any tile outside, negatives
	 * included, snaps the entity there and drops the queue. For example, a tile X of 104 takes the
	 * resetPath branch.
	 */
	public final void moveTo(Position src, int i) {
		int tileX = src.getTileXAt(1853949333);
		int tileY = src.getTileY((byte) -74);
		// Inside the scene: queue the step, otherwise jump straight there
		if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
			// dx and dy are absolute distances from the newest queued target.
			int dx = src.getX2(1522803016) - segments[0].position.getX2(1522803016);
			int dy = src.getY(-118505638) - segments[0].position.getY(-749527119);
			shiftSegments(src, Math.abs(dx), Math.abs(dy), (short) 18589);
		} else {
			resetPath(src, -1102821043);
		}
	}

	/**
	 * Same switch as applyRenderState, but writes -1200 as the visible fogDepth.
	 */
	public static void setRenderingEnabled(RoutedWorldEntity self, boolean visible) {
		self.worldView.renderState.renderBound = -1491548495 * self.worldView.sceneSize;
		if (visible) {
			self.worldView.renderState.cameraLocked = false;
			self.worldView.renderState.fogDepth = -1200;
			self.worldView.renderState.fogScale = 0.01F;
			self.worldView.renderState.fog.apply((byte) 30899413, (byte) 2, (byte) 20, (byte) -969367351);
		} else {
			self.worldView.renderState.cameraLocked = true;
			self.worldView.renderState.fogDepth = 0;
			self.worldView.renderState.fogScale = 1.0F;
			self.worldView.renderState.fog.reset();
		}

	}

	/**
	 * Central snap used by moveTo and the advance methods. It copies src into both position and
	 * slot 0, so both branches of getActivePosition give the same place, and it clears the count
	 * and the leg flag.
	 */
	public void resetPath(Position src, int i) {
		Position.copyPosition(position, src, 884704278);
		Position.copyPosition(segments[0].position, src, -1322467287);
		stepCount = 0;
		pathStarted = false;
	}

	public final void onViewportChange(int i, int i1) {

	}

	/**
	 * Scene origin in X: the scaled sceneOffsetX plus the linked type's X scale; target must be
	 * set.
	 */
	public int getOriginX(byte b) {
		return worldView.sceneOffsetX * -1564234560 + target.getScaleX(437600317);
	}

	/**
	 * Same as getOriginX on the other axis, built from sceneOffset and the type's height;
	 * getOriginYOf is its static twin.
	 */
	public int getOriginY(byte b) {
		return worldView.sceneOffset * -1912490688 + NpcType.getScaleHeightOf(target, (byte) 18);
	}

	public FrameData getMoveTypeChecked(int i) {
		return moveType;
	}

	public int getPlaneY() {
		return position.getLevelChecked(-750635990);
	}

	public int getPlaneLevel() {
		return position.getLevelChecked(-1181676192);
	}

	/**
	 * Maps a point given in the owned scene's frame into the outer world. A rotation by
	 * position.getLevelChecked converted to radians, and a translation to the current (x, 0, y),
	 * are loaded into a pooled matrix. The input has the scene origin subtracted, then goes
	 * through that matrix.
	 */
	public Vector3 projectToScreen(int yaw, int entityDiameter) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 40);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(-1174899428), (byte) 113), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(253093637), 384567817);
		// yaw and entityDiameter serve as the local X and Z here, each reduced by the matching
		// origin.
		yaw = yaw - getOriginX((byte) 3);
		entityDiameter = entityDiameter - getOriginY((byte) 120);
		matrix.setFromTransform(material, 1102216523);
		material.resetState(1138607258);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, -36862379);
		// Returns the pooled matrix once the point is transformed; every projection pairs
		// obtainPooled with this call.
		matrix.releaseInto(-810507251);
		return world;
	}

	@Override
	public int getWorldX() {
		return position.getX2(1522803016);
	}

	@Override
	public int getSceneY() {
		return position.getY(942731050);
	}

	@Override
	public int getWorldY() {
		return position.getY(105061214);
	}

	@Override
	public int getWorldViewHeight() {
		if (-1 != 1002309457 * worldViewId) {
			Scene scene = client.sceneStore.getEntity(worldViewId * 1002309457, 922472968);
			if (scene != null) {
				return scene.sceneSize * -1445092353;
			}
		}

		return Scene2.defaultScene.sceneSize * -435012679;
	}

	@Override
	public int getWorldViewWidth() {
		if (-1 != 1002309457 * worldViewId) {
			Scene scene = client.sceneStore.getEntity(worldViewId * 1002309457, 1729668925);
			if (scene != null) {
				return scene.sceneSize * -1445092353;
			}
		}

		return Scene2.defaultScene.sceneSize * -1445092353;
	}

	@Override
	public int getCurrentX(int i) {
		return position.getX2(1522803016);
	}

	/**
	 * Same switch as setRenderingEnabled, as an instance method.
	 */
	public void setRenderingState(boolean visible) {
		worldView.renderState.renderBound = -1445092353 * worldView.sceneSize;
		if (visible) {
			worldView.renderState.cameraLocked = false;
			worldView.renderState.fogDepth = -1200;
			worldView.renderState.fogScale = 0.01F;
			worldView.renderState.fog.apply((byte) -1690545924, (byte) 2, (byte) 20, (byte) 127);
		} else {
			worldView.renderState.cameraLocked = true;
			worldView.renderState.fogDepth = 0;
			worldView.renderState.fogScale = 1.0F;
			worldView.renderState.fog.reset();
		}
	}

	/**
	 * Instance twin of isNormalScale.
	 */
	public boolean hasNormalScale() {
		return 0.01F == worldView.renderState.fogScale;
	}

	public static int getOriginYOf(RoutedWorldEntity self) {
		return self.worldView.sceneOffset * -1912490688 + NpcType.getScaleHeightOf(self.target, (byte) 75);
	}

	public void setMoveTypeQuiet(FrameData value) {
		moveType = value;
	}

	public Position getCurrentPosition() {
		return 399244287 * stepCount == 0 ? position : segments[0].position;
	}

	/**
	 * Same as setRoute.
	 */
	public void setRouteLinked(NpcType target) {
		this.target = target;
		worldView.renderState.sizeBlock = target.getScaleX(437600317);
		worldView.renderState.scaleHeight = NpcType.getScaleHeightOf(target, (byte) 107);
	}

	/**
	 * Static form of projectToScreen; projectWrap, projectToLocal, projectAltLocal and
	 * toScreenA/B/C compute the same mapping.
	 */
	public static Vector3 projectPosition(RoutedWorldEntity self, int yaw, int entityDiameter, byte b) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 92);
		Material.rotateTo(material.material, ComponentOps.toRadians(self.position.getLevelChecked(367687359), (byte) 102), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, self.position.getX2(1522803016), 0.0F, self.position.getY(1643079784), -1711438361);
		yaw = yaw - self.getOriginX((byte) 3);
		entityDiameter = entityDiameter - self.getOriginY((byte) 92);
		matrix.setFromTransform(material, -311587007);
		material.resetState(2109666250);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, 704516931);
		matrix.releaseInto(-810507251);
		return world;
	}

	public static FrameData getMovementType(RoutedWorldEntity self, int i) {
		return self.moveType;
	}

	public void setMoveTypeFinal(FrameData value) {
		moveType = value;
	}

	/**
	 * Puts position at the front of the queue by rotation. The count grows only while its read
	 * value is below 9. The loop then carries the slot at the new count to index 0 and moves the
	 * others up one, and slot 0 is overwritten and stamped with the scaled client.cycle. Example:
	 * read count 2 with slots [A,B,C,D] becomes count 3 with [P,A,B,C]. At a full count of 9, the
	 * slot at index 9 is the one reused, so the oldest target is dropped.
	 */
	void pushSegment(Position position, int i, int i1) {
		if (399244287 * stepCount < segments.length - 1) {
			stepCount -= 2010905601;
		}

		// Swapping references rather than copying keeps all ten slot objects in the array, none
		// lost or duplicated.
		for (int index = stepCount * 399244287; index > 0; --index) {
			ResourceLoader3 segment = segments[index];
			segments[index] = segments[index - 1];
			segments[index - 1] = segment;
		}

		Position.copyPosition(segments[0].position, position, -739233062);
		segments[0].frameCycle = -582766745 * client.cycle;
	}

	/**
	 * Same rotation and overwrite as pushSegment; moveTo and moveToIfValid call this one.
	 */
	void shiftSegments(Position position, int i, int i1, short s) {
		if (399244287 * stepCount < segments.length - 1) {
			stepCount -= 2010905601;
		}

		for (int index = stepCount * 399244287; index > 0; --index) {
			ResourceLoader3 segment = segments[index];
			segments[index] = segments[index - 1];
			segments[index - 1] = segment;
		}

		Position.copyPosition(segments[0].position, position, -108807946);
		segments[0].frameCycle = -582766745 * client.cycle;
		
	}

	/**
	 * Same leg logic as advancePath, with the int argument as the tick delta.
	 */
	public final void advanceSteps(int i) {
		if (0 == -1794591658 * stepCount) {
			resetPath(segments[0].position, 1903125673);
		} else {
			if (!pathStarted) {
				pathfinder.start(position, segments[0], i, (byte) 1);
				pathStarted = true;
			}

			if (pathfinder.stepSmooth(position, i, 399244287 * stepCount, -86250779)) {
				stepCount -= -2010905601;
				pathStarted = false;
			}

		}
	}

	@Override
	public int getTileY(byte b) {
		return position.getY(-1135284845);
	}

	/**
	 * Maps an outer-world point into the owned scene's frame. It builds the same
	 * rotation-and-translation matrix as projectToScreen, inverts it, transforms the point and
	 * adds the scene origin back. Feeding in a result of projectToScreen gives back that call's
	 * input, apart from float rounding. projectWithOffset and toScreenD/E/F compute the same.
	 */
	public Vector3 projectToScreenLocal(int yaw, int entityDiameter) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 108);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(-753517287), (byte) 84), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(1678003022), -1204071038);
		matrix.setFromTransform(material, -1983089596);
		// Inverting before transformPoint turns the scene-to-world mapping into world-to-scene.
		matrix.invertSelf(-1110574647);
		material.resetState(1758020969);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, -484333039);
		// The origin is added after the inverse, mirroring its subtraction before the forward
		// transform.
		Vector3.offsetBy(world, getOriginX((byte) 3), 0.0F, getOriginY((byte) 13), (short) 27984);
		matrix.releaseInto(-810507251);
		return world;
	}

	/**
	 * Adds the linked type's height to sceneOffset scaled by 698509196; target must be set.
	 */
	public int getBaseOffsetX() {
		return worldView.sceneOffset * 698509196 + NpcType.getScaleHeightOf(target, (byte) 39);
	}

	/**
	 * Moves all ten slots, the current position and the pathfinder's leg by the same delta, so an
	 * open leg still heads for its moved target. shiftTiles, shiftTilesAll and applyViewportShift
	 * do the same.
	 */
	public void shiftViewport(int i, int i1) {
		for (int index = 0; index < segments.length; ++index) {
			segments[index].position.shiftXY(i, i1, -1172637217);
		}

		position.shiftXY(i, i1, -1172637217);
		pathfinder.shiftBy(i, i1, (short) 14648);
	}

	/**
	 * Same as moveTo.
	 */
	public final void moveToIfValid(Position src) {
		int tileX = src.getTileXAt(-117497699);
		int tileY = src.getTileY((byte) -9);
		if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
			int dx = src.getX2(1522803016) - segments[0].position.getX2(1522803016);
			int dy = src.getY(2065441102) - segments[0].position.getY(-707585063);
			shiftSegments(src, Math.abs(dx), Math.abs(dy), (short) 5928);
		} else {
			resetPath(src, -2025519282);
		}
	}

	public static Vector3 projectToLocal(RoutedWorldEntity self, int yaw, int entityDiameter) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 56);
		Material.rotateTo(material.material, ComponentOps.toRadians(self.position.getLevelChecked(-1215861262), (byte) 127), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, self.position.getX2(1522803016), 0.0F, self.position.getY(1590332432), 751781955);
		yaw = yaw - self.getOriginX((byte) 3);
		entityDiameter = entityDiameter - self.getOriginY((byte) 75);
		matrix.setFromTransform(material, -1625120396);
		material.resetState(1506567451);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, 487489338);
		matrix.releaseInto(-810507251);
		return world;
	}

	public int getPlaneIndex() {
		return position.getLevelChecked(1486090756);
	}

	public void resetPosition(Position src) {
		Position.copyPosition(position, src, 766833268);
		Position.copyPosition(segments[0].position, src, 1252802083);
		stepCount = 0;
		pathStarted = false;
	}

	public void setMoveTypeSimple(FrameData value) {
		moveType = value;
	}

	public FrameData getMoveTypeCopy() {
		return moveType;
	}

	/**
	 * Same as pushSegment.
	 */
	void pushHistory(Position position, int i, int i1) {
		if (399244287 * stepCount < segments.length - 1) {
			stepCount -= 2010905601;
		}

		for (int index = stepCount * 399244287; index > 0; --index) {
			ResourceLoader3 segment = segments[index];
			segments[index] = segments[index - 1];
			segments[index - 1] = segment;
		}

		Position.copyPosition(segments[0].position, position, 1408640745);
		segments[0].frameCycle = -582766745 * client.cycle;
		
	}

	/**
	 * Same leg logic as advancePath.
	 */
	public final void advanceStepsAlt(int i) {
		if (0 == 399244287 * stepCount) {
			resetPath(segments[0].position, 1453278152);
		} else {
			if (!pathStarted) {
				pathfinder.start(position, segments[0], i, (byte) 1);
				pathStarted = true;
			}

			if (pathfinder.stepSmooth(position, i, 399244287 * stepCount, -86250779)) {
				stepCount -= -2010905601;
				pathStarted = false;
			}

		}
	}

	public final void advanceStepsOnce(int i) {
		if (0 == -265742550 * stepCount) {
			resetPath(segments[0].position, 220761055);
		} else {
			if (!pathStarted) {
				pathfinder.start(position, segments[0], i, (byte) 1);
				pathStarted = true;
			}

			if (pathfinder.stepSmooth(position, i, 399244287 * stepCount, -86250779)) {
				stepCount -= -2010905601;
				pathStarted = false;
			}

		}
	}

	public final void advanceStepsFast(int i) {
		if (0 == 399244287 * stepCount) {
			resetPath(segments[0].position, 112390923);
		} else {
			if (!pathStarted) {
				pathfinder.start(position, segments[0], i, (byte) 1);
				pathStarted = true;
			}

			if (pathfinder.stepSmooth(position, i, 399244287 * stepCount, -86250779)) {
				stepCount -= -2010905601;
				pathStarted = false;
			}

		}
	}

	@Override
	public int getBaseX() {
		return position.getX2(1522803016);
	}

	public Vector3 toScreenA(int yaw, int entityDiameter) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 103);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(645011263), (byte) 107), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(-317031126), 1612445415);
		yaw = yaw - getOriginX((byte) 3);
		entityDiameter = entityDiameter - getOriginY((byte) 62);
		matrix.setFromTransform(material, 1368907288);
		material.resetState(1975087485);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, -251220228);
		matrix.releaseInto(-810507251);
		return world;
	}

	public Vector3 toScreenB(int yaw, int entityDiameter) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 42);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(571283441), (byte) 104), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(-41382395), -800816180);
		yaw = yaw - getOriginX((byte) 3);
		entityDiameter = entityDiameter - getOriginY((byte) 72);
		matrix.setFromTransform(material, -93030176);
		material.resetState(1169696263);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, 1637577801);
		matrix.releaseInto(-810507251);
		return world;
	}

	public Vector3 projectWrap(int x, int z) {
		return projectPosition(this, x, z, (byte) -112);
	}

	public Vector3 toScreenC(int yaw, int entityDiameter) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 16);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(-2056301418), (byte) 111), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(-407295036), 173400639);
		yaw = yaw - getOriginX((byte) 3);
		entityDiameter = entityDiameter - getOriginY((byte) 123);
		matrix.setFromTransform(material, 1475838553);
		material.resetState(1188566178);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, 1475536333);
		matrix.releaseInto(-810507251);
		return world;
	}

	public static FrameData getMoveTypeStatic(RoutedWorldEntity self) {
		return self.moveType;
	}

	/**
	 * Same inverse mapping as projectToScreenLocal, with worldX and worldY as the outer X and Z.
	 */
	public Vector3 projectWithOffset(int worldX, int worldY, int plane) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 105);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(1582624692), (byte) 77), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(767773773), -304831573);
		matrix.setFromTransform(material, 188331784);
		matrix.invertSelf(140618226);
		material.resetState(1845690523);
		Vector3 world = matrix.transformPoint(worldX, 0.0F, worldY, -701120292);
		Vector3.offsetBy(world, getOriginX((byte) 3), 0.0F, getOriginY((byte) 59), (short) 12030);
		matrix.releaseInto(-810507251);
		return world;
	}

	public Vector3 toScreenD(int yaw, int entityDiameter) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 45);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(-1937137304), (byte) 110), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(-1273086330), -978204157);
		matrix.setFromTransform(material, -667973493);
		matrix.invertSelf(-846228105);
		material.resetState(1702248125);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, -149497142);
		Vector3.offsetBy(world, getOriginX((byte) 3), 0.0F, getOriginY((byte) 122), (short) 5441);
		matrix.releaseInto(-810507251);
		return world;
	}

	@Override
	public int getAbsX() {
		return position.getX2(1522803016);
	}

	public Vector3 toScreenE(int yaw, int entityDiameter) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 49);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(564718429), (byte) 67), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(-1608179903), 1604731565);
		matrix.setFromTransform(material, 521365957);
		matrix.invertSelf(-490014842);
		material.resetState(1819362419);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, 458353870);
		Vector3.offsetBy(world, getOriginX((byte) 3), 0.0F, getOriginY((byte) 116), (short) 19656);
		matrix.releaseInto(-810507251);
		return world;
	}

	@Override
	public int getAbsY() {
		return position.getY(1800407618);
	}

	/**
	 * Delegates to shiftTiles.
	 */
	public void applyViewportShift(int deltaX, int deltaY) {
		shiftTiles(this, deltaX, deltaY, 925392038);
	}

	public Vector3 toScreenF(int yaw, int entityDiameter) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 96);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(311080351), (byte) 107), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(-658529619), 1663428802);
		matrix.setFromTransform(material, 745255356);
		matrix.invertSelf(-2065769393);
		material.resetState(1503863906);
		Vector3 world = matrix.transformPoint(yaw, 0.0F, entityDiameter, -304703500);
		Vector3.offsetBy(world, getOriginX((byte) 3), 0.0F, getOriginY((byte) 70), (short) 26506);
		matrix.releaseInto(-810507251);
		return world;
	}

	/**
	 * Static copy of setRenderingStateAlt.
	 */
	public static void setRenderingStateStatic(RoutedWorldEntity self, boolean visible, int i) {
		self.worldView.renderState.renderBound = -1445092353 * self.worldView.sceneSize;
		if (visible) {
			self.worldView.renderState.cameraLocked = false;
			self.worldView.renderState.fogDepth = -1200;
			self.worldView.renderState.fogScale = 0.01F;
			self.worldView.renderState.fog.apply((byte) 38, (byte) 2, (byte) 20, (byte) 127);
		} else {
			self.worldView.renderState.cameraLocked = true;
			self.worldView.renderState.fogDepth = 0;
			self.worldView.renderState.fogScale = 1.0F;
			self.worldView.renderState.fog.reset();
		}

	}

	@Override
	public int getTileXCurrent() {
		return getCurrentX(-77408734);
	}

	@Override
	public int getTileYCurrent() {
		return getTileY((byte) 26);
	}

	/**
	 * Every slot is shifted, queued or spare, together with position and the pathfinder, so all of
	 * them stay in one coordinate frame.
	 */
	public static void shiftTiles(RoutedWorldEntity self, int deltaX, int deltaY, int i) {
		for (int index = 0; index < self.segments.length; ++index) {
			self.segments[index].position.shiftXY(deltaX, deltaY, -1172637217);
		}

		self.position.shiftXY(deltaX, deltaY, -1172637217);
		self.pathfinder.shiftBy(deltaX, deltaY, (short) 24575);
		
	}

	/**
	 * Static form of getActivePosition.
	 */
	public static Position getActivePositionStatic(RoutedWorldEntity self) {
		return 399244287 * self.stepCount == 0 ? self.position : self.segments[0].position;
	}

	public void shiftTilesAll(int deltaX, int deltaY, int i) {
		for (int index = 0; index < segments.length; ++index) {
			segments[index].position.shiftXY(deltaX, deltaY, -1172637217);
		}

		position.shiftXY(deltaX, deltaY, -1172637217);
		pathfinder.shiftBy(deltaX, deltaY, (short) 24575);
		
	}

	@Override
	public int getWorldViewSizeX() {
		return getWorldViewSize(1259627089);
	}

	/**
	 * Returns the raw field x times -1828580065 as a float, without going through getX2; getScaleY
	 * does the same with y.
	 */
	@Override
	public float getScaleX() {
		return position.x * -1828580065;
	}

	@Override
	public float getScaleY() {
		return position.y * -1101149553;
	}

	public int getTileX(byte b) {
		return position.getX2(232181038);
	}

	/**
	 * Third copy of the fogScale test.
	 */
	public boolean isScaleNormalChecked(byte b) {
		return 0.01F == worldView.renderState.fogScale;
	}

	/**
	 * Same switch as setRenderingState.
	 */
	public void setRenderingStateAlt(boolean visible, int i) {
		worldView.renderState.renderBound = -1445092353 * worldView.sceneSize;
		if (visible) {
			worldView.renderState.cameraLocked = false;
			worldView.renderState.fogDepth = -1200;
			worldView.renderState.fogScale = 0.01F;
			worldView.renderState.fog.apply((byte) 38, (byte) 2, (byte) 20, (byte) 127);
		} else {
			worldView.renderState.cameraLocked = true;
			worldView.renderState.fogDepth = 0;
			worldView.renderState.fogScale = 1.0F;
			worldView.renderState.fog.reset();
		}

		
	}

	/**
	 * Computes exactly what projectPosition does for this entity, with X and Y as the local X and
	 * Z.
	 */
	public Vector3 projectAltLocal(int X, int Y, byte b) {
		MaterialState material = new MaterialState();
		Mat4 matrix = ClockUtil.obtainPooled((byte) 92);
		Material.rotateTo(material.material, ComponentOps.toRadians(position.getLevelChecked(367687359), (byte) 102), 0.0F, 0.0F, -1649396250);
		Vector3.setComponents(material.position, position.getX2(1522803016), 0.0F, position.getY(1643079784), -1711438361);
		X = X - getOriginX((byte) 3);
		Y = Y - getOriginY((byte) 92);
		matrix.setFromTransform(material, -311587007);
		material.resetState(2109666250);
		Vector3 world = matrix.transformPoint(X, 0.0F, Y, 704516931);
		matrix.releaseInto(-810507251);
		return world;
	}
}
