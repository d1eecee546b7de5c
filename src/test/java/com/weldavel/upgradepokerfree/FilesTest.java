/*
 * Robolectric tests that write profile and settings data through one manager and read it back
 * through a fresh one. They also check that files written by hand load as expected. write stores
 * raw ints with DataOutputStream, four big-endian bytes each.
 */
package com.weldavel.upgradepokerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * With no ints the file is left empty, which the profile test relies on.
	 */
	private void write(String file, int... ints) throws IOException {
		DataOutputStream out = new DataOutputStream(context.openFileOutput(file, 0));
		for (int value : ints) {
			out.writeInt(value);
		}
		out.close();
	}

	@Test
	public void profilesReadBackWhatWasWritten() throws IOException {
		ProfileManager profiles = new ProfileManager(context);
		profiles.addProfile("Ann");
		profiles.addProfile("Bob");
		// A new profile holds 500000, so deducting one more fails and leaves it whole. 500000 -
		// 1000 + 250 = 499250 is shown as $4992.50 on Bob, the profile added last, while Ann stays
		// at $5000.
		assertFalse(profiles.deductCredits(500001));
		assertTrue(profiles.deductCredits(1000));
		profiles.addCredits(250);
		profiles.saveSelected();

		ProfileManager again = new ProfileManager(context);
		// A freshly loaded manager has no profile selected.
		assertFalse(again.hasSelection());
		assertEquals(2, again.getProfileCount());
		assertEquals("Ann\n$5000", again.getProfileLabels()[0].toString());
		assertEquals("Bob\n$4992.50", again.getProfileLabels()[1].toString());

		// An empty profile file leaves that profile out and the others listed.
		again.setSelectedIndex(0);
		// substring(5) drops the first five characters of the save file name to get the name
		// openFileOutput takes. Emptying that file drops Ann from the list, so Bob moves to index
		// 0.
		write(again.getSelectedSaveFileName().substring(5));
		assertEquals("Bob\n$4992.50", new ProfileManager(context).getProfileLabels()[0].toString());

		// A profiles file holding only the ints 2 and 1 loads as no profiles at all.
		write("profiles", 2, 1);
		assertEquals(0, new ProfileManager(context).getProfileCount());
	}

	@Test
	public void settingsReadBackWhatWasWrittenAndAMissingOrShortFileLeavesTheDefaults() throws IOException {
		Settings defaults = new Settings(context);
		assertEquals(0, defaults.cardBack);
		assertTrue(defaults.soundEnabled && defaults.fullscreen && defaults.autoHoldEnabled);
		assertFalse(defaults.keepScreenOn);

		defaults.setCardBack(3);
		defaults.setSoundEnabled(false);
		defaults.setKeepScreenOn(true);
		Settings stored = new Settings(context);
		assertEquals(3, stored.cardBack);
		assertFalse(stored.soundEnabled);
		assertTrue(stored.keepScreenOn);
		assertTrue(stored.fullscreen && stored.autoHoldEnabled);

		// The file holds only two ints. The second is read as the card back and every other
		// setting keeps its default.
		write("settings", 1, 2);
		Settings shortFile = new Settings(context);
		assertEquals(2, shortFile.cardBack);
		assertTrue(shortFile.soundEnabled);
		assertFalse(shortFile.keepScreenOn);
	}
}
