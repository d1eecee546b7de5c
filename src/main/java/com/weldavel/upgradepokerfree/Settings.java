/*
 * Keeps user preferences and persists them to the private app file "settings". The constructor
 * sets defaults and then calls load, which overwrites them when the file exists. Each setter
 * changes one field and then save rewrites the whole file, so load and save must keep the same
 * field order.
 */
package com.weldavel.upgradepokerfree;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Settings {

	public int cardBack;
	public boolean soundEnabled;
	public boolean fullscreen;
	public boolean autoHoldEnabled;
	public boolean keepScreenOn;
	
	private Context context;
	
	Settings(Context context) {
		cardBack = 0; // default to the first card back
		soundEnabled = true;
		fullscreen = true;
		autoHoldEnabled = true;
		keepScreenOn = false;
		this.context = context;
		// Loads after setting defaults, so a missing file leaves every default in place.
		load();
	}

   private void save() {
    	// Writes a version int, cardBack, then the sound, fullscreen, keep-screen-on and auto-hold
    	// flags; load must read them in this same order.
    	FileOutputStream fos;
		try {
			fos = context.openFileOutput("settings", Context.MODE_PRIVATE);
	    	// Try-with-resources closes the data stream, which also closes the file stream.
	    	try (DataOutputStream dos = new DataOutputStream(fos)) {
	        	dos.writeInt(1); // version
	    		dos.writeInt(cardBack);
	    		dos.writeBoolean(soundEnabled);
	    		dos.writeBoolean(fullscreen);
	    		dos.writeBoolean(keepScreenOn);
	    		dos.writeBoolean(autoHoldEnabled);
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
			// When the file does not exist, the exception is swallowed and all fields keep their
			// current values.
			fis = context.openFileInput("settings");
			try (DataInputStream dis = new DataInputStream(fis)) {
				// The version value is read only to skip it; nothing checks it.
				dis.readInt(); // version
				// On a truncated file, reading stops with an IOException: fields already read keep
				// their loaded values and the rest keep their prior values.
				cardBack = dis.readInt();
				soundEnabled = dis.readBoolean();
				fullscreen = dis.readBoolean();
				keepScreenOn = dis.readBoolean();
				autoHoldEnabled = dis.readBoolean();
			} catch (IOException e) { 
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
		}
    }
   
   /**
    * Every setter rewrites all five fields, not just the one it changed.
    */
   public void setCardBack(int index) {
	   cardBack = index;
	   save();
   }

   public void setSoundEnabled(boolean state) {
	   soundEnabled = state;
	   save();
   }
   
   public void setAutoHoldEnabled(boolean state) {
	   autoHoldEnabled = state;
	   save();
   }

   public void setFullscreen(boolean state) {
	   fullscreen = state;
	   save();
   }

   public void setKeepScreenOn(boolean state) {
	   keepScreenOn = state;
	   save();
   }

}
