/*
 * Holds one program airing: id, title, an airing-time string, a duration, start and end dates,
 * category, subcategory and an HD flag. All values are fixed by the constructor, and only the end
 * time can be changed afterwards.
 */
package com.bridano.model;

import java.util.Date;

public class TVGuideProgram {

	private String prgmId = null;
	private String prgmTitle = null;
	private String airingTime = null;
	private int duration = 0;
	/**
	 * endTime is the only field with a setter, so it can be replaced after construction while
	 * every other field stays as built.
	 */
	private Date endTime = null;
	private Date startTime = null;
	private String category = null;
	private String subCategory = null;
	private boolean isHD = false;
	
	public TVGuideProgram(String prgmId, String prgmTitle, String airingTime,
						  int duration, Date endtime, Date startTime, String category, String subCategory, boolean isHD){
		this.prgmId = prgmId;
		this.prgmTitle = prgmTitle;
		this.airingTime = airingTime;
		this.duration = duration;
		// In the constructor the end time comes before the start time, so callers must pass
		// endtime first to avoid swapping the two.
		this.endTime = endtime;
		this.startTime = startTime;
		this.category = category;
		this.subCategory = subCategory;
		this.isHD = isHD;
	}
	
	public boolean isHD(){
		return isHD;
	}
	
	public String getCategory(){
		return category;
	}
	
	public String getSubCategory(){
		return subCategory;
	}
	
	/**
	 * Returns the Date object that is held, not a copy, so changing it changes this program's
	 * start time.
	 */
	public Date getStartTime(){
		return startTime;
	}
	
	public int getDuration(){
		return duration;
	}
	public String getAiringTime() {
		return airingTime;
	}
	public String getPrgmId() {
		return prgmId;
	}
	public String getPrgmTitle() {
		return prgmTitle;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getEndTime() {
		return endTime;
	}

}
