/*
 * Scores and pays the Aces and Faces variant. decideHolds loads the cards with setCards, tests
 * made hands from best paying down, marks the cards to keep in holds and returns a ranking number.
 * getPayout turns that ranking and the bet into a payout through payPerCoin, and getPayTableRow
 * lists the rankings in descending pay order for display. Ranking 6 has neither a pay nor a table
 * row, and isWild and getJokerCount report no wild cards or jokers.
 */
package com.weldavel.upgradepokerfree;

public class AcesAndFaces extends HandEvaluator {

	// payout multiplier per hand ranking
	private static int payPerCoin(int rank) {
		switch (rank) {
		case 0 :  		return 1;
		case 1 : 		return 2;
		case 2 : 		return 3;
		case 3 : 		return 4;
		
		case 4 : 		return 5;
		
		case 5 : 		return 8;
		case 7: return 50;
		case 8:	return 500;
		case 9: 	return 80;
		case 10: return 40;
		case 11: 	return 25;
		}
		
		return 0;
	}
	
	
	/**
	 * Only a royal flush (8) at a five-coin bet pays the flat 4000, instead of 500 × 5 = 2500;
	 * rankings without a case, such as 6 or -1, pay 0.
	 */
	@Override
	public int getPayout(int ranking, int bet) {
		return (ranking == 8 && bet == 5) ? 
				4000 : (payPerCoin(ranking) * bet);
	}

	/**
	 * Returns -1 when nothing is worth holding. Four faces is tested ahead of plain four of a
	 * kind, so when both would match, ranking 10 at 40 per coin wins over 11 at 25.
	 */
	@Override
	public int decideHolds(int[] cards, boolean[] holds) {
		int result = 11;
		
		setCards(cards, holds);
		
		boolean flush = isFlush();
		boolean straight = isStraight();
		
		if (flush && hasRoyal()) {
			// royal flush
			holdMadeHand(holds);
			result = 8;
		}
		else if (holdFourAces(holds)) {
			result = 9;
		}
		else if (flush && straight) {
			// straight flush
			holdMadeHand(holds);
			result = 7;
		}
		else if (holdFourFaces(holds)) {
			result = 10; 
		}
		else if (holdFourOfKind(holds)) {
			result = 11; 
		}
		else if (hasFullHouse()) {
			holdMadeHand(holds);
			result = 5;
		}
		else if (flush) {
			// flush
			holdMadeHand(holds);
			result = 4; 
		}		
		else if (straight) {
			// straight
			holdMadeHand(holds);
			result = 3; 
		}		
		else {
			// at this point we've already covered all the 4-card hands
			if (holdThreeKind(holds)) {
				result = 2; 
			}
			else if (holdTwoPair(holds)) {
				result = 1;
			}
			else if (holdPairOrHigh(11, holds)) {
				result = 0; 
			}
			else {
				result = -1;
			}
		}
		
		return result;
	}
	
	// maps a pay table row to the info of its hand ranking
	@Override
	public HandInfo getPayTableRow(int row) {
		HandInfo info;
		
		// Rows 0 to 10 follow pay per coin from 500 down to 1, so row 3 is ranking 10 at 40; any
		// other row gives null.
		switch (row) {
		case 0: 
			info = buildHandInfo(8);
			break;
		case 1:
			info = buildHandInfo(9);
			break;
		case 2: 
			info = buildHandInfo(7);
			break;
		case 3:
			info = buildHandInfo(10);
			break;
		case 4:
			info = buildHandInfo(11);
			break;
		case 5: 
			info = buildHandInfo(5);
			break;
		case 6: 
			info = buildHandInfo(4);
			break;
		case 7: 
			info = buildHandInfo(3);
			break;
		case 8: 
			info = buildHandInfo(2);
			break;
		case 9: 
			info = buildHandInfo(1);
			break;
		case 10: 
			info = buildHandInfo(0);
			break;
		default:
			info = null;
			break;
		}
		
		return info;
	}

	@Override
	public String getName() {
		return "Aces and Faces";
	}

	@Override
	public int getPayTableSize() {
		return 11;
	}

	@Override
	boolean isWild(int rank) {
		return false;
	}

	@Override
	public int getJokerCount() {
		return 0;
	}
}
