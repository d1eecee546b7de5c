/*
 * Stand-in for the ad SDK's AdView, which no registry these machines reach serves. It fetches and
 * shows no ads: it keeps the last request it was given, so the ad bar can be seen to ask for one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest lastRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}
}
