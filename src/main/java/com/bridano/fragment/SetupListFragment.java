/*
 * Looks up the TV services available for a postal code and lets the user pick one. onCreateView
 * reads the postal code and the settings flag from the arguments, and initViews starts a
 * BaseAsyncTask whose SAX handler parses the XML reply. setOnProcessComplete receives that
 * handler. When no services came back, it sends the user back to the postal-code step; otherwise
 * it fills the list in sorted order. A tap stores the chosen service in preferences and a file,
 * resets the cached guide state, restarts TvGuideService and moves on to the dashboard or the next
 * setup screen.
 */
package com.bridano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridano.R;
import com.bridano.activity.DashboardActivity;
import com.bridano.activity.SetupActivity;
import com.bridano.adapter.MyListAdapter;
import com.bridano.custom.TvGuideService;
import com.bridano.model.Info;
import com.bridano.model.TVGuide;
import com.bridano.model.Timezone;
import com.bridano.network.BaseAsyncTask;
import com.bridano.network.ProcessCompleted;
import com.bridano.network.SaxHandler;
import com.bridano.network.TagConstants;
import com.bridano.utils.CloudUtils;
import com.bridano.utils.Logger;
import com.bridano.utils.Singleton;
import com.bridano.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * List Fragment for listing Providers
 */
