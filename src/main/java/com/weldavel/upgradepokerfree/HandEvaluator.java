package com.weldavel.upgradepokerfree;

/**
 * An abstract base class to determine hand types.  It provides
 * helpers that find patterns in a five-card hand and mark the
 * cards to hold.
 */
public abstract class HandEvaluator {
	/**
	 * Every helper assumes exactly five entries, filled by setCards before any other call.
	 */
	private Card[] cards = new Card[5];
	/**
	 * Set by setCards to the number of wild cards. Such cards count
	 * toward any rank in holdCount, any suit in isFlush and any gap in isStraight.
	 */
	private int wildCount;

	/**
	 * This inner class makes handling these methods a bit less messy.
	 */
	private class Card {
		/** The card rank, as defined in CardUtil. */
		public int rank;
		/** The card suit, as defined in CardUtil. */
		public int suit;
		/** True if isWild() accepts the card's rank. */
		public boolean wild;

		public void setFromCode(int cardCode) {
			this.rank = CardUtil.rank(cardCode);
			this.suit = CardUtil.suit(cardCode);
			this.wild = isWild(rank);
		}
	}

	/**
	 * Returns the payout for the specified hand type; buildHandInfo()
	 * asks for it with 1 and with 5.
	 * 
	 * @param handType the hand type
	 * @param bet the coins bet
	 * @return the payout for that hand type.
	 */
	abstract int getPayout(int handType, int bet);

	/**
	 * Decides which of the given cards to hold.
	 * 
	 * @param userCards the card codes
	 * @param holds receives the hold flag per card
	 * @return the hand type found.
	 */
	abstract int decideHolds(int[] userCards, boolean[] holds);

	/**
	 * Confirms presence of a specific card in the user's hand.
	 * @param rank
	 * @param suit
	 * @return true iff the rank and suit match a card in the hand.
	 */
	protected boolean hasCard(int rank, int suit) {
		boolean foundCard = false;
		for (int i = 0; i < 5; i++) {
			if (cards[i].rank == rank && cards[i].suit == suit) {
				foundCard = true;
				break;
			}
		}
		return foundCard;
	}

