package com.bridano.callbacks;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public interface IBlutoothSearch {
	/**
	 * Delivers the device map and list, plus listeners for the bridano and home theater check
	 * buttons.
	 */
	public void onBlutoothSearchCallBack(
			HashMap<String, ArrayList<String>> deviceHashMap,
			ArrayList<String> deviceVertorAdapterList,
			android.view.View.OnClickListener bridanoCheckButtonClickListener,
			android.view.View.OnClickListener hometheaterCheckButtonClickListener);
}
