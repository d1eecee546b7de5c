/*
 * Holds process-wide state: one AppComponents built in onCreate before any activity starts, plus a
 * selectedGame value.
 */
package com.weldavel.upgradepokerfree;

import android.app.Application;

public class GameApplication extends Application {
	public AppComponents gameData;
	public int selectedGame;
	
	@Override
	public void onCreate() {
		super.onCreate();
		gameData = new AppComponents(this); // Init gamedata
	}
}
