/*
 * Drives the main menu: launching with no profiles, creating profiles from the name dialog, and
 * selecting, renaming and deleting them from the list. Results are read both from the screen and
 * from a fresh ProfileManager, which shows what reached storage rather than only what the menu
 * holds. Rows are read after forcing a layout, and a deletion is checked only after the main
 * looper runs.
 */
package com.weldavel.upgradepokerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Starts the menu the way the launcher does, with a MAIN intent in the LAUNCHER category, and
	 * runs it through to the resumed state.
	 */
	private MainMenu launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.weldavel.upgradepokerfree");
		return Robolectric.buildActivity(MainMenu.class, launch).setup().get();
	}

	private ListView list(MainMenu menu) {
		ListView list = (ListView) menu.findViewById(R.id.profilesList);
		// A ListView makes no row views until it is laid out, so without this measure and layout
		// getChildAt returns null and the row clicks below cannot happen.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	private void typeName(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.plyName)).setText(name);
	}

	/** The app's start: the launcher activity with no profiles shows the begin text. */
	@Test
	public void launchShowsBeginTextWithoutProfiles() {
		MainMenu menu = launch();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.beginInstructLbl).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.selectProfilePromptLbl).getVisibility());
		assertEquals(null, list(menu).getAdapter());
	}

	@Test
	public void newProfileIsStoredWithFiveThousandAndOpensProfileHome() {
		MainMenu menu = launch();
		menu.findViewById(R.id.newProfileBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		typeName(dialog, "Ann");
		dialog.findViewById(R.id.createProfileBtn).performClick();
		assertEquals(ProfileHome.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// An empty name, confirmed with Enter, gives "Player".
		menu.findViewById(R.id.newProfileBtn).performClick();
		// The test keeps using the first dialog object, so the menu shows that same dialog again
		// with its name field emptied.
		assertEquals("", ((EditText) dialog.findViewById(R.id.plyName)).getText().toString());
		((EditText) dialog.findViewById(R.id.plyName)).onEditorAction(EditorInfo.IME_NULL);
		assertFalse(dialog.isShowing());

		ProfileManager stored = new ProfileManager(RuntimeEnvironment.getApplication());
		assertEquals(2, stored.getProfileCount());
		CharSequence[] labels = stored.getProfileLabels();
		assertEquals("Ann\n$5000", labels[0].toString());
		assertEquals("Player\n$5000", labels[1].toString());

		// Back on the menu the list shows each name in bold with its balance.
		menu.onResume();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.selectProfilePromptLbl).getVisibility());
		Spanned row = (Spanned) list(menu).getAdapter().getItem(1);
		StyleSpan bold = row.getSpans(0, row.length(), StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals("Player", row.subSequence(row.getSpanStart(bold), row.getSpanEnd(bold)).toString());
	}

	@Test
	public void rowsOpenRenameAndDeleteTheirProfile() {
		// Profiles go in through the application's shared game data before launch, so the menu
		// finds them already stored.
		GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
		app.gameData.profiles.addProfile("Ann");
		app.gameData.profiles.addProfile("Bob");
		MainMenu menu = launch();
		ListView list = list(menu);

		// Position 1 is Bob, the second profile added; one click both selects it and opens
		// ProfileHome.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("Bob", app.gameData.profiles.getSelectedName());
		assertEquals(ProfileHome.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// Long-press the first row: Rename.
		list.getChildAt(0).performLongClick();
		AlertDialog contextMenu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the long-press menu is Rename; item 1, used further down, is Delete.
		shadowOf(contextMenu).clickOnItem(0);
		Dialog rename = ShadowDialog.getLatestDialog();
		assertEquals("Ann", ((TextView) rename.findViewById(R.id.plyName)).getText().toString());
		typeName(rename, "Anna");
		rename.findViewById(R.id.createProfileBtn).performClick();
		assertEquals("Anna\n$5000", ((TextView) list(menu).getChildAt(0)).getText().toString());
		assertEquals("Anna", new ProfileManager(app).getProfileLabels()[0].toString().split("\n")[0]);

		// An empty name leaves the old one.
		list(menu).getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The rename dialog object is shown again for this row, so the old reference still reaches
		// its name field.
		typeName(rename, "");
		rename.findViewById(R.id.createProfileBtn).performClick();
		assertEquals("Anna", new ProfileManager(app).getProfileLabels()[0].toString().split("\n")[0]);

		// Long-press: Delete, then Yes. The profile's file and its game save go.
		app.gameData.profiles.setSelectedIndex(0);
		String saveFile = app.gameData.profiles.getSelectedSaveFileName();
		assertTrue(app.getFileStreamPath(saveFile.substring(5)).exists());
		list(menu).getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Work queued by the Yes button only takes effect on the list once the main looper has
		// run.
		ShadowLooper.idleMainLooper();
		assertEquals(1, list(menu).getAdapter().getCount());
		assertEquals("Bob\n$5000", list(menu).getAdapter().getItem(0).toString());
		assertEquals(1, new ProfileManager(app).getProfileCount());
		assertFalse(app.getFileStreamPath(saveFile.substring(5)).exists());
	}
}
