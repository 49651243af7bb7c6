package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.custom.CustomIconTextView;
import com.bridano.db.DB;
import com.bridano.layout.utils.ViewTags;
import com.bridano.network.TagConstants;

/**
 * Builds remote keypads in code, one builder per layout (DVD, CD, sound bar). Each places its
 * buttons on a square grid whose cell size comes from the screen width.
 */
@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB,ViewTags,View.OnClickListener,TagConstants,IDontKnowIRCodeCallBack{

	/**
	 * paddingsToSupportIphone must hold at least one element before any builder runs; element 0 is
	 * subtracted from the display width to give the usable width.
	 */
	int[] paddingsToSupportIphone;
	private void createButtonsDVD(RelativeLayout mTvLayoutRoot) {

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		// Clearing first makes the builder repeatable. A second call replaces the layout instead
		// of stacking duplicate views and ids.
		mTvLayoutRoot.removeAllViews();

		// grid cell size: the usable width split into 5.8 columns
		int gridWidth =  (int) ((display.getWidth()-paddingsToSupportIphone[0])/5.8);
		// Example: for a display 1080 px wide with padding 0, gridWidth is 186 (1080 / 5.8 =
		// 186.2) and tempRightX is 894, the rightmost cell. On the left, a 4-cell grid ends at
		// 744, leaving a 0.8-cell gap before that column.
		int maxWidth = display.getWidth()-paddingsToSupportIphone[0];

		display.getMetrics(metrics);


		float threshold =  metrics.density;
		// These params expect the root to sit in a FrameLayout. MATCH_PARENT keeps it as large as
		// its container, so children translated far from the origin are not clipped.
		FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(rlp);

		int tempX = 0, tempY = 0 , tempRightX = (int)maxWidth - gridWidth , tempRightY = 0;
		int widthSoFar = 0;
		//Power and eject
		for (int i = 0 ;i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn.setBackgroundResource(R.drawable.button_selector);
			// Children get no RelativeLayout rules, so every one lays out at the root's top-left
			// corner and is positioned only by translation. Of the LinearLayout params, only width
			// and height take effect.
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);

			btn.setLayoutParams(param);

			widthSoFar++;
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_power));
			customtext.setText("Power");
			// Only Power moves the cursor left. Power takes the rightmost cell of row 0 and Eject
			// the cell beside it.
			tempRightX -= gridWidth;
			btn.setId(R.id.power_btn);
			break;
			case 1 : customicon.setText(getResources().getString(R.string.icon_eject));
			customtext.setText("Eject");
			btn.setId(R.id.eject_btn);
			break;
			}
			// The icon is added before the label, so it sits above the text in the vertical
			// layout.
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}

		//Top menu and Menu
		tempRightX = (int)maxWidth - gridWidth;
		tempRightY += gridWidth;

		for (int i = 0 ;i < 2; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			// The padding reset must come after setBackgroundResource, which applies the
			// drawable's own padding. Otherwise labels such as "Top Menu" are squeezed inside a
			// one-cell button.
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			btn.setLayoutParams(param);

			widthSoFar++;
			{
				// Unlike the Power row, the cursor moves on every pass: Top Menu is rightmost on
				// row 1, Menu one cell to its left.
				tempRightX -= gridWidth;

			}
			switch(i){
			case 0 : btn.setText("Top Menu");
			btn.setId(R.id.top_menu);
			break;
			case 1 : btn.setText("Menu");
			btn.setId(R.id.menu_btn);
			break;
			}
			mTvLayoutRoot.addView(btn);
		}

		//gesture--------------------
		tempRightY += gridWidth;

		// The nav pad is 2.25 cells square and flush with the right edge. With gridWidth 186 its
		// side is 418 and it starts at x 662, directly below the Top Menu row.
		int tempRightPadX = (int)maxWidth - (int)((gridWidth)*2.25);

		// Inflating with no parent drops the layout's root size attributes, so the 2.25-cell
		// params set below are the ones that apply.
		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int)(2.25*gridWidth),(int)(2.25*gridWidth));

		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);

		widthSoFar = 0;
		tempY = tempRightY;
		// tempY is an int, so the compound add truncates the 2.25-cell pad height. With gridWidth
		// 186 and tempRightY 372, 372 + 418.5 gives 790, the row just under the nav pad.
		tempY += ((gridWidth)*2.25);
		for (int i = 0 ;i < 8; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);

			widthSoFar++;
			// Four buttons per row; the fourth wraps the cursor to x 0 on the next row, so eight
			// buttons fill two rows.
			if(widthSoFar == 4)
			{
				tempY+=gridWidth;
				tempX = 0;
				widthSoFar = 0;
			}else
			{
				tempX += gridWidth;

			}
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_play));
			customtext.setText("Play");
			btn.setId(R.id.play_btn);
			break;

			case 1 : customicon.setText(getResources().getString(R.string.icon_stop));
			customtext.setText("Stop");
			btn.setId(R.id.stop_btn);
			break;

			case 2 : customicon.setText(getResources().getString(R.string.icon_pause));
			customtext.setText("Pause");
			btn.setId(R.id.pause_btn);
			break;

			case 3 : customicon.setText(getResources().getString(R.string.icon_record));
			customtext.setText("Record");
			btn.setId(R.id.record_btn);
			break;

			case 4 : customicon.setText(getResources().getString(R.string.icon_rewind));
			customtext.setText("Rewind");
			btn.setId(R.id.rewind_btn);
			break;

			case 5 : customicon.setText(getResources().getString(R.string.icon_previous));
			customtext.setText("Prev");
			btn.setId(R.id.previous_btn);
			break;

			case 6 : customicon.setText(getResources().getString(R.string.icon_next));
			customtext.setText("Next");
			btn.setId(R.id.next_btn);
			break;

			case 7 : customicon.setText(getResources().getString(R.string.icon_forward));
			customtext.setText("Forward");
			btn.setId(R.id.forward_btn);
			break;

			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}

		//exit button
		tempRightX = (int)maxWidth - gridWidth;
		// After two full rows the transport loop leaves tempY one row past the grid. Stepping back
		// one cell puts Exit on the second transport row, in the right column. With gridWidth 186
		// that is x 894, clear of the grid, which ends at 744.
		tempY-= gridWidth;

		for (int i = 0 ;i < 1; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempY);
			btn.setText("Exit");
			btn.setLayoutParams(param);

			widthSoFar++;

			mTvLayoutRoot.addView(btn);
		}
	}


	private void createButtonsCD(RelativeLayout mTvLayoutRoot) {

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		mTvLayoutRoot.removeAllViews();

		// grid cell size: the usable width split into 5.8 columns
		int gridWidth =  (int) ((display.getWidth()-paddingsToSupportIphone[0])/5.8);
		int maxWidth = display.getWidth()-paddingsToSupportIphone[0];

		display.getMetrics(metrics);


		float threshold =  metrics.density;
		FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(rlp);

		//Numeric buttons
		int widthSoFar = 0;


		int tempX = 0, tempY = 0, tempRightX = (int)maxWidth - gridWidth , tempRightY = 0 ;

		for (int i = 0 ;i < 10; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setText((i+1)+"");
			btn.setLayoutParams(param);

			widthSoFar++;
			// Three keys per row: keys 1 to 9 fill rows 0 to 2 at x 0, one and two cells.
			if(widthSoFar == 3)
			{
				mTvLayoutRoot.addView(btn);
				tempY+=gridWidth;
				// the last key ("0") goes in the middle column of the next row
				if(i == 8)
				{
					// tempX is two cells at this point, so one step back gives x = gridWidth. Key
					// ten then leaves widthSoFar at 1, which only moves tempX, so the keypad ends
					// with tempY three rows down.
					tempX  -= gridWidth;
				}else{
					tempX = 0;
				}
				widthSoFar = 0;
			}else
			{
				mTvLayoutRoot.addView(btn);
				tempX += gridWidth;

			}
			// The tenth key is first labelled "10" from the index and relabelled here. It is
			// already attached, and the new text still shows.
			if(i == 9)
			{
				btn.setText("0");
			}
		}


		//Power and eject
		widthSoFar = 0;
		for (int i = 0 ;i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);

			btn.setLayoutParams(param);

			widthSoFar++;
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_power));
			customtext.setText("Power");
			tempRightX -= gridWidth;
			btn.setId(R.id.power_btn);
			break;
			case 1 : customicon.setText(getResources().getString(R.string.icon_eject));
			customtext.setText("Eject");
			btn.setId(R.id.eject_btn);
			break;
			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}

		//Top menu and Menu
		tempRightX = (int)maxWidth - gridWidth;
		tempRightY += gridWidth;

		for (int i = 0 ;i < 2; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button","tempX = "+tempX+"tempY = "+tempY);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			btn.setLayoutParams(param);

			widthSoFar++;
			{
				tempRightX -= gridWidth;

			}
			switch(i){
			case 0 : btn.setText("Top Menu");
			btn.setId(R.id.top_menu);
			break;
			case 1 : btn.setText("Menu");
			btn.setId(R.id.menu_btn);
			break;
			}
			mTvLayoutRoot.addView(btn);
		}

		//gesture--------------------
		tempRightY += gridWidth;

		int tempRightPadX = (int)maxWidth - (int)((gridWidth)*2.25);

		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int)(2.25*gridWidth),(int)(2.25*gridWidth));

		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);

		widthSoFar = 0;

		// The keypad leaves tempY at the top of its last row, three cells down. One more cell
		// starts the transport grid below the "0" key, back at the left edge.
		tempY+= gridWidth;
		tempX = 0;

		for (int i = 0 ;i < 8; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);

			widthSoFar++;
			if(widthSoFar == 4)
			{
				tempY+=gridWidth;
				tempX = 0;
				widthSoFar = 0;
			}else
			{
				tempX += gridWidth;

			}
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_play));
			customtext.setText("Play");
			btn.setId(R.id.play_btn);
			break;

			case 1 : customicon.setText(getResources().getString(R.string.icon_stop));
			customtext.setText("Stop");
			btn.setId(R.id.stop_btn);
			break;

			case 2 : customicon.setText(getResources().getString(R.string.icon_pause));
			customtext.setText("Pause");
			btn.setId(R.id.pause_btn);
			break;

			case 3 : customicon.setText(getResources().getString(R.string.icon_record));
			customtext.setText("Record");
			btn.setId(R.id.record_btn);
			break;

			case 4 : customicon.setText(getResources().getString(R.string.icon_rewind));
			customtext.setText("Rewind");
			btn.setId(R.id.rewind_btn);
			break;

			case 5 : customicon.setText(getResources().getString(R.string.icon_previous));
			customtext.setText("Prev");
			btn.setId(R.id.previous_btn);
			break;

			case 6 : customicon.setText(getResources().getString(R.string.icon_next));
			customtext.setText("Next");
			btn.setId(R.id.next_btn);
			break;

			case 7 : customicon.setText(getResources().getString(R.string.icon_forward));
			customtext.setText("Forward");
			btn.setId(R.id.forward_btn);
			break;

			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}

		//Disc Changer
		tempRightX = maxWidth - gridWidth;
		// With the transport grid on rows 4 and 5, tempY ends at six cells. One step back places
		// Disc C on row 5 in the right column.
		tempY-= gridWidth;

		for (int i = 0 ;i < 1; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempY);
			btn.setText("Disc C");
			btn.setId(R.id.cd_discC_btn);
			btn.setLayoutParams(param);

			widthSoFar++;

			mTvLayoutRoot.addView(btn);
		}
	}


	private void createButtonsSoundBar(RelativeLayout mTvLayoutRoot) {

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		mTvLayoutRoot.removeAllViews();

		// grid cell size: the usable width split into 5.8 columns
		int gridWidth =  (int) ((display.getWidth()-paddingsToSupportIphone[0])/5.8);
		int maxWidth = display.getWidth()-paddingsToSupportIphone[0];

		display.getMetrics(metrics);


		float threshold =  metrics.density;
		FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(rlp);

		int widthSoFar = 0;


		int tempX = 0, tempY = 0, tempRightX = (int)maxWidth - gridWidth , tempRightY = 0 ;

		//volume rocker
		LayoutInflater inflater=getActivity().getLayoutInflater();
	    View btn =inflater.inflate(R.layout.volume_layout, null);
	    btn.setId(R.id.rocker_parent);
	    // The volume rocker is one cell wide and two tall at the top-left, so Mute takes the next
	    // column on row 0.
	    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth,gridWidth*2);
		btn.setTranslationX(tempX);
		btn.setTranslationY(tempY);
		btn.setLayoutParams(param);
		mTvLayoutRoot.addView(btn);
		tempX+=gridWidth;

		//mute - icontext
		LinearLayout btn_mute = new LinearLayout(getActivity());
		LinearLayout.LayoutParams param_mute = new LinearLayout.LayoutParams(gridWidth,gridWidth);


		btn_mute.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams parammute = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		CustomIconTextView custommute = new CustomIconTextView(getActivity());
		custommute.setGravity(Gravity.CENTER);
		TextView mutetext = new TextView(getActivity());
		mutetext.setGravity(Gravity.CENTER);
		custommute.setText(getResources().getString(R.string.icon_mute));
		mutetext.setText("Mute");
		custommute.setLayoutParams(parammute);
		mutetext.setLayoutParams(parammute);
		btn_mute.addView(custommute);
		btn_mute.addView(mutetext);

		btn_mute.setBackgroundResource(R.drawable.button_selector);
		btn_mute.setTranslationX(tempX);
		btn_mute.setTranslationY(tempY);
		btn_mute.setId(R.id.mute_btn);
		btn_mute.setLayoutParams(param_mute);
		mTvLayoutRoot.addView(btn_mute);

		//Power and input
		for (int i = 0 ;i < 2; i++) {
			LinearLayout btn_icon = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param_icon = new LinearLayout.LayoutParams(gridWidth,gridWidth);


			btn_icon.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			CustomIconTextView customicon = new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext = new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setText(getResources().getString(R.string.icon_jump));
			customtext.setText("Jump");
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);

			btn_icon.setBackgroundResource(R.drawable.button_selector);
			btn_icon.setTranslationX(tempRightX);
			btn_icon.setTranslationY(tempRightY);
			btn_icon.setLayoutParams(param_icon);

			widthSoFar++;
			switch(i){
			case 0 : customicon.setText(getResources().getString(R.string.icon_power));
			customtext.setText("Power");
			tempRightX -= gridWidth;
			btn_icon.setId(R.id.power_btn);
			break;
			case 1 : customicon.setText(getResources().getString(R.string.icon_input));
			customtext.setText("Input");
			btn_icon.setId(R.id.input_btn);
			break;
			}
			btn_icon.addView(customicon);
			btn_icon.addView(customtext);
			mTvLayoutRoot.addView(btn_icon);
		}

		// Two cells down clears the rocker's height. The nav pad starts on row 2, right-aligned as
		// in the other layouts.
		tempRightY += gridWidth*2;

		//gesture--------------------

		int tempRightPadX = (int)maxWidth - (int)((gridWidth)*2.25);

		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int)(2.25*gridWidth),(int)(2.25*gridWidth));

		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);

		tempY+= gridWidth;
	}
}
