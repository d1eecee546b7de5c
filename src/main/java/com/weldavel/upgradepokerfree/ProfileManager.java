/*
 * Keeps the list of player profiles and which one is selected. Each slot owns a profile file, made
 * of a version int and the profile, plus a game save file whose name is "save_" followed by the
 * profile file's name. An index file, "profiles", lists the slot file names and is rewritten when
 * a slot is added or deleted, while renames, saves and resets rewrite only that profile's file.
 * Most selected-profile methods index the list directly, so a valid selection must exist first. -1
 * means no selection, as after construction or deletion.
 */
package com.weldavel.upgradepokerfree;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ProfileManager {
	
	private class SaveSlot
	{
		private String fileName;
		public PlayerProfile profile;
		
		SaveSlot(String name)
		{
			//Gets the save file name ready 
			Random rand = new Random();
			
			// An empty name becomes "Player" inside the profile, but the file name still starts
			// with the raw name.
			profile = new PlayerProfile(name);
			do //pick a file name that is not taken yet
			{
				// The name "a/b" with a time of 123 and a random value of 45 gives "a_b_12345".
				// The loop repeats until no file of that name exists.
				fileName = name.replace('/', '_') + "_" + Long.toString(System.currentTimeMillis())
					+ Integer.toString(rand.nextInt(9999999));
			}
			while(context.getFileStreamPath(fileName).exists());
			
		}
		
		/**
		 * Reads one file name from the index stream and then opens that profile's own file.
		 * profile is left null when the file is missing or unreadable.
		 */
		public SaveSlot(DataInputStream input) throws IOException
		{
			fileName = input.readUTF();
			FileInputStream stream;
			try 
			{
				stream = context.openFileInput(fileName);
				try (DataInputStream inputStream = new DataInputStream(stream))
				{
					@SuppressWarnings("unused")
					int ver = inputStream.readInt(); //again, ignored, but here if its ever needed
					profile = new PlayerProfile(inputStream);
				}
				catch(IOException e)
				{
					profile = null;
					e.printStackTrace();
				}
				
			}
			catch(FileNotFoundException e)
			{
				profile = null;
			}
		}
		
		public String getSaveFileName()
		{
			return "save_" + fileName;
		}
		
		public void deleteSaveFile()
		{
			context.deleteFile(getSaveFileName());
		}
		
		public void writeProfile()
		{
			FileOutputStream stream;
			try {
				// Mode 0 replaces the old profile file, which then holds version 1 followed by the
				// profile.
				stream = context.openFileOutput(fileName, 0);
				try (DataOutputStream output = new DataOutputStream(stream))
				{
					output.writeInt(1);
					profile.writeTo(output);
					output.flush();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				
			}
			catch (FileNotFoundException e) 
			{
				
			}
			
		}
		
	}
	
	private Context context;
	
	private ArrayList<SaveSlot> profiles = new ArrayList<SaveSlot>();
	private int selectedIndex;
	public ProfileManager(Context context)
	{
		this.context = context;
		selectedIndex = -1;
		loadProfileList();
		
	}
	
	//writes the list of profile file names
	private void saveProfileList()
	{
		try 
		{
			FileOutputStream stream = context.openFileOutput("profiles", 0);
			try (DataOutputStream output = new DataOutputStream(stream))
			{
				int ver, count;
				count = profiles.size();
				ver = 1;
				output.writeInt(ver);
				output.writeInt(count);
				for(int i = 0; i < count; i++)
				{
					SaveSlot slot = profiles.get(i);
					output.writeUTF(slot.fileName);
				}
				output.flush();
				
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		catch(FileNotFoundException e)
		{
					
		}
	}
	
	private void loadProfileList()
	{
		// Cleared first, so a missing index or one with another version leaves the list empty.
		profiles.clear();
		try 
		{
			FileInputStream stream = context.openFileInput("profiles");
			try (DataInputStream input = new DataInputStream(stream))
			{
				int ver = input.readInt();
				if(1 == ver)
				{
					int count = input.readInt();
					for(int i = 0; i < count; i++)
					{
						SaveSlot p = new SaveSlot(input);
						// A slot whose profile file is missing or unreadable is left out.
						if(p.profile != null)
						{
							profiles.add(p);
						}
					}
				}
				
				
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		catch(FileNotFoundException e)
		{
					
		}
	}
	
	public int getProfileCount()
	{
		return profiles.size();
	}
	
	public void setSelectedIndex(int pos)
	{
		selectedIndex = pos;
	}
	
	public void addProfile(String name)
	{
		SaveSlot slot = new SaveSlot(name);
		// The new slot's index is taken before it is added, which makes it the selection.
		selectedIndex = profiles.size();
		profiles.add(slot);
		slot.writeProfile();
		saveProfileList();
	}
	
	public void renameSelected(String name)
	{
		if(name.length() > 0)
		{
			SaveSlot slot = profiles.get(selectedIndex);
			slot.profile.name = name;
			slot.writeProfile();
		}
	}
	
	public boolean deductCredits(int amount)
	{
		PlayerProfile prof = profiles.get(selectedIndex).profile;
		// A bet equal to the whole balance is allowed and leaves 0. On failure the balance is
		// unchanged.
		if(amount <= prof.credits)
		{
			prof.credits -= amount;
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public SpannableString[] getProfileLabels()
	{	
		int size = profiles.size();
		String profName;
		SpannableString[] names = new SpannableString[size];
		for(int i = 0; i < size; i++)
		{
			PlayerProfile p = profiles.get(i).profile;
			profName = p.name;
			names[i] = new SpannableString(profName + "\n" + MoneyFormatter.formatMoney(p.credits));
			// Only the name, the text before the newline, is set bold.
			names[i].setSpan(new StyleSpan(Typeface.BOLD), 0, profName.length(), 0);
		}
		
		return names;
	}
	
	public boolean hasSelection()
	{
		return selectedIndex >= 0;
	}
	
	public String getSelectedName()
	{
		return profiles.get(selectedIndex).profile.name;
	}
	
	public void addCredits(int credits)
	{
		if(credits != 0)
		{
			PlayerProfile p = profiles.get(selectedIndex).profile;
			p.credits += credits;
		}
	}
	
	
	public void deleteSelected()
	{
		deleteSelectedSave();
		// The save file is deleted first, then the profile file. The slot is then removed, the
		// selection cleared and the index rewritten without the slot.
		context.deleteFile(profiles.get(selectedIndex).fileName);
		profiles.remove(selectedIndex);
		selectedIndex = -1;
		saveProfileList();
	}

	public void deleteSelectedSave()
	{
		profiles.get(selectedIndex).deleteSaveFile();
	}
	
	public int getSelectedCredits()
	{
		return profiles.get(selectedIndex).profile.credits;
	}
	
	public void saveSelected()
	{
		if(selectedIndex != -1)
		{
			profiles.get(selectedIndex).writeProfile();
		}
	}
	
	public void resetSelectedCredits()
	{
		profiles.get(selectedIndex).profile.resetCredits();
		saveSelected();
	}
	
	public String getSelectedSaveFileName()
	{
		return profiles.get(selectedIndex).getSaveFileName();
	}
	
	public boolean hasSelectedSave()
	{
		String name = getSelectedSaveFileName();
		return context.getFileStreamPath(name).exists();
		
	}
	
	public String getFormattedCredits()
	{
		return MoneyFormatter.formatMoney(profiles.get(selectedIndex).profile.credits);
	}
}
