/*
 * Builds the dialog once and refills it on each show. The constructor wraps a TableLayout in a
 * ScrollView as the dialog's content. show clears the table, adds a header row, then adds one row
 * per pay table entry read through the controller, naming each hand by its type.
 */
package com.weldavel.upgradepokerfree;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * The variant's pay table: one row per hand with its pay for one coin and for five coins.
 */
public class PayTableDialog {
	private PokerController controller;
	private Activity activity;
	private Dialog dialog;
	private TableLayout table;
	
	PayTableDialog(PokerController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
		
		table = new TableLayout(activity);
		table.setStretchAllColumns(true);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(table);
		
		dialog = new Dialog(activity);
		dialog.setContentView(scroll);
		// Being cancelable lets the back key or an outside touch dismiss the dialog.
		dialog.setCancelable(true);
	}
	
	private void addCell(TableRow row, String text) {
		TextView cell = new TextView(activity);
		cell.setText(text);
		cell.setPadding(8, 4, 8, 4);
		row.addView(cell);
	}
	
	/**
	 * Refills the rows on every show, since the variant can change between shows.
	 */
	public void show(String title) {
		dialog.setTitle(title);
		// Without this clear, each show would append a second header and another set of rows below
		// the old ones.
		table.removeAllViews();
		
		TableRow header = new TableRow(activity);
		addCell(header, "Hand");
		addCell(header, "1 coin");
		addCell(header, "5 coins");
		table.addView(header);
		
		int count = controller.getPayTableSize();
		// Rows follow the controller's order, index 0 first, which is where the tests find the
		// top-paying hand.
		for (int i = 0; i < count; i++) {
			HandEvaluator.HandInfo info = controller.getPayTableRow(i);
			TableRow row = new TableRow(activity);
			addCell(row, HandNames.getHandName(info.handType));
			addCell(row, Integer.toString(info.oneCoinPay));
			addCell(row, Integer.toString(info.fiveCoinPay));
			table.addView(row);
		}
		
		dialog.show();
	}
}