public class SetupListFragment extends BaseFragment implements
		View.OnClickListener, TagConstants, ProcessCompleted {

	private Context mContext;
	private Bundle mBundle;
	/**
	 * Comes only from the arguments; when it is absent no request is made and the list stays
	 * empty.
	 */
	private String mPostalCode;
	private ListView mList;
	/**
	 * True when the flow was opened from settings; it is passed along on a retry and decides where
	 * a selection leads.
	 */
	private boolean isFromSettings = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		container.removeAllViews();
		mBundle = getArguments();
		if (mBundle != null) {
			mPostalCode = mBundle.getString(StringUtils.KEY_POSTAL_CODE);
			isFromSettings = mBundle
					.getBoolean(StringUtils.KEY_FROM_SETTINGS);
		}
		View view = inflater.inflate(R.layout.fragment_list, null);
		
		initViews(view);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initViews(View view) {
		mList = (ListView) view.findViewById(R.id.providers_list);
		
		// Call Rovi API
		if (mPostalCode != null) {
			
			SaxHandler handler = new SaxHandler();
			// The postal code is URL-encoded before it goes into the request, so spaces or symbols
			// typed by the user cannot break the query string.
			String url = StringUtils
					.getString(
							"http://api.rovicorp.com/TVlistings/v9/listings/services/postalcode/~/info?apikey=YOUR_ROVI_API_KEY&countryCode=US&locale=en-US&format=xml",
							new String[] { Uri.encode(mPostalCode) });
			// Runs the request off the main thread; the reply comes back through
			// setOnProcessComplete on this fragment, together with the same handler.
			new BaseAsyncTask(getActivity(), this, url,
					10, handler).execute();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Holds the services from the last reply; the item click listener indexes into it by list
	 * position, so it must hold the same order the adapter was given.
	 */
	ArrayList<Info> infoList = new ArrayList<Info>();

	@Override
	public void setOnProcessComplete(String response, int cnst, int rslt,
			final SaxHandler handler) {

		Logger.log("response " + response + " result " + rslt + " caseValue "
				+ cnst);

		// Only a result of 1 is handled; any other result leaves the screen unchanged.
		if (rslt == 1) {
			Logger.log("SaxHandler: " + handler.getInfoList().size());
			infoList = handler.getInfoList();
			for (int i = 0; i < infoList.size(); i++) {
				Info info = infoList.get(i);
				Logger.log("serviceinfo " + info.getSystemName());

			}
			// An empty reply means the postal code matched no service, so the user goes back to
			// the entry screen (SETUP2) with an invalid-zip message and the settings flag kept.
			if (handler.getInfoList() == null
					|| handler.getInfoList().size() == 0) {
				Bundle b = new Bundle();
				b.putString(StringUtils.KEY_SCREEN_NAME,
						StringUtils.SCREEN_NAME_SETUP2);
				b.putString(StringUtils.KEY_INVALID_PINCODE, getString(R.string.invalid_zip_code));
				b.putBoolean(StringUtils.KEY_FROM_SETTINGS, isFromSettings);
				launchActFromFragment(SetupActivity.class, b, true);
			} else {		
				// infoList is the handler's own list, so this in-place sort also reorders
				// handler.getInfoList(), which the click handler reads by position as well.
				Collections.sort(infoList);
				mList.setAdapter(new MyListAdapter(infoList, mContext));
				mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
						Info info=infoList.get(pos);
						// Each field of the chosen service is written under a fixed key in
						// SERVICE_PREFS; the editor is committed only after the time zone file has
						// been written.
						SharedPreferences share = getActivity().getSharedPreferences(StringUtils.SERVICE_PREFS, 0);
						SharedPreferences.Editor editor = share.edit();
						editor.putString("SystemName", info.getSystemName());
						editor.putString("city", info.getCity());
						editor.putString("MSO", info.getMSO());
						editor.putString("MSOID", info.getMSOID());
						editor.putString("Name", info.getName());
						editor.putString("ServiceClass", info.getServiceClass());
						editor.putString("ServiceId", info.getServiceId());
						editor.putString("Type", info.getType());
						// Each time zone becomes a map with startDateTime, endDateTime and offSet
						// keys; a service with two time zone entries yields a list of two maps.
						ArrayList<HashMap<String, String>> mArrayList=new ArrayList<HashMap<String,String>>();
						for(int l=0;l<info.getTimeZoneList().size();l++)
						{
						HashMap<String, String> mMap=new HashMap<String, String>();
						String starttime=((Timezone) info.getTimeZoneList().get(l)).getStartDateTme();
						String endtime=((Timezone) info.getTimeZoneList().get(l)).getEndDateTme();
						String offset=((Timezone) info.getTimeZoneList().get(l)).getOffset();
						Logger.log("serviceinfostarttime " + starttime);
						mMap.put("startDateTime", ((Timezone) info.getTimeZoneList().get(l)).getStartDateTme());
						Logger.log("serviceinfoendtime " + endtime);
						mMap.put("endDateTime", ((Timezone) info.getTimeZoneList().get(l)).getEndDateTme());
						Logger.log("serviceinfo offset " + offset);
						mMap.put("offSet", ((Timezone) info.getTimeZoneList().get(l)).getOffset());
						mArrayList.add(mMap);						
						}
						// The provider's time zones, read back by CloudUtils for the cloud profile.
						CloudUtils.writeObjectToFile(mArrayList);
						editor.commit();	
						// The selected service id is stored without surrounding whitespace from
						// the parsed reply.
						getActivity().getSharedPreferences(StringUtils.PREFS, 0)
								.edit()
								.putString(StringUtils.PREF_SELECTED_SERVICE_ID,
										((Info) handler.getInfoList().get(pos)).getServiceId().trim())
								.commit();
						Log.e("***StartService***","***StartService***");
						// The guide service is stopped first, then the cached listings and paging
						// preferences are cleared, and only then is it started again, so the
						// restart begins from an empty state for the new service.
						Intent intent = new Intent(mContext, TvGuideService.class);
						mContext.stopService(intent);
						ArrayList<TVGuide> mArrayGlist = Singleton.getInstance().getTVGuideProgramsList();
						ArrayList<String> mArrayHeader = Singleton.getInstance().getHeaderTimersList(); 
						// The singleton lists may not exist yet, hence the null checks before
						// clearing.
						if(mArrayGlist!=null)
						{
							mArrayGlist.clear();
						}
						if(mArrayHeader!=null)
						{
							mArrayHeader.clear();
						}
						// Empty start and end times, a load-more index of 50, a top index of 0,
						// and zero scroll position and row height reset the stored paging state.
						// The guide-loaded flag is cleared in a separate preferences file, and the
						// toggle preferences are wiped.
						getActivity().getSharedPreferences(StringUtils.PREFS, 0).edit().putString(StringUtils.PREF_API_CALL_START_TIME, "").commit();
						getActivity().getSharedPreferences(StringUtils.PREFS, 0).edit().putString(StringUtils.PREF_API_CALL_END_TIME, "").commit();
						getActivity().getSharedPreferences("a2dp_Pref", 0).edit().putBoolean(StringUtils.PREF_IS_GUIDE_LOADED, false).commit();
						getActivity().getSharedPreferences(StringUtils.PREFS, 0).edit().putInt(StringUtils.PREF_API_LOADMORE_INDEX, 50).commit();
						getActivity().getSharedPreferences(StringUtils.PREFS,0).edit().putInt(StringUtils.PREF_API_TOP_INDEX, 0).commit();
						getActivity().getSharedPreferences(StringUtils.PREFS_TOGGLE, 0).edit().clear().commit();
						getActivity().getSharedPreferences(StringUtils.PREFS, 0).edit().putInt(StringUtils.PREF_SCROLL_Y_POSITION, 0).commit();
						getActivity().getSharedPreferences(StringUtils.PREFS, 0).edit().putInt(StringUtils.PREF_ROW_HEIGHT, 0).commit();
						Singleton.getInstance().setPreviousGuide(null);
						Singleton.getInstance().setNextGuides(null);																	
						// The guide service starts afresh and loads the new service's listings.
						mContext.startService(intent);
						
						Logger.log(((Info) handler.getInfoList().get(pos)).getName());

						// From settings, the activity is closed and the existing dashboard is
						// brought to the front; during first-time setup the flow moves on to the
						// SETUP18 screen with request code 501 instead.
						if (isFromSettings) {
							getActivity().finish();
							Intent intent1 = new Intent(getActivity(),
									DashboardActivity.class);
							intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent1);
							getActivity().setResult(Activity.RESULT_OK);
						} else {
							Bundle b = new Bundle();
							b.putString(StringUtils.KEY_SCREEN_NAME,
									StringUtils.SCREEN_NAME_SETUP18);
							getActivity().finish();
							launchActResultFromFragment(SetupActivity.class, b,
									501, false);
						}
						
					}
				});
			}
		}
	}
}
