/*
 * Applies Jacks or Better rules on top of HandEvaluator. decideHolds loads the hand, tests made
 * hands from strongest to weakest, marks holds through base helpers, and returns codes 0-8, or -1
 * when nothing qualifies. getPayout prices a code per coin, and getPayTableRow orders the codes
 * for display.
 */
package com.weldavel.upgradepokerfree;

public class JacksOrBetterGame extends HandEvaluator {
	
	@Override
	public String getName() {
		return "Jacks or Better";
	}

	/**
	 * Any code outside 0-8, including -1, pays 0.
	 */
	private static int payPerCoin(int hand) {
		int ret = 0;
		switch (hand) {
		case 0: // Pair
			ret = 1;
			break;
		case 1: // Two pair
			ret = 2;
			break;
		case 2: // Three of a kind
			ret = 3;
			break;
		case 3: // Straight
			ret = 4;
			break;
		case 4: // Flush
			ret = 6;
			break;
		case 5: // Full House
			ret = 9;
			break;
		case 6: // 4 of a kind
			ret = 25;
			break;
		case 7: // Straight flush
			ret = 50;
			break;
		case 8: // Royal flush
			ret = 250;
			break;
		}
		return ret;
	}

	@Override
	public int getPayout(int handType, int bet) {
		int ret = 0;
		// A royal at a bet of 5 pays 4000 rather than 250*5=1250.
		if (handType == 8 && bet == 5) {
			ret = 4000;
		}
		else {
			ret = payPerCoin(handType) * bet;
		}
		return ret;
	}

	@Override
	public int decideHolds(int[] cards, boolean[] holds) {
		// Must come first, because isFlush, isStraight and the hold helpers read the cards it
		// sets.
		setCards(cards, holds);
		boolean bflush = isFlush();
		boolean bstraight = isStraight();
		// Runs the flush branch before four of a kind so royal and straight flush codes take
		// precedence.
		if (bflush) {
			if (hasRoyal()) {
				holdMadeHand(holds);
				return 8;
			}
			else if (bflush && bstraight) {
				holdMadeHand(holds);
				return 7;
			}
		} 
		// The hold helpers mark their own cards and return true on a match, while made hands go
		// through holdMadeHand.
		if (holdFourOfKind(holds)) {
			return 6;
		}
		else if (hasFullHouse()) {
			holdMadeHand(holds);
			return 5;
		} 
		else if (bflush) {
			holdMadeHand(holds);
			return 4;
		}
		else if (bstraight) {
			holdMadeHand(holds);
			return 3;
		}
		else {
			if (holdThreeKind(holds)) {
				return 2;
			}
			else if (holdTwoPair(holds)) {
				return 1;
			}
			else if (holdPairOrHigh(11, holds)) { // Bof. Jack or better
				return 0;
			}
		}
		return -1;
	}

	@Override
	public HandInfo getPayTableRow(int row) {
		// Row 0 is the royal flush and row 8 is the pair; any other row gives null.
		switch (row) {
		case 0:
			return buildHandInfo(8);
		case 1:
			return buildHandInfo(7);
		case 2:
			return buildHandInfo(6);
		case 3:
			return buildHandInfo(5);
		case 4:
			return buildHandInfo(4);
		case 5:
			return buildHandInfo(3);
		case 6:
			return buildHandInfo(2);
		case 7:
			return buildHandInfo(1);
		case 8:
			return buildHandInfo(0);
		}
		return null;
	}

	@Override
	boolean isWild(int rank) {
		return false;
	}

	@Override
	public int getJokerCount() {
		return 0;
	}

	@Override
	public int getPayTableSize() {
		// Matches the 9 indexes getPayTableRow accepts.
		return 9;
	}

}
