/*
 * Holds a player's name and stored credits, which start at 500000, and reads and writes them as a
 * UTF name followed by two ints in the same order.
 */
package com.weldavel.upgradepokerfree;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PlayerProfile {
	public String name;
	public int credits;
	public int peakCredits;
	
	PlayerProfile(String name)
	{
		if(name.equals("")) //no name given, use a default
		{
			this.name = "Player";
		}
		else
		{
			this.name = name;
		}
		credits = 500000;
		peakCredits = credits;
		
	}
	
	
	/**
	 * The stream must be positioned at a name written by writeTo.
	 */
	PlayerProfile(DataInputStream input) throws IOException
	{
		name = input.readUTF();
		credits = input.readInt();
		peakCredits = input.readInt();
	}
	
	
	public void resetCredits()
	{
		// peakCredits is left unchanged.
		credits = 500000;
	}
	
	public void writeTo(DataOutputStream output) throws IOException
	{
		output.writeUTF(name);
		output.writeInt(credits);
		output.writeInt(peakCredits);
	}
	
}
