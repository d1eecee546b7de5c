package com.weldavel.upgradepokerfree;

import android.content.Context;

/**
 * The app's shared data. Every screen reaches the one ProfileManager through
 * GameApplication.gameData.
 */
public class AppComponents {
	public ProfileManager profiles;

	AppComponents(Context context) {
		profiles = new ProfileManager(context);
	}
}
