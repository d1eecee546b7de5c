/*
 * Shows the instructions layout and gives its buy-full button a click listener built by
 * StoreLauncher.
 */
package com.weldavel.upgradepokerfree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class InstructionsScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.instructions);
		
		Button btn = (Button) findViewById(R.id.buyFullBtn);
		btn.setOnClickListener(StoreLauncher.openStorePage(this, "upgradepoker"));
	}
}
