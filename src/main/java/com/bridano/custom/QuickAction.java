package com.bridano.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bridano.R;

/**
 * Help popup anchored under a top-bar button. The given content (popup_content) sits in the
 * help_popup frame, whose arrow points at the anchor. Touching outside or pressing back dismisses
 * it, and the OnDismissListener is told.
 */
public class QuickAction {

	public interface OnDismissListener {
		void onDismiss();
	}

	private Context mContext;
	private PopupWindow mWindow;
	private LinearLayout mRootView;
	private View mArrowUp;
	private OnDismissListener mDismissListener = null;

	/**
	 * @param orientation LinearLayout orientation of the frame; VERTICAL (1) puts the arrow above
	 *            the content.
	 */
	public QuickAction(Context context, int orientation, View content) {
		mContext = context;
		mRootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.help_popup, null);
		mRootView.setOrientation(orientation);
		mArrowUp = mRootView.findViewById(R.id.arrow_up);
		((FrameLayout) mRootView.findViewById(R.id.content)).addView(content);

		mWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets touches outside the popup dismiss it
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Callers set their listener after show(), so it is looked up only now
				if (mDismissListener != null) {
					mDismissListener.onDismiss();
				}
			}
		});
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/**
	 * Shows the popup below the anchor, centred on it as far as the screen allows, with the arrow
	 * under the anchor's centre.
	 */
	public void show(View anchor) {
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int anchorCenterX = location[0] + anchor.getWidth() / 2;

		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int popupWidth = mRootView.getMeasuredWidth();

		int x = Math.max(0, Math.min(anchorCenterX - popupWidth / 2, screenWidth - popupWidth));
		int y = location[1] + anchor.getHeight();

		LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) mArrowUp.getLayoutParams();
		arrowParams.leftMargin = anchorCenterX - x - mArrowUp.getMeasuredWidth() / 2;
		mArrowUp.setLayoutParams(arrowParams);

		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
