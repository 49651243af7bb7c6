/*
 * Plain holder for one locally kept code entry: string identifiers for the user, code, brand,
 * device type and function, plus an IR code type, the CodeItem itself, a list position, a delay
 * and a vid. Each accessor reads or writes its field directly with no checks, so nulls and any int
 * values pass through unchanged.
 */
package com.bridano.layout.utils;

import com.bridano.model.CodeItem;

public class LocalMview {

	
	String Uid;
	String codeId;
	String brand;
	String devicetype;
	String function;
	int irCodeType;
	CodeItem codeItem; 
	/**
	 * Stays 0 until setLocalPosition is called, as do delay, vid and irCodeType.
	 */
	int localPosition;
	
	
	
	/**
	 * An int here, whereas MView keeps its macro delay as a float in seconds.
	 */
	int delay;
	int vid;

	
	
	
	
	 
	public int getLocalPosition() {
		return localPosition;
	}
	public void setLocalPosition(int localPosition) {
		this.localPosition = localPosition;
	}
	
	
	
	public CodeItem getCodeItem() {
		return codeItem;
	}
	public void setCodeItem(CodeItem codeItem) {
		this.codeItem = codeItem;
	}
	
	
	
	public String getCodeId() {
		return codeId;
	}
	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}
	
	
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	
	public String getFunction() {
		return function;
	}
	
	
	public void setFunction(String function) {
		this.function = function;
	}
	
	
	public int getIrCodeType() {
		
		return irCodeType;
	}
	public void setIrCodeType(int irCodeType) {
		
		this.irCodeType = irCodeType;
	}
	
	
	public int getDelay() {
		return delay;
	}
	public void setDelay(int delay) {
		this.delay = delay;
	}
	public String getUid() {
		return Uid;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	
	public int getVid() {
		return vid;
	}
	public void setVid(int vid) {
		this.vid = vid;
	}
	
	
	
}
