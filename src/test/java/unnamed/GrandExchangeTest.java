/*
 * Grand Exchange packets are built with the shared SocialPackets writer and dispatched by opcode
 * through the client, then checked through the host API's GrandExchangeOffer interface. Each test
 * starts a new session, so offers and listings from an earlier test cannot carry over.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.runelite.api.GrandExchangeOffer;
import net.runelite.api.GrandExchangeOfferState;

/**
 * The offer packet through client.dispatch gives the offer the host reads; the state rule
 * the host's getState rests on; the listings packet.
 */
class GrandExchangeTest {
	SocialPackets packet = new SocialPackets();

	@BeforeEach
	void setUp() {
		SocialPackets.newSession();
	}

	/**
	 * Writes one offer packet for opcode 127 and reads the offer back from the client's slot
	 * array. The fields go in this order: slot byte, flags byte, item id short, price int, total,
	 * sold, and the amount spent as sold times the price. With total 10 and sold 4, the amount
	 * spent is 500000.
	 */
	GrandExchangeOffer offer(int slot, int flags, int total, int sold) {
		packet.b(slot).b(flags).s(4151).i(125000).i(total).i(sold).i(sold * 125000).dispatch(127);
		return Client.offers[slot];
	}

	@Test
	void anOfferPacketGivesTheOfferTheHostReads() {
		GrandExchangeOffer offer = offer(3, 2, 10, 4);
		assertEquals(4151, offer.getItemId());
		assertEquals(125000, offer.getPrice());
		assertEquals(10, offer.getTotalQuantity());
		assertEquals(4, offer.getQuantitySold());
		assertEquals(500000, offer.getSpent());
		assertEquals(GrandExchangeOfferState.BUYING, offer.getState());
	}

	@Test
	void theStateComesFromTheFlagsAndTheAmountDone() {
		assertEquals(GrandExchangeOfferState.EMPTY, offer(0, 0, 0, 0).getState());
		// Bit 8 marks a sell. With bit 2 set and the offer not over, the state is SELLING, where
		// the same bits without 8 gave BUYING in the first test.
		assertEquals(GrandExchangeOfferState.SELLING, offer(0, 8 | 2, 10, 4).getState());
		// Bit 4: the offer is over; all done is complete, less is cancelled.
		assertEquals(GrandExchangeOfferState.BOUGHT, offer(0, 5, 10, 10).getState());
		// Flags 5 set bit 4 with three of ten bought, so the offer ended short and reads as a
		// cancelled buy.
		assertEquals(GrandExchangeOfferState.CANCELLED_BUY, offer(0, 5, 10, 3).getState());
		assertEquals(GrandExchangeOfferState.SOLD, offer(0, 8 | 5, 10, 10).getState());
		assertEquals(GrandExchangeOfferState.CANCELLED_SELL, offer(0, 8 | 5, 10, 3).getState());
	}

	@Test
	void aListingsPacketGivesOpenOffersOfItsItem() {
		// Item 4151, selling, two listings: description, name, id, time, price, quantity.
		packet.s(4151).b(1).s(2);
		// Both listings share the zero time long, so only the price and the quantity tell them
		// apart.
		packet.str("d1").str("Ann").s(1).l(0).i(100).i(5);
		packet.str("d2").str("Bob").s(2).l(0).i(90).i(7);
		packet.dispatch(84);
		// The decoded listings are read from ResourceDecoder's static cache in packet order, so
		// index 1 is the second listing: price 90, quantity 7.
		List entries = ResourceDecoder.cachedEntries.entries;
		assertEquals(2, entries.size());
		GrandExchangeOffer second = ((ItemListing) entries.get(1)).offer;
		assertEquals(4151, second.getItemId());
		assertEquals(90, second.getPrice());
		assertEquals(7, second.getTotalQuantity());
		assertEquals(GrandExchangeOfferState.SELLING, second.getState());
	}
}
