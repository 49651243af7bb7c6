package com.bridano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridano.R;
import com.bridano.callbacks.OnMacroDeleteActionListener;
import com.bridano.layout.utils.MView;

import java.util.ArrayList;

/**
 * Same data and callback contract as MacroAdapter, but rows use list_item_macros_new. No
 * per-position content is bound, so every row shows the layout as inflated.
 */
public class MacroNewAdapter extends BaseAdapter {
	
	private Context mContext = null;
	
	private ArrayList<MView> mMacroFunctionList = null;
	private OnMacroDeleteActionListener onMacroDeleteListenr=null;
	
	View currentVisibleDeleteView=null;
	
	public MacroNewAdapter(Context context, ArrayList<MView> data, OnMacroDeleteActionListener onMacroDeleteListenr) {
		this.mContext = context;
		this.mMacroFunctionList = data;
		this.onMacroDeleteListenr = onMacroDeleteListenr;
	}
	
	/**
	 * Does nothing while currentVisibleDeleteView is null.
	 */
	public void hideCurrentVisibleDeleteView() {
		if (currentVisibleDeleteView!=null) {
			currentVisibleDeleteView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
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
			
			convertView = inflater.inflate(R.layout.list_item_macros_new, null);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		OnDeleteMacroClickListener onMacroDeleteListenr=new OnDeleteMacroClickListener(mHolder, pos);
		convertView.findViewById(R.id.item_macro_delete).setOnClickListener(onMacroDeleteListenr);
		
		int actionType=mMacroFunctionList.get(pos).getMacroActionType();
		
		return convertView;
	}
	
	/**
	 * Holds no views; it serves only as the row's tag.
	 */
	static class ViewHolder {
	}
	
	class OnDeleteMacroClickListener implements View.OnClickListener {
		ViewHolder mViewHolder = null;
		int position = 0;
		
		public OnDeleteMacroClickListener(ViewHolder viewHolder, int position) {
			mViewHolder = viewHolder;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			
			// Only a view with id item_macro_delete triggers the callback. Any exception it
			// throws, including from a null listener, is caught and printed.
			if (v.getId() == R.id.item_macro_delete) {
				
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
