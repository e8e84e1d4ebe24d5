/*
 * Models one player per world view. decodeAppearance fills the equipment, colours, movement
 * sequences and name from a server block, and lookupModel turns that appearance into a posed model
 * for drawing. Friend and clan status are cached in state and mode and computed only when asked
 * for, so each change of name or list resets them. Animation-change events can be held in a flag
 * and posted later by onUpdate.
 */
package unnamed;

import net.runelite.api.events.AnimationChanged;

/**
 * A player as seen in one world view. PlayerList keeps one per world view for each player slot
 * and copies the slot's settings into it; decodeAppearance decodes the appearance block. Integer
 * fields are stored encoded.
 */
public class Actor2 extends Actor3 implements net.runelite.api.Player {

	NormalizedName name;
	// Texts put around the name in menus: before it, after it, and after the level.
	String[] nameArray;
	PlayerAppearance appearance;
	int combatLevel;
	int skillLevel;
	int team;
	boolean hidden;
	boolean ignored;
	int primaryHeadIcon;
	int secondaryHeadIcon;
	// Friend and clan status, worked out when first asked for; primaryInstance means not known.
	Utility state;
	Utility mode;

	// A scenery model shown as part of the player between animationStart and animationEnd.
	Model model;
	int animationStart;
	int animationEnd;
	int centerX;
	int centerY;
	int modelBaseHeight;
	int minTileX;
	int minTileY;
	int maxTileX;
	int maxTileY;

	Actor2(int index) {
		// The slot index and the starting values are stored in encoded form; the three name texts
		// start empty.
		this.index = index * 731319113;
		this.nameArray = new String[] {"", "", ""};
		this.primaryHeadIcon = -696964071;
		this.secondaryHeadIcon = -873151059;
		this.state = Utility.primaryInstance;
		this.mode = Utility.primaryInstance;
		this.currentPlane = 1574938123;
	}

	@Override
	boolean isReady(int guard) {
		return this.appearance != null;
	}

	boolean isActive(int guard) {
		return this.appearance != null;
	}

	/**
	 * The world view this player belongs to; -1 is the top-level one.
	 */
	Scene syncState(byte guard) {
		return client.scenes.getEntity(this.currentPlane * 666159709, 0);
	}

	/**
	 * Walks the player to the tile (x, y) of the given world view at the given speed: along the
	 * path the path search finds over the view's collision (WorldState.walkActor queues its
	 * turning points), then onto the tile itself.
	 */
	static void relocate(Actor2 player, Scene origin, int x, int y, ZoomLevel speed, int guard) {
		// The path comes first and the tile itself last, so the destination ends up as the newest
		// step, pathX[0].
		WorldState.walkActor(origin, player, x, y, speed, (byte) 0);
		player.moveStep(x, y, speed, (byte) 0);
	}

	/**
	 * Ends the path on the tile (x, y), where a forced move leaves the player.
	 */
	void setPosition(int x, int y, int guard) {
		// Unlike Actor3.applyPosition, this leaves fineX and fineY alone; only the path is reset.
		this.pendingMoves = 0;
		this.pathX[0] = x;
		this.pathY[0] = y;
	}

	/**
	 * Decodes an appearance block: gender, skull and prayer icons, twelve equipment slots (a
	 * zero byte for an empty slot, otherwise a short: 256 + kit id or 2048 + item id), five
	 * colours, seven movement sequences (65535 for none: stand, turn left, turn right, turn
	 * around, walk, run, crawl), the name, the combat level, the skill level and the hidden flag.
	 */
	void decodeAppearance(Buffer buffer, int guard) {
		// Reading restarts from the front each time, so the same block can be decoded again.
		buffer.position = 0;
		int gender = buffer.readUnsignedByte(0);
		this.primaryHeadIcon = buffer.readByte(0) * 696964071;
		this.secondaryHeadIcon = buffer.readByte(0) * 873151059;
		int[] equipment = new int[12];
		for (int slot = 0; slot < 12; slot++) {
			int high = buffer.readUnsignedByte(0);
			// A nonzero first byte is the high half of a short: bytes 1 and 44 give 300, kit 44.
			equipment[slot] = high == 0 ? 0 : (high << 8) + buffer.readUnsignedByte(0);
		}
		int[] colors = new int[5];
		for (int slot = 0; slot < 5; slot++) {
			colors[slot] = buffer.readUnsignedByte(0);
		}
		this.movementSequence = readSequence(buffer) * -681324117;
		this.nextAnim = readSequence(buffer) * -1776833957;
		this.animAlt = readSequence(buffer) * 154355339;
		this.animDefault = readSequence(buffer) * 1946665553;
		// Walk, run and crawl land in sizeX, offY and rotA, the fields Actor3.syncState picks its
		// pose from for each speed.
		this.sizeX = readSequence(buffer) * -808946601;
		this.offY = readSequence(buffer) * 780924943;
		this.rotA = readSequence(buffer) * -1526399931;
		this.name = new NormalizedName(buffer.readString(0));
		this.combatLevel = buffer.readUnsignedByte(0) * -1976980233;
		this.skillLevel = buffer.readUnsignedShort(0) * -364067651;
		this.hidden = buffer.readUnsignedByte(0) == 1;
		// The appearance object is reused across blocks; only the first decode creates it.
		if (this.appearance == null) {
			this.appearance = new PlayerAppearance();
		}
		this.appearance.setAppearance(null, equipment, colors, gender, -1, 0);
		// The name may have changed, so the cached friend and clan status are reset.
		this.state = Utility.primaryInstance;
		this.mode = Utility.primaryInstance;
	}

