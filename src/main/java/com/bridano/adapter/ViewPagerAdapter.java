/*
 * Builds the pages of a ViewPager that shows a TV guide, where each page holds a channel/program
 * ListView, three header time labels, a connection-status label, progress bars and a touch index
 * bar. Callers pass data through setData, which stores the program list and a list of time
 * strings; instantiateItem reads three consecutive time strings per page, so that list must hold
 * at least three entries per page counted by getCount. setPosi sets the page count and appends ten
 * half-hour times through updateTime. The first visible list row is kept in Singleton so every new
 * page opens at the same scroll spot.
 */
package com.bridano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridano.R;
import com.bridano.custom.TvGuideChannelScrollView;
import com.bridano.model.TVGuide;
import com.bridano.network.TagConstants;
import com.bridano.tvguide.TVGuideOperations;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Singleton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ViewPagerAdapter extends PagerAdapter implements TagConstants{
	static Context context;
	CustomProgramListAdapter adapter = null;
	 int counting = 0;
	private TVGuideOperations guideOperations;
	private ArrayList<TVGuide> newData;
	int countChannels = 0;
	int itemHeight = 0;
	private float density;
	int mIndexbarMargin ;
	private TvGuideChannelScrollView indexScroll;
	private TextView indexChan;
	ArrayList<TVGuide> parseData;
	/**
	 * Static, so it points at the status label of the page most recently instantiated by any
	 * instance; updateBluetoothConnectionStatus writes only to that label.
	 */
	private static TextView connectionStatusText;
	private ProgressBar progressBar;
	private ProgressBar progressBarCenter;
	/**
	 * Time strings in the "yyyy-MM-dd hh:mm aa" form that updateTime parses; instantiateItem reads
	 * entries position*3 to position*3+2.
	 */
	private ArrayList<String> firstApiCallTimersList = null;
	int list_Item_height = 0;
	public ViewPagerAdapter(Context contextt) {
		mIndexbarMargin =(int) (10 * density);
		context = contextt;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		density = metrics.density;
		perHeaderTimeWidth = AppUtils.getScreenWidth(context);
	}

	String[] country;
	int[] flag;
	String[] population;
	String[] rank;
	/**
	 * Page count returned by getCount; starts at one page.
	 */
	int posi = 1;
	int perHeaderTimeWidth = 0;
	LayoutInflater inflater;
	ListView programsChannelsList;
	private View mCurrentView;
	private TextView headerTimeOne;
	private TextView headerTimeTwo;
	private TextView headerTimeThree;
	/**
	 * The program list is stored before notifying, and because getItemPosition returns
	 * POSITION_NONE the notify rebuilds every page with the new data.
	 */
	public void setData(ArrayList<TVGuide> tvGuideProgramsList,ArrayList<String> firstApiCallTimersList2) {
		updateData(tvGuideProgramsList);
		firstApiCallTimersList = firstApiCallTimersList2;
		notifyDataSetChanged();
	}

	public void updateBluetoothConnectionStatus() {
		// A missing key reads as 0 (shown as "Disconnected"); values other than 0 and 1 leave the
		// label text unchanged.
		SharedPreferences a2dp_pref = context.getSharedPreferences("a2dp_Pref", 0);
		int connectionStatus = a2dp_pref.getInt("spp_connection_key", 0);
		if(connectionStatusText != null){
		if (connectionStatus == 0) {
			connectionStatusText.setText("Disconnected");
		} else if (connectionStatus == 1) {
			connectionStatusText.setText("Connected");
		}
		}
	}
	
/**
 * Appends ten times, each 30 minutes after the previous one, starting from the last entry; a last
 * entry ending "10:00 PM" adds "10:30 PM" through "03:00 AM", with Calendar rolling the date. The
 * list must be non-empty; a parse failure is only printed and leaves d null.
 */
public void updateTime(){
	
	
	DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa",
		    Locale.getDefault());
	String s = firstApiCallTimersList.get(firstApiCallTimersList.size()-1);
	Date d = null;
	try {
		d = timeFormat.parse(s);
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	
	
	Calendar c = Calendar.getInstance();
	c.setTime(d);
	
	
	for(int i = 0 ; i<=9 ; i++){
		c.add(Calendar.MINUTE, 30);
		int minutes = c.get(Calendar.MINUTE);
		// Sets HOUR and MINUTE back to the values just read, so the time stays as the add produced
		// it.
		c.set(Calendar.HOUR, c.get(Calendar.HOUR));
		c.set(Calendar.MINUTE, minutes);
		String strTime = timeFormat.format(c.getTime());
		firstApiCallTimersList.add(strTime);
	}
	
	
	
	
}
	public void updateData(ArrayList<TVGuide> tvGuideProgramsList) {
			parseData = tvGuideProgramsList;
			counting =parseData.size();
		}

	public void indexScrollBar() {
		if (indexScroll != null)
			indexScroll.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call also runs updateTime, so repeated calls grow the time list by ten entries every
	 * time.
	 */
	public void setPosi(int place) {
		posi = place;
		updateTime();
	}
	@Override
	public int getCount() {
		return posi;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the LinearLayout roots that instantiateItem returns.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		long startTime = System.currentTimeMillis();
		View itemView = inflater.inflate(R.layout.lis, container,
				false);
		programsChannelsList = (ListView) itemView
				.findViewById(R.id.programs_channels_listview);
		indexScroll = (TvGuideChannelScrollView) itemView
				.findViewById(R.id.fastindexscroll);
		indexChan = (TextView) itemView.findViewById(R.id.indexchan);
		countChannels = AppUtils.getCountChannels();
		itemHeight = AppUtils.getItemHeight();
		headerTimeOne = (TextView) itemView.findViewById(R.id.header_time_one);
		headerTimeTwo = (TextView) itemView.findViewById(R.id.header_time_two);
		headerTimeThree = (TextView) itemView
				.findViewById(R.id.header_time_three);
		connectionStatusText = (TextView) itemView
				.findViewById(R.id.header_textview13);
		progressBar = (ProgressBar) itemView
				.findViewById(R.id.progressbar_header);
		progressBarCenter = (ProgressBar) itemView
				.findViewById(R.id.progressbar_center);
		// Page 2 reads entries 6, 7 and 8; getTwelveHourFormatString cuts "yyyy-MM-dd hh:mm aa"
		// down to "hh:mm aa".
		int pos = position * 3;
		headerTimeOne.setText(getTwelveHourFormatString(firstApiCallTimersList.get(pos)));
		LinearLayout.LayoutParams timeOne = (LinearLayout.LayoutParams) headerTimeOne.getLayoutParams();
		// Each header label is given the full screen width.
		timeOne.width = perHeaderTimeWidth;
		headerTimeOne.setLayoutParams(timeOne);
		headerTimeTwo.setText(getTwelveHourFormatString(firstApiCallTimersList.get(pos+1)));
		LinearLayout.LayoutParams timetwo = (LinearLayout.LayoutParams) headerTimeOne.getLayoutParams();
		timetwo.width = perHeaderTimeWidth;
		headerTimeTwo.setLayoutParams(timetwo);
		
		headerTimeThree.setText(getTwelveHourFormatString(firstApiCallTimersList.get(pos+2)));
		LinearLayout.LayoutParams timethree = (LinearLayout.LayoutParams) headerTimeOne.getLayoutParams();
		timethree.width = perHeaderTimeWidth;
		headerTimeThree.setLayoutParams(timethree);
		Log.i("adapter update", " position " + position);
		updateBluetoothConnectionStatus();
		// The field is replaced for every page built, so updateListview and the index-bar touch
		// listener act on the adapter of the most recently instantiated page.
		adapter = new CustomProgramListAdapter(context,parseData,counting,firstApiCallTimersList);
		AppUtils.setCountChannels(parseData.size());
		adapter.setPos(position);
		programsChannelsList.setAdapter(adapter);
		indexScroll.setOnTouchListener(new View.OnTouchListener() {
			ListView lv;
			private int mCurrentSection;
			TextView indexChanNo;
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				/** we get Y co-ordinate in different state on touch */
				switch (ev.getAction()) {
				// No break here: ACTION_DOWN falls through to ACTION_MOVE so the list also jumps
				// on the first touch; lv and indexChanNo are taken from the primary page and
				// reused by the later move and up events.
				case MotionEvent.ACTION_DOWN:
					lv = getCurrentView();
					indexChanNo = getCurrentTextChanView();
					indexChanNo.setVisibility(View.VISIBLE);
				case MotionEvent.ACTION_MOVE:
					/** on down or move, jump the list to the section under the Y co-ordinate */
					mCurrentSection = getSectionByPoint(ev.getY());
					lv.setSelection(adapter.getPositionForSection(mCurrentSection));
					// Shared so pages built later open at the same row.
					Singleton.getInstance().listViewFirstVisiblePos = lv.getFirstVisiblePosition();
					View firstChild = lv.getChildAt(0);
					if (firstChild != null) {
						// Shows the channel number of the top visible row in the index bubble
						// while dragging.
						String s = ((TextView)firstChild.findViewById(R.id.channel_number)).getText().toString();
						indexChanNo.setText(s);
					}
					break;

				case MotionEvent.ACTION_UP:
					indexChanNo.setVisibility(View.GONE);
					break;
				}
				// Consuming every event keeps the move and up events coming to this bar.
				return true;
			}

		});
		
		// Measuring with UNSPECIFIED specs gives the list's unconstrained height; it is stored in
		// dp and read back into itemHeight when the next page is instantiated.
		list_Item_height = getListItemHeight(programsChannelsList);
		AppUtils.setItemHeight((int) (list_Item_height / density));
		ListViewScrollListener listViewScrollListener = new ListViewScrollListener();
		listViewScrollListener.setViewPagerPosition(position);
		programsChannelsList.setOnScrollListener(listViewScrollListener);
		
		 // Restores the row saved by the index bar or the scroll listener.
		 int goToposition = Singleton.getInstance().listViewFirstVisiblePos;
		programsChannelsList.setSelection(goToposition);
		((ViewPager) container).addView(itemView);
		itemView.setTag(position);
		long endTime = System.currentTimeMillis();
		Log.v("Time1XXX", "time taken = " + (endTime - startTime) + "position = "
				+ position);
		return itemView;
	}

	/**
	 * Maps a touch Y to a section index; with itemHeight 50, countChannels 100, y 30, density 2
	 * and a bar height of 600, (150000 - 40) / 600 = 249.93, truncated to 249.
	 */
	private int getSectionByPoint(float y) {
		return (int) (((itemHeight * countChannels * y) - 20 * density)
				/ indexScroll.getHeight());
	}
	
	public class ListViewScrollListener implements AbsListView.OnScrollListener
	{
		int position = 0;
		public void setViewPagerPosition (int position)
		{
			this.position = position;
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// The position is saved only once scrolling stops, not on every scroll frame.
			if (scrollState == SCROLL_STATE_IDLE) {
				Singleton.getInstance().listViewFirstVisiblePos = view.getFirstVisiblePosition();
				Log.e("", "goToposition===scroll==" + Singleton.getInstance().listViewFirstVisiblePos);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
	
	private int getListItemHeight(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int listItemHeight = list.getMeasuredHeight();
		Log.i("item height", " height " + listItemHeight);
		return listItemHeight;
	}
	
	/**
	 * Returns null when there is no space; otherwise keeps the second and third space-separated
	 * parts, so the input needs at least two spaces.
	 */
	public String getTwelveHourFormatString(String dateString){
		String twelveHourFormat = null;
		  if (dateString != null && dateString.contains(" ")){
		    String[] array = dateString.split(" ");
		    twelveHourFormat = array[1] + " " +array[2];
		  }
		  return twelveHourFormat;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);
	}

	public void updateListview() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 0 hides the header progress bar and any other value shows it; nothing happens before the
	 * first page is built.
	 */
	public void smallProgress(int i) {
		if (progressBar != null) {
			/** show progress according to status */
			if (i == 0) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Remembers the page ViewPager treats as current so getCurrentView and
		// getCurrentTextChanView find that page's views.
		mCurrentView = (View) object;
	}

	/**
	 * Get the current view
	 */
	public ListView getCurrentView() {
		return (ListView) mCurrentView.findViewById(R.id.programs_channels_listview);
	}
	public TextView getCurrentTextChanView() {
		return (TextView) mCurrentView.findViewById(R.id.indexchan);
	}
	@Override
	public int getItemPosition(Object object){ 
	     // Makes ViewPager destroy and re-create every page on each notifyDataSetChanged.
	     return POSITION_NONE; 
	}
}
