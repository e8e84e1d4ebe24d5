/*
 * Keeps item containers as two parallel arrays, item ids and stack sizes, with id -1 and stack 0
 * marking an empty slot, and exposes one container through the ItemContainer methods. All
 * containers live in the static containers table, keyed by container id. The static readers look
 * an entry up and return 0 or -1 when the entry or slot is absent. The static setters create the
 * entry on first write and grow both arrays together. A few unrelated static helpers also sit
 * here: Windows-1252 encoding of a character, choice of a scene plane from camera state, and
 * forwarding of a menu entry.
 */
package unnamed;

import javax.annotation.Nonnull;

import net.runelite.api.Item;
import net.runelite.api.ItemContainer;

public class ContainerEntry extends LinkedNode3 implements ItemContainer {

	/**
	 * Shared table of every container entry, read with ByteBuffer.get and filled with put by the
	 * setters; clearContainers and resetContainers replace it, dropping all entries at once.
	 */
	static ByteBuffer containers = new ByteBuffer(32);

	@Override
	public int getId() {
		// Returns the key reported by getHash, cut down to an int.
		return (int) this.getHash();
	}

	@Override
	public Item getItem(int slot) {
		// Yields null both for a slot outside the arrays and for an empty slot whose id is -1, so
		// callers never get an Item for an empty place.
		return slot >= 0 && slot < this.itemIds.length && this.itemIds[slot] != -1 ? new Item(this.itemIds[slot], this.stackSizes[slot]) : null;
	}

	@Override
	public int find(int itemId) {
		// Returns the first matching slot or -1, so find(-1) gives the first empty slot.
		for (int slot = 0; slot < this.itemIds.length; slot++)
			if (this.itemIds[slot] == itemId)
				return slot;

		return -1;
	}

	@Override
	public int count() {
		// Counts occupied slots, not items: ids -1, 7, 7 give 2.
		int total = 0;
		int[] ids = this.itemIds;

		for (int id : ids)
			if (id != -1)
				total++;

		return total;
	}

	@Override
	public int count(int itemId) {
		int total = 0;

		// Returns the first stack above 1 at once, otherwise the number of matching slots; for
		// stacks 1, 1, 30 the loop counts 1, then 2, then returns 30 at the third slot. Unlike
		// sumItemStack it never adds stacks together.
		for (int slot = 0; slot < this.itemIds.length; slot++)
			if (this.itemIds[slot] == itemId) {
				int stack = this.stackSizes[slot];
				if (stack > 1)
					return stack;

				total++;
			}

		return total;
	}

	@Override
	public boolean contains(int itemId) {
		int[] ids = this.itemIds;

		// Empty slots match too, so contains(-1) is true whenever some slot is empty.
		for (int id : ids)
			if (id == itemId)
				return true;

		return false;
	}

	@Override
	public int size() {
		return this.itemIds.length;
	}

