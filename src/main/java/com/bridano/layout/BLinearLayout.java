/*
 * A LinearLayout subclass that also implements ViewTags; its constructors and setOrientation only
 * delegate to LinearLayout, and addViews has an empty body.
 */
package com.bridano.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bridano.layout.utils.ViewTags;

public class BLinearLayout extends LinearLayout implements ViewTags {

	public BLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BLinearLayout(Context context) {
		super(context);
	}
	
	public void setOrientation(int orientation) {
		super.setOrientation(orientation);
	}
	
	void addViews(){


	}

}
