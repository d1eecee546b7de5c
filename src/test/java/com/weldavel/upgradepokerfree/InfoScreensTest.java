/*
 * Checks the free app's information screens: the main menu's About and Instructions buttons must
 * start those two activities. Each screen, built from the very intent the menu started, must open
 * its expected store or web address when a button is pressed. A helper clicks one button and
 * checks the view intent that click produced.
 */
package com.weldavel.upgradepokerfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	/**
	 * Each call reads only the intent its own click started, because getNextStartedActivity takes
	 * intents off the shadow's queue one at a time; a click that starts nothing leaves it null and
	 * the check fails.
	 */
	private void assertOpens(Activity screen, int button, String uri) {
		screen.findViewById(button).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void mainMenuOpensAboutAndInstructionsWhoseButtonsOpenTheStoreAndSite() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.aboutBtn).performClick();
		Intent about = shadowOf(menu).getNextStartedActivity();
		assertEquals(AboutScreen.class.getName(), about.getComponent().getClassName());
		menu.findViewById(R.id.instructionsBtn).performClick();
		Intent instructions = shadowOf(menu).getNextStartedActivity();
		assertEquals(InstructionsScreen.class.getName(), instructions.getComponent().getClassName());

		AboutScreen aboutScreen = Robolectric.buildActivity(AboutScreen.class, about).setup().get();
		assertOpens(aboutScreen, R.id.buyFullBtn, "market://details?id=com.weldavel.upgradepoker");
		assertOpens(aboutScreen, R.id.btnWebsite, "http://www.weldavel.com");
		assertOpens(aboutScreen, R.id.btnMarket, "market://search?q=com.weldavel");
		assertOpens(aboutScreen, R.id.tryVideoPokerBtn, "market://details?id=com.weldavel.jumbovideopokerfree");
		assertOpens(aboutScreen, R.id.tryBonusHoldem,
				"market://details?id=com.weldavel.videodoubledownstudpokerfree");

		InstructionsScreen help = Robolectric.buildActivity(InstructionsScreen.class, instructions).setup().get();
		assertOpens(help, R.id.buyFullBtn, "market://details?id=com.weldavel.upgradepoker");
	}
}