	public static final void resetTransient(int dummy) {
		try {
			// The argument is not read; the call only switches Camera.active off and zeroes
			// Camera.counter.
			Camera.active = false;
			Camera.counter = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dh.aw(" + ')');
		}
	}

	public static void setArchive(Archive archive, int dummy) {
		try {
			ResourceDecoder.handler = archive;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dh.ao(" + ')');
		}
	}

	/**
	 * Returns the scene's current plane when the preferences report loaded, or when the camera
	 * tile lies outside 0 to 103 on either axis. Otherwise it keeps the current plane only if the
	 * interpolated height minus RequestQueue.cameraZ is under 800 and the tile's flag with value 4
	 * is set, and returns 3 in every other case.
	 */
	static final int resolvePlane(int check) {
		try {
			if(RenderableEntity.preferences.isLoaded(-374695084)) {
				if(check == -219864919) {
					throw new IllegalStateException();
				}
				return -1445092353 * Scene2.scene.plane;
			} else {
				// Shifting right by 7 divides by 128 rounding down, so a scaled value of 1300
				// gives tile 10 and -5 gives -1, which the range check below rejects.
				int tileX = -1221519823 * Base64Coder.counter >> 7;
				int tileY = -1338435615 * CameraZPos.cameraZ >> 7;
				if(tileX >= 0 && check == -219864919) {
					throw new IllegalStateException();
				}
				if(tileX < 0 || tileY < 0 || 104 <= tileX || tileY >= 104) {
					return -1445092353 * Scene2.scene.plane;
				} else {
					return SpotAnimation.interpolateHeight(Scene2.scene, -1221519823 * Base64Coder.counter, -1338435615 * CameraZPos.cameraZ, -1445092353 * Scene2.scene.plane, 1943543394) - -1412620743 * RequestQueue.cameraZ < 800 && (Scene2.scene.tileFlags[-1445092353 * Scene2.scene.plane][tileX][tileY] & 4) != 0 ? -1445092353 * Scene2.scene.plane : 3;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dh.jk(" + ')');
		}
	}

	// Encodes a character as a Windows-1252 byte; unmapped characters and NUL become '?'
	public static byte toCp1252Byte(char ch, int check) {
		try {
			if(ch > 0 && check != 1594638460) {
				throw new IllegalStateException();
			} else if(ch > 0 && ch < 128) {
				return (byte) ch;
			} else if(ch >= 160 && ch <= 255) {
				return (byte) ch;
			} else if(ch == 8364) {
				return -128;
			} else if(ch == 8218) {
				return -126;
			} else if(ch == 402) {
				return -125;
			} else if(ch == 8222) {
				return -124;
			} else if(ch == 8230) {
				return -123;
			} else if(ch == 8224) {
				return -122;
			} else if(ch == 8225) {
				return -121;
			} else if(ch == 710) {
				return -120;
			} else if(ch == 8240) {
				return -119;
			} else if(ch == 352) {
				return -118;
			} else if(ch == 8249) {
				return -117;
			} else if(ch == 338) {
				return -116;
			} else if(ch == 381) {
				return -114;
			} else if(ch == 8216) {
				return -111;
			} else if(ch == 8217) {
				return -110;
			} else if(ch == 8220) {
				return -109;
			} else if(ch == 8221) {
				return -108;
			} else if(ch == 8226) {
				return -107;
			} else if(ch == 8211) {
				return -106;
			} else if(ch == 8212) {
				return -105;
			} else if(ch == 732) {
				return -104;
			} else if(ch == 8482) {
				return -103;
			} else if(ch == 353) {
				return -102;
			} else if(ch == 8250) {
				return -101;
			} else if(ch == 339) {
				return -100;
			} else if(ch == 382) {
				return -98;
			} else if(ch == 376) {
				return -97;
			} else {
				return 63;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dh.ao(" + ')');
		}
	}

	static void clearContainers() {
		containers = new ByteBuffer(32);
	}

	static final int lookupEntry(String firstText, String secondText, int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue, byte dummy) {
		try {
			// Passes the values straight on with false and -1 added and returns whatever
			// insertMenuEntry returns; the byte argument is not used.
			return PriorityComparator2.insertMenuEntry(firstText, secondText, firstValue, secondValue, thirdValue, fourthValue, fifthValue, false, -1, -1675468191);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dh.lq(" + ')');
		}
	}

	@Override
	@Nonnull
	public Item[] getItems() {
		// Every slot gets an Item, empty ones included with id -1, so the array length always
		// equals size() and no element is null.
		Item[] items = new Item[this.itemIds.length];

		for (int slot = 0; slot < this.itemIds.length; slot++)
			items[slot] = new Item(this.itemIds[slot], this.stackSizes[slot]);

		return items;
	}

	/**
	 * A new entry starts with a single empty slot; both arrays must keep the same length, which
	 * the setters preserve by growing them together.
	 */
	int[] itemIds = new int[]{-1};
	public static final int VERSION = 6;
	int[] stackSizes = new int[]{0};

	static void resetContainers() {
		containers = new ByteBuffer(32);
	}

	ContainerEntry() {
	}

	/**
	 * Adds the stacks of every slot holding itemId, so stacks 10 and 5 give 15. A missing
	 * container or itemId -1 gives 0, so empty slots are never totalled. The int sum wraps past
	 * Integer.MAX_VALUE.
	 */
	static int countItemQuantity(int containerId, int itemId) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (entry == null) {
			return 0;
		} else if (itemId == -1) {
			return 0;
		} else {
			int total = 0;

			for (int slot = 0; slot < entry.stackSizes.length; slot++)
				if (entry.itemIds[slot] == itemId)
					total += entry.stackSizes[slot];

			return total;
		}
	}

	/**
	 * Same totalling as countItemQuantity, with the same 0 for a missing container or id -1.
	 */
	static int sumItemQuantity(int containerId, int itemId) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (entry == null) {
			return 0;
		} else if (itemId == -1) {
			return 0;
		} else {
			int total = 0;

			for (int slot = 0; slot < entry.stackSizes.length; slot++)
				if (entry.itemIds[slot] == itemId)
					total += entry.stackSizes[slot];

			return total;
		}
	}

	/**
	 * Stack size at the slot, or 0 for a missing container or a slot outside 0 to length - 1.
	 */
	static int getItemCountAt(int containerId, int slot) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (entry == null) {
			return 0;
		} else {
			return slot >= 0 && slot < entry.stackSizes.length ? entry.stackSizes[slot] : 0;
		}
	}

	static int getItemCountSlot(int containerId, int slot) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (entry == null) {
			return 0;
		} else {
			return slot >= 0 && slot < entry.stackSizes.length ? entry.stackSizes[slot] : 0;
		}
	}

	/**
	 * Item id at the slot; -1 covers a missing container, an out-of-range slot and an empty slot
	 * alike.
	 */
	static int getItemIdAt(int containerId, int slot) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (null == entry) {
			return -1;
		} else {
			return slot >= 0 && slot < entry.itemIds.length ? entry.itemIds[slot] : -1;
		}
	}

	static int getItemIdSlot(int containerId, int slot) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (null == entry) {
			return -1;
		} else {
			return slot >= 0 && slot < entry.itemIds.length ? entry.itemIds[slot] : -1;
		}
	}

	static int getItemIdOffset(int containerId, int slot) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (null == entry) {
			return -1;
		} else {
			return slot >= 0 && slot < entry.itemIds.length ? entry.itemIds[slot] : -1;
		}
	}

	/**
	 * Empties every slot but keeps the array length and leaves the entry in the table, so later
	 * reads see -1 ids and 0 stacks rather than a missing container.
	 */
	static void clearAllSlots(int containerId) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (null != entry) {
			for (int slot = 0; slot < entry.itemIds.length; slot++) {
				entry.itemIds[slot] = -1;
				entry.stackSizes[slot] = 0;
			}

		}
	}

