// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

/**
 * One slot of an item container: the item id and how many.
 */
public final class Item {
	private final int id;
	private final int quantity;

	public Item(int id, int quantity) {
		this.id = id;
		this.quantity = quantity;
	}

	public int getId() {
		return id;
	}

	public int getQuantity() {
		return quantity;
	}
}
