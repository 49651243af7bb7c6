package com.bridano.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bridano.network.TagConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppDateUtils implements TagConstants{
	private AppDateUtils(){}
	
/**
 * Used to get date with added duration
 * @param airTime
 * @param duration duration in minutes
 * @return
 */
	public static Date  getTimeWithDuration(String airTime, int duration)
	{
		// convertStringToDate returns null on a parse failure, and setTime then throws.
		Date startDate = convertStringToDate(airTime);
		// Example: 135 minutes adds 2 hours and then 15 minutes.
		int hrs=duration / 60;
		int min=duration%60;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		cal.add(Calendar.HOUR, hrs);
		cal.add(Calendar.MINUTE, min);
		
		
		
		return cal.getTime();
		
		
		
	}
	
	/**
	 * Used to prepare start time for api call
	 * @param context 
	 * @return
	 */
	public static String  prepareApiStartTimeInUTCFormat(Context context)
	{
		
		// Rounds down to the half hour: 14:47:12 becomes 14:30:00. Milliseconds are kept, but the
		// format does not show them.
		Calendar cal = Calendar.getInstance();
		int minutes=cal.get(Calendar.MINUTE); 
		minutes=(minutes>=30?30:0);
		cal.set(Calendar.MINUTE,minutes);
		cal.set(Calendar.SECOND, 0);
		DateFormat dateFomat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String strDate = dateFomat.format(cal.getTime());
		
		// The end time is 90 minutes after the start: 14:30 gives 16:00.
		cal.add(Calendar.HOUR, 1);
		cal.add(Calendar.MINUTE, 30);
		cal.add(Calendar.SECOND, 0);
		String endDate = dateFomat.format(cal.getTime());
		// "Z" yields "+0530", which becomes "+05:30". It is taken at the end time, so across a DST
		// change it can differ from the start's offset.
		DateFormat Zone = new SimpleDateFormat("Z", java.util.Locale.getDefault());
		String  Zname = Zone.format(cal.getTime());
		Zname=""+Zname.substring(0,3) +":"+Zname.substring(3,5);
	   
		String FinalTime=strDate.replace(" ", "T") + Zname;
		System.out.println("Final Time::::::"+FinalTime);
		// Start and end are stored in "yyyy-MM-dd HH:mm:ss" form, the form that addHoursToDate
		// parses.
		Singleton.getInstance().setApiStartTime(strDate);
		Singleton.getInstance().setApiEndTime(endDate);
		
		return FinalTime;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static Date convertStringToDate(String dateString){
		// parse(String) ignores text after the seconds, such as an offset, so the time is always
		// read as GMT.
		String responseFormat = "yyyy-MM-dd'T'HH:mm:ss";
		SimpleDateFormat responseDateFormat = new SimpleDateFormat(responseFormat);
		responseDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = null;
		try {
			date = responseDateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	/**
	 * this method will return list of 9 timers that is bases on 
	 * first api call.
	 * @return
	 */
	public static ArrayList<String> getFirstApiCallTimersList(){
		ArrayList<String> timersList =new ArrayList<String>();
		// hh/aa is a 12-hour clock with AM/PM, unlike the 24-hour API formats.
		DateFormat dateFomat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault());
		Calendar calenger = Calendar.getInstance();
		
		// get 9 half-hour timers for ui loading and api calls.
		for(int i = 0 ; i < 9 ;i++)
		{
			int minValue = calenger.get(Calendar.MINUTE);
			minValue = getRoundedMinutes(calenger,minValue);
			// set the min value
			calenger.set(Calendar.HOUR, calenger.get(Calendar.HOUR));
			calenger.set(Calendar.MINUTE, minValue);
			// get the time in string
			String strTime = dateFomat.format(calenger.getTime());
	        // stored in the list.
			timersList.add(strTime);
			//add 30 min in the calender which is 1 slot
			calenger.add(Calendar.MINUTE, 30);
		}
		return timersList;
	}
	
	/**
	 * The min argument is overwritten. The minute is read from cal, and the result is always 0 or
	 * 30.
	 */
	public static int getRoundedMinutes(Calendar cal , int min)
	{
		int m = 0;
		min = cal.get(Calendar.MINUTE);
		if(min>=0 && min<30)
		{
			m = 0;
		}
		else if(min>=30 && min<60)
		{
			m = 30;
		} 
		return m;
	}
	
	
	/**
	 * Matches the first entry of getFirstApiCallTimersList.
	 */
	public static String getCurrentTime()
	{
		DateFormat dateFomat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault());
		Calendar calenger = Calendar.getInstance();
		int minValue = calenger.get(Calendar.MINUTE);
		minValue = getRoundedMinutes(calenger, minValue);
		// set the min value
		calenger.set(Calendar.HOUR, calenger.get(Calendar.HOUR));
		calenger.set(Calendar.MINUTE, minValue);
		// get the time in string
		String currentTime = dateFomat.format(calenger.getTime());
        return currentTime;
		
	}
	
	/**
	 * this method will accept 1 as type for adding hour and minute to the time
	 * and 2 for subtracting them; with type 1 the api end time is updated
	 * @param context 
	 * @param time
	 * @param hour
	 * @param minute
	 * @param type
	 * @return
	 */
	public static String addHoursToDate(Context context , String time , int hour , int minute , int type)
	{
		try {
			DateFormat dateFomat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			Date date = dateFomat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			if(type == 1){
				calendar.add(Calendar.HOUR, hour);
				calendar.add(Calendar.MINUTE, minute);
			}else if(type == 2){
				calendar.add(Calendar.HOUR, -hour);
				calendar.add(Calendar.MINUTE, -minute);
			}	 
			date = calendar.getTime();
			if(type ==1){
			  String endDate = dateFomat.format(calendar.getTime());
			  Singleton.getInstance().setApiEndTime(endDate); // increase time end time.
			}
			// format it by time zone
			DateFormat Zone = new SimpleDateFormat("Z", java.util.Locale.getDefault());
			String  Zname = Zone.format(date);
			Zname=""+Zname.substring(0,3) +":"+Zname.substring(3,5);
			String FinalTime=time.replace(" ", "T") + Zname;
			System.out.println("Final Time::::::"+FinalTime);
			return FinalTime;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Types other than 1 or 2 return the input reformatted. Returns null on a parse failure.
	 */
	public static String getTimeWithAddedHours(String time , int hour , int minute , int type)
	{
		DateFormat dateFomat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			Date date = dateFomat.parse(time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			if(type == 1){
				calendar.add(Calendar.HOUR, hour);
				calendar.add(Calendar.MINUTE, minute);
			}else if(type == 2){
				calendar.add(Calendar.HOUR, -hour);
				calendar.add(Calendar.MINUTE, -minute);
			}	 
			date = calendar.getTime();
			return dateFomat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
