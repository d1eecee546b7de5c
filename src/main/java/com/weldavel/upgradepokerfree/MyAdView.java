/*
 * LinearLayout subclass that adds no behavior. The two-argument constructor is the one layout
 * inflation calls when the view is declared in XML.
 */
package com.weldavel.upgradepokerfree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyAdView extends LinearLayout {

	public MyAdView(Context context) {
		super(context);
	}
	
	public MyAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
