/*
 * Shows the about layout and gives each of its five buttons a click listener built by
 * StoreLauncher. Three listeners open store pages named by string, and two open the more-games and
 * market views.
 */
package com.weldavel.upgradepokerfree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class AboutScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.about);
		
		Button btn = (Button) findViewById(R.id.buyFullBtn);
		btn.setOnClickListener(StoreLauncher.openStorePage(this, "upgradepoker"));
		
		btn = (Button) findViewById(R.id.btnWebsite);
		btn.setOnClickListener(StoreLauncher.openMoreGames(this));
		
		btn = (Button) findViewById(R.id.btnMarket);
		btn.setOnClickListener(StoreLauncher.openMarket(this));
		
		btn = (Button) findViewById(R.id.tryVideoPokerBtn);
		btn.setOnClickListener(StoreLauncher.openStorePage(this, "jumbovideopokerfree"));
		
		btn = (Button) findViewById(R.id.tryBonusHoldem);
		btn.setOnClickListener(StoreLauncher.openStorePage(this, "videodoubledownstudpokerfree"));
	}
}
