/*
 * End-to-end Robolectric tests that start GameScreen for a variant and act as the GL thread by
 * hand, through the renderer taken from its GLSurfaceView. Buttons and cards are pressed with
 * synthetic touches placed from layout fields read by reflection. Each frame uploads textures and
 * releases the logic thread's next tick, so frameUntil alternates frames, short sleeps and
 * main-looper idles until a condition holds. Some tests overwrite a row's dealt cards right after
 * the deal to force a hand. Credits are hundredths of the dollar labels, and one coin costs 100 of
 * them.
 */
package com.weldavel.upgradepokerfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	/**
	 * These are the surface size given to onSurfaceChanged; touch also uses H to flip y.
	 */
	private static final int W = 480, H = 800;
	/** The loading bar's fill, as it is scaled on each frame. */
	private final List<Float> loadingBar = new ArrayList<>();
	/** The device's OpenGL ES, answering nothing. */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("glScalef")) {
					loadingBar.add((Float) args[0]);
				}
				// int-returning calls get 0, since a proxy returning null for a primitive int
				// would throw.
				return method.getReturnType() == int.class ? 0 : null;
			});
	private GameApplication app;
	private ActivityController<GameScreen> screen;
	private GLSurfaceView glView;
	private GLSurfaceView.Renderer renderer;

	@Before
	public void setUp() {
		app = (GameApplication) RuntimeEnvironment.getApplication();
		// Every test starts with this profile in the application's shared ProfileManager, and
		// credits() reads its balance.
		app.gameData.profiles.addProfile("Ann");
	}

	@After
	public void tearDown() {
		if (screen != null) {
			// Pausing runs the screen's pause handling, the same step that saves the board and
			// credits in the last test.
			screen.pause();
		}
	}

	private GameScreen start(int variant) {
		app.selectedGame = variant;
		// setup() drives the activity through create, start and resume before the test touches it.
		screen = Robolectric.buildActivity(GameScreen.class).setup();
		glView = (GLSurfaceView) screen.get().findViewById(R.id.glview);
		// mRenderer is GLSurfaceView's private field. Here the test, not a GL thread, calls the
		// renderer.
		renderer = ReflectionHelpers.getField(glView, "mRenderer");
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, W, H);
		// start returns only once the launch menu view has become visible.
		frameUntil(() -> screen.get().findViewById(R.id.launchMenu).getVisibility() == View.VISIBLE);
		return screen.get();
	}

	/** Draws frames as the GL thread would, letting real time pass, until done. */
	private void frameUntil(BooleanSupplier done) {
		// A 30 second cap makes a condition that never comes true fail with "timed out" instead of
		// hanging.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// onDrawFrame also turns the controller's state 1 into 0, so the logic thread runs its
			// next tick. Without frames the game does not advance.
			renderer.onDrawFrame(gl);
			try {
				// The sleep gives the logic thread real time to run. idle then runs whatever it
				// posted to the main looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Follows a chain of private fields. For example, screen, "game", "game", "game" reaches the
	 * PokerBoard. The cast to the caller's type is unchecked.
	 */
	private <T> T field(Object owner, String... path) {
		Object value = owner;
		for (String name : path) {
			value = ReflectionHelpers.getField(value, name);
		}
		return (T) value;
	}

	private PokerBoard board() {
		return field(screen.get(), "game", "game", "game");
	}

	private Object row(int index) {
		return ((Object[]) field(board(), "rows"))[index];
	}

	private int credits() {
		return app.gameData.profiles.getSelectedCredits();
	}

	/** A touch at a point of the GL view, y up from its bottom as the scene lays things out. */
	private void touch(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The scene's y runs up from the bottom, but MotionEvent y runs down from the top. A scene
		// y of 100 becomes 800 - 100 = 700.
		glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, H - y, 0));
		glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, H - y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rect 0 deal and draw, 1 multiplier, 2 lines, 3 bet. */
	private void press(int rectIndex) {
		Object rect = ((Object[]) field(screen.get(), "game", "game", "buttons", "rects"))[rectIndex];
		// Aims at the rectangle's centre: x plus half its width, y plus half its height.
		float x = this.<Float>field(rect, "x") + this.<Float>field(rect, "width") / 2;
		float y = this.<Float>field(rect, "y") + this.<Float>field(rect, "height") / 2;
		touch(x, y);
	}

	private void touchCard(int row, int card) {
		float gridWidth = field(board(), "gridWidth");
		float top = this.<Float>field(board(), "top") + row * this.<Float>field(board(), "rowHeight");
		// The grid has five equal columns, so card 3 in a 400-wide grid is touched at 400 / 5 * 3
		// + 400 / 10 = 280. Vertically the touch lands mid-row, at top + row * rowHeight +
		// rowHeight / 2.
		touch(gridWidth / 5 * card + gridWidth / 10, top + this.<Float>field(board(), "rowHeight") / 2);
	}

	private int state(int row) {
		return field(row(row), "state");
	}

	/** Waits for the logic thread to finish its tick, then reads. */
	private <T> T settled(java.util.function.Supplier<T> read) {
		PokerController controller = field(screen.get(), "game");
		controller.lock.acquireUninterruptibly();
		try {
			return read.get();
		} finally {
			// The release in finally runs even if read throws; otherwise the next onDrawFrame
			// would block on acquire.
			controller.lock.release();
		}
	}

	private void deal(int row, int[] cards, int[] replacements, int bonusCard) {
		// Copies into the row's own arrays in place, so the board keeps its references. Exactly
		// five cards are written.
		System.arraycopy(cards, 0, field(row(row), "cards"), 0, 5);
		System.arraycopy(replacements, 0, field(row(row), "replacements"), 0, 5);
		ReflectionHelpers.setField(row(row), "bonusCard", bonusCard);
	}

	private int hud(int panel) {
		// Panels are 0 credits, 1 bet and 2 win, matching LcdPanel's label rows. value is the
		// number the digits show.
		Object[] panels = field(screen.get(), "game", "game", "hud", "panels");
		return field(panels[panel], "digits", "value");
	}

	@Test
	public void roundTakesTheWagerAndCreditsThePayoutOfTheCardsOnTheTable() {
		GameScreen game = start(0);
		// The first recorded fill is only partial, and the last never goes past the full track.
		assertTrue(loadingBar.get(0) < 1 && loadingBar.get(loadingBar.size() - 1) <= 1);
		assertEquals("Jacks or Better", ShadowToast.getTextOfLatestToast());
		assertNotNull(field(game.findViewById(R.id.adView), "lastRequest"));
		RoboMenu menu = new RoboMenu(game);
		game.onPrepareOptionsMenu(menu);
		assertEquals(6, menu.size());
		assertEquals(5000, hud(0));

		// The default wager is bet 5 × 4 lines × multiplier 1 = 20 coins. One press wraps lines
		// from 4 to 1, giving 5.
		press(2); // lines 4 -> 1
		assertEquals(5, board().getWager());
		press(0); // deal
		// 5 coins × 100 = 500 is taken at the deal itself.
		assertEquals(500000 - 500, credits());
		assertEquals(5, hud(1));
		// Cards can be held only once the row has reached state 2.
		frameUntil(() -> state(0) == 2);

		boolean[] held = ((boolean[]) field(row(0), "held")).clone();
		int[] dealt = ((int[]) field(row(0), "cards")).clone();
		touchCard(0, 0);
		assertEquals(!held[0], ((boolean[]) field(row(0), "held"))[0]);
		held[0] = !held[0];

		press(0); // draw
		int[] cards = field(row(0), "cards");
		int[] replacements = field(row(0), "replacements");
		for (int i = 0; i < 5; i++) {
			// Each position keeps its dealt card if held, and otherwise takes the replacement at
			// the same index.
			assertEquals(held[i] ? dealt[i] : replacements[i], cards[i]);
		}
		HandEvaluator rules = CardFactory.create(0);
		// The expected payout comes from the variant's own evaluator on the final cards at 5
		// coins. Passing a fresh holds array leaves the row's held array untouched.
		int payout = rules.getPayout(rules.decideHolds(cards, new boolean[5]), 5);
		frameUntil(() -> board().isFinished());
		// Reading under the lock waits until the tick that pays out has finished.
		assertEquals(500000 - 500 + payout * 100, (int) settled(this::credits));
		assertEquals(payout, hud(2));
	}

	@Test
	public void betLinesAndMultiplierCycleBetweenRoundsAndTheWagerFollows() {
		start(3);
		press(3); // bet 5 -> 1
		press(2); // lines 4 -> 1
		press(1); // multiplier 1 -> 2
		assertEquals(1 * 1 * 2, board().getWager());
		// Four rounds of presses take bet from 1 up to 5, and multiplier from 2 through 3, 4 and 5
		// back to 1.
		for (int i = 0; i < 4; i++) {
			press(3);
			press(1);
		}
		press(2);
		assertEquals(5 * 1 * 2, board().getWager()); // bet 5, multiplier 5 -> 1, lines 2
		press(0);
		// The 10-coin wager costs 1000.
		assertEquals(500000 - 1000, credits());
		press(3); // not between rounds
		assertEquals(5, board().getBet());
	}

	@Test
	public void aBonusCardOrAWinMovesPlayToTheNextLineAndEachEventPlaysItsSound() {
		start(0);
		ShadowSoundPool sounds = shadowOf((SoundPool) field(screen.get(), "game", "game", "sounds", "pool"));
		press(2);
		press(2);
		press(2); // lines 4 -> 3
		press(0);
		int[] nothing = { 2, 18, 35, 50, 13 };
		int[] stillNothing = { 3, 17, 46, 34, 25 };
		deal(0, nothing, stillNothing, 2);
		deal(1, new int[] { 1, 10, 11, 12, 13 }, stillNothing, -1);
		deal(2, nothing, stillNothing, -1);

		frameUntil(() -> state(0) == 2); // after the bonus card's flash
		touchCard(0, 0);
		// Two touches toggle the first card's hold and then restore it.
		touchCard(0, 0);
		press(0);
		frameUntil(() -> (int) field(board(), "activeRow") == 1 && state(1) == 2); // free ride
		assertEquals(0, board().getRoundPayout());
		press(0);
		frameUntil(() -> (int) field(board(), "activeRow") == 2 && state(2) == 2);
		press(0);
		frameUntil(() -> board().isFinished());
		// Line two doubles the royal's 4000.
		assertEquals(500000 - 1500 + 8000 * 100, (int) settled(this::credits));
		for (int sound : new int[] { R.raw.click_a, R.raw.good, R.raw.holdon, R.raw.autohold,
				R.raw.freeride, R.raw.gameover }) {
			// Each sound listed must have played at least once during the round.
			assertTrue(sounds.wasResourcePlayed(sound));
		}

		sounds.clearPlayed();
		shadowOf(screen.get()).clickMenuItem(3);
		// Menu item 3 opens the settings dialog. Sound starts on, so one click turns it off.
		ShadowDialog.getLatestDialog().findViewById(R.id.soundChk).performClick();
		press(0);
		frameUntil(() -> state(0) == 2);
		assertFalse(sounds.wasResourcePlayed(R.raw.click_a));
	}

	@Test
	public void menuShowsThePayTableResetsTheBalanceAndOpensTheStore() {
		GameScreen game = start(2);
		press(0);
		shadowOf(game).clickMenuItem(1);
		Dialog payTable = ShadowDialog.getLatestDialog();
		assertEquals("Aces and Faces", shadowOf(payTable).getTitle());
		ViewGroup scroll = (ViewGroup) ((ViewGroup) payTable.findViewById(android.R.id.content)).getChildAt(0);
		TableLayout rows = (TableLayout) scroll.getChildAt(0);
		// One header row plus the 11 pay rows of this variant.
		assertEquals(1 + 11, rows.getChildCount());
		TableRow royal = (TableRow) rows.getChildAt(1);
		// Cells read as hand name, one-coin pay, five-coin pay. The royal pays 500 a coin but 4000
		// at five coins, not 2500.
		assertEquals("Royal Flush 500 4000", text(royal, 0) + " " + text(royal, 1) + " " + text(royal, 2));
		TableRow fourAces = (TableRow) rows.getChildAt(2);
		assertEquals("Four Aces 80 400", text(fourAces, 0) + " " + text(fourAces, 1) + " " + text(fourAces, 2));

		shadowOf(game).clickMenuItem(2);
		// Confirming the reset saves it, since a fresh ProfileManager reads $5000.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ann\n$5000", new ProfileManager(app).getProfileLabels()[0].toString());
		// The credits panel only catches up on later frames.
		frameUntil(() -> hud(0) == 5000);

		String[] expected = { "market://details?id=com.weldavel.upgradepoker",
				"market://details?id=com.weldavel.jumbovideopokerfree", "http://www.weldavel.com" };
		// Menu items 0 and 4 open store pages and item 5 opens the site. getNextStartedActivity
		// returns each intent in turn.
		int[] items = { 0, 4, 5 };
		for (int i = 0; i < 3; i++) {
			shadowOf(game).clickMenuItem(items[i]);
			Intent intent = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(expected[i], intent.getDataString());
		}
	}

	private String text(TableRow row, int cell) {
		return ((TextView) row.getChildAt(cell)).getText().toString();
	}

	@Test
	public void autoHoldHoldsTheMadeHandAndTheJoker() {
		start(1);
		press(2); // one line
		press(0);
		int[] jokerAndKing = { -1, 2, 20, 35, 52 };
		int[] replacements = { 3, 17, 46, 34, 25 };
		deal(0, jokerAndKing, replacements, -1);
		frameUntil(() -> state(0) == 2);
		// The joker and card 52, a king, are held together. Joker Poker's lowest paying hand is a
		// pair of kings, which a king and the joker make.
		assertArrayEquals(new boolean[] { true, false, false, false, true }, field(row(0), "held"));
		press(0);
		frameUntil(() -> board().isFinished());

		shadowOf(screen.get()).clickMenuItem(3);
		// With auto hold off, the same hand is left with every card unheld.
		ShadowDialog.getLatestDialog().findViewById(R.id.autoholdChk).performClick();
		press(0);
		deal(0, jokerAndKing, replacements, -1);
		frameUntil(() -> state(0) == 2);
		assertArrayEquals(new boolean[5], field(row(0), "held"));
	}

	@Test
	public void withoutEnoughCreditsTheDealShowsTheInsufficientFundsDialog() {
		// That leaves 100 credits, $1, against the default 20-coin wager of 2000.
		app.gameData.profiles.deductCredits(500000 - 100);
		start(0);
		press(0); // 20 coins are $20, the profile holds $1
		AlertDialog noFunds = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You do not have enough money to make this bet.", shadowOf(noFunds).getMessage());
		assertEquals(100, credits());
		// The deal is refused without taking any credits, and the board is not ready.
		assertFalse(board().isReady());

		// The first dialog's positive button leads to the reset confirmation, whose own positive
		// button restores 500000.
		noFunds.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Reset balance
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(500000, credits());
		press(0);
		assertEquals(500000 - 2000, credits());
	}

	@Test
	public void settingsAreAppliedAndKeptInTheSettingsFileAcrossRestarts() {
		GameScreen game = start(0);
		// Fullscreen is on by default.
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		shadowOf(game).clickMenuItem(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner backs = (Spinner) dialog.findViewById(R.id.backStyleSpin);
		assertEquals(4, backs.getCount());
		backs.setSelection(2);
		// Each click flips a box away from its default: sound, fullscreen and auto hold go off,
		// and keep screen on goes on.
		for (int box : new int[] { R.id.soundChk, R.id.fullscreenChk, R.id.keepscreenOnChk, R.id.autoholdChk }) {
			dialog.findViewById(box).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, board().getCardBack());
		int flags = game.getWindow().getAttributes().flags;
		// With fullscreen turned off, the window carries FLAG_FORCE_NOT_FULLSCREEN instead.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		dialog.findViewById(R.id.closeBtn).performClick();
		assertFalse(dialog.isShowing());

		// A full teardown, so the next start builds a new activity that reads the settings file
		// again.
		screen.pause().stop().destroy();
		game = start(0);
		assertEquals(2, board().getCardBack());
		shadowOf(game).clickMenuItem(3);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(2, ((Spinner) dialog.findViewById(R.id.backStyleSpin)).getSelectedItemPosition());
		assertFalse(((CheckBox) dialog.findViewById(R.id.soundChk)).isChecked());
		assertFalse(((CheckBox) dialog.findViewById(R.id.fullscreenChk)).isChecked());
		assertTrue(((CheckBox) dialog.findViewById(R.id.keepscreenOnChk)).isChecked());
		assertFalse(((CheckBox) dialog.findViewById(R.id.autoholdChk)).isChecked());
	}

	@Test
	public void leavingTheScreenSavesTheBoardAndCreditsAndTheyComeBack() {
		start(1);
		press(2);
		press(0);
		frameUntil(() -> state(0) == 2);
		touchCard(0, 3);
		int[] cards = ((int[]) field(row(0), "cards")).clone();
		boolean[] held = ((boolean[]) field(row(0), "held")).clone();

		screen.pause();
		// The pause saved 500000 - 500 = 499500, shown as $4995.
		assertEquals("Ann\n$4995", new ProfileManager(app).getProfileLabels()[0].toString());
		// Changing selectedGame before the resume shows that the saved board wins: Joker Poker
		// returns, not variant 0.
		app.selectedGame = 0;
		screen.resume();
		renderer.onSurfaceCreated(gl, null); // a resumed surface gets a new GL context
		renderer.onSurfaceChanged(gl, W, H);
		// A resumed screen is waited on through the controller's ready flag rather than the launch
		// menu.
		frameUntil(() -> (boolean) field(screen.get(), "game", "ready"));
		assertEquals("Joker Poker", board().getGameName());
		assertEquals(1, board().getLines());
		assertEquals(2, state(0));
		assertArrayEquals(cards, field(row(0), "cards"));
		assertArrayEquals(held, field(row(0), "held"));
		assertEquals(500000 - 500, credits());
	}
}