	static int readSequence(Buffer buffer) {
		int id = buffer.readUnsignedShort(0);
		// 65535 means no sequence and becomes -1.
		return id == 65535 ? -1 : id;
	}

	/**
	 * The player's model posed with its sequence over its movement pose; null until the appearance
	 * is known or while the model's parts are still loading.
	 */
	@Override
	protected Model lookupModel(int flags) {
		if (this.appearance == null) {
			return null;
		}
		int sequenceId = this.animation * -2046318331;
		// While secondaryCounter is nonzero the played sequence is left out and only the movement
		// pose applies.
		Animation sequence = sequenceId == -1 || this.secondaryCounter * -1741239947 != 0 ? null : Orientation.loadObject(sequenceId, 0);
		int poseId = this.idleSequence * -395396925;
		Animation pose = poseId == -1 ? null : Orientation.loadObject(poseId, 0);
		Model model = this.appearance.getPosedModel(sequence, this.secondaryFrameIndex * -678966771, pose, this.frameIndex * -2090860199);
		if (model == null) {
			return null;
		}
		// Every model built here updates defaultHeight from the model's height.
		this.defaultHeight = model.modelHeight * -1179879933 * 1797095283;
		return this.addSpotAnimations(model);
	}

	/**
	 * The chat-head model: the head parts of the appearance, lit.
	 */
	Model getHeadModel(int guard) {
		if (this.appearance == null) {
			return null;
		}
		ModelMesh mesh = this.appearance.buildModelSimple();
		return mesh == null ? null : mesh.createLighting(64, 768, -50, -10, -50);
	}

	/**
	 * Posts the animation change that was held back while the sync packet was applied.
	 */
	void onUpdate() {
		if ((this.flags & 2) != 0) {
			// The flag is cleared before posting, so the event goes out once.
			this.flags &= ~2;
			AnimationChanged changed = new AnimationChanged();
			changed.setActor(this);
			SeedGenerator.clientRef.getCallbacks().post(changed);
		}
	}

	/**
	 * The player has left the world view: what it still shows is dropped.
	 */
	void dispose() {
		this.healthBars.clear();
		this.spotAnimations.removeAllNodes();
		this.pendingQueueCount = 0;
		this.overheadText = null;
		this.model = null;
	}

	/**
	 * Forgets the friend status, so it is worked out again when next asked for (GameUpdater runs
	 * it for every player after the friend list has changed).
	 */
	void resetState(int guard) {
		this.state = Utility.primaryInstance;
	}

	/**
	 * Also forgets the friend and clan status, so they are worked out again when next asked for
	 * (Vector3.refreshAll calls it for every player).
	 */
	@Override
	void refresh(int guard) {
		super.refresh(guard);
		this.state = Utility.primaryInstance;
		this.mode = Utility.primaryInstance;
	}

	void update(byte guard) {
		// Whether the name is on the friends list decides between the two known states.
		this.state = ModelInfo.friendsIgnoreManager.isListed(this.name, false) ? Utility.secondaryInstance : Utility.altInstance;
	}

	boolean isFriend(int guard) {
		return BlockStore.checkHeader(this);
	}

	boolean isClanMate(byte guard) {
		if (this.mode == Utility.primaryInstance) {
			// Clan status is worked out only on the first request after a reset.
			TypeKind.assignModeFromSettings(this);
		}
		return Utility.secondaryInstance == this.mode;
	}

	boolean isAlly(int guard) {
		// Friend status is checked first; the clan check runs only when it fails.
		return this.isFriend(guard) || this.isClanMate((byte) 0);
	}

	int getCombatLevel() {
		return this.combatLevel * 991089863;
	}

	void setSkullIcon(int icon) {
		// Uses the same encoding as the skull icon read in decodeAppearance.
		this.primaryHeadIcon = icon * 696964071;
	}
}