	/**
	 * Counts the cards with the specified rank and suit, optionally
	 * skipping wild cards.
	 * 
	 * @param rank to search for
	 * @param suit suit to search for
	 * @param ignoreWild true to skip wild cards
	 * @return number of occurrances of the rank.
	 */
	protected int countCards(int rank, int suit, boolean ignoreWild) {
		int count = 0;

		for (int i = 0; i < 5; i++) {
			if ((suit == cards[i].suit) && (rank == cards[i].rank)) {
				if (!ignoreWild || (ignoreWild && !cards[i].wild)) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * Set hold array entries to true for the cards with the
	 * specified rank.
	 * 
	 * @param rank
	 * @param holds
	 */
	protected void holdRank(int rank, boolean[] holds) {
		int pos = 0;
		for (pos = 0; pos < 5; pos++) {
			if (cards[pos].rank == rank) {
				holds[pos] = true;
			}
		}
	}

	/**
	 * Set all holds to true.
	 * 
	 * @param holds
	 */
	protected static void holdMadeHand(boolean[] holds) {
		for (int i = 0; i < 5; i++) {
			holds[i] = true;
		}
	}

	/**
	 * Sets the hold entries of all wild cards to true.
	 * 
	 * @param holds
	 */
	protected void holdWilds(boolean[] holds) {
		for (int i = 0; i < 5; i++) {
			if (cards[i].wild) {
				holds[i] = true;
			}
		}
	}

	/**
	 * Checks whether at least the specified number of cards have
	 * the specified rank.
	 * 
	 * @param count
	 * @param rank
	 * @return true if the rank appears at least count times.
	 */
	protected boolean hasCount(int count, int rank) {
		boolean ret = false;
		int currentCount = 0;
		int i;

		for (i = 0; i < 5; i++) {
			if (cards[i].rank == rank) {
				currentCount++;
				// The scan stops at count, so this is an at-least test: hasCount(2, r) is also
				// true for three or four of rank r.
				if (currentCount == count) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Counts the number of natural entries containing the specified
	 * rank.
	 * 
	 * @param rank
	 * @return
	 */
	protected int countNatural(int rank) {
		int ptr, count = 0;
		for (ptr = 0; ptr < 5; ptr++) {
			if (rank == cards[ptr].rank) {
				if (!cards[ptr].wild) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Checks for four aces and marks them for hold.
	 * 
	 * @param holds
	 * @return
	 */
	protected boolean holdFourAces(boolean[] holds) {
		boolean ret = false;

		// Rank 1 is the ace throughout this class.
		if (hasCount(4, 1)) {
			holdRank(1, holds);
			ret = true;
		}
		return ret;
	}

	/**
	 * Finds a rank with at least the specified number of cards,
	 * counting wild cards toward any rank, and holds it.  Aces are
	 * checked first, then ranks from kings down.
	 * 
	 * @param holds
	 * @return
	 */
	protected boolean holdCount(int count, boolean[] holds) {
		boolean ret = false;
		int rank;

		// With no wild cards the count must come from one rank alone.
		if (wildCount == 0) {
			// Aces are treated as the highest rank.
			if (hasCount(count, 1)) {
				rank = 1;
				ret = true;
			} else {
				// If nothing matches, the loop leaves rank at 1, but ret stays false so rank is
				// not used.
				for (rank = 13; rank > 1; rank--) {
					if (hasCount(count, rank)) {
						ret = true;
						break;
					}
				}
			}

			if (ret) {
				holdRank(rank, holds);
			}
		} else {
			// Make sure 1's is truly handled as highest rank value.
			if ((countNatural(1) + wildCount) >= count) {
				rank = 1;
				ret = true;
			} else {
				// Search for matching ranks.
				for (rank = 13; rank > 1; rank--) {
					if ((countNatural(rank) + wildCount) >= count) {
						ret = true;
						break;
					}
				}
			}

			if (ret) {
				holdRank(rank, holds);
				holdWilds(holds);
			}
		}

		return ret;
	}

	/**
	 * Finds three of a kind, holds the three matching cards.
	 * 
	 * @param holds
	 * @return
	 */
	protected boolean holdThreeKind(boolean[] holds) {
		return holdCount(3, holds);
	}

	/**
	 * Finds four of a kind, holds the four matching cards.
	 * 
	 * @param holds
	 * @return
	 */
	protected boolean holdFourOfKind(boolean[] holds) {
		return holdCount(4, holds);
	}

	/**
	 * Finds five of a kind, holds the five matching cards.
	 * 
	 * @param holds
	 * @return
	 */
	protected boolean holdFiveOfKind(boolean[] holds) {
		return holdCount(5, holds);
	}

	/**
	 * Checks for four of a kind among ranks 4 down to 2 and holds
	 * the four cards.  Higher ranks are preferred.
	 * 
	 * @param holds
	 * @return
	 */
	protected boolean holdFourSmall(boolean[] holds) {
		boolean ret = false;

		for (int rank = 4; rank >= 2; rank--) {
			if (hasCount(4, rank)) {
				holdRank(rank, holds);
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Checks for four of a kind among ranks 13 down to 5 and holds
	 * the four cards.  Higher ranks are preferred.
	 * 
	 * @param holds
	 * @return
	 */
	protected boolean holdFourBig(boolean[] holds) {
		boolean ret = false;

		for (int rank = 13; rank >= 5; rank--) {
			if (hasCount(4, rank)) {
				holdRank(rank, holds);
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Confirms that the player is holding four faces, then holds
	 * the four face-cards in the hold array.  Aces are not included.
	 * 
	 * @param holds
	 * @return
	 */
	protected boolean holdFourFaces(boolean[] holds) {
		boolean ret = false;

		for (int rank = 13; rank >= 11; rank--) {
			if (hasCount(4, rank)) {
				holdRank(rank, holds);
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Tests for Royal Flush.
	 * 
	 * @return if this is a royal flush.
	 */
	protected boolean hasRoyal() {
		boolean ret = false;
		for (int suit = 0; suit < 4; suit++) {
			if (hasCard(1, suit) && hasCard(10, suit) && hasCard(11, suit)
					&& hasCard(12, suit) && hasCard(13, suit)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Tests for a royal flush completed by wild cards.
	 * 
	 * @return true if the royal cards of one suit plus the wild
	 * cards make five.
	 */
	protected boolean hasWildRoyal() {
		// Without wild cards this returns false; hasRoyal covers that case.
		if (wildCount > 0) {
			for (int suit = 0; suit < 4; suit++) {
				int aces = countCards(1, suit, false);
				if (aces > 1) {
					return false;
				}
				int found = (aces == 1) ? 1 : 0;
				for (int rank = 10; rank <= 13; rank++) {
					int n = countCards(rank, suit, false);
					if (n > 1) {
						return false;
					}
					if (n == 1) {
						found++;
					}
				}
				// For example, natural ace, king and queen of one suit plus two wild cards give 3 +
				// 2 = 5.
				if (found + wildCount == 5) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks for a flush; wild cards count toward any suit.
	 * 
	 * @return
	 */
	protected boolean isFlush() {
		boolean ret = false;

		if (wildCount > 0) {
			for (int suit = 0; suit < 4; suit++) {
				int count = 0;
				for (int i = 0; i < 5; i++) {
					// A wild card counts toward every suit.
					if (cards[i].suit == suit || cards[i].wild) {
						count++;
					}
				}
				if (count == 5) {
					ret = true;
					break;
				}
			}
		} else {
			ret = ((cards[0].suit == cards[1].suit)
					&& (cards[0].suit == cards[2].suit)
					&& (cards[0].suit == cards[3].suit) && (cards[0].suit == cards[4].suit));
		}

		return ret;
	}

	/**
	 * Checks whether any card in the hand has the specified rank.
	 * 
	 * @param rank
	 * @return
	 */
	private boolean hasRank(int rank) {
		boolean ret = false;
		int i;

		for (i = 0; i < 5; i++) {
			if (rank == cards[i].rank) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Holds a pair of aces, or a single natural ace plus the one wild
	 * card; otherwise the same for ranks from 13 down to the
	 * specified rank.
	 * 
	 * @param rank
	 * @param holds
	 * @return
	 */
	protected boolean holdPairOrHigh(int rank, boolean[] holds) {
		boolean ret = true;

		if (hasCount(2, 1)) {
			holdRank(1, holds);
		} else if (wildCount == 1 && 1 == countNatural(1)) {
			holdRank(1, holds);
			holdWilds(holds);
		} else {
			int i;
			for (i = 13; i >= rank; i--) {
				if (hasCount(2, i)) {
					holdRank(i, holds);
					break;
				} else if (wildCount == 1 && 1 == countNatural(i)) {
					holdRank(i, holds);
					holdWilds(holds);
					break;
				}
			}
			// When no rank matched, the loop ends with i at rank - 1.
			if (i < rank) {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Tests for three of a kind plus a pair of another rank, or,
	 * with one wild card, two natural pairs.
	 */
	protected boolean hasFullHouse() {
		boolean ret = false;
		int trip = -1, i, pair = -1;
		if (wildCount == 0) {
			for (i = 1; i <= 13; i++) {
				// The lowest rank with at least three cards is taken as the trip. The pair must be
				// a different rank.
				if (hasCount(3, i)) {
					trip = i;
					break;
				}
			}
			if (trip != -1) {
				for (i = 1; i <= 13; i++) {
					if (i != trip && hasCount(2, i)) {
						ret = true;
						break;
					}
				}
			}
		} else if (wildCount == 1) {
			// Needs two ranks with exactly two natural cards each.
			for (i = 1; i <= 13; i++) {
				// Only an exact count of two natural cards qualifies. The first such rank is stored
				// and the second completes the test.
				if (2 == countNatural(i)) {
					if (pair != -1) {
						ret = true;
						break;
					}
					pair = i;
				}
			}
		}
		return ret;
	}

	/**
	 * Holds two pairs if present, aces first and then from kings down.
	 * With two wild cards, those and up to two natural aces are
	 * marked first.
	 */
	protected boolean holdTwoPair(boolean[] holds) {
		boolean ret = false;

		// With two wild cards, the wild cards and up to two natural aces are marked before the pair
		// search. The pair search below can add further holds.
		if (wildCount == 2) {
			holdWilds(holds);
			holdAces(holds);
		}

		int highRank;

		if (hasCount(2, 1)) {
			highRank = 1;
		} else {
			highRank = -1;
		}

		// Aces, when paired, are taken as the higher pair. Otherwise the two highest paired ranks
		// from 13 down are held.
		for (int i = 13; i > 1; i--) {
			if (hasCount(2, i)) {
				if (highRank != -1) {
					holdRank(highRank, holds);
					holdRank(i, holds);
					ret = true;
					break;
				} else {
					highRank = i;
				}
			}
		}

		return ret;
	}

	/**
	 * Holds up to two natural aces.
	 */
	private void holdAces(boolean holds[]) {
		int i, count = 0;
		for (i = 0; i < 5; i++) {
			if (cards[i].rank == 1 && !cards[i].wild) {
				holds[i] = true;
				count++;
				if (count >= 2) {
					return;
				}
			}
		}
		for (int j = 13; j > 1; j--) {
			for (i = 0; i < 5; i++) {
				if (cards[i].rank == 1 && !cards[i].wild) {
					holds[i] = true;
					count++;
					if (count >= 2) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Tests for a straight; wild cards may fill gaps.
	 * 
	 * @return
	 */
	protected boolean isStraight() {
		boolean ret = false;

		if (wildCount == 0) {
			int i;
			// Ace-high straight: A, 10, J, Q, K.
			if (hasRank(1) && hasRank(10) && hasRank(11)
					&& hasRank(12) && hasRank(13)) {
				ret = true;
			} else {
				for (i = 0; i < 5; i++) {
					// A card of rank r from 5 up needs r-1 through r-4. Rank 5 checks 4 down to 1,
					// so A-2-3-4-5 counts.
					if ((cards[i].rank >= 5)
							&& hasRank(cards[i].rank - 1)
							&& hasRank(cards[i].rank - 2)
							&& hasRank(cards[i].rank - 3)) {
						if (hasRank(cards[i].rank - 4)) {
							ret = true;
							break;
						}
					}
				}
			}

		} else {
			int natural, naturalAces;
			if ((naturalAces = countNatural(1)) > 1) {
				// A duplicated natural rank rules out a straight.
				return false;
			} else if (naturalAces == 1) {
				int naturalCount = 0;
				for (int i = 10; i <= 13; i++) {
					if ((natural = countNatural(i)) > 1) {
						return false;
					} else if (natural == 1) {
						naturalCount++;
					}
				}

				// Test for a high straight.
				if (naturalCount + wildCount == 4) {
					ret = true;
				}
			}

			if (!ret) {
				for (int i = 0; i < 5; i++) {
					if (!cards[i].wild && cards[i].rank >= 5) {
						int ur0 = countNatural(cards[i].rank - 1);
						int ur1 = countNatural(cards[i].rank - 2);
						int ur2 = countNatural(cards[i].rank - 3);
						int ur3 = countNatural(cards[i].rank - 4);
						if ((ur0 > 1) || (ur1 > 1)
								|| (ur2 > 1) || (ur3 > 1)) {
							// A duplicated natural rank rules out a straight.
							break;
						}
						int naturalCount = 0;
						naturalCount += (ur0 == 1) ? 1 : 0;
						naturalCount += (ur1 == 1) ? 1 : 0;
						naturalCount += (ur2 == 1) ? 1 : 0;
						naturalCount += (ur3 == 1) ? 1 : 0;
						// The rank-r card plus four neighbours make five. For example, natural 9,
						// 8, 6 with two wild cards gives 2 + 2 = 4 beside the 9.
						if (naturalCount + wildCount == 4) {
							ret = true;
							break;
						}
					}
				}
				if (!ret) {
					// Natural cards all below five start no search above: wild cards fill the
					// rest of ace to five, as in A, 2, 3, 4 with one wild card.
					int naturalCount = 0;
					for (int r = 1; r <= 5; r++) {
						naturalCount += (countNatural(r) == 1) ? 1 : 0;
					}
					ret = (naturalCount + wildCount == 5);
				}
			}
		}
		return ret;
	}

	/**
	 * Decides whether a card of the specified rank counts as wild.
	 * 
	 * @param rank the card rank
	 * @return true iff cards of this rank are wild
	 */
	abstract boolean isWild(int rank);

	/**
	 * Returns a HandInfo object for the specified pay table row.
	 * 
	 * @param row
	 * @return HandInfo instance
	 */
	abstract HandInfo getPayTableRow(int row);

	/**
	 * Builds a HandInfo holding the hand type and its values from
	 * getPayout() for 1 and 5.
	 * 
	 * @param handType
	 * @return HandInfo instance
	 */
	protected HandInfo buildHandInfo(int handType) {
		HandInfo info = new HandInfo();
		info.handType = handType;
		// getPayout is asked for the same hand type with 1 and with 5.
		info.oneCoinPay = getPayout(handType, 1);
		info.fiveCoinPay = getPayout(handType, 5);
		return info;
	}

	/**
	 * Indicates the number of jokers in the deck.
	 * 
	 * @return joker count.
	 */
	abstract int getJokerCount();

	abstract int getPayTableSize();
	
	/**
	 * Returns the name of this hand evaluator.
	 * 
	 * @return the name of this hand evaluator
	 */
	abstract String getName();

	/**
	 * A hand type together with its two payouts.
	 */
	public class HandInfo {
		public int handType;
		public int oneCoinPay;
		public int fiveCoinPay;
	}
	
	/**
	 * Constructor creates the basic array.
	 */
	public HandEvaluator() {
		for (int i = 0; i < 5; i++) {
			cards[i] = new Card();
		}
	}
	
	/**
	 * Assigns new cards to the local hand, counts the wild cards
	 * and clears the hold flags.
	 * 
	 * @param c per card.
	 * @param holds flags to clear.
	 */
	protected void setCards(int c[], boolean holds[]) {
		int i;
		
		// Reset for each hand. All holds are cleared here, so the hold helpers only ever set
		// entries to true.
		wildCount = 0;
		for (i = 0; i < 5; i++) {
			// c and holds must each have at least five entries.
			cards[i].setFromCode(c[i]);
			if (cards[i].wild) {
				wildCount++;
			}
			holds[i] = false;
		}	
	}
}
