/*
 * Turns a list of CodeItems into their function names and hands those names to
 * OptionChooserListAdapter.
 */
package com.bridano.adapter;

import android.content.Context;

import com.bridano.model.CodeItem;

import java.util.ArrayList;

/**
 * List of CodeItems shown by their function names (a device's functions, a receiver's inputs):
 * OptionChooserListAdapter over those names. Row positions are list indexes.
 */
public class ServiceProviderCutomListAdapter extends OptionChooserListAdapter {

	public ServiceProviderCutomListAdapter(ArrayList<CodeItem> list, Context con) {
		super(functionNames(list), con);
	}

	/**
	 * Static because it runs inside the super call. The names are copied once, so later edits to
	 * the CodeItem list do not show.
	 */
	private static ArrayList<String> functionNames(ArrayList<CodeItem> list) {
		ArrayList<String> names = new ArrayList<String>();
		for (CodeItem item : list) {
			names.add(item.getFunction());
		}
		return names;
	}
}
