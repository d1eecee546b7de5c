/*
 * Maps the integer hand codes used across the game to display names. Each code from 0 to 23 has
 * its own name, and the order of the cases does not affect the result.
 */
package com.weldavel.upgradepokerfree;

public final class HandNames
{
	
	public static String getHandName(int hand)
	{
		switch(hand)
		{
		case 8:
			return "Royal Flush";
		case 9:
			return "Four Aces";
		case 10:
			return "Four J/Q/K";
		case 18:
			return "Four Aces Plus 2/3/4";
		case 7:
			return "Straight Flush";
		case 19:
			return "Four 2/3/4 Plus A/2/3/4";
		case 6:
			return "Four of a Kind";
		case 11:
			return "Four TWO-TEN";
		case 5:
			return "Full House";
		case 3:
			return "Straight";
		case 16:
			return "Four 5 through Kings";
		case 17:
			return "Four 2/3/4";
		case 2:
			return "Three of a Kind";
		case 4:
			return "Flush";
		case 1:
			return "Two Pair";
		case 0:
			return "Jacks or Better";
		case 15:
			return "Kings or Better";
		case 21:
			return "Tens or Better";
		case 14:
			return "Four Deuces";
		case 20:
			return "4 Deuces & Joker";
		case 13:
			return "Five of a Kind";
		case 12:
			return "Wild Royal Flush";
		case 22:
			return "Four Sevens";
		case 23:
			return "Four Aces or Eights";
		default:
			// Any code outside 0 to 23 gives an empty name.
			return "";
		}
	}
}
