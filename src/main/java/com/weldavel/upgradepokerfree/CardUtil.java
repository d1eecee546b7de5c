package com.weldavel.upgradepokerfree;

public class CardUtil {
	/*
	 * Cards are encoded by index 1-52,
	 * thirteen consecutive indices per suit.
	 */
	public static int rank(int card) {
		// Gives rank 1-13, e.g. card 27 gives rank 1. Jokers (-1, -2) come back unchanged.
		while (card > 13) {
			card -= 13;
		}
		return card;
	}
	
	public static int suit(int card) {
		// returns the suit index 0-3, one per block of thirteen cards
		return card <= 13 ? 0 : (card <= 26 ? 1 : (card <= 39 ? 2 : 3));
	}
	
	/**
	 * Jokers use -1 and -2, outside the 1-52 range.
	 */
	static boolean isJoker(int card) {
		return (card == -1 || card == -2);
	}
}
