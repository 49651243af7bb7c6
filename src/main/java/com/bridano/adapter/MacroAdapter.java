/*
 * Lists the steps of a macro, each an MView, and reports delete taps to an
 * OnMacroDeleteActionListener with the row's position. getView picks a title and subtitle from the
 * step's action type. It also attaches a fresh click listener for the current position to the
 * row's delete icon and slider view. hideCurrentVisibleDeleteView hides the view held in
 * currentVisibleDeleteView when that field is set.
 */
package com.bridano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.callbacks.OnMacroDeleteActionListener;
import com.bridano.layout.utils.MView;

import java.util.ArrayList;

public class MacroAdapter extends BaseAdapter {

	private Context mContext = null;

	private ArrayList<MView> mMacroFunctionList = null;
	private OnMacroDeleteActionListener onMacroDeleteListenr=null;

	/**
	 * Read by hideCurrentVisibleDeleteView; while it is null that method does nothing.
	 */
	View currentVisibleDeleteView=null;
	
	public MacroAdapter(Context context, ArrayList<MView> data, OnMacroDeleteActionListener onMacroDeleteListenr) {
		this.mContext = context;
		this.mMacroFunctionList = data;
		this.onMacroDeleteListenr = onMacroDeleteListenr;
	}

	public void hideCurrentVisibleDeleteView() {
		if (currentVisibleDeleteView!=null) {
			currentVisibleDeleteView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return (mMacroFunctionList != null) ? mMacroFunctionList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup list) {

		ViewHolder mHolder = new ViewHolder();

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			mHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.list_item_macros, null);
			
			mHolder.mMacroItemTitle = (TextView) convertView.findViewById(R.id.item_macro_title);
			mHolder.mMacroItemSubTitle = (TextView) convertView.findViewById(R.id.item_macro_subtitle);
			mHolder.mMacroItemMenu = (ImageView) convertView.findViewById(R.id.item_macro_menu);

			mHolder.mMacroDeleteSliderView=(TextView) convertView.findViewById(R.id.delete_macro_slider_view);
			mHolder.mMacroActionDeleteController = (ImageView) convertView.findViewById(R.id.item_macro_delete);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener per bind keeps the position current when a recycled row is reused at
		// another place. This local name shadows the field of the same name, which onClick still
		// reaches.
		OnDeleteMacroClickListener onMacroDeleteListenr=new OnDeleteMacroClickListener(mHolder, pos);
		mHolder.mMacroActionDeleteController.setOnClickListener(onMacroDeleteListenr);
		mHolder.mMacroDeleteSliderView.setOnClickListener(onMacroDeleteListenr);

		int actionType=mMacroFunctionList.get(pos).getMacroActionType();
		// Action type 0 shows the no-function text, and 2 shows the delay, e.g. a delay of 5 gives
		// "5 seconds delay". Any other type shows the step's function name.
		if (actionType==0) {
			mHolder.mMacroItemTitle.setText(mContext.getString(R.string.no_function));
		}
		else if (actionType==2) {
			mHolder.mMacroItemTitle.setText(mMacroFunctionList.get(pos).getDelayInSeconds()+" seconds delay");
		}
		else {
			mHolder.mMacroItemTitle.setText(mMacroFunctionList.get(pos).getFunction());
		}

		// For types 0 and 2 the subtitle is hidden, though its text is still set to the
		// manufacturer. Other types show "<manufacturer> <device type>".
		if (actionType==0 || actionType==2) {
			mHolder.mMacroItemSubTitle.setVisibility(View.GONE);
			mHolder.mMacroItemSubTitle.setText(mMacroFunctionList.get(pos).getManufacturer());
		}
		else {
			mHolder.mMacroItemSubTitle.setVisibility(View.VISIBLE);
			mHolder.mMacroItemSubTitle.setText(mMacroFunctionList.get(pos).getManufacturer()+" "+mMacroFunctionList.get(pos).getDeviceType());
		}
		
		// The menu icon is made visible on every bind, whatever the action type.
		mHolder.mMacroItemMenu.setVisibility(View.VISIBLE);

		return convertView;
	}

	static class ViewHolder {
		TextView mMacroItemTitle = null;
		TextView mMacroItemSubTitle = null;
		ImageView mMacroItemMenu = null;
		TextView mMacroDeleteSliderView = null;
		ImageView mMacroActionDeleteController = null;
	}

	/**
	 * Captures the holder and position at bind time; only the position is passed on when a click
	 * is reported.
	 */
	class OnDeleteMacroClickListener implements View.OnClickListener {
		ViewHolder mViewHolder = null;
		int position = 0;

		public OnDeleteMacroClickListener(ViewHolder viewHolder, int position) {
			mViewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Only the delete icon's id passes this check, so taps on the slider view, which
			// shares this listener, do nothing here.
			if (v.getId() == R.id.item_macro_delete) {
				
				// Any exception from the callback, including one from a null listener field, is
				// caught and printed instead of reaching the click dispatch.
				try {
					onMacroDeleteListenr.onItemClicked(v, position);
					Log.d("position", " position is "+position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}
}
