/*
 * Holds only the Context passed to its constructor, nothing else.
 */
package com.bridano.tvguide;

import android.content.Context;

public class TVGuideUtils {
	Context context = null;

	public TVGuideUtils(Context context) {
		this.context=context;
	}

}
