package com.weldavel.upgradepokerfree;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Persisted user preferences; every setter rewrites the whole file.
 */
public class Settings {

	public int gameIndex;
	public boolean soundEnabled;
	public boolean vibrationEnabled;
	public boolean musicEnabled;
	public boolean showHints;
	
	private Context context;
	
	Settings(Context context) {
		// Defaults are set before load so they survive a missing or short file.
		gameIndex = 0; // default to jacks or better
		soundEnabled = true;
		vibrationEnabled = true;
		musicEnabled = true;
		showHints = false;
		this.context = context;
		load();
	}

   private void save() {
    	// Writes a version int, gameIndex, then the sound, vibration, hints and music flags; load
    	// must read them in this same order.
    	FileOutputStream fos;
		try {
			fos = context.openFileOutput("settings", Context.MODE_PRIVATE);
	    	try (DataOutputStream dos = new DataOutputStream(fos)) {
	        	dos.writeInt(1); // version
	    		dos.writeInt(gameIndex);
	    		dos.writeBoolean(soundEnabled);
	    		dos.writeBoolean(vibrationEnabled);
	    		dos.writeBoolean(showHints);
	    		dos.writeBoolean(musicEnabled);
	    		dos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
		}
    }
    
   public void load() {
    	FileInputStream fis;
		try {
			// A missing file leaves the defaults; a truncated one keeps only the fields read
			// before the failure.
			fis = context.openFileInput("settings");
			try (DataInputStream dis = new DataInputStream(fis)) {
				// The version value is read and discarded.
				dis.readInt(); // version
				gameIndex = dis.readInt();
				soundEnabled = dis.readBoolean();
				vibrationEnabled = dis.readBoolean();
				showHints = dis.readBoolean();
				musicEnabled = dis.readBoolean();
			} catch (IOException e) { 
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
		}
    }
   
   public void setGameIndex(int index) {
	   gameIndex = index;
	   save();
   }

   public void setSoundEnabled(boolean state) {
	   soundEnabled = state;
	   save();
   }
   
   public void setMusicEnabled(boolean state) {
	   musicEnabled = state;
	   save();
   }

   public void setVibrationEnabled(boolean state) {
	   vibrationEnabled = state;
	   save();
   }

   public void setShowHints(boolean state) {
	   showHints = state;
	   save();
   }

}
