package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * Builds the TV and set-top-box remote layouts in code. Every control is sized from one cell width
 * and placed by translation inside a RelativeLayout, so positions are absolute pixel offsets from
 * its top-left corner.
 */
@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB, ViewTags, View.OnClickListener, TagConstants,
		IDontKnowIRCodeCallBack {

	/**
	 * Only element 0 is read here, as pixels taken off the display width. The array must hold at
	 * least one element before either builder runs.
	 */
	int[] paddingsToSupportIphone;
	/**
	 * Side of the square A, B and C buttons in pixels. It also sets how far down the set-top-box
	 * navigation pad starts.
	 */
	private int width_small;

	/**
	 * Lays out the TV remote: a keypad on the left, Power/Input and Info/Menu rows on the right,
	 * Jump/Mute, the navigation pad, and then volume and program rockers.
	 */
	private void createButtonsTv(RelativeLayout mTvLayoutRoot) {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Rebuilds from scratch. Without clearing, a second call would stack another set of views
		// with the same ids.
		mTvLayoutRoot.removeAllViews();
		// The width is split into 5.8 cells. For example, 1080 px with 40 px padding gives 1040 /
		// 5.8 = 179.3, truncated to 179.
		int gridWidth = (int) ((display.getWidth() - paddingsToSupportIphone[0]) / 5.8);
		int maxWidth = display.getWidth() - paddingsToSupportIphone[0];
		float deviceDensity = 0;
		display.getMetrics(metrics);
		deviceDensity = metrics.density;
		// These params assume the root sits inside a FrameLayout and fills it.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(layoutParams);
		int width = 3;
		int limitBtnWidth = 0;

		int tempX = 0;
		int tempY = 0;
		int tempRightX = maxWidth - gridWidth;
		int tempRightY = 0;
		// Keypad of 11 cells, 3 per row. It ends with tempY = 3 * gridWidth and tempX = 2 *
		// gridWidth, and later steps rely on those values.
		for (int i = 0; i < 11; i++) {
			Button btn = new Button(getActivity());
			// No RelativeLayout rules are set, so only the width and height are kept. Each child
			// starts at the top-left corner and its translation places it.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setText((i + 1) + "");
			btn.setLayoutParams(param);
			limitBtnWidth++;
			if (limitBtnWidth == width) {
				tempY = tempY + gridWidth;
				tempX = 0;
				limitBtnWidth = 0;
			} else {
				// These overrides sit only in the non-row-end branch. They work because i = 9 and
				// i = 10 are the first and second cells of row four. With a different width they
				// could be skipped.
				if (i == 9) {
					btn.setText(".");
				} else if (i == 10) {
					btn.setText("0");
				}

				tempX = tempX + gridWidth;
			}
			mTvLayoutRoot.addView(btn);
		}
		limitBtnWidth = 0;
		// Power Button and Input
		for (int i = 0; i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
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
			limitBtnWidth++;
			// Power and Input step leftwards from the right edge: 861, then 682 for a 1040 px
			// width and 179 px cells.
			tempRightX -= gridWidth;
			switch (i) {
			case 0:
				customicon.setText(getResources().getString(R.string.icon_power));
				customtext.setText("Power");
				btn.setId(R.id.power_btn);
				break;
			case 1:
				customicon.setText(getResources().getString(R.string.icon_input));
				customtext.setText("Input");
				btn.setId(R.id.input_btn);
				break;
			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
		// INFO and MENU Button
		tempRightX = maxWidth - gridWidth;
		tempRightY = tempRightY + gridWidth;

		for (int i = 0; i < 2; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			tempRightX -= gridWidth;
			switch (i) {
			case 0:
				btn.setText("Info");
				btn.setId(R.id.info_btn);
				break;
			case 1:
				btn.setText("Menu");
				btn.setId(R.id.menu_btn);
				break;
			}
			mTvLayoutRoot.addView(btn);
		}
		limitBtnWidth = 0;

		// Jump and Mute Button
		tempY = tempY + gridWidth;
		// This reuses tempX from the keypad, so Jump and Mute stand in the third column.
		// limitBtnWidth reaches 1 on every pass, so each button drops one cell.
		for (int i = 0; i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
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
			limitBtnWidth++;
			if (limitBtnWidth == 1) {
				tempY = tempY + gridWidth;
				limitBtnWidth = 0;
			}
			switch (i) {
			case 0:
				customicon.setText(getResources().getString(R.string.icon_jump));
				customtext.setText("Jump");
				btn.setId(R.id.jump_btn);
				break;
			case 1:
				customicon.setText(getResources().getString(R.string.icon_mute));
				customtext.setText("Mute");
				btn.setId(R.id.mute_btn);
				break;
			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
		// Navigation pad
		tempRightY = (int) (tempRightY + gridWidth);
		// The pad is 2.25 cells square and right-aligned. For example, 179 * 2.25 = 402.75,
		// truncated to 402, so x = 1040 - 402 = 638.
		int tempRightPadX = maxWidth - (int) (gridWidth * 2.25);
		// Inflating with a null parent drops the XML root's layout params, so they are set
		// explicitly below.
		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int) (gridWidth * 2.25), (int) (gridWidth * 2.25));
		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);
		tempX = (int) (maxWidth - gridWidth);
		// This starts below the pad with a half-cell gap. For example, 358 + 402.75 + 89 = 849.75,
		// truncated to 849. The half cell uses integer division.
		tempY = (int) (tempRightY + (gridWidth * 2.25) + (gridWidth / 2));
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < 2; i++) {
			View btn;
			if (i == 0) {
				btn = inflater.inflate(R.layout.volume_layout, null);
				btn.setId(R.id.rocker_parent);
			} else {
				btn = inflater.inflate(R.layout.program_layout, null);
				btn.setId(R.id.program_lay);
			}
			// Each rocker is one cell wide and two tall. Volume takes the right-most column and
			// program the column to its left.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth * 2);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			mTvLayoutRoot.addView(btn);
			tempX -= gridWidth;
		}
	}

	/**
	 * Lays out the set-top-box remote: a 12-key pad, Power/Info, the A/B/C column, the navigation
	 * pad, eight play controls and a program rocker.
	 */
	private void createButtonsSetUpBox(RelativeLayout mTvLayoutRoot) {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		mTvLayoutRoot.removeAllViews();
		int gridWidth = (int) ((display.getWidth() - paddingsToSupportIphone[0]) / 5.8);
		int maxWidth = display.getWidth() - paddingsToSupportIphone[0];
		float deviceDensity = 0;
		display.getMetrics(metrics);
		deviceDensity = metrics.density;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(layoutParams);
		int width = 3;
		int limitBtnWidth = 0;

		int tempX = 0;
		int tempY = 0;
		int tempRightX = maxWidth - gridWidth;
		int tempRightY = 0;
		for (int i = 0; i < 12; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setText((i + 1) + "");
			btn.setLayoutParams(param);
			limitBtnWidth++;
			if (limitBtnWidth == width) {
				mTvLayoutRoot.addView(btn);
				tempY = tempY + gridWidth;
				tempX = 0;
				limitBtnWidth = 0;
			} else {
				mTvLayoutRoot.addView(btn);
				tempX = tempX + gridWidth;
			}
			// Unlike the TV keypad, these overrides run after both branches, so every index gets
			// its label. Changing the text after addView still updates the view.
			if (i == 9) {
				btn.setText("Guide");
			} else if (i == 10) {
				btn.setText("0");
			} else if (i == 11) {
				btn.setText("List");

			}
		}
		limitBtnWidth = 0;
		// Power Button and Info
		for (int i = 0; i < 2; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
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
			limitBtnWidth++;
			// This is always true, so Power sits at y = 0 and Info at y = gridWidth in the
			// right-most column.
			if (limitBtnWidth == 1) {
				tempRightY = tempRightY + gridWidth;
				limitBtnWidth = 0;
			}
			switch (i) {
			case 0:
				customicon.setText(getResources().getString(R.string.icon_power));
				customtext.setText("Power");
				btn.setId(R.id.power_btn);
				break;
			case 1:
				customicon.setText(getResources().getString(R.string.icon_info));
				customtext.setText("Info");
				btn.setId(R.id.info_btn);
				break;
			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
		limitBtnWidth = 0;

		// / A , B & C Button
		tempRightY = 0;
		// A, B and C form a column just left of the Power/Info column, starting again from the
		// top.
		tempRightX = tempRightX - width_small;
		for (int i = 0; i < 3; i++) {

			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width_small, width_small);
			btn.setBackgroundResource(R.drawable.two_way_ctrl_bg);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempRightY);
			if (i == 0) {
				btn.setId(R.id.settopbox_A_btn);
				btn.setText("A");
			} else if (i == 1) {
				btn.setId(R.id.settopbox_B_btn);
				btn.setText("B");
			} else if (i == 2) {
				btn.setId(R.id.settopbox_C_btn);
				btn.setText("C");
			}
			btn.setLayoutParams(param);
			limitBtnWidth++;
			tempRightY = tempRightY + width_small;
			limitBtnWidth = 0;
			mTvLayoutRoot.addView(btn);
		}
		// /Navigation Button
		int tempRightPadX = maxWidth - (int) (gridWidth * 2.25);
		View vi = getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav = new LinearLayout.LayoutParams((int) (gridWidth * 2.25), (int) (gridWidth * 2.25));
		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);
		limitBtnWidth = 0;
		// Play controls start under the keypad at tempY = 4 * gridWidth, with 4 per row over two
		// rows, leaving tempY = 6 * gridWidth.
		tempX = 0;
		// Play controls
		for (int i = 0; i < 8; i++) {
			LinearLayout btn = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth);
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
			limitBtnWidth++;
			if (limitBtnWidth == 4) {
				tempY = tempY + gridWidth;
				tempX = 0;
				limitBtnWidth = 0;
			} else {
				tempX = tempX + gridWidth;
			}
			switch (i) {
			case 0:
				customicon.setText(getResources().getString(R.string.icon_play));
				customtext.setText("Play");
				btn.setId(R.id.play_btn);
				break;
			case 1:
				customicon.setText(getResources().getString(R.string.icon_stop));
				customtext.setText("Stop");
				btn.setId(R.id.stop_btn);
				break;
			case 2:
				customicon.setText(getResources().getString(R.string.icon_pause));
				customtext.setText("Pause");
				btn.setId(R.id.pause_btn);
				break;
			case 3:
				customicon.setText(getResources().getString(R.string.icon_record));
				customtext.setText("Record");
				btn.setId(R.id.record_btn);
				break;
			case 4:
				customicon.setText(getResources().getString(R.string.icon_rewind));
				customtext.setText("Rewind");
				btn.setId(R.id.rewind_btn);

				break;
			case 5:
				customicon.setText(getResources().getString(R.string.icon_previous));
				customtext.setText("Prev");
				btn.setId(R.id.previous_btn);
				break;
			case 6:
				customicon.setText(getResources().getString(R.string.icon_next));
				customtext.setText("Next");
				btn.setId(R.id.next_btn);
				break;
			case 7:
				customicon.setText(getResources().getString(R.string.icon_forward));
				customtext.setText("Forward");
				btn.setId(R.id.forward_btn);
				break;

			}
			btn.addView(customicon);
			btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
		tempX = maxWidth - gridWidth;
		// Moving back one row lines the two-cell program rocker up with the second play-control
		// row, for example y = 5 * 179 = 895.
		tempY = tempY - gridWidth;
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < 1; i++) {
			View btn;
			btn = inflater.inflate(R.layout.program_layout, null);
			btn.setId(R.id.program_lay);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridWidth, gridWidth * 2);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param);
			limitBtnWidth++;
			mTvLayoutRoot.addView(btn);
		}
	}
}
