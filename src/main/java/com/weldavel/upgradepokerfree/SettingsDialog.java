/*
 * Shows a settings dialog for card back, sound, fullscreen, keep-screen-on and auto-hold, writing
 * each change straight to the PokerController. The dialog is built on the first show and reused;
 * each show re-reads the card back into the spinner, while the check boxes take their state only
 * when the dialog is built. Fullscreen, keep-screen-on and auto-hold changes also send empty
 * message 0 to the handler, while sound changes don't.
 */
package com.weldavel.upgradepokerfree;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

public class SettingsDialog {
	private PokerController controller;
	private Activity activity;
	private Handler handler;
	private Dialog dialog;
	
	SettingsDialog(PokerController controller, Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
		this.controller = controller;
	}
	
	/**
	 * The spinner position is passed on as the card back index, so the order of card_col_array
	 * must match the controller's card back numbers.
	 */
	private class BackStyleListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			SettingsDialog.this.controller.selectCardBack(position);			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	private void buildDialog() {
		dialog = new Dialog(activity);
		dialog.setContentView(R.layout.settings);
		dialog.setCancelable(true);
		dialog.setTitle(R.string.settings);

		Spinner spin = (Spinner) dialog.findViewById(R.id.backStyleSpin);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            activity, R.array.card_col_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(adapter);
		// With this listener in place, setSelection in syncBackStyle can fire it, which hands the
		// current value back to selectCardBack.
		spin.setOnItemSelectedListener(new BackStyleListener());
		
		CheckBox chk = (CheckBox)dialog.findViewById(R.id.soundChk);
		chk.setChecked(controller.isSoundEnabled());
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				controller.setSoundEnabled(isChecked);
			}		
		});
		
		chk = (CheckBox) dialog.findViewById(R.id.fullscreenChk);
		chk.setChecked(controller.isFullscreen());
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				controller.setFullscreen(isChecked);
				handler.sendEmptyMessage(0);
			}		
		});
		
		chk = (CheckBox)dialog.findViewById(R.id.keepscreenOnChk);
		chk.setChecked(controller.isKeepScreenOn());
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				controller.setKeepScreenOn(isChecked);
				handler.sendEmptyMessage(0);
			}		
		});
		
		chk = (CheckBox)dialog.findViewById(R.id.autoholdChk);
		chk.setChecked(controller.isAutoHoldEnabled());
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsDialog.this.controller.setAutoHoldEnabled(isChecked);
				handler.sendEmptyMessage(0);
			}		
		});
			
		Button btn = (Button)dialog.findViewById(R.id.closeBtn);
		btn.setOnClickListener(cancelListener);
	}
	
	/**
	 * Needs dialog to be built, so it is only called from show after buildDialog.
	 */
	private void syncBackStyle() {
		Spinner spin = (Spinner)dialog.findViewById(R.id.backStyleSpin);
		spin.setSelection(controller.getCardBack());
	}
	
	public void show() {
		if (dialog == null) {
			buildDialog();
		}
		syncBackStyle();
		dialog.show();
	}
	
	/**
	 * Built as a field initialiser before the constructor body runs; it reads dialog only at click
	 * time, after show has built it.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			dialog.cancel();
		}		
	};
}
