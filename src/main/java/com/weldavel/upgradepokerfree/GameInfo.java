/*
 * Describes each selectable game by its display name, description and icon resource, and
 * getGameList assembles four such entries.
 */
package com.weldavel.upgradepokerfree;

import java.util.Vector;

public class GameInfo {
	public String name;
	public String description;
	public int iconResId;

    /**
     * Stores the given references as they are, in public fields that callers can reassign.
     */
    GameInfo(String name, String description, int iconResId) {
    	this.name = name;
    	this.description = description;
    	this.iconResId = iconResId;
    }
    
    /**
     * Builds a new list on every call. A game's position in this list is its id for
     * CardFactory, so keep this order.
     */
    public static Vector<GameInfo> getGameList() {
    	Vector<GameInfo> gameList = new Vector<GameInfo>();
    	GameInfo jacksOrBetter = new GameInfo(
    			"Jacks or Better", 
    			"The classic video poker game. Payouts begin with a pair of jacks.",
    			R.drawable.gameicon_jacks_or_better);
    	// Each add appends to the end, so the list runs Jacks or Better, Joker Poker, Aces and
    	// Faces, Bonus at indices 0 to 3.
    	gameList.add(jacksOrBetter);
    	GameInfo jokerPoker = new GameInfo(
    			"Joker Poker",
    			"The deck includes a joker wildcard",
    			R.drawable.gameicon_joker_wild);
    	gameList.add(jokerPoker);
    	GameInfo acesAndFaces = new GameInfo(
    			"Aces and Faces",
    			"Based on Jacks or better with an increased payout for 4 of a kind with Aces & Face cards",
    			R.drawable.gameicon_aces_and_faces);
    	gameList.add(acesAndFaces);
    	GameInfo bonus = new GameInfo(
    			"Bonus",
    			"Receive a bonus for a hand with four aces",
    			R.drawable.gameicon_bonus);
    	gameList.add(bonus);
    	return gameList;
    }

}
