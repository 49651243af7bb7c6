package com.bridano.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bridano.R;
import com.bridano.callbacks.IDialogButtonsCallBack;
import com.bridano.network.TagConstants;

/**
 * Base of the app's fragments. It starts activities from a fragment, shows the remote screen's
 * buttons tutorial and the "no IR code, remap?" dialog.
 */
public class BaseFragment extends Fragment {

	/**
	 * Tutorial overlay of the remote screen, found in initTutorialViews().
	 */
	private View mButtonsTutorialLayout;

	/**
	 * Same as BaseFragmentActivity.launchActivity: starts cls with b as extras and finishes the
	 * host activity when shouldFinish is set.
	 */
	public void launchActFromFragment(Class<?> cls, Bundle b, boolean shouldFinish) {
		Intent in = new Intent(getActivity(), cls);
		if (b != null) {
			in.putExtras(b);
		}
		startActivity(in);
		if (shouldFinish)
			getActivity().finish();
	}

	/**
	 * Starts cls for a result that comes back to this fragment's onActivityResult.
	 */
	public void launchActFromFragmentForResult(Class<?> cls, Bundle b, boolean shouldFinish, int requestCode) {
		Intent in = new Intent(getActivity(), cls);
		if (b != null) {
			in.putExtras(b);
		}
		startActivityForResult(in, requestCode);
		if (shouldFinish)
			getActivity().finish();
	}

	/**
	 * Starts cls for a result that comes back to the host activity's onActivityResult (setup
	 * screens close their chain there).
	 */
	public void launchActResultFromFragment(Class<?> cls, Bundle b, int requestCode, boolean shouldFinish) {
		Intent in = new Intent(getActivity(), cls);
		if (b != null) {
			in.putExtras(b);
		}
		getActivity().startActivityForResult(in, requestCode);
		if (shouldFinish)
			getActivity().finish();
	}

	/**
	 * Asks whether a button without an IR code should be remapped. Yes and No go to the
	 * callback's positive and negative methods.
	 */
	public void showNoIRCodeDialogToRemap(final IDialogButtonsCallBack callBack) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.setMessage(getResources().getString(R.string.remap_diloag_message_for_grayed_buttons));

		alertDialog.setPositiveButton(getResources().getString(R.string.yes_text), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callBack.positiveButtonClickCallBack();
			}
		});

		alertDialog.setNegativeButton(getResources().getString(R.string.no_text), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callBack.negativeButtonClickCallBack();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Finds the buttons tutorial in the inflated remote layout. Its OK button hides it; once the
	 * tutorial has been dismissed (here or through the settings button) it stays hidden.
	 */
	public void initTutorialViews(View view, Bundle args) {
		mButtonsTutorialLayout = view.findViewById(R.id.tutorial_buttons);
		View buttonsTutorialOk = view.findViewById(R.id.tutorial_buttons_ok);
		buttonsTutorialOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTutorialViewsVisibility();
			}
		});
		boolean isCompleted = getActivity().getSharedPreferences(TagConstants.DEVICE_CONN_PREF, Context.MODE_PRIVATE)
				.getBoolean(TagConstants.TUTORIAL_IN_HOME_SECOND_OK_BUTTON, false);
		if (isCompleted) {
			setTutorialViewsVisibility();
		}
	}

	/**
	 * Hides the buttons tutorial and saves that it has been seen, like
	 * DevicesFragment.setVisibilityofTutorialViews() does for the devices screen.
	 */
	public void setTutorialViewsVisibility() {
		mButtonsTutorialLayout.setVisibility(View.GONE);
		getActivity().getSharedPreferences(TagConstants.DEVICE_CONN_PREF, Context.MODE_PRIVATE).edit()
				.putBoolean(TagConstants.TUTORIAL_IN_HOME_SECOND_OK_BUTTON, true).commit();
	}
}
