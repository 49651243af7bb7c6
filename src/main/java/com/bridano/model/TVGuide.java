/*
 * Serializable channel entry that pairs a service id, a channel name and a channel number with the
 * list of programs airing on it.
 */
package com.bridano.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TVGuide implements Serializable{

	private static final long serialVersionUID = 1L;

	private String serviceId = null;
	
	private String channelName = null;
	
	/**
	 * Stays 0 when the constructor gets a null or empty channel string.
	 */
	private float channel;
	
	private ArrayList<TVGuideProgram> prgmData = null;
	
	public TVGuide(String channel,String serviceId, String channelName, ArrayList<TVGuideProgram> prgmData){
		this.serviceId = serviceId;
		this.channelName = channelName;
		this.prgmData = prgmData;
		// Parses text such as "7.1" into 7.1f; non-numeric text makes the constructor throw
		// NumberFormatException.
		if(channel != null && channel.length()>0) this.channel = Float.parseFloat(channel);
		
	}
	
	public float getChannel() {
		return channel;
	}

	public void setChannel(float channel) {
		this.channel = channel;
	}

	public String getChannelName() {
		return channelName;
	}

	public ArrayList<TVGuideProgram> getPrgmData() {
		return prgmData;
	}
	
	public String getServiceId(){
		return serviceId;
	}
}
