package com.weldavel.upgradepokerfree;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Cards 1 to 52 plus up to two jokers, valued -1 and -2.
 */
public class Deck {
	private ArrayList<Integer> cards;
	private int nextIndex;
	
	public Deck(int jokerCount)
	{
		cards = new ArrayList<Integer>();
		for (int i=1; i<=52; i++) { // add in the 52 cards
			cards.add(i);
		}
		
		// A jokerCount above 2 still adds only two jokers.
		if (jokerCount >= 1) {	
			cards.add(-1); // add one Joker
		}

		if (jokerCount >= 2) {
			cards.add(-2); // add the other Joker
		}
	}

	public void shuffle() {
		Collections.shuffle(cards);

		// Dealing restarts from the top after every shuffle.
		nextIndex = 0;
	}

	public int nextCard() {
		// Reading past the last card throws IndexOutOfBoundsException.
		return cards.get(nextIndex++);
	}
}