	static void clearSlots(int containerId) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (null != entry) {
			for (int slot = 0; slot < entry.itemIds.length; slot++) {
				entry.itemIds[slot] = -1;
				entry.stackSizes[slot] = 0;
			}

		}
	}

	/**
	 * Writes one slot, creating the container on first use. A negative slot skips the growth step
	 * and fails at the array store.
	 */
	static void setStackAt(int containerId, int slot, int itemId, int quantity) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (entry == null) {
			entry = new ContainerEntry();
			containers.put(entry, containerId);
		}

		// Grow both arrays so that the slot fits, filling new slots as empty
		if (entry.itemIds.length <= slot) {
			// Trace: with length 1 and slot 3 the new arrays have length 4, index 0 is copied, 1
			// and 2 are set empty, and slot 3 is written after the block.
			int[] newIds = new int[slot + 1];
			int[] newStacks = new int[slot + 1];

			for (int i = 0; i < entry.itemIds.length; i++) {
				newIds[i] = entry.itemIds[i];
				newStacks[i] = entry.stackSizes[i];
			}

			// Stops before slot itself, which is written just after the block.
			for (int i = entry.itemIds.length; i < slot; i++) {
				newIds[i] = -1;
				newStacks[i] = 0;
			}

			entry.itemIds = newIds;
			entry.stackSizes = newStacks;
		}

		entry.itemIds[slot] = itemId;
		entry.stackSizes[slot] = quantity;
	}

	/**
	 * Same create, grow and write steps as setStackAt.
	 */
	static void setItemSlot(int containerId, int slot, int itemId, int quantity) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (entry == null) {
			entry = new ContainerEntry();
			containers.put(entry, containerId);
		}

		if (entry.itemIds.length <= slot) {
			int[] newIds = new int[slot + 1];
			int[] newStacks = new int[slot + 1];

			for (int i = 0; i < entry.itemIds.length; i++) {
				newIds[i] = entry.itemIds[i];
				newStacks[i] = entry.stackSizes[i];
			}

			for (int i = entry.itemIds.length; i < slot; i++) {
				newIds[i] = -1;
				newStacks[i] = 0;
			}

			entry.itemIds = newIds;
			entry.stackSizes = newStacks;
		}

		entry.itemIds[slot] = itemId;
		entry.stackSizes[slot] = quantity;
	}

	static void setItemAt(int containerId, int slot, int itemId, int quantity) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (entry == null) {
			entry = new ContainerEntry();
			containers.put(entry, containerId);
		}

		if (entry.itemIds.length <= slot) {
			int[] newIds = new int[slot + 1];
			int[] newStacks = new int[slot + 1];

			for (int i = 0; i < entry.itemIds.length; i++) {
				newIds[i] = entry.itemIds[i];
				newStacks[i] = entry.stackSizes[i];
			}

			for (int i = entry.itemIds.length; i < slot; i++) {
				newIds[i] = -1;
				newStacks[i] = 0;
			}

			entry.itemIds = newIds;
			entry.stackSizes = newStacks;
		}

		entry.itemIds[slot] = itemId;
		entry.stackSizes[slot] = quantity;
	}

	/**
	 * Same bounds rule as getItemCountAt: 0 for a missing container or an out-of-range slot.
	 */
	static int getStackSize(int containerId, int slot) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (entry == null) {
			return 0;
		} else {
			return slot >= 0 && slot < entry.stackSizes.length ? entry.stackSizes[slot] : 0;
		}
	}

	/**
	 * Same total as countItemQuantity, 0 for a missing container or id -1.
	 */
	static int sumItemStack(int containerId, int itemId) {
		ContainerEntry entry = (ContainerEntry) ByteBuffer.get(containers, containerId);
		if (entry == null) {
			return 0;
		} else if (itemId == -1) {
			return 0;
		} else {
			int total = 0;

			for (int slot = 0; slot < entry.stackSizes.length; slot++)
				if (entry.itemIds[slot] == itemId)
					total += entry.stackSizes[slot];

			return total;
		}
	}

	static boolean ready;

	static String lastName;

	static Flag cacheRef;

	static final int CLIENT_FLAG = 127;

	static final int MAX_FLAGS = 69;

}
