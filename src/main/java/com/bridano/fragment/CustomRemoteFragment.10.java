package com.bridano.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.ReceiverInputsDialogActivity;
import com.bridano.callbacks.IDontKnowIRCodeCallBack;
import com.bridano.custom.ViewDragShadowBuilder;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.db.DB;
import com.bridano.layout.utils.MView;
import com.bridano.layout.utils.ViewTags;
import com.bridano.model.CodeItem;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

/**
 * This class creates widget for 
 * creating Custom Remote layout. 
 */
@SuppressLint("ValidFragment")
public class CustomRemoteFragment extends BaseFragment implements DB,
		ViewTags, View.OnClickListener, TagConstants, IDontKnowIRCodeCallBack {

	private int currentSelectedOption;

	private RelativeLayout topBarGreen, mTvLayoutRoot;
	private RelativeLayout topBarInclude;
	private FrameLayout topRemoveView;
	ScrollView scrollView;
	private RelativeLayout mDragLinesLay;
	private int mX, mY;
	private int removeViewAt;
	private int heightOfView;
	private int height;

	private boolean onDropCalled = false;

	private boolean spaceExpand = false, gPadToggle;
	private boolean add = false;

	String function = null;

	boolean deleteView = false;

	ProgressDialog dialog = null;
	ArrayList<CodeItem> itemsList = null;
	int startY = 0;
	boolean scrollLoop = false;
	View viewToDelete = null;
	private boolean remove = false;
	private int cntNormalBtns = 0;

	/**
	 * Handles both moving and deleting a button; deleteView picks the mode, and the dragged view
	 * arrives as the drag's local state.
	 */
	class CustomDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			View view = (View) event.getLocalState();

			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				Log.v("TESTT", "ACTION_DRAG_STARTED");

				// Kept so ACTION_DRAG_ENDED can still remove the dragged view when remove is still
				// set at the end of the drag.
				viewToDelete = view;
				spaceExpand = false;
				onDropCalled = false;
				scrollLoop = false;
				mX = (int) event.getX();
				mY = (int) event.getY();
				startY = mY;

				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				startY = mY;
				scrollLoop = false;
				if (!deleteView) {
				}
				Log.v("TESTT", "ACTION_DRAG_ENTERED");
				break;

			case DragEvent.ACTION_DRAG_LOCATION:
				mX = (int) event.getX();
				mY = (int) event.getY();
				
				heightOfView = view.getHeight();
				// The delete band reaches half the dragged view's height below the current scroll
				// offset: with scrollY 300 and a view height of 80, the view is removed when mY is
				// 340 or less.
				removeViewAt = scrollView.getScrollY() + heightOfView / 2;

				Log.v("viewY===", "ACTION_DRAG_LOCATION" + heightOfView);
				Log.v("eventY===", "ACTION_DRAG_LOCATION ==" + mY);
				Log.v("dragcalY===", "ACTION_DRAG_LOCATION" + removeViewAt);
				Log.v("deleteView===", "ACTION_DRAG_LOCATION" + deleteView);

				// In delete mode the top bar turns red while the pointer is inside the band, and
				// remove records this for the drop and end handling.
				if (deleteView) {
					if (mY <= removeViewAt) {
						remove = true;
						topRemoveView.setBackgroundResource(R.color.red);
					} else {
						remove = false;
						topRemoveView.setBackgroundResource(R.color.gray);
					}
				}
				break;

			case DragEvent.ACTION_DRAG_EXITED:
				
				Log.v("TESTT", "ACTION_DRAG_EXITED"
						+ scrollView.getScrollY() + "==mY==" + mY
						+ "==startY==" + startY);
				if (!deleteView) {

					// An exit within 100 px of the visible top scrolls up 5 px every 20 ms until
					// scrollLoop is cleared by ACTION_DRAG_ENTERED, ACTION_DRAG_STARTED or
					// ACTION_DRAG_ENDED.
					if ((mY - scrollView.getScrollY()) < 100) {
						Log.v("", "ACTION_DRAG_EXITED TOP");
						new Thread(new Runnable() {
							@Override
							public void run() {
								long current = System.currentTimeMillis();
								scrollLoop = true;
								while (scrollLoop) {

									if (System.currentTimeMillis() - current > 20) {
										scrollView.smoothScrollBy(0, -5);
										current = System.currentTimeMillis();
									}
								}
							}
						}).start();

					} 
					
					else {

						Log.v("", "ACTION_DRAG_EXITED BOTTOM");
						int dragViewHeight = view.getHeight();
						if (mY > (mTvLayoutRoot.getHeight() - dragViewHeight)) {

							if (!spaceExpand) {
								// Grow the layout by one view height so the view can be dropped below the current end
								int parentHeight = mTvLayoutRoot.getHeight()
										+ dragViewHeight;
								FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) mTvLayoutRoot
										.getLayoutParams();
								rl.height = parentHeight;
								mTvLayoutRoot.setLayoutParams(rl);
								
								// Waits about 100 ms after the height change, then scrolls down by
								// the same height, which brings the new space into view.
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										boolean loop = true;
										long current = System.currentTimeMillis();
										while(loop){

											if (System.currentTimeMillis()
													- current > 100) {
												loop = false;

												scrollView.smoothScrollBy(
														0, dragViewHeight);
											}
										}
									}
								}).start();
							}

						} 
						
						else {

							// Otherwise scrolls down 5 px every 20 ms, with the same stop
							// conditions as the upward scroll.
							new Thread(new Runnable() {
								@Override
								public void run() {
									long current = System.currentTimeMillis();
									scrollLoop = true;
									while (scrollLoop) {

										if (System.currentTimeMillis() - current > 20) {
											scrollView.smoothScrollBy(0, 5);
											current = System.currentTimeMillis();
										}
									}
								}
							}).start();
							
						}
					}
					
				}
				
				break;

			case DragEvent.ACTION_DROP:
				onDropCalled = true;

				Log.i("TESTT", "ACTION_DROP");
				// Uses mX and mY from the last ACTION_DRAG_LOCATION, so the pointer sets the
				// view's bottom-right corner: with mX 400 and a width of 120, translationX is 280.
				float cal_x = mX - view.getMeasuredWidth();
				float cal_y = mY - view.getMeasuredHeight();

				Display display = getActivity().getWindowManager().getDefaultDisplay();
				v.measure(display.getWidth(), display.getHeight());

				if (deleteView && remove) {
					removeViewFromLayout(view);
					remove = false;
				} else {

					int displayWidth = display.getWidth();
					int displayHeight = mTvLayoutRoot.getHeight();
					boolean hasMenuKey = ViewConfiguration.get(getActivity())
							.hasPermanentMenuKey();
					int displaySoftKeyHeight = 0;
					if (!hasMenuKey) {
						displaySoftKeyHeight = 25;
					}
					getResources().getDrawable(
							R.drawable.bottom_bar).getIntrinsicHeight();
					mDragLinesLay.removeAllViews();

					if (!deleteView) {

						// Allows 12 px of overhang on either side and 8 px above the top. Without
						// a hardware menu key, another 25 px is kept clear at the bottom: a layout
						// height of 1500 and a view height of 100 need cal_y below 1375.
						if ((int) cal_x > -12
								&& (int) cal_x < displayWidth
										- view.getMeasuredWidth() + 12
								&& (int) cal_y > -8
								&& (int) cal_y < displayHeight
										- view.getMeasuredHeight()
										- displaySoftKeyHeight) {

							view.setTranslationX(cal_x);
							view.setTranslationY(cal_y);
							view.setVisibility(View.VISIBLE);
							// Stores the new offset under the view's device, manufacturer and id,
							// and sets the "switch" flag in the "Cloud" preferences before
							// updateCloud.
							MView m = (MView) view.getTag();
							BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
							datasource.openW();
							ContentValues cv = new ContentValues();
							cv.put("x", cal_x);
							cv.put("y", cal_y);
							getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
							datasource.updateViewXY(cv, m.getDevice(),
									m.getManufacturer(), view.getId());
							datasource.close();
							
							getActivity().getSharedPreferences("Cloud", 0).edit().putBoolean("switch", true).commit();
							updateCloud();
						} else {
							view.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), "View cannot be dropped out of bounds.", Toast.LENGTH_SHORT).show();
						}

					}
				}
				break;

			case DragEvent.ACTION_DRAG_ENDED:
				Log.i("TESTT", "ACTION_DRAG_ENDED");
				// ACTION_DROP clears remove after it deletes a view, so a view is removed here
				// only when remove is still set.
				if (remove) {
					removeViewFromLayout(viewToDelete);
				}
				if (deleteView) {
					topRemoveView.setVisibility(View.GONE);
					topRemoveView.setBackgroundResource(R.color.gray);
					topBarGreen.setVisibility(View.VISIBLE);
				}
				scrollLoop = false;
				view.setVisibility(View.VISIBLE);
				mDragLinesLay.removeAllViews();
				remove = false;

				Log.e("", "addd==" + add + "");
				Log.e("", "cntNormalBtns==" + cntNormalBtns + "");

				// After every drag, the next long press moves a button again.
				currentSelectedOption = 2;
				break;

			default:
				break;
			}

			return true;
		}
	}

	/**
	 * The long-press action follows currentSelectedOption: 2 moves, 3 deletes, 4 renames, 5
	 * remaps, and -1 does nothing.
	 */
	private final class CustomLongPressListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View view) {
			if (currentSelectedOption != -1) {

				switch (currentSelectedOption) {

				case 2: // Move Button
					ClipData data = ClipData.newPlainText("", "");
					// Passes the view as local state so onDrag can read it back, and hides the
					// view so only the shadow shows.
					view.startDrag(data, new ViewDragShadowBuilder(view), view, 0);
					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);

					hideFlags();

					topBarGreen.setVisibility(View.VISIBLE);
					currentSelectedOption = 2;
					if (deleteView) {
						topBarGreen.setVisibility(View.GONE);
						topRemoveView.setVisibility(View.VISIBLE);
					}
					AppUtils.disableChildClicks(mTvLayoutRoot);
					break;

				case 3: // Delete View
					ClipData deleteData = ClipData.newPlainText("", "");
					view.startDrag(deleteData, new ViewDragShadowBuilder(view),view, 0);
					view.setVisibility(View.INVISIBLE);
					topBarInclude.setVisibility(View.GONE);

					hideFlags();

					topBarGreen.setVisibility(View.GONE);
					topRemoveView.setVisibility(View.VISIBLE);

					currentSelectedOption = 3;
					break;

				case 4: // Rename View
					showRenameDialog(view);
					if (getActivity() instanceof DashboardActivity) {
						((DashboardActivity) getActivity()).swipeOn();
					}
					AppUtils.enableChildClicks(mTvLayoutRoot);
					if (gPadToggle)
						AppUtils.disablePadChildClicks(mTvLayoutRoot);

					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					
					showFlags();
					break;

				case 5: // Remap View
					onClickRemap(view);
					topBarGreen.setVisibility(View.GONE);
					topBarInclude.setVisibility(View.VISIBLE);
					
					showFlags();
					if (getActivity() instanceof DashboardActivity) {
						((DashboardActivity) getActivity()).swipeOn();
					}
					break;

				}
			}

			return true;
		}

	}

	private final class CustomOntouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch-down starts the drag at once and sets the option to -1, so a later long
			// press does nothing. Returning false lets other listeners still receive the event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("", "");
				v.startDrag(data, new ViewDragShadowBuilder(v), v, 0);
				v.setVisibility(View.INVISIBLE);
				currentSelectedOption = -1;
			}
			return false;
		}

	}

	private class InputReceiverAsync extends AsyncTask<Void, Void, Integer> {

		/**
		 * When mv is null, function keeps whatever value it already had.
		 */
		public InputReceiverAsync(MView mv) {
			if (mv != null) {
				function = mv.getFunction();
				Log.e("Inputt", "finction is" + function);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// dialog must be set before execute is called.
			if (!dialog.isShowing()) {
				dialog.show();
			}

		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			if (function.contains("('***SELECT_INPUT***')") || function.contains("('INPUT NEXT','INPUT SCROLL')")) {
				fetchInputs();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// Launches the inputs dialog whenever function contains "INPUT", even when no fetch
			// ran, and passes itemsList as it stands.
			if (function.contains("INPUT") || function.contains("('***SELECT_INPUT***')")) {
				Bundle b = new Bundle();
				b.putSerializable(StringUtils.KEY_INPUT_LIST, itemsList);
				launchActFromFragment(ReceiverInputsDialogActivity.class, b,
						false);
			}
		}
	}

}
