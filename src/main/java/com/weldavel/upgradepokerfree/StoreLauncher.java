package com.weldavel.upgradepokerfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens store pages and the maker's site with ACTION_VIEW intents. The ids name apps in the
 * com.weldavel package space, e.g. "upgradepoker" opens com.weldavel.upgradepoker.
 */
public class StoreLauncher {
	private static void open(Activity activity, String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
	
	public static void launchStorePage(Activity activity, String id) {
		open(activity, "market://details?id=com.weldavel." + id);
	}
	
	public static void launchMoreGames(Activity activity) {
		open(activity, "http://www.weldavel.com");
	}
	
	public static View.OnClickListener openStorePage(final Activity activity, final String id) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				launchStorePage(activity, id);
			}
		};
	}
	
	public static View.OnClickListener openMoreGames(final Activity activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				launchMoreGames(activity);
			}
		};
	}
	
	/**
	 * A store search for the maker's apps.
	 */
	public static View.OnClickListener openMarket(final Activity activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				open(activity, "market://search?q=com.weldavel");
			}
		};
	}
}
