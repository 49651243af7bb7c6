/*
 * Integer codes from 0 to 13, with no gaps or repeats, naming kinds of layout element. Interface
 * fields are implicitly public static final, so implementers such as BLinearLayout see them
 * unqualified.
 */
package com.bridano.layout.utils;

public interface ViewTags {

	static final int RELATIVELAYOUT = 3;
	static final int LINEARLAYOUT = 2;
	static final int MTEXTVIEW = 0;
	static final int MBUTTON = 1;
	static final int IMAGEVIEW = 4;
	
	static final int NAVIGATION_VIEW = 5;
	static final int VOLUME_CTRL_VIEW = 6;	
	static final int PROGRAM_CTRL_VIEW = 7;
	static final int TUNE_CTRL_VIEW = 8;
	
	static final int VERTICAL_ROCKER_VIEW = 9;
	
	static final int NAVIGATION_PAD_VIEW = 10;
	
	static final int MSMALL_BUTTON = 11;
	
	static final int MACRO_BUTTON = 12;
	
	static final int ICON_BUTTON = 13;
	
}
