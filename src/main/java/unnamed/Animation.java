/*
 * Decodes a sequence definition from an opcode stream and answers how to play it. decode fills the
 * fields opcode by opcode, init supplies default frame lengths, and validate checks that ids and
 * lengths pair up. Posing goes through TextLayout.buildMesh, and animatePair applies an idle pose
 * first. A skeletal sequence gets its frame count from an AnimMaya loaded separately.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A sequence definition, group 12 of the config archive, loaded through Orientation.loadObject.
 * A classic sequence plays frameIds, each for its frameLengths entry in client cycles; a
 * skeletal one (skeletonId set) plays the frames of its AnimMaya. Integer fields other than id
 * are stored encoded.
 */
public class Animation extends LinkNode {

	/**
	 * Decoded definitions by id (Orientation.loadObject).
	 */
	static LruCache sequenceCache = new LruCache(64);
	/**
	 * Loaded skeletal animations by skeleton id (ScriptOps.loadAnimMaya).
	 */
	static LruCache cache = new LruCache(64);
	static Archive archiveIndex;
	// The skeletal animation archive.
	static Archive archive;

	/**
	 * decode never sets id, so it stays -1 unless the loader assigns it.
	 */
	int id;
	int[] frameIds;
	int[] frameLengths;
	int loopOffset;
	boolean loopable;
	int loopLimit;
	int priority;
	int primaryItemOverride;
	int secondaryItemOverride;
	int pauseMode;
	int replayMode;
	int skeletonId;
	boolean completed;
	/**
	 * The sounds to play, by frame number; null when the definition has none.
	 */
	HashMap soundsByFrame;

	Animation() {
		// These defaults stand when an opcode is absent: no loop offset (-1), loop limit 99,
		// priority 5, no item overrides, pause mode -1, replay mode 2 and no skeleton.
		this.id = -1;
		this.loopOffset = -1 * 1419103719;
		this.loopLimit = 99 * -2113225823;
		this.priority = 5 * 911316027;
		this.primaryItemOverride = -1 * -926874997;
		this.secondaryItemOverride = -1 * 1833257241;
		this.pauseMode = -1 * -644651767;
		this.replayMode = 2 * -1588251105;
		this.skeletonId = -1 * -1276027759;
	}

	/**
	 * Reads the definition until opcode 0:
	 * 1 frames (count, then the lengths, then the frame ids), 2 loop offset, 3 loopable,
	 * 4 priority, 5 primary item override, 6 secondary item override, 7 loop limit, 8 pause mode,
	 * 9 replay mode, 10 skeleton id, 11 completed, 12 sounds (count, then for each its frame, sound
	 * id, parameters, location flags, extra and chance in percent).
	 */
	void decode(PacketBuffer2 buffer, int guard) {
		try {
			for (;;) {
				// Opcodes are read one byte at a time until 0; a runtime failure is rethrown
				// wrapped with the method name.
				int opcode = buffer.readUnsignedByte(0);
				if (opcode == 0) {
					break;
				}
				this.decodeField(buffer, opcode);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "Animation.decode(" + ')');
		}
	}

