/*
 * Mutable bean for one service or location record: provider and system names, identifiers, city
 * and postal code, two uuid fields, a timestamp, a single time-zone window (start, end, offset)
 * and lists of Timezone and Devices entries. Every field is set and read through plain accessors
 * with no checks. The time-zone window exists both as single fields and as a Timezone list, and
 * nothing here keeps the two in step.
 */
package com.bridano.model;

import java.util.ArrayList;

public class Common {

	/**
	 * _id and id, like Name_ and name, are separate fields with their own accessors; setting one
	 * never changes the other.
	 */
	private String _id;
	private String MSO;
	private String MSOID;
	private String SystemName;
	private String Type;
	private String City;
	private String realUuid;
	private String bridanoUuid;
	/**
	 * No unit is fixed for the timestamp here, and it is 0 until setTimeStamp is called.
	 */
	private long timeStamp;
	/**
	 * Both lists start as null rather than empty, so callers must null-check getTimezones and
	 * getDevices before iterating.
	 */
	private ArrayList<Timezone> timezones = null;
	/**
	 * Date-times and the offset are kept as strings; no parsing or format check happens in this
	 * class.
	 */
	private String StartDateTme;
	private String EndDateTme;
	private String Offset;
	private String ServiceClass;
	private String ServiceId;
	public String getStartDateTme() {
		return StartDateTme;
	}
	public String getServiceClass() {
		return ServiceClass;
	}

	public void setServiceClass(String serviceClass) {
		ServiceClass = serviceClass;
	}

	public String getServiceId() {
		return ServiceId;
	}

	public void setServiceId(String serviceId) {
		ServiceId = serviceId;
	}
	public void setStartDateTme(String startDateTme) {
		StartDateTme = startDateTme;
	}
	public String getEndDateTme() {
		return EndDateTme;
	}
	public void setEndDateTme(String endDateTme) {
		EndDateTme = endDateTme;
	}
	
	public String getOffset() {
		return Offset;
	}
	public void setOffset(String offset) {
		Offset = offset;
	}
	private String Name_;
	
	private String postalCode;
	private String id;
	private String name;
	private ArrayList<Devices> devices = null;
	
	public String getName_() {
		return Name_;
	}
	public void setName_(String name_) {
		Name_ = name_;
	}
	public String getMSO() {
		return MSO;
	}
	public void setMSO(String mSO) {
		MSO = mSO;
	}
	public String getMSOID() {
		return MSOID;
	}
	public void setMSOID(String mSOID) {
		MSOID = mSOID;
	}
	public String getSystemName() {
		return SystemName;
	}
	public void setSystemName(String systemName) {
		SystemName = systemName;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	/**
	 * @return the realUuid
	 */
	public String getRealUuid() {
		return realUuid;
	}


	/**
	 * @return the timeStamp
	 */
	public long getTimeStamp() {
		return timeStamp;
	}
	/**
	 * @param t_stamp the timeStamp to set
	 */
	public void setTimeStamp(long t_stamp) {
		this.timeStamp = t_stamp;
	}


	/**
	 * @return the bridanoUuid
	 */
	public String getBridanoUuid() {
		return bridanoUuid;
	}


	/**
	 * @param bridanoUuid the bridanoUuid to set
	 */
	public void setBridanoUuid(String bridanoUuid) {
		this.bridanoUuid = bridanoUuid;
	}


	/**
	 * @param realUuid the realUuid to set
	 */
	public void setRealUuid(String realUuid) {
		this.realUuid = realUuid;
	}
	
	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<Timezone> getTimezones() {
		return timezones;
	}

	public void setTimezones(ArrayList<Timezone> timezones) {
		this.timezones = timezones;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public ArrayList<Devices> getDevices() {
		return devices;
	}
	public void setDevices(ArrayList<Devices> devices) {
		this.devices = devices;
	}
	
	@Override
	public String toString() {
		// The text covers only _id, postalCode, id, name and devices; each Devices entry prints
		// through its own toString.
		return "Common [_id=" + _id + ", postalCode=" + postalCode + ", id="
				+ id + ", name=" + name + ", devices=" + devices + "]";
	}

}
