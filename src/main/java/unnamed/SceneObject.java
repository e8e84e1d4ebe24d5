/*
 * Models an NPC drawn from two layers: its type (definition) and server overrides that win when
 * set, for name, combat level, body and chathead models and head icons. Getters check the override
 * first and fall back to the type, and lookupModel poses the type's composite model. playAnim and
 * placeObject feed moves through the inherited moveStep, and resetActor drops display state when
 * the NPC leaves.
 */
package unnamed;

import net.runelite.api.NPC;

/**
 * An NPC of a world view: the actor state it shares with players (Actor3) and its type, plus what
 * the NPC update (ColorUtil2, MapObjectDefinition) sets on an NPC alone: the removal mark, the
 * name and combat level the server may override, the body and chathead model overrides and the
 * head icon overrides. Integer fields are stored encoded.
 */
public class SceneObject extends Actor3 implements NPC {

	/**
	 * Counters the ids of the body and chathead overrides are taken from (ColorUtil2).
	 */
	static int extraIdCounter;
	static int stateIdCounter;

	LocDefinition definition;
	/**
	 * Set when the NPC is left out of an update; an NPC still marked at its end is removed.
	 */
	boolean dirty;
	/**
	 * The combat level shown instead of the type's, -1 for none (read * -200906387).
	 */
	int combatLevel;
	String nameOverride;
	/**
	 * Body model override passed to buildComposite; setExtra sets it and clearModels clears it.
	 */
	ActorExtra extra;
	Layout layout;
	/**
	 * Chathead override; applyExtra sets it and clearState clears it.
	 */
	ActorExtra state;
	/**
	 * Override pair for head icons; setOverlays and clearOverlay always change both, so the
	 * getters fall back together.
	 */
	int[] iconGroups;
	short[] iconIndices;
	/**
	 * What the NPC is pending for; SecureRandomProvider.resetPending drops it. Nothing in the tree
	 * sets it.
	 */
	Object owner;

	SceneObject(int index) {
		this.index = index * 731319113;
		this.combatLevel = -1472268389;
	}

	/**
	 * An NPC can be drawn and named once its definition is known (as a player once its appearance
	 * is).
	 */
	@Override
	boolean isReady(int guard) {
		return this.definition != null;
	}

	boolean isActive(int guard) {
		return this.definition != null;
	}

	/**
	 * The id of the NPC's type, -1 while it has none.
	 */
	public int getId() {
		return this.definition == null ? -1 : this.definition.id * 301808089;
	}

	void setDefinition(LocDefinition definition) {
		this.definition = definition;
	}

	String getDisplayName(int guard) {
		// Without an override this needs a definition; a null definition throws here.
		return this.nameOverride != null ? this.nameOverride : this.definition.name;
	}

	void setPhase(String name, byte guard) {
		this.nameOverride = name;
	}

	int getCombatLevel() {
		// Same precondition: without an override the type's level is read, so definition must be
		// set.
		return this.combatLevel * -200906387 != -1 ? this.combatLevel * -200906387 : this.definition.combatLevel * 38262107;
	}

	/**
	 * Whether the type the NPC shows now offers the menu option of that slot.
	 */
	boolean hasOption(int slot, byte guard) {
		// A type with transforms is resolved first; a null result, no actions or an empty slot
		// gives false. slot must lie within actions.
		LocDefinition type = this.definition.transforms != null ? LocDefinition.transform(this.definition, guard) : this.definition;
		return type != null && type.actions != null && type.actions[slot] != null;
	}

	void setExtra(ActorExtra extra, int guard) {
		this.extra = extra;
	}

	void clearModels(int guard) {
		this.extra = null;
	}

	static void applyExtra(SceneObject npc, ActorExtra state, int guard) {
		npc.state = state;
	}

	void clearState(byte guard) {
		this.state = null;
	}

	/**
	 * The chathead override, or null.
	 */
	static ActorExtra getState(SceneObject npc, int guard) {
		return npc.state;
	}

