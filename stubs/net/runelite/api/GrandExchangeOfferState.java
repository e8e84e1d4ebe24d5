// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

public enum GrandExchangeOfferState {
	EMPTY,
	BUYING,
	BOUGHT,
	CANCELLED_BUY,
	SELLING,
	SOLD,
	CANCELLED_SELL
}
