/*
 * A TextView subclass with no behaviour of its own; only its type differs, which lets code pick it
 * out among a button's children.
 */
package com.bridano.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a button's icon glyph (the R.string.icon_* texts). The remote fragments tell
 * it apart from the label TextView next to it by type, so renaming a button never touches the icon.
 */
public class CustomIconTextView extends TextView {

	public CustomIconTextView(Context context) {
		super(context);
	}

	public CustomIconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
