// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public interface GrandExchangeOffer {
	int getItemId();
	int getPrice();
	int getTotalQuantity();
	int getQuantitySold();
	int getSpent();
	GrandExchangeOfferState getState();
}
