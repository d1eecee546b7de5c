package com.weldavel.upgradepokerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Play screen. game, glView and settingsMenu exist only if saved data was ready in onCreate.
 * Otherwise gameUnavailable is set and onResume finishes the activity, so code using them must not
 * run then.
 */
public class GameScreen extends Activity {

	private boolean menuVisible;
	private GLSurfaceView glView;
	private PokerController game;
	private SettingsDialog settingsMenu;
	private PayTableDialog paytableDialog;
	private boolean gameUnavailable;
		
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent evt) {
			boolean handled = false;
			int action = evt.getAction();
			// getAction() is not masked, so second-finger pointer down/up events never match and
			// are left unhandled. Cancel also returns false.
			if (action == MotionEvent.ACTION_DOWN
					|| action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_MOVE) {
				float x = evt.getX();
				float y = evt.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					game.onTouchDown(x, y);
				} else if (action == MotionEvent.ACTION_UP) {
					game.onTouchUp(x, y);
				} else {
					game.onTouchMove(x, y);
				}
				handled = true;
			}
			return handled;
		}
	};
	
	/**
	 * InsufficientFundsHandler
	 * 
	 * Handler object used to communicate with
	 * PokerController object.
	 * 
	 * handleMessage() is executed (as requested)
	 * by PokerController to receive and handle
	 * a request to display an insufficient funds
	 * error. 
	 */
	private Handler insufficientFundsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showInsufficientFunds();
			}
		}
	};
	
	/**
	 * The controller posts what==0 here to reveal the menu. Window flags are reapplied first, and
	 * setMenuVisible then shows the status toast.
	 */
	private Handler showMenuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				applyWindowFlags();
				setMenuVisible(true);
			}
		}
	};
	
	/**
	 * Given to SettingsDialog. Only what==0 reapplies the window flags.
	 */
	private Handler windowFlagsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				applyWindowFlags();
			}
		}
	};
			
	/*
	 * (Re)set window flags according to current
	 * setting preferences.
	 */
	private void applyWindowFlags() {
		boolean fullscreen=game.isFullscreen(), screenOn=game.isKeepScreenOn();

		Window wnd = getWindow();

		// Each branch adds one flag and clears its opposite, so FULLSCREEN and
		// FORCE_NOT_FULLSCREEN are never both set.
		if (fullscreen) {
			wnd.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			wnd.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			wnd.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			wnd.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		if (screenOn) {
			wnd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			wnd.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	private void confirmReset() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The $5000 is prompt text only. The amount set comes from resetBalance.
		builder.setMessage("Reset balance to $5000?")
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") DialogInterface dialog,
							@SuppressWarnings("unused") int id) {
						((GameApplication) getApplication()).gameData.profiles.resetSelectedCredits();
						// Refresh the controller so the new balance is drawn.
						game.requestRefresh();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") int id) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}
	
	/**
	 * ShowInsufficientFunds
	 * 
	 * Displays a simple error dialog notifying
	 * the user that have insufficient funds
	 * to make the current bet. Gives user a choice
	 * of resetting funds balance or just
	 * acknowledging
	 */
	private void showInsufficientFunds() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You do not have enough money to make this bet.")
				.setCancelable(true)
				.setPositiveButton("Reset balance", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") int id) {
						// Opens the Yes/No confirmation before closing this dialog. Nothing is
						// reset unless Yes is chosen there.
						confirmReset();
						dialog.cancel();
					}
				})
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") int id) {
						dialog.cancel();
					}
				});
		
		// Display dialog
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * ShowPaytable
	 * 
	 * Displays the paytable dialog. Creates the dialog
	 * if not done previously, and shows it with the
	 * current status text.
	 */
	private void showPaytable() {
		// Built once and reused. The status text is passed again on every show.
		if (paytableDialog == null) {
			paytableDialog = new PayTableDialog(game, this);
		}

		paytableDialog.show(game.getGameName());
	}

	
	/*
	 * Populates current Menu with available Options.
	 */
	public void addMenuItems(Menu menu) {
		// Item ids 0 to 5 must match the cases in onOptionsItemSelected.
		MenuItem item;
	
		// Add Buy Full Version option to menu
		item = menu.add(0, 0, 0, R.string.buyFullStr);
		item.setAlphabeticShortcut('b');
		item.setIcon(R.drawable.buyfull_icon);
		
		item = menu.add(0, 1, 0, "Paytable");
		item.setAlphabeticShortcut('p');
		item.setIcon(R.drawable.info_blue);
		
		// Add Reset Balance option to menu
		item = menu.add(0, 2, 0, R.string.resetBalanceStr);
		item.setAlphabeticShortcut('r');
		item.setIcon(R.drawable.money);
		
		// Add Settings option to menu
		item = menu.add(0, 3, 0, R.string.settings);
		item.setAlphabeticShortcut('s');
		item.setIcon(R.drawable.settings);
		
		item = menu.add(0, 4, 0, "Play Video Poker");
		item.setAlphabeticShortcut('v');
		item.setIcon(R.drawable.video_poker_icon);

		item = menu.add(0, 5, 0, "More Games");
		item.setAlphabeticShortcut('m');
		item.setIcon(R.drawable.more_games_icon);
	}
	
	/*
	 * (Un)Hides the menu launch button and enables
	 * the options menu accordingly.
	 */
	public void setMenuVisible(boolean val) {
		// INVISIBLE keeps the button's layout space, so nothing shifts when it hides.
		findViewById(R.id.launchMenu).setVisibility(val ? View.VISIBLE : View.INVISIBLE);
		menuVisible = val;
		
		// Only revealing the menu shows the status toast. Hiding is silent.
		if (val) {
			showMessage();
		}
	}
	
	private void showMessage() {
		int duration = Toast.LENGTH_SHORT;
		String msg = game.getGameName();
		Toast toast = Toast.makeText(getApplicationContext(), msg, duration);
		
		// Position toast correctly
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		// Display message
		toast.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuVisible = false;
		
		// Volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, or Android throws.
		setContentView(R.layout.game);
		
		// Load AdMob ad
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest.Builder().build());
		
	    // Add listener to Menu button
	    findViewById(R.id.launchMenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(@SuppressWarnings("unused") View v) {
				openOptionsMenu();
			}
	    });
	    
	    GameApplication app = (GameApplication) this.getApplication();
	    // Any missing link, or a helper that isn't ready, leaves game null. onResume then finishes
	    // the screen.
	    if (app == null || app.gameData == null 
	    		|| app.gameData.profiles == null
	    		|| app.gameData.profiles.hasSelection() == false) {
	    	// Game data is unavailable
	    	gameUnavailable = true;
	    } else {
	    	gameUnavailable = false;
	    		    	
	    	// Initialize game and set up display
	    	game = new PokerController(showMenuHandler, insufficientFundsHandler);
	    	glView = (GLSurfaceView) findViewById(R.id.glview);
	    	glView.setRenderer(new GameRenderer(game, getApplicationContext()));
	    	glView.setOnTouchListener(touchListener);
	    	
	    	// Initialize pop-ups
	    	settingsMenu = new SettingsDialog(game, this, windowFlagsHandler);
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			StoreLauncher.launchStorePage(this, "upgradepoker");
			break;
		case 1:
			showPaytable();
			break;
		case 2:
			confirmReset();
			break;
		case 3:
			settingsMenu.show();
			break;
			
		case 4:
			StoreLauncher.launchStorePage(this, "jumbovideopokerfree");
			break;
			
		case 5:
			StoreLauncher.launchMoreGames(this);
			break;
			
		default:
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Null when game data was unavailable, so both are guarded.
		if (game != null) {
			game.stop();
		}
		if (glView != null) {
			glView.onPause();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilt on every open, so the menu is empty while the launch button is hidden.
		menu.clear(); // Clear menu items
		
		// Add menu items if currently visible
		if (menuVisible) {
			addMenuItems(menu);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (gameUnavailable) {
			// No way the game can run if the data is unavailable.
			finish();
		} else {
			// The menu starts hidden on each resume. The controller reveals it through
			// showMenuHandler.
			glView.onResume();
			applyWindowFlags();
			setMenuVisible(false);
		}
	}

	@Override
	public void openOptionsMenu() {
		// On extra-large screens, temporarily report a large
		// screen layout while the options menu is opened
		Configuration config = getResources().getConfiguration();
		// Size bits above SCREENLAYOUT_SIZE_LARGE (3) mean extra-large. The shared Configuration
		// is changed in place and restored right after the call.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > 3) {
			int original = config.screenLayout;
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			super.openOptionsMenu();
			config.screenLayout = original;
		} else {
			super.openOptionsMenu();
		}
	}
}
