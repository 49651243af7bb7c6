package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.custom.CustomIconTextView;
import com.bridano.custom.ViewDragShadowBuilder;
import com.bridano.db.DB;
import com.bridano.layout.utils.ViewTags;
import com.bridano.network.TagConstants;

/**
 * Lint's fragment-constructor check is silenced here. The system re-creates fragments through a
 * public no-argument constructor, so state passed any other way is gone after re-creation.
 */
@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB,ViewTags,View.OnClickListener,TagConstants,IDontKnowIRCodeCallBack {

	/**
	 * Index 0 is taken off the display width before the grid is sized. It must be assigned before
	 * either create method runs, or they throw on a null array.
	 */
	int[] paddingsToSupportIphone;
	
	/**
	 * Only direct children get a listener, so views nested deeper cannot be dragged. Each child
	 * gets its own listener instance.
	 */
	private void setTouchTochilds(ViewGroup tvMain) {
		try{
		for(int i=0;i<tvMain.getChildCount();i++){
			tvMain.getChildAt(i).setOnTouchListener(new CustomOntouchListener());
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void disableTouchTochilds(ViewGroup tvMain) {
		try{
		for(int i=0;i<tvMain.getChildCount();i++){
			tvMain.getChildAt(i).setOnTouchListener(null);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Lays out the TV remote on a grid of square cells. Every child sits at the parent's top-left
	 * and is placed only by translation, in cell units of gridWidth.
	 */
	private void createButtonsReciever(RelativeLayout mTvLayoutRoot) {
		
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Clearing first means a rebuild does not stack a second copy of every button.
		mTvLayoutRoot.removeAllViews();
		// 5.8 cells cover the width: three keypad columns plus the 2.25-cell nav pad leave about
		// 0.55 cells spare. For example, 1080 px wide with no padding gives a 186 px cell.
		int gridWidth = (int) ((display.getWidth() - paddingsToSupportIphone[0]) / 5.8);
		int maxWidth= (int) (display.getWidth() - paddingsToSupportIphone[0]);
		display.getMetrics(metrics);
		float density = metrics.density;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(layoutParams);

		int widthSoFar = 0;
		int tempX = 0, tempY = 0;
		int tempRightX = maxWidth - gridWidth;
		int tempRightY = 0;
		for (int i = 0; i < 10; i++) {
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					gridWidth, gridWidth);
			btn.setBackgroundResource(R.drawable.button_selector);
			btn.setHeight(gridWidth);
			btn.setWidth(gridWidth);
			btn.setPadding(0, 0, 0, 0);
			Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
			btn.setTranslationX(tempX);
			btn.setTranslationY(tempY);
			btn.setText("" + (i + 1));
			btn.setLayoutParams(param);
			widthSoFar++;
			// The third button closes a row and the next one starts a new row.
			if (widthSoFar == 3) {
				mTvLayoutRoot.addView(btn);
				tempY += gridWidth;
				// Button "9" ends the last full row. Stepping back one cell from column 2 puts the
				// tenth button alone in column 1 of row four, with mute next to it in column 2.
				if (i == 8) {
					tempX = tempX - gridWidth;
				} else {
					tempX = 0;
				}

				widthSoFar = 0;
			} else {
				mTvLayoutRoot.addView(btn);
				tempX = tempX + gridWidth;
			}
			// The tenth button is labelled "10" above and is relabelled here to show zero.
			if(i==9)
			{
				btn.setText("0");
			}
		}
		// Mute takes the position left in tempX/tempY by the keypad, which is cell (2, 3).
		LinearLayout btn_mute = new LinearLayout(getActivity());
		LinearLayout.LayoutParams param_mute = new LinearLayout.LayoutParams(
				gridWidth, gridWidth);
		btn_mute.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams parammute = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		CustomIconTextView muteicon=new CustomIconTextView(getActivity());
		muteicon.setGravity(Gravity.CENTER);
		TextView mutetext=new TextView(getActivity());
		mutetext.setGravity(Gravity.CENTER);
		muteicon.setText(getResources().getString(R.string.icon_mute));
		mutetext.setText("Mute");
		muteicon.setLayoutParams(parammute);
		mutetext.setLayoutParams(parammute);
		btn_mute.addView(muteicon);
		btn_mute.addView(mutetext);
		btn_mute.setBackgroundResource(R.drawable.button_selector);
		btn_mute.setTranslationX(tempX);
		btn_mute.setTranslationY(tempY);
		btn_mute.setId(R.id.mute_btn);
		btn_mute.setLayoutParams(param_mute);
		mTvLayoutRoot.addView(btn_mute);
	
		widthSoFar=0;
		// Power is placed in the top-right cell. Input is placed one cell to its left.
		for (int i = 0; i < 2; i++) {
			LinearLayout btn_icon = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param_icon = new LinearLayout.LayoutParams(
					gridWidth, gridWidth);
			btn_icon.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon=new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext=new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);
			btn_icon.setBackgroundResource(R.drawable.button_selector);
			btn_icon.setTranslationX(tempRightX);
			btn_icon.setTranslationY(tempRightY);
			btn_icon.setLayoutParams(param_icon);
			widthSoFar++;
		   switch(i)
		   {
		   case 0:
			   customicon.setText(getResources().getString(R.string.icon_power));
			   customtext.setText("Power");
				tempRightX = tempRightX - gridWidth;
				btn_icon.setId(R.id.power_btn);
			   break;
		   case 1:
			   customicon.setText(getResources().getString(R.string.icon_input));
			   customtext.setText("Input");
				btn_icon.setId(R.id.input_btn);
			   break;
		   }
		   btn_icon.addView(customicon);
		   btn_icon.addView(customtext);
		   mTvLayoutRoot.addView(btn_icon);
		}
		// The nav pad starts 1.5 cells down and is flush with the right edge. It is 2.25 cells
		// square, so it ends at 3.75 cells, above the rockers.
		tempRightY=gridWidth+gridWidth/2;
		int tempRightPadX=maxWidth-(int)((gridWidth)*2.25);
		View vi=getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav=new LinearLayout.LayoutParams((int)((gridWidth)*2.25),(int)((gridWidth)*2.25));
		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);
		widthSoFar=0;
		// This moves down to row four. The tune and volume rockers sit below the mute row.
		tempY+=gridWidth;
		tempRightX=maxWidth-gridWidth;
		LayoutInflater inflater=getActivity().getLayoutInflater();
		// Tune goes in the rightmost column and volume one column left. Each is one cell wide and
		// two cells tall.
		for(int i=0;i<2;i++)
		{
			View btn;
			LinearLayout.LayoutParams param_icon;
			if(i==1)
			 {
				 btn=inflater.inflate(R.layout.volume_layout, null);
				 btn.setId(R.id.rocker_parent);
			 }
			else
			 {
				 btn=inflater.inflate(R.layout.tune_layout, null);
				 btn.setId(R.id.tune_lay);
			 }
			 param_icon = new LinearLayout.LayoutParams(
					gridWidth, gridWidth*2);
			btn.setTranslationX(tempRightX);
			btn.setTranslationY(tempY);
			btn.setLayoutParams(param_icon);
			widthSoFar++;
		   mTvLayoutRoot.addView(btn);
		   	tempRightX = tempRightX - gridWidth;
		}
	}
	
	

	/**
	 * Builds the streaming-player remote on the same cell grid and translation scheme as the TV
	 * layout.
	 */
	private void createButtonsStreamPlayer(RelativeLayout mTvLayoutRoot) {
	
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		mTvLayoutRoot.removeAllViews();
		int gridWidth = (int) ((display.getWidth() - paddingsToSupportIphone[0]) / 5.8);
		int maxWidth= (int) (display.getWidth() - paddingsToSupportIphone[0]);
		display.getMetrics(metrics);
		float density = metrics.density;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mTvLayoutRoot.setLayoutParams(layoutParams);

		int widthSoFar = 0;
		int tempX = 0, tempY = 0;
		int tempRightX = maxWidth - gridWidth;
		int tempRightY = 0;
		for (int i = 0; i < 2; i++) {
			LinearLayout btn_icon = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param_icon = new LinearLayout.LayoutParams(
					gridWidth, gridWidth);
			btn_icon.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			CustomIconTextView customicon=new CustomIconTextView(getActivity());
			customicon.setGravity(Gravity.CENTER);
			TextView customtext=new TextView(getActivity());
			customtext.setGravity(Gravity.CENTER);
			customicon.setLayoutParams(paramicon);
			customtext.setLayoutParams(paramicon);
			btn_icon.setBackgroundResource(R.drawable.button_selector);
			btn_icon.setTranslationX(tempRightX);
			btn_icon.setTranslationY(tempRightY);
			btn_icon.setLayoutParams(param_icon);
			widthSoFar++;
		   switch(i)
		   {
		   case 0:
			   customicon.setText(getResources().getString(R.string.icon_power));
			   customtext.setText("Power");
				tempRightX = tempRightX - gridWidth;
				btn_icon.setId(R.id.power_btn);
			   break;
		   case 1:
			   customicon.setText(getResources().getString(R.string.icon_home));
			   customtext.setText("Home");
				btn_icon.setId(R.id.stream_home_btn);
			   break;
		   }
		   btn_icon.addView(customicon);
		   btn_icon.addView(customtext);
		   mTvLayoutRoot.addView(btn_icon);
		}
		// Menu goes below Home. By now tempRightX has already stepped one cell left, to the Home
		// column.
		tempRightY=tempRightY+gridWidth;
		Button btn_normal = new Button(getActivity());
		LinearLayout.LayoutParams param_normal = new LinearLayout.LayoutParams(
				gridWidth, gridWidth);
		btn_normal.setBackgroundResource(R.drawable.button_selector);
		btn_normal.setHeight(gridWidth);
		btn_normal.setWidth(gridWidth);
		btn_normal.setPadding(0, 0, 0, 0);
		Log.v("Button", "tempX = " + tempX + "tempY = " + tempY);
		btn_normal.setTranslationX(tempRightX);
		btn_normal.setTranslationY(tempRightY);
		btn_normal.setText("Menu");
		btn_normal.setId(R.id.menu_btn);
		btn_normal.setLayoutParams(param_normal);
		mTvLayoutRoot.addView(btn_normal);
		tempY+=gridWidth;
		// The nav pad starts two cells down, below Power/Home and Menu. The transport rows start
		// below the pad, at 4.25 cells.
		tempRightY=gridWidth+tempY;
		int tempRightPadX=maxWidth-(int)((gridWidth)*2.25);
		View vi=getActivity().getLayoutInflater().inflate(R.layout.layout_nav_buttons, null);
		LinearLayout.LayoutParams paramnav=new LinearLayout.LayoutParams((int)((gridWidth)*2.25),(int)((gridWidth)*2.25));
		vi.setTranslationX(tempRightPadX);
		vi.setTranslationY(tempRightY);
		vi.setLayoutParams(paramnav);
		mTvLayoutRoot.addView(vi);
		widthSoFar=0;
		tempY=tempRightY+(int)((gridWidth)*2.25);
		tempRightX=maxWidth-gridWidth;
		int count=0;
		// Play, Stop and Pause fill the first row. count then stops further wrapping: widthSoFar
		// stays at 3 or more, so Rewind, Prev, Next and Forward go on one row of four, at x = 0 to
		// 3 cells.
		for(int i=0;i<7;i++)
		{
			LinearLayout btn = new LinearLayout(getActivity());
			 LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					gridWidth, gridWidth);
		btn.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramicon = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		CustomIconTextView customicon=new CustomIconTextView(getActivity());
		customicon.setGravity(Gravity.CENTER);
		TextView customtext=new TextView(getActivity());
		customtext.setGravity(Gravity.CENTER);
		customicon.setLayoutParams(paramicon);
		customtext.setLayoutParams(paramicon);
		btn.setBackgroundResource(R.drawable.button_selector);
		btn.setTranslationX(tempX);
		btn.setTranslationY(tempY);
		btn.setLayoutParams(param);
			widthSoFar++;
			if (widthSoFar == 3) {
				if(count==0)
				{
				tempY += gridWidth;
				tempX = 0;
				count++;
				widthSoFar = 0;
				}
				else
				{
					tempX = tempX + gridWidth;
				}
				
			} else {
				tempX = tempX + gridWidth;
			}
			switch(i)
			{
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
				  customicon.setText(getResources().getString(R.string.icon_rewind));
				   customtext.setText("Rewind");
					btn.setId(R.id.rewind_btn);
				   break;
			case 4:
				  customicon.setText(getResources().getString(R.string.icon_previous));
				   customtext.setText("Prev");
					btn.setId(R.id.previous_btn);
				   break;
			case 5:
				  customicon.setText(getResources().getString(R.string.icon_next));
				   customtext.setText("Next");
					btn.setId(R.id.next_btn);
				   break;
			case 6:
				  customicon.setText(getResources().getString(R.string.icon_forward));
				   customtext.setText("Forward");
					btn.setId(R.id.forward_btn);
				   break;
			}
			 btn.addView(customicon);
			   btn.addView(customtext);
			mTvLayoutRoot.addView(btn);
		}
	}

	/**
	 * Starts a drag of the touched view as soon as a finger goes down.
	 */
	private final class CustomOntouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// setting the drag data
				ClipData data = ClipData.newPlainText("", "");
				v.startDrag(data, new ViewDragShadowBuilder(v), v, 0);
				// The original view is hidden so only the drag shadow shows while moving.
				v.setVisibility(View.INVISIBLE);
				currentSelectedOption =-1;
			}
			// The event is not consumed, so the view's own touch and click handling still runs.
			return false;
		}

	}
}