	void decodeField(PacketBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			// The frame count comes first, then all lengths as unsigned shorts, then all ids as
			// full ints, in two separate passes.
			int count = buffer.readUnsignedShort(0);
			this.frameLengths = new int[count];
			this.frameIds = new int[count];
			for (int frame = 0; frame < count; frame++) {
				this.frameLengths[frame] = buffer.readUnsignedShort(0);
			}
			for (int frame = 0; frame < count; frame++) {
				this.frameIds[frame] = buffer.readInt((byte) 0);
			}
		} else if (opcode == 2) {
			this.loopOffset = buffer.readUnsignedShort(0) * 1419103719;
		} else if (opcode == 3) {
			this.loopable = true;
		} else if (opcode == 4) {
			this.priority = buffer.readUnsignedByte(0) * 911316027;
		} else if (opcode == 5) {
			this.primaryItemOverride = readId(buffer) * -926874997;
		} else if (opcode == 6) {
			this.secondaryItemOverride = readId(buffer) * 1833257241;
		} else if (opcode == 7) {
			this.loopLimit = buffer.readUnsignedByte(0) * -2113225823;
		} else if (opcode == 8) {
			this.pauseMode = buffer.readUnsignedByte(0) * -644651767;
		} else if (opcode == 9) {
			this.replayMode = buffer.readUnsignedByte(0) * -1588251105;
		} else if (opcode == 10) {
			// The skeleton id is read as a full int, unlike the item ids.
			this.skeletonId = buffer.readInt((byte) 0) * -1276027759;
		} else if (opcode == 11) {
			this.completed = true;
		} else if (opcode == 12) {
			int count = buffer.readUnsignedByte(0);
			this.soundsByFrame = new HashMap();
			for (int index = 0; index < count; index++) {
				int frame = buffer.readUnsignedShort(0);
				// Bounds3 carries the sound: originX the sound id, width the parameters, flags the
				// location flags, extra the extra value and height the chance.
				Bounds3 sound = new Bounds3();
				sound.originX = buffer.readUnsignedShort(0) * 380280471;
				sound.width = buffer.readUnsignedByte(0) * 1543344327;
				sound.flags = buffer.readUnsignedByte(0) * 567102817;
				sound.extra = buffer.readUnsignedByte(0) * 1356603089;
				sound.height = buffer.readUnsignedByte(0) * -1218935141;
				// Several sounds on one frame share the list under that frame's key.
				ArrayList sounds = (ArrayList) this.soundsByFrame.get(frame);
				if (sounds == null) {
					sounds = new ArrayList();
					this.soundsByFrame.put(frame, sounds);
				}
				sounds.add(sound);
			}
		}
	}

	static int readId(PacketBuffer2 buffer) {
		int id = buffer.readUnsignedShort(0);
		// 65535 stands for none and becomes -1.
		return id == 65535 ? -1 : id;
	}

	/**
	 * Finishes a decoded definition: a sequence without frame lengths plays each frame for one
	 * cycle.
	 */
	void init(int guard) {
		// Only a definition with ids but no lengths gets the defaults; one that has lengths keeps
		// them.
		if (this.frameIds != null && this.frameLengths == null) {
			this.frameLengths = new int[this.frameIds.length];
			for (int frame = 0; frame < this.frameLengths.length; frame++) {
				this.frameLengths[frame] = 1;
			}
		}
	}

	/**
	 * A definition is played either by frame ids with their lengths or by a skeleton.
	 */
	void validate() {
		// This reads frameLengths.length, so a definition with frame ids needs its lengths in
		// place, as init supplies them.
		if (this.frameIds != null && this.frameLengths.length != this.frameIds.length) {
			throw new IllegalStateException();
		}
	}

	boolean hasSkeleton(int guard) {
		// Any non-negative skeleton id marks a skeletal sequence; -1, the default, means none.
		return this.skeletonId * 1379263601 >= 0;
	}

	/**
	 * The number of frames of the skeleton, 0 while it is not loaded.
	 */
	int getDuration(int guard) {
		AnimMaya skeleton = ScriptOps.loadAnimMaya(this.skeletonId * 1379263601, (byte) 0);
		// A skeleton that is missing or not fully loaded reports 0 frames, so callers may see 0
		// until loading finishes.
		if (skeleton == null || !AnimMaya.checkLoadedOf(skeleton, (byte) 2)) {
			return 0;
		}
		return AnimMaya.getFrameCountOf(skeleton, 0);
	}

	/**
	 * A copy of model posed at frame.
	 */
	Model animate(Model model, int frame, byte guard) {
		// The pose is built by TextLayout.buildMesh from this definition and the frame.
		return TextLayout.buildMesh(this, model, frame);
	}

	static Model animate(Animation sequence, Model model, int frame, int guard) {
		return TextLayout.buildMesh(sequence, model, frame);
	}

	/**
	 * A copy of model posed at idleFrame of the idle sequence and then at frame of this one.
	 */
	Model animatePair(Model model, int frame, Animation idle, int idleFrame, byte guard) {
		if (idle == null) {
			return this.animate(model, frame, guard);
		}
		// The idle pose is applied first and this sequence's frame on top of it.
		return this.animate(idle.animate(model, idleFrame, guard), frame, guard);
	}
}
