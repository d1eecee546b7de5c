/*
 * Tests the screen for the selected profile: its title and balance, resetting, renaming and
 * deleting the profile, resuming a saved game and starting a new one from the game list. Each test
 * begins with one profile named Ann, used as the selected profile. Confirmations go through a
 * helper that also runs the main looper, and storage is checked through a fresh ProfileManager.
 */
package com.weldavel.upgradepokerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileHomeTest {
	private GameApplication app;
	private ProfileManager profiles;

	@Before
	public void setUp() {
		app = (GameApplication) RuntimeEnvironment.getApplication();
		profiles = app.gameData.profiles;
		// Ann is the only profile at the start of each test, as Robolectric builds a new
		// application for every test.
		profiles.addProfile("Ann");
	}

	private String text(ProfileHome home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Presses the positive button of the newest alert dialog, then idles the main looper so
	 * anything the answer posted has run before the next assertion.
	 */
	private void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Rename takes two steps: the options dialog, then the name dialog it opens, which is the
	 * newest dialog by the time the name is typed.
	 */
	private void rename(ProfileHome home, String name) {
		home.findViewById(R.id.profileOptionsBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.renameProfileBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.plyName)).setText(name);
		dialog.findViewById(R.id.createProfileBtn).performClick();
	}

	@Test
	public void showsTheProfileAndRenamesResetsAndDeletesIt() {
		// The balance shown afterwards implies hundredths: 5000 minus 123400 / 100 = 1234 leaves
		// $3766.
		profiles.deductCredits(123400);
		ProfileHome home = Robolectric.buildActivity(ProfileHome.class).setup().get();
		assertEquals("Ann", text(home, R.id.profileTitle));
		assertEquals("$3766", text(home, R.id.profileBalanceLbl));
		// No save file was written, so no resume button is offered.
		assertEquals(View.GONE, home.findViewById(R.id.resumeGameBtn).getVisibility());

		home.findViewById(R.id.resetBalanceBtn).performClick();
		yes();
		assertEquals("$5000", text(home, R.id.profileBalanceLbl));

		rename(home, "Bea");
		assertEquals("Bea", text(home, R.id.profileTitle));
		// An empty name keeps the previous one.
		rename(home, "");
		assertEquals("Bea", text(home, R.id.profileTitle));
		assertEquals("Bea\n$5000", new ProfileManager(app).getProfileLabels()[0].toString());

		home.findViewById(R.id.buyFullBtn).performClick();
		assertEquals("market://details?id=com.weldavel.upgradepoker",
				shadowOf(home).getNextStartedActivity().getDataString());

		home.findViewById(R.id.profileOptionsBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delProfileBtn).performClick();
		yes();
		assertTrue(home.isFinishing());
		assertEquals(0, new ProfileManager(app).getProfileCount());
	}

	@Test
	public void aChosenGameStartsNewAndResumeOffersTheSavedOne() throws IOException {
		// Writes a minimal save under the selected profile's file name: two version numbers, then
		// game index 1, which the resume label names.
		DataOutputStream save = new DataOutputStream(app.openFileOutput(profiles.getSelectedSaveFileName(), 0));
		save.writeInt(1); // file version
		save.writeInt(1); // board version
		save.writeInt(1); // Joker Poker
		save.close();
		ProfileHome home = Robolectric.buildActivity(ProfileHome.class).setup().get();
		Button resume = (Button) home.findViewById(R.id.resumeGameBtn);
		assertEquals(View.VISIBLE, resume.getVisibility());
		assertEquals("Resume previous \"Joker Poker\" game.", resume.getText().toString());
		resume.performClick();
		assertEquals(GameScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		ListView games = (ListView) home.findViewById(R.id.list);
		games.measure(0, 0);
		games.layout(0, 0, 480, 800);
		assertEquals(4, games.getCount());
		for (int i = 0; i < 4; i++) {
			// Each row's name must be the start of the name CardFactory gives the same index.
			assertTrue(CardFactory.nameOf(i).startsWith(((GameInfo) games.getItemAtPosition(i)).name));
		}
		games.performItemClick(games.getChildAt(3), 3, 3);
		assertEquals(3, app.selectedGame);
		// Choosing a game from the list drops the saved game, unlike Resume above.
		assertFalse(profiles.hasSelectedSave());
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(GameScreen.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void withoutASelectedProfileTheScreenCloses() {
		profiles.deleteSelected();
		ProfileHome home = Robolectric.buildActivity(ProfileHome.class).setup().get();
		assertTrue(home.isFinishing());
	}
}
