/*
 * Presents a fixed list of device options and turns a tap into an activity result. Tapping the
 * first entry opens DeviceListDialogActivity for a result. When that returns OK, this screen
 * finishes and hands back its own launch extras from mBundle. Entries 1 to 4 finish at once with
 * the entry text and its position. The close button finishes without setting a result.
 */
package com.bridano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.adapter.OptionChooserListAdapter;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.network.TagConstants;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class OptionsDeviceListDialogActivity extends BaseFragmentActivity implements View.OnClickListener, TagConstants {

	/**
	 * Launch extras, kept so onActivityResult can hand them back unchanged; null when the activity
	 * was started without extras.
	 */
	private Bundle mBundle;

	private TextView mTitleTv, mCloseBtn;
	private ListView mList;

	private String[] mOptArr;

	private ArrayList<String> optionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
		}

		setContentView(R.layout.options_listview);
		initViews();
		addingListenersForViews();
	}

	private void addingListenersForViews() {
		mCloseBtn.setOnClickListener(this);

	}

	private void initViews() {
			mCloseBtn = (TextView)findViewById(R.id.top_close_btn);
			mTitleTv = (TextView)findViewById(R.id.title_tv);
			mTitleTv.setText("Please Choose");
			mList = (ListView) findViewById(R.id.listview);
	
			mOptArr = StringUtils.deviceOptions;

			// The array is copied into an ArrayList so the adapter and the click handler read the
			// same list by position.
			optionList = new ArrayList<String>(Arrays.asList(mOptArr));

			mList.setAdapter(new OptionChooserListAdapter(optionList, OptionsDeviceListDialogActivity.this));
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
	
					Intent in = new Intent();
	
					// The position doubles as the "actionType" extra, e.g. a tap on the fourth
					// entry returns actionType 3; positions past 4 match no case and the tap does
					// nothing.
					switch (position) {
					case 0:
						Intent intent = new Intent(OptionsDeviceListDialogActivity.this, DeviceListDialogActivity.class);
						intent.putExtra("result", optionList.get(position));
						intent.putExtra("actionType", position);
						// Request code 100 is not checked in onActivityResult, so any OK result
						// from a child ends this screen.
						startActivityForResult(intent, 100);
						break;
						
					case 1:
						in.putExtra("result", optionList.get(position));
						in.putExtra("actionType", position);
						OptionsDeviceListDialogActivity.this.setResult(RESULT_OK, in);
						finish();
						break;
						
					case 2:
						in.putExtra("result", optionList.get(position));
						in.putExtra("actionType", position);
						OptionsDeviceListDialogActivity.this.setResult(RESULT_OK, in);
						finish();
						break;
						
					case 3:
						in.putExtra("result", optionList.get(position));
						in.putExtra("actionType", position);
						OptionsDeviceListDialogActivity.this.setResult(RESULT_OK, in);
						finish();
						break;
					
					case 4:
						in.putExtra("result", optionList.get(position));
						in.putExtra("actionType", position);
						OptionsDeviceListDialogActivity.this.setResult(RESULT_OK, in);
						finish();
						break;
					}
				}
			});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result carries the original launch extras, not the child's data, so the caller gets
		// back what it sent in.
		Intent intent = new Intent();
		if (mBundle != null) {
			intent.putExtras(mBundle);
		}

		// A cancelled child leaves this list open for another choice.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, intent);
			finish();
		}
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
