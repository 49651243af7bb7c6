/*
 * Builds the editable, drag-reorderable list of macro steps (MView items) shown inside
 * MacrosActivity. onCreateView wires the header buttons, the "add function" footer and the click
 * and long-click listeners, then reads the intent extras. It either loads stored remapped steps
 * from the database or seeds the list with one blank button-type step. The drop listener, footer,
 * delete dialog and public add, replace and remove methods all edit the same list in place. Only
 * some of these refresh the rows themselves; the others rely on invalidateListItems being called
 * afterwards. Save hands the whole list to the activity, and tapping a row asks the activity to
 * show the device list for that position.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.activity.MacrosActivity;
import com.bridano.adapter.MacroAdapter;
import com.bridano.callbacks.OnMacroDeleteActionListener;
import com.bridano.custom.CustomTextView;
import com.bridano.custom.TouchListView;
import com.bridano.db.BridanoDBSingleton;
import com.bridano.layout.utils.MView;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

public class ButtonActionListFragment extends Fragment {
	private RelativeLayout mButtonActionContainer = null;
	private Context mContext = null;
	private RelativeLayout mTopBarParentView = null;
	private RelativeLayout mAddFunctionFooter = null;
	/**
	 * Assigned in onAttach by casting the host activity, so hosting this fragment in any other
	 * activity throws ClassCastException there.
	 */
	private MacrosActivity onOperationCallBack = null;
	private TouchListView mListView;
	private MacroAdapter mMacroActionAdapter = null;
	/**
	 * Backs the adapter directly, so every edit here shows up once the adapter is notified or the
	 * list views are invalidated.
	 */
	private ArrayList<MView> mMacroFunctionArrayList;
	private TextView mSaveMacro_Iv = null;
	private ImageView mExitButton;
	/**
	 * Chooses at view creation between loading stored steps from the database (true) and starting
	 * with a single blank step (false).
	 */
	private boolean isRemap;
	private String mUniqueDeviceCode;
	private int mViewId;

	/**
	 * Moves a dragged list item to its drop position.
	 */
	private TouchListView.DropListener onDrop = new TouchListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			Log.i("", "from" + from);
			Log.i("", "to" + to);
			// Remove-then-insert means `to` is an index into the shortened list: [A,B,C,D] with
			// from=0, to=2 becomes [B,C,D] and then [B,C,A,D].
			MView item = mMacroFunctionArrayList.get(from);
			mMacroFunctionArrayList.remove(from);
			mMacroFunctionArrayList.add(to, item);
			// Redraws the visible rows from the reordered list without notifying the adapter.
			mListView.invalidateViews();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mButtonActionContainer = (RelativeLayout) inflater.inflate(
				R.layout.activity_macros, null);
		mTopBarParentView = (RelativeLayout) mButtonActionContainer
				.findViewById(R.id.macros_header_bar);
		((TextView) mTopBarParentView.findViewById(R.id.btn_top_bar_close))
				.setOnClickListener(onCloseClickListener);
		((CustomTextView) mTopBarParentView.findViewById(R.id.top_bar_title))
				.setText(getResources().getString(
						R.string.macros_header_title));

		mSaveMacro_Iv = (TextView) mTopBarParentView
				.findViewById(R.id.btn_top_bar_save);
		mSaveMacro_Iv.setVisibility(View.VISIBLE);
		mSaveMacro_Iv.setOnClickListener(onSaveMacroClickListener);

		mListView = (TouchListView) mButtonActionContainer
				.findViewById(R.id.macros_listview);
		
		mExitButton = (ImageView) mTopBarParentView
				.findViewById(R.id.btn_top_bar_help);
		mExitButton.setBackgroundResource(R.drawable.close_btn);
		// Shares the save listener, which switches on the clicked view's id; this view's id is
		// btn_top_bar_help, so it takes the finish branch rather than saving.
		mExitButton.setOnClickListener(onSaveMacroClickListener);

		initFooterView();
		mListView.setOnItemClickListener(onButtonActionItemClickListener);
		mListView.setOnItemLongClickListener(mMacroItemLongPressListener);
		// Must run before the isRemap check, because that flag is only set from the extras read
		// here.
		extractBundleData();
		// Guarantees a list exists before setMacroFunctionAdapter appends its seed step.
		initMacroArrayList();
		if (isRemap) {
			setPreDefinedMacrosToList();
		} else {
			setMacroFunctionAdapter();
		}
		return mButtonActionContainer;
	}

	private void extractBundleData() {
		// Reads the host activity's intent extras, not fragment arguments. Missing keys keep the
		// Bundle defaults: null device code, view id 0 and isRemap false.
		Bundle mBundle = getActivity().getIntent().getExtras();
		if (mBundle != null) {
			try {
				mUniqueDeviceCode = mBundle
						.getString(StringUtils.KEY_UNIQUE_DEVICE_CODE);
				mViewId = mBundle.getInt(StringUtils.KEY_VIEW_ID);
				isRemap = mBundle.getBoolean(StringUtils.KEY_REMAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setPreDefinedMacrosToList() {
		// Opens the database for reading, fetches the steps and closes it before building the
		// adapter. This replaces the empty list made by initMacroArrayList with the query result.
		BridanoDBSingleton datasource = new BridanoDBSingleton(getActivity());
		datasource.openR();
		mMacroFunctionArrayList = datasource.getRemappedMacroFunctionList(
				mUniqueDeviceCode, mViewId);
		datasource.close();
		mMacroActionAdapter = new MacroAdapter(mContext,
				mMacroFunctionArrayList, onMacroDeletActionListener);
		mListView.setAdapter(mMacroActionAdapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setDropListener(onDrop);
	}

	private void setMacroFunctionAdapter() {
		// Seeds one blank step of action type 0 flagged as button-type, so a new macro starts with
		// one row.
		MView item = new MView();
		item.setMacroActionType(0);
		item.hasButtonTypeMacro(true);
		addMacroFunction(item);
		mMacroActionAdapter = new MacroAdapter(mContext,
				mMacroFunctionArrayList, onMacroDeletActionListener);
		mListView.setAdapter(mMacroActionAdapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setDropListener(onDrop);
	}

	private void initFooterView() {
		mAddFunctionFooter = (RelativeLayout) mButtonActionContainer
				.findViewById(R.id.add_function_footerview);

		((TextView) mAddFunctionFooter.findViewById(R.id.item_macro_title))
				.setText(getString(R.string.add_macro_function));
		((TextView) mAddFunctionFooter.findViewById(R.id.item_macro_subtitle))
				.setVisibility(View.GONE);
		((ImageView) mAddFunctionFooter.findViewById(R.id.item_macro_delete))
				.setImageResource(R.drawable.add_btn);
		((ImageView) mAddFunctionFooter.findViewById(R.id.item_macro_menu))
				.setVisibility(View.GONE);
		mAddFunctionFooter.setOnClickListener(onFooterItemClicked);
	}

	private void initMacroArrayList() {
		// Only creates a list when none exists, so steps already held by this instance survive a
		// view rebuild.
		if (mMacroFunctionArrayList == null) {
			mMacroFunctionArrayList = new ArrayList<MView>();
		}
	}

	/**
	 * Appends without refreshing, so callers follow it with invalidateListItems. If the list is
	 * null, it instead rebuilds the list and adapter through setMacroFunctionAdapter, which adds
	 * its own blank seed step.
	 */
	public void addMacroFunction(MView macroAction) {
		if (mMacroFunctionArrayList != null) {
			mMacroFunctionArrayList.add(macroAction);
		} else {
			initMacroArrayList();
			setMacroFunctionAdapter();
		}
	}

	/**
	 * Replaces the step at that index in place; ArrayList.set throws IndexOutOfBoundsException
	 * when the index is outside 0..size-1.
	 */
	public void addMacroFunction(MView macroAction, int positionToReplace) {
		mMacroFunctionArrayList.set(positionToReplace, macroAction);
	}

	/**
	 * Removing shifts every later step down by one index.
	 */
	public void removeMacroFunction(int index) {
		mMacroFunctionArrayList.remove(index);
	}

	public void remapMacroAction() {

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Captured before onCreateView runs, so the adapter constructors and the listeners already
		// have a context and callback.
		mContext = activity;
		onOperationCallBack = (MacrosActivity) activity;
	}

	View.OnClickListener onFooterItemClicked = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Log.v("",
					"FIRST VISIBLE ITEMS***********"
							+ mListView.getFirstVisiblePosition());

			Log.v("",
					"LAST  VISIBLE ITEMS***********"
							+ mListView.getLastVisiblePosition());

			// Appends a fresh blank step at the end, then notifies the adapter so the new row
			// appears.
			MView item = new MView();
			item.setMacroActionType(0);
			item.hasButtonTypeMacro(true);
			addMacroFunction(item);
			invalidateListItems();

		}
	};

	private AdapterView.OnItemClickListener onButtonActionItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The row position goes to the activity so it can pick a device for that step.
			onOperationCallBack.showDevicesListFragment(position);
		}
	};

	private View.OnClickListener onCloseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent data = new Intent();
			// Sets the result and pops this fragment off the back stack, leaving the activity
			// open.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().getSupportFragmentManager().popBackStack();
		}
	};

	private View.OnClickListener onSaveMacroClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.btn_top_bar_save:
				// An empty or null list triggers a toast rather than a database save.
				if (mMacroFunctionArrayList != null
						&& mMacroFunctionArrayList.size() > 0) {
					onOperationCallBack
							.saveAddedMacroToDataBase(mMacroFunctionArrayList);
				} else {
					Logger.toast(
							getActivity(),
							getActivity().getResources().getString(
									R.string.msg_invalid_macro));
				}
				break;

			case R.id.btn_top_bar_help:
				getActivity().finish();
				break;
			}
		}
	};

	/**
	 * The null check covers calls made before onCreateView has created the adapter.
	 */
	public void invalidateListItems() {
		if (mMacroActionAdapter != null)
			mMacroActionAdapter.notifyDataSetChanged();
	}

	/**
	 * Called by the adapter's per-row delete icon with that row's position, and routed through the
	 * same confirmation as a long press.
	 */
	OnMacroDeleteActionListener onMacroDeletActionListener = new OnMacroDeleteActionListener() {

		@Override
		public void onItemClicked(View view, int position) {
			Log.d("position", " position is " + position);
			showDeleteConfirmDialog(position);

		}
	};

	AdapterView.OnItemLongClickListener mMacroItemLongPressListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			showDeleteConfirmDialog(position);
			// Returning true marks the long press as consumed.
			return true;
		}
	};

	/**
	 * The position is captured when the dialog opens. Only the positive button removes that step
	 * and refreshes the list; the negative button just dismisses.
	 */
	private void showDeleteConfirmDialog(final int position) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		alertDialog.setTitle(getResources().getString(R.string.app_name));

		alertDialog.setMessage("Are you sure want to delete?");

		alertDialog.setPositiveButton(
				getResources().getString(R.string.yes_text),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						dialogInterface.dismiss();
						removeMacroFunction(position);
						invalidateListItems();
					}
				});

		alertDialog.setNegativeButton(
				getResources().getString(R.string.no_text),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});

		alertDialog.show();
		alertDialog.setCancelable(false);

	}
}
