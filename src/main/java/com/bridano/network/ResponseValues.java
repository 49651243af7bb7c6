/*
 * Process-wide holder of one Info list: getInstance creates the instance on its first call, and
 * getInfoList returns the live list for callers to fill or read.
 */
package com.bridano.network;

import com.bridano.model.Info;

import java.util.ArrayList;

public class ResponseValues {

	private static ResponseValues singleton = null;
	
	ArrayList<Info> infoList = new ArrayList<Info>();

	public static ResponseValues getInstance() {
		if (singleton == null) {
			singleton = new ResponseValues();
		}
		return singleton;
	}

	/**
	 * @return the infoList
	 */
	public ArrayList<Info> getInfoList() {
		return infoList;
	} 
}
