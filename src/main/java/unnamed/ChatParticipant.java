/*
 * Carries a chat player's world, tier and level on top of PlayerName and exposes them through the
 * ChatPlayer interface. Every write to world or tier stores the argument multiplied by a fixed
 * constant, and every read multiplies the stored field by another fixed constant. Because of this,
 * a change to one multiplier must be repeated in every setter and getter that touches the same
 * field. The file also holds writeLong48, which serializes a 48-bit value into a PacketBuffer2.
 */
package unnamed;

import net.runelite.api.ChatPlayer;

public class ChatParticipant extends PlayerName implements ChatPlayer {
	public int world = 1087816465;
	static final int PLAYER_TYPE = 3;

	/**
	 * Stores world and tier with the same multipliers as setState and setPosition, so all three
	 * leave the object in the same state for the same arguments.
	 */
	public static void setCoordinates(ChatParticipant participant, int world, int tier) {
		if(participant == null) {
			participant.isAssigned();
		}

		participant.world = -1087816465 * world;
		participant.tier = 16045143 * tier;
	}

	public static int getWorldStatic(ChatParticipant participant, int guard) {
		if(participant == null) {
			participant.getWorldId(guard);
		}

		try {
			return -1111657969 * participant.world;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "se.bd(" + ')');
		}
	}

	void setState(int world, int tier, int guard) {
		try {
			this.world = -1087816465 * world;
			this.tier = 16045143 * tier;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "se.bk(" + ')');
		}
	}

	public static void setPosition(ChatParticipant participant, int world, int tier) {
		if(participant == null) {
			participant.setDimensions(world, world);
		}

		participant.world = -1087816465 * world;
		participant.tier = 16045143 * tier;
	}

	/**
	 * Returns true only when the world read back is positive. A guard of 1409 or less raises
	 * IllegalStateException, which is rewrapped by ErrorWrapper.
	 */
	public boolean hasWorld(short guard) {
		try {
			if(-1111657969 * this.world > 0) {
				if(guard <= 1409) {
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "se.bu(" + ')');
		}
	}

	ChatParticipant() {
	}

	// Writes the low 48 bits of the value, most significant byte first.
	public static void writeLong48(PacketBuffer2 buffer, long value) {
		// Each statement first advances buffer.position by a fixed step and then writes at the
		// index derived from the advanced position, less one. The position ends after the sixth
		// byte, and the shifts drop any bits above 48.
		buffer.buffer[(buffer.position += 29699747) * -2066221813 - 1] = (byte)((int)(value >> 40));
		buffer.buffer[(buffer.position += 29699747) * -2066221813 - 1] = (byte)((int)(value >> 32));
		buffer.buffer[(buffer.position += 29699747) * -2066221813 - 1] = (byte)((int)(value >> 24));
		buffer.buffer[(buffer.position += 29699747) * -2066221813 - 1] = (byte)((int)(value >> 16));
		buffer.buffer[(buffer.position += 29699747) * -2066221813 - 1] = (byte)((int)(value >> 8));
		buffer.buffer[(buffer.position += 29699747) * -2066221813 - 1] = (byte)((int)value);
	}

	/**
	 * Applies the same positive-world test as hasWorld, without the guard check or exception
	 * wrapping.
	 */
	public boolean isAssigned() {
		return -1111657969 * this.world > 0;
	}

	void setSize(int first, int second) {
		this.tier = -1087816465 * first;
		this.tier = 16045143 * second;
	}

	@Override
	public int getWorld() {
		return world * -1111657969;
	}

	public int getWorldId(int guard) {
		try {
			return -1111657969 * this.world;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "se.bd(" + ')');
		}
	}

	/**
	 * Returns the stored level multiplied by a constant. Nothing shown in this class writes level.
	 */
	public int getLevel() {
		return level * -540940597;
	}

	void setDimensions(int first, int second) {
		this.world = -1087816465 * first;
		this.world = 16045143 * second;
	}

	public int tier;
	public int level;
}
