/*
 * Lists the receiver inputs passed in through KEY_INPUT_LIST and sends the tapped input's IR code
 * as a broadcast instead of an activity result. A tap packs the item's code and repeat count into
 * an ArrayList under "IRCODE", broadcasts it with action com.bridano.ACTION_IRCODE_DATA and
 * finishes. The close button just finishes.
 */
package com.bridano.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.adapter.ServiceProviderCutomListAdapter;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.model.CodeItem;
import com.bridano.utils.Logger;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

public class ReceiverInputsDialogActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Bundle mBundle;

	private TextView mTitleTv, mCloseBtn;
	private ListView mList;
	/**
	 * Set in onCreate before initViews, which uses it for the adapter and the broadcast.
	 */
	Context mContext = null;

	ArrayList<CodeItem> list = null;
	ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		setContentView(R.layout.options_listview);
		initViews();
		addingListenersForViews();
	}

	private void initViews() {
		mCloseBtn = (TextView)findViewById(R.id.top_close_btn);
		mTitleTv = (TextView)findViewById(R.id.title_tv);
		mTitleTv.setText(getString(R.string.select_input));
		mBundle = getIntent().getExtras();
		mList = (ListView) findViewById(R.id.listview);
		if (mBundle != null) {
			// The extra must hold an ArrayList of CodeItem; the cast is unchecked, so a list of
			// another type fails only when an item is read.
			list = (ArrayList<CodeItem>)mBundle.getSerializable(StringUtils.KEY_INPUT_LIST); 
		}

		// With a missing or empty list no adapter is set, so no tap can occur.
		if (list != null && list.size()>0) {
			mList.setAdapter(new ServiceProviderCutomListAdapter(list, mContext));
		}

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				CodeItem item = list.get(position);
				String irccode = item.getIrccode();
				String repeatcount = item.getRepeatcount();
				Logger.log("Ircode and repeat count " + irccode +"\n"+repeatcount);
				Intent intent = new Intent("com.bridano.ACTION_IRCODE_DATA");
				// Receivers read by index: 0 is the IR code and 1 the repeat count.
				ArrayList<String> code = new ArrayList<>();
				code.add(irccode);
				code.add(repeatcount);
				intent.putExtra("IRCODE", code);
				mContext.sendBroadcast(intent);
				finish();
			}
		});
	}	

	private void addingListenersForViews() {
		mCloseBtn.setOnClickListener(this);

	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_close_btn:
			finish();
			break;
		}
	}




}
