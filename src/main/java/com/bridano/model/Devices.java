/*
 * Holds one added device as sent to and read from the cloud: its type, brand, shown name, code-set
 * id and button list. Every field starts out null or 0 until its setter runs, and the getters hand
 * back the stored references without copying them.
 */
package com.bridano.model;

import java.util.ArrayList;

/**
 * One added device with its buttons, as sent to and read from the cloud.
 */
public class Devices {

	/**
	 * deviceType column.
	 */
	private String type;
	/**
	 * brand column.
	 */
	private String manufacturer;
	/**
	 * text column, the name shown for the remote.
	 */
	private String deviceName;
	/**
	 * SetofCodesID of the device's IR codes.
	 */
	private int code;
	/**
	 * The device's buttons; this is the same list that setButtons received, so a change made
	 * through getButtons changes this device too.
	 */
	private ArrayList<Buttons> buttons;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ArrayList<Buttons> getButtons() {
		return buttons;
	}

	public void setButtons(ArrayList<Buttons> buttons) {
		this.buttons = buttons;
	}

}
