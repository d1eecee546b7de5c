/*
 * Applies Joker Poker rules on top of HandEvaluator. The deck carries one joker, and isWild treats
 * ranks -1 and -2 as wild. decideHolds picks one code in priority order and marks holds, and
 * getPayout prices it. Codes 13 and 12 come from holdFiveOfKind and hasWildRoyal, and code 15
 * covers the lowest paying hand from holdPairOrHigh(13).
 */
package com.weldavel.upgradepokerfree;

public class JokerPokerGame extends HandEvaluator {
	
	@Override
	public String getName() {
		return "Joker Poker";
	}

	/**
	 * No pair code 0 is listed, so it pays 0, as does -1.
	 */
	private static int payPerCoin(int hand) {
		int ret = 0;
		switch (hand) {
		case 1: // Two pair
			ret = 1;
			break;
		case 2: // Three of a kind
			ret = 2;
			break;
		case 3: // Straight
			ret = 3;
			break;
		case 4: // Flush
			ret = 5;
			break;
		case 5: // Full House
			ret = 7;
			break;
		case 6: // 4 of a kind
			ret = 17;
			break;
		case 7: // Straight flush
			ret = 50;
			break;
		case 12:
			ret = 100;
			break;
		case 13: // Five of a kind
			ret = 200;
			break;
		case 8: // Royal flush
			ret = 750;
			break;
		case 15: // King or better
			ret = 1;
			break;
		}
		return ret;
	}

	@Override
	public int getPayout(int handType, int bet) {
		int ret = 0;
		// A royal at a bet of 5 pays 5000 rather than 750*5=3750.
		if (handType == 8 && bet == 5) {
			ret = 5000;
		}
		else {
			ret = payPerCoin(handType) * bet;
		}
		return ret;
	}

	@Override
	public int decideHolds(int[] cards, boolean[] holds) {
		// Starts at -1 so a hand that matches nothing returns -1 and pays 0.
		int hand = -1;
		setCards(cards, holds);
		boolean bflush = isFlush();
		boolean bstraight = isStraight();
		// Checks the natural royal before five of a kind and hasWildRoyal, so a natural royal
		// always gets code 8.
		if (bflush && hasRoyal()) {
			holdMadeHand(holds);
			hand = 8;
		}
		else if (holdFiveOfKind(holds)) {
			hand = 13;
		}
		else if (hasWildRoyal()) {
			holdMadeHand(holds);
			hand = 12;
		}
		else if (bflush && bstraight) {
			holdMadeHand(holds);
			hand = 7;
		}
		else if (holdFourOfKind(holds)) {
			hand = 6;
		}
		else if (hasFullHouse()) {
			holdMadeHand(holds);
			hand = 5;
		} 
		else if (bflush) {
			holdMadeHand(holds);
			hand = 4;
		}
		else if (bstraight) {
			holdMadeHand(holds);
			hand = 3;
		}
		else {
			if (holdThreeKind(holds)) {
				hand = 2;
			}
			else if (holdTwoPair(holds)) {
				hand = 1;
			}
			else if (holdPairOrHigh(13, holds)) { // King or better
				hand = 15;
			}
		}
		return hand;
	}
	
	

	@Override
	public HandInfo getPayTableRow(int row) {
		switch (row) {
		case 0:
			return buildHandInfo(8);
		case 1:
			return buildHandInfo(13);
		case 2:
			return buildHandInfo(12);
		case 3:
			return buildHandInfo(7);
		case 4:
			return buildHandInfo(6);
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
			return buildHandInfo(15);
		}
		return null;
	}

	@Override
	boolean isWild(int rank) {
		// Matches the -1 and -2 values that Deck adds for jokers.
		return -1 == rank || -2 == rank;
	}

	@Override
	public int getJokerCount() {
		return 1;
	}

	@Override
	public int getPayTableSize() {
		return 11;
	}

}
