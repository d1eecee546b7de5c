/*
 * Shows the selected profile's name and balance with a list of games, and lets the player start a
 * game, resume a saved one, reset the balance, rename or delete the profile. onCreate first checks
 * that the application holds a selected profile; if not, it sets missingProfile and returns before
 * wiring any control, and onResume then closes the screen. Otherwise onResume calls refreshProfile
 * on each return to redraw the name, credits and resume button. The dialogs read and change the
 * selected profile through the application's ProfileManager, and the rename and options dialogs
 * are built on first use and kept in fields for reuse.
 */
package com.weldavel.upgradepokerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class ProfileHome extends Activity {
	/**
	 * Set in onCreate only when a profile is selected, and read by GameListAdapter.getView to
	 * inflate rows.
	 */
	private LayoutInflater inflater = null;
	private Dialog renameDialog = null;
	private Dialog optionsDialog = null;
	/**
	 * True when onCreate found no selected profile, so onResume finishes instead of calling
	 * refreshProfile, which reads the selected profile.
	 */
	private boolean missingProfile = false;

	/**
	 * Adapter for the display of the games list.
	 */
	private class GameListAdapter extends ArrayAdapter<GameInfo> {
		public GameListAdapter(Context ctx, int vid, int tid, List<GameInfo> list) {
			super(ctx, vid, tid, list);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			GameInfo item = getItem(pos);

			// A row is inflated only when the list passes no view to reuse; its ViewHolder is
			// stored as the tag so reused rows skip the setup.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.game_list_layout, null);
				convertView.setTag(new ViewHolder(convertView));
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.titleView().setText(item.name);
			holder.detailView().setText(item.description);
			holder.iconView().setImageResource(item.iconResId);

			return convertView;
		}

		/**
		 * ViewHolder for the game list.
		 */
		private class ViewHolder {
			/**
			 * Each child view is looked up on first request and cached, so a reused row searches
			 * its children at most once per view.
			 */
			private TextView titleText = null;
			private TextView detailText = null;
			private ImageView iconImage = null;
			private View row;

			public ViewHolder(View row) {
				this.row = row;
			}

			public TextView titleView() {
				if (titleText == null)
					titleText = (TextView) row.findViewById(R.id.title);
				return titleText;
			}

			public TextView detailView() {
				if (detailText == null) {
					detailText = (TextView) row.findViewById(R.id.detail);
				}
				return detailText;
			}

			public ImageView iconView() {
				if (iconImage == null) {
					iconImage = (ImageView) row.findViewById(R.id.img);
				}
				return iconImage;
			}
		}
	}

	private OnClickListener optionsClickListener = new OnClickListener() {
		@Override
		public void onClick(View clicked) {
			// The dialog is built on the first click and the same instance is shown on later
			// clicks.
			if (optionsDialog == null) {
				createOptionsDialog();
			}
			optionsDialog.show();
		}
	};

	private OnClickListener deleteClickListener = new OnClickListener() {
		@Override
		public void onClick(View clicked) {
			showDeleteConfirm();
		}
	};

	private OnClickListener renameClickListener = new OnClickListener() {
		@Override
		public void onClick(View clicked) {
			if (renameDialog == null) {
				createRenameDialog();
			}
			// Must follow the creation check because it reads renameDialog; it refills the field
			// with the current name on each opening, so text left from a cancelled edit is
			// replaced.
			fillNameField();
			renameDialog.show();
		}
	};

	private OnClickListener resetClickListener = new OnClickListener() {
		@Override
		public void onClick(View clicked) {
			showResetConfirm();
		}
	};

	private OnClickListener resumeClickListener = new OnClickListener() {
		@Override
		public void onClick(View clicked) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), GameScreen.class);
			startActivity(intent);
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int position,
				long id) {
			GameApplication gApp = (GameApplication) getApplication();

			// The profile's saved game is dropped, so the chosen game starts new; the resume
			// button is the way back to a saved game.
			gApp.gameData.profiles.deleteSelectedSave();

			// positionToId returns the position unchanged, so the game id is the row index in the
			// order getGameList supplied.
			gApp.selectedGame = positionToId(position);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), GameScreen.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_home);

		GameApplication gApp = (GameApplication) getApplication();
		// The chain is tested left to right and stops at the first null, so hasSelection is called
		// only when every link exists.
		if (null == gApp || null == gApp.gameData || null == gApp.gameData.profiles
				|| !gApp.gameData.profiles.hasSelection()) {
			// No valid profile was found, so just jump out right away.
			missingProfile = true;
			// Returning here leaves the buttons and list without listeners; the activity is closed
			// in onResume.
			return;
		}

		// Setup the controls that will be available regardless
		// of the game state.
		Button btn = (Button) findViewById(R.id.buyFullBtn);
		// openStorePage returns the listener that the button uses.
		btn.setOnClickListener(StoreLauncher.openStorePage(this, "upgradepoker"));
		btn = (Button) findViewById(R.id.profileOptionsBtn);
		btn.setOnClickListener(optionsClickListener);
		btn = (Button) findViewById(R.id.resetBalanceBtn);
		btn.setOnClickListener(resetClickListener);

		btn = (Button) findViewById(R.id.resumeGameBtn);
		btn.setOnClickListener(resumeClickListener);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The row order here is what positionToId relies on when a row is clicked.
		Vector<GameInfo> gameList = GameInfo.getGameList();
		GameListAdapter adapt = new GameListAdapter(this,
				R.layout.game_list_layout, R.id.title, gameList);
		ListView lv = (ListView) findViewById(R.id.list);
		lv.setOnItemClickListener(itemClickListener);
		lv.setAdapter(adapt);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (missingProfile) {
			finish();
			return;
		}

		// Runs on every resume, so a balance or saved game changed in GameScreen shows once the
		// player comes back.
		refreshProfile();
	}

	private void refreshProfile() {
		ProfileManager profileMan = ((GameApplication) getApplication()).gameData.profiles;
		TextView txt = (TextView) findViewById(R.id.profileTitle);
		txt.setText(profileMan.getSelectedName());

		txt = (TextView) findViewById(R.id.profileBalanceLbl);
		txt.setText(profileMan.getFormattedCredits());

		boolean hasResume = profileMan.hasSelectedSave();
		Button btn = (Button) findViewById(R.id.resumeGameBtn);
		// The resume button appears only when the profile has a saved file. Its label embeds the
		// text from GameScene.readSavedGameName.
		if (hasResume) {
			// Asked only when hasSelectedSave reports a save, and the name it returns is placed in
			// quotes in the label.
			String last = GameScene.readSavedGameName(profileMan,
					getApplicationContext());
			btn.setText("Resume previous \"" + last + "\" game.");
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	private static int positionToId(int pos) {
		return pos;
	}

	/**
	 * Show a popup to confirm deleting the current profile.
	 */
	private void showDeleteConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to permanently delete this profile?")
				.setCancelable(true)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								GameApplication gApp = (GameApplication) getApplication();
								gApp.gameData.profiles.deleteSelected();
								// The profile no longer exists, so this screen closes rather than
								// showing it.
								ProfileHome.this.finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void fillNameField() {
		GameApplication gApp = (GameApplication) getApplication();
		String oldName = gApp.gameData.profiles.getSelectedName();
		EditText plyName = (EditText) renameDialog.findViewById(R.id.plyName);
		plyName.setText(oldName);
		// Selects the whole old name so that typing replaces it.
		plyName.setSelection(0, oldName.length());
	}

	private void saveName() {
		GameApplication gApp = (GameApplication) getApplication();
		TextView plyName = (TextView) renameDialog.findViewById(R.id.plyName);
		// The text is passed on as typed; no check for empty input is made here.
		String name = plyName.getText().toString();
		gApp.gameData.profiles.renameSelected(name);
		// Redraws the title so the new name shows without leaving the screen.
		refreshProfile();
	}

	private void createRenameDialog() {
		renameDialog = new Dialog(this);
		renameDialog.setContentView(R.layout.profile_name);
		renameDialog.setTitle("Enter your new name");
		renameDialog.setCancelable(true);

		Button btn = (Button) renameDialog.findViewById(R.id.createProfileBtn);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clicked) {
				saveName();
				renameDialog.dismiss();
			}
		});

		EditText.OnEditorActionListener editClick = new EditText.OnEditorActionListener() {
			public boolean onEditorAction(TextView view, int direction,
					KeyEvent key) {
				boolean consumedAction = false;

				// IME_NULL is the action id for the enter key; for other actions false is returned
				// and normal editor handling goes on.
				if (direction == EditorInfo.IME_NULL) {
					saveName();
					renameDialog.dismiss();
					consumedAction = true;
				}

				return consumedAction;
			}
		};
		TextView plyName = (TextView) renameDialog.findViewById(R.id.plyName);
		plyName.setOnEditorActionListener(editClick);
	}

	/**
	 * Show a popup to confirm resetting the player's balance.
	 */
	private void showResetConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Reset balance to $5000?").setCancelable(true)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								GameApplication gApp = (GameApplication) getApplication();
								gApp.gameData.profiles.resetSelectedCredits();
								// Redraws the balance label with the reset amount.
								refreshProfile();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Set up the dialog that appears when the player clicks the "options"
	 * button.
	 */
	private void createOptionsDialog() {
		optionsDialog = new Dialog(this);
		optionsDialog.setContentView(R.layout.profile_options);
		optionsDialog.setTitle("Profile Options");
		optionsDialog.setCancelable(true);

		Button btn = (Button) optionsDialog.findViewById(R.id.renameProfileBtn);
		// These buttons reuse the activity's listeners, so rename opens its own dialog over this
		// one and this dialog stays open.
		btn.setOnClickListener(renameClickListener);
		btn = (Button) optionsDialog.findViewById(R.id.delProfileBtn);
		btn.setOnClickListener(deleteClickListener);
	}
}
