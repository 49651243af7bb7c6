/*
 * Lists the brands stored for one device type and forwards the chosen one. onCreate reads the
 * type's label, its SQL selection and the "from" tag from the extras, then fills the list from
 * IRDbSingletone. Each tap starts ModelsListActivity with those same values plus the brand.
 * Whatever comes back is passed straight up and this screen closes; Back finishes it with the
 * default canceled result.
 */
package com.bridano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.custom.IndexListView;
import com.bridano.custom.SimpleAdapter;
import com.bridano.db.IRDbSingletone;
import com.bridano.fragment.BaseFragmentActivity;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;

/**
 * Brands of the device type picked in DeviceListDialogActivity, A to Z with an index bar. A brand
 * opens ModelsListActivity, and its result goes back unchanged to DeviceListDialogActivity.
 */
public class CodeListActivity extends BaseFragmentActivity {

	/**
	 * Request code for ModelsListActivity; onActivityResult does not check it.
	 */
	protected int MODEL_LIST_REQ = 100;

	/** "setUp" while the first setup is running; handed on to ModelsListActivity. */
	private String screenFrom;
	private String selectedDevice;
	/** SQL selection of the device type, e.g. "Type in ('CD')". */
	private String query;

	private ArrayList<String> brands;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_listview_alpha);

		// The extras must be present. "from", "selectedDevice" and "query" are read without
		// defaults, so any that are missing are null.
		Bundle bundle = getIntent().getExtras();
		screenFrom = bundle.getString("from");
		selectedDevice = bundle.getString("selectedDevice");
		query = bundle.getString("query");

		((TextView) findViewById(R.id.title_tv)).setText("Select your " + selectedDevice + " manufacturer");
		TextView back = (TextView) findViewById(R.id.top_close_btn);
		back.setText("Back");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The database is opened for reading only around the one query and closed before the list
		// is built, so the adapter works on the loaded list.
		IRDbSingletone datasource = IRDbSingletone.getObject(this);
		datasource.openR();
		brands = datasource.getBrands(query);
		datasource.close();
		// getBrands gives null when the type has no brand.
		if (brands == null) {
			brands = new ArrayList<String>();
		}

		// Fast scroll is turned on for the index bar. The adapter shows the brands in the order
		// getBrands returns them.
		IndexListView list = (IndexListView) findViewById(R.id.listview);
		list.setFastScrollEnabled(true);
		list.setAdapter(new SimpleAdapter(brands, this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used as an index into brands, the same list the adapter was built
				// from.
				Intent in = new Intent(CodeListActivity.this, ModelsListActivity.class);
				in.putExtra(StringUtils.KEY_BRAND_NAME, brands.get(position));
				in.putExtra(StringUtils.KEY_QUERY, query);
				in.putExtra(StringUtils.KEY_DEVICE_NAME, selectedDevice);
				in.putExtra("from", screenFrom);
				startActivityForResult(in, MODEL_LIST_REQ);
			}
		});
	}

	/**
	 * RESULT_OK (device added), RESULT_CANCELED (back) or 101 (finish) go on to
	 * DeviceListDialogActivity, which acts on each.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is ignored, so any child result is relayed with its data, and then this
		// screen closes.
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode, data);
		finish();
	}
}
