package com.weldavel.upgradepokerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * Profile list screen. Tapping a row opens that profile. Long-press offers rename or delete. The
 * buttons create a profile or open About or Instructions.
 */
public class MainMenu extends Activity {
    private Dialog newProfileDialog;
    private Dialog renameDialog;

    /**
     * NewProfileListener
     * This handler is executed when the user
     * clicks on the "New Profile" button.
     * 
     * When user taps on New Profile button, they are shown
     * the dialog where they can choose to enter a name
     * for the new profile.
     */
    private OnClickListener newProfileListener = new OnClickListener() {
    	/**
    	 * ShowProfileNameUI
    	 * This handler is used to show a profile dialog
    	 * requesting that the user input a name for 
    	 * a new profile to create.
    	 */
        @Override
        public void onClick(@SuppressWarnings("unused") View v) {
        	// The dialog is built on the first tap only and reused after that.
        	if (newProfileDialog == null) {
        		showNewProfileDialog();
        	}
        	
        	// clearNameField reads newProfileDialog, so it must run after the creation above.
        	clearNameField();
        	newProfileDialog.show(); // Display dialog to user
        }
    };
    
    /**
     * OpenAboutScreen handler.
     * Displays the About screen when 
     * the About button is pressed.
     */
    private OnClickListener aboutListener = new OnClickListener() {
       	@Override
        public void onClick(@SuppressWarnings("unused") View v) {
        	openAbout();
        }
    };
    
    /**
     * ProfileItemListener
     * Listener invoked upon user selecting
     * a profile from the list of available profiles.
     * 
     * Selects the chosen profile and opens
     * the Profile Home screen.
     */
    private OnItemClickListener profileItemListener = new OnItemClickListener() {
		@Override
		public void onItemClick(
				@SuppressWarnings("unused") AdapterView<?> parent, 
				@SuppressWarnings("unused") View v,
				int pos, 
				@SuppressWarnings("unused") long id) {
        	GameApplication app = (GameApplication) 
        			getApplication();
        	// The list row position is used as the profile index. This holds only while rows
        	// follow getProfileLabels order.
        	app.gameData.profiles.setSelectedIndex(pos);
        	openProfileHome();
		}
    };
    
    /**
     * Handler for "Show Instructions" button
     */
    private OnClickListener instructionsListener = new OnClickListener() {
		@Override
		public void onClick(@SuppressWarnings("unused") View v) {
			Intent intent = new Intent();
            intent.setClass(getApplicationContext(), InstructionsScreen.class);
            MainMenu.this.startActivity(intent);
		}
    };

    
    /**
     * RenameProfile
     * Function which obtains the new name from 
     * Rename Dialog box, and passes it to the helper
     * to rename the selected profile.
     * Also update displayed name in main menu
     */
    private void renameProfile() {
    	GameApplication app = (GameApplication) 
    			getApplication();
    	
    	TextView txt = (TextView) renameDialog.findViewById(R.id.plyName);
    	// The field text is passed on unchanged, even when empty.
    	String newName = txt.getText().toString();
    	app.gameData.profiles.renameSelected(newName);
    	// Rebuild the list so the new name shows.
    	refreshProfiles();
    }
    
