/*
 * Applies Bonus Poker rules on top of HandEvaluator. decideHolds classifies a hand, marks the
 * cards to keep through the base helpers, and returns a hand code. getPayout turns a code and bet
 * into coins through payPerCoin, and getPayTableRow lists the codes from best to worst. Codes 9,
 * 17 and 16 come from holdFourAces, holdFourSmall and holdFourBig, and code 6 has no pay here.
 */
package com.weldavel.upgradepokerfree;

public class BonusPokerGame extends HandEvaluator {
	
	@Override
	public String getName() {
		return "Bonus Poker";
	}

	/**
	 * Any code not listed, including 6 and -1, pays 0.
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
		case 7: // Straight flush
			ret = 50;
			break;
		case 8: // Royal flush
			ret = 250;
			break;
		case 16:
			ret = 25;
			break;
		case 9: // Four aces
			ret = 80;
			break;
		case 17:
			ret = 40;
			break;
		}
		return ret;
	}

	@Override
	public int getPayout(int handType, int bet) {
		int ret = 0;
		// A royal at a bet of 5 pays 4000 instead of 250*5=1250; a bet of 3 still pays 750.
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
		// Runs first so that every check that follows evaluates this hand.
		setCards(cards, holds);
		boolean bflush = isFlush();
		boolean bstraight = isStraight();
		// Flush checks come first so a royal or straight flush outranks the four-of-a-kind codes.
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
		
		// Keep 4 aces
		if (holdFourAces(holds)) {
			return 9;
		}
		else if (holdFourSmall(holds)) {
			return 17;
		}
		else if (holdFourBig(holds)) {
			return 16;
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
		// Returned when nothing qualifies; getPayout maps -1 to 0.
		return -1;
	}
	
	@Override
	public HandInfo getPayTableRow(int row) {
		// Rows run from the top pay to the lowest, and any other row gives null.
		switch (row) {
		case 0:
			return buildHandInfo(8);
		case 1:
			return buildHandInfo(7);
		case 2:
			return buildHandInfo(9);
		case 3:
			return buildHandInfo(17);
		case 4:
			return buildHandInfo(16);
		case 5:
			return buildHandInfo(5);
		case 6:
			return buildHandInfo(4);
		case 7:
			return buildHandInfo(3);
		case 8:
			return buildHandInfo(2);
		case 9:
			return buildHandInfo(1);
		case 10:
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
		// Matches the 11 indexes getPayTableRow accepts.
		return 11;
	}

}
