/*
 * Holder of what is on now: master and episode titles, duration, category and a copy text, all
 * strings set once by the constructor.
 */
package com.bridano.model;

public class TVGuideWatchNow {

	/**
	 * The empty-string defaults are overwritten by the constructor, so passing null leaves a field
	 * null.
	 */
	private String masterTitle = "";
	private String episodeTitle = "";
	private String category = "";
	private String copyTex = "";
	private String duration = "";
	
	/**
	 * duration is the third parameter and comes before category.
	 */
	public TVGuideWatchNow(String masterTitle, String episodeTitle, String duration, String category, String copyText){
		this.masterTitle = masterTitle;
		this.episodeTitle = episodeTitle;
		this.duration = duration;
		this.category = category;
		this.copyTex = copyText;
	}
	
	public String getMasterTitle() {
		return masterTitle;
	}
	public String getEpisodeTitle() {
		return episodeTitle;
	}
	public String getCategory() {
		return category;
	}
	public String getCopyTex() {
		return copyTex;
	}
	public String getDuration() {
		return duration;
	}
	
	
}