    /**
     * ShowRenameDialog function
     * 
     * Creates the Rename dialog and sets up listeners
     * for appropriate displayable elements.
     */
    private void showRenameDialog() {
    	// Create Profile title name input dialog
    	renameDialog = new Dialog(this);
    	// Shares its layout with the new-profile dialog, so both use the plyName and
    	// createProfileBtn ids.
    	renameDialog.setContentView(R.layout.profile_name);
    	renameDialog.setTitle("Enter your new name");
    	renameDialog.setCancelable(true);

    	// Look for create button and attach listener
		Button btn = (Button) renameDialog.findViewById(R.id.createProfileBtn);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(@SuppressWarnings("unused") View v) {
				// Rename runs before dismiss, while the dialog field is read.
				renameProfile();
				renameDialog.dismiss();
			}
		});
		
		// Listen for the enter key from keyboard when name input
		// has focus
		OnEditorActionListener listener = new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(
					@SuppressWarnings("unused") TextView txt,
					int id, 
					@SuppressWarnings("unused") KeyEvent event) {
				boolean handled = false;
				// IME_NULL is the id reported for the Enter key. Other editor actions are left to
				// the default handling.
				if (id == EditorInfo.IME_NULL) {
					renameProfile();
					renameDialog.dismiss();
					handled = true;
				}
				return handled;
			}
		};
		
		EditText name = (EditText) renameDialog.findViewById(R.id.plyName);
		name.setOnEditorActionListener(listener);
    }
    
    /**
     * ConfirmDelete
     * 
     * Ask user to confirm deletion of profile and handle 
     * response
     */
    private void confirmDelete() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to permanently delete this profile?")
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") DialogInterface dialog,
							@SuppressWarnings("unused") int id) {
				    	GameApplication app = (GameApplication) 
				    			getApplication();
				    	// Deletes whichever profile onContextItemSelected selected.
				    	app.gameData.profiles.deleteSelected();
				    	refreshProfiles();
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
     * RefreshProfiles
     * 
     * Prepares the list view containing all the available
     * profiles for selection.
     */
    private void refreshProfiles() {
        // Check current number of profiles.
        GameApplication app = (GameApplication) getApplication();
        AppComponents data = app.gameData;
        // With no profiles, the select prompt is swapped for the begin instructions and the
        // adapter is cleared.
        boolean playersExist = data.profiles.getProfileCount() > 0;

        final ListView players = (ListView) findViewById(R.id.profilesList);
        
        // Hide and show Message prompts according to 
        // updated status.
        TextView tv = (TextView) findViewById(R.id.selectProfilePromptLbl);
        tv.setVisibility(playersExist ? View.VISIBLE : View.GONE);
        tv = (TextView) findViewById(R.id.beginInstructLbl);
        tv.setVisibility(playersExist ? View.GONE : View.VISIBLE);
        
        if (playersExist) {
        	// A fresh adapter each time, so row positions match the current getProfileLabels order.
        	players.setAdapter(new ArrayAdapter<CharSequence>(this,
        			R.layout.main_profile_item,
        			data.profiles.getProfileLabels()));
        } else {
        	players.setAdapter(null);
        }
    }
    
    /**
     * ShowNewProfileDialog function
     * 
     * Creates the new profile name dialog and sets up required
     * elements.
     */
    private void showNewProfileDialog() {
    	// Create Profile title name input dialog
    	newProfileDialog = new Dialog(this);
    	newProfileDialog.setContentView(R.layout.profile_name);
    	newProfileDialog.setTitle("Enter name for new player");
    	newProfileDialog.setCancelable(true);

    	// Look for create button and attach listener
		Button btn = (Button) newProfileDialog.findViewById(R.id.createProfileBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(@SuppressWarnings("unused") View v) {
				// Dismissed before createProfile, which still reads the name from this dialog and
				// then opens the profile home.
				newProfileDialog.dismiss();
				createProfile();
			}
		});
		
		// Listen for the enter key from keyboard when name input
		// has focus
		OnEditorActionListener listener = new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(@SuppressWarnings("unused") 
					TextView txt, int id, 
					@SuppressWarnings("unused") KeyEvent event) {
				boolean handled = false;
				if (id == EditorInfo.IME_NULL) {
					newProfileDialog.dismiss();
					createProfile();
					handled = true;
				}
				return handled;
			}
		};
		EditText name = (EditText) newProfileDialog.findViewById(R.id.plyName);
		name.setOnEditorActionListener(listener);
    }
    
    /**
     * Opens the Profile Home screen.
     */
    private void openProfileHome() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ProfileHome.class);
        MainMenu.this.startActivity(intent);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// The position of the long-pressed row.
    	AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
    	GameApplication app = (GameApplication) 
    			getApplication();
    	AppComponents data = app.gameData;
    	int userSelection = item.getItemId(); 
    	
    	// The row is selected before acting so rename and delete apply to it. This happens even
    	// for ids neither branch handles.
    	data.profiles.setSelectedIndex(info.position);
    	
		if (userSelection == 0) {
			if (renameDialog == null) {
				showRenameDialog();
			}
			String oldName = data.profiles.getSelectedName();
			EditText name = (EditText) renameDialog.findViewById(R.id.plyName);
			name.setText(oldName);
			// Pre-fills the current name fully selected, so typing replaces it.
			name.setSelection(0, oldName.length());
			renameDialog.show();
		} else if (userSelection == 1) {
			confirmDelete();
		} else {
			// Unknown ids are reported as unhandled.
			return false;
		}
		
    	return true;
    }

    /**
     * Open About menu. 
     * Called from listener for About button.
     */
    private void openAbout() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AboutScreen.class);
        MainMenu.this.startActivity(intent);
    }

    /**
     * CreateProfile
     * 
     * Creates a player profile with the entered name
     * and immediately opens the player's home panel.
     */
    private void createProfile() {
        GameApplication app = (GameApplication) 
        		getApplication();
    	AppComponents data = app.gameData;
    	
        EditText txt = (EditText)newProfileDialog.findViewById(R.id.plyName);
        String profileName = txt.getText().toString();
        
        data.profiles.addProfile(profileName);
        openProfileHome();
    }
    
    /**
     * ClearNameField
     * 
     * Clears the contents of the Profile Name field
     * in the create profile box.
     */
    private void clearNameField() {
       EditText txt = (EditText)newProfileDialog.findViewById(R.id.plyName); 
       txt.setText("");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Both dialogs are created lazily on first use. renameDialog stays at its default null.
        newProfileDialog = null;

        // Initialize UI
        setContentView(R.layout.main);
        
        // Add listener for New Profile button
        Button btn = (Button) findViewById(R.id.newProfileBtn);
        btn.setOnClickListener(this.newProfileListener);
        
        // Add listener for About button
        btn = (Button) findViewById(R.id.aboutBtn);
        btn.setOnClickListener(this.aboutListener);
        
        // Add listener for Instructions button
        btn = (Button) findViewById(R.id.instructionsBtn);
        btn.setOnClickListener(this.instructionsListener);
        
        // Add handler for profile selection
        ListView listView = (ListView) findViewById(R.id.profilesList);
        listView.setOnItemClickListener(this.profileItemListener);
        // Context menu ids 0 and 1 set below must match onContextItemSelected.
        registerForContextMenu(listView);
  
        // Add a context menu listener to view showing profiles
        listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {	
			@Override
			public void onCreateContextMenu(ContextMenu menu,
				@SuppressWarnings("unused") View view,
				@SuppressWarnings("unused") ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("Profile Options");
				menu.add(0, 0, 0, "Rename Profile");
				menu.add(0, 1, 1, "Delete Profile");
			}
		});
        
        refreshProfiles();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Rebuilt each time the screen comes to the front, so profile changes made elsewhere show.
    	refreshProfiles();
    }
}
