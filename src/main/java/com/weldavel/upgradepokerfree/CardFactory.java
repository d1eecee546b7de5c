/*
 * Maps a variant number to its evaluator: 0 Jacks or Better, 1 Joker Poker, 3 Bonus Poker, and any
 * other number, 2 included, Aces and Faces; nameOf builds one only to read its name.
 */
package com.weldavel.upgradepokerfree;

public class CardFactory {
	public static HandEvaluator create(int variant) {
		HandEvaluator result;
		
		switch(variant) {
		case 0 : 	result = new JacksOrBetterGame(); 	break;
		case 1 :	result = new JokerPokerGame(); 		break;
		case 3 : result = new BonusPokerGame(); break;
		default : result = new AcesAndFaces(); break;
		}
		
		return result;
	}
	
	public static String nameOf(int variant) { 
		HandEvaluator variantObj = CardFactory.create(variant);
		return (variantObj == null) ? "" : variantObj.getName();
	}
}
