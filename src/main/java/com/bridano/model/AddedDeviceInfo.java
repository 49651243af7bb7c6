package com.bridano.model;

/**
 * One row of the devices table: a device added from the IR code database, or a custom remote.
 * The dashboard also adds empty instances as its first and music pages, so every field starts as
 * null.
 */
public class AddedDeviceInfo {

	private String uniqueDeviceCode;
	private String deviceType;
	private String brand;
	private String model;
	private String SetofCodesID;
	private String text;
	/**
	 * Index of the device in the devices list, which is the order the remotes are paged in.
	 */
	private int position;
	private int disabled;

	public String getUniqueDeviceCode() {
		return uniqueDeviceCode;
	}

	public void setUniqueDeviceCode(String uniqueDeviceCode) {
		this.uniqueDeviceCode = uniqueDeviceCode;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSetofCodesID() {
		return SetofCodesID;
	}

	public void setSetofCodesID(String setofCodesID) {
		SetofCodesID = setofCodesID;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDisabled(int disabled) {
		this.disabled = disabled;
	}

}
