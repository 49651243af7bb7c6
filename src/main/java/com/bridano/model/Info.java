/*
 * Holds one TV service provider from the postal-code lookup, with its name, ids, city, operator
 * fields and time zones. Only the name takes part in ordering, through compareTo, so sorting a
 * list of providers puts them in alphabetical order whatever the case of the letters.
 */
package com.bridano.model;

import java.util.ArrayList;

/**
 * One TV service provider from the postal-code lookup, filled by SaxHandler. Lists of providers
 * sort by name.
 */
public class Info implements Comparable<Info> {

	private String Name;
	private String SystemName;
	private String ServiceId;
	private String ServiceClass;
	private String City;
	private String MSO;
	private String MSOID;
	private String Type;
	/**
	 * Time zones of the provider; null until setTimeZoneList runs.
	 */
	private ArrayList<Timezone> timeZoneList;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSystemName() {
		return SystemName;
	}

	public void setSystemName(String systemName) {
		SystemName = systemName;
	}

	public String getServiceId() {
		return ServiceId;
	}

	public void setServiceId(String serviceId) {
		ServiceId = serviceId;
	}

	public String getServiceClass() {
		return ServiceClass;
	}

	public void setServiceClass(String serviceClass) {
		ServiceClass = serviceClass;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public ArrayList<Timezone> getTimeZoneList() {
		return timeZoneList;
	}

	public void setTimeZoneList(ArrayList<Timezone> timeZoneList) {
		this.timeZoneList = timeZoneList;
	}

	/**
	 * Alphabetical by provider name, ignoring case.
	 */
	@Override
	public int compareTo(Info another) {
		// Both names must be set: a null Name on this object, or on the other one, throws a
		// NullPointerException. For example, "abc" sorts before "ABD", and "Abc" and "aBC" compare
		// as equal.
		return Name.compareToIgnoreCase(another.getName());
	}

}
