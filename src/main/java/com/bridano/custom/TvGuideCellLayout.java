/*
 * A TextView styled as a TV guide cell: every constructor applies white text, the borderp
 * background and 5-pixel padding on all sides.
 */
package com.bridano.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bridano.R;

public class TvGuideCellLayout extends TextView{

	/**
	 * The same styling is repeated in each constructor, so a change must be made in all three.
	 */
	public TvGuideCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTextColor(getResources().getColor(R.color.white));
		setBackgroundResource(R.drawable.borderp);
		setPadding(5, 5, 5, 5);
	}
	
	public TvGuideCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(getResources().getColor(R.color.white));
		setBackgroundResource(R.drawable.borderp);
		setPadding(5, 5, 5, 5);
	}
	
	public TvGuideCellLayout(Context context) {
		super(context);
		setTextColor(getResources().getColor(R.color.white));
		setBackgroundResource(R.drawable.borderp);
		setPadding(5, 5, 5, 5);
	}
	
	/**
	 * Returns four new red ColorDrawables on every call, in place of any compound drawables set on
	 * the view.
	 */
	@Override
	public Drawable[] getCompoundDrawables() {
		return new Drawable[] {new ColorDrawable(Color.RED),new ColorDrawable(Color.RED),new ColorDrawable(Color.RED),new ColorDrawable(Color.RED)};
	}

}