	void setOverlays(int[] groups, short[] indices, int guard) {
		this.iconGroups = groups;
		this.iconIndices = indices;
	}

	void clearOverlay(int guard) {
		this.iconGroups = null;
		this.iconIndices = null;
	}

	/**
	 * The sprite groups of the head icons: the server's override, else the type's.
	 */
	static int[] getIconGroups(SceneObject npc, int guard) {
		if (npc.iconGroups != null) {
			return npc.iconGroups;
		}
		// With neither override nor type this gives null; otherwise the type's array comes from
		// getIdArray.
		return npc.definition == null ? null : npc.definition.getIdArray(guard);
	}

	short[] getIconIndices(int guard) {
		if (this.iconIndices != null) {
			return this.iconIndices;
		}
		return this.definition == null ? null : this.definition.getValueArray(guard);
	}

	/**
	 * The NPC has left the world view: what it still shows is dropped.
	 */
	void resetActor() {
		// Only display and queue state goes; the type, the overrides and the position stay.
		this.dirty = false;
		this.healthBars.clear();
		this.spotAnimations.removeAllNodes();
		this.pendingQueueCount = 0;
		this.overheadText = null;
	}

	/**
	 * One step in the direction 0..7: (-1,-1), (0,-1), (+1,-1), (-1,0), (+1,0), (-1,+1), (0,+1),
	 * (+1,+1), as the player update reads it.
	 */
	static void playAnim(SceneObject npc, int direction, ZoomLevel speed, int guard) {
		// Steps from the head of the path, pathX[0] and pathY[0]: direction 5 from (50,60) gives
		// (49,61). Values outside 0..7 leave x alone; below 3 they still step y down, and above 4
		// up.
		int x = npc.pathX[0];
		int y = npc.pathY[0];
		if (direction == 0 || direction == 3 || direction == 5) {
			--x;
		} else if (direction == 2 || direction == 4 || direction == 7) {
			++x;
		}
		if (direction <= 2) {
			--y;
		} else if (direction >= 5) {
			++y;
		}
		npc.moveStep(x, y, speed, (byte) 0);
	}

	/**
	 * Puts the NPC on the tile (x, y): at once when teleport is set, otherwise as a step.
	 */
	static void placeObject(SceneObject npc, int x, int y, boolean teleport, int guard) {
		if (teleport) {
			applyPosition(npc, x, y, guard);
		} else {
			// A walk uses ZoomLevel.LEVEL_1 as its speed; a teleport skips moveStep.
			npc.moveStep(x, y, ZoomLevel.LEVEL_1, (byte) 0);
		}
	}

	static int wrapAngle(int angle, int guard) {
		// Keeps the low 11 bits, 0..2047, so -1 gives 2047 and 2048 gives 0.
		return angle & 2047;
	}

	/**
	 * The NPC's body posed with its sequence over its movement pose, with the server's model
	 * override and its spot animations; null while it has no type or a model is still loading.
	 */
	@Override
	protected Model lookupModel(int flags) {
		if (this.definition == null) {
			return null;
		}
		int sequenceId = this.animation * -2046318331;
		// The sequence is left out while secondaryCounter is nonzero or its scaled id is -1; the
		// pose is left out only when its id is -1.
		Animation sequence = sequenceId == -1 || this.secondaryCounter * -1741239947 != 0 ? null : Orientation.loadObject(sequenceId, 0);
		int poseId = this.idleSequence * -395396925;
		Animation pose = poseId == -1 ? null : Orientation.loadObject(poseId, 0);
		Model model = this.definition.buildComposite(sequence, this.secondaryFrameIndex * -678966771, pose, this.frameIndex * -2090860199, this.extra, 0);
		if (model == null) {
			return null;
		}
		// Refreshed from the posed model on every lookup that builds one.
		this.defaultHeight = model.modelHeight * -1179879933 * 1797095283;
		return this.addSpotAnimations(model);
	}
}
