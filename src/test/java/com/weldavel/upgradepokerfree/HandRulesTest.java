/*
 * Plain JUnit tests of each variant's HandEvaluator, from CardFactory.create(0) to create(3). They
 * cover the hand type decideHolds returns, the hold flags it writes, the pay tables and payouts,
 * and each variant's deck. Cards are built with c as suit * 13 + rank, with ranks 1 for the ace up
 * to 13, and -1 is the joker. rank() reuses a single holds array, so each holds assertion checks
 * the call just before it.
 */
package com.weldavel.upgradepokerfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HandRulesTest {
	private static final int CLUBS = 0, DIAMONDS = 1, HEARTS = 2, SPADES = 3, JOKER = -1;
	private static final boolean T = true, F = false;

	private static int c(int rank, int suit) {
		// For example, c(13, SPADES) = 3 * 13 + 13 = 52 and c(1, CLUBS) = 1, so a deck's cards run
		// from 1 to 52.
		return suit * 13 + rank;
	}

	private boolean[] holds = new boolean[5];

	private int rank(HandEvaluator rules, int... cards) {
		return rules.decideHolds(cards, holds);
	}

	/** Each pay table row names its hand, pays per coin and at five coins; past the last there is none. */
	private void assertPayTable(HandEvaluator rules, int rows, int firstHand, int firstPay, int lastHand, int lastPay) {
		assertEquals(rows, rules.getPayTableSize());
		for (int i = 0; i < rows; i++) {
			assertFalse(HandNames.getHandName(rules.getPayTableRow(i).handType).isEmpty());
		}
		// Only the top and bottom rows are checked against numbers. Middle rows are checked only
		// for a non-empty name.
		HandEvaluator.HandInfo top = rules.getPayTableRow(0), bottom = rules.getPayTableRow(rows - 1);
		assertEquals(firstHand, top.handType);
		assertEquals(firstPay, top.oneCoinPay);
		assertEquals(lastHand, bottom.handType);
		assertEquals(lastPay, bottom.oneCoinPay);
		// The bottom row pays exactly five times its one-coin pay at five coins, unlike the royal
		// at the top.
		assertEquals(lastPay * 5, bottom.fiveCoinPay);
		// An index equal to the size yields null rather than throwing.
		assertNull(rules.getPayTableRow(rows));
	}

	@Test
	public void jacksOrBetterRanksHoldsAndPays() {
		HandEvaluator rules = CardFactory.create(0);
		assertPayTable(rules, 9, 8, 250, 0, 1);
		assertEquals(8, rank(rules, c(10, SPADES), c(11, SPADES), c(1, SPADES), c(13, SPADES), c(12, SPADES)));
		assertArrayEquals(new boolean[] { T, T, T, T, T }, holds);
		// The royal pays 250 a coin, but 4000 rather than 1250 at five coins. At four coins it is
		// plain 250 × 4 = 1000.
		assertEquals(4000, rules.getPayout(8, 5));
		assertEquals(250 * 4, rules.getPayout(8, 4));
		// The lowest paying pair is jacks.
		assertEquals(0, rank(rules, c(11, CLUBS), c(3, HEARTS), c(11, HEARTS), c(8, SPADES), c(6, CLUBS)));
		assertArrayEquals(new boolean[] { T, F, T, F, F }, holds);
		// A pair of tens pays nothing, returns -1 and holds no card.
		assertEquals(-1, rank(rules, c(10, CLUBS), c(3, HEARTS), c(10, HEARTS), c(8, SPADES), c(6, CLUBS)));
		assertArrayEquals(new boolean[5], holds);
		assertEquals(0, rules.getPayout(-1, 5));

		// Two pair holds both pairs and drops the fifth card.
		assertEquals(1, rank(rules, c(4, CLUBS), c(9, HEARTS), c(4, HEARTS), c(9, SPADES), c(6, CLUBS)));
		assertArrayEquals(new boolean[] { T, T, T, T, F }, holds);
		assertEquals(2, rank(rules, c(7, CLUBS), c(7, HEARTS), c(2, HEARTS), c(7, SPADES), c(13, CLUBS)));
		assertEquals(5, rank(rules, c(7, CLUBS), c(7, HEARTS), c(2, HEARTS), c(7, SPADES), c(2, CLUBS)));
		assertEquals(6, rank(rules, c(7, CLUBS), c(7, HEARTS), c(7, DIAMONDS), c(7, SPADES), c(2, CLUBS)));
		// Four of a kind holds the four sevens and drops the two.
		assertArrayEquals(new boolean[] { T, T, T, T, F }, holds);
		assertEquals(7, rank(rules, c(5, HEARTS), c(6, HEARTS), c(7, HEARTS), c(8, HEARTS), c(9, HEARTS)));
		// A straight flush pays 50 a coin, so 150 at three coins.
		assertEquals(50 * 3, rules.getPayout(7, 3));
	}

	@Test
	public void straightsRunWithTheAceLowOrHighAndFlushesNeedOneSuit() {
		HandEvaluator rules = CardFactory.create(0);
		// The ace runs low in A-2-3-4-5 and high in 10-J-Q-K-A.
		assertEquals(3, rank(rules, c(1, CLUBS), c(2, HEARTS), c(3, HEARTS), c(4, SPADES), c(5, CLUBS)));
		assertEquals(3, rank(rules, c(12, CLUBS), c(10, HEARTS), c(1, HEARTS), c(13, SPADES), c(11, CLUBS)));
		// No run wraps around the ace.
		assertEquals(-1, rank(rules, c(12, CLUBS), c(2, HEARTS), c(1, HEARTS), c(13, SPADES), c(11, CLUBS)));
		assertEquals(4, rank(rules, c(2, CLUBS), c(9, CLUBS), c(4, CLUBS), c(13, CLUBS), c(6, CLUBS)));
		// Four clubs and one heart make no flush.
		assertEquals(-1, rank(rules, c(2, CLUBS), c(9, CLUBS), c(4, CLUBS), c(10, CLUBS), c(6, HEARTS)));
	}

	@Test
	public void jokerPokerCountsTheJokerAsWild() {
		HandEvaluator rules = CardFactory.create(1);
		// Eleven rows, from the royal at 750 a coin down to hand type 15 at 1.
		assertPayTable(rules, 11, 8, 750, 15, 1);
		assertEquals(8, rank(rules, c(10, HEARTS), c(11, HEARTS), c(1, HEARTS), c(13, HEARTS), c(12, HEARTS)));
		assertEquals(5000, rules.getPayout(8, 5));
		// Four aces and the joker are type 13, paying 200 a coin.
		assertEquals(13, rank(rules, c(1, HEARTS), c(1, CLUBS), JOKER, c(1, SPADES), c(1, DIAMONDS)));
		assertEquals(200, rules.getPayout(13, 1));
		// A royal made with the joker is type 12 at 100 a coin, apart from the natural royal, type
		// 8.
		assertEquals(12, rank(rules, c(10, SPADES), c(11, SPADES), JOKER, c(13, SPADES), c(12, SPADES)));
		assertArrayEquals(new boolean[] { T, T, T, T, T }, holds);
		assertEquals(100, rules.getPayout(12, 1));
		// Three nines and the joker make four of a kind. The nines and the joker are held and the
		// two is dropped.
		assertEquals(6, rank(rules, c(9, HEARTS), c(9, CLUBS), JOKER, c(9, SPADES), c(2, DIAMONDS)));
		assertArrayEquals(new boolean[] { T, T, T, T, F }, holds);
		// Wild cards fill a straight's gap and count toward any suit.
		assertEquals(3, rank(rules, c(4, HEARTS), c(5, CLUBS), JOKER, c(7, SPADES), c(8, DIAMONDS)));
		// The joker stands in for the five in A-2-3-4-5.
		assertEquals(3, rank(rules, c(1, HEARTS), c(2, CLUBS), JOKER, c(3, SPADES), c(4, DIAMONDS)));
		// With two threes the joker makes three of a kind. No straight is possible, since A, 3 and
		// 4 would need both the two and the five.
		assertEquals(2, rank(rules, c(1, HEARTS), c(3, CLUBS), JOKER, c(3, SPADES), c(4, DIAMONDS)));
		assertEquals(4, rank(rules, c(4, HEARTS), c(9, HEARTS), JOKER, c(12, HEARTS), c(2, HEARTS)));
		// The lowest paying pair is kings; a king beside the joker makes it.
		assertEquals(15, rank(rules, c(13, HEARTS), c(9, CLUBS), c(13, SPADES), c(2, SPADES), c(5, DIAMONDS)));
		assertEquals(15, rank(rules, c(13, HEARTS), c(9, CLUBS), JOKER, c(2, SPADES), c(5, DIAMONDS)));
		assertArrayEquals(new boolean[] { T, F, T, F, F }, holds);
		assertEquals(-1, rank(rules, c(12, HEARTS), c(9, CLUBS), c(12, SPADES), c(2, SPADES), c(5, DIAMONDS)));
		// Type 0 is not in this variant's table, so it pays 0 here.
		assertEquals(0, rules.getPayout(0, 5));
	}

	@Test
	public void acesAndFacesPaysMoreForFourAcesAndFaces() {
		HandEvaluator rules = CardFactory.create(2);
		assertPayTable(rules, 11, 8, 500, 0, 1);
		assertEquals(4000, rules.getPayout(8, 5));
		// Four aces are type 9 at 80 a coin, and the five is left unheld.
		assertEquals(9, rank(rules, c(1, HEARTS), c(1, CLUBS), c(5, CLUBS), c(1, SPADES), c(1, DIAMONDS)));
		assertArrayEquals(new boolean[] { T, T, F, T, T }, holds);
		assertEquals(80, rules.getPayout(9, 1));
		assertEquals(10, rank(rules, c(12, HEARTS), c(12, CLUBS), c(5, CLUBS), c(12, SPADES), c(12, DIAMONDS)));
		assertEquals(40, rules.getPayout(10, 1));
		// Four tens fall into type 11 at 25 a coin, below four queens, type 10, at 40.
		assertEquals(11, rank(rules, c(10, HEARTS), c(10, CLUBS), c(5, CLUBS), c(10, SPADES), c(10, DIAMONDS)));
		assertEquals(25, rules.getPayout(11, 1));
		assertEquals(5, rank(rules, c(10, HEARTS), c(10, CLUBS), c(5, CLUBS), c(10, SPADES), c(5, DIAMONDS)));
		assertArrayEquals(new boolean[] { T, T, T, T, T }, holds);
		// A pair of aces pays as type 0, holding only the aces.
		assertEquals(0, rank(rules, c(1, HEARTS), c(4, CLUBS), c(5, CLUBS), c(1, SPADES), c(9, DIAMONDS)));
		assertArrayEquals(new boolean[] { T, F, F, T, F }, holds);
	}

	@Test
	public void bonusSplitsFourOfAKindIntoAcesLowAndHighRanks() {
		HandEvaluator rules = CardFactory.create(3);
		assertPayTable(rules, 11, 8, 250, 0, 1);
		assertEquals(4000, rules.getPayout(8, 5));
		assertEquals(80, rules.getPayout(9, 1));
		// Four threes are type 17 at 40 a coin, while four nines are type 16 at 25.
		assertEquals(17, rank(rules, c(3, HEARTS), c(3, CLUBS), c(5, CLUBS), c(3, SPADES), c(3, DIAMONDS)));
		assertArrayEquals(new boolean[] { T, T, F, T, T }, holds);
		assertEquals(40, rules.getPayout(17, 1));
		assertEquals(16, rank(rules, c(9, HEARTS), c(9, CLUBS), c(5, CLUBS), c(9, SPADES), c(9, DIAMONDS)));
		assertEquals(25, rules.getPayout(16, 1));
		assertEquals(0, rank(rules, c(11, HEARTS), c(4, CLUBS), c(5, CLUBS), c(11, SPADES), c(9, DIAMONDS)));
		// As in Jacks or Better, jacks pay and tens do not.
		assertEquals(-1, rank(rules, c(10, HEARTS), c(4, CLUBS), c(5, CLUBS), c(10, SPADES), c(9, DIAMONDS)));
	}

	@Test
	public void eachVariantDealsFromItsDeck() {
		for (int variant = 0; variant < 4; variant++) {
			HandEvaluator rules = CardFactory.create(variant);
			Deck deck = new Deck(rules.getJokerCount());
			deck.shuffle();
			java.util.Set<Integer> seen = new java.util.HashSet<>();
			// Draws exactly the deck's size. The set counts distinct cards, so a size of 52 plus
			// the jokers means no card repeated.
			for (int i = 0; i < 52 + rules.getJokerCount(); i++) {
				seen.add(deck.nextCard());
			}
			assertEquals(52 + (variant == 1 ? 1 : 0), seen.size());
			// Only variant 1's deck holds the joker.
			assertEquals(variant == 1, seen.contains(JOKER));
		}
	}
}
